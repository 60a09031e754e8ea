/*
 * Plain holder for one unit-type record: its ID, name and IsDefault flag, all stored as strings
 * and null until set.
 */
package com.cyreto.goodsorderinventory;

public class UnitType {
	private String UnitTypeID = null, UnitType = null, IsDefault = null;

	public UnitType() {

	}

	public void setUnitTypeID(String UnitTypeID) {
		this.UnitTypeID = UnitTypeID;
	}

	public String getUnitTypeID() {
		return UnitTypeID;
	}

	public void setUnitType(String UnitType) {
		this.UnitType = UnitType;
	}

	public String getUnitType() {
		return UnitType;
	}

	public void setIsDefault(String IsDefault) {
		this.IsDefault = IsDefault;
	}

	public String getIsDefault() {
		return IsDefault;
	}
}
