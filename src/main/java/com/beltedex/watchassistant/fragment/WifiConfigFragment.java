/*
 * Sends the phone's current Wi-Fi SSID, together with a password the user types, to
 * WifiConfigManager. The manager is obtained and started in onCreateView and stopped in
 * onDestroyView, so its running period matches the view's. The password field is package-visible,
 * is given to PasswordTextWatcher via this fragment, and onClick sends whatever value it holds.
 */
package com.beltedex.watchassistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltedex.common.base.BaseActivity;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;
import com.beltedex.watchassistant.bean.Wifi;
import com.beltedex.watchassistant.biz.WifiConfigManager;
import com.beltedex.watchassistant.biz.WifiManagerHelper;
import com.ingenic.iwds.utils.IwdsLog;

public class WifiConfigFragment extends BaseFragment implements View.OnClickListener {
	BaseActivity activity;
	private TextView ssidText;
	private EditText passwordEdit;
	private Button configButton;
	private WifiConfigManager configManager;
	
	/**
	 * Not assigned in this class, so it is null unless something outside sets it.
	 */
	String password;
	
	private String stripQuotes(String s) {
		// Removes every double quote, so a value such as "\"HomeNet\"" becomes HomeNet.
		return s.replace("\"", "");
	}
	
	private void initViews(View view) {
		initBackTitleBar(view, getString(R.string.wifi), activity, true);
		ssidText = (TextView) view.findViewById(R.id.text_ssid);
		// Expects a non-null SSID; WatchFragment opens this screen only after checking that one
		// exists.
		ssidText.setText(stripQuotes(WifiManagerHelper.getInstance().getSsid(activity)));
		passwordEdit = (EditText) view.findViewById(R.id.edit_wifi_password);
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		configButton = (Button) view.findViewById(R.id.btn_config_wifi);
		configButton.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wifi_config, container, false);
		activity = (BaseActivity) getActivity();
		configManager = WifiConfigManager.getInstance(activity);
		// The manager is started before the views are bound, so it is running by the time the
		// button can be pressed.
		configManager.start();
		initViews(view);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the manager started in onCreateView.
		configManager.stop();
	}
	
	@Override
	public void onClick(View v) {
		// A new Wifi object is built on each click, using the SSID as displayed, already stripped
		// of quotes.
		Wifi wifi = new Wifi();
		wifi.setPassword(password);
		wifi.setSsid(ssidText.getText().toString());
		configManager.setWifi(wifi);
		// Only success shows a toast; a failure is logged and the user sees nothing.
		if(configManager.applyConfig()) {
			IwdsLog.d(this, "config operation success >>>>>");
			Toast.makeText(activity, getString(R.string.config_success), 
					Toast.LENGTH_SHORT).show();
		} else {
			IwdsLog.d(this, "config operation failed >>>>>>");
		}
		
	}

}
