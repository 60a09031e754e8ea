/*
 * Lists either ordered products or inventory-ordered products, each row showing the product name
 * and its category, as chosen by the "flag_orderfilter", "flag_inventoryfilter" and
 * "flag_salesfilter" extras. onCreate picks one mode, binds an adapter over a fresh list and
 * starts a background thread. That thread's loader queries the matching table joined to Products
 * and Category, then posts a UI runnable that clears the adapter, copies in the rows and dismisses
 * the progress dialog. A separate thread finds the title bar views and posts returnres to label
 * them. Taps on rows do nothing; the left title button leaves the screen, with a target that
 * depends on the mode.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemsList extends Activity {

	private ListView inventory;
	private ArrayList<RowData> _itemsList = null;
	private ArrayList<RowData> _inventorylist = null;
	private ProgressAdapter m_adapter;
	private ProgressDialog m_ProgressDialog = null;
	private Runnable viewItemList;
	private ThreadGroup tg;
	private DBAdapter db = null;
	/**
	 * Each load resets it to zero and then counts the rows it reads, so placeholder detection
	 * depends only on the current load.
	 */
	private static int totalRecordsInForm = 0;
	private EditText item_category;
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	public static String categoryID;
	public static String categorytext;
	/**
	 * Public and static, like the two fields above, so these values are shared by all instances of
	 * this activity.
	 */
	public static String _categoryID;
	private ProgressBar titleProgressBar;
	/**
	 * Mode flags held as strings; only the exact text "true" counts as set.
	 */
	private String flag_orderfilter;
	private String flag_inventoryfilter;
	private String flag_salesfilter;
	private Runnable viewInventoryList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemcategory_entry);

		setWindowCustomTitleBar();

		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		inventory = (ListView) findViewById(R.id.inventory);
		item_category = (EditText) findViewById(R.id.item_category);
		

		// Each flag stays null when its extra is absent, and the mode checks below call equals on
		// all three, so callers supply every one of them.
		if (getIntent().hasExtra("flag_orderfilter")) {
			flag_orderfilter = getIntent().getStringExtra("flag_orderfilter");
		}
		if (getIntent().hasExtra("flag_inventoryfilter")) {

			flag_inventoryfilter = getIntent().getStringExtra(
					"flag_inventoryfilter");
		}
		if (getIntent().hasExtra("flag_salesfilter")) {
			flag_salesfilter = getIntent().getStringExtra("flag_salesfilter");
		}
		// Order mode needs the order flag "true" and the other two not "true". Example: order
		// "true", sales "false", inventory "false" loads orders; with both order and inventory
		// "true", neither branch runs and no adapter, thread or dialog is created.
		if (flag_orderfilter.equals("true") && !flag_salesfilter.equals("true")
				&& !flag_inventoryfilter.equals("true")) {
			_itemsList = new ArrayList<RowData>();
			this.m_adapter = new ProgressAdapter(this, R.layout.product_list,
					this._itemsList);
			inventory.setAdapter(this.m_adapter);

			// An OutOfMemoryError during loading is logged and the dialog dismissed; returnRes is
			// then not posted.
			viewItemList = new Runnable() {

				public void run() {
					try {
						ItemsList.this.getItemList();
					} catch (OutOfMemoryError e) {
						if (e.getMessage() != null) {
							Log.d("ItemCategoryList", e.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			};
			this.tg = new ThreadGroup("CustomThreads");
			Thread thr = new Thread(this.tg, viewItemList,
					"MyOrdersBackground");
			thr.start();
			m_ProgressDialog = ProgressDialog.show(ItemsList.this,
					"Please wait...", "Retrieving items.", true);
		} else if (!flag_orderfilter.equals("true")
				&& !flag_salesfilter.equals("true")
				&& flag_inventoryfilter.equals("true")) {
			_inventorylist = new ArrayList<RowData>();
			this.m_adapter = new ProgressAdapter(this, R.layout.product_list,
					this._inventorylist);
			inventory.setAdapter(this.m_adapter);

			viewInventoryList = new Runnable() {

				public void run() {
					try {
						ItemsList.this.getItemInventoryList();
					} catch (OutOfMemoryError e) {
						if (e.getMessage() != null) {
							Log.d("ItemCategoryList", e.getMessage());
						}
						m_ProgressDialog.dismiss();
					}
				}
			};
			this.tg = new ThreadGroup("CustomThreads");
			Thread thr = new Thread(this.tg, viewInventoryList,
					"MyOrdersBackground");
			thr.start();
			m_ProgressDialog = ProgressDialog.show(ItemsList.this,
					"Please wait...", "Retrieving items.", true);
		}

		// Row taps are accepted but have no effect.
		inventory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}
		});
		String[][] tabData = new String[5][];
		// Tabs are given in the same order as on the category screen, with a null first entry on
		// the Products tab.
		tabData[0] = new String[] { null, "tab1", "Products", "product" };
		tabData[1] = new String[] { "MyOrders", "tab2", "My Orders", "my_cart" };
		tabData[2] = new String[] { "InventoryOnHand", "tab3", "Inventory",
				"inventory" };
		tabData[3] = new String[] { "Sale", "tab4", "Sales", "sales" };
		tabData[4] = new String[] { "More", "tab5", "More", "more" };
		Toolbar tb = new Toolbar(this);
		tb.createTabs(tabData);

	}

	/**
	 * Left title button. In inventory mode it opens SalesEntry; otherwise it finishes and
	 * dispatches a Back press, key down then key up, so the default Back handling runs as well.
	 */
	private void windowTitleLeftOnClick() {
		if (!flag_orderfilter.equals("true")
				&& !flag_salesfilter.equals("true")
				&& flag_inventoryfilter.equals("true")) {
			finish();
			Intent i = new Intent(getApplicationContext(), SalesEntry.class);
			startActivity(i);
		} else {
			finish();
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
		}

	}

	/**
	 * Same title setup as on the category screen, but only the left button gets a listener;
	 * returnres is posted after the lookups so it finds the views set.
	 */
	private void setWindowCustomTitleBar() {
		Thread workThread = new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					title_left
							.setOnClickListener(new android.view.View.OnClickListener() {

								public void onClick(View arg0) {
									windowTitleLeftOnClick();
								}
							});
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null) {
						Log.d("CustomTileBackground", e.getMessage());
					}
				}
				runOnUiThread(returnres);
			}// run()
		}, "CustomTileBackground");
		workThread.start();
	}

	/**
	 * Loads every order row with no filter parameter, using OrderID as the row id, ProductName as
	 * the first line and CategoryText as the second. The loop reads before moveToNext, so it
	 * relies on the cursor starting on its first row; a row whose read throws is logged and
	 * skipped.
	 */
	private void getItemList() {
		totalRecordsInForm = 0;

		Cursor cur1 = db
				.query("SELECT P.ProductName AS ProductName,C.CategoryText AS CategoryText,O.OrderID AS OrderID"
						+ " FROM Products P JOIN Orders O JOIN Category C WHERE P.ProductID= O.ProductID AND P.CategoryID=C.CategoryID",
						null);
		_itemsList = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					try {
						RowData r = new RowData();
						r.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));
						r.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
						r.setmR1C2(cur1.getString(cur1.getColumnIndex("CategoryText")));
						_itemsList.add(r);
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
		}
		// With no rows, a placeholder with a null m_ID holds the "not found" text; the adapter
		// recognises it by that null id together with a zero count.
		if (totalRecordsInForm == 0) {
			RowData r = new RowData();
			r.setmR1C1(getString(R.string.record_not_found));
			_itemsList.add(r);
		}
		cur1.close();
		runOnUiThread(returnRes);
	}

	/**
	 * Clears the adapter before copying, so it shows exactly this load's rows. Example: 4 orders
	 * clear the adapter and add 4 rows; 0 orders add the single placeholder.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {

			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++)
					m_adapter.add(_itemsList.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Same loading as getItemList but over InventoryOrder, using InventoryOrderID as the row id,
	 * filling _inventorylist and posting returnRe.
	 */
	private void getItemInventoryList() {
		totalRecordsInForm = 0;

		Cursor cur1 = db
				.query("SELECT P.ProductName AS ProductName,C.CategoryText AS CategoryText,Iv.InventoryOrderID AS InventoryOrderID"
						+ " FROM Products P JOIN InventoryOrder Iv JOIN Category C WHERE P.ProductID= Iv.ProductID AND P.CategoryID=C.CategoryID",
						null);
		_inventorylist = new ArrayList<RowData>();
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				for (int i = 0; i < cur1.getCount(); i++) {
					try {
						RowData r = new RowData();
						r.setm_ID(cur1.getString(cur1
								.getColumnIndex("InventoryOrderID")));
						r.setmR1C1(cur1.getString(cur1
								.getColumnIndex("ProductName")));
						r.setmR1C2(cur1.getString(cur1
								.getColumnIndex("CategoryText")));
						_inventorylist.add(r);
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur1.moveToNext();
				}
			}
		}
		if (totalRecordsInForm == 0) {
			RowData r = new RowData();
			r.setmR1C1(getString(R.string.record_not_found));
			_inventorylist.add(r);
		}
		cur1.close();
		runOnUiThread(returnRe);
	}

	/**
	 * Inventory-mode counterpart of returnRes, reading _inventorylist instead of _itemsList.
	 */
	private Runnable returnRe = new Runnable() {
		public void run() {
			if (_inventorylist != null && _inventorylist.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _inventorylist.size(); i++)
					m_adapter.add(_inventorylist.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * Removes the right button's background, titles the screen "Product List" and turns the left
	 * button into "Cancel".
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			title_right.setBackgroundDrawable(null);
			title.setText("Product List");
			title_left.setText("Cancel");
			title_left
					.setBackgroundResource(R.drawable.title_right_off);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Shows name and category in each row. On the placeholder, with a null m_ID and a zero count,
	 * it centres the text and hides the category line and arrow. It also disables the list, the
	 * right title button and the item_category field, so an empty result leaves nothing to act on.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A row view is inflated only when the list passes no view to reuse.
				v = vi.inflate(R.layout.product_list, null);

			}
			RowData item = items.get(position);

			if (item != null) {
				TextView r1c1 = (TextView) v.findViewById(R.id.text1);
				TextView r1c2 = (TextView) v.findViewById(R.id.category);
				ImageView r1c3 = (ImageView) v.findViewById(R.id.edit_arrow);
				if (item.getm_ID() == null)
					if (totalRecordsInForm == 0) {
						r1c1.setGravity(Gravity.CENTER);
						r1c2.setVisibility(View.GONE);
						r1c3.setVisibility(View.INVISIBLE);

						inventory.setEnabled(false);
						title_right.setEnabled(false);
						item_category.setEnabled(false);

					} else {
						r1c1.setGravity(Gravity.LEFT);
						r1c2.setVisibility(View.VISIBLE);
						r1c3.setVisibility(View.VISIBLE);
					}
				if (r1c1 != null) {
					r1c1.setText(item.getmR1C1());
				}
				if (r1c2 != null) {
					r1c2.setText(item.getmR1C2());
				}
			}
			return v;
		}
	}
}
