/*
 * Edits or deletes the product whose ID arrives in the "_selProductID" intent extra. onCreate
 * loads that product with its category and unit into the form, fills the category spinner and
 * wires the buttons. The title bar is wired on a background thread that then hands back to the UI
 * thread. Saving validates the fields, checks that the SKU is not already used, and writes the
 * product, also copying its category into its Orders and InventoryOrder rows. Deleting asks once,
 * or twice when Orders, InventoryOrder or SalesDetails reference the product. The DBAdapter opened
 * in onCreate is shared by all methods and dialogs and is closed in onDestroy.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class UpdateProduct extends Activity{

	/**
	 * Both confirmation dialogs are built once in onCreate and reused for every delete;
	 * customDialogBox is shown only from customDialog's Yes handler.
	 */
	private CustomDialog customDialog;
	private CustomDialogBox customDialogBox;
	
	private EditText product,sku_num,purchase_price,sale_price,description;
	private LinearLayout toolbar_update;
	private Spinner pro_category;
	private TextView title_left,title_right,title,sel_unit;
	private ImageView currency_symbol,currency_symb;
	
	// Declared for Dynamic configuration of Spinners
	private ArrayAdapter<String> adapterForSpinner_category;
	private ArrayAdapter<String> adapterForSpinner_units;
	private ProgressBar titleProgressBar;
	private TableRow units,category_text;
	
	private int selected_id;
	private DBAdapter db=null;
	/**
	 * A non-null categoryID means the screen was opened with category extras; the save and Back
	 * paths then return to ItemCategoryList with these values instead of ProductList.
	 */
	private String categoryID=null,categorytext="";
	private ArrayList<String> m_UnitList = null,m_categoryList = null;
	
	/**
	 * selected_category holds the category text shown in the spinner; the item listener keeps it
	 * current, and save turns it into an ID through getCategoryID.
	 */
	private String _selProductID,selected_category;
	private String ProductName,PurchasePrice,SalePrice,IsActive,UnitID,Description,CategoryID;
	private String flag_delete_product="donot";
	private Runnable categoryList,unitList;
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_product);
		setWindowCustomTitleBar();
		customDialog=new CustomDialog(UpdateProduct.this);
		customDialogBox=new CustomDialogBox(UpdateProduct.this);
		
		// Ads//
		adView = (AdView)this.findViewById(R.id.ad);
		CommonMethods cm = new CommonMethods(this);
		boolean isPro = cm.loadData();
		// Pro users get the ad view hidden and no ad request; everyone else gets a fresh AdRequest
		// loaded each time the screen is created.
		if(isPro)
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		// Ad End
		
		db = new DBAdapter(this);
		// A failed open is only logged, so the queries below run against whatever state the
		// adapter is left in.
		try {
			db.open();
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "Error: "+e.getMessage());
		}

		product=(EditText)findViewById(R.id.product);
		  pro_category=(Spinner)findViewById(R.id.pro_category);
		  purchase_price=(EditText)findViewById(R.id.purchase_price);
		  sale_price=(EditText)findViewById(R.id.sale_price);
		  sel_unit=(TextView)findViewById(R.id.sel_unit);
		  category_text=(TableRow)findViewById(R.id.category_text);
		  sku_num=(EditText)findViewById(R.id.sku_num);
		  Button update=(Button)findViewById(R.id.update);
		Button delete=(Button)findViewById(R.id.delete);
		currency_symbol=(ImageView)findViewById(R.id.currency_symbol);
		currency_symb=(ImageView)findViewById(R.id.currency_symb);
		description=(EditText)findViewById(R.id.description);
		toolbar_update=(LinearLayout)findViewById(R.id.toolbar_update);
		
		// The currency icon is a drawable looked up by the name that getCurrencySymbol returns;
		// getIdentifier yields 0 when no drawable has that name.
		currency_symbol.setBackgroundResource(getResources().getIdentifier(new CommonMethods(this).getCurrencySymbol(), "drawable", getPackageName()));
		currency_symb.setBackgroundResource(getResources().getIdentifier(new CommonMethods(this).getCurrencySymbol(), "drawable", getPackageName()));
		
		  // Without this extra _selProductID stays null, String.valueOf turns it into the text
		  // "null", no row matches, and the form stays blank.
		  if (getIntent().hasExtra("_selProductID")){
			  _selProductID=getIntent().getStringExtra("_selProductID");
		  }
		  
		  if (getIntent().hasExtra("categorytext")){
			  categorytext=getIntent().getStringExtra("categorytext");
			  categorytext=getIntent().getStringExtra("categorytext");
		  }
		  if (getIntent().hasExtra("categoryID")){
			  categoryID=getIntent().getStringExtra("categoryID");
			  categoryID=getIntent().getStringExtra("categoryID");
		
		  }
		  
		  // Rows of four strings handed to Toolbar.createTabs; the Products row alone has null in
		  // its first column.
		  final String[][] totalOption=
				{
				{null,"tab1","Products","product"},
				{"MyOrders","tab2","My Orders","my_cart"},
				{"InventoryOnHand","tab3","Inventory","inventory"},
				{"Sale","tab4","Sales","sales"},
				{"More","tab5","More","more"}
				};
				
			 Toolbar obj=new Toolbar(UpdateProduct.this);
			 obj.createTabs(totalOption);
		  
		  // The inner conditions require matching Category and Units rows, so a product whose
		  // category row is missing yields no rows here and falls through to the second query.
		  Cursor cur1=db.query("SELECT * FROM Products P JOIN Category C JOIN Units U" +
		  		  			   " WHERE ProductID = ? AND P.CategoryID=C.CategoryID AND P.UnitID=U.UnitID",
		  		  			   new String[]{String.valueOf(_selProductID)});
		  
		  
		  if (cur1!=null && cur1.getCount()>0){			 
			  product.setText(cur1.getString(cur1.getColumnIndex("ProductName")));
			  // The SKU is copied from the row only when no "iscopied" extra is present; with the
			  // extra it is never filled from the row.
			  if(getIntent().hasExtra("iscopied"))
			  {
				boolean iscopied=getIntent().getBooleanExtra("iscopied",false);
				  if(iscopied){
					  sku_num.setText("");  
				  }
			  }else
			  {
				  sku_num.setText(cur1.getString(cur1.getColumnIndex("SKUNo"))); 
			  }
			  
			  selected_category=cur1.getString(cur1.getColumnIndex("CategoryText"));
			  purchase_price.setText(cur1.getString(cur1.getColumnIndex("PurchasePrice")));
			  sale_price.setText(cur1.getString(cur1.getColumnIndex("SalePrice")));
			  sel_unit.setText(cur1.getString(cur1.getColumnIndex("Units")));
			  description.setText(cur1.getString(cur1.getColumnIndex("Description")));
		  }else{			 
			  // The fallback drops the category condition, so Category joins as a cross product
			  // and rows repeat once per category. Only product and unit columns are read, and
			  // selected_category stays null.
			  Cursor cur2=db.query("SELECT * FROM Products P JOIN Category C JOIN Units U" +
			  		" WHERE ProductID = ? AND P.UnitID=U.UnitID",
			  		new String[]{String.valueOf(_selProductID)});
			  if (cur2!=null && cur2.getCount()>0){
				  product.setText(cur2.getString(cur2.getColumnIndex("ProductName")));
				  if(getIntent().hasExtra("iscopied")){
					  boolean iscopied=getIntent().getBooleanExtra("iscopied",false);
					  if(iscopied){
					 	sku_num.setText("");  
					  }
				  }
				  else{
					  sku_num.setText(cur2.getString(cur2.getColumnIndex("SKUNo"))); 
				  }
				  purchase_price.setText(cur2.getString(cur2.getColumnIndex("PurchasePrice")));
				  sale_price.setText(cur2.getString(cur2.getColumnIndex("SalePrice")));
				  sel_unit.setText(cur2.getString(cur2.getColumnIndex("Units")));
				  description.setText(cur2.getString(cur2.getColumnIndex("Description")));
			  }
			  cur2.close();
		  }
		  cur1.close();
		  
	
		  category_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pro_category.performClick();
			}
		});

		  
		  // Create the category ArrayAdapter with the spinner layouts
		  adapterForSpinner_category = new ArrayAdapter<String>(this, R.layout.spinner_text);
		  adapterForSpinner_category.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		  // Called here on the UI thread, so runOnUiThread runs returnRes at once and the adapter
		  // is already filled when the next lines look up the position.
		  getCategoryList();
		  
		  pro_category.setAdapter(adapterForSpinner_category);
		  // getPosition returns -1 when the product's category text is not among the items, for
		  // example when the adapter holds only the categorytext passed in and it differs.
		  int i = adapterForSpinner_category.getPosition(selected_category);
		  pro_category.setSelection(i);
			  
		  pro_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			     @Override
			     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			     selected_category=parent.getItemAtPosition(position).toString();
			    }

			     @Override
			     public void onNothingSelected(AdapterView<?> parent) {

			     }
			    });
					
		  Thread thread =  new Thread(null, categoryList, "categoryList");
			 thread.start();
		  
		  update.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					double purchaseValue = 0;
					double saleValue = 0;
					
					// Commas are stripped before parsing, so "1,250.75" becomes 1250.75. Text that
					// still fails to parse, such as "1.2.3", throws into the empty catch and
					// leaves the value at 0, which the chain below reports as a missing price.
					try {
						if(!purchase_price.getText().toString().trim().equals("")
							&& !purchase_price.getText().toString().equals(".") && !sale_price.getText().toString().equals("") && !sale_price.getText().toString().equals(".")
							)
						{
							String new_value=purchase_price.getText().toString().replace(",","");
							  String temp_value=sale_price.getText().toString().replace(",","");
							 purchaseValue = Double.valueOf(new_value);
							 saleValue = Double.valueOf(temp_value);
						}
					}catch(Exception e)
					{
						
					}
					 
					// Saving needs a category, a product name, a SKU, and non-zero purchase and sale
					// prices. Otherwise the chain below reports the first missing field in this order.
					if(!getCategoryID(selected_category).equals("") && (!product.getText().toString().trim().equals("") && !sku_num.getText().toString().trim().equals("") && !sku_num.getText().toString().trim().equals(" ")) 
					   && (!purchase_price.getText().toString().equals("") && !purchase_price.getText().toString().equals(".") && purchaseValue != 0) && (!sale_price.getText().toString().equals("") && !sale_price.getText().toString().equals(".") && saleValue != 0))
					 {				  
						 // chekSkuExistence performs the actual write and navigation once the SKU
						 // is known not to belong to another product.
						 chekSkuExistence();
					  }
					else if(getCategoryID(selected_category).equals("")){
						  // null is passed because the category is a spinner, not a text field
						  // that could take focus.
						  showDialog("Please select category name",null);
					}
					else if(product.getText().toString().trim().equals("")){
						  showDialog("Please enter product name",product);
					}else if(product.getText().toString().trim().equals(" ")){
						  showDialog("Please enter product name",product);
					}else if(sku_num.getText().toString().trim().equals("")){
						  showDialog("Please enter SKU#",sku_num);
					}else if(sku_num.getText().toString().trim().equals("")){
						  showDialog("Please enter SKU#",sku_num);
					}else if(purchase_price.getText().toString().trim().equals("")){
						  showDialog("Please enter purchase price",purchase_price);		    
					}else if(purchase_price.getText().toString().trim().equals(".")){
						// A lone "." is cleared before the message so the user retypes the price
						// from an empty field.
						purchase_price.setText("");
						showDialog("Please enter purchase price",purchase_price);		    
					}else if(sale_price.getText().toString().equals("")){
						  showDialog("Please enter sale price",sale_price);		    
					}else if(sale_price.getText().toString().equals(".")){
						sale_price.setText("");
						showDialog("Please enter sale price",sale_price);
					}else if(purchaseValue == 0){
						// Reached for text that is present but parses to zero or fails to parse,
						// e.g. "0.00" or "abc"; the field is emptied.
						purchase_price.setText("");
						showDialog("Please enter purchase price",purchase_price);
					}else if(saleValue == 0){
						sale_price.setText("");
						showDialog("Please enter sale price",sale_price);
					}					
				}
			});
			
		  delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialog.show();
			}
		});
	}
	
		/**
		 * Hides the keyboard first so it does not stay over the next screen. ItemCategoryList is
		 * restarted with the same category extras when they came in; otherwise ProductList comes
		 * to the front with CLEAR_TOP.
		 */
		private void windowTitleLeftOnClick(){
			InputMethodManager imm = (InputMethodManager)getBaseContext() .getSystemService(Context.INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(sale_price.getWindowToken(), 0);
			finish();
			if(categoryID!=null){
				 Intent i=new Intent(getApplicationContext(),ItemCategoryList.class);
						i.putExtra("categorytext",categorytext);
						i.putExtra("categoryID",categoryID);
					  startActivity(i);			  
			}else{
				Intent i=new Intent(getApplicationContext(),ProductList.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		}
		/**
		 * "Clone" passes this product's ID with iscopied=true, so AddProduct can start from this
		 * product's data.
		 */
		private void windowTitleRightOnClick(){
			finish();
			Intent intent=new Intent(getApplicationContext(),AddProduct.class);
			intent.putExtra("iscopied",true);
			intent.putExtra("_selProductID",_selProductID);
			startActivity(intent);
		}
		
		/**
		 * The view lookups and listener setup happen on this worker thread, and only the text
		 * changes are posted back through returnres. runOnUiThread is called after the lookups in
		 * the same thread, so the fields are set before returnres reads them.
		 */
		private void setWindowCustomTitleBar(){
			Thread thCustomTitleBackground = new Thread(null, new Runnable()
		    {		    	
		     public void run () 
		     {
		    	 try {
		    		 title=(TextView)findViewById(R.id.title);
		    		 
		    		 title_left=(TextView)findViewById(R.id.title_left);
		    		 title_right=(TextView)findViewById(R.id.title_right);
		    		 titleProgressBar=(ProgressBar)findViewById(R.id.leadProgressBar);
		    		 
		    		 title_right.setOnClickListener(new View.OnClickListener() {
						@Override
		     			public void onClick(View v){
		     				windowTitleRightOnClick();
		     			}
		     		});
		    		
		    		 title_left.setOnClickListener(new View.OnClickListener() {
							@Override
		     				public void onClick(View v){
		     								windowTitleLeftOnClick();
		     				  }
		     			 });

		    	 } catch (Exception e) {
		    		 titleProgressBar.setVisibility(View.GONE);
		    		 
			    	 if(e.getMessage()!=null)
		    		 Log.d("CustomTileBackground", e.getMessage());
		    	 }
		    	 
		    	 runOnUiThread(returnres);
		     }		    	
		    },
		    "CustomTileBackground");
		      
		   thCustomTitleBackground.start();
		}
		/**
		 * Sets the title to the product name read again from the database, not to the text in the
		 * form, so unsaved edits do not change the title.
		 */
		private Runnable returnres = new Runnable() {		    	
			public void run() {
				title_left.setText("Back");
				title_right.setText("Clone");
				title.setText(getProductName(_selProductID));
				
				titleProgressBar.setVisibility(View.GONE);
				}
			};
	/**
	 * The ad view is destroyed before super.onDestroy and the database is closed after it; a close
	 * failure is only logged.
	 */
	@Override
	public void onDestroy() { 
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {

			Log.e(this.getClass().getName(), "Error: "+e.getMessage());
		}
		Log.i("UpdateProduct", "onDestroy:- Called");
	}	
	
	/**
	 * Prices are stored as the comma-stripped strings, not the parsed doubles. CategoryID is
	 * resolved from the spinner text again on each put.
	 */
	private void updateProductsTable(){
		String new_value=purchase_price.getText().toString().replace(",","");
		  String temp_value=sale_price.getText().toString().replace(",","");
		ContentValues cv = new ContentValues();
		cv.put("ProductName",product.getText().toString().trim());
		cv.put("CategoryID",getCategoryID(selected_category));
		cv.put("PurchasePrice",new_value);
		cv.put("SalePrice",temp_value);
		cv.put("SKUNo",sku_num.getText().toString().trim());
		cv.put("Description",description.getText().toString());
		db.ROWID = "ProductID";
		db.updateRow("Products", _selProductID, cv);
		
		// The new CategoryID is copied into every InventoryOrder and Orders row of this product so
		// those rows follow the product's category.
		ContentValues cv1 = new ContentValues();
		cv1.put("CategoryID",getCategoryID(selected_category));
		db.updateAllRow("InventoryOrder", cv1, productIdClause());
		
		ContentValues cv3 = new ContentValues();
		cv3.put("CategoryID",getCategoryID(selected_category));
		db.updateAllRow("Orders", cv3, productIdClause());
	}
	
	/**
	 * sqlEscapeString wraps the ID in single quotes and doubles any quote inside it, so ID 42
	 * gives ProductID='42'. The same clause drives updates and deletes across tables.
	 */
	private String productIdClause(){
		return "ProductID=" + DatabaseUtils.sqlEscapeString(String.valueOf(_selProductID));
	}
	
	/**
	 * Returns "" when no Category row has this text, for example the "Select Category"
	 * placeholder, and the update is then refused. Only the first match is used when texts
	 * repeat.
	 */
	private String getCategoryID(String selected_category){
		String categoryId="";
		String [] selArg = { selected_category };
		Cursor cur = db.getRow("Category", "CategoryText = ?", selArg);
		if(cur!=null && cur.getCount()>0){
			categoryId=cur.getString(cur.getColumnIndex("CategoryID"));
		}
		cur.close();
		return categoryId;
	}
	
	/**OkDialog**/
	
	 private void showDialog(String textMsg,EditText control){
		 CustomUpdateDialog customDialog=new CustomUpdateDialog(UpdateProduct.this,textMsg,control);
			customDialog.show();
	 }
	
	private class CustomUpdateDialog extends Dialog implements View.OnClickListener
	{
		private TextView dialog_title;
		private Button  okButton;
		public CustomUpdateDialog(Context context,String textMsg,EditText control)
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.registerdialog);
			dialog_title=(TextView)findViewById(R.id.dialog_title);
			// Moves focus to the field the message is about, so after OK the user is already on
			// it.
			if(control!=null){
				control.requestFocus();
			}
			dialog_title.setText(textMsg);
			 okButton=(Button)findViewById(R.id.dialog_button1);
			 okButton.setText("Ok");
			 okButton.setOnClickListener(this);			
		}
		
		@Override
		public void onClick(View v){
			if(v == okButton){
				dismiss();
			}
		}
	}
    
	 /**Fetch ProductName for Title Bar**/
    
    private String getProductName(String _selProductID){
  		String prod_name="";
  		String [] selAgrs = {_selProductID};
  		Cursor cur_product = db.query("SELECT * FROM Products WHERE ProductID = ?",selAgrs);
  		if(cur_product!=null)
  		{
  			if(cur_product.getCount()>0)
  			{
  				prod_name=cur_product.getString(cur_product.getColumnIndex("ProductName"));
  			}
  			cur_product.close();
  		}
  		return prod_name;
  	}
    
    /**Check Product SKUNo Existence**/
    
    private void chekSkuExistence(){
        String sku_existence=sku_num.getText().toString().trim();
        String product_ID="";
  		boolean matched = false;
  		String [] selArgs = {sku_existence};
  		Cursor cur = db.query("SELECT * FROM Products WHERE SKUNo=?",selArgs);
  		
  		if(cur!=null)
  		{
  			if(cur.getCount()>0)
  			{
  				matched = true; 
  				// Only the first matching row's ID is compared, so when several products already
  				// share the SKU, the result depends on which row comes first.
  				product_ID=cur.getString(cur.getColumnIndex("ProductID"));
  			}
  			else
  				matched = false;
  			cur.close();
  		}
  		if(matched){	  	
  			   if(product_ID.equals(_selProductID)){
  				   updateProductsTable();
  				   Toast.makeText(getBaseContext(),"Product has been successfully updated.", Toast.LENGTH_SHORT).show();finish();
  					
  					if(categoryID!=null){
  						 Intent i=new Intent(getApplicationContext(),ItemCategoryList.class);
  								i.putExtra("categorytext",categorytext);
  								i.putExtra("categoryID",categoryID);
  							  startActivity(i);			  
  					}else{
  						Intent i=new Intent(getApplicationContext(),ProductList.class);
  						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  						startActivity(i);
  					}
  				   
  			   }else{
  				   showDialog("SKU# already exists",sku_num);
  			   }
  		}else{
  			updateProductsTable();
  			Toast.makeText(getBaseContext(),"Product has been successfully updated.", Toast.LENGTH_SHORT).show();finish();
 			
 			if(categoryID!=null){
 				 Intent i=new Intent(getApplicationContext(),ItemCategoryList.class);
 						i.putExtra("categorytext",categorytext);
 						i.putExtra("categoryID",categoryID);
 					  startActivity(i);			  
 			}else{
 				Intent i=new Intent(getApplicationContext(),ProductList.class);
 				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				startActivity(i);
 			}
  		}
    }
    
    /**Class for YesNo binder**/
	 
  	public class CustomDialog extends Dialog implements View.OnClickListener
  	{
  		
  		private Button okButton,cancelButton;
  		
  		public CustomDialog(Context context)
  		{
  			super(context);
  			
  			requestWindowFeature(Window.FEATURE_NO_TITLE);
  			
  			setContentView(R.layout.orderdialog);
  			
  			
  			TextView dialog_text=(TextView)findViewById(R.id.dialog_text);
  			dialog_text.setText("Do you want to delete this product?");
  		
  			 okButton=(Button)findViewById(R.id.dialog_button1);
  			 cancelButton=(Button)findViewById(R.id.dialog_button2);
  			
  			  if(okButton!=null)
  			  {
  				  okButton.setText("Yes");
  				  okButton.setOnClickListener(this);
  			  }
  			  
  			  if(cancelButton!=null)
  			  {
  				  cancelButton.setText("No");
  				  cancelButton.setOnClickListener(this);
  			  }
  			 
  			}
  		  
  		  
  			@Override
  			public void onClick(View v) {

  				if(v == okButton)
  				{
  					dismiss();
  					
  					// These lookups join on ProductID, so any row here means the product has
  					// order, inventory or sales history.
  					Cursor cur=db.query("SELECT * FROM Orders O JOIN Products P WHERE O.ProductID=P.ProductID " +
						"AND P.ProductID=?", new String[]{String.valueOf(_selProductID)});
  					Cursor cur1=db.query("SELECT * FROM InventoryOrder I JOIN Products P WHERE I.ProductID=P.ProductID " +
  					"AND P.ProductID=?", new String[]{String.valueOf(_selProductID)});
  					Cursor cur2=db.query("SELECT * FROM SalesDetails S JOIN Products P WHERE S.ProductID=P.ProductID " +
  					"AND P.ProductID=?", new String[]{String.valueOf(_selProductID)});
  			
  					if(_selProductID!=null){
  						
  						// && binds tighter than ||, so each table's null check pairs only with its
  						// own count, and any one non-empty table is enough.
  						if((cur!=null)&&(cur.getCount()>0)||
  						  (cur1!=null)&&(cur1.getCount()>0)||
  						  (cur2!=null)&&(cur2.getCount()>0)){
  							
  							flag_delete_product="delete";
  							
  							dismiss();
  							cur.close();cur1.close();cur2.close();
  							dismiss();
  							customDialogBox.show();
  						}else{
  							Toast.makeText(getBaseContext(),"Product has been successfully deleted.", Toast.LENGTH_SHORT).show();
  							// No other table references the product here, so only its Products row
  							// is removed.
  							db.deleteRow("Products", productIdClause());
  							UpdateProduct.this.finish();
  							cur.close();cur1.close();cur2.close();			
  							Intent intent=new Intent(getApplicationContext(),ProductList.class);
  							UpdateProduct.this.startActivity(intent);
  						}
  					}
  				}else if(v == cancelButton)
  				{
  					dismiss();
  				}
  			}
  	}
  	
  	/**Confirmation for deleting a product used in transactions**/
  	
  	public class CustomDialogBox extends Dialog implements View.OnClickListener
  	{
  		private Button okButton,cancelButton;
  		
  		public CustomDialogBox(Context context)
  		{
  			super(context);
  			requestWindowFeature(Window.FEATURE_NO_TITLE);
  			setContentView(R.layout.orderdialog);
  			
  			
  			TextView dialog_text=(TextView)findViewById(R.id.dialog_text);
  			dialog_text.setText("This product is used in either Orders, Sales or Inventory. After deleting this " +
  					" product you will lose all your transcations data related with it. Do you really want to delete this product?");
  			 okButton=(Button)findViewById(R.id.dialog_button1);
  			 cancelButton=(Button)findViewById(R.id.dialog_button2);
  			 
  			  if(okButton!=null)
  			  {
  				  okButton.setText("Yes");
  				  okButton.setOnClickListener(this);
  			  }
  			  
  			  if(cancelButton!=null)
  			  {
  				  cancelButton.setText("No");
  				  cancelButton.setOnClickListener(this);
  			  }
  		}
  		  
  		  
  			@Override
  			public void onClick(View v) {

  				if(v == okButton)
  				{
  					dismiss();
  					// The product row goes first, then every dependent table, each filtered only
  					// by ProductID.
  					db.deleteRow("Products", productIdClause());
  					db.deleteRow("Orders",productIdClause());
  					db.deleteRow("InventoryOrder",productIdClause());
  					db.deleteRow("Inventory",productIdClause());
  					db.deleteRow("Sales",productIdClause());
  					db.deleteRow("SalesDetails",productIdClause());
  					UpdateProduct.this.finish();
  					Intent intent=new Intent(getApplicationContext(),ProductList.class);
  					UpdateProduct.this.startActivity(intent);
  				}else if(v == cancelButton){
  					dismiss();
  				}
  			}
  	}
  	
  	/**
  	 * Reads each CategoryText into m_categoryList, then hands the spinner update to returnRes on
  	 * the UI thread. When called on the UI thread, as onCreate does, returnRes runs before this
  	 * method returns.
  	 */
  	public void getCategoryList() {
		
		m_categoryList = new ArrayList<String>();
		Cursor cur1 = db.getAllRows("Category", null);
		if (cur1 != null) {
			if (cur1.getCount() > 0) {
				try {
					// Reads the current row and then advances, getCount times. An exception is
					// logged and stops the loop, keeping the texts read so far.
					for (int i = 0; i < cur1.getCount(); i++) {
						m_categoryList.add(cur1.getString(cur1.getColumnIndex("CategoryText")));
						cur1.moveToNext();
					}
					
				} catch (Exception e) {
					Log.d("getData", e.getMessage());
				}
			}
		}
		cur1.close();
        runOnUiThread(returnRes);
	}

	/**
	 * Distinct from returnres, which fills the title bar. This one always clears the adapter
	 * before adding items, so repeated runs do not duplicate entries.
	 */
	private Runnable returnRes = new Runnable() {
		
		@Override
		public void run() {
			
			adapterForSpinner_category.clear();
		    adapterForSpinner_category.notifyDataSetChanged();
			 
			 // Without a category extra, "Select Category" is added as item 0 ahead of all
			 // categories. getCategoryID finds no row for it, so saving is refused until a real
			 // category is chosen.
			 if(categorytext.equals("")){
				 adapterForSpinner_category.add("Select Category"); 
				 for(int i=0; i < m_categoryList.size(); i++) 
				 {
					  adapterForSpinner_category.add(m_categoryList.get(i));
		          pro_category.setSelection(0);
				  }	
				 adapterForSpinner_category.notifyDataSetChanged();
			 }else{
				 // With a category extra, the spinner holds only that one text, so the user cannot
				 // move the product to another category from here.
				 adapterForSpinner_category.add(categorytext);
			 }
			
		}
		
	};
	
	/**
	 * The hardware Back key always goes to ProductList with CLEAR_TOP, even when the screen came
	 * from a category list. Other keys return false so they are not consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = false;
		switch(event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				finish();
				Intent i=new Intent(getApplicationContext(),ProductList.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				ret=true;
			break;
			
		}
		return ret;
	}
}
