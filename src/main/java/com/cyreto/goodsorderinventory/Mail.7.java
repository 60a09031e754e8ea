package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mail extends Activity  {
	
	/**
	 * This counter is static, so it is shared by all instances of the activity. Every loader
	 * resets it before counting.
	 */
	private static int totalRecordsInForm = 0;
	
	private EditText email,mail_cc,mail_bcc,mail_subject;
	
	private ArrayList<RowData> _saleList =  null;
	private DBAdapter db = null;
	
	private Pattern emailPattern;
	
	private Matcher emailMatcher;
	
	
	public class CustomDialog1 extends Dialog implements View.OnClickListener{
		private TextView dialog_title;
		private Button okButton;
		/**
		 * Focus moves to the given field when the dialog is built, so the user is back on it after
		 * pressing Ok. A null control leaves focus unchanged.
		 */
		public CustomDialog1(Context context,String textMsg,EditText control) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title = (TextView)findViewById(R.id.dialog_title);
			if (control != null) {
				control.requestFocus();
			}
			dialog_title.setText(textMsg);
			okButton = (Button)findViewById(R.id.dialog_button1);
			okButton.setText("Ok");
			okButton.setOnClickListener(this);
		}
		public void onClick(View v) {
			if (v == okButton) {
				dismiss();
			}
		}
	}
	
	private String flag_begin_date = "0";
	private String flag_end_date= "0";
	private String month_time = "";
	private   String year_time = "";
	private void getWeeksprofit() {
		totalRecordsInForm = 0;
		
		String time = new CommonMethods(Mail.this).getWeekDate();
		String t = new CommonMethods(Mail.this).simpleFormattDate();
		   
		convertFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
		   
		   Cursor cur = db.query("SELECT C.SalesDetailID AS SalesDetailID," +
				   "C.ProductID AS ProductID," +
				   "C.Quantity As NoOfItems," +
				   "C.SoldDate AS SoldDate," +
				   "C.TotalSalePrice AS TotalSalePrice," +
				   "C.TotalPurchasePrice AS TotalPurchasePrice," +
				   "P.ProductName AS ProductName," +
				   "P.SKUNo AS SKUNo," +
				   "U.Units AS Units" +
		   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.SoldDate" +
		   " >= strftime('%Y-%m-%d %H:%M:%S', '"+time+"')" +
		   " AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%S', '"+t+" 24:00:00') AND C.ProductID=P.ProductID AND " +
		   "C.UnitID=U.UnitID",null);
		   
		_saleList = new ArrayList<RowData>();
		
  		if(cur!=null && cur.getCount() > 0){
  			
  			// The loop reads the current row before it calls moveToNext, so the cursor has to be
  			// on the first row when query returns it.
  			for(int i=0;i< cur.getCount();i++){
  				// A row that fails to convert is logged and skipped and is not counted. The cursor
  				// still advances below, so the rows after it are read.
  				try{
  					  RowData row = new RowData();
  	  			  
					  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
  	                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
  	                  row.setmR1C2( CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems"))))
    	       			    .replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
  	                  
  	                 String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
					 String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
					    
					    // Thousands separators are stripped before parsing. "1,250.50" minus
					    // "1,000" gives 250.5, which is then passed to Round.
					    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
					    row.setmR1C3(profit_earned);
  	                  row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
  	                   _saleList.add(row);
  	                   totalRecordsInForm = totalRecordsInForm + 1;
  				}catch(Exception e){
  					if(e.getMessage()!=null)
  					Log.d("getData", e.getMessage());
  				}
  				cur.moveToNext();
  				
  			}
  		}
  		cur.close();
  		// When nothing was kept, one placeholder row is added with only the "not found" text in
  		// R1C2, so the list is never empty.
  		if(totalRecordsInForm == 0){
  			RowData row = new RowData();
  			 row.setmR1C2(getString(R.string.record_not_found));
 			 _saleList.add(row);
  			
  		}
  		// The list is complete before it is posted, so returnProfit sees the finished rows on the
  		// UI thread.
  		runOnUiThread(returnProfit);
	}
	
	private void getMonthsprofit() {
		mdateModified();
		// month_time has to be built before the loop parses it.
		totalRecordsInForm = 0;
	   Cursor cur = db.query("SELECT C.SalesDetailID AS SalesDetailID ,"+
			   "C.SoldDate AS SoldDate," + 
			   "C.ProductID AS ProductID,"+
			   "C.Quantity As NoOfItems,"+ 
			   "C.TotalSalePrice AS TotalSalePrice,"+
			   "C.TotalPurchasePrice AS TotalPurchasePrice,"+ 
			   "P.ProductName AS ProductName,"+
			   "P.SKUNo AS SKUNo,"+
			   "U.Units AS Units"+
		   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE " +
		   "C.IsActive =1" +
		   " AND C.ProductID=P.ProductID AND " +
		    "C.UnitID=U.UnitID",null);
		   
		   _saleList = new ArrayList<RowData>();
		   
		  	if(cur!=null && cur.getCount() > 0){
		  		// This try wraps the whole loop, so one unparseable SoldDate stops the scan. Rows
		  		// already added are kept and still shown.
		  		try {
		  			
		  		for(int i=0;i< cur.getCount();i++){
		  			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(ConvertDateFormats.convertFormat(cur.getString(cur.getColumnIndex("SoldDate")), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
					Date datemonth  = new SimpleDateFormat("yyyy-MM-dd").parse(month_time);
					Log.i("mail", datemonth + " and   " +month_time +"  str "+ d);
		        	// Both the week and date-range queries filter in SQL. This one fetches every
		        	// active sale and keeps only those sold on or after month_time, so the cutoff
		        	// day is included.
		        	if( (datemonth.before(d) || datemonth.equals(d))){
		        	
		        	try{
		        		  RowData row = new RowData();
		  				
						  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
		  	              row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
		  	              row.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
		  	                  
		  	                String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
						    String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
						    
						    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						    row.setmR1C3(profit_earned);
		  	                  row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
		  	                   _saleList.add(row);
		  	                   totalRecordsInForm = totalRecordsInForm + 1;
		  			}catch(Exception e){
		  					if(e.getMessage()!=null)
		  					Log.d("getData", e.getMessage());
		  			}
		        	}
		  			cur.moveToNext();
		  		}
		  		} catch (ParseException e) {
					
		        }
	  			}
	  		
		  		
	  		cur.close();
	  		if(totalRecordsInForm == 0){
	  			RowData row = new RowData();
	  			 row.setmR1C2(getString(R.string.record_not_found));
	 			 _saleList.add(row);
	  		}
	  	runOnUiThread(returnProfit);
		  	
	}
  	
  
	
	public void getYearlyprofit() {
		// year_time has to be built before the loop parses it.
		yearsDate();
	totalRecordsInForm = 0;
	   Cursor cur = db.query("SELECT C.SalesDetailID AS SalesDetailID ,"
		   		+ "C.SoldDate AS SoldDate," + 
			   "C.ProductID AS ProductID,"+
			   "C.Quantity As NoOfItems,"+ 
			   "C.TotalSalePrice AS TotalSalePrice,"+
			   "C.TotalPurchasePrice AS TotalPurchasePrice,"+ 
			   "P.ProductName AS ProductName,"+
			   "P.SKUNo AS SKUNo,"+
			   "U.Units AS Units"+
		   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE " +
		   "C.IsActive =1" +
		   " AND C.ProductID=P.ProductID AND " +
		    "C.UnitID=U.UnitID",null);
		   
		   _saleList = new ArrayList<RowData>();
		   
		  	if(cur!=null && cur.getCount() > 0){
		  	  		
		  		for(int i=0;i< cur.getCount();i++){
		  			Date d = null;
		  			Date dateyear = null;
		  			try {
						// SimpleDateFormat.parse reads only the leading "yyyy-MM-dd" part, so any
						// time of day in SoldDate is ignored and the comparison below is by
						// calendar day.
						d = new SimpleDateFormat("yyyy-MM-dd").parse(cur.getString(cur.getColumnIndex("SoldDate")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
		  			try {
						dateyear = new SimpleDateFormat("yyyy-MM-dd").parse(year_time);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
		
		        	if( (dateyear.before(d) || dateyear.equals(d))){
		        	
		        	
		        	try{
		        		  RowData row = new RowData();
		  				
						  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
		  	              row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
		  	              row.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
		  	               
		  	                String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
						    String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
						    
						    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						    row.setmR1C3(profit_earned);
		  	              row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
		  	                   _saleList.add(row);
		  	                   totalRecordsInForm = totalRecordsInForm + 1;
		  			}catch(Exception e){
		  					if(e.getMessage()!=null)
		  					Log.d("getData", e.getMessage());
		  			}
		  			
		        	}
		  			cur.moveToNext();
		        	
		  		}
		  		
		  		
		  		
	  			}
	  		
		  		
	  		cur.close();
	  		if(totalRecordsInForm == 0){
	  			RowData row = new RowData();
	  			 row.setmR1C2(getString(R.string.record_not_found));
	 			 _saleList.add(row);
	  		}
	  		runOnUiThread(returnProfit);
		  	
	}
	
   /**
    * Loads the profit of the sales sold between flag_begin_date and flag_end_date
    */
	private void getDateRangeprofit() {
		totalRecordsInForm = 0;
		   Cursor cur = db.query("SELECT C.SalesDetailID  AS SalesDetailID ," +
				   "C.ProductID AS ProductID," +
				   "C.Quantity As NoOfItems,"+
				   "C.TotalSalePrice AS TotalSalePrice,"+ 
				   "C.TotalPurchasePrice AS TotalPurchasePrice,"+ 
				   "C.SoldDate AS SoldDate," +
				   "P.ProductName AS ProductName,"+
				   "P.SKUNo AS SKUNo,"+
				   "U.Units AS Units"+
			   " FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.SoldDate" +
			   " >= strftime('%Y-%m-%d %H:%M:%S', '"+flag_begin_date+" 00:00:00')" +
			   " AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"+flag_end_date+" 23:59:59.999') AND C.ProductID=P.ProductID AND " +
			   "C.UnitID=U.UnitID",null);
			   
		_saleList = new ArrayList<RowData>();
		   
		  	if(cur!=null && cur.getCount() > 0){
		  		
		  		for(int i=0;i< cur.getCount();i++){
		  			try{
		  				
		  			  RowData row = new RowData();
		  			  
						  row.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));
		  	                  row.setmR1C1(cur.getString(cur.getColumnIndex("ProductName"))+"\n("+"SKU#"+ cur.getString(cur.getColumnIndex("SKUNo"))+")");
		  	                  row.setmR1C2(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " " + cur.getString(cur.getColumnIndex("Units")));
		  	                  
		  	                String temp_sale_price = cur.getString(cur.getColumnIndex("TotalSalePrice")).replace(",", "");
						    String temp_purchase_price = cur.getString(cur.getColumnIndex("TotalPurchasePrice")).replace(",", "");
						    
						    String profit_earned = CommonMethods.Round((Double.valueOf(temp_sale_price) - Double.valueOf(temp_purchase_price)));
						    row.setmR1C3(profit_earned);
		  	                  row.setmR1C4(new CommonMethods(Mail.this).getCurrencySymbol());
		  	                   _saleList.add(row);
		  	                   totalRecordsInForm = totalRecordsInForm + 1;
		  			}catch(Exception e){
		  					if(e.getMessage()!=null)
		  					Log.d("getData", e.getMessage());
		  			}
		  			cur.moveToNext();
		  			
		  		}
		  		
	  		}
	  	cur.close();
	  		if(totalRecordsInForm == 0){
	  			RowData row = new RowData();
	  			 row.setmR1C2(getString(R.string.record_not_found));
	 			 _saleList.add(row);
	  			
	  		}
	  	
	  	runOnUiThread(returnProfit);	  
	}
	
	private void mdateModified() {
		Calendar c =  Calendar.getInstance();
		month_time = "";
		if(c.get(Calendar.MONTH)+1 <=10){
			if(c.get(Calendar.DAY_OF_MONTH)<10){
				// Calendar.MONTH is zero-based, and the +1-1 cancels out, so the month written is
				// the raw Calendar.MONTH value. With MONTH 2 and day 5, the text ends in "-02-05".
				// The string starts with a space.
				month_time += " "+c.get(Calendar.YEAR)+"-"+"0"+(c.get(Calendar.MONTH)+1-1)+"-"+"0"+c.get(Calendar.DAY_OF_MONTH);
			}else{
				month_time += " "+c.get(Calendar.YEAR)+"-"+"0"+(c.get(Calendar.MONTH)+1-1)+"-"+c.get(Calendar.DAY_OF_MONTH);
			}
		}else{
			if(c.get(Calendar.DAY_OF_MONTH)<10){
				month_time += " "+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1-1)+"-"+"0"+c.get(Calendar.DAY_OF_MONTH);
			}else{
				month_time += " "+c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1-1)+"-"+c.get(Calendar.DAY_OF_MONTH);
			}
		}
    }
	
	private void yearsDate() {
		Calendar c =  Calendar.getInstance();
		year_time = "";
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			String s = ""+c.get(Calendar.DAY_OF_MONTH);
			String day ;
			if(c.get(Calendar.DAY_OF_MONTH)<10){
				day= "0"+c.get(Calendar.DAY_OF_MONTH);
			}else{
				day= ""+c.get(Calendar.DAY_OF_MONTH);
			}
			if(month+1 < 10){
				// The cutoff is one year back from today, with the month shifted to 1-based and
				// padded to two digits. With MONTH 2 and day 5, the text ends in "-03-05". The
				// string starts with a space.
				year_time+= " "+(year-1)+"-"+"0"+(month+1)+"-"+day;
			}else if(month+1 == 10){
				year_time+= " "+(year-1)+"-"+(month+1)+"-"+day;
			}else {
				year_time+= " "+(year-1)+"-"+(month+1)+"-"+day;
				
			}
		Log.i("Import", "  adfajsfhksdhfk     " + year_time);
    }
	/**
	 * saving the draft
	 * @param draft_text
	 */
	public void insertToSaveDraft(String draft_text) {
		
		// Empty fields are stored as empty strings, never null. Typed values are trimmed.
		String to = "",bcc = "",cc = "",subject = "";
		 //get the addresses and subject entered by user
		 if(email.getText().length() >0){
			 to = email.getText().toString().trim();
		 }
		 if(mail_cc.getText().length() >0){
			 cc = mail_cc.getText().toString().trim();
		 }
		 if(mail_bcc.getText().length() >0){
			 bcc = mail_bcc.getText().toString().trim();
		 }
		 if(mail_subject.getText().length() >0){
			 subject = mail_subject.getText().toString().trim();
		 }
		 
		 
		 // The new ID is one more than the current maximum SaveDraftID.
		 int maxValue = getMaxID("insertToSaveDraft") + 1;
		//Inserting into SaveDraft table
		 ContentValues cv = new ContentValues();
		cv.put("SaveDraftID",String.valueOf(maxValue));
		cv.put("FlagText",draft_text);
		cv.put("MailTo",to);
		cv.put("MailCc",cc);
		cv.put("MailBcc",bcc);
		cv.put("MailSubject",subject);
		cv.put("DateAdded",new CommonMethods(Mail.this)._setTime());
		db.insertRow("SaveDraft", cv);
		
}
	
	/**
	 * For finding the Max ID of the SaveDraft table, used for inserting into it
	 * @param tableName
	 * @return maxID value
	 */
	public int getMaxID(String tableName){
		int value = 0;
		Cursor cur  = db.query("SELECT MAX(SaveDraftID) AS MaxID FROM SaveDraft", null);
		if(cur != null&&cur.getCount() > 0){
			// Only the first row is read, because MAX returns a single row.
			value = cur.getInt(cur.getColumnIndex("MaxID"));
		}
		cur.close();
		return value;
	}
	
	  /**
	   * Called when the activity is destroyed
	   * closing the db connections 
	   */
	  @Override
	public void onDestroy() {
	    super.onDestroy();
	    // A failure while closing the database is only logged, so it cannot interrupt the destroy.
	    try{
	    	db.close();
	    }catch(Exception e){
	    	Log.e(getClass().getName(), "Error: " + e.getMessage());
	    }
	  }
	/**
	 * checks whether the email address matches the email pattern
	 * @param hex
	 * @return
	 */
	private boolean emailValidate(final String hex) {
        // matches() needs the whole address to fit the pattern, not just part of it. emailPattern
        // must be set before this is called.
        emailMatcher = emailPattern.matcher(hex);
        return emailMatcher.matches();
	}
	
	/**
	 * getting user name from user table
	 * @return
	 */
	private String getusername() {
		String temp1 = "";
		String temp2 = "";
		// Only the first row of Users is read. With no users this returns a single space.
		Cursor cur_user = db.getRow("Users", null, null);
		if(cur_user!=null&&cur_user.getCount() > 0){
			temp1 = cur_user.getString(cur_user.getColumnIndex("FirstName"));
			temp2 = cur_user.getString(cur_user.getColumnIndex("LastName"));
		}
		cur_user.close();
		return temp1+" "+temp2;
	}
	
	/**
	 * getting id for email
	 * @return
	 */
	private String getuserID() {
		String my_id = "";
		// With no users this returns an empty string.
		Cursor cur_user = db.getRow("Users", null, null);
		if(cur_user!=null&&cur_user.getCount() > 0){
			my_id = cur_user.getString(cur_user.getColumnIndex("Emailid"));
		}
		cur_user.close();
		return my_id;
	}
	
	private void showDialog() 
	{   
		
		CustomDialog customDialog= new CustomDialog(Mail.this);
		customDialog.show();
		
	}

	private void showDialog(String textMsg,EditText control) 
	{   
		
		CustomDialog1 customDialog= new CustomDialog1(Mail.this,textMsg,control);
		customDialog.show();
		
	}

	
	 
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {    
	
	    	boolean bCallBase = false;
	    	
	    	// Back finishes the activity and the key is consumed. Other keys return false and
	    	// never reach the base class.
	    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
	    	{
	    		finish();
	    		bCallBase = true;
	    	}
	    	return bCallBase;
	    }

}
