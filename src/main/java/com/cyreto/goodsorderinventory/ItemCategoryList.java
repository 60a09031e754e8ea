/*
 * Shows the products of one category, chosen by the "categorytext" extra, as a list and sends taps
 * on to ordering, editing or adding a product. onCreate opens the database, binds an empty
 * adapter, shows a progress dialog and starts a background thread. On that thread getItemList
 * queries products joined to Category by matching text and fills _itemsList, then hands off to
 * returnRes on the UI thread, which copies the rows into the adapter and dismisses the dialog. A
 * second thread looks up the title bar views and posts returnres to label them. The static
 * categoryID and categorytext carry the selection, and each screen this activity opens receives
 * them as extras.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemCategoryList extends Activity {

	private ListView categories;
	private ArrayList<RowData> _itemsList = null;
	private ProgressAdapter m_adapter = null;
	private ProgressDialog m_ProgressDialog = null;
	private Runnable viewItemList;
	private ThreadGroup tg;
	private DBAdapter db = null;
	/**
	 * Count of rows read by the latest getItemList; zero means the list holds only the "not found"
	 * placeholder, a state that both returnRes and the adapter test.
	 */
	private static int totalRecordsInForm = 0;
	/**
	 * Public and static, so it outlives this instance; onCreate resets it to empty before reading
	 * the extra, so a launch without "categoryID" starts empty instead of keeping an earlier
	 * value.
	 */
	public static String categoryID = "";
	/**
	 * Not reset in onCreate: a launch without the "categorytext" extra keeps the text from an
	 * earlier launch, and getItemList then uses that text as its query parameter.
	 */
	public static String categorytext;
	private String _selProductID;
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_layout);

		setWindowCustomTitleBar();

		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		categories = (ListView) findViewById(R.id.categories);

		categoryID = "";
		if (getIntent().hasExtra("categorytext")) {
			categorytext = getIntent().getStringExtra("categorytext");
		}
		if (getIntent().hasExtra("categoryID")) {
			categoryID = getIntent().getStringExtra("categoryID");
		}

		// The adapter keeps this list object, but getItemList assigns a new list to _itemsList, so
		// loaded rows reach the screen only through the add calls in returnRes.
		_itemsList = new ArrayList<RowData>();
		this.m_adapter = new ProgressAdapter(this, R.layout.itemlist,
				this._itemsList);
		categories.setAdapter(this.m_adapter);

		// If an exception or OutOfMemoryError escapes getItemList, it is logged and the dialog
		// dismissed; returnRes is then not posted and the list stays empty.
		viewItemList = new Runnable() {

			public void run() {
				try {
					ItemCategoryList.this.getItemList();
				} catch (OutOfMemoryError e) {
					if (e.getMessage() != null) {
						Log.d("ItemCategoryList", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				} catch (Exception e) {
					if (e.getMessage() != null) {
						Log.d("ItemCategoryList", e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
			}
		};
		// Load the product list in the background
		this.tg = new ThreadGroup("CustomThreads");
		// The dialog is assigned before the thread starts, so the error handlers and returnRes
		// always find it set.
		m_ProgressDialog = ProgressDialog.show(ItemCategoryList.this,
				"Please wait...", "Retrieving items.", true);
		Thread thr = new Thread(this.tg, viewItemList, "MyOrdersBackground");
		thr.start();

		// A tap opens AddOrder for that product, passing its ProductID (mR1C2) and its CategoryID
		// (m_ID); the CategoryID also overwrites the static categoryID, and finish() keeps this
		// screen from remaining behind the new one.
		categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();
				_selProductID = adapter.getItem(position).getmR1C2();
				categoryID = adapter.getItem(position).getm_ID();
				finish();
				Intent i = new Intent(getApplicationContext(), AddOrder.class);
				i.putExtra("_selProductID", _selProductID);
				i.putExtra("categorytext", categorytext);
				i.putExtra("categoryID", categoryID);
				startActivity(i);

			}
		});
		// A long press opens UpdateProduct with the same product and category extras, but leaves
		// the static categoryID unchanged.
		categories
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					public boolean onItemLongClick(AdapterView<?> parent,
							View v, int position, long id) {

						ProgressAdapter adapter = (ProgressAdapter) parent
								.getAdapter();
						_selProductID = adapter.getItem(position).getmR1C2();
						finish();
						Intent i = new Intent(getApplicationContext(),
								UpdateProduct.class);
						i.putExtra("_selProductID", _selProductID);
						i.putExtra("categoryID", adapter.getItem(position)
								.getm_ID());
						i.putExtra("categorytext", categorytext);
						startActivity(i);
						// Returning true consumes the long press.
						return true;
					}
				});
		String[][] tabData = new String[5][];
		tabData[0] = new String[] { "ProductList", "tab1", "Products",
				"product" };
		tabData[1] = new String[] { "MyOrders", "tab2", "My Orders", "my_cart" };
		tabData[2] = new String[] { "InventoryOnHand", "tab3", "Inventory",
				"inventory" };
		tabData[3] = new String[] { "Sale", "tab4", "Sales", "sales" };
		tabData[4] = new String[] { null, "tab5", "More", "more" };
		Toolbar tb = new Toolbar(this);
		tb.createTabs(tabData);

	}

	/**
	 * Right title button: finishes and opens AddProduct, carrying the current category text and id
	 * as extras.
	 */
	private void windowTitleRightOnClick() {
		finish();
		Intent i;
		i = new Intent(getApplicationContext(), AddProduct.class);
		i.putExtra("categorytext", categorytext);
		i.putExtra("categoryID", categoryID);
		startActivity(i);

	}

	/**
	 * Finds the title views and wires the left button to CategoryDisplay and the right one to
	 * windowTitleRightOnClick on a separate thread, then posts returnres. Posting from that same
	 * thread after the assignments ensures returnres sees the title fields already set.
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
									finish();
									Intent i = new Intent(
											getApplicationContext(),
											CategoryDisplay.class);
									startActivity(i);
								}
							});
					title_right
							.setOnClickListener(new android.view.View.OnClickListener() {
								public void onClick(View v) {
									windowTitleRightOnClick();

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
	 * Runs off the UI thread. The loop reads the current row before calling moveToNext, so it
	 * relies on the cursor from db.query already sitting on its first row; a row whose read throws
	 * is logged and skipped, and the cursor still advances.
	 */
	private void getItemList() {
		totalRecordsInForm = 0;
		// The category text is bound as the ? parameter instead of being joined into the SQL
		// string.
		String[] str = { categorytext };
		Cursor cur1 = db.query(
				"SELECT P.ProductName AS ProductName,P.ProductID AS ProductID,C.CategoryID AS CategoryID FROM"
						+ " Products P JOIN Category C WHERE P.CategoryID=C.CategoryID AND C.CategoryText = ?",
				str);
		_itemsList = new ArrayList<RowData>();
		// A null cursor counts as no rows, so the placeholder below is added.
		if (cur1 == null) {
		} else if (cur1.getCount() > 0) {
			for (int i = 0; i < cur1.getCount(); i++) {
				try {
					RowData r = new RowData();
					r.setm_ID(cur1.getString(cur1.getColumnIndex("CategoryID")));
					r.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")));
					r.setmR1C2(cur1.getString(cur1.getColumnIndex("ProductID")));
					r.getmR1C2();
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
		if (cur1 != null)
			cur1.close();
		// With no rows, a single placeholder with a null m_ID is shown, and returnRes disables the
		// list so it cannot be clicked.
		if (totalRecordsInForm == 0) {
			RowData r = new RowData();
			r.setmR1C1(getString(R.string.record_not_found));
			_itemsList.add(r);
		}
		runOnUiThread(returnRes);
	}

	/**
	 * Runs on the UI thread and appends each loaded row to the adapter's own list. Example: 3
	 * products give 3 rows and the list stays enabled; 0 products give the single placeholder row
	 * and a disabled list.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {
			if (totalRecordsInForm == 0)
				categories.setEnabled(false);
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++)
					m_adapter.add(_itemsList.get(i));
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
	 * Titles the screen with the "categorytext" extra, or empty text when absent, and labels the
	 * left button "Back".
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			String text = "";

			if (getIntent().hasExtra("categorytext")) {
				text += getIntent().getStringExtra("categorytext");
			}
			title_left.setText("Back");
			title.setText(text);
			title_right
					.setBackgroundResource(R.color.button_add_background);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Back goes to CategoryDisplay instead of the previous screen; any other key returns false
	 * without the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent i;
			i = new Intent(getApplicationContext(), CategoryDisplay.class);

			startActivity(i);
			result = true;
		}
		return result;
	}

	/**
	 * Renders only the product name (mR1C1) per row. A row with a null m_ID while
	 * totalRecordsInForm is zero is the placeholder: its text is centred and the edit arrow
	 * hidden, keeping the arrow's space.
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
				// A row view is inflated only when the list passes no view to reuse.
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.itemlist, null);

			}
			RowData item = items.get(position);
			if (item != null) {
				TextView r1c1 = (TextView) v.findViewById(R.id.text1);
				ImageView r1c6 = (ImageView) v.findViewById(R.id.edit_arrow);
				if (item.getm_ID() == null)
					if (totalRecordsInForm == 0) {
						r1c1.setGravity(Gravity.CENTER);
						r1c6.setVisibility(View.INVISIBLE);
					} else {
						r1c1.setGravity(Gravity.LEFT);
						r1c6.setVisibility(View.VISIBLE);
					}
				if (r1c1 != null) {
					r1c1.setText(item.getmR1C1());
				}
			}
			return v;
		}
	}

}
