/*
 * Lists recorded sales from the local database, loading rows on a background thread and handing
 * them to the UI thread for display. onCreate reads sort flags and filters from the launching
 * intent, and getItemList uses them to pick exactly one query method. That method fills _itemsList
 * and totalRecordsInForm, and returnRes then copies the rows into the adapter and switches between
 * the list and the not-found row. Touch listeners on each row feed a shared GestureDetector and
 * store the touched sales-detail ID in saleID, which onSingleTapUp passes on for editing and the
 * delete dialog uses to remove the sale and restore stock. Many navigation handlers finish this
 * activity before starting the next screen, passing state along as string extras.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyreto.barcodescanner.BarcodeScanner;

import java.util.ArrayList;

/**
 * The activity is its own gesture listener: the detector field is built with this, so the fling,
 * tap and scroll callbacks below receive the touches forwarded from list rows.
 */
public class Sale extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Rows built by the latest query. Each query method replaces this field with a new list, so
	 * after the first load it is a different object from the list the adapter holds, and returnRes
	 * has to copy the rows across.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ProgressAdapter m_adapter;
	private Runnable viewItemList;
	private DBAdapter db = null;
	private String sortID;
	private String text;
	private Sale.CustomDeleteDialog cust_delete;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	private TextView title;
	private ProgressDialog m_ProgressDialog = null; 
	/**
	 * Count of rows the last query turned into RowData without an exception. Zero makes returnRes
	 * show the not-found row and makes getView collapse rows that have no ID. It is static, so it
	 * is shared by every Sale instance, and onCreate and each query method reset it before use.
	 */
	private static int totalRecordsInForm = 0;
	private AdView adView;
	/*-----FOR FILTER AND SORT TEXT CHANGES-----*/
	private TextView sorting;
	private TextView filter;
	/**
	 * Flags are kept as the strings "true" and "false", not booleans, because they are compared
	 * with equals and passed on as string extras to other screens.
	 */
	private String flagsales= "false" ;
	private String nameascending_flag="false";
	private String namedescending_flag="false";
	private String dateascending_flag="false";
	private String datedescending_flag="false";
	/**
	 * The date range applies only when both bounds are non-empty. With one bound set and the other
	 * empty, getItemList falls through to the unfiltered list.
	 */
	private String flag_begin_date="";
	private String flag_end_date="";
	private String categoryID ="";
	private String productID="";
	private EditText search_text;
	private ImageView search_id;
	/**
	 * Trimmed search text that viewItemList passes to getItemList. It starts empty, so the first
	 * load matches every sale because the LIKE pattern becomes '%%'.
	 */
	private String queryString="";
	private ListView sales_items;
	private String soldDate;
	private TableLayout product_sale_bar;
	private TableRow rec_not_found;
	/**
	 * Receives every touch the row listeners forward, and dispatches the tap, fling and scroll
	 * callbacks implemented further down.
	 */
	private GestureDetector detector=new GestureDetector(this);
	/**
	 * Holds a SalesDetailID taken from RowData.getm_ID, not a Sales.SaleID. The delete dialog
	 * matches it against SalesDetails.SalesDetailID, and onSingleTapUp passes it on to UpdateSale.
	 */
	private String saleID;
	private String flag_orderfilter;
	private String flag_salesfilter;
	private String flag_inventoryfilter;
	private String sales_flag;
	private String order_flag;
	private String inventory_flag;
	private String inventoryTracking_flag;
	private String flagcompleted;
	private String flaginventory;
	private String flagorders;
	private TextView barcode_scanner;
	/**
	 * Request code for the barcode scanner. onActivityResult accepts any non-zero request code, so
	 * this value only has to stay non-zero.
	 */
	private final int REQUEST_CODE=1;
	private CustomBarCodeSearchDialog  customSearch; 
	private ImageView note1;
	private TextView note2;
	private String barcode_obtained ="";
	private String flag_sales_bar ="false";
	/**
	 * These fields are filled by the delete dialog from the selected sales detail.
	 * updateInventoryOrderTable reads inv_order_id and quantity_sales_details afterwards, so it
	 * must only run after the dialog has set them for the same sale.
	 */
	private String inv_order_id="";
	private String inv_id="";
	private String inv_indicator="";
	private String quantity_sales_details="";
	String currentGmail = null;
	String oldGmail = null;

	/**
	 * Order matters here. The title bar thread starts first, the database is opened before any
	 * listener or loader can query it, and the adapter and progress dialog exist before the loader
	 * thread starts, because returnRes and the search handler both use them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sales_layout);
		setWindowCustomTitleBar();

		try{
		// When the stored account name differs from the current one (ignoring case), the premium
		// flag is reset. A NullPointerException thrown anywhere in this check is caught, so the
		// screen still opens.
		oldGmail = new CommonMethods(this).loadGmail();
			
		currentGmail= new CommonMethods(this).getCurrentGmail();
		
		if (oldGmail != null && currentGmail != null && !oldGmail.equalsIgnoreCase(currentGmail)) {
			new CommonMethods(this).saveGOISPremiumKeyFalse();
		}
		}catch(NullPointerException npe){
			npe.printStackTrace();
		}
		
	

		/*--------------------Admob ads------------------*/
		adView = (AdView) this.findViewById(R.id.ad);
		// Premium users get the ad view hidden and no ad request. For everyone else an ad is
		// loaded into it.
		final boolean premiumKeyLoad = new CommonMethods(this).loadData();
		if(premiumKeyLoad == true){
			adView.setVisibility(View.GONE);
		}
		else{
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
		/*-----------------------------------------------*/

		db = new DBAdapter(this);
		// A failed open is only logged. Later queries then run against whatever state DBAdapter is
		// left in.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
		filter = (TextView) this.findViewById(R.id.filter);
		sorting= (TextView)this.findViewById(R.id.sorting);
		search_id=(ImageView)this.findViewById(R.id.search_id);
		search_text = (EditText)this.findViewById(R.id.search_text);
		product_sale_bar=(TableLayout)this.findViewById(R.id.product_sale_bar);
		barcode_scanner=(TextView)this.findViewById(R.id.barcode_scanner);
		note1=(ImageView)this.findViewById(R.id.note1);
		note2=(TextView)this.findViewById(R.id.note2);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts fixed distances from density-independent pixels to pixels. For example, at 320
		// dpi the minimum swipe distance is 100 * 320 / 160 + 0.5 = 200.5, which the cast
		// truncates to 200 px. The + 0.5 rounds to the nearest pixel instead of always rounding
		// down.
		REL_SWIPE_MIN_DISTANCE = (int)(100.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH=(int)(300.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY =(int)(200.0f * dm.densityDpi / 160.0f + 0.5);

		cust_delete = new Sale.CustomDeleteDialog(this);
		customSearch =new CustomBarCodeSearchDialog(this);

		// The string resource is parsed as an int and passed straight to setVisibility, so it must
		// hold the numeric value of one of View's visibility constants. Anything non-numeric
		// throws here.
		barcode_scanner.setVisibility(Integer.parseInt(getString(R.string.scan_disable_flag)));

		// Each extra is copied only if present. A missing key keeps the field's default of "false"
		// or "", so the unsorted, unfiltered list is loaded.
		if(getIntent().hasExtra("nameascending_flag"))
			nameascending_flag = getIntent().getStringExtra("nameascending_flag");
		if(getIntent().hasExtra("namedescending_flag"))
			namedescending_flag = getIntent().getStringExtra("namedescending_flag");
		if(getIntent().hasExtra("dateascending_flag"))
			dateascending_flag = getIntent().getStringExtra("dateascending_flag");
		if(getIntent().hasExtra("datedescending_flag"))
			datedescending_flag = getIntent().getStringExtra("datedescending_flag");
		if(getIntent().hasExtra("categoryID"))
			categoryID = getIntent().getStringExtra("categoryID");
		if(getIntent().hasExtra("productID"))
			productID = getIntent().getStringExtra("productID");
		if(getIntent().hasExtra("flag_begin_date"))
			flag_begin_date = getIntent().getStringExtra("flag_begin_date");
		if(getIntent().hasExtra("flag_end_date"))
			flag_end_date = getIntent().getStringExtra("flag_end_date");
		
		// Opens the sales filter screen, with the order flag set to "false" and the sales and
		// inventory flags set to "true", and finishes this activity. Whatever the filter screen
		// chooses comes back as extras on a new Sale.
		filter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag_orderfilter="false";
				flag_salesfilter="true";
				flag_inventoryfilter="true";
				finish();
				Intent i = new Intent(getApplicationContext(), SalesFilter.class);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				startActivity(i);
			}
		}); 

		sorting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Before opening the sorting screen, the single SortBy row is reset to all-zero
				// flags, updating it if one exists and inserting one otherwise. The read of SortID
				// relies on getRow returning a cursor already on its first row, since the code
				// never moves it.
				Cursor cur=db.getRow("SortBy", null, null);
				if(cur != null && cur.getCount()>0)
				{
					sortID=cur.getString(cur.getColumnIndex("SortID"));
					updateSortBy();
				}
				else
					insertToSortBy();
				cur.close();
				text="Sales Sorting";
				finish();
				Intent i = new Intent(getApplicationContext(), Sorting.class);
				i.putExtra("text",text);
				startActivity(i);
			}
		}); 

		barcode_scanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(Sale.this, BarcodeScanner.class);
				startActivityForResult(in,REQUEST_CODE);
			}
		});

		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// Pressing Enter (IME_NULL) or Done on the keyboard runs the same handler as
				// tapping the search icon.
				if (actionId == EditorInfo.IME_NULL || actionId==EditorInfo.IME_ACTION_DONE) {
					search_id.performClick();
				}
				return false;
			}
		});
		search_id.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryString= search_text.getText().toString().trim(); 
				InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
				// Both branches clear the list, show the progress dialog and rerun viewItemList
				// with the new queryString. Only a non-empty query also selects the search text.
				// An empty query reloads every sale.
				if(!queryString.equals(""))
				{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					search_text.selectAll();
					m_ProgressDialog.show();
					Thread thread =  new Thread(null, viewItemList, "SaleBackground");
					thread.start();
				} 
				else
				{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();  
					m_ProgressDialog.show();
					Thread thread =  new Thread(null, viewItemList, "SaleBackground");
					thread.start();
				}
			}
		});

		// Reset here because the count is static and may still hold the value from an earlier Sale
		// instance.
		totalRecordsInForm=0; 
		sales_items=(ListView)this.findViewById(R.id.sales_items); 
		sales_items.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this._itemsList = new ArrayList<RowData>();
		this.m_adapter = new ProgressAdapter(this, R.layout.sales_list, _itemsList);
		sales_items.setAdapter(this.m_adapter);
		// Shown before the first load. It is dismissed either by returnRes on the UI thread or by
		// the catch blocks in viewItemList when loading fails.
		m_ProgressDialog = ProgressDialog.show(Sale.this, "Please wait...", "Retrieving items.", true);

		// Runs on a background thread. Both catch blocks dismiss the progress dialog, but they do
		// not post returnRes, so after a failure the list is left as it was.
		viewItemList = new Runnable(){
			public void run() {
				try{
					getItemList(queryString);
				}
				catch (OutOfMemoryError e) {
					if (e.getMessage() != null) 
					{
						Log.d("Sale", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
				catch (Exception e) {
					if (e.getMessage() != null) 
					{
						Log.d("Sale", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
			}
		};

		// The initial load runs inside a named thread group, while later loads from the search
		// handler use the default group.
		tg = new ThreadGroup("CustomThreads");
		Thread thread =  new Thread(tg, viewItemList, "SaleBackground");
		thread.start();

		sales_items.setOnKeyListener(null);

		// A plain list click records the clicked row's sales-detail ID. Taps that go through the
		// row touch listeners also set saleID.
		sales_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public  void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ProgressAdapter adapter = (ProgressAdapter)parent.getAdapter();
				RowData  item=adapter.getItem(position);    
				saleID=item.getm_ID();
			}
		});

		/*----------------------SET UP TABS------------------------*/
		String tab_names[][] = new String[][]
				{
						{"ProductList", "tab1", "Products", "product"},
						{"MyOrders", "tab2", "My Orders", "my_cart"},
						{"InventoryOnHand", "tab3", "Inventory", "inventory"},
						{null, "tab4", "Sales", "sales"},
						{"More", "tab5", "More", "more"}
				};

		Toolbar tb = new Toolbar(this);
		tb.createTabs(tab_names);
		/*---------------------------------------------------------*/


		/* Calling a new Tracking method */
		new CommonMethods(this).startTracker(this,"Sales");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		new CommonMethods(this).reportStart(this,"Sales");
	}

	@Override
	protected void onStop() {
		super.onStop();
		new CommonMethods(this).reportStop(this,"Sales");
	}

	/**
	 * Opens ProductListing for a new sale. The two branches differ only in inventoryTracking_flag,
	 * which is "true" exactly when SystemSettings has a row with IsInventoryTrackingOn = '1'.
	 */
	private void windowTitleRightOnClick()
	{
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
		Cursor cur = db.getRow("SystemSettings", "IsInventoryTrackingOn ='1'", null);
		if(cur !=null && cur.getCount() > 0)
		{
			sales_flag="true";
			order_flag ="false";
			inventory_flag="false";
			inventoryTracking_flag="true";
			finish();
			Intent i = new Intent(getApplicationContext(), ProductListing.class);
			i.putExtra("order_flag", order_flag);
			i.putExtra("sales_flag", sales_flag);
			i.putExtra("inventory_flag", inventory_flag);
			i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
			startActivity(i);
		}
		else
		{
			sales_flag="true";
			order_flag ="false";
			inventory_flag="false";
			inventoryTracking_flag="false";
			finish();
			Intent i = new Intent(getApplicationContext(), ProductListing.class);
			i.putExtra("order_flag", order_flag);
			i.putExtra("sales_flag", sales_flag);
			i.putExtra("inventory_flag", inventory_flag);
			i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
			startActivity(i);
		}
		cur.close();
	}

	/**
	 * Opens the Mail screen in sales mode, forwarding every current sort flag, filter ID and date
	 * bound, so it can work from the same filtered set. Unlike most other handlers, this one does
	 * not finish the activity.
	 */
	private void windowTitleLeftOnClick()
	{
		InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
		flagsales="true";
		flagcompleted="false";
		flaginventory="false";
		flagorders="false";
		Intent i = new Intent(getApplicationContext(),Mail.class);
		i.putExtra("flagsales", flagsales);
		i.putExtra("flagcompleted", flagcompleted);
		i.putExtra("flagorders", flagorders);
		i.putExtra("flaginventory", flaginventory);
		i.putExtra("nameascending_flag", nameascending_flag);
		i.putExtra("namedescending_flag", namedescending_flag);
		i.putExtra("dateascending_flag", dateascending_flag);
		i.putExtra("datedescending_flag", datedescending_flag);
		i.putExtra("productID",productID);
		i.putExtra("categoryID",categoryID);
		i.putExtra("flag_begin_date", flag_begin_date);
		i.putExtra("flag_end_date", flag_end_date);
		startActivity(i);
	}

	/**
	 * Looks up the title views and attaches their click handlers on a worker thread. It then posts
	 * returnres to the UI thread, and because that post happens at the end of the worker, the view
	 * fields are always assigned before returnres reads them.
	 */
	private void setWindowCustomTitleBar()
	{
		Thread thread =  new Thread(null, new Runnable(){
			public void run() 
			{
				try
				{
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});
					title_right.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							windowTitleRightOnClick();
						}
					});
				}
				catch (Exception e) 
				{
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null) 
						Log.d("CustomTileBackground", e.getMessage());
				}
				runOnUiThread(returnres);
			}	  	    
		}, "CustomTileBackground");
		thread.start();
	}

	/**
	 * Sets the title texts and backgrounds and hides the progress bar. View changes have to be
	 * made on the UI thread, which is why they run here rather than in the worker that found the
	 * views.
	 */
	private Runnable returnres = new Runnable() {
		public void run() 
		{
			title_left.setText("Mail"); 
			title.setText("Sales");
			title_right.setBackgroundResource(R.color.button_add_background);
			title_left.setBackgroundResource(R.drawable.title_right_off);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	private ThreadGroup tg;
	/**
	 * Chooses exactly one query, in this priority: name ascending, name descending, date
	 * ascending, date descending (each only when the SortBy table has a row), then category, then
	 * product, then date range, then the plain list. For example, with both categoryID and
	 * productID set, only the category filter applies, and a sort flag ignores every filter. It
	 * finishes by posting returnRes to the UI thread.
	 */
	private void getItemList(String Query)
	{
		Cursor cur = db.getRow("SortBy", null, null);
		if(cur != null && cur.getCount()>0 && (nameascending_flag.equals("true")))
		{
			getNameAscendingSortedList(Query);
		}
		else if(cur != null && cur.getCount()>0 && namedescending_flag.equals("true"))
		{
			getNameDescendingSortedList(Query);
		}
		else if(cur != null && cur.getCount()>0 && dateascending_flag.equals("true"))
		{
			getDateAscendingSortedList(Query);
		}
		else if(cur != null && cur.getCount()>0 && datedescending_flag.equals("true"))
		{
			getDateDescendingSortedList(Query);
		}
		else if(!categoryID.equals(""))
		{
			getSalesListCategory(Query);
		}
		else if(!productID.equals(""))
		{
			getSalesListProduct(Query);
		}
		else if(!flag_begin_date.equals("") && !flag_end_date.equals(""))
		{
			cur.close();
			getSalesListRange(Query);
		}
		else
		{
			getSaleItemList(Query);
		}
		cur.close();
		runOnUiThread(returnRes);
	}

	/**
	 * Default listing: every sales detail whose product name or SKU contains the search text,
	 * joined with its product, category and unit, ordered by product name.
	 */
	private void getSaleItemList(String Query) 
	{ 
		totalRecordsInForm=0;
		// Single quotes are doubled so the text stays inside the SQL literal. For example, O'Brien
		// becomes O''Brien.
		String queryString=Query.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			// A literal '%' in the search is escaped with '/', and the LIKE clause declares '/' as
			// its escape character. For example, "50%" becomes '%50/%%', which matches the text
			// "50%" rather than anything starting with 50. Without '%', '_' or '/' the plain branch
			// runs, and an empty search becomes '%%', which matches every row.
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1=db.query("SELECT S.SalesDetailID AS SalesDetailID ,S.IsTrackingOn AS IsTrackingOn,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		else
		{
			cur1=db.query("SELECT S.SalesDetailID AS SalesDetailID ,S.IsTrackingOn AS IsTrackingOn,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null)
		{
			if (cur1.getCount() > 0) 
			{
				// Reads from the cursor's current row before each moveToNext, so the first read
				// uses the position db.query leaves the cursor at. A row that throws is logged and
				// skipped without being counted.
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol()); 
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						// Commas are stripped before parsing, so a stored price of 1,250.5 parses
						// as 1250.5. Quantity is parsed without stripping, so a comma there
						// throws, and that row is dropped by the catch.
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Same matching as getSaleItemList, but grouped by SalesDetailID so that each sales detail
	 * yields one row, and ordered by product name using Android's locale-aware LOCALIZED
	 * collation.
	 */
	private void getNameAscendingSortedList(String Query)
	{
		totalRecordsInForm=0;
		String queryString=Query.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			// Escaping works as in getSaleItemList. For example, a search for a_b becomes a/_b, so
			// the underscore matches only a literal underscore instead of any single character.
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID GROUP BY S.SalesDetailID ORDER BY P.ProductName COLLATE LOCALIZED ASC",null);
		}	
		else
		{
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID GROUP BY S.SalesDetailID ORDER BY P.ProductName COLLATE LOCALIZED ASC",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) 
		{
			if (cur1.getCount() > 0) 
			{
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Identical to the ascending name sort apart from DESC in the ORDER BY. The different order in
	 * which the RowData setters are called does not change the resulting row.
	 */
	private void getNameDescendingSortedList(String Query)
	{
		totalRecordsInForm=0;
		String queryString=Query.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND  S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID GROUP BY S.SalesDetailID ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
		}
		else
		{
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND  S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID GROUP BY S.SalesDetailID ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) 
		{
			if (cur1.getCount() > 0) 
			{
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Newest sales first. Unlike the name sorts there is no GROUP BY, so each joined row becomes
	 * its own list entry.
	 */
	private void getDateDescendingSortedList(String Query)
	{
		totalRecordsInForm=0;
		String queryString=Query.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY S.SoldDate DESC",null);
		}
		else
		{
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY S.SoldDate DESC",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) 
		{
			if (cur1.getCount() > 0) 
			{
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Oldest sales first. Otherwise this is the same as the descending date sort, including the
	 * absence of grouping.
	 */
	private void getDateAscendingSortedList(String Query)
	{
		totalRecordsInForm=0;
		String queryString=Query.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY S.SoldDate ASC",null);
		}
		else
		{
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY S.SoldDate ASC",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) 
		{
			if (cur1.getCount() > 0) 
			{
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Keeps only sales whose SoldDate falls from the start of the begin day through the last
	 * millisecond of the end day. Both bounds are quote-escaped in the same way as the search
	 * text.
	 */
	private void getSalesListRange(String Query)
	{
		totalRecordsInForm=0;
		String queryString=Query.replace("'", "''");
		String beginDate=flag_begin_date.replace("'", "''");
		String endDate=flag_end_date.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// SoldDate is compared with strftime output, and a NULL result from strftime makes the
			// whole condition false, so the filter only works when both bounds form valid date
			// strings. When SoldDate is stored as text in the same year-month-day order, a sale at
			// 18:30 on the end day compares below the upper bound and is included.
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND S.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"+beginDate+" 00:00:00') AND S.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		else
		{
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND S.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"+beginDate+" 00:00:00') AND S.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"+endDate+" 23:59:59.999') AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) 
		{
			if (cur1.getCount() > 0) 
			{
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Restricts the search to one category, matched as a quoted string against CategoryID. The
	 * category ID is quote-escaped before it is inserted into the SQL.
	 */
	private void getSalesListCategory(String Query)
	{
		totalRecordsInForm=0;
		String queryString=Query.replace("'", "''");
		String category=categoryID.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND C.CategoryID='"+category+"' AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		else
		{
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND C.CategoryID='"+category+"' AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) 
		{
			if (cur1.getCount() > 0) 
			{
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Restricts the search to one product, matched as a quoted string against ProductID. The
	 * product ID is quote-escaped before it is inserted into the SQL.
	 */
	private void getSalesListProduct(String Query)
	{
		totalRecordsInForm=0;
		String queryString=Query.replace("'", "''");
		String product=productID.replace("'", "''");
		Cursor cur1;
		if(queryString.contains("%") || queryString.contains("_") || queryString.contains("/"))
		{
			String wildcardexpression=queryString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+wildcardexpression+"%' escape '/' OR P.SKUNo Like '%"+wildcardexpression+"%' escape '/' ) AND P.ProductID='"+product+"' AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		else
		{
			cur1=db.query("SELECT S.IsTrackingOn AS IsTrackingOn,S.SalesDetailID AS SalesDetailID ,S.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,S.Quantity AS Quantity,U.Units AS Units,S.SoldDate AS SoldDate,C.CategoryText AS CategoryText FROM SalesDetails S JOIN Products P JOIN Category C JOIN Units U WHERE (P.ProductName LIKE '%"+queryString+"%' OR P.SKUNo Like '%"+queryString+"%') AND P.ProductID='"+product+"' AND S.ProductID=P.ProductID AND S.UnitID=U.UnitID AND C.CategoryID=P.CategoryID ORDER BY P.ProductName",null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) 
		{
			if (cur1.getCount() > 0) 
			{
				for(int i=0;i<cur1.getCount();i++)
				{
					try
					{
						soldDate = cur1.getString(cur1.getColumnIndex("SoldDate"));
						RowData row=new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
						saleSwipeID = row.getm_ID();
						row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						row.setmR1C9("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");
						row.setmR1C10("SKU#:"+cur1.getString(cur1.getColumnIndex("SKUNo")));
						row.setmR1C6(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C11(cur1.getString(cur1.getColumnIndex("IsTrackingOn")));
						row.setmR1C2(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("TotalSalePrice")).replace(",", ""))));
						row.setmR1C3(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						row.setmR1C4(cur1.getString(cur1.getColumnIndex("Units")));
						row.setmR1C5("Sold On: "+soldDate+" ");
						_itemsList.add(row);
						totalRecordsInForm++;
					}
					catch(Exception e)
					{
						if (e.getMessage() != null) 
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
			cur1.close();
		}
	}

	/**
	 * Runs on the UI thread after every load. Rows are copied into the adapter only when the new
	 * list is non-empty. Otherwise the adapter keeps what it held, and the search handler has
	 * already cleared it before starting the thread, so after a search the list is empty too.
	 */
	private Runnable returnRes = new Runnable() 
	{
		public void run() 
		{
			if(_itemsList != null && _itemsList.size() > 0) 
			{
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for(int i=0;i<_itemsList.size();i++)
					m_adapter.add(_itemsList.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			// With no counted rows, the list, the product bar and the Mail title button are all
			// turned off and the not-found row is shown. Any count above zero reverses all four
			// changes.
			if(totalRecordsInForm == 0)
			{
				title_left.setEnabled(false); 
				sales_items.setVisibility(View.GONE);
				product_sale_bar.setVisibility(View.GONE);
				rec_not_found =  (TableRow)findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			}
			else
			{
				title_left.setEnabled(true);
				sales_items.setVisibility(View.VISIBLE);
				product_sale_bar.setVisibility(View.VISIBLE);
				sales_items.setAdapter(m_adapter);
				(findViewById(R.id.rec_not_found)).setVisibility(View.GONE);
			}
		}
	};

	/**
	 * The ad view is destroyed before super.onDestroy. A failure while closing the database is
	 * only logged.
	 */
	@Override
	public void onDestroy() 
	{
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try{
			db.close();
		}catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/*--------------------------INSERT TO SORTBY TABLE--------------------------*/
	private void insertToSortBy()
	{
		// Creates the SortBy row for sales with all four sort flags at 0. The sorting handler
		// calls this only when the table returned no row.
		ContentValues cv=new ContentValues();
		cv.put("NameText", "SortSales");
		cv.put("AscName",0);
		cv.put("DescName",0);
		cv.put("AscDate",0);
		cv.put("DescDate",0);
		db.insertRow("SortBy",cv);
	}
	/*---------------------------------------------------------------------------*/

	/*--------------------------UPDATE TO SORTBY TABLE-------------------------*/
	private void updateSortBy()
	{
		ContentValues cv=new ContentValues();
		cv.put("NameText", "SortSales");
		cv.put("AscName",0);
		cv.put("DescName",0);
		cv.put("AscDate",0);
		cv.put("DescDate",0);
		// The code sets db.ROWID to the table's key column before every updateRow call. It is
		// shared state on the adapter, so each caller sets it again rather than relying on an
		// earlier value.
		db.ROWID="SortID";
		db.updateRow("SortBy",sortID,cv);
	}
	/*-------------------------------------------------------------------------------*/


	public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener
	{
		/**
		 * Yes/No confirmation for deleting the sales detail in saleID. Yes also rolls the deleted
		 * quantity back into the sale's total and, where a stock lot is linked, into inventory.
		 */
		private Button okButton;
		private Button cancelButton;
		public CustomDeleteDialog(Context context) 
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView dialogText=(TextView) findViewById(R.id.dialog_text);
			dialogText.setText("Do you want to delete this sale?");
			okButton=(Button)findViewById(R.id.dialog_button1);
			cancelButton=(Button)findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);	
		}
		/**
		 * The dialog is dismissed and the activity is asked to finish before the database work,
		 * but finish() only schedules the close, so the rest of this method still runs. A fresh
		 * Sale is started at the end, and it reloads the updated list.
		 */
		public void onClick(View v) 
		{
			if(v==okButton)
			{
				dismiss();
				finish();
				if(saleID!=null)
				{
					String s_id="";
					String quantity_sales="";
					Toast.makeText(getBaseContext(),"Sale has been successfully deleted.", Toast.LENGTH_SHORT).show();
					// Reads the parent sale's total quantity, this detail's quantity, and the
					// linked InventoryOrderID and InventoryID. If no row matches, all of these
					// keep their earlier values.
					Cursor cur_sale=db.query("SELECT S.SaleID AS SaleID,S.Quantity AS Quantity,Sd.Quantity AS DeductQuantity,Sd.InventoryOrderID AS InventoryOrderID,Sd.InventoryID AS InventoryID FROM Sales S JOIN SalesDetails Sd WHERE S.SaleID=Sd.SaleID AND Sd.SalesDetailID='"+saleID+"'",null);
					if(cur_sale!=null && cur_sale.getCount()>0)
					{
						s_id=cur_sale.getString(cur_sale.getColumnIndex("SaleID")); 
						quantity_sales=cur_sale.getString(cur_sale.getColumnIndex("Quantity")).replace(",", "");
						quantity_sales_details=cur_sale.getString(cur_sale.getColumnIndex("DeductQuantity")).replace(",", "");
						inv_order_id=cur_sale.getString(cur_sale.getColumnIndex("InventoryOrderID"));
						inv_id=cur_sale.getString(cur_sale.getColumnIndex("InventoryID"));
					}
					cur_sale.close();
					// The parent sale's quantity minus the quantity of the detail being deleted.
					// For example, 5 - 2 = 3 updates Sales.Quantity to 3.0, while 5 - 5 = 0
					// deletes the Sales row, because the sale then has no quantity left.
					double quantity_present= Double.valueOf(quantity_sales) - Double.valueOf(quantity_sales_details);
					if(quantity_present==0)
					{
						db.deleteRow("Sales","SaleID = '"+s_id+"'");
					}
					else
					{
						ContentValues cv = new ContentValues();
						cv.put("Quantity", String.valueOf(quantity_present));
						db.ROWID="SaleID";
						db.updateRow("Sales", s_id, cv);
					}
					db.deleteRow("SalesDetails","SalesDetailID = '"+saleID+"'");
					// An InventoryOrderID of "0" marks a detail with no stock lot, so inventory is
					// adjusted only for other values. Both the Inventory row and its
					// InventoryOrder row receive the quantity back.
					if(!inv_order_id.equals("0"))
					{
						String avl_qty_intry="";
						Cursor cur_invntry=db.query("SELECT AvailableQuantity FROM Inventory WHERE InventoryID='"+inv_id+"'", null);
						if(cur_invntry!=null)
						{
							if(cur_invntry.getCount()>0)
							{
								avl_qty_intry=cur_invntry.getString(cur_invntry.getColumnIndex("AvailableQuantity")).replace(",", "");
							}
							cur_invntry.close();
						}
						// Restores the sold amount. For example, AvailableQuantity 10 plus 2
						// deleted gives 12.0, which is written back as text.
						double quantity_update = Double.valueOf(avl_qty_intry) + Double.valueOf(quantity_sales_details);
						ContentValues cv = new ContentValues();
						cv.put("AvailableQuantity", String.valueOf(quantity_update));
						db.ROWID = "InventoryID";
						db.updateRow("Inventory", inv_id, cv);
						updateInventoryOrderTable();
					}
				}
				// Starts a new Sale without extras, so the reloaded list has no sort, filter or
				// search applied.
				Intent i = new Intent(getApplicationContext(),Sale.class);
				startActivity(i);
			}
			else if(v==cancelButton)
			{
				dismiss();
			}			
		}
	}

	/**
	 * Gives the deleted quantity back to the InventoryOrder lot held in inv_order_id and
	 * recomputes its total purchase price. It must run after the delete dialog has set
	 * inv_order_id and quantity_sales_details.
	 */
	private void updateInventoryOrderTable()
	{
		String avl_qty_intry="0";
		String unit_pp="0";
		double total_pp=0.0;
		Cursor cur_invntry=db.query("SELECT * FROM InventoryOrder WHERE InventoryOrderID='"+inv_order_id+"'", null);
		if(cur_invntry!=null && cur_invntry.getCount()>0)
		{
			avl_qty_intry=cur_invntry.getString(cur_invntry.getColumnIndex("AvailableQuantity")).replace(",", "");
			unit_pp=cur_invntry.getString(cur_invntry.getColumnIndex("UnitPurchasePrice")).replace(",", "");
		} 
		// For example, 3 available plus 2 returned gives 5, and at a unit purchase price of 4.5
		// the total becomes 5 * 4.5 = 22.5. If the lot row is missing, both defaults of "0" apply
		// and the total is 0.
		double quantity_update = Double.valueOf(avl_qty_intry) + Double.valueOf(quantity_sales_details);
		total_pp = quantity_update * Double.valueOf(unit_pp);
		String final_quantity=CommonMethods.Round(quantity_update).replace(",","");
		String total_pp_string=CommonMethods.Round(total_pp).replace(",","");

		Cursor curU=db.query("SELECT * FROM Units WHERE UnitID = '"+cur_invntry.getString(cur_invntry.getColumnIndex("UnitID"))+"'",null);
		// For units that do not allow decimals, everything from the decimal point on is cut off
		// the rounded text. For example, 5.50 is stored as 5, a truncation rather than rounding.
		if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1"))
		{
			if(final_quantity.contains("."))
			{
				final_quantity = final_quantity.substring(0,final_quantity.indexOf("."));
			}
		}
		curU.close();
		cur_invntry.close();
		ContentValues cv = new ContentValues();
		cv.put("AvailableQuantity", final_quantity);
		cv.put("TotalPurchaseprice", total_pp_string);
		db.ROWID = "InventoryOrderID";
		db.updateRow("InventoryOrder", inv_order_id, cv);
	}

	/**
	 * Pixel thresholds derived from screen density in onCreate. Only REL_SWIPE_MAX_OFF_PATH
	 * affects the result of onFling.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Assigned for every row built, so after a load it holds the ID of the last row read. It is
	 * static and therefore shared across instances.
	 */
	private static String saleSwipeID;

	/**
	 * Returning false here does not stop the detector from reporting later events of the gesture,
	 * such as onSingleTapUp.
	 */
	public boolean onDown(MotionEvent arg0) 
	{
		return false;
	}

	/**
	 * Returns false when the vertical travel exceeds REL_SWIPE_MAX_OFF_PATH. Otherwise it returns
	 * true whenever both events are non-null, and the horizontal distance checks do not change the
	 * result.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocitY) 
	{
		boolean result=false;
		if(e1!=null && e2!=null)
		{
			try
			{
				if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
					return result;
				if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE)
				{
					Math.abs(velocityX);
				}
				if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE)
				{
					Math.abs(velocityX);
					//Fling from left to right
				}
			}
			catch (Exception e)
			{
			}
			result = true;
		}
		return result;
	}

	public void onLongPress(MotionEvent arg0) 
	{
	}

	/**
	 * Reports every scroll as handled. No state is changed.
	 */
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) 
	{
		return true;
	}

	public void onShowPress(MotionEvent arg0) 
	{
	}

	/**
	 * A single tap closes this screen and opens UpdateSale for saleID. The detector calls this
	 * from inside a row listener's detector.onTouchEvent, before that listener assigns saleID for
	 * the current event, so the ID comes from an earlier event of the gesture such as the press.
	 */
	public boolean onSingleTapUp(MotionEvent e)
	{
		finish();
		Intent intent=new Intent(getApplicationContext(),UpdateSale.class);
		intent.putExtra("saleID", saleID);
		startActivity(intent);
		return true;
	}

	/**
	 * Binds RowData to the sales_list layout. The list it keeps is the one passed at construction,
	 * which returnRes fills through clear and add.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> 
	{
		private ArrayList<RowData> items;
		private Context ctx;
		public ProgressAdapter(Context context, int textViewResourceId,ArrayList<RowData> objects) 
		{
			super(context, textViewResourceId, objects);
			items = objects;
			ctx = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			// Recycled views are reused, and a new one is inflated only when none is offered. The
			// root is made clickable so that it keeps receiving the touch stream.
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.sales_list, null);
				v.setClickable(true);
			}
			final RowData row=items.get(position);
			if (row != null) 
			{
				TextView R1C1 = (TextView)v.findViewById(R.id.item_name);
				TextView R1C2 = (TextView)v.findViewById(R.id.sale_price);
				TextView R1C3 = (TextView)v.findViewById(R.id.item_quantity);
				TextView R1C4 = (TextView)v.findViewById(R.id.quantity_unit);
				TextView R1C5 = (TextView)v.findViewById(R.id.sold_date);
				TextView R1C9 = (TextView)v.findViewById(R.id.category_name);
				TextView R1C10 = (TextView)v.findViewById(R.id.sku_num);
				ImageView image = (ImageView)v.findViewById(R.id.currency_sym);
				ImageView R1C8 = (ImageView)v.findViewById(R.id.edit_arrow);
				TableRow sale_list = (TableRow)v.findViewById(R.id.sale_list);

				ImageView inventory_item = (ImageView)v.findViewById(R.id.inventory_item);

				// Rows without an ID are placeholders. With no counted records they collapse to
				// the sold-date text alone, and otherwise their fields are made visible again.
				// Rows that have an ID skip this block entirely.
				if(row.getm_ID()==null) 
				{
					if(totalRecordsInForm==0)
					{
						R1C1.setVisibility(View.GONE);
						R1C2.setVisibility(View.GONE);
						R1C3.setVisibility(View.GONE);
						R1C4.setVisibility(View.GONE);
						R1C5.setGravity(Gravity.CENTER);
						R1C5.setTextSize((float) 12.9);
						R1C5.setTextColor(Color.BLACK);
						R1C5.setPadding(0, 7, 50, 5);
						R1C9.setVisibility(View.GONE);
						R1C10.setVisibility(View.GONE);
						R1C8.setVisibility(View.GONE);
						sale_list.setVisibility(View.GONE);
					}
					else
					{
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
						R1C3.setVisibility(View.VISIBLE);
						R1C4.setVisibility(View.VISIBLE);
						R1C5.setVisibility(View.VISIBLE);
						R1C8.setVisibility(View.VISIBLE);
						R1C9.setVisibility(View.VISIBLE);
						R1C10.setVisibility(View.VISIBLE);
					}
				}
				if(R1C1!=null)
				{
					R1C1.setText(row.getmR1C1());
					// Each field gets the same listener: forward the event to the shared detector,
					// then record this row's ID in saleID. Returning false lets the event carry on
					// to the parent views.
					R1C1.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				if(R1C2!=null)
				{
					R1C2.setText(row.getmR1C2());
					R1C2.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				if(R1C3!=null)
				{
					R1C3.setText(row.getmR1C3());
					R1C3.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				if(R1C4!=null)
				{
					R1C4.setText(row.getmR1C4());
					R1C4.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				if(R1C5!=null)
				{
					R1C5.setText(row.getmR1C5());
					R1C5.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				if(R1C9!=null)
				{
					R1C9.setText(row.getmR1C9());
					R1C9.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				if(R1C10!=null)
				{
					R1C10.setText(row.getmR1C10());
					R1C10.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				if(image!=null && row.getmR1C6()!=null)
				{
					// The currency symbol text is used as a drawable resource name. getIdentifier
					// returns 0 when no such drawable exists, and setBackgroundResource(0) then
					// clears the background.
					image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C6(),"drawable", ctx.getPackageName()));
					image.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				// Any IsTrackingOn value other than "0" shows the inventory icon and both notes.
				// The else branch hides only the icon, so once any tracked row has been drawn, the
				// notes stay visible.
				if(!row.getmR1C11().equals("0"))
				{
					inventory_item.setVisibility(View.VISIBLE);
					note1.setVisibility(View.VISIBLE);
					note2.setVisibility(View.VISIBLE);
					inventory_item.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				else
				{
					inventory_item.setVisibility(View.GONE);
					inventory_item.setOnTouchListener(new OnTouchListener() 
					{
						public boolean onTouch(View arg0, MotionEvent arg1) 
						{
							detector.onTouchEvent(arg1);
							saleID=row.getm_ID();
							return false;
						}
					});
				}
				sale_list.setOnTouchListener(new OnTouchListener() 
				{
					public boolean onTouch(View arg0, MotionEvent arg1) 
					{
						detector.onTouchEvent(arg1);
						saleID=row.getm_ID();
						return false;
					}
				});
			}
			// The root row view forwards touches just like the fields, so a touch outside the
			// labelled views still records this row's ID.
			v.setOnTouchListener(new OnTouchListener() 
			{
				public boolean onTouch(View v, MotionEvent arg1) 
				{
					detector.onTouchEvent(arg1);
					saleID=row.getm_ID(); 
					return false;
				}
			});
			return v;
		}
	}

	/**
	 * Handles the scanner's result. Any non-zero request code and any non-zero result code are
	 * accepted, and since RESULT_CANCELED is 0, a cancelled scan is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		if(requestCode!=0)
		{
			if(resultCode!=0)
			{
				barcode_obtained=intent.getDataString();

				/*-----------SEARCH barcode_obtained to be matched in the SKUNo column of Products table-----------*/

				Cursor cur_product=db.getAllRows("Products","SKUNo='"+(barcode_obtained == null ? null : barcode_obtained.replace("'", "''"))+"'");
				// The scanned text is quote-escaped and matched exactly against Products.SKUNo. A
				// match opens SalesEntry with the barcode, and no match offers to create a
				// product.
				if(cur_product!=null && cur_product.getCount()>0)
				{
					finish(); 
					Intent i = new Intent(getApplicationContext(), SalesEntry.class);
					i.putExtra("barcode_obtained", barcode_obtained);
					startActivity(i);
				}
				else
				{
					customSearch.show();
				}
				cur_product.close();
			}
		}
	}

	/**
	 * Shown when a scanned barcode matches no product. Yes finishes this screen and opens
	 * AddProduct with the barcode and flag_sales_bar set to "true", and Cancel only closes the
	 * dialog.
	 */
	public class CustomBarCodeSearchDialog extends Dialog implements android.view.View.OnClickListener
	{
		private Button okButton;
		private Button cancelButton;
		public CustomBarCodeSearchDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView dialogText=(TextView) findViewById(R.id.dialog_text);
			dialogText.setText("Scanned barcode doesnot match with the existing barcodes.Do you want to create a new product?");
			okButton=(Button)findViewById(R.id.dialog_button1);
			cancelButton=(Button)findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("Cancel");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);	
		}

		@Override
		public void onClick(View v) 
		{
			if(v==okButton)
			{
				dismiss();
				finish();
				flag_sales_bar="true";
				Intent i = new Intent(getApplicationContext(), AddProduct.class);
				i.putExtra("barcode_obtained", barcode_obtained);
				i.putExtra("flag_sales_bar", flag_sales_bar);
				startActivity(i);
			}
			else if(v==cancelButton)
			{
				dismiss();
			}		
		}
	}

	/**
	 * Back leaves for ProductList, with FLAG_ACTIVITY_CLEAR_TOP, only when no sort flag, filter,
	 * date bound or search text is active. Otherwise it restarts Sale without extras, which clears
	 * those settings and shows the full list. Other keys are reported as not handled.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) 
	{
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			if(nameascending_flag.equals("false")&& namedescending_flag.equals("false")&& dateascending_flag.equals("false")&&datedescending_flag.equals("false")&&productID.equals("")&&categoryID.equals("")&&flag_begin_date.equals("")&& flag_end_date.equals("") && search_text.getText().toString().equals("")){
				finish();
				Intent i = new Intent(getApplicationContext(), ProductList.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(i);
			}
			else
			{
				finish();
				Intent intent = new Intent(getApplicationContext(), Sale.class);
				startActivity(intent);
			}
			result = true;
		}
		return result;
	}
}
