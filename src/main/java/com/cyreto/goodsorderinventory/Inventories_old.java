/*
 * Shows the inventory-order list. onCreate opens the database, reads sort and filter extras from
 * the launching intent, and starts a background thread that runs viewItemList. That task calls
 * getItemList, which picks exactly one loader by a fixed priority; the loader replaces _itemsList
 * and counts its rows into the static totalRecordsInForm. returnRes then runs on the UI thread to
 * fill ProgressAdapter, dismiss the progress dialog and choose between the list and the not-found
 * table. Touching any part of a row stores its IDs in static fields and feeds the GestureDetector,
 * so a horizontal fling on that row opens the delete dialog or UpdateInventory. Most navigation
 * finishes this activity before starting the next screen.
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
import android.view.GestureDetector.OnGestureListener;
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
import android.widget.AdapterView.OnItemClickListener;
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

import com.cyreto.barcodescanner.BarcodeScanner;

import java.util.ArrayList;

/**
 * The activity is its own OnGestureListener. The detector field is built with this instance, so
 * every row touch listener that forwards events to the detector ends up in onDown and onFling
 * below.
 */
public class Inventories_old extends Activity implements OnGestureListener{
	/**
	 * Rows produced by the latest loader run. Each loader assigns a new ArrayList here, so after
	 * the first load this is no longer the list handed to ProgressAdapter. returnRes copies its
	 * contents into the adapter one by one instead.
	 */
	private ArrayList<RowData> _itemsList  = null;
	private DBAdapter db = null;
	/**
	 * Created already showing in onCreate and shown again on each search. Only returnRes dismisses
	 * it, so each load path posts returnRes: getItemList at its end, and viewItemList in both of
	 * its catch blocks.
	 */
	private ProgressDialog m_ProgressDialog = null;	
	/**
	 * One load task reused for every search. Each search wraps it in a fresh Thread, and it reads
	 * the queryString field when it runs, not when it is created.
	 */
	private Runnable viewItemList;	
	private ProgressAdapter m_adapter;
	private TextView sorting;
	private EditText search_text;
	private ImageView search_id;
	private TextView title, title_left, title_right;
	/**
	 * Flags in this class are strings compared with equals("true"), matching how they travel as
	 * intent extras. The four mail flags are only written just before being put into the Mail
	 * intent.
	 */
	private String flaginventory = "false";
	private String flagsales;
	private String flagcompleted;
	private String flagorders;
	private TextView bck_button;
	private String text;
	/**
	 * Static selection shared by the row listeners, the item click handler, onFling and
	 * CustomDeleteDialog. The InventoryOrderID of the row touched last is what a swipe updates or
	 * deletes. Because it is static, the value is still there when a new instance of this activity
	 * starts.
	 */
	public static String inventoryID;
	/**
	 * ProductID of the last touched row. Every listener sets it together with inventoryID, so the
	 * two always describe the same row.
	 */
	public static String inventoryItemID;
	private String flaginventories = "false";
	private String flaginventoryOnhand = "false";
	private String sortID;
	/**
	 * Sort choices copied from intent extras in onCreate. getItemList honours them only when the
	 * SortBy table returns at least one row. If several are "true", name ascending wins, then name
	 * descending, date ascending and date descending.
	 */
	private String nameascending_flag ="false";
	private String namedescending_flag= "false";
	private String datedescending_flag = "false";
	private String dateascending_flag = "false";
	private String order_flag;
	private String inventory_flag;
	private String sales_flag;
	private String inventoryTracking_flag;
    private TextView barcode_scanner;
    private String flag_inventoryfilter;
    private String flag_salesfilter;
    private String flag_orderfilter;
    private TextView filter;
    /**
     * Stock filters from InventoryFilter extras. getItemList checks zero_stock_flag before
     * non_zero_stock_flag, so if both are "true" only zero-stock rows are listed.
     */
    private String non_zero_stock_flag ="false";
    private String zero_stock_flag = "false";
    /**
     * Date range filter. Both values must be non-empty for getInventoryListRange to run. A time of
     * day is appended to each before it goes into strftime, so each value must be a date on its
     * own for the bound to parse.
     */
    private String flag_begin_date = "";
    private String flag_end_date = "";
    /**
     * An empty string means no filter. getItemList tests categoryID before productID, so a
     * category filter hides any product filter passed with it.
     */
    private String categoryID = "";
    private String productID = "";
    /**
     * Trimmed text of search_text, taken when the search icon is clicked. When it is empty, each
     * LIKE pattern becomes '%%', which matches every row whose name or SKU is not null.
     */
    private String queryString = "";
	/**
	 * Number of rows the latest loader added. It is reset in onCreate and at the top of each
	 * loader, then read by returnRes and getView to choose the empty-list layout. Being static, it
	 * is shared by every instance of the activity.
	 */
	private static int totalRecordsInForm = 0;
    /**
     * Built with this activity as listener. The touch listeners in getView pass raw MotionEvents
     * here, which is how a fling over any part of a row reaches onFling.
     */
    private GestureDetector detector = new GestureDetector(this);
    /**
     * Swipe thresholds in pixels. onCreate fills them from base values scaled by screen density,
     * so a swipe needs about the same physical length on any screen.
     */
    private int REL_SWIPE_MIN_DISTANCE;
    private int REL_SWIPE_MAX_OFF_PATH;
    private int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * Created once in onCreate. onFling shows it for every right-to-left swipe, and it deletes
     * whatever inventoryID holds at that moment.
     */
    private CustomDeleteDialog cust_delete;
    /**
     * Set on item click from the row's mR1C4 value, which the loaders fill with the rounded unit
     * sale price.
     */
    public static String unit_selected;
    public static String quantity_new;

    public static String  itemID;
    private ProgressBar titleProgressBar;
    private ListView ordered_items;
    private ThreadGroup tg;
    private String inventoryswipeID;
    private TableLayout rec_not_found;
    private String inventoryItemSwipeID;
	/**
	 * Position of the last clicked list item, stored when an item is clicked and used to keep that
	 * item selected.
	 */
	public static int selListPos = 0;
	/**
	 * Request code for the barcode scanner. Because it is non-zero, results for it pass the
	 * requestCode check in onActivityResult.
	 */
	private final int REQUEST_CODE = 1;
	private CustomBarCodeSearchDialog customSearch;
	/**
	 * Last scanned barcode. onActivityResult sets it, and it is forwarded to AddInventory or,
	 * through CustomBarCodeSearchDialog, to AddProduct.
	 */
	private String barcode_obtained="";
	private String flag_inventory_bar ="false";
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before setWindowCustomTitleBar and the findViewById calls,
        // because they look up views in the inflated inventory_layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_layout);
        this.setWindowCustomTitleBar();
        db = new DBAdapter(this);
        // A failure to open is only logged. onCreate carries on and builds the screen whatever the
        // outcome.
        try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(),"Error: " + e.getMessage());
		}
        filter = (TextView)this.findViewById(R.id.filter);
		sorting = (TextView)this.findViewById(R.id.sorting);
		bck_button = (TextView)this.findViewById(R.id.bck_button);
		search_id = (ImageView)this.findViewById(R.id.search_id);
		search_text = (EditText)this.findViewById(R.id.search_text);
		barcode_scanner = (TextView)this.findViewById(R.id.barcode_scanner);
		// The string resource must parse as an integer, or Integer.parseInt throws and onCreate
		// stops here. The parsed value is passed straight to setVisibility to show or hide the
		// scanner button.
		int read_scan=Integer.parseInt(getString(R.string.scan_disable_flag));
		barcode_scanner.setVisibility(read_scan);
		// Both dialogs are built once and kept in fields, so onFling and onActivityResult can show
		// them as often as needed without inflating their layouts again.
		cust_delete= new CustomDeleteDialog(Inventories_old.this);
		customSearch= new CustomBarCodeSearchDialog(Inventories_old.this);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Converts to pixels: base × densityDpi / 160, plus 0.5 so the int cast rounds. At
        // densityDpi 240 this gives 120 × 1.5 + 0.5 = 180.5, stored as 180. The other two become
        // 375 and 300. At 160 dpi the three stay 120, 250 and 200.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
        // Each extra replaces its field default only when present. A launch with no extras keeps
        // every flag "false" and every ID and date "", so getItemList falls through to the plain
        // name-ordered list.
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
        	dateascending_flag= getIntent().getStringExtra("dateascending_flag");
        }
        if(getIntent().hasExtra("datedescending_flag"))
        {
        	datedescending_flag= getIntent().getStringExtra("datedescending_flag");
        }
        if(getIntent().hasExtra("productID"))
        {
        	productID= getIntent().getStringExtra("productID");
        }
        if(getIntent().hasExtra("categoryID"))
        {
        	categoryID= getIntent().getStringExtra("categoryID");
        }
        if(getIntent().hasExtra("flag_begin_date"))
        {
        	flag_begin_date=getIntent().getStringExtra("flag_begin_date");
        }
        if(getIntent().hasExtra("flag_end_date"))
        {
        	flag_end_date=getIntent().getStringExtra("flag_end_date");
        }
        if(getIntent().hasExtra("non_zero_stock_flag"))
        {
        	non_zero_stock_flag=getIntent().getStringExtra("non_zero_stock_flag");
        }
        if(getIntent().hasExtra("zero_stock_flag"))
        {
        	zero_stock_flag=getIntent().getStringExtra("zero_stock_flag");
        }
		
		// Leaves by finishing this activity and starting More, so this screen is not left behind
		// it on the back stack.
		bck_button.setOnClickListener(new View.OnClickListener() 
		{          
			public void onClick(View v) 
			{
				finish();
				Intent i = new Intent(getApplicationContext(), More.class);
				startActivity(i);
			}
		});
        
		// Opens InventoryFilter with order filtering off and sales and inventory filtering on.
		// This activity finishes first, so the current search text is dropped.
		filter.setOnClickListener(new View.OnClickListener() 
		{          
			public void onClick(View v) 
			{
				flag_orderfilter="false";
				flag_salesfilter="true";
				flag_inventoryfilter="true";
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryFilter.class);
				i.putExtra("flag_orderfilter", flag_orderfilter);
				i.putExtra("flag_salesfilter", flag_salesfilter);
				i.putExtra("flag_inventoryfilter", flag_inventoryfilter);
				startActivity(i);
			}
		});
		sorting.setOnClickListener(new View.OnClickListener() 
		{          
			public void onClick(View v) 
			{
				// Before opening the sorting screen, the SortInventory row in SortBy is reset to
				// zero in all four sort columns. The row is updated in place when getRow finds
				// one, and inserted otherwise.
				Cursor cur= db.getRow("SortBy",null,null );
		        if(cur != null && cur.getCount()>0)
		        {
		        	sortID=cur.getString(cur.getColumnIndex("SortID"));
		        	updateSortBy();
		        }
		        else
		        	insertToSortBy();
		        cur.close();
				// "Inventory Sorting" is passed as the "text" extra, and this activity finishes
				// before Sorting starts.
				text="Inventory Sorting";
				finish();
				Intent i = new Intent(getApplicationContext(), Sorting.class);
				i.putExtra("text", text);
				startActivity(i);
			}
		});
        
        barcode_scanner.setOnClickListener(new View.OnClickListener() 
		{          
			public void onClick(View v) 
			{
				// Started for a result with REQUEST_CODE, so the scanned value comes back through
				// onActivityResult instead of a new launch of this screen.
				Intent in = new Intent(Inventories_old.this, com.cyreto.barcodescanner.BarcodeScanner.class);
	        	 startActivityForResult(in, REQUEST_CODE);
			}
		});
        
		search_text.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
			{
				// Enter on a hardware keyboard (IME_NULL) and the soft keyboard's Done action both
				// run the search through the icon's click handler. Returning false leaves the key
				// event unconsumed.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) 
				{
					search_id.performClick();
				}
				return false;
			}
		});
		
		search_id.setOnClickListener(new View.OnClickListener() 
		{          
			public void onClick(View v) 
			{
				// The search runs the same load path as onCreate. It takes the trimmed text, hides
				// the keyboard, empties the adapter so old rows vanish at once, shows the progress
				// dialog and starts a background load. The two branches differ only in selectAll.
				queryString = search_text.getText().toString().trim();
				InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_text.getWindowToken(),0);
				// With non-empty text, the whole entry is selected so the next typing replaces it.
				if(!queryString.equals(""))
				{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
			     	search_text.selectAll();
			        m_ProgressDialog.show();
			        // Each search gets a new thread in the default thread group. If the user
			        // searches again before a load finishes, two loads can run at the same time
			        // and both post returnRes.
			        Thread thread =  new Thread(null, viewItemList, "InventoriesBackground");
	                thread.start();
				}
				else
				{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
			     	m_ProgressDialog.show();
			        Thread thread =  new Thread(null, viewItemList, "InventoriesBackground");
	                thread.start();
				}
			}
			
			
		});
		

		// Reset here as well as in each loader, because the static count survives from an earlier
		// instance of this activity.
		totalRecordsInForm=0;
		ordered_items = (ListView)this.findViewById(R.id.ordered_items);
		ordered_items.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		_itemsList = new ArrayList<RowData>();
		// The adapter is bound to this first _itemsList object. Later loaders swap the field for
		// new lists, and returnRes copies their rows across.
		this.m_adapter = new ProgressAdapter(this, R.layout.inventory_list, _itemsList);
		ordered_items.setAdapter(this.m_adapter);
		// Shown as indeterminate before the first load starts, and dismissed only by returnRes.
		m_ProgressDialog = ProgressDialog.show(Inventories_old.this,    
        "Please wait...", "Retrieving items.", true);
        // Background load task. getItemList runs every query and builds every row off the UI
        // thread, then posts returnRes itself when it succeeds.
        viewItemList = new Runnable(){
            public void run() 
            {
            	try
                {
                	getItemList(queryString);
                }
				catch (OutOfMemoryError e) 
				{
					if(e.getMessage()!=null)
					{
					Log.d("Inventories", e.getMessage());
					}
					runOnUiThread(returnRes);
				}
                catch (Exception e) 
				{
                	if(e.getMessage()!=null)
					{
					Log.d("Inventories",e.getMessage());
					}
					runOnUiThread(returnRes);
				}
            }
		};
        // The first load runs in the named "CustomThreads" group. Later search threads use the
        // default group.
        tg = new ThreadGroup("CustomThreads"); 
        Thread thread =  new Thread(tg, viewItemList, "InventoriesBackground");
        thread.start();
        // A click records the selection in the static fields, taking it from the adapter's row
        // rather than from the view. That way a later fling or delete applies to the clicked row
        // even if no touch listener fired.
        ordered_items.setOnItemClickListener(new OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
               ProgressAdapter adapter = (ProgressAdapter)parent.getAdapter();
       	       selListPos = position;
       	       ordered_items.setSelection(selListPos);	
                inventoryID=adapter.getItem(position).getm_ID();
                inventoryItemID=adapter.getItem(position).getmR1C5();
                unit_selected=adapter.getItem(position).getmR1C4();
             }
        });
		// Tab table handed to Toolbar.createTabs: five rows of four strings each, the last row
		// starting with null.
		String[][] totalOption=new String[][]{
        		{"ProductList","tab1","Products","product"},
        		{"MyOrders","tab2","My Orders","my_cart"},
        		{"InventoryOnHand","tab3","Inventory","inventory"},
        		{"Sale","tab4","Sales","sales"},
        		{null,"tab5","More","more"}
        };
        Toolbar tb = new Toolbar(this);
        tb.createTabs(totalOption);
    }

	/**
	 * Handler for the title button that returnres labels "Mail". It hides the keyboard and starts
	 * Mail with the inventory flag set and every current sort and filter value, so Mail receives
	 * the same list state. Unlike the right button, it does not finish this activity.
	 */
	private void windowTitleLeftOnClick()
	{
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(),0);
		flaginventory="true";
		flagsales = "false";
		flagcompleted ="false";
		flagorders="false";
		Intent i = new Intent(getApplicationContext(), Mail.class);
		i.putExtra("flaginventory", flaginventory);
		i.putExtra("flagsales",flagsales );
		i.putExtra("flagcompleted", flagcompleted);
		i.putExtra("flagorders", flagorders);
		i.putExtra("nameascending_flag", nameascending_flag);
		i.putExtra("namedescending_flag", namedescending_flag);
		i.putExtra("dateascending_flag", dateascending_flag);
		i.putExtra("datedescending_flag", datedescending_flag);
		i.putExtra("productID", productID);
		i.putExtra("categoryID", categoryID);
		i.putExtra("flag_begin_date", flag_begin_date);
		i.putExtra("flag_end_date", flag_end_date);
		i.putExtra("non_zero_stock_flag", non_zero_stock_flag);
		i.putExtra("zero_stock_flag", zero_stock_flag);
		startActivity(i);
	}
	
	
	/**
	 * Right title button: hides the keyboard and opens ProductListing with flaginventories and
	 * inventory_flag "true" and the other four flags "false", after finishing this activity.
	 */
	private void windowTitleRightOnClick() 
	{
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(),0);
		order_flag ="false";
		inventory_flag="true";
		sales_flag="false";
		inventoryTracking_flag="false";
		flaginventories = "true";
		flaginventoryOnhand ="false";
		finish();
		Intent i = new Intent(getApplicationContext(), ProductListing.class);
		i.putExtra("flaginventories", flaginventories);
		i.putExtra("flaginventoryOnhand", flaginventoryOnhand);
	    i.putExtra("order_flag", order_flag);
	    i.putExtra("inventory_flag", inventory_flag);
	    i.putExtra("sales_flag", sales_flag);
	    i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
		finish();
		startActivity(i);
	}
	
	/**
	 * A background thread looks up the title views and attaches the left and right click handlers.
	 * It then posts returnres to the UI thread, which sets the texts and backgrounds.
	 */
	private void setWindowCustomTitleBar()
	{
		Thread thread =  new Thread(null,new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					title = (TextView)findViewById(R.id.title);
					title_left = (TextView)findViewById(R.id.title_left);
					title_right = (TextView)findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() 
					{	          
						public void onClick(View v) 
						{
							windowTitleLeftOnClick();
						}
					});
					title_right.setOnClickListener(new View.OnClickListener() 
					{	          
						public void onClick(View v) 
						{
							windowTitleRightOnClick();
						}
					});
				}
				catch(Exception e)
				{
					// If the lookup throws, the title progress bar is hidden and the message
					// logged. returnres is posted either way.
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage()!=null)
						Log.d("CustomTileBackground",e.getMessage());
				}
				runOnUiThread(returnres);
			}
		    },"CustomTileBackground"
			);thread.start();
	}
	
	/**
	 * Separate from returnRes (capital R), which refreshes the list. This one only fills in the
	 * title bar and hides its progress bar.
	 */
	private Runnable returnres = new Runnable() {

        public void run() {
        	title_left.setText("Mail");
        	title.setText("Inventory Listing");
        	title_right.setBackgroundResource(R.color.button_add_background);
        	title_left.setBackgroundResource(R.drawable.title_right_off);
        	titleProgressBar.setVisibility(View.GONE);
        }
    };
	
    /**
     * Picks one loader by priority: the four sort flags (only when SortBy has rows), then
     * category, product, zero stock, non-zero stock, date range, and the plain list last. For
     * example, with SortBy empty, nameascending_flag "true" and a non-empty categoryID, the
     * category loader runs, sorted by name.
     */
    private void getItemList(String queryString)
	{
        Cursor cur = db.getRow("SortBy", null, null);
        if(cur != null && cur.getCount()>0 && nameascending_flag.equals("true")){
        	getNameAscendingSortedList(queryString);
        }
        else if(cur != null && cur.getCount()>0 && namedescending_flag.equals("true")){
        	getDescendingSortedList(queryString);
        }
        else if(cur != null && cur.getCount()>0 && dateascending_flag.equals("true")){
        	getDateAscendingSortedList(queryString);
        }
        else if(cur != null && cur.getCount()>0 && datedescending_flag.equals("true")){
        	getDateDescendingSortedList(queryString);
        }
        else if(! categoryID.equals("")){
        	getInventoryListCategory(queryString);
        }
        else if(! productID.equals("")){
        	getInventoryListProduct(queryString);
        }
        else if(zero_stock_flag.equals("true")){
        	getInventoryListZeroStock(queryString);
        }
        else if(non_zero_stock_flag.equals("true")){
        	getInventoryListNonZeroStock(queryString);
        }
        else if(!flag_begin_date.equals("") && !flag_end_date.equals("")){
        	cur.close();
        	getInventoryListRange(queryString);
        }
        else{
        	getInventoryList(queryString);
        }
        cur.close();
        // Posted after the loader has replaced _itemsList and set totalRecordsInForm, so the UI
        // thread reads finished results.
        runOnUiThread(returnRes);
	}
    
  
    /**
     * UI-thread step that ends every load: it refills the adapter, dismisses the progress dialog
     * and toggles between the list and the not-found table.
     */
    private Runnable returnRes = new Runnable() {

        public void run() {
            // The adapter is cleared and refilled only when the new list has rows. An empty result
            // leaves it as the search click left it, and the empty-state view takes over below.
            if(_itemsList != null && _itemsList.size() > 0){
                m_adapter.clear();
                m_adapter.notifyDataSetChanged();
                for(int i=0;i<_itemsList.size();i++)
                	m_adapter.add(_itemsList.get(i));
           }
           m_ProgressDialog.dismiss();
           m_adapter.notifyDataSetChanged();
           // With no rows, the list is hidden, the Mail title button disabled and the
           // rec_not_found table shown. Otherwise the reverse, and the adapter is set on the list
           // again.
           if(totalRecordsInForm==0){
        	   title_left.setEnabled(false);
        	   ordered_items.setVisibility(View.GONE);
        	   rec_not_found=(TableLayout)findViewById(R.id.rec_not_found);
        	   rec_not_found.setVisibility(View.VISIBLE);
           }
           else{
        	   title_left.setEnabled(true);
        	   ordered_items.setVisibility(View.VISIBLE);
        	   ordered_items.setAdapter(m_adapter);
        	   findViewById(R.id.rec_not_found).setVisibility(View.GONE);
           }
        }
    };
    
    /**
     * Default loader: inventory orders whose product name or SKU contains query_text, ordered by
     * product name. It fills a new _itemsList and counts successful rows into totalRecordsInForm.
     */
    private void getInventoryList(String query_text)
  	{
          totalRecordsInForm=0;
  		  // Single quotes are doubled so the text stays inside the SQL string literal. For
  		  // example, O'Neil becomes O''Neil.
  		  query_text=query_text.replace("'", "''");
  		  Cursor cur=null;
  		  // LIKE wildcards in the search are escaped with '/' so they match literally. '/' is
  		  // doubled first so escapes added later are not doubled again. For example, 50%_a/b
  		  // becomes 50/%/_a//b, searched with escape '/'.
  		  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
  		  {
  			query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
  		   	// The joins list their conditions in WHERE. GROUP BY InventoryOrderID keeps one result
  		   	// row per inventory order, even if the joins match more.
  		   	cur = db.query("SELECT I.InventoryOrderID "
  		   				   + "AS InventoryOrderID ,P.ProductID AS ProductID"
  		   				   + ",P.SKUNo AS SKUNo"
  		   				   + ",I.UnitSalePrice AS UnitSalePrice"
  		   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
  		   				   + ",P.ProductName AS ProductName"
  		   				   + ",I.Quantity AS Quantity"
  		   				   + ",U.Units AS Units"
  		   				   + ",I.AvailableQuantity AS AvailableQuantity "
  		   				   + ",C.CategoryText AS CategoryText"
  		   				   + " FROM InventoryOrder I JOIN "
  		   				   + "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' escape '/'"
  		   				   + " OR P.SKUNo Like '%"+query_text+"%' escape '/' ) AND "
  		   				   + "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
  		   				   + "I.CategoryID=C.CategoryID GROUP BY I.InventoryOrderID "
  		   				   + "ORDER BY P.ProductName",null);
         }
         else
         {
      	   cur = db.query("SELECT I.InventoryOrderID "
      			   		  + "AS InventoryOrderID ,P.ProductID AS ProductID"
      			   		  + ",P.SKUNo AS SKUNo"
      			   		  + ",I.UnitSalePrice AS UnitSalePrice"
      			   		  + ",I.UnitPurchasePrice AS UnitPurchasePrice"
      			   		  + ",P.ProductName AS ProductName"
      			   		  + ",I.Quantity AS Quantity"
      			   		  + ",U.Units AS Units"
      			   		+ ",I.AvailableQuantity AS AvailableQuantity "
      			   		+ ",C.CategoryText AS CategoryText"
      			   		+ " FROM InventoryOrder I JOIN "
      			   		+ "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' OR SKUNo Like '%"+query_text+"%') AND "
      			   		+ "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
      			   		+ "I.CategoryID=C.CategoryID GROUP BY I.InventoryOrderID "
      			   		+ "ORDER BY P.ProductName",null);
         	
         }
  		// A new list is built rather than clearing the old one, because the UI thread may still be
  		// reading the old list in returnRes.
  		_itemsList = new ArrayList<RowData>();
         if (cur != null) 
         {
          	if (cur.getCount() > 0) 
      		{
      			 // Walks getCount rows. moveToNext sits after the try/catch, so a row that throws
      			 // still advances the cursor and is simply left out, without being counted.
      			 for (int i = 0; i < cur.getCount(); i++) 
      			 {
      		         try
      		          {
      		                  RowData row = new RowData();
      		                  row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
    		                  row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
    		                  inventoryswipeID=row.getm_ID();
    		                  inventoryItemSwipeID=row.getmR1C5();
      		                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
      		                  // The category text is shown in parentheses under the name. The "PP:
      		                  // " and "SP: " labels sit in front of the purchase and sale prices.
      		                  row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
      		                  row.setmR1C12("PP: ");
      		                  row.setmR1C13("SP: ");
      		                  row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
      		                  // Prices and quantity are parsed with Double.valueOf, then rounded
      		                  // with CommonMethods.Round. A null or non-numeric value throws here,
      		                  // so that row is skipped.
      		                  row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
      		                  row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
      		                  row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
      		                  row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
      		                  row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
      		      	          // The currency symbol name is stored in two fields, one for each
      		      	          // currency image in the row layout. getView resolves each name to a
      		      	          // drawable.
      		      	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
      		                  _itemsList.add(row);
      		                  totalRecordsInForm++;
      		          }
      		          catch (Exception e) 
      		          {
      		        	  if(e.getMessage()!=null)
      		        	  	Log.d("getData", e.getMessage());
      		          }
      		          cur.moveToNext();
      			 }
      		}
          	cur.close();
         }
  	}
 
    /**
     * Same search, escaping and row building as getInventoryList, restricted to rows whose
     * AvailableQuantity text is none of '0', '0.00' and '0.0'. Values are compared as stored text,
     * so other spellings of zero are kept.
     */
    private void getInventoryListNonZeroStock(String query_text)
  	{
          totalRecordsInForm=0;
  		  query_text=query_text.replace("'", "''");
  		  Cursor cur=null;
  		  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
  		  {
  			query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
  		   	// Escaped-wildcard form of the non-zero-stock query. Its only difference from the
  		   	// plain form is the escape '/' clauses.
  		   	cur = db.query("SELECT I.InventoryOrderID "
  		   				   + "AS InventoryOrderID ,P.ProductID AS ProductID"
  		   				 + ",P.SKUNo AS SKUNo"
 		   				   + ",I.UnitSalePrice AS UnitSalePrice"
 		   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
  		   				   + ",P.ProductName AS ProductName"
  		   				   + ",I.Quantity AS Quantity"
  		   				   + ",U.Units AS Units"
  		   				   + ",I.AvailableQuantity AS AvailableQuantity "
  		   				   + ",C.CategoryText AS CategoryText"
  		   				   + " FROM InventoryOrder I JOIN "
  		   				   + "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' escape '/'"
  		   				   + " OR P.SKUNo Like '%"+query_text+"%' escape '/' ) AND "
  		   				   + "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
  		   				   + "I.CategoryID=C.CategoryID AND (I.AvailableQuantity != '0' AND "
  		   				   + "I.AvailableQuantity != '0.00' AND I.AvailableQuantity != '0.0') "
  		   				   + "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
         }
         else
         {
      	   cur = db.query("SELECT I.InventoryOrderID "
      			   		  + "AS InventoryOrderID ,P.ProductID AS ProductID"
      			   		 + ",P.SKUNo AS SKUNo"
		   				   + ",I.UnitSalePrice AS UnitSalePrice"
		   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
      			   		  + ",P.ProductName AS ProductName"
      			   		  + ",I.Quantity AS Quantity"
      			   		  + ",U.Units AS Units"
      			   		+ ",I.AvailableQuantity AS AvailableQuantity "
      			   		+ ",C.CategoryText AS CategoryText"
      			   		+ " FROM InventoryOrder I JOIN "
      			   		+ "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' OR SKUNo Like '%"+query_text+"%') AND "
      			   		+ "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
      			   		+ "I.CategoryID=C.CategoryID AND "
      			   		+ "(I.AvailableQuantity != '0' AND I.AvailableQuantity != '0.00' AND "
      			   		+ "I.AvailableQuantity != '0.0') GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
         }
  		// Rows are built exactly as in getInventoryList, so the adapter shows the same fields
  		// whichever loader ran.
  		_itemsList = new ArrayList<RowData>();
         if (cur != null) 
         {
          	if (cur.getCount() > 0) 
      		{
      			 for (int i = 0; i < cur.getCount(); i++) 
      			 {
      		          try
      		          {
      		                  RowData row = new RowData();
      		                  row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
    		                  row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
    		                  inventoryswipeID=row.getm_ID();
    		                  inventoryItemSwipeID=row.getmR1C5();
      		                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
      		                  row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
      		                  row.setmR1C12("PP: ");
      		                  row.setmR1C13("SP: ");
      		                  row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
      		                  row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
      		                  row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
      		                  row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
      		                  row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
      		                  row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
      		      	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
      		                  _itemsList.add(row);
      		                  totalRecordsInForm++;
      		          }
      		          catch (Exception e) 
      		          {
      		        	  if(e.getMessage()!=null)
      		        	  	Log.d("getData", e.getMessage());
      		          }
      		          cur.moveToNext();
      			 }
      		}
          	cur.close();
         }
  	}
    
    /**
     * Opposite of the non-zero loader: keeps only rows whose AvailableQuantity text is exactly
     * '0', '0.00' or '0.0'. It is chosen before the non-zero loader when both flags are "true".
     */
    private void getInventoryListZeroStock(String query_text)
  	{
          totalRecordsInForm=0;
  		  query_text=query_text.replace("'", "''");
  		  Cursor cur=null;
  		  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
  		  {
  			query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
  		   	// Wildcard-escaped query; the stock test is joined to the search and join conditions
  		   	// with AND, inside its own parentheses.
  		   	cur = db.query("SELECT I.InventoryOrderID "
  		   				   + "AS InventoryOrderID ,P.ProductID AS ProductID"
  		   				   + ",P.SKUNo AS SKUNo"
		   				   + ",I.UnitSalePrice AS UnitSalePrice"
		   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
  		   				   + ",P.ProductName AS ProductName"
  		   				   + ",I.Quantity AS Quantity"
  		   				   + ",U.Units AS Units"
  		   				   + ",I.AvailableQuantity AS AvailableQuantity "
  		   				   + ",C.CategoryText AS CategoryText"
  		   				   + " FROM InventoryOrder I JOIN "
  		   				   + "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' escape '/'"
  		   				   + " OR P.SKUNo Like '%"+query_text+"%' escape '/' ) AND "
  		   				   + "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
  		   				   + "I.CategoryID=C.CategoryID AND" 
  		   				   + " (I.AvailableQuantity = '0' OR I.AvailableQuantity = '0.00' OR"
  		   				   + " I.AvailableQuantity = '0.0') GROUP BY I.InventoryOrderID "
  		   				   + "ORDER BY P.ProductName",null);
         }
         else
         {
      	   cur = db.query("SELECT I.InventoryOrderID "
      			   		  + "AS InventoryOrderID ,P.ProductID AS ProductID"
      			   		  + ",P.SKUNo AS SKUNo"
		   				   + ",I.UnitSalePrice AS UnitSalePrice"
		   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
      			   		  + ",P.ProductName AS ProductName"
      			   		  + ",I.Quantity AS Quantity"
      			   		  + ",U.Units AS Units"
      			   		+ ",I.AvailableQuantity AS AvailableQuantity "
      			   		+ ",C.CategoryText AS CategoryText"
      			   		+ " FROM InventoryOrder I JOIN "
      			   		+ "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' OR SKUNo Like '%"+query_text+"%') "
     			   		+ "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
      			   		+ "I.CategoryID=C.CategoryID AND   (I.AvailableQuantity = '0' OR  I.AvailableQuantity = '0.00' OR "
      			   		+ "I.AvailableQuantity = '0.0') GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
         }
  		_itemsList = new ArrayList<RowData>();
         if (cur != null) 
         {
          	if (cur.getCount() > 0) 
      		{
      			 for (int i = 0; i < cur.getCount(); i++) 
      			 {
      		          try
      		          {
      		                  RowData row = new RowData();
      		                  row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
    		                  row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
    		                  inventoryswipeID=row.getm_ID();
    		                  inventoryItemSwipeID=row.getmR1C5();
      		                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
      		                  row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
      		                  row.setmR1C12("PP: ");
    		                  row.setmR1C13("SP: ");
     		                  row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
      		                  row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
      		                  row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
      		                  row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
      		                  row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
      		                  row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
      		      	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
      		                  _itemsList.add(row);
      		                  totalRecordsInForm++;
      		          }
      		          catch (Exception e) 
      		          {
      		        	  if(e.getMessage()!=null)
      		        	  	Log.d("getData", e.getMessage());
      		          }
      		          cur.moveToNext();
      			 }
      		}
          	cur.close();
         }
  	}
    
    /**
     * Reached when the name-descending flag is set and SortBy has a row. It orders by product name
     * with the LOCALIZED collation descending, so the order follows the device locale instead of
     * raw byte order.
     */
    private void getDescendingSortedList(String query_text)
    {
  	  totalRecordsInForm=0;
	  query_text=query_text.replace("'", "''");
	  Cursor cur=null;
	  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
	  {
		// Same quote doubling and '/' escaping as the other loaders. Only the ORDER BY clause
		// differs.
		query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
	   	cur = db.query("SELECT I.InventoryOrderID "
	   				   + "AS InventoryOrderID ,P.ProductID AS ProductID"
	   				   + ",P.SKUNo AS SKUNo"
		   				 + ",I.UnitSalePrice AS UnitSalePrice"
		   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
	   				   + ",P.ProductName AS ProductName"
	   				   + ",I.Quantity AS Quantity"
	   				   + ",U.Units AS Units"
	   				   + ",I.AvailableQuantity AS AvailableQuantity "
	   				   + ",C.CategoryText AS CategoryText"
	   				   + " FROM InventoryOrder I JOIN "
	   				   + "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' escape '/'"
	   				   + " OR P.SKUNo Like '%"+query_text+"%' escape '/' ) AND "
	   				   + "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
	   				   + "I.CategoryID=C.CategoryID GROUP BY I.InventoryOrderID "
	   				   + "ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
      }
      else
      {
   	   cur = db.query("SELECT I.InventoryOrderID "
   			   		  + "AS InventoryOrderID ,P.ProductID AS ProductID"
   			   		  + ",P.SKUNo AS SKUNo"
	   				 + ",I.UnitSalePrice AS UnitSalePrice"
	   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
   			   		  + ",P.ProductName AS ProductName"
   			   		  + ",I.Quantity AS Quantity"
   			   		  + ",U.Units AS Units"
   			   		  + ",I.AvailableQuantity AS AvailableQuantity "
					  + ",C.CategoryText AS CategoryText"
   			   		+ " FROM InventoryOrder I JOIN "
   			   		+ "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' OR SKUNo Like '%"+query_text+"%') AND "
   			   		+ "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID "
   			   		+ "GROUP BY I.InventoryOrderID ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
      }
		// Row building matches the other loaders. Here the swipe IDs are recorded after the name
		// and category are set, which does not change the result.
		_itemsList = new ArrayList<RowData>();
      if (cur != null) 
      {
       	if (cur.getCount() > 0) 
   		{
   			 for (int i = 0; i < cur.getCount(); i++) 
   			 {
   		        try
   		       {
   		                  RowData row = new RowData();
   		                  row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
		                  row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
	
  		                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
  		                  row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
  		                inventoryswipeID=row.getm_ID();
	                    inventoryItemSwipeID=row.getmR1C5();
  		                  row.setmR1C12("PP: ");
  		                  row.setmR1C13("SP: ");
  		                  row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
	  		                  row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
   		                  row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
   		                  row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
   		                  row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
   		                  row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
   		      	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
   		                  _itemsList.add(row);
   		                  totalRecordsInForm++;
   		          }
   		          catch (Exception e) 
   		          {
   		        	  if(e.getMessage()!=null)
   		        	  	Log.d("getData", e.getMessage());
   		          }
   		          cur.moveToNext();
   			 }
   		}
       	cur.close();
      }
    }



	/**
	 * Name-ascending variant, reached first in getItemList's order when its flag is set and SortBy
	 * has a row. It sorts with the locale-aware LOCALIZED collation ascending.
	 */
	private void getNameAscendingSortedList(String query_text)
    {
  	  totalRecordsInForm=0;
	  query_text=query_text.replace("'", "''");
	  Cursor cur=null;
	  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
	  {
		query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
	   	cur = db.query("SELECT I.InventoryOrderID AS"
	   				   + " InventoryOrderID,P.ProductID AS"
	   				   + " ProductID,P.SKUNo AS SKUNo,I.UnitSalePrice"
	   				   + " AS UnitSalePrice,I.UnitPurchasePrice AS"
	   				   + " UnitPurchasePrice,P.ProductName AS"
	   				   + " ProductName,I.Quantity AS Quantity,U.Units"
	   				   + " AS Units,I.AvailableQuantity AS"
	   				   + " AvailableQuantity "
	   				   + ",C.CategoryText AS CategoryText"
	   				   + " FROM InventoryOrder I JOIN Products P"
	   				   + " JOIN Units U JOIN Category C WHERE"
	   				   + " (P.ProductName LIKE '%"+query_text+"%'"
	   				   + " escape '/' OR P.SKUNo Like '%"
	   				   + query_text+"%' escape '/' ) AND I.ProductID=P.ProductID AND"
	   				   + " I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID GROUP BY"
	   				   + " I.InventoryOrderID ORDER BY P.ProductName "
	   				   + "COLLATE LOCALIZED ASC",null);
      }
      else
      {
   	   cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID"
   				   + ",P.ProductID AS ProductID"
   				   + ",P.SKUNo AS SKUNo"
   				   + ",I.UnitSalePrice AS UnitSalePrice"
   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
   				   + ",P.ProductName AS ProductName"
   				   + ",I.Quantity AS Quantity"
   				   + ",U.Units AS Units"
   				   + ",I.AvailableQuantity AS AvailableQuantity"
   				   + " ,C.CategoryText AS CategoryText "
   				   + " FROM InventoryOrder I JOIN Products P JOIN"
   				   + " Units U JOIN Category C WHERE "
   				   + "(P.ProductName LIKE '%"+query_text+"%' OR SKUNo Like '%"
   				   + query_text+"%') AND I.ProductID=P.ProductID AND "
   				   + "I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID GROUP"
   				   + " BY I.InventoryOrderID ORDER BY P.ProductName "
   				   + "COLLATE LOCALIZED ASC",null);
      }
		// Each row is converted exactly as in getInventoryList. A row that fails to parse is
		// logged under "getData" and left out of both the list and the count.
		_itemsList = new ArrayList<RowData>();
      if (cur != null) 
      {
       	if (cur.getCount() > 0) 
   		{
   			 for (int i = 0; i < cur.getCount(); i++) 
   			 {
   		        try
   		          {
   		                  RowData row = new RowData();
   		                  row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
		                  row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
  		                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
  		                  row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
	  		                inventoryswipeID=row.getm_ID();
		                    inventoryItemSwipeID=row.getmR1C5();
  		                  row.setmR1C12("PP: ");
  		                  row.setmR1C13("SP: ");
  		                  row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
  		                  row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
   		                  row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
   		                  row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
   		                  row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
   		                  row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
   		      	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
   		                  _itemsList.add(row);
   		                  totalRecordsInForm++;
   		          }
   		          catch (Exception e) 
   		          {
   		        	  if(e.getMessage()!=null)
   		        	  	Log.d("getData", e.getMessage());
   		          }
   		          cur.moveToNext();
   			 }
   		}
       	cur.close();
      }
    }


   
	/**
	 * Orders by I.DateAdded ascending, oldest first, as the column stores it. DateAdded is
	 * selected but not copied into the row.
	 */
	private void getDateAscendingSortedList(String query_text)
    {
  	  totalRecordsInForm=0;
	  query_text=query_text.replace("'", "''");
	  Cursor cur=null;
	  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
	  {
		query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
	   	cur = db.query("SELECT I.InventoryOrderID"
	   				   + " AS InventoryOrderID ,I.DateAdded AS DateAdded"
	   				   + ",P.ProductID AS ProductID"
	   				   + ",P.SKUNo AS SKUNo"
	   				   + ",I.UnitSalePrice AS UnitSalePrice"
	   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
	   				   + ",P.ProductName AS ProductName"
	   				   + ",I.Quantity AS Quantity"
	   				   + ",U.Units AS Units"
	   				   + ",I.AvailableQuantity AS AvailableQuantity "
	   				   + ",C.CategoryText AS CategoryText "
	   				   + "FROM InventoryOrder I JOIN Products P JOIN "
	   				   + "Units U JOIN Category C WHERE (P.ProductName "
	   				   + "LIKE '%"+query_text+"%' escape '/' OR P.SKUNo "
	   				   + "Like '%"+query_text+"%' escape '/' ) AND "
	   				   + "I.ProductID=P.ProductID AND I.UnitID=U.UnitID "
	   				   + "AND I.CategoryID=C.CategoryID GROUP BY "
	   				   + "I.InventoryOrderID ORDER BY I.DateAdded ASC",null);
      }
      else
      {
   	   cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID"
   				   + " ,I.DateAdded AS DateAdded,P.ProductID AS ProductID"
   				   + ",P.SKUNo AS SKUNo,I.UnitSalePrice AS UnitSalePrice"
   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
   				   + ",P.ProductName AS ProductName,I.Quantity AS Quantity"
   				   + ",U.Units AS Units,I.AvailableQuantity AS AvailableQuantity"
				   + " ,C.CategoryText AS CategoryText "
   				   + " FROM InventoryOrder I JOIN Products P JOIN Units U"
   				   + " JOIN Category C WHERE (P.ProductName LIKE '%"
   				   + query_text+"%' OR SKUNo Like '%"+query_text+"%') AND "
   				   + " I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
   				   + " I.CategoryID=C.CategoryID GROUP BY I.InventoryOrderID"
   				   + " ORDER BY I.DateAdded ASC",null);    	
      }
		// Row conversion is unchanged, so a date-sorted list looks the same as a name-sorted one
		// apart from its order.
		_itemsList = new ArrayList<RowData>();
      if (cur != null) 
      {
       	if (cur.getCount() > 0) 
   		{
   			 for (int i = 0; i < cur.getCount(); i++) 
   			 {
   		         try
   		          {
   		                  RowData row = new RowData();
   		                  row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
		                  row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
  		                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
  		                  row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
  		                inventoryswipeID=row.getm_ID();
	                    inventoryItemSwipeID=row.getmR1C5();
  		                  row.setmR1C12("PP: ");
  		                  row.setmR1C13("SP: ");
  		                  row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
  		                  row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
   		                  row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
   		                  row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
   		                  row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
   		                  row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
   		      	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
   		                  _itemsList.add(row);
   		                  totalRecordsInForm++;
   		          }
   		          catch (Exception e) 
   		          {
   		        	  if(e.getMessage()!=null)
   		        	  	Log.d("getData", e.getMessage());
   		          }
   		          cur.moveToNext();
   			 }
   		}
       	cur.close();
      }
    }



	/**
	 * Newest-first counterpart of getDateAscendingSortedList, ordering by I.DateAdded descending.
	 * It is the last sort option getItemList checks.
	 */
	private void getDateDescendingSortedList(String query_text)
    {
  	  totalRecordsInForm=0;
	  query_text=query_text.replace("'", "''");
	  Cursor cur=null;
	  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
	  {
		query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
	   	cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID "
	   				   + ",I.DateAdded AS DateAdded"
	   				   + ",P.ProductID AS ProductID"
	   				   + ",P.SKUNo AS SKUNo"
	   				   + ",I.UnitSalePrice AS UnitSalePrice"
	   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
	   				   + ",P.ProductName AS ProductName"
	   				   + ",I.Quantity AS Quantity"
	   				   + ",U.Units AS Units"
	   				   + ",I.AvailableQuantity AS AvailableQuantity "
	   				   + ",C.CategoryText AS CategoryText "
	   				   + "FROM InventoryOrder I JOIN Products P JOIN Units U "
	   				   + "JOIN Category C WHERE (P.ProductName LIKE '%"+query_text+"%' escape '/'"
	   				   + " OR P.SKUNo Like '%"+query_text+"%' escape '/' ) AND "
	   				   + "I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND "
	   				   + "I.CategoryID=C.CategoryID GROUP BY I.InventoryOrderID "
	   				   + "ORDER BY I.DateAdded DESC",null);
      }
      else
      {
   	   cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID "
   				   + " ,I.DateAdded AS DateAdded,P.ProductID AS ProductID"
   				   + ",P.SKUNo AS SKUNo,I.UnitSalePrice AS UnitSalePrice"
   				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
   				   + ",P.ProductName AS ProductName,I.Quantity AS Quantity"
   				   + ",U.Units AS Units,I.AvailableQuantity AS AvailableQuantity"
				   + " ,C.CategoryText AS CategoryText "
   				   + " FROM InventoryOrder I JOIN Products P JOIN Units U JOIN"
   				   + " Category C WHERE (P.ProductName LIKE '%"+query_text+"%' "
   				   + "OR SKUNo Like '%"+query_text+"%') AND I.ProductID=P.ProductID AND"
   				   + " I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID "
   				   + "GROUP BY I.InventoryOrderID ORDER BY I.DateAdded DESC",null);    	
       }
		// Row building mirrors the other loaders. The static totalRecordsInForm ends equal to the
		// number of rows that parsed.
		_itemsList = new ArrayList<RowData>();
       if (cur != null) 
       {
        	if (cur.getCount() > 0) 
    		{
    			 for (int i = 0; i < cur.getCount(); i++) 
    			 {
    		          try
    		          {
    		                  RowData row = new RowData();
    		                  row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
		                      row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
     		                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
     		                  row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
     		                inventoryswipeID=row.getm_ID();
	                        inventoryItemSwipeID=row.getmR1C5();
    		                  row.setmR1C12("PP: ");
    		                  row.setmR1C13("SP: ");
    		                  row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
    		                  row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
    		                  row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
    		                  row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
    		                  row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
    		                  row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
    		     	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
    		                  _itemsList.add(row);
    		                  totalRecordsInForm++;
    		          }
    		          catch (Exception e) 
    		          {
    		        	  if(e.getMessage()!=null)
    		        	  	Log.d("getData", e.getMessage());
    		          }
    		          cur.moveToNext();
    			 }
    		}
        	cur.close();
       }
    }
	
	/**
	 * Keeps orders whose DateAdded falls within the chosen days, ordered by name. Quotes in the
	 * dates are doubled like the search text, since both go into SQL literals.
	 */
	private void getInventoryListRange(String query_text)
	{
  	  String begin_date=flag_begin_date.replace("'", "''");
  	  String end_date=flag_end_date.replace("'", "''");
  	  totalRecordsInForm=0;
  	  query_text=query_text.replace("'", "''");
  	  Cursor cur=null;
  	  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
  	  {
  		query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
  		// The begin date gets 00:00:00 and the end date 23:59:59.999 (with %f for fractional
  		// seconds), so the whole end day is included. If strftime cannot parse a date it yields
  		// NULL, the comparison fails and no rows match.
  		cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID "
  				   + ",P.ProductID AS ProductID,P.SKUNo AS SKUNo,I.UnitSalePrice"
  				   + " AS UnitSalePrice,I.UnitPurchasePrice AS UnitPurchasePrice,P.ProductName "
  				   + "AS ProductName,I.Quantity AS Quantity,U.Units AS "
  				   + "Units ,I.AvailableQuantity AS AvailableQuantity ,C.CategoryText "
  				   + "AS CategoryText FROM InventoryOrder I JOIN "
  				   + "Products P JOIN Units U JOIN Category C WHERE (P.ProductName"
  				   + " LIKE '%"+query_text+"%' escape '/' OR P.SKUNo Like '%"
  				   + query_text+"%' escape '/' ) AND I.DateAdded >= "
  				   + "strftime('%Y-%m-%d %H:%M:%S', '"+begin_date+" 00:00:00') "
  				   + "AND I.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', '"+end_date+" 23:59:59.999') "
  				   + "AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID GROUP BY "
  				   + "I.InventoryOrderID ORDER BY P.ProductName",null);
  	   }
  	   else
  	   {
  		   cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID "
  				   + ",P.ProductID AS ProductID"
  				   + ",P.SKUNo AS SKUNo"
  				   + ",I.UnitSalePrice AS UnitSalePrice"
  				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
  				   + ",P.ProductName AS ProductName"
  				   + ",I.Quantity AS Quantity"
  				   + ",U.Units AS Units"
  				   + ",I.AvailableQuantity AS AvailableQuantity "
  				   + ",C.CategoryText AS CategoryText"
  				   + " FROM InventoryOrder I JOIN Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"
  				   + query_text+"%' OR SKUNo Like '%"
  				   + query_text+"%') AND I.DateAdded >= "
  				   + "strftime('%Y-%m-%d %H:%M:%S', '"+begin_date+" 00:00:00') "
  				   + "AND I.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', '"
  				   + end_date+" 23:59:59.999') AND I.ProductID=P.ProductID AND I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID "
  				   + "GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
  	   }
  		// The rows are built as in the other loaders. Only the WHERE clause of the query sets this
  		// loader apart.
  		_itemsList = new ArrayList<RowData>();
  	   if (cur != null) 
  	   {
  	    	if (cur.getCount() > 0) 
  			{
  				 for (int i = 0; i < cur.getCount(); i++) 
  				 {
		    		 try
		             {
					          RowData row = new RowData();
		                      row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
		                      row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
 		                      row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
 		                      row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
  		                      inventoryswipeID=row.getm_ID();
	                          inventoryItemSwipeID=row.getmR1C5();
	                          row.setmR1C12("PP: ");
		                      row.setmR1C13("SP: ");
		                      row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
		                      row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
		                      row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
		                      row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
		                      row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
		                      row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
		         	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
		                      _itemsList.add(row);
		                      totalRecordsInForm++;
		          }
		          catch (Exception e) 
		          {
		        	  if(e.getMessage()!=null)
		        		  Log.d("getData", e.getMessage());
		          }
		          cur.moveToNext();
  			}
  		}
  	    cur.close();
  	}
    }
	/**
	 * Restricts the search to one category by comparing C.CategoryID with categoryID as a quoted
	 * string. Quotes in categoryID are doubled first.
	 */
	private void getInventoryListCategory(String query_text)
	{
  	  String category_id=categoryID.replace("'", "''");
  	  totalRecordsInForm=0;
  	  query_text=query_text.replace("'", "''");
  	  Cursor cur=null;
  	  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
  	  {
  		query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
  	   	// The category test is an extra AND term, so both the name/SKU search and the category
  	   	// must match.
  	   	cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID "
  				   + ",P.ProductID AS ProductID,P.SKUNo AS SKUNo"
  				   + ",I.UnitSalePrice AS UnitSalePrice"
  				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
  				   + ",P.ProductName AS ProductName"
  				   + ",I.Quantity AS Quantity"
  				   + ",U.Units AS Units,"
  				   + "I.AvailableQuantity AS AvailableQuantity "
  				   + ",C.CategoryText AS CategoryText"
  				   + " FROM InventoryOrder I JOIN "
  				   + "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"
  				   + query_text+"%' escape '/' OR P.SKUNo Like '%"
  				   + query_text+"%' escape '/' ) AND C.CategoryID='"
  				   + category_id+"' AND I.ProductID=P.ProductID AND"
  				   + " I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID"
  				   + " GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
  	   }
  	   else
  	   {
  		   cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID"
  				   + " ,P.ProductID AS ProductID,P.SKUNo AS SKUNo,I.UnitSalePrice AS UnitSalePrice"
  				   + ",I.UnitPurchasePrice AS UnitPurchasePrice,P.ProductName AS ProductName"
  				   + " ,I.Quantity AS Quantity,U.Units AS Units,I.AvailableQuantity AS AvailableQuantity "
  				   + ",C.CategoryText AS CategoryText FROM InventoryOrder I JOIN"
  				   + " Products P JOIN Units U JOIN Category C "
  				   + "WHERE (P.ProductName LIKE '%"+query_text+"%' OR SKUNo Like '%"
  				   + query_text+"%') AND C.CategoryID='"+category_id+"' AND I.ProductID=P.ProductID AND "
  				   + "I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID"
  				   + " GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
  	   }
  		_itemsList = new ArrayList<RowData>();
  	   if (cur != null) 
  	   {
  	    	if (cur.getCount() > 0) 
  			{
  				 for (int i = 0; i < cur.getCount(); i++) 
  				 {
		    		 try
		             {
					          RowData row = new RowData();
		                      row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
		                      row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
 		                      row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
 		                      row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
  		                      inventoryswipeID=row.getm_ID();
	                          inventoryItemSwipeID=row.getmR1C5();
	                          row.setmR1C12("PP: ");
		                      row.setmR1C13("SP: ");
		                      row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
  		                      row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
		                      row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
		                      row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
		                      row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
		                      row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
		         	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
		                      _itemsList.add(row);
		                      totalRecordsInForm++;
		          }
		          catch (Exception e) 
		          {
		        	  if(e.getMessage()!=null)
		        		  Log.d("getData", e.getMessage());
		          }
		          cur.moveToNext();
  			}
  		}
  	    cur.close();
  	}
    }
	
	/**
	 * Restricts the search to one product through P.ProductID. It runs only when categoryID is
	 * empty, because getItemList tests the category first.
	 */
	private void getInventoryListProduct(String query_text)
	{
  	  String product_id=productID.replace("'", "''");
  	  totalRecordsInForm=0;
  	  query_text=query_text.replace("'", "''");
  	  Cursor cur=null;
  	  if (query_text.contains("%") || query_text.contains("_") || query_text.contains("/"))
  	  {
  		query_text = query_text.replace("/", "//").replace("%", "/%").replace("_", "/_");
  	   	// P.ProductID is compared with the escaped productID string; the join conditions and
  	   	// grouping are the same as in the other loaders.
  	   	cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID "
  				   + ",P.ProductID AS ProductID,P.SKUNo AS SKUNo"
  				   + ",I.UnitSalePrice AS UnitSalePrice"
  				   + ",I.UnitPurchasePrice AS UnitPurchasePrice"
  				   + ",P.ProductName AS ProductName"
  				   + ",I.Quantity AS Quantity"
  				   + ",U.Units AS Units,"
  				   + "I.AvailableQuantity AS AvailableQuantity "
  				   + ",C.CategoryText AS CategoryText"
  				   + " FROM InventoryOrder I JOIN "
  				   + "Products P JOIN Units U JOIN Category C WHERE (P.ProductName LIKE '%"
  				   + query_text+"%' escape '/' OR P.SKUNo Like '%"
  				   + query_text+"%' escape '/' ) AND P.ProductID='"+product_id+"'"
  				   + " AND I.ProductID=P.ProductID AND"
  				   + " I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID"
  				   + " GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
  	   }
  	   else
  	   {
  		   cur = db.query("SELECT I.InventoryOrderID AS InventoryOrderID"
  				   + " ,P.ProductID AS ProductID,P.SKUNo AS SKUNo,I.UnitSalePrice AS UnitSalePrice"
  				   + ",I.UnitPurchasePrice AS UnitPurchasePrice,P.ProductName AS ProductName"
  				   + " ,I.Quantity AS Quantity,U.Units AS Units,I.AvailableQuantity AS AvailableQuantity "
  				   + ",C.CategoryText AS CategoryText FROM InventoryOrder I JOIN"
  				   + " Products P JOIN Units U JOIN Category C "
  				   + "WHERE (P.ProductName LIKE '%"+query_text+"%' OR SKUNo Like '%"
  				   + query_text+"%') AND P.ProductID='"+product_id+"' AND I.ProductID=P.ProductID AND "
  				   + "I.UnitID=U.UnitID AND I.CategoryID=C.CategoryID"
  				   + " GROUP BY I.InventoryOrderID ORDER BY P.ProductName",null);
  	   }
  		_itemsList = new ArrayList<RowData>();
  	   if (cur != null) 
  	   {
  	    	if (cur.getCount() > 0) 
  			{
  				 for (int i = 0; i < cur.getCount(); i++) 
  				 {
		    		 try
		             {
					          RowData row = new RowData();
		                      row.setm_ID(cur.getString(cur.getColumnIndex("InventoryOrderID")));
		                      row.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
 		                      row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
 		                      row.setmR1C2("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
  		                      inventoryswipeID=row.getm_ID();
	                          inventoryItemSwipeID=row.getmR1C5();
	                          row.setmR1C12("PP: ");
		                      row.setmR1C13("SP: ");
		                      row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
  		                      row.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))));
		                      row.setmR1C4(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitSalePrice")))));
		                      row.setmR1C6("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")))));
		                      row.setmR1C8("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
		                      row.setmR1C7(cur.getString(cur.getColumnIndex("Units")));
		         	          row.setmR1C10(new CommonMethods(this).getCurrencySymbol());
		                      _itemsList.add(row);
		                      totalRecordsInForm++;
		          }
		          catch (Exception e) 
		          {
		        	  if(e.getMessage()!=null)
		        		  Log.d("getData", e.getMessage());
		          }
		          cur.moveToNext();
  			}
  		}
  	    cur.close();
  	}
    }
    
  


	/**
	 * Draws RowData items with the inventory_list layout. Its items field is the list given at
	 * construction, which returnRes clears and refills through the ArrayAdapter methods.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData>{

    	private ArrayList<RowData> items;
    	private Context ctx;

    	public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			ctx = context;
		}
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// A recycled row view is reused when the list offers one. A new one is inflated and
    		// made clickable only when there is none.
    		View v = convertView;
    		if (v == null) {
    			LayoutInflater vi = (LayoutInflater)Inventories_old.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			v = vi.inflate(R.layout.inventory_list, null);
    			v.setClickable(true);
    		}
    		final RowData row = items.get(position);
    		if (row != null)
    		{
    			TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
    			TextView R1C2 = (TextView) v.findViewById(R.id.category);
    			TextView R1C3 = (TextView) v.findViewById(R.id.purchase_price);
    			TextView R1C4 = (TextView) v.findViewById(R.id.sale_price);
    			final TextView R1C6 = (TextView) v.findViewById(R.id.item_quantity);
    			final TextView R1C7 = (TextView) v.findViewById(R.id.quantity_unit);
    			final TextView R1C8 = (TextView) v.findViewById(R.id.avl_quantity);
    			final TextView R1C9 = (TextView) v.findViewById(R.id.avl_unit);
    			final TextView R1C12 = (TextView) v.findViewById(R.id.p_price);
    			final TextView R1C13 = (TextView) v.findViewById(R.id.s_price);
    			final ImageView R1C14 = (ImageView) v.findViewById(R.id.price_edit);
    			final ImageView image = (ImageView) v.findViewById(R.id.currency_symbol);
    			final ImageView image1 = (ImageView) v.findViewById(R.id.currency_sym);
    			final TableRow item_row = (TableRow)v.findViewById(R.id.item_row);
    			final TableRow table_row = (TableRow)v.findViewById(R.id.table_row);
    			final TableRow inventory_list = (TableRow)v.findViewById(R.id.inventory_list);
    			final LinearLayout avl_quantity_layout = (LinearLayout)v.findViewById(R.id.avl_quantity_layout);
    			final LinearLayout item_quantity_layout = (LinearLayout)v.findViewById(R.id.item_quantity_layout);
    			// Applies only to rows whose m_ID is null. With an empty result, most fields are
    			// hidden and the available-quantity text is centred and enlarged. Otherwise the
    			// fields are made visible again, undoing a layout a recycled view may still carry.
    			if(row.getm_ID()==null)
    			{
    				if(totalRecordsInForm == 0)
    				{
    					R1C1.setVisibility(View.GONE);
    					R1C2.setVisibility(View.GONE);
    					R1C3.setVisibility(View.GONE);
    					R1C4.setVisibility(View.GONE);
    					R1C6.setVisibility(View.GONE);
    					R1C7.setVisibility(View.GONE);
    					table_row.setGravity(Gravity.CENTER);
    					R1C8.setGravity(Gravity.CENTER);
    					R1C8.setTextSize(12.9f);
    					R1C8.setPadding(0, 7, 40, 7);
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
    			// Each field gets the same pair of listeners. The click records the row's IDs, and
    			// the touch feeds the gesture detector and records them too. Because touches
    			// update the selection, a fling always refers to the row under the finger.
    			if (R1C1 != null) {
        			R1C1.setText(row.getmR1C1());
              		R1C1.setOnClickListener(new OnClickListener() {
                 		 public void onClick(View v) {
                 		 inventoryID=row.getm_ID();
                 		 inventoryItemID=row.getmR1C5();
                 		 
                 	  }
                   	});
            		R1C1.setOnTouchListener(new OnTouchListener(){
                    	 public boolean onTouch(View view, MotionEvent e) 
                    	 {
                    	 // Returning false leaves the touch unconsumed, so the view's own click
                    	 // handling still runs after the detector has seen the event.
                    	 detector.onTouchEvent(e);
                 		 inventoryID=row.getm_ID();
                 		 inventoryItemID=row.getmR1C5();
                   		 return false;
                    	 }
                    	 });
    		      }
    			 
    			 if (R1C2 != null) {
        			R1C2.setText(row.getmR1C2());
              		R1C2.setOnClickListener(new OnClickListener() {
                 		 public void onClick(View v) {
                  		 inventoryID=row.getm_ID();
                  		 inventoryItemID=row.getmR1C5();
                  	  }
                   	});
            		R1C2.setOnTouchListener(new OnTouchListener(){
                    	 public boolean onTouch(View view, MotionEvent e) 
                    	 {
                    	 detector.onTouchEvent(e);
                 		 inventoryID=row.getm_ID();
                 		 inventoryItemID=row.getmR1C5();
                   		 return false;
                    	 }
                    	 });
    		      }
    			 if (R1C3 != null) {
        			R1C3.setText(row.getmR1C3());
        			R1C3.setOnClickListener(new OnClickListener() {
        				public void onClick(View v) {
        					inventoryID=row.getm_ID();
        					inventoryItemID=row.getmR1C5();
        				}
        			});
        			R1C3.setOnTouchListener(new OnTouchListener(){
        				public boolean onTouch(View view, MotionEvent e) 
        				{
        					detector.onTouchEvent(e);
        					inventoryID=row.getm_ID();
        					inventoryItemID=row.getmR1C5();
        					return false;
        				}
        			});
    		      }
    			 if (R1C4 != null) {
        			R1C4.setText(row.getmR1C4());
        			R1C4.setOnClickListener(new OnClickListener() {
        				public void onClick(View v) {
        					inventoryID=row.getm_ID();
        					inventoryItemID=row.getmR1C5();
        				}
        			});
        			R1C4.setOnTouchListener(new OnTouchListener(){
        				public boolean onTouch(View view, MotionEvent e) 
        				{
        					detector.onTouchEvent(e);
        					inventoryID=row.getm_ID();
        					inventoryItemID=row.getmR1C5();
        					return false;
        				}
        			});
    		      }
    			 if (R1C6 != null) {
        			 R1C6.setText(row.getmR1C6());
        			 R1C6.setOnClickListener(new OnClickListener() {
        				 public void onClick(View v) {
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        				 }
        			 });
        			 R1C6.setOnTouchListener(new OnTouchListener(){
        				 public boolean onTouch(View view, MotionEvent e) 
        				 {
        					 detector.onTouchEvent(e);
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        					 return false;
        				 }
        			 });
    			 }
    			 if (R1C7 != null) {
        			 R1C7.setText(row.getmR1C7());
        			 R1C7.setOnClickListener(new OnClickListener() {
        				 public void onClick(View v) {
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        				 }
        			 });
        			 R1C7.setOnTouchListener(new OnTouchListener(){
        				 public boolean onTouch(View view, MotionEvent e) 
        				 {
        					 detector.onTouchEvent(e);
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        					 return false;
        				 }
        			 });
    			 }
    			 if (R1C8 != null) {
        			 R1C8.setText(row.getmR1C8());
        			 R1C8.setOnClickListener(new OnClickListener() {
        				 public void onClick(View v) {
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        				 }
        			 });
        			 R1C8.setOnTouchListener(new OnTouchListener(){
        				 public boolean onTouch(View view, MotionEvent e) 
        				 {
        					 detector.onTouchEvent(e);
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        					 return false;
        				 }
        			 });
    			 }
    			 if (R1C9 != null) {
        			 R1C9.setText(row.getmR1C9());
        			 R1C9.setOnClickListener(new OnClickListener() {
        				 public void onClick(View v) {
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        				 }
        			 });
        			 R1C9.setOnTouchListener(new OnTouchListener(){
        				 public boolean onTouch(View view, MotionEvent e) 
        				 {
        					 detector.onTouchEvent(e);
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        					 return false;
        				 }
        			 });
    			 }
    			 if (R1C12 != null) {
        			 R1C12.setText(row.getmR1C12());
        			 R1C12.setOnClickListener(new OnClickListener() {
        				 public void onClick(View v) {
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        				 }
        			 });
        			 R1C12.setOnTouchListener(new OnTouchListener(){
        				 public boolean onTouch(View view, MotionEvent e) 
        				 {
        					 detector.onTouchEvent(e);
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        					 return false;
        				 }
        			 });
    			 }
    			 if (R1C13 != null) {
        			 R1C13.setText(row.getmR1C13());
        			 R1C13.setOnClickListener(new OnClickListener() {
        				 public void onClick(View v) {
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        				 }
        			 });
        			 R1C13.setOnTouchListener(new OnTouchListener(){
        				 public boolean onTouch(View view, MotionEvent e) 
        				 {
        					 detector.onTouchEvent(e);
        					 inventoryID=row.getm_ID();
        					 inventoryItemID=row.getmR1C5();
        					 return false;
        				 }
        			 });
    			 }
    			 
    			 // The stored currency name is looked up as a drawable in this package.
    			 // getIdentifier returns 0 when no drawable has that name, and
    			 // setBackgroundResource(0) then clears the background.
    			 if(image != null && row.getmR1C10() != null)
       	 		{
       	 			image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C10(), "drawable", ctx.getPackageName()));
       				image.setOnClickListener(new OnClickListener() {
       					public void onClick(View v) {
       						inventoryID=row.getm_ID();
       						inventoryItemID=row.getmR1C5();
       					}
       				});
       				image.setOnTouchListener(new OnTouchListener(){
       					public boolean onTouch(View view, MotionEvent e) 
       					{
       						detector.onTouchEvent(e);
       						inventoryID=row.getm_ID();
       						inventoryItemID=row.getmR1C5();
       						return false;
       					}
       				});
       	 		}
    			 // The second currency image gets only the touch listener, with no click listener.
    			 // Touch still records the row and feeds the detector.
    			 if(image1 != null && row.getmR1C11() != null)
       	 		{
       	 			image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable", ctx.getPackageName()));
       				
       				image1.setOnTouchListener(new OnTouchListener(){
       					public boolean onTouch(View view, MotionEvent e) 
       					{
       						detector.onTouchEvent(e);
       						inventoryID=row.getm_ID();
       						inventoryItemID=row.getmR1C5();
       						return false;
       					}
       				});
       	 		}
    			 // The container layouts get the touch listener as well, so a fling that starts
    			 // between text fields still reaches the detector.
    			 inventory_list.setOnTouchListener(new OnTouchListener(){
    				 public boolean onTouch(View view, MotionEvent e) 
    				 {
    					 detector.onTouchEvent(e);
    					 inventoryID=row.getm_ID();
    					 inventoryItemID=row.getmR1C5();
        					 return false;
    				 }
    			 });
    			 avl_quantity_layout.setOnTouchListener(new OnTouchListener(){
    				 public boolean onTouch(View view, MotionEvent e) 
    				 {
    					 detector.onTouchEvent(e);
    					 inventoryID=row.getm_ID();
    					 inventoryItemID=row.getmR1C5();
    					 return false;
    				 }
    			 });
    			 item_quantity_layout.setOnTouchListener(new OnTouchListener(){
    				 public boolean onTouch(View view, MotionEvent e) 
    				 {
    					 detector.onTouchEvent(e);
    					 inventoryID=row.getm_ID();
    					 inventoryItemID=row.getmR1C5();
    					 return false;
    				 }
    			 });
    			 
    		}
    		// The root view gets the same listener, so touches outside any child view also select
    		// this row and feed the detector.
    		v.setOnTouchListener(new OnTouchListener(){
    			public boolean onTouch(View view, MotionEvent e) 
    			{
    				detector.onTouchEvent(e);
    				inventoryID=row.getm_ID();
    				inventoryItemID=row.getmR1C5();
   					return false;
   			 	}
   	 		});
    		return v;
    	}
    }
	
	/**
	 * Nothing to do on touch-down. The row listeners ignore the detector's return values, so this
	 * value has no effect on them.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
	return false;
	}

	 /**
	  * Turns a horizontal fling into an action on the row stored in inventoryID. At 160 dpi, a
	  * swipe from x=400 to x=250 that drifts 30px vertically at 900px/s passes the 120px distance,
	  * 250px drift and 200px/s velocity limits. Moving leftward, it opens the delete dialog.
	  */
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	 {
	     // Without both events there is no start point to measure, so no swipe is reported.
	     if( e1 == null || e2 == null ) return false;
         try {
             // A fling that drifts further vertically than the off-path limit is treated as a
             // scroll, not a swipe.
             if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
                 return false;     
             // right to left swipe
             if(e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) 
             {
                 // Only shows the confirmation dialog. The deletion itself happens in
                 // CustomDeleteDialog's Yes handler, which reads inventoryID at that moment.
                 cust_delete.show();
             }  
             else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY)
             {
            	 // A left-to-right swipe opens UpdateInventory for the selected order, passing
            	 // inventoryID as an extra, after finishing this activity.
            	 finish();
            	 Intent intent = new Intent(getApplicationContext(), UpdateInventory.class);
            	 intent.putExtra("inventoryID", inventoryID);
            	 startActivity(intent);
             }
         } catch (Exception e) {
         }
         // Any exception inside the swipe checks is ignored, and the fling is reported as handled.
         return true;
	}
	
	@Override
	
	public void onLongPress(MotionEvent e) {
	
	}
	
	/**
	 * Scrolls are reported as handled, but the row listeners ignore the value, so list scrolling
	 * is unaffected.
	 */
	@Override
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	return true;
	
	}
	
	@Override
	
	public void onShowPress(MotionEvent e) {

	}
	
	@Override
	
	public boolean onSingleTapUp(MotionEvent e) 
	{
		return true;
	
	}
	
	/**
	 * Yes/No confirmation built on the shared orderdialog layout. On Yes it deletes the order in
	 * inventoryID and adjusts the stock of its parent Inventory row.
	 */
	public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener{
		private Button yes;
		private Button no;
		public CustomDeleteDialog(Context context) 
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView customText = (TextView)findViewById(R.id.dialog_text);

			customText.setText("Do you want to delete this inventory?");
			yes = (Button)findViewById(R.id.dialog_button1);
			no = (Button)findViewById(R.id.dialog_button2);
			yes.setText("Yes");
			no.setText("No");
			yes.setOnClickListener(this);
			no.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) 
		{
			if(v==yes)
			{
				dismiss();
				String id = "";
				String quant = "";
				String avl_quantity = "0";
				double quantity_update;
				// An order that has rows in SalesDetails cannot be deleted, so the user gets a
				// toast and nothing in the tables changes.
				Cursor cur_sale = db.query("SELECT Iv.InventoryOrderID AS " +
						"InventoryOrderID FROM InventoryOrder Iv JOIN " +
						"SalesDetails S WHERE Iv.InventoryOrderID= S.InventoryOrderID" +
						" AND Iv.InventoryOrderID='"+inventoryID+"'",null);
				if(cur_sale!=null && cur_sale.getCount()>0)
					Toast.makeText(getBaseContext(), "Inventory cannot be deleted as it is used in Sales.", Toast.LENGTH_LONG).show();
				else
				{
				Toast.makeText(getBaseContext(), "Inventory has been successfully deleted.", Toast.LENGTH_SHORT).show();
				// Reads the parent Inventory row's AvailableQuantity and this order's own
				// AvailableQuantity, returned as LeftQuantity, so the order's remaining stock can
				// be subtracted from the total.
				Cursor cur1 = db.query("SELECT I.InventoryID AS InventoryID,I.AvailableQuantity AS AvailableQuantity,Iv.AvailableQuantity AS LeftQuantity FROM Inventory I JOIN InventoryOrder Iv WHERE Iv.InventoryID= I.InventoryID AND Iv.InventoryOrderID='"+inventoryID+"'",null);
				if(cur1!=null && cur1.getCount()>0)
				{
					id = cur1.getString(cur1.getColumnIndex("InventoryID"));
					quant = cur1.getString(cur1.getColumnIndex("LeftQuantity"));
					avl_quantity= cur1.getString(cur1.getColumnIndex("AvailableQuantity"));
				}
				cur1.close();
				// Commas are stripped before parsing, so "1,200" reads as 1200. For example,
				// inventory 10 minus this order's 4 leaves 6, stored as "6.0". Inventory 4 minus 4
				// gives 0.0, and the parent row is deleted instead.
				quantity_update = Double.valueOf(avl_quantity.replace(",", ""))
						- Double.valueOf(quant.replace(",", ""));
				ContentValues cv = new ContentValues();
				if(quantity_update == 0.0)
					db.deleteRow("Inventory", "InventoryID = '"+id+"'");
				else
					cv.put("AvailableQuantity", String.valueOf(quantity_update));
				db.ROWID="InventoryID";
				db.updateRow("Inventory", id, cv);
				// The order row is deleted last. The activity then restarts with no extras, so the
				// list reloads without the deleted row and with every filter and sort cleared.
				db.deleteRow("InventoryOrder", "InventoryOrderID = '"+inventoryID+"'");
				finish();
				Intent i = new Intent(getApplicationContext(), Inventories_old.class);
				startActivity(i);
				}
				cur_sale.close();
			}
			else if(v==no)
			{
				dismiss();
			}
			
		}
	}
	/**
	 * Closes the database when the activity is destroyed. A failure is only logged, so the rest of
	 * destruction is not interrupted.
	 */
	public void onDestroy(){
		   super.onDestroy();
		   try {
				db.close();
			} catch (Exception e) {
				Log.e(getClass().getName(),"Error: " + e.getMessage());
			}
	 }
	
	/**
	 * Writes the SortInventory row with all four sort columns set to 0. The sorting click calls it
	 * when getRow finds no SortBy row.
	 */
	private void insertToSortBy()
	{
	     ContentValues cv = new ContentValues();
	     cv.put("NameText", "SortInventory");
	     cv.put("AscName", 0);
	     cv.put("DescName", 0);
	     cv.put("AscDate", 0);
	     cv.put("DescDate", 0);
	     db.insertRow("SortBy", cv);
	     
	}
	
	/**
	 * Resets the existing SortBy row, whose key sortID comes from the sorting click, to the same
	 * all-zero values insertToSortBy writes. ROWID is set to the key column name before updateRow.
	 */
	private void updateSortBy()
	{
	     ContentValues cv = new ContentValues();
	     cv.put("NameText", "SortInventory");
	     cv.put("AscName", 0);
	     cv.put("DescName", 0);
	     cv.put("AscDate", 0);
	     cv.put("DescDate", 0);
	     db.ROWID="SortID";
	     db.updateRow("SortBy", sortID, cv);
	     
	}

	/**
	 * Handles the barcode scanner result. A SKU already in Products opens AddInventory with the
	 * barcode; an unknown one shows CustomBarCodeSearchDialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	Cursor cur_product;
	  // RESULT_CANCELED is 0, so a cancelled scan is skipped. Only a non-zero request code with a
	  // non-zero result code continues.
	  if (requestCode != 0 && resultCode != 0) 
	  {
	        // The scanned value arrives as the result intent's data string and is kept in
	        // barcode_obtained for either follow-up screen.
	        barcode_obtained =intent.getDataString();
	        // quotes in the scanned code are escaped for the SQL literal
	        cur_product= db.getAllRows("Products", "SKUNo='"+String.valueOf(barcode_obtained).replace("'", "''")+"'");
	        if(cur_product!=null && cur_product.getCount()>0)
			{
	        	finish();
	        	Intent i = new Intent(getApplicationContext(), AddInventory.class);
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

	  /**
	   * Offers to create a product when the scanned barcode matches no SKU. It uses the same
	   * orderdialog layout as the delete dialog, with its own text and buttons.
	   */
	  public class CustomBarCodeSearchDialog extends Dialog implements android.view.View.OnClickListener{
			private Button ok;
			private Button cancel;
			public CustomBarCodeSearchDialog(Context context) {
				super(context);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.orderdialog);
				TextView customText = (TextView)findViewById(R.id.dialog_text);
				customText.setText("Scanned barcode doesnot match with the existing barcodes.Do you want to create a new product?");
				ok = (Button)findViewById(R.id.dialog_button1);
				cancel = (Button)findViewById(R.id.dialog_button2);
				ok.setText("Yes");
				cancel.setText("Cancel");
				ok.setOnClickListener(this);
				cancel.setOnClickListener(this);
			}
			@Override
			public void onClick(View v) 
			{
				if(v==ok)
				{
					dismiss();
					finish();
					// The flag tells AddProduct that it was opened from the inventory barcode
					// flow. It is sent with the barcode, after this activity finishes.
					flag_inventory_bar="true";
					Intent i = new Intent(getApplicationContext(), AddProduct.class);
					i.putExtra("barcode_obtained", barcode_obtained);
					i.putExtra("flag_inventory_bar", flag_inventory_bar);
					startActivity(i);
				}
				else if(v==cancel)
				{
					dismiss();
				}
			}
		}
	  /**
	   * Back finishes this screen. With no sort flag, filter or search text set it returns to
	   * More. Otherwise it restarts this activity with no extras, so one back press clears the
	   * filters before the next leaves.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	  {	
			boolean processed = false;
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)  
			{
				finish();
				// All conditions must hold to go to More. For example, a launch with
				// nameascending_flag "true" restarts the plain list instead.
				if(nameascending_flag.equals("false") && namedescending_flag.equals("false") &&
						dateascending_flag.equals("false") && datedescending_flag.equals("false") && 
						productID.equals("") && categoryID.equals("") && 
						flag_begin_date.equals("") && flag_end_date.equals("") && search_text.getText().toString().equals(""))
				{
					Intent i = new Intent(getApplicationContext(), More.class);
					startActivity(i);
				}
				else
				{
					Intent intent = new Intent(getApplicationContext(), Inventories_old.class);
					startActivity(intent);
				}
				processed = true;
			}
			// Only the back key is reported as handled. For any other key this returns false
			// without calling the superclass.
			return processed;
	 }
	}
