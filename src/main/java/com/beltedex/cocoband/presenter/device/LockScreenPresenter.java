/*
 * Manages the phone's lock-screen password through the device policy manager, acting as the admin
 * component backed by `AdminManageReceiver`. The policy manager and the component are static: the
 * first presenter constructed sets them, and all later instances share them. `ensureAdminActive`
 * starts the system screen that asks the user for admin rights whenever they are missing, and the
 * reset calls act only with those rights. A password saved in preferences can be re-applied later
 * with `restoreLockPassword`.
 */
package com.beltedex.cocoband.presenter.device;

import android.app.Activity;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.beltedex.cocoband.biz.AdminManageReceiver;
import com.beltedex.common.util.PrefsUtil;

public class LockScreenPresenter {
    private Service service;

    /**
     * Static, so later instances keep the values taken from the first service; the null checks in
     * `initPolicyComponents` stop them from being replaced.
     */
    private static DevicePolicyManager devicePolicyManager;
    private static ComponentName adminComponent;

    public LockScreenPresenter(Service service) {
        this.service = service;
        initPolicyComponents();
    }

    private void requestAdminPermission(ComponentName adminComponent, Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        activity.startActivity(intent);
    }

    private void initPolicyComponents() {
        if (devicePolicyManager == null)
            devicePolicyManager = (DevicePolicyManager) service.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (adminComponent == null) adminComponent =
                new ComponentName(service, AdminManageReceiver.class);
    }

    public boolean restoreLockPassword() {
        boolean isActive = devicePolicyManager.isAdminActive(adminComponent);
        if (isActive) {
            // The sentinel default means no password was saved. Only a real saved value is
            // applied, and the method returns true only in that case.
            String oldPassword = (String) PrefsUtil.get("lock_screen_pass_word", "no_old_password");
            if (oldPassword != null && !oldPassword.equals("no_old_password")) {
                // A flags value of 0 requests no extra reset options.
                devicePolicyManager.resetPassword(oldPassword, 0);
                return true;
            }
        }
        return false;
    }

    public boolean ensureAdminActive(Activity activity) {
        if (!devicePolicyManager.isAdminActive(adminComponent)) {
            requestAdminPermission(adminComponent, activity);
            // Returns false straight after starting the request. The user answers later, so
            // callers must check again before resetting.
            return false;
        }
        return true;
    }

    public boolean resetPassword(String pass) {
        // Concatenating with an empty string turns a null argument into the four-letter text null
        // rather than failing.
        return devicePolicyManager.resetPassword("" + pass, 0);
    }

    public String getSavedPassword() {
        return (String) PrefsUtil.get("lock_screen_pass_word", "no_old_password");
    }

    public void savePassword(String password) {
        PrefsUtil.put("lock_screen_pass_word", password);
    }

    public void clearPassword() {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            // An empty password removes the lock-screen password. This is skipped silently when
            // the admin is not active.
            devicePolicyManager.resetPassword("", 0);
        }
    }
}
