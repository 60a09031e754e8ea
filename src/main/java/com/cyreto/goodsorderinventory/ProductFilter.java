/*
 * Lists products with a count of the order, inventory-order or sales-detail records each has, and
 * opens the matching screen with the tapped product's ID. onCreate reads four string extras and
 * picks one mode. For that mode it builds an empty adapter, starts the matching loader on a
 * background thread and shows a progress dialog. Each loader queries DBAdapter, fills a new
 * RowData list, and posts Runnables to the UI thread: one shows the not-found panel when no rows
 * were kept, the other copies the rows into the adapter and dismisses the dialog. The same flags
 * choose the tab set, where a tapped row leads, and where the Back title and the back key go.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class ProductFilter extends Activity {
	
	private ListView products;	
	private ProgressAdapter m_adapter;
	private TextView title;
	private TableLayout rec_not_found;
	private TextView title_left;	
	private TextView title_right;
	/**
	 * Set from the tapped row's mR1C5, which every loader fills with the ProductID column, and
	 * passed on as the "productID" extra.
	 */
	private String productID = null;
	/**
	 * A mode is active only when its own flag equals "true" and the other three do not. If two
	 * flags are "true", or none is, no branch in onCreate matches and nothing is loaded.
	 */
	private String flag_orderfilter = null; 
	private String flag_inventoryfilter = null;
	private String flag_salesfilter = null;
	private String closed_orderFilter = null;
	/**
	 * _itemsList serves both the open-order and the closed-order modes. Each loader assigns a new
	 * list to its field, so after loading these fields no longer point at the list the adapter was
	 * built on.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ArrayList<RowData> _inventorylist = null;
	private ArrayList<RowData> _salesList = null;
	private Runnable viewItemList;
	private Runnable viewInventoryList;
	private Runnable viewSalesList;
	private DBAdapter db = null;
    public static String categoryID = null;
	public static String _categoryID = null;
	public static String categorytext = null;
	/**
	 * Holds only the NoOfItems value parsed for the row currently being built.
	 */
	private int noOfProducts = 0;
	private ProgressDialog m_ProgressDialog = null;
	private ThreadGroup tg;
	private ProgressBar titleProgressBar;
	/**
	 * Static, so every ProductFilter instance shares it. Each loader resets it to 0 and adds one
	 * per kept row, and getView reads it to decide how rows without an m_ID are laid out.
	 */
	private static int totalRecordsInForm = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
               
        setContentView(R.layout.productfilter_layout);  
        
        setWindowCustomTitleBar();
        
        // A failure to open is only logged; onCreate carries on and the loaders still query db.
        db = new DBAdapter(this);
        try 
		{             
        	db.open();                
        } 
        catch (Exception e) 
        { 
        	Log.e(getClass().getName(), "Error: " + e.getMessage());
        }  
        
        products = (ListView)findViewById(R.id.products);
        
        // Each extra is copied only when present. The mode tests below call equals on all four
        // flags, so the caller must supply every one of them.
        if (getIntent().hasExtra("flag_orderfilter"))
		{	
        	flag_orderfilter = getIntent().getStringExtra("flag_orderfilter");     		
		}
        
        if (getIntent().hasExtra("flag_inventoryfilter"))
		{	
        	flag_inventoryfilter = getIntent().getStringExtra("flag_inventoryfilter");     		
		}
        
        if (getIntent().hasExtra("flag_salesfilter"))
		{	
        	flag_salesfilter = getIntent().getStringExtra("flag_salesfilter");     		
		}
        
        if (getIntent().hasExtra("closed_orderFilter"))
		{	
        	closed_orderFilter = getIntent().getStringExtra("closed_orderFilter");     		
		}
        
		// Open-order mode. The loader thread starts before the dialog is shown, but its result
		// Runnables are posted to the UI thread, and that thread is busy in onCreate until it
		// returns. So m_ProgressDialog is assigned before they run and dismiss it.
		if(flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
        {
        	_itemsList = new ArrayList<RowData>();
            m_adapter = new ProgressAdapter(ProductFilter.this, R.layout.product_filterlist, _itemsList);
            products.setAdapter(m_adapter);
            viewItemList = new Runnable()
            {
                @Override
                public void run() 
                {
                    try {
                    	getOrderItemList();
                    } catch (OutOfMemoryError e) {
                    	// An OutOfMemoryError during loading is logged and the dialog dismissed.
                    	// No result Runnable is posted, so the list stays empty and the not-found
                    	// panel is not shown.
                    	if(!(e.getMessage() == null))
                    	{
                    		Log.d("ProductList", e.getMessage());
                    	}
                    	m_ProgressDialog.dismiss();
                    }
                }
            };
            tg = new ThreadGroup("CustomThreads");
            new Thread(tg, viewItemList, "MyOrdersBackground").start();
            m_ProgressDialog = ProgressDialog.show(ProductFilter.this,"Please wait...", "Retrieving items.", true);
            
        	// Five tab entries of four strings each. The entry for the current section has null as
        	// its first element; in this mode that is the My Orders tab.
        	String[][] totalOption = new String[][]{{"ProductList","tab1","Orders","product"},{null,"tab2","My Orders","my_cart"},
        											{"InventoryOnHand","tab3","Inventries","inventory"},{"Sale","tab4","Sales","sales"},{"More","tab5","More","more"}};
        	Toolbar tb = new Toolbar(ProductFilter.this);
			tb.createTabs(totalOption);
        }
        else if(!flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
        {
        	_inventorylist = new ArrayList<RowData>();
            m_adapter = new ProgressAdapter(ProductFilter.this, R.layout.product_filterlist, _inventorylist);
            products.setAdapter(m_adapter);
            viewInventoryList = new Runnable()
            {
                @Override
                public void run() 
                {
                    try {
                    	getItemInventoryList();
                    } catch (OutOfMemoryError e) {
                    	if(!(e.getMessage() == null))
                    	{
                    		Log.d("ProductList", e.getMessage());
                    	}
                    	m_ProgressDialog.dismiss();
                    }
                }
            };
            tg = new ThreadGroup("CustomThreads");
            new Thread(tg, viewInventoryList, "ProductFilterBackground").start();
            m_ProgressDialog = ProgressDialog.show(ProductFilter.this,"Please wait...", "Retrieving items.", true);
            
        	String[][] totalOption = new String[][]{{"ProductList","tab1","Orders","product"},{"MyOrders","tab2","My Orders","my_cart"},
        											{null,"tab3","Inventory","inventory"},{"Sale","tab4","Sales","sales"},{"More","tab5","More","more"}};
        	Toolbar tb = new Toolbar(ProductFilter.this);
			tb.createTabs(totalOption);
        }
        else if(!flag_orderfilter.equals("true") && flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
        {
        	_salesList = new ArrayList<RowData>();
            m_adapter = new ProgressAdapter(ProductFilter.this, R.layout.product_filterlist, _salesList);
            products.setAdapter(m_adapter);
            
            viewSalesList = new Runnable()
            {
                @Override
                public void run() 
                {
                    try {
                    	getItemSaleList();
                    } catch (OutOfMemoryError e) {
                    	if(!(e.getMessage() == null))
                    	{
                    		Log.d("ProductFilter", e.getMessage());
                    	}
                    	m_ProgressDialog.dismiss();
                    }
                }
            };

            tg = new ThreadGroup("CustomThreads");
            new Thread(tg, viewSalesList, "ProductFilterBackground").start();

            m_ProgressDialog = ProgressDialog.show(ProductFilter.this,"Please wait...", "Retrieving items.", true);
            
        	String[][] totalOption = new String[][]{{"ProductList","tab1","Orders","product"},{"MyOrders","tab2","My Orders","my_cart"},
													{"Inventories","tab3","Inventries","inventory"},{null,"tab4","Sales","sales"},{"More","tab5","More","more"}};
        	Toolbar tb = new Toolbar(ProductFilter.this);
			tb.createTabs(totalOption);
        }
        else if(!flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && closed_orderFilter.equals("true"))
        {
        	_itemsList = new ArrayList<RowData>();
            m_adapter = new ProgressAdapter(ProductFilter.this, R.layout.product_filterlist, _itemsList);
            products.setAdapter(m_adapter);
            viewItemList = new Runnable()
            {
                @Override
                public void run() 
                {
                    try {
                    	getItemClosedOrderList();
                    } catch (OutOfMemoryError e) {
                    	if(!(e.getMessage() == null))
                    	{
                    		Log.d("ProductList", e.getMessage());
                    	}
                    	m_ProgressDialog.dismiss();
                    }
                }
            };
            tg = new ThreadGroup("CustomThreads");
            new Thread(tg, viewItemList, "MyOrdersBackground").start();
            m_ProgressDialog = ProgressDialog.show(ProductFilter.this,"Please wait...", "Retrieving items.", true);
            
        	String[][] totalOption = new String[][]{{"ProductList","tab1","Orders","product"},{null,"tab2","My Orders","my_cart"},
        											{"Inventories","tab3","Inventries","inventory"},{"Sale","tab4","Sales","sales"},{"More","tab5","More","more"}};
        	Toolbar tb = new Toolbar(ProductFilter.this);
			tb.createTabs(totalOption);
        }
		// Applies the same four-flag tests as onCreate and opens the screen for the active mode.
		// finish removes this activity from the back stack, so returning from that screen does not
		// land here.
		products.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();
                // The product ID is passed rather than m_ID, which holds an order, inventory order
                // or sales detail ID. The next screen therefore receives the product, not one
                // record.
                productID = adapter.getItem(position).getmR1C5();  
                if(flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
		        {
                	Intent i = new Intent(getApplicationContext(),MyOrders.class);
    			    i.putExtra("productID", productID);
    			    startActivity(i);  
    			    finish();
                }
                else if(!flag_orderfilter.equals("true") && flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
		        {
		        	Intent i = new Intent(getApplicationContext(),Sale.class);
    			    i.putExtra("productID", productID);
    			    startActivity(i); 
    			    finish();
		        }
                else if(!flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
		        {
		        	Intent i = new Intent(getApplicationContext(),Inventories.class);
    			    i.putExtra("productID", productID);
    			    startActivity(i); 
    			    finish();
		        }
                else if(!flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && closed_orderFilter.equals("true"))
		        {
		        	Intent i = new Intent(getApplicationContext(),ClosedOrders.class);
    			    i.putExtra("productID", productID);
    			    startActivity(i); 
    			    finish();
		        }
            }
		});
	}
	
	/**
	 * Opens the filter screen that matches the active mode. finish is called first but takes
	 * effect only after this method returns, so the startActivity below still runs. With no
	 * matching mode the activity just closes.
	 */
	private void windowTitleLeftOnClick()
    {
		finish(); 
		Intent i = null;
		if(flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
        {
			i = new Intent(getApplicationContext(),OrderFilter.class);
			startActivity(i);   
        }
        else if(!flag_orderfilter.equals("true") && flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
        {
        	i = new Intent(getApplicationContext(),SalesFilter.class);
			startActivity(i); 
        }
        else if(!flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true"))
        {
        	i = new Intent(getApplicationContext(),InventoryFilter.class);
			startActivity(i);
        }
        else if(!flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && closed_orderFilter.equals("true"))
        {
        	i = new Intent(getApplicationContext(),ClosedOrdersFilter.class);
			startActivity(i);
        }
    }
		
	//Custom title to display on the top of screen.
	private void setWindowCustomTitleBar(){
		
		// Runs on a separate thread: it looks up the four title views, wires title_left to
		// windowTitleLeftOnClick, and then posts returnres to set the text. Until this has run,
		// title_left is still null, and onKeyDown depends on it.
		Thread thread = new Thread(null, new Runnable()
    	{	    	
    	    public void run() 
    	    {
    	    	try{
    	    		title = (TextView) findViewById(R.id.title);
    	    		title_left = (TextView) findViewById(R.id.title_left);
    	    		title_right = (TextView) findViewById(R.id.title_right);
    	    		titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
    	    		title_left.setOnClickListener(new View.OnClickListener() {
            			
    	    			public void onClick(View v) {	
    	    				windowTitleLeftOnClick();
    					}
            		});
    	       		
    	       	} catch (Exception e) 
    	       	{ 
    	       		titleProgressBar.setVisibility(View.GONE);
    	       		if(!(e.getMessage() == null))
    	       		{
    	       			Log.d("CustomTileBackground", e.getMessage() );
    	       		}
    	       	}
    	       	// Posted whether or not the try block threw.
    	       	runOnUiThread(returnres);
    	    }
		}, "CustomTileBackground");
	    	
    	thread.start();
	}
	
	/**
	 * Runs on the UI thread to fill the custom title with "Back" and "Products", clear
	 * title_right's background and hide the spinner. Its name differs from returnRes only in case.
	 */
	private Runnable returnres = new Runnable() {
        
        public void run() {

        	title_left.setText("Back");
        	title.setText("Products");
          	title_right.setBackgroundDrawable(null);
    		titleProgressBar.setVisibility(View.GONE);           
        }
    };
		
    /**
     * Runs on the loader thread. It counts Orders rows with OrderStatus '1' per product, joining
     * Products for the name and Category through the order's CategoryID. GROUP BY gives one row
     * per ProductID, and OrderID is taken from one row of each group. Example: three status-1
     * orders for one product give NoOfItems 3, shown as "(3)".
     */
    private void getOrderItemList()
	{
		totalRecordsInForm = 0;
		Cursor cur1 = db.query("SELECT O.ProductID AS ProductID," +
										"O.OrderID AS OrderID," +
										"COUNT(O.ProductID) AS NoOfItems ," +
										"P.ProductName AS ProductName," +
										"C.CategoryText AS CategoryText " +
										"FROM Products P " +
										"JOIN Orders O " +
										"JOIN Category C " +
										"WHERE O.OrderStatus = '1' AND " +
										"P.ProductID= O.ProductID" +
										" AND O.CategoryID=C.CategoryID" +
										" GROUP BY O.ProductID"
										,null);
		
		// A new list replaces _itemsList. The adapter still holds the list created in onCreate, so
		// returnRes copies the rows across instead of swapping lists.
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null && cur1.getCount()>0) 
		{
			RowData row = null;
			// A row that throws while being read is logged and skipped. The cursor still advances,
			// and totalRecordsInForm counts only the rows that were added.
			for(int i=0;i<cur1.getCount();i++)
			{
				try{
					 row = new RowData();
					 row.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));
					 row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
					 row.setmR1C5(cur1.getString(cur1.getColumnIndex("ProductID")));
					 noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					 row.setmR1C2("("+noOfProducts+")");
					 row.setmR1C3(cur1.getString(cur1.getColumnIndex("CategoryText")));
					 _itemsList.add(row);
					 totalRecordsInForm += 1;
				 }catch(Exception e){
						
					if(!(e.getMessage() == null))
					{
						Log.d("getData", e.getMessage() );
					}
				}
				cur1.moveToNext();
			}
		}
		cur1.close();
		// With no rows kept, the list is replaced by the rec_not_found panel on the UI thread.
		if(totalRecordsInForm == 0)
		{
			runOnUiThread(showRecordNotFound);
		}
		// Posted after showRecordNotFound, so the two run in that order on the UI thread.
		// returnRes dismisses the dialog even when no rows were kept.
		runOnUiThread(returnRes);
	}
	
	/**
	 * Replaces the list with the rec_not_found panel. Loaders post it through runOnUiThread.
	 */
	private Runnable showRecordNotFound = new Runnable() {
        
        public void run() {
			// Looked up here because onCreate never binds rec_not_found.
			rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
			rec_not_found.setVisibility(View.VISIBLE);
			products.setVisibility(View.GONE);
        }
    };
    
	/**
	 * Shared by the open-order and closed-order loaders. When _itemsList has rows, clear empties
	 * the adapter's backing list and each row is then added in query order. With an empty list the
	 * adapter is left untouched.
	 */
	private Runnable returnRes = new Runnable() {
        
        public void run() {
			if(_itemsList != null && _itemsList.size() > 0)
 			{
				m_adapter.clear();
    			m_adapter.notifyDataSetChanged();
    			for(int i=0;i< _itemsList.size();i++)
    			{
    				m_adapter.add(_itemsList.get(i));
    			}
 			}
			// Dismissed in every case, ending the dialog shown in onCreate.
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
        }      
    };
    
    /**
     * Follows the pattern of getOrderItemList over InventoryOrder, with no status filter. It
     * counts rows per ProductID, takes the category through the inventory row's CategoryID, and
     * fills m_ID from InventoryOrderID.
     */
    private void getItemInventoryList()
	{
		totalRecordsInForm = 0;
		Cursor cur1 = db.query("SELECT Iv.ProductID AS ProductID," +
										"Iv.InventoryOrderID AS InventoryOrderID," +
										"COUNT(Iv.ProductID) AS NoOfItems ," +
										"P.ProductName AS ProductName," +
										"C.CategoryText AS CategoryText " +
										"FROM Products P " +
										"JOIN InventoryOrder Iv " +
										"JOIN Category C " +
										"WHERE P.ProductID" +
										"= Iv.ProductID" +
										" AND Iv.CategoryID=C.CategoryID" +
										" GROUP BY Iv.ProductID"
										,null);
		
		// As in the order loader, a new list replaces _inventorylist, and returnRe copies its rows
		// into the adapter's own list.
		_inventorylist = new ArrayList<RowData>();
		if (cur1 != null && cur1.getCount()>0) 
		{
			RowData row = null;
			for(int i=0;i<cur1.getCount();i++)
			{
				try{
					 row = new RowData();
					 row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryOrderID")));
					 row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
					 row.setmR1C5(cur1.getString(cur1.getColumnIndex("ProductID")));
					 noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					 row.setmR1C2("("+noOfProducts+")");
					 row.setmR1C3(cur1.getString(cur1.getColumnIndex("CategoryText")));
					 _inventorylist.add(row);
					 totalRecordsInForm += 1;
				 }catch(Exception e){
						
					if(!(e.getMessage() == null))
					{
						Log.d("getData", e.getMessage() );
					}
				}
				cur1.moveToNext();
			}
		}
		cur1.close();
		if(totalRecordsInForm == 0)
		{
			runOnUiThread(showRecordNotFound);
		}
		runOnUiThread(returnRe);
	}
	
	/**
	 * Inventory counterpart of returnRes: it copies _inventorylist into the adapter when it has
	 * rows, then always dismisses the dialog.
	 */
	private Runnable returnRe = new Runnable() {

		public void run() {
			if(_inventorylist != null && _inventorylist.size() > 0)
 			{
				m_adapter.clear();
    			m_adapter.notifyDataSetChanged();
    			for(int i=0;i< _inventorylist.size();i++)
    			{
    				m_adapter.add(_inventorylist.get(i));
    			}
 			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
        }      
    };
    
    /**
     * Counts SalesDetails rows per product. Unlike the other loaders, it joins Category through
     * the product's own CategoryID, and it fills m_ID from SalesDetailID.
     */
    private void getItemSaleList()
	{
		totalRecordsInForm = 0;
		Cursor cur1 = db.query("SELECT S.ProductID AS ProductID, " +
										"S.SalesDetailID AS SalesDetailID," +
										"COUNT(S.ProductID) AS NoOfItems ," +
										"P.ProductName AS ProductName," +
										"C.CategoryText AS CategoryText " +
										"FROM Products P " +
										"JOIN SalesDetails S " +
										"JOIN Category C " +
										"WHERE P.ProductID" +
										"= S.ProductID" +
										" AND P.CategoryID=C.CategoryID" +
										" GROUP BY S.ProductID"
										,null);
		
		_salesList = new ArrayList<RowData>();
		if (cur1 != null && cur1.getCount()>0) 
		{
			RowData row = null;
			for(int i=0;i<cur1.getCount();i++)
			{
				try{
					 row = new RowData();
					 row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
					 row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
					 row.setmR1C5(cur1.getString(cur1.getColumnIndex("ProductID")));
					 noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					 row.setmR1C2("("+noOfProducts+")");
					 row.setmR1C3(cur1.getString(cur1.getColumnIndex("CategoryText")));
					 _salesList.add(row);
					 totalRecordsInForm += 1;
				 }catch(Exception e){
						
					if(!(e.getMessage() == null))
					{
						Log.d("getData", e.getMessage() );
					}
				}
				cur1.moveToNext();
			}
		}
		cur1.close();
		if(totalRecordsInForm == 0)
		{
			runOnUiThread(showRecordNotFound);
		}
		runOnUiThread(returnR);
	}
	
	/**
	 * Sales counterpart of returnRes, reading _salesList.
	 */
	private Runnable returnR = new Runnable() {
		
       public void run() {
			if(_salesList != null && _salesList.size() > 0)
 			{
				m_adapter.clear();
    			m_adapter.notifyDataSetChanged();
    			for(int i=0;i< _salesList.size();i++)
    			{
    				m_adapter.add(_salesList.get(i));
    			}
 			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
        }      
    };
    
    
    /**
     * Draws one product_filterlist row per RowData: product name, "(count)" and category. items is
     * the same list handed to ArrayAdapter, so rows added or cleared through the adapter are what
     * getView reads by position.
     */
    private class ProgressAdapter extends ArrayAdapter<RowData> {

        private ArrayList<RowData> items;

        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
                super(context, textViewResourceId, objects);
                this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Reuses a recycled row view when one is given and inflates a new one only
                // otherwise.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.product_filterlist, null);
                }
                RowData row = items.get(position);
                if (row != null) 
                {                       
	                TableRow productfilter_row = (TableRow) v.findViewById(R.id.productfilter_row);
	                TextView R1C1 = (TextView) v.findViewById(R.id.product);
	                TextView R1C2 = (TextView) v.findViewById(R.id.no_of_products);
	                TextView R1C3 = (TextView) v.findViewById(R.id.category);   
	                
	                // Only rows without an m_ID get these layout changes. When no records were
	                // counted, the row and its three text views are hidden. Otherwise the product
	                // text is left-aligned and the count and category are made visible.
	                if(row.getm_ID() == null)
                    {

	                	if(totalRecordsInForm == 0)
	 			 		{
	                		productfilter_row.setVisibility(View.GONE);
	                		R1C1.setVisibility(View.GONE);
			 		     	R1C2.setVisibility(View.GONE);
			 		     	R1C3.setVisibility(View.GONE);
	 		 		    }
	 		 		    else
	 		 		    {
	 		 		    	R1C1.setGravity(Gravity.LEFT);
	 		 		     	R1C2.setVisibility(View.VISIBLE);
	 		 		     	R1C3.setVisibility(View.VISIBLE);
	 		 		    }
                     }
	 		       
				     // Each text view is null-checked because findViewById returns null when the
				     // inflated layout lacks that id.
				     if (R1C1 != null) 
	 			     {
	 		        	R1C1.setText(row.getmR1C1());
	 			     }
				     if (R1C2 != null) 
	 			     {
	 		        	R1C2.setText(row.getmR1C2());
	 			     }
				     if (R1C3 != null) 
	 			     {
	 		        	R1C3.setText(row.getmR1C3());	        					        		
	 			     }
                }
                return v;
        }
    }
    
    /**
     * Same as getOrderItemList except that it selects OrderStatus '0'. It refills _itemsList and
     * posts the same returnRes.
     */
    private void getItemClosedOrderList()
	{
		totalRecordsInForm = 0;
		Cursor cur1 = db.query("SELECT O.ProductID AS ProductID," +
										"O.OrderID AS OrderID," +
										"COUNT(O.ProductID) AS NoOfItems ," +
										"P.ProductName AS ProductName," +
										"C.CategoryText AS CategoryText " +
										"FROM Products P " +
										"JOIN Orders O " +
										"JOIN Category C " +
										"WHERE O.OrderStatus = '0' AND " +
										"P.ProductID= O.ProductID" +
										" AND O.CategoryID=C.CategoryID" +
										" GROUP BY O.ProductID"
										,null);
		
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null && cur1.getCount()>0) 
		{
			RowData row = null;
			for(int i=0;i<cur1.getCount();i++)
			{
				try{
					 row = new RowData();
					 row.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));
					 row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
					 row.setmR1C5(cur1.getString(cur1.getColumnIndex("ProductID")));
					 noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					 row.setmR1C2("("+noOfProducts+")");
					 row.setmR1C3(cur1.getString(cur1.getColumnIndex("CategoryText")));
					 _itemsList.add(row);
					 totalRecordsInForm += 1;
				 }catch(Exception e){
						
					if(!(e.getMessage() == null))
					{
						Log.d("getData", e.getMessage() );
					}
				}
				cur1.moveToNext();
			}
		}
		cur1.close();
		if(totalRecordsInForm == 0)
		{
			runOnUiThread(showRecordNotFound);
		}
		runOnUiThread(returnRes);
	}
    
    @Override
    public void onDestroy(){
    	// Closes the database opened in onCreate; a failure to close is only logged.
    	super.onDestroy();
    	
    	try 
  		{            
  			db.close();            
  		}
  		catch (Exception e) 
  		{ Log.e(getClass().getName(), "Error: " + e.getMessage());}  
  	}
    
    /**
     * Back finishes this activity and then clicks title_left, which runs windowTitleLeftOnClick
     * and opens the matching filter screen. So Back leads to that filter rather than to whatever
     * activity came before. Every other key returns false without calling super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			title_left.performClick();
			return true;
		}
		return false;
	}

}
