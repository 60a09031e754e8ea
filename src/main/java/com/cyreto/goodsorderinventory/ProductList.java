/*
 * Shows the active products from the local database in a searchable list, and on creation also
 * handles ad display, version bookkeeping and push-token registration. onCreate opens DBAdapter
 * and wires the search box to the viewItemList Runnable. That Runnable runs on a worker thread,
 * fills _itemsList through compareWithProductList, then posts returnRes to the UI thread to refill
 * the adapter and switch between the list and the "not found" table. Row touches feed a shared
 * GestureDetector: a single tap opens UpdateProduct for the last touched product ID, and a
 * left-to-right fling asks whether to copy it. Push registration chains two AsyncTasks, and the
 * second records its outcome in shared preferences so later launches can skip it.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ProductList extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * Set by the row touch listeners and the item click listener before the gesture callbacks run;
	 * tap and copy both act on whichever row was touched most recently.
	 */
	private String _selProductID;


	private ProgressAdapter m_adapter;
	private Runnable viewItemList;
	/**
	 * Replaced with a new list on every search by compareWithProductList, so it is not the list
	 * the adapter holds; returnRes copies its rows into the adapter.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ListView products_list;
	private DBAdapter db = null;
	private EditText search_text;
	private ImageView search_id;
	private ProgressDialog m_ProgressDialog =null;
	private CustomDialog customDialog;
	private CustomExitDialog custExitDialog;
	/**
	 * Number of rows with a non-null SKU found by the last search; returnRes shows the "not found"
	 * table when it is zero.
	 */
	private int totalRecordsInForm = 0;
	/**
	 * Last trimmed search text, read by the worker Runnable. An empty value matches every active
	 * product, because the query becomes LIKE '%%'.
	 */
	private String queryString = "";
	private String flag_addProduct = "false";
	private ThreadGroup tg;
	private GestureDetector detector = new GestureDetector(this);
	/**
	 * Swipe limits in pixels, derived in onCreate from density-independent values so gestures feel
	 * the same on every screen density.
	 */
	private int REL_SWIPE_MIN_DISTANCE ;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY ;
	private String old_ver="";
	private String version_new="";
	private final String TAG = "ProductList";
	private TextView title, title_left, title_right;
	private ProgressBar titleProgressBar;
	private TableLayout rec_not_found;	

	String emailid="", lastname="",firstname="";  
	String regId = null;
	AlertDialogManager alert = new AlertDialogManager();
	private InterstitialAd interstitial;
	AlarmManager am;
	PendingIntent pi;
	String currentGmail = null,oldGmail= null;
	@SuppressWarnings("deprecation")
	private AdView adView ;
	SharedPreferences sharedpreferences;
	/**
	 * Static, so it keeps its value across re-creations of this activity within the process. A
	 * value of 1 means the interstitial is requested on the next onCreate; closing the ad sets it
	 * to 2, and confirming exit sets it back to 1.
	 */
	public static int firstTimeAds=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productlist_layout);
		setWindowCustomTitleBar();

		sharedpreferences = getSharedPreferences("ServiceHitCount",Context.MODE_PRIVATE);

		// Advertisements
		adView = (AdView)this.findViewById(R.id.ad);

	
			try {
				// If a stored account and the current account both exist and differ (ignoring
				// case), the premium flag is cleared. A NullPointerException is caught so that a
				// missing account does not stop the screen from loading.
				oldGmail = new CommonMethods(this).loadGmail();
				currentGmail = new CommonMethods(this).getCurrentGmail();
				Log.e(TAG, "oldGmail:- "+oldGmail+" Current Gmail "+currentGmail);

				if ((oldGmail != null && currentGmail != null) && !oldGmail.equalsIgnoreCase(currentGmail)) {
					new CommonMethods(ProductList.this).saveGOISPremiumKeyFalse();
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		// A true loadData hides the banner (8 is View.GONE) and cancels the alarm; otherwise the
		// banner is shown (0 is View.VISIBLE) and loaded, and the alarm is set.
		if(new CommonMethods(ProductList.this).loadData())
		{	
			adView.setVisibility(8);

			am = (AlarmManager)getSystemService(ALARM_SERVICE);
			pi = PendingIntent.getBroadcast(this, 0, new Intent(this,AlarmReceiver.class), 0);

			am.cancel(pi);
		}
		else
		{
			adView.setVisibility(0);
			adView.refreshDrawableState();
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.invalidate();	

			// AlarmReceiver opens the full-screen ads; this is the alarm that the premium branch
			// above and More cancel.
			am = (AlarmManager)getSystemService(ALARM_SERVICE);
			pi = PendingIntent.getBroadcast(this, 0, new Intent(this,AlarmReceiver.class), 0);
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR,
					AlarmManager.INTERVAL_HALF_HOUR, pi);

			// The interstitial is requested only while firstTimeAds is 1, so after one ad is
			// closed later creations in the same process skip it.
			if(firstTimeAds ==1)
			{
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

				AdRequest adRequest1 = new AdRequest.Builder().build();

				interstitial.loadAd(adRequest1);

				interstitial.setAdListener(new AdListener (){
					@Override
					public void onAdLoaded() {

						// The ad is shown as soon as it finishes loading, not at a chosen point in
						// the flow.
						displayInterstitial();
					}
					@Override
					public void onAdClosed() {

						super.onAdClosed();
						firstTimeAds=2;
						new CommonMethods(ProductList.this).trackClick(ProductList.this, "FullScreenAds", "Ad Closed", "FullScreenAds");
					}
					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);

					}
				});
			}
			else
				Log.e("FullScreenAds", "firstTimeAds "+firstTimeAds);

		}

		// The database must be open before the version query and the product queries below; a
		// failure to open is only logged.
		db = new DBAdapter(this);		
		try {
			db.open();
		} catch (Exception ex) {
			Log.e(getClass().getName(), "Error: " + ex.getMessage());
		}
		products_list = (ListView)findViewById(R.id.products_list);
		search_id = (ImageView)findViewById(R.id.search_id);

		try {
			// Installed version name, compared below with the newest version stored in
			// SystemConstants.
			version_new = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		Cursor cur_version = null;

		// The highest SystemConstantsID is taken as the newest row. When its version differs from
		// the installed one, a row is inserted so that the next launch finds them equal. An empty
		// table inserts nothing.
		String sqlStr = "SELECT CurrentAppVersion FROM SystemConstants ORDER BY SystemConstantsID DESC LIMIT 1";

		cur_version = db.query(sqlStr , null);


		if(cur_version!=null && cur_version.getCount()>0)
		{
			old_ver = cur_version.getString(cur_version.getColumnIndex("CurrentAppVersion"));
			if(!old_ver.equals(version_new))
			{
				insertToSystemConstants();
			}
		}
		cur_version.close();

		// Make sure the device has the proper dependencies.
		try
		{
			// Exceptions are swallowed so that devices without push support still reach the
			// product list.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Register a receiver for incoming push messages

		registerReceiver(mHandleMessageReceiver,new IntentFilter("com.cyreto.goodsorderinventory.DISPLAY_MESSAGE"));

		// A count of 2 is written only after the server accepts the token, and 1 after a failure,
		// so a failed registration is retried on the next launch.
		if(sharedpreferences.getInt("SendDeviceTokenIdServiceCount",0) >= 2)
		{
			Log.i(TAG, "Already registered!!!");
		}
		else
		{
			// The user's name and email are sent to the server together with the push token.
			Cursor cur_Userdetail= db.getRow("Users", null, null);

			if(cur_Userdetail!=null)
			{
				firstname = cur_Userdetail.getString(cur_Userdetail.getColumnIndex("FirstName")).toString().trim();
				lastname = cur_Userdetail.getString(cur_Userdetail.getColumnIndex("LastName")).toString().trim();
				emailid = cur_Userdetail.getString(cur_Userdetail.getColumnIndex("Emailid")).toString().trim();				
			}
			cur_Userdetail.close();

			// Starts the two-step chain: get the registration ID, then send it to the server.
			new gettingDeviceIdForGCM().execute();

		}

		customDialog = new CustomDialog(ProductList.this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts dp to pixels and rounds by adding 0.5. For example, 120 dp at 320 dpi gives
		// 120*320/160+0.5 = 240.5, which truncates to 240 px.
		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5f);
		REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5f);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5f);

		custExitDialog = new CustomExitDialog(ProductList.this);
		if(getIntent().hasExtra("flag_addProduct"))
		{
			flag_addProduct = getIntent().getStringExtra("flag_addProduct");				
		}			
		search_text = (EditText)findViewById(R.id.search_text);
		// The Enter and Done keys run the same path as tapping the search icon. Returning false
		// lets the default editor handling continue.
		search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if ((actionId == EditorInfo.IME_NULL)
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					search_id.performClick();
				}
				return false;
			}

		});
		// Both branches clear the list and reload on a plain thread; they differ only in selecting
		// the typed text. An empty query reloads all active products.
		search_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
				queryString = search_text.getText().toString().trim();

				if(!queryString.equals(""))
				{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					search_text.selectAll();
					m_ProgressDialog.show();
					Thread thread = new Thread(null, viewItemList, "ProductListBackground");
					thread.start();
				}
				else
				{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					m_ProgressDialog.show();
					Thread thread = new Thread(null, viewItemList, "ProductListBackground");
					thread.start();
				}
			}
		});
		// The adapter is bound to this list instance; ArrayAdapter's clear and add in returnRes
		// change this same list, which getView reads through items.
		_itemsList = new ArrayList<RowData>();
		this.m_adapter = new ProgressAdapter(this, R.layout.product_list, _itemsList);
		products_list.setAdapter(this.m_adapter);
		// Runs on a worker thread. A failure closes the progress dialog so the screen is not left
		// blocked.
		viewItemList = new Runnable(){
			@Override
			public void run() {
				try {
					// Both branches load the products with the current queryString.
					if(getIntent().hasExtra("flag_addProduct"))
					{
						getItemList(queryString);
					}
					else
					{
						getItemList(queryString);
					}
				}
				catch(OutOfMemoryError om){
					if(om.getMessage()!=null){
						Log.d(TAG, om.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
				catch(Exception e)
				{
					if(e.getMessage()!=null){
						Log.d(TAG, e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
			}
		};
		// Text and title passed in the intent, such as from a notification, are shown in an OK
		// dialog.
		if(getIntent().hasExtra("text"))
			alert(getIntent().getStringExtra("text"), getIntent().getStringExtra("title"));

		// The first load uses the empty queryString, so it lists every active product.
		tg = new ThreadGroup("CustomThreads");
		Thread thread =  new Thread(tg, viewItemList, "ProductListBackground");
		thread.start();
		// This progress dialog is dismissed by returnRes or by the worker's failure handlers.
		m_ProgressDialog = ProgressDialog.show(ProductList.this, "Please wait...", "Retrieving items.", true);			
		products_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A click only records the product ID; opening the product happens in onSingleTapUp
			// through the gesture detector.
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				closeOptionsMenu();
				ProgressAdapter adapter = (ProgressAdapter)parent.getAdapter();
				_selProductID = adapter.getItem(position).getm_ID();				 

			}
		});

		// Each row describes one bottom tab. The entry for this screen has null in its first
		// column, while the other entries name the screens they open.
		String[][] totalOption=
		{
						{null,"tab1","Products","product"},
						{"MyOrders","tab2","My Orders","my_cart"},
						{"InventoryOnHand","tab3","Inventory","inventory"},
						{"Sale","tab4","Sales","sales"},
						{"More","tab5","More","more"}
		};

		Toolbar tb = new Toolbar(ProductList.this);
		tb.createTabs(totalOption);//Toolbar generation

		new CommonMethods(ProductList.this).startTracker(this, "ProductList");

	}
	@Override
	protected void onStart() {
		super.onStart();
		new CommonMethods(ProductList.this).reportStart(this, "ProductList");
	}

	@Override
	protected void onStop() {
		super.onStop();
		new CommonMethods(ProductList.this).reportStop(this, "ProductList");
	}
	/**
	 * Looks up the title views and attaches their click handlers on a background thread, then
	 * posts returnres to the UI thread to set the texts. The left title opens Import with a
	 * "csvopen" extra. The right title opens AddProduct with flag_addProduct set to "true".
	 */
	private void setWindowCustomTitleBar()
	{
		Thread thread = new Thread(null,new Runnable() {
			public void run() {

				try{


					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);


					title_left.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							Intent i = new Intent(getApplicationContext(), Import.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("csvopen","csvopen");
							startActivity(i);
						}
					});
					title_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
							flag_addProduct ="true";
							Intent i = new Intent(getApplicationContext(),AddProduct.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("flag_addProduct", flag_addProduct);
							startActivity(i);		
						}
					});
				}catch(Exception e){
					if(titleProgressBar!=null){
						titleProgressBar.setVisibility(View.GONE);
					}
					if(e.getMessage()!=null)
						Log.d("CustomTileBackground", e.getMessage());
				}

				runOnUiThread(returnres);
			}
		}, "CustomTileBackground");

		thread.start();

	}
	/**
	 * Sets the title texts and backgrounds and hides the title progress bar; it must run on the UI
	 * thread, which is why runOnUiThread posts it.
	 */
	private Runnable returnres = new Runnable() {
		@Override
		public void run() {       	
			title_left.setText("Import");
			title.setText("Products");
			title_left.setBackgroundResource(R.drawable.title_right_off);
			title_right.setBackgroundResource(R.color.button_add_background);
			titleProgressBar.setVisibility(View.GONE);
		}
	};	

	/**
	 * Runs on the worker thread. The database query happens here, and the view changes are handed
	 * to returnRes on the UI thread.
	 */
	private void getItemList(String queryString)
	{

		compareWithProductList(queryString);
		runOnUiThread(returnRes);
	}
	/**
	 * Copies the fetched rows into the adapter only when there are some, always dismisses the
	 * progress dialog, and uses totalRecordsInForm to show either the list or the rec_not_found
	 * table.
	 */
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			if(_itemsList != null && _itemsList.size() > 0){				
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();		
				for(int i=0;i<_itemsList.size();i++)
					m_adapter.add(_itemsList.get(i));
			}
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			if(totalRecordsInForm == 0){
				products_list.setVisibility(View.GONE);
				rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);
			}
			else
			{
				products_list.setVisibility(View.VISIBLE);
				products_list.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);

			}
		}
	};
	/**
	 * items refers to the same list passed to ArrayAdapter, so clear and add on the adapter change
	 * the rows that getView reads.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as it is, so each visibility change below also undoes
			// any earlier setting left on that view.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.product_list, null);
				v.setClickable(true);
			}
			final RowData row = items.get(position);
			if (row != null) {
				TextView R1C1 = (TextView)v.findViewById(R.id.text1);
				TextView R1C2 = (TextView)v.findViewById(R.id.category);
				TextView R1C5 = (TextView)v.findViewById(R.id.sku_entry);
				TextView R1C4 = (TextView)v.findViewById(R.id.text_unit);
				ImageView R1C3 = (ImageView)v.findViewById(R.id.edit_arrow);

				TableRow category_layout = (TableRow)v.findViewById(R.id.category_layout);
				TableRow table_row = (TableRow)v.findViewById(R.id.table_row);
				LinearLayout text_unit_layout =  (LinearLayout)v.findViewById(R.id.text_unit_layout);

				// A row without an ID gets centred, bold, message-style text with the other
				// columns hidden, but only while the search found no records.
				if(row.getm_ID() == null)
				{
					if(totalRecordsInForm == 0)
					{
						table_row.setGravity(Gravity.CENTER);
						R1C1.setGravity(Gravity.CENTER);
						R1C1.setPadding(0,7,0,7);
						R1C1.setTextSize(12.9f);
						R1C1.setTypeface(Typeface.DEFAULT_BOLD);
						R1C2.setVisibility(View.GONE);
						R1C3.setVisibility(View.GONE);
						R1C4.setVisibility(View.GONE);
						text_unit_layout.setVisibility(View.GONE);
						category_layout.setVisibility(View.GONE);
					}
				}
				else
				{
					R1C1.setGravity(Gravity.LEFT);
					R1C2.setVisibility(View.VISIBLE);
					R1C3.setVisibility(View.VISIBLE);
					R1C4.setVisibility(View.VISIBLE);
				}
				if (R1C1 != null) {
					R1C1.setText(row.getmR1C1());
				}
				if (R1C2 != null) {
					R1C2.setText(row.getmR1C2());
				}		

				if (R1C4 != null) {
					R1C4.setText(row.getmR1C4());
				}
				if (R1C5 != null) {
					R1C5.setText(row.getmR1C5());
				}

				// Feeds the touch to the shared gesture detector and records this row's ID.
				// Returning false leaves the event for normal view handling.
				category_layout.setOnTouchListener(new View.OnTouchListener() {							
					@Override
					public boolean onTouch(View view, MotionEvent e) {
						detector.onTouchEvent(e);
						_selProductID=row.getm_ID();
						return false;
					}
				});												

			}

			// The whole row does the same as the category row, so a tap or fling anywhere on it
			// targets this product.
			v.setOnTouchListener(new View.OnTouchListener() {							
				@Override
				public boolean onTouch(View view, MotionEvent e) {
					detector.onTouchEvent(e);						
					_selProductID=row.getm_ID();
					return false;
				}
			}); 

			return v;
		}
	}	
	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy. Errors from closing the database or
		// unregistering the receiver are only logged, so teardown continues.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try
		{
			db.close();
		}
		catch (Exception e)
		{
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		try
		{
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);    
		}
		catch(Exception e)
		{
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}		 
	}
	/**
	 * Single quotes are doubled for the SQL literal, so O'Neil becomes O''Neil. If the text
	 * contains %, _ or /, they are escaped with '/' and an ESCAPE clause is added. The slash is
	 * replaced first so that the escapes added afterwards are not doubled, for example a/b_c
	 * becomes a//b_c and then a//b/_c.
	 */
	private void compareWithProductList(String searchString){		
		Cursor cur;
		totalRecordsInForm = 0;
		searchString= searchString.replace("'", "''");

		if(searchString.contains("%") || searchString.contains("_") || searchString.contains("/"))
		{
			searchString = searchString.replace("/", "//").replace("%", "/%").replace("_", "/_");
			cur = db.query("SELECT * FROM Products WHERE IsActive ='1' AND (ProductName LIKE '%" + searchString + "%' escape '/' OR SKUNo Like '%" + searchString + "%' escape '/')  ", null);
		}
		else
			cur = db.query("SELECT * FROM Products WHERE IsActive ='1' AND (ProductName LIKE '%" + searchString + "%' OR SKUNo Like '%" + searchString + "%')  ", null);		
		// A new list is built on each call, and totalRecordsInForm is reset above to count only
		// this search.
		_itemsList = new ArrayList<RowData>();
		if (cur!= null) {
			if (cur.getCount() > 0) {
				// Steps through getCount rows, moving the cursor at the end of each pass. The
				// per-row try means one failing row is logged and skipped while the loop still
				// advances.
				for (int i = 0; i < cur.getCount(); i++) {						
					try{
						// Products with a null SKU are not listed. Finding one deletes every
						// null-SKU product from the table.
						if(cur.getString(cur.getColumnIndex("SKUNo"))!=null){
							RowData row = new RowData();
							row.setm_ID(cur.getString(cur.getColumnIndex("ProductID")));
							row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")));
							String catName = getCategorytext(cur.getString(cur.getColumnIndex("CategoryID")));
							// An unknown category still shows as "()".
							if(catName==null || catName.equals(""))
								catName="";

							row.setmR1C2("(" + catName + ")");				
							row.setmR1C5("SKU#: " + cur.getString(cur.getColumnIndex("SKUNo")));
							row.setmR1C4(getUnitValue(cur.getString(cur.getColumnIndex("UnitID"))));			   				
							_itemsList.add(row);
							totalRecordsInForm = totalRecordsInForm + 1;								
						}
						else	{
							db.deleteRow("Products", "SKUNo is null");//delete those products having null SKUNo
						}
					}catch(Exception e){
						if(e.getMessage()!=null)
							Log.d("getData", e.getMessage());
					}						
					cur.moveToNext();
				}
			}
			cur.close();
		}
	}
	/**
	 * The join with Products returns the category text only if at least one product uses that
	 * category; otherwise the result is null.
	 */
	private String getCategorytext(String categoryID){	
		String categorytext = null;
		Cursor cur =  db.query("SELECT C.CategoryText AS CategoryText FROM Category C " +"JOIN Products P " +
				"WHERE P.CategoryID= C.CategoryID AND C.CategoryID = '" + categoryID + "'", null);

		if (cur!= null){
			if (cur.getCount() > 0) {
				categorytext = cur.getString(cur.getColumnIndex("CategoryText"));
			}
		}
		cur.close();
		return categorytext;
	}
	/**
	 * Returns the unit name the same way as getCategorytext, or null when no product uses that
	 * unit.
	 */
	private String getUnitValue(String unitID){
		String unittext =null;
		Cursor cur =  db.query("SELECT U.Units AS Units FROM Units U " +"JOIN Products P " +
				"WHERE P.UnitID= U.UnitID AND U.UnitID = '" + unitID + "'", null);
		if (cur!= null){
			if (cur.getCount() > 0) {
				unittext = cur.getString(cur.getColumnIndex("Units"));
			}
		}
		cur.close();
		return unittext;
	}
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * A fling that drifts vertically by more than REL_SWIPE_MAX_OFF_PATH is ignored. A
	 * left-to-right move longer than REL_SWIPE_MIN_DISTANCE and faster than the velocity limit
	 * opens the copy dialog. For example, at 160 dpi that needs over 120 px and 200 px/s.
	 * Right-to-left swipes do nothing, and any fling with both events returns true.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		if(e1!=null)
		{
			if(e2!=null)
			{
				try
				{
					if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
						return false;
					//right to left swipe
					if(e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE)
					{							
						if (Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY)
						{
						}
					}  
					//left to right swipe
					else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE)
					{
						if (Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) 
						{
							copyProduct();
						}  
					}

				}
				catch(Exception e)
				{

				}
				return true;
			}
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	private void copyProduct()
	{
		customDialog.show();
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY){
		return true;
	}
	public void onShowPress(MotionEvent e) {
	}
	/**
	 * Leaves this screen and opens UpdateProduct for the last touched product.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		finish();
		Intent intent = new Intent(getApplicationContext(), UpdateProduct.class);
		intent.putExtra("_selProductID",_selProductID);
		startActivity(intent);
		return true;
	}
	/**
	 * Confirmation dialog for copying. Yes reopens UpdateProduct with iscopied set, but only if
	 * the selected product still exists in Products.
	 */
	public class CustomDialog extends Dialog implements View.OnClickListener{
		private Button cancelButton;
		private Button okButton;
		public CustomDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView text = (TextView) findViewById(R.id.dialog_text);  
			text.setText("Do you want to copy this product?");  

			okButton=(Button)findViewById(R.id.dialog_button1);
			cancelButton=(Button)findViewById(R.id.dialog_button2);
			if(okButton!=null){
				okButton.setText("Yes");
				okButton.setOnClickListener(this);
			}
			if(cancelButton!=null){
				cancelButton.setText("No");
				cancelButton.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			if(v==okButton){
				dismiss();
				// Looks up the selected product by ID; when no row is found the dialog simply
				// closes.
				Cursor cur = db.getAllRows("Products", "ProductID='"+_selProductID+"'");
				if(cur!=null && cur.getCount()>0)
				{
					cur.close();
					finish();
					Intent intent = new Intent(getApplicationContext(), UpdateProduct.class);
					intent.putExtra("iscopied",true);//tell UpdateProduct the product is being copied
					intent.putExtra("_selProductID",_selProductID);
					startActivity(intent);
				}
				else if(cur!=null)
					cur.close();
			}
			else if(v==cancelButton){
				dismiss();
			}
		}
	}
	/**
	 * Stores the installed version name, a fixed database version of 9 and release notes. The next
	 * startup's version comparison in onCreate then finds a match and inserts nothing.
	 */
	public void insertToSystemConstants()
	{		
		String version_new = "";
		int temp_dbver = 9;		
		ContentValues cv = new ContentValues();
		try
		{
			version_new = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		cv.put("CurrentAppVersion",version_new );
		cv.put("CurrentDbVersion", String.valueOf(temp_dbver));
		cv.put("DBScriptHeading",  "Bug Fixes");
		cv.put("DBScriptDetails",  "Report mail special character issue.;" +
				"Registration failure issue.;" +
				"Special character issue in CSV file import.;");

		db.insertRow("SystemConstants", cv);

	}
	/**
	 * Returns the highest SystemConstantsID, or 0 when the cursor has no rows.
	 */
	public int getMaxID(String TableName)
	{
		int value=0;
		Cursor cur = db.query("SELECT MAX(SystemConstantsID) AS MaxID FROM SystemConstants", null);
		if (cur!= null){
			if (cur.getCount() > 0) {
				value = cur.getInt(cur.getColumnIndex("MaxID"));	    				   				
			}
		}	
		cur.close(); 
		return value; 	
	}


	/**
	 * When the search box has text, Back restarts this screen so the full list shows again; when
	 * it is empty, Back asks whether to exit. Only Back is consumed.
	 */
	public boolean onKeyDown(int arg0, KeyEvent event){
		int key = event.getKeyCode();
		boolean return_value=false;
		if(key == KeyEvent.KEYCODE_BACK)
		{
			return_value=true;
			if(!search_text.getText().toString().equals(""))
			{
				finish();
				Intent intent = new Intent(getApplicationContext(),ProductList.class);
				startActivity(intent);
			}
			else
				custExitDialog.show();
		}
		return return_value;
	}
	/**
	 * Yes resets firstTimeAds, finishes the activity and ends the process; No only closes the
	 * dialog.
	 */
	public class CustomExitDialog extends Dialog implements View.OnClickListener{
		private Button cancelButton;
		private Button okButton;
		public CustomExitDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView text = (TextView) findViewById(R.id.dialog_text);  
			text.setText("Are you sure, you want to close the application?");  

			okButton=(Button)findViewById(R.id.dialog_button1);
			cancelButton=(Button)findViewById(R.id.dialog_button2);
			if(okButton!=null){
				okButton.setText("Yes");
				okButton.setOnClickListener(this);
			}
			if(cancelButton!=null){
				cancelButton.setText("No");
				cancelButton.setOnClickListener(this);
			}
		}
		@Override
		public void onClick(View v) {
			if(v==okButton){
				firstTimeAds=1;
				dismiss();
				finish();
				killMyApplication();
				System.exit(0);
			}
			else if(v==cancelButton){
				dismiss();
			}
		}
	}
	/**
	 * Ends the app's own process with a kill signal and then killProcess.
	 */
	public void killMyApplication(){
		android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);
		android.os.Process.killProcess(android.os.Process.myPid());
	} 
	/**
	 * Shows a dialog with a title, a message and a single OK button that cancels it.
	 */
	void alert(String msg, String title){
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle(title);
		bld.setMessage(msg);
		bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = bld.create();
		dialog.show();
		Log.d(TAG, "Showing Notification msg:- "+ msg);		
	}
	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver =
			new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each push broadcast only logs its "message" extra while briefly holding a wake lock.
			String newMessage = intent.getExtras().getString("message");

			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
			Log.d(TAG," "+newMessage);

			// Releasing wake lock
			WakeLocker.release();
		}
	};
	/** To Handle Screen Rotation */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if(adView!=null){
			adView.refreshDrawableState();
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	/**Method To display the Interstitial Ads **/
	public void displayInterstitial() {
		if (interstitial!=null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * If the device is not marked as registered on the server, it calls register, checks again and
	 * may call register a second time before reading the ID into regId. onPostExecute then starts
	 * the server upload, which reads that field.
	 */
	private class gettingDeviceIdForGCM extends AsyncTask<String,Void,String>{

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			boolean isregisterOnGCM = GCMRegistrar.isRegisteredOnServer(ProductList.this);

			if (isregisterOnGCM==false) {
				GCMRegistrar.register(ProductList.this, "YOUR_GCM_SENDER_ID");
				isregisterOnGCM = GCMRegistrar.isRegisteredOnServer(ProductList.this);

				if (isregisterOnGCM==false) {
					GCMRegistrar.register(ProductList.this, "YOUR_GCM_SENDER_ID");
					regId = GCMRegistrar.getRegistrationId(ProductList.this);
				}
				else {
					// Device is already registered on the server
					regId = GCMRegistrar.getRegistrationId(ProductList.this);
				}
			}
			else {
				// Device is already registered on the server

				regId = GCMRegistrar.getRegistrationId(ProductList.this);
			}

			return regId;
		}

		@Override
		protected void onPostExecute(String result) {		

			new registringDeviceForGCM().execute();

		}

	}


	/**
	 * Sends regId and the user's name and email to the web service. It returns "true" on success,
	 * otherwise the server's result or a fixed error message when there is no response.
	 */
	private class registringDeviceForGCM extends AsyncTask<String,Void,String>{
		public String Error = null;


		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			ArrayList<ResponseStatus>  sendData = new WebServiceMethods(ProductList.this).SendDevicePushNotificationToken(regId, firstname,"", lastname, emailid);

			if (sendData!=null && sendData.size()>0) {

				if(!sendData.get(0).getSendDevicePushNotificationTokenResult().equalsIgnoreCase("true"))
				{
					Error=sendData.get(0).getSendDevicePushNotificationTokenResult();
				}
				else
				{
					/**
					 * Mark the device as registered on our server
					 */
					GCMRegistrar.setRegisteredOnServer(ProductList.this, true);
					Error = sendData.get(0).getSendDevicePushNotificationTokenResult();

				}

			}
			else
			{
				Error="Device Token Id have not been registered.";

			}

			return Error;
		}

		@Override
		protected void onPostExecute(String result) {

			// Success stores a count of 2 so onCreate skips registration from then on; any other
			// result stores 1 so it is tried again.
			if(result!=null && result.equalsIgnoreCase("true"))
			{
				getString(R.string.server_registered);
				Log.v(TAG, "Server Regis. Success: " + result);

				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putInt("SendDeviceTokenIdServiceCount",2);
				//To keep count of how many times the device go in for SendDeviceTokenId.
				editor.commit(); 
			}
			else
			{
				Log.i(TAG,"Server Regis. Error:-" + result);

				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putInt("SendDeviceTokenIdServiceCount",1);
				//To keep count of how many times the device go in for SendDeviceTokenId.
				editor.commit(); 
			}
		}

	}

}
