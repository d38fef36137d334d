/*
 * Fills SelectNumberFragment with the weight title, the kg unit and a range of 20 to 200, and
 * reads and saves whole kilograms through the local User's weight.
 */
package com.beltedex.cocoband.view.me;

import com.beltedex.common.biz.UserManager;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

/**
 * Picks the weight in kilograms, 50 when none is stored.
 */
public class SelectWeightFragment extends SelectNumberFragment {

    public SelectWeightFragment() {
        super(R.string.weight, R.string.kg, 20, 200, 50);
    }

    @Override
    Integer storedValue(User user) {
        return user.getWeight();
    }

    @Override
    void save(String username, int value) {
        UserManager.getInstance().updateUserWeight(username, value);
    }
}
