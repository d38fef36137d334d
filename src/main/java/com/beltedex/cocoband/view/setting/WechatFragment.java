/*
 * Shows a QR code tied to the connected band's address and lets the user save it as a JPEG. Once
 * the activity exists, refreshQrCode reads the stored device address with its colons removed.
 * showQrCode then either loads an image already saved for that address or fetches a ticket from a
 * web service, which showQrCodeResponse encodes into a 480x480 bitmap with a logo. deviceAddress
 * and qrBitmap carry state from that display step to the save button, and saveQrCode writes the
 * bitmap to the per-address file and adds it to the media store. The save button is hidden at
 * setup and made visible only after an image has been put in the view.
 */
package com.beltedex.cocoband.view.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.beltedex.cocoband.bean.UploadAddressJson;
import com.beltedex.cocoband.biz.GsonRequest;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.QrCodeUtils;
import com.beltedex.common.util.ToastUtil;
import com.beltedex.common.base.BaseFragment;
import com.beltedex.watchassistant.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WechatFragment extends BaseFragment {

    @Bind(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appbar)
    AppBarLayout mAppbar;
    @Bind(R.id.btn_save_qrcode)
    Button mBtnSaveQRCode;

    /**
     * Set only in showQrCodeResponse from a fetched ticket; a code loaded from a saved file does
     * not fill it.
     */
    private Bitmap qrBitmap;
    /**
     * Colon-free address from the last refresh, used to name the saved file; it can be null or
     * empty when no band address was found.
     */
    private String deviceAddress;

    @Bind(R.id.progress_upload_address)
    MaterialProgressBar mProgressBar;

    @BindString(R.string.fragment_wechat_title)
    String fragmentTitle;

    //create a qr code and insert logo
    private Bitmap createQrCode(String text,Bitmap logo){
        // The caller treats a null result as nothing to show and leaves the save button hidden.
        return QrCodeUtils.encode(text,480,480,logo);
    }

    public static WechatFragment newInstance() {
        WechatFragment f = new WechatFragment();
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    private void showQrCodeResponse(UploadAddressJson response){
        // Only the string "0" counts as success; any other code shows the error toast and leaves
        // the image unchanged.
        if(!response.getResp_msg().getRet_code().equals("0")){
            ToastUtil.showToast(getString(R.string.get_serail_number_error));
        }else{
            Bitmap logo = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.ic_add_accounts_qrcode_logo);
            // The ticket text from the reply is what gets encoded, with the logo placed over the
            // code.
            qrBitmap = createQrCode(response.getQrticket(), logo);
            if(qrBitmap != null){
                mIvQrcode.setImageBitmap(qrBitmap);
                mBtnSaveQRCode.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showQrCode(String address) {
        // The path depends only on the address, so a code saved earlier for the same band is
        // reused with no network call.
        File qrCodeFile = new File(getQrCodeFilePath(address));
        if(qrCodeFile.exists()){
            mIvQrcode.setImageURI(Uri.parse(getQrCodeFilePath(address)));
            mBtnSaveQRCode.setVisibility(View.VISIBLE);
       }else{
            fetchQrCode(address);
        }
    }

    private void refreshQrCode() {
        // A null result means no BLE connection and an empty one means no stored address; both end
        // in the disconnected toast.
        deviceAddress = getConnectedDeviceAddress();
        if(deviceAddress != null && !deviceAddress.isEmpty())
            showQrCode(deviceAddress);
        else
            ToastUtil.showToast(getString(R.string.device_disconnected));
    }

    private void fetchQrCode(final String address) {
        // The address goes into the macAddress query parameter already stripped of colons.
        final String url = getString(R.string.wechat_sport_url) + "?macAddress="+address+"&productId=YOUR_PRODUCT_ID";
        // The bar stays visible until one of the two listeners hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        // A new queue for each fetch, stopped once its answer arrives; its disk cache is what the
        // error path reads from.
        final RequestQueue queue = Volley.newRequestQueue(baseActivity);
        GsonRequest<UploadAddressJson> request = new GsonRequest<UploadAddressJson>(url,UploadAddressJson.class,null
                ,new Response.Listener<UploadAddressJson>(){
            @Override
            public void onResponse(UploadAddressJson response) {
                queue.stop();
                // The user may have left the screen while the request ran.
                if (!isAdded()) return;
                mProgressBar.setVisibility(View.GONE);
                // A null reply gets the same error toast as a failed ret_code.
                if(response == null){
                    ToastUtil.showToast(getString(R.string.get_serail_number_error));
                }else{
                    showQrCodeResponse(response);
                }
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                if (!isAdded()) return;
                mProgressBar.setVisibility(View.GONE);
                Cache cache = queue.getCache();
                // The cached body is looked up by the same URL string and parsed exactly as a live
                // reply would be. On a miss, the user only sees the error toast.
                Cache.Entry result = cache.get(url);
                if(result != null){
                    // The bytes are turned into text with the platform default charset.
                    String json = new String(result.data);
                    Gson g= new Gson();
                    UploadAddressJson successResponse = g.fromJson(json,UploadAddressJson.class);
                    // The cached reply still has to pass the ret_code check before a code is
                    // shown.
                    showQrCodeResponse(successResponse);
                }else{
                    ToastUtil.showToast(getString(R.string.get_serail_number_error));
                }
            }
        });
        queue.add(request);
    }

    private String getQrCodeFilePath(String address){
        // Example: an address whose hashCode is 1234 maps to ".../WatchManager/1234.jpg". Hash
        // codes can be negative, so a name may start with a minus sign.
        return Environment.getExternalStorageDirectory().toString() + "/WatchManager/" + address.hashCode() + ".jpg";
    }

    private void setupToolbar() {
        setupToolbar(mToolbar, fragmentTitle, baseActivity,true);
        applyThemeColor(baseActivity, mAppbar);
        // Hidden here so that it only reappears once a code is actually shown.
        mBtnSaveQRCode.setVisibility(View.GONE);
    }

    private String getConnectedDeviceAddress() {
        String address = null;
        // When not connected this method shows its own toast and returns null.
        if(!BandManager.isBleConnected()){
            ToastUtil.showToast(R.string.please_connect_bracelet);
        }else{
            // The default "" stands in when nothing is stored. The next line strips colons, so
            // "AA:BB:CC" becomes "AABBCC".
            address = (String) PrefsUtil.get("last_connect_device_address", "");
            address = address == null ? address : address.replace(":","");
        }
        return address;
    }

    private void saveQrCode(String address){
        String path = getQrCodeFilePath(address);
        File file = new File(path);
        // A file that is already saved is not rewritten; the else branch reports success straight
        // away.
        if(!file.exists()){
            FileOutputStream fileOutputStream = null;
            //save image also insert mediaScane to scane file
            try {
                // Creates the WatchManager folder when needed. Its result is ignored, so a failure
                // shows up as the stream's exception instead.
                file.getParentFile().mkdirs();
                fileOutputStream = new FileOutputStream(path);
                // JPEG at quality 100, written straight to the per-address file.
                qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                // Also copies the image into the media store so it shows in the gallery. Any
                // exception shows the failure message instead of the success one.
                MediaStore.Images.Media.insertImage(baseActivity.getContentResolver(),
                        file.getAbsolutePath(), address.hashCode() + ".jpg",null);
                // Asks the media scanner to index the new file by its file URI.
                baseActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + path)));
                ToastUtil.showToast(getString(R.string.save_qrcode_success));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(R.string.save_qrcode_fail);
            } finally {
                // The stream is closed whether or not the write succeeded; a failing close is only
                // logged.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            ToastUtil.showToast(getString(R.string.save_qrcode_success));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupToolbar hides the save button, so it must come first. Otherwise a code loaded from
        // a saved file, which shows the button synchronously, would have it hidden again.
        setupToolbar();
        refreshQrCode();
    }

    @OnClick({ R.id.btn_save_qrcode})
    void onClick(View v) {
        // Only the save button is wired to this handler; any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.btn_save_qrcode:
                saveQrCode(deviceAddress);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setDrawerLocked(false);
        View v = inflater.inflate(R.layout.fragment_wechat, container, false);
        // Binding here fills the view fields that onActivityCreated then uses.
        ButterKnife.bind(this, v);
        return v;
    }
}
