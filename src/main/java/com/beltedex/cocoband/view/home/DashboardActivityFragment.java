/*
 * Dashboard list that shows cards grouped by day. The RecyclerView is created in code rather than
 * inflated. On every resume a new SetupChecklistPresenter is built with this fragment as its
 * ICardView and asked to build its check list. showCards wraps the given cards in a sectioned
 * adapter.
 */
package com.beltedex.cocoband.view.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltedex.cocoband.iview.ICardView;
import com.beltedex.cocoband.presenter.home.SetupChecklistPresenter;
import com.beltedex.cocoband.widget.CardAdapter;
import com.beltedex.cocoband.widget.CardSectionAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.Card;

import java.util.ArrayList;
import java.util.List;

public class DashboardActivityFragment extends BaseFragment implements ICardView {

    private RecyclerView recyclerView;

    private CardAdapter cardAdapter;
    private CardSectionAdapter sectionAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return recyclerView;
    }

    @Override
    public void showCards(final List<Card> cards) {
        List<CardSectionAdapter.Section> sections = new ArrayList<>();
        long lastDay = 0;
        // A section header starts whenever a card's day start differs from the previous card's, so
        // cards must already be ordered by date for each day to get a single header. Example:
        // dates on day A, day A and day B give sections at positions 0 and 2, labelled "MM/dd".
        // Because lastDay starts at 0, the first card opens a section unless its day start is 0.
        for (int i = 0, size = cards.size(); i < size; i++) {
            long curDay = DateUtil.getDayStart(cards.get(i).getDate());
            if (curDay != lastDay) {
                sections.add(new CardSectionAdapter.Section(i, DateUtil.format("MM/dd", curDay)));
            }
            lastDay = curDay;
        }

        cardAdapter = new CardAdapter(cards);
        sectionAdapter = new CardSectionAdapter(cardAdapter);

        CardSectionAdapter.Section[] dummy = new CardSectionAdapter.Section[sections.size()];
        sectionAdapter.setSections(sections.toArray(dummy));
        // Adapters are rebuilt on every call but are only attached when the RecyclerView exists.
        if (recyclerView != null) {
            recyclerView.setAdapter(sectionAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        SetupChecklistPresenter presenter = new SetupChecklistPresenter(baseActivity, this);
        presenter.buildCheckList();
    }
}
