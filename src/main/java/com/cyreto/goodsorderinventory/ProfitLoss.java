/*
 * Lets the user pick a profit-and-loss period and passes it to ProfitLossDetail. Tapping the
 * today, week, month or year row finishes this screen and starts the detail screen with four
 * string flags, exactly one of them "true", plus a label. The two calendar icons open date pickers
 * whose listeners store the chosen dates as yyyy-MM-dd in flag_begin_date and flag_end_date. Once
 * both dates are set, _getDayDifference writes the begin-minus-end day count into the shared diff
 * field, and a count of zero or less sends the date range on too. Back, or the title bar's left
 * label, returns to More.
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
import java.util.TimeZone;

public class ProfitLoss  extends Activity {
	private TableRow today;
	private TableRow month;
	private TableRow week;
	private TableRow year;
	/**
	 * These flags travel as the strings "true" or "false", not booleans, so the receiving screen
	 * has to read them as string extras.
	 */
	private String flag_today = "false";
	private String flag_week = "false";
	private String flag_month = "false";
	private String flag_year = "false";
	private TextView begin_date, end_date;
	/**
	 * Hold the picked dates as yyyy-MM-dd text and start empty; these, not the TextViews, are what
	 * gets parsed and forwarded.
	 */
	private String flag_end_date = "";
	private String flag_begin_date = "";
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	static final int BEGIN_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;
	private ImageView date_begin_image;
	private ImageView date_end_image;
	/**
	 * Days of begin minus end, written by _getDayDifference and read right after by both date
	 * listeners; it keeps its previous value if parsing fails.
	 */
	private long diff = 0;
	private AdView adView;
	/**
	 * Label sent to the detail screen as the "text" extra.
	 */
	private String text;

	
	 @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.profit_loss);
	    
		setWindowCustomTitleBar();
		adView = (AdView)this.findViewById(R.id.ad);
		// When loadData returns true the banner is hidden and no ad is requested; otherwise an ad
		// load starts.
		if (new CommonMethods(this).loadData() == true){
			        	adView.setVisibility(View.GONE);
		   } else {
		        	adView.setVisibility(View.VISIBLE);
		        	AdRequest adRequest = new AdRequest.Builder().build();
		        	adView.loadAd(adRequest);
		   }
		today = (TableRow)findViewById(R.id.today);
		month = (TableRow)findViewById(R.id.month);
		week = (TableRow)findViewById(R.id.week);
		year  = (TableRow)findViewById(R.id.year);
		begin_date = (TextView)findViewById(R.id.begin_date);
		end_date = (TextView)findViewById(R.id.end_date);
		date_end_image = (ImageView)findViewById(R.id.date_end_image);
		date_begin_image = (ImageView)findViewById(R.id.date_begin_image);
		
		today.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text = "Today";
				// Every period row follows one pattern: set exactly one flag, finish this
				// activity, then start the detail screen, so Back from the detail screen does not
				// return here.
				flag_today = "true";
				flag_week  = "false";
				flag_month = "false";
				flag_year = "false";
				finish();
				Intent i = new Intent(getApplicationContext(), ProfitLossDetail.class);
				i.putExtra("flag_today", flag_today);
				i.putExtra("text", text);
				i.putExtra("flag_week", flag_week);
				i.putExtra("flag_month", flag_month);
				i.putExtra("flag_year", flag_year);
				startActivity(i);
			}
		});
		week.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text = "This Week";
				flag_today = "false";
				flag_week  = "true";
				flag_month = "false";
				flag_year = "false";
				finish();
				Intent i = new Intent(getApplicationContext(), ProfitLossDetail.class);
				i.putExtra("flag_today", flag_today);
				i.putExtra("flag_week", flag_week);
				i.putExtra("text", text);
				i.putExtra("flag_month", flag_month);
				i.putExtra("flag_year", flag_year);
				startActivity(i);
			}
		});
		month.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text = "This Month";
				flag_today = "false";
				flag_week  = "false";
				flag_month = "true";
				flag_year = "false";
				finish();
				Intent i = new Intent(getApplicationContext(), ProfitLossDetail.class);
				i.putExtra("flag_today", flag_today);
				i.putExtra("flag_week", flag_week);
				i.putExtra("text", text);
				i.putExtra("flag_month", flag_month);
				i.putExtra("flag_year", flag_year);
				startActivity(i);
			}
		});
		year.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				text = "This Year";
				flag_today = "false";
				flag_week  = "false";
				flag_month = "false";
				flag_year = "true";
				finish();
				Intent i = new Intent(getApplicationContext(), ProfitLossDetail.class);
				i.putExtra("flag_today", flag_today);
				i.putExtra("flag_week", flag_week);
				i.putExtra("text", text);
				i.putExtra("flag_month", flag_month);
				i.putExtra("flag_year", flag_year);
				startActivity(i);
			}
		});
		date_end_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog(END_DATE_DIALOG_ID);
			}
		});
		date_begin_image.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				showDateDialog(BEGIN_DATE_DIALOG_ID);
			}
		});
		// Each row gives four strings to Toolbar.createTabs for the bottom tab bar; the fifth
		// row's first entry is null.
		String[][] totalOption = { 
				{ "ProductList", "tab1", "Products", "product" },
				{ "MyOrders", "tab2", "My Orders", "my_cart" },
				{ "InventoryOnHand", "tab3", "Inventory", "inventory" },
				{ "Sale", "tab4", "Sales", "sales" },
				{ null, "tab5", "More", "more" }};

				Toolbar tb = new Toolbar(this);
				tb.createTabs(totalOption);
	}
	
	/**
	 * Finishing first takes this screen off the back stack; onKeyDown does the same for the Back
	 * key.
	 */
	private void windowTitleLeftOnClick() {
        finish();
        Intent i = new Intent(getApplicationContext(), More.class);
        startActivity(i);
    }

    private void setWindowCustomTitleBar() {
		// A worker thread looks up the title views and attaches the left-label listener, then
		// posts returnres to the UI thread to set the texts; returnres depends on those fields
		// being assigned first.
		Thread thread = new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});
				} catch (Exception e) {
					// If the lookup threw, the spinner is hidden here, and returnres is still
					// posted afterwards.
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();
	}
	
	private Runnable returnres = new Runnable() {
		public void run() {
			title_left.setText("More");
			title.setText("Profit and Loss");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
private void showDateDialog(int i) {
		// Both pickers open on today's date; the id only chooses which listener gets the result,
		// and any other id shows nothing.
		Calendar cal = Calendar.getInstance();
        final int mYear = cal.get(Calendar.YEAR);
        final int mMonth = cal.get(Calendar.MONTH);
        final int mDay = cal.get(Calendar.DAY_OF_MONTH);
        if (i == BEGIN_DATE_DIALOG_ID){
			CustomDatePickerDialog beginDateDialog = new CustomDatePickerDialog(ProfitLoss.this, beginDateSetListener, mYear, mMonth, mDay);
			beginDateDialog.show();
		}else if (i == END_DATE_DIALOG_ID) {					
			CustomDatePickerDialog endDateDialog = new CustomDatePickerDialog(ProfitLoss.this, endDateSetListener, mYear, mMonth, mDay);
			endDateDialog.show();
		}
	}
	
    private DatePickerDialog.OnDateSetListener beginDateSetListener = new DatePickerDialog.OnDateSetListener() {
      
    	// Fields of the listener, overwritten on each pick.
    	String dateText;
    	String monthText;
        public void onDateSet(DatePicker view, int year, 
        		int monthOfYear, int dayOfMonth) {        	
        	Calendar cal = Calendar.getInstance(); 
        	cal.set(year, monthOfYear, dayOfMonth);
        	dateText = String.valueOf(dayOfMonth);
        	monthText = String.valueOf(monthOfYear + 1);
         	// Zero-pads so the text matches yyyy-MM-dd; for example day 7 with monthOfYear 2 gives
         	// "07" and "03", because monthOfYear counts from 0.
         	if (dayOfMonth < 10){
        		dateText = "0" + String.valueOf(dayOfMonth);
        	}
        	if (monthOfYear + 1 < 10){
        		monthText = "0" + String.valueOf(monthOfYear + 1);
        	}
        	String start_date_selected = String.valueOf(year) + "-" + monthText + "-" + dateText;
        	flag_begin_date = start_date_selected;
        	begin_date.setText(start_date_selected);
        	// The range is checked only when an end date is already shown; otherwise the begin
        	// date is just stored and waits for the end picker.
        	if (!(end_date.getText().toString().equals("")) && (flag_end_date != null)){
        		_getDayDifference(flag_begin_date, flag_end_date);
 					// diff is begin minus end, so zero (same day) or a negative value (begin
 					// earlier) is a valid range; begin on the 5th and end on the 8th of one month
 					// gives -3 and proceeds.
 					if (diff <= 0){ 							
 					text = "This Date Range";
 					flag_today = "false";
 					flag_week  = "false";
 					flag_month = "false";
 					flag_year = "false";
 					finish();
 					Intent i = new Intent(getApplicationContext(), ProfitLossDetail.class);
 					// Range mode sends both dates, with all four period flags set to "false".
 					i.putExtra("flag_begin_date", flag_begin_date);
 					i.putExtra("flag_end_date", flag_end_date);
 					i.putExtra("flag_today", flag_today);
 					i.putExtra("flag_week", flag_week);
					i.putExtra("text", text);
					i.putExtra("flag_month", flag_month);
					i.putExtra("flag_year", flag_year);
 					startActivity(i);
 				 }else {
 					 showDialog("End date should not be less than begin date", null);
 					// Only the end label is cleared, so the next begin pick skips the range check
 					// until a new end date is picked; flag_end_date still holds the rejected
 					// value.
 					end_date.setText("");
 				 }
        	}
        }
    };
    
    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        
        public void onDateSet(DatePicker view, int year, 
        		int monthOfYear, int dayOfMonth) {
        	
        	Calendar cal = Calendar.getInstance(); 
        	cal.set(year, monthOfYear, dayOfMonth);
        	String dateText = String.valueOf(dayOfMonth);
        	String monthText = String.valueOf(monthOfYear + 1);
        	if (dayOfMonth < 10){
        		dateText = "0" + String.valueOf(dayOfMonth);
        	}
        	if (monthOfYear + 1 < 10){
        		monthText = "0" + String.valueOf(monthOfYear + 1);
        	}
         	
        	String date_selected = String.valueOf(year) + "-" + monthText + "-" + dateText;
        	flag_end_date = date_selected;
        	end_date.setText(date_selected);
  			// Goes ahead when a begin date is shown; otherwise it asks for one first.
  			if (!(begin_date.getText().toString().equals("")) || (flag_end_date == null)){
  					_getDayDifference(flag_begin_date, flag_end_date);
	  					if (diff <= 0){
							
	 						text = "This Date Range";
	 						flag_today = "false";
	 						flag_week  = "false";
	 						flag_month = "false";
	 						flag_year = "false";
	 						finish();
	 						Intent i = new Intent(getApplicationContext(), ProfitLossDetail.class);
	 						i.putExtra("flag_begin_date", flag_begin_date);
	 						i.putExtra("flag_end_date", flag_end_date);
	 						i.putExtra("flag_today", flag_today);
	 						i.putExtra("flag_week", flag_week);
	 						i.putExtra("text", text);
	 						i.putExtra("flag_month", flag_month);
	 						i.putExtra("flag_year", flag_year);
	 						startActivity(i);
	 					}else {
	 						showDialog("End date should not be less than begin date", null);
	 						end_date.setText("");
	 				}
	 		}else {
	 				showDialog("Please enter begin date first", null);
	 			}
        }
    };
    
    /**
     * Parses both strings as yyyy-MM-dd in UTC, so no daylight-saving shift stops the millisecond
     * gap from being whole days, then divides by 86,400,000 ms per day. The result is stored in
     * diff and also returned; on a ParseException, diff keeps its old value.
     */
    public long _getDayDifference(String start_date, String end_date){
	   String start = start_date;
	   String end   = end_date;
	   String strDateFormat = "yyyy-MM-dd";
	   SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
	   sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	   try {
		   Date date1 = sdf.parse(start);
		   Date date2 = sdf.parse(end);
		   diff = date1.getTime() - date2.getTime();
		   // 24*60*60*1000 fits in an int, and long division truncates toward zero.
		   diff = diff / (24 * 60 * 60 * 1000) ;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
    
    /**
     * A non-null control gets focus when the dialog is built; every call here passes null.
     */
    private void showDialog(String textMsg,EditText control) {
		CustomUpdateDialog customdialog = new CustomUpdateDialog(ProfitLoss.this,textMsg,control);            
		customdialog.show();	
	}
    
    private class CustomUpdateDialog extends Dialog implements View.OnClickListener{
		
		private TextView dialog_title;
		private Button okButton;
	    
	    public CustomUpdateDialog(Context context,String textMsg,EditText control) {
			super(context);
			// requestWindowFeature must run before setContentView, so the title is removed first.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.registerdialog);
			dialog_title   = (TextView) findViewById(R.id.dialog_title);
			if (control != null)
				control.requestFocus();
			dialog_title.setText(textMsg);
			okButton = (Button)findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if ( v == okButton) {
				dismiss();
			}			
		}
    }   
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		// Back finishes this screen and opens More, which consumes the key; every other key
    		// returns false without calling super.
    		boolean status=false;
    		int code = event.getKeyCode();
    		if(code == KeyEvent.KEYCODE_BACK)
    		{
    			finish();
    			Intent i = new Intent(getApplicationContext(), More.class);
    			startActivity(i);
    			status = true;
    	}
    	return status;
	}
    
    @Override
    protected void onDestroy() {
    	// Releases the banner, which onCreate looked up whether or not an ad was loaded.
    	if (adView != null) {
    		adView.destroy();
    	}
    	super.onDestroy();
    }
  }
