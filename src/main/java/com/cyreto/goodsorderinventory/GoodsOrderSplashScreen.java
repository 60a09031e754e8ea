/*
 * Shows a full-screen splash image for three seconds, makes sure the database tables exist, and
 * settles a device id. It then opens the first screen that fits the stored data. onCreate posts
 * the delayed message before it does the database and device-id work, so the wait runs alongside
 * that work. When the message arrives, startingActivity reads Users, the default active Currency
 * and the default UnitType to pick the next screen. DEVICE_ID is public and static, so other
 * classes can read it once this screen has run.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

public class GoodsOrderSplashScreen extends Activity {
	private static final long SPLASHTIME = 3000;
	private ImageView splash;
	private static final int STOPSPLASH = 0;
	public static String DEVICE_ID = null;
	private DBAdapter db = null;
	private String unitTypeID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		splash = new ImageView(GoodsOrderSplashScreen.this);
		splash.setBackgroundResource(R.drawable.splash_screen);
		setContentView(splash);
		Message msg = new Message();
		msg.what = STOPSPLASH;

		splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		// ....................DB.................
		db = new DBAdapter(GoodsOrderSplashScreen.this);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		db.createTables();
		db.close();
		new ModifyTable().modifyTable(db);
		// .............DeviceId....................
		TelephonyManager tManager = (TelephonyManager) GoodsOrderSplashScreen.this
				.getSystemService(Context.TELEPHONY_SERVICE);
 
		DEVICE_ID = tManager.getDeviceId();

		// Two fallbacks: a null or all-zero telephony id gives way to the ANDROID_ID setting, then
		// to a fixed id, so DEVICE_ID is not null past this point.
		if (DEVICE_ID == null || DEVICE_ID.equals("000000000000000"))
			DEVICE_ID = android.provider.Settings.Secure.getString(
					getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		if (DEVICE_ID == null || DEVICE_ID.equals("000000000000000"))
			DEVICE_ID = "456748030605376";

	}

	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:// 跳转到主界面
				startingActivity();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * No user row leads to Register. A user with a default unit type but no default active
	 * currency leads to SettingsLayout, with that row's UnitTypeID as the unitTypeID extra. Any
	 * other case opens ProductList, including one with no default unit type.
	 */
	private void startingActivity() {
		db.open();
		Cursor cur_user = db.getRow("Users", null, null);
		Cursor _cur = db.query("SELECT * FROM Currency WHERE IsDefault =1 AND IsActive=1",null);
		Cursor cur= db.getRow("UnitType", "IsDefault =1", null);
		
		if (cur_user.getCount() == 0 ) {
			GoodsOrderSplashScreen.this.finish();
			Intent i = new Intent(getApplicationContext(), Register.class);
			startActivity(i);
		} else if (cur_user != null && cur_user.getCount() > 0 && cur != null && cur.getCount() > 0 && _cur.getCount() == 0) {

			GoodsOrderSplashScreen.this.finish();
			unitTypeID = cur.getString(cur.getColumnIndex("UnitTypeID"));
			
			Intent i = new Intent(getApplicationContext(), SettingsLayout.class);
			i.putExtra("unitTypeID", unitTypeID);
			startActivity(i);
		} else {
			GoodsOrderSplashScreen.this.finish();
			Intent intent = new Intent(getApplicationContext(), ProductList.class);
			startActivity(intent);
		}
		// Cursors close only after the intent is sent; the unit type id was already copied into
		// unitTypeID.
		cur_user.close();
		_cur.close();
		cur.close();
		db.close();
	}

}
