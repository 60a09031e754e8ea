/*
 * Runs the Add Product screen, a form for a product's name, description, purchase and sale prices,
 * SKU#, category and unit that is saved as a row in the Products table through DBAdapter. onCreate
 * opens the database and fills the category and unit spinners. Depending on its intent extras, it
 * also imports rows from a CSV file, prefills the form from an existing product to copy it, or
 * puts a scanned barcode into the SKU# field. Tapping Save in the custom title bar runs
 * windowTitleRightOnClick, which checks the fields under rules set by the inventory tracking
 * setting and by the calling screen, then hands off to chekSkuExistence. That method rejects a
 * duplicate SKU# or else calls insertToProducts, which reads the spinner choices the selection
 * listeners left in static fields, and then opens the screen named by the incoming flags or asks
 * whether to add another product.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyreto.barcodescanner.BarcodeScanner;
import au.com.bytecode.opencsv.CSVReader;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The database adapter is opened in onCreate and closed in onDestroy, and every lookup and insert
 * in the class goes through it, so none of the helpers may run outside that window.
 */
public class AddProduct extends Activity {
	private DBAdapter db = null;
	
	private ArrayList<String> m_UnitList = null;//units shown in the unit spinner
	private ArrayList<String> m_categoryList = null;//categories shown in the category spinner
	
	private Runnable unitList;
	private Runnable categoryList;
	
	private EditText product;
	private EditText description;
	private EditText purchase_price;
	private EditText sale_price;
	private EditText sku_num;//SKU Number
	
	private Button scan_code;
	/**
	 * Written by the spinner listeners and read by insertToProducts when the product is saved;
	 * being static, the values are shared by every instance of this activity.
	 */
	private static String selected_unit = null;
	private static String selected_category = null;
	
	/**
	 * The CSV import loop declares a local String of the same name, so that loop's writes land in
	 * the local and never in this field.
	 */
	public static String productID;
	/**
	 * Set only by the copy-product prefill to the copied product's unit text, which is then looked
	 * up in the unit adapter to select the matching spinner row.
	 */
	public static String unit_selected;
		
	/**
	 * Starts as the intent's categoryID extra, but getcategory overwrites it on every call during
	 * a CSV import; CustomDialog tests it for null to choose which extras the reopened form gets.
	 */
	private String categoryID = null;
	private String unitID = null;
	private ImageView currency_symbol;//currency
	private ImageView currency_sym;
	private TableRow units;
	private TableRow category_text;
	private Spinner unit_display;
	private Spinner category_display;
	/**
	 * When non-empty, the category spinner is filled with this single entry instead of the full
	 * category list, so the form stays locked to the category it was opened from.
	 */
	private String categorytext = "";//passed by ItemCategoryList
	/**
	 * Carried forward to the next AddProduct instance when the user chooses to add another product
	 * without a category context.
	 */
	private String flag_addProduct = "false";
	private String flag_category_add = "false";
	private String flag_category = "false";
	private String flag_more = "false";
	private CustomCancelDialog customDialog1;
	private CustomDialog customDialog;
	private String _selProductID;
	
	private ArrayAdapter<String> adapterForSpinner_units;
	private ArrayAdapter<String> adapterForSpinner_category;
	public  static String quantity_value;
	
	private TextView title_left;
	private TextView title;
	private TextView title_right;
	private ProgressBar titleProgressBar;
    
    /**
     * Request code passed to the barcode scanner; onActivityResult only checks that the code is
     * non-zero, so this value just has to stay non-zero.
     */
    private final int REQUEST_CODE = 1;
    private String result;
    private String barcode_obtained = ""; 
    /**
     * Import summary flag: set to true when a row's SKU# already exists, whether it was updated or
     * left alone. A header row resets it to false, and new inserts never touch it.
     */
    private boolean skipped = false;
    /**
     * Import option taken from the flag_check extra: true updates products whose SKU# already
     * exists, false leaves them as they are.
     */
    private boolean flag_check;
    /**
     * Any value other than "false" in one of these three flags makes chekSkuExistence open the
     * matching inventory, order or sales screen after the insert. The inventory flag is tested
     * first, then order, then sales.
     */
    private String flag_inventory_bar = "false";
    private String flag_order_bar = "false";
    private String flag_sales_bar = "false";
    private String flag_checked;
    private boolean iscopied;//copy product
    private String csvopen;//importing csv file
	
    //ad
	private AdView adView;
	
	/**
	 * Sets up the screen in a fixed order: layout and title bar, ad, database, views, intent
	 * extras, optional CSV import, spinners, optional copy prefill, barcode prefill, then
	 * listeners. The spinners must be filled before the copy prefill looks up positions in their
	 * adapters.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.addproduct);
	    setWindowCustomTitleBar();
	    adView = (AdView) this.findViewById(R.id.ad);//For Banner ad
		 // loadData returning true hides the banner; otherwise the banner is shown and an ad
		 // request is started.
		 boolean status = new CommonMethods(AddProduct.this).loadData();
	     if ( status ) {
	        	adView.setVisibility(View.GONE);
	        }
	        else {
	        	adView.setVisibility(View.VISIBLE);
		        adView.refreshDrawableState();		       
		        adView.loadAd(new AdRequest.Builder()
	  	                .build());
		        adView.invalidate();	        
	        }
	    // A failed open is only logged, so the activity continues and every later query depends on
	    // the adapter being usable anyway.
	    db = new DBAdapter(this);
	    try {
	        db.open();
	    } catch (Exception e) {
	        Log.e(getClass().getName(),"Error: " + e.getMessage());
	    }
	    
	    description = (EditText)findViewById(R.id.description);
	    product = (EditText)findViewById(R.id.product);
	    purchase_price = (EditText)findViewById(R.id.purchase_price);
	    sale_price = (EditText)findViewById(R.id.sale_price);
	    sku_num = (EditText)findViewById(R.id.sku_num);
	    units = (TableRow)findViewById(R.id.units);
	    category_text = (TableRow)findViewById(R.id.category_text);
	    
	    // getIdentifier turns the default currency's symbol string into a drawable resource id by
	    // name; when no drawable has that name it returns 0, and setting 0 as background leaves
	    // the image empty.
	    currency_symbol = (ImageView)findViewById(R.id.currency_symbol);//called for displaying currency value
	    currency_sym = (ImageView)findViewById(R.id.currency_sym);//called for displaying currency value
	    // to load currency from resource
	    currency_symbol.setBackgroundResource (getResources().getIdentifier( 
	    		getCurrencySymbol(), "drawable", getPackageName()));
	    
	    currency_sym.setBackgroundResource (getResources().getIdentifier( 
	    		getCurrencySymbol(), "drawable", getPackageName()));
	    
	    scan_code = (Button)findViewById(R.id.scan_code);
	    // The string resource is parsed as a View visibility constant (0 visible, 4 invisible, 8
	    // gone), so it must hold one of those numbers or parseInt throws and onCreate fails.
	    scan_code.setVisibility(Integer.parseInt(getString(R.string.scan_disable_flag)));
	    
	    
	    new Thread(null, unitList, "unitList").start();
	    
	    //to get categorytext from ItemCategoryList
		if(getIntent().hasExtra("categorytext")){	
			categorytext = getIntent().getStringExtra("categorytext");				
		}
		
		//to get categoryID from ItemCategoryList
		if(getIntent().hasExtra("categoryID")){	
			categoryID = getIntent().getStringExtra("categoryID");				
		}
		
		if(getIntent().hasExtra("flag_addProduct")){	
			flag_addProduct = getIntent().getStringExtra("flag_addProduct");				
		}
		//to get barcode_obtained
		if(getIntent().hasExtra("barcode_obtained")){	
			barcode_obtained = getIntent().getStringExtra("barcode_obtained");				
		}
		//to get flag_order_bar from ProductList
		if(getIntent().hasExtra("flag_order_bar")){	
			flag_order_bar = getIntent().getStringExtra("flag_order_bar");				
		}
		//to get flag_inventory_bar from ProductList
		if(getIntent().hasExtra("flag_inventory_bar")){	
			flag_inventory_bar = getIntent().getStringExtra("flag_inventory_bar");				
		}
		//to get flag_sales_bar from ProductList
		if(getIntent().hasExtra("flag_sales_bar")){	
			flag_sales_bar = getIntent().getStringExtra("flag_sales_bar");				
		}
		
		if(getIntent().hasExtra("csvopen")){
			csvopen = getIntent().getStringExtra("csvopen");
		}
		
		if(getIntent().hasExtra("flag_checked")){	
			flag_checked = getIntent().getStringExtra("flag_checked");				
		}
		
		//importing products from a csv file
		if(getIntent().hasExtra("fullpath")){
			// Hold the last row's SKU# and match result after the loop ends; the summary dialog
			// reads them to choose its message.
			String SKUNo = null;
			boolean matched = false;
			flag_check = getIntent().getBooleanExtra("flag_check", false);
			//getting full file path
			String csvFilename = getIntent().getStringExtra("fullpath");
			
			//read data from the file
			CSVReader csvReader = null;
			// A missing file leaves the reader null, so the loop never runs, SKUNo stays null and
			// the summary becomes "No Product available.Check your csv file".
			try {
				csvReader = new CSVReader(new FileReader(csvFilename));
			}
			catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			String[] row;
			try {
				// Each row is read as SKU#, product name, description, unit, purchase price, sale
				// price and category, with double quotes stripped. A row with fewer than seven
				// fields, such as a blank line, is skipped.
				while(csvReader != null && (row = csvReader.readNext()) != null ) {
					if(row.length < 7){
						continue;
					}
					
					SKUNo = row[0].replace("\"", "");
					String ProductName = row[1].replace("\"", "");
					String Description = row[2].replace("\"", "");
					String Unit = row[3].replace("\"", "");
					String PurchasePrice = row[4].replace("\"", "");
					String SalePrice = row[5].replace("\"", "");
					String Category = row[6].replace("\"", "");
					String productID ="";
					
					Cursor cur = null;
					matched = false;
					
					// A blank SKU# skips the lookup, leaving the cursor null and matched false, so
					// such a row is inserted as a new product every time it is imported.
					if(SKUNo != null && !SKUNo.equals("")){	 
						String[] selArgs = {String.valueOf(SKUNo)};
						cur = db.getRow("Products","SKUNo=?", selArgs);
					}
					if(cur != null){
						
						if(cur.getCount()>0) {
							productID = cur.getString(cur.getColumnIndex("ProductID")); 
							matched = true;
						}
						else{
							matched = false;        	  
						}
						cur.close();
					}
					
					//existing product and update requested
					if(matched && flag_check ){
						ContentValues cv = new ContentValues();			
						
						cv.put("CategoryID", getcategory(Category));					
						cv.put("ProductName", ProductName);					
						cv.put("SalePrice", SalePrice);
						cv.put("PurchasePrice", PurchasePrice);
						cv.put("IsActive", 1);
						cv.put("UnitID", getunitid(Unit));
						cv.put("SKUNo", SKUNo);
						cv.put("Description", Description);
						// Single quotes are doubled so the value stays one SQL string literal, for
						// example O'Brien becomes 'O''Brien'.
						db.updateAllRow("Products", cv, "SKUNo='"+SKUNo.replace("'", "''")+"'");
						
						ContentValues cv6 = new ContentValues();
						cv6.put("CategoryText", Category);
						db.updateAllRow("Category", cv6, "CategoryID='"+getcategory(Category)+"'");
						
						ContentValues cv7 = new ContentValues();
						cv7.put("Units", Unit);
						db.updateAllRow("Units", cv7, "UnitID='"+getunitid(Unit)+"'");
						
						ContentValues cv1 = new ContentValues();					
						cv1.put("CategoryID", getcategory(Category));
						cv1.put("UnitID", getunitid(Unit));			 			
						db.updateAllRow("InventoryOrder", cv1, "ProductID='"+productID+"'");
						
						ContentValues cv2 = new ContentValues();			
						cv2.put("UnitID", getunitid(Unit));
						db.updateAllRow("Inventory", cv2, "ProductID='"+productID+"'");
						
						ContentValues cv3 = new ContentValues();
						cv3.put("CategoryID", getcategory(Category));
						cv3.put("UnitID", getunitid(Unit));
						db.updateAllRow("Orders", cv3, "ProductID='"+productID+"'");
						
						ContentValues cv4 = new ContentValues();
						cv4.put("UnitID", getunitid(Unit));
						db.updateAllRow("Sales", cv4, "ProductID='"+productID+"'");
						
						ContentValues cv5 = new ContentValues();
						cv5.put("UnitID", getunitid(Unit));
						db.updateAllRow("SalesDetails", cv5, "ProductID='"+productID+"'");
						
						skipped = matched;
					}
					//new product (header row skipped) is inserted
					else if(!matched && !SKUNo.equalsIgnoreCase("SKUNo")){
						ContentValues cv = new ContentValues();			
						
						// A blank category returns null, and the CategoryID column is then left
						// out of the inserted row rather than set.
						String rowCategoryID = getcategory(Category);
						
						if(rowCategoryID != null){
							cv.put("CategoryID", rowCategoryID);
						}
						cv.put("ProductName", ProductName);					
						cv.put("SalePrice", SalePrice);
						cv.put("PurchasePrice", PurchasePrice);
						cv.put("IsActive", 1);
						cv.put("UnitID", getunitid(Unit));
						cv.put("SKUNo", SKUNo);
						cv.put("Description", Description);
						db.insertRow("Products", cv);
					}
					else{
						skipped = matched;
					}	
					Log.d("AddProduct:", "csvReader: "+row[0]+" # "+row[1]+" #  "+row[2]+" #  "+row[3]+" #  "+row[4]+" #  "+row[5]+" #  "+row[6]);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			try {
				if(csvReader != null){
					csvReader.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			// Message priority: any skipped row wins, worded by the update option; otherwise
			// success needs the last row to be a new, non-header SKU#. Example: rows header, A1,
			// B2 with neither SKU# stored gives "Products imported"; a file with only the header
			// leaves SKUNo as "SKUNo" and gives "No Product available.Check your csv file".
			if(skipped && flag_check){
				showdialogMsg("Some Products were Updated");
			}
			else if(skipped && !flag_check) {
				showdialogMsg("Some Products were not added");
			}
			else if(!matched && SKUNo != null && !SKUNo.equalsIgnoreCase("SKUNo")){
				showdialogMsg("Products imported");
			}
			else{
				showdialogMsg("No Product available.Check your csv file");
			}
		}
	
		// Both confirmation dialogs are built once here so the Save and Cancel paths can show them
		// without rebuilding.
		customDialog = new CustomDialog(this);
		customDialog1 = new CustomCancelDialog(this);
		
		unit_display = (Spinner) findViewById(R.id.unit_display);
	    category_display = (Spinner) findViewById(R.id.category_display);
	    
	    // Each adapter is created before its list is loaded because the loaders hand their rows to
	    // runnables that fill these adapters; since onCreate is already on the UI thread,
	    // runOnUiThread runs them at once, so the spinners are populated before the copy prefill
	    // below.
	    adapterForSpinner_category = new ArrayAdapter<String>(this, R.layout.spinner_text);
		adapterForSpinner_category.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);	
    	getCategoryList();    	
    	category_display.setAdapter(adapterForSpinner_category);
		
		adapterForSpinner_units = new ArrayAdapter<String>(this, R.layout.spinner_text);
		adapterForSpinner_units.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);	
    	getUnitList();    	
    	unit_display.setAdapter(adapterForSpinner_units);
    	
    	//copy product: prefill fields from the selected product
    	if(getIntent().hasExtra("iscopied")){
    		iscopied = getIntent().getBooleanExtra("iscopied",false);
        	if(iscopied)
        	{
        		_selProductID = getIntent().getStringExtra("_selProductID");
        		Cursor cur = db.query("SELECT * FROM " + "Products P " +
        				"JOIN " +"Category C "+"JOIN "+"Units U"+" "+
        				"WHERE ProductID = '"+ String.valueOf(_selProductID).replace("'", "''") +
        				"' AND P.CategoryID=C.CategoryID AND P.UnitID=U.UnitID", null);
        		
        		if (cur != null && cur.getCount() > 0){
        			
					product.setText(cur.getString(cur.getColumnIndex("ProductName"))); 
					// This branch already holds a true iscopied flag, so the SKU# field is blanked
					// and the copy needs a new SKU# of its own before chekSkuExistence will accept
					// it.
					if(getIntent().hasExtra("iscopied")){
						if(getIntent().getBooleanExtra("iscopied",false)){
						sku_num.setText("");
						}
					}else{
						sku_num.setText(cur.getString(cur.getColumnIndex("SKUNo")));
					}
					selected_category = cur.getString(cur.getColumnIndex("CategoryText"));
					
					purchase_price.setText(cur.getString(cur.getColumnIndex("PurchasePrice")));
					sale_price.setText(cur.getString(cur.getColumnIndex("SalePrice")));
					unit_selected = cur.getString(cur.getColumnIndex("Units"));
					description.setText(cur.getString(cur.getColumnIndex("Description")));
					
					// The copied category and unit texts are turned into spinner positions by text
					// match in the adapters filled above; the listeners then store the chosen rows
					// into the static selections.
					int i = adapterForSpinner_category.getPosition(selected_category);
					category_display.setSelection(i); // select the proper value in
					//spinner from the category list
					
					int j = adapterForSpinner_units.getPosition(unit_selected);
					unit_display.setSelection(j); // select the proper value in
					//spinner from the unit list
        		}
        		cur.close();
        	}
    	}
		//fetching value to sku number field
		if(!barcode_obtained.equals("")){
			sku_num.setText(barcode_obtained);
		}
		
		//Scan SKU#
        scan_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in = new Intent(AddProduct.this,BarcodeScanner.class);				
				startActivityForResult(in, REQUEST_CODE);
				
			}
		});
        
        // Position 0 is the "Select Unit" placeholder, so selected_unit can hold that text; Save
        // rejects position 0 before any insert reads it.
        unit_display.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position,
					long id) {
				selected_unit = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {
			}
		});
        
        category_display.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position,
					long id) {
				selected_category = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> view) {
			}
		});
        
        // Tapping anywhere on a table row opens the matching spinner's list.
        units.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) {
				unit_display.performClick();
			}
		});
        
        category_text.setOnClickListener(new View.OnClickListener() {			
        	@Override
			public void onClick(View v) {
				category_display.performClick();
			}
		});
	}

	/**
	 * Cancel in the title bar asks for confirmation through the dialog built in onCreate instead
	 * of leaving at once.
	 */
	private void windowTitleLeftOnClick() {
		customDialog1.show();
	}
		
	/**
	 * Save handler. It first reads whether inventory tracking is on, then picks one of three rule
	 * sets by caller: a barcode_obtained extra, a categoryID extra, or a plain add. Each valid
	 * path ends in chekSkuExistence, and each invalid one shows one message and focuses the first
	 * missing field.
	 */
	private void windowTitleRightOnClick() {
		// The soft keyboard is closed first so the validation dialogs are not hidden behind it.
		InputMethodManager imm = (InputMethodManager)getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sale_price.getWindowToken(),0);
		// Both prices parse to doubles only when neither field is empty or a lone "."; input such
		// as "1.2.3" throws, the exception is swallowed, and the value stays 0, for example
		// "12.50" gives 12.5.
		double d = 0;
		double d1 = 0;
		try{
			if(!purchase_price.getText().toString().equals("")
					&& !purchase_price.getText().toString().equals(".")
					&& !sale_price.getText().toString().equals("")
					&& !sale_price.getText().toString().equals(".")){
				
				d = (Double.valueOf(purchase_price.getText().toString()));
				d1 = (Double.valueOf(sale_price.getText().toString()));
			}
		}catch(Exception e){
			
		}
		// Tracking is on when any SystemSettings row has IsInventoryTrackingOn set to 1; that
		// choice decides whether blank prices may default to 0.00 or positive prices are required.
		Cursor cur = db.getRow("SystemSettings", "IsInventoryTrackingOn='1'", null);
		if(cur != null && cur.getCount() > 0){
			// Inventory Tracking is Enabled in System Settings
			if(getIntent().hasExtra("barcode_obtained")){//for scan button of product
				// All fields filled with a real category and unit selected: go straight to the
				// duplicate check.
				if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& !purchase_price.getText().toString().equals("")
						&& !purchase_price.getText().toString().equals(".")
						&& !sale_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals(".") 
						&& category_display.getSelectedItemPosition() != 0
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() != 0
						&& !sku_num.getText().toString().trim().equals(" ")){
					chekSkuExistence();	
				}
				else if(category_display.getSelectedItemPosition() == 0){
					showDialog("Please select category name", null);
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& purchase_price.getText().toString().equals("")
						&& sale_price.getText().toString().equals("")
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() > 0
						&& !sku_num.getText().toString().trim().equals(" ")
						&& sku_num.getText().toString().trim().length() == 7){
					purchase_price.setText("0.00");
					sale_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& !purchase_price.getText().toString().equals("")
						&& !purchase_price.getText().toString().equals(".")
						&& sale_price.getText().toString().equals("")
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() == 7
						&& !sku_num.getText().toString().trim().equals(" ")){
					sale_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& purchase_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals(".")
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() == 7
						&& !sku_num.getText().toString().trim().equals(" ")){
					purchase_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() != 0
						&& !product.getText().toString().trim().equals("")){
					if(purchase_price.getText().toString().trim().toString().trim().length() > 0
							&& !purchase_price.getText().toString().equals("")
							&& !purchase_price.getText().toString().equals(".")){
						if(sale_price.getText().toString().trim().length() > 0
								&& !sale_price.getText().toString().equals("")
								&& !sale_price.getText().toString().equals(".")){
							if(unit_display.getSelectedItemPosition()==0){
								showDialog("Please select a unit", null);
							}
							else if(sku_num.getText().toString().trim().length() == 0 || sku_num.getText().toString().trim().equals("")){
								showDialog("Please enter SKU# Number", sku_num);
							}
						}
						else{
							sale_price.setText("");
							showDialog("Please enter Sales Price", sale_price);
						}
					}
					else{
						purchase_price.setText("");
						showDialog("Please enter Purchase Price", purchase_price);
					}
				}
				else{
					showDialog("Please enter Product Name", product);
				}
			}
			else if(getIntent().hasExtra("categoryID")){//for category
				if(product.getText().length() > 0 
						&& !product.getText().toString().trim().equals("")
						&& !purchase_price.getText().toString().equals("")
						&& !purchase_price.getText().toString().equals(".")
						&& !sale_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals(".")
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() != 0
						&& !sku_num.getText().toString().trim().equals(" ")){
					chekSkuExistence();
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& purchase_price.getText().toString().equals("")
						&& sale_price.getText().toString().equals("")
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() > 0
						&& !sku_num.getText().toString().trim().equals(" ")
						&& sku_num.getText().toString().trim().length() == 7){
					purchase_price.setText("0.00");
					sale_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& !purchase_price.getText().toString().equals("")
						&& !purchase_price.getText().toString().equals(".")
						&& sale_price.getText().toString().equals("")
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() == 7
						&& !sku_num.getText().toString().trim().equals(" ")){
					sale_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& purchase_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals(".")
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() == 7
						&& !sku_num.getText().toString().trim().equals(" ")){
					purchase_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() != 0
						&& !product.getText().toString().trim().equals("")){
					if(purchase_price.getText().toString().trim().toString().trim().length() > 0
							&& !purchase_price.getText().toString().equals(".")
							&& !purchase_price.getText().toString().equals("")){
						if(sale_price.getText().toString().trim().toString().trim().length() > 0
								&& !sale_price.getText().toString().equals(".")
								&& !sale_price.getText().toString().equals("")){
							if(unit_display.getSelectedItemPosition()==0){
								showDialog("Please select a unit", null);
							}					
							else if(sku_num.getText().toString().trim().length() != 0
									&& !sku_num.getText().toString().trim().equals("")
									&& sku_num.getText().toString().trim().length() != 0){
								if(sku_num.getText().toString().trim().length() > 16){
									showDialog("Please enter SKU# Number upto sixteen characters", sku_num);
								}
							}
							else{
								showDialog("Please enter SKU# Number", sku_num);
							}
						}
						else{
							sale_price.setText("");
							showDialog("Please enter Sales Price", sale_price);
						}
					}
					else{
						purchase_price.setText("");
						showDialog("Please enter Purchase Price", purchase_price);
					}
				}
				else{
					showDialog("Please enter Product Name", product);
				}
			}
			else{
				// For normal Add Product button
				if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& !purchase_price.getText().toString().equals("")
						&& !purchase_price.getText().toString().equals(".")
						&& !sale_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals(".")
						&& category_display.getSelectedItemPosition() != 0
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() != 0
						&& !sku_num.getText().toString().trim().equals(" ")){
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& purchase_price.getText().toString().equals("")
						&& sale_price.getText().toString().equals("")
						&& category_display.getSelectedItemPosition() != 0
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() == 7
						&& !sku_num.getText().toString().trim().equals(" ")){
					purchase_price.setText("0.00");
					sale_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& !purchase_price.getText().toString().equals("")
						&& !purchase_price.getText().toString().equals(".")
						&& sale_price.getText().toString().equals("")
						&& category_display.getSelectedItemPosition() != 0
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() == 7
						&& !sku_num.getText().toString().trim().equals(" ")){
					sale_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(product.getText().toString().trim().length() > 0
						&& !product.getText().toString().trim().equals("")
						&& purchase_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals("")
						&& !sale_price.getText().toString().equals(".")
						&& category_display.getSelectedItemPosition() != 0
						&& unit_display.getSelectedItemPosition() != 0
						&& sku_num.getText().toString().trim().length() == 7
						&& !sku_num.getText().toString().trim().equals(" ")){
					purchase_price.setText("0.00");
					chekSkuExistence();	
				}
				else if(category_display.getSelectedItemPosition() == 0){
					showDialog("Please select category name", null);
				}
				else if(product.getText().toString().trim().length() != 0
						&& !product.getText().toString().trim().equals("")){
					if(purchase_price.getText().toString().trim().length() > 0
							&& !purchase_price.getText().toString().equals("")
							&& !purchase_price.getText().toString().equals(".")){
						if(sale_price.getText().toString().trim().length() > 0
								&& !sale_price.getText().toString().equals(" ")
								&& !sale_price.getText().toString().equals(".")){
							if(unit_display.getSelectedItemPosition()==0){
								showDialog("Please select a unit", null);
							}
							else if(sku_num.getText().toString().length() != 0
									&& !sku_num.getText().toString().trim().equals(" ")){
								if(sku_num.getText().toString().length() > 16){
									showDialog("Please enter SKU# Number upto sixteen characters", sku_num);
								}
							}
							else{
								showDialog("Please enter SKU# Number", sku_num);
							}
						}
						else{
							sale_price.setText("");
							showDialog("Please enter Sales Price", sale_price);
						}
					}
					else{
						purchase_price.setText("");
						showDialog("Please enter Purchase Price", purchase_price);
					}
				}
				else{
					showDialog("Please enter Product Name", product);
				}
			}
		}
		else if(getIntent().hasExtra("barcode_obtained")){
			// Inventory Tracking is disabled; product from scan button
			if(category_display.getSelectedItemPosition() == 0){
				showDialog("Please select category", null);
			}
			else if(product.getText().toString().trim().length() > 0
					&& !product.getText().toString().trim().equals("")
					&& !purchase_price.getText().toString().equals("")
					&& !purchase_price.getText().toString().equals(".")
					&& !sale_price.getText().toString().equals("")
					&& !sale_price.getText().toString().equals(".")
					&& unit_display.getSelectedItemPosition() != 0
					&& sku_num.getText().toString().trim().length() != 0
					&& !sku_num.getText().toString().trim().equals(" ")){
				chekSkuExistence();
			}
			else if(product.getText().toString().trim().length() > 0
					&& !product.getText().toString().trim().equals("")
					&& purchase_price.getText().toString().equals("")
					&& sale_price.getText().toString().equals("")
					&& unit_display.getSelectedItemPosition() != 0
					&& sku_num.getText().toString().trim().length() > 0
					&& !sku_num.getText().toString().trim().equals(" ")
					&& sku_num.getText().toString().trim().length() == 7){
				purchase_price.setText("0.00");
				sale_price.setText("0.00");
				chekSkuExistence();
			}
			else if(product.getText().toString().trim().length() > 0
					&& !product.getText().toString().trim().equals("")
					&& !purchase_price.getText().toString().equals("")
					&& !purchase_price.getText().toString().equals(".")
					&& sale_price.getText().toString().equals("")
					&& unit_display.getSelectedItemPosition() != 0
					&& sku_num.getText().toString().trim().length() == 7
					&& !sku_num.getText().toString().trim().equals(" ")){
				sale_price.setText("0.00");
				chekSkuExistence();
			}
			else if(product.getText().toString().trim().length() > 0
					&& !product.getText().toString().trim().equals("")
					&& purchase_price.getText().toString().equals("")
					&& !sale_price.getText().toString().equals("")
					&& !sale_price.getText().toString().equals(".")
					&& unit_display.getSelectedItemPosition() != 0
					&& sku_num.getText().toString().trim().length() == 7
					&& !sku_num.getText().toString().trim().equals(" ")){
				purchase_price.setText("0.00");
				chekSkuExistence();
			}
			else if(product.getText().toString().trim().length() != 0
					&& !product.getText().toString().trim().equals("")){
				if(purchase_price.getText().toString().trim().length() > 0
						&& !purchase_price.getText().toString().equals(" ")
						&& !purchase_price.getText().toString().equals(".")){
					if(sale_price.getText().toString().trim().length() > 0
							&& !sale_price.getText().toString().equals(" ")
							&& !sale_price.getText().toString().equals(".")){
						if(unit_display.getSelectedItemPosition()==0){
							showDialog("Please select a unit", null);
						}
						else if(sku_num.getText().toString().trim().length() == 0 || sku_num.getText().toString().trim().equals("")){
							showDialog("Please enter SKU# Number", sku_num);
						}
					}
					else{
						sale_price.setText("");
						showDialog("Please enter Sales Price", sale_price);
					}
				}
				else{
					purchase_price.setText("");
					showDialog("Please enter Purchase Price", purchase_price);
				}
			}
			else{
				showDialog("Please enter Product Name", product);
			}
		}
		else if(getIntent().hasExtra("categoryID")){
			// Inventory Tracking is disabled; prices must be greater than zero
			if(product.getText().length() > 0
					&& !product.getText().toString().trim().equals("")
					&& !purchase_price.getText().toString().equals("")
					&& !purchase_price.getText().toString().equals(".")
					&& d > 0
					&& !sale_price.getText().toString().equals("")
					&& !sale_price.getText().toString().equals(".")
					&& d1 > 0
					&& unit_display.getSelectedItemPosition() != 0
					&& sku_num.getText().toString().trim().length() != 0
					&& !sku_num.getText().toString().trim().equals(" ")){
				chekSkuExistence();
			}
			else if(product.getText().toString().trim().length() != 0
					&& !product.getText().toString().trim().equals("")){
				if(purchase_price.getText().toString().trim().equals("")){
					showDialog("Please enter Purchase Price", purchase_price);
				}
				else if(purchase_price.getText().toString().trim().equals(".")){
					purchase_price.setText("");
					showDialog("Please enter Purchase Price", purchase_price);
				}
				else if(sale_price.getText().toString().trim().equals("")){
					showDialog("Please enter Sales Price", sale_price);
				}
				else if(sale_price.getText().toString().trim().equals(".")){
					sale_price.setText("");
					showDialog("Please enter Sales Price", sale_price);
				}
				else if(d == 0){
					purchase_price.setText("");
					showDialog("Please enter Purchase Price", purchase_price);
				}
				else if(d1 == 0){
					sale_price.setText("");
					showDialog("Please enter Sale Price", sale_price);
				}
				else if(unit_display.getSelectedItemPosition()==0){
					showDialog("Please select a unit", null);
				}
				else if(sku_num.getText().toString().trim().length() != 0
						&& !sku_num.getText().toString().trim().equals(" ")){
					if(sku_num.getText().toString().trim().length() > 16){
						showDialog("Please enter SKU# Number upto sixteen characters", sku_num);
					}
				}
				else{
					showDialog("Please enter SKU# Number", sku_num);
				}
			}
			else{
				showDialog("Please enter Product Name", product);
			}
		}
		else{
			// Inventory Tracking is disabled; normal Add Product button
			if(!product.getText().toString().trim().equals("")
					&& product.getText().length() > 0
					&& !purchase_price.getText().toString().equals("")
					&& !purchase_price.getText().toString().equals(".")
					&& d > 0
					&& !sale_price.getText().toString().equals("")
					&& !sale_price.getText().toString().equals(".")
					&& d1 > 0
					&& category_display.getSelectedItemPosition() != 0
					&& unit_display.getSelectedItemPosition() != 0
					&& sku_num.getText().toString().trim().length() != 0
					&& !sku_num.getText().toString().trim().equals(" ")){
				chekSkuExistence();
			}
			else if(category_display.getSelectedItemPosition() == 0){
				showDialog("Please select category name", null);
			}
			else if(product.getText().toString().trim().length() != 0
					&& !product.getText().toString().trim().equals("")){
				if(purchase_price.getText().toString().equals("")){
					showDialog("Please enter Purchase Price", purchase_price);
				}
				else if(purchase_price.getText().toString().equals(".")){
					purchase_price.setText("");
					showDialog("Please enter Purchase Price", purchase_price);
				}
				else if(sale_price.getText().toString().equals("")){
					showDialog("Please enter Sales Price", sale_price);
				}
				else if(sale_price.getText().toString().equals(".")){
					sale_price.setText("");
					showDialog("Please enter Sales Price", sale_price);
				}
				else if(d == 0){
					purchase_price.setText("");
					showDialog("Please enter Purchase Price", purchase_price);
				}
				else if(d1 == 0){
					sale_price.setText("");
					showDialog("Please enter Sale Price", sale_price);
				}
				else if(unit_display.getSelectedItemPosition()==0){
					showDialog("Please select a unit", null);
				}
				else if(sku_num.getText().toString().trim().length() != 0
						&& !sku_num.getText().toString().trim().equals(" ")){
					if(sku_num.getText().toString().trim().length() > 16){
						showDialog("Please enter SKU# Number upto sixteen characters", sku_num);
					}
				}
				else{
					showDialog("Please enter SKU# Number", sku_num);
				}
			}
			else{
				showDialog("Please enter Product Name", product);
			}
		}
		// Closes the SystemSettings cursor after whichever branch ran.
		cur.close();
	}
	
	//returns the CategoryID for the category text, creating the category when missing
	public String getcategory(String Category){
		
		if(Category.equals("")){
			Log.d("AddProduct ", " Imported product have Category blank "+Category);
			categoryID = null;
		}
		else{
		Cursor cur1 = null;
		cur1 = db.getAllRows("Category", "CategoryText= '"+Category.replace("'","''")+"'");
		if(cur1 != null && cur1.getCount() > 0){
			categoryID = cur1.getString(cur1.getColumnIndex("CategoryID")); 
			
			cur1.close();
		}
		else {
			int seq = (getCount("Category")+1);
			ContentValues data = new ContentValues();
				data.put("CategoryText", Category);
				data.put("Sequence", String.valueOf(seq));			  	
				data.put("IsActive", 1);
				db.insertRow("Category", data);
				getcategory(Category);
				
		      }
			
			cur1.close();
		}
		return categoryID;
			
	}
	
	//returns the UnitID for the unit text, creating the unit under the default unit type when missing
	public String getunitid(String unit){
		
		Cursor cur1 = null;
		
		cur1 = db.getAllRows("Units", "Units= '"+unit.replace("'","''")+"'");
		if(cur1 != null && cur1.getCount() > 0){
			unitID = cur1.getString(cur1.getColumnIndex("UnitID")); 
			cur1.close();
		}
		else {
			
			String unitypeid = "";
			Cursor cur2 = db.getAllRows("UnitType", "IsDefault='1'");
			if(cur2 != null && cur2.getCount() > 0){
				unitypeid = cur2.getString(cur2.getColumnIndex("UnitTypeID"));
			}			
			if(cur2 != null){
				cur2.close();
			}
			ContentValues cv = new ContentValues();
			cv.put("UnitTypeID", unitypeid);
			cv.put("Units", unit);

			cv.put("AllowDecimal", 1);
			cv.put("IsActive", 1);
			db.insertRow("Units", cv);
			getunitid(unit);
		}
		cur1.close();
		return unitID;
		
	}
	
	/**
	 * The ad view is destroyed before super.onDestroy and the database closed after it; a close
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
	        Log.e(getClass().getName(),"Error: " + e.getMessage());
	    }
	}
	
	/**
	 * RESULT_CANCELED is 0, so a cancelled scan is ignored while RESULT_OK (-1) passes. The
	 * scanned text is written into the SKU# field first, then checked; a duplicate only shows a
	 * dialog and the text stays in the field.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
	    if(requestCode != 0 && resultCode != 0){                
		       sku_num.setText(intent.getDataString());
	        
	        String sku_existence = sku_num.getText().toString().trim();
	        String[] selArgs = {String.valueOf(sku_existence)};
			Cursor cur = db.getRow("Products", "SKUNo=?", selArgs);
			
			boolean exists = cur != null && cur.getCount() > 0;
			if(cur != null){
				cur.close();
			}
			if(exists){
				// Display invalid msg
				showDialogSku("SKU# number already exists", sku_num);
			}		  
       }
	}
	
	/**
	 * Returns the highest Category Sequence, or 0 when the query gives no row; getcategory adds 1
	 * to it for a new category.
	 */
	public int getCount(String tableName) {
		int count = 0;
		Cursor cur = db.query("SELECT MAX(Sequence) AS MaxSeq FROM Category", null);
		
		if(cur != null && cur.getCount() > 0){
			count = cur.getInt(cur.getColumnIndex("MaxSeq"));
		}
		cur.close();
		return count;
	}
	
	//loads the category names for the category spinner
	public void getCategoryList() {
        m_categoryList = new ArrayList<String>();
		Cursor cur1 = db.getAllRows ("Category", null);
		
		if(cur1 != null && cur1.getCount()>0) {
			try{		
				for(int i=0; i<cur1.getCount(); i++){
					m_categoryList.add(cur1.getString(cur1.getColumnIndex("CategoryText")));		
					cur1.moveToNext();
				}
			}catch (Exception e) {
				Log.d("getData", e.getMessage());
			}
		}
		cur1.close();
		 runOnUiThread(returnRes);
	}
	
	//fills the category spinner
    private Runnable returnRes = new Runnable() {
    	public void run() {
    		adapterForSpinner_category.clear();
    		adapterForSpinner_category.notifyDataSetChanged();
    		
    	   if(categorytext.equals("")){
    		   adapterForSpinner_category.add("Select Category");
    		   int i=0;
    		   for( i=0; i<m_categoryList.size(); i++){
    			   adapterForSpinner_category.add(m_categoryList.get(i));
    			   category_display.setSelection(0);
    		   }
    		   // The loop never ran, meaning there are no categories; the dialog's OK leaves this
    		   // screen for AddCategory.
    		   if(i==0){    			
    			   showDialog2("There is no category available at present. " +
    				   		"Please add a category first.", null); 
    		   }
			    adapterForSpinner_category.notifyDataSetChanged();
    	   }
    	   else{
    		   	adapterForSpinner_category.add(categorytext);
    	   }
    	}
    };
    
		    /**
		     * Shows the no-category message through CustomCategoryDialog, focusing control when it
		     * is not null.
		     */
		    private void showDialog2(String str, EditText control){
		    	CustomCategoryDialog customDialog2;
				customDialog2 = new CustomCategoryDialog(AddProduct.this,str,control);
		   	 	customDialog2.show();
		    }
		    
		    /**
		     * Shown after a plain add. Yes finishes this instance and opens a fresh form: without
		     * a categoryID it passes flag_addProduct on, with one it passes the category text and
		     * ID so the new form stays on that category. No returns to the category list, or else
		     * to the product list with FLAG_ACTIVITY_CLEAR_TOP.
		     */
		    public class CustomDialog extends Dialog implements View.OnClickListener 
		    { 
		    private Button okButton;
		    private Button cancelButton;
		     public CustomDialog(Context context) 
		     { 
		    super(context); 
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		     setContentView(R.layout.orderdialog);
		    ((TextView)findViewById(R.id.dialog_text)).setText("Product has been added to product list. Do you want to add another product?");
		    okButton = (Button)findViewById(R.id.dialog_button1);
		    cancelButton = (Button)findViewById(R.id.dialog_button2);
		    okButton.setText("Yes");
		    cancelButton.setText("No");
		    okButton.setOnClickListener(this);
		    cancelButton.setOnClickListener(this);
		    } 
		    
		    @Override
		  	public void onClick(View v) 
		  	{
		  		if (v == okButton) 
		  		{ 
		  	    	dismiss(); 
		  		 	finish();
		  		 		  	
		  		 	if(categoryID == null){
		  		 		Intent i = new Intent(getApplicationContext(), AddProduct.class);
		  		 	// These resets act on the finishing instance; the new form starts from its own
		  		 	// onCreate.
		  		 	category_display.setSelection(0);
					unit_display.setSelection(0);
		  		 	//to reset value after clicking yes button
		  		 	product.setText("");
		  		 	purchase_price.setText("");
		  		 	sale_price.setText("");
		  		 	
		  		 	i.putExtra("flag_addProduct", flag_addProduct);
		  		 	startActivity(i);
		  		 	}
		  		 	else {
		  		 		finish();
		  		  		 	
		  		 	Intent i = new Intent(getApplicationContext(), AddProduct.class);
		  		 	i.putExtra("categorytext", categorytext);
		  		 	i.putExtra("categoryID", categoryID);
		  		 	 startActivity(i);
		  		 		
		  		 	}
		  		} 
		  		
		  		else if(v == cancelButton){ 
		  			dismiss(); 
		  		
		  			finish();
		  			if(getIntent().hasExtra("categoryID")){
				 		Intent i = new Intent(getApplicationContext(), ItemCategoryList.class);
				 		i.putExtra("categorytext", categorytext);
			 		i.putExtra("categoryID", categoryID);
				 		startActivity(i);
			 		}
			 		else{
		  			Intent i = new Intent(getApplicationContext(), ProductList.class);
		  			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  			startActivity(i);
			 		}
		  		} 
	  	} 
	  } 
		    
		    /**
		     * Confirms leaving without saving: Continue finishes and opens the category list when
		     * a categoryID extra came in, otherwise the product list; Stay Here only closes the
		     * dialog.
		     */
		    public class CustomCancelDialog extends Dialog implements View.OnClickListener 
		    { 
		    private Button okButton;
		    private Button cancelButton;
		     public CustomCancelDialog(Context context) 
		     { 
		    super(context); 
		   		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	setContentView(R.layout.orderdialog);
		    TextView dialog_text = (TextView)findViewById(R.id.dialog_text);
		    dialog_text.setText(getString(R.string.back_click_msg));
		    		
		    okButton = (Button)findViewById(R.id.dialog_button1);
		    cancelButton = (Button)findViewById(R.id.dialog_button2);
		    okButton.setText("Continue");
		    cancelButton.setText("Stay Here");
		    okButton.setOnClickListener(this);
		    cancelButton.setOnClickListener(this);
		    } 
		    
		    @Override
		  	public void onClick(View v) 
		  	{
		  		if (v == okButton) 
		  		{ 
		  	    	dismiss(); 
		  	    
		  		 	finish();
		  		 	if(getIntent().hasExtra("categoryID")){
		  		 		Intent i = new Intent(getApplicationContext(), ItemCategoryList.class);
		  		 		i.putExtra("categorytext", categorytext);
		  		 	i.putExtra("categoryID", categoryID);
		  		 		startActivity(i);
		  		 	}
		  		 	else{
		  		 	Intent i = new Intent(getApplicationContext(), ProductList.class);
		  		 	startActivity(i);
		  		 	}
		  		} 
		  		
		  		else if(v == cancelButton){ 
		  			dismiss();
		  	
		  		}
		  	}
		  }
			
		    //loads the units of the default unit type for the unit spinner
			public void getUnitList() {
		        m_UnitList = new ArrayList<String>();
				Cursor cur1 = db.query("SELECT U.Units AS Units FROM Units U JOIN UnitType UT WHERE UT.IsDefault='1' AND U.UnitTypeID=UT.UnitTypeID ORDER BY UT.UnitTypeID", null);
				
				if(cur1 != null && cur1.getCount()>0) {
					try{		
						for(int i=0; i<cur1.getCount(); i++){
							m_UnitList.add(cur1.getString(cur1.getColumnIndex("Units")));		
							cur1.moveToNext();
						}
					}catch (Exception e) {
						Log.d("getData", e.getMessage());
					}
				}
				cur1.close();
				 runOnUiThread(returnResState);
			}
			
			//fills the unit spinner
		    private Runnable returnResState = new Runnable() {
		    public void run() {
		    	adapterForSpinner_units.clear();
		    	adapterForSpinner_units.notifyDataSetChanged();
			    adapterForSpinner_units.add("Select Unit");		    	 
		    	for(int i=0; i<m_UnitList.size(); i++){
				adapterForSpinner_units.add(m_UnitList.get(i)); 	   
				unit_display.setSelection(0);//to reset unit_display to default
		    	}
				adapterForSpinner_units.notifyDataSetChanged();
			 }
		    };
		    
		    /**
		     * Builds the Products row from the form. Category and unit texts from the static
		     * selections are turned into IDs; name, prices and SKU# are trimmed, the description
		     * is stored as typed, and the product is marked active.
		     */
		    private void insertToProducts() {
				
			ContentValues cv = new ContentValues(); 
			cv.put("CategoryID", getCategoryID(selected_category));
			cv.put("ProductName", product.getText().toString().trim());
			cv.put("SalePrice", sale_price.getText().toString().trim());
		 	cv.put("PurchasePrice", purchase_price.getText().toString().trim());
		 	cv.put("IsActive", 1);
		 	cv.put("UnitID", getUnitID(selected_unit));
		 	cv.put("SKUNo", sku_num.getText().toString().trim());
		 	cv.put("Description", description.getText().toString());
			  		 	
			db.insertRow("Products", cv);
	  	    
		}
	
	
	/**
	 * Returns the highest ProductID, or 0 when the query gives no row.
	 */
	public int getMaxID(String tableName) {
		int value = 0;
		Cursor cur = db.query("SELECT MAX(ProductID) AS MaxID FROM Products", null);
		
		if(cur != null && cur.getCount() > 0){
			value = cur.getInt(cur.getColumnIndex("MaxID"));
		}
		cur.close();
		return value;
	}
	
	
	//inserts the product unless its SKU# already exists, then continues to the calling screen
	private void chekSkuExistence() {
		boolean matched = false;
		String sku_existence = sku_num.getText().toString().trim();
        String[] selArgs = {String.valueOf(sku_existence)};
	Cursor cur = db.getRow("Products", "SKUNo=?", selArgs);
		if(cur != null){
			
		      if(cur.getCount()>0) {
		    	  matched = true;
		      }
		      else{
		    	  matched = false;        	  
		      }
		      cur.close();
		}
			
		if(matched){
			// SKU number already exists
			showDialogSku("SKU# number already exists", sku_num);
		}
		else if(!flag_inventory_bar.equals("false")){
			insertToProducts();
			finish();
			// to AddInventory
			Intent i = new Intent(getApplicationContext(),
			AddInventory.class);
			i.putExtra("barcode_obtained", barcode_obtained);
			startActivity(i);
		}
		else if(!flag_order_bar.equals("false")){
			insertToProducts();
			finish();
			// to AddOrder
			Intent i = new Intent(getApplicationContext(),
			AddOrder.class);
			i.putExtra("barcode_obtained", barcode_obtained);
			startActivity(i);
		}
		else if(!flag_sales_bar.equals("false")){
			insertToProducts();
			finish();
			
			// to SalesEntry
			Intent i = new Intent(getApplicationContext(),
			SalesEntry.class);
			i.putExtra("barcode_obtained", barcode_obtained);
			startActivity(i);
		}
		else{
			insertToProducts();
			customDialog.show();
  	
		}
	}
		
	/**
	 * Returns the CategoryID for an exact category text, or an empty string when none matches; the
	 * parameter hides the static field of the same name.
	 */
	private String getCategoryID(String selected_category) {
		String categoryId = "";
        String[] selArg = { selected_category };
        Cursor cur = db.getRow("Category", "CategoryText = ?", selArg);
		if(cur != null && cur.getCount() > 0){
			categoryId = cur.getString(cur.getColumnIndex("CategoryID"));
		}
		cur.close();
		
		return categoryId;
	}
	
	/**
	 * Returns the UnitID for a unit text, searched only among units of the default unit type, the
	 * same set getUnitList puts in the spinner; null when nothing matches.
	 */
	private String getUnitID(String selected_unit) {
			
			String unitid = null;
			
	        String[] selArgs = { selected_unit };
	       
			Cursor cur = db.query("SELECT U.UnitID AS UnitID FROM Units U JOIN UnitType UT WHERE UT.IsDefault='1' AND U.UnitTypeID=UT.UnitTypeID AND U.Units = ?", selArgs);
	        
			if(cur != null && cur.getCount() > 0){
				unitid = cur.getString(cur.getColumnIndex("UnitID"));
			}
			cur.close();
			return unitid;
		}
		
	/**
	 * Returns the default currency's symbol, or an empty string when no currency is marked
	 * default; onCreate uses it as a drawable name.
	 */
	private String getCurrencySymbol() {
		
		String c_symbol = "";
		
		Cursor cur1 = db.getRow("Currency", "IsDefault = 1", null);
		if(cur1 != null && cur1.getCount() > 0){
			c_symbol = cur1.getString(cur1.getColumnIndex("CurrencySymbol"));
		}
		
		cur1.close();
		
		return c_symbol;
	}
	
	//to show msg
private void showDialog(String textMsg , EditText control){
		
		 CustomUpdateDialog customDialog1;
		 customDialog1 = new CustomUpdateDialog(AddProduct.this,textMsg,control);
			 customDialog1.show();
		 
}
	
/**
 * Shows the duplicate SKU# message and focuses the given field; OK only closes the dialog.
 */
private void showDialogSku(String textMsg, EditText control ){
	CustomSKUDialog customDialogSKU;
	customDialogSKU = new CustomSKUDialog(AddProduct.this,textMsg, control);
	customDialogSKU.show();
	
}
/**
 * Shows a message whose OK leaves this screen through CustomAddDialog.
 */
private void showDialog1(String textMsg ,  EditText control){
	CustomAddDialog customDialog1;
	customDialog1 = new CustomAddDialog(AddProduct.this,textMsg, control);
	customDialog1.show();
	
}

/**
 * OK finishes the activity, then opens the category list when a categoryID extra came in, or the
 * product list when a flag_addProduct extra did; with neither it only finishes.
 */
@SuppressWarnings("unused")
private class CustomAddDialog extends Dialog implements android.view.View.OnClickListener 
{
	private TextView dialog_title;
private Button okButton;

public CustomAddDialog(Context context, String textMsg, EditText control) 
{ 
super(context); 
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.registerdialog);

     dialog_title = (TextView)findViewById(R.id.dialog_title);
    if(control != null){
    	control.requestFocus();
    }
    dialog_title.setText(textMsg);
   
    okButton = (Button)findViewById(R.id.dialog_button1);
    okButton.setText("Ok");
    okButton.setOnClickListener(this);
    

} 

@Override
  	public void onClick(View v) 
  	{
  		if (v == okButton) 
  		{ 
  	    	dismiss(); 
  		 	finish();
  			
  		 	if(getIntent().hasExtra("categoryID")){
				 		Intent i = new Intent(getApplicationContext(), ItemCategoryList.class);
				 		i.putExtra("categorytext", categorytext);
			 		i.putExtra("categoryID", categoryID);
				 		startActivity(i);
			 		}
	 		else if(getIntent().hasExtra("flag_addProduct")){
  			
	 			Intent in = new Intent(getApplicationContext(), ProductList.class);
	 			startActivity(in);
	 		}
	      
  		} 
  	} 
  } 

/**
 * OK finishes this screen and opens AddCategory with flag_category_add set to "true" and the other
 * two flags at their starting "false".
 */
@SuppressWarnings("unused")
private class CustomCategoryDialog extends Dialog implements android.view.View.OnClickListener 
{
	private TextView dialog_title;
private Button okButton;

public CustomCategoryDialog(Context context, String textMsg, EditText control) 
{ 
super(context); 
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.registerdialog);

     dialog_title = (TextView)findViewById(R.id.dialog_title);
    if(control != null){
    	control.requestFocus();
    }
    dialog_title.setText(textMsg);
   
    okButton = (Button)findViewById(R.id.dialog_button1);
    okButton.setText("Ok");
    okButton.setOnClickListener(this);
    

} 

@Override
  	public void onClick(View v) 
  	{
  		if (v == okButton) 
  		{ 
  	    	dismiss(); 
  		 	finish();
  			
	  		flag_category_add = "true";
    		Intent i = new Intent(getApplicationContext(), AddCategory.class);
    		i.putExtra("flag_category_add", flag_category_add);
    		i.putExtra("flag_more", flag_more);
    		i.putExtra("flag_category", flag_category);
    		startActivity(i);
  	}
  } 
}

/**
 * Plain message dialog used by showDialog: focuses the given field and closes on OK.
 */
private class CustomUpdateDialog extends Dialog implements android.view.View.OnClickListener 
{
	private TextView dialog_title;
private Button okButton;

public CustomUpdateDialog(Context context, String textMsg, EditText control) 
{ 
super(context); 
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.registerdialog);
    		
     dialog_title = (TextView)findViewById(R.id.dialog_title);
    if(control != null){
    	control.requestFocus();
    }
    dialog_title.setText(textMsg);
   
    okButton = (Button)findViewById(R.id.dialog_button1);
    okButton.setText("Ok");
    okButton.setOnClickListener(this);
    

} 

@Override
  	public void onClick(View v) 
  	{
  		if (v == okButton) 
  		{ 
  	    	dismiss(); 
  		}
  	} 
  }

/**
 * Same layout and behaviour as CustomUpdateDialog, used for duplicate SKU# messages.
 */
private class CustomSKUDialog extends Dialog implements android.view.View.OnClickListener 
{
	private TextView dialog_title;
private Button okButton;

public CustomSKUDialog(Context context, String textMsg, EditText control) 
{ 
super(context); 
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.registerdialog);

     dialog_title = (TextView)findViewById(R.id.dialog_title);
    if(control != null){
    	control.requestFocus();
    }
    dialog_title.setText(textMsg);
   
    okButton = (Button)findViewById(R.id.dialog_button1);
    okButton.setText("Ok");
    okButton.setOnClickListener(this);
    

} 

@Override
  	public void onClick(View v) 
  	{
  		if (v == okButton) 
  		{ 
  	    	dismiss(); 
  			
  	}
  } 
}

	/**
	 * Called right after setContentView so the title views exist. A background thread looks up the
	 * title views and attaches Cancel and Save listeners, then posts returnres to the UI thread to
	 * set the texts. On an exception the progress bar is hidden and the message logged.
	 */
	private void setWindowCustomTitleBar() {
		new Thread(null, new Runnable() {				
			@Override
			public void run() {
				try{
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView)findViewById(R.id.title_left);
					title_right = (TextView)findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);
				    title_left.setOnClickListener(new View.OnClickListener() {
					 		@Override
					 		public void onClick(View v) {
					    		windowTitleLeftOnClick();
					  }
				    });
					title_right.setOnClickListener(new View.OnClickListener() {
				   		@Override
				   		public void onClick(View v) {
				   			windowTitleRightOnClick();
				  }
				});
				
				}catch (Exception e) {
					titleProgressBar.setVisibility(View.GONE);
					if(e.getMessage()!=null) {
						Log.d("CustomTileBackground", e.getMessage());
						
					}
			}
				runOnUiThread(returnres);
		}
	}, "CustomTileBackground").start();
	}
	
	/**
	 * Sets the title texts and hides the progress bar on the UI thread, after the background
	 * lookup has stored the views.
	 */
	private Runnable returnres = new Runnable() {				
	         public void run() { 
	        	 title_left.setText("Cancel");
	        	 title.setText("Add Product");
	        	 title_right.setText("Save");
	        	 titleProgressBar.setVisibility(View.GONE);
	         }
	    };
	    
	    //first character upper case, the rest lower case
	    private String formatString(String sourceString) {
			String targetString = "";
			String targetString1 = "";
			String temp = "";
			for (int i = 0; i < sourceString.length(); i++) {
				if(i == 0){
					temp += sourceString.charAt(i);
					targetString1 = temp.toUpperCase();
				}else{
					targetString += sourceString.charAt(i);
				}
			}
			targetString = targetString.toLowerCase();
			return targetString1 + targetString;
}
	    /**
	     * Back finishes the activity and opens the category list when a categoryID extra came in,
	     * otherwise the product list, returning true to consume the key; every other key returns
	     * false.
	     */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)  
	    {
	    	boolean s = false;
	    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
	    	{
	    		finish();
	    		if(getIntent().hasExtra("categoryID")){
	    		Intent i = new Intent(getApplicationContext(), ItemCategoryList.class);
	    		i.putExtra("categorytext", categorytext);
	    		i.putExtra("categoryID", categoryID);
	    		 startActivity(i);
	    		}
	    		else{
	    		Intent in = new Intent(getApplicationContext(), ProductList.class);
	    		startActivity(in);
	    		}
	    		s = true;
	    	}
	    	return s;
	    }
	    
		/**
		 * Reloads the banner ad after a configuration change such as rotation, when the view
		 * exists.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			 if (adView != null) {
				 adView.refreshDrawableState();
				 adView.loadAd(new AdRequest.Builder()
	 		                .build());
			     adView.invalidate();
			 }
		}
		
		
		/**
		 * Shows the import summary; OK finishes this activity and opens the product list with
		 * FLAG_ACTIVITY_CLEAR_TOP, so the user never lands on the empty form after an import.
		 */
		public void showdialogMsg(String msg){
			AlertDialog.Builder bld = null;
				
			bld = new AlertDialog.Builder(this);
	        bld.setTitle("");
	        bld.setMessage(msg);
	       
	        bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                	finish();
	      		 	Intent i = new Intent(getApplicationContext(), ProductList.class);
	      		 	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      		 	startActivity(i);
	                dialog.cancel();
	                
	                }
	            });
	        //Display the message
	       
	        bld.create().show();
			
		}
}
