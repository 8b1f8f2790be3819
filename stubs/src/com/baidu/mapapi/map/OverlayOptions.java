/* Stand-in for the Baidu map SDK's base of overlay options. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
