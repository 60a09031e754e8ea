/*
 * Lists product categories from the local database with a product count for each, filters them by
 * a substring search, and moves to other screens on taps and buttons. A load, whether started by
 * onCreate or by the search icon, runs viewItemList on a worker thread. That calls
 * getCategoryListing, which fills _itemsList and totalRecordsInForm and then posts returnRes to
 * the UI thread to refill the adapter. Row touch listeners pass events to the GestureDetector and
 * record categoryID and categorytext. onSingleTapUp and the delete dialog then act on that
 * recorded category. The database opened in onCreate is closed in onDestroy.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * The activity is its own gesture listener: onSingleTapUp navigates, onScroll returns true, and
 * the other callbacks do nothing.
 */
public class CategoryDisplay extends Activity implements OnGestureListener{
	
	private ListView products_list;
	/**
	 * getCategoryList1 replaces this reference with a new list on the worker thread, while the
	 * adapter keeps the first list it was built with, so returnRes copies rows across instead of
	 * sharing the list.
	 */
	private ArrayList<RowData> _itemsList = null;
	private DBAdapter db = null;
	private ProgressDialog m_ProgressDialog = null;       
	private ProgressAdapter m_adapter;      
	private Runnable viewItemList;	
	private ThreadGroup tg = null;
	/**
	 * Count of rows read by the last query. It is reset to zero when a query starts, and returnRes
	 * and getView read it to choose the empty-result layout.
	 */
	private int totalRecordsInForm = 0;
	private EditText search_text;
	private ImageView search_id;	
	private TableLayout rec_not_found;
	/**
	 * Read by viewItemList on the worker thread; it starts empty, so the first load builds LIKE
	 * '%%' and matches every category.
	 */
	private String queryString = "";
	/**
	 * Along with categorytext, set by the row click, long-click and touch listeners and read by
	 * onSingleTapUp and CustomDeleteDialog.
	 */
	private String categoryID;
	private String categorytext;
	private String flag_category = "false";
	private TextView title;//custom title
	private AdView adView;
	private TextView title_left;
	private TextView title_right; 
	private ProgressBar titleProgressBar;
	private CustomDeleteDialog cust_delete;
	private GestureDetector detector;
	
	/**
	 * Swipe thresholds in pixels, scaled from density-independent values in onCreate.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	
	/**
	 * Posted to the UI thread by the title-bar setup thread once the title views are looked up; it
	 * is separate from returnRes, which follows a data load.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {	
			title_left.setText("More");
			title.setText("Categories");
			title_right.setBackgroundResource(R.color.button_add_background);
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The row touch listeners in ProgressAdapter feed this detector, which calls back into
		// this activity's gesture methods.
		detector = new GestureDetector(this);		
		setContentView(R.layout.category_display);
		// Must follow setContentView, because the setup thread looks up the title views inside
		// this layout.
		setWindowCustomTitleBar();
		
		
		adView=(AdView)this.findViewById(R.id.ad); 
		CommonMethods cm=new CommonMethods(this);
		// When loadData returns true the ad view is hidden and no ad is requested.
		boolean blnLoadData=cm.loadData();
		if(blnLoadData)
			adView.setVisibility(View.GONE);
		else
		{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
        	adView.loadAd(adRequest);
		}
		
		db = new DBAdapter(this);

		//---open the database---
		try 
		{		
			// A failure to open is only logged, and onCreate carries on.
			db.open();			
		} 
		catch (Exception e) 
		{			
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		
		products_list=(ListView)findViewById(R.id.products_list);			
		search_id=(ImageView)findViewById(R.id.search_id);	
			
		search_text=(EditText)findViewById(R.id.search_text);		
		//regarding Gesture		
		final float scale = this.getResources().getDisplayMetrics().densityDpi;
		// Converts density-independent values to pixels at densityDpi/160 with rounding; for
		// example, at 240 dpi, 120*240/160+0.5 = 180.5 gives 180, and the other two become 375 and
		// 300.
		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * scale / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * scale / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * scale / 160.0f + 0.5);
		
		cust_delete=new 	CustomDeleteDialog(this);
		// Enter (IME_NULL) or Done runs the search icon's click handler; returning false leaves
		// the editor's default handling in place.
		search_text.setOnEditorActionListener( new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        switch (actionId) {
		        case EditorInfo.IME_NULL: 
		        case EditorInfo.IME_ACTION_DONE:
		        	search_id.performClick();
		            break;
		        }
		        return false;
		    }
		});
		
		search_id.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Ignores the click while a load's progress dialog is up, so a second loader
				// thread is not started over a running one.
				if(m_ProgressDialog.isShowing())
					return;
				queryString = search_text.getText().toString().trim();  
				InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
				  Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);	
				// Both branches clear the list, show progress and start a loader; a non-empty
				// search also selects the text so the next entry replaces it.
				if(!queryString.equals("")) 
				{			
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();	
					search_text.selectAll();															
					m_ProgressDialog.show();
					new Thread(null, viewItemList, "CategoryDisplayBackground").start();				
				}
				else
				{
					m_adapter.clear();
					m_adapter.notifyDataSetChanged();
					m_ProgressDialog.show();
					new Thread(null, viewItemList, "CategoryDisplayBackground").start();
				}
			}			
		});

		_itemsList = new ArrayList<RowData>();
		// The adapter is backed by this first list instance, which clear() and add() modify from
		// then on.
		this.m_adapter = new ProgressAdapter(this, R.layout.categorydisplay_list, _itemsList);
		products_list.setAdapter(this.m_adapter);

		// Runs on a worker thread; on any exception or OutOfMemoryError it dismisses the progress
		// dialog itself, because returnRes is then never posted.
		viewItemList = new Runnable() 
		{
			public void run() 
			{				
				try 
				{					
					getCategoryListing(queryString);	
						
				} 
				catch (OutOfMemoryError e) 
				{				
					if(e.getMessage() != null)
					{
						Log.d("CategoryDisplay",e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
				catch (Exception e) 
				{
					if(e.getMessage() != null)
					{
						Log.d("CategoryDisplay",e.getMessage());
					}
					m_ProgressDialog.dismiss();
				}
			}
		};
		tg = new ThreadGroup("CustomThreads");		
		new Thread(tg, viewItemList, "CategoryListBackground").start();					
		// m_ProgressDialog is assigned only here, after the first loader thread has started; the
		// search handler calls isShowing() on it.
		m_ProgressDialog = ProgressDialog.show(this,"Please wait...", "Retrieving items.", true);		
		
		// A tap or long press only records the chosen category; returning false from the
		// long-click handler leaves the event unconsumed.
		products_list.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position,	long id)
			{
				ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();
				categoryID = adapter.getItem(position).getm_ID();
				categorytext = adapter.getItem(position).getmR1C1();
				
			}
		});
		
		products_list.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) 
			{
				ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();
				categoryID = adapter.getItem(position).getm_ID();
				categorytext = adapter.getItem(position).getmR1C1();
				return false;
			}	
		});
		
		String[][] totalOption = {
				{"ProductList","tab1","Products","product"},
				{"MyOrders","tab2","My Orders","my_cart"},
				{"InventoryOnHand","tab3","Inventory","inventory"},
				{"Sale","tab4","Sales","sales"},
				{null,"tab5","More","more"}
		};
		
		// Builds the tab bar from the rows above, four strings each; in the last row the first
		// element is null.
		Toolbar tb = new Toolbar(this);
		tb.createTabs(totalOption);
	}		
	
	/**
	 * Functionality for Custom Tile Bar - left;
	 * 
	 */
	
	private void windowTitleLeftOnClick()
	{
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
				  Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before leaving, then closes this screen and opens More.
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);	
		finish();
		Intent i = new Intent(getApplicationContext(), More.class);
		startActivity(i);
	}

	/**
	 * title bar views set up in thread.
	 * 
	 */
	
	private void setWindowCustomTitleBar()
	{
		// Looks up the title views and attaches their click handlers on a background thread, then
		// posts returnres to the UI thread whether or not the lookup threw.
		new Thread(null,new Runnable()
		{
			public void run() 
			{
				try
				{
					title = (TextView) findViewById(R.id.title);	
					title_left=(TextView) findViewById(R.id.title_left);
					title_right=(TextView) findViewById(R.id.title_right);					
					titleProgressBar=(ProgressBar) findViewById(R.id.leadProgressBar);					
					
					title_left.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v) 
						{
							windowTitleLeftOnClick();
						}
					});
					
					title_right.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v) 
						{	
							InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(
							  Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);	
							// Closes this screen and opens AddCategory with the string extra
							// flag_category set to "true".
							finish();
							
							flag_category = "true";
							Intent i = new Intent(getApplicationContext(), AddCategory.class);
							i.putExtra("flag_category", flag_category);
							startActivity(i);
						}
					});	
				}
				catch(Exception e)
				{
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage()!=null)
						Log.d("CustomTileBackground",e.getMessage());
				}
				runOnUiThread(returnres);				
			}
		 }, "CustomTileBackground").start();
	}	
	
	/**
	 * Runs on the UI thread after each load: it copies the new rows into the adapter, dismisses
	 * the progress dialog, and shows either the list or the rec_not_found table.
	 */
	private Runnable returnRes = new Runnable()
	{
		public void run() 
		{			
			// With no rows found, the adapter keeps what it held; both the initial load and the
			// search handler have already left it empty.
			if(_itemsList != null && _itemsList.size() > 0)
			{
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				for(int i=0;i< _itemsList.size();i++)
					m_adapter.add(_itemsList.get(i));
			}
			
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();
			products_list.setFocusable(true);
			products_list.setFocusableInTouchMode(true);
			// Zero matches hides the list and shows the not-found table; otherwise the reverse,
			// with the adapter set again on the list.
			if(totalRecordsInForm == 0)
			{	
				products_list.setVisibility(View.GONE);
				rec_not_found=(TableLayout) findViewById(R.id.rec_not_found);
				rec_not_found.setVisibility(View.VISIBLE);				
			}
			else
			{
				title_left.setEnabled(true);
				products_list.setVisibility(View.VISIBLE);		
				products_list.setAdapter(m_adapter);
				findViewById(R.id.rec_not_found).setVisibility(View.GONE);
			}	
			
		}
	};
	
	/**
	 * Runs the query first, then posts returnRes, so the UI update always sees the finished
	 * _itemsList and totalRecordsInForm.
	 */
	private void getCategoryListing(String queryString) 
	{
		getCategoryList1(queryString);			
		runOnUiThread(returnRes);
	}

//---retrieves the categories matching the search string---
	private void getCategoryList1(String searchString)
    {
		String s;
		totalRecordsInForm = 0;
		
			//---get matching categories ---
		s = searchString.replace("'", "''");
		 Cursor cur;
			
		 // Escapes LIKE wildcards with '/' so they match literally. '/' itself is doubled first,
		 // so the escapes added afterwards are not doubled; for example, 50% becomes 50/% and
		 // gives LIKE '%50/%%' escape '/'.
		 if(s.contains("%") || s.contains("_") || s.contains("/"))
			{
				String s1 = s.replace("/", "//").replace("%", "/%").replace("_", "/_");
				cur = db.query("SELECT * FROM Category WHERE CategoryText LIKE '%"+ s1 + "%' escape '/' ORDER BY CategoryText", null);
			}
		 else
		 {
			 // Without special characters a plain substring match is used, ordered by name.
			 cur = db.query("SELECT * FROM Category WHERE CategoryText LIKE '%"+ s + "%' ORDER BY CategoryText", null);
		 }
		 
		_itemsList = new ArrayList<RowData>();	
		
        if (cur != null) {
      	
            if (cur.getCount() > 0) {
                // Each pass reads the current row and then advances; a row that throws is logged
                // and skipped, but the cursor still moves on and the count is not increased.
                for (int i = 0; i < cur.getCount(); i++) {
                    try {   
                    	
                    	RowData row = new RowData();
                        //write the record values in list           
                    	row.setm_ID(cur.getString(cur.getColumnIndex("CategoryID")));
                    	row.setmR1C1(cur.getString(cur.getColumnIndex("CategoryText")));
                    	// Runs one extra count query per category and shows the result in
                    	// parentheses, for example "(3)".
                    	row.setmR1C2("(" + getProductCount(cur.getString(cur.getColumnIndex("CategoryID"))) +")");
                    	
                    	_itemsList.add(row);
                    	totalRecordsInForm++;
                    } 
                    catch (Exception e) 
                    {
                    	if(e.getMessage() != null)
                    		Log.d("getData",e.getMessage());
                    }
                    //move to the next record
                    cur.moveToNext();
                }
            }
            //close the cursor
            cur.close();
        }
    }
	 
	 @Override
	 public void onDestroy() {
		    // Destroys the ad view before the activity is torn down; a failure to close the
		    // database is only logged.
		    if (adView != null) {
		    	adView.destroy();
		    }
		    super.onDestroy();
		    
			try 
	        {
				//---close the database---
				db.close();
	        } 
	        catch (Exception e) 
	        {			
				Log.e(getClass().getName(), "Error: " + e.getMessage());
			}
		}	
	 
	//count for products in each categories
	public String getProductCount(String categoryID)
	{
		int noOfProducts = 0;
		
		Cursor cur = db.query("SELECT COUNT(P.ProductID) AS NoOfItems FROM Products P JOIN Category C " +
	 		"WHERE  P.CategoryID=C.CategoryID AND C.CategoryID = '" + categoryID + "'"+
					"GROUP BY C.CategoryID", null);

		if(cur != null && cur.getCount() > 0 )
		{
			String i2 = cur.getString(cur.getColumnIndex("NoOfItems"));
			noOfProducts  = Integer.parseInt(i2);
		}
		else
			cur.moveToNext();
		cur.close();		
		return String.valueOf(noOfProducts);
	}

	/*Inherited functions for Gesture Detector */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	/**
	 * Reached from the row touch listeners; the category was recorded by the earlier down event of
	 * the same touch, so the tapped row's ID and text are passed to UpdateCategory.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		//switch to the update category page
		finish();
		Intent intent = new Intent(getApplicationContext(), UpdateCategory.class);
		intent.putExtra("categoryID", categoryID);
		intent.putExtra("categorytext", categorytext);
		startActivity(intent);
		return true;
	}
	
	 /**
	  * Back restarts this screen when the search box has text, which clears the filter, and
	  * otherwise opens More; other keys return false and are not handled here.
	  */
	 @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					//process back button action

					finish();	
					if(!(search_text.getText().toString().equals(""))){
						Intent intent = new Intent(getApplicationContext(), CategoryDisplay.class);
						startActivity(intent);
						}
					else
					{
						Intent intent = new Intent(getApplicationContext(), More.class);
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
	 
	/**
	 * Yes/No confirmation for deleting the recorded category. Yes deletes only when no order,
	 * inventory order or product references the category, then restarts the screen to reload the
	 * list. No just closes the dialog.
	 */
	public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener
	  	{
			public CustomDeleteDialog(Context context)
			{
			
				super(context);
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);

				setContentView(R.layout.orderdialog);	
				
				TextView text  = (TextView) findViewById(R.id.dialog_text);	     
			        text.setText("Do you want to delete this category?");	     
			    
			    okButton = (Button) findViewById(R.id.dialog_button1);
				cancelButton = (Button) findViewById(R.id.dialog_button2);
				
				okButton.setText("Yes");	
				cancelButton.setText("No");		
			    
			    okButton.setOnClickListener(this);
			    cancelButton.setOnClickListener(this);
			}

			 private Button okButton;
		     private Button cancelButton;

		@Override
		public void onClick(View v) 
		{
		        if (v== okButton) 
		        {
		           
		        	dismiss();		        	
		         	
		        	// Three lookups, one each in Orders, InventoryOrder and Products, for rows
		        	// that use the recorded category ID.
		        	Cursor   cur = db.query("SELECT * FROM Orders O JOIN Category C WHERE O.CategoryID=C.CategoryID AND C.CategoryID='"+ categoryID +"'", null);//orders using current category
		        	Cursor   cur1 = db.query("SELECT * FROM InventoryOrder I JOIN Category C WHERE I.CategoryID=C.CategoryID AND C.CategoryID='"+categoryID+"'", null);//inventory orders using current category
		    		Cursor   cur2 = db.query("SELECT * FROM Products P JOIN Category C WHERE P.CategoryID=C.CategoryID AND C.CategoryID='"+categoryID+"'", null);//products in current category
		  
		    		
		    		// With no recorded category text nothing is deleted and no message is shown,
		    		// but the screen is still restarted.
		    		if(categorytext != null)
		    		{
		    			if((cur != null && cur.getCount()> 0) || (cur1 != null && cur1.getCount() > 0) || (cur2 != null && cur2.getCount() > 0))	
		    			{
		    				Toast.makeText(getBaseContext(), "Category cannot be deleted.", Toast.LENGTH_SHORT).show();
		    			}
		    			else
		    			{
		    				Toast.makeText(getBaseContext(), "Category successfully deleted.", Toast.LENGTH_SHORT).show();
		    				db.deleteRow( "Category","CategoryID = '" +categoryID+ "'");
		    			}
		    		}
		    		// Closed whether or not a delete happened.
		    		cur.close();
		    		cur1.close();
		    		cur2.close();
		    		
						
					finish();
					Intent i = new Intent(getApplicationContext(), CategoryDisplay.class);
					startActivity(i);	
		        }
		        else if (v== cancelButton) 
		        { 
		        	dismiss();
		        }
		   }
	  	}
	/**
	 * Renders each RowData into the category row layout and wires every part of the row to the
	 * shared gesture detector.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> 
	{
		private ArrayList<RowData> items;
					
		public ProgressAdapter(Context context, int textViewResourceId,ArrayList<RowData> objects) 
		{
			super(context, textViewResourceId, objects);			
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;			
			// Reuses a recycled row view when given one and inflates a new one only otherwise.
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.categorydisplay_list, null);
				v.setClickable(true);
			}
			
			final RowData row = items.get(position);
			if (row != null) 
			{
				TextView R1C1 = (TextView) v.findViewById(R.id.category);
				TextView R1C2 = (TextView) v.findViewById(R.id.no_of_products);
				ImageView R1C3 = (ImageView) v.findViewById(R.id.price_edit);
				TableRow category_row = (TableRow) v.findViewById(R.id.category_row);
							
				// Rows without an ID get special formatting: when no records were loaded, the name
				// and edit icon are hidden and the count text is centered in black; otherwise the
				// normal layout is restored.
				if(row.getm_ID() == null)
				{
					if(totalRecordsInForm == 0)
					{
						R1C1.setVisibility(View.GONE);
						R1C2.setGravity(Gravity.CENTER);
						
						R1C2.setPadding(80, 3, 0, 3);
						
						R1C2.setTextSize((float) 12.9);
						R1C2.setTextColor(Color.BLACK);
						R1C3.setVisibility(View.GONE);
					}		
					else
					{
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
						R1C3.setVisibility(View.VISIBLE);
					}
				}
				if (R1C1 != null)
				{
					R1C1.setText(row.getmR1C1());
					// Each touch listener here and below passes the event to the detector and
					// records this row's ID and text, returning false so the event is not
					// consumed.
					R1C1.setOnTouchListener(new OnTouchListener()
					{
						@Override
						public boolean onTouch(View view, MotionEvent e) 
						{
							detector.onTouchEvent(e);
							 
							categoryID = row.getm_ID();
							categorytext = row.getmR1C1();
							return false;
						}
					});
				}
				if (R1C2 != null)
				{
					R1C2.setText(row.getmR1C2());
					R1C2.setOnTouchListener(new OnTouchListener()
					{
						@Override
						public boolean onTouch(View view, MotionEvent e) 
						{
							detector.onTouchEvent(e);
							 
							categoryID = row.getm_ID();
							categorytext = row.getmR1C1();
							return false;
						}
					});
				}
			
				category_row.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View view, MotionEvent e) 
					{
						detector.onTouchEvent(e);
						 
						categoryID = row.getm_ID();
						categorytext = row.getmR1C1();
						return false;
					}
				});
			}
			// Attached to the whole row view, as well as to its children, so touches anywhere on
			// the row reach the detector.
			v.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent e) 
				{
					detector.onTouchEvent(e);
					 
					categoryID = row.getm_ID();
					categorytext = row.getmR1C1();
					return false;
				}
			});
				
			return v;
		}
	}
}
