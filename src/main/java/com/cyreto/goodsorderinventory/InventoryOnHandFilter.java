/*
 * Screen that narrows the inventory on-hand list. Tapping All, Non-zero stock or Zero stock,
 * choosing a category, or picking a complete date range finishes this activity and starts
 * InventoryOnHand or CategoryList, with intent extras that describe the choice. The two date
 * listeners format each picked date as yyyy-MM-dd and store it in flag_begin_date or
 * flag_end_date. They then call _getDayDifference, which writes the shared diff field that they
 * test straight afterwards. An end date is accepted only once a begin date is shown and is not
 * after it; otherwise a CustomUpdateDialog shows a message and the end date text is cleared.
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

public class InventoryOnHandFilter extends Activity { 
	
	/**
	 * Filter flags sent as "true"/"false" strings to CategoryList; they are assigned only inside
	 * the categories click handler.
	 */
	private String flag_orderfilter,flag_salesfilter,flag_inventoryfilter,
	closed_orderFilter;
	/**
	 * Ids passed to showDateDialog to choose which listener receives the picked date; any other
	 * value opens no dialog.
	 */
	static final int BEGIN_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;
	/**
	 * Last picked dates in yyyy-MM-dd form, empty until a date is chosen; they become the
	 * flag_begin_date and flag_end_date extras.
	 */
	private String flag_begin_date = "" , flag_end_date = "" , 
			flag_inventoryonHandFilter = "false";
	/**
	 * Day count written by _getDayDifference and read right after by both date listeners; it is
	 * begin minus end, so zero or negative means the range is in order.
	 */
	private long diff = 0;
	public static String inventoryID;
	private TextView title;
	private ImageView date_begin_image , date_end_image;
	private ProgressBar titleProgressBar;
	private TextView title_left,title_right;
	private AdView adView;
	private TableRow all , categories,non_zero_stock , zero_stock ,
	non_zero_stock_divider , zero_stock_divider;
	private TextView begin_date,end_date;

	/** Called when the activity is first created. */ 
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.inventory_on_hand_filter);
		
		setWindowCustomTitleBar();
		
		
		adView = (AdView) this.findViewById(R.id.ad);
		
		// When loadData returns true the banner is hidden and no ad request is made.
		boolean loadAd = new CommonMethods(this).loadData();
		
		if(loadAd){
			adView.setVisibility(View.GONE);
		}else{
			adView.setVisibility(View.VISIBLE);
			
			// Initiate a generic request to load it with an ad
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            
		}
		
		all = (TableRow)findViewById(R.id.all);
		categories = (TableRow)findViewById(R.id.categories);
		begin_date = (TextView)findViewById(R.id.begin_date);
		end_date = (TextView)findViewById(R.id.end_date);
		date_end_image = (ImageView)findViewById(R.id.date_end_image);
		date_begin_image = (ImageView)findViewById(R.id.date_begin_image);
		non_zero_stock = (TableRow)findViewById(R.id.non_zero_stock);
		zero_stock = (TableRow)findViewById(R.id.zero_stock);
		non_zero_stock_divider = (TableRow)findViewById(R.id.non_zero_stock_divider);
		zero_stock_divider = (TableRow)findViewById(R.id.zero_stock_divider);
			
		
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
		
		all.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				// Each row finishes this screen before starting InventoryOnHand, so the filter
				// screen is not left behind it; this row sends no extras.
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
				startActivity(i);
			} 
		});
		
		non_zero_stock.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
				// The flag is sent as the String "true", not as a boolean extra.
				i.putExtra("non_zero_stock_flag", "true");
				startActivity(i);
			} 
		});
		
		zero_stock.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
				i.putExtra("zero_stock_flag", "true");
				startActivity(i);
			} 
		});
		
		categories.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				
				// All five flags are sent; only flag_inventoryonHandFilter is "true" and the other
				// four are "false".
				flag_orderfilter = "false"; flag_inventoryonHandFilter = "true";
				flag_salesfilter = "false"; flag_inventoryfilter = "false"; 
				closed_orderFilter = "false";
				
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
		
		// Tab information: target, tag, label, icon
    	String[][] totalOption = {
   			 {"ProductList","tab1","Products","product"},
   			 {"MyOrders","tab2","My Orders","my_cart"},
   			 {null,"tab3","Inventory","inventory"},
   			 {"Sale","tab4","Sales","sales"},
   			 {"More","tab5","More","more"}
   		};
    	
   		// Toolbar builds the tabs from totalOption; the Inventory row has a null target, while
   		// every other row names one.
   		Toolbar tb = new Toolbar(this);
   		tb.createTabs(totalOption);
		
	}
	
	/**
	 * Title-bar Back handler; it ends the same way as the hardware back key in onKeyDown, by
	 * opening InventoryOnHand.
	 */
	private void windowTitleLeftOnClick(){
		this.finish();
		this.finish();
		Intent i = new Intent(this.getApplicationContext(), InventoryOnHand.class);
		startActivity(i);
	}
	
	private void setWindowCustomTitleBar(){
		 // Set up the title bar in a background thread
	  	 new Thread(null, new Runnable() {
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
	        	
	  	     }catch(Exception e){
	  	    	 // On failure the title progress bar is hidden, and the message is logged only
	  	    	 // when it is not null.
	  	    	 titleProgressBar.setVisibility(View.GONE);
	  	    	 if(e.getMessage() != null){
	  	            Log.d("CustomTileBackground",e.getMessage());
	  	    	 }	
	  	     }
	  	     // Post final results to the main thread
	  	     runOnUiThread(returnres);
	  	     }
	  	 }, "CustomTileBackground").start();
	}
	
	/**
	 * Runs on the UI thread and reads title, title_left, title_right and titleProgressBar, which
	 * setWindowCustomTitleBar's thread assigns before posting it.
	 */
	private Runnable returnres = new Runnable() {
		
        public void run() {
        	title_left.setText("Back");
        	title.setText("Inventory On-Hand Filter");
            title_right.setBackgroundDrawable(null);
            titleProgressBar.setVisibility(View.GONE);
        }
    };
    
    private void showDateDialog(int id) {
    	
    	// Both dialogs open on today's date from the device calendar, not on a date picked
    	// earlier.
    	Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int monthOfYear = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        
        //DialogBuilder
        if(id == 0){
	        new CustomDatePickerDialog(this, beginDateSetListener, year, monthOfYear, 
	        		dayOfMonth).show();
        }else if(id == 1){
        	 new CustomDatePickerDialog(this, endDateSetListener, year, monthOfYear, 
 	        		dayOfMonth).show();
        }
	}
    
    private DatePickerDialog.OnDateSetListener beginDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

    		public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar cal = Calendar.getInstance();
		        cal.set(year, monthOfYear, dayOfMonth);
		        
		        // monthOfYear is zero-based, hence the +1; day and month are zero-padded, so day 7
		        // of month index 2 ends in "-03-07", matching the yyyy-MM-dd pattern that
		        // _getDayDifference parses.
		        String dateText = String.valueOf(dayOfMonth);
		        String monthText = String.valueOf(monthOfYear+1);
		        if(dayOfMonth<10){
		        	dateText = "0"+String.valueOf(dayOfMonth);
		        }
		        if(monthOfYear+1<10){
		        	monthText = "0"+String.valueOf(monthOfYear+1);
		        }
		        String date_selected = (String.valueOf(year)
							+"-"+monthText+"-"+dateText);
		        
		        flag_begin_date = date_selected;

				begin_date.setText(date_selected);
				
				// A begin date leads to navigation only when an end date is already shown;
				// otherwise it just waits for the end date.
				if(!end_date.getText().toString().equals("") && flag_end_date!=null){
					_getDayDifference(flag_begin_date,flag_end_date);
					
					// Example: a begin date on the 1st and an end date on the 5th of one month
					// give diff -4, so the list opens for that range; equal dates give 0 and are
					// accepted too.
					if(diff <= 0){
						finish();
						Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
						i.putExtra("flag_begin_date", flag_begin_date);
				    	i.putExtra("flag_end_date", flag_end_date);
				    	startActivity(i);
					}else{
						// Begin is after end, so the end date is cleared and must be picked again.
						showDialog("End date should not be less than begin date",null);
						end_date.setText("");
					}
				}
			}
    };
    
    private DatePickerDialog.OnDateSetListener endDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

    		public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
    			Calendar cal = Calendar.getInstance();
		        cal.set(year, monthOfYear, dayOfMonth);
		        
		        String dateText = String.valueOf(dayOfMonth);
		        String monthText = String.valueOf(monthOfYear+1);
		        if(dayOfMonth<10){
		        	dateText = "0"+String.valueOf(dayOfMonth);
		        }
		        if(monthOfYear+1<10){
		        	monthText = "0"+String.valueOf(monthOfYear+1);
		        }
		        String date_selected = (String.valueOf(year)
							+"-"+monthText+"-"+dateText);
		        
		        flag_end_date = date_selected;

				end_date.setText(date_selected);

				// An end date picked before any begin date is still kept in flag_end_date and
				// shown, but only a message appears; that dialog's OK button then clears the end
				// date text.
				if(begin_date.getText().toString().equals("") && flag_end_date!=null){
					showDialog("Please enter begin date first",null);
				}else{
					_getDayDifference(flag_begin_date,flag_end_date);
				
					if(diff <= 0){
						finish();
						Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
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
     * Parses both yyyy-MM-dd strings in UTC, so each is a midnight and the difference is a whole
     * number of days; it returns start minus end in days. If either string fails to parse, the
     * stack trace is printed and the earlier value of diff is returned unchanged.
     */
    public long _getDayDifference(String start_date , String end_date) { 
    	String strDateFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat); 
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date1 = sdf.parse(start_date);
			Date date2 = sdf.parse(end_date);
			diff = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
    }
    
    /**
     * Message dialog with no title bar; its single OK button dismisses it and clears the end date
     * field, whatever the message was.
     */
    private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener{ 
    	private Button okButton;
    	private TextView dialog_title;
    	
    	public CustomUpdateDialog(Context context , String textMsg , EditText control) { 
    		super(context); 
    		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
    		//set the layout
            setContentView(R.layout.registerdialog);
            dialog_title = (TextView)findViewById(R.id.dialog_title);
            
            // The optional control gets focus before the dialog is shown; both calls in this class
            // pass null.
            if(control != null)
            	control.requestFocus();
            
            dialog_title.setText(textMsg);
            okButton = (Button)findViewById(R.id.dialog_button1);
            okButton.setText("Ok"); 
            
            okButton.setOnClickListener(this);
    	}

		@Override 
		public void onClick(View v) { 
			if(v==okButton){
	            dismiss();
	            end_date.setText("");
			}

		} 
    }
    
    private void showDialog(String textMsg , EditText control){ 
        CustomUpdateDialog  customDialog = new CustomUpdateDialog(this , textMsg, control); 
        customDialog.show(); 
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed by returning true and routes to InventoryOnHand; every other key
    	// returns false without calling the superclass.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    		finish();
        	Intent goToDashBoard= new Intent(getApplicationContext(), InventoryOnHand.class);
	 		startActivity(goToDashBoard);
	    	return true;
        }else{
        	return false;
        }
    }
    
    @Override
    protected void onDestroy() {
    	// Releases the banner before the superclass tears the activity down.
    	if (adView != null) {
    		adView.destroy();
    	}
    	super.onDestroy();
    }
    
}
