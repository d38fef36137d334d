/*
 * Shows the diary in a RecyclerView whose adapter shares the weights list, so loadWeights refills
 * that list in place and notifies the adapter instead of replacing it. Tapping a row toggles its
 * selection, and the delete button is visible exactly while something is selected. Delete removes
 * each selected entry by its timestamp through WeightPresenter, clears the selection, hides the
 * button and reloads the list from the presenter.
 */
package com.beltedex.cocoband.view.home.weight;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.model.ModelCallback;
import com.beltedex.cocoband.presenter.health.WeightPresenter;
import com.beltedex.cocoband.widget.WeightDiaryAdapter;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The weight diary: week averages, each followed by that week's weights, newest week first.
 * Tapping weights selects them and shows the delete button, which deletes the selected weights and
 * reloads the diary.
 */
public class WeightDiaryFragment extends BaseFragment implements IItemClickListener, View.OnClickListener {

    /**
     * Shared with the adapter from onCreateView on. It must be changed in place and never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<WeightBean> weights = new ArrayList<>();
    private WeightDiaryAdapter adapter;
    private View deleteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_weight_diary_list, container, false);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar), getString(R.string.weight), baseActivity, true);
        applyThemeColor(baseActivity, new View[]{view.findViewById(R.id.appbar)});
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.weight_diary_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        adapter = new WeightDiaryAdapter(weights);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        deleteButton = view.findViewById(R.id.weight_diary_delete);
        deleteButton.setOnClickListener(this);
        loadWeights();
        return view;
    }

    /**
     * Asks the presenter for the averaged list and copies it into weights when the callback
     * arrives.
     */
    private void loadWeights() {
        WeightPresenter.getInstance().loadAveragedWeights(new ModelCallback<List<WeightBean>>() {
            @Override
            protected void onResult(List<WeightBean> result) {
                weights.clear();
                weights.addAll(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(View view, int index) {
        // A negative index names no row and is ignored.
        if (index < 0) {
            return;
        }
        adapter.toggleSelection(index);
        // Edit mode is on exactly while at least one row is selected. For example, deselecting the
        // last selected row hides the delete button again.
        adapter.editMode = !adapter.getSelectedItems().isEmpty();
        deleteButton.setVisibility(adapter.editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Selected positions index into weights as last loaded, so the deletes must run before the
        // reload replaces its contents.
        for (Integer position : adapter.getSelectedItems()) {
            WeightPresenter.getInstance().deleteWeight(weights.get(position).timestamp);
        }
        // The selection is cleared before reloading because its positions would point at different
        // rows in the new list.
        adapter.clearSelection();
        adapter.editMode = false;
        deleteButton.setVisibility(View.GONE);
        loadWeights();
    }
}
