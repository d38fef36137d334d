/*
 * Heart-rate screen: it shows the current reading, a paged history list, and a button that starts
 * or stops a measurement on the connected band. onCreateView binds the views and loads the first
 * history page through RateHistoryPresenter. It then calls initView, which sets up the list, sound
 * and pulse animation; this order lets the adapter and list exist before initView uses them.
 * Measurement state lives in isMeasuring and is changed by button clicks and by readings arriving
 * through showRate, while HandleEvent messages can lock the button or force a stop. onDestroyView
 * stops any running measurement and releases the presenter and the sound pool.
 */
package com.beltedex.cocoband.view.home.heart;

import com.beltedex.cocoband.widget.DividerItemDecoration;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.App;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.bean.RateOneDayBean;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.iview.IBaseFragment;
import com.beltedex.cocoband.presenter.home.RateHistoryPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.cocoband.widget.HeartRate.WaveView;
import com.beltedex.cocoband.widget.HeartRateAdapter;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartRateFragment extends IBaseFragment {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.fragment_head)
    CoordinatorLayout fragmentHead;
    @Bind(R.id.heart_rate_value)
    TextView heartRateValue;
    @Bind(R.id.heart_rate_image)
    ImageView heartRateImage;
    @Bind(R.id.btn_measure)
    Button btnMeasure;
    @Bind(R.id.heart_rate_wave)
    WaveView heartRateWave;
    @Bind(R.id.heart_rate_voice)
    ImageView heartRateVoice;
    @Bind(R.id.heart_rate_recycler)
    RecyclerView heartRateRecycler;
    @BindString(R.string.open)
    String open;
    @BindString(R.string.close)
    String close;

    @BindString(R.string.seconds)
    String seconds;
    @BindString(R.string.measuring)
    String measuring;
    @BindString(R.string.stop_measure)
    String stopMeasure;
    @BindString(R.string.measure)
    String measure;
    @BindString(R.string.last_heart_rate_testing)
    String lastMeasure;

    /**
     * True while a measurement runs; set by startMeasuring and stopMeasuring, and also by showRate
     * depending on the src value it receives.
     */
    private boolean isMeasuring;
    private RateHistoryPresenter presenter;
    private Animation pulseAnimation;
    /**
     * Whether each reading plays the heartbeat sound; start and stop both reset it, so it only
     * matters while measuring.
     */
    private boolean voiceOn = false;
    private SoundPool soundPool;
    private LinearLayoutManager layoutManager;
    private HeartRateAdapter adapter;
    private List<RateOneDayBean> rateList;
    /**
     * Position of the next history page to request; it grows by 10 on every load, the same page
     * size used to decide hasMore.
     */
    private int offset;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Must run after ButterKnife.bind and loadRateData: it dereferences the bound views, attaches
     * the adapter that loadRateData created, and copies the newest stored rate (index 0) into the
     * value label.
     */
    private void initView() {
        setupToolbar(toolbar, getString(R.string.heart_rate), baseActivity, true);
        applyThemeColor(baseActivity, -1, new View[]{appbar});
        layoutManager = new LinearLayoutManager(baseActivity);
        heartRateRecycler.setLayoutManager(layoutManager);
        heartRateRecycler.addItemDecoration(new DividerItemDecoration(baseActivity, LinearLayoutManager.VERTICAL));
        heartRateRecycler.setAdapter(adapter);
        if (rateList != null && rateList.size() > 0) {
            heartRateValue.setText(String.valueOf(rateList.get(0).getRate()));
        }

        // loads the next page once the list is scrolled to its last item
        scrollListener = new RecyclerView.OnScrollListener() {
            protected int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (heartRateRecycler != null) {
                    if (heartRateRecycler.getAdapter() != null) {
                        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                            // Loads only when scrolling stops with the last item visible. For
                            // example, with 10 items and lastVisiblePosition 9, 9 + 1 == 10
                            // triggers the next page. hasMore stops further requests once a short
                            // page has been seen.
                            if ((lastVisiblePosition + 1) == heartRateRecycler.getAdapter().getItemCount()) {
                                if (adapter.hasMore) {
                                    loadRateData();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached here because onScrollStateChanged receives no position to check against
                // the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        };

        heartRateRecycler.addOnScrollListener(scrollListener);

        heartRateWave.setOnPainterTrickListener(new WaveView.OnPainterTrickListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(int second) {
            }
        });

        //初始化声音池
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(App.getContext(), R.raw.heart_beat, 1);

        // Hidden until a measurement starts; the toggle only flips the icon and voiceOn, which
        // showRate reads before playing each beat.
        heartRateVoice.setVisibility(View.INVISIBLE);
        heartRateVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceOn) {
                    heartRateVoice.setImageResource(R.drawable.ibd_heartrate_voice_close);
                    voiceOn = false;
                } else {
                    heartRateVoice.setImageResource(R.drawable.ibd_heartrate_voice_open);
                    voiceOn = true;
                }
            }
        });
        // Shrinks to 70% around its centre. REVERSE mode with an INFINITE count makes it pulse back
        // and forth, 1000 ms each way.
        pulseAnimation = new ScaleAnimation(1.0F, 0.7F, 1.0F, 0.7F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setDuration(1000);
    }

    /**
     * Appends the next page from presenter.getRecentRates(offset) to rateList, creating the list,
     * presenter and adapter on the first call. A page shorter than 10 clears adapter.hasMore. For
     * example, offset 0 returns 10 rows (offset becomes 10, more allowed), then offset 10 returns
     * 4 rows (offset becomes 20, hasMore false). Every call also requests a device sync.
     */
    private void loadRateData() {
        if (rateList == null) {
            rateList = new ArrayList<>();
        }
        if (presenter == null) {
            presenter = new RateHistoryPresenter(this);
        }
        List<RateOneDayBean> rateDateList = presenter.getRecentRates(offset);
        rateList.addAll(rateDateList);
        offset += 10;
        DebugLog.logObject(HeartRateFragment.this, "rateDateList size : " + rateDateList.size());
        if (adapter == null) {
            adapter = new HeartRateAdapter(rateList);
        }
        if (rateDateList.size() < 10) {
            adapter.hasMore = false;
        }
        // The refresh is skipped when the views are unbound, since there is no list on screen to
        // update.
        if (heartRateRecycler != null) {
            adapter.notifyDataSetChanged();
        }
        DebugLog.logObject(HeartRateFragment.this, "heartRateDataList size : " + rateList.size());
        RateHistoryPresenter.requestDeviceSync();
    }

    @OnClick(R.id.btn_measure)
    public void onClick() {
        onMeasureClick();
    }

    /**
     * Refuses to toggle when the band is disconnected, a sync is running, or the label shows "--",
     * which startMeasuring sets until the first reading arrives. So the button cannot stop a
     * measurement before its first value.
     */
    private void onMeasureClick() {
        if (!BandManager.isBleConnected()) {
            ToastUtil.showToast(R.string.please_connect_bracelet);
            return;
        } else if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
            return;
        } else if (heartRateValue.getText() != null && heartRateValue.getText().equals("--")) {
            ToastUtil.showToast(R.string.please_be_patient);
            return;
        }
        if (isMeasuring) {
            stopMeasuring();
        } else {
            startMeasuring();
        }
    }

    /**
     * Blocks the button for 500 ms after each start or stop so a quick second tap cannot
     * immediately reverse it. The delayed re-enable checks for null because unbind may clear
     * btnMeasure before the delay runs out.
     */
    private void disableMeasureButtonTemporarily() {
        btnMeasure.setEnabled(false);
        btnMeasure.setClickable(false);
        BandManager
                .getMainHandler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (btnMeasure != null) {
                            btnMeasure.setEnabled(true);
                            btnMeasure.setClickable(true);
                        }
                    }
                }, 500);
    }

    private void stopMeasuring() {
        heartRateWave.stop();
        pulseAnimation.cancel();
        btnMeasure.setText(measure);
        // presenter is non-null here because loadRateData created it in onCreateView before the
        // button could be clicked.
        presenter.stop();
        heartRateVoice.setVisibility(View.INVISIBLE);
        voiceOn = false;
        isMeasuring = false;
        disableMeasureButtonTemporarily();
    }

    /**
     * Resets the wave before the new run and shows "--" as the waiting marker that onMeasureClick
     * and showRestRate check. It also turns sound on and plays one beat right away.
     */
    private void startMeasuring() {
        heartRateWave.stop();
        btnMeasure.setText(stopMeasure);
        presenter.start();
        heartRateValue.setText("--");
        heartRateVoice.setVisibility(View.VISIBLE);
        heartRateVoice.setImageResource(R.drawable.ibd_heartrate_voice_open);
        // Arguments: full left and right volume, priority 0, loop 1 (one repeat, so the sample
        // sounds twice) at 0.8 playback rate.
        soundPool.play(1, 1, 1, 0, 1, 0.8F);
        heartRateImage.setAnimation(pulseAnimation);
        pulseAnimation.startNow();
        voiceOn = true;
        isMeasuring = true;
        // 2 * 60 * 1000 = 120000 ms, two minutes, passed with 1000 ms as the second argument.
        heartRateWave.start(2 * 60 * 1000L, 1000L);
        disableMeasureButtonTemporarily();
    }


    @Override
    public void showRate(final int rate, int src) {
        // src 0 or 2 switches the screen into measuring and src 1 switches it out; only the label
        // and flag change, with no presenter call, and any other src leaves the state alone. Each
        // reading then plays a beat if sound is on and replaces the label.
        if (src == 2 || src == 0) {
            if (!isMeasuring) {
                isMeasuring = true;
                btnMeasure.setText(measuring);
            }
        } else if (src == 1) {
            if (isMeasuring) {
                isMeasuring = false;
                btnMeasure.setText(measure);
            }
        }
        if (voiceOn) {
            soundPool.play(1, 1, 1, 0, 1, 0.8F);
        }
        heartRateValue.setText("" + rate);
    }

    /**
     * Assumes rateList is non-null, which loadRateData guarantees. A today entry is always added
     * to an empty list. Otherwise one is added only once a real value shows and the newest entry's
     * time differs from today.
     */
    @Override
    public void showRestRate(int rate) {
        if (rateList.size() <= 0) {
            RateOneDayBean bean = new RateOneDayBean(DateUtil.getMinuteOfDay(), rate, System.currentTimeMillis());
            rateList.add(0, bean);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!heartRateValue.getText().equals("--")) {
                // New beans store DateUtil.getMinuteOfDay() as their time, and this check compares
                // against the same value, so repeated calls within one minute add no duplicate
                // entry.
                if (rateList.get(0).getTime() != DateUtil.getMinuteOfDay()) {
                    RateOneDayBean bean = new RateOneDayBean(DateUtil.getMinuteOfDay(), rate, System.currentTimeMillis());
                    rateList.add(0, bean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(HandleEvent event) {
        // Tag 0 locks the measure button, tag 1 unlocks it, and tag 20 ends the measurement and
        // shows "00"; other tags are ignored. ThreadMode.MAIN delivers the event on the main
        // thread, so touching the views here is allowed.
        switch (event.getTag()) {
            case 0:
                btnMeasure.setEnabled(false);
                btnMeasure.setClickable(false);
                break;
            case 1:
                btnMeasure.setEnabled(true);
                btnMeasure.setClickable(true);
                break;
            case 20:
                stopMeasuring();
                heartRateValue.setText("00");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the trends item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.trend_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The screen body is placed inside the head layout with ScrollingViewBehavior so it sits
        // beneath the app bar and scrolls with it; headLayout, not the body, is the view returned.
        view = inflater.inflate(R.layout.fragment_heart_rate, container, false);
        CoordinatorLayout headLayout = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head_black, container, false);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        view.setLayoutParams(params);
        headLayout.addView(view);

        // Binding against headLayout finds views from both inflated layouts. loadRateData has to
        // run before initView, which attaches the adapter that loadRateData creates.
        ButterKnife.bind(this, headLayout);
        loadRateData();
        initView();
        return headLayout;
    }

    @Override
    public void onDestroyView() {
        // The wave is stopped before unbind nulls the field.
        heartRateWave.stop();
        ButterKnife.unbind(this);
        if (heartRateRecycler != null) {
            heartRateRecycler.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        // An active measurement is stopped on the presenter before the presenter is destroyed.
        // Clearing presenter makes a recreated view build a new one in loadRateData.
        if (isMeasuring) {
            presenter.stop();
            isMeasuring = false;
        }
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        // initView creates a new pool each time the view is built, so the pool is released
        // together with the view.
        soundPool.release();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Opens the trend screen in content_fragment; super still runs, and its result is what
            // gets returned.
            case R.id.trends:
                baseActivity.replaceFragment(new HeartRateTrendFragment(), R.id.content_fragment, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
