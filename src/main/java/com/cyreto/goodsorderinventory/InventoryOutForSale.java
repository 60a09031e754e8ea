/*
 * Shows the sales history of one inventory entry, whose ID arrives as the "inventoryID" intent
 * extra, along with total, available and sold quantity summaries. onCreate opens the database,
 * links the In and All tabs to the sibling screens, shows a progress dialog and starts a
 * background thread that runs getDetailInventory. That method joins InventoryOrder, SalesDetails
 * and Inventory rows into RowData objects. It looks up each row's name, category and unit through
 * the small helper queries, then queues returnRes on the UI thread. returnRes fills
 * ProgressAdapter, dismisses the dialog, sums quantities into the summary labels and toggles the
 * not-found panel. The fields _itemsList, totalRecordsInForm and added_unit carry results from the
 * worker thread to that UI runnable.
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

public class InventoryOutForSale extends Activity {
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private TextView total_product_quantity;
	private TextView available_quantity;
	private TextView sold_quantity;
	private TextView note;
	private ListView inventory;
	private TextView inventory_in;
	private TextView inventory_out;
	private TextView inventory_all;
	private ProgressBar titleProgressBar;
	private TableLayout rec_not_found;
	private AdView adView;
	/**
	 * Replaced with a new list by getDetailInventory, so after that it is a different object from
	 * the list the adapter was built with. returnRes copies its rows into the adapter rather than
	 * handing it this list.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ProgressAdapter m_adapter;
	private DBAdapter db = null;
	/**
	 * Counts only rows that were parsed and added. It is static, so all instances share it, and it
	 * is reset to 0 in onCreate and at the start of each load. Zero selects the not-found layout
	 * in returnRes and the collapsed layout in getView.
	 */
	private static int totalRecordsInForm = 0;
	private Runnable viewItemList;
	private ThreadGroup tg;
	private String inventoryID;
	private ProgressDialog m_ProgressDialog = null;
	private double totalInitialQty =0.0;
	/**
	 * Filled by returnRes: available from InventoryOrder.AvailableQuantity, sold from
	 * SalesDetails.Quantity; their sum is shown as the total.
	 */
	private double totalAvailableQty =0.0;
	private double totalSaleQty =0.0;
	/**
	 * Unit text of the last row parsed, appended to the three summary labels. When no row parsed,
	 * those labels are hidden by the zero-count branch in returnRes.
	 */
	private String added_unit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invtry_onhand_details);
		setWindowCustomTitleBar();
		adView = (AdView) findViewById(R.id.ad);
		CommonMethods obj = new CommonMethods(this);
		// When CommonMethods.loadData returns true the banner is hidden and no ad request is
		// built; otherwise an ad is requested and shown.
		if(obj.loadData()){
			adView.setVisibility(View.GONE);
		}else{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		db = new DBAdapter(this);
		// An open failure is only logged; onCreate carries on and the later queries use db as it
		// stands.
		try {
		db.open();
		}catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		
		inventory_in = (TextView) findViewById(R.id.inventory_in);
		inventory_out = (TextView) findViewById(R.id.inventory_out);
		inventory_all = (TextView) findViewById(R.id.inventory_all);
		inventory = (ListView) findViewById(R.id.inventory);
		total_product_quantity = (TextView) findViewById(R.id.total_product_quantity);
		available_quantity = (TextView) findViewById(R.id.available_quantity);
		note = (TextView) findViewById(R.id.note);
		sold_quantity = (TextView) findViewById(R.id.sold_quantity);
		
		// Without this extra inventoryID stays null, and sqlLiteral turns it into the quoted text
		// 'null', so every query then filters on that text.
		if(getIntent().hasExtra("inventoryID")){
			inventoryID = getIntent().getStringExtra("inventoryID");
		}
		
		// The Out tab is this screen, so it is greyed and disabled. The other two tabs finish this
		// activity and open their screen with the same inventoryID.
		inventory_out.setEnabled(false);
		inventory_out.setTextColor(Color.GRAY);
		
		inventory_in.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryAdded.class);
				i.putExtra("inventoryID", inventoryID);
				startActivity(i);
			}
		});
		
		inventory_all.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryOnHandDetails.class);
				i.putExtra("inventoryID", inventoryID);
				startActivity(i);
			}
		});
		totalRecordsInForm = 0;
		_itemsList = new ArrayList<RowData>();
		// The adapter keeps this exact list as its backing store. Rows are drawn by
		// ProgressAdapter.getView with its own layout, not with the resource passed here.
		this.m_adapter = new ProgressAdapter(InventoryOutForSale.this, R.layout.profitlist, _itemsList);
		inventory.setAdapter(this.m_adapter);
		// Shown before the worker starts. It is dismissed in returnRes, or in the catch blocks
		// below when the load throws.
		m_ProgressDialog = ProgressDialog.show(this, "Please wait...","Retrieving items.", true);
		viewItemList = new Runnable() {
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
		
		tg = new ThreadGroup("CustomThreads");
		new Thread(tg, viewItemList, "ProfitLossDetailBackground").start();
		
		/*Tabs*/
		String[][] totalOption = new String[][] { { "ProductList", "tab1", "Products", "product" }, { "MyOrders", "tab2", "My Orders", "my_cart" }, {null , "tab3","Inventory","inventory"},{ "Sale", "tab4", "Sales", "sales" }, { "More", "tab5", "More", "more" } };
		 Toolbar tb = new Toolbar(this); 
		 tb.createTabs(totalOption);
	}

	/**
	 * Looks up the title views and sets the back link on a helper thread, then queues returnres on
	 * the UI thread. runOnUiThread sits after the try, so returnres is queued even when the lookup
	 * throws, and it reads the fields assigned here.
	 */
	private void setWindowCustomTitleBar() {
		new Thread(null,new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					// Returns to the InventoryOnHand list; onKeyDown also triggers this click for
					// the back key.
					title_left.setOnClickListener(new OnClickListener() {
						public void onClick(View view) {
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
		}, "CustomTileBackground").start();
	}
/**
 * Separate from returnRes below: this one only sets the title bar texts and hides its progress
 * bar.
 */
private Runnable returnres = new Runnable() {
		
		public void run() {
			title_left.setText("Back");
			title.setText("Sold Details");
			title_right
					.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	public void getProfitLoss() {
		getDetailInventory();
		runOnUiThread(returnRes);
	}

	

	/**
	 * Runs on the worker thread. The joins carry their conditions in WHERE, and rows are ordered
	 * by SoldDate descending. Each sale becomes one RowData: C1 is the product name and C2 the
	 * category in parentheses. C3 and C5 hold the "PP: " and "SP: " labels, and C4 and C6 the
	 * rounded unit purchase and sale prices. C7 is the available inventory stored with the sale,
	 * C9 the sold quantity, C8 and C13 the unit, and C10 the date. C11 and C12 hold the currency
	 * symbol, later used as a drawable name.
	 */
	private void getDetailInventory() {
		totalRecordsInForm = 0;
		_itemsList = new ArrayList<RowData>();
		Cursor cur1 = db.query("SELECT I.InventoryOrderID AS InventoryOrderID,"
				+ "I.InventoryID AS InventoryID,"
				+ "I.TotalPurchasePrice AS TotalPurchasePrice,"
				+ "I.UnitPurchasePrice AS UnitPurchasePrice,"
				+ "I.AvailableQuantity AS AvailableQuantity,"
				+ "S.Quantity AS Quantity,"
				+ "S.UnitSalePrice AS UnitSalePrice,"
				+ "S.SoldDate AS SoldDate,"
				+ "S.AvailableInventory AS AvailableInventory "
				+ "FROM InventoryOrder I "
				+ "JOIN SalesDetails S "
				+ "JOIN Inventory Iv "
				+ "WHERE I.InventoryID="+sqlLiteral(inventoryID)+" "
				+ "AND S.InventoryID=Iv.InventoryID "
				+ "AND S.InventoryOrderID=I.InventoryOrderID " + 
				"ORDER BY S.SoldDate DESC", null);
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				// Reads from the cursor's current position and advances once per pass, even when a
				// row throws, so a bad row is skipped rather than retried.
				for (int i = 0; i < cur1.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryID")));
						row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("InventoryID"))));
						row.setmR1C2("("+getCategory(cur1.getString(cur1.getColumnIndex("InventoryID")))+")");
						row.setmR1C3("PP: ");
						row.setmR1C4(CommonMethods.Round(Double.valueOf((cur1.getString(cur1.getColumnIndex("UnitPurchasePrice"))))));
						double salePrice=Double
								.valueOf((cur1.getString(cur1.getColumnIndex("UnitSalePrice"))));
						row.setmR1C5("SP: ");
						row.setmR1C6(CommonMethods.Round(salePrice));
						row.setmR1C7("Avl Qty: "+CommonMethods.Round(Double
								.valueOf((cur1.getString(cur1.getColumnIndex("AvailableInventory"))))));
						row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID"))));
						row.setmR1C9("Sold Qty: "+CommonMethods.Round(Double.valueOf((cur1.getString(cur1.getColumnIndex("Quantity"))))));
						row.setmR1C13(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID"))));
						row.setmR1C10("Sold On: "+cur1.getString(cur1.getColumnIndex("SoldDate")));
						// getQuantityUnit is queried three times per row with the same ID (C8, C13
						// and added_unit).
						row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
						row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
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
		}
		
		// Views may only be touched on the UI thread, so the results are handed over through
		// runOnUiThread.
		runOnUiThread(returnRes);
	}

	/**
	 * Runs on the UI thread after a load and rebuilds the list and the three summary labels.
	 */
	private Runnable returnRes = new Runnable() {

		public void run() {
			if (_itemsList != null && _itemsList.size() > 0) {
				// Clears the adapter's backing list before re-adding, and only when the load
				// produced rows.
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++) {
					m_adapter.add(_itemsList.get(i));
				}
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			
			// Sums AvailableQuantity over every InventoryOrder row for this ID. With orders of 4
			// and 6 available and one sale of 5, the labels read Available 10, Sold 5 and Total
			// 15, each passed through CommonMethods.Round.
			Cursor cur1 = db.getAllRows("InventoryOrder","InventoryID="+sqlLiteral(inventoryID));
			if (cur1 != null) {
				if (cur1.getCount() > 0) {
					for (int i = 0; i < cur1.getCount(); i++) {
						totalAvailableQty = totalAvailableQty + Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
						cur1.moveToNext();
					}
				}
			}
			cur1.close();
			// Sold total sums SalesDetails.Quantity for this ID, joined through Inventory.
			Cursor cur_sale = db.query("SELECT S.Quantity AS Quantity FROM SalesDetails S JOIN Inventory I WHERE S.InventoryID = I.InventoryID AND I.InventoryID="+sqlLiteral(inventoryID),null);
			if (cur_sale != null) {
				if (cur_sale.getCount() > 0) {
					for (int i = 0; i < cur_sale.getCount(); i++) {
						totalSaleQty = totalSaleQty + Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
						cur_sale.moveToNext();
					}
				}
			}
			cur_sale.close();
			total_product_quantity.setText("Total Qty: "+CommonMethods.Round(totalAvailableQty + totalSaleQty) +" " +added_unit);
			available_quantity.setText("Available Qty: "+CommonMethods.Round(totalAvailableQty)+" " +added_unit);
			sold_quantity.setText("Sold Qty: "+CommonMethods.Round(totalSaleQty)+" " +added_unit);
			// No parsed rows: hide the list, summaries and note, and show the rec_not_found panel.
			if (totalRecordsInForm == 0) {
				inventory.setVisibility(android.view.View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(android.view.View.VISIBLE);
				sold_quantity.setVisibility(android.view.View.GONE);
				total_product_quantity.setVisibility(android.view.View.GONE);
				available_quantity.setVisibility(android.view.View.GONE);
				note.setVisibility(android.view.View.GONE);
			} else {
				inventory.setVisibility(android.view.View.VISIBLE);
				// Re-attached so the ListView is bound to the adapter after its rows were
				// replaced.
				inventory.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(
						android.view.View.GONE);
			}
		}
	};

	
	/**
	 * The ad view is destroyed before super.onDestroy, and the database is closed after it; a
	 * close failure is only logged.
	 */
	@Override
	public void onDestroy() {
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
	 * items refers to the same list passed to super, so rows added through ArrayAdapter.add are
	 * the ones items.get returns.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private Context ctx;
		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			this.ctx = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycles convertView and inflates invntry_details_list only when there is none. A
			// recycled view keeps whatever visibility an earlier row gave its children.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.invntry_details_list, null);
			}

			RowData row = items.get(position);
			if (row != null) {
				TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
				TextView R1C2 = (TextView) v.findViewById(R.id.category);
				TextView R1C3 = (TextView) v.findViewById(R.id.p_price);
				TextView R1C4 = (TextView) v.findViewById(R.id.purchase_price);
				TextView R1C5 = (TextView) v.findViewById(R.id.s_price);
				TextView R1C6 = (TextView) v.findViewById(R.id.sale_price);
				TextView R1C7 = (TextView) v.findViewById(R.id.item_quantity);
				TextView R1C8 = (TextView) v.findViewById(R.id.quantity_unit);
				TextView R1C9 = (TextView) v.findViewById(R.id.initial_qty);
				TextView R1C10 = (TextView) v.findViewById(R.id.sold_date);
				TextView R1C13 = (TextView) v.findViewById(R.id.initial_qty_unit);
				

				ImageView image = (ImageView) v.findViewById(R.id.currency_symbol);
				ImageView image1 = (ImageView) v.findViewById(R.id.currency_sym);
				// Only rows with a null m_ID enter this block. Rows built by getDetailInventory
				// take m_ID from InventoryID, so they skip it unless that column is NULL.
				if (row.getm_ID() == null) {
					if (totalRecordsInForm == 0) {
						R1C1.setGravity(Gravity.NO_GRAVITY);
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(android.view.View.GONE);
						R1C3.setVisibility(android.view.View.GONE);
						R1C4.setVisibility(android.view.View.GONE);
						R1C5.setVisibility(android.view.View.GONE);
						R1C6.setVisibility(android.view.View.GONE);
						R1C7.setVisibility(android.view.View.GONE);
						R1C8.setVisibility(android.view.View.GONE);
						R1C9.setVisibility(android.view.View.GONE);
						R1C10.setVisibility(android.view.View.GONE);
						R1C13.setVisibility(android.view.View.GONE);
					} else {
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(android.view.View.VISIBLE);
						R1C3.setVisibility(android.view.View.VISIBLE);
						R1C4.setVisibility(android.view.View.VISIBLE);
						R1C5.setVisibility(android.view.View.VISIBLE);
						R1C6.setVisibility(android.view.View.VISIBLE);
						R1C7.setVisibility(android.view.View.VISIBLE);
						R1C8.setVisibility(android.view.View.VISIBLE);
						R1C9.setVisibility(android.view.View.VISIBLE);
						R1C10.setVisibility(android.view.View.VISIBLE);
						R1C13.setVisibility(android.view.View.VISIBLE);
					}
				}

				// Each field is set only when the layout contains that view.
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
				if (R1C9 != null) {
					R1C9.setText(row.getmR1C9());
				}
				if (R1C10 != null) {
					R1C10.setText(row.getmR1C10());
				}
				if (R1C13 != null) {
					R1C13.setText(row.getmR1C13());
				}
				// getIdentifier finds a drawable named after the currency symbol and returns 0
				// when none exists; a 0 resource clears the background.
				if (image != null && row.getmR1C11() != null) {
					image.setBackgroundResource(ctx.getResources().getIdentifier(
							row.getmR1C11(), "drawable", ctx.getPackageName()));
				}
				if (image1 != null && row.getmR1C12() != null) {
					image1.setBackgroundResource(ctx.getResources().getIdentifier(
							row.getmR1C12(), "drawable", ctx.getPackageName()));
				}
			}
			return v;
		}
	}
	/**
	 * Two-step lookup, InventoryOrder to ProductID and then Products to ProductName, with the ID
	 * bound as a "?" argument. Returns "" when no InventoryOrder row matches.
	 */
	private String getitemName(String inventoryID) {
		String itemName = "";
		String[] selArgs = { inventoryID };
		Cursor cur1 = db.getRow("InventoryOrder", "InventoryID = ?", selArgs);
		if (cur1 != null) {
			if (cur1.getCount() > 0)
				itemName = getItem(cur1.getString(cur1.getColumnIndex("ProductID")));
		}
		
		cur1.close();
		return itemName;
	}
	
	/**
	 * Returns ProductName of the first matching Products row, or "" when there is none.
	 */
	private String getItem(String itemID) {
		String itemname = "";
		String[] selArgs = { itemID };
		Cursor cur = db.getRow("Products", "ProductID = ?", selArgs);
		if (cur != null) {
			if (cur.getCount() > 0)
				itemname = cur.getString(cur.getColumnIndex("ProductName"));
		}
		cur.close();
		return itemname;
	}
	
	/**
	 * Returns Units of the first InventoryOrder row joined to Units for this ID, or "" when
	 * nothing joins.
	 */
	private String getQuantityUnit(String inventoryID) {
		String unit_value = "";
		Cursor cur = db.query("SELECT U.Units AS Units FROM InventoryOrder I JOIN Units U WHERE I.UnitID = U.UnitID AND I.InventoryID="+sqlLiteral(inventoryID), null);
		if (cur != null) {
			if (cur.getCount() > 0)
				unit_value = cur.getString(cur.getColumnIndex("Units"));
		}
		cur.close();
		return unit_value;
	}
	
	/**
	 * Joins InventoryOrder to Products and Category and returns the first CategoryText, or "" when
	 * the join is empty.
	 */
	private String getCategory(String inventoryID) {
		String category = "";
		Cursor cur = db.query("SELECT C.CategoryText AS CategoryText FROM InventoryOrder S JOIN Products P JOIN Category C WHERE S.ProductID=P.ProductID AND S.CategoryID=C.CategoryID AND S.InventoryID="+sqlLiteral(inventoryID),null);
		if (cur != null) {
			if (cur.getCount() > 0)
				category = cur.getString(cur.getColumnIndex("CategoryText"));
		}
		cur.close();
		return category;
	}
	
	/**
	 * Quotes text for inlining into SQL by wrapping it in single quotes and doubling inner quotes,
	 * so ab'c becomes 'ab''c'. A null becomes 'null' through String.valueOf.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
	/**
	 * The back key finishes this screen and replays the title-bar back click, which opens
	 * InventoryOnHand, and returns true to consume the key. Other keys return false without
	 * reaching super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = false;
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
			title_left.performClick();
			bReturn = true;
		}
		return bReturn; 	
	}
}
