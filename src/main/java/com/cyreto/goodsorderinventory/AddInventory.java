/*
 * Activity screen that adds stock for one product and records the addition. onCreate opens the
 * database and fills the form from one of three sources: a product id, an order, or a scanned SKU.
 * It also keeps the total purchase price in step with the quantity and unit purchase price fields.
 * The title bar's Add button checks the three fields and, for whole-number units, the quantity. It
 * then raises or creates the product's Inventory row, writes an InventoryOrder record, marks a
 * given order fulfilled and opens the next screen. The intent extras read in onCreate (orderID,
 * _selProductID, barcode_obtained and the flag strings) steer which data is loaded, how the
 * InventoryOrder row is keyed and where navigation goes afterwards.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Holds one open DBAdapter and the form views for the life of the screen. onDestroy releases the
 * ad view and closes the adapter.
 */
public class AddInventory extends Activity {

	private DBAdapter db = null;
	private TextView title_left, title,title_right,item,sku_num,item_unit,total_price;
	private EditText quantity,purchase_price,sale_price;
	private ProgressBar titleProgressBar;
	/**
	 * An empty orderID means no order is involved, and many branches test it with equals, so it
	 * must never become null. inventoryID and unit_selected are static, so every instance of this
	 * screen shares them.
	 */
	private String orderID = "";static public String inventoryID,unit_selected;
	/**
	 * An empty _selProductID means no product was passed in. The four flag strings are only filled
	 * just before opening ProductListing, where they travel as extras.
	 */
	private String _selProductID = "",inventory_flag,order_flag,sales_flag,inventoryTracking_flag;static public String inventoryItemID; 
	/**
	 * order_unitid is the UnitID whose checkbox is ticked in the unit list. flaginventories and
	 * flaginventoryOnhand hold "true" or "false" and pick which inventory screen follows a save.
	 */
	private String categoryID,order_unitid,flaginventories,flaginventoryOnhand;
	private TableRow units;
	private CustomDialog customDialog;
	/**
	 * Rebuilt by getUnitsList and copied into m_adapter on the UI thread by returnRes.
	 */
	private ArrayList<RowData> m_UnitList = null;
	private UnitCustomAdapter m_adapter;
	private GuestDialog guestDialog;
	/**
	 * The sales flag is compared as the string "true". Its default "false" sends a finished save
	 * to the inventory screens instead of SalesEntry.
	 */
	private ImageView currency_sym,currency_symb,currency_symbol;private String flag_salesBarcode = "false";
	/**
	 * Comma-stripped, trimmed copies of the typed quantity and sale price that insertToInventory
	 * writes into a new Inventory row.
	 */
	private String quantity_new=null,salePriceText = null;
	/**
	 * id_product is the product id written into both Inventory and InventoryOrder, and each load
	 * branch sets it. barcode_obtained is sent back to SalesEntry when the barcode sales flow is
	 * active.
	 */
	private String id_product = "";private AdView adView;private String barcode_obtained = "";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_inventory);
		// Starts the thread that finds the title views and wires Back and Add. The labels are
		// filled later on the UI thread.
		setWindowCustomTitleBar();
		adView = (AdView) this.findViewById(R.id.ad);
		CommonMethods comm = new CommonMethods(AddInventory.this);
		// When loadData returns true the banner is hidden and no ad request is built. Otherwise
		// the banner is shown and loaded.
		boolean _flagLoadData = comm.loadData();
		if (_flagLoadData) {
			adView.setVisibility(View.GONE);
			
		} else {
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}

		db = new DBAdapter(this);
		// A failure to open the database is only logged, so the screen still builds its views.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		item = (TextView) findViewById(R.id.item);
		sku_num = (TextView) findViewById(R.id.sku_num);
		item_unit = (TextView) findViewById(R.id.item_unit);		
		quantity = (EditText) findViewById(R.id.quantity);
		purchase_price = (EditText) findViewById(R.id.purchase_price);
		sale_price = (EditText) findViewById(R.id.sale_price);
		total_price = (TextView) findViewById(R.id.total_price);
		units = (TableRow) findViewById(R.id.units);	
		currency_symbol = (ImageView) findViewById(R.id.currency_symbol);
		currency_sym = (ImageView) findViewById(R.id.currency_sym);
		currency_symb = (ImageView) findViewById(R.id.currency_symb);
		
		// Each currency icon is chosen by looking up the drawable whose name getCurrencySymbol
		// returns. getIdentifier gives 0 when no drawable has that name, and
		// setBackgroundResource(0) then leaves the icon without a background.
		currency_symbol.setBackgroundResource(getResources().getIdentifier(new CommonMethods(AddInventory.this).getCurrencySymbol(),"drawable",getPackageName()));
		currency_sym.setBackgroundResource(getResources().getIdentifier(new CommonMethods(AddInventory.this).getCurrencySymbol(),"drawable",getPackageName()));
		currency_symb.setBackgroundResource(getResources().getIdentifier(new CommonMethods(AddInventory.this).getCurrencySymbol(),"drawable",getPackageName()));
		
		// The GuestDialog constructor already queries the Units table, so it must be created after
		// db.open.
		guestDialog = new GuestDialog(this);
		// The unit row opens the unit list.
		units.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				guestDialog.show();
			}
		});
		
		customDialog = new CustomDialog(this);
		
		// Each extra replaces its field's default only when it is present in the intent.
		if(getIntent().hasExtra("flaginventories")){
			flaginventories = getIntent().getStringExtra("flaginventories");
		}
		
		if(getIntent().hasExtra("flaginventoryOnhand")){
			flaginventoryOnhand = getIntent().getStringExtra("flaginventoryOnhand");
		}
		
		if(getIntent().hasExtra("orderID")){
			orderID = getIntent().getStringExtra("orderID");
		}
		if(getIntent().hasExtra("unit_selected")){
			unit_selected = getIntent().getStringExtra("unit_selected");
		}
		if(getIntent().hasExtra("_selProductID")){
			_selProductID = getIntent().getStringExtra("_selProductID");
		}
		if(getIntent().hasExtra("barcode_obtained")){
			barcode_obtained = getIntent().getStringExtra("barcode_obtained");
		}
		if(getIntent().hasExtra("flag_salesBarcode")){
			flag_salesBarcode = getIntent().getStringExtra("flag_salesBarcode");
		}
		
		// If either inventory flag is missing, both are reset together. For example, an intent
		// that carries only flaginventories="false" ends with flaginventories "true" and
		// flaginventoryOnhand "false", which leads to the Inventories screen after a save.
		if(flaginventoryOnhand==null || flaginventories==null){
			flaginventoryOnhand = "false";
			flaginventories = "true";
		}
		
		try {
			// The three sources are tried in order. A product without an order loads the product's
			// own unit and default prices. An order with a product loads the prices stored on the
			// order and takes the product id from the order row. Failing both, a barcode is
			// matched against SKUNo. If none applies, the form stays empty.
			if(!_selProductID.equals("") && orderID.equals("")){
				id_product = _selProductID;
	        	
	            String[] strAgrs = new String[] { _selProductID };
	            Cursor cur = db.query("SELECT U.Units AS Units,P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice FROM Units U JOIN Products P WHERE P.ProductID = ? AND U.UnitID = P.UnitID"
	                    ,strAgrs);
	            
	            if(cur != null){
	            	if(cur.getCount()>0){
	            		item.setText(cur.getString(cur.getColumnIndex("ProductName")));
	            		sku_num.setText(cur.getString(cur.getColumnIndex("SKUNo")));
	            		item_unit.setText(cur.getString(cur.getColumnIndex("Units")));
	            		// Commas are removed before Double.valueOf and again from Round's text, so
	            		// the field holds a plain number. A stored "1,250.5" is parsed as 1250.5.
	            		purchase_price.setText(CommonMethods.Round((Double.valueOf(cur.getString(cur.getColumnIndex("PurchasePrice")).replace(",","")))).replace(",",""));
					    sale_price.setText(CommonMethods.Round((Double.valueOf(cur.getString(cur.getColumnIndex("SalePrice")).replace(",","")))).replace(",",""));
					    categoryID = cur.getString(cur.getColumnIndex("CategoryID"));
					}
					cur.close();
	            }
			}
			else if(!orderID.equals("") && !_selProductID.equals("")){
				
				// The rows are picked by OrderID alone, and ProductID comes from the matched order
				// row, so it overwrites the id that was passed in.
				Cursor cur1=db.query("SELECT P.ProductName AS ProductName,P.ProductID AS ProductID,P.SKUNo AS SKUNo,O.CategoryID AS CategoryID,O.UnitSalePrice AS UnitSalePrice,O.UnitPurchasePrice AS UnitPurchasePrice,U.Units AS Units FROM Orders O JOIN Products P JOIN Units U WHERE OrderID = ? AND O.ProductID = P.ProductID AND O.UnitID=U.UnitID",new String[] { orderID });
				
				if(cur1!=null){
					if(cur1.getCount()>0){
						item.setText(cur1.getString(cur1.getColumnIndex("ProductName")));
						sku_num.setText(cur1.getString(cur1.getColumnIndex("SKUNo")));
						item_unit.setText(cur1.getString(cur1.getColumnIndex("Units")));
						purchase_price.setText(CommonMethods.Round((Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")).replace(",","")))).replace(",",""));
						sale_price.setText(CommonMethods.Round((Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")).replace(",","")))).replace(",",""));
						_selProductID = cur1.getString(cur1.getColumnIndex("ProductID"));
						id_product = _selProductID;
						categoryID = cur1.getString(cur1.getColumnIndex("CategoryID"));
					}
				}
				cur1.close();
			}
			else if(!barcode_obtained.equals("")){
				// The scanned code is looked up as an SKU number. The matching product supplies
				// the id, category and default prices.
				Cursor cur1=db.query("SELECT P.ProductName AS ProductName,P.ProductID AS ProductID,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,U.Units AS Units FROM Products P JOIN Units U WHERE P.UnitID=U.UnitID AND P.SKUNo = ?",new String[] { barcode_obtained });
				
				if(cur1!=null){
					if(cur1.getCount()>0){
						item.setText(cur1.getString(cur1.getColumnIndex("ProductName")));
						sku_num.setText(cur1.getString(cur1.getColumnIndex("SKUNo")));
						item_unit.setText(cur1.getString(cur1.getColumnIndex("Units")));
						purchase_price.setText(CommonMethods.Round((Double.valueOf(cur1.getString(cur1.getColumnIndex("PurchasePrice")).replace(",","")))).replace(",",""));
						sale_price.setText(CommonMethods.Round((Double.valueOf(cur1.getString(cur1.getColumnIndex("SalePrice")).replace(",","")))).replace(",",""));
						_selProductID = cur1.getString(cur1.getColumnIndex("ProductID"));
						id_product = _selProductID;
						categoryID = cur1.getString(cur1.getColumnIndex("CategoryID"));
					}
				}
				cur1.close();
			}
		}catch (Exception ex)
		{
			// A query or number-parse error is only logged. Any fields filled before the failure
			// keep their values.
			Log.e(getClass().getName(),"Error: " +  ex.getMessage());
		}
		
		// Keeps total_price in step with the purchase price. Sale price has no watcher, because
		// the total uses only quantity and purchase price.
		purchase_price.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// An empty field or a lone "." would make Double.valueOf throw inside
				// getTotalPrice, so in those cases the total is cleared instead.
				if(quantity.getText().toString().equals("") || quantity.getText().toString().equals(".") || purchase_price.getText().toString().equals("") || purchase_price.getText().toString().equals(".")){
					total_price.setText("");
				}
				else{
					total_price.setText(getTotalPrice());
				}
			}
		});
		
		// Mirrors the purchase-price watcher, so an edit to either factor recomputes the total.
		quantity.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(quantity.getText().toString().equals("") || quantity.getText().toString().equals(".") || purchase_price.getText().toString().equals("") || purchase_price.getText().toString().equals(".")){
					total_price.setText("");
				}
				else{
					total_price.setText(getTotalPrice());
				}
			}
		});	

	}
	
	/**
	 * Back in the title bar asks for confirmation through CustomDialog instead of leaving at once.
	 */
	private void windowTitleLeftOnClick(){
		customDialog.show();
	}	
	
	/**
	 * Runs when Add is tapped. It parses the three fields, checks them, saves through the
	 * inventory methods and then navigates. When a check fails, the first failing field is named
	 * in a dialog.
	 */
	private void windowTitleRightOnClick(){
		
		// Hides the soft keyboard before any dialog or screen change.
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(AddInventory.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sale_price.getWindowToken(),0);
		
		double purchasePriceValue = 0;
		double salePriceValue = 0;
		double quantityValue = 0;
		// Values are parsed only when all three fields hold more than a lone ".". A parse error
		// leaves the remaining values at 0, which the checks below then report. For example,
		// quantity "2" with purchase price "1.2.3" throws before quantity is parsed, so the user
		// sees "Please enter quantity.".
		try
		{
		if(!(quantity.getText().toString().equals("") || quantity.getText().toString().equals("."))&& !(purchase_price.getText().toString().equals("") || purchase_price.getText().toString().equals("."))&& !(sale_price.getText().toString().equals("") || sale_price.getText().toString().equals("."))){
		
		purchasePriceValue = Double.valueOf(purchase_price.getText().toString().replace(",",""));
		salePriceValue = Double.valueOf(sale_price.getText().toString().replace(",",""));
		
		quantityValue = Double.valueOf(quantity.getText().toString().replace(",", ""));
		}
		}
		catch(Exception e)
		{
			
		}
		
		// AllowDecimal is looked up by the unit name currently shown. With no matching unit it
		// stays empty, and an empty value is treated like any value other than "0": decimals
		// allowed.
		String unit_in_text = item_unit.getText().toString();
		String allow_decimal = "";
		
		
		String[] selArgs = new String[] { unit_in_text };
		Cursor cur_decimal = db.query("SELECT AllowDecimal FROM Units WHERE Units=?",selArgs);
		
		if(cur_decimal!=null){
			if(cur_decimal.getCount() > 0){
				allow_decimal = cur_decimal.getString(cur_decimal.getColumnIndex("AllowDecimal"));
			}
		}
		cur_decimal.close();
		
		// Saving needs all three fields present and each parsed value non-zero. Otherwise the
		// else-if chain below reports one problem.
		if (!(quantity.getText().toString().equals("") || quantity.getText().toString().equals(".")) && quantityValue != 0.0 && !(purchase_price.getText().toString().equals("") || purchase_price.getText().toString().equals(".")) && purchasePriceValue != 0.0 && !(sale_price.getText().toString().equals("") || sale_price.getText().toString().equals(".")) && salePriceValue != 0.0){
				
			// Any AllowDecimal other than "0" saves straight away. "0" first rejects a quantity
			// that contains a decimal point.
			if(!allow_decimal.equals("0")){
			String[] selAgrs = new String[] { _selProductID };
	        // If the product already has an Inventory row, the typed quantity is added to it.
	        // Otherwise a new row is created. This must come before insertToInventoryOrder, which
	        // reads that row's InventoryID.
	        Cursor cur = db.getRow("Inventory", "ProductID= ?",selAgrs);
	        if (cur != null && cur.getCount() > 0) {
	        	updateInventoryTable();
	        } 
	        else 
	        {
	            insertToInventory(); 
	        }
	        cur.close();
	        // A failure while writing the InventoryOrder row is logged and finish is called, but
	        // the navigation below still runs.
	        try {
	        	insertToInventoryOrder();
	        } catch (Exception ex) {
        		Log.e(getClass().getName(), "Error: " + ex.getMessage());
        		finish();
	        }
	        
	        // With an order, the order is marked fulfilled and MyOrders opens. In the barcode
	        // sales flow, SalesEntry reopens with the same barcode. Otherwise Inventories opens
	        // when flaginventories is "true" and flaginventoryOnhand is not, and InventoryOnHand
	        // opens in every other case.
	        if(!orderID.equals("")){
	    		updateOrdersTable();
	    		finish();
	            Intent i = new Intent(getApplicationContext(),MyOrders.class);
	    		startActivity(i);
	        }
	        else if(flag_salesBarcode.equals("true")){
	        	finish();
	            Intent i = new Intent(getApplicationContext(),SalesEntry.class);
	            i.putExtra("barcode_obtained", barcode_obtained);
	    		startActivity(i);
	        }
	        else{
	        	finish();
	        	if(flaginventories.equals("true") && !flaginventoryOnhand.equals("true")){
	            	Intent i = new Intent(getApplicationContext(),Inventories.class);
	        		startActivity(i);
	            }
	            else{
	            	Intent i = new Intent(getApplicationContext(),InventoryOnHand.class);
	        		startActivity(i);
	            }
	        }
			}
			
			else{
				
				// For a whole-number unit, a quantity such as "2.5" is cleared and rejected, while
				// "2" goes on to the same save path as above.
				if(isDecimalPrsent()){
					quantity.setText("");
					showAddDialog("Please enter non decimal quantity.",quantity);
				}
				
				else{
					String[] selAgrs = new String[] { _selProductID };
			        Cursor cur = db.getRow("Inventory", "ProductID= ?",selAgrs);
			        if (cur != null && cur.getCount() > 0) {
			        	updateInventoryTable();
			        } 
			        else 
			        {
			            insertToInventory(); 
			        }
			        cur.close();
			        try {
			        	insertToInventoryOrder();
			        } catch (Exception ex) {
		        		Log.e(getClass().getName(), "Error: " + ex.getMessage());
		        		finish();
			        }
			        
			        if(!orderID.equals("")){
			    		updateOrdersTable();
			    		finish();
			            Intent i = new Intent(getApplicationContext(),MyOrders.class);
			    		startActivity(i);
			        }
			        else if(flag_salesBarcode.equals("true")){
			        	finish();
			            Intent i = new Intent(getApplicationContext(),SalesEntry.class);
			            i.putExtra("barcode_obtained", barcode_obtained);
			    		startActivity(i);
			        }
			        else{
			        	finish();
			        	if(flaginventories.equals("true") && !flaginventoryOnhand.equals("true")){
			            	Intent i = new Intent(getApplicationContext(),Inventories.class);
			        		startActivity(i);
			            }
			            else{
			            	Intent i = new Intent(getApplicationContext(),InventoryOnHand.class);
			        		startActivity(i);
			            }
			        }
				}
			}
	        
	    }
	    else if(quantity.getText().toString().equals("")){
	    	
	    	showAddDialog("Please enter quantity.",quantity);
	    }
	    else if(quantity.getText().toString().equals(".")){
	    	quantity.setText("");
	    	showAddDialog("Please enter quantity.",quantity);
	    }
	    else if(purchase_price.getText().toString().equals("")){
	    	
	    	showAddDialog("Please enter unit purchase price.",purchase_price);
	    }
	    else if(purchase_price.getText().toString().equals(".")){
	    	purchase_price.setText("");
	    	showAddDialog("Please enter unit purchase price.",purchase_price);
	    }
	    else if(sale_price.getText().toString().equals("")){
	    	
	    	showAddDialog("Please enter unit sale price.",sale_price);
	    	
	    }
	    else if(sale_price.getText().toString().equals(".")){
	    	sale_price.setText("");
	    	showAddDialog("Please enter unit sale price.",sale_price);
	    }
	    else if (quantityValue == 0.0)
		{
			quantity.setText("");
			showAddDialog("Please enter quantity.",quantity);		
		}
		else if(purchasePriceValue ==0.0)
		{
			purchase_price.setText("");
			showAddDialog("Please enter Purchase Price",purchase_price);
		}
		else if(salePriceValue ==0.0)
		{
			sale_price.setText("");
			showAddDialog("Please enter Sale Price",sale_price);
		}
	}
		
	/**
	 * A background thread named CustomTileBackground finds the title views and attaches the Back
	 * and Add handlers. It then posts returnres to the UI thread, which sets the labels and hides
	 * the progress bar.
	 */
	private void setWindowCustomTitleBar(){
		new Thread(null, new Runnable() {
			public void run() {
				try{
					
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new OnClickListener() { 
						@Override
						public void onClick(View v) {
							
							windowTitleLeftOnClick();
						}
					});
					title_right.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							windowTitleRightOnClick();
						}
					});
				} catch (Exception ex) {
					// On failure the progress bar is hidden here, and returnres is still posted
					// afterwards.
					titleProgressBar.setVisibility(View.GONE);
					if (ex.getMessage() != null)
						Log.d("CustomTileBackground", ex.getMessage());
				}
				// Post into UI thread.
				AddInventory.this.runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}

	/**
	 * Sets the title texts to "Back", "Add Inventory" and "Add" and hides the title progress bar.
	 * It runs on the UI thread after the title thread has found the views.
	 */
	private Runnable returnres = new Runnable() {

		

		@Override
		public void run() {
			title_left.setText("Back");
			title.setText("Add Inventory");title_right.setText("Add");
			
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception ex) {
			Log.e(getClass().getName(), "Error: " + ex.getMessage());
		}
	}
	
	/**
	 * Holds the InventoryID chosen for the most recent new Inventory row.
	 */
	private int maxValue;
	
	/**
	 * The new InventoryID is one more than the current maximum, so a largest existing id of 7
	 * gives 8. When getMaxID returns 0 the first row gets 1.
	 */
	private void insertToInventory() {
		maxValue = getMaxID("Inventory")+1;
		
		quantity_new = quantity.getText().toString().replace(",","").trim();
		salePriceText = sale_price.getText().toString().replace(",","").trim();
		// total_price is refreshed here. This relies on the Add checks having already ruled out an
		// empty or "." quantity and purchase price.
		total_price.setText(getTotalPrice());
		ContentValues cv = new ContentValues();
		cv.put("InventoryID",String.valueOf(maxValue));
    	cv.put("ProductID",id_product);
    	cv.put("AvailableQuantity",quantity_new);
        cv.put("UnitID",getUnitID());
        // ModifiedBy is always written as 1. Only AvailableQuantity, DefaultSalePrice and the unit
        // are taken from the form.
        cv.put("ModifiedBy", 1);
        cv.put("DefaultSalePrice",salePriceText);
        cv.put("DateAdded",  new CommonMethods(AddInventory.this)._setTime());
        cv.put("IsActive", 1);
        
        db.insertRow("Inventory", cv);

	}
	
	/**
	 * Returns the highest InventoryID in Inventory, whatever table name is passed, or 0 when the
	 * cursor has no row.
	 */
	public int getMaxID(String tableName){
        int value=0;
        Cursor cur=db.query("SELECT MAX(InventoryID) AS MaxID FROM Inventory",null);
        if(cur!=null)
        if(cur.getCount()>0){
            value=cur.getInt(cur.getColumnIndex("MaxID"));
        }
        cur.close();
        return value;
    }
	
	/**
	 * Links the new stock entry to the product's Inventory row, so it must run after that row has
	 * been inserted or updated. The InventoryOrderID is one more than the current maximum. When no
	 * Inventory row is found, the InventoryID is written as an empty string.
	 */
	private void insertToInventoryOrder() {
		
		String invt_id="";
		
		String[] selArgs = new String[] { id_product };
        
		Cursor cur1 = db.getRow("Inventory", "ProductID= ?",selArgs);
        if(cur1!=null){
        	if(cur1.getCount()>0){
        		invt_id = cur1.getString(cur1.getColumnIndex("InventoryID"));
        	}
        }
        cur1.close();
		
		int maxValueObtained = getMaxInventoryOrderID("InventoryOrder")+1;
		
		ContentValues cv = new ContentValues();
		cv.put("InventoryOrderID",String.valueOf(maxValueObtained));
		cv.put("InventoryID",invt_id);
		
		// The order id is recorded only when both an order and a product were passed. Stock added
		// without an order gets OrderID 0.
		if(!_selProductID.equals("") && !orderID.equals("")){
			cv.put("OrderID",orderID);
		}
		else
		{
			cv.put("OrderID",0);
		}
    	cv.put("ProductID",id_product);
    	cv.put("CategoryID",categoryID);
        // Quantity and AvailableQuantity store the comma-stripped text. AddedQuantity stores the
        // text as typed, only trimmed.
        cv.put("Quantity",quantity.getText().toString().replace(",","").trim());
        cv.put("AvailableQuantity", quantity.getText().toString().replace(",","").trim());
        cv.put("AddedQuantity", quantity.getText().toString().trim());
        cv.put("UnitID",getUnitID());
        cv.put("UnitPurchasePrice",purchase_price.getText().toString().replace(",","").trim());
        // The total is recomputed from the fields through getTotalPrice, not read from the
        // total_price view.
        cv.put("TotalPurchasePrice",getTotalPrice().replace(",","").trim());
        
        cv.put("UnitSalePrice",sale_price.getText().toString().replace(",","").trim());
        
        cv.put("DateAdded",  new CommonMethods(AddInventory.this)._setTime());
        cv.put("IsActive", 1);
        
        db.insertRow("InventoryOrder", cv);
        
        // The success toast is shown here, once the InventoryOrder row has been written.
        Toast.makeText(getBaseContext(), "Inventory has been successfully added.", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the highest InventoryOrderID in InventoryOrder, or 0 when no row comes back. It
	 * reads InventoryOrder whatever table name is passed.
	 */
	public int getMaxInventoryOrderID(String tableName){
        int value = 0;
        Cursor cur=db.query("SELECT MAX(InventoryOrderID) AS MaxInventoryOrderID FROM InventoryOrder",null);
        if(cur.getCount()>0){
        	value=cur.getInt(cur.getColumnIndex("MaxInventoryOrderID"));
        }
        cur.close();
        return value;
    }
	
	/**
	 * Opens the adapter, reads InventoryOrderID from the first row of the given table in
	 * descending order, and closes the adapter again. It returns 1 when the table has no rows.
	 */
	public int getMaxId(String tableName){
        int value=1;
        db.open();
        Cursor cur=db.getRow(tableName, "1=1 ORDER BY InventoryOrderID DESC", null);
        if(cur.getCount()>0)
            value=cur.getInt(cur.getColumnIndex("InventoryOrderID"));
        cur.close();
        db.close();
        return value;
    }
	
	/**
	 * Adds the typed quantity to the stored AvailableQuantity of the product's Inventory row. For
	 * example, 10 on hand plus "2.5" entered gives 12.5, passed through Round before it is saved.
	 * Nothing is written unless the row's ProductID equals _selProductID.
	 */
	private void updateInventoryTable() {
		String p_id="";
		String inventoryID="";
		Cursor cur1=db.query("SELECT * FROM Inventory WHERE ProductID= ?",new String[] { _selProductID });
		
		if(cur1!=null){
			if(cur1.getCount()>0){
				p_id = cur1.getString(cur1.getColumnIndex("ProductID"));
				inventoryID = cur1.getString(cur1.getColumnIndex("InventoryID"));
			}
		}
		cur1.close();
		
		if(p_id.equals(_selProductID)){
			
			// getQuantitynew runs the same Inventory query again to read the current stock before
			// the sum is made.
			String quantity_update = CommonMethods.Round(getQuantitynew() + Double.valueOf(quantity.getText().toString().replace(",","")));
			
			ContentValues cv = new ContentValues();
			cv.put("AvailableQuantity", quantity_update.replace(",",""));
				
			// ROWID is set to the key column just before each updateRow. updateOrdersTable sets it
			// to OrderID, so neither update can rely on the value the other one left.
			db.ROWID = "InventoryID";
			db.updateRow("Inventory", inventoryID, cv);
		}
		
	}
	
	/**
	 * Sets the order's OrderStatus to 0 and stamps DateFullfilled with the current time from
	 * _setTime.
	 */
	private void updateOrdersTable(){
		ContentValues cv = new ContentValues();
		cv.put("OrderStatus", 0);
		cv.put("DateFullfilled", new CommonMethods(AddInventory.this)._setTime());
		
		db.ROWID = "OrderID";
		db.updateRow("Orders", orderID, cv);
	}
	
	/**
	 * Returns the stored AvailableQuantity for _selProductID with commas removed, or 0 when the
	 * product has no Inventory row.
	 */
	private double getQuantitynew(){
		double quant=0;
		Cursor cur1 = db.query("SELECT * FROM Inventory WHERE ProductID= ?",new String[] { _selProductID });
		
		if(cur1!=null){
			if(cur1.getCount()>0){
				quant = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")).replace(",",""));
			}
		}
		cur1.close();
		return quant;
	}
	
	/**
	 * Maps the unit name shown on screen to its UnitID. It returns null when no unit has that
	 * name, and that null is what gets written into the row.
	 */
	private String getUnitID(){
		String _unit = item_unit.getText().toString().trim();
		String unitid = null;
		String[] selArgs = new String[] { _unit };
		Cursor cur = db.query("SELECT UnitID FROM Units WHERE Units=?",selArgs);
		if(cur!=null){
			if(cur.getCount() > 0){
				unitid = cur.getString(cur.getColumnIndex("UnitID"));
			}
		}
		cur.close();
		return unitid;
	}
	
	/**
	 * Multiplies quantity by unit purchase price, for example 3 × 12.5 = 37.5, then formats the
	 * result with Round. An empty or "." field makes Double.valueOf throw, so every caller checks
	 * for those first.
	 */
	private String getTotalPrice(){
		double quant = Double.valueOf(quantity.getText().toString().replace(",","").trim());
		return CommonMethods.Round((Double.valueOf(purchase_price.getText().toString().replace(",","").trim()))*quant);
	}
	
	/**
	 * Returns true when the comma-stripped quantity contains a decimal point, for example "2.5".
	 * An empty quantity gives false.
	 */
	private boolean isDecimalPrsent(){
		String quant_entered = quantity.getText().toString().replace(",","").trim();
		boolean flag_decimal = false;
		for(int i=0;i<quant_entered.length();i++){
			if(quant_entered.contains(".")){
				flag_decimal = true;
			}
		}
		
		return flag_decimal;
	}
	
	/**
	 * Loads the units that belong to default unit types, ordered by UnitTypeID. It picks which
	 * unit to tick: the order's unit when an order was passed, otherwise the product's unit. It
	 * then fills m_UnitList and posts returnRes to copy the list into the adapter. Because only
	 * the GuestDialog constructor calls it, the list is built once, during onCreate.
	 */
	private void getUnitsList(){
		Cursor cur = db.query("SELECT U.UnitID AS UnitID,U.Units AS Units FROM Units U JOIN UnitType UT WHERE UT.IsDefault='1' AND U.UnitTypeID=UT.UnitTypeID ORDER BY UT.UnitTypeID",null);
		
		if(!orderID.equals("")){
			Cursor cur_order = db.query("SELECT U.UnitID AS UnitID FROM Units U JOIN Orders O WHERE U.UnitID = O.UnitID AND O.OrderID=?",new String[] { orderID });
			if(cur_order!=null){
				if(cur_order.getCount() > 0){
					order_unitid = cur_order.getString(cur_order.getColumnIndex("UnitID"));
				}
			}
			cur_order.close();
		}
		else{
			Cursor cur_product = db.query("SELECT U.UnitID AS UnitID FROM Units U JOIN Products P WHERE U.UnitID = P.UnitID AND P.ProductID=?",new String[] { _selProductID });
			if(cur_product!=null){
				if(cur_product.getCount() > 0){
					order_unitid = cur_product.getString(cur_product.getColumnIndex("UnitID"));
				}
			}
			cur_product.close();
		}
		
		m_UnitList = new ArrayList<RowData>();
		if(cur!=null){
			if(cur.getCount() > 0){
				// A row that fails to read is logged and skipped, and the cursor still moves on,
				// so one bad row does not cut the list short.
				for(int i=0;i<cur.getCount();i++){
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("UnitID")));
						row.setmR1C2(cur.getString(cur.getColumnIndex("Units")));
						m_UnitList.add(row);
				 	}
					catch (Exception ex) {
						if (ex.getMessage() != null)
							Log.d("getData", ex.getMessage());
					}
					// Move to the next record.
					cur.moveToNext();
				}
			}
		}
		cur.close();
		
		// Post into UI thread.
		AddInventory.this.runOnUiThread(returnRes);
	    
	}
	
	/**
	 * Swaps the adapter's contents for the freshly built list. When the list is null or empty, the
	 * adapter keeps what it had and is only notified.
	 */
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			if (m_UnitList != null && m_UnitList.size() > 0) {
				 m_adapter.clear();
				 m_adapter.notifyDataSetChanged();
				 for(int i=0;i<m_UnitList.size();i++)
				 m_adapter.add(m_UnitList.get(i));
				}
	        m_adapter.notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Shows a one-button message and moves focus to the field that needs correcting.
	 */
	private void showAddDialog(String textMsg,EditText control){
		String message =  textMsg;
		CustomInventoryDialog customclosedDialog = new CustomInventoryDialog(AddInventory.this,message,control);
		customclosedDialog.show();
	}
	
	/**
	 * Confirmation shown on Back. Continue leaves for MyOrders, carrying orderID, when an order is
	 * involved. Otherwise it leaves for ProductListing, carrying the inventory flags. Stay Here
	 * only closes the dialog.
	 */
	private class CustomDialog extends Dialog implements android.view.View.OnClickListener {

		private Button okButton;
		private Button cancelButton;

		public CustomDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView dialog_text = (TextView)findViewById(R.id.dialog_text);
			dialog_text.setText(getString(R.string.back_click_msg));
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Continue");cancelButton.setText("Stay Here");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
				
				try {
					if(!orderID.equals("")){
			            Intent i = new Intent(getApplicationContext(),MyOrders.class);
			            i.putExtra("orderID",orderID);
			            finish();
			    		startActivity(i);
			        }
			        else{
			        	// These values mark the inventory flow for ProductListing: inventory_flag
			        	// "true", and the sales, order and tracking flags "false".
			        	sales_flag="false";order_flag="false";inventory_flag="true";inventoryTracking_flag="false";
			        	Intent i = new Intent(getApplicationContext(),ProductListing.class);
			            i.putExtra("flaginventories",flaginventories);
			            i.putExtra("flaginventoryOnhand",flaginventoryOnhand);
			            i.putExtra("order_flag",order_flag);
						i.putExtra("sales_flag",sales_flag);
						i.putExtra("inventory_flag",inventory_flag);
						i.putExtra("inventoryTracking_flag",inventoryTracking_flag);
			            finish();
			    		startActivity(i);
			        }
				}
				catch (Exception ex) {
	            }
				
			} else if (v == cancelButton) {
				dismiss();
			}

		}

	}
	
	/**
	 * Unit picker dialog. It creates m_UnitList and m_adapter itself, and returnRes depends on
	 * them, so this constructor must run before any unit list is shown.
	 */
	public class GuestDialog extends Dialog
	{
		public GuestDialog(Context context)
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.guest_dialog);
			((TextView)findViewById(R.id.dialog_title)).setText("Select Unit");
			
			ListView currency_listview = (ListView)findViewById(R.id.currency_listview);
			currency_listview.requestFocusFromTouch();
			m_UnitList = new ArrayList<RowData>();
			m_adapter = new UnitCustomAdapter(context, m_UnitList);
			currency_listview.setAdapter(m_adapter);

		    getUnitsList();
			
		    currency_listview.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> pa, View v, int position,
                        long id) {
                	dismiss();
                	UnitCustomAdapter adapter = (UnitCustomAdapter) pa.getAdapter();
            		
                	// The chosen unit's name goes into item_unit. On save, that name is mapped
                	// back to a UnitID and to its AllowDecimal setting.
                	item_unit.setText(adapter.getItem(position).getmR1C2());
                }
            });
		}
		
	}
	
	/**
	 * Draws each unit with its name and a checkbox. The checkbox is ticked for the unit matching
	 * order_unitid.
	 */
	private class UnitCustomAdapter extends ArrayAdapter<RowData> {
    	
            private ArrayList<RowData> items;
            private Context ctx;
            
            public UnitCustomAdapter(Context context,ArrayList<RowData> items) {
            		super(context, 0, items);
					
					this.items = items;ctx=context;
            }
    		
            @Override 
            public View getView(int position, View convertView, ViewGroup parent) {
                    View v = convertView;
                    if (v == null) {
                            LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // A new row view is inflated only when no recycled view is offered.
                            v = vi.inflate(R.layout.unit_list, null);
                    }        
                    final RowData row = items.get(position);
                    if (row != null) {
                    	TableRow currency_disp = (TableRow) v.findViewById(R.id.currency_disp);
                    	TextView R1C2 = (TextView) v.findViewById(R.id.unit_value);
                    	
                    	final CheckBox item_text = (CheckBox) v.findViewById(R.id.item_text);
                        
                        // A row with no UnitID has its name hidden.
                        if (row.getm_ID() == null) {
                        	R1C2.setVisibility(View.GONE);
                        }else{
                        	R1C2.setVisibility(View.VISIBLE);
                        }
                        if (R1C2 != null) {
                        	R1C2.setText(row.getmR1C2());                        
                        }
                        
                        // Only the row whose UnitID equals order_unitid starts checked. Every
                        // other row is explicitly unchecked, because recycled views keep their old
                        // state.
                        if(row.getm_ID().equals(order_unitid)){
                        	item_text.setChecked(true);
                        }
                        else{
                        	item_text.setChecked(false);
                        }
                        
                        // Tapping either the checkbox or the whole row picks the unit, closes the
                        // dialog and shows the unit's name on the form.
                        item_text.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								item_text.setChecked(true);
								guestDialog.dismiss();
				            	
				            	item_unit.setText(row.getmR1C2());
							}
						});
                        
                        currency_disp.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								item_text.setChecked(true);
								guestDialog.dismiss();
				            	
				            	item_unit.setText(row.getmR1C2());
							}
						});
                       
                    }
                    return v;
            }
    }
	
	/**
	 * One-button message dialog. It focuses the given field, when one is passed, before it is
	 * shown.
	 */
	public class CustomInventoryDialog extends Dialog implements android.view.View.OnClickListener {
		
		private Button okButton;
		private TextView dialog_title;
		public CustomInventoryDialog(Context context,String message,EditText control) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView)findViewById(R.id.dialog_title);
			if(control != null){
				control.requestFocus();
			}
			dialog_title.setText(message);
			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
			}
		}
	}
	
	/**
	 * Handles the hardware back key. It finishes the screen and opens MyOrders when an order is
	 * involved, without passing orderID, or ProductListing with the same flags that Continue
	 * sends. Any other key returns false.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean processed = false;
		 if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) 
	    {
			
			 finish();
			 
			 if(!orderID.equals("")){
		            Intent i = new Intent(getApplicationContext(),MyOrders.class);
		    		startActivity(i);
		     }
		        else{
		        	sales_flag="false";order_flag="false";inventory_flag="true";inventoryTracking_flag="false";
		        	Intent i = new Intent(getApplicationContext(),ProductListing.class);
		            i.putExtra("flaginventories",flaginventories);
		            i.putExtra("flaginventoryOnhand",flaginventoryOnhand);
		            i.putExtra("order_flag",order_flag);
					i.putExtra("sales_flag",sales_flag);
					i.putExtra("inventory_flag",inventory_flag);
					i.putExtra("inventoryTracking_flag",inventoryTracking_flag);
		    		startActivity(i);
		        }
			 
			 processed = true;
	    }
		return processed;    
    }

}
