// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves:
// built over Android's LocationManager and Geocoder. start() takes the provider's last known
// location, or else waits for one update, looks up its city with the Geocoder when the option asks
// for the address, and hands a BDLocation to every registered listener on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Each start() asks for one location, so there is nothing left running to stop. */
    public void stop() {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = option.mode.provider;
        // When the permission or the provider is missing, start() ends without calling any
        // listener, while the Baidu client still calls its listener with a location whose type
        // reports the failure.
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                resolve(last);
                return;
            }
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    resolve(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no such provider: nothing is located.
        }
    }

    private void resolve(final Location location) {
        final boolean needAddress = option.needAddress;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city = null;
                if (needAddress && Geocoder.isPresent()) {
                    try {
                        List<Address> found = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            city = found.get(0).getLocality();
                        }
                    } catch (IOException e) {
                        // The address is unavailable; the location goes out without its city.
                    }
                }
                final BDLocation result = new BDLocation(city);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDLocationListener listener : listeners) {
                            listener.onReceiveLocation(result);
                        }
                    }
                });
            }
        }).start();
    }
}
