/*
 * Shows a heart-rate settings list in which each entry of titles becomes one row: a head banner, a
 * grey section title or a settings row. An optional footer row holds a button that unbinds the
 * band. getItemViewType picks the row kind, onCreateViewHolder inflates the layout whose id is
 * that kind, and each holder's bind fills the row from its title. Settings rows read and write
 * switch states through SpUtil and, after a short delay, refresh a dependent row and send the new
 * setting to the band through BandManager. Listeners must be assigned before rows are created,
 * because holders receive them only at creation.
 */
package com.beltedex.cocoband.view.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;

import com.beltedex.App;
import com.beltedex.cocoband.BaseViewHolder;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.iview.ISwitchView;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.SelectableAdapter;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.BandSdk;

import org.greenrobot.eventbus.EventBus;

public class HeartRateMonitorAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {
    /**
     * The footer has no entry here, so when present it sits at position titles.length.
     */
    private String[] titles;
    private int footerType;
    /**
     * Read on every count and type query, so changing it without notifying the adapter leaves
     * RecyclerView with a stale row count.
     */
    public boolean hasFooter;
    private int titleType;
    private int deviceType;

    /**
     * Handed to each DevicesHolder only when the holder is created, so holders that already exist
     * never receive a later value.
     */
    public IItemClickListener itemClickListener;

    private int headType;
    /**
     * Also copied only at creation; DevicesHolder ignores switch changes while its copy is null.
     */
    public ISwitchView stateListener;

    /**
     * The four type values double as layout resource ids, because onCreateViewHolder inflates
     * viewType directly.
     */
    public HeartRateMonitorAdapter(String[] titles, int titleType, int deviceType, int footerType, int headType) {
        this.titles = titles;
        this.headType = headType;
        this.titleType = titleType;
        this.footerType = footerType;
        this.deviceType = deviceType;
    }

    @Override
    public int getItemCount() {
        return hasFooter ? titles.length + 1 : titles.length;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Checked first, so with a footer the last position never indexes titles; for example, 6
        // titles give a count of 7, and position 6 returns footerType.
        if (hasFooter && position + 1 == getItemCount()) {//最后一个条目
            viewType = footerType;
        } else if (position == 0 && titles[0].equals("head")) {//第1个条目
            viewType = headType;
        } else if (!titles[position].equals(App.getContext().getString(R.string.other)) && !titles[position].isEmpty()) {
            viewType = deviceType;
        } else {
            viewType = titleType;
        }
        return viewType;
    }

    /**
     * Passes null as data at the footer position, which FloorHolder.bind ignores.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(holder.itemView, position < titles.length ? titles[position] : null, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Every type value must name a layout whose views match what its holder binds.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The branches are tested in this order, so if two type values are equal the earlier
        // holder kind wins.
        if (viewType == footerType) {
            holder = new FloorHolder(view);
        } else if (viewType == titleType) {
            holder = new TitleHolder(view);
        } else if (viewType == headType) {
            holder = new HeadHolder(view);
        } else {
            holder = new DevicesHolder(view);
            if (itemClickListener != null) {
                ((DevicesHolder) holder).setClickListener(itemClickListener);
            }
            if (stateListener != null) {
                ((DevicesHolder) holder).setStateListener(stateListener);
            }
        }
        return holder;
    }

    /**
     * 底部
     */
    class FloorHolder extends BaseViewHolder<Object> {
        @Bind(R.id.progressbar)
        public ProgressBar progressBar;
        @Bind(R.id.tv_state)
        public TextView tvState;

        @Bind(R.id.linear_layout)
        LinearLayout linearLayout;

        public FloorHolder(View itemView) {
            super(itemView);
            progressBar.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);

            // The button is added in the constructor, so each footer holder gets exactly one, even
            // when the holder is recycled.
            final Button button = new Button(App.getContext());
            button.setText(R.string.unbind_band);
            button.setTextColor(Color.BLACK);
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_bg));
            button.setWidth(600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setElevation(20);
            }
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_white_bg));

            linearLayout.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            linearLayout.addView(button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disconnects the band, clears the saved last-connected address, then posts
                    // HandleEvent(0) for any subscribers.
                    BandSdk.getInstance(App.getInstance()).disconnect();
                    PrefsUtil.put("last_connect_device_address", "");
                    EventBus.getDefault().post(new HandleEvent(0));
                }
            });
        }

        @Override
        public void bind(View itemView, Object data, int position) {

        }
    }

    class HeadHolder extends BaseViewHolder<Object> {
        @Bind(R.id.head_item)
        public LinearLayout headItem;

        public HeadHolder(View itemView) {
            super(itemView);

            // The icon and tip text are built once per holder here, and bind is empty, so the
            // banner never changes with position.
            ImageView headView = new ImageView(App.getContext());
            headView.setImageResource(R.drawable.ibd_dnd_icon);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            headView.setPadding(20, 30, 0, 20);

            headItem.addView(headView, lp);

            TextView textView = new TextView(App.getContext());
            textView.setText(App.getContext().getResources().getString(R.string.no_disturbing_tips));
            textView.setPadding(20, 20, 20, 20);

            headItem.addView(textView, lp);

            headItem.setBackground(App.getContext().getResources().getDrawable(R.drawable.purple_gradient_bg));
        }

        @Override
        public void bind(View itemView, Object data, int position) {
        }
    }

    class TitleHolder extends BaseViewHolder<String> {
        @Bind(R.id.weight_week)
        TextView weightWeek;
        @Bind(R.id.weight_aver_date)
        TextView weightAverDate;

        public TitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(View itemView, String data, int position) {
            // weightAverDate is made invisible rather than gone, so it still keeps its space in
            // the layout.
            itemView.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            weightWeek.setText(data);
            weightAverDate.setVisibility(View.INVISIBLE);
        }
    }

    class DevicesHolder extends BaseViewHolder<String> implements View.OnClickListener, Switch.OnCheckedChangeListener {
        @Bind(R.id.text_title) TextView textTitle;
        @Bind(R.id.text_tips) TextView textTips;
        @Bind(R.id.text_status) TextView textStatus;
        @Bind(R.id.image) FrameLayout image;
        @Bind(R.id.view_divider) View viewDivider;
        @BindString(R.string.heart_rate_remind) String heartRateRemind;
        @BindString(R.string.highest_heart_rate) String highestHeartRate;
        @BindString(R.string.time_measure) String timeMeasure;
        @BindString(R.string.hour) String hour;
        @Bind(R.id.switch_widget) Switch switchWidget;
        @Bind(R.id.arrow_icon) ImageView arrowIcon;

        private  boolean noDisturbing = true;

        public IItemClickListener clickListener;
        public ISwitchView stateListener;
        /**
         * Title of the row last bound; onCheckedChanged uses it to tell which switch changed.
         */
        private String title;

        public DevicesHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(View itemView, String data, int position) {
            // Resets every optional view first, because a recycled holder may still show the
            // switch or tips from another row, and may still have itself as switch listener.
            switchWidget.setOnCheckedChangeListener(null);
            textStatus.setVisibility(View.GONE);
            textTips.setVisibility(View.GONE);
            switchWidget.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);

            noDisturbing = SpUtil.get("no_disturbing", false);

            // setOnClickListener makes the row clickable again, which undoes a setClickable(false)
            // left over from an earlier switch row; the switch branches below must call
            // setClickable(false) after this line.
            itemView.setOnClickListener(this);
            title = data;
            if (!data.isEmpty()) {
                textTitle.setText(data);

                // Rows are told apart by comparing the title with the localized strings the view
                // binder loaded, so titles must match those strings exactly.
                if (data.equals(heartRateRemind)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    // setChecked runs before the listener is attached, so a state change here does
                    // not trigger onCheckedChanged.
                    switchWidget.setChecked(SpUtil.get("heart_rate_remind", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    itemView.setClickable(false);
                } else if (data.equals(highestHeartRate)) {
                    textTips.setVisibility(View.VISIBLE);
                    textTips.setText(R.string.highest_heart_rate_tips);
                    textStatus.setVisibility(View.VISIBLE);
                    // Shows the saved highest rate, or 120 when none is saved.
                    textStatus.setText(SpUtil.get("heart_rate_remind_value", 120) + "");
                } else if (data.equals(timeMeasure)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    // As with the reminder switch, the saved state is applied before the listener
                    // is attached again.
                    switchWidget.setChecked(SpUtil.get("time_measure", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    textTips.setText(R.string.time_measure_tips);
                    itemView.setClickable(false);
                } else if (data.contains(hour)) {
                    int period = SpUtil.get("time_span", 6);
                    textTitle.setText(period + hour);
                }
            }
            //当心率提醒与定时测量开关关闭时禁止点击
                if ((!SpUtil.get("heart_rate_remind", false) && data.equals(highestHeartRate))
                        || (!SpUtil.get("time_measure", false) && data.contains(hour))) {
                    // Reached when the reminder switch is off for the highest-rate row, or the
                    // measurement switch is off for the hour row. Setting every state in both
                    // branches keeps a recycled row from carrying over a dimmed, disabled look.
                    itemView.setEnabled(false);
                    switchWidget.setEnabled(false);
                    textTitle.setAlpha(0.4f);
                    textTips.setAlpha(0.4f);
                    textStatus.setAlpha(0.4f);
                }
                else {
                    itemView.setEnabled(true);
                    switchWidget.setEnabled(true);
                    textTitle.setAlpha(1f);
                    textTips.setAlpha(1f);
                    textStatus.setAlpha(1f);
            }
        }

        public void setStateListener(ISwitchView stateListener) {
            this.stateListener = stateListener;
        }

        public void setClickListener(IItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // With no stateListener, a toggle changes only the switch itself, and nothing is saved
            // or sent.
            if (stateListener != null) {
                if (title.equals(heartRateRemind)) {
                    // The flag is saved at once, but the refresh and the band command run 100 ms
                    // later on the main handler, after this callback has returned.
                    SpUtil.put("heart_rate_remind", isChecked);
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rebinds adapter position 2 so its enabled state is recomputed from
                            // the flag just saved.
                            notifyItemChanged(2);
                            // While BandService.syncing is set, the command is skipped and only
                            // the saved flag changes.
                            if (!BandService.syncing)
                                BandManager.setHeartRateRemind(isChecked, SpUtil.get("heart_rate_remind_value", 120));
                        }
                    }, 100);
                } else if (title.equals(timeMeasure)) {
                    SpUtil.put("time_measure", isChecked);
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same pattern for position 5 and the measurement setting, sent with
                            // the saved span, which defaults to 6.
                            notifyItemChanged(5);
                            if (!BandService.syncing)
                                BandManager.getDeviceManager().startMeasure(isChecked, SpUtil.get("time_span", 6));
                        }
                    }, 100);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION while the row's position is
                // pending, and that value is passed on unchanged.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
