/*
 * Lets the user add a unit name under a unit type, saved as a row in the Units table through
 * DBAdapter. onCreate opens the database, wires the save and cancel buttons and reads the
 * unitTypeID, flag_more and flag_unitID extras. Save formats the text, then checkUnit looks for an
 * exact duplicate. A duplicate shows a notice that returns to the list; otherwise the decimal
 * prompt sets decimal_allowed before insertToUnits writes the row. Each exit starts UnitDisplay
 * and finishes this activity, and onDestroy closes the database opened in onCreate.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class AddUnit extends Activity {
	
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	
	private EditText text_value;
	private TextView text_name;
	private CustomDialog customDialog;
		
	public static String currency_symbol;
	/**
	 * Static, so shared by every AddUnit instance; onCreate overwrites unitTypeID only when the
	 * extra is present, otherwise the value left by an earlier instance stays and is used for the
	 * duplicate check and the insert.
	 */
	public static String unitTypeID;
	public static String categoryID;
	private String unitName;
	/**
	 * Passed through unchanged to UnitDisplay on every exit; stays "false" unless the starting
	 * intent carries flag_more.
	 */
	private String flag_more = "false";
	/**
	 * Starts as "0" and may be set from the intent, then is replaced by the UnitTypeID of the
	 * IsDefault = 1 row when one exists; sent to UnitDisplay by the save, duplicate and cancel
	 * exits.
	 */
	private String flag_unitID = "0";
	/**
	 * Set to "1" or "0" by CustomAllowDialog just before insertToUnits stores it in AllowDecimal,
	 * so the empty starting value is not what gets inserted on the shown paths.
	 */
	private String decimal_allowed = "";
	private CustomAllowDialog customAllowDialog;
	
	private DBAdapter db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcategory);
		
	    // Starts a worker thread that looks up the title views; title_left and the other title
	    // fields stay null until that thread has run.
	    setWindowCustomTitleBar();
	    
	    db = new DBAdapter(this);
			
	    // A failure to open is only logged; the activity carries on and later db calls are still
	    // made.
	    try { 
			db.open(); 
		} 
		catch (Exception e) {
			
			Log.e(getClass().getName(), "Error: " + e.getMessage()); 
		}
	    
	    final Button save_value = (Button) findViewById(R.id.save_value);
		final Button cancel_value = (Button) findViewById(R.id.cancel_value);
		
		text_name = (TextView) findViewById(R.id.text_name);
		text_name.setText("Enter Unit");
		
		// Both dialogs are built once here and reused for every tap; the decimal prompt relies on
		// unitName having been set by the save handler before checkUnit shows it.
		customDialog = new CustomDialog(this);
		customAllowDialog = new CustomAllowDialog(this);
		
		text_value = (EditText) findViewById(R.id.text_value);
		
		save_value.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Rejects an empty field or one holding only spaces. Any other text is
				// trimmed and case-formatted before the duplicate check.
				if(text_value.getText().toString().trim().length()>0){

					unitName = text_value.getText().toString().trim();
					unitName = formatString(unitName);
					
					// Nothing is written yet; checkUnit picks the next dialog, and the row is
					// inserted only once the decimal prompt is answered.
					checkUnit();
					
				}else if(text_value.getText().toString().trim().length()==0){
					showDialogAdd("Please enter unit.", text_value);
				}
			}
		});
		
		cancel_value.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks for confirmation instead of leaving at once, so Cancel in that dialog keeps
				// the typed text.
				customDialog.show();
			}
		});
		
		if(getIntent().hasExtra("unitTypeID")){
			unitTypeID = getIntent().getStringExtra("unitTypeID");
		}
		
		if(getIntent().hasExtra("flag_more")){
			flag_more = getIntent().getStringExtra("flag_more");
		}
		
		if(getIntent().hasExtra("flag_unitID")){
			flag_unitID = getIntent().getStringExtra("flag_unitID");
		}
		
		// Runs after the extras are read, so when a default unit type exists its ID overrides any
		// flag_unitID passed in the intent.
		Cursor cur = db.getRow("UnitType", "IsDefault = 1", null);
		
		if(cur!=null && cur.getCount()>0){
			flag_unitID = cur.getString(cur.getColumnIndex("UnitTypeID"));
		}
		
		if(cur!=null) cur.close();
	}
	
	
	/**
	 * Hides the keyboard for the input field, then returns to UnitDisplay with unitTypeID and
	 * flag_more only; unlike the dialog exits it sends no flag_unitID.
	 */
	private void windowTitleLeftOnClick(){
		
		InputMethodManager imm = (InputMethodManager) AddUnit.this.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(text_value.getWindowToken(), 0);
				
		Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
		i.putExtra("unitTypeID", unitTypeID);
		i.putExtra("flag_more", flag_more);
		startActivity(i);
		finish();
	}
	
	//call the function which put values into custom title layout
	private void setWindowCustomTitleBar(){
		
		// Posted to the UI thread at the end of the worker thread, so the view fields it touches
		// have already been assigned there.
		final Runnable returnres = new Runnable() {
	    	   
	        public void run() { 
	        	title_left.setText("Back");
	            title.setText("Add Unit");
	            title_right.setBackgroundDrawable(null);
	            titleProgressBar.setVisibility(View.GONE);
	        } 
	    };
	    
	    // Looks up the title views and attaches the Back listener off the UI thread, then hands
	    // the text and visibility changes to returnres.
	    Thread thread =  new Thread(null, new Runnable() {
	    	   
	        public void run() { 
	            try 
	            { 
	            	title = (TextView) findViewById(R.id.title);
	            	title_left = (TextView) findViewById(R.id.title_left);
		    		title_right = (TextView) findViewById(R.id.title_right);
		    		
	            	titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
	            	
	            	//add onclick listener for backButton
	            	title_left.setOnClickListener(new View.OnClickListener() { 
	            		  public void onClick(View v) { 
	            			  windowTitleLeftOnClick();
	            		  } 
            		});
	            	
	            	
	            } 
	            catch (Exception e) 
	            { 
	            	titleProgressBar.setVisibility(View.GONE);
	                if (e.getMessage() != null) 
	                { 
	                  String msg = e.getMessage(); 
	                  Log.d("CustomTileBackground", msg); 
	                } 
	            }
	            
	            // Set runnable within UI thread.
	            runOnUiThread(returnres);
	        } 
	    }, "CustomTileBackground"); 
	
	    thread.start(); 
		
		
	}
	
	//format string - first letter to uppercase, the rest to lowercase
	private String formatString(String sourceString){
		
		int i;
		String targetString = "";
		String targetString1 = "";
		String temp1 = "";
		
		// Only the first character is uppercased and everything after it lowercased, e.g. "kILO
		// gram": 'k' becomes "K", "ILO gram" becomes "ilo gram", giving "Kilo gram"; an empty
		// input returns an empty string.
		for(i = 0; i<sourceString.length(); i++){
			
			if(i == 0){
				temp1 += sourceString.charAt(i);
				targetString1 = temp1.toUpperCase();
			}else{
				targetString += sourceString.charAt(i);
			}
		}
		
		// Convert to String to lower case
		targetString = targetString.toLowerCase();
		
		targetString1 += targetString;
			
		return targetString1;
	}
	
	/**
	 * Confirmation for leaving without saving: OK goes to UnitDisplay with unitTypeID, flag_more
	 * and flag_unitID and finishes; Cancel only dismisses and leaves the user on this screen.
	 */
	public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

        private Button okButton, cancelButton;
               
        public CustomDialog(Context context) {
        	
                super(context);
                /** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                /** Design the dialog in orderdialog.xml file */
                setContentView(R.layout.orderdialog);
               
                TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
                dialog_text.setText("Unit has not been added. Do you still want to continue?");
               
                okButton = (Button) findViewById(R.id.dialog_button1);
                cancelButton = (Button) findViewById(R.id.dialog_button2);
                
                okButton.setText("OK");
                cancelButton.setText("Cancel");
                
                okButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
        }

        public void onClick(View v) {
                if (v == okButton) {
                	dismiss();
                	
                	Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
            		i.putExtra("flag_more", flag_more);
            		i.putExtra("unitTypeID", unitTypeID);
            		i.putExtra("flag_unitID", flag_unitID);
            		startActivity(i);
            		finish();
            		
                }else if (v == cancelButton) {
                        dismiss();
                }
        }
    }
	
	
/**
 * Single-button message dialog used for validation; it moves focus to the given field when one is
 * passed, and OK only dismisses, keeping the user here to correct the input.
 */
private class CustomAddDialog extends Dialog implements android.view.View.OnClickListener{
	    	
		private Button okButton;
		private TextView dialog_title;
	    
		public CustomAddDialog(Context context, String textMsg, EditText control) {
			
			super(context);
			/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        /** Design the dialog in registerdialog.xml file */
	        setContentView(R.layout.registerdialog);
	        
	        dialog_title = (TextView) findViewById(R.id.dialog_title);
	        
	        if(control != null)
		    	control.requestFocus();
	        
	        dialog_title.setText(textMsg);
	        
	        okButton = (Button) findViewById(R.id.dialog_button1);
	        okButton.setText("Ok");
	        okButton.setOnClickListener(this);
	     }
	    
	    public void onClick(View v) {
	            if (v == okButton) {
	            	dismiss();
	            	
	            	return;
	            	
	            }
	    }
	}
	
	/**
	 * Builds a fresh dialog on each call, so the message and focus target can differ per use.
	 */
	private void showDialogAdd(String textMsg, EditText control){
		 
	    	CustomAddDialog customDialog = new CustomAddDialog(this, textMsg, control);
		    customDialog.show();
	}
	
	
	/**
	 * Last step of a save: either answer stores the decimal flag, shows the success toast, inserts
	 * the row and leaves for UnitDisplay; the two branches differ only in "1" versus "0".
	 */
	public class CustomAllowDialog extends Dialog implements android.view.View.OnClickListener {

        private Button okButton, cancelButton;
               
        public CustomAllowDialog(Context context) {
        	
                super(context);
                /** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                /** Design the dialog in orderdialog.xml file */
                setContentView(R.layout.orderdialog);
               
                TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
                dialog_text.setText("Do you want to allow decimal values for this unit?");
               
                okButton = (Button) findViewById(R.id.dialog_button1);
                cancelButton = (Button) findViewById(R.id.dialog_button2);
                
                okButton.setText("Yes");
                cancelButton.setText("No");
                
                okButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
        }

        public void onClick(View v) {
                if (v == okButton) {
                	dismiss();
                	decimal_allowed = "1";		
                	Toast.makeText(getBaseContext(), "Unit successfully added.", Toast.LENGTH_SHORT).show();
					insertToUnits();
					
					Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
					i.putExtra("unitTypeID", unitTypeID);
					i.putExtra("flag_more", flag_more);
					i.putExtra("flag_unitID", flag_unitID);
					startActivity(i);
					finish();
            		
                }else if (v == cancelButton) {
                	dismiss();
                	decimal_allowed = "0";		
                	Toast.makeText(getBaseContext(), "Unit successfully added.", Toast.LENGTH_SHORT).show();
					insertToUnits();
					
					Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
					i.putExtra("unitTypeID", unitTypeID);
					i.putExtra("flag_more", flag_more);
					i.putExtra("flag_unitID", flag_unitID);
					startActivity(i);
					finish();
                }
        }
    }
	
	//Insert record into Units table
	private void insertToUnits(){
					
				// Writes unitTypeID, the formatted unitName, the decimal flag and IsActive 1; the
				// result of DBAdapter.insertRow is not examined.
				ContentValues cv = new ContentValues();
					
				cv.put("UnitTypeID", unitTypeID);
				cv.put("Units", unitName);
				cv.put("AllowDecimal", decimal_allowed);
				cv.put("IsActive", 1);
				
				db.insertRow("Units", cv);
	}
	
	//check if there are duplicate
	private void checkUnit(){
		
		// The match is exact on the formatted name, so typing "KG" or "kg" both search for "Kg"
		// and are caught when "Kg" is already stored for this unit type.
		boolean countCate = false; //true if the unit already exists for this unit type
		
		String query = "SELECT * FROM Units WHERE UnitTypeID=? AND Units=?";
	    String[] selArgs = new String[2];
	    
	    selArgs[0] = unitTypeID;
	    selArgs[1] = unitName;
	    
	    Cursor cur_unit = db.query(query, selArgs);

		// A null cursor leaves countCate false, so the decimal prompt is shown as if no duplicate
		// existed.
		if(cur_unit != null){
			
			if(cur_unit.getCount()>0){
				countCate = true;
			}else{
				countCate = false;
			}
			
			cur_unit.close();
		}
		
		if(countCate){
			// No field is passed, so focus is not moved; the dialog's OK leaves the screen.
			showDialog("Unit already exists", null);
		}else{
			customAllowDialog.show();
		}
	}
	
	//show a message dialog that returns to the unit list
    private void showDialog(String textMsg, EditText control){
		 
    	CustomUpdateDialog customDialog = new CustomUpdateDialog(this, textMsg, control);
	    customDialog.show();
	}
    
    /**
     * Message dialog whose OK goes to UnitDisplay with all three extras and finishes, so a
     * duplicate name ends the add screen instead of letting the user edit it.
     */
    private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener{
    	
		private Button okButton;
		private TextView dialog_title;
    	
		public CustomUpdateDialog(Context context, String textMsg, EditText control) {
			
			super(context);
			/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        /** Design the dialog in registerdialog.xml file */
	        setContentView(R.layout.registerdialog);
	        
	        dialog_title = (TextView) findViewById(R.id.dialog_title);
	        
	        if(control != null)
		    	control.requestFocus();
	        
	        dialog_title.setText(textMsg);
	        
	        okButton = (Button) findViewById(R.id.dialog_button1);
	        okButton.setText("Ok");
	        okButton.setOnClickListener(this);
	     }
	    
	    public void onClick(View v) {
	            if (v == okButton) {
	            	dismiss();
	            
	            	Intent i = new Intent(getApplicationContext(), UnitDisplay.class);
	    			i.putExtra("unitTypeID", unitTypeID);
	    			i.putExtra("flag_more", flag_more);
	    			i.putExtra("flag_unitID", flag_unitID);
	    			startActivity(i);
	    			finish();
	    			
	    	        return;
	            	
	            }
	    }
	}
    
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the open in onCreate; a close failure is only logged.
		try { 
			db.close(); 
		} 
		catch (Exception e) {
			
			Log.e(getClass().getName(), "Error: " + e.getMessage()); 
		}
	}

	/**
	 * Back finishes the activity and then triggers the title bar's Back handler, which starts
	 * UnitDisplay with unitTypeID and flag_more; other keys return false, leaving the event
	 * unhandled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		int keyaction = event.getKeyCode();
		
	    if (keyaction == KeyEvent.KEYCODE_BACK) {
	        
	    	finish();
	        
	        title_left.performClick();
	        
	        handled = true;
	    }
	    
	    return handled;
	}
}
