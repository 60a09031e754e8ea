/*
 * Shows a searchable list of products, or of inventory lots with stock, read from the local
 * database, and hands the tapped row's ID to another screen. onCreate copies string flags from the
 * launching intent and starts a worker thread running viewItemList. That worker calls getItemList,
 * which picks one of three query methods from the flag values. The chosen method fills a fresh
 * _itemsList and sets totalRecordsInForm, then posts returnRes to the UI thread to load the
 * adapter and choose between the list and the "not found" table. Search, item taps, the title
 * bar's Cancel and the back key all branch on whether the same flags equal "true".
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Several fields cross threads here: queryString is written by the search click and read by the
 * worker, and _itemsList is replaced by the worker and read by returnRes on the UI thread.
 */
public class ProductListing extends Activity {

    /**
     * Rows from the most recent query. Each query method assigns a new list here, so after the
     * first load the adapter still holds the list it was built with, and returnRes copies rows
     * from this field into it.
     */
    private ArrayList<RowData> _itemsList = null;
    private ProgressAdapter m_adapter;
    /**
     * Number of rows the last query actually added. It is reset to 0 at the start of each query
     * method and read by returnRes and getView. Because it is static, every instance of this
     * activity shares it.
     */
    private static int totalRecordsInForm = 0;
    private DBAdapter db = null;
    private ListView products_list;
    private ProgressDialog m_ProgressDialog = null;
    private ThreadGroup tg;
    private String queryString = "";
    /**
     * These hold intent extras compared only against "true". Their combination selects the query,
     * the screen opened on a tap, and the screen opened on Cancel or back.
     */
    private String order_flag;
    private String sales_flag;
    private String inventory_flag;
    private String inventoryTracking_flag;
    /**
     * ID of the tapped row: a ProductID, or an InventoryOrderID when the list came from
     * getInventoryItemList.
     */
    private String _selProductID;
    public static String _categoryID,categorytext,categoryID;
    
	/**
	 * These are only passed on to other screens, or used to choose between Inventories and
	 * InventoryOnHand when leaving.
	 */
	private String flaginventories, flaginventoryOnhand;

    // layout var
    private ImageView search_id;
    private EditText search_text;
    private LinearLayout toolbar_id;
    /**
     * The single loading job. onCreate starts it once, and each search click starts it again on a
     * new thread.
     */
    private Runnable viewItemList;
    /**
     * Looked up only in returnRes, and only when the last query added no rows.
     */
    private TableLayout rec_not_found;
    private AdView adView;
    
    /**
     * Title bar views are looked up on the thread started by setWindowCustomTitleBar and filled in
     * by returnres.
     */
    private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.productlist_layout);
        
		// returnres reads inventoryTracking_flag, which is assigned further down in onCreate. It
		// is posted to the UI thread's queue from another thread, so it runs only after onCreate
		// returns and the flags have been read.
		setWindowCustomTitleBar();
        
		// Adds banner on activity.........
		adView = (AdView) findViewById(R.id.ad);
		// When loadData() returns true the banner is hidden and no ad is requested; otherwise it
		// is shown and loaded with a default request.
		if (new CommonMethods(ProductListing.this).loadData()){
			adView.setVisibility(View.GONE);
		}else{
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
        // The database stays open for the activity's lifetime and is closed in onDestroy. A
        // failure to open is only logged, and onCreate carries on.
        db = new DBAdapter(this);
        try {
            db.open();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());
        }    
        // get layout ui
        products_list = (ListView) findViewById(R.id.products_list);
        search_id = (ImageView) findViewById(R.id.search_id);
        search_text = (EditText) findViewById(R.id.search_text);
        toolbar_id = (LinearLayout) findViewById(R.id.toolbar_id);
        toolbar_id.setVisibility(View.GONE);
        
        // Each extra is copied only if the intent carries it; a missing extra leaves its field
        // unassigned.
        if(getIntent().hasExtra("flaginventories"))
        	flaginventories = getIntent().getStringExtra("flaginventories"); 
		if (getIntent().hasExtra("flaginventoryOnhand"))
        	flaginventoryOnhand = getIntent().getStringExtra("flaginventoryOnhand"); 
        
        if (getIntent().hasExtra("order_flag")) {
            order_flag = getIntent().getStringExtra("order_flag");
        }
        if (getIntent().hasExtra("inventory_flag")) {
            inventory_flag = getIntent().getStringExtra("inventory_flag");
        }
        if (getIntent().hasExtra("sales_flag")) {
            sales_flag = getIntent().getStringExtra("sales_flag");
        }
        if (getIntent().hasExtra("inventoryTracking_flag")) {
            inventoryTracking_flag = getIntent().getStringExtra("inventoryTracking_flag");
        }
        
        // for search products -- list
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL, sent for an Enter key, and the Done action both route to the search
                // icon's click handler, so keyboard and tap searches share one path. Returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    search_id.performClick();
                }
                return false;
            }
        });

        // for search products when clicked
        search_id.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {            	
                
                // for hiding virtual keyboard.
                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so the list it covered is visible while results
                // load.
                imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
                // The trimmed text becomes the query the worker reads. Empty text reloads
                // everything because the pattern becomes LIKE '%%', which matches any non-null
                // name.
                queryString = search_text.getText().toString().trim();
                // Both branches clear the shown rows, show the progress dialog and start a new
                // worker. The non-empty branch also selects the typed text, so the next keystroke
                // replaces it.
                if (!queryString.equals("")) {
                    m_adapter.clear();
                    m_adapter.notifyDataSetChanged();
                   	search_text.selectAll();
                    m_ProgressDialog.show();
                    // Each search runs on its own thread with no group. Only the first load in
                    // onCreate uses the tg group.
                    Thread thread = new Thread(null, viewItemList, "ProductListingBackground");
                    thread.start();
                } else {
              		m_adapter.clear();
                    m_adapter.notifyDataSetChanged();
                    m_ProgressDialog.show();
                    Thread thread = new Thread(null, viewItemList, "ProductListingBackground");
                    thread.start();
                }
            }
        });

        // Load product list...
        _itemsList = new ArrayList<RowData>();
        // ArrayAdapter keeps the list passed here. Its clear and add calls change that list, not
        // whatever _itemsList later points to.
        this.m_adapter = new ProgressAdapter(this, R.layout.product_list, _itemsList);
        products_list.setAdapter(m_adapter);
        // Only OutOfMemoryError is caught. In that case returnRes is never posted, so the dialog
        // is dismissed here instead.
        viewItemList = new Runnable() {
            @Override
            public void run() {
                try {
                    getItemList(queryString);
                } catch (OutOfMemoryError ee1) {
                    if (ee1.getMessage() != null) {
                        Log.d("ProductListing", ee1.getMessage());
                    }
                    m_ProgressDialog.dismiss();
                }

            }
        };
        tg = new ThreadGroup("CustomThreads");
        // The worker starts before the dialog is created on the next line. returnRes reaches the
        // UI thread through its queue and runs after onCreate returns, so m_ProgressDialog is
        // already assigned when it is dismissed.
        Thread thread = new Thread(tg, viewItemList, "ProductListingBackground");
        thread.start();
        m_ProgressDialog = ProgressDialog.show(ProductListing.this, "Please wait...", "Retrieving items.", true);
    
        // A tap handler is attached only for these four exact flag combinations. Any other
        // combination leaves list rows with no tap action.
        if(order_flag.equals("true") && !sales_flag.equals("true") && !inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")) {
            products_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The adapter's getItem returns the RowData at that position; its m_ID here is
                    // the ProductID set by getProductList.
                    ProgressAdapter _adapter = (ProgressAdapter) parent.getAdapter();
                    _selProductID = _adapter.getItem(position).getm_ID();
                    // finish() runs before the new screen starts, so this list does not remain
                    // behind it. The target reads the selection from the "_selProductID" extra.
                    finish();
                    Intent i = new Intent(getApplicationContext(), AddOrder.class);                   
                    i.putExtra("_selProductID", _selProductID);
                    startActivity(i);
                }
            });
        } else if(!order_flag.equals("true") && !sales_flag.equals("true") && inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")) {
            products_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ProgressAdapter _adapter = (ProgressAdapter) parent.getAdapter();
                    _selProductID = _adapter.getItem(position).getm_ID();
                    // An empty orderID is sent along with the product and the two inventory flags.
                    String orderID = "";
                    finish();                   
                    Intent i = new Intent(getApplicationContext(), AddInventory.class);
                    i.putExtra("_selProductID", _selProductID);
                    i.putExtra("flaginventories", flaginventories);
                    i.putExtra("flaginventoryOnhand", flaginventoryOnhand);
                    i.putExtra("orderID", orderID);
                    startActivity(i);
                }
            });
        } else if(!order_flag.equals("true") && sales_flag.equals("true") && !inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")) {
            products_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ProgressAdapter _adapter = (ProgressAdapter) parent.getAdapter();
                    // The flag is set to "false" before it is sent, so SalesEntry learns this tap
                    // came from the plain product list.
                    inventoryTracking_flag = "false";
                    _selProductID = _adapter.getItem(position).getm_ID();                     
                    finish();
                    Intent i = new Intent(getApplicationContext(), SalesEntry.class);                   
                    i.putExtra("_selProductID", _selProductID);
                    i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
                    startActivity(i);
                }
            });
        } else if(!order_flag.equals("true") && sales_flag.equals("true") && !inventory_flag.equals("true") && inventoryTracking_flag.equals("true")) {
            products_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ProgressAdapter _adapter = (ProgressAdapter) parent.getAdapter();
                    // Set to "true" before sending. The ID in this list is an InventoryOrderID,
                    // because getInventoryItemList stores that column in m_ID.
                    inventoryTracking_flag = "true";
                    _selProductID = _adapter.getItem(position).getm_ID();                                      
                    finish();
                    Intent i = new Intent(getApplicationContext(), SalesEntry.class);                   
                    i.putExtra("_selProductID", _selProductID);
                    i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
                    startActivity(i);
                }
            });
        }
    }
    
    /**
     * Handles Cancel in the title bar. Unlike the tap and back logic it tests only three flags.
     * Its final else sends every remaining combination, including both sales modes, to Sale.
     */
    private void windowTitleLeftOnClick() {
		// for hiding virtual keyboard.
		InputMethodManager imm = (InputMethodManager) getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
		if (order_flag.equals("true") && !sales_flag.equals("true")
				&& !inventory_flag.equals("true")) {
			finish();
			Intent i = new Intent(getApplicationContext(),MyOrders.class);
			startActivity(i);
		} else if (!order_flag.equals("true") && !sales_flag.equals("true")
				&& inventory_flag.equals("true")) {
			finish();
			// Inventories is chosen only when flaginventories is "true" and flaginventoryOnhand is
			// not; every other pair, for example both "true", opens InventoryOnHand.
			if (flaginventories.equals("true") && !flaginventoryOnhand.equals("true")){
				Intent i = new Intent(getApplicationContext(), Inventories.class);
				startActivity(i);
			}else{
				Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
				startActivity(i);
			}
		} else {
			finish();
			Intent i = new Intent(getApplicationContext(),Sale.class);
			startActivity(i);
		}
	}
    
    private void setWindowCustomTitleBar()
	{
		// The title views are looked up and the Cancel listener set on a background thread. The
		// texts are then set through returnres on the UI thread.
		Thread thread = new Thread(null, new Runnable()
		{
			public void run()
			{
				try
				{
					// Defining and Instantiating.........
					title = (TextView)findViewById(R.id.title);
					title_left = (TextView)findViewById(R.id.title_left);
					title_right = (TextView)findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					
					// Starting Listeners.........
					title_left.setOnClickListener(new View.OnClickListener(){

						public void onClick(View v)
						{
							windowTitleLeftOnClick();							
						}						
					});					
				}
				catch (Exception e)
				{			
					// If the lookup or listener setup throws, the title progress bar is hidden,
					// and returnres is still posted afterwards.
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}
				
				// Title texts are set on the UI thread.
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start(); 
	}
	
	@SuppressWarnings("deprecation")
	private Runnable returnres = new Runnable()
	{
		public void run()
		{
            // The right title item loses its background and the left one becomes "Cancel".
            title_right.setBackgroundDrawable(null);
			title_left.setText("Cancel");
			
			
			// The title depends only on inventoryTracking_flag: "true" shows "Inventory List", and
			// any other value shows "Product List".
			if(inventoryTracking_flag.equals("true"))
			{				
				title.setText("Inventory List");
			}
			else
			{
				title.setText("Product List");
			}
			
	        title_left.setBackgroundResource(R.drawable.title_right_off);
			titleProgressBar.setVisibility(View.GONE);				
		}
	};

    /**
     * Runs on a worker thread. sales_flag "true" with inventoryTracking_flag "true" lists
     * inventory lots, sales_flag "true" alone lists products with a non-zero purchase price, and
     * any other combination lists all matching products.
     */
    private void getItemList(String query) {
    	if(sales_flag.equals("true") && inventoryTracking_flag.equals("true")){
    		getInventoryItemList(query);
    	}else if(sales_flag.equals("true") && !inventoryTracking_flag.equals("true")){
    		getProductSalesList(query);
    	}
    	else {
    		getProductList(query);
    	}
    	// Posting is needed because the list, adapter and dialog belong to the UI thread; the
    	// query itself stays off it.
    	runOnUiThread(returnRes);   	   	
    }

	/* ---------- Get product list for orders and inventory ---------- */
	
    private void getProductList(String searchString) {
        // Reset first so returnRes and getView see only this query's count.
        totalRecordsInForm = 0;
        // Single quotes are doubled so the text stays inside the SQL string literal, for example
        // O'Neil becomes O''Neil.
        String lookfor = searchString.replace("'", "''");
        Cursor cur1;
        // "/" is doubled and "_" is prefixed with "/" so both match literally under ESCAPE '/'.
        // For example a_b becomes a/_b; the text now contains "/", so the escaping branch runs.
        lookfor = lookfor.replace("/", "//").replace("_", "/_");
        if (lookfor.contains("%") || lookfor.contains("/")) {
            // "%" is escaped only in this branch. An input of 50% becomes 50/% and matches a
            // literal percent sign, not any suffix.
            lookfor = lookfor.replace("%", "/%");            
    		// Products are joined to Category on CategoryID. A row matches when the name or SKU
    		// contains the search text, and results are ordered by product name.
    		cur1 = db.query("SELECT P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
    				"P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,C.CategoryText AS CategoryText" +
    				" FROM Products P JOIN Category C WHERE (P.ProductName LIKE '%" + lookfor + "%' escape '/' OR P.SKUNo Like '%" + lookfor + "%' escape '/' )" +
    						" AND P.CategoryID=C.CategoryID ORDER BY P.ProductName", null);
        } else {
    		// Taken only when the text has no "%", "/" or "_", so no ESCAPE clause is needed.
    		cur1 = db.query("SELECT P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
    				"P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,C.CategoryText AS CategoryText" +
    				" FROM Products P JOIN Category C WHERE (P.ProductName LIKE '%" + lookfor + "%' OR SKUNo Like '%" + lookfor + "%')" +
    						" AND P.CategoryID=C.CategoryID ORDER BY P.ProductName", null);
        }
        // A new list is built rather than clearing the old one; returnRes later copies it into the
        // adapter.
        _itemsList = new ArrayList<RowData>();
        if (cur1 != null) {
            if (cur1.getCount() > 0) {
                // Each cursor row is read and the cursor then advanced. A row whose read or price
                // parse throws is logged and skipped, so totalRecordsInForm counts only rows
                // actually added.
                for (int i = 0; i < cur1.getCount(); i++) {
                    try {
                    	RowData row = new RowData();
                    	row.setm_ID(cur1.getString(cur1.getColumnIndex("ProductID")));
                        row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
                        // The category is wrapped in parentheses and the SKU prefixed with "SKU#:
                        // ". "PP: " and "SP: " are label texts for the two prices.
                        row.setmR1C2("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");                        
                        row.setmR1C6("SKU#: "+cur1.getString(cur1.getColumnIndex("SKUNo")));
                        row.setmR1C4("PP: ");                        
                        // Commas are removed before parsing, so a stored "1,250.50" parses as
                        // 1250.5 before being passed to CommonMethods.Round. A value
                        // Double.valueOf cannot parse throws, and that row is skipped.
                        row.setmR1C7(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("PurchasePrice")).replace(",", ""))));
                        row.setmR1C5("SP: ");                        
                        row.setmR1C8(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("SalePrice")).replace(",", ""))));
                        // The currency symbol string is stored for both price icons; getView uses
                        // it as a drawable resource name.
                        row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                        row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                    	
                        _itemsList.add(row);
                        totalRecordsInForm++;        
                    } catch (Exception es) {
                        if (es.getMessage() != null) {
                            Log.d("getData", es.getMessage());
                        }
                    }
                    cur1.moveToNext();
                }
            }
            // Closed after the loop, whether or not any rows were read.
            cur1.close();
        }
        
    }

	/* ---------- Get Product list during sales time ---------- */
	
    private void getProductSalesList(String searchString) {
        // Same steps as getProductList. The only difference is that the query also drops products
        // whose PurchasePrice equals '0'.
        totalRecordsInForm = 0;
        String lookfor = searchString.replace("'", "''");
        Cursor cur1;
        lookfor = lookfor.replace("/", "//").replace("_", "/_");
        if (lookfor.contains("%") || lookfor.contains("/")) {
            lookfor = lookfor.replace("%", "/%");            
    		// The PurchasePrice != '0' test compares against the exact value '0'.
    		cur1 = db.query("SELECT P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
    				"P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,C.CategoryText AS CategoryText" +
    				" FROM Products P JOIN Category C WHERE (P.ProductName LIKE '%" + lookfor + "%' escape '/' OR P.SKUNo Like '%" + lookfor + "%' escape '/' )" +
    						" AND P.CategoryID=C.CategoryID AND P.PurchasePrice != '0' ORDER BY P.ProductName", null);
        } else {
    		cur1 = db.query("SELECT P.ProductID AS ProductID,P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
    				"P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,C.CategoryText AS CategoryText" +
    				" FROM Products P JOIN Category C WHERE (P.ProductName LIKE '%" + lookfor + "%' OR SKUNo Like '%" + lookfor + "%')" +
    						" AND P.CategoryID=C.CategoryID AND P.PurchasePrice != '0' ORDER BY P.ProductName", null);
        }
        _itemsList = new ArrayList<RowData>();
        if (cur1 != null) {
            if (cur1.getCount() > 0) {
                for (int i = 0; i < cur1.getCount(); i++) {
                    try {
                    	RowData row = new RowData();
                    	row.setm_ID(cur1.getString(cur1.getColumnIndex("ProductID")));
                        row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
                        row.setmR1C2("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");                        
                        row.setmR1C6("SKU#: "+cur1.getString(cur1.getColumnIndex("SKUNo")));
                        row.setmR1C4("PP: ");                        
                        row.setmR1C7(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("PurchasePrice")).replace(",", ""))));
                        row.setmR1C5("SP: ");                        
                        row.setmR1C8(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("SalePrice")).replace(",", ""))));
                        row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                        row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                    	
                        _itemsList.add(row);
                        totalRecordsInForm++;                        
                    } catch (Exception es) {
                        if (es.getMessage() != null) {
                            Log.d("getData", es.getMessage());
                        }
                    }
                    cur1.moveToNext();
                }
            }
            cur1.close();
        }
        
    }    
    
	/* ---------- Get product list with inventory ---------- */
	
    private void getInventoryItemList(String searchString) {
    	// Lists inventory lots instead of products. Each row comes from InventoryOrder joined to
    	// its product on ProductID and to Category on the lot's CategoryID.
    	totalRecordsInForm = 0;
        String lookfor = searchString.replace("'", "''");
        Cursor cur1;
        lookfor = lookfor.replace("/", "//").replace("_", "/_");
        if (lookfor.contains("%") || lookfor.contains("/")) {
            lookfor = lookfor.replace("%", "/%");            
    		// Lots whose AvailableQuantity is stored as '0', '0.00' or '0.0' are left out; any
    		// other stored value is kept.
    		cur1 = db.query("SELECT I.AvailableQuantity AS AvailableQuantity, P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
    				"I.InventoryOrderID AS InventoryOrderID,I.UnitSalePrice AS UnitSalePrice," +
    						"I.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText" +
    				" FROM Products P JOIN Category C JOIN InventoryOrder I WHERE (P.ProductName LIKE '%" + lookfor + "%' escape '/' " +
    						"OR P.SKUNo Like '%" + lookfor + "%' escape '/' )" +
    						" AND I.ProductID=P.ProductID AND I.CategoryID=C.CategoryID AND (I.AvailableQuantity != '0' AND I.AvailableQuantity != '0.00' AND I.AvailableQuantity != '0.0') ORDER BY P.ProductName", null);
        } else {
    		cur1 = db.query("SELECT I.AvailableQuantity AS AvailableQuantity, P.ProductName AS ProductName,P.SKUNo AS SKUNo," +
    				"I.InventoryOrderID AS InventoryOrderID,I.UnitSalePrice AS UnitSalePrice," +
    						"I.UnitPurchasePrice AS UnitPurchasePrice,C.CategoryText AS CategoryText" +
    				" FROM Products P JOIN Category C JOIN InventoryOrder I WHERE (P.ProductName LIKE '%" + lookfor + "%' OR SKUNo Like '%" + lookfor + "%')" +
    						" AND I.ProductID=P.ProductID AND I.CategoryID=C.CategoryID AND (I.AvailableQuantity != '0' AND I.AvailableQuantity != '0.00' AND I.AvailableQuantity != '0.0') ORDER BY P.ProductName", null);
        }
        _itemsList = new ArrayList<RowData>();
        if (cur1 != null) {
            if (cur1.getCount() > 0) {
                for (int i = 0; i < cur1.getCount(); i++) {
                    try {
                    	RowData row = new RowData();
                    	// m_ID holds the InventoryOrderID here, so a tap selects a specific lot
                    	// rather than a product.
                    	row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryOrderID")));
                        row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
                        row.setmR1C2("("+cur1.getString(cur1.getColumnIndex("CategoryText"))+")");                        
                        row.setmR1C6("SKU#: "+cur1.getString(cur1.getColumnIndex("SKUNo")));
                        row.setmR1C4("PP: ");                        
                        // Prices shown here are the lot's unit purchase and sale prices, not the
                        // product's own prices.
                        row.setmR1C7(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")).replace(",", ""))));
                        row.setmR1C5("SP: ");                        
                        row.setmR1C8(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")).replace(",", ""))));
                        row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
                        row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
                    	
                        _itemsList.add(row);
                        totalRecordsInForm++;
                    } catch (Exception es) {
                        if (es.getMessage() != null) {
                            Log.d("getData", es.getMessage());
                        }
                    }
                    cur1.moveToNext();
                }
            }
            cur1.close();
        }
        
    }

    /**
     * Runs on the UI thread after each query. Rows are copied into the adapter only when the new
     * list is non-empty. Otherwise the adapter keeps what it had: empty at first load, already
     * cleared by a search click.
     */
    private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
            if (_itemsList != null && _itemsList.size() > 0) {
                m_adapter.clear();
                m_adapter.notifyDataSetChanged();
                for (int i = 0; i < _itemsList.size(); i++) {
                    m_adapter.add(_itemsList.get(i));
                }
            }
            // The dialog is dismissed in every case, including when no rows matched.
            m_ProgressDialog.dismiss();
            m_adapter.notifyDataSetChanged();
            products_list.setFocusable(true);
            products_list.setFocusableInTouchMode(true);
            // With zero rows the list is hidden and the rec_not_found table shown; otherwise the
            // list is shown, rebound to the same adapter, and the table hidden.
            if(totalRecordsInForm == 0){
                products_list.setVisibility(View.GONE);
                rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
                rec_not_found.setVisibility(View.VISIBLE);
            } else{
            	products_list.setVisibility(View.VISIBLE);
            	products_list.setAdapter(m_adapter);
            	findViewById(R.id.rec_not_found).setVisibility(View.GONE);
               
            }

        }
    };
    
    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy(). The database is closed afterwards,
        // with any failure only logged.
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
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled, and it reports the event as consumed by returning true.
		// Every other key returns false and gets no handling here.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {			
			// Back always closes this screen; the branches below only decide which screen opens
			// next.
			finish();   
			
			// With no search text, back returns to the screen matching the flag combination, and
			// both sales modes go to Sale. With text, the same four combinations reopen this
			// screen with all six extras. For example, after searching "tea", back shows the full
			// unfiltered list instead of leaving.
			if (search_text.getText().toString().equals("")) {
				if (order_flag.equals("true") && !sales_flag.equals("true") && !inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")){
					Intent i = new Intent(getApplicationContext(), MyOrders.class);
					startActivity(i);
				}else if (!order_flag.equals("true") && !sales_flag.equals("true") && inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")){
					if (flaginventories.equals("true") && !flaginventoryOnhand.equals("true")){
						Intent i = new Intent(getApplicationContext(), Inventories.class);
						startActivity(i);
					}else{
						Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
						startActivity(i);
					}
				}else if (!order_flag.equals("true") && sales_flag.equals("true") && !inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")){
					Intent i = new Intent(getApplicationContext(), Sale.class);
					startActivity(i);
				}else if (!order_flag.equals("true") && sales_flag.equals("true") && !inventory_flag.equals("true") && inventoryTracking_flag.equals("true")) {
					Intent i = new Intent(getApplicationContext(), Sale.class);
					startActivity(i);
				}
			}else{
				if(order_flag.equals("true") && !sales_flag.equals("true") && !inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")) {
					Intent i = new Intent(getApplicationContext(), ProductListing.class);
					i.putExtra("flaginventories", flaginventories);
					i.putExtra("flaginventoryOnhand", flaginventoryOnhand);
					i.putExtra("order_flag", order_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				} else if(!order_flag.equals("true") && !sales_flag.equals("true") && inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")) {
					Intent i = new Intent(getApplicationContext(), ProductListing.class);
					i.putExtra("flaginventories", flaginventories);
					i.putExtra("flaginventoryOnhand", flaginventoryOnhand);
					i.putExtra("order_flag", order_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				} else if(!order_flag.equals("true") && sales_flag.equals("true") && !inventory_flag.equals("true") && !inventoryTracking_flag.equals("true")) {
					Intent i = new Intent(getApplicationContext(), ProductListing.class);
					i.putExtra("flaginventories", flaginventories);
					i.putExtra("flaginventoryOnhand", flaginventoryOnhand);
					i.putExtra("order_flag", order_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				} else if(!order_flag.equals("true") && sales_flag.equals("true") && !inventory_flag.equals("true") && inventoryTracking_flag.equals("true")) {
					Intent i = new Intent(getApplicationContext(), ProductListing.class);
					i.putExtra("flaginventories", flaginventories);
					i.putExtra("flaginventoryOnhand", flaginventoryOnhand);
					i.putExtra("order_flag", order_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				} 
			}
		}else {
				result = false;
			}
		return result;
	}

    /**
     * Renders each RowData into the listing_product layout. items is the same list handed to
     * ArrayAdapter, so position indexes the rows the adapter currently holds.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {

        private ArrayList<RowData> items;
        private Context ctx;

        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.ctx = context;            
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled view is reused and a new one inflated only when none is given. That is
            // why every styling change below has a matching reset in the other branch.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.listing_product, null);
            }
            RowData row = items.get(position);

            if (row != null) {
                TextView R1C1 = (TextView) v.findViewById(R.id.text1);
                TextView R1C2 = (TextView) v.findViewById(R.id.category);
                TextView R1C6 = (TextView) v.findViewById(R.id.sku_entry);
                TextView R1C4 = (TextView) v.findViewById(R.id.p_price_item);
                TextView R1C5 = (TextView) v.findViewById(R.id.sale_price_item);
                TextView R1C7 = (TextView) v.findViewById(R.id.purchase_price);
                TextView R1C8 = (TextView) v.findViewById(R.id.sale_price);
                ImageView R1C3 = (ImageView) v.findViewById(R.id.edit_arrow);
                ImageView _ico = (ImageView) v.findViewById(R.id.currency_symbol);
                ImageView _ico1 = (ImageView) v.findViewById(R.id.currency_sym);
                TableRow category_layout = (TableRow) v.findViewById(R.id.category_layout);    
                TableRow table_row = (TableRow) v.findViewById(R.id.table_row);
                LinearLayout text_unit_layout = (LinearLayout) v.findViewById(R.id.text_unit_layout);
                
                // A row without an ID is shown as a centred message only.
                if (row.getm_ID() == null) {
                    if (totalRecordsInForm == 0) {
                        table_row.setGravity(Gravity.CENTER);
                        R1C1.setGravity(Gravity.CENTER);
                        R1C1.setTextSize(12.9f);
                        R1C1.setPadding(0, 7, 0, 7);
                        R1C1.setTypeface(Typeface.DEFAULT_BOLD);
                        R1C2.setVisibility(View.GONE);
                        R1C3.setVisibility(View.GONE);
                        R1C4.setVisibility(View.GONE);
                        R1C5.setVisibility(View.GONE);
                        R1C6.setVisibility(View.GONE);
                        R1C7.setVisibility(View.GONE);
                        R1C8.setVisibility(View.GONE);
                        text_unit_layout.setVisibility(View.GONE);
                        category_layout.setVisibility(View.GONE);
                    }
                } else {
                	// Rows with an ID get normal styling back, because a recycled view may still
                	// carry the centred message styling.
                	R1C1.setGravity(Gravity.LEFT);
                    table_row.setGravity(Gravity.LEFT);
                    R1C1.setTypeface(Typeface.DEFAULT);
                    R1C1.setTextSize(14);
                    R1C1.setPadding(0, 0, 0, 0);
                    category_layout.setVisibility(View.VISIBLE);                    
                    R1C2.setVisibility(View.VISIBLE);
                    R1C3.setVisibility(View.VISIBLE);
                    R1C4.setVisibility(View.VISIBLE);
                    R1C5.setVisibility(View.VISIBLE);
                    R1C6.setVisibility(View.VISIBLE);
                    R1C7.setVisibility(View.VISIBLE);
                    R1C8.setVisibility(View.VISIBLE);                    
                }     
                // Each text is set only if its view exists in the inflated layout.
                if (R1C1 != null) {
                    R1C1.setText(row.getmR1C1());
                }
                if (R1C2 != null) {
                    R1C2.setText(row.getmR1C2());
                }
                if (R1C4 != null) {
                    R1C4.setText(row.getmR1C4());
                }
                if (R1C5 != null) {
                    R1C5.setText(row.getmR1C5());
                }
                if (R1C6 != null) {
                    R1C6.setText(row.getmR1C6());
                }
                if (R1C7 != null) {
                    R1C7.setText(row.getmR1C7());
                }
                if (R1C8 != null) {
                    R1C8.setText(row.getmR1C8());
                }
                if (_ico != null && row.getmR1C11() != null) {
                    // The stored symbol string is looked up as a drawable name in this app's
                    // package. If no drawable has that name, getIdentifier returns 0, and
                    // setBackgroundResource(0) clears the icon's background.
                    _ico.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable", ctx.getPackageName()));
                }
                if (_ico1 != null && row.getmR1C12() != null) {
                    _ico1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C12(), "drawable", ctx.getPackageName()));
                }
            }
            return v;
        }
    }
}
