/*
 * Drives a RecyclerView settings list for the do-not-disturb feature from an array of row labels.
 * getItemViewType maps each position to a layout resource, and onCreateViewHolder inflates that
 * layout and picks one of four holder kinds: header, section title, footer with a disconnect
 * button, or setting row. A setting row matches its label against bound strings to show either a
 * switch or a zero-padded time. It reads its state from SpUtil preferences. When a switch changes,
 * it writes the preference, pushes the full do-not-disturb configuration to the band through
 * BandManager and rebinds dependent rows after a short delay.
 */
package com.beltedex.cocoband.view.device;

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

public  class   NoDisturbingAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {
    /**
     * One label per row, in display order. "head" at index 0 makes a header row, and an empty
     * label or the "other" string makes a title row. Entries must be non-null because
     * getItemViewType and the holders call equals and isEmpty on them.
     */
    private String[]  items;
    public IItemClickListener  clickListener;
    public ISwitchView  checkChangeListener;
    /**
     * The view type of each row is the layout resource id itself, so onCreateViewHolder can
     * inflate viewType directly and compare it with these fields.
     */
    private    int     itemLayout =  R.layout.settings_item;
    private    int     titleLayout = R.layout.weight_diary_time_item;
    private    int     footerLayout = R.layout.list_footer_view;
    private    int     headLayout  = R.layout.head_item;

    public     boolean selectAll = false;

    public  boolean   editMode = false;
    /**
     * When true, one extra footer row follows the last label.
     */
    public  boolean   hasFooter  = false;

    public NoDisturbingAdapter(String[] items) {
        this.items = items;
    }

    public void setCheckChangeListener(ISwitchView checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setClickListener(IItemClickListener  clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        // For example, 9 labels with a footer give 10 rows; the tenth row (position 9) has no
        // label.
        return   hasFooter ? items.length + 1 : items.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order: footer first, then header (only at position 0), then title,
        // else setting row. With a footer, the last position equals items.length, so it must be
        // caught before items[position] is read.
        return  (hasFooter && (position + 1 == getItemCount())) ?  footerLayout :  (position == 0 && items[0].equals("head")) ?  headLayout : ( (items[position].equals(App.getContext().getString(R.string.other)) || items[position].isEmpty()) ? titleLayout : itemLayout);

    }

    /**
     * The footer position gets a null label, which FloorHolder ignores. The cast holds because
     * onCreateViewHolder only returns BaseViewHolder subclasses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder)holder).bind(holder.itemView, position < items.length ? items[position] : null, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == footerLayout) {
            holder = new FloorHolder(view);
        } else if (viewType == titleLayout) {
            holder = new TitleHolder(view);
        } else if (viewType == headLayout) {
            holder = new HeadHolder(view);
        } else {
            // Listeners are handed over only when a holder is created, so a listener set on the
            // adapter afterwards reaches new holders only.
            holder =  new DevicesHolder(view);
            if (clickListener != null) {
                ((DevicesHolder)holder).setClickListener(clickListener);
            }
            if (checkChangeListener != null) {
                ((DevicesHolder)holder).setCheckChangeListener(checkChangeListener);
            }
        }
        return holder;
    }


    /**
     * Footer row whose button disconnects the band. The button is built in the constructor and
     * bind is empty, so each holder gets exactly one button however often it is recycled.
     */
    class   FloorHolder extends BaseViewHolder<Object> {

        @Bind(R.id.progressbar)
        public ProgressBar  progressBar;
        @Bind(R.id.tv_state)
        public TextView  tvState;
        @Bind(R.id.linear_layout)
        LinearLayout linearLayout;

        public FloorHolder(View itemView) {
            super(itemView);
            // Progress bar and state text are hidden; the row only shows the added button.
            progressBar.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
            Button    button = new Button(App.getContext());
            button.setText(R.string.unbind_band);
            button.setTextColor(Color.BLACK);
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_bg));
            // setWidth takes pixels, so the button is 600 px wide regardless of screen density.
            button.setWidth(600);
            // setElevation exists only from API 21, so older devices get no shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setElevation(20);
            }
            button.setBackground(App.getContext().getResources().getDrawable(R.drawable.btn_white_bg));
            linearLayout.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disconnects first, then clears the stored last-connected address, then posts
                    // HandleEvent(0) so subscribers can react to the unbinding.
                    BandSdk.getInstance(App.getInstance()).disconnect();
                    PrefsUtil.put("last_connect_device_address", "");
                    EventBus.getDefault().post(new HandleEvent(0));
                }
            });
        }

        @Override
        public void bind(View view, Object item, int position) {

        }
    }

    /**
     * Header row; its icon and tips text are added once in the constructor, and bind does nothing.
     */
    class   HeadHolder extends BaseViewHolder<Object> {

        @Bind(R.id.head_item)
        public LinearLayout headItem;

        public HeadHolder(View itemView) {
            super(itemView);
            ImageView    imageView = new ImageView(App.getContext());
            imageView.setImageResource(R.drawable.ibd_dnd_icon);
            // The same wrap-content params object is used for both the icon and the text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setPadding(20, 30, 0, 20);
            headItem.addView(imageView, layoutParams);
            TextView   textView = new TextView(App.getContext());
            textView.setText(App.getContext().getResources().getString(R.string.no_disturbing_tips));
            textView.setPadding(20, 20, 20, 20);
            headItem.addView(textView, layoutParams);
            headItem.setBackground(App.getContext().getResources().getDrawable(R.drawable.purple_gradient_bg));
        }

        @Override
        public void bind(View view, Object item, int position) {

        }
    }


    /**
     * Section title row, used for the "other" label and for empty labels.
     */
    class   TitleHolder extends BaseViewHolder<String> {

        @Bind(R.id.weight_week)
        TextView weightWeek;
        @Bind(R.id.weight_aver_date)
        TextView weightAverDate;

        public TitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(View view, String item, int position) {
            // The gray background is set on every bind.
            view.setBackgroundColor(App.getContext().getResources().getColor(R.color.md_divider_gray));
            weightWeek.setText(item);
            // INVISIBLE rather than GONE keeps the second text's space, so the title stays where
            // the layout places it.
            weightAverDate.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Setting row. bind decides from the label whether it shows a switch, a time value or just an
     * arrow, and it greys the row out according to the saved switch states. Switch changes are
     * saved and sent to the band.
     */
    class   DevicesHolder extends BaseViewHolder<String> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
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
         * The label strings that bind and onCheckedChanged compare the row label against. A label
         * matching none of them is shown as a plain arrow row.
         */
        @BindString(R.string.no_disturbing)
        String   noDisturbing;
        @BindString(R.string.time_open)
        String   timeOpen;
        @BindString(R.string.start_time)
        String   startTime;
        @BindString(R.string.end_time)
        String  endTime;
        @BindString(R.string.message_no_disturbing)
        String  messageNoDisturbing;
        @BindString(R.string.vibration_no_disturbing)
        String   vibrationNoDisturbing;
        @BindString(R.string.screen_no_disturbing)
        String   screenNoDisturbing;

        /**
         * Label of the currently bound row; onCheckedChanged uses it to choose which preference to
         * write.
         */
        private  String   title;
        public   IItemClickListener  clickListener;
        public  ISwitchView  checkChangeListener;

        private   boolean noDisturbingEnabled = true;

        public DevicesHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(View view, String source, int position) {
            // Holders are recycled across row kinds, so every bind first resets the shared widgets
            // to the plain arrow-row state, with no switch listener.
            switchWidget.setOnCheckedChangeListener(null);
            textStatus.setVisibility(View.GONE);
            textTips.setVisibility(View.GONE);
            switchWidget.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);
            noDisturbingEnabled = SpUtil.get("no_disturbing", false);
            // setOnClickListener makes the view clickable again on every bind. The
            // setClickable(false) calls below must come after it to stick for switch rows.
            view.setOnClickListener(this);
            title = source;
            // An empty label skips all kind-specific setup; only the reset above and the enabling
            // rule below apply.
            if (!source.isEmpty() )  {
                textTitle.setText(source);
                // The first matching label wins. Each switch kind reads its own preference key
                // with a default of false.
                if (source.equals(noDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    // The listener is attached after setChecked, so restoring the stored value on a
                    // recycled switch does not fire onCheckedChanged.
                    switchWidget.setChecked(SpUtil.get("no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setClickable(false);
                } else if (source.equals(timeOpen)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("time_open", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setClickable(false);
                } else if (source.equals(startTime)) {
                    // The "00" pattern zero-pads: hour 22 and minute 0 give "22:00", and hour 7
                    // and minute 5 give "07:05". Without stored values, the start shows 22:00.
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    textStatus.setVisibility(View.VISIBLE);
                    int  startHour = SpUtil.get("no_disturbing_start_hour", 22);
                    int  startMinute = SpUtil.get("no_disturbing_start_minute", 0);
                    textStatus.setText(decimalFormat.format(startHour) + ":" + decimalFormat.format(startMinute));

                } else if (source.equals(endTime)) {
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    textStatus.setVisibility(View.VISIBLE);
                    // The start time is read again here only to decide whether the end falls on
                    // the next day.
                    int  startHour = SpUtil.get("no_disturbing_start_hour", 22);
                    int  startMinute = SpUtil.get("no_disturbing_start_minute", 0);
                    int    endHour = SpUtil.get("no_disturbing_end_hour", 8);
                    int    endMinute = SpUtil.get("no_disturbing_end_minute", 0);
                    Log.d("onBindViewHolder", "endHour: " + endHour + " endMinute: " + endMinute);
                    // An end earlier than the start means the window crosses midnight. With start
                    // 22:00 and end 08:00, 8 < 22, so the tomorrow prefix is added before "08:00".
                    // Equal times, such as 22:00 to 22:00, get no prefix.
                    if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
                        textStatus.setText(App.getContext().getString(R.string.tomorrow) + decimalFormat.format(endHour) + ":" + decimalFormat.format(endMinute));
                    } else {
                        textStatus.setText(decimalFormat.format(endHour) + ":" + decimalFormat.format(endMinute));
                    }
                } else if (source.equals(messageNoDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("message_no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setEnabled(false);
                    view.setClickable(false);
                } else if (source.equals(vibrationNoDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("vibration_no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setEnabled(false);
                    view.setClickable(false);
                } else if (source.equals(screenNoDisturbing)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setChecked(SpUtil.get("screen_no_disturbing", false));
                    switchWidget.setOnCheckedChangeListener(this);
                    view.setEnabled(false);
                    view.setClickable(false);
                }
            }

            // Greying rule. While the master switch is on, every row except the master row is
            // disabled. While the scheduled-time switch is off, the start and end rows are
            // disabled. For example, with master off and timing off, the start row is greyed but
            // the message row stays enabled.
            if ((SpUtil.get("no_disturbing", false) && ! source.equals(noDisturbing))
                    || (!SpUtil.get("time_open", false) && (source.equals(startTime) || source.equals(endTime)))) {
                // The row, its switch and all three texts are dimmed to 40% opacity; the else
                // branch restores full opacity, so recycled rows never keep a stale state.
                view.setEnabled(false);
                switchWidget.setEnabled(false);
                textTitle.setAlpha(0.4f);
                textTips.setAlpha(0.4f);
                textStatus.setAlpha(0.4f);
            } else {
                view.setEnabled(true);
                switchWidget.setEnabled(true);
                textTitle.setAlpha(1f);
                textTips.setAlpha(1f);
                textStatus.setAlpha(1f);
            }
        }

        /**
         * Called by the adapter only when the holder is created.
         */
        public void setCheckChangeListener(ISwitchView checkChangeListener) {
            this.checkChangeListener = checkChangeListener;
        }

        public void setClickListener(IItemClickListener  clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Nothing is saved or sent unless a switch listener was supplied; the whole body is
         * guarded by that check.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (null != checkChangeListener) {
                if (title.equals(noDisturbing)) {
                    // The preference is written before the band is updated, so the values read
                    // back below already include this change.
                    SpUtil.put("no_disturbing", isChecked);
                    // refresh the rows whose enabled state depends on this switch
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        // The fixed positions 3 to 8 assume the dependent rows sit at those
                        // indexes of items; reordering items means changing these numbers. The
                        // rebind runs on the main handler 100 ms later, outside this callback.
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
                    // Positions 4 and 5 are taken to be the start-time and end-time rows, whose
                    // enabled state follows this switch.
                    BandManager.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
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

                // Every change except switching the master on sends the stored settings. For
                // example, switching the master off, or toggling vibration, sends the three flags,
                // the timing flag and the start and end times read from preferences, with defaults
                // of 22:00 and 08:00.
                if (!title.equals(noDisturbing) || !isChecked) {
                    // While a sync is running, the method shows a toast and returns. The
                    // preference stays saved, but the band is not updated and the listener is not
                    // told.
                    if (BandService.syncing) {
                        ToastUtil.showToast(R.string.syncing);//正在同步数据
                        return;
                    }
                    BandManager.getDeviceManager().setNoDisturbing(SpUtil.get("message_no_disturbing", false), SpUtil.get("vibration_no_disturbing", false), SpUtil.get("screen_no_disturbing", false),
                            SpUtil.get("time_open", false), SpUtil.get("no_disturbing_start_hour", 22), SpUtil.get("no_disturbing_start_minute", 0),
                            SpUtil.get("no_disturbing_end_hour", 8), SpUtil.get("no_disturbing_end_minute", 0));
                } else {
                    if (BandService.syncing) {
                        ToastUtil.showToast(R.string.syncing);//正在同步数据
                        return;
                    }
                    // Switching the master on sends a fixed configuration: all three flags on,
                    // timing off, and a 00:00 to 23:59 window.
                    BandManager.getDeviceManager().setNoDisturbing(true, true, true, false, 0, 0, 23, 59);
                }

                // Reported only after the band call, with the row's adapter position and label.
                checkChangeListener.onSwitchChanged(buttonView, getAdapterPosition(), isChecked, title);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
            // changing, and that value is passed on as is.
            if (null != clickListener) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
