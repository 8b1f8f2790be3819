/*
 * One row of the alarm list, filled from a GetWarnList entry.
 */
package com.yw.jjdz.model;

public class AlarmMessage {
	public int id;
	public String name;
	public String createDate;
	public String alarmText;
	public String extra;
	public boolean read;
}
