/*
 * Forwards phone notifications to a connected band. onNotificationPosted first needs BandManager
 * to report a BLE link. It then tests the posting package against two messenger families, each
 * gated by its own remind preference, and afterwards against the app list that loadPackageInfos
 * parses from preferences. Each match sends the notification's ticker text through sendPushContent
 * (or the message_remind string when there is none), or else sends only a message type or app
 * name. The other lifecycle callbacks only defer to the superclass, and removals are ignored.
 */
package com.beltedex.common.biz;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.beltedex.cocoband.bean.PackageInfoBean;
import com.beltedex.cocoband.util.AppConstants;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.config.MessageTypes;

import java.util.ArrayList;
import java.util.List;

public class MNotificationListenerService extends NotificationListenerService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @Override
    public void onNotificationPosted(android.service.notification.StatusBarNotification statusBarNotification) {
        // With no link the notification is dropped, and nothing is stored to send later.
        if (BandManager.isBleConnected()) {
            // "MH08" is only the fallback when no name was stored; the name is used only in the
            // AppConstants.modelTw containment tests below.
            String currentDeviceName = (String) PrefsUtil.get("current_device_ble_name", "MH08");
            String notifyPackageName = statusBarNotification.getPackageName();
            // bands that can show text get the ticker text, the others only the message type
            if (notifyPackageName.contains("com.tencent.qq") || notifyPackageName.contains("com.tencent.mobileqq")) {
                if ((boolean) PrefsUtil.get("qq_message_remind", false)) {
                    // Full text goes out when the push-content flag is set or the stored device
                    // name contains AppConstants.modelTw. Otherwise only the message type is
                    // sent.
                    if (SpUtil.get("is_suppoert_push_content", false) || currentDeviceName.contains(AppConstants.modelTw)) {
                        if (statusBarNotification.getNotification().tickerText == null) {
                            // The second argument differs per branch: 1 here, 2 for com.tencent.mm
                            // and 3 for apps from the stored list.
                            BandManager.getDeviceManager().sendPushContent(getString(R.string.message_remind), 1);
                        } else {
                            BandManager.getDeviceManager().sendPushContent(statusBarNotification.getNotification().tickerText.toString(), 1);
                        }
                    } else {
                        BandManager.getDeviceManager().sendMessageType(MessageTypes.QQ);
                    }
                }
            } else if (notifyPackageName.equalsIgnoreCase("com.tencent.mm")) {
                if ((boolean) PrefsUtil.get("wechat_message_remind", false)) {
                    if (SpUtil.get("is_suppoert_push_content", false) || currentDeviceName.contains(AppConstants.modelTw)) {
                        if (statusBarNotification.getNotification().tickerText == null) {
                            BandManager.getDeviceManager().sendPushContent(getString(R.string.message_remind), 2);
                        } else {
                            BandManager.getDeviceManager().sendPushContent(statusBarNotification.getNotification().tickerText.toString(), 2);
                        }
                    } else {
                        BandManager.getDeviceManager().sendMessageType(MessageTypes.WECHAT);
                    }
                }
            }
            // The list check runs whether or not a branch above already sent, so a messenger
            // package that is also in the stored list reaches the band twice. The list is re-read
            // and re-parsed on every posted notification.
            List<PackageInfoBean> infoBeans = loadPackageInfos();
            for (PackageInfoBean infoBean : infoBeans) {
                // Every matching entry sends, so overlapping entries each produce a message.
                if (notifyPackageName.contains(infoBean.getPackageName())) {
                    String appName = infoBean.getAppName();
                    // Here only the push-content flag decides, not the device-name test used for
                    // the messengers. The fallback sends the entry's app name with
                    // MessageTypes.APP.
                    if (SpUtil.get("is_suppoert_push_content", false)) {
                        if (statusBarNotification.getNotification().tickerText == null) {
                            BandManager.getDeviceManager().sendPushContent(getString(R.string.message_remind), 3);
                        } else {
                            BandManager.getDeviceManager().sendPushContent(statusBarNotification.getNotification().tickerText.toString(), 3);
                        }
                    } else {
                        BandManager.getDeviceManager().sendMessage(appName, MessageTypes.APP);
                    }
                }
            }


        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
    }

    /**
     * Returns an empty list when the preference is null or missing (read back as the "noCache"
     * default). Otherwise the value must be a JSON array whose elements Gson maps to
     * PackageInfoBean; any other value makes the parser throw into onNotificationPosted.
     */
    private List<PackageInfoBean> loadPackageInfos() {
        String cache = (String) PrefsUtil.get("app_message_notification", "noCache");
        List<PackageInfoBean> appBeanList = new ArrayList<>();
        Gson gson = new Gson();
        if (cache != null && !cache.equals("noCache")) {
            for (JsonElement jsonElement : new JsonParser().parse(cache).getAsJsonArray()) {
                PackageInfoBean appBean = gson.fromJson(jsonElement, PackageInfoBean.class);
                appBeanList.add(appBean);
            }
        }
        return appBeanList;
    }
}
