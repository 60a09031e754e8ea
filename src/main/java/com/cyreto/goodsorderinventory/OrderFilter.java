/*
 * Shows a filter screen for the order list and passes the chosen filter to another activity. Three
 * rows choose all orders, a category filter or an item filter. The first row finishes and reopens
 * MyOrders. The other two finish and start CategoryList or ProductFilter, with string flags as
 * intent extras. Two date pickers fill in begin and end dates as yyyy-MM-dd text. Once both are
 * set and the begin date is not after the end date, the activity finishes and sends both dates to
 * MyOrders. The database adapter is opened in onCreate and closed in onDestroy.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderFilter extends Activity {
	private ImageView date_end_image, date_begin_image;
	private DBAdapter db = null;
	/**
	 * Flags are kept as the strings "true" and "false", not booleans, because they travel as
	 * string extras in the intents below.
	 */
	private String flag_orderfilter = "false";
	private String closed_orderFilter,
			flag_salesfilter, flag_inventoryfilter,
			flag_inventoryonHandFilter;
	private TableRow all, items, categories;
	/**
	 * Passed to showDateDialog to choose which listener receives the picked date.
	 */
	static final int BEGIN_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;
	/**
	 * Hold the last picked dates as yyyy-MM-dd text; both stay empty until a picker sets them.
	 */
	private String flag_end_date = "";
	private String flag_begin_date = "";
	private TextView begin_date, end_date;
	/**
	 * Written by _getDayDifference and read straight after by the date listeners; a positive value
	 * means the begin date falls after the end date.
	 */
	private long diff = 0;
	private AdView adView;
	
	private ProgressBar titleProgressBar;
	private TextView title, title_left, title_right;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_filter);
		
		setWindowCustomTitleBar();
		
		adView = (AdView) this.findViewById(R.id.ad);
		
		CommonMethods common_method = new CommonMethods(this);
		// The boolean from loadData decides the banner: it is hidden for true, and only the other
		// case builds and loads an ad request.
		boolean is_full_version = common_method.loadData();
		if (is_full_version)
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		}
		
		db = new DBAdapter(this);
		//open database
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		
		all = (TableRow) findViewById(R.id.all);
		categories = (TableRow) findViewById(R.id.categories);
		items = (TableRow) findViewById(R.id.items);
		
		begin_date = (TextView) findViewById(R.id.begin_date);
		end_date = (TextView) findViewById(R.id.end_date);
		
		date_end_image = (ImageView) findViewById(R.id.date_end_image);
		date_begin_image = (ImageView) findViewById(R.id.date_begin_image);

		// The "all" row clears any filter by going back to MyOrders without extras.
		all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				//hide menu
				finish();
				//show main window
				Intent i = new Intent(getApplicationContext(), MyOrders.class);
				startActivity(i);
			}
		});
	
		categories.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// All five flags are sent, and only flag_orderfilter is "true".
				flag_orderfilter = "true";
				closed_orderFilter = "false";
				flag_salesfilter = "false";
				flag_inventoryfilter = "false";
				flag_inventoryonHandFilter = "false";
				finish();
				// show main window
				Intent i = new Intent(getApplicationContext(), CategoryList.class);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				i.putExtra("closed_orderFilter", closed_orderFilter);
				i.putExtra("flag_inventoryonHandFilter", flag_inventoryonHandFilter);
				startActivity(i);
			}
		});

		items.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// This intent carries four flags; flag_inventoryonHandFilter is neither set here
				// nor put in it.
				flag_orderfilter = "true";
				closed_orderFilter = "false";
				flag_salesfilter = "false";
				flag_inventoryfilter = "false";
				finish();
				// show main window
				Intent i = new Intent(getApplicationContext(), ProductFilter.class);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				i.putExtra("closed_orderFilter", closed_orderFilter);
				startActivity(i);
			}
		});
		
		date_end_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showDateDialog(END_DATE_DIALOG_ID);
			}
		});

		date_begin_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showDateDialog(BEGIN_DATE_DIALOG_ID);
			}
		});
		
		// the current screen's tab has no activity name
		String[][] totalOption = new String[][] { 
				{ "ProductList", "tab1", "Products", "product" },
				{ null, "tab2", "My Orders", "my_cart" },
				{ "InventoryOnHand", "tab3", "Inventory", "inventory" }, 
				{ "Sale", "tab4", "Sales", "sales" },
				{ "More", "tab5", "More", "more" }, };

		// The Toolbar builds its tabs from the table above, one row per tab.
		Toolbar toolbar = new Toolbar(this);
		toolbar.createTabs(totalOption);
	}
	
	/**
	 * Posted to the UI thread by setWindowCustomTitleBar once the title views are looked up, so it
	 * runs after those fields are assigned.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			title_left.setText("Back");
			title.setText("Order Filter");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Behaves like the back key: finish, then open MyOrders.
	 */
	private void windowTitleLeftOnClick() {
		finish();
		//show main window
		Intent i = new Intent(getApplicationContext(), MyOrders.class);
		startActivity(i);
	}
	
	private void windowTitleRightOnClick() {
		//for now: there is no function required for right button
	}
	
	/**
	 * Looks up the title views and attaches their click handlers on a background thread. It then
	 * posts returnres to the UI thread to set the texts and hide the progress bar.
	 */
	private void setWindowCustomTitleBar() {
		Thread thread = new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					
					title_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							windowTitleLeftOnClick();
						}
					});
					
					title_right.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							windowTitleRightOnClick();
						}
					});

				} catch (Exception e) {
					// If the lookup failed before titleProgressBar was assigned, this line meets a
					// null field.
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				// dismiss the progressdialog
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}
	
	@Override
	public void onDestroy() {
		// The ad is destroyed before super.onDestroy, and a failing database close is only logged.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		//close database
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	//set datepicker initaial data
	private void showDateDialog(int id) {
		// Both pickers open on today's date from the default calendar.
		final Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		final int monthOfYear = cal.get(Calendar.MONTH);
		final int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		
		// An id other than the two constants shows no dialog.
		if(id == BEGIN_DATE_DIALOG_ID)
		{
			CustomDatePickerDialog customDatePicker = new CustomDatePickerDialog(  
				    OrderFilter.this, beginDateSetListener,  
				    year, monthOfYear, dayOfMonth);
			customDatePicker.show();
		}
		else if(id == END_DATE_DIALOG_ID)
		{
			CustomDatePickerDialog customDatePicker = new CustomDatePickerDialog(  
			    OrderFilter.this, endDateSetListener,  
			    year, monthOfYear, dayOfMonth);
			customDatePicker.show();
		}
	}

	//for begin date event
	private DatePickerDialog.OnDateSetListener beginDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, final int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
						
			cal.set(year, monthOfYear, dayOfMonth);
			
			String day = String.valueOf(dayOfMonth);
			// DatePicker months are zero-based, so one is added. For example, monthOfYear 2 and
			// dayOfMonth 7 become "03" and "07", which gives year-03-07 and matches the yyyy-MM-dd
			// parse format.
			String month = String.valueOf(monthOfYear + 1);
			
			if(dayOfMonth < 10)
				day = "0" + String.valueOf(dayOfMonth);
			
			if((monthOfYear +1) < 10)
				month = "0" + String.valueOf(monthOfYear +1);
			
			String date_selected = String.valueOf(year) + "-" + month
					+ "-" + day;

			flag_begin_date = date_selected;
			begin_date.setText(flag_begin_date);
			// The dates are compared only once an end date is shown; otherwise the begin date is
			// just stored and displayed.
			if ((!end_date.getText().toString().equals(""))
					&& (flag_end_date != null)) {
				// get days different
				_getDayDifference(flag_begin_date, flag_end_date);
				// diff <= 0 means the begin date is the same day as or before the end date, so the
				// filter is applied and this screen closes.
				if (diff <= 0) {
					finish();
					Intent i = new Intent(getApplicationContext(), MyOrders.class);
					i.putExtra("flag_begin_date", flag_begin_date);
					i.putExtra("flag_end_date", flag_end_date);
					startActivity(i);
				} else {
					showDialog("End date should not be less than begin date",
							null);
					// Only the displayed end date is cleared, so the user must pick it again;
					// flag_end_date keeps the rejected value.
					end_date.setText("");
				}
			}
		}

	};

	//for end date event
	private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, final int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();

			cal.set(year, monthOfYear, dayOfMonth);
			
			String day = String.valueOf(dayOfMonth);
			String month = String.valueOf(monthOfYear + 1);
			
			
			if(dayOfMonth < 10)
				day = "0" + String.valueOf(dayOfMonth);
			if((monthOfYear + 1) < 10 )
				month = "0" + String.valueOf(monthOfYear + 1);
			
			String date_selected = String.valueOf(year) + "-" + month
					+ "-" + day;

			flag_end_date = date_selected;
			end_date.setText(flag_end_date);

			// Picking an end date before any begin date only prompts. The end date stays shown, so
			// picking a begin date next runs the comparison in the begin listener.
			if ((begin_date.getText().toString().equals(""))
					&& (flag_end_date != null)) {
				showDialog("Please enter begin date first", null);
			} else {
				_getDayDifference(flag_begin_date, flag_end_date);
				if (diff <= 0) {
					finish();
					Intent i = new Intent(getApplicationContext(), MyOrders.class);
					i.putExtra("flag_begin_date", flag_begin_date);
					i.putExtra("flag_end_date", flag_end_date);
					startActivity(i);
				} else {
					showDialog("End date should not be less than begin date",
							null);
					end_date.setText("");
				}
			}
		}
	};

	//get date difference
	public long _getDayDifference(String start_date, String end_date) {
		String strDateFormat = "yyyy-MM-dd"; // Set the format.
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
		try {
			Date Date1 = sdf.parse(start_date); // start_date
			Date Date2 = sdf.parse(end_date); // end_date

			long difference = Date1.getTime() - Date2.getTime();

			// Rounding, instead of truncating, keeps a day that is an hour short or long across a
			// daylight-saving change counted as one day, because 23/24 rounds to 1.
			diff = Math.round(difference / (double) (1000 * 60 * 60 * 24));

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diff;
	}
	
	private void showDialog(String textMsg, EditText control) {
		CustomUpdateDialog customDialog = new CustomUpdateDialog(this, textMsg, control);
		customDialog.show();
	}
	
	/////////////////////////////////////////////////////////////////
	private class CustomUpdateDialog extends Dialog implements
			android.view.View.OnClickListener {
		private Button okButton;
		private TextView dialog_title;

		public CustomUpdateDialog(Context context, String textMsg, EditText control) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);

			dialog_title = (TextView) findViewById(R.id.dialog_title);
			// Every call in this class passes null, so no field gets focus.
			if(control!=null)
				control.requestFocus();
			dialog_title.setText(textMsg);

			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == okButton) {
				this.dismiss();
			}
		}
	}
	
	/**
	 * The back key finishes and opens MyOrders, returning true to consume the event. Any other key
	 * returns false without calling super, so this method does not handle it.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
         if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	 finish();
             Intent gotoInitial = new Intent(getApplicationContext(), MyOrders.class);
             startActivity(gotoInitial);
             b = true;
         }
         
         return b;
    }
}
