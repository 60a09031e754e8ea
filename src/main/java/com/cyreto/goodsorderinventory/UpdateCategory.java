/*
 * Lets the user rename or delete one category, identified by the categoryID and categorytext
 * intent extras. onCreate opens the DBAdapter, prefills the name field by looking the category up
 * by its text, then wires the ad banner, toolbar tabs and buttons. The title bar is filled in by a
 * background thread that posts returnres back to the UI thread. Update writes the trimmed name
 * through updateCategoryTable; delete goes through CustomDeleteDialog, which refuses when Orders,
 * InventoryOrder or Products rows still reference the ID. A successful update or delete, the title
 * Back label and the back key all finish this screen and start CategoryDisplay, and onDestroy
 * releases the ad and closes the database opened in onCreate.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UpdateCategory extends Activity 
{	
	/**
	 * Built once in onCreate and reused on every delete click; its onClick reads categoryID,
	 * categorytext and db from this activity.
	 */
	private CustomDeleteDialog cust_delete;
	private TextView title,title_left,title_right,name_texts;
	private ProgressBar titleProgressBar;
	private EditText u_text;
	private AdView adView;
	private DBAdapter db = null;
	/**
	 * categorytext stays null unless the extra is present; the delete confirmation then only
	 * closes its cursors and deletes nothing.
	 */
	private String categoryID = "",categorytext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.update_category);
		
		// Returns at once; the title views are looked up on a separate thread and filled in later
		// by returnres on the UI thread.
		setWindowCustomTitleBar();
		
		db = new DBAdapter(this);
		// If opening fails, the error is only logged and onCreate carries on with the same adapter
		// for the later queries.
		try {
			db.open();
		} 
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
		
		u_text = (EditText)findViewById(R.id.u_text);	
		
		name_texts = (TextView)findViewById(R.id.name_texts);
		name_texts.setText("Category Name");
		
		Button update = (Button)findViewById(R.id.update);
		Button delete = (Button)findViewById(R.id.delete);
		
		cust_delete = new CustomDeleteDialog(UpdateCategory.this);
		
		adView = (AdView)this.findViewById(R.id.ad);	
		CommonMethods common = new CommonMethods(this);
		// A true result from loadData hides the banner; false shows it and requests an ad.
		boolean removeADS = common.loadData();	
		if(removeADS){
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}	
		
		if(getIntent().hasExtra("categorytext")){				
			categorytext = getIntent().getStringExtra("categorytext");
		}
		
		if(getIntent().hasExtra("categoryID")){				
			categoryID = getIntent().getStringExtra("categoryID");
		}
		
		// Five rows of four strings are handed to Toolbar.createTabs; the fifth row has null as
		// its first entry where the others hold a name.
		String toolbarOptions[][] = new String[5][4];
		toolbarOptions[0] = new String[] { "ProductList", "tab1", "Products", "product" };
		toolbarOptions[1] = new String[] { "MyOrders", "tab2", "My Orders", "my_cart" };
		toolbarOptions[2] = new String[] { "InventoryOnHand", "tab3", "Inventory", "inventory" };
		toolbarOptions[3] = new String[] { "Sale", "tab4", "Sales", "sales" };
		toolbarOptions[4] = new String[] { null, "tab5", "More", "more" };
		Toolbar tb = new Toolbar(this);
		tb.createTabs(toolbarOptions);
		
		try{
			
			// The lookup uses the category text as a bound parameter rather than the ID; any
			// exception is swallowed and the field stays empty.
			String[] selArgs = {categorytext};
			Cursor cur1 = db.query("SELECT CategoryText,CategoryID FROM Category WHERE CategoryText= ?",(selArgs)); 
			if(cur1!=null && cur1.getCount()>0){
				u_text.setText(cur1.getString(cur1.getColumnIndex("CategoryText")));
			}
			cur1.close();
		}catch(Exception ex){}
		
		update.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Only text that is non-empty after trimming is saved; for example "   " trims to
				// "" and takes the else branch, which shows the prompt dialog and focuses u_text.
				if(u_text.getText().toString().trim().length() > 0 && !u_text.getText().toString().trim().equals(""))
				{
					updateCategoryTable();
					Toast.makeText(getBaseContext(), "Category successfully updated.", Toast.LENGTH_SHORT).show();
					// Finishing before starting the list keeps this screen off the back stack.
					UpdateCategory.this.finish();
					Intent in = new Intent(getApplicationContext(), CategoryDisplay.class); 
					startActivity(in);
				}
				else if(u_text.getText().toString().trim().length() == 0 || u_text.getText().toString().trim().equals("")){
					showDialog( "Please enter category name",u_text);
				}
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				cust_delete.show();	 
			}
		});
	}	
	/**
	 * Hides the soft keyboard tied to u_text's window, then leaves the same way a successful
	 * update does.
	 */
	private void windowTitleLeftOnClick() {
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService( Context.INPUT_METHOD_SERVICE);imm.hideSoftInputFromWindow(u_text.getWindowToken(), 0);
		this.finish();
		Intent in = new Intent(getApplicationContext(), CategoryDisplay.class); 
        startActivity(in);
	}
	/**
	 * Runs on the UI thread once the title views have been found; it shows "Back", uses the
	 * categorytext extra as the title (empty if the extra is absent), clears the right view's
	 * background and hides the progress bar.
	 */
	private final Runnable returnres = new Runnable() {
		public void run() {	
			
			String title1= "" ;
			
			if(getIntent().hasExtra("categorytext")){			
				title1 = getIntent().getStringExtra("categorytext");
			}			
			title_left.setText("Back");
			title.setText(title1);
			title_right.setBackgroundDrawable(null);
			
			
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	private void setWindowCustomTitleBar() {
		// On an exception the progress bar is hidden and the message is logged only when it is
		// non-null; returnres is posted in either case.
		Thread thread = new Thread(null, new Runnable() {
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
		}, "CustomTileBackground");
		thread.start();
	}
	
	/**
	 * Yes/No confirmation built on the orderdialog layout.
	 */
	public class CustomDeleteDialog extends Dialog implements android.view.View.OnClickListener {  
		  
		private Button okButton,cancelButton;  
	  
		public CustomDeleteDialog(Context context) {  
			super(context);  
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			setContentView(R.layout.orderdialog);  
			TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
			dialog_text.setText("Do you want to delete this category?");			
			okButton = (Button) findViewById(R.id.dialog_button1);  
			cancelButton = (Button) findViewById(R.id.dialog_button2);  
			okButton.setText("Yes");
			cancelButton.setText("No");
			okButton.setOnClickListener(this);  
			cancelButton.setOnClickListener(this);  
		  
		}  
	  
		@Override  
		public void onClick(View v) {  
		  
			if (v == okButton) 
			{	
				// The dialog closes first; the three joins below then look for rows with this
				// CategoryID, passed as a bound parameter.
				dismiss();
				// A category still referenced by orders, inventory or products must not be deleted
				String[] idArgs = {categoryID};
				Cursor cur = db.query("SELECT * FROM Orders O JOIN Category C WHERE O.CategoryID=C.CategoryID AND C.CategoryID= ?",idArgs);
				Cursor cur1 = db.query("SELECT * FROM InventoryOrder I JOIN Category C WHERE I.CategoryID=C.CategoryID AND C.CategoryID= ?",idArgs); 
				Cursor cur2 = db.query("SELECT * FROM Products P JOIN Category C WHERE P.CategoryID=C.CategoryID AND C.CategoryID= ?",idArgs);
				if (categorytext != null){
					// A single referencing row in any one table blocks the delete; for example,
					// one product with this ID and no orders still gives "cannot be deleted".
					if ((cur!=null && cur.getCount()>0) || (cur1!=null && cur1.getCount()>0) || (cur2 != null && cur2.getCount()>0)){
						Toast.makeText(getBaseContext(), "Category cannot be deleted.", Toast.LENGTH_SHORT).show();
						cur.close();
						cur1.close();
						cur2.close();
						dismiss();
					}else {
						Toast.makeText(getBaseContext(), "Category successfully deleted.", Toast.LENGTH_SHORT).show();
						// deleteRow takes a where-clause string, so the ID is quoted with
						// sqlEscapeString instead of being bound.
						db.deleteRow("Category", "CategoryID = " + DatabaseUtils.sqlEscapeString(categoryID));
						cur.close();
						cur1.close();
						cur2.close();
						UpdateCategory.this.finish();
						Intent i = new Intent(getApplicationContext(), CategoryDisplay.class); 
						startActivity(i);
				    }
				    } else {
						cur.close();
						cur1.close();
						cur2.close();
				    }
			}  
			else if (v == cancelButton) 
			{  
				dismiss();  
			}
			
		} 
	} 
	
	/**
	 * One-button message dialog on the registerdialog layout; it moves focus to the given control,
	 * if any, before being shown.
	 */
	private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener {  
		  
		private Button okButton;  
		private TextView dialog_title;  
		
		public CustomUpdateDialog(Context context,String textMsg,EditText control) {  
			super(context);  
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			setContentView(R.layout.registerdialog);  
			
			dialog_title = (TextView) findViewById(R.id.dialog_title);
			if(control!=null)
				control.requestFocus();
			
			dialog_title.setText(textMsg);		
			okButton = (Button) findViewById(R.id.dialog_button1);	
			okButton.setText("Ok");
			okButton.setOnClickListener(this);  
		}  
	  
		@Override  
		public void onClick(View v) {  
		  
			if (v == okButton) 
			{
				dismiss();  
			}  
		} 
	} 	
	private void updateCategoryTable(){
		// Stores the trimmed text, so " Drinks " is saved as "Drinks", in the row whose ID is
		// categoryID.
		String s = u_text.getText().toString().trim();
    	ContentValues cv = new ContentValues();			 
		
		cv.put("CategoryText", s);
		
		// Assigned on the shared adapter right before updateRow, and the value stays set on db
		// after the call.
		db.ROWID = "CategoryID";
		db.updateRow("Category", categoryID, cv);  
		
    }
	@Override
	public void onDestroy() {
		// The ad is destroyed before super.onDestroy; the database is closed afterwards, and a
		// failure there is only logged.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} 
		catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}
	
	
	private void showDialog(final String textMsg,EditText control){
		  
		CustomUpdateDialog customDialog = new CustomUpdateDialog(UpdateCategory.this,textMsg,control);  
		  
		 customDialog.show();	  
	 }
	
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key is consumed (true) and goes to CategoryDisplay like the title Back label,
		// but without hiding the keyboard; every other key returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			Intent i = new Intent(getApplicationContext(), CategoryDisplay.class);
	        startActivity(i);
			return true;
		}
		return false;
	}
}
