/*
 * Lets the user choose how the inventory list is filtered, then closes itself and opens the next
 * screen with string extras that describe the choice. The all, zero-stock and non-zero-stock rows
 * open Inventories directly. The category and item rows open CategoryList or ProductFilter,
 * passing "true"/"false" filter flags. The two date icons open pickers whose listeners store
 * yyyy-MM-dd strings and, once both dates exist and the begin date is not after the end date, open
 * Inventories with both. Title bar views are looked up on a background thread, and their texts are
 * then set on the UI thread.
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

/**
 * This Activity class acts as a selector 
 * Allow the user to filter the list of inventories based on various parameters
 *
 */
public class InventoryFilter extends Activity {
	/**
	 * Title bar views stay null until the background thread in setWindowCustomTitleBar assigns
	 * them; returnres reads them afterwards.
	 */
	private TextView title, title_left, title_right;
	private ProgressBar titleProgressBar;
	private TableRow all, categories, items, non_zero_stock, zero_stock,
			non_zero_stock_divider, zero_stock_divider;
	/**
	 * Sent as the strings "true" or "false" rather than booleans, and only assigned inside the
	 * category and item click handlers.
	 */
	private String closed_orderFilter, flag_inventoryonHandFilter;
	private TextView begin_date;
	private TextView end_date;
	private ImageView date_end_image, date_begin_image;
	private String flag_orderfilter;
	/**
	 * Picked dates as yyyy-MM-dd strings; empty until the matching picker reports a date.
	 */
	private String flag_begin_date = "";
	private String flag_end_date = "";
	private String flag_salesfilter = "false";
	private String flag_inventoryfilter = "false";
	/**
	 * Last day gap written by _getDayDifference; both date listeners read this field instead of
	 * the method's return value, so a failed parse leaves the previous value in place.
	 */
	private long diff =0;
	private AdView adView;
	/**
	 * Passed to showDateDialog to decide which listener the picker reports to.
	 */
	static final int BEGIN_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;
	
/**
 * onCreate
 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_filter);
		// Must follow setContentView, because the title views it looks up belong to this layout.
		setWindowCustomTitleBar();
		all = (TableRow) findViewById(R.id.all);
		categories = (TableRow) findViewById(R.id.categories);
		items = (TableRow) findViewById(R.id.items);
		begin_date = (TextView) findViewById(R.id.begin_date);
		end_date = (TextView) findViewById(R.id.end_date);
		date_end_image = (ImageView) findViewById(R.id.date_end_image);
		date_begin_image = (ImageView) findViewById(R.id.date_begin_image);
		non_zero_stock = (TableRow) findViewById(R.id.non_zero_stock);
		zero_stock = (TableRow) findViewById(R.id.zero_stock);
		non_zero_stock_divider = (TableRow) findViewById(R.id.non_zero_stock_divider);
		zero_stock_divider = (TableRow) findViewById(R.id.zero_stock_divider);
		adView = (AdView) this.findViewById(R.id.ad);
		CommonMethods CM = new CommonMethods(InventoryFilter.this);
		// When CM.loadData() returns true the banner is hidden and no ad request is made;
		// otherwise it is shown and a fresh request is loaded.
		if (CM.loadData()) {   
        	adView.setVisibility(View.GONE);
        }else{
    		adView.setVisibility(View.VISIBLE);
    		adView.loadAd(new AdRequest.Builder().build());
        }
		// The stock rows and their dividers are forced visible, so this screen always offers the
		// zero and non-zero stock choices.
		non_zero_stock.setVisibility(View.VISIBLE);
		zero_stock.setVisibility(View.VISIBLE);
		non_zero_stock_divider.setVisibility(View.VISIBLE);
		zero_stock_divider.setVisibility(View.VISIBLE);

		/******
		 * Clicking allow us to Get all the inventories data
		 */
		/* handle all option click */
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing before starting the next screen keeps this filter screen off the back
				// stack; every choice below follows the same order.
				finish();
				Intent i = new Intent(getApplicationContext(),
						Inventories.class);
				startActivity(i);
			}
		});
		/*****
		 * Clicking zero_stock allow us to Get all the inventories with 0 (zero)
		 * stock
		 */
		zero_stock.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(),
						Inventories.class);
				// The flag travels as the string "true", so the receiver has to read it as a
				// String extra.
				i.putExtra("zero_stock_flag", "true");
				startActivity(i);
			}
		});
		/*****
		 * Clicking non_zero_stock allow us to Get all the inventories with
		 * non-zero stock
		 */
		non_zero_stock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(),
						Inventories.class);
				i.putExtra("non_zero_stock_flag", "true");
				startActivity(i);
			}
		});
		/*****
		 * Clicking categories allow us to Get all inventories categories. 
		 * Open ListView which show Inventories Categories.
		 */
		categories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All five flags are set on every click so CategoryList sees inventory filtering
				// on and every other filter off; the values also remain in the fields.
				flag_orderfilter = "false";
				closed_orderFilter = "false";
				flag_salesfilter = "false";
				flag_inventoryfilter = "true";
				flag_inventoryonHandFilter = "false";
				finish();
				Intent i = new Intent(getApplicationContext(),
						CategoryList.class);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				i.putExtra("closed_orderFilter", closed_orderFilter);
				i.putExtra("flag_inventoryonHandFilter", flag_inventoryonHandFilter);
				startActivity(i);
			}
		});
		/*****
		 * Clicking items calls ProductFilter activity so we can filter inventories Individual Product.
		 */
		items.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the category handler, this one does not send flag_inventoryonHandFilter
				// to ProductFilter.
				flag_orderfilter = "false";
				closed_orderFilter = "false";
				flag_salesfilter = "false";
				flag_inventoryfilter = "true";
				finish();
				Intent i = new Intent(getApplicationContext(),
						ProductFilter.class);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				i.putExtra("closed_orderFilter", closed_orderFilter);
				startActivity(i);
			}
		});
		/*****
		 * Clicking date_begin_image calls showDateDialog with id=BEGIN_DATE_DIALOG_ID.
		 * This will show a datepickerdialog that allow the user to choose the begin date
		 */
		date_begin_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(BEGIN_DATE_DIALOG_ID);
			}
		});
		/*****
		 * Clicking date_end_image calls showDateDialog with id=END_DATE_DIALOG_ID.
		 * This will show a datepickerdialog that allow the user to choose the end date
		 */
		date_end_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(END_DATE_DIALOG_ID);
			}
		});
		
		// Each row holds four strings for one tab and is handed to Toolbar.createTabs; the last
		// row has null in its first slot.
		String[][] totalOption = {
				{ "ProductList", "tab1", "Products", "product" },
				{ "MyOrders", "tab2", "My Orders", "my_cart" },
				{ "InventoryOnHand", "tab3", "Inventory", "inventory" },
				{ "Sale", "tab4", "Sales", "sales" },
				{null, "tab5", "More", "more"} };
		Toolbar tb = new Toolbar(InventoryFilter.this);
		tb.createTabs(totalOption);
	}
/**
 * calls the Inventories.class
 */
	private void windowTitleLeftOnClick() {
		finish();
		Intent i = new Intent(getApplicationContext(), Inventories.class);
		startActivity(i);
	}
/**
 * looks up the title bar views on a background thread, then posts returnres to set the titles
 */
	private void setWindowCustomTitleBar() {
		// The thread is named CustomTileBackground, and the same tag is used for its log messages.
		Thread thread = new Thread(null, new Runnable() {
			@Override
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});
				} catch (Exception ex) {
					titleProgressBar.setVisibility(View.GONE);
					if (ex.getMessage() != null) {
						String msg = ex.getMessage();
						Log.d("CustomTileBackground", msg);
					}
				}
				// Posted after the try/catch, so returnres runs whether or not the lookups threw,
				// and the text changes happen on the UI thread.
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}
/**
 * Runnable that sets the title bar texts on the UI thread
 */
	private Runnable returnres = new Runnable() {
		@Override
		public void run() {
			// Reads the view fields assigned by the background thread, so it must only run after
			// that thread's lookups.
			title_left.setText("Back");
			title.setText("Inventory Filter");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};
/**
 * shows a date picker for the begin date or the end date, depending on id
 * @param id
 */
	private void showDateDialog(int id) {
		// Both pickers open on today's date; an id that matches neither constant shows nothing.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int monthOfYear = cal.get(Calendar.MONTH);
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		if (id == BEGIN_DATE_DIALOG_ID) {
			new CustomDatePickerDialog(this, beginDateSetListener, year,
					monthOfYear, dayOfMonth).show();
		} else if (id == END_DATE_DIALOG_ID) {
			new CustomDatePickerDialog(this, endDateSetListener, year,
					monthOfYear, dayOfMonth).show();
		}
	}
	/**
	 * assign the begin date
	 */
	private DatePickerDialog.OnDateSetListener beginDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			String dateText = String.valueOf(dayOfMonth);
			String monthText = String.valueOf(monthOfYear + 1);
			// The day and month are padded to two digits, and the month gets +1 because the
			// picker's month is zero-based. For example, month index 2 and day 7 become "03" and
			// "07", giving year-03-07.
			if (dayOfMonth < 10) {
				dateText = "0" + String.valueOf(dayOfMonth);
			}
			if (monthOfYear + 1 < 10) {
				monthText = "0" + String.valueOf(monthOfYear + 1);
			}
			String date_selected = new StringBuilder()
					.append(String.valueOf(year)).append("-")
					.append(monthText).append("-").append(dateText).toString();
			flag_begin_date = date_selected;
			begin_date.setText(date_selected);
			// The range is checked only while the end date text is non-empty. After a rejected
			// range the text is cleared, so the stale flag_end_date is ignored until a new end
			// date is picked.
			if (!end_date.getText().toString().equals("") && flag_end_date != null) {
				 _getDayDifference(flag_begin_date, flag_end_date);
				// A diff of zero or less means begin is on or before end; picking the same day
				// gives 0 and is accepted.
				if(diff <= 0){
					finish();
					Intent i = new Intent(getApplicationContext(), Inventories.class);
					i.putExtra("flag_begin_date", flag_begin_date);
					i.putExtra("flag_end_date", flag_end_date);
					startActivity(i);
				}else{
					// Clearing the end text makes the user pick the end date again, while the
					// begin date is kept.
					showDialog("End date should not be less than begin date",null);
					end_date.setText("");
				}
			}
		}
	};

/**
 * assign the end date
 */
	private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Calendar cal = Calendar.getInstance();
			cal.set(year, monthOfYear, dayOfMonth);
			String dateText = String.valueOf(dayOfMonth);
			String monthText = String.valueOf(monthOfYear + 1);
			if (dayOfMonth < 10) {
				dateText = "0" + String.valueOf(dayOfMonth);
			}
			if (monthOfYear + 1 < 10) {
				monthText = "0" + String.valueOf(monthOfYear + 1);
			}
			String date_selected = new StringBuilder()
					.append(String.valueOf(year)).append("-")
					.append(monthText).append("-").append(dateText).toString();
			flag_end_date = date_selected;
			end_date.setText(date_selected);
			// If no begin date exists yet, the end date stays stored and shown. Picking a begin
			// date later then triggers the range check in beginDateSetListener.
			if (begin_date.getText().toString().equals("") && flag_end_date != null) {
				showDialog("Please enter begin date first",null);
			}else{
				// Reaching this branch means the begin text is set, and it was set together with
				// flag_begin_date, so both strings hold picked dates.
				_getDayDifference(flag_begin_date, flag_end_date);
				if(diff <= 0){
					finish();
					Intent i = new Intent(getApplicationContext(), Inventories.class);
					i.putExtra("flag_begin_date", flag_begin_date);
					i.putExtra("flag_end_date", flag_end_date);
					startActivity(i);
				}else{
					showDialog("End date should not be less than begin date",null);
					end_date.setText("");
				}
			}
		}
	};
	/**
	 * 
	 * @param start_date_
	 * @param end_date_
	 * @return difference
	 */
	public long _getDayDifference(String start_date_, String end_date_) {
		// Both strings are parsed with yyyy-MM-dd in the default time zone, and the result is both
		// stored in diff and returned. If parsing fails, the stack trace is printed and the
		// previous diff is returned; its starting value of 0 counts as a valid range.
		String strDateFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
		try {
			Date start_date = sdf.parse(start_date_);
			Date end_date = sdf.parse(end_date_);
			// Day gap as begin minus end. Begin on the 1st and end on the 5th of the same month
			// gives (0 - 4 * 86,400,000 ms) / 86,400,000 = -4, so a valid range is zero or
			// negative. The gap is rounded to whole days, so a clock change between the dates
			// does not change the count.
			diff = Math.round((start_date.getTime() - end_date.getTime())
					/ (double) (1000 * 60 * 60 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	} 

	/**
	 * Every call in this class passes null for control, so no view is focused.
	 */
	private void showDialog(String textMsg, EditText control) { 
		CustomUpdateDialog customDialog = new CustomUpdateDialog(this,textMsg,control);
		customDialog.show();
	}
	
	/**
	 * Shows a one-button message box; the message text is fixed when the dialog is constructed.
	 */
	private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener {
		private Button okButton;
		private TextView dialog_title;

		public CustomUpdateDialog(Context context, String textMsg, EditText control) {
			super(context);
			// Window features must be requested before setContentView, so this order is required.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView)findViewById(R.id.dialog_title);
			if (control != null)
				control.requestFocus();
			dialog_title.setText(textMsg);
			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}
			
		@Override
		public void onClick(View v) {
			// Only the Ok button dismisses the dialog; clicks from any other view are ignored.
			if (v == okButton)
				dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is replaced by reopening Inventories, and returning true consumes it. Every
		// other key returns false without calling the superclass handler.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			finish();
			startActivity(new Intent(getApplicationContext(),Inventories.class));
			return true;
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		// The ad view is released before super.onDestroy; the null check covers a layout without
		// the ad view.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
	}
}
