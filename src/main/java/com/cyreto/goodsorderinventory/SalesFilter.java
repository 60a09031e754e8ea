/*
 * Sales filter screen that lets the user narrow the sales view by category, by item, or by a begin
 * and end date, and passes the choice on through Intent extras. Tapping a row, or picking a valid
 * date range, finishes this activity and starts Sale, CategoryList or ProductFilter with string
 * flags. The two date listeners share flag_begin_date, flag_end_date and the diff field that
 * _getDayDifference writes, which is how the begin and end pickers work together. The title bar is
 * filled by a background thread that hands off to returnres on the UI thread, and Back, from the
 * title or the key, returns to Sale.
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

public class SalesFilter extends Activity  {
	
	
	/**
	 * String flags sent as "true" or "false" extras; the category and item handlers set them so
	 * the next screen knows it was opened from the sales filter.
	 */
	private String flag_orderfilter, flag_inventoryfilter, flag_inventoryonHandFilter, closed_orderFilter;
	
	/**
	 * Static, so a value read from the launching intent stays after this instance ends.
	 */
	public static String inventoryID;
	
	 private TextView title, title_left, title_right;
	 private ProgressBar titleProgressBar;
	 
	 private TableRow all, categories, items; 
	 
	 /**
	  * Codes passed to showDateDialog to choose which listener the picker reports to.
	  */
	 static final int BEGIN_DATE_DIALOG_ID = 0; 
	 static final int END_DATE_DIALOG_ID = 1;
	 
	 private TextView begin_date, end_date;
	 private ImageView date_end_image, date_begin_image;
	 /**
	  * Last picked dates in yyyy-MM-dd form; they start empty, and an empty string fails to parse
	  * in _getDayDifference.
	  */
	 private String flag_begin_date = "";
	 private String flag_end_date = "";
	 private String flag_salesfilter = "false";
	 
	 /**
	  * Day count written by _getDayDifference as begin minus end; zero or less means the range is
	  * in order.
	  */
	 private long diff = 0;
	 private AdView adView;
	 
	 /* Called when the activity is first created. */
	 
	 public void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.sales_filter);
	        
	     setWindowCustomTitleBar();
	     
	     adView = (AdView)this.findViewById(R.id.ad);
		 
	     CommonMethods cm = new CommonMethods(SalesFilter.this);
		 // A true result from loadData hides the banner and skips the ad request; otherwise the ad
		 // is shown and loaded.
		 if(cm.loadData()){
		 	adView.setVisibility(View.GONE); //hide the ad
		 }else{
			adView.setVisibility(View.VISIBLE);
			//Add the AD
	     	AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		 }
		 
		 all = (TableRow) findViewById(R.id.all);
		 categories = (TableRow) findViewById(R.id.categories);
		 items = (TableRow) findViewById(R.id.items);
		 
		 begin_date = (TextView) findViewById(R.id.begin_date);
		 end_date = (TextView) findViewById(R.id.end_date);
		 
		 date_end_image = (ImageView) findViewById(R.id.date_end_image);
		 date_begin_image = (ImageView) findViewById(R.id.date_begin_image);
		 
		 
		 // Only replaced when the extra exists, so an earlier inventoryID survives a launch
		 // without it.
		 if (getIntent().hasExtra("inventoryID")) {
			 inventoryID = getIntent().getStringExtra("inventoryID");
		 }
		 
		 all.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			        
			    	finish();
			    	Intent i = new Intent(getApplicationContext(), Sale.class);
					startActivity(i);
			    }
		 });
		 
		 categories.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	
			    	// Only the sales flag is "true"; CategoryList also gets
			    	// flag_inventoryonHandFilter, which the items path does not send.
			    	flag_orderfilter = "false";
			    	closed_orderFilter = "false";
			    	flag_salesfilter = "true";
			    	flag_inventoryfilter = "false";
			    	flag_inventoryonHandFilter = "false";
			    	
			    	finish();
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
			    public void onClick(View v) {
			    	
			    	flag_orderfilter = "false";
			    	closed_orderFilter = "false";
			    	flag_salesfilter = "true";
			    	flag_inventoryfilter = "false";
			    	
			    	finish();
			    	Intent i = new Intent(getApplicationContext(), ProductFilter.class);
			    	i.putExtra("flag_orderfilter", flag_orderfilter);
			    	i.putExtra("flag_salesfilter", flag_salesfilter);
			    	i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
			    	i.putExtra("closed_orderFilter", closed_orderFilter);
					startActivity(i);
			    }
		 });
		 
		 // Each calendar icon opens the picker bound to its own listener.
		 date_begin_image.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 showDateDialog(BEGIN_DATE_DIALOG_ID);
			 }
		 });
		   date_end_image.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
				   showDateDialog(END_DATE_DIALOG_ID);
			   }
			});
		 
	      // Toolbar tab creation
	      String[][] settings = new String[][] {
	         {"ProductList", "tab1", "Products", "product"},
             {"MyOrders", "tab2", "My Orders", "my_cart"},
             {"InventoryOnHand", "tab3", "Inventory", "inventory"},
             {null, "tab4", "Sales", "sales"},
             {"More", "tab5", "More", "more"},
	      };
	        
	      // Five tab rows go to Toolbar; the Sales row has null in its first column where the
	      // other rows name a screen.
	      Toolbar tb = new Toolbar(SalesFilter.this);
	      tb.createTabs(settings); 
	 }
	 
	 /**
	  * Title-bar Back closes this filter and reopens Sale with no date extras.
	  */
	 private void windowTitleLeftOnClick() {
		  
		 finish();
		 Intent i = new Intent(getApplicationContext(), Sale.class);
		 startActivity(i);
	 }
	 
	 
	 /**
	  * Looks up the title views and wires the Back handler on a worker thread, then posts
	  * returnres to the UI thread; the post comes after the lookups, so returnres sees the fields
	  * set. On an exception the progress bar is hidden and the message is logged.
	  */
	 private void setWindowCustomTitleBar() {
		  
		 new Thread(null, new Runnable() {
	    	public void run()
	    	{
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
	    			titleProgressBar.setVisibility(View.GONE);
	    			if (e.getMessage()!=null)
	    			{
	    				Log.d("CustomTileBackground", e.getMessage());
	    			}
	    		}		
	    		runOnUiThread(returnres);
	    	}
	    }, "CustomTileBackground").start();
		 
	 }
		
	/**
	 * Runs on the UI thread after the lookup thread: sets the title texts, clears the right-hand
	 * background and hides the spinner.
	 */
	private Runnable returnres = new Runnable() {    
		public void run() {
			           
			//UI operations
				title_left.setText("Back"); 
				title.setText("Sales Filter"); 
				title_right.setBackgroundDrawable(null);
				
			            
			titleProgressBar.setVisibility(View.GONE);
	               
		}
	};
	
	/**
	 * Formats the picked day as yyyy-MM-dd, zero-padding day and month; DatePicker months start at
	 * 0, so monthOfYear 0 and day 5 give "-01-05". Once an end date is shown it checks the range
	 * and either opens Sale with both dates or warns and clears the end date.
	 */
	private DatePickerDialog.OnDateSetListener beginDateSetListener =
	    	new DatePickerDialog.OnDateSetListener() {
	        
    	public void onDateSet(DatePicker view, int year, 
        		int monthOfYear, int dayOfMonth) {
        	
    		Calendar cal = Calendar.getInstance();
    		cal.set(year, monthOfYear, dayOfMonth);
    		
    		String dayofmonth = String.valueOf(dayOfMonth);
    		String monthOfyear = String.valueOf(monthOfYear+1);
    		
    		if (dayOfMonth < 10) {
	    		dayofmonth = "0"+String.valueOf(dayOfMonth);
    		}
    		if ((monthOfYear+1) < 10) {
    			monthOfyear = "0"+String.valueOf(monthOfYear+1);
    		}	
    		   
    		String date_selected = String.valueOf(year) + "-" +  monthOfyear + "-" + dayofmonth;
    		
    		flag_begin_date = date_selected;
        	begin_date.setText(date_selected);
        	
        	
        	// Without an end date the begin date is only stored and shown, waiting for the end
        	// picker.
        	if (!end_date.getText().toString().equals("") && flag_end_date != null) {
        		_getDayDifference(flag_begin_date, flag_end_date);
        		
        		// diff is begin minus end in days, so equal dates give 0 and pass, while a begin
        		// one day after the end gives 1 and is rejected.
        		if (diff <= 0) {
        			
        			finish();
			    	Intent i = new Intent(getApplicationContext(), Sale.class);
			    	i.putExtra("flag_begin_date", flag_begin_date);
			    	i.putExtra("flag_end_date", flag_end_date);
					startActivity(i);
				} else {
					
					showDialog("End date should not be less than begin date", null);
					
					// Only the visible text is cleared; flag_end_date keeps the rejected value.
					end_date.setText("");
				}
        	}
        }
    };
    
    /**
     * Same formatting as the begin listener, but the end date is stored and shown before any
     * check, and an empty begin field only brings up a prompt.
     */
    private DatePickerDialog.OnDateSetListener endDateSetListener =
	    	new DatePickerDialog.OnDateSetListener() {
    	public void onDateSet(DatePicker view, int year, 
        		int monthOfYear, int dayOfMonth) {
        	
    		Calendar cal = Calendar.getInstance();
    		cal.set(year, monthOfYear, dayOfMonth);
    		
    		String dayofmonth = String.valueOf(dayOfMonth);
    		String monthOfyear = String.valueOf(monthOfYear+1);
    		
    		if (dayOfMonth < 10) {
    			  dayofmonth = "0"+String.valueOf(dayOfMonth);
    		}
    		if ((monthOfYear+1) < 10) {
    			  monthOfyear = "0"+String.valueOf(monthOfYear+1);
    		}	
    		   
    		String date_selected = String.valueOf(year) + "-" +  monthOfyear + "-" + dayofmonth;
    		

        	flag_end_date = date_selected;
        	end_date.setText(date_selected);    
        	
        	if (begin_date.getText().toString().equals("") && flag_end_date != null) {
        		showDialog("Please enter begin date first", null);
        	} else {
        	
        		// Compares against flag_begin_date, the last date stored by the begin listener.
        		_getDayDifference(flag_begin_date, flag_end_date);
        		if ((diff <= 0)) {
        			
        			finish();
			    	Intent i = new Intent(getApplicationContext(), Sale.class);
			    	i.putExtra("flag_begin_date", flag_begin_date);
			    	i.putExtra("flag_end_date", flag_end_date);
					startActivity(i);
				} else {
					
					showDialog("End date should not be less than begin date", null);
					
					end_date.setText("");
				}
        	}
        }
        
    };
    
    
    /**
     * Opens a CustomDatePickerDialog preset to today and bound to the begin or end listener by id;
     * any other id does nothing.
     */
    private void showDateDialog(int id) {
    	
    	Calendar cal = Calendar.getInstance();
    	int year = cal.get(Calendar.YEAR);
    	int monthOfYear = cal.get(Calendar.MONTH);
    	int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
    	
    	if (id == BEGIN_DATE_DIALOG_ID) {
    		      
    		new CustomDatePickerDialog(this, beginDateSetListener, year, monthOfYear,
    				dayOfMonth).show();
    			    	  
    	} else if (id == END_DATE_DIALOG_ID) {
    		      
    		new CustomDatePickerDialog(this, endDateSetListener, year, monthOfYear,
    				dayOfMonth).show();
    			    	  
    	}
    }
    
    /**
     * Parses both yyyy-MM-dd strings in UTC, so no daylight-saving shift changes the millisecond
     * gap, then divides by 86,400,000 ms per day; a begin two days after the end yields 2. On a
     * parse failure the trace is printed and diff keeps, and returns, its previous value.
     */
    public long _getDayDifference(String start_date, String end_date) {
        String strDateFormat = "yyyy-MM-dd"; //format of input dates
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
        	      Date date1 = sdf.parse(start_date);
        	      Date date2 = sdf.parse(end_date);
        	      diff =  (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);
     
        } catch (ParseException e) {
           e.printStackTrace();
        }
        
      return diff;
    }
    
    /**
     * Single-message dialog without a system title: shows textMsg and closes on Ok; a non-null
     * control is given focus while the dialog is built.
     */
    private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener {

		 
    	private TextView dialog_title;
		private Button okButton;
		
		public CustomUpdateDialog(Context context, String textMsg, EditText control) {
			   super(context);
			   /** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
			   requestWindowFeature(Window.FEATURE_NO_TITLE);
			   /** Design the dialog in registerdialog.xml file */
			   setContentView(R.layout.registerdialog); 

			   dialog_title = (TextView) findViewById(R.id.dialog_title);
			   
			   if (control != null) {
				   
				   control.requestFocus();
			   }
			   
			   dialog_title.setText(textMsg);
			   
			   okButton = (Button) findViewById(R.id.dialog_button1);
			   okButton.setText("Ok");
			   okButton.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			
			if (v == okButton) {
				dismiss();
			}
		}
    }
    
    
	/**
	 * Builds and shows the message dialog; the callers here pass null, so no field takes focus.
	 */
	private void showDialog(String textMsg, EditText control) {
		  
		 CustomUpdateDialog customDialog = new CustomUpdateDialog(SalesFilter.this, textMsg, control);
	     customDialog.show();
	}
	   
	/* Called to process key events. */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		 boolean eventProcessed = false;
		   
		 // Key code 4 is KEYCODE_BACK: it leaves the filter for Sale and reports the key handled;
		 // any other key returns false.
		 if(event.getKeyCode() == 4){
			 finish();
			
			 Intent intent = new Intent(getApplicationContext(), Sale.class);
			 startActivity(intent);
			 eventProcessed = true;
		
		 }
		
		 return eventProcessed;
	 }
	  
	 /**
	  * Releases the banner before the activity is torn down.
	  */
	 protected void onDestroy() {
		 if (adView != null) {
		 	adView.destroy();
		 }
		 super.onDestroy();

	 }
	
}
