/*
 * Shows a newest-first history of stock additions and sales in a list, with an optional banner ad.
 * onCreate opens the database, shows a blocking progress dialog and starts a background thread
 * that runs getDetailInventory. That method turns each row of one joined query into a RowData and
 * posts returnRes to the UI thread, which fills ProgressAdapter or shows the empty notice. A
 * second short thread wires up the title bar and posts returnres. loaderLock, loaderRunning and
 * destroyed let whichever of onDestroy and the loader thread finishes last close the database, so
 * the database is closed only after the query work is done.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TransactionDetails extends Activity {
	/**
	 * Counts the rows getDetailInventory built without an exception; returnRes and getView read it
	 * to choose the empty state. It is reset to zero both here and at the start of each load.
	 */
	private static int  totalRecordsInForm=0 ;
	private ArrayList<RowData> _itemsList = null;
	private ProgressAdapter  m_adapter ;
	private DBAdapter db = null;
	private ListView inventory;
	private TextView inventory_in,inventory_out,inventory_all,available_quantity;
	private TextView sold_quantity,total_product_quantity;
	private TableLayout rec_not_found;
	private String inventoryID,added_unit;
	private ProgressDialog m_ProgressDialog = null;
	private ThreadGroup tg;
	private TextView title_left,title_right,title;
	private ProgressBar titleProgressBar;
	/**
	 * Loader body run on the CustomThreads thread; it must not touch views directly, so it ends by
	 * posting returnRes.
	 */
	private Runnable viewItemList;
	private com.google.android.gms.ads.AdView adView;
	private String temp_invntryorderID = "";
	int flag_sold = 0;
	/**
	 * Guards loaderRunning and destroyed together so the check-and-close in onDestroy and in the
	 * loader's finally block cannot both run or both be skipped.
	 */
	private final Object loaderLock = new Object();
	private boolean loaderRunning = true;
	private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_detail);
		
		setWindowCustomTitleBar();
		adView = (AdView)this.findViewById(R.id.ad); 
		// When CommonMethods.loadData returns true the ad view is hidden and no ad request is
		// made; otherwise an ad is requested.
		boolean  adremoved = new CommonMethods(this).loadData();
		if(adremoved)
		{
			adView.setVisibility(adView.GONE);
		}
		else
		{
			adView.setVisibility(adView.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		db = new DBAdapter(this);

		try
		{
			// A failure here is only logged, and the loader thread is still started.
			db.open();
		}
		catch(Exception e)
		{
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
		// step 1: create layout
		inventory=(ListView)findViewById(R.id.inventory);
		
		// step 2: create and fill the data structure
		totalRecordsInForm=0;
		_itemsList = new ArrayList<RowData>();
		// ProgressAdapter keeps a reference to this first list. getDetailInventory later assigns a
		// fresh list to _itemsList, so rows reach the adapter only through returnRes's add calls.
		m_adapter = new ProgressAdapter(this, R.layout.profitlist, _itemsList);
		inventory.setAdapter(m_adapter);
		// Dismissed in returnRes, or in the loader's catch blocks when loading fails.
		m_ProgressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving items.", true);
		// OutOfMemoryError is caught as well as Exception so the progress dialog is dismissed on
		// either failure. The finally block clears loaderRunning under the lock and closes the
		// database itself if onDestroy has already run.
		viewItemList = new Runnable(){
			@Override
			public void run(){

				try
				{
					getDetailInventory();
				}
				catch(OutOfMemoryError e)
				{
					if(e.getMessage()!=null)
					{
						Log.d("ProfitLossDetail", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
				catch(Exception e)
				{
					if(e.getMessage()!=null)
					{
						Log.d("ProfitLossDetail", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
				finally
				{
					synchronized(loaderLock)
					{
						loaderRunning=false;
						try
						{
							if(destroyed)
								db.close();
						}
						catch(Exception e)
						{
							Log.e(TransactionDetails.class.getName(), "Error: " + e.getMessage());
						}
					}
				}
			}
		};
		tg = new ThreadGroup("CustomThreads");
		Thread thread = new Thread(tg, viewItemList, "viewItemList");
		thread.start();
	}
	
	/**
	 * Looks up the title views and attaches the back handler on a worker thread, then hands the
	 * text and visibility changes to returnres on the UI thread.
	 */
	private void setWindowCustomTitleBar()
	{
		Thread th = new Thread(null, new Runnable() 
		{
			@Override
			public void run()
			{
				try
				{
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar=(ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							// Finishes this screen before opening More, so back from More does not
							// return here.
							finish();
							Intent i = new Intent(getApplicationContext(), More.class);
							startActivity(i);
						}
					});
				}
				catch(Exception e)
				{
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage()!=null)
					{
						Log.d("CustomTileBackground", e.getMessage());
					}
				}
				// Posted even when the lookup threw, so the title texts are set on the UI thread
				// in both cases.
				runOnUiThread(returnres); 
			}
		}, "CustomTileBackground");
		th.start();
	}

	/**
	 * Title-bar setup; not to be confused with returnRes, which differs only in letter case and
	 * publishes the loaded rows.
	 */
	private Runnable returnres = new Runnable() 
	{
		@Override
		public void run() 
		{
			title_left.setText("More");
			title.setText("All Transactions");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	}; 

	/**
	 * Runs on the UI thread after getDetailInventory completes; copies the built rows into the
	 * adapter and picks between the list and the empty notice.
	 */
	private Runnable returnRes = new Runnable() 
	{
		@Override
		public void run() 
		{
			// After onDestroy the views and dialog are no longer touched.
			if(destroyed)
				return;
			if(_itemsList != null && _itemsList.size() > 0)
			{
				// Clearing first means a repeated run replaces the rows rather than appending
				// duplicates.
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for(int i=0;i<_itemsList.size();i++)
					m_adapter.add(_itemsList.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			// Rows that threw while being built are not counted, so if every row failed the empty
			// notice is shown even though the query returned data.
			if(totalRecordsInForm == 0)
			{
				inventory.setVisibility(View.GONE);
				rec_not_found=(TableLayout)findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
				findViewById(R.id.note).setVisibility(View.GONE);
			}
			else
			{
				inventory.setVisibility(View.VISIBLE);
				inventory.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Binds each RowData to a transaction_detail_list row: text fields, a green or red colour for
	 * the quantity line, the stock-change icon and two currency images.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData>{
		private ArrayList<RowData> items;
		private Context ctx;
		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects){
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.ctx=context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View v = convertView;
			// Reuses a recycled row view when the list supplies one and inflates a new one only
			// otherwise.
			if (v == null){
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.transaction_detail_list, null);
			}
			RowData row = items.get(position);
			if (row != null){
				TextView  R1C1 = (TextView) v.findViewById(R.id.item_name);
				TextView  R1C2 = (TextView) v.findViewById(R.id.category);
				TextView  R1C3 = (TextView) v.findViewById(R.id.p_price);
				TextView  R1C4 = (TextView) v.findViewById(R.id.purchase_price);
				TextView  R1C5 = (TextView) v.findViewById(R.id.s_price);
				TextView  R1C6 = (TextView) v.findViewById(R.id.sale_price);
				TextView  R1C7 = (TextView) v.findViewById(R.id.update_quantity);
				TextView  R1C8 = (TextView) v.findViewById(R.id.avl_qty_unit);
				TextView R1C14 = (TextView) v.findViewById(R.id.avl_qty);
				TextView R1C15 = (TextView) v.findViewById(R.id.update_qty_unit);
				TextView R1C16 = (TextView) v.findViewById(R.id.sold_date);
				TextView R1C10 = (TextView) v.findViewById(R.id.sold_qty);
				ImageView image = (ImageView) v.findViewById(R.id.currency_symbol);
				ImageView image1 = (ImageView) v.findViewById(R.id.currency_sym);
				ImageView inventory_item = (ImageView) v.findViewById(R.id.inventory_item);
				// Only rows whose getm_ID is null get their field visibility reset. With a zero
				// count every field but the name is hidden; otherwise all are shown again, undoing
				// a state a recycled view may carry.
				if(row.getm_ID()==null)
				{
					if(totalRecordsInForm==0)
					{
						R1C1.setGravity(Gravity.NO_GRAVITY);
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.GONE);
						R1C3.setVisibility(View.GONE);
						R1C4.setVisibility(View.GONE);
						R1C5.setVisibility(View.GONE);
						R1C6.setVisibility(View.GONE);
						R1C7.setVisibility(View.GONE);
						R1C8.setVisibility(View.GONE);
						R1C10.setVisibility(View.GONE);
						R1C14.setVisibility(View.GONE);
						R1C15.setVisibility(View.GONE);
						R1C16.setVisibility(View.GONE);
					}
					else
					{
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
						R1C3.setVisibility(View.VISIBLE);
						R1C4.setVisibility(View.VISIBLE);
						R1C5.setVisibility(View.VISIBLE);
						R1C6.setVisibility(View.VISIBLE);
						R1C7.setVisibility(View.VISIBLE);
						R1C8.setVisibility(View.VISIBLE);
						R1C10.setVisibility(View.VISIBLE);
						R1C14.setVisibility(View.VISIBLE);
						R1C15.setVisibility(View.VISIBLE);
						R1C16.setVisibility(View.VISIBLE);
					}
				}
				// Each view is null-checked so a layout lacking one of these ids still binds the
				// rest.
				if(R1C1!=null){
					R1C1.setText(row.getmR1C1());
				}
				if(R1C2!=null){
					R1C2.setText(row.getmR1C2());
				}
				if(R1C3!=null){
					R1C3.setText(row.getmR1C3());
				}
				if(R1C4!=null){
					R1C4.setText(row.getmR1C4());
				}
				if(R1C5!=null){
					R1C5.setText(row.getmR1C5());
				}
				if(R1C6!=null){
					R1C6.setText(row.getmR1C6());
				}
				if(R1C7!=null){
					R1C7.setText(row.getmR1C7());
				}
				if(R1C8!=null){
					R1C8.setText(row.getmR1C8());
				}
				if(R1C10!=null){
					R1C10.setText(row.getmR1C10());
				}
				if(R1C14!=null){
					R1C14.setText(row.getmR1C14());
				}
				if(R1C15!=null){
					R1C15.setText(row.getmR1C15());
				}
				if(R1C16!=null){
					R1C16.setText(row.getmR1C16());
				}
				// getDetailInventory sets mR1C17 to "1" for a sale and "0" for an addition, so
				// sales show the quantity line in dark red and additions in green.
				if(row.getmR1C17()!=null)
				{
					if(row.getmR1C17().equals("0"))
					{
						R1C10.setTextColor(Color.argb(255, 50, 205, 50));//green
					}
					else
					{
						R1C10.setTextColor(Color.argb(255, 139, 0, 0));//red
					}
				}
				// mR1C13 is "0" when tracking is off for the row, which hides the stock-change
				// icon.
				if(row.getmR1C13()!=null)
				{
					if(row.getmR1C13().equals("0"))
						inventory_item.setVisibility(View.GONE);
					else {
						inventory_item.setVisibility(View.VISIBLE);
					}
				}
				if(image!=null)
				{
					if(row.getmR1C11()!=null)
					{
						// The currency symbol string is used as a drawable name; getIdentifier
						// returns 0 for a name with no matching drawable, and a resource of 0
						// clears the background.
						image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable", ctx.getPackageName()));
					}	
				}
				if(image1!=null)
				{
					if(row.getmR1C12()!=null)
					{
						image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C12(), "drawable", ctx.getPackageName()));
					}	
				}
			}
			return v;
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Dismissed here as well, in case the screen closes while loading is still in progress.
		m_ProgressDialog.dismiss();
		try
		{
			// Pairs with db.open in onCreate; a failure here is only logged. While the loader
			// still runs, it closes the database itself when it ends.
			synchronized(loaderLock)
			{
				// Setting destroyed and reading loaderRunning under the same lock means exactly
				// one side closes the database: here if the loader already ended, otherwise in the
				// loader's finally block.
				destroyed=true;
				if(!loaderRunning)
					db.close();
			}
		}
		catch (Exception e)
		{           
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}

	}

	/**
	 * Runs on the loader thread. It builds one RowData per query row and then posts returnRes.
	 */
	private void getDetailInventory()
	{
		totalRecordsInForm=0;
		_itemsList = new ArrayList<RowData>();
		// The UNION merges two shapes into one list. Additions from InventoryOrder are tagged IIN,
		// with Qty and CurrentAvlQty both equal to AddedQuantity and tracking '1'. Sales from
		// SalesDetails are tagged IOUT, with CurrentAvlQty equal to AvailableInventory minus
		// Quantity, so 10 available and 3 sold gives 7. A sale linked to an inventory order takes
		// that order's purchase price and tracking '1'; otherwise it takes the product's price and
		// tracking '0'. UNION also drops fully identical rows, and Date DESC puts the newest
		// first.
		Cursor cur1= db.query("SELECT I.InventoryOrderID AS InventoryOrderID,P.ProductName AS ProductName,P.ProductID AS ProductID,I.UnitPurchasePrice AS UPP,I.UnitSalePrice AS USP,'0' AS AvlQty,I.AddedQuantity AS Qty,I.AddedQuantity AS CurrentAvlQty ,I.DateAdded AS Date,'IIN' AS ActionType,'1' AS IsTrackingOn FROM InventoryOrder I LEFT JOIN Products P ON I.ProductId=P.ProductId UNION "
				+ "SELECT  SD.InventoryOrderId AS InventoryOrderId,"
				+ "P.ProductName AS ProductName,P.ProductID AS ProductID,"
				+ "CASE WHEN I.InventoryOrderId>0 THEN I.UnitPurchasePrice ELSE P.PurchasePrice END AS UPP, "
				+ "SD.UnitSalePrice AS USP,SD.AvailableInventory AS AvlQty, SD.Quantity as Qty,(SD.AvailableInventory-SD.Quantity) AS CurrentAVlQty , "
				+ "SD.SoldDate AS Date,'IOUT' as ActionType, CASE WHEN I.InventoryOrderId>0 THEN '1' ELSE '0'\tEND AS IsTrackingOn "
				+ "FROM SalesDetails SD "
				+ "LEFT JOIN Products P ON SD.ProductId=P.ProductId "
				+ "LEFT JOIN InventoryOrder I on I.InventoryOrderId=SD.InventoryOrderId ORDER BY Date DESC",null);

		_itemsList = new ArrayList<RowData>();
		String unitQ;
		if(cur1!=null && cur1.getCount()>0)
		{
			// The loop is driven by the row count, and moveToNext runs after every row, including
			// one that threw, so a bad row is skipped rather than retried.
			for (int i = 0; i < cur1.getCount(); i++) 
			{
				// Any exception while building a row, such as a null price reaching
				// Double.valueOf, drops only that row and leaves it uncounted.
				try
				{
					final RowData row = new RowData();

					row.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));

					row.setmR1C2("("+getCategory(cur1.getString(cur1.getColumnIndex("InventoryOrderID")),cur1.getString(cur1.getColumnIndex("ProductID")))+")") ;
					row.setmR1C3("UPP: ");
					double purchasePrice=Double.valueOf(cur1.getString(cur1.getColumnIndex("UPP")));
					row.setmR1C4(CommonMethods.Round(purchasePrice));
					double salePrice=Double.valueOf(cur1.getString(cur1.getColumnIndex("USP")));
					row.setmR1C5("USP: ");
					row.setmR1C6(CommonMethods.Round(salePrice));
					// When tracking is on the available quantity is shown; when it is off the row
					// shows N/A and the unit stays empty.
					if(cur1.getString(cur1.getColumnIndex("IsTrackingOn")).equals("1"))
					{
						row.setmR1C7("Avl Qty: "+CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("AvlQty")))));
					}
					else 
						row.setmR1C7("Avl Qty: N/A");


					if(cur1.getString(cur1.getColumnIndex("IsTrackingOn")).equals("1"))
					{
						row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryOrderID")),cur1.getString(cur1.getColumnIndex("ProductID"))));
					}
					else
					{ 
						row.setmR1C8("");
					}

					// The unit is looked up even for untracked rows because the sold or added
					// quantity line always shows it.
					unitQ=getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryOrderID")),cur1.getString(cur1.getColumnIndex("ProductID"))).toString();
					if(cur1.getString(cur1.getColumnIndex("ActionType")).equals("IOUT"))
					{
						row.setmR1C17("1"); //set actiontype
						row.setmR1C10("Sold Qty: "+CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Qty")))) +" "+unitQ);
					}
					else	
					{
						row.setmR1C17("0"); //set actiontype
						row.setmR1C10("Added Qty: "+CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("Qty")))) +" "+unitQ);
					}

					if(cur1.getString(cur1.getColumnIndex("IsTrackingOn")).equals("1"))
					{
						row.setmR1C13("1");//setQty Channge Image visibility	
						row.setmR1C14("Cur Avl Qty: "+CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("CurrentAvlQty")))));
					}
					else{
						row.setmR1C13("0");//setQty Channge Image visibility	
						row.setmR1C14("Cur Avl Qty: N/A");	
					}
					if(cur1.getString(cur1.getColumnIndex("IsTrackingOn")).equals("1"))
					{
						row.setmR1C15(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryOrderID")),cur1.getString(cur1.getColumnIndex("ProductID"))));
					}
					else
					{ 
						row.setmR1C15("");
					}
					if(cur1.getString(cur1.getColumnIndex("ActionType")).equals("IOUT"))
					{
						String date_temp=cur1.getString(cur1.getColumnIndex("Date"));
						// Drops the last three characters of the stored date, so a value ending in
						// HH:MM:SS is shown as HH:MM; a string shorter than three characters
						// throws and drops the row.
						date_temp=date_temp.substring(0,date_temp.length()-3);	
						row.setmR1C16("Sold On: "+date_temp);//setSold date
					}
					else
					{

						String date_temp=cur1.getString(cur1.getColumnIndex("Date"));
						date_temp=date_temp.substring(0,date_temp.length()-3);	
						row.setmR1C16("Added On: "+date_temp);//set added date
					}
					// The currency symbol name is stored for both images and resolved to a
					// drawable in getView.
					row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
					row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
					_itemsList.add(row);
					totalRecordsInForm++;
				}
				catch(Exception e)
				{
					if(e.getMessage()!=null)
					{
						Log.d("getData", e.getMessage());
					}
				}
				cur1.moveToNext();
			}
		}
		cur1.close();
		// View updates must happen on the UI thread, so the result is handed to returnRes there.
		runOnUiThread(returnRes);
	}

	/**
	 * Finds the InventoryOrder row matching the given InventoryID, then resolves its ProductID to
	 * a name through getItem; returns an empty string when no row matches.
	 */
	private String getitemName(String inventoryID)
	{
		String itemName="";
		String[] selArgs = { inventoryID };

		final Cursor cur1= db.getRow("InventoryOrder", "InventoryID = ?", selArgs);

		if(cur1!=null && cur1.getCount()>0)
		{
			itemName = getItem(cur1.getString(cur1.getColumnIndex("ProductID")));
		}
		cur1.close();
		return itemName;
	}

	private String getItem(String itemID)
	{
		String itemname="";
		String[] selArgs = { itemID	};

		final Cursor cur= db.getRow("Products", "ProductID = ?", selArgs);

		if(cur!=null && cur.getCount()>0)
		{
			itemname = cur.getString(cur.getColumnIndex("ProductName"));
		}
		cur.close();
		return itemname;
	}

	/**
	 * An ID of "0" marks a sale with no inventory order, so the unit comes from the product
	 * instead; for example, ID "5" reads the unit of order 5. A null ID throws, and the caller's
	 * per-row catch skips that row.
	 */
	private String getQuantityUnit(String inventoryOrderID, String productID)
	{
		Cursor cur;
		String unit_value="";
		if(!inventoryOrderID.equals("0"))
			cur= db.query("SELECT U.Units AS Units FROM InventoryOrder I JOIN Units U "
					+ "WHERE I.UnitID = U.UnitID AND I.InventoryOrderID='"+inventoryOrderID+"'",null);
		else
			cur= db.query("SELECT U.Units AS Units FROM Units U JOIN Products P "
					+ "WHERE P.UnitID=U.UnitID AND P.ProductID='"+productID+"'",null);

		if(cur!=null && cur.getCount()>0)
		{
			unit_value = cur.getString(cur.getColumnIndex("Units"));
		}
		cur.close();
		return unit_value;
	}

	/**
	 * Reads Quantity from the first row of the order-to-sale join, newest order first; returns
	 * "0.00" when no sale is linked to any order.
	 */
	private String getSoldQty()
	{
		String quant_sold = "0.00";
		Cursor cur;
		cur=db.query("SELECT * FROM InventoryOrder I JOIN SalesDetails S WHERE S.InventoryOrderID=I.InventoryOrderID ORDER BY I.DateAdded DESC",null);
		if(cur!=null && cur.getCount()>0)
		{
			quant_sold = cur.getString(cur.getColumnIndex("Quantity"));
		}
		cur.close();
		return quant_sold;
	}

	/**
	 * Mirrors getQuantityUnit: a non-"0" order ID takes the category recorded on the inventory
	 * order, and "0" takes the product's own category; returns an empty string when nothing
	 * matches.
	 */
	private String getCategory(String inventoryOrderID, String productID)
	{
		Cursor cur;
		String category="";
		if(!inventoryOrderID.equals("0"))
			cur= db.query("SELECT C.CategoryText AS CategoryText FROM InventoryOrder S JOIN Products P JOIN Category C "
					+ "WHERE S.ProductID=P.ProductID AND S.CategoryID=C.CategoryID AND S.InventoryOrderID='"+inventoryOrderID+"'",null);	
		else
			cur= db.query("SELECT C.CategoryText AS CategoryText FROM Category C JOIN Products P "
					+ "WHERE P.CategoryID=C.CategoryID AND P.ProductID='"+productID+"'",null);

		if(cur!=null && cur.getCount()>0)
		{
			category = cur.getString(cur.getColumnIndex("CategoryText"));
		}
		cur.close();
		return category;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean bReturn=false;
		// Back finishes the screen and then clicks the title's left view, which opens More. Other
		// keys return false without calling the superclass.
		if (event.getKeyCode()==4) //KEYCODE_BACK
		{

			finish();
			title_left.performClick();
			bReturn=true;
		} 
		return bReturn;
	}
}
