/*
 * Shows a searchable list of the orders whose OrderStatus is '0', each with its fulfilled quantity
 * where one is recorded. Sort and filter settings arrive as intent extras, and getItemList uses
 * them to pick exactly one query method. The query runs on a background thread, which fills
 * _itemsList and totalRecordsInForm and then posts returnRes to the UI thread; returnRes copies
 * the rows into the adapter and switches between the list and the empty view. The Sorting, filter,
 * Mail and back-key paths hand control to other screens, in most cases finishing this one first.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Results pass from the worker thread to the UI thread through the shared fields _itemsList and
 * totalRecordsInForm. The worker always writes them before returnRes is posted, so returnRes reads
 * finished values.
 */
public class ClosedOrders extends Activity {

	private TextView title_left, title, title_right;
	private EditText search_text;
	private ProgressBar titleProgressBar;
	private ListView ordered_items;
	/**
	 * Each query method replaces this with a fresh list rather than clearing it, so returnRes
	 * reads whichever list the most recent load produced.
	 */
	private ArrayList<RowData> _itemsList = null;
	private DBAdapter db = null;
	private ProgressDialog m_ProgressDialog = null;
	/**
	 * Bound to the list built in onCreate; returnRes later refills it through clear and add, so
	 * that first list is the one the adapter keeps reading.
	 */
	private ProgressAdapter m_adapter;
	/**
	 * Runs getItemList off the UI thread using the current queryString. It is started once from
	 * onCreate and again from each search click.
	 */
	private Runnable viewItemList;
	private TableLayout rec_not_found;
	private TextView  filter ,sorting;
	private ImageView search_id;
	private AdView adView;
	/**
	 * Static, so every instance of this activity shares it. Each query method resets it to zero
	 * and adds one per row it builds; returnRes and ProgressAdapter read it to decide whether the
	 * empty-result layout applies.
	 */
	private static int totalRecordsInForm = 0;
	/**
	 * Flags are stored as the strings "true" and "false" rather than booleans, and the code
	 * compares them with equals. The empty string in the ID and date fields means no filter of
	 * that kind is set.
	 */
	private String flagcompleted = "false", flagsales, flagorders, flaginventory,nameascending_flag = "false",
			namedescending_flag = "false", dateascending_flag = "false",
			datedescending_flag = "false",flag_begin_date = "",flag_end_date = "",
			sortID,categoryID ="",productID = "",fullfilldate = "",orderdate = "",queryString ="",
			text;
	/**
	 * Holds only the thread that runs the first load; search reloads start their threads without a
	 * group.
	 */
	private ThreadGroup tg;
	/**
	 * Static and public, so it keeps the last tapped position after the activity is recreated.
	 * Here it is used only to select that row again.
	 */
	public static int selListPos = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.closed_orders);

		// Starts the title bar setup on its own thread; the title views get their text later, once
		// returnres runs on the UI thread.
		setWindowCustomTitleBar();

		adView = (AdView) this.findViewById(R.id.ad);
		CommonMethods commonMethod = new CommonMethods(
				ClosedOrders.this);
		// The ad banner is hidden when loadData returns true; otherwise it is shown and a fresh ad
		// request is sent.
		boolean serialResult = commonMethod.loadData();
		if (serialResult == true) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}

		// If open throws, the error is only logged and db stays non-null, so later queries run
		// against an adapter whose open failed.
		db = new DBAdapter(this);
		try {
			db.open();
		} catch (Exception ex) {
			Log.e(getClass().getName(), "Error: " + ex.getMessage());
		}

		ordered_items = (ListView) findViewById(R.id.ordered_items);
		filter = (TextView) findViewById(R.id.filter);
		sorting = (TextView)findViewById(R.id.sorting);
		search_id = (ImageView) findViewById(R.id.search_id);
		search_text = (EditText) findViewById(R.id.search_text);

		// Each extra replaces its default only when present. A screen that launches this one with
		// no extras therefore gets an unsorted, unfiltered list.
		if (getIntent().hasExtra("nameascending_flag") == true)
			nameascending_flag = getIntent().getStringExtra(
					"nameascending_flag");
		if (getIntent().hasExtra("namedescending_flag") == true)
			namedescending_flag = getIntent().getStringExtra(
					"namedescending_flag");
		if (getIntent().hasExtra("dateascending_flag") == true)
			dateascending_flag = getIntent().getStringExtra("dateascending_flag");
		if (getIntent().hasExtra("datedescending_flag") == true)
			datedescending_flag = getIntent().getStringExtra("datedescending_flag");
		if (getIntent().hasExtra("productID") == true)
			productID = getIntent().getStringExtra("productID");
		if (getIntent().hasExtra("categoryID") == true)
			categoryID = getIntent().getStringExtra("categoryID");
		if (getIntent().hasExtra("flag_begin_date") == true)
			flag_begin_date = getIntent().getStringExtra("flag_begin_date");
		if (getIntent().hasExtra("flag_end_date") == true)
			flag_end_date = getIntent().getStringExtra("flag_end_date");

		// The adapter needs an empty list before any load finishes; returnRes fills it later on
		// the UI thread.
		_itemsList = new ArrayList<RowData>();
		m_adapter = new ProgressAdapter(this, R.layout.closedorders_list,
				_itemsList);
		ordered_items.setAdapter(m_adapter);

		// Before opening the Sorting screen, this resets the stored sort choices for closed orders
		// to all zeros. It updates the existing SortBy row when there is one and inserts a new row
		// otherwise.
		sorting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				/* check whether the SortBy table has records or not */
				Cursor cur = db.getRow("SortBy", null, null);
				// A null cursor or a cursor with zero rows both lead to an insert, so the table
				// gets a row the first time sorting is opened.
				if (cur != null && cur.getCount() > 0) {

					// Reads SortID from the cursor's current position, which must be the first row
					// for updateSortBy to target the right record.
					sortID = cur.getString(cur.getColumnIndex("SortID"));
					updateSortBy();
				} else {
					// When the branch above found no row, cur can be null here, and the close
					// after this branch depends on it not being null.
					insertToSortBy();
				}
				cur.close();
				// The label tells the Sorting screen which list it is sorting for.
				text = "Closed Order Sorting";
				finish();
				Intent i = new Intent(
						getApplicationContext(), Sorting.class);
				i.putExtra("text",text);
				startActivity(i);
			}
		});
		// Finishes this screen before opening the filter screen, so this list is not left behind
		// it on the back stack.
		filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				Intent i = new Intent(getApplicationContext(),
						ClosedOrdersFilter.class);
				startActivity(i);
			}

		});

		// Pressing Enter (IME_NULL) or the keyboard's Done action runs the same code as tapping
		// the search icon. Returning false lets the editor go on with its default handling as
		// well.
		search_text
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView view, int actionId,
							KeyEvent event) {

						// A hardware Enter key reports IME_NULL, while the soft keyboard's Done
						// button reports IME_ACTION_DONE; both start a search.
						if ((actionId == EditorInfo.IME_NULL)
								|| (actionId == EditorInfo.IME_ACTION_DONE)) {
							search_id.performClick();
						}
						return false;

					}
				});

		// Clears the list, shows the progress dialog and starts a new background load. The worker
		// reads queryString, so the field has to be set before the thread starts.
		search_id.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Trimming means a query of only spaces counts as empty and lists every matching
				// closed order.
				queryString = search_text.getText().toString().trim();

				// Hides the keyboard
				InputMethodManager imm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);

				// The two branches differ only in selectAll, which highlights the text of a
				// non-empty search so the next typing replaces it. An empty query becomes LIKE
				// '%%' in the SQL, which matches every non-null name or SKU.
				if (!queryString.equals("")) {
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					search_text.selectAll();
					m_ProgressDialog.show();
					new Thread(null, viewItemList,
							"ClosedOrdersBackground").start();
				} else {
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					m_ProgressDialog.show();
					new Thread(null, viewItemList,
							"ClosedOrdersBackground").start();
				}
			}
		});

		// Toolbar

		String[][] totalOption = new String[5][];
		// Each entry passes four strings to Toolbar.createTabs. The fifth entry has null as its
		// first value, unlike the other four.
		totalOption[0] = new String[] { "ProductList", "tab1", "Products",
				"product" };
		totalOption[1] = new String[] { "MyOrders", "tab2", "My Orders",
				"my_cart" };
		totalOption[2] = new String[] { "InventoryOnHand", "tab3", "Inventory",
				"inventory" };
		totalOption[3] = new String[] { "Sale", "tab4", "Sales", "sales" };
		totalOption[4] = new String[] { null, "tab5", "More", "more" };
		Toolbar toolbar = new Toolbar(this);
		toolbar.createTabs(totalOption);
		
		// A catch in run posts returnRes itself, so the progress dialog is still dismissed after
		// an OutOfMemoryError or any other exception. On the normal path, getItemList posts it.
		viewItemList = new Runnable() {
			public void run() {
				try{
					getItemList(queryString);
				}catch(OutOfMemoryError oom){
					if(oom.getMessage()!=null){
						Log.d("ClosedOrders", oom.getMessage());
					}
					// The loader may have failed partway, so _itemsList and totalRecordsInForm can
					// hold partial results from that load, and returnRes shows them.
					runOnUiThread(returnRes);
				}catch(Exception e){
					if(e.getMessage()!=null){
						Log.d("ClosedOrders", e.getMessage());
					}
					runOnUiThread(returnRes);
				}
			}
		};

		// The dialog must exist before the first load starts, because returnRes dismisses it when
		// the load completes.
		m_ProgressDialog = ProgressDialog.show(ClosedOrders.this,
				"Please wait...", "Retrieving items.", true);

		tg = new ThreadGroup("CustomThreads");
		// Started last, after the adapter, the listeners, viewItemList and the progress dialog are
		// all in place, since the worker and returnRes use each of them.
		new Thread(tg, viewItemList, "MyOrdersBackground").start();

		// Item Click Listener
		
		ordered_items.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				// Every row opens the same read-only dialog; the tapped position is only used to
				// select that row again.
				selListPos = position;
				ordered_items.setSelection(selListPos);
				showDialog();
			}
		});

	}

	/**
	 * Target of the left title button: closes this list and opens the More screen.
	 */
	private void windowTitleLeftOnClick() {

		finish();
		Intent i = new Intent(getApplicationContext(), More.class);
		startActivity(i);
	}

	/**
	 * Target of the right title button, which returnRes disables when the list is empty. It marks
	 * the request as one for completed orders and forwards all current sort and filter settings to
	 * Mail. This screen is not finished, so the user can come back to it.
	 */
	private void windowTitleRightOnClick() {
		// Only flagcompleted is "true"; the other three are set to "false" so that Mail receives
		// an explicit value for every flag.
		flagcompleted = "true";
		flagsales = "false";
		flagorders = "false";
		flaginventory = "false";
		Intent i = new Intent(getApplicationContext(), Mail.class);
		i.putExtra("flagcompleted", flagcompleted);
		i.putExtra("flagsales", flagsales);
		i.putExtra("flagorders", flagorders);
		i.putExtra("flaginventory", flaginventory);
		i.putExtra("nameascending_flag", nameascending_flag);
		i.putExtra("namedescending_flag", namedescending_flag);
		i.putExtra("dateascending_flag", dateascending_flag);
		i.putExtra("datedescending_flag", datedescending_flag);
		i.putExtra("productID", productID);
		i.putExtra("categoryID", categoryID);
		i.putExtra("flag_begin_date", flag_begin_date);
		i.putExtra("flag_end_date", flag_end_date);

		startActivity(i);
	}

	/**
	 * The view lookup and listener wiring run on a separate thread; the text changes are posted to
	 * the UI thread through returnres.
	 */
	private void setWindowCustomTitleBar() {

		// The worker always posts returnres, even after an exception. returnres then uses the
		// title views, so all of them must have been found by then.
		Thread thread = new Thread(null, new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					title_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							windowTitleLeftOnClick();
						}
					});
					title_right.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							windowTitleRightOnClick();
						}
					});
				} catch (Exception e1) {
					titleProgressBar.setVisibility(View.GONE);
					if(e1.getMessage()!=null){
						Log.d("CustomTileBackground", e1.getMessage());	
					}
				}
				// Posted after the lookups so that the title text and progress bar change only
				// once the fields are assigned.
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");
		thread.start();

	}

	/**
	 * Sets the fixed title texts and hides the title progress bar. It runs on the UI thread, after
	 * the title views have been looked up.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			title_left.setText("More");
			title.setText("Closed Orders");
			title_right.setText("Mail");
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Runs on the worker thread and picks exactly one loader in priority order: name ascending,
	 * name descending, date ascending, date descending, product, category, then date range. Sort
	 * flags count only when the SortBy table has at least one row, so with an empty table a sort
	 * flag is ignored and the filters decide. A sort choice overrides any product, category or
	 * date filter. The date range applies only when both dates are set; one date alone falls
	 * through to the plain list.
	 */
	private void getItemList(String queryString) {

	
		// This cursor only tells whether the SortBy table has rows. Each branch runs its own
		// query, and this cursor is closed afterwards.
		Cursor cur = db.getRow("SortBy", null, null);

		// Example: if nameascending_flag and productID are both set and SortBy has a row, the
		// first branch wins and the product filter is not applied.
		if (cur != null && cur.getCount() > 0 && nameascending_flag.equals("true"))
			getNameAscendingSortedList(queryString);
		else if (cur != null && cur.getCount() > 0 && namedescending_flag.equals("true"))
			getNameDescendingSortedList(queryString);
		else if (cur != null && cur.getCount() > 0 && dateascending_flag.equals("true"))
			getDateAscendingSortedList(queryString);
		else if (cur != null && cur.getCount() > 0 && datedescending_flag.equals("true")) 
			getDateDescendingSortedList(queryString);
		else if (!productID.equals("")) getClosedOrderListProduct(queryString);
		else if (!categoryID.equals("")) getClosedOrderListCategory(queryString);
		else if(!flag_begin_date.equals("") && !flag_end_date.equals("")){
			// The range branch closes the cursor here and then again after the if-chain.
			cur.close();
			getClosedOrderListRange(queryString);
			}
		else getClosedItemList(queryString);
		cur.close();
		// Posts the UI update after the chosen loader has replaced _itemsList and set
		// totalRecordsInForm.
		runOnUiThread(returnRes);
	}

	/**
	 * Used when no sort or filter applies. It matches the search text against product name or SKU
	 * and orders results by product name with the default collation. Unlike most other loaders, it
	 * has no GROUP BY. It also shows the stored date strings without reformatting them, only
	 * cutting off their last three characters.
	 */
	private void getClosedItemList(String searchString) {
		Cursor cur = null;
		// Reset before the query so that an exception from db.query leaves the count at zero
		// instead of the previous load's value.
		totalRecordsInForm = 0;
		// Doubling single quotes keeps the search text inside the SQL string literal. For example,
		// O'Neil becomes O''Neil.
		String escaped = searchString.replace("'", "''");
		// The LIKE wildcards % and _ would otherwise match any text. The ESCAPE form is used only
		// when the text contains %, _ or the escape character itself.
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			// Slashes are doubled first, so the slashes added for % and _ are not doubled again.
			// Example: a/b_5% becomes a//b/_5/% and is matched literally.
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			// The JOINs have no ON clause; the ProductID, CategoryID and UnitID equalities in
			// WHERE link the tables.
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Units U "
							+ "JOIN Category C "							
							+ "WHERE O.OrderStatus='0' AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID= P.ProductID AND "
							+ "O.CategoryID = C.CategoryID AND "
							+ "O.UnitID=U.UnitID "							
							+ "ORDER BY P.ProductName",
					null);
		} else {
			// This variant has no ESCAPE clause, since the text contains none of the special
			// characters. The SKU test uses the bare column name SKUNo.
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Units U "
							+ "JOIN Category C "							
							+ "WHERE O.OrderStatus='0' AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID= P.ProductID AND "
							+ "O.CategoryID = C.CategoryID AND "
							+ "O.UnitID=U.UnitID " 							
							+ "ORDER BY P.ProductName",
					null);
		}
		// A new list is made even when the query returns null or no rows, so returnRes never shows
		// rows from an earlier load.
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				// Reads from the cursor's current position and advances once per pass, so db.query
				// must return the cursor already on its first row.
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						// Dates are read first; a null value causes a NullPointerException at the
						// substring call below, and the catch then skips this order without
						// counting it.
						orderdate = cur.getString(cur.getColumnIndex("OrderDate"));
						fullfilldate = cur.getString(cur.getColumnIndex("DateFullfilled"));					
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						
						// Looks up the fulfillment record of this order by its ID. The order ID is
						// placed into the SQL as text without escaping.
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);
						// The fulfilled quantity and its unit are filled in only when exactly one
						// InventoryOrder row exists; with zero or several rows those two fields
						// stay unset.
						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));						
							row.setmR1C9(cur.getString(cur
									.getColumnIndex("Units")));
						}
						cur_inv.close();
						// Cuts the last three characters of the stored text. For a value in the
						// yyyy-MM-dd HH:mm:ss form the other loaders parse, that removes :ss. A
						// string shorter than three characters throws, and the row is skipped.
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " 
								+ orderdate);
						// Note this label is spelled Fulfilled, while getNameAscendingSortedList
						// uses Fullfilled.
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						row.setmR1C5("Fulfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);

						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					// Kept outside the try, so the cursor still moves on when a row throws; a bad
					// row is dropped, and the rest of the rows still load.
					cur.moveToNext();
				}
			}
			cur.close();
		}

	}

	/**
	 * This function fetches the closed orders from database sorted by name in
	 * ascending order.
	 * 
	 * @param searchString
	 */
	private void getNameAscendingSortedList(String searchString) {
		// Same search escaping as getClosedItemList. It orders by product name with SQLite's
		// LOCALIZED collation, which Android provides for locale-aware ordering, and it has no
		// GROUP BY.
		Cursor cur = null;
		totalRecordsInForm = 0;
		String escaped = searchString.replace("'", "''");
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Units U "
							+ "JOIN Category C "							
							+ "WHERE O.OrderStatus='0' AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID= P.ProductID AND "
							+ "O.CategoryID = C.CategoryID AND "
							+ "O.UnitID=U.UnitID " 							
							+ "ORDER BY P.ProductName COLLATE LOCALIZED ASC",
					null);
		} else {
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Units U "
							+ "JOIN Category C "							
							+ "WHERE O.OrderStatus='0' AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID= P.ProductID AND "
							+ "O.CategoryID = C.CategoryID AND "
							+ "O.UnitID=U.UnitID " 							
							+ "ORDER BY P.ProductName COLLATE LOCALIZED ASC",
					null);
		}
		// The loop matches getClosedItemList, except that dates are reformatted before being
		// trimmed.
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);
						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));
							row.setmR1C9(cur.getString(cur
									.getColumnIndex("Units")));
						}
						cur_inv.close();
						// Parses the stored value as yyyy-MM-dd HH:mm:ss and formats it with a
						// trailing ' a' marker. If conversion fails with an exception, the catch
						// skips the row.
						orderdate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("OrderDate")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						// Removing three characters takes off the space and the two-character
						// marker that the ' a' pattern letter adds, when the result follows the
						// output pattern.
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " + orderdate);
											
						fullfilldate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("DateFullfilled")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						// This label reads Fullfilled On, while the other loaders write Fulfilled
						// On.
						row.setmR1C5("Fullfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);

						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}

	}

	/**
	 * This function fetches the closed orders from database sorted by item name
	 * in descending order.
	 * 
	 * @param searchString
	 */
	private void getNameDescendingSortedList(String searchString) {
		// Same as the ascending name sort, but in descending LOCALIZED order and with GROUP BY
		// O.OrderID, so each order appears once even if the joins yield several rows for it.
		Cursor cur = null;
		totalRecordsInForm = 0;
		String escaped = searchString.replace("'", "''");
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			// This query lists the Category join before Units. Since all linking is done in WHERE,
			// that order does not change the result.
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "							
							+ "WHERE O.OrderStatus = '0' AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName COLLATE LOCALIZED DESC",
					null);
		} else {
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "							
							+ "WHERE O.OrderStatus = '0' AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName COLLATE LOCALIZED DESC",
					null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						// Both dates are converted before the row object is built. A conversion
						// failure therefore skips the order before any field is set.
						orderdate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("OrderDate")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						
						fullfilldate = ConvertDateFormats
								.convertFormat(cur.getString(cur
										.getColumnIndex("DateFullfilled")),
										"yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm:ss a");
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);
						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));
							row.setmR1C9(cur.getString(cur
									.getColumnIndex("Units")));
						}
						cur_inv.close();
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " + orderdate);
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						row.setmR1C5("Fulfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}

	}

	/**
	 * This function fetches the closed orders from database sorted by date in
	 * ascending order.
	 * 
	 * @param searchString
	 */
	private void getDateAscendingSortedList(String searchString) {
		// Orders results by the stored DateFullfilled text, oldest first. That text order matches
		// time order only for values in the fixed-width yyyy-MM-dd HH:mm:ss form.
		Cursor cur = null;
		totalRecordsInForm = 0;
		String escaped = searchString.replace("'", "''");
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			// GROUP BY O.OrderID keeps one row per order, as in the descending name query.
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "							
							+ "WHERE O.OrderStatus = '0' AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY O.DateFullfilled ASC",
					null);
		} else {
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U " 							
							+ "WHERE O.OrderStatus = '0' AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY O.DateFullfilled ASC",
					null);
		}
		// Builds rows the same way as the name sorts; only the ORDER BY clause differs.
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						orderdate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("OrderDate")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						fullfilldate = ConvertDateFormats
								.convertFormat(cur.getString(cur
										.getColumnIndex("DateFullfilled")),
										"yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm:ss a");
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);
						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));
							row.setmR1C9(cur.getString(cur
									.getColumnIndex("Units")));
						}
						cur_inv.close();
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " + orderdate);
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						row.setmR1C5("Fulfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);

						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}

	}

	/**
	 * This function fetches the closed orders from database sorted by date in
	 * descending order.
	 * 
	 * @param searchString
	 */
	private void getDateDescendingSortedList(String searchString) {
		// Like getDateAscendingSortedList, but the most recent fulfillment date comes first.
		Cursor cur = null;
		totalRecordsInForm = 0;
		String escaped = searchString.replace("'", "''");
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "							
							+ "WHERE O.OrderStatus = '0' AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY O.DateFullfilled DESC",
					null);
		} else {
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"								
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U " 							
							+ "WHERE O.OrderStatus = '0' AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY O.DateFullfilled DESC",
					null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderdate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("OrderDate")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						fullfilldate = ConvertDateFormats
								.convertFormat(cur.getString(cur
										.getColumnIndex("DateFullfilled")),
										"yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm:ss a");
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);
						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));
							row.setmR1C9(cur.getString(cur
									.getColumnIndex("Units")));
						}
						cur_inv.close();
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " + orderdate);
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						row.setmR1C5("Fulfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
	}

	/**
	 * This function fetches the closed orders from database for the selected
	 * range.
	 * 
	 * @param searchString
	 */
	private void getClosedOrderListRange(String searchString) {
		// Keeps orders whose DateFullfilled falls between the two filter dates, both end days
		// included, and applies the same name or SKU search. Results are sorted by product name.
		Cursor cur = null;
		totalRecordsInForm = 0;
		String escaped = searchString.replace("'", "''");
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			// The begin date gets 00:00:00 and the end date 23:59:59.999 appended. For a begin
			// value B and an end value E, the range runs from the start of day B through the last
			// millisecond of day E. strftime returns NULL if the filter value is not a date SQLite
			// can read, and no rows then pass the test.
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"									
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "								
							+ "WHERE O.OrderStatus = '0' AND "
							+ "O.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ flag_begin_date.replace("'", "''")
							+ " 00:00:00') AND "
							+ "O.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ flag_end_date.replace("'", "''")
							+ " 23:59:59.999') AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName",
					null);
		} else {
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"									
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "								
							+ "WHERE O.OrderStatus = '0' AND "
							+ "O.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ flag_begin_date.replace("'", "''")
							+ " 00:00:00') AND "
							+ "O.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ flag_end_date.replace("'", "''")
							+ " 23:59:59.999') AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName",
					null);
		}
		// The loop matches the other loaders. Rows with unreadable dates are skipped.
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderdate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("OrderDate")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						fullfilldate = ConvertDateFormats
								.convertFormat(cur.getString(cur
										.getColumnIndex("DateFullfilled")),
										"yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm:ss a");
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);

						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));
							row.setmR1C9(cur.getString(cur.getColumnIndex("Units")));
						}
						cur_inv.close();
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " + orderdate);
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						row.setmR1C5("Fulfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
	}

	/**
	 * This function fetches the closed orders from database for the selected
	 * category.
	 * 
	 * @param searchString
	 */
	private void getClosedOrderListCategory(String searchString) {
		// Restricts results to the category in categoryID, with quotes in the ID doubled, together
		// with the usual name or SKU search.
		Cursor cur = null;
		totalRecordsInForm = 0;
		String escaped = searchString.replace("'", "''");
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			// The category test is on C.CategoryID; the O.CategoryID = C.CategoryID condition ties
			// it to the order's own category.
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"									
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "								
							+ "WHERE O.OrderStatus = '0' AND "
							+ "C.CategoryID='"
							+ categoryID.replace("'", "''")
							+ "' AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName",
					null);
		} else {
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"									
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "								
							+ "WHERE O.OrderStatus = '0' AND "
							+ "C.CategoryID='"
							+ categoryID.replace("'", "''")
							+ "' AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName",
					null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderdate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("OrderDate")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						fullfilldate = ConvertDateFormats
								.convertFormat(cur.getString(cur
										.getColumnIndex("DateFullfilled")),
										"yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm:ss a");
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);

						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));							
							row.setmR1C9(cur.getString(cur
									.getColumnIndex("Units")));
						}
						cur_inv.close();
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " + orderdate);
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						row.setmR1C5("Fulfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
	}

	/**
	 * This function fetches the closed orders from database for the selected
	 * product.
	 * 
	 * @param searchString
	 */
	private void getClosedOrderListProduct(String searchString) {
		// Restricts results to the product in productID, with quotes doubled, together with the
		// usual name or SKU search. The search can only narrow down the rows of that one product.
		Cursor cur = null;
		totalRecordsInForm = 0;
		String escaped = searchString.replace("'", "''");
		if (escaped.contains("%") || escaped.contains("_") || escaped.contains("/")) {
			String escapedPercent = escaped.replace("/", "//").replace("%", "/%").replace("_", "/_");

			// P.ProductID is compared as quoted text, so a match depends on how SQLite compares
			// that column's stored type with a string.
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "								
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "							
							+ "WHERE O.OrderStatus = '0' AND "
							+ "P.ProductID='"
							+ productID.replace("'", "''")
							+ "' AND (P.ProductName LIKE '%"
							+ escapedPercent
							+ "%' escape '/' OR P.SKUNo Like '%"
							+ escapedPercent
							+ "%' escape '/' ) AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName",
					null);
		} else {
			cur = db.query(
					"SELECT O.OrderID AS OrderID,"
							+ "O.Quantity AS Quantity,"
							+ "O.OrderDate AS OrderDate,"
							+ "O.DateFullfilled AS DateFullfilled,"
							+ "P.ProductName AS ProductName,"
							+ "P.SKUNo AS SKUNo,"
							+ "C.CategoryText AS CategoryText,"
							+ "U.Units AS Units "								
							+ "FROM Orders O "
							+ "JOIN Products P "
							+ "JOIN Category C "
							+ "JOIN Units U "							
							+ "WHERE O.OrderStatus = '0' AND "
							+ "P.ProductID='"
							+ productID.replace("'", "''")
							+ "' AND (P.ProductName LIKE '%"
							+ escaped
							+ "%'"
							+ " OR SKUNo Like '%"
							+ escaped
							+ "%') AND "
							+ "O.ProductID=P.ProductID AND "
							+ "O.CategoryID=C.CategoryID AND "
							+ "O.UnitID = U.UnitID "							
							+ "GROUP BY O.OrderID "
							+ "ORDER BY P.ProductName",
					null);
		}
		_itemsList = new ArrayList<RowData>();
		if (cur != null) {
			if (cur.getCount() > 0) {
				for (int i = 0; i < cur.getCount(); i++) {
					try {
						RowData row = new RowData();
						row.setm_ID(cur.getString(cur.getColumnIndex("OrderID")));
						orderdate = ConvertDateFormats.convertFormat(
								cur.getString(cur.getColumnIndex("OrderDate")),
								"yyyy-MM-dd HH:mm:ss",
								"yyyy-MM-dd HH:mm:ss a");
						fullfilldate = ConvertDateFormats
								.convertFormat(cur.getString(cur
										.getColumnIndex("DateFullfilled")),
										"yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm:ss a");
						row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
						row.setmR1C2("Odr Qty: "
								+ CommonMethods.Round(Double.valueOf(cur
										.getString(cur
												.getColumnIndex("Quantity")))));
						
						Cursor cur_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
								+ cur.getString(cur.getColumnIndex("OrderID"))
								+ "'", null);
						if (cur_inv != null && cur_inv.getCount() == 1) {

							row.setmR1C8("Ful Qty: " + CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity")))));
							row.setmR1C9(cur.getString(cur
									.getColumnIndex("Units")));
						}
						cur_inv.close();
						orderdate = orderdate.substring(0, orderdate.length()-3);
						row.setmR1C3("Order On: " + orderdate);
						fullfilldate = fullfilldate.substring(0, fullfilldate.length()-3);
						row.setmR1C5("Fulfilled On: "
								+ fullfilldate);
						row.setmR1C4(cur.getString(cur.getColumnIndex("Units")));
						row.setmR1C6("("
								+ cur.getString(cur
										.getColumnIndex("CategoryText")) + ")");
						row.setmR1C7("SKU#:"
								+ cur.getString(cur.getColumnIndex("SKUNo")));
						_itemsList.add(row);
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null) {
							Log.d("getData", e.getMessage());
						}
					}
					cur.moveToNext();
				}
			}
			cur.close();
		}
	}

	/**
	 * Runs on the UI thread after each load. It moves _itemsList into the adapter, dismisses the
	 * progress dialog and shows either the list or the empty view.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {
			// The adapter is refilled only when the load produced rows. After an empty load it is
			// left as it is, which after a search click is already empty.
			if (_itemsList != null && _itemsList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _itemsList.size(); i++) {
					m_adapter.add(_itemsList.get(i));
				}
			}
			// Dismissed on every path, including loads that ended in an exception.
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();

			// Disabling the right title button keeps Mail from being opened when no closed orders
			// are shown.
			if (totalRecordsInForm == 0) {
				
				title_right.setEnabled(false);
				ordered_items.setVisibility(View.GONE);
				rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			} else {
				
				title_right.setEnabled(true);
				ordered_items.setVisibility(View.VISIBLE);

				// Setting the adapter again makes the list rebuild its row views after being
				// hidden.
				ordered_items.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(
						View.GONE);
			}
		}
	};

	/**
	 * Keeps its own reference to the list it was built with, because getView reads rows from that
	 * list directly rather than through getItem.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is offered and inflates a new one only if not.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.closedorders_list, null);
			}
			// items is the list passed to the constructor, which returnRes fills through clear and
			// add, so positions match the adapter's count.
			RowData row = items.get(position);
			if (row != null) {
				TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
				TextView R1C2 = (TextView) v.findViewById(R.id.item_quantity);
				TextView R1C8 = (TextView) v.findViewById(R.id.f_item_quantity);
				TextView R1C3 = (TextView) v.findViewById(R.id.date_added);
				TextView R1C4 = (TextView) v.findViewById(R.id.quantity_unit);
				TextView R1C9 = (TextView) v.findViewById(R.id.f_quantity_unit);
				TextView R1C5 = (TextView) v.findViewById(R.id.date_fullfilled);
				TextView R1C6 = (TextView) v.findViewById(R.id.item_category);
				TextView text = (TextView) v.findViewById(R.id.text);
				TextView R1C7 = (TextView) v.findViewById(R.id.sku_text);

				// Only a row with no order ID gets this layout. When the load found nothing, every
				// field but the date text is hidden and that text is centered as a message.
				// Otherwise the fields are made visible again.
				if (row.getm_ID() == null) {
					if (totalRecordsInForm == 0) {
						R1C1.setVisibility(View.GONE);
						text.setVisibility(View.GONE);
						R1C2.setVisibility(View.GONE);
						R1C8.setVisibility(View.GONE);
						R1C9.setVisibility(View.GONE);
						R1C3.setGravity(Gravity.CENTER);
						R1C3.setPadding(0, 7, 10, 5);
						R1C3.setTextSize((float) 12.9);
						R1C3.setTextColor(Color.BLACK);
						R1C4.setVisibility(View.GONE);
						R1C5.setVisibility(View.GONE);
						R1C6.setVisibility(View.GONE);
						R1C7.setVisibility(View.GONE);
					} else {
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
						R1C8.setVisibility(View.VISIBLE);
						R1C3.setVisibility(View.VISIBLE);
						R1C4.setVisibility(View.VISIBLE);
						R1C5.setVisibility(View.VISIBLE);
						R1C6.setVisibility(View.VISIBLE);
						R1C7.setVisibility(View.VISIBLE);
					}
				}
				// Null checks guard against the inflated layout lacking one of these IDs. A field
				// the loader never set, such as fulfilled quantity without an inventory record,
				// gets null text.
				if (R1C1 != null) {
					R1C1.setText(row.getmR1C1());
				}
				if (R1C2 != null) {
					R1C2.setText(row.getmR1C2());
				}
				if (R1C8 != null) {
					R1C8.setText(row.getmR1C8());
				}
				if (R1C9 != null) {
					R1C9.setText(row.getmR1C9());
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
			}
			return v;
		}
	}

	/**
	 * Releases the ad view before the superclass runs and closes the database afterwards; a
	 * failure in close is only logged.
	 */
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
	 * Adds the closed-order sort record with every sort option set to 0.
	 */
	private void insertToSortBy() {

		ContentValues cv = new ContentValues();
		cv.put("NameText", "SortClosedOrder");
		cv.put("AscName", 0);
		cv.put("DescName", 0);
		cv.put("AscDate", 0);
		cv.put("DescDate", 0);
		db.insertRow("SortBy", cv);
	}

	/**
	 * Writes the same all-zero values to the existing row identified by sortID.
	 */
	private void updateSortBy() {

		ContentValues cv = new ContentValues();
		cv.put("NameText", "SortClosedOrder");
		cv.put("AscName", 0);
		cv.put("DescName", 0);
		cv.put("AscDate", 0);
		cv.put("DescDate", 0);
		// Sets the key column that updateRow matches sortID against. It must be assigned before
		// the update call.
		db.ROWID = "SortID";
		db.updateRow("SortBy", sortID, cv);
	}

	/**
	 * A new dialog object is made for every tap.
	 */
	private void showDialog() {

		CustomOrderDialog customDialog = new CustomOrderDialog(ClosedOrders.this);
		customDialog.show();
	}

	// Dialog For Closed Order Items
	
	private class CustomOrderDialog extends Dialog implements android.view.View.OnClickListener {
		/**
		 * The dialog only reports that the order cannot be changed. Its single button closes it.
		 */
		private Button okButton;
		private TextView dialog_title;

		public CustomOrderDialog(Context context){

			// requestWindowFeature must be called before setContentView, or the title cannot be
			// removed.
			super(context);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);

			dialog_title = (TextView) findViewById(R.id.dialog_title);
			dialog_title.setText("Changes are not allowed.");

			okButton = (Button) findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// Only the OK button is registered, so this check always matches in practice.
			if (v == okButton) {
				dismiss();
			}
		}
	}

	// Listener for Back Key Pressed

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key other than back returns false without calling the superclass.
		boolean pressed = false;
		// Back always finishes this screen. If any sort flag, date, product, category or search
		// text is set, a new ClosedOrders is started with no extras, so back clears those
		// settings. With none set, it goes to More.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			pressed = true;
			finish();
			if (!nameascending_flag.equals("false")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else if (!namedescending_flag.equals("false")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else if (!dateascending_flag.equals("false")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else if (!datedescending_flag.equals("false")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else if (!flag_begin_date.equals("") || !flag_end_date.equals("")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else if (!productID.equals("")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else if (!categoryID.equals("")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else if (!search_text.getText().toString().equals("")) {
				Intent intent = new Intent(getApplicationContext(),
						ClosedOrders.class);
				startActivity(intent);
			} else {

				Intent i = new Intent(getApplicationContext(), More.class);
				startActivity(i);
			}

		}
		// Returning true marks the back key as handled, so the default back action does not also
		// run.
		return pressed;
	}
	

}
