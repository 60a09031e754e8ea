package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Mail extends Activity {

	private TextView grand_total;

	private ArrayList<RowData> _saleList = null;
	private DBAdapter db = null;
	private ProgressDialog m_ProgressDialog = null;

	/**
	 * Flags are compared as text: a period applies only when its flag is exactly "true" and the
	 * other three are not. A begin or end date of "0" means no custom range. month_time and
	 * year_time must be yyyy-MM-dd strings.
	 */
	private String flag_today = "false",
			flag_week = "false",
			flag_month = "false",
			flag_year = "false",
			flag_begin_date = "0",
			flag_end_date = "0",  month_time = "", year_time = "";
	/**
	 * Never reset inside returnProfit, so each run adds onto the total left by the previous run.
	 */
	private double grand_p = 0.0;

	private ImageView currency_symbol1;

	private ProgressAdapter m_adapter;
	
	/**
	 * Fills the adapter from _saleList, then sums profit (sale total minus purchase total) over
	 * one period picked by the flags and shows it in grand_total. It touches views, so it must run
	 * on the UI thread.
	 */
	private Runnable returnProfit = new Runnable() {
		public void run() {
			// A null or empty list leaves the adapter's earlier rows in place.
			if (_saleList != null && _saleList.size() > 0) {
				m_adapter.clear();
				m_adapter.notifyDataSetChanged();
				
				for (int i=0; i<_saleList.size(); i++)
					m_adapter.add(_saleList.get(i));
			}
			
			m_ProgressDialog.dismiss();
			m_adapter.notifyDataSetChanged();

			// Set Values Here
			CommonMethods cm = new CommonMethods(Mail.this);
			String currency_symbol = cm.getCurrencySymbol();
			// The currency symbol is the name of a drawable. getIdentifier returns 0 for an
			// unknown name, and a resource of 0 clears the background.
			currency_symbol1.setBackgroundResource(getResources().getIdentifier(
					currency_symbol, "drawable", getPackageName()));

			new RowData();
			
			if (flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")) {

			Cursor cur = null;
			String time = new CommonMethods(Mail.this).simpleFormattDate();
				// SoldDate is compared as text, so it must be stored in the same zero-padded
				// "yyyy-MM-dd HH:mm:ss" layout. %f keeps the .999 milliseconds in the upper bound,
				// so the whole last second of the day is included.
				String sql = "SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As Quantity,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
						+ "FROM SalesDetails C JOIN Products P JOIN Units U "
						+ "WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
						+ time
						+ " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
						+ time
						+ " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
				cur = db.query(sql, null);

				if (cur != null && cur.getCount() > 0) {

					for (int i = 0; i < cur.getCount(); i++) {
						try {
							String temp_sale = cur.getString(cur
									.getColumnIndex("TotalSalePrice"));
							// Thousands separators are stripped before parsing, e.g. "1,250.50"
							// becomes 1250.50. A null column or an unparsable value throws, is
							// caught below, and only that row is skipped.
							String temp_sale_price = temp_sale.replace(",", "");
							String temp_purchase = cur.getString(cur
									.getColumnIndex("TotalPurchasePrice"));
							String temp_purchase_price = temp_purchase.replace(
									",", "");
							double profit_earned = ((Double.valueOf(temp_sale_price))
									- (Double.valueOf(temp_purchase_price)));
							grand_p = grand_p + profit_earned;
							Log.i("getData flag today", String.valueOf(grand_p));
						} catch (Exception e) {
							if (e.getMessage() != null)
								Log.d("getData", e.getMessage());
						}
						// Kept outside the try so a failing row still advances the cursor.
						cur.moveToNext();
					}
					cur.close();
					// Updated only when rows exist. With no matching sales the label keeps its
					// previous text.
					grand_total.setText(String.valueOf(CommonMethods
							.Round(grand_p)));

					
				}

			}else if(!flag_today.equals("true") && flag_week.equals("true") && !flag_month.equals("true") && !flag_year.equals("true")){ 
				Cursor cur = null;
				String time = new CommonMethods(Mail.this).getWeekDate();
				String t = new CommonMethods(Mail.this).simpleFormattDate();
				
					// The lower bound is the value from getWeekDate, used as a full timestamp. The
					// upper bound is the end of today.
					String sql = "SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.SoldDate AS SoldDate,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ time
							+ "') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%S', '"
							+ t
							+ " 24:00:00') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}
							cur.moveToNext();
						}
						cur.close();
						grand_total.setText(String.valueOf(CommonMethods
								.Round(grand_p)));

						
					}
	
			}else if(!flag_today.equals("true") && !flag_week.equals("true") && flag_month.equals("true") && !flag_year.equals("true")){ 
				Cursor cur = null;
				new CommonMethods(Mail.this).getWeekDate();
				new CommonMethods(Mail.this).simpleFormattDate();
				
					// All active sales are loaded; the month range is checked per row below
					String sql = "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";	
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							String tempDate = cur.getString(cur.getColumnIndex("SoldDate"));
							Date strDate = null;
							Date dateStr = null;
							try {
								// SoldDate is reduced to its date part, so the time of day plays
								// no role in the month comparison.
								String formateDate = ConvertDateFormats
										.convertFormat(tempDate,
												"yyyy-MM-dd HH:mm:ss",
												"yyyy-MM-dd");
								strDate = new SimpleDateFormat("yyyy-MM-dd")
										.parse(formateDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							try {
								dateStr = new SimpleDateFormat("yyyy-MM-dd")
										.parse(month_time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							Log.i("mail", dateStr+" and   "+month_time+"  str "+strDate);
							// Counts rows sold on or after month_time. There is no upper bound, so
							// later months are included too.
							if(dateStr.before(strDate) || dateStr.equals(strDate)){
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}
							}
							cur.moveToNext();
						}
						
								}
					cur.close();
					// Runs even when the query returned no rows, so this branch always rewrites
					// the label.
					grand_total.setText(String.valueOf(CommonMethods
							.Round(grand_p)));
	
			}else if(!flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true") && flag_year.equals("true")){ 
				Cursor cur = null;
				new CommonMethods(Mail.this).getWeekDate();
				new CommonMethods(Mail.this).simpleFormattDate();
				
					// All active sales are loaded; the year range is checked per row below
					String sql = "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";	
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							String tempDate = cur.getString(cur.getColumnIndex("SoldDate"));
							Date strDate = null;
							Date dateStr = null;
							try {
								
								// SimpleDateFormat.parse reads only the leading yyyy-MM-dd and
								// ignores the trailing time. A full timestamp therefore parses to
								// midnight of its day.
								strDate = new SimpleDateFormat("yyyy-MM-dd")
										.parse(tempDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							try {
								dateStr = new SimpleDateFormat("yyyy-MM-dd")
										.parse(year_time);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Same inclusive rule as the month branch: any sale on or after
							// year_time is counted.
							if(dateStr.before(strDate) || dateStr.equals(strDate)){
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}	}
							cur.moveToNext();
						}
						cur.close();
						grand_total.setText(String.valueOf(CommonMethods
								.Round(grand_p)));

						
					}
	
			}else if(!flag_begin_date.equals("0") && !flag_end_date.equals("0")){

				Cursor cur = null;
				new CommonMethods(Mail.this).getWeekDate();
				new CommonMethods(Mail.this).simpleFormattDate();
				
				
					String sql = "SELECT C.SalesDetailID  AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units "
							+ "FROM SalesDetails C JOIN Products P JOIN Units U "
							+ "WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
							+ flag_begin_date
							+ " 00:00:00"+ "') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
							+ flag_end_date
							+ " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID";
					cur = db.query(sql, null);

					if (cur != null && cur.getCount() > 0) {

						for (int i = 0; i < cur.getCount(); i++) {
							try {
								String temp_sale = cur.getString(cur
										.getColumnIndex("TotalSalePrice"));
								String temp_sale_price = temp_sale.replace(",", "");
								String temp_purchase = cur.getString(cur
										.getColumnIndex("TotalPurchasePrice"));
								String temp_purchase_price = temp_purchase.replace(
										",", "");
								double profit_earned = ((Double.valueOf(temp_sale_price))
										- (Double.valueOf(temp_purchase_price)));
								grand_p = grand_p + profit_earned;
								Log.i("getData flag week", String.valueOf(grand_p));
							} catch (Exception e) {
								if (e.getMessage() != null)
									Log.d("getData", e.getMessage());
							}
							cur.moveToNext();
						}
						cur.close();
						grand_total.setText(String.valueOf(CommonMethods
								.Round(grand_p)));

						
					}

			}
	}
			
	};

}
