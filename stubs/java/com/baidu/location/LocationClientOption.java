// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves:
// how a LocationClient locates: the mode picks Android's location provider.
package com.baidu.location;

import android.location.LocationManager;

public class LocationClientOption {
    public enum LocationMode {
        /**
         * Only Battery_Saving exists here; Baidu's LocationMode also has Hight_Accuracy and
         * Device_Sensors.
         */
        Battery_Saving(LocationManager.NETWORK_PROVIDER);

        final String provider;

        LocationMode(String provider) {
            this.provider = provider;
        }
    }

    LocationMode mode = LocationMode.Battery_Saving;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
