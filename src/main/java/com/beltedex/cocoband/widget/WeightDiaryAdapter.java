/*
 * Lists weight diary entries in a RecyclerView, followed by one trailing footer row. Entries whose
 * itemMode is 1 show as week title rows with an average weight, and all other entries show as
 * weight rows. View type values are the layout resource ids themselves, so onCreateViewHolder
 * inflates the viewType directly and picks the holder from it. The footer shows a loading or
 * no-more-data state from hasMoreData. Weight rows show a checkbox in edit mode, driven by the
 * selection that SelectableAdapter inherits.
 */
package com.beltedex.cocoband.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.beltedex.cocoband.BaseViewHolder;
import com.beltedex.cocoband.bean.WeightBean;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;

import java.util.Date;
import java.util.List;

public class WeightDiaryAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * These three layout ids double as the view type codes returned by getItemViewType.
     */
    private int weightItemLayout = R.layout.weight_diary_item;
    private int timeItemLayout = R.layout.weight_diary_time_item;
    private int footerLayout = R.layout.list_footer_view;

    /**
     * Handed to each WeightHolder when it is created, so setting it later reaches only holders
     * created afterwards.
     */
    public IItemClickListener listener;
    /**
     * Read while binding weight rows; after changing it, the rows must be rebound before the
     * checkbox or icon swap shows.
     */
    public boolean editMode = false;
    /**
     * Decides whether the footer shows the loading state or the no-more-data state at its next
     * bind.
     */
    public boolean hasMoreData = false;

    private List<WeightBean> weights;

    class FloorHolder extends BaseViewHolder<Object> {

        @Bind(R.id.progressbar)
        public ProgressBar progressBar;
        @Bind(R.id.tv_state)
        public TextView tvState;

        public FloorHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(View view, Object dataBean, int position) {
            // Any non-null data means "loading"; onBindViewHolder passes a placeholder object only
            // when hasMoreData is set.
            boolean show = dataBean != null;
            progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            tvState.setText(show ? view.getResources().getString(R.string.loading) : view.getResources().getString(R.string.no_more_data));
        }
    }

    class TitleHolder extends BaseViewHolder<WeightBean> {

        @Bind(R.id.weight_aver_date)
        TextView date;
        @Bind(R.id.weight_week)
        TextView week;

        public TitleHolder(View view) {
            super(view);
        }

        @Override
        public void bind(View view, WeightBean bean, int position) {
            // The date range shown is the bean's own week, from its timestamp to the last day
            // returned by getWeekDays.
            if (bean != null) {
                // The first day of the current week is the reference; its week-of-year number and
                // year are compared.
                long today = DateUtil.getWeekDays(System.currentTimeMillis()).get(0).getTime();
                List<Date> dateList = DateUtil.getWeekDays(bean.timestamp);

                // Both week number and year must match, because equal week numbers in different
                // years are different weeks.
                if (DateUtil.getWeekOfYear(bean.timestamp) == DateUtil.getWeekOfYear(today)
                        && DateUtil.getYear(bean.timestamp) == DateUtil.getYear(today)) {
                    week.setText(view.getResources().getString(R.string.this_week));
                } else {
                    int year = DateUtil.getYear(bean.timestamp);
                    // The year appears only when the bean's year differs from the current year,
                    // giving "yyyy/MM/dd-MM/dd" in that case and "MM/dd-MM/dd" otherwise.
                    String yearPrefix = year == DateUtil.getYear(System.currentTimeMillis()) ? "" : (DateUtil.format("yyyy/", bean.timestamp) + "");
                    String dateString = (yearPrefix + DateUtil.format("MM/dd", bean.timestamp)) + "-" + DateUtil.format("MM/dd", dateList.get(dateList.size() - 1).getTime());
                    week.setText(dateString);
                }

                // In imperial mode the kilograms are multiplied by 2.2 and passed through
                // roundToOneDecimal; for example, 70 kg becomes 154 before rounding and is shown
                // with " lb".
                date.setText(view.getResources().getString(R.string.average) + " " + (BandManager.isMetricUnit() ? bean.getWeight() : BandManager.roundToOneDecimal(bean.getWeight() * 2.2f)) + (BandManager.isMetricUnit() ? " " + view.getResources().getString(R.string.kg) : " lb"));
            }
        }
    }

    class WeightHolder extends BaseViewHolder<WeightBean> implements View.OnClickListener {

        @Bind(R.id.weight_date)
        TextView date;
        @Bind(R.id.weight_time)
        TextView time;
        @Bind(R.id.weight_data)
        TextView data;
        @Bind(R.id.weight_unit)
        TextView unit;
        @Bind(R.id.item_check)
        CheckBox itemCheck;
        @Bind(R.id.icon_image)
        ImageView iconImage;
        @Bind(R.id.icon)
        FrameLayout iconLayout;
        public IItemClickListener listener;

        public WeightHolder(View view) {
            super(view);
        }

        public WeightHolder(View view, IItemClickListener listener) {
            this(view);
            this.listener = listener;
        }

        @Override
        public void bind(View view, WeightBean bean, int position) {
            if (bean != null) {
                date.setText(DateUtil.format("MM/dd", bean.timestamp));
                // Same unit choice as the title rows: kilograms as stored, or kilograms times 2.2
                // rounded to one decimal for pounds.
                data.setText((BandManager.isMetricUnit() ? bean.getWeight() : BandManager.roundToOneDecimal(bean.getWeight() * 2.2f)) + "");
                unit.setText(BandManager.isMetricUnit() ? view.getResources().getString(R.string.kg) : view.getResources().getString(R.string.lb));

                // The time field is hidden but keeps its space, because INVISIBLE, unlike GONE,
                // still takes part in layout.
                time.setVisibility(View.INVISIBLE);

                // Edit mode swaps the icon for the checkbox; GONE on the other view keeps the two
                // from taking space at once.
                if (editMode) {
                    iconImage.setVisibility(View.GONE);
                    itemCheck.setVisibility(View.VISIBLE);
                } else {
                    iconImage.setVisibility(View.VISIBLE);
                    itemCheck.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(this);

                // The checkbox always mirrors the selection stored under this bind position,
                // overwriting any state left from a recycled row.
                itemCheck.setChecked(isSelected(position));
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition gives the row's position at click time, which can differ from
                // the bind position after inserts or removals; RecyclerView returns NO_POSITION
                // (-1) while a layout change is pending.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public WeightDiaryAdapter(List<WeightBean> weights) {
        this.weights = weights;
    }

    public void setListener(IItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one row.
        return weights.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; other positions are title rows when itemMode is
        // 1 and weight rows otherwise.
        return position + 1 == getItemCount() ? footerLayout
                : weights.size() > position && weights.get(position).itemMode == 1 ? timeItemLayout : weightItemLayout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        Object data = null;
        // Footer data stays null unless hasMoreData is set, which FloorHolder shows as "no more
        // data".
        if (itemViewType == footerLayout) {
            if (hasMoreData) {
                data = new Object();
            }
        } else {
            data = weights.get(position);
        }
        ((BaseViewHolder) holder).bind(holder.itemView, data, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent's layout params apply while
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The holder type is chosen by the layout id; weight rows take the listener only when one
        // is set at creation time.
        return viewType == footerLayout ? new FloorHolder(itemView)
                : viewType == timeItemLayout ? new TitleHolder(itemView) : listener != null ? new WeightHolder(itemView, listener) : new WeightHolder(itemView);
    }
}
