/*
 * Fills the account screen on every resume. The avatar and nickname come from the cloud user
 * through UserWrapper, and the username comes from the cloud user itself. Gender, birthday, height
 * and weight come from the local User that UserManager keeps under that username, and any field
 * whose value is null keeps the layout's text. The edit button opens UserInfoSettingsFragment with
 * the reset flag set, and the next resume shows what was saved there.
 */
package com.beltedex.cocoband.view.me;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.beltedex.cocoband.bean.UserWrapper;
import com.beltedex.cocoband.util.AvatarLoader;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.biz.UserManager;
import com.beltedex.common.util.DateUtil;
import com.beltedex.signin.UserInfoSettingsFragment;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.User;

/**
 * The drawer's account screen: the signed-in user's avatar and names, and the gender, birthday,
 * height and weight stored locally. The button opens the profile editor in its "reset" mode, which
 * returns here after a save.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so that onResume and setText can reach the views after onCreateView.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        setupToolbarWithDrawer((Toolbar) rootView.findViewById(R.id.toolbar), getString(R.string.user_info_settings), baseActivity);
        applyThemeColor(baseActivity, rootView.findViewById(R.id.appbar));
        setDrawerLocked(true);
        rootView.findViewById(R.id.me_edit).setOnClickListener(this);
        return rootView;
    }

    /**
     * Reloaded on every resume, so a profile saved in the editor shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        AVUser avUser = AVUser.getCurrentUser();
        UserWrapper wrapper = new UserWrapper(avUser);
        // Without an avatar the image view keeps whatever it already shows.
        if (wrapper.getAvatar() != null) {
            new AvatarLoader((ImageView) rootView.findViewById(R.id.me_avatar), wrapper.getAvatar()).load();
        }
        setText(R.id.me_nickname, wrapper.getNickname());
        setText(R.id.me_username, avUser.getUsername());
        // Null when nothing is stored locally for this username; all four profile fields then keep
        // their layout text.
        User user = UserManager.getInstance().getUser(avUser.getUsername());
        if (user != null) {
            if (user.getGender() != null) {
                // A stored gender of 1 shows as female, and any other stored value shows as male.
                setText(R.id.me_gender, getString(user.getGender() == 1 ? R.string.female : R.string.male));
            }
            if (user.getBirthday() != null) {
                // The birthday is a millisecond time, shown as year/month/day without leading
                // zeros.
                setText(R.id.me_birthday, DateUtil.format("yyyy/M/d", user.getBirthday()));
            }
            if (user.getHeight() != null) {
                // Height and weight are always labelled cm and kg, whatever the unit setting.
                setText(R.id.me_height, user.getHeight() + " " + getString(R.string.cm));
            }
            if (user.getWeight() != null) {
                setText(R.id.me_weight, user.getWeight() + " " + getString(R.string.kg));
            }
        }
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // UserInfoSettingsFragment reads this flag from its arguments.
        args.putBoolean("reset", true);
        baseActivity.replaceFragment(new UserInfoSettingsFragment(), R.id.content_fragment, true, args);
    }
}
