/*
 * Shows the rows of the InventoryOrder table as a searchable list, joined with their product, unit
 * and category names, and sends the user on to the inventory, product, mail, filter and sorting
 * screens. onCreate reads the sort and filter choices from its launching Intent, wires the
 * buttons, creates the adapter and starts a worker thread that runs viewItemList. getItemList then
 * picks one of ten query methods from those choices; each rebuilds _itemsList and
 * totalRecordsInForm, and returnRes copies the result into the adapter on the UI thread and shows
 * the empty-list table when nothing matched. Touches on list rows write that row's ids into static
 * fields and pass the event to the shared GestureDetector, whose single-tap callback opens the
 * update screen for the last stored inventoryID. The DBAdapter opened in onCreate is used from
 * both worker and UI threads and is closed in onDestroy.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyreto.barcodescanner.BarcodeScanner;

import java.util.ArrayList;

/**
 * Implements the gesture listener so the detector field can call back into this activity;
 * onSingleTapUp is the callback that opens another screen, while the others only return fixed or
 * checked values.
 */
public class Inventories extends Activity implements  GestureDetector.OnGestureListener{
	

	private TextView title;
	private TextView bck_button;
	private TextView title_left;
	private TextView title_right;
	private TextView filter;
	private TextView sorting;
	/**
	 * The list backed by m_adapter; returnRes hides it and shows the rec_not_found table when the
	 * last load produced no rows, and shows it again after a later load finds rows.
	 */
	private ListView ordered_items;
	private TextView barcode_scanner;
	private EditText search_text;
	/**
	 * Rows produced by the most recent query. The query methods assign a fresh list here instead
	 * of clearing this one, so after the first load it is a separate object from the list the
	 * adapter was built on. returnRes depends on that: it clears the adapter and then copies these
	 * rows into it, and clearing a shared list would empty the source before the copy.
	 */
	private ArrayList<RowData> _itemsList = null;
	/**
	 * Opened in onCreate and closed in onDestroy; used both by the worker threads that load the
	 * list and by UI-thread handlers for sorting, barcode lookup and delete.
	 */
	private DBAdapter db = null;
	/**
	 * ArrayAdapter over the list first stored in _itemsList; its contents change only through
	 * clear() and add() in returnRes and the search handler.
	 */
	private ProgressAdapter m_adapter;
	/**
	 * Shown in onCreate before the first load and again before each search; returnRes dismisses
	 * it, and viewItemList posts returnRes on failure as well, so the dialog closes in both cases.
	 */
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * One Runnable reused by every load thread; it takes no parameter and reads the search term
	 * from queryString, so the search handler must set queryString before starting the thread.
	 */
	private Runnable viewItemList;
	private ProgressBar titleProgressBar;
	/**
	 * Group for the first load thread only; later loads started by the search handler run without
	 * a group.
	 */
	private ThreadGroup tg;
	private CustomDeleteDialog cust_delete;
	private ImageView search_id;
	private TableLayout rec_not_found;
	/**
	 * Static, so it outlives the instance that set it; onItemClick fills it from the mR1C4 value
	 * of the tapped row.
	 */
	public static String unit_selected;	
	/**
	 * Static InventoryOrderID of the last row that was clicked or touched. onItemClick and every
	 * row listener in ProgressAdapter write it, and onSingleTapUp and CustomDeleteDialog read it.
	 * Because it is static, a new instance can still see an id left by an earlier one until some
	 * row is touched.
	 */
	public static String inventoryID;
	/**
	 * ProductID of the same row as inventoryID, written alongside it by the same listeners.
	 */
	public static String inventoryItemID;
	public static String quantity_new;
	private String inventoryswipeID;
	private String inventoryItemSwipeID;
	public static String itemID;
	/**
	 * Number of rows the last query added to _itemsList. onCreate resets it to zero, and so does
	 * each query method when it starts. returnRes reads it to choose between the list and the
	 * empty-state table, and getView reads it for rows whose m_ID is null.
	 */
	private static int totalRecordsInForm = 0;
	/**
	 * Position last chosen through onItemClick; static like the ids above.
	 */
	public static int selListPos = 0;

	
	/**
	 * These three are set only in the filter handler and are passed to InventoryFilter as extras.
	 */
	private String flag_orderfilter;
	private String flag_salesfilter;
	
	private String flag_inventoryfilter;
	private String sortID;
	private String text;

	/**
	 * Flags are kept as the text "true" or "false" rather than booleans and are tested with
	 * equals, so the defaults given here keep those tests from running on null.
	 */
	private String flaginventory = "false";
	private String flaginventories = "false";
	private String flaginventoryOnhand = "false";
	private String flagsales;
	private String flagcompleted;
	private String flagorders;
    /**
     * Sort choices from the launching Intent. getItemList applies them only when a SortBy row
     * exists, and it tests name ascending, name descending, date ascending and date descending in
     * that order, so the first "true" one wins.
     */
    private String nameascending_flag = "false";
    private String namedescending_flag = "false";
    private String datedescending_flag = "false";
    private String dateascending_flag = "false";
    /**
     * Stock filters from the Intent. When both are "true", getItemList runs the zero-stock query
     * because it tests that flag first.
     */
    private String non_zero_stock_flag = "false";
    private String zero_stock_flag = "false";
    /**
     * Date range bounds from the Intent. The range query runs only when both are non-empty, and
     * each one has a time appended before strftime parses it, so they must be date text without a
     * time part.
     */
    private String flag_begin_date = "";
    private String flag_end_date = "";
    /**
     * Category and product filters; the empty string means no filter. categoryID is tested first,
     * so when both are set only the category filter applies.
     */
    private String categoryID = "";
    private String productID = "";
    /**
     * Trimmed text of search_text, captured by the search handler. It starts empty, so the first
     * load matches every row because the LIKE pattern becomes '%%'.
     */
    private String queryString = "";
    /**
     * Swipe thresholds start as density-independent values; onCreate converts them to pixels
     * before onFling compares them with pixel distances and velocities.
     */
    private int  REL_SWIPE_MIN_DISTANCE = 120;
    private int  REL_SWIPE_MAX_OFF_PATH = 250;
    private int  REL_SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Created while the fields are initialised, with this activity as its listener. The touch
     * listeners in ProgressAdapter feed it events, and it calls back into onSingleTapUp and the
     * other gesture methods.
     */
    private GestureDetector detector = new GestureDetector(this);
    
	/**
	 * Request code sent to the barcode scanner. onActivityResult does not compare against it; it
	 * only rejects request code 0.
	 */
	private final int REQUEST_CODE = 1;
    /**
     * Last scanned barcode text, kept so the next screen (AddInventory, or AddProduct through
     * CustomBarCodeSearchDialog) receives it as an extra.
     */
    private String barcode_obtained = "";
    private String flag_inventory_bar = "false";
    private CustomBarCodeSearchDialog customSearch;
    
    /**
     * Flags passed to ProductListing by windowTitleRightOnClick.
     */
    private String inventory_flag;
    private String order_flag;
    private String sales_flag;
    
    private String inventoryTracking_flag;
    
    /**
     * Banner shown only when CommonMethods.loadData returns false; destroyed in onDestroy.
     */
    private AdView adView;
    
	/**
	 * Order matters here. Views must be found before listeners are attached to them, and the
	 * adapter and progress dialog must exist before the first load thread runs. viewItemList must
	 * also be assigned before that thread is built, because new Thread keeps whatever Runnable the
	 * field holds at that moment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_layout);


		// Runs on its own thread. The title texts appear only after that thread posts returnres
		// back to the UI thread.
		this.setWindowCustomTitleBar();
		//Ads
		adView = (AdView) this.findViewById(R.id.ad);
		// A true result hides the ad view and skips the ad request; otherwise the view is made
		// visible and an ad request is loaded into it.
		if(new CommonMethods(this).loadData())
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
		
		// Built before any view wiring because the sorting handler, the barcode lookup and the
		// load threads all use this adapter.
		db = new DBAdapter(this);
        //---open the database---
        try {
        	// An exception from open is only logged. onCreate carries on, and the later queries
        	// run on the adapter in whatever state open left it.
        	db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " +e.getMessage());
		}
		filter = (TextView) this.findViewById(R.id.filter);
		sorting = (TextView) this.findViewById(R.id.sorting);
		bck_button = (TextView) this.findViewById(R.id.bck_button);
		search_id = (ImageView) findViewById(R.id.search_id);
		search_text = (EditText) this.findViewById(R.id.search_text);
		barcode_scanner = (TextView) this.findViewById(R.id.barcode_scanner);
		// The resource string is parsed as an integer and passed straight to setVisibility, so it
		// must hold one of View's visibility constants. A non-numeric string throws
		// NumberFormatException here and stops onCreate.
		int flag_scanner = Integer.parseInt(getString(R.string.scan_disable_flag));
		barcode_scanner.setVisibility(flag_scanner);
		// Both dialogs are built once here and reused; their texts and button labels are fixed in
		// their constructors.
		cust_delete = new CustomDeleteDialog(this);
		customSearch = new CustomBarCodeSearchDialog(this);
       //Swipe On touch Attachment
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts density-independent units to pixels for this screen. At 320 dpi, 120 × 320 /
		// 160 = 240, and adding 0.5 before the int cast gives 240 px. At 213 dpi the product is
		// 159.75, and the 0.5 rounds it to 160 instead of truncating it to 159.
		REL_SWIPE_MIN_DISTANCE = (int)(REL_SWIPE_MIN_DISTANCE * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int)(REL_SWIPE_MAX_OFF_PATH * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(REL_SWIPE_THRESHOLD_VELOCITY * dm.densityDpi / 160.0f + 0.5);
		
		
	    // Each extra replaces its default only when present, so a missing key keeps "false" or the
	    // empty string. windowTitleLeftOnClick forwards these same ten keys unchanged to Mail.
	    if(getIntent().hasExtra("nameascending_flag"))
	    {
	    	nameascending_flag = getIntent().getStringExtra("nameascending_flag");
		}
	    if(getIntent().hasExtra("namedescending_flag"))
	    {
	    	namedescending_flag = getIntent().getStringExtra("namedescending_flag");
		}
	    if(getIntent().hasExtra("dateascending_flag"))
	    {
	    	dateascending_flag = getIntent().getStringExtra("dateascending_flag");
	    }
	    if(getIntent().hasExtra("datedescending_flag"))
	    {
	    	datedescending_flag = getIntent().getStringExtra("datedescending_flag");
		}
	    if(getIntent().hasExtra("productID"))
	    {
	    	productID = getIntent().getStringExtra("productID");
		}
	    if(getIntent().hasExtra("categoryID"))
	    {
	    	categoryID = getIntent().getStringExtra("categoryID");
		}
	    if(getIntent().hasExtra("flag_begin_date"))
	    {
	    	flag_begin_date = getIntent().getStringExtra("flag_begin_date");
		}
	    if(getIntent().hasExtra("flag_end_date"))
	    {
	    	flag_end_date = getIntent().getStringExtra("flag_end_date");
		}
	    if(getIntent().hasExtra("non_zero_stock_flag"))
	    {
	    	non_zero_stock_flag = getIntent().getStringExtra("non_zero_stock_flag");
		}
	    if(getIntent().hasExtra("zero_stock_flag"))
	    {
	    	zero_stock_flag = getIntent().getStringExtra("zero_stock_flag");
		}

			// Finishes first so this instance leaves the back stack, then opens More.
			bck_button.setOnClickListener(new OnClickListener()
			{
					public void onClick(View view) {
						//Back
						finish();
						Intent i = new Intent(getApplicationContext(), More.class);
						startActivity(i);
					}
			});
	

		// Sends "false", "true" and "true" as the order, sales and inventory filter flags. None of
		// this screen's current filter values go to InventoryFilter.
		filter.setOnClickListener(new OnClickListener()
		{
				public void onClick(View view) {
					//Filter
					flag_orderfilter = "false";
					flag_salesfilter = "true";
					flag_inventoryfilter = "true";
					finish();
					Intent i = new Intent(getApplicationContext(), InventoryFilter.class);
					i.putExtra("flag_orderfilter", flag_orderfilter);
					i.putExtra("flag_salesfilter", flag_salesfilter);
					i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
					startActivity(i);
				}
		});

		sorting.setOnClickListener(new OnClickListener()
		{
				public void onClick(View view) {
					//Sort

		             Cursor cur = db.getRow("SortBy",null,null);
		             // Before Sorting opens, a SortBy row must exist with its four sort columns
		             // reset to 0: an existing row is updated by its SortID, otherwise a new row
		             // is inserted. SortID is read without moving the cursor, so getRow must
		             // return the cursor already on a row.
		             if (cur != null && cur.getCount() > 0) {
		                 sortID = cur.getString(cur.getColumnIndex("SortID"));
		                 //Update Sort by
		                 updateSortBy();
		             }
		             else
		             	insertToSortBy();	
		             cur.close();
					 // Label passed to Sorting as its "text" extra.
					 text="Inventory Sorting";             
					finish();
		             Intent i = new Intent(getApplicationContext(), Sorting.class );
		             i.putExtra( "text", text);
		             startActivity(i);
				}
		});
		
		
		barcode_scanner.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The scanned value comes back through onActivityResult, which looks it up by SKU.
				Intent in = new Intent(Inventories.this, BarcodeScanner.class);
				startActivityForResult(in,REQUEST_CODE);		

			}
		});
		
		search_text.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		         // IME_NULL is what an Enter key with no editor action reports, and
		         // IME_ACTION_DONE comes from the soft keyboard's Done key. Either one runs the
		         // same search as tapping the search icon. Returning false leaves the event to the
		         // default handling as well.
		         if(actionId == EditorInfo.IME_NULL  
		             || actionId == EditorInfo.IME_ACTION_DONE) {  
		        	 search_id.performClick();           
		         }
				return false;
			}
		});
		
		
		search_id.setOnClickListener(new OnClickListener()
		{
				// The term is stored in the queryString field rather than passed on, because
				// viewItemList reads it on the worker thread.
				public void onClick(View view) {
					//ImageView
					queryString = search_text.getText().toString().trim();
					//Method to Hide Soft Keyboard
					InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// Closes the soft keyboard before the list is cleared and reloaded.
					imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
					// Both branches clear the adapter, show the progress dialog and start a new
					// load thread. Only a non-empty term also selects the search text; an empty
					// term reloads every row because the LIKE pattern becomes '%%'.
					if(!queryString.equals(""))
	                {
						// Clearing here is what removes the old rows when the new search finds
						// nothing, because returnRes clears the adapter only when it has rows to
						// add.
						m_adapter.clear();
						m_adapter.notifyDataSetChanged();
						search_text.selectAll();
						// Dismissed by returnRes once the load thread finishes.
						m_ProgressDialog.show();
						// Start lengthy operation in a background thread
		                Thread thread =  new Thread(null, viewItemList, "InventoriesBackground");
		        	    // A new thread is started for every search, outside the group used for the
		        	    // first load.
		        	    thread.start();
	                }
					else
					{
						m_adapter.clear();
		                m_adapter.notifyDataSetChanged();
						//set progress dialog before getting order list
						m_ProgressDialog.show();
						// Start lengthy operation in a background thread
		                Thread thread =  new Thread(null, viewItemList, "InventoriesBackground");
		        	    thread.start();
					}
				}
		});

		// Static, so it is cleared here before this instance loads anything.
		totalRecordsInForm = 0;  //reset the value to zero initially
		ordered_items = (ListView) this.findViewById(R.id.ordered_items);
		// Single choice mode lets onItemClick mark one row as the selected one.
		ordered_items.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Create ArrayList
		this._itemsList = new ArrayList<RowData>();
		// The adapter keeps this list object as its storage. The query methods later assign new
		// lists to _itemsList, so returnRes copies rows across instead of sharing the list.
		this.m_adapter = new ProgressAdapter(this, R.layout.inventory_list, _itemsList);
		ordered_items.setAdapter(this.m_adapter);

		//set progress dialog before getting order list
		m_ProgressDialog = ProgressDialog.show(Inventories.this,
                "Please wait...", "Retrieving items.", true);
		
		// Wraps getItemList, and the progress dialog shown above must exist before this runs
		// because returnRes dismisses it. On success getItemList posts returnRes itself as its
		// last step. On an Exception or OutOfMemoryError the message is logged and returnRes is
		// posted here instead, so the dialog closes either way.
		viewItemList = new Runnable() {
        	public void run() {
        		try
        	    {
        			getItemList(queryString);
        	} catch(OutOfMemoryError e){
        		if(e.getMessage() != null)
        		{
        			Log.d("Inventories",e.getMessage());
	     		 }
        		runOnUiThread(returnRes);
        	 } catch (Exception e) {
        	 if(e.getMessage() != null)
       		 {
       			Log.d("Inventories",e.getMessage());
     		 }
        	 runOnUiThread(returnRes);
        	 }

        	}
		};
				// The first load runs in this group; the search handler starts every later load.
				this.tg = new ThreadGroup("CustomThreads");
				// Start lengthy operation in a background thread
                Thread thread =  new Thread(tg, viewItemList, "InventoriesBackground");
        	    thread.start();
        	    
				
		ordered_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      // Records the tapped row: its position, its InventoryOrderID (m_ID), its ProductID
		      // (mR1C5) and its mR1C4 value, which the query methods fill with the rounded unit
		      // sale price. setSelection positions the list at that row.
		      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	  ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();
		    	  selListPos = position;
				  ordered_items.setSelection(selListPos);
		    	  inventoryID = adapter.getItem(position).getm_ID();
		    	  inventoryItemID = adapter.getItem(position).getmR1C5();
		    	  unit_selected = adapter.getItem(position).getmR1C4();
		      }

		    });

		// Initializing the Toolbar
		String totalOption[][] = {
				{ "ProductList", "tab1", "Products", "product" },
				{ "MyOrders", "tab2", "My Orders", "my_cart" },
				{ "InventoryOnHand", "tab3", "Inventory", "inventory" },
				{ "Sale", "tab4", "Sales", "sales" }, { null, "tab5",
						"More", "more" } };
		// The option rows above are five groups of four strings handed to createTabs; the fifth
		// group has null in its first position.
		Toolbar tb = new Toolbar(this);
		tb.createTabs(totalOption);

	    
	}

	/**
	 * Opens Mail without finishing this activity, unlike the other navigation handlers. Mail
	 * receives flaginventory "true" with the sales, completed and orders flags "false", plus all
	 * ten sort and filter values this screen received, so it gets the same selection this list was
	 * built from.
	 */
	private void windowTitleLeftOnClick() {
		//Method to Hide Soft Keyboard
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);

		flaginventory = "true";
		
		flagsales = "false";
		flagcompleted = "false";
		flagorders = "false";

		Intent i = new Intent(getApplicationContext(), Mail.class);
		i.putExtra("flaginventory",flaginventory );
		i.putExtra("flagsales", flagsales);
    	i.putExtra("flagcompleted", flagcompleted);
    	i.putExtra("flagorders", flagorders);
		i.putExtra("nameascending_flag",nameascending_flag );
		i.putExtra("namedescending_flag", namedescending_flag);
    	i.putExtra("dateascending_flag", dateascending_flag);
    	i.putExtra("datedescending_flag", datedescending_flag);
    	i.putExtra("productID", productID);
    	i.putExtra("categoryID", categoryID);
    	i.putExtra("flag_begin_date", flag_begin_date);
    	i.putExtra("flag_end_date",flag_end_date );
    	i.putExtra("non_zero_stock_flag", non_zero_stock_flag);
    	i.putExtra("zero_stock_flag", zero_stock_flag);
		startActivity(i);
	}

	/**
	 * Hides the keyboard and opens ProductListing with inventory_flag and flaginventories "true"
	 * and the order, sales, tracking and on-hand flags "false", finishing this screen first.
	 */
	private void windowTitleRightOnClick() {
		//Add Inventory
		
		//Method to Hide Soft Keyboard
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
		order_flag = "false";
		inventory_flag = "true";
		sales_flag = "false";
		
		inventoryTracking_flag = "false";
		flaginventories = "true";
		flaginventoryOnhand = "false";
		finish();
		Intent i = new Intent(getApplicationContext(), ProductListing.class);
		i.putExtra("flaginventories",flaginventories );
		i.putExtra("flaginventoryOnhand",flaginventoryOnhand );
		
		i.putExtra("order_flag",order_flag );
		i.putExtra("inventory_flag",inventory_flag );
		i.putExtra("sales_flag",sales_flag );
			
		i.putExtra("inventoryTracking_flag",inventoryTracking_flag );
		finish();
		startActivity(i);
	}

	/**
	 * Looks up the title views and attaches the Mail and add handlers on a thread named
	 * "CustomTileBackground", then posts returnres to set the texts and hide the progress bar on
	 * the UI thread. If a lookup throws, the message is logged and returnres is still posted.
	 */
	private void setWindowCustomTitleBar() {
	    new Thread(null,
        		  new Runnable()
       		   {
        		  public void run(){
        			  try
        			  {
        				  title = (TextView) findViewById(R.id.title);
        					title_left = (TextView) findViewById(R.id.title_left);
        					title_right = (TextView) findViewById(R.id.title_right);
        					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
        					
        					// The left title opens Mail with the current selection; the right one
        					// starts adding inventory through ProductListing.
        					title_left.setOnClickListener(new OnClickListener() {
		        	    		  public void onClick(View v) {
		                       		 windowTitleLeftOnClick();
		        	    		 }
		        	    	});
		        	    	title_right.setOnClickListener(new OnClickListener() {
		        	    		  public void onClick(View v) {
		        	    			  windowTitleRightOnClick();
		        	    		 }
		        	    	});
		        			
	        			  			        			  
        			  } catch (Exception e) {
		                    	 titleProgressBar.setVisibility(View.GONE);
		                 	if(e.getMessage() != null)
		                  	{
		                 		Log.d("CustomTileBackground",e.getMessage());
		                  	}
        			  }
        			  //progress bar should stop here
        			  runOnUiThread(returnres);
        		  }
       		   },"CustomTileBackground").start();
	}
	
	
	/**
	 * Posted through runOnUiThread because it changes views; it uses the four views that
	 * setWindowCustomTitleBar looked up.
	 */
	private Runnable returnres = new Runnable() {

		@Override
		public void run() {
			title.setText("Inventory Listing");
			
			title_left.setText("Mail");
			
			title_right.setBackgroundResource(R.color.button_add_background);
			title_left.setBackgroundResource(R.drawable.title_right_off);
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Runs on the UI thread after each load. It replaces the adapter's contents only when the last
	 * query produced rows, then uses totalRecordsInForm to switch between the list and the
	 * rec_not_found table. When a search finds nothing the adapter is already empty, because the
	 * search handler cleared it.
	 */
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			// A null or empty result leaves the adapter as it is.
			if(_itemsList != null && _itemsList.size() > 0)
			{
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				// Copies rows one by one into the adapter's own list; _itemsList stays a separate
				// object.
				for(int i=0;i<_itemsList.size();i++)
					m_adapter.add(_itemsList.get(i));
			}
			// Dismissed whether or not any rows were found.
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			// Zero rows disables the Mail title, hides the list and shows the empty-state table.
			// Any rows re-enable Mail and reverse the swap, so a successful search after an empty
			// one brings the list back.
			if(totalRecordsInForm == 0)
			{
				//no records: show the empty message
				title_left.setEnabled(false);
				ordered_items.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			}
			else
			{
				title_left.setEnabled(true);
				ordered_items.setVisibility(View.VISIBLE);
				// Setting the adapter again makes the list rebuild its row views.
				ordered_items.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Chooses exactly one query per call. A sort flag counts only when the SortBy table has at
	 * least one row, and an applicable sort beats every filter: with categoryID "5",
	 * nameascending_flag "true" and a SortBy row present, the name-ascending query runs and the
	 * category is ignored. Without an applicable sort the order is category, product, zero stock,
	 * non-zero stock, date range (both dates needed), then the unfiltered list.
	 */
	private void getItemList(String searchString) {

		// This cursor is used only for its row count.
		Cursor cur = db .getRow("SortBy", null, null);
		if(cur != null && cur.getCount() > 0 && nameascending_flag.equals("true"))
		{
			getNameAscendingSortedList(searchString);
		}
		else if(cur != null && cur.getCount() > 0 && namedescending_flag.equals("true")) {
			getDescendingSortedList(searchString);
		}
		else if(cur != null && cur.getCount() > 0 && dateascending_flag.equals("true")) {
			getDateAscendingSortedList(searchString);
		}
		else if(cur != null && cur.getCount() > 0 && datedescending_flag.equals("true")) {
			getDateDescendingSortedList(searchString);
		}

		else if(!categoryID.equals(""))
		{
			getInventoryListCategory(searchString);
		}
		else if(!productID.equals(""))
		{
			getInventoryListProduct(searchString);
		}
		else if(zero_stock_flag.equals("true"))
		{
			getInventoryListZeroStock(searchString);
		}
		else if(non_zero_stock_flag.equals("true"))
		{
			getInventoryListNonZeroStock(searchString);
		}
		else if(!flag_begin_date.equals("") && !flag_end_date.equals(""))
		{
			cur.close();
			getInventoryListRange(searchString);
		}
		else
		{
			getInventoryList(searchString);

		}
		// Released after the chosen query has run, since only its count was needed.
		cur.close();

		//show the loaded list on the UI thread
		runOnUiThread(returnRes);
		
	}
	/**
	 * Unfiltered list of every inventory order whose product name or SKU contains the search term,
	 * ordered by product name with SQLite's default comparison. The other query methods take the
	 * same steps and differ only in an extra WHERE condition or the ORDER BY: reset the count,
	 * escape the term, run one of two query forms, then map each cursor row into a RowData.
	 */
	private void getInventoryList(String SearchString) {
		// Resetting first means a failed or empty load reports zero rows. The term's single quotes
		// are then doubled so it stays inside the quoted SQL literal: Kid's becomes Kid''s.
		totalRecordsInForm = 0; //reset the value to zero initially
		//escape the search string
		SearchString = SearchString.replace("'","''");
		Cursor cur;
		// Terms that contain a LIKE wildcard or the escape character itself take the branch with
		// ESCAPE '/'. Slashes are doubled before the other two replacements, otherwise the slashes
		// those add would be doubled too: 10%_a/b becomes 10%_a//b, then 10/%_a//b, then
		// 10/%/_a//b, which matches the literal text 10%_a/b.
		if (SearchString.contains("%") || SearchString.contains("_") || SearchString.contains("/")) {
		  // Replace "%" with "/%" in the search query
		  SearchString = SearchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
		  // The JOINs carry no ON clauses; the equality tests in WHERE link each inventory order
		  // to its product, unit and category, and GROUP BY InventoryOrderID leaves one result row
		  // per inventory order.
		  cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+SearchString+"%' escape '/' OR P.SKUNo Like '%"+SearchString+"%' escape '/' ) AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
	           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
	           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
	           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
	           "I.AvailableQuantity AS AvailableQuantity ," +
	           "C.CategoryText AS CategoryText " +
	           "FROM InventoryOrder I " +
	           "JOIN Products P " +
	           "JOIN Units U " +
	           "JOIN Category C " +
	           "WHERE (P.ProductName LIKE '%"+SearchString+"%' OR SKUNo Like '%"+SearchString+"%') AND " +
	           "I.ProductID=P.ProductID AND " +
	           "I.UnitID=U.UnitID AND " +
	           "I.CategoryID=C.CategoryID " +
	           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		// A new list on every call, never the adapter's own, so returnRes can clear the adapter
		// and then copy from this list.
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// The first row is read before any moveToNext, so the query must hand back the
				// cursor already positioned on its first row.
				for(int i=0;i<cur.getCount();i++) {
				try{
					// Fields for the row layout: m_ID is InventoryOrderID, mR1C5 ProductID, mR1C1
					// the name, and mR1C2 the category in brackets ("Tools" shows as "(Tools)").
					// mR1C3 and mR1C4 hold the rounded purchase and sale prices, mR1C6 the
					// labelled available quantity, mR1C8 the labelled SKU and mR1C7 the unit.
					// mR1C10 and mR1C11 hold the currency symbol, which getView uses as a drawable
					// name.
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					// Double.valueOf throws on a null or non-numeric price. The catch below then
					// drops the whole row without counting it, and the loop continues because
					// moveToNext is outside the try.
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					// Counted only after the add succeeds, so the count matches _itemsList.size().
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				// Advances outside the try, so a bad row never keeps the loop on the same
				// position.
				cur.moveToNext();}
			}
			// This method closes its own cursor; getItemList closes only the SortBy cursor.
			cur.close();
		}
	}
	
	/**
	 * Same as getInventoryList, but keeps only rows whose AvailableQuantity differs from all three
	 * literals '0', '0.00' and '0.0'. A NULL AvailableQuantity makes each != test NULL, so such a
	 * row appears in neither this list nor the zero-stock list.
	 */
	private void getInventoryListNonZeroStock(String SearchString) {
		totalRecordsInForm = 0; //reset the value to zero initially
		//escape the search string
		SearchString = SearchString.replace("'","''");
		Cursor cur;
		if (SearchString.contains("%") || SearchString.contains("_") || SearchString.contains("/")) {
		  // Replace "%" with "/%" in the search query
		  SearchString = SearchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
		  cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+SearchString+"%' escape '/' OR P.SKUNo Like '%"+SearchString+"%' escape '/' ) AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID AND " +
		           "(I.AvailableQuantity != '0' AND I.AvailableQuantity != '0.00' AND I.AvailableQuantity != '0.0') " +
		           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
	           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
	           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
	           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
	           "I.AvailableQuantity AS AvailableQuantity ," +
	           "C.CategoryText AS CategoryText " +
	           "FROM InventoryOrder I " +
	           "JOIN Products P " +
	           "JOIN Units U " +
	           "JOIN Category C " +
	           "WHERE (P.ProductName LIKE '%"+SearchString+"%' OR SKUNo Like '%"+SearchString+"%') AND " +
	           "I.ProductID=P.ProductID AND " +
	           "I.UnitID=U.UnitID AND " +
	           "I.CategoryID=C.CategoryID AND " +
	           "(I.AvailableQuantity != '0' AND I.AvailableQuantity != '0.00' AND I.AvailableQuantity != '0.0') " +
	           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	/**
	 * Same as getInventoryList, but keeps only rows whose AvailableQuantity equals one of '0',
	 * '0.00' or '0.0'. For non-NULL values it is the exact complement of the non-zero filter.
	 */
	private void getInventoryListZeroStock(String SearchString) {
		totalRecordsInForm = 0; //reset the value to zero initially
		//escape the search string
		SearchString = SearchString.replace("'","''");
		Cursor cur;
		if (SearchString.contains("%") || SearchString.contains("_") || SearchString.contains("/")) {
		  // Replace "%" with "/%" in the search query
		  SearchString = SearchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
		  cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+SearchString+"%' escape '/' OR P.SKUNo Like '%"+SearchString+"%' escape '/' ) AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID AND " +
		           "(I.AvailableQuantity = '0' OR I.AvailableQuantity = '0.00' OR I.AvailableQuantity = '0.0') " +
		           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
	           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
	           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
	           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
	           "I.AvailableQuantity AS AvailableQuantity ," +
	           "C.CategoryText AS CategoryText " +
	           "FROM InventoryOrder I " +
	           "JOIN Products P " +
	           "JOIN Units U " +
	           "JOIN Category C " +
	           "WHERE (P.ProductName LIKE '%"+SearchString+"%' OR SKUNo Like '%"+SearchString+"%') AND " +
	           "I.ProductID=P.ProductID AND " +
	           "I.UnitID=U.UnitID AND " +
	           "I.CategoryID=C.CategoryID AND " +
	           "(I.AvailableQuantity = '0' OR I.AvailableQuantity = '0.00' OR I.AvailableQuantity = '0.0') " +
	           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	
	/**
	 * Names in reverse order under the LOCALIZED collation that Android registers for SQLite, so
	 * they sort by the device locale's rules rather than by raw character codes. Otherwise
	 * identical to getInventoryList.
	 */
	private void getDescendingSortedList(String str) {
		totalRecordsInForm = 0; //reset the value to zero initially
		str = str.replace("'","''");
		Cursor cur;
		if (str.contains("%") || str.contains("_") || str.contains("/")) {
			// Replace "%" with "/%" in the search query
			str = str.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// COLLATE LOCALIZED binds to P.ProductName in both branches, and DESC lists names that
			// come later in the locale's order first.
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
			           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
			           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
			           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
			           "I.AvailableQuantity AS AvailableQuantity ," +
			           "C.CategoryText AS CategoryText " +
			           "FROM InventoryOrder I " +
			           "JOIN Products P " +
			           "JOIN Units U " +
			           "JOIN Category C " +
			           "WHERE (P.ProductName LIKE '%"+str+"%' escape '/' OR P.SKUNo Like '%"+str+"%' escape '/' ) AND " +
			           "I.ProductID=P.ProductID AND " +
			           "I.UnitID=U.UnitID AND " +
			           "I.CategoryID=C.CategoryID " +
			           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName "+"COLLATE LOCALIZED DESC",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+str+"%' OR SKUNo Like '%"+str+"%') AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName "+"COLLATE LOCALIZED DESC",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping as getInventoryList; the swipe ids are copied a little later
				// here, which does not change the row.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	
	/**
	 * Ascending by name under the LOCALIZED collation, unlike getInventoryList, whose plain ORDER
	 * BY uses SQLite's binary comparison. Under binary order every capital letter sorts before
	 * every lowercase one, so "apple" follows "Zebra"; the localized order puts "apple" first.
	 */
	private void getNameAscendingSortedList(String str) {
		totalRecordsInForm = 0; //reset the value to zero initially
		str = str.replace("'","''");
		Cursor cur;
		if (str.contains("%") || str.contains("_") || str.contains("/")) {
			// Replace "%" with "/%" in the search query
			str = str.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// No space is needed after InventoryOrderID because the next fragment starts with a
			// comma.
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID" +
			           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
			           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
			           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
			           "I.AvailableQuantity AS AvailableQuantity ," +
			           "C.CategoryText AS CategoryText " +
			           "FROM InventoryOrder I " +
			           "JOIN Products P " +
			           "JOIN Units U " +
			           "JOIN Category C " +
			           "WHERE (P.ProductName LIKE '%"+str+"%' escape '/' OR P.SKUNo Like '%"+str+"%' escape '/' ) AND " +
			           "I.ProductID=P.ProductID AND " +
			           "I.UnitID=U.UnitID AND " +
			           "I.CategoryID=C.CategoryID " +
			           "GROUP BY I.InventoryOrderID " +
			           "ORDER BY P.ProductName "+"COLLATE LOCALIZED ASC",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID" +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+str+"%' OR SKUNo Like '%"+str+"%') AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID " +
		           "ORDER BY P.ProductName "+"COLLATE LOCALIZED ASC",null); 
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
			
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	
	/**
	 * Orders by I.DateAdded, oldest first, and also selects DateAdded, which the loop below does
	 * not read. SQLite compares the stored values as they are, so the order is chronological when
	 * all DateAdded values share one sortable form such as 'YYYY-MM-DD HH:MM:SS'.
	 */
	private void getDateAscendingSortedList(String str) {
		totalRecordsInForm = 0; //reset the value to zero initially
		str = str.replace("'","''");
		Cursor cur;
		if (str.contains("%") || str.contains("_") || str.contains("/")) {
			// Replace "%" with "/%" in the search query
			str = str.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
			           ",I.DateAdded AS DateAdded" +
			           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
			           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
			           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
			           "I.AvailableQuantity AS AvailableQuantity ," +
			           "C.CategoryText AS CategoryText " +
			           "FROM InventoryOrder I " +
			           "JOIN Products P " +
			           "JOIN Units U " +
			           "JOIN Category C " +
			           "WHERE (P.ProductName LIKE '%"+str+"%' escape '/' OR P.SKUNo Like '%"+str+"%' escape '/' ) AND " +
			           "I.ProductID=P.ProductID AND " +
			           "I.UnitID=U.UnitID AND " +
			           "I.CategoryID=C.CategoryID " +
			           "GROUP BY I.InventoryOrderID ORDER BY I.DateAdded ASC",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",I.DateAdded AS DateAdded" +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+str+"%' OR SKUNo Like '%"+str+"%') AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID ORDER BY I.DateAdded ASC",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	
	/**
	 * Same as getDateAscendingSortedList, but newest first.
	 */
	private void getDateDescendingSortedList(String str) {
		totalRecordsInForm = 0; //reset the value to zero initially
		str = str.replace("'","''");
		Cursor cur;
		if (str.contains("%") || str.contains("_") || str.contains("/")) {
			// Replace "%" with "/%" in the search query
			str = str.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
			           ",I.DateAdded AS DateAdded" +
			           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
			           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
			           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
			           "I.AvailableQuantity AS AvailableQuantity ," +
			           "C.CategoryText AS CategoryText " +
			           "FROM InventoryOrder I " +
			           "JOIN Products P " +
			           "JOIN Units U " +
			           "JOIN Category C " +
			           "WHERE (P.ProductName LIKE '%"+str+"%' escape '/' OR P.SKUNo Like '%"+str+"%' escape '/' ) AND " +
			           "I.ProductID=P.ProductID AND " +
			           "I.UnitID=U.UnitID AND " +
			           "I.CategoryID=C.CategoryID " +
			           "GROUP BY I.InventoryOrderID ORDER BY I.DateAdded DESC",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",I.DateAdded AS DateAdded" +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+str+"%' OR SKUNo Like '%"+str+"%') AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID ORDER BY I.DateAdded DESC",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	/**
	 * Same as getInventoryList, limited to rows whose DateAdded falls within the whole days from
	 * flag_begin_date to flag_end_date. Quotes in both dates are doubled before they are put into
	 * the SQL.
	 */
	private void getInventoryListRange(String SearchString) {
		totalRecordsInForm = 0; //reset the value to zero initially
		//escape the search string
		SearchString = SearchString.replace("'","''");
		Cursor cur;
		if (SearchString.contains("%") || SearchString.contains("_") || SearchString.contains("/")) {
		  // Replace "%" with "/%" in the search query
		  SearchString = SearchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
		  // strftime builds the bounds: a date D gives 'D 00:00:00' as the lower bound and,
		  // through %f, 'D 23:59:59.999' as the upper one. A row added at D 23:59:59 compares
		  // lower than that upper bound, so it is included. If strftime cannot parse a date it
		  // returns NULL, the comparison is NULL, and the list comes back empty.
		  cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+SearchString+"%' escape '/' OR P.SKUNo Like '%"+SearchString+"%' escape '/' ) AND " +
		           "I.DateAdded >= "+"strftime('%Y-%m-%d %H:%M:%S', '"+flag_begin_date.replace("'","''")+" 00:00:00') AND " +
		           "I.DateAdded <= "+"strftime('%Y-%m-%d %H:%M:%f', '"+flag_end_date.replace("'","''")+" 23:59:59.999') AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
	           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
	           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
	           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
	           "I.AvailableQuantity AS AvailableQuantity ," +
	           "C.CategoryText AS CategoryText " +
	           "FROM InventoryOrder I " +
	           "JOIN Products P " +
	           "JOIN Units U " +
	           "JOIN Category C " +
	           "WHERE (P.ProductName LIKE '%"+SearchString+"%' OR SKUNo Like '%"+SearchString+"%') AND " +
	           "I.DateAdded >= "+"strftime('%Y-%m-%d %H:%M:%S', '"+flag_begin_date.replace("'","''")+" 00:00:00') AND " +
	           "I.DateAdded <= "+"strftime('%Y-%m-%d %H:%M:%f', '"+flag_end_date.replace("'","''")+" 23:59:59.999') AND " +
	           "I.ProductID=P.ProductID AND " +
	           "I.UnitID=U.UnitID AND " +
	           "I.CategoryID=C.CategoryID " +
	           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	
	
	/**
	 * Same as getInventoryList, with an exact match on C.CategoryID. categoryID is compared as
	 * quoted text, with its own quotes doubled.
	 */
	private void getInventoryListCategory(String SearchString) {
		totalRecordsInForm = 0; //reset the value to zero initially
		//escape the search string
		SearchString = SearchString.replace("'","''");
		Cursor cur;
		if (SearchString.contains("%") || SearchString.contains("_") || SearchString.contains("/")) {
		  // Replace "%" with "/%" in the search query
		  SearchString = SearchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
		  cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+SearchString+"%' escape '/' OR P.SKUNo Like '%"+SearchString+"%' escape '/' ) AND " +
		           "C.CategoryID='"+categoryID.replace("'","''")+"' AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
	           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
	           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
	           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
	           "I.AvailableQuantity AS AvailableQuantity ," +
	           "C.CategoryText AS CategoryText " +
	           "FROM InventoryOrder I " +
	           "JOIN Products P " +
	           "JOIN Units U " +
	           "JOIN Category C " +
	           "WHERE (P.ProductName LIKE '%"+SearchString+"%' OR SKUNo Like '%"+SearchString+"%') AND " +
	           "C.CategoryID='"+categoryID.replace("'","''")+"' AND " +
	           "I.ProductID=P.ProductID AND " +
	           "I.UnitID=U.UnitID AND " +
	           "I.CategoryID=C.CategoryID " +
	           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	/**
	 * Same as getInventoryList, with an exact match on P.ProductID taken from productID and quoted
	 * the same way. A productID that matches no product gives an empty list and the empty-state
	 * table.
	 */
	private void getInventoryListProduct(String SearchString) {
		totalRecordsInForm = 0; //reset the value to zero initially
		//escape the search string
		SearchString = SearchString.replace("'","''");
		Cursor cur;
		if (SearchString.contains("%") || SearchString.contains("_") || SearchString.contains("/")) {
		  // Replace "%" with "/%" in the search query
		  SearchString = SearchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
		  cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
		           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
		           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
		           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
		           "I.AvailableQuantity AS AvailableQuantity ," +
		           "C.CategoryText AS CategoryText " +
		           "FROM InventoryOrder I " +
		           "JOIN Products P " +
		           "JOIN Units U " +
		           "JOIN Category C " +
		           "WHERE (P.ProductName LIKE '%"+SearchString+"%' escape '/' OR P.SKUNo Like '%"+SearchString+"%' escape '/' ) AND " +
		           "P.ProductID='"+productID.replace("'","''")+"' AND " +
		           "I.ProductID=P.ProductID AND " +
		           "I.UnitID=U.UnitID AND " +
		           "I.CategoryID=C.CategoryID " +
		           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		else
		{
			cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID " +
	           ",P.ProductID AS ProductID,P.SKUNo AS SKUNo," +
	           "I.UnitSalePrice AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice," +
	           "P.ProductName AS ProductName,I.Quantity AS Quantity,U.Units AS Units," +
	           "I.AvailableQuantity AS AvailableQuantity ," +
	           "C.CategoryText AS CategoryText " +
	           "FROM InventoryOrder I " +
	           "JOIN Products P " +
	           "JOIN Units U " +
	           "JOIN Category C " +
	           "WHERE (P.ProductName LIKE '%"+SearchString+"%' OR SKUNo Like '%"+SearchString+"%') AND " +
	           "P.ProductID='"+productID.replace("'","''")+"' AND " +
	           "I.ProductID=P.ProductID AND " +
	           "I.UnitID=U.UnitID AND " +
	           "I.CategoryID=C.CategoryID " +
	           "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
		}
		this._itemsList = new ArrayList<RowData>();
		if(cur != null)
		{
			if(cur.getCount() > 0) 
			{
				// Same row mapping and per-row error handling as getInventoryList.
				for(int i=0;i<cur.getCount();i++) {
				try{
					RowData row = new RowData();
					
					row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
					row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
					row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
					
					//include brackets for category
					row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
					
					inventoryswipeID = row.getm_ID();
					inventoryItemSwipeID = row.getmR1C5();
					row.setmR1C12("PP: ");
					row.setmR1C13("SP: ");
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
					row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
					row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
					row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
					row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
					//set the currency flag and symbol
		         	row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
					
					_itemsList.add(row);
					totalRecordsInForm += 1;
					}
				catch(Exception e){
					 if(e.getMessage() != null)
						{
							Log.d("getData",e.getMessage());
						}
	        	 }
				cur.moveToNext();}
			}
			cur.close();
		}
	}
	   /**
	    * Its result only becomes part of detector.onTouchEvent's return value, which the touch
	    * listeners in ProgressAdapter ignore.
	    */
	   public boolean onDown(MotionEvent arg0)
	    {
	        return false;
	    }
	 
	    /**
	     * Returns false when either event is missing or the vertical drift is too large, and true
	     * otherwise. The horizontal checks compare the distance with REL_SWIPE_MIN_DISTANCE and
	     * the x velocity with REL_SWIPE_THRESHOLD_VELOCITY, which at 320 dpi are 240 px and 400 px
	     * per second.
	     */
	    public boolean onFling(MotionEvent firstEvent, MotionEvent recentEvent, float acceleratedX, float acceleratedY)
	    {
	    	boolean result = false;   
	        if((firstEvent == null) || (recentEvent == null))
	        	return result;
	      //left and right swipe
	        
	        try {
	            // At 320 dpi the drift limit is 250 × 2 = 500 px; any fling with more vertical
	            // movement than that returns false here.
	            if ((Math.abs(firstEvent.getY() - recentEvent.getY()) > REL_SWIPE_MAX_OFF_PATH)
	                    ) {
	                return result;
	            }
	            // right to left swipe
	            if(firstEvent.getX() - recentEvent.getX() > REL_SWIPE_MIN_DISTANCE
	                    && Math.abs(acceleratedX) > REL_SWIPE_THRESHOLD_VELOCITY) {
	              
	            }  else if (recentEvent.getX() - firstEvent.getX() > REL_SWIPE_MIN_DISTANCE
	                    && Math.abs(acceleratedX) > REL_SWIPE_THRESHOLD_VELOCITY) {             
	               
	            }
	        } catch (Exception e) {
	            // nothing
	        }
	        result = true;
	        return result;
	    }
	 
	    public void onLongPress(MotionEvent arg0)
	    {
	    }
	 
	    /**
	     * Reports every scroll as handled; the touch listeners ignore this value.
	     */
	    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
	    {
	        return true;
	    }
	 
	    public void onShowPress(MotionEvent e)
	    {
	    
	    }
	 
	    /**
	     * Fires inside detector.onTouchEvent on the finger-up of a tap. The row listeners pass the
	     * event to the detector before writing inventoryID, so on that up event the id in use is
	     * the one stored by the same tap's down event. The handler finishes this screen and opens
	     * UpdateInventory for that id.
	     */
	    public boolean onSingleTapUp(MotionEvent event)
	    {
			finish();
			Intent i = new Intent(getApplicationContext(), UpdateInventory.class);
			i.putExtra("inventoryID",inventoryID);
			startActivity(i);
	        return true;
	    }
	    
		/**
		 * The ad view is destroyed first. The DBAdapter is closed after super.onDestroy, and a
		 * failure to close is only logged.
		 */
		public void onDestroy() {
			if (adView != null) {
				adView.destroy();
			}
			super.onDestroy();
			try{
	           db.close();        //when the class is destroyed,close the connection with the database
	        	} catch (Exception e) {
	    			Log.e(getClass().getName(), "Error: " +e.getMessage());
	    		}
		}
	
		/**
		 * Creates the SortBy row the sorting handler needs when none exists: NameText
		 * "SortInventory" with all four sort columns at 0.
		 */
		private void insertToSortBy() {
	    		 //Insert the data into the DataBase
	       	 	ContentValues cv = new ContentValues();
	       	 	cv.put("NameText", "SortInventory");
	       	 	cv.put("AscName",0 );
	       	 	cv.put("DescName",0 );
	       	 	cv.put("AscDate",0 );
	       	 	cv.put("DescDate",0 );
	   	     	db.insertRow("SortBy", cv);
	        }
		/**
		 * Resets the same four columns on the row identified by sortID. ROWID is a shared field on
		 * the DBAdapter that CustomDeleteDialog also changes, so it is set right before each
		 * updateRow call.
		 */
		private void updateSortBy() {
				 //Update the data into the DataBase
		       	 ContentValues cv = new ContentValues();
		       	 cv.put("NameText", "SortInventory");
		       	 cv.put("AscName",0 );
		       	 cv.put("DescName",0 );
		       	 cv.put("AscDate",0 );
		       	 cv.put("DescDate",0 );
			     db.ROWID="SortID";
			     db.updateRow("SortBy",sortID, cv);
		
	        }

	    /**
	     * Returns early on request code 0 or on result code 0, which is Activity.RESULT_CANCELED.
	     * Otherwise the data string is the barcode. A Products row with that SKUNo finishes this
	     * screen and opens AddInventory for the barcode; no match shows CustomBarCodeSearchDialog
	     * instead.
	     */
	    @Override 
		    protected void onActivityResult(int requestCode, int resultCode, 
		    Intent intent) {
		        if (requestCode == 0 || resultCode == 0) {

		          return;
		        }

		        // String.valueOf turns a null data string into the text "null", so a missing
		        // barcode is looked up as SKU 'null'. Quotes are doubled before the value goes
		        // into the WHERE clause.
		        barcode_obtained = intent.getDataString();  //store the value to be processed
		        //escape quotes in the scanned value before using it in the query
		        Cursor cur_product = db.getAllRows("Products", "SKUNo='"+String.valueOf(barcode_obtained).replace("'","''")+"'");
	        		if(cur_product != null && cur_product.getCount() > 0)
	        		{
	        			//known barcode: add inventory for it
	        			finish();
	        			Intent i = new Intent(getApplicationContext(), AddInventory.class);
	        			i.putExtra("barcode_obtained",barcode_obtained);
	        			startActivity(i);
	        		}
	        		else
	        		{
	        			//unknown barcode: offer to create a product
	        			customSearch.show();
	        		}
	        		cur_product.close();

		    }
	    /**
	     * Handles only the Back key; every other key returns false so the system handles it. Back
	     * finishes this screen, then opens More when no sort, product, category, date or search
	     * text is active. Otherwise it starts a fresh Inventories with no extras, which clears
	     * those choices.
	     */
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean eventConsumed = false;
		
		
			
			// Example: after a search for "milk", the first Back reloads the plain list and a
			// second Back goes to More. The stock flags are not part of the check, so a zero-stock
			// filter on its own goes straight to More.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK )
			{
				finish(); //finish this activity and reopen the list or go back to More
				if(nameascending_flag.equals("false") &&
			    	namedescending_flag.equals("false") &&
			    	dateascending_flag.equals("false") &&
			    	datedescending_flag.equals("false") &&
			    	productID.equals("") &&
			    	categoryID.equals("") &&
			    	flag_begin_date.equals("") &&
			    	flag_end_date.equals("") && 
			    	search_text.getText().toString().equals("")
			    	)
	    		{
					Intent i = new Intent(getApplicationContext(), More.class);
					startActivity(i);
				}
				else
				{
					Intent intent = new Intent(getApplicationContext(), Inventories.class);
					startActivity(intent);	
				}
				
				eventConsumed = true;
			}
			return eventConsumed;
		}


	    /*
	     * Custom Delete alert dialog
	     */    
	    public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener{
		  	private Button okButton;
		  	private Button cancelButton;
			/**
			 * Confirmation dialog for deleting the row in inventoryID, using the orderdialog
			 * layout with no title bar. The constructor fixes the question and the Yes/No labels
			 * and makes this dialog the click handler for both buttons.
			 */
			public CustomDeleteDialog(Context context) {
				super(context);
			    requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.orderdialog);
				
				TextView text = (TextView)findViewById(R.id.dialog_text);
				text.setText("Do you want to delete this inventory?");
				
				okButton = (Button)findViewById(R.id.dialog_button1);	
				cancelButton = (Button)findViewById(R.id.dialog_button2);
	
				okButton.setText("Yes");
				cancelButton.setText("No");
				okButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
	
			}
		
			/**
			 * Yes refuses when any SalesDetails row refers to the inventory order. Otherwise it
			 * takes the order's remaining quantity off the linked Inventory row's
			 * AvailableQuantity, deleting that Inventory row when the result is zero. It then
			 * deletes the InventoryOrder row and restarts this screen. No only closes the dialog.
			 */
			@Override
			public void onClick(View v) {
				String id  = "";
				String quant = "";
				// Starting value used when the Inventory lookup finds no row.
				String avl_quantity = "0";
				
				if (v== okButton) 
				{
					dismiss();
					 // Any matching SalesDetails row blocks the delete, whatever its quantity.
					 Cursor cur_sale = db.query("SELECT Iv.InventoryOrderID AS InventoryOrderID " +
				       		"FROM InventoryOrder Iv " +
				       		"JOIN SalesDetails S " +
				       	    "WHERE Iv.InventoryOrderID= S.InventoryOrderID " +
				       	    "AND Iv.InventoryOrderID='"+inventoryID+"'",null);	
					 if(cur_sale != null && cur_sale.getCount() > 0)
					 {
						 Toast.makeText(Inventories.this.getBaseContext(),
				                 "Inventory cannot be deleted as it is used in Sales.",
				                 Toast.LENGTH_LONG).show();
					 }
					 else
					 {
						 // The success message appears before any rows are changed.
						 Toast.makeText(Inventories.this.getBaseContext(),
				                 "Inventory has been successfully deleted.",
				                 Toast.LENGTH_SHORT).show();
						 // Reads the linked Inventory row's own AvailableQuantity and the order's
						 // AvailableQuantity, which is aliased LeftQuantity.
						 Cursor cur1 = db.query("SELECT I.InventoryID AS InventoryID" +
			                  		",I.AvailableQuantity AS AvailableQuantity" +
			                  		",Iv.AvailableQuantity AS LeftQuantity " +
			                  "FROM Inventory I " +
			                  "JOIN InventoryOrder Iv " +
			                  "WHERE Iv.InventoryID= I.InventoryID " +
			                  "AND Iv.InventoryOrderID='"+inventoryID+"'",null);   
						 if(cur1 != null && cur1.getCount() > 0 )
			             {
			                  
			                 id = cur1.getString(cur1.getColumnIndex("InventoryID"));
		                     quant = cur1.getString(cur1.getColumnIndex("LeftQuantity"));
		                     avl_quantity = cur1.getString(cur1.getColumnIndex("AvailableQuantity"));
			              }
			    		cur1.close();
			    		// Commas are removed before parsing, so "1,250" reads as 1250. If the
			    		// Inventory row holds 12 and LeftQuantity is 5, the result is 7.0, stored
			    		// as the text "7.0". With 5 and 5 the result is exactly 0, and the
			    		// Inventory row is deleted instead.
			    		double quantity_update = Double.valueOf(avl_quantity.replace(",",""))-Double.valueOf(quant.replace(",",""));
						ContentValues cv=new ContentValues();

						if(quantity_update == 0)
						{
							//delete the  inventory
					    	db.deleteRow("Inventory", "InventoryID = '"+id+"'");
						}
						else
			    		{
							cv.put("AvailableQuantity",String.valueOf(quantity_update));
						}
				        // ROWID is switched to InventoryID for this update. When the Inventory row
				        // was deleted above, cv is still empty at this call.
				        db.ROWID="InventoryID";
				        db.updateRow("Inventory",id, cv);
				        //Now remove inventory from the inventory order
				    	db.deleteRow("InventoryOrder", "InventoryOrderID = '"+inventoryID+"'");
				    	// By now the InventoryOrder row has been deleted; restarting this activity
				    	// reloads the list without it.
				    	finish();
						Intent i = new Intent(getApplicationContext(), Inventories.class);
						startActivity(i);
					  }
					 cur_sale.close();
				}
				else if(v==cancelButton)
				{
					dismiss();	
				}	
			}
	    }
	    /*
	     * Dialog shown when a scanned barcode matches no product
	     */    
	    public class CustomBarCodeSearchDialog extends Dialog implements android.view.View.OnClickListener{
		  	private Button okButton;
		  	private Button cancelButton;
			/**
			 * Dialog that onActivityResult shows when a scanned barcode matches no SKU. It uses
			 * the same layout as CustomDeleteDialog with its own text and Yes/Cancel labels.
			 */
			public CustomBarCodeSearchDialog(Context context) {
				super(context);
			    requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.orderdialog);
				
				TextView text = (TextView)findViewById(R.id.dialog_text);
				text.setText("Scanned barcode doesnot match with the existing barcodes.Do you want to create a new product?" );
				
				okButton = (Button)findViewById(R.id.dialog_button1);	
				cancelButton = (Button)findViewById(R.id.dialog_button2);
	
				okButton.setText("Yes");
				cancelButton.setText("Cancel");
				okButton.setOnClickListener(this);
				cancelButton.setOnClickListener(this);
	
			}
		
			/**
			 * Yes finishes this screen and opens AddProduct with the barcode and
			 * flag_inventory_bar set to "true"; Cancel only closes the dialog.
			 */
			@Override
			public void onClick(View v) {
				if (v== okButton) 
				{
					dismiss();

					finish();
					flag_inventory_bar = "true";
					Intent i = new Intent(getApplicationContext(), AddProduct.class);
					i.putExtra("barcode_obtained",barcode_obtained);
					i.putExtra("flag_inventory_bar",flag_inventory_bar);
					startActivity(i);

						
				}
				else if(v==cancelButton)
				{
					dismiss();	
				}	
			}
	    }

	  


		/**
		 * Adapter that fills the inventory_list row layout from RowData. It also wires every part
		 * of a row to record that row's ids and feed the shared gesture detector, so a tap
		 * anywhere on a row opens that row's update screen.
		 */
		private class ProgressAdapter extends ArrayAdapter<RowData> {
			/**
			 * The same list object that is passed to super, so items.get(position) sees every
			 * clear() and add() made through the adapter.
			 */
			private ArrayList<RowData> items;
			/**
			 * Used to look up the currency drawables by name in this package.
			 */
			private Context ctx;
		    
		    public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> items) {
		            super(context, textViewResourceId, items);
		            this.items = items;
		            this.ctx = context;
		    }

		    /**
		     * Reuses convertView when the list passes one back, and inflates inventory_list
		     * otherwise. Listeners are installed again on every call, and each set call replaces
		     * the one before, so a recycled view always reports the row it now shows.
		     */
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		            View v = convertView;
		            if (v == null) {
		                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                v = vi.inflate(R.layout.inventory_list, null);
		                v.setClickable(true);
		                
		            }
		            // Final so the listeners created below capture this position's row.
		            final RowData row = items.get(position);
		                if (row != null) {
		                        TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
		                        TextView R1C2 = (TextView) v.findViewById(R.id.category);
		                        TextView R1C3 = (TextView) v.findViewById(R.id.purchase_price);
		                        TextView R1C4 = (TextView) v.findViewById(R.id.sale_price);
		                        TextView R1C6 = (TextView) v.findViewById(R.id.item_quantity);
		                        TextView R1C7 = (TextView) v.findViewById(R.id.quantity_unit);
								TextView R1C8 = (TextView) v.findViewById(R.id.avl_quantity);
								TextView R1C9 = (TextView) v.findViewById(R.id.avl_unit);
		                        TextView R1C12 = (TextView) v.findViewById(R.id.p_price);
		                        TextView R1C13 = (TextView) v.findViewById(R.id.s_price);
		                        ImageView R1C14 = (ImageView) v.findViewById(R.id.price_edit);
		                        ImageView image = (ImageView) v.findViewById(R.id.currency_symbol);
		                        ImageView image1 = (ImageView) v.findViewById(R.id.currency_sym);
		                        final TableRow item_row = (TableRow) v.findViewById(R.id.item_row);
		                        TableRow table_row = (TableRow) v.findViewById(R.id.table_row);
		                        TableRow inventory_list = (TableRow) v.findViewById(R.id.inventory_list);
		                        final LinearLayout avl_quantity_layout = (LinearLayout) v.findViewById(R.id.avl_quantity_layout);
		                        final LinearLayout item_quantity_layout = (LinearLayout) v.findViewById(R.id.item_quantity_layout);
		                        // A row with a null m_ID gets its own layout. When no records were
		                        // loaded, most fields and table rows are hidden and the SKU text
		                        // is centred; otherwise the fields are made visible again. Rows
		                        // from the query methods take m_ID from InventoryOrderID.
		                        if(row.getm_ID() == null)
		                        {
		                        	// totalRecordsInForm is static and describes the last query,
		                        	// not this row.
		                        	if(totalRecordsInForm == 0)
		                        	{             		
			                        	//title text
			                        	R1C1.setVisibility(View.GONE);
			                        	R1C2.setVisibility(View.GONE);
		                        		R1C3.setVisibility(View.GONE);
		                        		R1C4.setVisibility(View.GONE);
		                        		R1C6.setVisibility(View.GONE);
			                        	R1C7.setVisibility(View.GONE);
										table_row.setGravity(Gravity.CENTER);
										R1C8.setGravity(Gravity.CENTER);
										// setTextSize with a bare float uses scaled pixels, while
										// setPadding takes raw pixels.
										R1C8.setTextSize(12.9F);
										R1C8.setPadding(0,7,40,7);
										R1C9.setVisibility(View.GONE);
										
										R1C12.setVisibility(View.GONE);
										R1C13.setVisibility(View.GONE);
										R1C14.setVisibility(View.GONE);
										inventory_list.setVisibility(View.GONE);
										item_row.setVisibility(View.GONE);
										item_quantity_layout.setVisibility(View.GONE);
										avl_quantity_layout.setGravity(Gravity.LEFT);
									}
		                        	 else
		                        	 {
		                        		 R1C1.setGravity(Gravity.LEFT);
		                        	 R1C2.setVisibility(View.VISIBLE);
		                        	 R1C3.setVisibility(View.VISIBLE);
		                        	 R1C4.setVisibility(View.VISIBLE);
		                        	 R1C6.setVisibility(View.VISIBLE);
		                        	 R1C7.setVisibility(View.VISIBLE);
									 R1C8.setVisibility(View.VISIBLE);
									 R1C9.setVisibility(View.VISIBLE);
									 R1C12.setVisibility(View.VISIBLE);
		                        	 R1C13.setVisibility(View.VISIBLE);
		                        	 R1C14.setVisibility(View.VISIBLE);
		                        	 }
		                        }
		                        // Each field below follows one pattern. It shows the row's text,
		                        // adds a click listener that stores the row's InventoryOrderID and
		                        // ProductID in the static fields, and adds a touch listener that
		                        // passes the event to the detector and stores the same ids. The
		                        // touch listeners return false, so click handling still runs.
		                        if (R1C1 != null) {
		                                R1C1.setText(row.getmR1C1());
		                                R1C1.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) 
											{
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
											}
		                                	
		                                });
		                                R1C1.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												// The detector is called before the ids are written;
												// onSingleTapUp explains why the down event's ids
												// are the ones it uses.
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												return false;
											}
		                                	
		                                });
		                        }
		                        if (R1C2 != null) {
		                                R1C2.setText(row.getmR1C2());
		                                R1C2.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
											}
		                                	
		                                });
		                                R1C2.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												return false;
											}
		                                	
		                                });
		                        }
		                        if (R1C3 != null) {
		                                R1C3.setText(row.getmR1C3());
		                                R1C3.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
											}
		                                	
		                                });
		                                R1C3.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
												return false;
											}
		                                	
		                                });
		                        }
		                        if (R1C4 != null) {
		                                R1C4.setText(row.getmR1C4());
		                                R1C4.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
											}
		                                	
		                                });
		                                R1C4.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
												return false;
											}
		                                	
		                                });
		                        }
		                        if (R1C6 != null) {
		                                R1C6.setText(row.getmR1C6());
		                                R1C6.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
											}
		                                	
		                                });
		                                R1C6.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
												return false;
											}
		                                	
		                                });
		                        }
		                        if (R1C7 != null) {
		                                R1C7.setText(row.getmR1C7());
		                                R1C7.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();

											}
		                                	
		                                });
		                                R1C7.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();

												return false;
											}
		                                	
		                                });
		                        }
								if (R1C8 != null) {
									R1C8.setText(row.getmR1C8());
									R1C8.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											inventoryID = row.getm_ID();
											inventoryItemID  = row.getmR1C5();

										}

									});
									R1C8.setOnTouchListener(new OnTouchListener() {

										@Override
										public boolean onTouch(View v, MotionEvent event) {
											detector.onTouchEvent(event);
											inventoryID = row.getm_ID();
											inventoryItemID  = row.getmR1C5();

											return false;
										}

									});
								}
								if (R1C9 != null) {
									R1C9.setText(row.getmR1C9());
									R1C9.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											inventoryID = row.getm_ID();
											inventoryItemID  = row.getmR1C5();

										}

									});
									R1C9.setOnTouchListener(new OnTouchListener() {

										@Override
										public boolean onTouch(View v, MotionEvent event) {
											detector.onTouchEvent(event);
											inventoryID = row.getm_ID();
											inventoryItemID  = row.getmR1C5();

											return false;
										}

									});
								}
		                        if (R1C12 != null) {
		                                R1C12.setText(row.getmR1C12());
		                                R1C12.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
											}
		                                	
		                                });
		                                R1C12.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
												return false;
											}
		                                	
		                                });
		                        }
		                        if (R1C13 != null) {
		                                R1C13.setText(row.getmR1C13());
		                                R1C13.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
											}
		                                	
		                                });
		                                R1C13.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
												return false;
											}
		                                	
		                                });
		                        }
		                        // mR1C10 holds the currency symbol and is used as a drawable name.
		                        // getIdentifier returns 0 when no such drawable exists, and
		                        // setBackgroundResource(0) then removes the background.
		                        if (image != null && row.getmR1C10() != null) {
		                        	image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C10(), "drawable", ctx.getPackageName()));
		                        	image.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											inventoryID = row.getm_ID();
											inventoryItemID  = row.getmR1C5();
											
										}
		                                	
		                                });
		                                image.setOnTouchListener(new OnTouchListener() {

											@Override
											public boolean onTouch(View v, MotionEvent event) {
												detector.onTouchEvent(event);
												inventoryID = row.getm_ID();
												inventoryItemID  = row.getmR1C5();
												
												return false;
											}
		                                	
		                                });
		                        }
		                        // Same lookup for mR1C11; this image gets a touch listener only.
		                        if (image1 != null && row.getmR1C11() != null) {
		                        	image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable", ctx.getPackageName()));
		                        	image1.setOnTouchListener(new OnTouchListener() {

										@Override
										public boolean onTouch(View v, MotionEvent event) {
											detector.onTouchEvent(event);
											inventoryID = row.getm_ID();
											inventoryItemID  = row.getmR1C5();
											
											return false;
										}
		                                	
		                                });
		                        }
		                        // The containers get touch listeners too, so touches that land
		                        // between the text views still reach the detector and set the ids.
		                        inventory_list.setOnTouchListener(new OnTouchListener() {

							            @Override
							            public boolean onTouch(View v, MotionEvent event) {
							            	detector.onTouchEvent(event);
											inventoryID = row.getm_ID();
											inventoryItemID  = row.getmR1C5();
							                return false;
							            };
							        });
		                        avl_quantity_layout.setOnTouchListener(new OnTouchListener() {

		                            @Override
		                            public boolean onTouch(View v, MotionEvent event) {
		                            	detector.onTouchEvent(event);
		    							inventoryID = row.getm_ID();
		    							inventoryItemID  = row.getmR1C5();
		                                return false;
		                            };
		                        });
		                        item_quantity_layout.setOnTouchListener(new OnTouchListener() {

		                            @Override
		                            public boolean onTouch(View v, MotionEvent event) {
		                            	detector.onTouchEvent(event);
		    							inventoryID = row.getm_ID();
		    							inventoryItemID  = row.getmR1C5();
		                                return false;
		                            };
		                        });
		                }
		            
		            
		            // The whole row view also feeds the detector, which covers touches outside
		            // every child that has its own listener.
		            v.setOnTouchListener(new OnTouchListener() {

			            @Override
			            public boolean onTouch(View v, MotionEvent event) {
			            	detector.onTouchEvent(event);
							inventoryID = row.getm_ID();
							inventoryItemID  = row.getmR1C5();
			                return false;
			            };
			        });
		            return v;
		    }

		}
		


}
