/*
 * Screen for narrowing the closed-orders list to all orders, a category, an item, or a date range.
 * onCreate wires each row to finish this screen and start another one, passing string flags as
 * intent extras. The two date icons open pickers whose listeners store yyyy-MM-dd strings in
 * fields. Picking the end date computes the day gap into the shared field diff, and when the begin
 * date is not after the end date it reopens ClosedOrders with both dates. Title-bar views are
 * looked up on a worker thread and then filled in on the UI thread.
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

public class ClosedOrdersFilter extends Activity{

	private TableRow all;
	private TableRow categories;
	
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	
	private ImageView date_end_image;
	private ImageView date_begin_image;
	private AdView adView;
	
	private TextView end_date;
	private TextView begin_date;
	
	/**
	 * Static, so it is set only when the launching intent carries the extra; otherwise it keeps
	 * whatever an earlier instance stored.
	 */
	public static String inventoryID;

	private TableRow items;
	
//	calendar
	static final int BEGIN_DATE_DIALOG_ID = 0;
    static final int END_DATE_DIALOG_ID = 1;
    
    /**
     * Stays empty until a begin date is picked; the end-date listener needs a non-empty value
     * before it will navigate.
     */
    private String flag_begin_date = "";
    private String flag_end_date = "";
    
    /**
     * Set to "true" just before the category or item screen is launched, so those screens receive
     * it as an extra.
     */
    private String closed_orderFilter = "false";
    
    private String flag_orderfilter ;
    private String flag_salesfilter ;
    private String flag_inventoryfilter ;
    private String flag_inventoryonHandFilter ;
    
    /**
     * Written by _getDayDifference and read by the end-date listener; a failed parse leaves the
     * previous value here.
     */
    private long diff = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_filter);
		setWindowCustomTitleBar();

		all = (TableRow)findViewById(R.id.all);
		categories = (TableRow)findViewById(R.id.categories);
		items = (TableRow)findViewById(R.id.items);
		
		begin_date = (TextView)findViewById(R.id.begin_date);
		end_date = (TextView)findViewById(R.id.end_date);
		date_end_image = (ImageView)findViewById(R.id.date_end_image);
		date_begin_image = (ImageView)findViewById(R.id.date_begin_image);

		// The end-date icon starts disabled and is only enabled once the begin-date icon has been
		// tapped.
		date_end_image.setEnabled(false);
		
		adView = (AdView)findViewById(R.id.ad);
		
		// When loadData returns true the ad view is hidden; otherwise an ad request is built and
		// loaded.
		boolean x = new CommonMethods(ClosedOrdersFilter.this).loadData();
		
		if(x) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
										.build();		
			adView.loadAd(adRequest);
			
		}
		
		if (getIntent().hasExtra("inventoryID")) {
			inventoryID = getIntent().getStringExtra("inventoryID");
		}
		
		// "All" returns to ClosedOrders with no filter extras.
		all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
				startActivity(i);
				
			}
			
		});
		// Sends all five flags, with only closed_orderFilter set to "true".
		categories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				flag_orderfilter = "false";
				closed_orderFilter = "true";
				flag_salesfilter = "false" ;
				flag_inventoryfilter = "false" ;
				flag_inventoryonHandFilter = "false";
				
				finish();
				Intent i = new Intent(getApplicationContext(), CategoryList.class);
				i.putExtra("closed_orderFilter", closed_orderFilter);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				i.putExtra("flag_inventoryonHandFilter", flag_inventoryonHandFilter);
				
				startActivity(i);
			}
			
		});
		// Sends four flags; flag_inventoryonHandFilter is not set here, unlike the category path.
		items.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				flag_orderfilter = "false";
				closed_orderFilter = "true";
				flag_salesfilter = "false" ;
				flag_inventoryfilter = "false" ;
				
				finish();
				Intent i = new Intent(getApplicationContext(), ProductFilter.class);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("closed_orderFilter", closed_orderFilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				startActivity(i);
				
			}
			
		});
		
		date_begin_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog(BEGIN_DATE_DIALOG_ID);
				// Enabled as soon as the dialog opens, even if the user cancels without picking a
				// date.
				date_end_image.setEnabled(true);
			}
		});
		
        date_end_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(END_DATE_DIALOG_ID);	
            }
        });
        
        
        //Load Tab Menu
      			String totalOption[][] = {
      				{"ProductList", "tab1", "Products", "product"},
    				{"MyOrders", "tab2", "My Orders", "my_cart"},
    				{"InventoryOnHand", "tab3", "Inventory", "inventory"},
    				{"Sale", "tab4", "Sales", "sales"},
    				{null, "tab5", "More", "more"}
      			};  
      			// Each row of totalOption becomes one tab through Toolbar.createTabs.
      			Toolbar tb = new Toolbar(this);
      			tb.createTabs(totalOption); 
	}
	
	// catch event when press back key on phone
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = false;
			// Back returns to ClosedOrders and consumes the event; any other key returns false
			// without calling super.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				finish();
				startActivity(new Intent(getApplicationContext(),
						ClosedOrders.class));
				flag = true;
			}
			return flag;
		}
	
		private void windowTitleLeftOnClick() {
			finish();
			Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
			startActivity(i);	
		}
		
	/**
	 * The view lookups and click wiring run on a thread named "CustomTileBackground", and
	 * returnres is then posted to the UI thread to set the texts.
	 */
	private void setWindowCustomTitleBar() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
	
					title_left.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}			
					});
					
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
					Log.d("CustomTileBackground", e.getMessage());
				}
				
				// Runs even after an exception, so returnres expects the title views to have been
				// found.
				runOnUiThread(returnres);
			}
		};
		Thread t = new Thread(null, r, "CustomTileBackground");
		t.start();	
	}
	
	private Runnable returnres = new Runnable() {

		@Override
		public void run() {
			
			title_left.setText("Back");
			title.setText("Closed Order Filter");
			// Clears the right title's background, leaving only the "Back" text on the left.
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);		
		}

	};
	
	@Override
	protected void onDestroy() {
		// Releases the ad view before the activity is torn down.
		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Zero-pads day and month, so picker month index 2 and day 5 become "-03-05"; the picker month
	 * is zero-based, hence the +1.
	 */
	private DatePickerDialog.OnDateSetListener beginDateSetListener = new DatePickerDialog.OnDateSetListener() {

	    @Override
	    public void onDateSet(DatePicker view, int year,
                int monthOfYear, int dayOfMonth) {
	    	Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);

            String dateNew = String.valueOf(dayOfMonth);
            String monthSuccesNew = String.valueOf(monthOfYear + 1);
            if (dayOfMonth < 10) {
            	dateNew = "0"+ String.valueOf(dayOfMonth);
			}
            if ((monthOfYear + 1) < 10) {
            	monthSuccesNew = "0"+ String.valueOf(monthOfYear + 1);
			}
            // The result matches the "yyyy-MM-dd" pattern that _getDayDifference parses.
            String date_selected = String.valueOf(year) 
                     + "-" + monthSuccesNew 
                     + "-" + dateNew;
            
            flag_begin_date = date_selected;
            begin_date.setText(date_selected);
	    }
	};
	
	private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

	    @Override
	    public void onDateSet(DatePicker view, int year,
	                int monthOfYear, int dayOfMonth) {
	    	Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);

            String dateNew = String.valueOf(dayOfMonth);
            String monthSuccesNew = String.valueOf(monthOfYear + 1);
            if (dayOfMonth < 10) {
            	dateNew = "0"+ String.valueOf(dayOfMonth);
			}
            if ((monthOfYear + 1) < 10) {
            	monthSuccesNew = "0"+ String.valueOf(monthOfYear + 1);
			}
            String date_selected = String.valueOf(year) 
                     + "-" + monthSuccesNew 
                     + "-" + dateNew;
            
            flag_end_date = date_selected;
            end_date.setText(date_selected);
            
            // If no begin date was picked, parsing "" fails and diff keeps its old value, but the
            // check below skips navigation in that case.
            _getDayDifference(flag_begin_date,flag_end_date);
            if ((flag_begin_date != null) && (flag_begin_date.length() > 0) && (flag_end_date != null)) {
            	// diff is begin minus end in days, so zero or a negative value means the begin
            	// date is on or before the end date.
            	if(diff <= 0){
            		finish();
                	Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
                	i.putExtra("flag_begin_date", flag_begin_date);
                	i.putExtra("flag_end_date", flag_end_date);
        			startActivity(i);
            	}else {
            		// The dialog's OK button clears the end-date text, but flag_end_date keeps the
            		// rejected value.
            		showDialog("End date should not be less than begin date", null);
				}
			}
	    }
	};
	
	/**
	 * Both pickers open at today's date; the id only decides which listener receives the choice.
	 */
	private void showDateDialog(int id) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
	    int monthOfYear = cal.get(Calendar.MONTH);
	    int dayOfMonth = cal.get(Calendar.DATE);

		if(id == BEGIN_DATE_DIALOG_ID) {
        	new CustomDatePickerDialog(ClosedOrdersFilter.this, beginDateSetListener,
            		year, monthOfYear, dayOfMonth).show();
        } else if(id == END_DATE_DIALOG_ID){
        	new CustomDatePickerDialog(ClosedOrdersFilter.this, endDateSetListener,
            		year, monthOfYear, dayOfMonth).show();
        }
    }
	
	/**
	 * Parses both strings and returns the rounded day gap, also storing it in diff for the
	 * end-date listener.
	 */
	public long _getDayDifference(String start_date, String end_date) {
		String strDateFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);

		try {
			Date date1 = sdf.parse(start_date);
			Date date2 = sdf.parse(end_date);
			// Milliseconds per day is 86,400,000, and the quotient is rounded to the nearest day.
			// A begin date three days before the end gives -3; the same day gives 0.
			diff = Math.round((date1.getTime() - date2.getTime()) / (double) (24 * 60 * 60 * 1000));
		} catch (ParseException e) {
			// On a parse error diff is not updated, so the method returns the previous result.
			e.printStackTrace();
		}

		return diff;
	}
	
	/**
	 * control may be null; when it is not, the dialog gives it focus.
	 */
	private void showDialog(String textMsg, EditText control){
		CustomUpdateDialog customDialog = new CustomUpdateDialog(
				ClosedOrdersFilter.this, textMsg, control);
			customDialog.show();
	}
	
	/**
	 * A single-button message dialog whose OK dismisses it and clears the end-date field.
	 */
	private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener{
	
		private Button okButton;
		private TextView dialog_title;
	
		public CustomUpdateDialog (Context context, String textMsg, EditText control){
			super(context);
			
			// The title feature must be requested before setContentView, or the window raises an
			// error.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.registerdialog);
			
			dialog_title = (TextView)findViewById(R.id.dialog_title);
			
			if(control != null )control.requestFocus();
			
			dialog_title.setText(textMsg);
			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			
			okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(v == okButton){
				dismiss();
				
				end_date.setText("");
			}
		}
	}

}
