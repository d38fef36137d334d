/*
 * Settings screen for the daily step, sleep and weight targets, backed by the shared
 * MetricsPresenter. onCreateView inflates and binds the layout, fetches the presenter, and then
 * setupViews sets the range bars from the stored targets and wires the toolbar, bar listeners and
 * keyboard scrolling. Moving a bar updates stepTarget or sleepTarget and its label. onDestroyView
 * saves the typed weight while the views are still bound, then unbinds and saves any target chosen
 * on a bar.
 */
package com.beltedex.cocoband.view;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.appyvet.rangebar.RangeBar;
import com.beltedex.cocoband.presenter.metrics.MetricsPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.keyboard.OnSoftKeyboardListener;
import com.beltedex.common.keyboard.SoftKeyboardWatcher;
import com.beltedex.watchassistant.R;

public class TargetSettingsFragment extends BaseFragment implements RangeBar.OnRangeBarChangeListener {

    @Bind(R.id.rangebar_sleep)
    RangeBar mRangeBarSleep;
    @Bind(R.id.rangebar_step)
    RangeBar mRangeBarStep;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text_step_target)
    TextView mTextStep;
    @Bind(R.id.text_sleep_target)
    TextView mTextSleep;
    @Bind(R.id.text_tips)
    TextView textTips;
    @Bind(R.id.text_step_count)
    TextView textStepCount;
    @Bind(R.id.text_sleep)
    TextView textSleep;
    @Bind(R.id.text_weight)
    TextView textWeight;
    @Bind(R.id.text_weight_target)
    TextView textWeightTarget;
    @Bind(R.id.edit_weight)
    EditText editWeight;
    @Bind(R.id.weight_unit)
    TextView weightUnit;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    @BindString(R.string.step_unit)
    String step;
    @BindString(R.string.hour)
    String hour;

    /**
     * Both stay 0 until a range-bar change arrives, and 0 means nothing is saved on exit;
     * sleepTarget is in hours.
     */
    private int stepTarget;
    private double sleepTarget;

    private MetricsPresenter presenter;

    private void initPresenter() {
        presenter = MetricsPresenter.getInstance();
    }

    private void setupViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A true back_stack flag gets a toolbar with back navigation; a false flag or no
            // arguments gets the drawer toolbar.
            boolean fromBackStack = arguments.getBoolean("back_stack");
            if (fromBackStack) {
                setupToolbar(toolbar, getString(R.string.target_settings), baseActivity, true);
            } else {
                setupToolbarWithDrawer(toolbar, getString(R.string.target_settings), baseActivity);
            }
        } else {
            setupToolbarWithDrawer(toolbar, getString(R.string.target_settings), baseActivity);
        }

        applyThemeColor(baseActivity, new View[] {mAppbar});

        mRangeBarSleep.setOnRangeBarChangeListener(this);
        mRangeBarStep.setOnRangeBarChangeListener(this);
        mRangeBarStep.setDrawTicks(false);
        mRangeBarSleep.setDrawTicks(false);
        int storedSteps = presenter.getStepsTarget();
        // This is the inverse of the mapping in onRangeChangeListener: 8000 steps gives index 12,
        // and 480 sleep minutes gives (480-120)/30 = 12. Integer division drops the remainder, so
        // 8250 steps also lands on 12.
        mRangeBarStep.setSeekPinByIndex((storedSteps - 2000) / 500);
        int storedSleepMinutes = presenter.getSleepTarget();
        mRangeBarSleep.setSeekPinByIndex((storedSleepMinutes - 120) / 30);

        weightUnit.setText(BandManager.isMetricUnit() ? getString(R.string.kg) : getString(R.string.lb));
        // The stored weight is shown as a hint, and with the current unit in the label, without
        // converting it.
        editWeight.setHint(presenter.getWeightTarget() + "");
        textWeightTarget.setText(presenter.getWeightTarget() + ""
                + (BandManager.isMetricUnit() ? getString(R.string.kg) : getString(R.string.lb)));
        editWeight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollToBottom();
                // Returning false leaves the touch to the EditText's normal handling; only the
                // scroll is added.
                return false;
            }
        });
        SoftKeyboardWatcher watcher = new SoftKeyboardWatcher();
        watcher.attachKeyboardListener(baseActivity, new OnSoftKeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean show) {
                // When the keyboard hides, the view scrolls back to the top; the null check covers
                // the period after unbind.
                if (!show) {
                    if (mScrollView != null) {
                        mScrollView.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    private void scrollToBottom() {
        // The scroll runs 300 ms later on the main handler, by which time the views may have been
        // unbound, hence the check.
        BandManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollView != null) {
                    //将ScrollView滚动到底
                    mScrollView.scrollTo(0, mScrollView.getHeight());
                }
            }
        }, 300);
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // Any bar other than the step bar is treated as the sleep bar, and only the right pin
        // counts. Index 12 gives 2000 + 6000 = 8000 steps, or 2 + 6 = 8.0 hours of sleep.
        if (rangeBar.getId() == R.id.rangebar_step) {
            stepTarget = 2000 + (rightPinIndex * 500);
            mTextStep.setText(stepTarget + step);
        } else {
            sleepTarget = 2 + (rightPinIndex * 0.5);
            mTextSleep.setText(sleepTarget + hour);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(true);
        View view = inflater.inflate(R.layout.fragment_band_target_settings, container, false);
        ButterKnife.bind(this, view);
        // The presenter must exist before setupViews, which reads the stored targets from it.
        initPresenter();
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (editWeight != null) {
            // An empty field, blank text or a lone decimal point keeps the stored weight.
            if (!editWeight.getText().toString().trim().replace(".", "").equals("")) {
                String weight = editWeight.getText().toString().trim();
                if (BandManager.isMetricUnit()) {
                    presenter.setWeightTarget(Float.valueOf(weight));
                } else {
                    // Imperial input is stored in kilograms: 154 lb / 2.2 = 70.
                    presenter.setWeightTarget(Float.valueOf(weight) / 2.2f);
                }
            }
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (sleepTarget > 0) {
            // Hours are stored as minutes: 7.5 becomes 450. These plain fields survive unbind, so
            // saving them after it is fine.
            presenter.setSleepTarget((int) (sleepTarget * 60));
        }
        if (stepTarget > 0) {
            presenter.setStepsTarget(stepTarget);
        }
    }

}
