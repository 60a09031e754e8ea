/*
 * Holds one unit record (ID, type ID, name and IsActive flag) as strings that are null until set.
 * It also converts lists of these records into ContentValues for database writes.
 */
package com.cyreto.goodsorderinventory;

import android.content.ContentValues;

import java.util.ArrayList;

public class Units {
	private String UnitID = null, UnitTypeID = null, Units = null, IsActive = null;

	public Units() {

	}

	public void setUnitID(String UnitID) {
		this.UnitID = UnitID;
	}

	public String getUnitID() {
		return UnitID;
	}

	public void setUnitTypeID(String UnitTypeID) {
		this.UnitTypeID = UnitTypeID;
	}

	public String getUnitTypeID() {
		return UnitTypeID;
	}

	public void setUnits(String Units) {
		this.Units = Units;
	}

	public String getUnits() {
		return this.Units;
	}

	public void setIsActive(String IsActive) {
		this.IsActive = IsActive;
	}

	public String getIsActive() {
		return IsActive;
	}

    /**
     * Produces one ContentValues per unit, in list order, keyed by the column names UnitID,
     * UnitTypeID, Units and IsActive. Null fields are stored as null values. A null list returns
     * null and an empty list returns an empty list.
     */
    public static ArrayList<ContentValues> getContentValues(
            ArrayList<Units> unit) {
        if (unit == null) {
            return null;
        }

        ArrayList<ContentValues> contents = new ArrayList<ContentValues>(unit
                .size());
        for (int i = 0; i < unit.size(); i++) {
            Units u = unit.get(i);
            ContentValues cv = new ContentValues();
            cv.put("UnitID", u.getUnitID());
            cv.put("UnitTypeID", u.getUnitTypeID());
            cv.put("Units", u.getUnits());
            cv.put("IsActive", u.getIsActive());
            contents.add(i, cv);
        }

        return contents;
    }
}
