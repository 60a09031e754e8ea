/*
 * Shows the purchase entries recorded for one inventory, chosen by the inventoryID extra, as a
 * list with purchase price, sale price, quantity added and date, plus totals of available, sold
 * and overall quantity. onCreate opens the database and wires the views that switch to the
 * out-for-sale and all-entries screens. It then starts a background thread that runs
 * getDetailInventory. That method reads InventoryOrder rows into a fresh list and posts returnRes
 * to the UI thread, which loads the adapter, sums sales from SalesDetails and fills either the
 * summary or the empty-state table. ProgressAdapter binds RowData values to list item views.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class InventoryAdded extends Activity {
	
	/**
	 * Key of the inventory whose entries are shown, used as the query argument and passed on to
	 * the sibling screens; it stays null when the launching intent carries no inventoryID extra.
	 */
	private String inventoryID;
	private TextView inventory_in,inventory_out,inventory_all,title_left,title;
	private ListView inventory;
	/**
	 * Rebuilt by getDetailInventory on the background thread, while the adapter keeps its own
	 * backing list, so these rows reach the screen only when returnRes copies them over.
	 */
	private ArrayList<RowData> _itemsList = null;
	private DBAdapter db = null;
	/**
	 * Static, so one count is shared by every instance of this screen; it is reset in onCreate and
	 * at the start of getDetailInventory, and read by returnRes and ProgressAdapter to decide on
	 * the empty state.
	 */
	private static int totalRecordsInForm = 0;
	private ProgressAdapter m_adapter;
	private ProgressDialog m_ProgressDialog = null;
	private TextView total_product_quantity,available_quantity,sold_quantity;
	private TextView  title_right;
	private TableLayout rec_not_found;
	private Runnable viewItemList;
	/**
	 * Running totals: totalAvailableQty grows in getDetailInventory and totalSaleQty grows in
	 * returnRes, and both start at zero only when the activity object is created.
	 */
	private double totalAvailableQty = 0,totalSaleQty=0;
	/**
	 * Unit text of the last row parsed, appended to all three summary lines.
	 */
	private String added_unit;
	private ProgressBar titleProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invtry_onhand_details);
		setWindowCustomTitleBar();
		// The database must be open before the background load below starts; a failed open is only
		// logged.
		db = new DBAdapter(this);
        try {
            db.open();
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error: " + e.getMessage());
        }
		
		inventory_in = (TextView)findViewById(R.id.inventory_in);
		inventory_out = (TextView)findViewById(R.id.inventory_out);
		inventory_all = (TextView)findViewById(R.id.inventory_all);
		inventory = (ListView)findViewById(R.id.inventory);
		total_product_quantity = (TextView)findViewById(R.id.total_product_quantity);
		available_quantity = (TextView)findViewById(R.id.available_quantity);
		sold_quantity = (TextView)findViewById(R.id.sold_quantity);
		
		if(getIntent().hasExtra("inventoryID")){
			inventoryID = getIntent().getStringExtra("inventoryID");	
		}
		
		// This screen is the added-entries view, so its own tab is greyed out and disabled, while
		// the other two finish this activity and open their screen for the same inventoryID.
		inventory_in.setEnabled(false);
		inventory_in.setTextColor(Color.GRAY);
		inventory_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryOutForSale.class);
            	i.putExtra("inventoryID", inventoryID);
        		startActivity(i);
			}
		});
		inventory_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(getApplicationContext(), InventoryOnHandDetails.class);
            	i.putExtra("inventoryID", inventoryID);
        		startActivity(i);
			}
		});
		
		// Reset before the load so that the empty-state check in returnRes counts only rows read
		// by this instance.
		totalRecordsInForm = 0;
		  _itemsList = new ArrayList<RowData>();
          // The adapter is bound to this first, empty list, which ProgressAdapter.items and the
          // ArrayAdapter share; that is why returnRes adds rows through the adapter rather than
          // replacing the list.
          m_adapter = new ProgressAdapter(this, R.layout.profitlist, _itemsList);
          
          inventory.setAdapter(m_adapter);
          
          // Show a progress dialog to the user while we get our items
          m_ProgressDialog = ProgressDialog.show(this, "Please wait...", "Retrieving items.", true);
          
          //Create a background thread to get the items
          viewItemList = new Runnable(){
              // If getDetailInventory throws before its end, returnRes is never posted, so the
              // dialog is dismissed here to keep it from staying on screen.
              public void run() {
                  try {
                      getDetailInventory();
                  } catch(OutOfMemoryError e) {
                      if(e.getMessage() != null) {
                          Log.d("ProfitLossDetail", e.getMessage());
                      }
                      m_ProgressDialog.dismiss();
                  } catch (Exception e) {
                      if(e.getMessage() != null) {
                          Log.d("ProfitLossDetail", e.getMessage());
                      }
                      m_ProgressDialog.dismiss();
                  }
                  
              }
          };
          // The load runs off the UI thread in the tg thread group, and its results come back
          // through runOnUiThread.
          tg = new ThreadGroup("CustomThreads");
          Thread thread = new Thread(tg,viewItemList,"ProfitLossDetailBackground");
          thread.start();
          
          // The current (Inventory) tab has no target activity
          String[][] totalOption = {{"ProductList", "tab1","Products","product"},{"MyOrders", "tab2","My Orders","my_cart"},
        		  					{null, "tab3","Inventory","inventory"},{"Sale", "tab4","Sales","sales"},{"More", "tab5","More","more"}};
          
    	  // Each tab entry holds four strings: a target activity name, a tab tag, a label and a
    	  // further name; the whole array is handed to Toolbar.createTabs.
    	  Toolbar tb = new Toolbar(this);
    	  tb.createTabs(totalOption);
		
	}
	 private void setWindowCustomTitleBar() {
	        // View lookups and the back listener are set up on a separate thread, and the text
	        // updates are then posted to the UI thread as returnres, a different runnable from
	        // returnRes.
	        new Thread(null, new Runnable() {
	                @Override
	                public void run() {
	                    try {
	                    	title = (TextView)findViewById(R.id.title);
	                    	title_left = (TextView)findViewById(R.id.title_left);
	                        title_right = (TextView)findViewById(R.id.title_right);
	                        titleProgressBar = (ProgressBar)findViewById(R.id.leadProgressBar);
	                        // The title's left view acts as Back: it closes this screen and opens
	                        // InventoryOnHand, and onKeyDown reuses it for the hardware back key.
	                        title_left.setOnClickListener(new OnClickListener() {
	                			
								@Override
								public void onClick(View v) {
									finish();
									
									Intent i = new Intent(getApplicationContext(), InventoryOnHand.class);
				            		startActivity(i);
								}
							});
	                    	

	                    } catch(Exception e) {
	                    	titleProgressBar.setVisibility(View.GONE);
	                        if(e.getMessage() != null)
	                            Log.d("CustomTileBackground", e.getMessage());
	                    }
	                    runOnUiThread(returnres);
	                }

					 
	            }, "CustomTileBackground").start();
	    }

	    // Create runnable for posting
	    private Runnable returnres = new Runnable() {
	            @Override
	            public void run() {
	            	

	            	title_left.setText("Back");
	                title.setText("Inventory Added");
	                title_right.setBackgroundDrawable(null);
	                titleProgressBar.setVisibility(View.GONE);
	            	
	            }
	    };
	private ThreadGroup tg;
	    /**
	     * Runs the load on the calling thread; since getDetailInventory posts returnRes itself,
	     * one call here leads to two runs of returnRes.
	     */
	    public void getProfitLoss(){
	        	getDetailInventory();
	        	
            runOnUiThread(returnRes);
    }
	    /**
	     * Reads every InventoryOrder row for inventoryID, newest DateAdded first, and turns each
	     * into a RowData with name, category, prices, quantity, unit, date and currency symbol.
	     * totalAvailableQty and added_unit are updated per row, and returnRes is posted once the
	     * cursor is closed.
	     */
	    private void getDetailInventory() {
	    	totalRecordsInForm = 0;
            _itemsList = new ArrayList<RowData>();
    		 Cursor cur1 = db.query("SELECT * FROM InventoryOrder WHERE " +
	    		 		"InventoryID=? " +
	    		 		"ORDER BY DateAdded DESC", new String[] { inventoryID });
	    	 _itemsList = new ArrayList<RowData>();
	    	 if(cur1!=null && cur1.getCount()>0){
	    		 
	    		 double temp_added_qty,avg_price;
	    		 for(int i=0;i<cur1.getCount();i++){
	    			 try {
	    				 // Rows whose quantities are not numeric are skipped
	    				 Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
	    				 Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
	    				 final RowData row = new RowData();
	    				 row.setm_ID(cur1.getString(cur1.getColumnIndex("InventoryOrderID")));
	    				 
	                     row.setmR1C1(getitemName(cur1.getString(cur1.getColumnIndex("InventoryID"))));
	                     // The category is wrapped in parentheses; when no category matches,
	                     // getCategory returns an empty string and the text is just ().
	                     row.setmR1C2("("+getCategory(cur1.getString(cur1.getColumnIndex("InventoryID")))+")");
	                     
	                     row.setmR1C3("PP: ");
	                     row.setmR1C4(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice")))));
	                     
	                     avg_price = Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitSalePrice")));
	                     row.setmR1C5("SP: ");
	                     row.setmR1C6(CommonMethods.Round(avg_price));
	                     
	                     // AddedQuantity is used when present, and a null AddedQuantity falls back
	                     // to Quantity: for example, AddedQuantity null and Quantity 12 shows Qty
	                     // Added: followed by Round(12.0).
	                     String test_added = cur1.getString(cur1.getColumnIndex("AddedQuantity"));
	                     if(test_added!=null){
		                     temp_added_qty = Double.valueOf(test_added);
	                     }else{
	                    	 temp_added_qty  = Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")));
	                     }
	                     row.setmR1C7("Qty Added: "+CommonMethods.Round(temp_added_qty));
	                     
	                     row.setmR1C8(getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID"))));
	                     
	                     row.setmR1C9("Added On: "+cur1.getString(cur1.getColumnIndex("DateAdded")));
	                     
	                     row.setmR1C11(new CommonMethods(this).getCurrencySymbol());
	                     row.setmR1C12(new CommonMethods(this).getCurrencySymbol());
	                     
	                     // Summed across all parsed rows: for example, rows with AvailableQuantity
	                     // 5 and 3 leave 8 here, which returnRes shows as Available Qty and adds
	                     // to the sold quantity for the total.
	                     totalAvailableQty = totalAvailableQty + Double.valueOf(cur1.getString(cur1.getColumnIndex("AvailableQuantity")));
	                     // Overwritten for each row, so the unit in the summary comes from the
	                     // last row parsed.
	                     added_unit  = getQuantityUnit(cur1.getString(cur1.getColumnIndex("InventoryID")));
	                    _itemsList.add(row);
	                    totalRecordsInForm++;
					} catch (Exception e) {
		                  if(e.getMessage() != null) {
		                      Log.d("getData", e.getMessage());
		                  }
					}
		             cur1.moveToNext();
		             
	    		 }
	    	 		
	    		 
	    		 
	    	 }
	    	 cur1.close();
	    	 // Posting to the UI thread is needed because returnRes touches views and the adapter.
	    	 runOnUiThread(returnRes);
	        	    
	    }

	    private Runnable returnRes = new Runnable() {

	        @Override
	        public void run() {
	        	// When the load produced no rows, the adapter is left as it was and only the
	        	// dialog, totals and empty state are handled.
	        	if(_itemsList != null && _itemsList.size() > 0){
	                m_adapter.clear();
	                m_adapter.notifyDataSetChanged();
	                for(int i=0;i<_itemsList.size();i++)
	                	m_adapter.add(_itemsList.get(i));
	            }
	            m_ProgressDialog.dismiss();
	            m_adapter.notifyDataSetChanged();
	            
   		 // The sales sum is taken here on the UI thread: every SalesDetails row joined to this
   		 // inventory adds its Quantity to totalSaleQty.
   		 Cursor cur_sale = db.query("SELECT S.Quantity AS Quantity FROM SalesDetails S " +
		 		"JOIN Inventory I WHERE S.InventoryID = I.InventoryID AND " +
		 		"I.InventoryID=?", new String[] { inventoryID });
	    	 if(cur_sale!=null && cur_sale.getCount()>0){
	    		 
	    		 for(int i=0;i<cur_sale.getCount();i++){
	    			 
	    				 totalSaleQty = totalSaleQty + Double.valueOf(cur_sale.getString(cur_sale.getColumnIndex("Quantity")));
	    			 
	    			 cur_sale.moveToNext();
	    		 }
	    	 }
	    	 cur_sale.close();
	    	 
	    	 // Total is available plus sold: for example, 8 available and 4 sold gives Total Qty
	    	 // from Round(12.0), followed by added_unit.
	    	 total_product_quantity.setText("Total Qty: "+CommonMethods.Round((totalAvailableQty+totalSaleQty))+" "+added_unit);
	    	 available_quantity.setText("Available Qty: "+CommonMethods.Round((totalAvailableQty))+" "+added_unit);
	    	 sold_quantity.setText("Sold Qty: "+CommonMethods.Round((totalSaleQty))+" "+added_unit);

	            // With no counted rows, the list and all three summary lines are hidden and the
	            // not-found table is shown instead.
	            if(totalRecordsInForm == 0){
	                //Show the user that the we dont have any items.
	                inventory.setVisibility(View.GONE);
	                rec_not_found = (TableLayout)findViewById(R.id.rec_not_found);
	                rec_not_found.setVisibility(View.VISIBLE);
	                total_product_quantity.setVisibility(View.GONE);
	               	 available_quantity.setVisibility(View.GONE);
	               	 sold_quantity.setVisibility(View.GONE);
	            }else{
	            	inventory.setVisibility(View.VISIBLE);
	            	inventory.setAdapter(m_adapter);
	                findViewById(R.id.rec_not_found).setVisibility(View.GONE);
	           }
	        }
	    };
	    
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}
	
	/**
	 * Two-step lookup: finds an InventoryOrder row for the inventoryID, then the product name for
	 * its ProductID, and returns an empty string when either lookup finds nothing.
	 */
	private String getitemName(String inventoryID) {
		String itemName = "";
		String[] selArgs = { inventoryID };
		Cursor cur1 = db.getRow("InventoryOrder", "InventoryID = ?", selArgs);
		if (cur1 != null && cur1.getCount() > 0) {
			itemName = getItem(cur1.getString(cur1.getColumnIndex("ProductID")));
		}
		cur1.close();
		return itemName;
	}
	private String getItem(String itemID) {
		String itemname = "";
		String[] selArgs = { itemID };
		Cursor cur = db.getRow("Products", "ProductID = ?", selArgs);
		if (cur != null && cur.getCount() > 0) {
			itemname = cur.getString(cur.getColumnIndex("ProductName"));
		}
		cur.close();
		return itemname;
	}
	
	/**
	 * Joins InventoryOrder to Units on UnitID and returns the unit text of the row the cursor is
	 * on, or an empty string when nothing matches.
	 */
	private String getQuantityUnit(String inventoryID) {
		String unit_value = "";
		Cursor cur = db.query("SELECT U.Units AS Units FROM InventoryOrder I " +
						"JOIN Units U WHERE I.UnitID = U.UnitID AND I.InventoryID"
								        +"=?", new String[] { inventoryID });
		if (cur != null && cur.getCount() > 0) {
			unit_value = cur.getString(cur.getColumnIndex("Units"));
		}
		cur.close();
	
		return unit_value;
	}
	/**
	 * Joins InventoryOrder, Products and Category and returns the CategoryText of the row the
	 * cursor is on, or an empty string when no row matches.
	 */
	private String getCategory(String inventoryID) {
		String category = "";
		Cursor cur = db.query("SELECT C.CategoryText AS CategoryText FROM InventoryOrder S " +
				"JOIN Products P JOIN Category C WHERE S.ProductID=P.ProductID AND" +
				" S.CategoryID=C.CategoryID AND S.InventoryID"
				        +"=?", new String[] { inventoryID });
		if (cur != null && cur.getCount() > 0) {
			category = cur.getString(cur.getColumnIndex("CategoryText"));
		}
		
		cur.close();
	
		return category;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			finish();
			title_left.performClick();
			handled = true;
        }
		return handled;
	}
	
	/**
	 * Binds RowData values to the invntry_added_list layout; items is the same list the
	 * ArrayAdapter holds.
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
        
        private ArrayList<RowData> items;
        private Context ctx;
        
        public ProgressAdapter(Context context, int textViewResourceId, ArrayList<RowData> objects) {
                super(context, textViewResourceId, objects);
                this.items = objects;
                this.ctx = context;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled view is reused, and a new one is inflated only when the list passes
                // none.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.invntry_added_list, null);
                }
                final RowData row = items.get(position);
                if (row != null) {
                      TextView R1C1,R1C2,R1C3,R1C4,R1C5,R1C6,R1C7,R1C8,R1C9;
                      ImageView image,image1;
                      
                      // Set all of our variables
                      R1C1 = (TextView)v.findViewById(R.id.item_name);
                      R1C2 = (TextView)v.findViewById(R.id.category);
                      
                      R1C3 = (TextView)v.findViewById(R.id.p_price);
                      R1C4 = (TextView)v.findViewById(R.id.purchase_price);
                      
                      R1C5 = (TextView)v.findViewById(R.id.s_price);
                      R1C6 = (TextView)v.findViewById(R.id.sale_price);
                      
                      R1C7 = (TextView)v.findViewById(R.id.item_quantity);
                      R1C8 = (TextView)v.findViewById(R.id.quantity_unit);
                      
                      R1C9 = (TextView)v.findViewById(R.id.added_date);
                      
                      image = (ImageView)v.findViewById(R.id.currency_symbol);
                      image1 = (ImageView)v.findViewById(R.id.currency_sym);
                      
                     // A row without an ID is laid out by the static record count: with zero
                     // records only the name view stays visible, and otherwise every field view is
                     // shown.
                     if(row.getm_ID() == null){
                          if(totalRecordsInForm == 0){
                               R1C1.setGravity(Gravity.NO_GRAVITY);
                               R1C1.setGravity(Gravity.LEFT);
                              
                              
                               R1C2.setVisibility(View.GONE);
                               R1C3.setVisibility(View.GONE);
	                           R1C4.setVisibility(View.GONE);
	                           
	                           R1C5.setVisibility(View.GONE);
	                           R1C6.setVisibility(View.GONE);
	                           
	                           R1C7.setVisibility(View.GONE);
	                           R1C8.setVisibility(View.GONE);
	                           
	                           R1C9.setVisibility(View.GONE);
	                           
                          }else{
                               R1C1.setGravity(Gravity.LEFT);
                              
                              
                               R1C2.setVisibility(View.VISIBLE);
                               R1C3.setVisibility(View.VISIBLE);
	                           R1C4.setVisibility(View.VISIBLE);
	                           
	                           R1C5.setVisibility(View.VISIBLE);
	                           R1C6.setVisibility(View.VISIBLE);
	                           
	                           R1C7.setVisibility(View.VISIBLE);
	                           R1C8.setVisibility(View.VISIBLE);
	                           
	                           R1C9.setVisibility(View.VISIBLE);
                          }
                     }
                      
                      // Check to see if each individual textview is null.
                      // if not, assign some text!
                      if(R1C1!=null)
                           R1C1.setText(row.getmR1C1());
                      
                      if(R1C2 != null)
                           R1C2.setText(row.getmR1C2());
                      
                      if(R1C3!=null)
                          R1C3.setText(row.getmR1C3());
                     
                      if(R1C4 != null)
                          R1C4.setText(row.getmR1C4());
                      
                      if(R1C5!=null)
                          R1C5.setText(row.getmR1C5());
                     
                      if(R1C6 != null)
                          R1C6.setText(row.getmR1C6());
                      
                      if(R1C7!=null)
                          R1C7.setText(row.getmR1C7());
                     
                      if(R1C8 != null)
                          R1C8.setText(row.getmR1C8());
                      
                      if(R1C9!=null)
                          R1C9.setText(row.getmR1C9());
                    
                      // The currency symbol string is looked up as a drawable resource name in
                      // this package, and getIdentifier yields 0 when no such drawable exists.
                      if(image != null && row.getmR1C11()!=null) {
                              image.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C11(), "drawable", ctx.getPackageName()));
                      }
                      
                      if(image1 != null && row.getmR1C12()!=null) {
                              image1.setBackgroundResource(ctx.getResources().getIdentifier(row.getmR1C12(), "drawable", ctx.getPackageName()));
                      }
                }
                return v;
        }
    }

}
