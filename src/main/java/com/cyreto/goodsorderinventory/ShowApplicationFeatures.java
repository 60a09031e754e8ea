/*
 * Feature notes screen: reads the newest heading and detail text from the SystemConstants table
 * and renders them as HTML in one TextView. Headings and details are parallel lists separated by
 * ";" and are paired by position. The title bar is set up by a worker thread that posts returnres
 * to the UI thread, Back from the title or the key returns to Help, and onDestroy closes the
 * database opened in onCreate.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ShowApplicationFeatures extends Activity {
	
	 private TextView title, title_left, title_right;
	 private ProgressBar titleProgressBar;
	   
	 /**
	  * Opened in onCreate and closed in onDestroy; a failure to open is only logged.
	  */
	 private DBAdapter db = null; //setup SQLite Database (DB)
	 private TextView text_description;
	 private String textMsg, textDetails;
	 private String temp_str = "";
	 private String temp_str2 = "";
	  
	 /* Called when the activity is first created. */
	  
	 public void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.show_app_features);
		     
		 setWindowCustomTitleBar();
		 
		 //Get the values from DB
		 db = new DBAdapter(ShowApplicationFeatures.this);
		 try {    
			 db.open();
		 } 
		 catch (Exception e) {            	
			 Log.e(getClass().getName(), "Error: " + e.getMessage());
		 }
		        
		 text_description = (TextView) findViewById(R.id.text_description);
		 
		        
		 // Descending order with LIMIT 1 picks the row with the highest SystemConstantsID.
		 String query_ver = "SELECT DBScriptHeading,DBScriptDetails FROM SystemConstants ORDER BY SystemConstantsID DESC LIMIT 1";
		 
		 Cursor cur_version = db.query(query_ver, null);
		 
		 if ((cur_version != null) && (cur_version.getCount() > 0)) {
			 textMsg = cur_version.getString(cur_version.getColumnIndex("DBScriptHeading"));
			 textDetails = cur_version.getString(cur_version.getColumnIndex("DBScriptDetails"));
			
		 } 
		 
		 cur_version.close();
		 
		 // A ";" in the heading means several features: the n-th heading piece is paired with the
		 // n-th detail piece, each shown as a bold bullet line followed by its details and a blank
		 // line. For "A;B" with details "x;y", the view gets "* A", x, then "* B", y.
		 if (textMsg.contains(";")) {
			 String[] splitByComma = textMsg.split(";");
			 String[] splitBySemiColon = textDetails.toString().split(";");
			 
			 int j = 0;
			 for (int i = 0; i < splitByComma.length; i++) {
				// j advances in step with i, so this test holds on each pass.
				if (i == j) {
					temp_str = "* " + splitByComma[i].replace(";", "\n");
					temp_str2 = splitBySemiColon[j].replace(";", "\n\n")+"\n";
					text_description.append(android.text.Html.fromHtml("<b>"+temp_str+"</b>"+"<br />"+temp_str2+"<br />"+"<br />"));
				}
				j++;
			 }
			 
		 } else {
			 // Single feature: bold heading, then details, set rather than appended.
			 text_description.setText(Html.fromHtml("<b>"+textMsg+"</b>"+"<br />"+textDetails+"<br />"));	 
		 }
		 
	 }
	 
	 
	 /**
	  * Title-bar Back leads to the Help screen.
	  */
	 private void windowTitleLeftOnClick() {
		  
		 finish();
		 Intent i = new Intent(getApplicationContext(), Help.class);
		 startActivity(i);
	 }
	 
	 
	private void setWindowCustomTitleBar() {
		  
		new Thread(null, new Runnable() {
			public void run()
			{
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
				} catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage()!=null)
					{
						Log.d("CustomTileBackground", e.getMessage());
					}
				}		
				runOnUiThread(returnres);
			}
		}, "CustomTileBackground").start();
	}
		
	
	/**
	 * UI-thread half of the title setup: labels the bar "Features", clears the right-hand
	 * background and hides the spinner.
	 */
	private Runnable returnres = new Runnable() {    
		public void run() {
		           
			//UI operations
			title_left.setText("Back"); 
			title.setText("Features"); 
			title_right.setBackgroundDrawable(null);
				
			titleProgressBar.setVisibility(View.GONE);
		}
	};
	
	 public void onDestroy() {
		 
		 super.onDestroy();
		 
		 try {    
             db.close();
		 } 
		 catch (Exception e) {            	
             Log.e(getClass().getName(), "Error: " + e.getMessage());
		 }
		    
	 }
	    /* Called to process key events. */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		    
		 boolean eventProcessed = false;
		   
		 // Back key (code 4) returns to Help and reports the key handled; other keys return false.
		 if(event.getKeyCode() == 4){
			 finish();
			
			 Intent i = new Intent(getApplicationContext(), Help.class);
			 startActivity(i);
		   
			 eventProcessed = true;
		   
		 }
		 
		 return eventProcessed;
	 }
	
}
