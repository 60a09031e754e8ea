/*
 * Supplies the app's shared helpers: editing the newest row of each database table, reading
 * currency and version data, formatting dates and amounts, reading the premium and ad flags from
 * preferences, finding the device's Google account, and sending Google Analytics hits. Each
 * database method opens the adapter, runs one query, and closes it again. Open and close failures
 * are only logged, so callers never see them. Every preference method reads or writes the same
 * private "ServiceHitCount" file. The analytics methods expect the activity's Application to be
 * the app's Analytics class.
 */
package com.cyreto.goodsorderinventory;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.format.Time;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonMethods {

	/**
	 * One adapter is shared by every method of this instance; each method opens it and closes it
	 * again, so calls on one instance should not overlap.
	 */
	private DBAdapter db;
	private Context ctx;

	public CommonMethods(Context context) {
		this.db = new DBAdapter(context);
		this.ctx = context;
	}

	/**
	 * Writes one column of the newest order, the row with the highest OrderID; the set* methods
	 * below follow the same pattern for their own tables.
	 */
	public void setOrdersDetail(String field, String value) {
		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		// ROWID is state on the shared adapter, and each setter reassigns it before updateRow, so
		// the value must be the id column of the table being updated.
		db.ROWID = "OrderID";
		// Max() always returns exactly one row; on an empty table MaxID is NULL, so updateRow is
		// given a null id.
		Cursor c = db
				.query("SELECT Max(OrderID) AS MaxID "
						+ "FROM Orders", null);
		// For example, if Orders holds ids 1 to 5, setOrdersDetail("Status", "Paid") writes Status
		// = 'Paid' only on row 5.
		db.updateRow("Orders", c.getString(c
				.getColumnIndex("MaxID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * The newest SystemConstants row is the same row that getDBVer, getAppver and getAppFeatures
	 * read back.
	 */
	public void setSystemConstants(String field, String value) {

		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		db.ROWID = "SystemConstantsID";
		Cursor c = db
				.query("SELECT Max(SystemConstantsID) AS MaxID "
						+ "FROM SystemConstants", null);
		db.updateRow("SystemConstants", c.getString(c
				.getColumnIndex("MaxID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public void setProducts(String field, String value) {

		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		db.ROWID = "ProductID";
		Cursor c = db.query("SELECT Max(ProductID) AS MaxID "
				+ "FROM Products", null);
		db.updateRow("Products", c.getString(c
				.getColumnIndex("MaxID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public void setCategory(String field, String value) {

		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		db.ROWID = "CategoryID";
		Cursor c = db.query("SELECT Max(CategoryID) AS MaxID "
				+ "FROM Category", null);
		db.updateRow("Category", c.getString(c
				.getColumnIndex("MaxID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public void setInventory(String field, String value) {

		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		db.ROWID = "InventoryID";
		Cursor c = db.query("SELECT Max(InventoryID) AS MaxID "
				+ "FROM Inventory", null);
		db.updateRow("Inventory", c.getString(c
				.getColumnIndex("MaxID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public void setInventoryOrder(String field, String value) {

		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}

		// Here the alias is MaxInventoryOrderID, not MaxID, and getColumnIndex must use the same
		// name.
		db.ROWID = "InventoryOrderID";
		Cursor c = db
				.query("SELECT Max(InventoryOrderID) AS MaxInventoryOrderID "
						+ "FROM InventoryOrder", null);

		db.updateRow("InventoryOrder", c.getString(c
				.getColumnIndex("MaxInventoryOrderID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public void setSalesDetails(String field, String value) {
		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		// Like setInventoryOrder, this uses its own alias, which the getColumnIndex call must
		// match.
		db.ROWID = "SalesDetailID";
		Cursor c = db
				.query("SELECT Max(SalesDetailID) AS MaxSalesDetailID "
						+ "FROM SalesDetails", null);
		db.updateRow("SalesDetails", c.getString(c
				.getColumnIndex("MaxSalesDetailID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public void setSales(String field, String value) {
		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		db.ROWID = "SaleID";
		Cursor c = db
				.query("SELECT Max(SaleID) AS MaxID "
						+ "FROM Sales", null);
		db.updateRow("Sales", c.getString(c
				.getColumnIndex("MaxID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public void setSaveDraft(String field, String value) {
		ContentValues cv = new ContentValues();
		cv.put(field, value);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		db.ROWID = "SaveDraftID";
		Cursor c = db
				.query("SELECT Max(SaveDraftID) AS MaxID "
						+ "FROM SaveDraft", null);
		db.updateRow("SaveDraft", c.getString(c
				.getColumnIndex("MaxID")), cv);
		c.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * Formats with a 24-hour HH and the device's default time zone and locale, so the fields sort
	 * as text.
	 */
	public String _setTime() {
		String strDateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
		String strsaledate = sdf.format(new Date());
		return strsaledate;
	}

	public String getWeekDate() {
		// 604800000 is 7 × 24 × 60 × 60 × 1000 milliseconds; Time formats in the local time zone
		// with strftime-style codes.
		long yourmilliseconds = System.currentTimeMillis() - 604800000;
		Time t = new Time();
		t.set(yourmilliseconds);
		String formattedDate = t.format("%Y-%m-%d %H:%M:%S");

		return formattedDate;
	}

	public String getWeekformatDate() {
		long yourmilliseconds = System.currentTimeMillis() - 604800000;
		// 604800000 will give difference of 7 DAYS.
		Time t = new Time();
		t.set(yourmilliseconds);
		String formattedDate = t.format("%Y-%m-%d");

		return formattedDate;
	}

	/**
	 * Date only, in the same yyyy-MM-dd layout that getWeekformatDate uses, so the two strings can
	 * be compared as a date range.
	 */
	public String simpleFormattDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String formattedDate = formatter.format(date);
		return formattedDate;
	}

	/**
	 * Reads the Currency row flagged IsDefault = '1' and returns "" when no row matches.
	 */
	public String getCurrencySymbol() {
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		String c_symbol = "";
		Cursor cur1 = db.getRow("Currency", "IsDefault = '1'", null);
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				c_symbol = cur1.getString(cur1
						.getColumnIndex("CurrencySymbol"));
			}
		}
		cur1.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		return c_symbol;
	}

	/**
	 * Same lookup as getCurrencySymbol, but returns the CurrencyCoding column.
	 */
	public String getCurrencyCode() {
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		String c_symbol = "";
		Cursor cur1 = db.getRow("Currency", "IsDefault = '1'", null);
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				c_symbol = cur1.getString(cur1
						.getColumnIndex("CurrencyCoding"));
			}
		}

		cur1.close();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		return c_symbol;
	}

	public String getDBVer() {
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		String dbV = "";
		// ORDER BY the id DESC LIMIT 1 selects the newest row; an empty table gives "".
		Cursor cur_version = db
				.query("SELECT CurrentDbVersion FROM SystemConstants "
						+ "ORDER BY SystemConstantsID DESC LIMIT 1", null);
		if (cur_version != null) {
			if (cur_version.getCount() > 0) {
				dbV = cur_version.getString(cur_version
						.getColumnIndex("CurrentDbVersion"));
			}
			cur_version.close();
		}

		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		return dbV;
	}

	public String getAppver() {
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		String appV = "";
		Cursor cur_version = db
				.query("SELECT CurrentAppVersion FROM SystemConstants "
						+ "ORDER BY SystemConstantsID DESC LIMIT 1", null);
		if (cur_version != null) {
			if (cur_version.getCount() > 0) {
				appV = cur_version.getString(cur_version
						.getColumnIndex("CurrentAppVersion"));
			}
			cur_version.close();
		}

		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		return appV;
	}

	public String getAppFeatures() {
		try {
			db.open();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		String new_features = "";
		Cursor cur_version = db
				.query("SELECT DBScriptHeading,DBScriptDetails FROM SystemConstants "
						+ "ORDER BY SystemConstantsID DESC LIMIT 1", null);
		if (cur_version != null) {
			if (cur_version.getCount() > 0) {
				// Heading and details are joined by one comma, e.g. "Heading,Details"; a NULL
				// column shows up as the text "null" through string concatenation.
				new_features = cur_version.getString(cur_version
						.getColumnIndex("DBScriptHeading"))
						+ ","
						+ cur_version.getString(cur_version
								.getColumnIndex("DBScriptDetails"));
			}
			cur_version.close();
		}

		try {
			db.close();
		} catch (Exception e) {
			Log.e(ctx.getClass().getName(), "Error: " + e.getMessage());
		}
		return new_features;
	}

	// ************ Rounding the Decimal
	public static String Round(double Rval) {
		// Always two decimals, with grouping by the default locale and DecimalFormat's default
		// HALF_EVEN rounding: 1234.5 gives "1,234.50" and 0.125 gives "0.12".
		DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
		return df.format(Rval);
	}

	// Current date and time as text
	public static String getCurrentDate() {
		// hh with the a marker gives 12-hour time with AM/PM, unlike the 24-hour _setTime.
		return ConvertDateFormats.convertFormat(new Date(),
				"yyyy-MM-dd hh:mm:ss a");
	}

	public void killApplication() {
		// Both calls target this app's own process id.
		android.os.Process.sendSignal(android.os.Process.myPid(),
				android.os.Process.SIGNAL_KILL);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public boolean loadData() {
		// Mode 0 is MODE_PRIVATE; the premium flag reads as false until it has been saved.
		SharedPreferences mPrefs = ctx.getSharedPreferences("ServiceHitCount", 0);
		boolean mIsPremium = mPrefs.getBoolean("GOIS_premium_key", false);
		Log.d("CommonMethod: ", "Loaded data: GOIS_premium_key = "
				+ mIsPremium);
		return mIsPremium;
	}

	public String loadGmail() {
		SharedPreferences mPrefs = ctx.getSharedPreferences("ServiceHitCount", 0);
		// Returns null when no account has been stored.
		String gmailsaved = mPrefs.getString("GOIS_premium_Gmail", null);
		Log.d("CommonMethod: ", "Loaded data: GOIS_premium_Gmail = "
				+ gmailsaved);
		return gmailsaved;
	}

	/**
	 * commit() writes synchronously; it also sets alarmCount back to 0, which is the value
	 * getFullScreenAdsIntervalCount then reads.
	 */
	public void saveGOISPremiumKeyFalse() {
		SharedPreferences GOIS_premium_key = ctx.getSharedPreferences("ServiceHitCount", 0);
		SharedPreferences.Editor editor = GOIS_premium_key.edit();
		editor.putBoolean("GOIS_premium_key", false);
		editor.putInt("alarmCount", 0);
		editor.commit();
		Log.d("CommonMethod: ", "Save GOIS Premium key based on Gmail = false");

	}

	public String getCurrentGmail() {
		String gmail = null;
		AccountManager manager = (AccountManager) ctx
				.getSystemService(Context.ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();
		// Only the first account of type "com.google" is used; null is returned when there is
		// none.
		for (Account account : list) {
			if (account.type.equalsIgnoreCase("com.google")) {
				gmail = account.name;
				Log.d("CommonMethod", "Current Gamil Id: " + gmail);
				break;
			}
		}
		return gmail;
	}

	public int getFullScreenAdsIntervalCount() {
		SharedPreferences mPrefs = ctx.getSharedPreferences("ServiceHitCount", 0);
		int alarmCount = mPrefs.getInt("alarmCount", 0);
		Log.d("CommonMethod: ", "Loaded data: fullscreenAdsCount = " + alarmCount);
		return alarmCount;
	}
	
	public boolean getIsAdsClosed() {
		SharedPreferences mPrefs = ctx.getSharedPreferences("ServiceHitCount", 0);
		// Defaults to false when the flag has never been written.
		boolean alarmCount = mPrefs.getBoolean("isAdClosed", false);
		Log.d("CommonMethod: ", "Loaded data: isAdClosed = " + alarmCount);
		return alarmCount;
	}
	
	
	//Google Analytics for activities
		public void startTracker(Activity activity,String ActivityName) {
			/* Google Analytics */
			try {
				// Any failure here, including a failed cast when the Application is not Analytics,
				// is caught and logged, so screen tracking never crashes the activity.
				Tracker t = ((Analytics) activity.getApplication())
						.getTracker(Analytics.TrackerName.APP_TRACKER);
				t.enableAdvertisingIdCollection(true);
				t.setScreenName(ActivityName);
				t.send(new HitBuilders.AppViewBuilder().build());
				
				Log.e("Analytics", "Tracker started!!!");
	        } catch (Exception e) {
	        	Log.e("Analytics Error in " + ActivityName, "Error " + e.getMessage());
	        }
		}
		
		
		/**
		 * reportStart and reportStop are meant to be paired in an activity's start and stop
		 * callbacks.
		 */
		public void reportStart(Activity activity, String ActivityName) {
			Log.e("Analytics", "Tracker Report " + ActivityName + " started!!!");
			GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
		}
		
		public void reportStop(Activity activity,String ActivityName) {
			Log.e("Analytics", "Tracker Report " + ActivityName + " stopped!!!");
			GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
		}
		
		
		public void trackClick(Activity activity, String category, 
									String action, String label) {
			// Unlike startTracker this has no try, so a failed cast or tracker error reaches the
			// caller.
			Tracker t = ((Analytics) activity.getApplication())
					.getTracker(Analytics.TrackerName.APP_TRACKER);
	    	t.send(new HitBuilders.EventBuilder().
	    			setCategory(category).
	    			setAction(action)
	    			.setLabel(label)
	    			.build());
		}

}
