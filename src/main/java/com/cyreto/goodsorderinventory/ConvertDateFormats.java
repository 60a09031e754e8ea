/*
 * Converts dates between ISO-8601 text with a numeric offset, MM/dd/yyyy display text, and any
 * pattern the caller gives. The three fixed formatters are built once, in the static block, and
 * shared by all callers. Each method logs parse and format failures and does not throw them; it
 * returns null or its input instead.
 */
package com.cyreto.goodsorderinventory;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConvertDateFormats {

	private static SimpleDateFormat m_ISO8601Local1 = null;
	private static SimpleDateFormat m_ISO8601Local2 = null;
	private static SimpleDateFormat m_GMTLocal = null;

	static {
		m_ISO8601Local1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		m_ISO8601Local2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		m_GMTLocal = new SimpleDateFormat("MM/dd/yyyy");
	}
	

	public static String toISOFormat() {
		String s = null;
		try {
			s = toISOFormat(new Date());
		} catch (Exception e) {
			if (e != null)
				Log.d("ConvertDateFormats", e.getMessage());
		}
		return s;
	}

	public static String toISOFormat(Date date) throws Exception {
		String newDate= null;
		try {
			newDate = m_ISO8601Local1.format(date);
			// The pattern yields 28 characters with a +hhmm offset at the end; the colon inserted
			// at index 26 turns "...T10:15:30.123+0530" into "...+05:30".
			newDate = newDate.substring(0,26) + ":" + newDate.substring(26, 28);
		} catch (Exception e) {
			if (e != null)
				Log.d("ConvertDateFormats", e.getMessage());
		}
		return newDate;
	}

	/**
	 * Tries the millisecond pattern first and then the one without; if both fail, strDate is
	 * returned unchanged.
	 */
	public static String toGMTFormat(String strDate) {
		try {
			Date date = m_ISO8601Local1.parse(strDate);
			strDate = m_GMTLocal.format(date);
			// A date that formats as 01/01/1900 is returned as an empty string.
			if(strDate.equals("01/01/1900"))
				strDate = "";
		} catch (Exception pe) {
			try {
				Date date = m_ISO8601Local2.parse(strDate);
				strDate = m_GMTLocal.format(date);
				if(strDate.equals("01/01/1900"))
					strDate = "";
			} catch (Exception e) {
				if (pe != null)
					Log.d("ConvertDateFormats", pe.getMessage());
			}
		}
		return strDate;
	}

	public static String convertFormat(Date strDate,String destForm) {
		SimpleDateFormat m_destForm = new SimpleDateFormat(destForm);
		String s;
		try {
			s = m_destForm.format(strDate);
		} catch (Exception pe) {
			if (pe != null)
				Log.d("ConvertDateFormats", pe.getMessage());
			// When formatting fails, the text of Date.toString() is returned instead.
			s = strDate+"";
		}
		return s;
	}
	public static String convertFormat(String strDate, String srcForm,
			String destForm) {
		Calendar c = Calendar.getInstance();
		// Appends the current time unpadded, with Calendar.HOUR_OF_DAY on a 0–23 clock, e.g. " 9:5:3".
		// Parsing ignores trailing text, so a date-only srcForm still works.
		strDate = strDate+" "+c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
		SimpleDateFormat m_srcForm = new SimpleDateFormat(srcForm);
		SimpleDateFormat m_destForm = new SimpleDateFormat(destForm);
		try {
			Date date = m_srcForm.parse(strDate);
			strDate = m_destForm.format(date);
			String newDate = strDate;
			// A 24-character result, such as from yyyy-MM-dd'T'HH:mm:ssZ, gets a colon at index
			// 22, which turns +0530 into +05:30.
			if(newDate.length()==24)
				strDate = newDate.substring(0,22) + ":" + newDate.substring(22, 24);
		} catch (Exception pe) {
			if (pe != null)
				Log.d("ConvertDateFormats", pe.getMessage());
		}
		// On a parse failure this returns the input with the appended time still on it.
		return strDate;
	}
}
