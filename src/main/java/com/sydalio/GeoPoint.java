package com.sydalio;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * A point on the map layer, given in one of three coordinate systems (its type): 1 GPS (WGS-84),
 * 2 common (GCJ-02, as the service answers for MapType "Google") and 3 the Baidu map's own BD-09.
 * getLatitude/getLongitude give it in the map's system, getGpsLatitude/getGpsLongitude in GPS.
 */
public class GeoPoint {
    private double latitude;
    private double longitude;
    private double gpsLatitude;
    private double gpsLongitude;

    public GeoPoint(int type, double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        // Type 3 is already BD-09 and is kept as given. Type 1 converts from GPS, and every other
        // type is converted as GCJ-02.
        if (type != 3) {
            point = new CoordinateConverter().from(type == 1 ? CoordinateConverter.CoordType.GPS : CoordinateConverter.CoordType.COMMON).coord(point).convert();
        }
        this.latitude = point.latitude;
        this.longitude = point.longitude;
        if (type == 1) {
            gpsLatitude = latitude;
            gpsLongitude = longitude;
        } else {
            // The shift barely changes over a few hundred metres, so taking it off once is close enough.
            LatLng shifted = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
            // This takes off the GPS-to-BD shift measured at the BD point: x - (f(x) - x). For
            // example, if shifted lies 0.006 degrees north of point, gpsLatitude ends up 0.006
            // south of it.
            gpsLatitude = 2 * point.latitude - shifted.latitude;
            gpsLongitude = 2 * point.longitude - shifted.longitude;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }
}
