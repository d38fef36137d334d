/*
 * Reads and writes the user's step, sleep and weight targets. Steps live only in local
 * preferences. Sleep is written both locally and to the current cloud user, and weight is stored
 * on and read from the cloud user only.
 */
package com.beltedex.cocoband.model.target;

import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.common.util.PrefsUtil;

public class UserTargetModel {

    public int getStepsTarget() {
        return (int) PrefsUtil.get("steps_target2", 10000);
    }

    public void setWeightTarget(float weight) {
        UserWrapper userWrapper = new UserWrapper(AVUser.getCurrentUser());
        userWrapper.setWeightTarget(weight);
        userWrapper.saveInBackground();
    }

    public void setStepsTarget(final int target) {
        PrefsUtil.put("steps_target2", target);
    }

    public int getSleepTarget() {
        // Defaults to 480 minutes, which is 8 hours, when no target is saved.
        return (int) PrefsUtil.get("sleep_target", 480);
    }

    public void setSleepTarget(final int minutes) {
        PrefsUtil.put("sleep_target", minutes);
        UserWrapper userWrapper = new UserWrapper(AVUser.getCurrentUser());
        userWrapper.setSleepTarget(minutes);
        userWrapper.saveInBackground();
    }

    public float getWeightTarget() {
        return new UserWrapper(AVUser.getCurrentUser()).getWeightTarget();
    }

}
