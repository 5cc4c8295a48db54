// Stand-in for Baidu's reverse-geocoding result (com.baidu.mapapi.search.geocode), which no
// registry serves: the address found, or null when none was.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
    private final String address;

    public ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
