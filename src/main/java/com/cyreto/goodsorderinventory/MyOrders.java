/*
 * Shows the open orders (OrderStatus 1) from the local database as a searchable, sortable and
 * filterable list, and routes row taps, title buttons, the barcode scanner and the back key to
 * other screens. onCreate reads the sort and filter choices from the launching Intent, wires the
 * views and starts a background thread running viewItemList. That thread calls getItemList, which
 * picks one loader method; the loader rebuilds _itemsList and totalRecordsInForm from one query,
 * and returnRes then fills the adapter on the UI thread. Every row touch feeds the shared
 * GestureDetector and sets the static orderID, so a single tap opens that order in UpdateOrder.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
 * The activity is its own OnGestureListener: the detector field is built with this activity as
 * listener, so the gesture callbacks near the end of the class receive every touch that the row
 * views forward.
 */
public class MyOrders extends Activity  implements OnGestureListener{

	private ListView ordered_items;
	/**
	 * Built over the first _itemsList. The loaders later assign a fresh list to _itemsList, so
	 * returnRes clears this adapter and adds the new rows one by one instead of relying on the
	 * list it was built with.
	 */
	private ProgressAdapter m_adapter;
	/**
	 * Set in onCreate to run getItemList(queryString) off the UI thread; it is reused by the
	 * search button, which starts a new Thread with it each time.
	 */
	private Runnable viewItemList;
	private CustomDialog  customDialog;
	private CustomBarCodeSearchDialog  customSearch;
	private CustomDeleteDialog cust_delete;
	private TextView title, title_left, title_right;
    private ProgressBar titleProgressBar;
	/**
	 * Replaced, not appended to, by every loader. It is written on the background thread and read
	 * by returnRes on the UI thread.
	 */
	private ArrayList<RowData> _itemsList = null;
	private DBAdapter db = null;
	
	private TextView filter;
	private TextView fullfill;
	private TextView sorting;
	private ImageView search_id;
	private EditText search_text;
	private TextView barcode_scanner;
	
	/**
	 * Set only by the title_right handler and sent as extras to ProductListing; order_flag is
	 * "true" and the other three "false".
	 */
	private String order_flag, inventoryTracking_flag,sales_flag, inventory_flag;
	
	private ProgressDialog m_ProgressDialog = null;

	private ThreadGroup tg;
	/**
	 * Static count of rows the last loader added. Each loader resets it to 0 before its query;
	 * returnRes and getView both read it to choose between the list and the "no records" layout.
	 */
	private static int totalRecordsInForm = 0;
	
	/**
	 * SortID of the existing SortBy row, read in the sorting handler and used by updateSortBy as
	 * the key of the row to update.
	 */
	private String sortID;
	private String text;
	/**
	 * The four filter fields default to "" and only take another value from Intent extras;
	 * getItemList treats "" as "filter off".
	 */
	private String flag_begin_date = "";
	private String flag_end_date="";
	private String categoryID="";
	private String productID="";

	public static String itemID;
	/**
	 * Static, so it outlives this instance: row clicks and touches overwrite it, and the delete,
	 * inventory and update paths all read whatever value it holds last.
	 */
	public static String orderID;
	public static String quantity_value;
	public static String currency_symbol;
	public static String unit_selected;
  
	/**
	 * Product of the selected order, sent to AddInventory. Each loader also writes it for every
	 * row it reads, so after a load it holds the ProductID of the last row loaded until a list
	 * item click replaces it.
	 */
	private String _selProductID = "";

	/**
	 * Trimmed search text that viewItemList passes to getItemList; "" makes every LIKE pattern
	 * '%%'.
	 */
	private String queryString = "";

	private TableLayout rec_not_found;

	/**
	 * Shared by all row touch listeners; onSingleTapUp and onFling below decide what the forwarded
	 * events do.
	 */
	private GestureDetector detector = new GestureDetector(this);
	public static int selListPos = 0;
	/**
	 * Pixel thresholds derived from screen density in onCreate and read only by onFling.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	private String orderSwipeID;
	/**
	 * Request code for the scanner launch; onActivityResult accepts any non-zero request code, so
	 * this value only needs to stay non-zero.
	 */
	private final int REQUEST_CODE = 1;
	private String barcode_obtained = "";
	private String flag_order_bar = "false";
	String currentGmail = null;
	String oldGmail = null;
	/**
	 * Sort choices held as the strings "true" or "false" and compared with equals; getItemList
	 * acts on the first one that is "true" in the order name ascending, name descending, date
	 * ascending, date descending.
	 */
	private String nameascending_flag="false", namedescending_flag="false", dateascending_flag="false", datedescending_flag="false";
	/**
	 * Sent as extras to Mail by windowTitleLeftOnClick; flagcompleted, flagsales and flaginventory
	 * stay null until that method sets them to "false".
	 */
	private String flagorders= "false", flagcompleted, flagsales, flaginventory;
	
	private AdView adView;

	
	/**
	 * Builds the screen and starts the first load. The load thread is started before
	 * m_ProgressDialog is assigned, and returnRes later dismisses that dialog and swaps the list
	 * for the "no records" view when nothing was found.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
			setContentView(R.layout.myorders);
			setWindowCustomTitleBar();  

			try {

				// When a stored account and a current account both exist and differ ignoring case,
				// saveGOISPremiumKeyFalse is called; a NullPointerException from these calls is
				// only printed, so the screen still opens.
				oldGmail = new CommonMethods(MyOrders.this).loadGmail();
				currentGmail = new CommonMethods(MyOrders.this).getCurrentGmail();
				if(oldGmail!=null && currentGmail !=null){
					if (!oldGmail.equalsIgnoreCase(currentGmail)) {
						new CommonMethods(MyOrders.this).saveGOISPremiumKeyFalse();
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			

			adView = (AdView) findViewById(R.id.ad);
			// When loadData returns true the banner is hidden and no ad is requested; otherwise it
			// is shown and an ad request is built and loaded.
			if (new CommonMethods(MyOrders.this).loadData()) {
				adView.setVisibility(View.GONE);
			} else {

				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}

			// Open the database
			db = new DBAdapter(this);
			// An open failure is only logged, so later queries on db run against whatever state
			// open left it in.
			try {
				db.open();
			} catch (Exception ex) {
				Log.e(this.getClass().getName(), "Error: " + ex.getMessage());
			}
			// Clears the static itemID and quantity_value so values left by an earlier instance
			// are not reused.
			itemID = null;
			quantity_value = null;

			filter = (TextView) findViewById(R.id.filter);
			fullfill = (TextView) findViewById(R.id.fullfill);
			sorting = (TextView) findViewById(R.id.sorting);
			ordered_items = (ListView) findViewById(R.id.ordered_items);
			search_id   = (ImageView) findViewById(R.id.search_id);
			search_text   = (EditText) findViewById(R.id.search_text);
			barcode_scanner   = (TextView) findViewById(R.id.barcode_scanner);

			customDialog = new CustomDialog(MyOrders.this);		
			customSearch= new CustomBarCodeSearchDialog(MyOrders.this);
			cust_delete = new CustomDeleteDialog(MyOrders.this);
			
			// The string resource is parsed as an int and passed straight to setVisibility, so it
			// must hold one of the View visibility constants; a non-numeric value would throw
			// NumberFormatException here.
			barcode_scanner.setVisibility(Integer.parseInt(getString(R.string.scan_disable_flag)));
			
			DisplayMetrics dm = getResources().getDisplayMetrics(); 

			// Converts a base distance to pixels by scaling with densityDpi/160 and rounding with
			// +0.5 before the int cast. At 240 dpi: 120*240/160 = 180, so the minimum swipe is 180
			// px, the max off-path 375 px and the velocity threshold 300.
			REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

			// Each extra replaces its field's default only when present, so an Intent without
			// extras leaves all sort flags "false" and all filters "", which getItemList reads as
			// the plain list.
			if (getIntent().hasExtra("orderID")) {
				orderID = getIntent().getStringExtra("orderID");
			}

			if (getIntent().hasExtra("nameascending_flag")) {
				nameascending_flag = getIntent().getStringExtra("nameascending_flag");
			}
			if (getIntent().hasExtra("namedescending_flag")) {
				namedescending_flag  = getIntent().getStringExtra("namedescending_flag");
			}
			if (getIntent().hasExtra("dateascending_flag")) {
				dateascending_flag  = getIntent().getStringExtra("dateascending_flag");
			}
			if (getIntent().hasExtra("datedescending_flag")) {
				datedescending_flag  = getIntent().getStringExtra("datedescending_flag");
			}

			
			if (getIntent().hasExtra("unit_selected")) {
				unit_selected  = getIntent().getStringExtra("unit_selected");
			}
			
			if (getIntent().hasExtra("productID")) {
				productID  = getIntent().getStringExtra("productID");
			}
			
			if (getIntent().hasExtra("categoryID")) {
				categoryID  = getIntent().getStringExtra("categoryID");
			}
			
			if (getIntent().hasExtra("flag_begin_date")) {
				flag_begin_date  = getIntent().getStringExtra("flag_begin_date");
			}
			
			if (getIntent().hasExtra("flag_end_date")) {
				flag_end_date  = getIntent().getStringExtra("flag_end_date");
			}

			// Closes this screen before opening OrderFilter; the filter choices come back only
			// through the extras of a new MyOrders Intent.
			filter.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					finish();
					Intent i = new Intent(getApplicationContext(), OrderFilter.class);
					startActivity(i); 
				}	
			});

			// Only shows an information dialog with an Ok button; choosing the order is done
			// through each row's checkbox, which opens customDialog.
			fullfill.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {

					showSelectDialog("Select order to fulfill", null);

				}	
			});

			sorting.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {

					// Before opening the Sorting screen, the SortBy row is reset: if a row exists
					// its four sort columns are set back to 0 via updateSortBy, otherwise a zeroed
					// row is inserted.
					Cursor cur = db.getRow("SortBy", null, null);

					if(cur != null && cur.getCount() > 0){
						sortID = cur.getString(cur.getColumnIndex("SortID"));
						updateSortBy();
					}
					else{
						insertToSortBy();
					}
					
					cur.close();
					
					text = "Order Sorting"; 
					finish();
					Intent i = new Intent(getApplicationContext(), Sorting.class);
					i.putExtra("text", text);
					startActivity(i);

				}	
			});
			
			// Set the event listener for the text view
			search_text.setOnEditorActionListener
			(
			    new OnEditorActionListener() {

			        public boolean onEditorAction(TextView view, int action, KeyEvent event) {
			        	
			            // The Done key or an Enter with IME_NULL runs the same handler as the
			            // search icon; returning false leaves the keyboard action to the default
			            // handling as well.
			            if (action == EditorInfo.IME_NULL || action == EditorInfo.IME_ACTION_DONE) { 
			            	
			            	search_id.performClick();
			        		
			            }
			            return false;
			        }
			    }
			);
			
			barcode_scanner.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			Intent in = new Intent(MyOrders.this,BarcodeScanner.class);
	    			// The result arrives in onActivityResult, which looks the scanned text up as a
	    			// product SKU.
	    			startActivityForResult(in, REQUEST_CODE);
	    		}
	    	});

			search_id.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					// Hide the keyboard 
					InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
					
					// Stored in the field rather than passed along because viewItemList reads
					// queryString when its thread runs.
					queryString = search_text.getText().toString().trim();
					
					// Both branches clear the adapter, show the progress dialog and start a fresh
					// load thread; a non-empty query also selects the typed text so the next
					// typing replaces it. An empty query loads every open order.
					if(!queryString.equals("")){
						m_adapter.clear();
						m_adapter.notifyDataSetChanged();
						search_text.selectAll();
						m_ProgressDialog.show();
						Thread thread =  new Thread(null, viewItemList, "MyOrdersBackground");
						thread.start();	
					}else{
						m_adapter.clear();
						m_adapter.notifyDataSetChanged();		
						m_ProgressDialog.show();
						Thread thread =  new Thread(null, viewItemList, "MyOrdersBackground");
						thread.start();	
					}
					
				}	
			});

			// Reset before the first load thread starts, since the static count may still hold the
			// previous instance's value.
			totalRecordsInForm = 0;
			ordered_items = (ListView) findViewById(R.id.ordered_items);
			ordered_items.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			_itemsList = new ArrayList<RowData>();
			m_adapter = new ProgressAdapter(this, R.layout.myorders_list,_itemsList);
			ordered_items.setAdapter(m_adapter);

			// On an OutOfMemoryError or any other exception only the progress dialog is dismissed;
			// returnRes is posted at the end of getItemList, so a failed load leaves the adapter
			// as it was.
			viewItemList = new Runnable(){
				public void run() {					
					try {
						getItemList(queryString);
					}catch (OutOfMemoryError e){
						if (e.getMessage() != null)
						{
							Log.d("MyOrders", e.getMessage());
						}
						m_ProgressDialog.dismiss();
					}catch (Exception e){
						if (e.getMessage() != null)
						{
							Log.d("MyOrders", e.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			};

			// Only this first load uses the named ThreadGroup; later searches create threads
			// without one.
			tg = new ThreadGroup("CustomThreads");
			Thread thread =  new Thread(tg, viewItemList, "MyOrdersBackground");
			thread.start();					
			// Indeterminate dialog shown while the first load runs; returnRes dismisses it.
			m_ProgressDialog = ProgressDialog.show(MyOrders.this,"Please wait...", "Retrieving items.", true);

			// Records the tapped row: its position, its OrderID in the static orderID and its
			// ProductID in _selProductID, which CustomDialog later sends to AddInventory.
			ordered_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {					

					ProgressAdapter adapter = (ProgressAdapter)parent.getAdapter();
					selListPos = position;
					ordered_items.setSelection(selListPos);
					orderID = adapter.getItem(position).getm_ID();
					_selProductID = adapter.getItem(position).getmR1C5();

				}
			});

			// Each row holds four strings handed to Toolbar.createTabs; the "My Orders" row has
			// null in its first slot where every other row names a screen.
			String[][] totalOption = new String[][]{
					{"ProductList", "tab1", "Products","product"},
					{null, "tab2", "My Orders","my_cart"},
					{"InventoryOnHand", "tab3", "Inventory","inventory"},
					{"Sale", "tab4", "Sales","sales"},
					{"More", "tab5", "More","more"},		    
			};
			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);
			
			// Starts tracking under the label "My Order"; onStart and onStop report against the
			// same label.
			new CommonMethods(this).startTracker(MyOrders.this,"My Order"); 
	}

	@Override
	protected void onStart() {
		super.onStart();
		new CommonMethods(this).reportStart(MyOrders.this,"My Order"); 
	}

	@Override
	protected void onStop() {
		super.onStop();
		new CommonMethods(this).reportStop(MyOrders.this,"My Order"); 
	}

	/**
	 * Hides the keyboard and opens Mail without finishing this screen, passing flagorders "true",
	 * the other three flags "false" and the current sort and filter extras so that screen receives
	 * the same selection this list was built with.
	 */
	private void windowTitleLeftOnClick()	{
		 InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			  imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);  
		
		
		flagorders ="true";
		flagcompleted = "false";
		flagsales = "false";
		flaginventory = "false";

		Intent i = new Intent(getApplicationContext(),Mail.class );
		i.putExtra("flagorders", flagorders);
		i.putExtra("flagcompleted", flagcompleted);
		i.putExtra("flagsales", flagsales);
		i.putExtra("flaginventory", flaginventory);
		i.putExtra("nameascending_flag", nameascending_flag);
		i.putExtra("namedescending_flag", namedescending_flag);
		i.putExtra("dateascending_flag", dateascending_flag);
		i.putExtra("datedescending_flag", datedescending_flag);
		i.putExtra("productID", productID);
		i.putExtra("categoryID", categoryID);
		i.putExtra("flag_begin_date", flag_begin_date);
		i.putExtra("flag_end_date", flag_end_date);
		startActivity(i);           
	}


	  /**
	   * Looks up the title views on a background thread named "CustomTileBackground" and attaches
	   * the title button handlers, then posts returnres to the UI thread to set the title texts.
	   * If a lookup or listener step throws, the progress bar is hidden and the message logged,
	   * and returnres is still posted.
	   */
	  private void setWindowCustomTitleBar()
	  {
	   new Thread(null, new Runnable()
	   {
	    public void run()  
	    {
	     try
	     {
	      title = (TextView)findViewById(R.id.title);
	      title_left = (TextView)findViewById(R.id.title_left);
	      title_right = (TextView)findViewById(R.id.title_right);
	      titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
	      
	      // The left title button ("Mail" once returnres runs) opens the mail screen with the
	      // current list selection.
	      title_left.setOnClickListener(new OnClickListener()
	      {
	       public void onClick(View v)
	       {
	    	  windowTitleLeftOnClick();
	       }
	      });

	      // The right title button hides the keyboard, finishes this screen and opens
	      // ProductListing with order_flag "true" and the sales, inventory and inventory-tracking
	      // flags "false".
	      title_right.setOnClickListener(new OnClickListener()
	      {
	       public void onClick(View v)
	       {
	    	   InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			   imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);


			   order_flag = "true";
			   sales_flag = "false";
			   inventory_flag = "false";
			   inventoryTracking_flag = "false";
			   finish();
			   Intent i = new Intent(getApplicationContext(), ProductListing.class);
			   i.putExtra("order_flag", order_flag);
			   i.putExtra("sales_flag", sales_flag);
			   i.putExtra("inventory_flag", inventory_flag);
			   i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
			   startActivity(i); 	       

	       }
	      });
	 
	     }
	     catch (Exception e)
	     {
	      titleProgressBar.setVisibility(View.GONE);
	      if (e.getMessage() != null)
	      			{
	      				Log.d("CustomTileBackground", e.getMessage());
	      			}
	     }
	     // Runs whether or not the try block failed, so the title texts are always set once the
	     // thread ends.
	     runOnUiThread(returnres);
	    }
	   }, "CustomTileBackground").start(); 
	  }

	/**
	 * Sets the title texts and button backgrounds and hides the title progress bar; it touches
	 * views, so it is only posted to the UI thread.
	 */
	private Runnable returnres = new Runnable()
	{
	 public void run()
	 { 
		 title_left.setText("Mail");
		 title.setText("My Orders");
		 title_right.setBackgroundResource( R.color.button_add_background);
		 title_left.setBackgroundResource( R.drawable.title_right_off);
		 titleProgressBar.setVisibility(View.GONE);
	 }
	};

	// Fills the list from the loaded rows and toggles the "no records" view
	private Runnable returnRes = new Runnable()
	{
	 public void run()
	 {
		 // Adds rows only when the load found some; with an empty result the adapter keeps what
		 // the search handler or construction left in it, and the empty-view branch below hides
		 // the list instead.
		 if(_itemsList != null && _itemsList.size() > 0){
			 m_adapter.clear();
			 m_adapter.notifyDataSetChanged();
			 for(int i=0; i<_itemsList.size(); i++){
				 m_adapter.add(_itemsList.get(i));
			 }
		 }
		 m_ProgressDialog.dismiss();
		 m_adapter.notifyDataSetChanged();

		 // With no rows the Mail button is disabled, the list is hidden and the rec_not_found
		 // table shown; otherwise the list is shown, the adapter reattached and rec_not_found
		 // hidden.
		 if(totalRecordsInForm == 0){
			 title_left.setEnabled(false);
			 ordered_items.setVisibility(View.GONE);
			 rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
			 rec_not_found.setVisibility(View.VISIBLE);
		 }else{
			 title_left.setEnabled(true);
			 ordered_items.setVisibility(View.VISIBLE);
			 ordered_items.setAdapter(m_adapter);
			 findViewById(R.id.rec_not_found).setVisibility(View.GONE);
		 }
	 }
	};

	/**
	 * Picks one loader and then posts returnRes. A SortBy row must exist for any sort flag to
	 * count; with no SortBy row only the product, category and date-range filters apply. The order
	 * of the checks sets precedence: with nameascending_flag "true" and a productID, the
	 * name-ascending loader runs and the product filter is not applied.
	 */
	private void getItemList(String searchString){
		
		Cursor cur = db.getRow("SortBy", null, null);
		
		//Sorting by Ascending products
		if(cur != null && cur.getCount() > 0 ){
			if(nameascending_flag.equals("true")){
				getAscendingSortedItemList(searchString);
			}
			// Sorting by Descending Products
			else if (cur != null && cur.getCount() > 0 && namedescending_flag.equals("true")){
				getDescendingSortedItemList(searchString);
			}
			// Sorting by Date ascending order
			else if (cur != null && cur.getCount() > 0 && dateascending_flag.equals("true")){
				getDateAscendingSortedItemList(searchString);
			}
			//Sorting by Date descending Order
			else if (cur != null && cur.getCount() > 0 && datedescending_flag.equals("true")){
				getDateDescendingSortedItemList(searchString);
			}
			//getting Orders List by product
			else if(!productID.equals("")){
				getOrdersListProduct(searchString);
			}
			//showing Order list by categories
			else if(!categoryID.equals("")){
				getOrdersListCategory(searchString);
			}
			//Getting Orders list by range
			else if(!flag_begin_date.equals("") && !flag_end_date.equals("")){
				cur.close();
				getOrdersListRange(searchString);
			}
			else{
				compareWithOrderList(searchString);	
			}
		}	
		else if(!productID.equals("")){
			getOrdersListProduct(searchString);
		}
		//showing Order list by categories
		else if(!categoryID.equals("")){
			getOrdersListCategory(searchString);
		}
		//Getting Orders list by range
		else if(!flag_begin_date.equals("") && !flag_end_date.equals("")){
			cur.close();
			getOrdersListRange(searchString);
		}
		else{
			compareWithOrderList(searchString);	
		}
		
		cur.close();
		// Posted after the cursor is closed, so the UI update sees the _itemsList and
		// totalRecordsInForm that the chosen loader just set.
		runOnUiThread(returnRes);

	}
	/**
	 * Default loader: every open order matching the search text in product name or SKU, ordered by
	 * product name. It sets _itemsList, totalRecordsInForm, _selProductID and orderSwipeID as side
	 * effects.
	 */
	private void compareWithOrderList(String searchString) {
		
		Cursor cur;
		totalRecordsInForm = 0;
		
		// Doubles each single quote so the text stays inside the SQL string literal: O'Neil
		// becomes O''Neil.
		String s  = searchString.replace("'", "''");
		
		// Each percent sign, underscore and slash gets a '/' prefix and the LIKE gets ESCAPE '/',
		// so it matches literally: "50%" becomes LIKE '%50/%%'.
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			// The slash is doubled first; if it were done last, the slashes just added before %
			// and _ would be doubled too. "a_b/c" becomes "a_b//c" and then "a/_b//c".
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// The joins are constrained in the WHERE clause (product, category and unit IDs), and
			// OrderStatus = 1 limits the list to open orders.
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' )"+
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);
		}else{

			// Without wildcard characters the pattern is used as is with no ESCAPE clause; an
			// empty search gives '%%', which matches any non-null name or SKU.
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);
		}

		// A fresh list each time, read later by returnRes; the adapter's own list is cleared there
		// rather than here.
		_itemsList = new ArrayList<RowData>();

		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				// Reads getCount rows, calling moveToNext after each one whether or not the row
				// parsed, so one bad row does not stop the rest.
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						
						orderSwipeID = r.getm_ID();
						
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						// Double.valueOf throws on a null or non-numeric Quantity; the catch below
						// then skips the whole row without counting it.
						double qty = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						// Line total is unit purchase price times quantity, rounded by
						// CommonMethods.Round: a price of 2.5 with quantity 4 gives Round(10.0).
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty));
						// Overwritten on every row, so after the loop it holds the last row's
						// ProductID.
						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));
						// A trailing space is appended to the date text shown in the row.
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));

						r.getmR1C5();
						r.getmR1C8();
						// Getting the currency symbol
						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						// The symbol string is later used by getView as the name of a drawable
						// resource.
						r.setmR1C10(obj.getCurrencySymbol());
						
						_itemsList.add(r);
						// Counted only after the row is added, so totalRecordsInForm equals the
						// number of rows in _itemsList.
						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}
	}

	/**
	 * Same search and row mapping as compareWithOrderList, but ordered by product name ascending
	 * with the LOCALIZED collation.
	 */
	private void getAscendingSortedItemList(String searchString) {
		Cursor cur;
		totalRecordsInForm = 0;
		
		String s  = searchString.replace("'", "''");
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
	
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' ) " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName COLLATE LOCALIZED ASC",null);
		}else{
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName COLLATE LOCALIZED ASC",null);
		}
		_itemsList = new ArrayList<RowData>();


		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderSwipeID = r.getm_ID();
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						double qty2 = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty2));
						// Getting the currency symbol
						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						r.setmR1C10(obj.getCurrencySymbol());
						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
						r.getmR1C5();
						r.getmR1C8();

						_itemsList.add(r);
						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}

	}

	/**
	 * Same as the ascending loader except the product names are ordered with the LOCALIZED
	 * collation descending.
	 */
	private void getDescendingSortedItemList(String searchString) {
		
		Cursor cur;
		totalRecordsInForm = 0;
		
		String s  = searchString.replace("'", "''");
		
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' ) " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
		}else{
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName COLLATE LOCALIZED DESC",null);
		}

		_itemsList = new ArrayList<RowData>();


		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderSwipeID = r.getm_ID();
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						double qty2 = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty2));
												
						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));
												
						r.getmR1C5();
						r.getmR1C8();
						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						r.setmR1C10(obj.getCurrencySymbol());

						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");

						_itemsList.add(r);
						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}

	}

	/**
	 * Open orders matching the search, ordered by the DateAdded text ascending with the LOCALIZED
	 * collation; the column is compared as text, not parsed as a date.
	 */
	private void getDateAscendingSortedItemList(String searchString) {

		Cursor cur;
		totalRecordsInForm = 0;
		String s  = searchString.replace("'", "''");
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' ) " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY O.DateAdded COLLATE LOCALIZED ASC",null);
		}else{	
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY O.DateAdded COLLATE LOCALIZED ASC",null);

		}

		_itemsList = new ArrayList<RowData>();

		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderSwipeID = r.getm_ID();
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						double qty3 = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty3));

						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						r.setmR1C10(obj.getCurrencySymbol());

						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");

						r.getmR1C5();
						r.getmR1C8();

						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));

						_itemsList.add(r);
						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}

	}

	/**
	 * GROUP BY O.OrderID keeps one row per order, so orders sharing a DateAdded each keep their
	 * own entry.
	 */
	private void getDateDescendingSortedItemList(String searchString) {
		
		Cursor cur;
		totalRecordsInForm = 0;
		String s  = searchString.replace("'", "''");
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// The GROUP BY sits between the WHERE conditions and ORDER BY; the leading space keeps
			// it separate from "OrderStatus = 1".
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' ) " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					" GROUP BY O.OrderID " +
					"ORDER BY O.DateAdded COLLATE LOCALIZED DESC",null);
		}else{
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					" GROUP BY O.OrderID " +
					"ORDER BY O.DateAdded COLLATE LOCALIZED DESC",null);
		}

		_itemsList = new ArrayList<RowData>();


		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderSwipeID = r.getm_ID();
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						double qty4 = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty4));

						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						r.setmR1C10(obj.getCurrencySymbol());

						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");
						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));

						r.getmR1C5();
						r.getmR1C8();

						_itemsList.add(r);
						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}

	}

	/**
	 * Open orders whose OrderDate falls in the inclusive range from flag_begin_date to
	 * flag_end_date, ordered by product name; the rows still show DateAdded, not OrderDate.
	 */
	private void getOrdersListRange(String searchString) {
		
		Cursor cur;

		totalRecordsInForm = 0;
		String s  = searchString.replace("'", "''");
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
			// The begin date gets " 00:00:00" and the end date " 23:59:59.999", so the whole end
			// day counts; the end bound uses %f to keep the milliseconds. Both dates have their
			// quotes doubled before they are put into the SQL.
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' ) " +
					"AND O.OrderDate >= strftime('%Y-%m-%d %H:%M:%S', '"+escapeQuotes(flag_begin_date)+" 00:00:00') " +
					"AND O.OrderDate <= strftime('%Y-%m-%d %H:%M:%f', '"+escapeQuotes(flag_end_date)+" 23:59:59.999') " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);
		}else{
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND O.OrderDate >= strftime('%Y-%m-%d %H:%M:%S', '"+escapeQuotes(flag_begin_date)+" 00:00:00') " +
					"AND O.OrderDate <= strftime('%Y-%m-%d %H:%M:%f', '"+escapeQuotes(flag_end_date)+" 23:59:59.999') " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);

		}

		_itemsList = new ArrayList<RowData>();

		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderSwipeID = r.getm_ID();
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						double qty5 = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty5));


						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						r.setmR1C10(obj.getCurrencySymbol());

						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");

						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));

						r.getmR1C5();
						r.getmR1C8();

						_itemsList.add(r);

						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}
		
	}

	/**
	 * Open orders in the category named by categoryID that match the search, ordered by product
	 * name; the ID is compared as a quoted string literal.
	 */
	private void getOrdersListCategory(String searchString) {
		
		Cursor cur;

		totalRecordsInForm = 0;
		String s  = searchString.replace("'", "''");
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' ) " +
					"AND C.CategoryID='"+escapeQuotes(categoryID)+"' " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);
		}else{
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND C.CategoryID='"+escapeQuotes(categoryID)+"' " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);

		}

		_itemsList = new ArrayList<RowData>();

		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderSwipeID = r.getm_ID();
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						double qty5 = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty5));


						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						r.setmR1C10(obj.getCurrencySymbol());

						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");

						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));

						r.getmR1C5();
						r.getmR1C8();

						_itemsList.add(r);

						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}
		
	}

	/**
	 * Open orders for the single product in productID that match the search, ordered by product
	 * name.
	 */
	private void getOrdersListProduct(String searchString) {
		
		Cursor cur;

		totalRecordsInForm = 0;
		String s  = searchString.replace("'", "''");
		if(s.contains("%") || s.contains("_") || s.contains("/")){
			String s_percent = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s_percent+"%' escape '/' OR P.SKUNo Like '%"+ s_percent+ "%' escape '/' ) " +
					"AND P.ProductID='"+escapeQuotes(productID)+"' " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);
		}else{
			cur = db.query("SELECT O.OrderID AS OrderID,O.UnitID AS UnitID,O.Quantity AS Quantity,O.DateAdded AS DateAdded," +
					"O.OrderStatus AS OrderStatus,P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
					"O.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText,U.Units AS Units " +
					"FROM Orders O JOIN Products P JOIN Units U JOIN Category C " +
					"WHERE (P.ProductName LIKE '%"+ s+"%' OR SKUNo Like '%"+ s+"%') "+
					"AND P.ProductID='"+escapeQuotes(productID)+"' " +
					"AND O.ProductID= P.ProductID " +
					"AND O.CategoryID = C.CategoryID " +
					"AND O.UnitID=U.UnitID " +
					"AND O.OrderStatus = 1 " +
					"ORDER BY P.ProductName",null);

		}

		_itemsList = new ArrayList<RowData>();

		if(cur != null)	{

			if(cur.getCount() > 0)
			{
				for(int i=0; i<cur.getCount(); i++)
				{
					try 
					{
						RowData r = new RowData();
						r.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderSwipeID = r.getm_ID();
						r.setmR1C5(cur.getString(cur.getColumnIndex("ProductID")));
						r.setmR1C8(cur.getString(cur.getColumnIndex("UnitID")));
						r.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						double qty5 = Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")));
						r.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("Quantity")))));
						r.setmR1C3(cur.getString(cur.getColumnIndex("DateAdded"))+" ");
						r.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						r.setmR1C7("SKU#:"+cur.getString(cur.getColumnIndex("SKUNo")));
						r.setmR1C9(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("UnitPurchasePrice")))*qty5));


						CommonMethods obj = new CommonMethods(MyOrders.this);	  
						r.setmR1C10(obj.getCurrencySymbol());

						r.setmR1C11("("+cur.getString(cur.getColumnIndex("CategoryText"))+")");

						_selProductID = cur.getString(cur.getColumnIndex("ProductID"));

						r.getmR1C5();
						r.getmR1C8();

						_itemsList.add(r);

						totalRecordsInForm++;
					}
					catch (Exception e)
					{
						if (e.getMessage() != null)
						{
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();

		}
		
	}

	/**
	 * Handles the scanner result: a SKU that matches a product opens AddOrder with the scanned
	 * text, and otherwise the dialog offering to create a product is shown.
	 */
	@Override
	protected void onActivityResult(final int requestCode, 
			final int resultCode, 
			final Intent intent) {

		// A result code of 0 is RESULT_CANCELED, so a cancelled scan does nothing; RESULT_OK (-1)
		// and any other non-zero code go on to the lookup.
		if(requestCode != 0 && resultCode != 0){

			// Kept in the field because CustomBarCodeSearchDialog sends it to AddProduct if the
			// user chooses to create a product.
			barcode_obtained = intent.getDataString();

			// Quotes in the scanned text must not break out of the SQL literal
			String sku = barcode_obtained != null ? barcode_obtained.replace("'", "''") : null;
			// If the Intent carries no data string, sku is null and the string concatenation
			// compares SKUNo with the text null.
			Cursor cur_product = db.getAllRows("Products", "SKUNo='" + sku + "'");

			// Any matching product row counts as a match; the scanned text, not a product ID, is
			// what AddOrder receives.
			if(cur_product != null && cur_product.getCount() > 0){ 

				finish();
				Intent i = new Intent(getApplicationContext(), AddOrder.class);
				i.putExtra("barcode_obtained",barcode_obtained);
				startActivity(i); 	

			}else{

				customSearch.show();
			}
			cur_product.close();	 
		}
	}
	/**
	 * Shown when a scanned SKU has no product; uses the shared orderdialog layout with its two
	 * buttons relabelled Yes and Cancel.
	 */
	public class CustomBarCodeSearchDialog extends Dialog implements View.OnClickListener {

		private Button okButton;
		private Button cancelButton;
		
		public CustomBarCodeSearchDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.orderdialog);

			TextView pro_dialog=(TextView) findViewById(R.id.dialog_text);
			pro_dialog.setText("Scanned barcode doesnot match with the existing barcodes.Do you want to create a new product?");


			okButton = (Button)findViewById(R.id.dialog_button1);
			cancelButton = (Button)findViewById(R.id.dialog_button2);

			okButton.setText("Yes");
			cancelButton.setText("Cancel");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);	
		}


		/**
		 * Yes finishes this screen and opens AddProduct with the scanned text and flag_order_bar
		 * "true"; Cancel only closes the dialog.
		 */
		public void onClick(View v) {
			if (v == okButton) {

				dismiss();

				finish();
				flag_order_bar = "true";
				Intent i = new Intent(getApplicationContext(), AddProduct.class);
				i.putExtra("barcode_obtained", barcode_obtained);
				i.putExtra("flag_order_bar", flag_order_bar);
				startActivity(i); 

			}  
			else if (v == cancelButton) {
				dismiss();
			}
		}	     

	}


	/**
	 * Yes/No confirmation for deleting the order held in the static orderID, built on the same
	 * orderdialog layout.
	 */
	public class CustomDeleteDialog extends Dialog implements View.OnClickListener {

		private Button okButton;
		private Button cancelButton;
		
		public CustomDeleteDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.orderdialog);

			TextView pro_dialog=(TextView) findViewById(R.id.dialog_text);
			pro_dialog.setText("Do you want to delete this order?");


			okButton = (Button)findViewById(R.id.dialog_button1);
			cancelButton = (Button)findViewById(R.id.dialog_button2);

			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);	
		}


		public void onClick(View v) {
			if (v == okButton) {

				dismiss();
				
				Toast.makeText(getBaseContext(),"Order has been successfully deleted.", Toast.LENGTH_SHORT).show();
							
				// The toast is shown before the delete runs, and the restarted MyOrders has no
				// extras, so it comes back with the plain unsorted, unfiltered list.
				db.deleteRow("Orders", "OrderID = '" + escapeQuotes(orderID) + "'");
				
				finish();
				Intent i = new Intent(getApplicationContext(), MyOrders.class);
				startActivity(i); 

			}  
			else if (v == cancelButton) {
				dismiss();
			}
		}	     

	}

	/**
	 * Opened from a row's checkbox after that row's OrderID has been stored in orderID.
	 */
	public class CustomDialog extends Dialog implements View.OnClickListener {

		private Button okButton;
		private Button cancelButton;
		
		public CustomDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.orderdialog);

			TextView pro_dialog=(TextView) findViewById(R.id.dialog_text);
			pro_dialog.setText("Do you want to create inventory for this order?");

			okButton = (Button)findViewById(R.id.dialog_button1);
			cancelButton = (Button)findViewById(R.id.dialog_button2);

			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);	
		}


		/**
		 * Yes finishes and opens AddInventory with orderID and _selProductID; No finishes and
		 * restarts MyOrders without extras, which drops any sort or filter.
		 */
		public void onClick(View v) {
			if (v == okButton) {

				dismiss();

				finish();
				Intent i = new Intent(getApplicationContext(), AddInventory.class);               
				i.putExtra("orderID",orderID);
				i.putExtra("_selProductID", _selProductID); 
				startActivity(i); 

			}  
			else if (v == cancelButton) {
				dismiss();

				finish();
				Intent i = new Intent(getApplicationContext(), MyOrders.class);
				startActivity(i); 
			}
		}	     

	}

	/**
	 * Renders each RowData into a myorders_list row and makes every part of the row forward
	 * touches to the gesture detector while recording that row's OrderID.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> 
	{
		private ArrayList<RowData> items;
		private Context ctx;
		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects)
		{
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.ctx = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Reuses the recycled view when given one and inflates myorders_list only when there
			// is none.
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				v = vi.inflate(R.layout.myorders_list, null); 
				v.setClickable(true);
			}

			final RowData row = items.get(position);

			if (row != null)
			{				
				TableRow orders_list = (TableRow)v.findViewById(R.id.orders_list);
				final TextView R1C1 = (TextView)v.findViewById(R.id.item_name);
				final TextView R1C2 = (TextView)v.findViewById(R.id.item_quantity);	 
				final TextView R1C3 = (TextView)v.findViewById(R.id.date_added);
				final TextView R1C4 = (TextView)v.findViewById(R.id.quantity_unit);
				final TextView R1C11 = (TextView)v.findViewById(R.id.category);
				final TextView R1C7 = (TextView)v.findViewById(R.id.sku_number);
				final TextView R1C9 = (TextView)v.findViewById(R.id.price_total);
				final ImageView R1C6 = (ImageView)v.findViewById(R.id.edit_arrow);  
				ImageView image = (ImageView)v.findViewById(R.id.currency_symbol);

				TableRow item_row      = (TableRow)v.findViewById(R.id.item_row);
				TableRow table_row     = (TableRow)v.findViewById(R.id.table_row);
				LinearLayout quantity_layout = (LinearLayout)v.findViewById(R.id.quantity_layout); 

				CheckBox item_text = (CheckBox)v.findViewById(R.id.item_text);

				// A row with no OrderID: with no records loaded every part of the row is hidden;
				// otherwise the fields are shown and the checkbox is disabled.
				if (row.getm_ID() == null)
				{
					if(totalRecordsInForm == 0) {

						orders_list.setVisibility(View.GONE);
						item_text.setVisibility(View.GONE);	
						quantity_layout.setVisibility(View.GONE);
						item_row.setVisibility(View.GONE);
						R1C2.setVisibility(View.GONE);
						R1C3.setVisibility(View.GONE);
						R1C4.setVisibility(View.GONE);
						R1C6.setVisibility(View.GONE);
						R1C7.setVisibility(View.GONE);
						R1C9.setVisibility(View.GONE);
						R1C1.setVisibility(View.GONE);
						R1C11.setVisibility(View.GONE);
						table_row.setVisibility(View.GONE);

					}else{

						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
						R1C3.setVisibility(View.VISIBLE);
						R1C4.setVisibility(View.VISIBLE);
						R1C7.setVisibility(View.VISIBLE);
						R1C9.setVisibility(View.VISIBLE);
						R1C6.setVisibility(View.VISIBLE);
						R1C11.setVisibility(View.VISIBLE);
						item_text.setEnabled(false); 

					}
				}


				if (R1C1 != null)
				{
					R1C1.setText(row.getmR1C1());
					// Each listener feeds the event to the detector and sets orderID to this row's
					// ID, then returns false so the event still reaches the view's normal
					// handling; onSingleTapUp reads orderID after this assignment.
					R1C1.setOnTouchListener(new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						detector.onTouchEvent(event);
						orderID =row.getm_ID();
						return false;
						}
					}); 

				}

				if (R1C2 != null)
				{
					R1C2.setText(row.getmR1C2());
					R1C2.setOnTouchListener(new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						detector.onTouchEvent(event);
						orderID =row.getm_ID();
						return false;
						}
					});
				}


				if (R1C3 != null)
				{
					R1C3.setText(row.getmR1C3());
					R1C3.setOnTouchListener(new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						detector.onTouchEvent(event);
						orderID =row.getm_ID();
						return false;
						}
					});
				}


				if (R1C4 != null)
				{
					R1C4.setText(row.getmR1C4());
					R1C4.setOnTouchListener(new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						detector.onTouchEvent(event);
						orderID   =row.getm_ID();
						return false;
						}
					});
				}


				if (R1C7 != null)
				{
					R1C7.setText(row.getmR1C7());
					R1C7.setOnTouchListener(new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						detector.onTouchEvent(event);
						orderID   =row.getm_ID();
						return false;
						}
					});
				}


				if (R1C9 != null)
				{
					R1C9.setText(row.getmR1C9());
					R1C9.setOnTouchListener(new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						detector.onTouchEvent(event);
						orderID   =row.getm_ID();
						return false;
						}
					});
				}



				if (R1C11 != null)
				{
					R1C11.setText(row.getmR1C11());
					R1C11.setOnTouchListener(new OnTouchListener(){
					public boolean onTouch(View v, MotionEvent event) {
						detector.onTouchEvent(event);
						orderID   =row.getm_ID();
						return false;
						}
					});
				}


				if (image != null )
				{
					if(row.getmR1C10() != null){
						// The symbol text from mR1C10 is looked up as a drawable name in this
						// package; getIdentifier returns 0 when no drawable has that name, which
						// leaves the image with no background.
						image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C10(), "drawable", ctx.getPackageName()));
						image.setOnTouchListener(new OnTouchListener(){
						public boolean onTouch(View v, MotionEvent event) {
							detector.onTouchEvent(event);
							orderID =row.getm_ID();
							return false;
							}
						});
					}

				}

				item_row.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					orderID   =row.getm_ID();
					return false;
					}
				});

				table_row.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					orderID   =row.getm_ID();
					return false;
					}
				});


				quantity_layout.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					orderID   =row.getm_ID();
					return false;
					}
				});


				// The checkbox does not change any stored state here; clicking it records this
				// row's order and asks whether to create inventory for it.
				item_text.setOnClickListener(new  OnClickListener (){
					public void onClick(View v) {	
						orderID =row.getm_ID();
						customDialog.show();
					}
				});
				
				// The whole row view also forwards touches, so a tap outside the individual fields
				// still selects this row's order.
				v.setOnTouchListener(new OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					orderID   =row.getm_ID();
					return false;
					}
				});
			}
			return v;
		}
	}

	/**
	 * Releases the ad view before the activity is torn down and closes the database afterwards; a
	 * close failure is only logged.
	 */
	public void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Close the database
		try {
			db.close();
		}catch (Exception ex) {
			Log.e(this.getClass().getName(), "Error: " + ex.getMessage());
		}
	}

	/**
	 * Builds a new dialog on each call rather than reusing one.
	 */
	private void showSelectDialog(String textMsg, EditText control) {
		CustomOrderDialog custclosedDialog = new CustomOrderDialog(MyOrders.this, textMsg,	control);
		custclosedDialog.show();
	}

	/**
	 * One-button message dialog on the registerdialog layout; Ok only dismisses it.
	 */
	public class CustomOrderDialog extends Dialog implements View.OnClickListener {

		private Button okButton;
		private TextView dialog_title;
		
		public CustomOrderDialog(Context context, String textMsg, EditText control) {

			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.registerdialog);

			dialog_title = (TextView) findViewById(R.id.dialog_title);

			// When a field is given it gets focus as the dialog is built; the only caller in this
			// class passes null.
			if(control!= null){
				control.requestFocus();
			}
			dialog_title.setText(textMsg);
			okButton = (Button) findViewById(R.id.dialog_button1);

			okButton.setText("Ok");

			okButton.setOnClickListener(this);
		}

		public void onClick(View v) {
			if (v == okButton) {    	
				dismiss();

			}
		}
	}



		/**
		 * Doubles single quotes for use inside SQL literals and passes null through: O'Neil
		 * becomes O''Neil.
		 */
		private static String escapeQuotes(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		/**
		 * Creates the SortBy row with NameText "SortOrders" and all four sort columns 0; called
		 * from the sorting handler only when no SortBy row was found.
		 */
		private void insertToSortBy(){
		
			ContentValues cv = new ContentValues();
			cv.put("NameText", "SortOrders");
			cv.put("AscName", 0);
			cv.put("DescName", 0);
			cv.put("AscDate", 0);
			cv.put("DescDate", 0);
			
			db.insertRow("SortBy", cv);
		}
		
		/**
		 * Resets the same four sort columns to 0 on the existing row whose key is sortID.
		 */
		private void updateSortBy(){
			ContentValues cv = new ContentValues();
			cv.put("NameText", "SortOrders");
			cv.put("AscName", 0);
			cv.put("DescName", 0);
			cv.put("AscDate", 0);
			cv.put("DescDate", 0);
			
			// ROWID is a field on the shared DBAdapter, so "SortID" stays set for any later call
			// made through db.
			db.ROWID = "SortID";
			db.updateRow("SortBy", sortID, cv);
		}
		

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		/**
		 * Returns false when a fling drifts vertically by more than REL_SWIPE_MAX_OFF_PATH, and
		 * true for any other fling with both events present; left and right swipes past the
		 * distance and velocity thresholds are recognised but do nothing.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1 != null && e2 != null){
				try
				{
					if(Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
					{
						return false;
					}
					if(e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY)
					{
						// horizontal swipes are not acted upon
					}
					else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY)
					{
						// horizontal swipes are not acted upon
					}
				}catch (Exception e){}
				// Also reached when the threshold checks throw, since the empty catch falls
				// through to here.
				return true;
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		/**
		 * Always reports scrolls as handled.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		/**
		 * Any single tap on a row finishes this screen and opens UpdateOrder for the order in
		 * orderID, which that row's touch listener set just before the detector ran.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
					finish();
					Intent i = new Intent(getApplicationContext(),UpdateOrder.class);
					i.putExtra("orderID",orderID);
					startActivity(i);
					
			return true;
		}

		/**
		 * With no sort flag set, no filter and an empty search box, goes to ProductList with
		 * CLEAR_TOP; otherwise restarts MyOrders without extras, so Back first returns to the
		 * plain list and a second Back leaves it.
		 */
		private void back_click() {

			if(nameascending_flag.equals("false") && namedescending_flag.equals("false") && dateascending_flag.equals("false") && datedescending_flag.equals("false") 
					&& productID.equals("")
					&& categoryID.equals("") 
					&& flag_begin_date.equals("") && flag_end_date.equals("")
					&& search_text.getText().toString().equals("")
					)
			{				
				Intent intent = new Intent(getApplicationContext(),ProductList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
			}else{				

				Intent intent = new Intent(getApplicationContext(),MyOrders.class);						
				startActivity(intent);

			}
		}

		/**
		 * Back finishes this screen, then navigates through back_click and returns true; any other
		 * key returns false without calling the superclass.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean bReturn = false;
			if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {			
				
				finish();
				 back_click();
				bReturn =  true;
			} else {
				bReturn =  false;
			}
			return bReturn;
		}
}
