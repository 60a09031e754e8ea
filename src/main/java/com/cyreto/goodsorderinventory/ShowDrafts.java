/*
 * Lists the mail drafts saved in the SaveDraft table and lets the user delete one or open it in
 * MailDrafts. onCreate opens the database, copies the report filter extras into fields, and starts
 * a background thread that runs getItemList; that method builds a new RowData list and posts
 * returnRes, which copies the list into the adapter and dismisses the progress dialog. A second
 * thread looks up the title views, wires the Cancel title back to Mail, then posts returnres to
 * style them. Tapping a row stores its ID and date for CustomCancelDialog, and every outgoing
 * intent carries the filter flags unchanged.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class ShowDrafts extends Activity
{
	/**
	 * Opened in onCreate and closed in onDestroy; read by getItemList on the background thread and
	 * written by the dialog's delete.
	 */
	private DBAdapter db = null;
	private ListView draft_items;
	/**
	 * getItemList replaces this with a new list, so it is not the list backing m_adapter;
	 * returnRes copies its rows into the adapter.
	 */
	private ArrayList<RowData> _itemsList = null;
	private ProgressDialog m_ProgressDialog = null; 
	private ProgressAdapter m_adapter;
	private Runnable viewItemList;
	private CustomCancelDialog customDialog1;
	/**
	 * Number of drafts read by the latest load; zero tells returnRes and getView that only the
	 * placeholder row is shown.
	 */
	private static int totalRecordsInForm = 0;
	
	// initialize all strings that were passed in from the Mail class
	// these strings are passed back to the Mail class when the Cancel title button is clicked.
	private String flagorders = "false";
	private String flagcompleted = "false";
	private String flagsales = "false";
	private String flaginventory = "false";
	private String flag_begin_date = "0";
	private String flag_end_date = "0";
	private String flag_today = "false";
	private String flag_week = "false";
	private String flag_month = "false";
	private String flag_year = "false";
	/**
	 * Set by the row click listener and read by CustomCancelDialog when the user picks Delete or
	 * Mail.
	 */
	private String draftID;
	private String date_added;
	
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	
	private ThreadGroup tg;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_drafts);
		
		setWindowCustomTitleBar();
		
		db = new DBAdapter(this);
		try
		{
			db.open();

		}catch(Exception e){
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		
		draft_items = (ListView) findViewById(R.id.draft_items);
		
		customDialog1 = new CustomCancelDialog(this);
		
		if (getIntent().hasExtra("flagcompleted"))
			flagcompleted = getIntent().getStringExtra("flagcompleted");
		if (getIntent().hasExtra("flagsales"))
			flagsales = getIntent().getStringExtra("flagsales");
		if (getIntent().hasExtra("flagorders"))
			flagorders = getIntent().getStringExtra("flagorders");
		if (getIntent().hasExtra("flaginventory"))
			flaginventory = getIntent().getStringExtra("flaginventory");
		if (getIntent().hasExtra("flag_today"))
			flag_today = getIntent().getStringExtra("flag_today");
		if (getIntent().hasExtra("flag_week"))
			flag_week = getIntent().getStringExtra("flag_week");
		if (getIntent().hasExtra("flag_month"))
			flag_month = getIntent().getStringExtra("flag_month");
		if (getIntent().hasExtra("flag_year"))
			flag_year = getIntent().getStringExtra("flag_year");
		if (getIntent().hasExtra("flag_begin_date"))
			flag_begin_date = getIntent().getStringExtra("flag_begin_date");
		if (getIntent().hasExtra("flag_end_date"))
			flag_end_date = getIntent().getStringExtra("flag_end_date");
		
		_itemsList = new ArrayList<RowData>();
		m_adapter = new ProgressAdapter(this, R.layout.draft_list, _itemsList);
		draft_items.setAdapter(m_adapter);
		
		// If getItemList throws, returnRes is never posted, so both catch blocks dismiss the
		// progress dialog themselves.
		viewItemList = new Runnable()
		{
			@Override
			public void run() {
		                try {
		                    getItemList();
		                } catch (OutOfMemoryError e) {
		                    if (e.getMessage() != null) {
		                    	Log.d("Mail", e.getMessage());
		                    }
		                    m_ProgressDialog.dismiss();
		                } catch (Exception e) {
		                    if (e.getMessage() != null) {
		                    	Log.d("Mail", e.getMessage());
		                    }
		                    m_ProgressDialog.dismiss();
		                }
			}
		};
		
	    tg = new ThreadGroup("CustomThreads");
	    
	    // Drafts load off the UI thread. The progress dialog is dismissed by returnRes, or by the
	    // catch blocks above when an error occurs.
		m_ProgressDialog = ProgressDialog.show(ShowDrafts.this, "Please wait...", "Retrieving drafts.", true);
	    new Thread(tg, viewItemList, "ShowDraftsBackground").start();
		
		// The stored ID and date come from the adapter's item at the tapped position and are used
		// by whichever dialog button is pressed.
		draft_items.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	ProgressAdapter adapter = (ProgressAdapter) parent.getAdapter();
            	draftID = adapter.getItem(position).getm_ID();
            	date_added = adapter.getItem(position).getmR1C3();
            	customDialog1.show();
            }
        });
		
	}
	
	/**
	 * Runs on its own thread. It finds the title views and makes the left title finish this screen
	 * and restart Mail with the current filter flags. It then posts returnres to set the title
	 * texts on the UI thread.
	 */
	private void setWindowCustomTitleBar()
	{
		new Thread(null, new Runnable()
		{
			public void run()
			{
				try 
				{
					title = (TextView) findViewById(R.id.title);
					
					title_left = (TextView) findViewById(R.id.title_left);
					
					title_right = (TextView) findViewById(R.id.title_right);
					
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
					
					title_left.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							finish();
							// The flag extras are handed back so Mail gets back the filter values
							// it passed in.
							Intent i = new Intent(getApplicationContext(), Mail.class);
							i.putExtra("flagorders", flagorders);
							i.putExtra("flagcompleted", flagcompleted);
							i.putExtra("flagsales", flagsales);
							i.putExtra("flaginventory", flaginventory);
							i.putExtra("flag_begin_date", flag_begin_date);
							i.putExtra("flag_end_date", flag_end_date);
							i.putExtra("flag_today", flag_today);
							i.putExtra("flag_week", flag_week);
							i.putExtra("flag_month", flag_month);
							i.putExtra("flag_year", flag_year);
							startActivity(i);
						}
					});
				}
				catch(Exception e)
				{
					// On failure the title progress bar is hidden here; returnres is still posted
					// after the catch.
					titleProgressBar.setVisibility(View.GONE);
		        	if (e.getMessage() != null) {
		        		Log.d("CustomTileBackground", e.getMessage());
		        	}
				}
				runOnUiThread(returnres);
			}
		},"CustomTileBackground").start();
	}
	
	/**
	 * Sets the title to "Drafts" with a "Cancel" left button, clears the right title's background
	 * and hides the progress bar.
	 */
	private Runnable returnres = new Runnable()
	{
        @Override
        public void run() 
        {
        	title_left.setText("Cancel");
        	title.setText("Drafts");
        	title_right.setBackgroundDrawable(null);
        	title_left.setBackgroundResource(R.drawable.title_right_off);
        	titleProgressBar.setVisibility(View.GONE);
        }
	};
	
	/**
	 * Runs on the background thread. It reads every SaveDraft row, walking getCount steps with
	 * moveToNext after each, and fills a new list while counting rows. A row whose read throws is
	 * logged, skipped and not counted: with three drafts where one fails, totalRecordsInForm ends
	 * at 2.
	 */
	public void getItemList()
	{
		totalRecordsInForm = 0;

		Cursor cur1 = db.getAllRows("SaveDraft", null);
		_itemsList = new ArrayList<RowData>();
		
		RowData row;
		
		if (cur1 != null && cur1.getCount() > 0)
		{
			for (int i=0; i<cur1.getCount(); i++)
			{
				try 
				{
					row = new RowData();
					row.setm_ID(cur1.getString(cur1.getColumnIndex("SaveDraftID")));
					row.setmR1C1("");
					
					// An empty subject is shown as "(no subject)" so the row never appears blank.
					if (!cur1.getString(cur1.getColumnIndex("MailSubject")).equals("")) {
						row.setmR1C2(cur1.getString(cur1.getColumnIndex("MailSubject")));
					}
					else {
						row.setmR1C2("(no subject)");	
					}
					// The draft's date goes into the third column and is later passed to
					// MailDrafts as date_added.
					row.setmR1C3(cur1.getString(cur1.getColumnIndex("DateAdded")));
					_itemsList.add(row);
					totalRecordsInForm += 1;
				}catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.d("getData", e.getMessage());
                    }
                }
				cur1.moveToNext();
			}
		}
		cur1.close();
		
		// With no drafts, a single row is added with a null ID and the text "No saved drafts";
		// getView recognises it by that null ID together with a zero count.
		if (totalRecordsInForm == 0)
		{
			row = new RowData();
			row.setmR1C2("No saved drafts");	
			_itemsList.add(row);
		}

		// Adapter changes must happen on the UI thread, so the results are handed over through
		// runOnUiThread.
		runOnUiThread(returnRes);
	}
	
	// Fills the adapter with the loaded drafts on the UI thread
	private Runnable returnRes = new Runnable() 
	{
		@Override
        public void run() {
    		// Disabling the list stops the placeholder row from being tapped and opening the
    		// dialog.
    		if (totalRecordsInForm == 0)
    			draft_items.setEnabled(false);
    		if(_itemsList != null && _itemsList.size() > 0){
    			// Clearing first keeps rows from a previous load from being listed twice before
    			// the new rows are added one by one.
    			m_adapter.clear();
        		m_adapter.notifyDataSetChanged();
    	        for(int i=0;i<_itemsList.size();i++)
    	        	m_adapter.add(_itemsList.get(i));
    		}
    		m_ProgressDialog.dismiss();
    		m_adapter.notifyDataSetChanged();	
		}
	};
	
	@Override
	public void onDestroy()
	{
		// The database is closed only when the activity is destroyed, so the delete in the dialog
		// can use it until then.
		super.onDestroy();
		try
		{
			db.close();
	
		}catch(Exception e){
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Only key code 4 is consumed: it finishes the screen and fires the Cancel title click,
		// which starts Mail. Every other key returns false.
		if(event.getKeyCode() == 4)
		{
			finish();
			title_left.performClick();
			handled = true;
		}
		return handled;		
	}
	
	/**
	 * Backed by the list passed to the constructor, which is the first _itemsList. getView reuses
	 * convertView when one is given and inflates draft_list otherwise.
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
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.draft_list, null);
			}
			RowData row = items.get(position);
			if (row != null) {
				TextView R1C1 = (TextView) v.findViewById(R.id.item_name);
				TextView R1C2 = (TextView) v.findViewById(R.id.item_quantity);
				TableRow table_row = (TableRow) v.findViewById(R.id.table_row);
				TextView R1C3 = (TextView) v.findViewById(R.id.item_price);
				
				// A row without an ID is the placeholder. With zero records it centres the message
				// and hides columns one and three; otherwise column one is aligned left and column
				// three hidden.
				if (row.getm_ID() == null) {
					if (totalRecordsInForm == 0) {
						R1C2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						R1C1.setVisibility(View.GONE);
						table_row.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						R1C2.setBackgroundResource(0x00000000);
						R1C3.setVisibility(View.GONE);
					} else {
						R1C1.setGravity(Gravity.LEFT);
						R1C2.setVisibility(View.VISIBLE);
						R1C3.setVisibility(View.GONE);
					}
				}

				// Each text view is filled only if the inflated layout contains it.
				if (R1C1 != null) {
					R1C1.setText(row.getmR1C1());
				}
				if (R1C2 != null) {
					R1C2.setText(row.getmR1C2());
				}
				if (R1C3 != null) {
					R1C3.setText(row.getmR1C3());
				}
			}
			return v;
		} 
	}
	
	/**
	 * The first button is labelled Delete and the second Mail, and onClick decides which was
	 * pressed by comparing views. Both branches dismiss the dialog and finish this screen before
	 * starting the next one.
	 */
	public class CustomCancelDialog extends Dialog implements android.view.View.OnClickListener {

        private Button okButton;
        private Button cancelButton;

	    public CustomCancelDialog(Context context) {
	        super(context);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.orderdialog);
	        
			TextView confirm = (TextView) findViewById(R.id.dialog_text);
			confirm.setText("Do you want to delete this draft or send it through email");
			
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			okButton.setText("Delete");
			cancelButton.setText("Mail");
			
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
	    }
	    
		@Override
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();

				// After the row is removed, ShowDrafts is started again with the same flags, so
				// the list reloads without the deleted draft.
				db.deleteRow("SaveDraft", "SaveDraftID = '" + draftID + "'");

				finish();
				Intent i = new Intent(getApplicationContext(), ShowDrafts.class);

				i.putExtra("flagorders", flagorders);
				i.putExtra("flagcompleted", flagcompleted);
				i.putExtra("flagsales", flagsales);
				i.putExtra("flaginventory", flaginventory);
				i.putExtra("flag_begin_date", flag_begin_date);
				i.putExtra("flag_end_date", flag_end_date);
				i.putExtra("flag_today", flag_today);
				i.putExtra("flag_week", flag_week);
				i.putExtra("flag_month", flag_month);
				i.putExtra("flag_year", flag_year);
				startActivity(i);
			}
			else if (v == cancelButton) {
				dismiss();
				finish();
				// MailDrafts gets the selected draft's ID and date together with the filter flags.
				Intent i = new Intent(getApplicationContext(), MailDrafts.class);
				i.putExtra("draftID", draftID);
				i.putExtra("date_added", date_added);
				i.putExtra("flagorders", flagorders);
				i.putExtra("flagcompleted", flagcompleted);
				i.putExtra("flagsales", flagsales);
				i.putExtra("flaginventory", flaginventory);
				i.putExtra("flag_begin_date", flag_begin_date);
				i.putExtra("flag_end_date", flag_end_date);
				i.putExtra("flag_today", flag_today);
				i.putExtra("flag_week", flag_week);
				i.putExtra("flag_month", flag_month);
				i.putExtra("flag_year", flag_year);
				 
				startActivity(i);
			}
		}
	}
}
