/*
 * Shows Bluetooth devices as a list, each with a signal strength, merges fresh results into it by
 * hardware address, and starts the connection steps when a row is tapped. Rows show a name, a
 * fixed status text and a signal icon picked from RSSI thresholds. A tap passes the position to
 * the screen's click listener, stores the chosen address under the "address" preference key,
 * starts the notification listener service and registers the shared call-state listener once. The
 * list-changing methods here do not notify the RecyclerView, so callers must refresh it
 * themselves.
 */
package com.beltedex.cocoband.widget;

import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.App;
import com.beltedex.cocoband.BaseViewHolder;
import com.beltedex.cocoband.bean.BleDevice;
import com.beltedex.cocoband.biz.CallStateListener;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.cocoband.presenter.device.DeviceNames;
import com.beltedex.common.biz.MNotificationListenerService;
import com.beltedex.common.util.SpUtil;
import com.beltedex.watchassistant.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    /**
     * Kept in arrival order; each hardware address appears once as long as entries come in only
     * through addOrUpdateDevice.
     */
    private List<BleDevice> devices = new ArrayList<>();
    /** Registered for call-state changes on the first click, then kept; one for the whole app. */
    private static CallStateListener callStateListener;
    private IItemClickListener itemClickListener;

    /**
     * A negative position, such as the -1 RecyclerView reports for a row no longer in the adapter,
     * gives null instead of an exception; positions past the end still throw.
     */
    public BleDevice getItem(int position) {
        return position < 0 ? null : devices.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.cocoband_device_item, parent, false);
        ViewHolder holder = new ViewHolder(item);
        // The listener is copied into each holder when it is created, so it must be set before
        // rows are first laid out; later calls do not reach existing holders.
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    public void clear() {
        devices.clear();
    }

    /**
     * Replaces an entry with the same address in place, so a device seen again keeps its row and
     * only its data, such as RSSI, changes; otherwise the device is appended. The loop does not
     * stop at a match, so any duplicates are all replaced.
     */
    public void addOrUpdateDevice(BleDevice device) {
        boolean isExist = false;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDevice().getAddress().equals(device.getDevice().getAddress())) {
                devices.remove(i);
                isExist = true;
                devices.add(i, device);
            }
        }
        if (!isExist) {
            devices.add(device);
        }
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A position past the end passes null, which bind ignores, leaving the row's previous
        // content on screen.
        holder.bind(holder.itemView, position < devices.size() ? devices.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class ViewHolder extends BaseViewHolder<BleDevice> implements View.OnClickListener {
        @Bind(R.id.text_name)
        TextView mTextName;
        @Bind(R.id.text_status)
        TextView mTextStatus;
        private IItemClickListener itemClickListener;
        @Bind(R.id.view_bottom_line)
        View bottomLine;
        @Bind(R.id.view_top_line)
        View topLine;

        @Bind(R.id.image_rssi)
        ImageView mImageRssi;

        private BleDevice device;

        public ViewHolder(View view) {
            super(view);
            // The root view itself is the click target, so the whole row reacts to taps.
            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(View root, BleDevice data, int position) {
            if (data != null) {
                // Remembered so onClick knows which device's address to store.
                this.device = data;
                // Only the last row shows its bottom divider, closing off the list.
                if (position == devices.size() - 1) {
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }
                mTextName.setText(DeviceNames.getDisplayName(data));
                // Every bind resets the status to the disconnected text, replacing the connecting
                // text that onClick set.
                mTextStatus.setText(R.string.disconnect);

                // A higher, less negative RSSI means a stronger signal: -40 gives the full icon,
                // -60 the 85 icon, -80 the 50 icon, and -95 or lower the 25 icon. Each comparison
                // is strict, so -45 itself falls to the 85 icon.
                if (data.getRssi() > -45) {
                    mImageRssi.setImageResource(R.drawable.ibd_findimcoband_signal100);
                } else if (data.getRssi() > -75) {
                    mImageRssi.setImageResource(R.drawable.ibd_findimcoband_signal85);
                } else if (data.getRssi() > -95) {
                    mImageRssi.setImageResource(R.drawable.ibd_findimcoband_signal50);
                } else {
                    mImageRssi.setImageResource(R.drawable.ibd_findimcoband_signal25);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // With an empty list there is nothing to connect to, so the tap is dropped.
            if (getItemCount() == 0) return;
            // Without a click listener the tap does nothing, including none of the connection
            // steps below.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());

                //连接设备
                SpUtil.put("address", device.getDevice().getAddress());
                //通知 和 电话 服务
                App.getInstance().startService(new Intent(App.getInstance(), MNotificationListenerService.class));
                // One CallStateListener is registered for call-state changes, on the first click.
                if (callStateListener == null) {
                    callStateListener = new CallStateListener(App.getContext());
                    TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Service.TELEPHONY_SERVICE);
                    // Nothing in this class removes the registration, and the static field keeps
                    // later taps from registering a second listener.
                    telephonyManager.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE);
                }

                // Shown only until the row is bound again.
                mTextStatus.setText(R.string.device_connecting);
            }
        }

        public void setItemClickListener(IItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }
}
