// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves:
// a location found, with its city when the address was asked for.
package com.baidu.location;

public class BDLocation {
    /**
     * Holds only the city, where Baidu's BDLocation also gives coordinates and a location type.
     */
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
