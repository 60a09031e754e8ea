/*
 * A plain holder: each field is filled through its setter, and only the file id, key, name,
 * extension, expiry date and download date can be read back. All ten fields are strings, and none
 * is parsed or checked here.
 */
package com.cyreto.goodsorderinventory;

/**
 * One row of a file list that the web service returns for a download key
 * (a Table element of GetFileByDownloadKey's answer).
 */
public class Table {
	private String fileid;
	private String key;
	private String name;
	private String extn;
	private String desc;
	private String dbver;
	private String appver;
	private String expdt;
	private String isactive;
	private String ddate;

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtn() {
		return extn;
	}

	public void setExtn(String extn) {
		this.extn = extn;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDbver(String dbver) {
		this.dbver = dbver;
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}

	public String getExpdt() {
		return expdt;
	}

	public void setExpdt(String expdt) {
		this.expdt = expdt;
	}

	public void setIsactive(String isactive) {
		this.isactive = isactive;
	}

	public String getDdate() {
		return ddate;
	}

	public void setDdate(String ddate) {
		this.ddate = ddate;
	}
}
