/* Stand-in for the Baidu map SDK's map icon (nothing is drawn here). */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
