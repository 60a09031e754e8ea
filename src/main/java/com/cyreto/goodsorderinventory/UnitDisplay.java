/*
 * Shows the units of one unit type in a list and routes taps and title-bar buttons to other
 * screens. onCreate sets up the ad, database, list adapter and swipe thresholds, and reads the
 * navigation extras. It then starts a worker thread whose getData builds a fresh row list and
 * posts returnRes, which copies the rows into the adapter on the UI thread. Row touch listeners
 * store the touched unit in unitID and feed the gesture detector, so a single tap opens UpdateUnit
 * for that unit. Every screen change passes unitTypeID, flag_unitID and flag_more on so the next
 * screen can return here with the same context.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class UnitDisplay extends Activity implements GestureDetector.OnGestureListener{

	private String unitTypeID;
	/**
	 * Static, so its value outlives this activity and is shared with any other instance. It is
	 * filled from the intent extra, then reset by windowTitleLeftOnClick from the default active
	 * currency.
	 */
	public static String flag_currencyID="";
	/**
	 * flag_unitID starts at "0", can be replaced by the intent extra, and is then replaced again
	 * when a default UnitType row exists.
	 */
	private String unitID, flag_unitID = "0";
	/**
	 * Only the exact text "false" hides the tab toolbar, and any other value builds it.
	 * unitSwipeID ends up holding the ID of the last row read by getData.
	 */
	private String flag_more = "false", unitSwipeID;
	/**
	 * getData replaces this reference with a new list, while the adapter keeps the list created in
	 * onCreate. returnRes therefore copies rows across instead of swapping lists.
	 */
	private ArrayList<RowData> _unitList = null;
	private CustomAdapter m_adapter;
	private ListView units;
	private LinearLayout toolbar_id;
	private TextView title, title_left, title_right;
	private ProgressBar titleProgressBar;
	private TableLayout rec_not_found;
	private DBAdapter db = null;
	// Threads
	private Runnable viewUnits;
	private ThreadGroup tg;
	// Swipe
	private GestureDetector detector = new GestureDetector(this);
	/**
	 * Swipe limits in pixels, scaled from density-independent values so gestures feel the same on
	 * every screen density.
	 */
	private int REL_SWIPE_MIN_DISTANCE, REL_SWIPE_MAX_OFF_PATH,
			REL_SWIPE_THRESHOLD_VELOCITY;
	private CustomDeleteDialog cust_delete;
	// Admob
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.units);
		setWindowCustomTitleBar();
		
		adView = (AdView) findViewById(R.id.ad);
		
		// Get advertisement setting
		CommonMethods cm = new CommonMethods(this);
		// When loadData() returns true the ad view stays hidden and no ad request is sent.
		if (cm.loadData()) {
			adView.setVisibility( View.GONE );
		} else {
			adView.setVisibility( View.VISIBLE );
			adView.loadAd( new AdRequest.Builder().build() );
		}
		
		db = new DBAdapter(this);
		// An open failure is only logged, and onCreate carries on using the same adapter.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
		toolbar_id = (LinearLayout) findViewById(R.id.toolbar_id);
		units = (ListView) findViewById(R.id.units);
		units.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		_unitList = new ArrayList<RowData>();
		m_adapter = new CustomAdapter(this, R.layout.unitdisplay_list,
				_unitList);
		units.setAdapter(m_adapter);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Converts dp to px and rounds to the nearest pixel. For example, at densityDpi 240 the
		// values are 120*240/160 = 180 px distance, 375 px off-path and 300 px/s velocity.
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);
		cust_delete = new CustomDeleteDialog(UnitDisplay.this);
		// check for intent
		if (getIntent().hasExtra("unitTypeID"))
			unitTypeID = getIntent().getStringExtra("unitTypeID");
		if (getIntent().hasExtra("flag_currencyID"))
			flag_currencyID = getIntent().getStringExtra("flag_currencyID");
		if (getIntent().hasExtra("flag_more"))
			flag_more = getIntent().getStringExtra("flag_more");
		if (getIntent().hasExtra("flag_unitID"))
			flag_unitID = getIntent().getStringExtra("flag_unitID");
		// A default UnitType row takes priority over any flag_unitID passed in the intent.
		Cursor cur = db.getRow("UnitType", "IsDefault = " + 1, null);
		if (cur != null && cur.getCount() > 0)
			flag_unitID = cur.getString(cur.getColumnIndex("UnitTypeID"));
		cur.close();
		if (flag_more.equals("false")) {
			toolbar_id.setVisibility(View.GONE);
		} else {
			// Each row is four strings handed unchanged to Toolbar.createTabs. The fifth row has
			// null in the first column.
			String totalOption[][] = {
					{ "ProductList", "tab1", "Products", "product" },
					{ "MyOrders", "tab2", "My Orders", "my_cart" },
					{ "InventoryOnHand", "tab3", "Inventory", "inventory" },
					{ "Sale", "tab4", "Sales", "sales" },
					{ null, "tab5", "More", "more" } };
			Toolbar tb = new Toolbar(UnitDisplay.this);
			tb.createTabs(totalOption);
		}
		// An OutOfMemoryError is swallowed silently. Any other failure is logged and reported with
		// a toast, which is posted to the UI thread because the toast cannot be shown from this
		// worker.
		viewUnits = new Runnable() {
			public void run() {
				try {
					getData();
				} catch (OutOfMemoryError ome) {
				} catch (Exception e) {
					Log.e(UnitDisplay.class.getName(), "Error: " + e.getMessage());
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getBaseContext(), "Units could not be loaded.",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};
		tg = new ThreadGroup("CustomThreads");
		new Thread(tg, viewUnits, "UnitDisplayBackground").start();
		// Clicks only record the unit ID. Opening the editor is left to onSingleTapUp.
		units.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				CustomAdapter adapter = (CustomAdapter) parent.getAdapter();
				unitID = adapter.getItem(position).getm_ID();
			}
		});
	}

	/**
	 * Looks up the default active currency, falling back to "0" when there is none. It then closes
	 * this screen and opens SettingsLayout with the four navigation extras.
	 */
	private void windowTitleLeftOnClick() {
		Cursor cur1 = db.query("SELECT CurrencyID FROM Currency WHERE IsDefault=1 AND IsActive=1", null);
		if (cur1 != null && cur1.getCount() > 0)
		{		 
  		 flag_currencyID = cur1.getString(cur1.getColumnIndex("CurrencyID"));
  	}
		else
  		 flag_currencyID = "0";
		cur1.close();
		// finish() only schedules the close, so the startActivity below still runs.
		finish();
		Intent i = new Intent(getApplicationContext(), SettingsLayout.class);
		i.putExtra("flag_unitID", flag_unitID);
		i.putExtra("unitTypeID", unitTypeID);
		i.putExtra("flag_currencyID", flag_currencyID);
		i.putExtra("flag_more", flag_more);
		startActivity(i);
	}

	/**
	 * Opens AddUnit with the current type and flags, but without the currency extra.
	 */
	private void windowTitleRightOnClick() {
		finish();
		Intent i = new Intent(getApplicationContext(), AddUnit.class);
		i.putExtra("unitTypeID", unitTypeID);
		i.putExtra("flag_unitID", flag_unitID);
		i.putExtra("flag_more", flag_more);
		startActivity(i);
	}
	
	/**
	 * A worker thread looks up the title views and attaches the left and right click handlers. It
	 * then posts returnres to the UI thread to set the texts.
	 */
	private void setWindowCustomTitleBar() {
		// do heavy processing in a separate thread and keep the UI thread free
		new Thread(null, new Runnable() {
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
					title_right
							.setOnClickListener(new View.OnClickListener() {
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
				// Posted whether or not the lookups threw.
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}

	/**
	 * Sets the title-bar texts. It is distinct from returnRes below, which fills the list.
	 */
	private Runnable returnres = new Runnable() {
		public void run() {
			title_left.setText("Back");
			title.setText("Units");
			title_right.setBackgroundResource(R.color.button_add_background);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Reads every Units row of unitTypeID into a new list, with the ID, name and an icon resource
	 * ID kept as text. The loop steps with moveToNext after each row, so it expects the cursor to
	 * start on the first row.
	 */
	private void getData() {
		Cursor cur1 = db.getAllRows("Units", 
		"UnitTypeID =" + quoted(unitTypeID));
		_unitList = new ArrayList<RowData>();
		if (cur1 != null && cur1.getCount() > 0) {
			for (int i = 0; i < cur1.getCount(); i++) {
				try {
					RowData row = new RowData();
					// A non-numeric UnitID throws here. The catch below drops that row only, and
					// the loop continues.
					int u_id = Integer.parseInt(cur1.getString(cur1
							.getColumnIndex("UnitID")));
					row.setm_ID(cur1.getString(cur1.getColumnIndex("UnitID")));
					unitSwipeID = row.getm_ID();
					row.setmR1C1(cur1.getString(cur1.getColumnIndex("Units")));
					// IDs up to 40 get the system-defined icon and later IDs get the user-defined
					// one, so 40 is a system unit and 41 a user unit. The same boundary appears as
					// "UnitID < 41" in onSingleTapUp and the delete dialog.
					if (u_id <= 40) {
						int drawableId = getResources().getIdentifier(
								String.valueOf(R.drawable.system_defined),
								"drawable", getPackageName());
						row.setmR1C2(String.valueOf(drawableId));
					} else {
						int drawableId = getResources().getIdentifier(
								String.valueOf(R.drawable.user_defined),
								"drawable", getPackageName());
						row.setmR1C2(String.valueOf(drawableId));
					}
					_unitList.add(row);
				} catch (Exception e) {
					if (e.getMessage() != null) {
						Log.d("getData", e.getMessage());
					}
				}
				// Kept outside the try so a failing row still advances the cursor.
				cur1.moveToNext();
			}
		} else {
			// When no rows are found, one placeholder row with the not-found text is shown, with
			// no ID and no icon.
			RowData row = new RowData();
			row.setmR1C1(getString(R.string.record_not_found));
			_unitList.add(row);
		}
		cur1.close();
		runOnUiThread(returnRes);
	}

	/**
	 * Escapes the value for SQL and wraps it in single quotes, doubling any quote inside it. For
	 * example, 5 becomes '5', and null becomes the text 'null' rather than SQL NULL.
	 */
	private static String quoted(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	private Runnable returnRes = new Runnable() {
		public void run() {
			// Appends every row read by getData to the adapter's own list. An empty list leaves
			// the adapter as it is.
			if (_unitList != null && _unitList.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < _unitList.size(); i++)
					m_adapter.add(_unitList.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Draws RowData into unitdisplay_list rows. The row view, its text and its icon each pass
	 * touches to the gesture detector and record the row's unit ID.
	 */
	public class CustomAdapter extends ArrayAdapter<RowData> {

		private ArrayList<RowData> items;
		private Context ctx;

		public CustomAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
			ctx = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			final RowData row = items.get(position);
			// Inflates only when no recycled view is offered. Listeners are reattached on every
			// call because a reused view may have shown another row.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.unitdisplay_list, null);
				v.setClickable(true);
			}
			if (row != null) {
				final TextView R1C1 = (TextView) v
						.findViewById(R.id.unit_type);
				final ImageView R1C2 = (ImageView) v
						.findViewById(R.id.unit_checked);
				if (R1C1 != null && row.getmR1C1() != null) {
					R1C1.setText(row.getmR1C1());
					R1C1.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							detector.onTouchEvent(event);
							unitID = row.getm_ID();
							// Returning false leaves the touch unconsumed, so list clicks and
							// selection still happen.
							return false;
						}
					});
				}
				if (R1C2 != null && row.getmR1C2() != null) {
					// mR1C2 holds the drawable ID as decimal text, set by getData.
					R1C2.setBackgroundResource(Integer.parseInt(row.getmR1C2()));
					R1C2.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							detector.onTouchEvent(event);
							unitID = row.getm_ID();
							return false;
						}
					});
				}
			}
			v.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					unitID = row.getm_ID();
					return false;
				}
			});
			return v;
		}
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed before the activity, and the database is closed afterwards. A
		// close failure is only logged.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Despite its name, xDistance holds the vertical gap. A drift larger than
	 * REL_SWIPE_MAX_OFF_PATH returns false. The left and right swipe branches do nothing, and any
	 * other pair of events returns true.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		if (e1 != null && e2 != null) {
			try {
				final float xDistance = Math.abs(e1.getY() - e2.getY());
				if (xDistance > this.REL_SWIPE_MAX_OFF_PATH)
					return result;
				if (e1.getX() - e2.getX() > this.REL_SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > this.REL_SWIPE_THRESHOLD_VELOCITY) {
					// on left swipe
				} else if (e2.getX() - e1.getX() > this.REL_SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > this.REL_SWIPE_THRESHOLD_VELOCITY) {
					// on right swipe
				}
			} catch (Exception e) {
				// nothing
			}
			result = true;
		}
		return result;
	}

	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Returns true, marking every scroll as handled by this listener.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * unitID was already set by this touch's ACTION_DOWN, because the row listeners call the
	 * detector before they assign unitID. With no touched row it stays null and the tap is
	 * ignored.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (unitID == null)
			return false;
		// A row found here means the unit is system defined, since its ID is below 41. Either way
		// UpdateUnit opens next.
		Cursor cur3 = db.query("SELECT * FROM Units WHERE UnitID=" + quoted(unitID)
				+ " AND UnitID < 41", null);
		if (cur3 != null && cur3.getCount() > 0) {
			Toast.makeText(getBaseContext(), "System defined unit.",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getBaseContext(), "User defined unit.",
					Toast.LENGTH_SHORT).show();
		}
		cur3.close();
		Intent i = new Intent(getApplicationContext(), UpdateUnit.class);
		i.putExtra("unitID", unitID);
		i.putExtra("unitTypeID", unitTypeID);
		i.putExtra("flag_unitID", flag_unitID);
		i.putExtra("flag_more", flag_more);
		startActivity(i);
		finish();
		return true;
	}

	// Custom Dialog
	public class CustomDeleteDialog extends Dialog implements
			android.view.View.OnClickListener {
		private Button okButton, cancelButton;

		/**
		 * Builds a title-less yes/no dialog on the orderdialog layout, with this object handling
		 * both buttons.
		 */
		public CustomDeleteDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			TextView text = (TextView) findViewById(R.id.dialog_text);
			text.setText("Do you really want to delete this unit?");
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}

		/**
		 * Yes checks unitID against system units and against references from Orders,
		 * InventoryOrder and Products. The unit is deleted only when none of these match. Every
		 * outcome restarts UnitDisplay with the same extras and finishes this instance, so the
		 * list reloads.
		 */
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
				Cursor cur = db
						.query("SELECT * FROM Orders O JOIN Units U WHERE O.UnitID = U.UnitID AND U.UnitID="
								+ quoted(unitID), null);
				Cursor cur1 = db
						.query("SELECT * FROM InventoryOrder I JOIN Units U WHERE I.UnitID=U.UnitID AND U.UnitID="
								+ quoted(unitID), null);
				Cursor cur2 = db
						.query("SELECT * FROM Products P JOIN Units U WHERE P.UnitID = U.UnitID AND U.UnitID="
								+ quoted(unitID), null);
				Cursor cur3 = db.query("SELECT * FROM Units WHERE UnitID="
						+ quoted(unitID) + " AND UnitID < 41", null);
				if (unitID != null) {
					// The system check comes first, so a system unit that is also referenced gets
					// the system message.
					if (cur3 != null && cur3.getCount() > 0) {
						Toast.makeText(getBaseContext(),
								"User cannot delete system defined unit.",
								Toast.LENGTH_SHORT).show();
						Intent i = new Intent(getApplicationContext(),
								UnitDisplay.class);
						i.putExtra("unitTypeID", unitTypeID);
						i.putExtra("flag_more", flag_more);
						i.putExtra("flag_unitID", flag_unitID);
						startActivity(i);
						finish();
					} else if (cur != null && cur.getCount() > 0
							|| cur1 != null && cur1.getCount() > 0
							|| cur2 != null && cur2.getCount() > 0) {
						Toast.makeText(getBaseContext(),
								"Unit cannot be deleted.", Toast.LENGTH_SHORT)
								.show();
						Intent i = new Intent(getApplicationContext(),
								UnitDisplay.class);
						i.putExtra("unitTypeID", unitTypeID);
						i.putExtra("flag_more", flag_more);
						i.putExtra("flag_unitID", flag_unitID);
						startActivity(i);
						finish();
					} else {
						Toast.makeText(getBaseContext(),
								"Unit successfully deleted.",
								Toast.LENGTH_SHORT).show();
						db.deleteRow("Units", "UnitID = " + quoted(unitID));
						Intent i = new Intent(getApplicationContext(),
								UnitDisplay.class);
						i.putExtra("unitTypeID", unitTypeID);
						i.putExtra("flag_more", flag_more);
						i.putExtra("flag_unitID", flag_unitID);
						startActivity(i);
						finish();
					}
				}
				// All four cursors are closed after the branch, whatever the outcome.
				cur.close();
				cur1.close();
				cur2.close();
				cur3.close();
			} else if (v == cancelButton) {
				dismiss();
			}
		}
	}

	// Handle device's hardware button touch
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bln = false;
		// Back closes this screen and then runs the title-bar Back handler, which opens
		// SettingsLayout. Other keys return false without calling super.onKeyDown.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			title_left.performClick();
			bln = true;
		}
		return bln;
	}
}
