/*
 * Sorting screen that stores one sort choice (name or date, ascending or descending) in the SortBy
 * table and then reopens the list screen that asked for it. onCreate opens DBAdapter, reads the
 * single SortBy row for its SortID and NameText, wires four option rows, and highlights a toolbar
 * tab. Each option handler first updates one column of that row through the updateSortBy* helpers,
 * then reads NameText again and maps it to one of five activities, passing a "true" flag extra.
 * The title-bar Back label and the hardware Back key share windowTitleLeftOnClick, which reopens
 * the same activity without a flag.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.ContentValues;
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

public class Sorting extends Activity {
	
	/**
	 * Opened in onCreate and closed in onDestroy. The click handlers, windowTitleLeftOnClick and
	 * the update helpers all use this one adapter between those two calls.
	 */
	private DBAdapter db = null;
	private TableRow name_asc, name_desc, date_asc, date_desc;
	/**
	 * The four direction flags stay null until their own handler sets them to "true" just before
	 * sending them as an extra. sort_name_flag starts as "" so the equals checks in onCreate are
	 * safe when no SortBy row is found.
	 */
	private String nameascending_flag, namedescending_flag, sort_name_flag = "";
	private String dateascending_flag, datedescending_flag;
    /**
     * Read once in onCreate from the SortBy row and used as the key of every update; it stays null
     * if that row was not found.
     */
    private String sortID;
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	private AdView adView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sorting);
        // Title views are looked up on a background thread, so their fields may still be null for
        // a short time after this call returns.
        setWindowCustomTitleBar();
        adView = (AdView)this.findViewById(R.id.ad);		
		// When loadData returns true the ad view is hidden and no request is made; otherwise an ad
		// is loaded.
		if (new CommonMethods(this).loadData()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());			
		}
        db = new DBAdapter(this);
        // A failure to open is only logged, and onCreate goes on to query the adapter anyway.
        try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: "+e.getMessage());
		}        
        name_asc = (TableRow) findViewById(R.id.name_asc);
        name_desc = (TableRow) findViewById(R.id.name_desc);
        date_desc = (TableRow) findViewById(R.id.date_desc);
        date_asc = (TableRow) findViewById(R.id.date_asc);
        // NameText from this row decides both the tab highlighted at the end of onCreate and the
        // screen each handler opens.
        Cursor cur_sort = db.getRow("SortBy", null, null);                                      	
        if (cur_sort != null && cur_sort.getCount() > 0) {        	         	
        	sortID = cur_sort.getString(cur_sort.getColumnIndex("SortID"));
        	sort_name_flag = cur_sort.getString(cur_sort.getColumnIndex("NameText"));                   	
        }
        cur_sort.close();
        
        // Order matters here: AscName is written before NameText is re-read, so the list screen
        // opened next sees the stored choice. If NameText matches none of the five names, nothing
        // is started and this screen stays open.
        name_asc.setOnClickListener(new android.view.View.OnClickListener() {   		
    		// This field belongs to the listener object and keeps its value across clicks. Its
    		// initial "" makes name.equals safe when the query returns no row.
    		String name = "";    		
    		@Override
    		public void onClick(View v) {    					
    			updateSortByAsc();
    			nameascending_flag = "true";                      
    			Cursor cur_sort = db.getRow("SortBy", null, null);                                       	
    	        if (cur_sort != null && cur_sort.getCount() > 0) { 	        
    	        	name = cur_sort.getString(cur_sort.getColumnIndex("NameText"));                
    	        }
    	        cur_sort.close();  
    	        if (name.equals("SortOrders")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), MyOrders.class);
                	i.putExtra("nameascending_flag", nameascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventory")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Inventories.class);
                	i.putExtra("nameascending_flag", nameascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortSales")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Sale.class);
                	i.putExtra("nameascending_flag", nameascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortClosedOrder")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
                	i.putExtra("nameascending_flag", nameascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventoryOnHand")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
                	i.putExtra("nameascending_flag", nameascending_flag);
                	startActivity(i);
    	        }										
    		}
    	});         
        // Same flow as the name-ascending row, but it sets DescName and sends the extra under
        // "namedescending_flag".
        name_desc.setOnClickListener(new android.view.View.OnClickListener() {   		
    		String name = "";    		
    		@Override
    		public void onClick(View v) {		    			
    			updateSortByDesc();
    			namedescending_flag = "true";                        
    			Cursor cur_sort = db.getRow("SortBy", null, null);                                       	
    	        if (cur_sort != null && cur_sort.getCount() > 0) { 	        
    	        	name = cur_sort.getString(cur_sort.getColumnIndex("NameText"));                                  	
    	        }
    	        cur_sort.close();
    	        if (name.equals("SortOrders")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), MyOrders.class);
                	i.putExtra("namedescending_flag", namedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventory")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Inventories.class);
                	i.putExtra("namedescending_flag", namedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortSales")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Sale.class);
                	i.putExtra("namedescending_flag", namedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortClosedOrder")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
                	i.putExtra("namedescending_flag", namedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventoryOnHand")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
                	i.putExtra("namedescending_flag", namedescending_flag);
                	startActivity(i);
    	        }
    		}
    	});            
        // Same flow again, writing AscDate and sending "dateascending_flag".
        date_asc.setOnClickListener(new android.view.View.OnClickListener() {   		
    		String name = "";    		
    		@Override
    		public void onClick(View v) {    					
    			updateSortByAscDate();
    			dateascending_flag = "true";                      
    			Cursor cur_sort = db.getRow("SortBy", null, null);                                       	
    	        if (cur_sort != null && cur_sort.getCount() > 0) { 	        
    	        	name = cur_sort.getString(cur_sort.getColumnIndex("NameText"));		                       
    	        }
    	        cur_sort.close();  
    	        if (name.equals("SortOrders")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), MyOrders.class);
                	i.putExtra("dateascending_flag", dateascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventory")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Inventories.class);
                	i.putExtra("dateascending_flag", dateascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortSales")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Sale.class);
                	i.putExtra("dateascending_flag", dateascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortClosedOrder")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
                	i.putExtra("dateascending_flag", dateascending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventoryOnHand")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
                	i.putExtra("dateascending_flag", dateascending_flag);
                	startActivity(i);
    	        }										
    		}
    	});         
        // Same flow again, writing DescDate and sending "datedescending_flag".
        date_desc.setOnClickListener(new android.view.View.OnClickListener() {   		
    		String name = "";    		
    		@Override
    		public void onClick(View v) {		    			
    			updateSortByDescDate();
    			datedescending_flag = "true";                        
    			Cursor cur_sort = db.getRow("SortBy", null, null);                                       	
    	        if (cur_sort != null && cur_sort.getCount() > 0) { 	        
    	        	name = cur_sort.getString(cur_sort.getColumnIndex("NameText"));               
    	        }
    	        cur_sort.close();  
    	        if (name.equals("SortOrders")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), MyOrders.class);
                	i.putExtra("datedescending_flag", datedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventory")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Inventories.class);
                	i.putExtra("datedescending_flag", datedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortSales")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), Sale.class);
                	i.putExtra("datedescending_flag", datedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortClosedOrder")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
                	i.putExtra("datedescending_flag", datedescending_flag);
                	startActivity(i);
    	        }
    	        else if (name.equals("SortInventoryOnHand")) {
    	        	finish();
    	        	Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
                	i.putExtra("datedescending_flag", datedescending_flag);
                	startActivity(i);
    	        }
    		}
    	});          
        	        
        // a null class name marks the tab shown as selected
        if (sort_name_flag.equals("SortOrders")) {	    	
	    	// Each row is {class name, tab view id name, label, icon base name} as read by
	    	// Toolbar.createTabs. For "SortOrders", tab2 has the null class, so My Orders is drawn
	    	// selected and disabled. Note that SortInventory and SortClosedOrder both select tab5.
	    	// If NameText matches no branch, no tabs are set up.
	    	String totalOption[][] = {
	    			{"ProductList", "tab1", "Products", "product"}, 
	    			{null, "tab2", "My Orders", "my_cart"}, 
	    			{"InventoryOnHand", "tab3", "Inventory", "inventory"},
	    			{"Sale", "tab4", "Sales", "sales"},
	    			{"More", "tab5", "More", "more"}};
	    	Toolbar tb = new Toolbar(this);
	    	tb.createTabs(totalOption);
        }
        else if (sort_name_flag.equals("SortInventory")) {	    	
	    	String totalOption[][] = {
	    			{"ProductList", "tab1", "Products", "product"}, 
	    			{"MyOrders", "tab2", "My Orders", "my_cart"},
	    			{"InventoryOnHand", "tab3", "Inventory", "inventory"},
	    			{"Sale", "tab4", "Sales", "sales"},
	    			{null, "tab5", "More", "more"}};
	    	Toolbar tb = new Toolbar(this);
	    	tb.createTabs(totalOption);
	    }
        else if (sort_name_flag.equals("SortSales")) {	    	
	    	String totalOption[][] = {
	    			{"ProductList", "tab1", "Products", "product"}, 
	    			{"MyOrders", "tab2", "My Orders", "my_cart"}, 
	    			{"InventoryOnHand", "tab3", "Inventory", "inventory"},
	    			{null, "tab4", "Sales", "sales"},
	    			{"More", "tab5", "More", "more"}};
	    	Toolbar tb = new Toolbar(this);
	    	tb.createTabs(totalOption);
	    }
        else if (sort_name_flag.equals("SortClosedOrder")) {	    	
	    	String totalOption[][] = {
	    			{"ProductList", "tab1", "Products", "product"}, 
	    			{"MyOrders", "tab2", "My Orders", "my_cart"}, 
	    			{"InventoryOnHand", "tab3", "Inventory", "inventory"},
	    			{"Sale", "tab4", "Sales", "sales"},
	    			{null, "tab5", "More", "more"}};
	    	Toolbar tb = new Toolbar(this);
	    	tb.createTabs(totalOption);
	    }
        else if (sort_name_flag.equals("SortInventoryOnHand")) {	    	
	    	String totalOption[][] = {
	    			{"ProductList", "tab1", "Products", "product"}, 
	    			{"MyOrders", "tab2", "My Orders", "my_cart"},
	    			{null, "tab3", "Inventory", "inventory"},
	    			{"Sale", "tab4", "Sales", "sales"},
	    			{"More", "tab5", "More", "more"}};
	    	Toolbar tb = new Toolbar(this);
	    	tb.createTabs(totalOption);
	    }        
    }	
	/**
	 * finish() comes first, then the activity named by NameText is started with no sort extra. An
	 * unmatched NameText just closes this screen.
	 */
	private void windowTitleLeftOnClick() {
        finish();
        String name = "";
		Cursor cur_sort = db.getRow("SortBy", null, null);                                       	
	    if (cur_sort != null && cur_sort.getCount() > 0) { 	        
	    	name = cur_sort.getString(cur_sort.getColumnIndex("NameText"));                
	    }
	    cur_sort.close();  
	    if (name.equals("SortOrders")) {        	
        	Intent i = new Intent(getApplicationContext(), MyOrders.class);  	        
        	startActivity(i);
	    }
	    else if (name.equals("SortInventory")) {        	
        	Intent i = new Intent(getApplicationContext(), Inventories.class);                 	        
        	startActivity(i);
	    }
	    else if (name.equals("SortSales")) {        	
        	Intent i = new Intent(getApplicationContext(), Sale.class);   	        
        	startActivity(i);
	    }
	    else if (name.equals("SortClosedOrder")) {        	
        	Intent i = new Intent(getApplicationContext(), ClosedOrders.class);        	        
        	startActivity(i);
	    }
	    else if (name.equals("SortInventoryOnHand")) {        	
        	Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);              	        
        	startActivity(i);
	    }
    }
    /**
     * A thread named "CustomTileBackground" finds the title views and attaches the Back handler,
     * then posts returnres. Posting it last means the view fields are assigned before returnres
     * runs on the UI thread and changes them.
     */
    private void setWindowCustomTitleBar(){    	
    	new Thread(null,
    			new Runnable(){
    				@Override public void run(){
    					try{
    						title = (TextView) findViewById(R.id.title);
    						title_left = (TextView) findViewById(R.id.title_left);
    						title_right = (TextView) findViewById(R.id.title_right);
    					    titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);    					    					    
    						title_left.setOnClickListener(new View.OnClickListener(){
    							@Override
    							public void onClick(View v){
    								windowTitleLeftOnClick();		    							
    							}	
    						});
    					}catch(Exception ex){
    						titleProgressBar.setVisibility(View.GONE);
							if(ex.getMessage() != null){Log.d("CustomTileBackground", ex.getMessage());}
    					}
    					runOnUiThread(returnres);
    				}
    			},			
    		"CustomTileBackground").start();
    }
    /**
     * Runs on the UI thread. It labels the left title "Back", shows the intent's "text" extra as
     * the title, clears the right view's background and hides the progress bar.
     */
    private Runnable returnres = new Runnable() {
		@Override
		public void run() {
	    	String title_str = "";
			if (getIntent().hasExtra("text")) title_str += getIntent().getStringExtra("text");
			
			String back_str = "Back";
				                  
			title_left.setText(back_str);
			title.setText(getIntent().getStringExtra("text"));
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
			
			return; 
		}
	};  
	 
	/**
	 * The ad is destroyed before super.onDestroy, and the adapter is closed after it. A close
	 * failure is only logged.
	 */
	public void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: "+e.getMessage());
		}
	}
	/**
	 * Sets only AscName to 1 on the row keyed by sortID; this method does not change the other
	 * three direction columns. db.ROWID is set to "SortID" before the update, matching the column
	 * sortID was read from.
	 */
	private void updateSortByAsc() {		
    	ContentValues cv = new ContentValues();
		cv.put("AscName", 1);			
		db.ROWID = "SortID";
		db.updateRow("SortBy", sortID, cv);
    }
	/**
	 * Same as updateSortByAsc but writes DescName.
	 */
	private void updateSortByDesc() {		
    	ContentValues cv = new ContentValues();
		cv.put("DescName", 1);			
		db.ROWID = "SortID";
		db.updateRow("SortBy", sortID, cv);
    }
	/**
	 * Same pattern, writing AscDate.
	 */
	private void updateSortByAscDate() {		
    	ContentValues cv = new ContentValues();
		cv.put("AscDate", 1);			
		db.ROWID = "SortID";
		db.updateRow("SortBy", sortID, cv);
    }
	/**
	 * Same pattern, writing DescDate.
	 */
	private void updateSortByDescDate() {		
    	ContentValues cv = new ContentValues();
		cv.put("DescDate", 1);			
		db.ROWID = "SortID";
		db.updateRow("SortBy", sortID, cv);
    }	
    /**
     * The switch uses event.getKeyCode(), not the keyCode parameter. Back finishes this screen and
     * clicks title_left, which runs windowTitleLeftOnClick to reopen the source screen, and
     * returns true. Search and every other key return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	boolean mReturnValue = false;
    	switch(event.getKeyCode()){
	    	case KeyEvent.KEYCODE_SEARCH:
	    		mReturnValue = false;
	    		break;	
    		default:
	    		mReturnValue = false;
	    		break;
    		case KeyEvent.KEYCODE_BACK:			
        		finish();
        		title_left.performClick();
        		mReturnValue = true;
        		break;
    	}    	
    	return mReturnValue;     	   	
    }
}
