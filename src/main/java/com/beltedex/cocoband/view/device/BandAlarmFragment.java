/*
 * Shows and edits three band alarms, addressed everywhere by index 1 to 3. Each alarm's hour,
 * minute, weekday bitmask and on/off state are held both in fields and in preferences under keys
 * prefixed first_, second_ or third_. setupViews loads them when the view is created and draws
 * each row. Tapping an enabled row opens a time picker, then a weekday dialog, and OK there passes
 * the values to saveAlarm, which sends them to the band through BandManager, stores them, and
 * redraws the row. Toggling a switch resends the stored time and days with the new on/off state.
 */
package com.beltedex.cocoband.view.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.cocoband.biz.BandService;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.DateUtil;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public class BandAlarmFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.text_first_time)
    TextView textFirstTime;
    @Bind(R.id.text_first_week)
    TextView textFirstWeek;
    @Bind(R.id.switch_first)
    SwitchCompat switchFirst;
    @Bind(R.id.relative_first_alarm)
    RelativeLayout relativeFirstAlarm;
    @Bind(R.id.text_second_time)
    TextView textSecondTime;
    @Bind(R.id.text_second_week)
    TextView textSecondWeek;
    @Bind(R.id.switch_second)
    SwitchCompat switchSecond;
    @Bind(R.id.relative_second_alarm)
    RelativeLayout relativeSecondAlarm;
    @Bind(R.id.text_third_time)
    TextView textThirdTime;
    @Bind(R.id.text_third_week)
    TextView textThirdWeek;
    @Bind(R.id.switch_third)
    SwitchCompat switchThird;
    @Bind(R.id.relative_third_alarm)
    RelativeLayout relativeThirdAlarm;

    @BindColor(R.color.firebrick) int appbarColor;
    @BindString(R.string.band_alarm) String fragmentTitle;
    @BindString(R.string.everyday) String everyday;
    @BindString(R.string.sunday) String sunday;
    @BindString(R.string.monday) String monday;
    @BindString(R.string.tuesday) String tuesday;
    @BindString(R.string.wednesday) String wednesday;
    @BindString(R.string.thursday) String thursday;
    @BindString(R.string.friday) String friday;
    @BindString(R.string.saturday) String saturday;
    @BindString(R.string.ok) String ok;
    @BindString(R.string.cancel) String cancel;


    /**
     * pickedHour and pickedMinute hold the latest time picker result; the first, second and third
     * pairs hold the last saved time of each alarm.
     */
    private int pickedHour, pickedMinute, firstHour, firstMinute, secondHour, secondMinute, thirdHour, thirdMinute;
    /**
     * Each period is a weekday bitmask with bit 0 for Sunday through bit 6 for Saturday, so 127
     * (0x7F) means all seven days. selectedDays collects the days ticked in the open weekday
     * dialog.
     */
    private byte firstPeriod, secondPeriod, thirdPeriod, selectedDays;
    /**
     * 创建Fragment实例
     *
     * @return 返回创建的新实例
     */
    public static BandAlarmFragment newInstance() {
        // The arguments bundle stays empty; all alarm state is read from preferences in
        // setupViews.
        BandAlarmFragment fragment = new BandAlarmFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取完整的星期显示字符串。传入周日~周六的BitMask
     * @param loopBit 标示星期的循环周期
     * @return 返回具体的某几天的字符串，如：周日 周二 周四.......
     */
    private String formatWeekdays(byte loopBit){
        // Example: loopBit 0x15 has bits 0x01, 0x04 and 0x10 set, which gives the Sunday, Tuesday
        // and Thursday labels joined by spaces. Bit 7 is never tested, and 0 gives an empty
        // string.
        int bitSunday = loopBit & 0x01;
        int bitMonday = loopBit & 0x02;
        int bitTuesday = loopBit & 0x04;
        int bitWednesday = loopBit & 0x08;
        int bitThursday = loopBit & 0x10;
        int bitFriday = loopBit & 0x20;
        int bitSaturday = loopBit & 0x40;

        StringBuffer result = new StringBuffer();

        if (bitSunday != 0) {
            result.append(sunday).append(" ");
        }
        if (bitMonday != 0) {
            result.append(monday).append(" ");
        }
        if (bitTuesday != 0) {
            result.append(tuesday).append(" ");
        }
        if (bitWednesday != 0) {
            result.append(wednesday).append(" ");
        }
        if (bitThursday != 0) {
            result.append(thursday).append(" ");
        }
        if (bitFriday != 0) {
            result.append(friday).append(" ");
        }
        if (bitSaturday != 0) {
            result.append(saturday).append(" ");
        }
        // Every label is followed by a space, so trim removes the one after the last label.
        return result.toString().trim();
    }

    /**
     * 显示时间选择对话框
     * 回调onTimeSet();
     */
    private void showTimePicker(final int index){
        // The picker opens at 8:30 in 24-hour mode; the seconds argument is ignored. Only a
        // confirmed time leads on to the weekday dialog, so cancelling here saves nothing.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                pickedHour = hourOfDay;
                pickedMinute = minute;
                showWeekdayDialog(index,pickedHour,pickedMinute);

            }
        },8,30,0,true);
        timePickerDialog.setAccentColor(appbarColor);
        timePickerDialog.setCancelText(cancel);
        timePickerDialog.setOkText(ok);
        timePickerDialog.setThemeDark(false);
        timePickerDialog.show(getFragmentManager(),"TimePicker");
    }

    /**
     * While BandService is syncing, nothing is changed: the switch is set back to the stored state,
     * and neither the band nor the stored values change. Otherwise the UI is updated first, then
     * the band, then the fields and prefs.
     */
    private void saveAlarm(int index, byte period, int hour, int minute, boolean enable){
        if (BandService.syncing) {
            ToastUtil.showToast(R.string.syncing);
            // The key is built from the index: index 2 gives second_alarm_status. When the
            // switch's current state differs from the stored one, setChecked fires
            // onCheckedChanged again. That call lands in this branch once more and sets the same
            // stored value, so it does not loop.
            setAlarmEnabled(index, (Boolean) PrefsUtil.get(new String[]{"first", "second", "third"}[index - 1] + "_alarm_status", false));
        } else {
            setAlarmEnabled(index, enable);
            BandManager.getDeviceManager().setAlarm(index, period, hour, minute, enable);
            // The band is sent the new values before they are stored, and both steps use the same
            // period, hour, minute and state.
            storeAlarm(index, period, hour, minute, enable);
        }
    }

    private void showWeekdayDialog(final int index, final int hour, final int minute){
        // Both selectedDays and a new listener start with no days set, matching the all-false
        // checked array, so each dialog builds its mask from scratch. Pressing OK with nothing
        // ticked saves period 0, which shows an empty weekday label.
        selectedDays = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity, R.style.DialogTheme);
        builder.setMultiChoiceItems(new String[]{
                sunday, monday, tuesday, wednesday,
                thursday, friday, saturday},
                new boolean[]{false, false, false,
                        false, false, false, false},
                new WeekdayChoiceListener());

        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // saveAlarm runs before the refresh because the refresh reads the fields that
                // storeAlarm updates. While syncing, those fields are unchanged, so the row
                // redraws its previous values.
                saveAlarm(index, selectedDays, hour, minute, true);
                switch (index) {
                    case 1:
                        refreshFirstAlarm();
                        break;
                    case 2:
                        refreshSecondAlarm();
                        break;
                    case 3:
                        refreshThirdAlarm();
                        break;
                }
            }
        });

        // A null listener makes Cancel just close the dialog, leaving the band and the stored
        // alarm untouched.
        builder.setNegativeButton(cancel, null);
        builder.create().show();
    }

    /**
     * Disabling a row also makes it unclickable, so an alarm that is off cannot open the time
     * picker until its switch is turned on. An index outside 1 to 3 changes nothing.
     */
    private void setAlarmEnabled(int index, boolean enable) {
        switch (index) {
            case 1:
                switchFirst.setChecked(enable);
                relativeFirstAlarm.setEnabled(enable);
                relativeFirstAlarm.setClickable(enable);
                break;
            case 2:
                switchSecond.setChecked(enable);
                relativeSecondAlarm.setEnabled(enable);
                relativeSecondAlarm.setClickable(enable);
                break;
            case 3:
                switchThird.setChecked(enable);
                relativeThirdAlarm.setEnabled(enable);
                relativeThirdAlarm.setClickable(enable);
                break;
        }
    }

    private void setupViews(){
        setupToolbar(mToolbar, fragmentTitle, baseActivity, true);
        applyThemeColor(baseActivity, new View[]{mAppbar});

        // Defaults for a first run are all alarms off, at 7:00, 8:00 and 9:00, repeating every day
        // (127).
        Boolean firstAlarmSwitch = (Boolean)PrefsUtil.get("first_alarm_status", false);
        Boolean secondAlarmSwitch = (Boolean)PrefsUtil.get("second_alarm_status", false);
        Boolean thirdAlarmSwitch = (Boolean)PrefsUtil.get("third_alarm_status",false);
        setAlarmEnabled(1, firstAlarmSwitch);
        setAlarmEnabled(2, secondAlarmSwitch);
        setAlarmEnabled(3, thirdAlarmSwitch);

        this.firstHour = (Integer)PrefsUtil.get("first_alarm_hour", 7);
        this.secondHour = (Integer)PrefsUtil.get("second_alarm_hour", 8);
        this.thirdHour = (Integer)PrefsUtil.get("third_alarm_hour", 9);
        this.firstMinute = (Integer)PrefsUtil.get("first_alarm_minute", 0);
        this.secondMinute = (Integer)PrefsUtil.get("second_alarm_minute", 0);
        this.thirdMinute = (Integer)PrefsUtil.get("third_alarm_minute", 0);

        // The period keys are spelled peroid here and in storeAlarm; the spellings must stay
        // identical or saved days will not load.
        int firstAlarmPeriodParam = (Integer)PrefsUtil.get("first_alarm_peroid", 127);
        int secondAlarmPeriodParam = (Integer)PrefsUtil.get("second_alarm_peroid", 127);
        int thirdAlarmPeriodParam = (Integer)PrefsUtil.get("third_alarm_peroid", 127);
        this.firstPeriod = (byte) firstAlarmPeriodParam;
        this.secondPeriod = (byte) secondAlarmPeriodParam;
        this.thirdPeriod = (byte) thirdAlarmPeriodParam;

        refreshFirstAlarm();
        refreshSecondAlarm();
        refreshThirdAlarm();

        // The listeners are attached only after the stored states have been applied above, so
        // loading the screen does not trigger saveAlarm or resend alarms to the band.
        switchFirst.setOnCheckedChangeListener(this);
        switchSecond.setOnCheckedChangeListener(this);
        switchThird.setOnCheckedChangeListener(this);

    }

    /**
     * The fields are updated along with the preferences, so later switch toggles and refreshes use
     * the new values without reading preferences again.
     */
    private void storeAlarm(int index, byte period, int hour, int minute, boolean enable){
        switch (index) {
            case 1:
                this.firstPeriod = period;
                this.firstMinute = minute;
                this.firstHour = hour;
                PrefsUtil.put("first_alarm_peroid", period);
                PrefsUtil.put("first_alarm_hour", hour);
                PrefsUtil.put("first_alarm_minute", minute);
                PrefsUtil.put("first_alarm_status", enable);
                break;
            case 2:
                this.secondPeriod = period;
                this.secondMinute = minute;
                this.secondHour = hour;
                PrefsUtil.put("second_alarm_peroid", period);
                PrefsUtil.put("second_alarm_hour", hour);
                PrefsUtil.put("second_alarm_minute", minute);
                PrefsUtil.put("second_alarm_status", enable);
                break;
            case 3:
                this.thirdPeriod = period;
                this.thirdMinute = minute;
                this.thirdHour = hour;
                PrefsUtil.put("third_alarm_peroid", period);
                PrefsUtil.put("third_alarm_hour", hour);
                PrefsUtil.put("third_alarm_minute", minute);
                PrefsUtil.put("third_alarm_status", enable);
                break;
        }
    }

    private void refreshFirstAlarm(){
        // The time is passed as minutes since midnight: 7:05 gives 7 * 60 + 5 = 425.
        textFirstTime.setText(DateUtil.formatTime("HH:mm", firstHour * 60 + firstMinute));
        // A full mask of 127 shows the single everyday label instead of listing all seven days.
        if (firstPeriod == 127){
            textFirstWeek.setText(everyday);
        } else{
            textFirstWeek.setText(formatWeekdays(firstPeriod));
        }
    }
    private void refreshSecondAlarm(){
        textSecondTime.setText(DateUtil.formatTime("HH:mm", secondHour * 60 + secondMinute));
        if (secondPeriod == 127){
            textSecondWeek.setText(everyday);
        } else{
            textSecondWeek.setText(formatWeekdays(secondPeriod));
        }
    }
    private void refreshThirdAlarm(){
        textThirdTime.setText(DateUtil.formatTime("HH:mm", thirdHour * 60 + thirdMinute));
        if (thirdPeriod == 127){
            textThirdWeek.setText(everyday);
        } else{
            textThirdWeek.setText(formatWeekdays(thirdPeriod));
        }
    }



    /**
     * Each row click passes its alarm index, which selects the fields and preference keys used
     * later.
     */
    @OnClick(R.id.relative_first_alarm)
    void setFirstAlarmTime() {
        showTimePicker(1);
    }

    @OnClick(R.id.relative_second_alarm)
    void setSecondAlarmTime() {
        showTimePicker(2);
    }

    @OnClick(R.id.relative_third_alarm)
    void setThirdAlarmTime() {
        showTimePicker(3);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch id selects the alarm. Its current period, hour and minute are resent
        // unchanged, so only the on/off state differs from what is stored.
        switch (buttonView.getId()) {
            case R.id.switch_first:
                saveAlarm(1, firstPeriod, firstHour, firstMinute, isChecked);
                break;
            case R.id.switch_second:
                saveAlarm(2, secondPeriod, secondHour, secondMinute, isChecked);
                break;
            case R.id.switch_third:
                saveAlarm(3, thirdPeriod, thirdHour, thirdMinute, isChecked);
                break;
        }
    }
    /**
     * As an inner class it writes the outer selectedDays directly, which the OK handler then
     * reads.
     */
    class WeekdayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
        int days = 0x00;

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // which is the list position, in the Sunday-to-Saturday order built in
            // showWeekdayDialog, so position n maps to bit 1 << n. Example: ticking Monday (1) and
            // Friday (5) gives 0x22, and unticking Monday then leaves 0x20.
            switch (which){
                case 0:
                    if (isChecked) days |= 0x01; else days &= ~0x01;
                    break;
                case 1:
                    if (isChecked) days |= 0x02; else days &= ~0x02;
                    break;
                case 2:
                    if (isChecked) days |= 0x04; else days &= ~0x04;
                    break;
                case 3:
                    if (isChecked) days |= 0x08; else days &= ~0x08;
                    break;
                case 4:
                    if (isChecked) days |= 0x10; else days &= ~0x10;
                    break;
                case 5:
                    if (isChecked) days |= 0x20; else days &= ~0x20;
                    break;
                case 6:
                    if (isChecked) days |= 0x40; else days &= ~0x40;
                    break;
            }
            // selectedDays is rewritten after every tap, so it matches the ticked days whenever OK
            // is pressed.
            selectedDays = (byte)days;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View view = inflater.inflate(R.layout.fragment_band_alarm, container, false);
        // Binding must come before setupViews, which reads the bound views and strings.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed drops the references to the old views; the
        // fragment's alarm fields keep their values.
        ButterKnife.unbind(this);
    }
}
