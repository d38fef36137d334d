/*
 * Drives a RecyclerView settings list for do-not-disturb mode from an array of row labels, giving
 * each position one of four row kinds: an optional banner at index 0, grey section headers,
 * setting rows, and an optional footer with an unbind button after the last label. Each view type
 * int is also the layout resource inflated for that kind. Setting rows read and write SpUtil
 * preferences. bind shows a switch, a stored time or a chevron, and greys out rows that the
 * current master and timed switches make inapplicable. A switch change saves its preference,
 * refreshes dependent rows by fixed position, pushes the full setting to the band through
 * BandManager and then reports to checkListener.
 */
package com.beltedex.cocoband.view.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.BandSdk;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class NoDisturbingAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {
    /**
     * Each type is a layout resource id, since onCreateViewHolder inflates the value itself. They
     * must be distinct, or the if-chain there takes the first match (floor, then title, then
     * head).
     */
    private int
            headViewType,
            titleViewType,
            devicesViewType,
            floorViewType;

    /**
     * Row labels in display order. Index 0 may be the literal "head" to request the banner. An
     * empty string or the R.string.other text makes a header row, and any other label is a setting
     * row matched against DevicesHolder's bound strings.
     */
    private String[] titles = null;
    /**
     * When true, one footer row is appended after the labels; both the item count and the type of
     * the last position depend on it.
     */
    public boolean showFloor;
    /**
     * Both listeners are passed to each DevicesHolder only when it is created, so they must be set
     * before the list first lays out its rows.
     */
    public ISwitchView checkListener;
    public IItemClickListener clickListener;

    public NoDisturbingAdapter(String[] titles, int titleViewType, int devicesViewType, int floorViewType, int headViewType) {
        this.titles = titles;
        this.headViewType = headViewType;
        this.titleViewType = titleViewType;
        this.floorViewType = floorViewType;
        this.devicesViewType = devicesViewType;
    }

    @Override
    public int getItemCount() {
        // For example, 9 labels give 9 rows, or 10 when the footer is shown.
        return showFloor ? titles.length + 1 : titles.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first so the extra last position never indexes titles. With 9
        // labels and the footer shown, position 9 returns floorViewType before titles[9] could be
        // read out of range.
        if (showFloor && position + 1 == getItemCount()) {
            return floorViewType;
        } else if (position == 0 && titles[0].equals("head")) {
            return headViewType;
        } else if (titles[position].equals(App.getContext().getString(R.string.other)) || titles[position].isEmpty()) {
            // The R.string.other text is looked up on each call, so the comparison uses the
            // current locale's resources.
            return titleViewType;
        } else {
            return devicesViewType;
        }
    }

    /**
     * Positions past the labels, which only the footer has, receive null data; the footer's bind
     * ignores it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(holder.itemView, position < titles.length ? titles[position] : null, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // The view type is inflated directly as a layout resource id, without attaching to the
        // parent, as RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        if (viewType == floorViewType) {
            holder = new FloorHolder(view);
        } else if (viewType == titleViewType) {
            holder = new TitleHolder(view);
        } else if (viewType == headViewType) {
            holder = new HeadHolder(view);
        } else {
            // Only setting rows get the listeners, and they are copied now. Assigning
            // clickListener or checkListener later does not reach holders that already exist.
            holder = new DevicesHolder(view);
            ((DevicesHolder) holder).setClickListener(this.clickListener);
            ((DevicesHolder) holder).setCheckListener(this.checkListener);
        }
        return holder;
    }

    /**
     * One setting row: a label with a chevron, an on/off switch or a stored time. The widgets and
     * the preference key are chosen by comparing the label with the bound strings below.
     */
    class DevicesHolder extends BaseViewHolder<String> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        public IItemClickListener clickListener;
        public ISwitchView checkListener;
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
        /**
         * Localized texts compared with each label in bind and onCheckedChanged to choose the
         * row's behaviour.
         */
        @BindString(R.string.no_disturbing)
        String noDisturbing;
        @BindString(R.string.time_open)
        String timeOpen;
        @BindString(R.string.start_time)
        String startTime;
        @BindString(R.string.end_time)
        String endTime;
        @BindString(R.string.message_no_disturbing)
        String messageNoDisturbing;
        @BindString(R.string.vibration_no_disturbing)
        String vibrationNoDisturbing;
        @BindString(R.string.screen_no_disturbing)
        String screenNoDisturbing;

        /**
         * Label from the latest bind; onCheckedChanged reads it to pick which preference to save
         * and which rows to refresh.
         */
        private String title;

        private boolean noDisturbingOn = true;

        public DevicesHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(View view, String title, int position) {
            // Holders are recycled, so every bind first resets to the arrow-only state, with no
            // switch listener, before the matching branch shows its own widgets.
            switchWidget.setOnCheckedChangeListener(null);
            textStatus.setVisibility(View.GONE);
            textTips.setVisibility(View.GONE);
            switchWidget.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);
            noDisturbingOn = SpUtil.get("no_disturbing", false);

            // setOnClickListener also makes the view clickable again, undoing a
            // setClickable(false) left on this recycled view by an earlier switch row.
            view.setOnClickListener(this);
            this.title = title;
            if (!title.isEmpty()) {
                textTitle.setText(title);
                // The master switch row shows its stored state and no chevron, and row clicks are
                // turned off so only the switch reacts.
                if (title.equals(noDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    // The listener is attached after setChecked, so restoring a saved state that
                    // differs from the recycled switch does not run onCheckedChanged.
                    switchWidget.setChecked(SpUtil.get("no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setClickable(false);
                } else if (title.equals(timeOpen)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("time_open", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setClickable(false);
                } else if (title.equals(startTime)) {
                    // DecimalFormat("00") pads to two digits, so 22 and 0 show as 22:00, and 7 and
                    // 5 as 07:05. The defaults give 22:00.
                    DecimalFormat df2 = new DecimalFormat("00");
                    textStatus.setVisibility(View.VISIBLE);
                    int startHour = SpUtil.get("no_disturbing_start_hour", 22);
                    int startMinute = SpUtil.get("no_disturbing_start_minute", 0);

                    textStatus.setText(df2.format(startHour) + ":" + df2.format(startMinute));
                } else if (title.equals(endTime)) {
                    DecimalFormat df2 = new DecimalFormat("00");
                    textStatus.setVisibility(View.VISIBLE);
                    // The start time is read here as well so the end can be marked as falling on
                    // the next day.
                    int startHour = SpUtil.get("no_disturbing_start_hour", 22);
                    int startMinute = SpUtil.get("no_disturbing_start_minute", 0);
                    int endHour = SpUtil.get("no_disturbing_end_hour", 8);
                    int endMinute = SpUtil.get("no_disturbing_end_minute", 0);

                    Log.d("onBindViewHolder", "endHour: " + endHour + " endMinute: " + endMinute);

                    // Start 22:00 and end 08:00: 8 < 22, so the R.string.tomorrow text is prefixed
                    // to 08:00. Start 22:00 and end 23:30 shows 23:30 plainly. Equal times get no
                    // prefix because 0 < 0 is false.
                    if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                        textStatus.setText(App.getContext().getString(R.string.tomorrow) + df2.format(endHour) + ":" + df2.format(endMinute));
                    } else {
                        textStatus.setText(df2.format(endHour) + ":" + df2.format(endMinute));
                    }

                } else if (title.equals(messageNoDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("message_no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setEnabled(false);
                    view.setClickable(false);
                } else if (title.equals(vibrationNoDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("vibration_no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setEnabled(false);
                    view.setClickable(false);
                } else if (title.equals(screenNoDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("screen_no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setEnabled(false);
                    view.setClickable(false);
                }
            }

            // && binds tighter than ||. A row is greyed when the master switch is on and the row
            // is not the master row, or when the timed switch is off and the row is the start or
            // end time. With no_disturbing true, every row except the master is disabled at 40%
            // opacity. With it false and time_open false, only the two time rows are.
            if (SpUtil.get("no_disturbing", false) && !title.equals(noDisturbing) ||
                    (!SpUtil.get("time_open", false) && (title.equals(startTime) || title.equals(endTime)))) {
                view.setEnabled(false);
                switchWidget.setEnabled(false);
                textTitle.setAlpha(0.4f);
                textTips.setAlpha(0.4f);
                textStatus.setAlpha(0.4f);
            } else {
                // The full-opacity, enabled branch is needed because a recycled holder may still
                // carry the greyed state from a row bound earlier.
                view.setEnabled(true);
                switchWidget.setEnabled(true);
                textTitle.setAlpha(1f);
                textTips.setAlpha(1f);
                textStatus.setAlpha(1f);

            }
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        public void setCheckListener(ISwitchView checkListener) {
            this.checkListener = checkListener;
        }

        public void setClickListener(IItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Does nothing unless checkListener is set. Otherwise it saves the switch to the
         * preference named after its row, schedules a refresh of dependent rows, sends the
         * settings to the band, and finally notifies checkListener.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (checkListener != null) {
                if (title.equals(noDisturbing)) {
                    SpUtil.put("no_disturbing", isChecked);
                    // The refresh is posted 100 ms later on the main handler instead of running
                    // inside this switch callback. Positions 3 to 8 are taken as the rows the
                    // master switch greys, so they depend on the label order the caller supplies.
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(3);
                            notifyItemChanged(4);
                            notifyItemChanged(5);
                            notifyItemChanged(6);
                            notifyItemChanged(7);
                            notifyItemChanged(8);

                        }
                    }, 100);

                } else if (title.equals(timeOpen)) {
                    SpUtil.put("time_open", isChecked);
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Positions 4 and 5 are taken as the start and end time rows, which
                            // bind greys while time_open is off.
                            notifyItemChanged(4);
                            notifyItemChanged(5);
                        }
                    }, 100);
                } else if (title.equals(messageNoDisturbing)) {
                    SpUtil.put("message_no_disturbing", isChecked);
                } else if (title.equals(vibrationNoDisturbing)) {
                    SpUtil.put("vibration_no_disturbing", isChecked);
                } else if (title.equals(screenNoDisturbing)) {
                    SpUtil.put("screen_no_disturbing", isChecked);
                }
                //发送勿扰模式开关状态
                if (title.equals(noDisturbing) && isChecked) {
                    // While BandService.syncing is set, only a toast is shown and the method
                    // returns. The band is not updated and checkListener is not called, but the
                    // preference written above has already changed.
                    if (BandService.syncing) {
                        ToastUtil.showToast(R.string.syncing);
                        return;
                    } else {
                        // Compared with the call below, this sends true in the message, vibration
                        // and screen positions, false in the time_open position, and a 0:00 to
                        // 23:59 window, ignoring the stored values.
                        BandManager.getDeviceManager().setNoDisturbing(true, true, true, false, 0, 0, 23, 59);
                    }
                } else {
                    if (BandService.syncing) {
                        ToastUtil.showToast(R.string.syncing);
                        return;
                    } else {
                        // Any other change, including turning the master switch off, sends the
                        // three stored flags, the timed flag and the stored window, with the same
                        // defaults bind shows (22:00 to 08:00).
                        BandManager.getDeviceManager()
                                .setNoDisturbing(SpUtil.get("message_no_disturbing", false),
                                        SpUtil.get("vibration_no_disturbing", false),
                                        SpUtil.get("screen_no_disturbing", false),
                                        SpUtil.get("time_open", false),
                                        SpUtil.get("no_disturbing_start_hour", 22),
                                        SpUtil.get("no_disturbing_start_minute", 0),
                                        SpUtil.get("no_disturbing_end_hour", 8),
                                        SpUtil.get("no_disturbing_end_minute", 0));
                    }
                }

                // Reported last, after the preference and the band have been updated.
                checkListener.onSwitchChanged(compoundButton, getAdapterPosition(), isChecked, title);
            }
        }


    }

    /**
     * Footer row whose only content is a button, built in code, that unbinds the band.
     */
    class FloorHolder extends BaseViewHolder<Object> {
        @Bind(R.id.progressbar)
        public ProgressBar progressBar;

        @Bind(R.id.tv_state)
        public TextView tvState;

        @Bind(R.id.linear_layout)
        LinearLayout linearLayout;


        /**
         * The button is built once in the constructor instead of in bind, so a recycled footer
         * never gains a second one. The layout's progressBar and tvState are hidden.
         */
        public FloorHolder(View itemView) {
            super(itemView);
            progressBar.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            Button button = new Button(App.getContext());
            button.setText(R.string.unbind_band);
            button.setTextColor(Color.BLACK);
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_bg));
           // setWidth takes pixels, so the button's size varies with screen density.
           button.setWidth(600);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setElevation(20.0f);
            }
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_white_bg));
            linearLayout.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping disconnects through BandSdk, clears the last_connect_device_address
                    // preference and posts a HandleEvent(0) on the default EventBus for
                    // subscribers to react.
                    BandSdk.getInstance(App.getInstance()).disconnect();
                    PrefsUtil.put("last_connect_device_address", "");
                    EventBus.getDefault().post(new HandleEvent(0));
                }
            });
        }

        /**
         * The footer's content is fixed, so nothing is bound per position.
         */
        @Override
        public void bind(View view, Object data, int position) {
        }

    }

    /**
     * Banner row shown when the first label is "head".
     */
    class HeadHolder extends BaseViewHolder<Object> {
        @Bind(R.id.head_item)
        public LinearLayout headItem;

        /**
         * Adds the do-not-disturb icon and the no_disturbing_tips text to headItem once per
         * holder. Both share one wrap-content LayoutParams, and the padding values are in pixels.
         */
        public HeadHolder(View itemView) {
            super(itemView);
            ImageView image = new ImageView(App.getContext());
            image.setImageResource(R.drawable.ibd_dnd_icon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            image.setPadding(20, 30, 0, 20);
            headItem.addView(image, layoutParams);
            TextView tv = new TextView(App.getContext());
            tv.setText(App.getContext().getResources().getString(R.string.no_disturbing_tips));
            tv.setPadding(20, 20, 20, 20);
            headItem.addView(tv, layoutParams);
            headItem.setBackground(App.getContext().getResources().getDrawable(R.drawable.purple_gradient_bg));

        }

        /**
         * The banner's content is fixed, so bind ignores its data.
         */
        @Override
        public void bind(View view, Object data, int position) {
        }

    }

    /**
     * Section header row for an empty label or the R.string.other text.
     */
    class TitleHolder extends BaseViewHolder<String> {
        @Bind(R.id.weight_week)
        TextView weightWeek;
        @Bind(R.id.weight_aver_date)
        TextView weightAverDate;

        public TitleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the label, which may be empty, in weightWeek on a grey background. INVISIBLE hides
         * weightAverDate but keeps its space in the layout.
         */
        @Override
        public void bind(View view, String data, int position) {
            view.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            weightWeek.setText(data);
            weightAverDate.setVisibility(View.INVISIBLE);
        }

    }

}
