/*
 * Builds a device settings screen in a RecyclerView from a list of title strings. getItemViewType
 * picks a layout id for each position, and onCreateViewHolder inflates that layout and wraps it in
 * one of four holders. onBindViewHolder passes the title at the position, or null for the footer,
 * to the holder's bind. Position 0 is always the header, titles equal to the localized "other"
 * string become gray section headings, and every other title becomes a setting row. A setting row
 * reads saved preferences to show a status or switch state, and the row is dimmed while BLE is
 * disconnected.
 */
package com.beltedex.cocoband.view.device;

import android.graphics.Color;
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
import android.widget.RelativeLayout;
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
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.widget.BatteryView;
import com.beltedex.cocoband.widget.SelectableAdapter;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.BandSdk;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DevicesListAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {
    // View types are the layout resource ids of the rows
    private int settingsItemLayout = R.layout.settings_item;
    private int titleItemLayout = R.layout.weight_diary_time_item;
    private int footerItemLayout = R.layout.list_footer_view;
    private int headItemLayout = R.layout.devices_head_item;
    /**
     * Both listeners are copied into setting holders only when those holders are created, so they
     * should be set before the first layout pass; later changes do not reach holders that already
     * exist.
     */
    public IItemClickListener itemClickListener;
    public ISwitchView checkListener;
    public boolean multiSelect = false;
    public boolean showHeader = false;
    /**
     * When true, one extra footer row with the unbind button follows the titles.
     */
    public boolean showFooter = false;
    /**
     * Row i shows titles[i], except that row 0 is always the header, which ignores its title, and
     * the footer row has no entry.
     */
    private List<String> titles;


    public DevicesListAdapter(List<String> titles) {
        this.titles = titles;
    }

    public void setCheckListener(ISwitchView checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        // Example: five titles with showFooter set give six rows, and the footer sits at position
        // 5.
        return (showFooter ? titles.size() + 1 : titles.size());
    }

    /**
     * Example with five titles and showFooter set: position 5 is the footer, 0 is the header, and
     * position 3 becomes a title row if its entry equals the "other" string, otherwise a setting
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        // The order of checks matters. The footer test comes first so its index never reaches
        // titles.get. Position 0 is the head whether or not showHeader is set. Title rows are
        // found by comparing the entry with the localized R.string.other.
        return (showFooter && (position + 1) == getItemCount()) ? footerItemLayout : (position == 0) ? headItemLayout
                : titles.get(position).equals(App.getContext().getString(R.string.other)) ? titleItemLayout :
                settingsItemLayout;
    }

    /**
     * The cast holds because onCreateViewHolder only creates BaseViewHolder subclasses. The footer
     * position equals titles.size(), so it receives null, which FloorHolder ignores.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(holder.itemView, position < titles.size() ? titles.get
                        (position) : null,
                position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it is inflated directly. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        BaseViewHolder viewHolder;
        if (viewType == footerItemLayout) {
            viewHolder = new FloorHolder(view);
        } else if (viewType == titleItemLayout) {
            viewHolder = new TitleHolder(view);
        } else if (viewType == headItemLayout) {
            viewHolder = new HeadHolder(view);
        } else {
            // Only setting rows receive the listeners. When a listener is null, the holder's field
            // stays null and its callbacks do nothing.
            viewHolder = new DevicesHolder(view);
            if (itemClickListener != null)
                ((DevicesHolder) viewHolder).setClickListener(itemClickListener);
            if (checkListener != null)
                ((DevicesHolder) viewHolder).setCheckListener(checkListener);
        }
        return viewHolder;
    }

    /**
     * Footer row. Its constructor hides the progress bar and state text and adds one unbind button
     * to the layout, so each footer holder gets exactly one button however often it is rebound.
     */
    class FloorHolder extends BaseViewHolder<Object> {
        @Bind(R.id.progressbar)
        public ProgressBar progressBar;
        @Bind(R.id.tv_state)
        public TextView tvState;
        @Bind(R.id.linear_layout)
        LinearLayout linearLayout;

        public FloorHolder(View view) {
            super(view);
            progressBar.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);

            // The button is built from the application context, with a fixed width of 600 pixels.
            Button btnUnbindBand = new Button(App.getContext());
            btnUnbindBand.setText(R.string.unbind_band);
            btnUnbindBand.setTextColor(Color.BLACK);
            btnUnbindBand.setWidth(600);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = 10;
            layoutParams.topMargin = 5;

            btnUnbindBand.setBackground(App.getContext().getResources().getDrawable(R.drawable
                    .btn_white_bg));
            linearLayout.setBackgroundColor(App.getContext().getResources().getColor(R.color
                    .md_divider_gray));
            linearLayout.addView(btnUnbindBand, layoutParams);

            btnUnbindBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click disconnects through BandSdk, clears the saved last device address
                    // and posts a HandleEvent with code 0 for EventBus subscribers to react to.
                    BandSdk.getInstance(App.getInstance()).disconnect();
                    PrefsUtil.put("last_connect_device_address", "");
                    EventBus.getDefault().post(new HandleEvent(0));
                }
            });
        }

        /**
         * Nothing depends on position or item, so the constructor's setup is all this row needs.
         */
        @Override
        public void bind(View convertView, Object item, int position) {

        }
    }

    /**
     * Header row. It shows the last connected device's image and name, and switches between a
     * connected and a disconnected look on every bind.
     */
    class HeadHolder extends BaseViewHolder<Object> {
        @Bind(R.id.device_icon)
        public ImageView deviceIcon;
        @Bind(R.id.text_imco_band)
        public TextView textImcoBand;
        @Bind(R.id.bluetooth_icon)
        public ImageView bluetoothIcon;
        @Bind(R.id.battery_view)
        public BatteryView batteryView;
        @Bind(R.id.image_signal)
        public ImageView imageSignal;
        @Bind(R.id.text_band_disconnected)
        public TextView textBandDisconnected;
        @Bind(R.id.image_disconnected)
        public ImageView imageDisconnected;
        @Bind(R.id.relative_device)
        public RelativeLayout relativeDevice;
        @Bind(R.id.tv_disconnected)
        TextView tvDisconnected;
        @Bind(R.id.btn_reconnection)
        Button btnReconnection;

        public HeadHolder(View view) {
            super(view);

        }

        @Override
        public void bind(View convertView, Object item, int position) {
            // While disconnected, the icon and name are dimmed to 40 percent, the battery is
            // hidden, and a reconnect button appears that posts a ReconnectEvent.
            if (!BandManager.isBleConnected()) {
                deviceIcon.setAlpha(0.4f);
                textImcoBand.setAlpha(0.4f);
                bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_disabled_grey_700_24dp);
                batteryView.setVisibility(View.GONE);
                tvDisconnected.setVisibility(View.VISIBLE);
                btnReconnection.setVisibility(View.VISIBLE);
                // A new listener replaces the previous one on each bind, so repeated binds do not
                // stack clicks.
                btnReconnection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ReconnectEvent());
                    }
                });
            } else {
                deviceIcon.setAlpha(1f);
                textImcoBand.setAlpha(1f);
                bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_blue_700_24dp);
                batteryView.setVisibility(View.VISIBLE);
                tvDisconnected.setVisibility(View.GONE);
                // INVISIBLE keeps the button's space in the layout, while the disconnected text is
                // removed with GONE.
                btnReconnection.setVisibility(View.INVISIBLE);
            }
            // The image and name are refreshed in both states.
            DeviceNames.setDeviceImage(deviceIcon);
            textImcoBand.setText(DeviceNames.getLastConnectedName());
        }
    }

    /**
     * Section heading row. It reuses the weight diary time layout, sets a gray background, shows
     * the title in the first text view and hides the second with INVISIBLE so the row keeps its
     * height.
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
        public void bind(View convertView, String item, int position) {
            convertView.setBackgroundColor(App.getContext().getResources().getColor(R.color
                    .md_divider_gray));
            weightWeek.setText(item);
            weightAverDate.setVisibility(View.INVISIBLE);
        }
    }

    class DevicesHolder extends BaseViewHolder<String> implements View.OnClickListener, CompoundButton
            .OnCheckedChangeListener {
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
        @BindString(R.string.sedentary_remind)
        String sedentaryRemind;
        @BindString(R.string.open)
        String open;
        @BindString(R.string.close)
        String close;
        @BindString(R.string.call_remind)
        String callRemind;
        @BindString(R.string.sms_remind)
        String smsRemind;
        @BindString(R.string.band_alarm)
        String bandAlarm;
        @BindString(R.string.no_disturbing)
        String noDisturbing;
        @BindString(R.string.tilt_watch_light_screen)
        String tiltWatchLightScreen;
        @BindString(R.string._24_hour_system)
        String _24HourSystem;
        @BindString(R.string.hor_and_ver_screen_ctl)
        String horAndVerScreenCtl;
        @BindString(R.string.screen_sleep_time)
        String screenSleepTime;
        @BindString(R.string.lose_warn)
        String loseWarn;
        @BindString(R.string.modify_band_name)
        String modifyBandName;

        /**
         * Kept so that onCheckedChanged can report which setting's switch changed.
         */
        private String boundItem;

        public IItemClickListener clickListener;
        public ISwitchView checkListener;


        public DevicesHolder(View view) {
            super(view);
        }


        @Override
        public void bind(View convertView, String item, int position) {
            Log.d("onBindViewHolder", "onBindViewHolder: " + item);
            // Recycled holders keep the listener, visibility and texts of the row they showed
            // before. Each bind therefore detaches the listener and resets to the arrow-only look
            // before choosing a branch.
            switchWidget.setOnCheckedChangeListener(null);
            textStatus.setVisibility(View.GONE);
            textTips.setVisibility(View.GONE);
            switchWidget.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.VISIBLE);
            // Setting a click listener makes the row clickable again, so the switch branches below
            // must call setClickable(false) after this line, not before.
            convertView.setOnClickListener(this);
            boundItem = item;
            // An empty title skips every branch and leaves the previous row's title text in place.
            // A null title throws here.
            if (!item.isEmpty()) {
                textTitle.setText(item);
                if (item.equals(sedentaryRemind)) {
                    textTips.setVisibility(View.VISIBLE);
                    textStatus.setVisibility(View.VISIBLE);
                    textTips.setText(App.getContext().getString(R.string.sedentary_tips));
                    boolean bSedentaryRemindStatus = SpUtil.get("sedentary_remind", false);
                    textStatus.setText((bSedentaryRemindStatus) ? open : close);
                } else if (item.equals(callRemind)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    // The listener is set after setChecked, so restoring the stored value does not
                    // call checkListener during bind.
                    boolean bCallRemind = SpUtil.get("call_remind", false);
                    switchWidget.setChecked(bCallRemind);
                    switchWidget.setOnCheckedChangeListener(this);
                    convertView.setClickable(false);
                } else if (item.equals(smsRemind)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    boolean bSmsRemind = SpUtil.get("sms_remind", false);
                    switchWidget.setChecked(bSmsRemind);
                    switchWidget.setOnCheckedChangeListener(this);
                    convertView.setClickable(false);
                } else if (item.equals(bandAlarm)) {
                    textStatus.setVisibility(View.VISIBLE);

                    // Each alarm flag is read as an Object and cast to boolean. Any one of the
                    // three being true shows "open"; for example, false, true, false gives open.
                    boolean isOpen = (boolean) PrefsUtil.get("first_alarm_status", false) |
                            (boolean) PrefsUtil.get("second_alarm_status", false) |
                            (boolean) PrefsUtil.get("third_alarm_status", false);
                    textStatus.setText((isOpen) ? open : close);
                } else if (item.equals(noDisturbing)) {
                    textStatus.setVisibility(View.VISIBLE);
                    // Any of the five do-not-disturb flags being true shows "open", and only all
                    // five false shows "close".
                    boolean noDisturbingOn = SpUtil.get("no_disturbing", false)
                            || SpUtil.get("message_no_disturbing", false)
                            ||SpUtil.get("vibration_no_disturbing", false)
                            ||SpUtil.get("screen_no_disturbing", false)
                            ||SpUtil.get("time_open", false);
                    textStatus.setText(noDisturbingOn ? open : close);
                } else if (item.equals(tiltWatchLightScreen)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    boolean bTilt = SpUtil.get("light_on_screen", true);
                    switchWidget.setChecked(bTilt);
                    switchWidget.setOnCheckedChangeListener(this);
                    convertView.setClickable(false);
                } else if (item.equals(_24HourSystem)) {
                    // Only the title is shown for this row
                } else if (item.equals(horAndVerScreenCtl)) {
                    arrowIcon.setVisibility(View.GONE);
                    // The stored value defaults to 2, and only 1 checks the switch, so a missing
                    // value shows unchecked. Each bind also sends this value to the band unless
                    // BandService reports a sync in progress.
                    int hor = SpUtil.get("hor_and_ver", 2);
                    if (!BandService.syncing) {
                        BandManager.getDeviceManager().setScreenOrientation(hor);
                    }

                    if (hor == 1) {
                        switchWidget.setChecked(true);
                    } else {
                        switchWidget.setChecked(false);
                    }
                    switchWidget.setVisibility(View.VISIBLE);
                    switchWidget.setOnCheckedChangeListener(this);
                    convertView.setClickable(false);
                } else if (item.equals(screenSleepTime)) {
                    textStatus.setVisibility(View.VISIBLE);
                    // The default is 5, giving the status text "5s".
                    int time = SpUtil.get("off_screen_time", 5);
                    textStatus.setText(time + "s");
                } else if (item.equals(loseWarn)) {
                    arrowIcon.setVisibility(View.GONE);
                    switchWidget.setVisibility(View.VISIBLE);
                    // setChecked runs before this bind sets the listener; the listener was
                    // cleared at the top of bind, so nothing reports.
                    boolean lostWarning = (boolean) PrefsUtil.get("lost_warning", false);
                    switchWidget.setChecked(lostWarning);
                    switchWidget.setOnCheckedChangeListener(this);
                    convertView.setClickable(false);
                } else if (item.equals(modifyBandName)) {
                    textStatus.setVisibility(View.VISIBLE);
                    // The status shows the last connected device name, the same name the header
                    // row uses.
                    textStatus.setText(DeviceNames.getLastConnectedName());
                }
            }

            // Connection state is checked on every bind. When disconnected, the whole row is
            // dimmed and disabled together with its switch, so neither clicks nor toggles apply.
            if (!BandManager.isBleConnected()) {
                itemView.setAlpha(0.4f);
                itemView.setEnabled(false);
                switchWidget.setEnabled(false);
            } else {
                itemView.setAlpha(1f);
                itemView.setEnabled(true);
                switchWidget.setEnabled(true);
            }
        }

        public void setCheckListener(ISwitchView checkListener) {
            this.checkListener = checkListener;
        }

        public void setClickListener(IItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        /**
         * Reports the adapter position and the bound title. The position can be
         * RecyclerView.NO_POSITION if the holder is no longer in the adapter's layout.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (checkListener != null) {
                checkListener.onSwitchChanged(compoundButton, getAdapterPosition(), isChecked, boundItem);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
