/*
 * Shows a set of device cards and records which device the app should work with next. onCreateView
 * wraps the device-select layout in a coordinator header, binds the views and calls initViews,
 * which reads the is_init argument and routes every card click to onClick. During first-time
 * setup, when is_init is true, a click stores the chosen device name in DeviceNames and starts
 * BandActivity at once. Otherwise showRemindDialog asks for confirmation, and on OK it disconnects
 * the current device, pops this screen and stores the new name. The shop card opens a
 * WebViewFragment, passing two addresses and a title in its arguments.
 */
package com.beltedex.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.iview.IBaseFragment;
import com.beltedex.cocoband.presenter.device.DeviceConnectPresenter;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.watchassistant.R;

public class DeviceSelectFragment extends IBaseFragment implements View.OnClickListener{


    @Bind(R.id.go_shop) CardView goShop;
    @Bind(R.id.imco_band)CardView imcoBand;
    @Bind(R.id.coband_k3) CardView cobandK3;
    @Bind(R.id.coband_k4) CardView cobandK4;
    @Bind(R.id.cowatch) CardView cowatch;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.appbar)AppBarLayout appbar;
    @Bind(R.id.fab) FloatingActionButton fab;
    @Bind(R.id.fragment_head)CoordinatorLayout fragmentHead;
    /**
     * Read once from the is_init argument. It stays false when there are no arguments, and then
     * every device click goes through the confirmation dialog.
     */
    private boolean isInit;
    private void initViews(){
        setupToolbar(toolbar ,getString(R.string.select_device),baseActivity,true);
        applyThemeColor(baseActivity,appbar);
        if(getArguments()!=null){
            isInit = getArguments().getBoolean("is_init");
        }
        imcoBand.setOnClickListener(this);
        cobandK3.setOnClickListener(this);
        cobandK4.setOnClickListener(this);
        cowatch.setOnClickListener(this);
        goShop.setOnClickListener(this);
    }
    /**
     * name is only the label shown in the message, and deviceName is the key passed to
     * DeviceNames.setCurrentDeviceName, which happens only on OK. The remind_tips format takes
     * three values: the last connected name twice, then name. The dialog reuses the
     * new_version_view layout, hiding its version-name line and putting the message in the
     * changelog text.
     */
    public void showRemindDialog(String name,final String deviceName){
        final  String msg = String.format(getString(R.string.remind_tips), DeviceNames.getLastConnectedName(), DeviceNames.getLastConnectedName(),name);
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity,R.style.DialogTheme);
        builder.setTitle(R.string.remind);
        View layout = LayoutInflater.from(baseActivity).inflate(R.layout.new_version_view,null);
        TextView versionName = (TextView) layout.findViewById(R.id.text_version_name);
        TextView changelog = (TextView) layout.findViewById(R.id.text_changelog);
        versionName.setVisibility(View.GONE);
        changelog.setText(msg);
        builder.setView(layout);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Resets and disconnects through a new presenter bound to this fragment, pops this
                // screen off the back stack, and only then records deviceName. Cancel changes
                // nothing.
                new DeviceConnectPresenter(DeviceSelectFragment.this).resetAndDisconnect();
                baseActivity.getFragmentManager().popBackStack();
                DeviceNames.setCurrentDeviceName(deviceName);
                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_device_select,container ,false);
        // The device layout is placed inside the fragment_head coordinator, and that coordinator
        // is what gets bound and returned. As a result, ids from both layouts resolve through
        // ButterKnife.
        CoordinatorLayout parent = (CoordinatorLayout) inflater.inflate(R.layout.fragment_head,container,false);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior lays the content out below the AppBarLayout and couples its
        // scrolling to the bar. Without it, the content would sit under the toolbar.
        lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        view.setLayoutParams(lp);
        parent.addView(view);
        ButterKnife.bind(this,parent);
        // initViews uses the bound fields, so it must run after ButterKnife.bind.
        initViews();
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView. From here until the view is created again, the
        // bound fields are null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Each device card maps to a fixed device-name string and a display label. For example,
        // the K3 card stores RH23_Heart directly when isInit is true. Otherwise it shows CoBand K3
        // in the dialog and stores RH23_Heart only after OK.
        switch (v.getId()){
            case R.id.imco_band:
                if(isInit){
                    DeviceNames.setCurrentDeviceName("RH08_Heart");
                    startActivity(new Intent(baseActivity, BandActivity.class));
                    // finish closes the hosting activity once BandActivity has been started, so
                    // this screen is not left underneath it.
                    baseActivity.finish();
                }else {
                    showRemindDialog("CoBand DBL", "RH08_Heart");
                }
                break;
            case R.id.coband_k3:
                if(isInit){
                    DeviceNames.setCurrentDeviceName("RH23_Heart");
                    startActivity(new Intent(baseActivity, BandActivity.class));
                    baseActivity.finish();
                }else {

                    showRemindDialog("CoBand K3", "RH23_Heart");
                }
                break;
            case R.id.coband_k4:
                if(isInit){
                    DeviceNames.setCurrentDeviceName("RH09_Heart");
                    startActivity(new Intent(baseActivity, BandActivity.class));
                    baseActivity.finish();
                }else {
                    showRemindDialog("CoBand K4", "RH09_Heart");
                }
                break;
            case R.id.cowatch:
                if(isInit){
                    DeviceNames.setCurrentDeviceName("CoWatch");
                    startActivity(new Intent(baseActivity, BandActivity.class));
                    baseActivity.finish();
                }else {
                    showRemindDialog("CoWatch", "CoWatch");
                }
                break;
            case R.id.go_shop:
                // The two addresses and the localized shop title travel to WebViewFragment in its
                // arguments, under the keys china_web, world_web and web_name.
                Bundle bundle = new Bundle();
                bundle.putString("china_web","https://aimoke.tmall.com/");
                bundle.putString("world_web","https://hongtuotd.en.alibaba.com/");
                bundle.putString("web_name",getString(R.string.device_shop));
                baseActivity.replaceFragment(new WebViewFragment(),R.id.content_fragment,true,bundle);
                break;
        }
    }
}
