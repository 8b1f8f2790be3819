/*
 * Plain holder of a car's id, name and url. toString quotes name and url, so an unset url prints
 * as url='null'.
 */
package com.yw.jjdz.model;

public class CarBean {
	
	private int id;
	private String name;
	private String url;//车图

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "CarBean{id=" + id + ", name='" + name + "', url='" + url + "'}";
	}
	
	

}
