/*
 * Plain holder for one position report: device sn, time, coordinates, speed, heading, address and
 * status.
 */
package com.yw.jjdz.model;

public class TrackPoint {
	public int id;
	public String sn;
	public String time;
	public double latitude;
	public double longitude;
	public double speed;
	public String address;
	public boolean online;
	public String status;
	public int direction;
}
