package com.beltedex.cocoband.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.beltedex.App;
import com.beltedex.cocoband.download.ApkDownloader;
import com.beltedex.common.util.SpUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.beltedex.watchassistant.R;

public class DialogHelper {
    public static void showNetworkErrorDialog(Activity activity) {
        // Not cancelable by back or an outside touch, so OK, which finishes the activity, is the
        // only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setCancelable(false);
        builder.setTitle(R.string.network_error);
        builder.setMessage(R.string.confire_is_network_available);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Shows the exception's localized message; this dialog stays cancelable, and cancelling it
     * does not finish the activity.
     */
    public static void showSignInErrorDialog(Activity activity, AVException exception) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setTitle(R.string.sign_in_error);
        builder.setMessage(exception.getLocalizedMessage());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * @param versionName    版本名
     * @param changeLog      更新日志
     * @param downloadUrl    下载地址
     */
    public static void showNewVersionDialog(final Activity activity, final String versionName, final String changeLog, final String downloadUrl) {
        // A null activity shows nothing.
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
            builder.setTitle(R.string.app_new_version);
            View view = LayoutInflater.from(activity).inflate(R.layout.new_version_view, null);
            TextView text_version = (TextView) view.findViewById(R.id.text_version_name);
            TextView text_changeLog = (TextView) view.findViewById(R.id.text_changelog);
            final CheckBox no_remind = (CheckBox) view.findViewById(R.id.no_remind);

            text_version.setText(versionName);
            text_changeLog.setText(changeLog);
            builder.setView(view);
            builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (no_remind.isChecked()) {
                        // Saved under no_remind_update, replacing any earlier value; all three
                        // buttons record it the same way.
                        SpUtil.put("no_remind_update", versionName);
                    }
                    dialog.cancel();
                }
            });
            builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (no_remind.isChecked()) {
                        SpUtil.put("no_remind_update", versionName);
                    }
                    // The channel is read from the installed package; a null channel skips both
                    // branches and the dialog just closes.
                    String channel = WalleChannelReader.getChannel(App.getContext());

                    if (channel != null) {
                        if (channel.equals("googleplay")) {

                            try {
                                String str = App.getContext().getPackageName();
                                if (TextUtils.isEmpty(str)) {
                                    // An empty package name returns before the explicit cancel
                                    // call.
                                    return;
                                }
                                Uri localUri = Uri.parse("market://details?id=" + App.getContext().getPackageName());
                                Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                                String packageName = "";
                                if (!TextUtils.isEmpty(packageName)) {
                                    localIntent.setPackage(packageName);
                                }
                                // NEW_TASK is required because the activity is started from the
                                // application context, not from an Activity.
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getContext().startActivity(localIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ApkDownloader.getInstance().download(App.getContext(), downloadUrl);
                        }
                    }
                    dialog.cancel();
                }
            });


            builder.setNegativeButton(R.string.go_app_store, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (no_remind.isChecked()) {
                        SpUtil.put("no_remind_update", versionName);
                    }
                    String str =App.getContext().getPackageName();
                    if(!TextUtils.isEmpty(str)){
                        try {
                            Uri localUri = Uri.parse("market://details?id=" + App.getContext().getPackageName());
                            Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
                            String packageName = "";
                            if (!TextUtils.isEmpty(packageName)) {
                                localIntent.setPackage(packageName);
                            }
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getContext().startActivity(localIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // cancel is called only when the package name is non-empty.
                        dialogInterface.cancel();
                    }

                }
            });
            AlertDialog mDialog = builder.create();
            mDialog.show();
            // The buttons are looked up after show so the dialog has set them up; the null check
            // covers a missing neutral button.
            Button btn = mDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (btn != null) {
                btn.setTextColor(Color.GRAY);
            }
        }

    }

}
