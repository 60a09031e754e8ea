/*
 * Shows the stored inventory records as a list, each with its available quantity, unit, category,
 * SKU and the purchase and sale value of its stock, plus grand totals under the list, with a
 * banner ad and a tab bar. Intent extras choose one sort order or filter. getItemList runs on a
 * background thread, picks one of nine query methods, each of which rebuilds _itemsList and sets
 * the static totalRecordsInForm, and then posts returnRes to the UI thread to copy the rows into
 * the adapter and fill in the totals. The search box reloads through the same runnable with the
 * trimmed text in queryString, and the database is closed and reopened before each load thread
 * starts. The sort, filter, title and row actions finish this activity and start the next screen,
 * so each return builds a new instance from fresh extras.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The activity is finished, not kept, whenever the user moves to sorting, filtering, details or
 * product listing. The extras read in onCreate are therefore the only source of its sort and
 * filter state, and the Back key restarts it with none.
 */
public class InventoryOnHand extends Activity {

	// Created Adapter for ListView Records
	private ProgressAdapter m_adapter;
	
	// Created ArrayList for RecordList of ListView
	private ArrayList<RowData> _itemsList = null;
	
	//Created DBAdapter Object
	private DBAdapter db = null;
	
	//Created ProgressDialog Object
	private ProgressDialog m_ProgressDialog = null;
	
	//Declaring Object variables
	private ListView inventory;
	/**
	 * Thread group that only the first load thread, started in onCreate, joins; the search handler
	 * starts its load threads with a null group.
	 */
	private ThreadGroup tg;
	/**
	 * Shared loader started by both onCreate and the search button. It is assigned in onCreate
	 * before the first thread starts, and the button reads it only when clicked, after onCreate
	 * has returned.
	 */
	private Runnable viewItemList;
	/**
	 * These four flags, with flaginventories and flaginventoryOnhand, are filled only in
	 * windowTitleRightOnClick and sent as "true"/"false" string extras to ProductListing.
	 */
	private String inventory_flag;
	private String inventoryTracking_flag;
	private String sales_flag;
	private String order_flag;
	/**
	 * InventoryID of the tapped row, passed to InventoryOnHandDetails under the key "inventoryID".
	 */
	private String inventoryID;
	/**
	 * Set to "Inventory Sorting" just before it is sent to Sorting under the key "text".
	 */
	private String text;
	/**
	 * SortID of the existing SortBy row, read in the sorting click handler just before
	 * updateSortBy uses it as the row key.
	 */
	private String sortID;	
	
	// It maintain Object
	LinearLayout layout_tot_pp;
	private String flaginventory = "false";
	private String flaginventories = "false";
	private String flaginventoryOnhand = "false";
	/**
	 * Stock filters from the intent; only the exact string "true" turns one on. getItemList checks
	 * the zero-stock flag before the non-zero one, so if both arrive as "true" the zero-stock list
	 * is shown.
	 */
	private String non_zero_stock_flag="false";
	private String zero_stock_flag = "false";
	/**
	 * Sort flags from the intent, compared with "true" in getItemList in the order name ascending,
	 * name descending, date ascending, date descending, and only while the SortBy table holds at
	 * least one row; the first true flag wins and the others are ignored.
	 */
	private String nameascending_flag="false";
	private String namedescending_flag="false";
	private String dateascending_flag="false";
	private String datedescending_flag="false";
	/**
	 * Date range bounds from the intent. The range query runs only when both are non-empty; the
	 * begin date gets " 00:00:00" and the end date " 23:59:59.999" appended, so both days are
	 * included in full.
	 */
	private String flag_begin_date="";
	private String flag_end_date="";
	/**
	 * Category filter from the intent. An empty string means no filter, and a non-empty value
	 * outranks the stock and date filters in both getItemList and setFinalAvaiablePrice.
	 */
	private String categoryID="";
	/**
	 * Trimmed search text read by the background loader. An empty string makes the LIKE patterns
	 * '%%', which match every non-null name and SKU, so the full list loads.
	 */
	private String queryString = "";
	private ImageView  total_pp_symbol;
	private ImageView total_sp_symbol;
	private TextView tv_tot_pp;
	private TextView tv_tot_sp;
	/**
	 * Number of real rows added by the last list method: reset to 0 at the start of each one,
	 * raised once per row added, and read by returnRes and getView to switch to the not-found
	 * layout. Because it is static, every instance of this activity shares it.
	 */
	private static int totalRecordsInForm = 0;  	
	/**
	 * Looked up in returnRes only when a load finds no records.
	 */
	private TableLayout rec_not_found;
	
	//search layout and sorting, filter Objects and its variables
	private TextView filter;
	private TextView sorting;
	private ImageView search_id;
	private EditText search_text;
	private Context ctx;
	
	/**
	 * Title bar views, found on the thread started by setWindowCustomTitleBar and styled
	 * afterwards by returnres on the UI thread.
	 */
	private ProgressBar titleProgressBar;
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	
	/**
	 * Banner ad, hidden when loadData() returns true and destroyed in onDestroy.
	 */
	private AdView adView;
	
	/**
	 * Account names compared in onCreate; when both are known and differ, ignoring case, the
	 * premium key is reset to false.
	 */
	String currentGmail = null;
	String oldGmail = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set InventoryOnHand Layout
		setContentView(R.layout.inventory_on_hand);
		new RowData();
						
		// Initializing titlebar
		setWindowCustomTitleBar();
		
		// Compares the saved account with the current one ignoring case, so for example "Abc" and
		// "abc" count as the same and the key is left alone. A NullPointerException from these
		// calls is printed and the screen carries on.
		try {
			oldGmail = new CommonMethods(InventoryOnHand.this).loadGmail();
			currentGmail = new CommonMethods(InventoryOnHand.this).getCurrentGmail();
			if (oldGmail != null && currentGmail != null && !oldGmail.equalsIgnoreCase(currentGmail)) {
				new CommonMethods(InventoryOnHand.this).saveGOISPremiumKeyFalse();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		adView = (AdView)findViewById(R.id.ad);
		// The result of loadData() decides the ad: true hides the banner and sends no request,
		// false shows the banner and starts loading an ad in the background.
		if(new CommonMethods(InventoryOnHand.this).loadData()){	
			adView.setVisibility(View.GONE);
	            
		} else{	                
			// Create an ad request.
	            adView.setVisibility(View.VISIBLE);	            
	            AdRequest adRequest = new AdRequest.Builder().build();
	                
	            // Start loading the ad in the background.
	            adView.loadAd(adRequest);
		}
		        		
		// Opening the database
		db = new DBAdapter(this);
		// A failure to open is only logged, and onCreate carries on. Every load below still calls
		// close() and open() again before its thread starts.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		
		//Fetching objects by using FindViewById method
		filter = (TextView)findViewById(R.id.filter);
		sorting = (TextView)findViewById(R.id.sorting);
		inventory = (ListView)findViewById(R.id.inventory);
		search_id=(ImageView)findViewById(R.id.search_id);
		search_text=(EditText)findViewById(R.id.search_text);
		tv_tot_pp =(TextView)findViewById(R.id.tv_tot_pp);
		tv_tot_sp = (TextView)findViewById(R.id.tv_tot_sp);
		total_pp_symbol = (ImageView)findViewById(R.id.total_pp_symbol);
		total_sp_symbol = (ImageView)findViewById(R.id.total_sp_symbol);
	
		//Getting extras from previous Activity
		if (getIntent().hasExtra("nameascending_flag")) {
			nameascending_flag = getIntent().getStringExtra("nameascending_flag");
		}
		if (getIntent().hasExtra("namedescending_flag")) {
			namedescending_flag = getIntent().getStringExtra("namedescending_flag");
		}
		
		if (getIntent().hasExtra("dateascending_flag")) {
			dateascending_flag = getIntent().getStringExtra("dateascending_flag");
		}
		if (getIntent().hasExtra("datedescending_flag")) {
			datedescending_flag = getIntent().getStringExtra("datedescending_flag");			
		}
		if (getIntent().hasExtra("categoryID")) {
			categoryID = getIntent().getStringExtra("categoryID");
			
		}
		if (getIntent().hasExtra("flag_begin_date")) {
			flag_begin_date = getIntent().getStringExtra("flag_begin_date");
			
		}
		
		if (getIntent().hasExtra("flag_end_date")) {
			flag_end_date = getIntent().getStringExtra("flag_end_date");
			
		}
		if (getIntent().hasExtra("non_zero_stock_flag")) {
			non_zero_stock_flag = getIntent().getStringExtra("non_zero_stock_flag");
			
		}
		
		if (getIntent().hasExtra("zero_stock_flag")) {
			zero_stock_flag = getIntent().getStringExtra("zero_stock_flag");
			
		}
		
		//Fetching sorting object and putting its OnClick event to move next activity named as sorting
		sorting.setOnClickListener(new OnClickListener() {		
			// Resets the SortBy entry to all-zero flags before opening Sorting. An existing row is
			// updated through its SortID, otherwise a new row is inserted, so each click writes
			// one row.
			public void onClick(View v) {		
				Cursor cur = db.getRow("SortBy", null, null);
				// The count check also covers a table with no rows, which takes the insert branch.
				if ((cur != null) && (cur.getCount() > 0)) {
					sortID = cur.getString(cur.getColumnIndex("SortID"));
					updateSortBy();
				} else {
					insertToSortBy();
				}
				cur.close();
				text = "Inventory Sorting";
				// This screen is finished first so it does not stay on the back stack; Sorting
				// gets only the "text" extra.
				finish();
				Intent i = new Intent(getApplicationContext(), Sorting.class);
				i.putExtra("text", text);
				startActivity(i);			
			}
		});
		
		//Fetching filter object and putting its OnClick event to move next activity named as filter
		filter.setOnClickListener(new OnClickListener() {		
			// Opens the filter screen with no extras and finishes this one, so the sort and filter
			// state held by this instance is dropped.
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryOnHandFilter.class);
				startActivity(i);								
			}
		});	
		
		// Routes keyboard submission to the search button. IME_NULL covers the Enter key and
		// IME_ACTION_DONE the soft keyboard's done action. Returning false leaves the event to the
		// default handling as well.
		search_text.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
					search_id.performClick();
				}
				return false;
			}
		});

		//Fetching Object  and put its OnClick event to search the information from ListView
		//which is entering in EditText object
		search_id.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Stored in the field rather than passed along, because the loader runnable reads
				// queryString when its thread runs.
				queryString = search_text.getText().toString().trim();
				InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);				
				// The keyboard is hidden before the list is cleared and rebuilt.
				imm.hideSoftInputFromWindow(search_text.getWindowToken(),0);
				
				// Both branches clear the list, show the progress dialog, reopen the database and
				// start a load. Only a non-empty search also selects the text, so that the next
				// typing replaces it. An empty search reloads the full list.
				if(!queryString.equals("")){
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					search_text.selectAll();
					m_ProgressDialog.show();
					// An error from close() is only logged. open() is called outside the try, so
					// its exception leaves the click handler.
					try {
						db.close();
					} catch (Exception e) {
						Log.e(getClass().getName(), "Error: " + e.getMessage());
					}
					db.open();				
					// Started with a null thread group, unlike the first load in onCreate, and
					// named "InventoryOnHandBackground".
					new Thread(null, viewItemList, "InventoryOnHandBackground")
							.start();
				} else{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					m_ProgressDialog.show();
					try {
						db.close();
					} catch (Exception e) {
						Log.e(getClass().getName(), "Error: " + e.getMessage());
					}
					db.open();				
					new Thread(null, viewItemList, "InventoryOnHandBackground")
							.start();
				}
			}
		});
		
		//Assigning new ArrayList to _itemsList Object of ArrayList
		_itemsList = new ArrayList<RowData>();
		
		// Creating the list adapter and attaching it to the ListView
		m_adapter = new ProgressAdapter(InventoryOnHand.this, R.layout.inventoryonhand_list, _itemsList);
		inventory.setAdapter(m_adapter);
		
		// Runnable that loads the item list in the background
		viewItemList = new Runnable() {
			// Any Exception or OutOfMemoryError from the load is logged and the progress dialog
			// dismissed. returnRes is then not posted, so the list keeps whatever it showed before
			// the load.
			public void run() {
				// Handles To get information from database
				try {
					getItemList(queryString);				
				} catch (OutOfMemoryError e) {
					
					if (e.getMessage() != null) {
						Log.d("InventoryOnhand", e.getMessage());
					}
					// The null check matters for the first load, whose thread starts before
					// m_ProgressDialog is assigned below.
					if ((m_ProgressDialog != null) && m_ProgressDialog.isShowing()) {
						m_ProgressDialog.dismiss();	
					}
				} catch (Exception e) {
					if (e.getMessage() != null) {
						Log.d("InventoryOnhand", e.getMessage());
						
					}
					if ((m_ProgressDialog != null) && m_ProgressDialog.isShowing()) {
						m_ProgressDialog.dismiss();	
					}
				}				
			}
		};
				
		//Creating ThreadGroup Object 
		tg = new ThreadGroup("CustomThreads");
		// The database is closed and reopened right before the first load thread, the same
		// sequence the search button uses before each reload.
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		db.open();				
		//It creates new thread for viewItemList runnable
		new Thread(tg, viewItemList, "MyOrdersBackground").start();
		
		//New ProgressDialog Object fetch wait process about fetching the data from databases
		m_ProgressDialog = ProgressDialog.show(InventoryOnHand.this,
		"Please wait...", "Retrieving items.", true);		
		
		// Opening the details of the clicked inventory row
		inventory.setOnItemClickListener(new OnItemClickListener() {
			// Opens the details of the tapped record by its InventoryID and then finishes this
			// screen. When a load finds nothing, returnRes hides the list, so the placeholder row,
			// which has no ID, cannot be tapped.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {				
				Adapter adapter = parent.getAdapter();
				ProgressAdapter item = (ProgressAdapter) adapter;
				RowData row = (RowData) item.getItem(position);
				inventoryID = row.getm_ID();
				Intent i = new Intent(getApplicationContext(), InventoryOnHandDetails.class);
				i.putExtra("inventoryID", inventoryID);
				startActivity(i);		
				finish();
			}
		});	
		
		//Declare array of (5 Rows and 4 columns) to put value in it  
		String[][] totalOption = {
				{"ProductList", "tab1", "Products", "product" },
				{ "MyOrders", "tab2", "My Orders", "my_cart" },			
				{ null, "tab3", "Inventory","inventory"},
				{ "Sale", "tab4", "Sales","sales" },
				{ "More", "tab5", "More","more" }
		};
		
		//Initiate Toolbarobject
		Toolbar tb=new Toolbar(this);
		
		//Create tabs
		tb.createTabs(totalOption);		
		
		// The screen name given here is also the one onStart and onStop report with.
		new CommonMethods(InventoryOnHand.this).startTracker(InventoryOnHand.this,"Inventory On-Hand");		
	}	
	//It manage View of Activiy cycle such as onStart,onStop method of Activity
	@Override 
	protected void onStart() { 
		super.onStart(); 
		new CommonMethods(InventoryOnHand.this).reportStart(InventoryOnHand.this,"Inventory On-Hand"); 
	} 

	@Override 
	protected void onStop() { 
		super.onStop();
		new CommonMethods(InventoryOnHand.this).reportStop(InventoryOnHand.this,"Inventory On-Hand");
	}
	/**
	 * Leaves this screen for ProductListing. It hides the keyboard, sets inventory_flag and
	 * flaginventoryOnhand to "true" and the other four flags to "false", finishes, and passes all
	 * six as string extras.
	 */
	private void windowTitleRightOnClick(){
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(),
				0);
		order_flag = "false";
		inventory_flag = "true";
		sales_flag = "false";
		inventoryTracking_flag = "false";
		flaginventories = "false";
		flaginventoryOnhand = "true";
		finish();
		Intent i = new Intent(getApplicationContext(), ProductListing.class);
		i.putExtra("order_flag", order_flag);
		i.putExtra("inventory_flag", inventory_flag);
		i.putExtra("sales_flag", sales_flag);
		i.putExtra("flaginventories", flaginventories);
		i.putExtra("flaginventoryOnhand", flaginventoryOnhand);
		i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
		finish();
		startActivity(i);
	}
	
	// Customize window titlebar
	private void setWindowCustomTitleBar() {
		// Finds the title views and attaches the right button's listener on a separate thread
		// named "CustomTileBackground", then posts returnres to the UI thread, which styles them.
		// returnres is posted even when the lookup throws.
		new Thread(null, new Runnable() { 
			public void run() {
				try {													
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);				
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_right.setOnClickListener(new OnClickListener() {		 
						public void onClick(View v) {
							 windowTitleRightOnClick();				
						}
					 });		
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null ) {
						Log.d("CustomTileBackground", e.getMessage());
					}
				}
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}

	/**
	 * Title styling run on the UI thread. Do not confuse it with returnRes further down: that name
	 * differs only in case, and that runnable fills the list.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {	
			title_left.setBackgroundDrawable(null);
			title.setText("Inventory On-Hand");
			title_right.setBackgroundResource(R.color.button_add_background);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Chooses exactly one list method per load, in this order: the four sort flags, each only
	 * while SortBy has a row, then category, zero stock, non-zero stock, the date range and
	 * finally the plain list. For example, categoryID "7" with zero_stock_flag "true" gives the
	 * category list with no stock filter. The SortBy cursor is closed in finally, and returnRes is
	 * posted afterwards only if no exception escaped.
	 */
	private void getItemList(String queryString) {
		
		Cursor cur = db.getRow("SortBy", null, null);
		
		try {
		// Each sort branch also needs the SortBy cursor to be non-null with rows; with an empty
		// table every sort flag is ignored and the filter branches are tried.
		if (cur != null && cur.getCount() > 0 && nameascending_flag.equals("true")) {
			getNameAscendingSortedList(queryString);
		} else if (cur != null && cur.getCount() > 0 && namedescending_flag.equals("true")) {
			getNameDescendingSortedList(queryString);	
		} else if (cur != null && cur.getCount() > 0 && dateascending_flag.equals("true")) {								
			getDateAscendingSortedList(queryString);
		} else if (cur != null && cur.getCount() > 0 && datedescending_flag.equals("true")) {			
			getDateDescendingSortedList(queryString);	
		} else if (!categoryID.equals("")) {
			getInventoryListCategory(queryString);
		} else if (zero_stock_flag.equals("true")) {
			getInventoryListZeroStock(queryString);
		} else if (non_zero_stock_flag.equals("true")) {
			getInventoryListNonZeroStock(queryString);
		} else if ((!flag_begin_date.equals(""))
				&& (!flag_end_date.equals(""))) {
			cur.close();
			getInventoryListRange(queryString);
		} else {
			getInventoryList(queryString);
		}
		} finally {
			cur.close();
		}
		// updating the listview when above tasks completed
		runOnUiThread(returnRes);
	}

	/**
	 * Plain list: every inventory record whose product name or SKU contains the search text,
	 * ordered by product name, each with purchase and sale value sums taken from its
	 * InventoryOrder rows.
	 */
	private void getInventoryList(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		Cursor cur_inv = null;
		// Doubles single quotes so the text stays inside the SQL string literal; for example
		// O'Neil becomes O''Neil.
		searchString = searchString.replace("'", "''");
		// filter search argument which has % sign in string
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){	
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// Joins Inventory, Products, Units, Category and InventoryOrder through the equalities
			// in the WHERE clause. GROUP BY I.InventoryID leaves one result row per inventory
			// record even when it has several InventoryOrder rows.
			cur1 = db.query("SELECT I.ProductID as ProductID ,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		} else{
			
			// Same query without the escape clause, for text that has no LIKE wildcard or slash.
			cur1 = db.query("SELECT I.ProductID as ProductID ,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		
		}
		
		// A fresh list for each load. The adapter still holds the list from onCreate, so nothing
		// changes on screen until returnRes copies these rows.
		_itemsList = new ArrayList<RowData>();
		double final_total_pp =0.0;
		double final_total_sp = 0.0;
		
		// The finally block closes the main cursor and the last per-record cursor even when a
		// parse throws out of the loop.
		try {
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				// Reads the current row and advances with moveToNext at the end of each pass, so
				// it relies on the cursor starting on its first row. moveToNext sits outside the
				// row's try block, so a skipped row still advances.
				for (int i = 0; i < cur1.getCount(); i++) {
					 //Find PP and SP 
					cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
					
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					double totalSaleQty = 0.0;
			
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						double Quantity = Double.valueOf(cur3.getString(cur3
								.getColumnIndex("Quantity")));
					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
					
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
				if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
					
					// The quantity shown comes from the Inventory row's AvailableQuantity, not
					// from the summed InventoryOrder rows.
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
					RowData row = null;
					// An exception while building the row skips only this record: it is neither
					// added nor counted.
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						// The currency symbol string is stored for both the purchase and the sale
						// image; getView looks it up as a drawable resource name.
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						// The category is shown in parentheses and the SKU with the prefix
						// "SKU#:".
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));				
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
				Log.i("hello", "Onhand Total PP.:"+ final_total_pp+ " Onhand Total SP.: "+ final_total_sp);
			}
			cur1.close();
		}
		} finally {
			// Per-record cursors are closed inside the loop; only one left open by an exception is
			// still open here.
			if (cur_inv != null && !cur_inv.isClosed()) {
				cur_inv.close();
			}
			if (cur1 != null && !cur1.isClosed()) {
				cur1.close();
			}
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			// Placeholder row holding only the not-found text and no ID; getView recognises it by
			// the null ID.
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}		
	}
	/**
	 * Same as getInventoryList, but keeps only records whose Inventory AvailableQuantity differs
	 * from each of the strings '0', '0.00' and '0.0'.
	 */
	private void getInventoryListNonZeroStock(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		// Same quote doubling and LIKE escaping as in getInventoryList, with the slash doubled
		// first.
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){	
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1 = db.query("SELECT I.ProductID as ProductID ,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID ,P.ProductName AS ProductName,"
					+"P.SKUNo AS SKUNo,U.Units AS Units,I.AvailableQuantity AS AvailableQuantity ,"
					+"C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID "
					+ "AND (I.AvailableQuantity != '0' AND I.AvailableQuantity != '0.00' AND I.AvailableQuantity != '0.0') "
					+"GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		} else{
			
			// Unescaped variant for plain search text, with the same stock condition.
			cur1 = db.query("SELECT I.ProductID as ProductID ,Iv.Quantity as Quantity "+
					",I.InventoryID AS InventoryID "+
					",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"+
					"I.AvailableQuantity AS AvailableQuantity "+
					",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND "
					+ "Iv.InventoryID=I.InventoryID "
					+ "AND (I.AvailableQuantity != '0' AND I.AvailableQuantity != '0.00' AND I.AvailableQuantity != '0.0') "
					+"GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					// Same per-record sums as in getInventoryList; for example one row with
					// quantity 2 at purchase price 3.5 adds 7 to finalPP.
					Cursor cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
					
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					
					double totalSaleQty = 0.0;
			
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						 double Quantity = Double.valueOf(cur3.getString(cur3.getColumnIndex("Quantity")));
					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
					
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
				if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
					
					// The quantity shown is the Inventory row's AvailableQuantity, passed through
					// CommonMethods.Round with a trailing space.
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
					RowData row = null;
					// A failure while building this row skips it without counting it, and the loop
					// moves on.
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));	
						
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}		
	}
	
/**
 * Zero-stock list: records whose Inventory AvailableQuantity equals '0', '0.00' or '0.0'. No
 * InventoryOrder sums are taken. Each row gets "0.0" for both values and no currency symbol, so
 * getView leaves the two symbol images unset.
 */
private void getInventoryListZeroStock(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		// Same escaping rule as the other list methods: quotes doubled, then /, % and _ prefixed
		// with '/' only when one of them is present.
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){		
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1 = db.query("SELECT I.ProductID as ProductID ,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID "
					+ "AND (I.AvailableQuantity = '0' OR I.AvailableQuantity = '0.00' OR I.AvailableQuantity = '0.0') "
					+"GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		} else{			
			// Unescaped variant for plain text, with the same zero-stock condition.
			cur1 = db.query("SELECT I.ProductID as ProductID ,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND "
					+ "Iv.InventoryID=I.InventoryID "
					+ "AND (I.AvailableQuantity = '0' OR I.AvailableQuantity = '0.00' OR I.AvailableQuantity = '0.0') "
					+"GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {			
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					
					double totalSaleQty = 0.0;
			
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						 double Quantity = Double.valueOf(cur3.getString(cur3.getColumnIndex("Quantity")));
					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
					
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
				if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
					
					// The quantity is still parsed from AvailableQuantity; a value such as "0.00"
					// shows through CommonMethods.Round like in the other lists.
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
					RowData row = null;
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));	
						// Fixed zero totals set as plain text, not passed through
						// CommonMethods.Round as in the other lists.
						row.setmtv_totalpp("0.0");
						row.setmtv_totalsp("0.0");
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}		
	}
	/**
	 * Name-sorted list, ascending. It is the same as getInventoryList except for ORDER BY
	 * P.ProductName COLLATE LOCALIZED ASC, which sorts names with Android's collation for the
	 * current locale.
	 */
	private void getNameAscendingSortedList(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){		
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// Escaped variant, chosen when the text holds %, _ or /.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName COLLATE LOCALIZED ASC", null);
		} else{
			
			// Unescaped variant with the same locale-aware ascending order.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity , I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName COLLATE LOCALIZED ASC", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					// Per-record purchase and sale sums over InventoryOrder, computed as in
					// getInventoryList.
					Cursor cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
																	
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					double totalSaleQty = 0.0;
															
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						double Quantity = Double.valueOf(cur3.getString(cur3
								.getColumnIndex("Quantity")));

					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
							
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
					if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
							
					// The quantity shown is Inventory.AvailableQuantity, parsed with
					// Double.valueOf.
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
							
					RowData row = null;
					// A failure here drops only this record; totalRecordsInForm counts only rows
					// actually added.
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
									
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}	
	}
	

	/**
	 * Same as getNameAscendingSortedList, but ordered by product name COLLATE LOCALIZED DESC.
	 */
	private void getNameDescendingSortedList(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){		
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// Escaped variant for text holding %, _ or /.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName COLLATE LOCALIZED DESC", null);
		} else{
			
			// Unescaped variant with the same descending order.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND "
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName COLLATE LOCALIZED DESC", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					// Per-record purchase and sale sums over InventoryOrder, computed as in
					// getInventoryList.
					Cursor cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
																	
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					double totalSaleQty = 0.0;
															
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						double Quantity = Double.valueOf(cur3.getString(cur3
								.getColumnIndex("Quantity")));

					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
							
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
					if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
							
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
							
					RowData row = null;
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
									
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}
	}
	

	/**
	 * Same as getInventoryList, but ordered by I.DateAdded under the LOCALIZED collation, so
	 * records follow the order of the stored DateAdded text, ascending.
	 */
	private void getDateAscendingSortedList(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){		
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// Escaped variant for text holding %, _ or /.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY I.DateAdded COLLATE LOCALIZED ASC", null);
		} else{
			
			// Unescaped variant with the same ascending date order.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND "
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY I.DateAdded COLLATE LOCALIZED ASC", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					// Per-record purchase and sale sums over InventoryOrder, computed as in
					// getInventoryList.
					Cursor cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
																	
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					double totalSaleQty = 0.0;
															
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						double Quantity = Double.valueOf(cur3.getString(cur3
								.getColumnIndex("Quantity")));

					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
							
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
					if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
							
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
							
					RowData row = null;
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
									
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}	
	}
	

	/**
	 * Same as getDateAscendingSortedList, with the DateAdded order reversed.
	 */
	private void getDateDescendingSortedList(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){		
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// Escaped variant for text holding %, _ or /.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY I.DateAdded COLLATE LOCALIZED DESC", null);
		} else{
			
			// Unescaped variant with the same descending date order.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND "
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY I.DateAdded COLLATE LOCALIZED DESC", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					// Per-record purchase and sale sums over InventoryOrder, computed as in
					// getInventoryList.
					Cursor cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
																	
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					double totalSaleQty = 0.0;
															
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						double Quantity = Double.valueOf(cur3.getString(cur3
								.getColumnIndex("Quantity")));

					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
							
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
					if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
							
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
							
					RowData row = null;
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
									
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			
			// If Records not found then display message to user about 
			// Donot having any records
			if (totalRecordsInForm == 0) {
				// In this method the not-found row is added inside the cur1 != null block, just
				// before the cursor is closed.
				RowData row = new RowData();
				row.setmR1C5(getString(R.string.record_not_found));
				_itemsList.add(row);
			}	
			cur1.close();
		}		
	}
	
	/**
	 * Range list: records whose Inventory DateAdded lies between the start of the begin day and
	 * the last millisecond of the end day, both days included, ordered by product name.
	 */
	private void getInventoryListRange(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){		
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// The lower bound uses %S for whole seconds and the upper bound %f for seconds with
			// milliseconds, so the end bound keeps its .999. Both dates are quoted and escaped by
			// DatabaseUtils.sqlEscapeString. If a date is not in a form strftime accepts, strftime
			// yields NULL and no record matches.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND I.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', "
					+ DatabaseUtils.sqlEscapeString(flag_begin_date + " 00:00:00")
					+ ") "
					+ "AND I.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', "
					+ DatabaseUtils.sqlEscapeString(flag_end_date + " 23:59:59.999")
					+ ") "
					+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID "
					+ "GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		} else{
			
			// Unescaped variant for plain search text, with the same date bounds.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND I.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', "
					+ DatabaseUtils.sqlEscapeString(flag_begin_date + " 00:00:00")
					+ ") "
					+ "AND I.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', "
					+ DatabaseUtils.sqlEscapeString(flag_end_date + " 23:59:59.999")
					+ ") "
					+ "AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND "
					+ "Iv.InventoryID=I.InventoryID "
					+ "GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					// Per-record sums over all InventoryOrder rows of the record, not limited by
					// the date range, computed as in getInventoryList.
					Cursor cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
																	
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					double totalSaleQty = 0.0;
															
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						double Quantity = Double.valueOf(cur3.getString(cur3
								.getColumnIndex("Quantity")));

					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
							
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
					if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
							
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
							
					RowData row = null;
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
									
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}		
	}
	

	/**
	 * Category list: records with an InventoryOrder row whose CategoryID equals categoryID,
	 * compared with the quoted literal built by DatabaseUtils.sqlEscapeString, ordered by product
	 * name.
	 */
	private void getInventoryListCategory(String searchString) {
		totalRecordsInForm = 0;
		Cursor cur1 = null;
		searchString = searchString.replace("'", "''");
		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/")){		
			searchString= searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// Escaped variant for text holding %, _ or /.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString
					+ "%' escape '/' OR P.SKUNo Like '%"
					+ searchString+ "%' escape '/' ) "
					+ "AND C.CategoryID="
					+ DatabaseUtils.sqlEscapeString(categoryID)
					+ " AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND " 
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		} else{
			
			// Unescaped variant with the same category condition.
			cur1 = db.query("SELECT I.ProductID as ProductID,Iv.Quantity as Quantity "
					+",I.InventoryID AS InventoryID "
					+",P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units,"
					+"I.AvailableQuantity AS AvailableQuantity "
					+",C.CategoryText AS CategoryText FROM "
					+ "Inventory I JOIN "
					+ "Products P JOIN Units U JOIN "
					+ "Category C JOIN "
					+ "InventoryOrder Iv " 
					+ "WHERE (P.ProductName LIKE '%"
					+ searchString+ "%' OR P.SKUNo Like '%" + searchString
					+ "%') AND C.CategoryID="
					+ DatabaseUtils.sqlEscapeString(categoryID)
					+ " AND I.ProductID=P.ProductID "
					+ "AND I.UnitID=U.UnitID AND "
					+ "Iv.CategoryID=C.CategoryID AND "
					+ "Iv.InventoryID=I.InventoryID GROUP BY I.InventoryID ORDER BY P.ProductName", null);
		
		}
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					// Per-record purchase and sale sums over InventoryOrder, computed as in
					// getInventoryList.
					Cursor cur_inv = db
							.query("SELECT * FROM InventoryOrder"
									+ " WHERE InventoryID = '"+ cur1.getString(cur1.getColumnIndex("InventoryID"))+ "'",null);
					Double finalPP = 0.0;
					Double finalSP = 0.0;
					if ((cur_inv != null)&& (cur_inv.getCount() > 0)) {
						for (int j = 0; j < cur_inv.getCount(); j++) {
							Double PP = Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice")));
							finalPP = finalPP + PP;
							Double SP = Double
									.valueOf(cur_inv.getString(cur_inv.getColumnIndex("AvailableQuantity")))
									* Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitSalePrice")));
							finalSP = finalSP + SP;
							cur_inv.moveToNext();
						}
					}
					cur_inv.close();
																	
					String str = cur1.getString(cur1.getColumnIndex("ProductID"));
					double totalSaleQty = 0.0;
															
					//find the quantity in sales table for a single product
					Cursor cur3 = db.query("SELECT * FROM "
							+ "Sales WHERE ProductID = '"
							+ str + "'", null);
					if (cur3 != null && cur3.getCount() > 0) {
						double Quantity = Double.valueOf(cur3.getString(cur3
								.getColumnIndex("Quantity")));

					}
					cur3.close();
					String inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
							
					Cursor cur_sale = db.query("SELECT * FROM SalesDetails" + 
							" WHERE InventoryID='"+ inventoryID+"'",
							null);
					if (cur_sale != null && cur_sale.getCount() > 0) {
						for (int k = 0; k < cur_sale.getCount(); k++) {
							double quantitySales = Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
							totalSaleQty = totalSaleQty + quantitySales;
							cur_sale.moveToNext();
						}					
					}
					cur_sale.close();
							
					double qty = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
							
					RowData row = null;
					try {
						row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C11(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalpp("" + CommonMethods.Round(finalPP));
						row.setmR1C12(new CommonMethods(InventoryOnHand.this).getCurrencySymbol());
						row.setmtv_totalsp("" + CommonMethods.Round(finalSP));
						row.setmR1C2(CommonMethods.Round(qty)+ " ");
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C6("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
									
						_itemsList.add(row);
						// Increment the counter used for determine records are found or not
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
		// If Records not found then display message to user about 
		// Donot having any records
		if (totalRecordsInForm == 0) {
			RowData row = new RowData();
			row.setmR1C5(getString(R.string.record_not_found));
			_itemsList.add(row);
		}		
	}
	
	// Runnable that fills the list with the loaded records and updates
	// the totals on the UI thread
	private Runnable returnRes = new Runnable() {
		public void run() {
			// Rows are copied only when the new list is non-empty. A placeholder row counts, so a
			// load that finds nothing still replaces the old rows with it.
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++) {
					m_adapter.add(_itemsList.get(i));
				}
			}
			// Dismissed here on success; the loader dismisses it itself when the load throws.
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			String src = new CommonMethods(InventoryOnHand.this).getCurrencySymbol();
			Log.i("Hello ", src);
			// getIdentifier turns the currency symbol string into a drawable id. If no drawable
			// has that name it returns 0, and the background is cleared.
			total_pp_symbol.setBackgroundResource(getResources()
					.getIdentifier(src, "drawable", getPackageName()));
			total_sp_symbol.setBackgroundResource(getResources().getIdentifier(src, "drawable",getPackageName()));
			// The grand totals are queried here, on the UI thread, after the list is filled.
			setFinalAvaiablePrice();
			// With no records the list and the totals are hidden and the not-found table is shown;
			// otherwise the reverse happens and the adapter is set on the list again.
			if (totalRecordsInForm == 0) {
				inventory.setVisibility(ListView.GONE);
				rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
				LinearLayout layout_total_price = (LinearLayout) findViewById(R.id.layout_total_price);			
				layout_total_price.setVisibility(LinearLayout.GONE);
				rec_not_found.setVisibility(TableLayout.VISIBLE);		
			} else {
				inventory.setVisibility(ListView.VISIBLE);
				inventory.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}
		}
	};
	
	// Closing the database when this activity is destroyed
	public void onDestroy() {
		// The ad is destroyed before super.onDestroy and the database closed after it; close
		// errors are only logged.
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
	
	// Inserting the SortInventoryOnHand item to SortBy Table
	private void insertToSortBy() {
		// Inserts the SortBy entry with NameText "SortInventoryOnHand" and all four sort columns
		// set to 0.
		ContentValues cv = new ContentValues();
		cv.put("NameText", "SortInventoryOnHand");
		cv.put("AscName", 0);
		cv.put("DescName", 0);
		cv.put("AscDate", 0);
		cv.put("DescDate", 0);
		db.insertRow("SortBy", cv);
	}

	// Updating the SortInventoryOnHand item  to SortBy Table
	private void updateSortBy() {
		// Writes the same values as insertToSortBy into the existing row. db.ROWID is set to
		// "SortID" just before updateRow, which gets sortID as the value.
		ContentValues cv = new ContentValues();
		cv.put("NameText", "SortInventoryOnHand");
		cv.put("AscName", 0);
		cv.put("DescName", 0);
		cv.put("AscDate", 0);
		cv.put("DescDate", 0);
		db.ROWID = "SortID";
		db.updateRow("SortBy", sortID, cv);
	}
		
	// Overrides key down which map with native device Back key
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen. With no sort, category or date filter and an empty search box
		// it returns to ProductList with FLAG_ACTIVITY_CLEAR_TOP; otherwise it restarts this
		// screen with no extras, which clears every filter. The stock flags are not checked, so
		// zero_stock_flag "true" alone still leads to ProductList.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {			
			 finish();	
			 
			 if (nameascending_flag.equals("false")
					&& namedescending_flag.equals("false")
					&& dateascending_flag.equals("false")
					&& datedescending_flag.equals("false") 
					&& categoryID.equals("") 
					&& flag_begin_date.equals("") 
					&& flag_end_date.equals("")
					&& search_text.getText().toString().equals("")) {
				 Intent i = new Intent(getApplicationContext(), ProductList.class);
				 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(i);
			 } else {
				 Intent intent = new Intent(getApplicationContext(), InventoryOnHand.class);
				 startActivity(intent);
			 }
			 // Back is consumed here. Other keys return false without calling super.onKeyDown.
			 return true;
		}
		return false;
	}

	// Adapter that binds the inventory records to the ListView rows
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;
		private Context ctx;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			// ArrayAdapter's add and clear change this same list, so items.get(position) in
			// getView sees the rows returnRes added.
			this.items = objects;
			this.ctx = context;

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows are reused; a new one is inflated from inventoryonhand_list with no
			// parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.inventoryonhand_list, null);
			}
			RowData row = items.get(position);
			if (row != null) {

				TextView R1C1 = (TextView) v.findViewById(R.id.item);

				TextView R1C2 = (TextView) v.findViewById(R.id.quantity);

				TextView R1C4 = (TextView) v.findViewById(R.id.units);

				TextView R1C5 = (TextView) v.findViewById(R.id.item_category);

				TextView R1C6 = (TextView) v.findViewById(R.id.sku_num);

				TextView tv_totalpp = (TextView) v.findViewById(R.id.tv_totalpp);

				TextView tv_totalsp = (TextView) v.findViewById(R.id.tv_totalsp);
				
				ImageView image = (ImageView) v .findViewById(R.id.unitsymbol_pp);
				
				ImageView image1 = (ImageView) v .findViewById(R.id.unitsymbol_sp);
				
				TableRow table_row = (TableRow) v.findViewById(R.id.table_row);
				 
				
				// Only the placeholder row has a null ID. With totalRecordsInForm at 0 it shows
				// just the centred not-found text at size 12.9 in black, with the other columns
				// and table_row hidden. The else branch shows the columns again for a null-ID row
				// while records exist.
				if (row.getm_ID() == null) {
					// No records: show only the not-found message
					if (totalRecordsInForm == 0) {
						R1C1.setVisibility(View.GONE);
						R1C2.setVisibility(View.GONE);
						R1C4.setVisibility(View.GONE);
						R1C6.setVisibility(View.GONE);
						R1C5.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
						R1C5.setPadding(0,3,0,3);
						R1C5.setTextSize((float) 12.9);
						R1C5.setTextColor(Color.BLACK);						
						table_row.setVisibility(View.GONE);	
					
						tv_totalpp.setTextColor(Color.BLACK);
						tv_totalsp.setTextColor(Color.BLACK);
					} else {
						R1C1.setGravity(Gravity.LEFT); 
						R1C2.setVisibility(View.VISIBLE);
						R1C4.setVisibility(View.VISIBLE);
						R1C5.setVisibility(View.VISIBLE);	
						R1C6.setVisibility(View.VISIBLE);
					}
				}

				// Each text view gets an empty click listener. A view with a listener becomes
				// clickable, so a tap on the text itself goes to that listener.
				if (R1C1 != null) {
					R1C1.setText(row.getmR1C1());
					R1C1.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
						}
					});
				}
				if (R1C2 != null) {
					R1C2.setText(row.getmR1C2());
					R1C2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
						}
					});
				}
				if (R1C4 != null) {
					R1C4.setText(row.getmR1C4());
					R1C4.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
						}
					});
				}
				if (R1C5 != null) {
					R1C5.setText(row.getmR1C5());
					R1C5.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
						}
					});
				}
				if (R1C6 != null) {
					R1C6.setText(row.getmR1C6());
					R1C6.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
						}
					});
				}				

				// Symbol images are set only when the row carries a symbol name, so zero-stock
				// rows and the placeholder keep whatever background the recycled view already has.
				if (image != null && row.getmR1C11() != null) {
					image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable",ctx.getPackageName()));					
				}
				if (image1 != null && row.getmR1C12() != null) {
					image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C12(), "drawable", ctx.getPackageName()));					
				}							
				
				// Totals are shown as the strings built by the list method, such as "0.0" for
				// zero-stock rows.
				if (tv_totalpp != null) {
					tv_totalpp.setText(row.getmtv_totalpp());
				}
				if (tv_totalsp != null) {
					tv_totalsp.setText(row.getmtv_totalsp());
				}
				
			}
			return v;
		}
	}
	
	//Find final Available purchase and sale price
	private void setFinalAvaiablePrice() {

		// The grand totals follow getItemList's order for category, zero stock and date range.
		// They ignore the search text, the sort flags and the non-zero flag, so while a search is
		// active they still cover every InventoryOrder row in scope, not only the records listed.
		Double PP = 0.0;
		Double SP = 0.0;
		Double finalPP = 0.0;
		Double finalSP = 0.0;
		Cursor cur_inv = null;
		// In the zero-stock branch cur_inv stays null, so the setText calls at the end are skipped
		// and these zero values remain.
		if (!categoryID.equals("")) {
			// The category total compares InventoryOrder's categoryID with the quoted categoryID.
			cur_inv = db
					.query("SELECT * FROM InventoryOrder"
							+ " WHERE categoryID = "
							+ DatabaseUtils.sqlEscapeString(categoryID), null);
		} else if (zero_stock_flag.equals("true")) {
			tv_tot_pp.setText("" + CommonMethods.Round(0.0));
			tv_tot_sp.setText("" + CommonMethods.Round(0.0));
		} else if ((!flag_begin_date.equals(""))
				&& (!flag_end_date.equals(""))) {
			// The range total takes InventoryOrder rows whose Inventory record falls inside the
			// same inclusive range as getInventoryListRange.
			cur_inv = db
					.query("SELECT Iv.AvailableQuantity AS AvailableQuantity, Iv.UnitPurchasePrice AS UnitPurchasePrice, Iv.UnitSalePrice AS UnitSalePrice FROM InventoryOrder Iv JOIN Inventory I WHERE I.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', "
							+ DatabaseUtils.sqlEscapeString(flag_begin_date + " 00:00:00")
							+ ") "
							+ "AND I.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', "
							+ DatabaseUtils.sqlEscapeString(flag_end_date + " 23:59:59.999")
							+ ") AND I.InventoryID = Iv.InventoryID", null);
		} else {
			// With no filter, every InventoryOrder row counts.
			cur_inv = db
					.query("SELECT * FROM InventoryOrder", null);
		}

		if ((cur_inv != null) && (cur_inv.getCount() > 0)) {
			// Same product sums as per record, over every row of the cursor; for example three
			// rows with quantity 1 at purchase price 2 give finalPP 6.
			for (int i = 0; i < cur_inv.getCount(); i++) {
				PP = Double
						.valueOf(cur_inv.getString(cur_inv
								.getColumnIndex("AvailableQuantity")))
						* Double.valueOf(cur_inv.getString(cur_inv
								.getColumnIndex("UnitPurchasePrice")));
				finalPP = finalPP + PP;
				SP = Double
						.valueOf(cur_inv.getString(cur_inv
								.getColumnIndex("AvailableQuantity")))
						* Double.valueOf(cur_inv.getString(cur_inv
								.getColumnIndex("UnitSalePrice")));
				finalSP = finalSP + SP;
				cur_inv.moveToNext();
			}
		}
		// The cursor is closed and both totals are written through CommonMethods.Round.
		if (cur_inv != null) {
			cur_inv.close();
			tv_tot_pp.setText("" + CommonMethods.Round(finalPP));
			tv_tot_sp.setText("" + CommonMethods.Round(finalSP));
		}
	}
}
