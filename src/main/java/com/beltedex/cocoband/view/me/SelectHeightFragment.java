/*
 * Fills SelectNumberFragment with the height title, the cm unit and a range of 100 to 250, and
 * reads and saves the value through the local User's height.
 */
package com.beltedex.cocoband.view.me;

import com.beltedex.common.biz.UserManager;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

/**
 * Picks the height in centimetres, 165 when none is stored.
 */
public class SelectHeightFragment extends SelectNumberFragment {

    public SelectHeightFragment() {
        // The arguments are title, unit, minimum, maximum and default.
        super(R.string.height, R.string.cm, 100, 250, 165);
    }

    @Override
    Integer storedValue(User user) {
        return user.getHeight();
    }

    @Override
    void save(String username, int value) {
        UserManager.getInstance().updateUserHeight(username, value);
    }
}
