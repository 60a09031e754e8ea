/*
 * Plain holder for five string values (an ID, app and database version strings, and a script
 * heading and details). Each one has a matching setter and getter, all start as null, and the
 * setters store values as given without checks or conversion.
 */
package com.cyreto.goodsorderinventory;

public class SystemConstants {

	private String	SystemConstantsID = null;
	private String	CurrentAppVersion = null;
	private String	CurrentDbVersion = null;
	private String	DBScriptHeading = null;
	private String	DBScriptDetails = null;
	
	public void setSystemConstantsID(String SystemConstantsID) {
		this.SystemConstantsID = SystemConstantsID;
	}
	
	public String getSystemConstantsID() {
		return SystemConstantsID;
	}
	
	public void setCurrentAppVersion(String CurrentAppVersion) {
		this.CurrentAppVersion = CurrentAppVersion;
	}
	
	public String getCurrentAppVersion() {
		return CurrentAppVersion;
	}
	
	public void setCurrentDbVersion(String CurrentDbVersion) {
		this.CurrentDbVersion = CurrentDbVersion;
	}
	
	public String getCurrentDbVersion() {
		return CurrentDbVersion;
	}
	
	public void setDBScriptHeading(String DBScriptHeading) {
		this.DBScriptHeading = DBScriptHeading;
	}
	
	public String getDBScriptHeading() {
		return DBScriptHeading;
	}
	
	public void setDBScriptDetails(String DBScriptDetails) {
		this.DBScriptDetails = DBScriptDetails;
	}
	
	public String getDBScriptDetails() {
		return DBScriptDetails;
	}	
}
