/*
 * Region node whose child list holds the next level down, so a province list nests its cities and
 * districts.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

/**
 * 地区（省、市、区），child 为下级地区
 */
public class Area {
	private String areaName;
	private List<Area> child;
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public List<Area> getChild() {
		return child;
	}
	public void setChild(List<Area> child) {
		this.child = child;
	}
}
