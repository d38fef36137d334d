/*
 * Shows the paired watch's home screen: a battery readout, three tappable entries and an options
 * menu with Wi-Fi, weather, alarm and unbind actions. The host BaseActivity is captured in
 * onCreateView and used for all navigation, which swaps fragments into R.id.content_fragment.
 * While the fragment is resumed it registers itself as the battery listener of the shared
 * WatchMonitor and starts it, and onPause stops it. updateBattery writes into views bound in
 * initViews, so it depends on onCreateView having run first.
 */
package com.beltedex.watchassistant.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltedex.ImcoApplication;
import com.beltedex.common.base.BaseActivity;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.bean.Battery;
import com.beltedex.watchassistant.biz.BatteryListener;
import com.beltedex.watchassistant.biz.WatchMonitor;
import com.beltedex.watchassistant.biz.WifiManagerHelper;
import com.ingenic.iwds.utils.IwdsLog;

public class WatchFragment extends BaseFragment implements View.OnClickListener, BatteryListener {
	private BaseActivity activity;
	private LinearLayout appStoreLayout;
	private LinearLayout msgNotificationLayout;
	private LinearLayout watchFaceLayout;
	private ImageView batteryIcon;
	private TextView batteryText;
	private WatchMonitor watchMonitor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the framework call onCreateOptionsMenu so the watch menu is shown; the unbind
		// action turns this off again.
		setHasOptionsMenu(true);
	}
	
	private void showWifiConfig() {
		// A null SSID is taken to mean no Wi-Fi connection, and the config screen opens only when
		// an SSID exists because WifiConfigFragment displays it.
		String ssid = WifiManagerHelper.getInstance().getSsid(this.activity);
		if(ssid == null) {
			Toast.makeText(activity, getString(R.string.wifi_disconnected), Toast.LENGTH_SHORT).show();
		} else {
			activity.replaceFragment(new WifiConfigFragment(), R.id.content_fragment, true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_wifi:
			IwdsLog.d(this, "action wifi >>>>>>>>>");
			showWifiConfig();
			break;
		// The weather and alarm actions only log for now and change nothing.
		case R.id.action_weather:
			IwdsLog.d(this, "action weather >>>>>>>>>");
			break;
		case R.id.action_alarm:
			IwdsLog.d(this, "action alarm >>>>>>>>>");
			break;
		case R.id.action_unbond:
			IwdsLog.d(this, "action unbond >>>>>>>>>");
			// Unbinding drops this fragment's menu first, then unbinds through the application and
			// replaces the screen with ConnectWatchFragment, passing false where the Wi-Fi path
			// passes true.
			setHasOptionsMenu(false);
			ImcoApplication.getInstance().unbond();
			activity.replaceFragment(new ConnectWatchFragment(), R.id.content_fragment, false);
			break;
		default:
			break;
		}
		
		// Every branch, handled or not, returns the superclass result; the switch never returns
		// true itself.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_watch, container, false);
		// The activity is captured here, so showWifiConfig, onClick and onResume all rely on the
		// view having been created.
		activity = (BaseActivity) getActivity();
		// The side drawer is unlocked while this screen is shown.
		activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		
		initViews(view);
		
		return view;
	}
	
	private void initViews(View view) {
		initTitleBar(view, getString(R.string.imco_assistant), activity);
		appStoreLayout = (LinearLayout) view.findViewById(R.id.linear_app_store);
		msgNotificationLayout = (LinearLayout) view.findViewById(R.id.linear_msg_notification);
		watchFaceLayout = (LinearLayout) view.findViewById(R.id.linear_watch_face);
		// All three entries share this listener, but onClick only acts on the message notification
		// entry; taps on the other two reach the default branch.
		watchFaceLayout.setOnClickListener(this);
		appStoreLayout.setOnClickListener(this);
		msgNotificationLayout.setOnClickListener(this);
		batteryIcon = (ImageView) view.findViewById(R.id.image_battery);
		batteryText = (TextView) view.findViewById(R.id.text_battery);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The monitor is fetched again on each resume and this fragment is re-registered as its
		// listener before start.
		watchMonitor = WatchMonitor.getInstance(activity);
		watchMonitor.setBatteryListener(this);
		watchMonitor.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Guards against onPause running while the monitor field is still unset.
		if(watchMonitor != null) {
			watchMonitor.stop();
		}
	}

	@Override
	public void updateBattery(Battery battery) {
		// The level picks the icon in steps of 20: for example 85 shows "85%" with power80, 19
		// shows power0, and 100 or more shows power100; a negative level matches no branch and
		// leaves the icon unchanged.
		int batteryLevel = battery.getLevel();
		batteryText.setText(batteryLevel + "%");
		if(batteryLevel >= 100) {
			batteryIcon.setImageResource(R.drawable.power100);
		} else if(batteryLevel >= 80 && batteryLevel < 100) {
			batteryIcon.setImageResource(R.drawable.power80);
		} else if(batteryLevel >= 60 && batteryLevel < 80) {
			batteryIcon.setImageResource(R.drawable.power60);
		} else if(batteryLevel >= 40 && batteryLevel < 60) {
			batteryIcon.setImageResource(R.drawable.power40);
		} else if(batteryLevel >= 20 && batteryLevel < 40) {
			batteryIcon.setImageResource(R.drawable.power20);
		} else if(batteryLevel >= 0 && batteryLevel < 20) {
			batteryIcon.setImageResource(R.drawable.power0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.linear_msg_notification:
			activity.replaceFragment(new MessageControlFragment(), R.id.content_fragment, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The watch menu is inflated before the superclass gets the menu.
		inflater.inflate(R.menu.menu_watch_fragment, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

}
