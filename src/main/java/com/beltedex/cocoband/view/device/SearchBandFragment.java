/*
 * Scans for nearby Bluetooth bands and lists those whose name contains "RH" or "MH"; tapping one
 * connects to it. onCreateView registers this fragment as the scan callback and builds the list.
 * It then either requests location permission on Android 6 and later or starts a scan. Each scan
 * and each connection attempt is limited by a 10-second task posted through BandManager with this
 * fragment as owner, and onDestroy cancels those tasks. Results arrive in onDeviceFound, and
 * HandleEvent messages end a connection attempt.
 */
package com.beltedex.cocoband.view.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltedex.cocoband.activity.BandActivity;
import com.beltedex.cocoband.bean.BleDevice;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.cocoband.view.setting.help.BondHelpFragment;
import com.beltedex.cocoband.widget.DeviceAdapter;
import com.beltedex.common.base.BaseActivity;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;
import com.yc.peddemo.sdk.BleScanCallback;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchBandFragment extends BaseFragment
        implements IItemClickListener, BleScanCallback {



    @BindString(R.string.search_retry_tips)
    String searchRetryTips;
    @BindString(R.string.scan_completed)
    String scanCompleted;
    @BindString(R.string.search_band_failed)
    String searchBandFailed;
    @BindString(R.string.search_band_tips)
    String searchBandTips;
    @BindString(R.string.cancel)
    String cancel;
    @BindString(R.string.search_retry)
    String searchRetry;
    @BindString(R.string.band_searching)
    String searching;


    private DeviceAdapter deviceAdapter;



    private boolean scanning;//是否正在扫描
    private boolean resumeScanning;
    /**
     * Used both as the scan length and as the connection wait before the progress dialog gives up.
     */
    private final long scanTimeout=10*1000;//10 seconds
    private ProgressDialog progressDialog;
    @Bind(R.id.btn_bottom)
    Button mBtnBottom;
    @Bind(R.id.image_empty)
    ImageView mImageEmpty;
    @Bind(R.id.recycler_band_devices)
    RecyclerView mRecyclerDevices;
    @Bind(R.id.text_searching)
    TextView mTextSearching;
    @Bind(R.id.text_search_tips)
    TextView mTextSearchTips;
    @Bind(R.id.btn_help)
    Button mBtnHelp;
    /**
     * Set at the end of onCreateView and read in onItemClick. If the referenced activity is gone,
     * the whole connect step is skipped.
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * Starts in the empty state: the image is shown at full opacity, the searching text is set,
     * and the bottom button reads cancel. bottomButtonClick treats that label as leave rather than
     * retry.
     */
    private void setupViews() {

        mRecyclerDevices.setLayoutManager(new LinearLayoutManager(baseActivity));
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.setItemClickListener(this);
        mRecyclerDevices.setAdapter(deviceAdapter);

        DeviceNames.setDeviceImage(mImageEmpty);
        mImageEmpty.setAlpha(1.0f);
        mTextSearchTips.setText(searchBandTips);
        mTextSearching.setText(searching);
        mBtnBottom.setText(cancel);

    }

    //设置是否扫描周边的设备
    private void setScanning(boolean enable){
        if (enable){
            BandManager.postDelayedForOwner(new Runnable() {
                @Override
                public void run() {
                    scanning=false;
                    BandManager.getBleManager().stopScan();
                    mBtnBottom.setText(searchRetry);
                    if (deviceAdapter.getItemCount()==0){
                        mBtnHelp.setVisibility(View.VISIBLE);
                        mTextSearching.setText(searchBandFailed);
                    }
                }
            },scanTimeout,this);

            scanning=true;
            mBtnBottom.setText(cancel);
            BandManager.getBleManager().startScan();
        }else{
            scanning=false;
            BandManager.getBleManager().stopScan();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermission(){
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
    }

    /**
     * All work is posted to the main handler so that view and adapter changes run on the UI
     * thread. A device with a null name, or a name containing neither "RH" nor "MH", is dropped;
     * for example, a name containing "MH" passes. The first match swaps the empty image for the
     * list and hides help. The device is then added, or its existing entry updated.
     */
    @Override
    public void onDeviceFound(final BluetoothDevice bluetoothDevice, final int rssi) {
        BandManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null!=bluetoothDevice){
                    String name=bluetoothDevice.getName();
                    if (null !=name && (name.contains("RH")|| name.contains("MH"))){
                        //修改搜索的UI
                        if(mImageEmpty.getVisibility() == View.VISIBLE){
                            mImageEmpty.setVisibility(View.GONE);
                            mRecyclerDevices.setVisibility(View.VISIBLE);
                            mBtnHelp.setVisibility(View.GONE);
                        }
                        BleDevice bleDevice = new BleDevice(bluetoothDevice,rssi);
                        SearchBandFragment.this.deviceAdapter.addOrUpdateDevice(bleDevice);
                        SearchBandFragment.this.deviceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * A null item does nothing, and a running scan is stopped before connecting. The user cannot
     * dismiss the dialog. It is closed by a HandleEvent, or after 10 seconds by the posted task,
     * which shows connect_failed only if the dialog is still showing.
     */
    @Override
    public void onItemClick(View view, int position) {
        BleDevice device = deviceAdapter.getItem(position);
        if (null != device ) {
            if (scanning){
                BandManager.getBleManager().stopScan();
                scanning = false;
            }
            if(activityRef.get() != null) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.DialogTheme);
                progressDialog.setMessage(getString(R.string.connecting));
                progressDialog.setCancelable(false);
                progressDialog.show();
                BandManager.postDelayedForOwner(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.cancel();
                            ToastUtil.showToast(R.string.connect_failed);
                        }
                    }
                }, scanTimeout, this);
                DeviceNames.reportDeviceLogin(device);
                deviceAdapter.notifyDataSetChanged();
                // Connects by the address of the wrapped BluetoothDevice.
                BandManager.getBleManager().connect(device.getDevice().getAddress());
            }
        }
    }

    /**
     * The button's text decides the action. When it reads cancel, the scan is stopped and this
     * screen is popped. Otherwise it acts as retry: it clears the list and calls checkBluetooth
     * when the manager is null or not connected. It then starts a fresh scan, hides help and
     * restores the searching text.
     */
    @OnClick(R.id.btn_bottom)
    void bottomButtonClick(){
        if (mBtnBottom.getText().equals(getString(R.string.cancel))){
            setScanning(false);
            baseActivity.getFragmentManager().popBackStack();
        }else{
            setScanning(false);
            deviceAdapter.clear();
            deviceAdapter.notifyDataSetChanged();
            if (null == BandManager.getBleManager() ||
                    !BandManager.getBleManager().isConnected()){
                ((BandActivity)baseActivity).checkBluetooth();
            }
            setScanning(true);
            mBtnHelp.setVisibility(View.GONE);
            mTextSearching.setText(searching);
        }
        
    }

    @OnClick(R.id.btn_help)
    void goToHelp(){
        baseActivity.replaceFragment(new BondHelpFragment(),R.id.content_fragment,true);

    }

    /**
     * Tag 1 closes any open dialog and pops two back-stack entries. Tag 0 closes the dialog and
     * shows connect_failed, but only if the dialog was still showing. Any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageOnMainThread(HandleEvent handleEvent) {
        if (handleEvent.getTag() == 1) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            baseActivity.getFragmentManager().popBackStack();
            baseActivity.getFragmentManager().popBackStack();
        } else if (handleEvent.getTag() == 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                ToastUtil.showToast(R.string.connect_failed);
            }
        }
    }

    /**
     * The scan callback is registered before binding, and activityRef is set last; it is only read
     * on item clicks. Both branches of the connection check start a scan, but the disconnected
     * branch calls checkBluetooth first. On Android 6 and later without permission, scanning waits
     * for onRequestPermissionsResult.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_search_band, container, false);
        BandManager.getBleManager().setScanCallback(this);
        ButterKnife.bind(this, rootView);
        setupViews();
        boolean isLocationGranted = ContextCompat.checkSelfPermission(baseActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M && !isLocationGranted){
            requestLocationPermission();
        }else{
            if (BandManager.getBleManager() == null || BandManager.getBleManager().isConnected()==false) {
                ((BandActivity)baseActivity).checkBluetooth();
                setScanning(true);
            }else{
                setScanning(true);
            }
        }
        activityRef = new WeakReference<BaseActivity>(baseActivity);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tasks posted with postDelayedForOwner using this fragment as owner, covering
        // both the scan timeout and the connection timeout.
        BandManager.cancelTasksFor(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the scan and empties the list; a scan that was running starts again in
        // onResume. A pending timeout stays posted until onDestroy.
        resumeScanning = scanning;
        setScanning(false);
        deviceAdapter.clear();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeScanning) {
            setScanning(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts scanning whenever the permission dialog returns, whatever grantResults holds.
        setScanning(true);
    }
}
