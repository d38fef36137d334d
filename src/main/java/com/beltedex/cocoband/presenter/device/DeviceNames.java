/*
 * Maps band identities to display names and images using three kinds of preference keys: the last
 * connected MAC address, a per-device cached name stored under the MAC address itself, and the raw
 * advertised name of the current device. `formatDeviceName` turns a raw advertised name into its
 * display label. The name lookups fall back to the stored raw name, or to a fixed default, when
 * their caches are empty. `reportDeviceLogin` records the device's raw name and sends its
 * colon-free MAC address to a URL taken from resources.
 */
package com.beltedex.cocoband.presenter.device;

import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.beltedex.App;
import com.beltedex.cocoband.bean.BleDevice;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.watchassistant.R;

public class DeviceNames {

    public static String getLastConnectedName() {
        String lastMac = (String) PrefsUtil.get("last_connect_device_address", "");
        // An empty or missing last address means no device has been connected, so the fixed
        // default is returned as is.
        if (lastMac != null && !lastMac.isEmpty()) {
            return getNameForAddress(lastMac);
        } else {
            return "CoBand_DBL";
        }
    }

    public static String getDisplayName(BleDevice dev) {
        // 从 SharePerfences 获取原始/BLE 广播名，用于格式化
        String cacheName = (String) PrefsUtil.get(dev.getDevice().getAddress(), "CoBand_DBL");
        
        // 判断缓存名是否为默认的 "CoBand_DBL" 且 dev 本身的名字不为空，则使用 dev 的名字进行格式化显示
        String nameToFormat;
        // The advertised name wins only when nothing is cached and the advertised name is not
        // null; otherwise the cached name, or the default, is formatted.
        if (cacheName.equals("CoBand_DBL") && dev.getDevice().getName() != null) {
            nameToFormat = dev.getDevice().getName();
        } else {
            nameToFormat = cacheName;
        }
        
        // 都经过格式化处理
        return DeviceNames.formatDeviceName(nameToFormat);
    }

    public static String getNameForAddress(String mac) {
        String cacheName = (String) PrefsUtil.get(mac, "");
        // With no cache entry, the current device's raw name is formatted and returned. A cached
        // name is returned exactly as stored, without formatting.
        if (cacheName == null || cacheName.isEmpty()) {
            return formatDeviceName(getCurrentDeviceName());
        }
        return cacheName;
    }

    // 根据蓝牙广播名设置图片
    public static void setDeviceImage(ImageView imView) {
        String deviceName = getCurrentDeviceName();
        // Unknown names fall to the default branch, which shows the same image as two of the known
        // codes.
        switch (deviceName) {
            case "MH08":
                imView.setImageResource(R.drawable.imco_select_device_imcoband_black); // 对应 CoBand DBL
                break;
            case "RH23_Heart":
                imView.setImageResource(R.drawable.imco_select_device_cobandk3_black); // 对应 CoBand K3
                break;
            case "RH09_Heart":
                imView.setImageResource(R.drawable.imco_select_device_cobandk4_silver); // 对应 CoBand K4
                break;
            case "RH08_Heart":
                imView.setImageResource(R.drawable.imco_select_device_imcoband_black); // 对应 CoBand DBL
                break;
            default:
                imView.setImageResource(R.drawable.imco_select_device_imcoband_black);
                break;
        }
    }

    public static void saveSetting(String key, String value) {
        PrefsUtil.put(key, value);
    }

    // 根据原始 BLE 广播名获取
    public static String getCurrentDeviceName() { // 获取当前的名字（原始）
        // Returns the fixed default code when the key has never been written.
        return (String) PrefsUtil.get("current_device_ble_name", "MH08");
    }

    public static void reportDeviceLogin(final BleDevice dev) {  // 上传数据
        // The raw name is stored before the request is sent, so `getCurrentDeviceName` and
        // `setDeviceImage` see the new device even if the request fails.
        PrefsUtil.put("current_device_ble_name", dev.getDevice().getName());
        Log.d("TESTWEIXIN", dev.getDevice().getAddress().replace(":", ""));
        // A new Volley queue is created on every call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(App.getContext());
        // Colons are stripped from the MAC address, so six colon-separated pairs become twelve hex
        // characters. The reply and any error are dropped, so nothing here depends on the request
        // succeeding.
        StringRequest request = new StringRequest(App.getContext().getString(R.string.wechat_sport_url) + "?macAddress=" + dev.getDevice().getAddress().replace(":", "") + "&productId=YOUR_PRODUCT_ID", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        queue.add(request);
    }

    // 根据原始 BLE 广播名存储
    public static void setCurrentDeviceName(String name) { // 存储东西（原始）
        PrefsUtil.put("current_device_ble_name", name);
    }
    
    /**
     * 格式化设备名称显示
     * - MH08 -> CoBand DBL
     * - RH23_Heart -> CoBand K3
     * - RH09_Heart -> CoBand K4
     * - RH08_Heart -> CoBand DBL
     */
    public static String formatDeviceName(String deviceName) {
        // The checks run in this order, and only the first code found is replaced. `replace` swaps
        // that code but keeps the rest of the string, so a suffix after the code survives. A name
        // containing no code comes back unchanged.
        if (deviceName.contains("MH08")) {
            return deviceName.replace("MH08", "CoBand DBL");
        } else if (deviceName.contains("RH23_Heart")) {
            return deviceName.replace("RH23_Heart", "CoBand K3");
        } else if (deviceName.contains("RH09_Heart")) {
            return deviceName.replace("RH09_Heart", "CoBand K4");
        } else if (deviceName.contains("RH08_Heart")) {
            return deviceName.replace("RH08_Heart", "CoBand DBL");
        }

        // 默认返回原名称
        return deviceName;
    }
}
