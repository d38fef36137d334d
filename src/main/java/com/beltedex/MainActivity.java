/*
 * Shell activity that places the first screen and arbitrates Back; the screens after sign-in are
 * swapped into the shared container by the hosted fragments themselves.
 */
package com.beltedex;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.beltedex.common.base.BackHandleFragment;
import com.beltedex.common.base.BackHandleHost;
import com.beltedex.common.base.BaseActivity;
import com.beltedex.signin.SignInFragment;
import com.beltedex.watchassistant.R;

/**
 * The sign-in host. Sign-in comes first; sign-up, the password reset, the first profile and the
 * device choice follow in R.id.content_fragment. Back asks the registered BackHandleFragment
 * first (the profile editor keeps the user until a save), then pops the back stack.
 */
public class MainActivity extends BaseActivity implements BackHandleHost {

    /**
     * Holds only the latest registration: registering another fragment replaces this one, and
     * nothing here clears it.
     */
    private BackHandleFragment backHandleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the existing fragments, so adding
        // SignInFragment again would put a second copy on top.
        if (savedInstanceState == null) {
            replaceFragment(new SignInFragment(), R.id.content_fragment, false);
        }
    }

    /**
     * There is no drawer here; BaseFragment.setDrawerLocked skips a null one.
     */
    @Override
    public DrawerLayout getDrawerLayout() {
        return null;
    }

    @Override
    public void registerFragment(BackHandleFragment fragment) {
        backHandleFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Only a fragment still on screen is asked; one replaced since then is not.
        if (backHandleFragment != null && backHandleFragment.isVisible()
                && backHandleFragment.handleBackPressed()) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        // Back pops one stacked screen per press; only with an empty stack does the default
        // handling run and close the activity.
        if (fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
