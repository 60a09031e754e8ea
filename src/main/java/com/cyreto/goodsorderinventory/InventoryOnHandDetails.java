/*
 * Shows the stock batches recorded for one inventory item, with each batch's prices and its
 * initial, available and sold quantities, followed by totals for the item. onCreate reads the
 * inventoryID extra and opens the DBAdapter. It then starts a worker thread that runs
 * getDetailInventory, which builds RowData objects from InventoryOrder and SalesDetails and posts
 * returnRes to the UI thread. returnRes fills ProgressAdapter, sums the item's sales, writes the
 * three totals and dismisses the progress dialog. The in and out tabs and the Back control each
 * finish this screen and open another inventory screen.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class InventoryOnHandDetails extends Activity {

	private AdView adView;
	private TextView inventory_in;
	private TextView inventory_out;
	private TextView inventory_all;
	private TextView total_product_quantity;
	private TextView available_quantity;
	private TextView sold_quantity;
	/**
	 * Comes from the launching Intent and stays null when the extra is absent; sqlString then
	 * turns null into the quoted text 'null' in every query.
	 */
	private String inventoryID;
	private ProgressAdapter m_adapter;
	/**
	 * This list object is handed to m_adapter in onCreate. getDetailInventory later points the
	 * field at a new list, so returnRes copies rows into the adapter instead of relying on a
	 * shared reference.
	 */
	private ArrayList<RowData> _itemsList = null;
	private DBAdapter db = null;
	private ListView inventory;
	private ProgressDialog m_ProgressDialog = null;

	/**
	 * Static, so it is shared by every instance of this screen. It is reset in onCreate and
	 * getDetailInventory and counts only rows built without an exception; returnRes and getView
	 * use it to decide whether the screen is empty.
	 */
	private static int totalRecordsInForm = 0;
	private String temp_invntryorderID = "";

	private TableLayout rec_not_found;

	/**
	 * These are running sums filled by getDetailInventory and returnRes. The displayed total is
	 * available plus sold; totalInitialQty is only accumulated.
	 */
	private double totalInitialQty = 0, totalAvailableQty = 0, totalSaleQty = 0;
	/**
	 * Holds the unit of the last batch processed. It is appended to all three totals.
	 */
	private String added_unit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invtry_onhand_details);
		setWindowCustomTitleBar();
		adView = (AdView) this.findViewById(R.id.ad);		
		CommonMethods common = new CommonMethods(this);
		// When CommonMethods.loadData() reports true, the banner is hidden and no ad request is
		// made.
		if (common.loadData()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
		db = new DBAdapter(this);
		// A failed open is only logged. The later queries still run against db.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		inventory_in = (TextView) findViewById(R.id.inventory_in);
		inventory_out = (TextView) findViewById(R.id.inventory_out);
		inventory_all = (TextView) findViewById(R.id.inventory_all);
		inventory = (ListView) findViewById(R.id.inventory);
		total_product_quantity = (TextView) findViewById(R.id.total_product_quantity);
		available_quantity = (TextView) findViewById(R.id.available_quantity);
		sold_quantity = (TextView) findViewById(R.id.sold_quantity);
		if (getIntent().hasExtra("inventoryID")) {
			inventoryID = getIntent().getStringExtra("inventoryID");
		}
		
		// This screen is the "all" view, so its own tab is greyed and disabled.
		inventory_all.setEnabled(false);
		inventory_all.setTextColor(Color.GRAY);
		inventory_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() runs before the new screen starts, so switching tabs replaces this
				// screen instead of stacking it; the same inventoryID is forwarded.
				finish();
				Intent i = new Intent(getApplicationContext(),InventoryAdded.class);
				i.putExtra("inventoryID", inventoryID);
				startActivity(i);
			}
		});
		inventory_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(),InventoryOutForSale.class);
				i.putExtra("inventoryID", inventoryID);
				startActivity(i);
			}
		});
		totalRecordsInForm = 0;
		_itemsList = new ArrayList<RowData>();
		// The layout id is only passed to ArrayAdapter; getView inflates
		// inventory_transactional_list itself.
		m_adapter = new ProgressAdapter(this, R.layout.profitlist,
				_itemsList);
		inventory.setAdapter(this.m_adapter);
		// The dialog is shown before the worker starts. It is dismissed either in returnRes or in
		// the catch blocks below.
		m_ProgressDialog = ProgressDialog.show(InventoryOnHandDetails.this,
				"Please wait...", "Retrieving items.", true);
		viewItemList = new Runnable() {
			@Override
			public void run() {
				try {
					getDetailInventory();
				} catch (OutOfMemoryError e) {
					if (e.getMessage() != null) {
						Log.d("ProfitLossDetail", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				} catch (Exception e) {
					if (e.getMessage() != null) {
						Log.d("ProfitLossDetail", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
			}
		};
		this.tg = new ThreadGroup("CustomThreads");
		new Thread(tg, viewItemList, "ProfitLossDetailBackground").start();
		// Five tab entries for Toolbar.createTabs. The Inventory entry has null in the slot where
		// the other entries name a screen.
		String[][] totalOption = { { "ProductList", "tab1", "Products", "product" },
								   { "MyOrders", "tab2", "My Orders", "my_cart" },
								   { null, "tab3", "Inventory", "inventory" },
								   { "Sale", "tab4", "Sales", "sales" },
								   { "More", "tab5", "More", "more" } };
		Toolbar tb= new Toolbar(this);
		tb.createTabs(totalOption);
	}
	private ProgressBar titleProgressBar;
	private TextView title;
	private TextView title_right;
	private TextView title_left;

	/**
	 * Runs on the UI thread once the title views have been looked up. It sets the labels and hides
	 * the title progress bar.
	 */
	private Runnable returnres = new Runnable() {

		@Override
		public void run() {
			title_left.setText("Back");
			title.setText("On-Hand Details");
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Looks up the title views on a worker thread and wires Back so it reopens InventoryOnHand. It
	 * then posts returnres, which also happens after a caught failure.
	 */
	private void setWindowCustomTitleBar() {
		Thread thread = new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							finish();
							Intent i = new Intent(getApplicationContext(),InventoryOnHand.class);
							startActivity(i);
						}
					});
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null) {
						Log.d("CustomTileBackground", e.getMessage());
					}
				}
				runOnUiThread(returnres);
			}
		},
		"CustomTileBackground");
		thread.start();
	}

	private Runnable viewItemList;
	private ThreadGroup tg;

	/**
	 * Runs on the worker thread and reads the database only; it does not touch the adapter.
	 * Results reach the screen through _itemsList, the totals and returnRes.
	 */
	private void getDetailInventory() {

		totalRecordsInForm = 0;
		_itemsList = new ArrayList<RowData>();

		// sqlString quotes and escapes the id. Batches are listed newest first.
		Cursor cur1 = db.query("SELECT * FROM InventoryOrder WHERE InventoryID=" + sqlString(this.inventoryID) + " ORDER BY DateAdded DESC", null);
		RowData row;
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null && cur1.getCount() > 0) {
			// The loop counts rows and advances the cursor with moveToNext at its end. That step
			// runs even when the row's body throws, so a bad row never repeats.
			for (int i = 0; i < cur1.getCount(); i++) {
				try {
					row = new RowData();
					row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryOrderID")));
					this.temp_invntryorderID = row.getm_ID();
					// The name, category and unit are looked up by this row's InventoryID. Every
					// row matches the same inventoryID, so they show identical values.
					row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("InventoryID"))));
					row.setmR1C2("("+getCategory(cur1.getString(cur1.getColumnIndex("InventoryID")))+")");
					row.setmR1C3("PP: ");
					// Double.valueOf throws on a null or non-numeric column. The catch below then
					// skips the row without adding it or counting it.
					Double unit_pur_price = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")));
					row.setmR1C4(CommonMethods.Round(unit_pur_price));
					Double unit_sale_price = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")));
					row.setmR1C5("SP: ");
					row.setmR1C6(CommonMethods.Round(unit_sale_price));
					Double availble_quantity = Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
					row.setmR1C7("Avl Qty: " + CommonMethods.Round(availble_quantity));
					row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID"))));
					row.setmR1C10("Added On: " + cur1.getString(cur1.getColumnIndex("DateAdded")));
					Double quantit = Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
					row.setmR1C14("Initial Qty: " + CommonMethods.Round(quantit));
					row.setmR1C15(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID"))));
					// The id is parsed to a double and concatenated back into the query. An id of
					// 12 is therefore matched as the text '12.0' in SalesDetails.
					double S_InID = Double.valueOf(cur1.getString(cur1.getColumnIndex("InventoryOrderID")));
					Cursor cur2 = db.query("SELECT * FROM SalesDetails WHERE InventoryOrderID='"+ S_InID +"' ORDER BY DateAdded DESC", null);
					try {
					if (cur2 != null && cur2.getCount() > 0) {
						// Adds up every sale of this batch; for example, sales of 2.5 and 1.5 give
						// dbl 4.0.
						double dbl = 0;
						for (int k = 0; k < cur2.getCount(); k++) {
							dbl += Double.valueOf(cur2.getString(cur2.getColumnIndex("Quantity")));
							cur2.moveToNext();
						}
						row.setmR1C16("Sold Qty: "+ CommonMethods.Round(dbl));
					} else {
						row.setmR1C16("Sold Qty: 0.00");
					}
					} finally {
						cur2.close();
					}
					row.setmR1C17(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID"))));
					// The currency symbol string is later used as a drawable resource name in
					// getView.
					row.setmR1C11(new CommonMethods(InventoryOnHandDetails.this).getCurrencySymbol());
					row.setmR1C12(new CommonMethods(InventoryOnHandDetails.this).getCurrencySymbol());
					// These sums build across batches; for example, available quantities of 10 and
					// 20 give totalAvailableQty 30.
					totalInitialQty = totalInitialQty + Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
					totalAvailableQty = totalAvailableQty + Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));	
					added_unit = getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID")));
					_itemsList.add(row);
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
		// The adapter and views must be changed on the UI thread, so the results are handed over
		// here.
		runOnUiThread(returnRes);
	}

	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			// When no row was built, the adapter keeps the empty list it was given in onCreate.
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++)
					m_adapter.add(_itemsList.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			
			// Adds up every SalesDetails quantity for the item across all its batches, by joining
			// on InventoryID.
			Cursor cur_sale = db.query("SELECT S.Quantity AS Quantity FROM SalesDetails S JOIN Inventory I WHERE S.InventoryID = I.InventoryID AND I.InventoryID="+ sqlString(inventoryID), null);
			if(cur_sale != null && cur_sale.getCount() > 0 ){
				for(int i=0; i<cur_sale.getCount(); i++){
					totalSaleQty = totalSaleQty + Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
					cur_sale.moveToNext();
				}				
			}
			cur_sale.close();
			// The total is derived rather than read from the database: an available 30 and a sold
			// 20 give "Total Qty: " plus the rounded 50.
			total_product_quantity.setText("Total Qty: " + CommonMethods.Round(totalAvailableQty+totalSaleQty) + " "+ added_unit);
			available_quantity.setText("Available Qty: " + CommonMethods.Round(totalAvailableQty) + " "+ added_unit);			
			sold_quantity.setText("Sold Qty: " + CommonMethods.Round(totalSaleQty) + " "+ added_unit);
			// When no row was counted, the list and all three totals are hidden and the
			// rec_not_found table is shown instead.
			if (totalRecordsInForm == 0) {
				inventory.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
				total_product_quantity.setVisibility(View.GONE);
				available_quantity.setVisibility(View.GONE);
				sold_quantity.setVisibility(View.GONE);				
			} else {
				inventory.setVisibility(View.VISIBLE);
				inventory.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onDestroy() {
		// The ad is released before super.onDestroy(); the database is closed afterwards, and a
		// failure there is only logged.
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

	/**
	 * Binds RowData fields to the text and image views of one inventory row.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;
		private Context ctx;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.ctx = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused; a new one is inflated only when none is offered.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.inventory_transactional_list, null);
			}
			RowData row = items.get(position);
			if (row != null) {				
				TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
				TextView R1C2 = (TextView) v.findViewById(R.id.category);
				TextView R1C3 = (TextView) v.findViewById(R.id.p_price);
				TextView R1C4 = (TextView) v.findViewById(R.id.purchase_price);
				TextView R1C5 = (TextView) v.findViewById(R.id.s_price);
				TextView R1C6 = (TextView) v.findViewById(R.id.sale_price);
				TextView R1C7 = (TextView) v.findViewById(R.id.avl_qty);
				TextView R1C8 = (TextView) v.findViewById(R.id.avl_qty_unit);
				TextView R1C14 = (TextView) v.findViewById(R.id.update_quantity);
				TextView R1C15 = (TextView) v.findViewById(R.id.update_qty_unit);
				TextView R1C16 = (TextView) v.findViewById(R.id.sold_qty);
				TextView R1C17 = (TextView) v.findViewById(R.id.sold_qty_unit);				
				TextView R1C10 = (TextView) v.findViewById(R.id.sold_date);
				ImageView image = (ImageView) v.findViewById(R.id.currency_symbol);
				ImageView image1 = (ImageView) v.findViewById(R.id.currency_sym);
				// Visibility is adjusted only for rows without an ID. Rows with an ID keep
				// whatever visibility the inflated or recycled view already has.
				if (row.getm_ID() == null) {
					if (totalRecordsInForm == 0) {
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
						R1C17.setVisibility(View.GONE);
					} else {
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
						R1C17.setVisibility(View.VISIBLE);
					}
				}				
				// Each null check lets the row layout leave out that view without a crash.
				if (R1C1 != null) {
					R1C1.setText(row.getmR1C1());
				}
				if (R1C2 != null) {
					R1C2.setText(row.getmR1C2());
				}
				if (R1C3 != null) {
					R1C3.setText(row.getmR1C3());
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
				if (R1C10 != null) {
					R1C10.setText(row.getmR1C10());
				}
				if ((R1C14 != null)) {
					R1C14.setText(row.getmR1C14());
				}
				if ((R1C15 != null)) {
					R1C15.setText(row.getmR1C15());
				}
				if ((R1C16 != null)) {
					R1C16.setText(row.getmR1C16());
				}
				if ((R1C17 != null)) {
					R1C17.setText(row.getmR1C17());
				}
				// getIdentifier resolves the symbol name to a drawable in this package and gives 0
				// when no such drawable exists.
				if (image != null && row.getmR1C11() != null) {
					image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable",
							ctx.getPackageName()));
				}
				if (image1 != null && row.getmR1C12() != null) {
					image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C12(), "drawable",
							ctx.getPackageName()));
				}
			}
			return v;
		}
	}

	
	/**
	 * Takes the first InventoryOrder row for the id and looks up its product's name. It returns ""
	 * when no order row exists, and "" from getItem when the product is missing.
	 */
	private String getitemName(String inventoryID) {
		String itemName = "";
		String[] selArgs = { inventoryID };
		Cursor cur1 = db.getRow("InventoryOrder", "InventoryID = ?", selArgs);
		if (cur1 != null && cur1.getCount() > 0) {
			itemName = getItem(cur1.getString(cur1.getColumnIndex("ProductID")));
		}
		cur1.close();
		return itemName;
	}

	private String getItem(String itemID) {
		String itemname = "";
		String[] selArgs = { itemID };
		Cursor cur = db.getRow("Products", "ProductID = ?", selArgs);
		if (cur != null && cur.getCount() > 0) {
			itemname = cur.getString(cur.getColumnIndex("ProductName"));
		}
		cur.close();
		return itemname;
	}

	/**
	 * Joins the item's InventoryOrder rows to Units and takes the first unit name, or "" when
	 * there is none.
	 */
	private String getQuantityUnit(String inventoryID) {
		String unit_value = "";
		Cursor cur = db.query("SELECT U.Units AS Units FROM InventoryOrder I JOIN Units U WHERE I.UnitID = U.UnitID AND I.InventoryID="+ sqlString(inventoryID), null);
		if (cur != null && cur.getCount() > 0) {
			unit_value = cur.getString(cur.getColumnIndex("Units"));
		}
		cur.close();
		return unit_value;
	}
		
	/**
	 * Returns the Quantity of the newest joined order and sale row across all inventory orders, or
	 * "0.00" when there are no sales.
	 */
	private String getSoldQty() {
		String quant_sold = "0.00";
		Cursor cur = db.query("SELECT * FROM InventoryOrder I JOIN SalesDetails S WHERE S.InventoryOrderID=I.InventoryOrderID ORDER BY I.DateAdded DESC", null);
		if (cur != null && cur.getCount() > 0) {
			quant_sold = cur.getString(cur.getColumnIndex("Quantity"));
		}
		cur.close();
		return quant_sold;
	}
	
	/**
	 * Joins the order to its product and category and returns the first CategoryText, or "" when
	 * nothing matches.
	 */
	private String getCategory(String inventoryID) {
		String category = "";
		Cursor cur = db.query("SELECT C.CategoryText AS CategoryText FROM InventoryOrder S JOIN Products P JOIN Category C WHERE S.ProductID=P.ProductID AND S.CategoryID=C.CategoryID AND S.InventoryID="+ sqlString(inventoryID), null);
		if (cur != null && cur.getCount() > 0) {
			category = cur.getString(cur.getColumnIndex("CategoryText"));
		}
		cur.close();
		return category;
	}

	/**
	 * String.valueOf turns null into "null" before escaping. The result is wrapped in single
	 * quotes, and any embedded quote is doubled.
	 */
	private static String sqlString(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * Back closes this screen and triggers the title Back click, which opens InventoryOnHand. Any
	 * other key is reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (msg.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			title_left.performClick();
			return true;
		}
		return false;
	}
}
