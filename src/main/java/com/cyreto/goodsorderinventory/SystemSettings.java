/*
 * Plain holder for six string settings: an ID, unit type, value, currency, an active marker and an
 * inventory-tracking marker. Each has a setter and getter, all start as null, and values are
 * stored as strings with no parsing or validation, so callers decide how to read them.
 */
package com.cyreto.goodsorderinventory;

public class SystemSettings {

	private String	SystemSettingsID = null;
	private String	UnitTypeID = null;
	private String	Value = null;
	private String CurrencyID = null;
	private String IsActive = null;
	private String IsInventoryTrackingOn = null;
	
	public void setValue(String Value) {
		this.Value = Value;
	}
	
	public String getValue() {
		return Value;
	}
	
	public void setIsActive(String IsActive) {
		this.IsActive = IsActive;
	}
	
	public String getIsActive() {
		return IsActive;
	}
	
	
	public void setCurrencyID(String CurrencyID) {
		this.CurrencyID = CurrencyID;
	}
	
	public String getCurrencyID() {
		return CurrencyID;
	}
	
	public void setSystemSettingsID(String SystemSettingsID) {
		this.SystemSettingsID = SystemSettingsID;
	}
	
	public String getSystemSettingsID() {
		return SystemSettingsID;
	}
	
	public void setUnitTypeID(String UnitTypeID) {
		this.UnitTypeID = UnitTypeID;
	}
	
	public String getUnitTypeID() {
		return UnitTypeID;
	}
	
	public void setIsInventoryTrackingOn(String IsInventoryTrackingOn) {
		this.IsInventoryTrackingOn = IsInventoryTrackingOn;
	}
	
	public String getIsInventoryTrackingOn() {
		return IsInventoryTrackingOn;
	}	
}
