/*
 * Lists product categories, each with a count in parentheses, for one of five modes chosen by
 * string extras in the launching Intent: open orders, closed orders, inventory orders, inventory
 * on hand, or sales. onCreate reads the flags, binds a ProgressAdapter to an empty list, starts a
 * background thread that runs the mode's query through DBAdapter, and shows a progress dialog. The
 * query fills a RowData list and posts a Runnable to the UI thread that copies the rows into the
 * adapter and dismisses the dialog. Tapping a row opens the mode's detail screen with the row's
 * category ID. Back, from the title bar or the key, reopens the mode's filter screen. The static
 * totalRecordsInForm counter, set by the queries, is also read when rows are drawn.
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

public class CategoryList extends Activity {

	private ListView categories; 
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	/**
	 * Looked up only inside showRecordNotFound, so it stays null until a query returns no counted
	 * rows.
	 */
	private TableLayout rec_not_found;
	/**
	 * Each flag holds the raw string of its Intent extra, or null if the extra was absent; a mode
	 * is chosen only when exactly one of the five equals "true".
	 */
	private String flag_inventoryfilter;
	private String flag_inventoryonHandFilter;
	private String flag_orderfilter;
	private String flag_salesfilter;
	private String closed_orderFilter;
	private ProgressAdapter m_adapter; //Arrayadapter that extends ArrayAdapter instead of the normal array
	/**
	 * The three Runnables wrap the background queries; the closed-order and on-hand modes reuse
	 * viewItemList.
	 */
	private Runnable viewItemList;
	private Runnable viewInventoryList; 
	private Runnable viewSalesList;
	/**
	 * _itemsList backs the open-order, closed-order and on-hand adapters, but the queries replace
	 * these lists with new ones, so the adapter keeps the first list and is refilled by copying.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ArrayList<RowData> _inventoryCategory = null;
	private ArrayList<RowData> _saleCategory = null;
	/**
	 * Opened in onCreate and closed in onDestroy; the query methods use it from the background
	 * thread.
	 */
	private DBAdapter db = null;
	/**
	 * Shown right after the query thread starts; dismissed by returnRes, returnRe, returnR or
	 * dismissProgress, whichever the query posts.
	 */
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Category ID of the last tapped row, taken from its mR1C5 value.
	 */
	private String categoryID;
	/**
	 * Parsed count of the row being read; only used to build the "(n)" text.
	 */
	private int noOfProducts = 0;
	/**
	 * Reset to 0 at the start of each query and incremented for each row added. Being static, it
	 * is shared by every instance of this screen, and getView reads it to decide whether rows with
	 * a null m_ID are hidden.
	 */
	private static int totalRecordsInForm = 0;
	/**
	 * A new group is created for each launch of the query thread.
	 */
	private ThreadGroup tg;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// setContentView must come before setWindowCustomTitleBar, which looks up the title views
		// in this layout.
		setContentView(R.layout.category_layout);

		// runOnUiThread runs the Runnable at once when called on the main thread, as here, so the
		// title bar is filled before the list is set up.
		setWindowCustomTitleBar();
		//Open Database    	
		db = new DBAdapter(this);
		try {        	
			// A failure to open is only logged; onCreate carries on.
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		categories = (ListView)findViewById(R.id.categories);

		// Extras are copied only when present; an absent extra leaves its flag null.
		if (getIntent().hasExtra("flag_orderfilter")) {    
			flag_orderfilter = getIntent().getStringExtra("flag_orderfilter"); 
		}
		
		if (getIntent().hasExtra("flag_inventoryfilter")) { 
			flag_inventoryfilter = getIntent().getStringExtra("flag_inventoryfilter"); 
		}
		
		if (getIntent().hasExtra("flag_salesfilter")) {
			flag_salesfilter = getIntent().getStringExtra("flag_salesfilter"); 
		}
		if (getIntent().hasExtra("closed_orderFilter")) {    
			closed_orderFilter = getIntent().getStringExtra("closed_orderFilter"); 
		}
		
		if (getIntent().hasExtra("flag_inventoryonHandFilter")) {
			flag_inventoryonHandFilter = getIntent().getStringExtra("flag_inventoryonHandFilter"); 
		}
    


		// Fetch Order List from database, if Orderfilter checkbox is checked. 			
		if ( flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true") && !flag_inventoryonHandFilter.equals("true")) 
		{
			// Open-order mode: flag_orderfilter is "true" and the other four flags are not.
			_itemsList = new ArrayList<RowData>();
			m_adapter = new ProgressAdapter(this, R.layout.category_inventory, _itemsList);
			categories.setAdapter(m_adapter);

			// The query runs off the main thread. Any Exception or OutOfMemoryError is logged when
			// it has a message, and dismissProgress is posted so the dialog does not stay up.
			viewItemList = new Runnable(){
				public void run() {
					try {
						getOrderCategoryList();
					}catch (OutOfMemoryError oe) {             	
						if( oe.getMessage() != null )
						{
							Log.d("CategoryList", oe.getMessage());  
						}               
						runOnUiThread(dismissProgress);
					} catch (Exception e) {           	
						if( e.getMessage() != null )
						{
							Log.d("CategoryList", e.getMessage());                 	
						}               
						runOnUiThread(dismissProgress);
					}
				}
			};
			tg = new ThreadGroup("CustomThreads");
			// The thread starts before the dialog exists, but it reaches the UI only through
			// runOnUiThread. Those posts queue behind onCreate on the main thread, so
			// m_ProgressDialog is set before any of them runs.
			new Thread(tg, viewItemList, "CategoryListBackground").start();
			m_ProgressDialog = ProgressDialog.show(CategoryList.this,    
					"Please wait...", "Retrieving items.", true);
			
			// Add tabs; the current section's tab has no activity name
			String totalOption[][] = new String[][]{
					{ "ProductList","tab1","Products","product"},
					{ null,"tab2","My Orders","my_cart"},
					{ "InventoryOnHand","tab3","Inventory","inventory"},
					{ "Sale","tab4","Sales","sales"},
					{ "More","tab5","More","more"}}; 

			// Toolbar builds the bottom tabs from totalOption; here tab2 has no activity name.
			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);
		}
		
		// Fetch Inventory categories  if Inventoryfilter checkbox is checked.
		else if ( !flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true") && !flag_inventoryonHandFilter.equals("true")) 
		{
			// Inventory mode: only flag_inventoryfilter is "true"; rows come from
			// getInventoryCategoryList and are shown by returnRe.
			_inventoryCategory = new ArrayList<RowData>();
			m_adapter = new ProgressAdapter(this, R.layout.category_inventory, _inventoryCategory);
			categories.setAdapter(m_adapter);

			viewInventoryList = new Runnable(){
				public void run() {
					try {
						getInventoryCategoryList();
					}catch (OutOfMemoryError oe) {             	
						if( oe.getMessage() != null )
						{
							Log.d("CategoryList", oe.getMessage());  
						}               
						runOnUiThread(dismissProgress);
					} catch (Exception e) {           	
						if( e.getMessage() != null )
						{
							Log.d("CategoryList", e.getMessage());                 	
						}               
						runOnUiThread(dismissProgress);
					}
				}
			};
			tg = new ThreadGroup("CustomThreads");
			new Thread(tg, viewInventoryList, "CategoryListBackground").start();
			m_ProgressDialog = ProgressDialog.show(CategoryList.this,    
					"Please wait...", "Retrieving items.", true);
			
			// Add tabs; the current section's tab has no activity name
			String totalOption[][] = new String[][]{
					{ "ProductList","tab1","Products","product"},
					{ "MyOrders","tab2","My Orders","my_cart"},
					{ "InventoryOnHand","tab3","Inventory","inventory"},
					{ "Sale","tab4","Sales","sales"},
					{ null,"tab5","More","more"}}; 

			// In this mode tab5 (More) is the one with no activity name, so the Inventory tab
			// still opens InventoryOnHand.
			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);
		}
		
		// Fetch Sales categories  if Salesfilter checkbox is checked. 	
		else if ( !flag_orderfilter.equals("true") && flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true") && !flag_inventoryonHandFilter.equals("true"))  
		{
			// Sales mode: only flag_salesfilter is "true"; rows come from getSalesCategoryList and
			// are shown by returnR.
			_saleCategory = new ArrayList<RowData>();
			m_adapter = new ProgressAdapter(this, R.layout.category_inventory, _saleCategory);
			categories.setAdapter(m_adapter);

			viewSalesList = new Runnable(){
				public void run() {
					try {
						getSalesCategoryList();
					} catch (OutOfMemoryError oe) {             	
						if( oe.getMessage() != null )
						{
							Log.d("CategoryList", oe.getMessage());  
						}               
						runOnUiThread(dismissProgress);
					} catch (Exception e) {           	
						if( e.getMessage() != null )
						{
							Log.d("CategoryList", e.getMessage());                 	
						}               
						runOnUiThread(dismissProgress);
					}
				}
			};
			tg = new ThreadGroup("CustomThreads");
			new Thread(tg, viewSalesList, "CategoryListBackground").start();
			m_ProgressDialog = ProgressDialog.show(CategoryList.this,    
					"Please wait...", "Retrieving items.", true);
			
			// Add tabs; the current section's tab has no activity name
			String totalOption[][] = new String[][]{
					{ "ProductList","tab1","Products","product"},
					{ "MyOrders","tab2","My Orders","my_cart"},
					{ "InventoryOnHand","tab3","Inventory","inventory"},
					{ null,"tab4","Sales","sales"},
					{ "More","tab5","More","more"}}; 

			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);
		}
		
		// Fetch closed order categories if ClosedOrdersfilter checkbox is checked. 	
		else if ( !flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && closed_orderFilter.equals("true") && !flag_inventoryonHandFilter.equals("true")) 
		{
			// Closed-order mode: only closed_orderFilter is "true"; it reuses _itemsList and
			// viewItemList, and its rows are shown by returnRes.
			_itemsList = new ArrayList<RowData>();
			m_adapter = new ProgressAdapter(this, R.layout.category_inventory, _itemsList);
			categories.setAdapter(m_adapter);

			viewItemList = new Runnable(){
				public void run() {
					try {
						getClosedOrderCategoryList();  
					}catch (OutOfMemoryError oe) {             	
						if( oe.getMessage() != null )
						{
							Log.d("CategoryList", oe.getMessage()); 
						}               
						runOnUiThread(dismissProgress);
					} catch (Exception e) {           	
						if( e.getMessage() != null )
						{
							Log.d("CategoryList", e.getMessage());       
						}               
						runOnUiThread(dismissProgress);
					}
				}
			};
			tg = new ThreadGroup("CustomThreads");
			new Thread(tg, viewItemList, "CategoryListBackground").start();
			m_ProgressDialog = ProgressDialog.show(CategoryList.this,    
					"Please wait...", "Retrieving items.", true);
			
			// Add tabs; the current section's tab has no activity name
			String totalOption[][] = new String[][]{
					{ "ProductList","tab1","Products","product"},
					{ "MyOrders","tab2","My Orders","my_cart"},
					{ "InventoryOnHand","tab3","Inventory","inventory"},
					{ "Sale","tab4","Sales","sales"},
					{ null,"tab5","More","more"}}; 

			// As in inventory mode, tab5 has no activity name here.
			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);
		}
		
		// Fetch InventoryOnHand categories if InventoryOnHandfilter checkbox is checked. 	
		else if ( !flag_orderfilter.equals("true") && !flag_salesfilter.equals("true") && !flag_inventoryfilter.equals("true") && !closed_orderFilter.equals("true") && flag_inventoryonHandFilter.equals("true")) 
		{
			// On-hand mode: the adapter wraps _itemsList, but getInventoryOnHandCategoryList fills
			// _inventoryCategory and posts returnRe, which copies that list into the adapter.
			_itemsList = new ArrayList<RowData>();
			m_adapter = new ProgressAdapter(this, R.layout.category_inventory, _itemsList);
			categories.setAdapter(m_adapter);

			viewItemList = new Runnable(){
				public void run() {
					try {
						getInventoryOnHandCategoryList();  
					}catch (OutOfMemoryError oe) {             	
						if( oe.getMessage() != null )
						{
							Log.d("CategoryList", oe.getMessage());  
						}               
						runOnUiThread(dismissProgress);
					} catch (Exception e) {           	
						if( e.getMessage() != null )
						{
							Log.d("CategoryList", e.getMessage()); 
						}               
						runOnUiThread(dismissProgress);
					}
				}
			};
			tg = new ThreadGroup("CustomThreads");
			new Thread(tg, viewItemList, "CategoryListBackground").start();
			m_ProgressDialog = ProgressDialog.show(CategoryList.this,    
					"Please wait...", "Retrieving items.", true);
			
			// Add tabs; the current section's tab has no activity name
			String totalOption[][] = new String[][]{
					{ "ProductList","tab1","Products","product"},
					{ "MyOrders","tab2","My Orders","my_cart"},
					{ null,"tab3","Inventory","inventory"},
					{ "Sale","tab4","Sales","sales"},
					{ "More","tab5","More","more"}}; 

			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);
		}

		// The same five-way flag test picks the detail screen; when no single flag is "true", a
		// tap does nothing.
		categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {                        

			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {                        
				ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();    
				// mR1C5 holds the CategoryID column set by every query method.
				categoryID = adapter.getItem(position).getmR1C5();
				if ((flag_orderfilter.equals("true") ) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && ( !flag_inventoryonHandFilter.equals("true")))  
				{
					Intent i = new Intent(getApplicationContext(), MyOrders.class);
					i.putExtra("categoryID", categoryID);
			        startActivity(i);
			        // Finishing after the start keeps this list off the back stack, so leaving the
			        // detail screen does not return here.
			        finish();
				}
				else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) 
				{
					Intent i = new Intent(getApplicationContext(), Inventories.class);
					i.putExtra("categoryID", categoryID);
					startActivity(i);
					finish();
				}
				else if ((!flag_orderfilter.equals("true")) && (flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) 
				{
					Intent i = new Intent(getApplicationContext(), Sale.class);
					i.putExtra("categoryID", categoryID);
					startActivity(i);
					finish();
				}
				else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) 
				{
					Intent i = new Intent(getApplicationContext(), ClosedOrders.class);
					i.putExtra("categoryID", categoryID);
					startActivity(i);
					finish();
				}
				else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (flag_inventoryonHandFilter.equals("true"))) 
				{
					Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
					i.putExtra("categoryID", categoryID);
					startActivity(i);
					finish();
				}
			}
		});

	}

	/* 
	 * OnClick of back button in the title bar. 
	 */ 

	private void windowTitleLeftOnClick()
	{
		// finish only marks this screen to close, so the startActivity calls below still run and
		// replace it with the mode's filter screen.
		finish();
		if ((flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) // Filters are set to default Order Filters.
		{
			Intent i = new Intent(getApplicationContext(), OrderFilter.class);
			startActivity(i);
		}
		else if ((!flag_orderfilter.equals("true")) && (flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) // Filters are set to default Sales Filters.
		{
			Intent i = new Intent(getApplicationContext(), SalesFilter.class);
			startActivity(i);
		}
		else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true")))  // Filters are set to default Inventories Filters.
		{
			Intent i = new Intent(getApplicationContext(), InventoryFilter.class);
			startActivity(i);
		}
		else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true")))  // Filters are set to default Closed Orders Filters.
		{
			Intent i = new Intent(getApplicationContext(), ClosedOrdersFilter.class);
			startActivity(i);
		}
		else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (flag_inventoryonHandFilter.equals("true"))) // Filters are set to default InventoryOnHand Filters.
		{
			Intent i = new Intent(getApplicationContext(), InventoryOnHandFilter.class);
			startActivity(i);
		}	
	}

	/* 
	 * Set Header section for the window. 
	 */ 

	private void setWindowCustomTitleBar()
	{
		// Looks up and fills the title bar views on the main thread. It then repeats the text and
		// hides the progress bar through returnres on the main thread.
		runOnUiThread(
				new Runnable(){
					public void run() {
						try 
						{    
							title = (TextView)findViewById(R.id.title);
							title_left = (TextView)findViewById(R.id.title_left);
							title_right = (TextView)findViewById(R.id.title_right);
							titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
							// Only title_left gets a click listener; the right view just loses its
							// background.
							title_right.setBackgroundDrawable(null);
							title.setText("Categories");
							title_left.setText("Back");	            

							title_left.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									windowTitleLeftOnClick();   
								}
							});    	

						} catch (Exception e) {            	
							titleProgressBar.setVisibility(View.GONE);
							if( e.getMessage() != null )
							{
								Log.d("CustomTileBackground", e.getMessage());                	
							}           	
						}

						// returnres repeats the title texts and hides the title progress bar.
						runOnUiThread(returnres);
					}
				});
	}

	/**
	 * Distinct from returnRes; it only resets the title bar and hides its progress bar.
	 */
	private Runnable returnres = new Runnable() { 
		public void run() {      	
			title_right.setBackgroundDrawable(null);
			title.setText("Categories");
			title_left.setText("Back");
			titleProgressBar.setVisibility(View.GONE);	    	
		}
	};
	/**
	 * Posted by the query Runnables when a query throws, so the dialog closes without any rows
	 * being shown.
	 */
	private Runnable dismissProgress = new Runnable() {
		public void run() {
			m_ProgressDialog.dismiss();
		}
	};
	/**
	 * Posted when a query counted no rows; it runs before the returnRes, returnRe or returnR
	 * posted after it, and those still dismiss the dialog.
	 */
	private Runnable showRecordNotFound = new Runnable() {
		public void run() {
			//Set visibility gone for layout with  UIElements
			categories.setVisibility(View.GONE);

			//Show No Record Found Text.
			rec_not_found= (TableLayout) findViewById(R.id.rec_not_found);
			rec_not_found.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Shows open-order and closed-order rows. Rows are copied only when _itemsList is non-empty;
	 * otherwise the adapter keeps its current contents, and the dialog is dismissed either way.
	 */
	private Runnable returnRes = new Runnable() { 
		public void run() {
			if(_itemsList != null && _itemsList.size() > 0)
			{      			
				m_adapter.clear();
				m_adapter.notifyDataSetChanged(); 
				for(int i=0; i < _itemsList.size();i++)
					m_adapter.add(_itemsList.get(i));         
			} 
			m_ProgressDialog.dismiss();    
			m_adapter.notifyDataSetChanged(); 	
		}
	};

	// Show the Inventory categories in the list.

	private Runnable returnRe = new Runnable() { 
		// Shows rows for inventory and inventory on hand, both filled into _inventoryCategory.
		public void run() {
			if(_inventoryCategory != null && _inventoryCategory.size() > 0)
			{      			
				m_adapter.clear();
				m_adapter.notifyDataSetChanged(); 
				for(int i=0; i < _inventoryCategory.size();i++)
					m_adapter.add(_inventoryCategory.get(i));         
			} 
			m_ProgressDialog.dismiss();    
			m_adapter.notifyDataSetChanged(); 	
		}
	};

	// Show the Sales categories in the list.

	private Runnable returnR = new Runnable() { 
		// Shows sales rows from _saleCategory, in the same way as returnRes.
		public void run() {
			if(_saleCategory != null && _saleCategory.size() > 0)
			{      			
				m_adapter.clear();
				m_adapter.notifyDataSetChanged(); 
				for(int i=0; i < _saleCategory.size();i++)
					m_adapter.add(_saleCategory.get(i));         
			} 
			m_ProgressDialog.dismiss();    
			m_adapter.notifyDataSetChanged(); 	
		}
	};

	/**
	 * Builds one RowData per category that has open orders, with Orders.OrderStatus '1'.
	 */
	private void getOrderCategoryList()
	{    
		// Reset first so rows from an earlier query are not counted again.
		totalRecordsInForm = 0;
		//Select distinct Category. 
		Cursor cur1 = db.query("SELECT C.CategoryID AS CategoryID,O.OrderID AS OrderID,C.CategoryText AS CategoryText,"+
				"COUNT(O.CategoryID) AS NoOfItems FROM Products P JOIN Orders O JOIN Category C WHERE O.OrderStatus = '1' AND P.ProductID= O.ProductID " +		
				"AND O.CategoryID=C.CategoryID GROUP BY O.CategoryID", null);


		// A new list replaces the one the adapter wraps; returnRes copies from this one.
		_itemsList = new ArrayList<RowData>();
		String notAvlQty;
		if (cur1 != null && cur1.getCount() > 0)
		{
			// Reads getCount rows and calls moveToNext after each, including after a row that
			// failed.
			for (int i = 0; i < cur1.getCount(); i++)
			{  
				// A row that throws, for example when NoOfItems does not parse as an int, is
				// logged and skipped, and it is not counted.
				try{
					RowData row = new RowData();

					// OrderID comes from one order of the group, since SQLite takes a bare column
					// in a grouped query from an arbitrary row; getView only tests whether it is
					// null.
					row.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));
					row.setmR1C1(cur1.getString(cur1.getColumnIndex("CategoryText")));
					row.setmR1C5(cur1.getString(cur1.getColumnIndex("CategoryID")));
					noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					// For example, NoOfItems "3" gives the text "(3)", shown beside the category
					// name.
					notAvlQty = "("+noOfProducts+")";

					row.setmR1C2(notAvlQty);	

					_itemsList.add(row);
					totalRecordsInForm ++;
				}catch(Exception ex)
				{
					if( ex.getMessage() != null )
					{
						Log.d("getData", ex.getMessage());
					}
				}

				//Move to next record
				cur1.moveToNext();
			}
		}
		cur1.close();
		// With no counted rows the "not found" table is shown, and returnRes is still posted to
		// dismiss the dialog.
		if(totalRecordsInForm == 0)
		{
			runOnUiThread(showRecordNotFound);
		}    	

		runOnUiThread(returnRes);
	}
	
    //Fetch categoryIDs from InventoryOrder table.	
	private void getInventoryCategoryList()
	{             
		// Counts InventoryOrder rows per category and keeps one InventoryOrderID per group in
		// m_ID.
		totalRecordsInForm = 0;
		//Select distinct Category. 
		Cursor cur1 = db.query("SELECT C.CategoryID AS CategoryID,Iv.InventoryOrderID AS InventoryOrderID, C.CategoryText AS CategoryText,COUNT(Iv.InventoryID) AS NoOfItems "+
				"FROM  Category C JOIN Products P JOIN InventoryOrder Iv  WHERE P.CategoryID= C.CategoryID AND P.ProductID=Iv.ProductID GROUP BY Iv.CategoryID",null);

		// Replaces the list that returnRe will copy into the adapter.
		_inventoryCategory = new ArrayList<RowData>();

		if (cur1 != null && cur1.getCount() > 0)
		{
			for (int i = 0; i < cur1.getCount(); i++)
			{  
				try{
					RowData row = new RowData();

					row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryOrderID")));
					row.setmR1C1(cur1.getString(cur1.getColumnIndex("CategoryText")));
					row.setmR1C5(cur1.getString(cur1.getColumnIndex("CategoryID")));
					noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					String noOfProducts1 = "("+noOfProducts+")";


					row.setmR1C2(noOfProducts1);	
					_inventoryCategory.add(row);                    
					totalRecordsInForm ++;
				}catch(Exception ex)
				{
					if( ex.getMessage() != null )
					{
						Log.d("getData", ex.getMessage());
					}                	
				}

				//Move to next record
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
	 * Counts Inventory rows per category; it shares _inventoryCategory and returnRe with the
	 * inventory mode, though this mode's adapter wraps _itemsList.
	 */
	private void getInventoryOnHandCategoryList()
	{    
		totalRecordsInForm = 0;
		//Select distinct Category. 
		Cursor cur1 = db.query("SELECT C.CategoryID AS CategoryID,Iv.InventoryID AS InventoryID,C.CategoryText AS CategoryText,COUNT(Iv.ProductID) AS NoOfItems " +
				"FROM  Category C JOIN Products P JOIN Inventory Iv WHERE P.CategoryID= C.CategoryID AND P.ProductID=Iv.ProductID GROUP BY C.CategoryID", null);


		_inventoryCategory = new ArrayList<RowData>();

		if (cur1 != null && cur1.getCount() > 0)
		{
			for (int i = 0; i < cur1.getCount(); i++)
			{  
				try{
					RowData row = new RowData();

					// m_ID holds one InventoryID from the category's group.
					row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
					row.setmR1C1(cur1.getString(cur1.getColumnIndex("CategoryText")));
					row.setmR1C5(cur1.getString(cur1.getColumnIndex("CategoryID")));
					noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					String noOfProducts1 = "("+noOfProducts+")";


					row.setmR1C2(noOfProducts1);	
					_inventoryCategory.add(row);                    
					totalRecordsInForm ++;
				}catch(Exception ex)
				{
					if( ex.getMessage() != null )
					{
						Log.d("getData", ex.getMessage());
					}                	
				}

				//Move to next record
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
	 * Counts SalesDetails rows per product category and keeps one SalesDetailID per group in m_ID.
	 */
	private void getSalesCategoryList()
	{             
		totalRecordsInForm = 0;
		//Select distinct Category. 
		Cursor cur1 = db.query("SELECT C.CategoryID AS CategoryID, S.SalesDetailID AS SalesDetailID, C.CategoryText AS CategoryText,COUNT(S.ProductID) AS NoOfItems " +
				"FROM  Category C JOIN Products P JOIN SalesDetails S WHERE P.CategoryID= C.CategoryID AND P.ProductID=S.ProductID GROUP BY P.CategoryID",null);

		_saleCategory = new ArrayList<RowData>();

		if (cur1 != null && cur1.getCount() > 0)
		{
			for (int i = 0; i < cur1.getCount(); i++)
			{  
				try{
					RowData row = new RowData();

					row.setm_ID(cur1.getString(cur1.getColumnIndex("SalesDetailID")));
					// mR1C5 is set before mR1C1 here, unlike the other queries; the order has no
					// effect.
					row.setmR1C5(cur1.getString(cur1.getColumnIndex("CategoryID")));
					row.setmR1C1(cur1.getString(cur1.getColumnIndex("CategoryText")));
					noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					String noOfProducts1 = "("+noOfProducts+")";

					row.setmR1C2(noOfProducts1);	
					_saleCategory.add(row);                    
					totalRecordsInForm ++;
				}catch(Exception ex)
				{
					if( ex.getMessage() != null )
					{
						Log.d("getData", ex.getMessage());
					}                	
				}

				//Move to next record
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
	 * Same query and row layout as getOrderCategoryList, but for Orders.OrderStatus '0'; its rows
	 * are shown by returnRes.
	 */
	private void getClosedOrderCategoryList()
	{    
		totalRecordsInForm = 0;
		//Select distinct Category. 
		Cursor cur1 = db.query("SELECT C.CategoryID AS CategoryID,O.OrderID AS OrderID,C.CategoryText AS CategoryText,"+
				"COUNT(O.CategoryID) AS NoOfItems FROM Products P JOIN Orders O JOIN Category C WHERE O.OrderStatus = '0' " +    			
				"AND P.ProductID= O.ProductID AND O.CategoryID=C.CategoryID GROUP BY O.CategoryID", null);


		_itemsList = new ArrayList<RowData>();
		if (cur1 != null && cur1.getCount() > 0)
		{
			for (int i = 0; i < cur1.getCount(); i++)
			{  
				try{
					RowData row = new RowData();

					row.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));
					row.setmR1C1(cur1.getString(cur1.getColumnIndex("CategoryText")));
					row.setmR1C5(cur1.getString(cur1.getColumnIndex("CategoryID")));
					noOfProducts = Integer.parseInt(cur1.getString(cur1.getColumnIndex("NoOfItems")));
					String noOfProducts1 = "("+noOfProducts+")";

					row.setmR1C2(noOfProducts1);	
					_itemsList.add(row);                    
					totalRecordsInForm ++;
				}catch(Exception ex)
				{
					if( ex.getMessage() != null )
					{
						Log.d("getData", ex.getMessage());
					}                	
				}

				//Move to next record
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

	//Close database on Destroy.    

	@Override
	public void onDestroy() 
	{
		// Closes the database that onCreate opened; a failure is only logged.
		super.onDestroy();
		try {        	
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for any key other than back, reporting it unhandled; super.onKeyDown is not
		// called.
		boolean flg = false;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// As with the title-bar Back, this screen closes and the filter screen matching the
			// single "true" flag is started.
			finish();
			if ((flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) // Filters are set to default Order Filters.
			{
				Intent i = new Intent(getApplicationContext(), OrderFilter.class);
				startActivity(i);
			}
            else if ((!flag_orderfilter.equals("true")) && (flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) // Filters are set to default Sales Filters.
			{
				Intent i = new Intent(getApplicationContext(), SalesFilter.class);
				startActivity(i);
			}
			else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true")))  // Filters are set to default Inventories Filters.
			{
				Intent i = new Intent(getApplicationContext(), InventoryFilter.class);
				startActivity(i);
			}
			else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (closed_orderFilter.equals("true")) && (!flag_inventoryonHandFilter.equals("true"))) // Filters are set to default Closed Orders Filters.
			{
				Intent i = new Intent(getApplicationContext(), ClosedOrdersFilter.class);
				startActivity(i);
			}
			else if ((!flag_orderfilter.equals("true")) && (!flag_salesfilter.equals("true")) && (!flag_inventoryfilter.equals("true"))&& (!closed_orderFilter.equals("true")) && (flag_inventoryonHandFilter.equals("true"))) // Filters are set to default InventoryonHand Filters.
			{
				Intent i = new Intent(getApplicationContext(), InventoryOnHandFilter.class);
				startActivity(i);
			}
			
			// Returning true consumes the back key, so the default back handling does not also
			// run.
			flg = true;
		}
		return flg;
	}
	
	//Adapter for showing the categories in the list.
	
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		/**
		 * The same list object passed to ArrayAdapter, whose add and clear change it, so getView
		 * sees the rows copied in by returnRes, returnRe and returnR.
		 */
		private ArrayList<RowData> items;       
		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);

			this.items = objects;                      
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled convertView is reused; a new row view is inflated only when none is
			// given.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.category_inventory, null);
			}
			RowData o = items.get(position);
			if (o != null) {
				TableRow category_row; 
				TextView R1C1; 
				TextView R1C2;
				category_row = (TableRow)v.findViewById(R.id.category_row);
				R1C1 = (TextView) v.findViewById(R.id.category);
				R1C2 = (TextView) v.findViewById(R.id.no_of_products);

				// Only rows with a null m_ID change visibility. With no counted rows the whole row
				// is hidden; otherwise the name is left-aligned and the count shown. Rows with an
				// m_ID keep the visibility of the view as inflated or recycled.
				if(o.getm_ID() == null)
				{				
					if(totalRecordsInForm == 0)
					{
						category_row.setVisibility(View.GONE);
						R1C1.setVisibility(View.GONE);
						R1C2.setVisibility(View.GONE);
					}
					else
					{
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
					}
				}
				// The texts are set only when the layout has these views, so a layout without them
				// skips the text.
				if (R1C1 != null) {
					R1C1.setText(o.getmR1C1());
				}
				if (R1C2 != null) {
					R1C2.setText(o.getmR1C2());
				}
			}
			return v;
		}

	}

}
