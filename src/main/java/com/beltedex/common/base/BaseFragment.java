/*
 * Abstract fragment base that shares toolbar, theme, drawer, dialog and analytics helpers with
 * subclasses. It registers with the default EventBus while its view exists and caches the host as
 * a BaseActivity, which setDrawerLocked needs. Theme colors come from the stored "theme" setting
 * and are painted onto views by type. The toolbar helpers make a Toolbar the activity's action bar
 * and pick what navigation does: pop the back stack, finish the activity, show a tip, or toggle
 * the drawer. Fragment sessions are reported to AVAnalytics between resume and pause.
 */
package com.beltedex.common.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.beltedex.App;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.SpUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView once added, or in onActivityCreated as a fallback. The cast requires the
     * host to extend BaseActivity.
     */
    protected BaseActivity baseActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with unregistering in onDestroyView. EventBus rejects a
        // subscriber with no @Subscribe method, and the empty onEvent below gives every subclass
        // one.
        EventBus.getDefault().register(BaseFragment.this);
        if (isAdded()) {
            baseActivity = (BaseActivity) getActivity();
        }
        // The default Fragment implementation returns no view. A subclass that inflates a layout
        // overrides this and must call super to keep the EventBus registration.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 获取主题颜色
     */
    public int getThemeColor(Context context) {
        int themeColor;
        // The stored value defaults to 2. Value 3 gives purple, while 2 and any other value give
        // blue, so a stored 5 yields theme_blue.
        switch (SpUtil.get("theme", 2)) {
            case 2:
                themeColor = context.getResources().getColor(R.color.theme_blue);
                break;
            case 3:
                themeColor = context.getResources().getColor(R.color.theme_purple);
                break;
            default:
                themeColor = context.getResources().getColor(R.color.theme_blue);
                break;
        }
        return themeColor;
    }

    /**
     * 为View设置颜色
     */
    protected void applyThemeColor(Context context, int color, View... views) {
        // Color is applied by view type: an AppBarLayout background, Button or TextView text,
        // FloatingActionButton tint, CollapsingToolbarLayout content scrim. SwitchCompat and all
        // other views keep their colors.
        if (views != null) {
            for (View view : views) {
                if (view instanceof AppBarLayout) {
                    view.setBackgroundColor(color);
                } else if (view instanceof SwitchCompat) {
                    // SwitchCompat is left unchanged
                } else {
                    if (view instanceof Button) {
                        ((Button) view).setTextColor(color);
                    } else if (view instanceof TextView) {
                        ((TextView) view).setTextColor(color);
                    } else if (view instanceof FloatingActionButton) {
                        // View.setBackgroundTintList exists only from API 21, so older devices go
                        // through FloatingActionButton's own tint method.
                        if (Build.VERSION.SDK_INT <= 20) {
                            ((FloatingActionButton) view).setBackgroundTintList(ColorStateList.valueOf(color));
                        } else {
                            view.setBackgroundTintList(ColorStateList.valueOf(color));
                        }
                    } else if (view instanceof CollapsingToolbarLayout) {
                        ((CollapsingToolbarLayout) view).setContentScrimColor(color);
                    }

                }
            }
        }
    }

    /**
     * 为views设置主题颜色
     */
    protected void applyThemeColor(Context context, View... views) {
        if (views != null) {
            // The color comes from getThemeColor, so views follow the stored theme setting.
            applyThemeColor(context, getThemeColor(context), views);
        }
    }

    /**
     * Sets the toolbar as the activity's action bar and locks the drawer.
     *
     * @param title       toolbar title, empty if null
     * @param activity    activity that hosts the toolbar
     * @param needNavi    if set, navigation pops the back stack; otherwise a tip is shown
     */
    public void setupToolbar(final Toolbar toolbar, String title, final AppCompatActivity activity,
                             final boolean needNavi) {
        // Passing false locks the drawer closed, because the parameter means "unlocked". This does
        // nothing until baseActivity is set.
        setDrawerLocked(false);

        // 设置Toolbar标题
        if (title != null) {
            // A null title becomes an empty string, so no title is shown.
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("");
        }

        activity.setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon click here
                if (needNavi) {
                    // This requires a fragment in R.id.content_fragment. Its options menu is
                    // turned off before the back stack is popped.
                    activity.getFragmentManager().findFragmentById(R.id.content_fragment).setHasOptionsMenu(false);
                    activity.getFragmentManager().popBackStack();
                } else {
                    // Without navigation the click only shows a tip, using the application
                    // context.
                    Toast.makeText(App.getInstance(), R.string.user_info_settings_tips, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 设置抽屉Toolbar标题
     *
     * @param toolbar        已知的Toolbar
     * @param title          标题
     * @param mActivity      是活动
     */
    public void setupToolbarWithDrawer(Toolbar toolbar, String title, BaseActivity mActivity) {
        DebugLog.logTag("setupToolbarWithToggle", "toolbar >>>>>" + toolbar + " mActivity >>>>> " + mActivity);
        // The toggle ties the drawer's open and close state to the home icon, using the string
        // resources as accessibility descriptions.
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle
                (mActivity, mActivity.getDrawerLayout(), R.string.open_drawer, R.string.close_drawer);
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("");
        }

        mActivity.setSupportActionBar(toolbar);
        // The toggle must listen to the drawer so that the icon follows drawer slides.
        mActivity.getDrawerLayout().setDrawerListener(toggle);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar().setHomeButtonEnabled(true);
        // syncState comes after setup so the icon matches the drawer's current open or closed
        // state.
        toggle.syncState();
    }

    /**
     * Sets the toolbar found in the given view as the activity's action bar.
     *
     * @param view        parent view that contains the toolbar
     * @param title       toolbar title, empty if null
     * @param activity    activity that hosts the toolbar
     * @param needNavi    if set, navigation pops the back stack; otherwise the activity finishes
     */
    public void setupToolbar(View view, String title, AppCompatActivity activity, final boolean needNavi) {
        // The given view must contain a Toolbar with id R.id.toolbar.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("");
        }

        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon click here
                if (needNavi) {
                    activity.getFragmentManager().popBackStack();
                } else {
                    // Without back-stack navigation the whole activity closes.
                    activity.finish();
                }
            }
        });
    }

    /**
     * Returns true when there is no exception, so callers can treat the result as "continue". With
     * an exception it shows a generic error toast, logs the message and returns false.
     */
    protected boolean handleException(Exception e) {
        if (e != null) {
            ToastUtil.showToast(getResources().getString(R.string.unkonw_error));
            DebugLog.logObjectWithClass(this, e.getMessage());
            return false;
        }
        return true;
    }

    /***
     * Locks the DrawerLayout closed unless unlocked is true
     *
     * @param unlocked whether the drawer may be opened
     */
    protected void setDrawerLocked(boolean unlocked) {
        // Nothing happens before baseActivity is set or when the activity has no drawer.
        if (baseActivity != null && baseActivity.getDrawerLayout() != null) {
            if (!unlocked) {
                baseActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            } else {
                baseActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }

    protected ProgressDialog showLoadingDialog() {
        // The fragment must be attached, because the dialog is built on getActivity().
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        progressDialog.setMessage(getString(R.string.chat_utils_hardLoading));

        // The dialog is still returned when the activity is finishing, just not shown, so callers
        // can always dismiss it.
        if (!getActivity().isFinishing()) {
            progressDialog.show();
        }

        return progressDialog;
    }

    /**
     * 接受EventBus事件
     */
    @Subscribe
    public void onEvent(HandleEvent event) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where onCreateView ran before the fragment was added and left the field
        // unset.
        if (baseActivity == null) {
            baseActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sessions are keyed by the simple class name, so fragments sharing a class name share
        // statistics.
        AVAnalytics.onFragmentEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        AVAnalytics.onFragmentStart(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so events stop once the view is torn down.
        EventBus.getDefault().unregister(BaseFragment.this);
    }
}
