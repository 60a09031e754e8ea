/*
 * Shows the app's More menu screen, where each table row opens another screen and a shared footer
 * toolbar links to the main tabs. onCreate also compares the saved and current Gmail accounts and
 * picks one of two paths from CommonMethods.loadData: show an ad banner, or hide it and cancel the
 * AlarmReceiver alarm. It also opens a DBAdapter that stays open until onDestroy. The title bar
 * views are looked up on a background thread, after which returnres fills them in on the UI
 * thread. The back key leads to ProductList instead of the previous screen.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class More extends Activity {

	
	private ProgressBar titleProgressBar;
	private TextView title, title_left, title_right;
	private TableRow profitloss,closed_orders, inventory, transaction, set, help,category, no_adv_inapp, gois_pro,register,feedback,export_db,privacy_policy, referral_request,import_function;
	
	/**
	 * Defaults sent to SettingsLayout when no default Currency or UnitType row is found; the
	 * settings listener overwrites them otherwise.
	 */
	private String flag_currencyID = "0";
	private String unitTypeID = "0";
	private String flag_more="false";
	/**
	 * text and title1 are set just before launching Help; help_check is never changed here and
	 * always reaches Feedback as "false".
	 */
	private String text,title1,help_check="false";
	private String flag_unitID="0";
	private AdView adView;
	/**
	 * Opened in onCreate, read by the settings row listener, closed in onDestroy.
	 */
	private DBAdapter db= null;
	String currentGmail = null;
	String oldGmail = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		setWindowCustomTitleBar();


		adView = (AdView)findViewById(R.id.ad);
		
		// When a saved account exists and differs, ignoring case, from the current one, the
		// premium key is reset to false; if either value is null nothing is reset.
		try {
			oldGmail = new CommonMethods(this).loadGmail();

			currentGmail = new CommonMethods(this).getCurrentGmail();
			if (oldGmail != null && currentGmail != null && !oldGmail.equalsIgnoreCase(currentGmail)) {
				new CommonMethods(this).saveGOISPremiumKeyFalse();
			}
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		
		// A true result hides the banner and cancels the alarm whose PendingIntent targets
		// AlarmReceiver with request code 0. AlarmManager.cancel matches an equal intent, so only
		// an alarm set with that component and code is cancelled. A false result requests and
		// loads a banner ad.
		boolean flag = new CommonMethods(this).loadData();
		if (flag == true) {
			adView.setVisibility(View.GONE);

			Intent intent = new Intent(this, AlarmReceiver.class);
			pi = PendingIntent.getBroadcast(More.this, 0, intent, 0);
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(pi);
		} else {

			adView.setVisibility(View.VISIBLE);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
		}
		
		db=new DBAdapter(this);
		// A failed open is only logged and the screen still loads.
		try {
			db.open();
		} catch (Exception e) {
			
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		profitloss = (TableRow) findViewById(R.id.profitloss);
		closed_orders = (TableRow) findViewById(R.id.closed_orders);
		inventory = (TableRow) findViewById(R.id.inventory);
		transaction = (TableRow) findViewById(R.id.transaction);
		category = (TableRow) findViewById(R.id.category);		
		set = (TableRow) findViewById(R.id.set);
		register = (TableRow) findViewById(R.id.register);
		help = (TableRow) findViewById(R.id.help);
		feedback=(TableRow)findViewById(R.id.feedback);
		export_db=(TableRow)findViewById(R.id.export_db);
		privacy_policy=(TableRow)findViewById(R.id.privacy_policy);
		referral_request=(TableRow)findViewById(R.id.referral_request);
		import_function = (TableRow) findViewById(R.id.import_function);
		no_adv_inapp = (TableRow) findViewById(R.id.no_adv_inapp);
		gois_pro = (TableRow) findViewById(R.id.gois_pro);
				
				
		// Every row listener finishes this activity before starting its target, so More is not
		// left on the back stack beneath it.
		profitloss.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				
				Intent i = new Intent(getApplicationContext(), ProfitLoss.class);

				
				finish();
			
				startActivity(i);
			}
			
		});
		closed_orders.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				
				Intent i = new Intent(getApplicationContext(), ClosedOrders.class);

				
				finish();
			
				startActivity(i);
			}
			
		});
		
		inventory.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			
				Intent i = new Intent(getApplicationContext(), Inventories.class);

				
				finish();
				
				startActivity(i);
			}
			
		});
		
		transaction.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			
				Intent i = new Intent(getApplicationContext(), TransactionDetails.class);

				
				finish();
			
				startActivity(i);
			}
			
		});
		
		category.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			
				Intent i = new Intent(getApplicationContext(), CategoryDisplay.class);

				 
				finish();
			
				startActivity(i);
			}
			
		});
		
		
		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// When no default row is found, the ID keeps its earlier value, which is "0" until
				// one has been read.
				Cursor cur = db.getRow("Currency", "IsDefault = 1", null);
				Cursor  cur_unit=db.getRow("UnitType", "IsDefault =1", null);
				if (cur != null && cur.getCount() > 0) {

					flag_currencyID = cur.getString(cur
							.getColumnIndex("CurrencyID"));

				} 
				cur.close();
				
				if (cur_unit != null && cur_unit.getCount() > 0) {

					flag_unitID = cur_unit.getString(cur_unit
							.getColumnIndex("UnitTypeID"));
					// The same UnitTypeID value is sent under both the unitTypeID and the
					// flag_unitID extras.
					unitTypeID = cur_unit.getString(cur_unit
							.getColumnIndex("UnitTypeID"));
				}
				cur_unit.close();
				
				finish();
				
				// flag_more becomes "true" here and stays so for this instance; it is passed to
				// SettingsLayout as a string, not a boolean.
				flag_more="true";
				
				Intent i = new Intent(getApplicationContext(), SettingsLayout.class);

				i.putExtra("flag_currencyID", flag_currencyID);
				i.putExtra("unitTypeID", unitTypeID);
				i.putExtra("flag_unitID", flag_unitID);
				i.putExtra("flag_more", flag_more);
	
				startActivity(i);
			}
		});
		
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
				Intent i = new Intent(getApplicationContext(), UserProfile.class);

				
				startActivity(i);
				
			}
		});
		
		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				finish();
			
			    Intent i = new Intent(getApplicationContext(), Feedback.class);	
			    i.putExtra("help_check", help_check);
				startActivity(i);
			}
		});
		
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Help receives "More" as text and "Help" as title1, both as string extras.
				text ="More";
				title1="Help";
				finish();
				Intent i = new Intent(getApplicationContext(), Help.class);	
				i.putExtra("text", text);
				i.putExtra("title1", title1);
				startActivity(i);
			}
		});
		export_db.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
				
				Intent i = new Intent(getApplicationContext(), ExportDatabase.class);

				
				startActivity(i);
				
			}
		});
		import_function.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
			finish();
			
			Intent i = new Intent(getApplicationContext(), Import.class);

			
			startActivity(i);
			
			}
		});
		referral_request.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				finish();
				
				Intent i = new Intent(getApplicationContext(), ReferralRequest.class);

				
				startActivity(i);
				
			}
		});
		
		privacy_policy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
				
				Intent i = new Intent(getApplicationContext(), HelpUser.class);
				
				// HelpUser gets the extra more set to "more" and a text of "Back".
				i.putExtra("more","more");
				
				i.putExtra("text","Back");

				startActivity(i);

			}
		});
		
		//in_app purchase 
		
		no_adv_inapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				startActivity(new Intent(More.this,InAppPurchaseActivity.class));
			}

		});
		
		gois_pro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				startActivity(new Intent(More.this,GOISProAdvActivity.class));
			}

		});
		
		// /....................footer....................//
	       
				
				String tv[][] = {{"ProductList","tab1","Products","product"},
						{"MyOrders","tab2","My Orders","my_cart"},
						{"InventoryOnHand","tab3","Inventory","inventory"},
						{"Sale","tab4","Sales","sales"},
						{null,"tab5","More","more"}
				};
				// Each row of tv holds four strings handed to Toolbar.createTabs; the row labelled
				// More, for this screen, has null as its first entry where the others hold names
				// such as ProductList.
				Toolbar tb = new Toolbar(this);
				tb.createTabs(tv);
				
	    

	}
	
	/**
	 * Assigned only when the ad-free flag is true in onCreate, and used there to cancel the
	 * AlarmReceiver alarm.
	 */
	AlarmManager am;
	PendingIntent pi;
	/**
	 * The findViewById calls run on a worker thread named CustomTileBackground, and the view
	 * updates are posted back with runOnUiThread because views may only be changed on the UI
	 * thread.
	 */
	private void setWindowCustomTitleBar() {

		new Thread(null, new Runnable() {

			@Override
			public void run() {
				
				try {

					title = (TextView) findViewById(R.id.title);

					title_left = (TextView) findViewById(R.id.title_left);

					title_right = (TextView) findViewById(R.id.title_right);

					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

				} catch (Exception error) {
					titleProgressBar.setVisibility(View.GONE);
					String errormsg = error.getMessage();	
					if (errormsg!=null)
							Log.d("CustomTileBackground", errormsg);
				}

				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();

	}
	
	/**
	 * Runs on the UI thread after the lookups: it clears the side backgrounds, sets the title text
	 * to More and hides the progress bar.
	 */
	private Runnable returnres = new Runnable() {

		@Override
		public void run() {
			title_right.setBackgroundDrawable(null);

			title.setText("More");
			title_left.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	@Override
	public void onDestroy() {
		// The ad view is destroyed before super.onDestroy, and a failure while closing the adapter
		// is only logged.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {
			
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; every other key returns false.
		boolean handled = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();

			Intent i = new Intent(getApplicationContext(), ProductList.class);

			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing ProductList in the
			// task rather than stacking another copy on top.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
			handled = true;
		}

		return handled;
	}

}
