/*
 * Feeds a RecyclerView on the heart-rate monitor settings screen from an array of titles.
 * getItemViewType turns each position into a layout id, which also serves as the view type:
 * footer, header, setting row or section title. onCreateViewHolder inflates that layout and picks
 * the matching holder, and onBindViewHolder hands each holder its title. Setting rows read their
 * switch states from SpUtil, and when a switch is toggled they store the change and push it to the
 * band through BandManager after a short delay. The footer's button disconnects the band.
 */
package com.beltedex.cocoband.view.device;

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
     * One title per row. A first entry of "head" makes row 0 the header. An empty title or the
     * localized "other" string makes a section-title row.
     */
    private String[] items;
    /**
     * These four layout ids are distinct, and both getItemViewType and onCreateViewHolder compare
     * against them.
     */
    private int settingsItemType = R.layout.settings_item;
    private int titleItemType = R.layout.weight_diary_time_item;
    private int footerItemType = R.layout.list_footer_view;
    private int headItemType = R.layout.head_item;
    public IItemClickListener itemClickListener;
    public boolean showHeader = false;
    public boolean showDivider = false;
    /**
     * When true, one extra row past the end of items becomes the footer.
     */
    public boolean hasFooter = false;
    public ISwitchView switchListener;

    public HeartRateMonitorAdapter(String[] items) {
        this.items = items;
    }

    /**
     * Only DevicesHolders created after this call receive the listener, because it is handed over
     * in onCreateViewHolder and not in bind.
     */
    public void setSwitchListener(ISwitchView switchListener) {
        this.switchListener = switchListener;
    }

    public void setItemClickListener(IItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // For example, 7 titles with a footer give 8 rows. Without a footer they give 7.
        return hasFooter ? items.length + 1 : items.length;
    }

    // The layout resource id doubles as the view type.
    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so the footer position, which equals items.length, never
        // indexes items. With 7 titles and a footer, position 7 gives 7 + 1 == 8 and returns the
        // footer type.
        if (hasFooter && position + 1 == getItemCount()) {
            return footerItemType;
        } else if (position == 0 && items[0].equals("head")) {
            return headItemType;
        } else if (!items[position].equals(App.getContext().getString(R.string.other)) && !items[position].isEmpty()) {
            return settingsItemType;
        }
        // Empty titles and the "other" title fall through to the section-title layout, so
        // DevicesHolder only ever receives non-empty titles.
        return titleItemType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateViewHolder extends BaseViewHolder, so this cast holds for all
        // view types.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // The footer position lies past the array and gets a null title. FloorHolder.bind ignores
        // its item.
        String title = position < items.length ? items[position] : null;
        baseViewHolder.bind(holder.itemView, title, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Because the view type is itself a layout id, it is inflated directly.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        BaseViewHolder baseViewHolder;
        if (viewType == footerItemType) {
            baseViewHolder = new FloorHolder(itemView);
        } else if (viewType == titleItemType) {
            baseViewHolder = new TitleHolder(itemView);
        } else if (viewType == headItemType) {
            baseViewHolder = new HeadHolder(itemView);
        } else {
            // Any remaining type, which is settings_item, becomes a DevicesHolder.
            DevicesHolder holder = new DevicesHolder(itemView);
            baseViewHolder = holder;
            // The listeners are copied at creation time. Setting them on the adapter later does
            // not update holders that already exist.
            if (itemClickListener != null) {
                holder.setItemClickListener(itemClickListener);
            }
            if (switchListener != null) {
                holder.setSwitchListener(switchListener);
            }
        }
        return baseViewHolder;
    }


    /**
     * Footer row. It hides the bound progress bar and state text and adds an unbind button built
     * in code. All of its content is fixed in the constructor.
     */
    class FloorHolder extends BaseViewHolder<Object> {
        @Bind(R.id.tv_state)
        public TextView tvState;
        @Bind(R.id.progressbar)
        public ProgressBar progressBar;
        @Bind(R.id.linear_layout)
        LinearLayout linearLayout;

        public FloorHolder(View view) {
            super(view);
            progressBar.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            Button button = new Button(App.getContext());
            button.setText(R.string.unbind_band);
            button.setTextColor(Color.BLACK);
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_bg));
            // setWidth takes pixels, so the button's size does not scale with screen density.
            button.setWidth(600);

            // setElevation exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setElevation(20F);
            }
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_white_bg));
            linearLayout.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            linearLayout.addView(button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disconnects the band, clears the stored last-connected address, and posts
                    // HandleEvent(0) on the default EventBus for its subscribers.
                    BandSdk.getInstance(App.getInstance()).disconnect();
                    PrefsUtil.put("last_connect_device_address", "");
                    EventBus.getDefault().post(new HandleEvent(0));

                }
            });
        }

        @Override
        public void bind(View itemView, Object item, int position) {
        }

    }

    /**
     * Header row. The constructor adds an icon and the do-not-disturb tip text to headItem once,
     * so bind has nothing to refresh.
     */
    class HeadHolder extends BaseViewHolder<Object> {
        @Bind(R.id.head_item)
        public LinearLayout headItem;

        public HeadHolder(View view) {
            super(view);
            ImageView imageView = new ImageView(App.getContext());
            imageView.setImageResource(R.drawable.ibd_dnd_icon);
            // The same wrap-content params object is reused for both added children.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setPadding(20, 30, 0, 20);
            headItem.addView(imageView, params);
            TextView textView = new TextView(App.getContext());
            textView.setText(App.getContext().getResources().getString(R.string.no_disturbing_tips));
            textView.setPadding(20, 20, 20, 20);
            headItem.addView(textView, params);
            headItem.setBackground(App.getContext().getResources().getDrawable(R.drawable.purple_gradient_bg));
        }

        @Override
        public void bind(View itemView, Object item, int position) {
        }
    }

    /**
     * Section-title row. It shows the title on a gray background in the weight-diary layout.
     */
    class TitleHolder extends BaseViewHolder<String> {
        @Bind(R.id.weight_week)
        TextView weightWeek;
        @Bind(R.id.weight_aver_date)
        TextView weightAverDate;

        public TitleHolder(View view) {
            super(view);
        }

        @Override
        public void bind(View itemView, String item, int position) {
            itemView.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            weightWeek.setText(item);
            // INVISIBLE hides the date text but keeps its space in the layout.
            weightAverDate.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Setting row. Depending on which localized title it receives, it shows either a switch or a
     * value with an arrow. It also forwards row clicks to the item-click listener.
     */
    class DevicesHolder extends BaseViewHolder<String> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        @Bind(R.id.text_title)
        TextView textTitle;
        @Bind(R.id.text_tips)
        TextView textTips;
        @Bind(R.id.text_status)
        TextView textStatus;
        @Bind(R.id.image)
        FrameLayout image;
        @Bind(R.id.view_divider)
        View viewDivider;
        @Bind(R.id.switch_widget)
        Switch switchWidget;
        @Bind(R.id.arrow_icon)
        ImageView arrowIcon;
        @BindString(R.string.heart_rate_remind)
        String heartRateRemind;
        @BindString(R.string.highest_heart_rate)
        String highestHeartRate;
        @BindString(R.string.time_measure)
        String timeMeasure;
        @BindString(R.string.hour)
        String hour;
        public IItemClickListener itemClickListener;
        public ISwitchView switchListener;
        /**
         * The title from the latest bind. onCheckedChanged uses it to decide which preference a
         * toggle belongs to.
         */
        private String title;
        private boolean noDisturbingEnabled = true;

        public DevicesHolder(View view) {
            super(view);
        }

        @Override
        public void bind(View itemView, String item, int position) {
            // Holders are recycled, so every bind first resets to a plain arrow row with no switch
            // listener before a matching branch changes it.
            switchWidget.setOnCheckedChangeListener(null);
            textStatus.setVisibility(View.GONE);
            textTips.setVisibility(View.GONE);
            switchWidget.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);
            noDisturbingEnabled = SpUtil.get("no_disturbing", false);
            // Android's setOnClickListener also makes the view clickable again. That is why the
            // switch rows below must turn clickability off after this call.
            itemView.setOnClickListener(this);
            title = item;

            if (!item.isEmpty()) {
                textTitle.setText(item);
                // The title is compared with the localized strings the binder loaded, so the
                // entries in the title array must match those resources exactly.
                if (item.equals(heartRateRemind)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    // The listener is set after setChecked, so restoring the stored state does not
                    // run onCheckedChanged.
                    switchWidget.setChecked(SpUtil.get("heart_rate_remind", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    // Only the switch reacts to touch on this row, so the row does not report an
                    // item click.
                    itemView.setClickable(false);
                } else if (item.equals(highestHeartRate)) {
                    textTips.setVisibility(View.VISIBLE);
                    textTips.setText(R.string.highest_heart_rate_tips);
                    textStatus.setVisibility(View.VISIBLE);
                    // Shows the stored threshold, or 120 when none is saved. Appending an empty
                    // string turns the int into text.
                    textStatus.setText(SpUtil.get("heart_rate_remind_value", 120) + "");
                } else if (item.equals(timeMeasure)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("time_measure", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    textTips.setText(R.string.time_measure_tips);
                    itemView.setClickable(false);

                } else if (item.contains(hour)) {
                    // The hour row's title is rebuilt from the stored span. With time_span 12 it
                    // reads "12" followed by the hour string, and with nothing stored it reads "6"
                    // plus the hour string.
                    int timeSpan = SpUtil.get("time_span", 6);
                    textTitle.setText(timeSpan + hour);
                }
            }
            // Items depending on a switched-off option are shown disabled.
            if ((!SpUtil.get("heart_rate_remind", false) && item.equals(highestHeartRate)) ||
                    (!SpUtil.get("time_measure", false) && item.contains(hour))) {
                // For example, with heart_rate_remind off, the highest-heart-rate row is disabled
                // and its texts are dimmed to 40 percent.
                itemView.setEnabled(false);
                switchWidget.setEnabled(false);
                textTitle.setAlpha(0.4f);
                textTips.setAlpha(0.4f);
                textStatus.setAlpha(0.4f);
            } else {
                // Recycled rows must be re-enabled at full opacity here, or a row that was dimmed
                // earlier would stay dimmed.
                itemView.setEnabled(true);
                switchWidget.setEnabled(true);
                textTitle.setAlpha(1.0f);
                textTips.setAlpha(1.0f);
                textStatus.setAlpha(1.0f);
            }
        }

        public void setSwitchListener(ISwitchView switchListener) {
            this.switchListener = switchListener;
        }

        public void setItemClickListener(IItemClickListener clickListener) {
            this.itemClickListener = clickListener;
        }

        /**
         * The preference is saved at once. After 100 ms on the main handler, a fixed adapter row
         * is rebound so its enabled state follows the new switch value, and the band is updated
         * unless BandService.syncing is set. Positions 2 and 5 are hard-coded, so reordering the
         * title array changes which rows get refreshed.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // Nothing is stored or sent unless a switch listener was supplied. The title comes
            // from the last bind.
            if (switchListener != null) {
                if (title.equals(heartRateRemind)) {
                    SpUtil.put("heart_rate_remind", isChecked);
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(2);
                            if (!BandService.syncing) {
                                // Sends the new on/off state together with the stored threshold,
                                // which defaults to 120.
                                BandManager.setHeartRateRemind(isChecked, SpUtil.get("heart_rate_remind_value", 120));
                            }
                        }
                    }, 100);

                } else if (title.equals(timeMeasure)) {
                    SpUtil.put("time_measure", isChecked);
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(5);
                            if (!BandService.syncing) {
                                // Starts or stops measuring using the stored span in hours, which
                                // defaults to 6.
                                BandManager.getDeviceManager().startMeasure(isChecked, SpUtil.get("time_span", 6));
                            }
                        }
                    }, 100);
                }
            }
        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current position. The listener receives the
                // row view itself and reads the title from it.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
