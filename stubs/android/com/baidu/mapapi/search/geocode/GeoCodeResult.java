// Stand-in for Baidu's forward-geocoding result (com.baidu.mapapi.search.geocode), which no
// registry serves. This project only reverse-geocodes, so it carries nothing.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
