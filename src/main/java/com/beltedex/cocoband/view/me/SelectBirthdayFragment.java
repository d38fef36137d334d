/*
 * Shows a DatePicker set from the current user's stored birthday, or from a default day when none
 * is stored. On OK it stores the picked day under the current username through UserManager and
 * pops back. The username is read once at creation and captured by the click handler.
 */
package com.beltedex.cocoband.view.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.avos.avoscloud.AVUser;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.biz.UserManager;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

import java.util.Calendar;

/**
 * Picks the birthday. It starts at the locally stored one (5 June 1990 when none is stored, as in
 * the profile editor), and OK stores midnight of the chosen day and returns to the editor.
 */
public class SelectBirthdayFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_select_birthday, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), getString(R.string.birthday), baseActivity, true);
        applyThemeColor(baseActivity, view.findViewById(R.id.appbar));
        final String username = AVUser.getCurrentUser().getUsername();
        User user = UserManager.getInstance().getUser(username);
        Calendar calendar = Calendar.getInstance();
        if (user != null && user.getBirthday() != null) {
            calendar.setTimeInMillis(user.getBirthday());
        } else {
            // Only year, month and day are set here; the time of day is irrelevant because only
            // the date fields go to the picker.
            calendar.set(1990, Calendar.JUNE, 5);
        }
        final DatePicker picker = (DatePicker) view.findViewById(R.id.select_date);
        // Month is zero-based in both Calendar and DatePicker, so it passes straight through.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar birthday = Calendar.getInstance();
                // clear() zeroes every field, including the time fields, so any pick of a given
                // day gives the same value: midnight of that day in the default time zone.
                birthday.clear();
                birthday.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                UserManager.getInstance().updateUserBirthday(username, birthday.getTimeInMillis());
                baseActivity.getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
