/*
 * A leaderboard screen: it lists ranked users with pull-to-refresh, and tapping a row opens that
 * user's fragment. A RankPresenter supplies the list object the adapter shows and reports back
 * through onRankLoaded or onRankError, and the fragment redraws after each. onStart asks for
 * cached rankings after 200 ms, a pull posts RankListEvent(0), and a RankListEvent with tag 1
 * starts loadRanking. The refreshing flag is shared by the refresh paths and the list's touch
 * listener. Fallbacks keyed to this fragment stop the bar or spinner after 25 s.
 */
package com.beltedex.cocoband.view.social;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.beltedex.App;
import com.beltedex.cocoband.bean.RankListEvent;
import com.beltedex.cocoband.bean.SocialBean;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.presenter.social.RankPresenter;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.DividerItemDecoration;
import com.beltedex.cocoband.widget.SocialAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IItemClickListener,
        RankPresenter.RankCallback {

    @Bind(R.id.recycler_band_leaderboard)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;

    private SocialAdapter adapter;

    /**
     * The same object handed to the adapter; onItemClick indexes it directly.
     */
    private List<SocialBean> socialList;
    private MaterialProgressBar progressBar;
    private RankPresenter presenter;
    /**
     * Set true at the start of onRefresh and cleared by a ranking, an error or a fallback. The
     * touch listener returns it, so list touches are consumed while it is true.
     */
    private boolean refreshing = false;

    /**
     * Runs from onCreateView after ButterKnife.bind, because it uses the bound views.
     */
    private void initView(View view) {
        setupToolbarWithDrawer(toolbar, getString(R.string.band_social), baseActivity);
        applyThemeColor(App.getContext(), new View[]{mAppbar});

        presenter = new RankPresenter(baseActivity, this);
        socialList = presenter.getRankList();
        adapter = new SocialAdapter(socialList, baseActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(App.getContext(), 1));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        // A ViewStub can be inflated only once, so initView must run once per created view; the
        // inflated bar is kept in progressBar.
        progressBar = (MaterialProgressBar) ((ViewStub) view.findViewById(R.id.progress_leader_board)).inflate();

        progressBar.setVisibility(View.VISIBLE);
        // 25000 ms is a 25 s fallback that hides the bar if no ranking arrives. It is keyed by
        // this and cancelled when a ranking arrives or in onDestroy.
        BandManager.postDelayedForOwner(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 25000, this);
        // block touches on the list while a refresh is in progress
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return refreshing;
            }
        });
    }

    @Override
    public void onRankLoaded() {
        // Posted to the main handler so the view updates run on the main thread, whatever thread
        // the presenter calls back on.
        BandManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (progressBar != null) {
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.INVISIBLE);
                }
                // A ranking arrived: the pull's spinner stops and its 25 s fallback is dropped.
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                    refreshing = false;
                }
                BandManager.cancelTasksFor(SocialFragment.this);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions past the end are ignored; for example, 10 items accept positions 0 to 9. The
        // tapped bean is passed to UserFragment as the serializable "social_bean".
        if (position <= socialList.size() - 1) {
            SocialBean socialBean = socialList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("social_bean", socialBean);
            baseActivity.replaceFragment(new UserFragment(), R.id.content_fragment, true, bundle);
        }
    }

    @Override
    public void onRankError(AVException e) {
        Log.d("updateComplete", "updateComplete");
        // With an error and no bound view, it returns early. With an error and a bound view, the
        // spinner stops and an error toast shows. With no error, only the steps below run, and the
        // spinner clears 400 ms later.
        if (e != null) {
            if (mSwipeRefresh == null) {
                return;
            }
            mSwipeRefresh.setRefreshing(false);
            refreshing = false;
            ToastUtil.showToast(getString(R.string.sync_error));
        }

        progressBar.setVisibility(View.INVISIBLE);
        adapter.notifyDataSetChanged();
        BandManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                    refreshing = false;
                }
            }
        }, 400);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEventOnMainThread(RankListEvent event) {
        // Only tag 1 starts loading, using the event's rankNum; the RankListEvent(0) posted by
        // onRefresh does not match here.
        if (event.getTag() == 1) {
            presenter.loadRanking(event.rankNum);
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
        final View view = inflater.inflate(R.layout.fragment_band_social, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any 25 s fallback still pending for this fragment.
        BandManager.cancelTasksFor(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which the delayed runnables test before
        // touching them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Steps: hide the bar, schedule a 25 s fallback that stops the spinner and shows a
        // network-error toast, then mark refreshing. When online, RankListEvent(0) is posted 100
        // ms later. When offline, a check-network toast shows now and the spinner clears after 400
        // ms.
        progressBar.setVisibility(View.INVISIBLE);
        BandManager.postDelayedForOwner(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                    refreshing = false;
                    ToastUtil.showToast(R.string.network_error);
                }
            }
        }, 25000, this);
        refreshing = true;
        if (BandManager.isNetworkAvailable(baseActivity)) {
            BandManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        EventBus.getDefault().post(new RankListEvent(0));
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }, 100);
        } else {
            BandManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefresh != null) {
                        mSwipeRefresh.setRefreshing(false);
                        refreshing = false;
                    }
                }
            }, 400);
            ToastUtil.showToast(getString(R.string.check_network));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs 200 ms after each start and asks for cached rankings. The presenter test covers a
        // start before initView has created it.
        BandManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null){
                    presenter.loadCachedRanking();
                }
            }
        }, 200);
    }

}
