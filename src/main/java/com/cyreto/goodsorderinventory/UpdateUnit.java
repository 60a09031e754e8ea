/*
 * Lets the user edit or delete one row of the Units table, chosen by the unitID intent extra.
 * onCreate opens the DBAdapter, loads the unit's name into the text field and wires the Update and
 * Delete buttons. Both actions refuse rows with UnitID below 41, and Delete also refuses a unit
 * that any Orders, InventoryOrder or Products row points to. Each path that leaves the screen
 * starts UnitDisplay with the unitTypeID, flag_more and flag_unitID extras it received, then
 * finishes. The connection opened in onCreate is closed in onDestroy.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class UpdateUnit extends Activity {
	private TextView title_left,title,title_right;
    private ProgressBar titleProgressBar;
	/**
	 * One adapter is shared by onCreate, both button listeners and the delete dialog, and is
	 * closed in onDestroy.
	 */
	private DBAdapter db = null;
	private EditText u_text;
	/**
	 * These default to empty strings when the extras are absent, so the queries then run with a
	 * quoted empty value.
	 */
	private String unitID = "", unitTypeID="";
	private TextView name_texts;
	/**
	 * These strings are never changed here; they are only read to pick the toolbar and passed back
	 * to UnitDisplay unchanged.
	 */
	private String flag_more = "false",flag_unitID="0";
	private LinearLayout toolbar_id;
	
	/**
	 * Built once in onCreate and shown again on every Delete tap, so its buttons keep their
	 * listeners.
	 */
	private CustomDeleteDialog cust_delete;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_category);
      
        // Must come after setContentView, because the background lookup it starts finds the title
        // views in that layout.
        setWindowCustomTitleBar();
        
        db = new DBAdapter(this);
    	try {
    		db.open();
    	} catch (Exception e) {
    		Log.e(this.getClass().getName(), "Error: " + e.getMessage());
    	}
    	 
    	u_text = (EditText) findViewById(R.id.u_text);
    	
    	cust_delete = new CustomDeleteDialog(UpdateUnit.this);
    	
    	toolbar_id = (LinearLayout) findViewById(R.id.toolbar_id);
    	  Button update = (Button) findViewById(R.id.update);
    	  Button delete = (Button) findViewById(R.id.delete);
    		
    		
    		name_texts = (TextView) findViewById(R.id.name_texts);
    		name_texts.setText("Unit Name");
    	  
    	//getIntent gets the extra values passed on by the calling activity
		if (getIntent().hasExtra("unitID"))
			unitID = getIntent().getStringExtra("unitID");
		
		if (getIntent().hasExtra("unitTypeID"))
			unitTypeID = getIntent().getStringExtra("unitTypeID");
		
		if (getIntent().hasExtra("flag_more"))
			flag_more = getIntent().getStringExtra("flag_more");
		
		if (getIntent().hasExtra("flag_unitID"))
			flag_unitID = getIntent().getStringExtra("flag_unitID");
    	 
    	// Only the exact string "false" hides the toolbar; any other value builds the five-tab
    	// toolbar.
    	if(flag_more.equals("false"))
    		toolbar_id.setVisibility(LinearLayout.GONE);
    	else
    	{
    		 // Each row holds four strings for one tab and is handed to Toolbar.createTabs; the
    		 // fifth row has null in its first slot.
    		 String[][] totalOption = new String[5][];
    	   	   
        	     totalOption[0] = new String[]{"ProductList", "tab1", "Products", "product"};
        	     totalOption[1] = new String[]{"MyOrders", "tab2", "My Orders", "my_cart"};
        	     totalOption[2] = new String[]{"InventoryOnHand", "tab3", "Inventory", "inventory"};
        	     totalOption[3] = new String[]{"Sale", "tab4", "Sales", "sales"};
        	     totalOption[4] = new String[]{null, "tab5", "More", "more"};
        	     
        	     
        	     Toolbar tb = new Toolbar(this);
        	     tb.createTabs(totalOption);
    	}
    	
		try
		{
			// If the query, the read or the close throws, the catch logs it, shows a toast and
			// leaves the field empty.
			Cursor cur = db.query("SELECT * FROM Units WHERE UnitID= "+sqlLiteral(unitID),null);
			if(cur != null && cur.getCount() > 0)
			{
				u_text.setText(cur.getString(cur.getColumnIndex("Units")));
			}
			
			cur.close();
		}catch(Exception e){
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
			Toast.makeText(getBaseContext(), "Unit could not be loaded.", Toast.LENGTH_SHORT).show();
		}
		
    	update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The "UnitID < 41" filter makes this cursor non-empty only for preset units: for
				// UnitID 12 a row comes back and the update is refused; for UnitID 57 it is empty
				// and the name check runs.
				Cursor cur = db.query("SELECT * FROM Units WHERE UnitID="+sqlLiteral(unitID)+" AND UnitID < 41", null);	
				
				if(unitID != null)
				{
					if(cur != null && cur.getCount() > 0)
					{
						 Toast.makeText(getBaseContext(), "User cannot update system defined unit.", Toast.LENGTH_SHORT).show();
					 	 Intent in = new Intent(getApplicationContext(), UnitDisplay.class);
					 			in.putExtra("unitTypeID", unitTypeID);
					 			in.putExtra("flag_more", flag_more);
				    			in.putExtra("flag_unitID", flag_unitID);
							startActivity(in);
							finish();
					}
					else if(u_text.getText().toString().trim().length() > 0)
					{
						updateUnitsTable();
						
						 Toast.makeText(getBaseContext(), "Unit successfully updated.", Toast.LENGTH_SHORT).show();
						 						
					 	 Intent in = new Intent(getApplicationContext(), UnitDisplay.class);
					 			in.putExtra("unitTypeID", unitTypeID);
					 			in.putExtra("flag_more", flag_more);
				    			in.putExtra("flag_unitID", flag_unitID);
							startActivity(in);
								
							finish();
					}
					else if(u_text.getText().toString().trim().length() == 0)
					{
						showDialog("Please enter a "+"unit", u_text);													
					}	
				}			

		 // Runs after every branch, including those that called finish(), because finish() does
		 // not end this method.
		 cur.close();
			}
		});

	 delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
					cust_delete.show();
			}
		});
    	
	
}
	
	/**
	 * Hides the soft keyboard tied to u_text's window before leaving, then returns to UnitDisplay
	 * with the same three extras.
	 */
	private void windowTitleLeftOnClick()
	{
		InputMethodManager imm = (InputMethodManager) this.getBaseContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			imm.hideSoftInputFromWindow(u_text.getWindowToken(), 0);
			
			Intent in = new Intent(getApplicationContext(), UnitDisplay.class);
				in.putExtra("unitTypeID", unitTypeID);
				in.putExtra("flag_more", flag_more);
		    	in.putExtra("flag_unitID", flag_unitID);
			startActivity(in);
			
			finish();
	}

	private void setWindowCustomTitleBar()
    {
          // A background thread looks up the title views and attaches the Back listener, then
          // posts returnres to the UI thread. Because the post is the last step of run, returnres
          // only touches these views after they have been looked up.
          new Thread(null, new Runnable() {

               @Override
               public void run() {
                    try {
                         title = (TextView) findViewById(R.id.title);
                         title_left = (TextView) findViewById(R.id.title_left);
                         title_right = (TextView) findViewById(R.id.title_right);
                         titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
                         
                         title_left.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
								windowTitleLeftOnClick();
							} });
                                                  
                    } catch (Exception e) {
                         titleProgressBar.setVisibility(View.GONE);
                         
                         if(e.getMessage() != null)
                              Log.d("CustomTileBackground", e.getMessage());
                    }

                    UpdateUnit.this.runOnUiThread(returnres);
               }

          }, "CustomTileBackground").start();

          
    }

    
   /**
    * Sets the title from the categorytext extra, or to an empty string when the extra is absent.
    * It also clears the right title's background and hides the progress bar.
    */
   private Runnable returnres = new Runnable() {

        @Override
        public void run() {

        	String title_text = "";
        	
        	if(getIntent().hasExtra("categorytext"))
        		title_text = getIntent().getStringExtra("categorytext");
        	
        	title_left.setText("Back");
           
           title.setText(title_text); 
           title_right.setBackgroundDrawable(null);
           titleProgressBar.setVisibility(View.GONE);
        }
   };	
	
	    
	/**
	 * A failure while closing is only logged, so destruction still completes.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			db.close();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());
		}
	}
		
	/**
	 * Saves the trimmed name into the Units column. db.ROWID is a field on the shared adapter, so
	 * it is set to "UnitID" right before each updateRow call that passes unitID.
	 */
	private void updateUnitsTable()
	 {
		String s = u_text.getText().toString().trim();//trims leading and trailing spaces
			
		 	ContentValues cv = new ContentValues();

		 	cv.put("Units", s);		 	
		 	db.ROWID = "UnitID";
		 	db.updateRow("Units", unitID, cv);
		 	
	 }
	 
	/**
	 * String.valueOf turns a null into the text "null", so sqlEscapeString always gets a string.
	 * It wraps the value in single quotes and doubles any quote inside: 7 becomes '7' and O'B
	 * becomes 'O''B'.
	 */
	private static String sqlLiteral(String value)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Builds a new CustomUpdateDialog on each call and shows the message with a single Ok button.
	 */
	private void showDialog(String textMsg, EditText control) 
	{
		CustomUpdateDialog customDialog = new CustomUpdateDialog(UpdateUnit.this, textMsg, control);
		customDialog.show();
	}
		
	/**
	 * Yes/No confirmation; only Yes runs the preset and usage checks before deleting.
	 */
	public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener 
	{
		private Button okButton,cancelButton;

		public CustomDeleteDialog(Context context) 
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.orderdialog);
			
				TextView tv = (TextView) findViewById(R.id.dialog_text);
				tv.setText("Do you really want to delete this unit?");
				
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);
			 
			okButton.setText("Yes");
			cancelButton.setText("No");
			
			okButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			
		}

		public void onClick(View v) 
		{
			if (v == okButton) 
			{
				// The dialog is dismissed first. All four cursors are then opened on every Yes
				// tap, before the unitID null check.
				dismiss();
				
            	// JOIN with the match in WHERE keeps only pairs whose UnitID matches, so any row
            	// means this unit is in use there.
            	Cursor curOrder = db.query("SELECT * FROM Orders O JOIN Units U WHERE O.UnitID = U.UnitID AND U.UnitID="+sqlLiteral(unitID),null);
        	   	Cursor curInv = db.query("SELECT * FROM InventoryOrder I JOIN Units U WHERE I.UnitID=U.UnitID AND U.UnitID="+sqlLiteral(unitID),null);
        	    Cursor curProd = db.query("SELECT * FROM Products P JOIN Units U WHERE P.UnitID = U.UnitID AND U.UnitID="+sqlLiteral(unitID),null);
        	    
        	    // Same preset filter as Update. Because it is checked first, a preset unit gets
        	    // the "system defined" message even when it is also in use.
        	    Cursor curUnits = db.query("SELECT * FROM Units WHERE UnitID="+sqlLiteral(unitID)+" AND UnitID < 41", null);
        	    
				if(unitID != null)
				{
					//FOR UNIT ID < 41, which are system preset units and should not be modified
					if(curUnits != null && curUnits.getCount() > 0)
					{
						 Toast.makeText(getBaseContext(), "User cannot delete system defined unit.", Toast.LENGTH_SHORT).show();
					 	 Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
					 			i.putExtra("unitTypeID", unitTypeID);
					 			i.putExtra("flag_more", flag_more);
							    i.putExtra("flag_unitID", flag_unitID);
						 startActivity(i);
							
						 finish();
					}
					//NOT ALLOWING TO DELETE THIS UNIT ROW IF IT IS ALREADY USED IN ORDERS,INVENTORY,PRODUCT
					else if((curOrder != null && curOrder.getCount() > 0) || 
							(curInv != null && curInv.getCount() > 0) || 
							(curProd != null && curProd.getCount() > 0))
					{
						 Toast.makeText(getBaseContext(), "Unit cannot be deleted.", Toast.LENGTH_SHORT).show();
					 	 Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
					 			i.putExtra("unitTypeID", unitTypeID);
					 			i.putExtra("flag_more", flag_more);
				    			i.putExtra("flag_unitID", flag_unitID);
							startActivity(i);
							
							finish();
					}
					else
					{
						 Toast.makeText(getBaseContext(), "Unit successfully deleted.", Toast.LENGTH_SHORT).show();
						 // The row is removed only after both refusal branches are passed; the
						 // success toast is queued just before it.
						 db.deleteRow("Units", "UnitID = "+sqlLiteral(unitID));
					 	 Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
					 			i.putExtra("unitTypeID", unitTypeID);
					 			i.putExtra("flag_more", flag_more);
						    	i.putExtra("flag_unitID", flag_unitID);
							startActivity(i);
								
							finish();
					}
				}//end of main if
				
        	   	
        	   	// All four cursors are closed after whichever branch ran, even after finish() was
        	   	// called.
        	   	curOrder.close();
        	   	curInv.close();
        	   	curProd.close();
        	   	curUnits.close();
				
			} //end of if(v == okButton)
			else if (v == cancelButton) 
			{
					dismiss();
			}
		}
	}// end of CustomDeleteDialog class
	
	private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener 
	{
		private Button okButton;
		private TextView dialog_title;

		/**
		 * Moves focus to the field that failed validation, so it is active again once the dialog
		 * is dismissed.
		 */
		public CustomUpdateDialog(Context context, String textMsg, EditText control) 
		{
			super(context);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			
			if(control != null)
				control.requestFocus();
			
			dialog_title.setText(textMsg);
			okButton = (Button) findViewById(R.id.dialog_button1);
			 
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}

		public void onClick(View v) 
		{
			if (v == okButton) 
			{
				dismiss();
			}
		}
	}// end of CustomUpdateDialog class
	
	/**
	 * The back key calls finish and then starts UnitDisplay with the same extras. It returns true
	 * so the default back handling is skipped; every other key returns false without calling
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = false;
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
		
			Intent in = new Intent(getApplicationContext(), UnitDisplay.class);
			in.putExtra("unitTypeID", unitTypeID);
			in.putExtra("flag_more", flag_more);
	    	in.putExtra("flag_unitID", flag_unitID);
				startActivity(in);
				
			handled = true;
		}		
		return handled;
	}	
}
