/*
 * Empty device-admin receiver that keeps the platform's default callbacks.
 */
package com.beltedex.cocoband.biz;

import android.app.admin.DeviceAdminReceiver;

public class AdminManageReceiver extends DeviceAdminReceiver {
}
