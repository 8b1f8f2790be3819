/* Stand-in for the Baidu map SDK's marker overlay. */
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
}
