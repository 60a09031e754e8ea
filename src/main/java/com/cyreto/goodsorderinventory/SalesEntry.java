/*
 * Shows the sale form for one product and records the sale in the local database. onCreate loads
 * the product either by the "_selProductID" extra or by the "barcode_obtained" extra matched
 * against SKUNo. It reads InventoryOrder prices and stock when a SystemSettings row has
 * IsInventoryTrackingOn='1', and Products prices otherwise. The title bar's Add runs
 * windowTitleRightOnClick, which validates quantity and sale price, adds to or creates the
 * product's Sales row, and appends a SalesDetails row; with tracking on it also lowers stock in
 * Inventory and InventoryOrder. The fields _selProductID, invt_productID and the form's text views
 * are shared state read by the save helpers, so onCreate must fill them before Add is pressed.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
 * Activity for entering one sale. Back, from the key or the title, leads to ProductListing, and a
 * saved sale leads to Sale.
 */
public class SalesEntry extends Activity {

	/**
	 * With tracking on this holds an InventoryOrderID, with tracking off a ProductID. onCreate
	 * overwrites the incoming extra with the id read back from the row, and
	 * updateInventoryOrderTable and getInventoryOrderID use it as an InventoryOrderID.
	 */
	private String _selProductID;
	private EditText sale_price,quantity,note;
	private TextView item,sku_num,purchase_price,avl_quantity,description,price_total;
	private TextView title,title_left,title_right;
	private UnitCustomAdapter m_adapter; 
	private DBAdapter db = null;
	/**
	 * "true"/"false" text sent as an extra to ProductListing; onKeyDown and CustomCancelDialog set
	 * it from SystemSettings just before sending.
	 */
	private String inventoryTracking_flag = "false";
	/**
	 * ProductID of the product being sold, set on every lookup path in onCreate; it keys the Sales
	 * row, the Inventory row and the ids stored in SalesDetails.
	 */
	private String invt_productID = "";
	/**
	 * Text flags passed as extras to ProductListing; sales_flag is set to "true" each time before
	 * they are sent.
	 */
	private String sales_flag = "false", order_flag = "false", inventory_flag = "false";
	private String flag_salesBarcode = "false";
	private AdView adView;
	private TextView sel_unit;
	private ProgressBar titleProgressBar;
	/**
	 * Copy of SystemSettings.IsInventoryTrackingOn refreshed by getTracking. "0" means off and any
	 * other value means on; it stays "0" when no settings row exists.
	 */
	private String tracking_on = "0";
	/**
	 * Units loaded by getUnitsList. It is replaced with a new list on each load, so returnRes
	 * copies its rows into the dialog adapter rather than the adapter sharing it.
	 */
	private ArrayList<RowData> m_UnitList = null;
	private GuestDialog guestDialog;
	private TableRow units;
	/**
	 * unit_id_obtained is the UnitID recorded on the order or product and marks the checked unit
	 * in the dialog. barcode_obtained defaults to "" so the barcode branch in onCreate is skipped
	 * when no extra arrives.
	 */
	private String unit_id_obtained,barcode_obtained = "";
	private ImageView currency_symbol,currency_symbol1,currency_symbol2;
	private CustomCancelDialog customdialog;
	/**
	 * AvailableQuantity of the inventory order as loaded, with commas removed. It keeps the value
	 * from before the sale and is written into SalesDetails.AvailableInventory; it stays "0" when
	 * tracking is off.
	 */
	private String avl_inventory_qty_initial = "0";
	/**
	 * Loads the layout, ad, database and product, then installs watchers that keep price_total
	 * equal to quantity times sale price. The product lookup runs inside one try, so a failed
	 * query or an unparsable price is only logged and leaves the remaining fields blank.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_sale) ;

		// The title views are found and wired on a background thread; returnres then sets their
		// captions.
		setWindowCustomTitleBar();
		adView = (AdView)this.findViewById(R.id.ad);
		CommonMethods cMethods = new CommonMethods(this);
		// When loadData returns true the ad view is hidden and no ad request is made; otherwise an
		// ad is requested.
		boolean hasData = cMethods.loadData();
		if (hasData)
			adView.setVisibility(View.GONE);			
		else
		{
			adView.setVisibility(View.VISIBLE);

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		db = new DBAdapter(this);
		// A failure to open is only logged, and onCreate carries on.
		try{
			db.open();
		}
		catch (Exception e){
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
		item = (TextView) findViewById(R.id.item);
		sku_num = (TextView) findViewById(R.id.sku_num);
		quantity = (EditText) findViewById(R.id.quantity);
		purchase_price = (TextView) findViewById(R.id.purchase_price);
		description = (TextView) findViewById(R.id.description);
		note = (EditText) findViewById(R.id.note);
		sale_price = (EditText) findViewById(R.id.sale_price);
		price_total = (TextView) findViewById(R.id.price_total);
		avl_quantity = (TextView) findViewById(R.id.avl_quantity);
		sel_unit = (TextView) findViewById(R.id.sel_unit);
		units = (TableRow) findViewById(R.id.units);
		// The unit row opens the unit list.
		units.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap builds a new dialog, so the unit list is queried again every time.
				guestDialog = new GuestDialog(SalesEntry.this);
				guestDialog.show();
			}
		});

		currency_symbol = (ImageView) findViewById(R.id.currency_symbol);
		currency_symbol1 = (ImageView) findViewById(R.id.currency_symb);
		currency_symbol2 = (ImageView) findViewById(R.id.currency_symboll);
		//set currency
		currency_symbol.setBackgroundResource(getResources().getIdentifier((new CommonMethods(this)).getCurrencySymbol(), "drawable", getPackageName()));
		currency_symbol1.setBackgroundResource(getResources().getIdentifier((new CommonMethods(this)).getCurrencySymbol(), "drawable", getPackageName()));
		currency_symbol2.setBackgroundResource(getResources().getIdentifier((new CommonMethods(this)).getCurrencySymbol(), "drawable", getPackageName()));
		
		// Built once here and shown on each tap of the title's Back.
		customdialog = new CustomCancelDialog(this);

		//get value of selected product id
		if(getIntent().hasExtra("_selProductID")) {

			// The id extra wins over the barcode; the barcode is looked up only when no id was
			// passed.
			_selProductID = getIntent().getStringExtra("_selProductID");
		}

		if(getIntent().hasExtra("inventoryTracking_flag")) {

			inventoryTracking_flag = getIntent().getStringExtra("inventoryTracking_flag");
		}

		//get value of barcode obtained
		if(getIntent().hasExtra("barcode_obtained")) {

			barcode_obtained = getIntent().getStringExtra("barcode_obtained");
		}

		try {
			if (_selProductID!= null) {

				// A SystemSettings row with IsInventoryTrackingOn='1' means tracking is on; this
				// check chooses between the InventoryOrder and Products queries below.
				Cursor cur1 = db.getRow("SystemSettings",
						"IsInventoryTrackingOn='1'",null);
				if (cur1 != null && cur1.getCount() > 0) {
					//cursor when tracking on get inventory order product id. 
					Cursor cur = db.query("SELECT P.Description as Description ,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units," +
							"Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice,Iv.InventoryOrderID AS InventoryOrderID," +
							"Iv.ProductID AS ProductID,Iv.AvailableQuantity AS AvailableQuantity FROM InventoryOrder Iv JOIN Units U JOIN Products P " +
							"WHERE Iv.InventoryOrderID = ? AND U.UnitID=Iv.UnitID AND P.ProductID=Iv.ProductID",new String[]{_selProductID});
					// With tracking on the incoming id is an InventoryOrderID, so the order's own
					// unit, prices and stock fill the form instead of the product's defaults.
					if (cur != null && cur.getCount() > 0) {

						//get inventory order id and product id#
						item.setText(cur.getString(cur.getColumnIndex("ProductName")));
						sku_num.setText(cur.getString(cur.getColumnIndex("SKUNo")));
						_selProductID = cur.getString(cur.getColumnIndex("InventoryOrderID"));
						sel_unit.setText(cur.getString(cur.getColumnIndex("Units")));

						// Commas are stripped before Double.valueOf because it rejects grouping
						// separators, and again after Round so the shown text parses on save. For
						// example, a stored "1,250.5" is parsed as 1250.5.
						purchase_price.setText(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex
								("UnitPurchasePrice")).replace(",", ""))).replace(",", ""));
						sale_price.setText(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex
								("UnitSalePrice")).replace(",", ""))).replace(",", ""));							
						avl_quantity.setText(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex
								("AvailableQuantity")).replace(",", ""))).replace(",", ""));

						description.setText(cur.getString(cur.getColumnIndex("Description")));
						invt_productID = cur.getString(cur.getColumnIndex("ProductID"));
						// Saved raw, before this sale lowers it, for
						// SalesDetails.AvailableInventory.
						avl_inventory_qty_initial = cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", "");

					}
					cur.close();	
				}
				//Tracking off get directly product id.
				else{
					// With tracking off the id is a ProductID, and stock shows "N/A" because there
					// is no order quantity to check.
					Cursor cur_product = db.query("SELECT P.Description as Description ,P.ProductName AS ProductName," +
							"P.SKUNo AS SKUNo,U.Units AS Units,P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice," +
							"P.ProductID AS ProductID FROM Products P JOIN Units U " +
							"WHERE U.UnitID = P.UnitID AND P.ProductID=?",new String[]{_selProductID});
					if (cur_product != null && cur_product.getCount() > 0) {

						//get product id
						item.setText(cur_product.getString(cur_product.getColumnIndex("ProductName")));
						sku_num.setText(cur_product.getString(cur_product.getColumnIndex("SKUNo")));
						// Both ids now hold the ProductID; updateSalesTable, insertToSales and
						// insertToSalesDetails key on invt_productID.
						_selProductID= cur_product.getString(cur_product.getColumnIndex("ProductID"));
						invt_productID = cur_product.getString(cur_product.getColumnIndex("ProductID"));
						avl_quantity.setText("N/A");
						sel_unit.setText(cur_product.getString(cur_product.getColumnIndex("Units")));

						purchase_price.setText(CommonMethods.Round(Double.valueOf(cur_product.getString(cur_product.getColumnIndex
								("PurchasePrice")).replace(",", ""))).replace(",", ""));
						sale_price.setText(CommonMethods.Round(Double.valueOf(cur_product.getString(cur_product.getColumnIndex
								("SalePrice")).replace(",", ""))).replace(",", ""));

						description.setText(cur_product.getString(cur_product.getColumnIndex("Description")));

					}
					cur_product.close();	
				}
				// Closed after either branch has used the setting.
				cur1.close();
			}

			//==========obtained barcode
			else if(!barcode_obtained.equals("")){

				//when tracking on	
				Cursor cur1 = db.getRow("SystemSettings", "IsInventoryTrackingOn='1'",null);
				// Barcode path: the scanned code is matched against Products.SKUNo, and with
				// tracking on the product must also have an InventoryOrder row.
				if (cur1 != null && cur1.getCount() > 0) {
					//cursor when tracking on get inventory order product id. 
					Cursor cur_product = db.query("SELECT P.Description as Description ,P.ProductName AS ProductName,P.ProductID AS ProductID,Iv.InventoryOrderID AS InventoryOrderID," +
							"Iv.UnitPurchasePrice AS UnitPurchasePrice,Iv.UnitSalePrice AS UnitSalePrice,P.CategoryID AS CategoryID," +
							"P.SKUNo AS SKUNo,Iv.ProductID AS IvProductID,Iv.AvailableQuantity AS AvailableQuantity,U.Units AS Units " +
							"FROM Products P JOIN InventoryOrder Iv JOIN Units U " +
							"WHERE P.ProductID=Iv.ProductID AND Iv.UnitID=U.UnitID AND P.SKUNo=?",new String[]{barcode_obtained});
					if (cur_product != null && cur_product.getCount() > 0) {
						//get inventory order id and product id#
						item.setText(cur_product.getString(cur_product.getColumnIndex("ProductName")));
						sku_num.setText(cur_product.getString(cur_product.getColumnIndex("SKUNo")));
						// From here on this holds the InventoryOrderID, matching the tracking-on
						// meaning of _selProductID.
						_selProductID= cur_product.getString(cur_product.getColumnIndex("InventoryOrderID"));
						invt_productID = cur_product.getString(cur_product.getColumnIndex("IvProductID"));
						avl_quantity.setText(CommonMethods.Round(Double.valueOf(cur_product.getString(cur_product.getColumnIndex
								("AvailableQuantity")).replace(",", ""))).replace(",", ""));
						sel_unit.setText(cur_product.getString(cur_product.getColumnIndex("Units")));

						purchase_price.setText(CommonMethods.Round(Double.valueOf(cur_product.getString(cur_product.getColumnIndex
								("UnitPurchasePrice")).replace(",", ""))).replace(",", ""));
						sale_price.setText(CommonMethods.Round(Double.valueOf(cur_product.getString(cur_product.getColumnIndex
								("UnitSalePrice")).replace(",", ""))).replace(",", ""));
						avl_inventory_qty_initial = cur_product.getString(cur_product.getColumnIndex("AvailableQuantity")).replace(",", "");
						description.setText(cur_product.getString(cur_product.getColumnIndex("Description")));

					} 

					else
						//product has no inventory, show dialog
						showBarDialog();

					// After showBarDialog the form stays open until the dialog's Ok leaves for
					// AddInventory.
					cur_product.close();	
				}	
				//When tracking off get directly product id.
				else{
					// Tracking off: no stock check applies, and an unmatched SKU just leaves the
					// form empty.
					Cursor cur_product = db.query("SELECT P.Description as Description ,P.ProductName AS ProductName,P.ProductID AS ProductID," +
							"P.PurchasePrice AS PurchasePrice,P.SalePrice AS SalePrice,P.CategoryID AS CategoryID," +
							"P.SKUNo AS SKUNo,U.Units AS Units FROM Products P JOIN Units U " +
							"WHERE P.UnitID=U.UnitID AND P.SKUNo=?", new String[]{barcode_obtained});

					if (cur_product != null && cur_product.getCount() > 0) {

						//get product id
						item.setText(cur_product.getString(cur_product.getColumnIndex("ProductName")));
						sku_num.setText(cur_product.getString(cur_product.getColumnIndex("SKUNo")));
						_selProductID = cur_product.getString(cur_product.getColumnIndex("ProductID"));
						invt_productID = cur_product.getString(cur_product.getColumnIndex("ProductID"));
						avl_quantity.setText("N/A");
						sel_unit.setText(cur_product.getString(cur_product.getColumnIndex("Units")));

						purchase_price.setText(CommonMethods.Round(Double.valueOf(cur_product.getString
								(cur_product.getColumnIndex("PurchasePrice")).replace(",", ""))).replace(",", ""));
						sale_price.setText(CommonMethods.Round(Double.valueOf(cur_product.getString
								(cur_product.getColumnIndex("SalePrice")).replace(",", ""))).replace(",", ""));
						description.setText(cur_product.getString(cur_product.getColumnIndex("Description")));

					}
					cur_product.close();
				}
				cur1.close();
			}

		}                
		catch (Exception e){
			// Any failure in the lookup ends here, for example a price column that Double.valueOf
			// cannot parse, so the later fields stay unset.
			Log.e(this.getClass().getName(), "Error: "+e.getMessage());
		}                
		// An empty field or a lone "." clears the total, because Double.valueOf("") and
		// Double.valueOf(".") throw. Otherwise getTotalPrice recomputes it; for example, 4 × 2.5
		// gives 10 before rounding.
		sale_price.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s) {
				if(quantity.getText().toString().equals("") || quantity.getText().toString().equals(".") || sale_price.getText().toString().equals("") || sale_price.getText().toString().equals("."))
					price_total.setText("");
				else
					price_total.setText(getTotalPrice());
			}

			public void beforeTextChanged(CharSequence s, int start,int count, int after){}

			public void onTextChanged(CharSequence s, int start,int before, int count){}    });

			// Same rule as the sale price watcher, so editing either field refreshes the total.
			quantity.addTextChangedListener(new TextWatcher()
			{
				public void afterTextChanged(Editable s) {
					if(quantity.getText().toString().equals("") || quantity.getText().toString().equals(".") || sale_price.getText().toString().equals("") || sale_price.getText().toString().equals("."))
						price_total.setText("");
					else
						price_total.setText(getTotalPrice());
				}

				public void beforeTextChanged(CharSequence s, int start,int count, int after){}

				public void onTextChanged(CharSequence s, int start,int before, int count){}    });	
	}

	/**
	 * The title's Back asks for confirmation through CustomCancelDialog instead of leaving at
	 * once.
	 */
	private void windowTitleLeftOnClick() {
		customdialog.show();
	}
	/**
	 * Add handler. Quantity and sale price must be non-empty, not ".", and nonzero. A unit with
	 * AllowDecimal "0" rejects a quantity containing ".". With tracking on, the order's
	 * AvailableQuantity must cover the quantity. A failed rule shows one message and keeps the
	 * screen open; success writes the sale, finishes and opens Sale.
	 */
	private void windowTitleRightOnClick()
	{
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(quantity.getWindowToken(), 0);

		// Refreshes tracking_on from SystemSettings so the branch below follows the current
		// setting.
		getTracking();

		// d1 is the sale price and d2 the quantity. Each stays 0 when its field is empty or "." or
		// when parsing throws, and the checks below treat 0 as missing input.
		double d1 = 0, d2 = 0;

		try {

			if (!quantity.getText().toString().equals("") && 
					!(quantity.getText().toString().equals(".")) &&
					!sale_price.getText().toString().equals("") && 
					!sale_price.getText().toString().equals(".")){
					String temp_value = sale_price.getText().toString().replace(",", "");
					d1 = Double.valueOf(temp_value);
					d2 = Double.valueOf(quantity.getText().toString().replace(",", ""));
			}
		}
		catch (Exception e)
		{
		}
		// Stays "" when the displayed unit name matches no Units row, and "" takes the same path
		// as a unit that allows decimals.
		String allow_decimal = "";
		//query checks from units table, AllowDecimal
		String unit_in_text = sel_unit.getText().toString();
		Cursor cur_decimal = db.query("SELECT AllowDecimal FROM Units WHERE Units=?",new String[]{unit_in_text});
		if(cur_decimal != null && cur_decimal.getCount() > 0)
		{
			allow_decimal =  cur_decimal.getString(cur_decimal.getColumnIndex("AllowDecimal"));
		}
		cur_decimal.close();

		//when Inventory Tracking on
		if (!tracking_on.equals("0")) {

			// Stays 0 when no InventoryOrder row matches _selProductID, so any positive quantity
			// is then refused.
			double available_quantity = 0;

				 if (!quantity.getText().toString().equals("") && 
						 !(quantity.getText().toString().equals(".")) && d2 != 0 &&
						 !sale_price.getText().toString().equals("") && 
						 !sale_price.getText().toString().equals(".") && d1 != 0){
						double quant_entered = Double.valueOf(quantity.getText().toString().replace(",", ""));
	
						// _selProductID is an InventoryOrderID on this path, so this reads that
						// order's remaining stock.
						Cursor cur = db.query("SELECT * FROM InventoryOrder I JOIN Products P " +
								"WHERE I.InventoryOrderID= ? AND I.ProductID=P.ProductID",new String[]{_selProductID});
	
						if (cur != null && cur.getCount() > 0)
							available_quantity = Double.valueOf(cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", ""));
	
						cur.close();
	
						// Equal amounts pass: selling 5 of 5 leaves 0.
						if(available_quantity >= quant_entered)
						{
							if(!allow_decimal.equals("0"))
							{
									// Keeps one Sales row per ProductID. An existing row gets the
									// quantity added by updateSalesTable, otherwise insertToSales
									// creates it. This must run before insertToSalesDetails, which
									// looks up the SaleID by ProductID.
									Cursor cur1 = db.getRow("Sales", "ProductID= ?",new String[]{invt_productID});
									if (cur1 != null && cur1.getCount() > 0) {
										try {
											updateSalesTable();
			
										}
										catch (Exception e) {}
									}
									else{
			
										//insert record		
										insertToSales();
			
									}
									cur1.close();
	
									try {
	
										// An exception in any of these three calls skips the
										// calls after it and shows a message instead of the
										// "Product sold." toast and navigation.
										insertToSalesDetails();
										// Inventory is lowered by ProductID and InventoryOrder by
										// InventoryOrderID, so both stock figures drop by the same
										// quantity.
										updateInventoryTable();	
										updateInventoryOrderTable();
									}
									catch (Exception e) {
										showDialog("The sale could not be completed.", null);
										return;
									}
									// Reached only after every write succeeded. The Sales row
									// written above stays changed when a later step fails.
									Toast.makeText(SalesEntry.this, "Product sold.", Toast.LENGTH_SHORT).show();
									finish();
	
									Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.Sale.class);
									startActivity(i);
	
							}
	
							else if (allow_decimal.equals("0")) {
	
									// A quantity such as "2.0" also counts as decimal, since the
									// check only looks for a "." in the text. The field is cleared
									// and refocused.
									if(isDecimalPrsent())
									{
	
										//show dialog 
										quantity.setText("");
										showDialog("Please enter non decimal quantity.",quantity);
	
									}
									//decimal quantity not present proceed adding to sales.
	
									else if(available_quantity >= quant_entered)
									{	
										// Same write sequence as the decimal-allowed branch above.
										Cursor cur1 = db.getRow("Sales", "ProductID= ?",new String[]{invt_productID});
	
										if (cur1 != null && cur1.getCount() > 0) {
											try {
												updateSalesTable();
	
											}
											catch (Exception e) {}
	
	
										}
	
										else{
	
											//insert record		
											insertToSales();
	
										}
										cur1.close();
	
	
										try {
	
											insertToSalesDetails();
											updateInventoryTable();	
											updateInventoryOrderTable();
										}
										catch (Exception e) {
											showDialog("The sale could not be completed.", null);
											return;
										}
										Toast.makeText(SalesEntry.this, "Product sold.", Toast.LENGTH_SHORT).show();
	
										finish();
	
										Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.Sale.class);
	
										startActivity(i);
	
									}
	
	
							}
					}
					//show dialog, when required avl inventory quantity is not present to sell.
					else
					{
						// Reached when the order's stock is below the entered quantity, including
						// when no order row was found.
						showDialog("Quantity you are adding is not available in Inventory. You may consider disabling 'Track Sale By Inventory'"
								+ " flag from 'More -> Settings' if you do not want to track sale by inventory.", null);
					}
				}
				else if(sale_price.getText().toString().equals(""))
				{
					// These checks run in order and report only the first missing input. A lone
					// "." is also cleared so the hint shows on an empty field.
					showDialog("Please enter sale price",sale_price);
				}
				else if(sale_price.getText().toString().equals("."))
				{
					sale_price.setText("");
					showDialog("Please enter sale price",sale_price);
				}
				else if(quantity.getText().toString().equals(""))
				{
					showDialog("Please enter quantity",quantity);
				}
				else if(quantity.getText().toString().equals("."))
				{
					quantity.setText("");
					showDialog("Please enter quantity",quantity);
				}
				else if(d1 == 0)
				{
					// Reached when the sale price parsed to 0, such as "0" or "0.00", or did not
					// parse.
					sale_price.setText("");
					showDialog("Please enter sale price",sale_price);
				}
				else if(d2 == 0)
				{
					quantity.setText("");
					showDialog("Please enter quantity.",quantity);
				}
			}
		//when inventory tracking off
		else
		{
				// Tracking off: the same validation applies, but there is no stock check and only
				// Sales and SalesDetails are written; Inventory and InventoryOrder stay unchanged.
				if (!quantity.getText().toString().equals("") && d2 != 0 &&
					!quantity.getText().toString().equals(".") && 
					!sale_price.getText().toString().equals("") && 
					!sale_price.getText().toString().equals(".") &&
					d1 != 0)
								{
									if(!allow_decimal.equals("0"))
									{
										
									//check whether,product is already present in sales
									Cursor cur = db.getRow("Sales", "ProductID= ?",new String[]{invt_productID});
										if (cur != null && cur.getCount() > 0) {
									try {
										updateSalesTable();
									}
									catch (Exception e) {
									}
										}
										else{
									//insert record		
									insertToSales();
	
								}
										cur.close();	
									try {
		
										// Only the details row is written here; a failure shows
										// the message and keeps the screen open.
										insertToSalesDetails();
				
									}
									catch (Exception e) {
										showDialog("The sale could not be completed.", null);
										return;
									}
									Toast.makeText(SalesEntry.this, "Product sold.", Toast.LENGTH_SHORT).show();
			
									finish();
			
									Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.Sale.class);
			
									startActivity(i);
			
								}
			
			
								else if (allow_decimal.equals("0")) {
			
									// Same whole-number rule as with tracking on.
									if(isDecimalPrsent())
									{
			
										//show dialog 
										quantity.setText("");
										showDialog("Please enter non decimal quantity.",quantity);
			
									}
			
									//decimal quantity not present proceed adding to sales.
			
									else
									{	
										//check whether,product is already present in sales
										Cursor cur = db.getRow("Sales", "ProductID= ?",new String[]{invt_productID});
										if(cur != null && cur.getCount() > 0)
										{
											try {
												updateSalesTable();
			
											}
											catch (Exception e) {}
			
			
										}
			
										else{
			
											//insert record		
											insertToSales();
			
										}
										cur.close();
			
										try {
										
											insertToSalesDetails();
			
										}
										catch (Exception e) {
											showDialog("The sale could not be completed.", null);
											return;
										}
										Toast.makeText(SalesEntry.this, "Product sold.", Toast.LENGTH_SHORT).show();
			
										finish();
			
										Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.Sale.class);
			
										startActivity(i);
			
									}
								}
					}
			
					
							else if(sale_price.getText().toString().equals(""))
							{
								// Same first-failure message order as the tracking-on branch.
								showDialog("Please enter sale price",sale_price);
							}
							else if(sale_price.getText().toString().equals("."))
							{
								sale_price.setText("");
								showDialog("Please enter sale price",sale_price);
							}
							else if(quantity.getText().toString().equals(""))
							{
								showDialog("Please enter quantity",quantity);
							}
							else if(quantity.getText().toString().equals("."))
							{
								quantity.setText("");
								showDialog("Please enter quantity",quantity);
							}
							else if(d1 == 0)
							{
								sale_price.setText("");
								showDialog("Please enter sale price",sale_price);
							}
							else if(d2 == 0)
							{
								quantity.setText("");
								showDialog("Please enter quantity.",quantity);
							}
						}
					}

	/**
	 * Runs the title view lookups and click wiring on a thread named "CustomTileBackground", then
	 * posts returnres to the UI thread. returnres uses the views found here, so it is posted only
	 * after the lookups.
	 */
	private void setWindowCustomTitleBar(){

		Thread background = new Thread (null, new Runnable()
		{	public void run() {
			try {
				title = (TextView)findViewById(R.id.title);
				title_left = (TextView)findViewById(R.id.title_left);
				title_right = (TextView)findViewById(R.id.title_right);
				titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);

				title_left.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						windowTitleLeftOnClick();
					}
				});

				title_right.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						windowTitleRightOnClick();
					}
				});
			}
			catch (Exception e) {
				titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
			}
			runOnUiThread(returnres);
		}
		},"CustomTileBackground");

		background.start();
	}

	/**
	 * Sets the fixed captions Back, Sales Entry and Add, where the right caption is the one that
	 * saves, and hides the progress bar.
	 */
	private Runnable returnres = new Runnable() {

		public void run() {
			title_left.setText("Back");
			title.setText("Sales Entry");
			title_right.setText("Add");
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * The ad view is destroyed before the activity is torn down. The database is closed
	 * afterwards, and any error there is only logged.
	 */
	@Override
	public void onDestroy(){
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
		//closing database
		try{       
			db.close();
		}
		catch (Exception e)
		{
			Log.e(this.getClass().getName(), "Error: "+e.getMessage());
		}
	}

	/**
	 * Creates the product's Sales row from the form. SaleID is one above the current maximum, so 7
	 * becomes 8. Quantity and prices are the displayed texts without commas, and UnitID,
	 * InventoryID and DateAdded come from the helpers below.
	 */
	public void insertToSales() {

		//get max id

		int maxValue = getMaxID("Sales")+1;

		String new_value = purchase_price.getText().toString().replace(",", "");
		String temp_value =  sale_price.getText().toString().replace(",", "");

		ContentValues cv = new ContentValues();
		cv.put("SaleID",String.valueOf(maxValue));
		cv.put("ProductID",invt_productID);
		cv.put("Quantity",quantity.getText().toString().replace(",", "").trim());
		cv.put("UnitID", getUnitID());
		cv.put("InventoryID", getInventoryID(invt_productID));
		cv.put("PurchasePrice",new_value);
		cv.put("SalePrice",temp_value);
		// SoldDate is the current time from CommonMethods._setTime.
		cv.put("SoldDate",(new CommonMethods(this))._setTime());
		cv.put("DateAdded", getAddedTime(invt_productID));
		cv.put("IsActive",1);
		db.insertRow("Sales", cv);
	}


	/**
	 * Returns the largest SaleID in Sales as an int; insertToSales adds one to form the next id.
	 */
	public int getMaxID(String tableName) {   

		int value = 0;
		//query for selecting max sale id
		Cursor cur = db.query("SELECT MAX(SaleID) AS MaxID FROM Sales", null);
		if(cur != null && cur.getCount() > 0)
		{
			value = cur.getInt(cur.getColumnIndex("MaxID"));

		}
		cur.close();
		return value;

	}
	//add values to sale details table
	public void insertToSalesDetails() {

		// Appends one SalesDetails row per sale, linked to the product's Sales row, which the
		// caller has already inserted or updated. Totals are quantity times unit price: 3 × 2.5
		// gives a TotalSalePrice of 7.5 before Round, and TotalPurchasePrice uses the displayed
		// purchase price the same way.
		String quant = quantity.getText().toString().replace(",", "").trim();

		String new_value = purchase_price.getText().toString().replace(",", "");
		String temp_value =  sale_price.getText().toString().replace(",", "");
		// Throws NumberFormatException when a price text does not parse; the caller turns that
		// into the "could not be completed" message.
		double s = Double.valueOf(temp_value); double p = Double.valueOf(new_value);

		//get max id sales details
		int i = getMaxSalesID("SalesDetails")+1; String sales_id = "";

		//query getting sales id 
		Cursor cur1 = db.getRow("Sales", "ProductID= ?",new String[]{invt_productID});

		if(cur1 != null && cur1.getCount() > 0){

			// This is the SaleID that updateSalesTable or insertToSales just wrote for this
			// ProductID; it stays "" if no row exists.
			sales_id = cur1.getString(cur1.getColumnIndex("SaleID"));
		}
		cur1.close();

		//insert data to sales details table
		ContentValues cv = new ContentValues();
		cv.put("SalesDetailID",String.valueOf(i));
		cv.put("SaleID", sales_id);
		// "0" unless tracking is on and _selProductID names an order of this product.
		cv.put("InventoryOrderID", getInventoryOrderID (invt_productID));
		cv.put("InventoryID",getInventoryID(invt_productID));
		cv.put("ProductID",invt_productID);
		cv.put("Quantity",quantity.getText().toString().replace(",", "").trim());
		cv.put("UnitID", getUnitID());
		cv.put("UnitSalePrice",temp_value);
		cv.put("TotalSalePrice",CommonMethods.Round(Double.valueOf(quant) * s).replace(",", ""));
		cv.put("TotalPurchasePrice",CommonMethods.Round(Double.valueOf(quant) * p).replace(",", ""));
		cv.put("SoldDate",(new CommonMethods(this))._setTime());
		cv.put("DateAdded", getAddedTime(invt_productID));
		cv.put("IsActive",1);
		// getTracking also refreshes tracking_on as a side effect.
		cv.put("IsTrackingOn",getTracking());
		cv.put("Note",note.getText().toString());
		// The order's stock as loaded in onCreate, before this sale reduced it.
		cv.put("AvailableInventory",avl_inventory_qty_initial);
		// db.ROWID is state on the shared adapter. Each write here sets it to the key column just
		// before the call, and the value stays for later calls.
		db.ROWID = "SalesDetailID";
		db.insertRow("SalesDetails", cv);

	}

	//get max sales id
	public int getMaxSalesID(String tableName) {   

		// Largest SalesDetailID as an int, the base for the next detail id.
		int value = 0;
		//query for selecting max sales detail id
		Cursor cur = db.query("SELECT MAX(SalesDetailID) AS MaxSalesDetailID FROM SalesDetails", null);
		if(cur != null && cur.getCount() > 0)
		{
			value = cur.getInt(cur.getColumnIndex("MaxSalesDetailID"));

		}
		cur.close();
		return value;

	}


	//added time
	private String getAddedTime(String _selProductID) {

		// With tracking on, returns DateAdded from an InventoryOrder row of this product, or ""
		// when none exists. With tracking off it returns the current time. The parameter shadows
		// the field of the same name; callers pass invt_productID, a ProductID.
		String added_time ="";

		Cursor cur1 = db.getRow("SystemSettings", "IsInventoryTrackingOn='1'",null);

		//when inventory tracking on
		if (cur1 != null && cur1.getCount() > 0) {

			//cursor getting added time.
			Cursor cur_time = db.query("SELECT * FROM InventoryOrder Iv JOIN Products P WHERE P.ProductID=?" +
					" AND Iv.ProductID=P.ProductID",new String[]{_selProductID});
			if (cur_time!=null && cur_time.getCount() > 0) {

				added_time = cur_time.getString(cur_time.getColumnIndex("DateAdded"));
			}
			cur_time.close();

		}

		//when inventory tracking off
		//use current date and time
		else{

			added_time = (new CommonMethods(SalesEntry.this))._setTime();


		}
		cur1.close();
		return added_time;

	}

	//getunitid
	private String getUnitID() {

		// Maps the displayed unit name back to its UnitID, which is how a unit picked in the
		// dialog takes effect. Returns null when no Units row has that name.
		String _unit = sel_unit.getText().toString().trim();
		String unitid = null;
		//query for unit #
		Cursor cur = db.query("SELECT UnitID FROM Units WHERE Units=?",new String[]{_unit});

		if (cur != null && cur.getCount() > 0) {

			unitid = cur.getString(cur.getColumnIndex("UnitID"));
		}
		cur.close();
		return unitid;
	}


	//getinventory id
	private String  getInventoryID( String invt_productID) {

		// Returns "0" when tracking is off or the product has no Inventory row.
		String inv_id ="0";

		//query for getting inventory id
		Cursor cur1 = db.getRow("SystemSettings", "IsInventoryTrackingOn='1'",null);
		if (cur1 != null && cur1.getCount() > 0) {

			Cursor cur = db.query("SELECT Iv.InventoryID AS InventoryID FROM Inventory Iv JOIN Products P " +
					"WHERE P.ProductID=? AND Iv.ProductID=P.ProductID",new String[]{invt_productID});

			if (cur != null && cur.getCount() > 0) {

				inv_id = cur.getString(cur.getColumnIndex("InventoryID"));
			}
			cur.close();
		}
		cur1.close();
		return inv_id;
	}


	//getinventory order id
	private String getInventoryOrderID(String invt_productID) {

		// Returns the order id in _selProductID only when tracking is on and that order belongs to
		// this ProductID; otherwise returns "0".
		String inv_id ="0";

		Cursor cur1 = db.getRow("SystemSettings", "IsInventoryTrackingOn='1'",null);
		//query for getting inventory order id
		if (cur1 != null && cur1.getCount() > 0) {

			Cursor cur = db.query("SELECT Iv.InventoryOrderID AS InventoryOrderID FROM InventoryOrder Iv JOIN Products P " +
					"WHERE P.ProductID=? AND Iv.InventoryOrderID= ? AND Iv.ProductID=P.ProductID",new String[]{invt_productID, _selProductID});

			if (cur != null && cur.getCount() > 0) {

				inv_id = cur.getString(cur.getColumnIndex("InventoryOrderID"));
			}
			cur.close();
		}
		cur1.close();
		return inv_id;
	}

	//getTracking
	private String  getTracking() {

		//query getting tracking value from setting table
		Cursor cur = db.getRow("SystemSettings", null,null);
		// Reads IsInventoryTrackingOn from the settings row into tracking_on. With no row,
		// tracking_on keeps its previous value.
		if(cur != null && cur.getCount() > 0)
		{   
			tracking_on = cur.getString(cur.getColumnIndex("IsInventoryTrackingOn"));

		}

		cur.close();
		return tracking_on;

	}



	//back key returns to product listing
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: closes the screen and opens ProductListing in sales mode, passing whether
		// tracking is on. Returns true so the default back handling does not also run, and false
		// for other keys.
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){

			//closing current screen
			finish();
			//intent to open product listing
			Cursor cur = db.getRow("SystemSettings", "IsInventoryTrackingOn ='1'",null);

			if(cur != null && cur.getCount() > 0){

				sales_flag = "true";
				order_flag = "false";
				inventory_flag = "false";
				inventoryTracking_flag = "true";
				finish();
				Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.ProductListing.class);
				i.putExtra("order_flag", order_flag);
				i.putExtra("sales_flag", sales_flag);
				i.putExtra("inventory_flag", inventory_flag);
				i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
				startActivity(i);
			}

			else{
				sales_flag = "true";
				order_flag = "false";
				inventory_flag = "false";
				inventoryTracking_flag = "false";
				finish();
				Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.ProductListing.class);
				i.putExtra("order_flag", order_flag);
				i.putExtra("sales_flag", sales_flag);
				i.putExtra("inventory_flag", inventory_flag);
				i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
				startActivity(i);
			}
			cur.close();
			handled = true;
		}
		return handled;
	}
	//show message dialog. 

	private void showDialog(String textMsg,EditText control){

		// The control, when given, gets focus so input resumes in the field the message is about.
		CustomUpdateDialog customDialog = new CustomUpdateDialog(SalesEntry.this,textMsg,control);
		customDialog.show();
	}

	//show due inventory error message. 
	private void showBarDialog(){

		// Shown when a scanned product has no inventory order; its Ok leaves for AddInventory.
		CustomBarcodeInventoryDialog  customBarDialog = new CustomBarcodeInventoryDialog(SalesEntry.this);
		customBarDialog.show();
	}

	//check whether the entered quantity contains a decimal point
	private boolean isDecimalPrsent() {

		// True when the trimmed quantity, with commas removed, contains "." anywhere. "3" gives
		// false, "3.0" and "." give true, and an empty field gives false.
		String quant_entered = quantity.getText().toString().replace(",", "").trim();
		boolean flag_decimal = false;

		//check whether any decimial value is present 
		for(int i=0;i<quant_entered.length();i++)
		{
			if(quant_entered.contains("."))
			{
				flag_decimal = true;
			}
		}

		return flag_decimal;
	}

	//updating available quantity on inventory table
	public void updateInventoryTable(){

		// Subtracts the sold quantity from the product's Inventory.AvailableQuantity, for example
		// 10 - 3.5 = 6.5. When the Inventory row's unit does not have AllowDecimal "1", the
		// rounded text is cut at the ".", so "6.5" is stored as "6" rather than rounded.
		String inventoryID = "";
		String available_quantity = "";

		double update_quantity = 0;

		//query for getting available quantity from inventory table
		Cursor cur = db.getRow("Inventory", "ProductID= ?",new String[]{invt_productID});

		if(cur != null && cur.getCount() > 0)
		{
			inventoryID = cur.getString(cur.getColumnIndex("InventoryID"));
			available_quantity = cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", "");
		}

		if(!quantity.getText().toString().equals("") && !quantity.getText().toString().equals("."))
		{
			//calculating avl quantity availabe in inventory table - quantity obtained from sales entry

			try {
				// On bad quantity text the cursor is closed before the exception goes up to the
				// caller's catch, which shows the failure message.
				update_quantity = Double.valueOf(available_quantity) - Double.valueOf(quantity.getText().toString().replace(",", ""));
			}
			catch (NumberFormatException e) {
				cur.close();
				throw e;
			}

		}

		String final_quantity = CommonMethods.Round(update_quantity).replace(",", "");

		// The unit comes from the Inventory row, not from the unit picked on screen.
		String tempunitid = cur.getString(cur.getColumnIndex("UnitID"));

		cur.close();

		Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = ?",new String[]{tempunitid});
		if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1"))
		{
			if(final_quantity.contains("."))
			{
				final_quantity = final_quantity.substring(0, final_quantity.indexOf("."));
			}
		}			
		curU.close();

		//updating
		ContentValues cv = new ContentValues();
		cv.put("AvailableQuantity", final_quantity);
		db.ROWID = "InventoryID";
		db.updateRow("Inventory", inventoryID, cv);

	}


	//updating available quantity on inventory order table
	public void updateInventoryOrderTable(){

		// Lowers AvailableQuantity of the order in _selProductID and recomputes its
		// TotalPurchasePrice as remaining quantity times the displayed purchase price: 10 - 3 = 7,
		// then 7 × 2.5 = 17.5 before Round.
		String inventoryID = "";

		String available_quantity = "";
		String new_value = purchase_price.getText().toString().replace(",", "");	
		double price = Double.valueOf(new_value);

		//query for getting available quantity from inventory order table
		Cursor cur = db.query("SELECT * FROM InventoryOrder I JOIN Products P " +
				"WHERE I.InventoryOrderID= ? AND I.ProductID=P.ProductID",new String[]{_selProductID});
		if(cur != null && cur.getCount() > 0)
		{
			inventoryID = cur.getString(cur.getColumnIndex("InventoryOrderID"));
			available_quantity = cur.getString(cur.getColumnIndex("AvailableQuantity")).replace(",", "");
		}

		double update_quantity = Double.valueOf(available_quantity) - Double.valueOf(quantity.getText().toString().replace(",", ""));
		String final_quantity = CommonMethods.Round(update_quantity).replace(",", "");

		// Whether the result is truncated to a whole number depends on the order's own UnitID, as
		// in updateInventoryTable.
		Cursor curU = db.query("SELECT * FROM Units WHERE UnitID = ?",new String[]{cur.getString(cur.getColumnIndex("UnitID"))});
		if(!curU.getString(curU.getColumnIndex("AllowDecimal")).equals("1"))
		{
			if(final_quantity.contains("."))
			{
				final_quantity = final_quantity.substring(0, final_quantity.indexOf("."));
			}
		}			
		curU.close();
		//updating 
		cur.close();
		ContentValues cv = new ContentValues();
		cv.put("AvailableQuantity", final_quantity);
		// Uses the unrounded remaining quantity, so truncation for whole-number units does not
		// change this total.
		cv.put("TotalPurchasePrice",CommonMethods.Round(update_quantity * price).replace(",", ""));
		db.ROWID = "InventoryOrderID";
		db.updateRow("InventoryOrder", inventoryID, cv);

	}

	//gettotalsale price
	private String getTotalPrice(){

		// Callers first check that neither field is empty or ".". Commas are removed and the text
		// trimmed before parsing, so "1,200" × "0.5" gives 600, which is passed to Round.
		double quant = Double.valueOf(quantity.getText().toString().replace(",", "").trim());
		return CommonMethods.Round(Double.valueOf(sale_price.getText().toString().replace(",", "").trim())*quant);

	}

	//get unit list
	private void getUnitsList(){


		// query for all unit 
		Cursor cur = db.query("SELECT U.UnitID AS UnitID,U.Units AS Units FROM Units U JOIN UnitType UT " +
				"WHERE UT.IsDefault='1' AND U.UnitTypeID=UT.UnitTypeID ORDER BY UT.UnitTypeID",null);

		//when inventory tracking on
		Cursor cur1 = db.getRow("SystemSettings", "IsInventoryTrackingOn='1'",null);
		// The unit shown as checked comes from the selected InventoryOrder with tracking on, or
		// from the product with tracking off. The list itself holds only units whose UnitType has
		// IsDefault='1', ordered by UnitTypeID.
		if (cur1 != null && cur1.getCount() > 0) {
			Cursor cur_unit = db.query("SELECT * FROM InventoryOrder I WHERE I.InventoryOrderID= ?",new String[]{_selProductID});
			if (cur_unit != null && cur_unit.getCount() >0) {
	
				//cursor when tracking on to get inventory order product id. 
				 unit_id_obtained = cur_unit.getString(cur_unit.getColumnIndex("UnitID"));
	
			}
			cur_unit.close();
		}
		//when inventory tracking off
		else {
			Cursor cur_product = db.query("SELECT * FROM  Products P WHERE P.ProductID= ?",new String[]{invt_productID});
			if (cur_product != null && cur_product.getCount() >0) {
	
				//cursor when tracking off to get products from Products table. 
				 unit_id_obtained = cur_product.getString(cur_product.getColumnIndex("UnitID"));
	
			}
			cur_product.close();
		}
		cur1.close();
		
		// A fresh list, so the adapter built on the earlier list gets these rows only through
		// returnRes.
		m_UnitList = new ArrayList<RowData>();

		//pick values and put in list;
		if (cur != null && cur.getCount() > 0){

			for(int i=0;i<cur.getCount();i++)
			{
				try{

					//row data model class.
					RowData row = new RowData();
					//get unit id
					row.setm_ID(cur.getString(cur.getColumnIndex("UnitID")));
					//get unit name to display
					row.setmR1C2(cur.getString(cur.getColumnIndex("Units"))); 

					m_UnitList.add(row);
				} 
				catch (Exception e) {
					if (e.getMessage() != null) 
						Log.d("getData", e.getMessage());   
				}
				// Advances after each row, also when building the row threw, so a bad row is
				// skipped rather than read again.
				cur.moveToNext();
			}
		}
		cur.close();
		// Reached from the dialog's constructor on the UI thread, where runOnUiThread runs
		// returnRes at once.
		runOnUiThread(returnRes);
	}

	//custom dialog to select a unit.
	public class GuestDialog  extends Dialog {

		/**
		 * Builds the unit picker. The adapter starts on an empty list that getUnitsList fills
		 * before the dialog shows. Picking an item only changes sel_unit's text; getUnitID and the
		 * AllowDecimal lookup resolve that name when the sale is saved.
		 */
		public GuestDialog(Context context){
			super(context);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.guest_dialog);

			//listview from dialog to display units list
			TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
			dialog_title.setText("Select Unit");

			ListView currency_listview = (ListView) findViewById(R.id.currency_listview);
			currency_listview.requestFocusFromTouch();

			//list to set adapter
			m_UnitList = new ArrayList<RowData>();
			m_adapter = new UnitCustomAdapter(context, m_UnitList);

			currency_listview.setAdapter(m_adapter);
			//load units into the list
			getUnitsList();

			currency_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				//get selected list item in the dialog.
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id){
					// Dismisses first, then copies the chosen unit name into sel_unit.
					dismiss();
					UnitCustomAdapter adapter = (UnitCustomAdapter) parent.getAdapter();
					sel_unit.setText(adapter.getItem(position).getmR1C2());
				}
			});
		}
	}

	//runnable to refresh the unit list adapter.
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {

			// Replaces the adapter contents with m_UnitList. When the list is empty, the old items
			// stay and only a refresh is signalled.
			if(m_UnitList != null && m_UnitList.size() > 0){
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for(int i=0;i<m_UnitList.size();i++)
					m_adapter.add(m_UnitList.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	//adapter for the unit list in the dialog.
	private class UnitCustomAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;
		private Context ctx;
		/**
		 * ArrayAdapter uses the passed list as its backing store, so items sees the rows that
		 * clear and add change.
		 */
		public UnitCustomAdapter(Context context, ArrayList<RowData> objects) {
			super(context, 0, objects);
			this.items = objects;
			this.ctx = context;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// Reuses convertView when one is offered and inflates unit_list otherwise.
			View v = null;
			v = convertView;
			 
				if (v == null) {
					LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.unit_list, null);
				} 
				final RowData row = items.get(position);
				if (row != null) {

					final TableRow currency_disp  = (TableRow)v.findViewById(R.id.currency_disp);
					TextView R1C2 = (TextView)v.findViewById(R.id.unit_value);
					// The checkbox marks the unit recorded on the order or product, not the one
					// currently shown in sel_unit.
					final CheckBox item_text = (CheckBox)v.findViewById(R.id.item_text);

					if(row.getm_ID() == null)    
						R1C2.setVisibility(View.GONE);
					else
						R1C2.setVisibility(View.VISIBLE);

					if(R1C2 != null){
				
						R1C2.setText(row.getmR1C2());
					}
					//unit_id_obtained to set item selected in dialog.
					if(row.getm_ID().equals(unit_id_obtained)){
						item_text.setChecked(true);
					}
					else
					{
						item_text.setChecked(false);
					}
				
					//onclick to set check box , if clicked any units in displayed list of dialog.
					item_text.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							item_text.setChecked(true);
							guestDialog.dismiss();
							sel_unit.setText(row.getmR1C2());
						}
					});
					// The row and its checkbox behave the same: both check the box, close the
					// picker and show the unit name in sel_unit.
					currency_disp.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							item_text.setChecked(true);
							guestDialog.dismiss();
							sel_unit.setText(row.getmR1C2());				
						}
					});
				}
				return v;
			}
	}
	//custom dialog class
	private class CustomUpdateDialog extends Dialog implements View.OnClickListener{

		private Button okButton;

		private TextView dialog_title;

		/**
		 * Message dialog with a single Ok that only dismisses it; the focused control is where
		 * input resumes.
		 */
		public CustomUpdateDialog(Context context,String textMsg,EditText control) {
			super(context);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);

			dialog_title = (TextView)findViewById(R.id.dialog_title);

			//if control is not null set focus
			if(control != null)
			{
				control.requestFocus();
			}

			dialog_title.setText(textMsg);

			okButton = (Button)findViewById(R.id.dialog_button1);

			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			//Ok button
			if(v == okButton)
			{
				dismiss();
			}
		}
	}
	//dialog shown when the scanned product has no inventory
	private class CustomBarcodeInventoryDialog extends Dialog implements View.OnClickListener{
		private Button okButton;
		private TextView dialog_title;

		/**
		 * Fixed message telling the user the scanned product needs inventory before it can be
		 * sold.
		 */
		public CustomBarcodeInventoryDialog(Context context) {
			super(context);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);

			dialog_title = (TextView)findViewById(R.id.dialog_title);
			dialog_title.setText("The product cannot be added to the sales. Please update inventory first.");
			okButton = (Button)findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			//Ok button
			if(v == okButton)
			{
				// Closes this screen and opens AddInventory with the scanned code and
				// flag_salesBarcode "true", so stock can be added for that product.
				dismiss();
				finish();
				
				flag_salesBarcode = "true";
				Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.AddInventory.class);
				i.putExtra("barcode_obtained", barcode_obtained);
				i.putExtra("flag_salesBarcode", flag_salesBarcode);
				startActivity(i);
			}
		}		
	}
	
	public class CustomCancelDialog extends Dialog implements View.OnClickListener{

		private Button okButton, cancelButton;
		private TextView dialog_text;
		
		/**
		 * Confirmation for the title's Back, with text from back_click_msg. Continue leaves to
		 * ProductListing with the same extras the back key sends, and Stay Here only closes the
		 * dialog.
		 */
		public CustomCancelDialog(Context context) {
			super(context);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			
			dialog_text = (TextView)findViewById(R.id.dialog_text);
			
			dialog_text.setText(getString(R.string.back_click_msg));
		
			okButton = (Button)findViewById(R.id.dialog_button1);
			cancelButton = (Button)findViewById(R.id.dialog_button2);
			
			okButton.setText("Continue");
			cancelButton.setText("Stay Here");
			
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			//Continue button
			if(v == okButton)
			{
				// The tracking flag sent to ProductListing is read from SystemSettings at the
				// moment of leaving.
				dismiss();
				//inventory tracking on
				Cursor cur = db.getRow("SystemSettings", "IsInventoryTrackingOn ='1'",null);

				if(cur != null && cur.getCount() > 0){

					sales_flag = "true";
					order_flag = "false";
					inventory_flag = "false";
					inventoryTracking_flag = "true";
					finish();
					Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.ProductListing.class);
					i.putExtra("order_flag", order_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				}

				else{
					sales_flag = "true";
					order_flag = "false";
					inventory_flag = "false";
					inventoryTracking_flag = "false";
					finish();
					Intent i = new Intent(getApplicationContext(),com.cyreto.goodsorderinventory.ProductListing.class);
					i.putExtra("order_flag", order_flag);
					i.putExtra("sales_flag", sales_flag);
					i.putExtra("inventory_flag", inventory_flag);
					i.putExtra("inventoryTracking_flag", inventoryTracking_flag);
					startActivity(i);
				}
				cur.close();
			}
			
			//Cancel button
			else if(v == cancelButton)
			{
				dismiss();
			}
		}
	}
	
	/**
	 * Adds the entered quantity to the Quantity of the product's Sales row, so 4 already sold plus
	 * 2 gives 6. Only Quantity changes; the row keeps its first prices and dates.
	 */
	public void updateSalesTable()
	{
		String saleID  = "", quantity_sales ="";

		//query for getting existing sale of the product
		Cursor cur1 = db.query("SELECT * FROM Sales WHERE ProductID= ?",new String[]{invt_productID});
		if(cur1 != null && cur1.getCount() > 0)
		{
			saleID = cur1.getString(cur1.getColumnIndex("SaleID"));
			quantity_sales =  cur1.getString(cur1.getColumnIndex("Quantity")).replace(",", "");
		}
		cur1.close();

		String sales_quantity_received = quantity_sales.replace(",", "");
		// Throws when either quantity text does not parse.
		String quantity_update =  CommonMethods.Round(Double.valueOf(quantity.getText().toString().replace(",", "")) + Double.valueOf(sales_quantity_received)).replace(",", "");

		//updating 
		ContentValues cv = new ContentValues();
		cv.put("Quantity",quantity_update);
		db.ROWID = "SaleID";
		db.updateRow("Sales", saleID, cv);
	}
}
