/* Stand-in for the Baidu location SDK's request options: GPS or not, coordinate type and interval. */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "wgs84";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
