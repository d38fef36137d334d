/*
 * Gives each profile picker the same screen: a NumberPicker bounded by the constructor's range and
 * a fixed unit label. Subclasses supply only storedValue, which reads their field from the local
 * User, and save, which writes the picked number back through UserManager. OK calls save with the
 * current username and pops back.
 */
package com.beltedex.cocoband.view.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.biz.UserManager;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

/**
 * A profile picker for one whole number. It starts at the locally stored value (or the default),
 * and OK stores the chosen value through save and returns to the profile editor, which reloads
 * the stored user on resume.
 */
abstract class SelectNumberFragment extends BaseFragment {

    private final int titleRes;
    private final int unitRes;
    private final int minValue;
    private final int maxValue;
    private final int defaultValue;

    SelectNumberFragment(int titleRes, int unitRes, int minValue, int maxValue, int defaultValue) {
        this.titleRes = titleRes;
        this.unitRes = unitRes;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
    }

    /**
     * Called only with a non-null user; returning null means nothing is stored.
     */
    abstract Integer storedValue(User user);

    /**
     * Called on OK with the picker's value, which lies between minValue and maxValue.
     */
    abstract void save(String username, int value);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_select_number, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), getString(titleRes), baseActivity, true);
        applyThemeColor(baseActivity, view.findViewById(R.id.appbar));
        ((TextView) view.findViewById(R.id.select_unit)).setText(unitRes);
        final String username = AVUser.getCurrentUser().getUsername();
        User user = UserManager.getInstance().getUser(username);
        // No local user for this name is treated the same as no stored value.
        Integer stored = user != null ? storedValue(user) : null;
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.select_number);
        // The bounds are set before the value so that the start value lands inside the new range.
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        // Null and zero both count as unset. For example, a stored height of 0 opens the picker at
        // 165.
        picker.setValue(stored != null && stored != 0 ? stored : defaultValue);
        view.findViewById(R.id.select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(username, picker.getValue());
                baseActivity.getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
