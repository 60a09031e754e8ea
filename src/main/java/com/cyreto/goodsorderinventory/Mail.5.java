package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import java.util.ArrayList;

public class Mail extends Activity {

	private static int totalRecordsInForm = 0;

	private ArrayList<RowData> _itemsList = null;

	private ArrayList<RowData> _saleList = null;

	private String nameascending_flag = "false";

	private String namedescending_flag = "false";

	private String dateascending_flag = "false";

	private String datedescending_flag = "false";

	private String categoryID = "";

	private String productID = "";

	private String flag_begin_date = "0";

	private String flag_end_date = "0";

	private DBAdapter db = null;

	private boolean validate(String hex) {

		boolean valid = true;

		// multiple mail validation.
		if (hex.contains(",")) {
			final String[] extractAddress = hex.split(",");
			for (int z = 0; z < extractAddress.length; z++) {
				if (!emailValidate(extractAddress[z])) {
					valid = false;
					break;
				}
			}
		} else {
			if (!emailValidate(hex)) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * Builds _itemsList from orders with OrderStatus 0 and then hands the result to returnRes on
	 * the UI thread. At most one branch applies, in this priority: a sort flag ("true"), then
	 * productID, then categoryID, then the date range. So a sort turns every filter off, and a
	 * product filter hides the category and date filters.
	 */
	private void getItemList() {

		// The counter is static, so it is shared by every instance and both list builders. It must
		// be reset here, or the empty-result placeholder check below would see counts from an
		// earlier run.
		totalRecordsInForm = 0;

		Cursor cur1;

		// Sorted records
		if (nameascending_flag.equals("true")) {
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC", null);
		} else if (namedescending_flag.equals("true")) {
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC", null);
		} else if (dateascending_flag.equals("true")) {
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED ASC", null);
		} else if (datedescending_flag.equals("true")) {
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED DESC", null);
		} else if (!productID.equals("")) { // Product Filter
			cur1 = db
					.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units"
							+ " FROM Orders C JOIN"
							+ " Products P" + " " + " JOIN" + " " + "Units U"
							+ " WHERE C.ProductID=P.ProductID AND P.ProductID="
							+ DatabaseUtils.sqlEscapeString(productID) + " AND C.OrderStatus =0"
							+ " AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);
		} else if (!categoryID.equals("")) { // Category Filter

			// This query matches the category on Orders.CategoryID, but getsaleList matches it on
			// Products.CategoryID.
			cur1 = db
					.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM "
							+ "Orders C JOIN "
							+ "Products P"
							+ " "
							+ " JOIN "
							+ "Units U"
							+ " JOIN "
							+ "Category Ca"
							+ " WHERE C.ProductID=P.ProductID AND Ca.CategoryID="
							+ DatabaseUtils.sqlEscapeString(categoryID)
							+ " AND C.CategoryID = Ca.CategoryID AND C.OrderStatus =0 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
				&& !flag_begin_date.equals("") && !flag_end_date.equals("")) { // Date Filter

			// The day bounds are padded so the whole end day is included. A begin of B and an end
			// of E give B 00:00:00 through E 23:59:59.999. The upper bound uses %f so that
			// fractional seconds up to .999 still compare as inside the range.
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM "
					+ "Orders C JOIN "
					+ "Products P"
					+ " "
					+ " JOIN "
					+ "Units U"
					+ " WHERE C.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(flag_begin_date + " 00:00:00") + ") AND C.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', "
					+ DatabaseUtils.sqlEscapeString(flag_end_date + " 23:59:59.999") + ")"
					+ " AND C.OrderStatus =0 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else {
			// Without Filter
			cur1 = db.query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
		}

		_itemsList = new ArrayList<RowData>();

		if ((cur1 != null && (cur1.getCount() > 0))) {

			// A row that throws is logged and skipped, and it is not counted. moveToNext is
			// outside the try, so the loop still advances past that row.
			for (int i = 0; i < cur1.getCount(); ++i) {

				try {

					RowData data = new RowData();

					data.setm_ID(cur1.getString(cur1.getColumnIndex("OrderID")));

					data.setmR1C1(cur1.getString(cur1.getColumnIndex("ProductName")) + "\n("
							+ "SKU#" + cur1.getString(cur1.getColumnIndex("SKUNo"))
							+ ")");

					Cursor cur_inv;

					cur_inv = db
							.query("SELECT * FROM InventoryOrder WHERE OrderID = "
									+ "'"
									+ cur1.getString(cur1
											.getColumnIndex("OrderID")) + "'",
									null);

					// Fulfilled quantity and price are shown only when exactly one InventoryOrder
					// row exists for the order. Zero rows, or more than one, fall back to the
					// order-only display with a null full price.
					if ( cur_inv!=null && cur_inv.getCount() ==1) {

						// The Round output has its commas stripped. Here the unit follows the
						// number with no space, unlike the other branch.
						data.setmR1C2("OQty:"
								+ CommonMethods.Round(Double.valueOf(cur1
										.getString(cur1
												.getColumnIndex("Quantity"))))
												.replace(",", "")
										+ cur1.getString(cur1
												.getColumnIndex("Units"))
												+ "\nFQty:"
												+ CommonMethods
												.Round(Double
														.valueOf(cur_inv
																.getString(cur_inv
																		.getColumnIndex("Quantity"))))
																.replace(",", "")
																+  cur1.getString(cur1
																		.getColumnIndex("Units")));

						String fullPrice = CommonMethods.Round(Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("UnitPurchasePrice"))) *  Double.valueOf(cur_inv.getString(cur_inv.getColumnIndex("Quantity"))));
						// The order price is unit price times quantity, then rounded; for example,
						// 2.5 × 4 gives 10.
						data.setmOPrice(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice"))) *  Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));
						data.setmFullPrice(fullPrice);

						data.setmR1C4(new CommonMethods(Mail.this)
								.getCurrencySymbol());

					} else {

						data.setmFullPrice(null);
						data.setmR1C4(new CommonMethods(Mail.this)
								.getCurrencySymbol());

						data.setmR1C2("OQty:"
								+ CommonMethods.Round(Double.valueOf(cur1
										.getString(cur1
												.getColumnIndex("Quantity"))))
												.replace(",", "")
										+ " "
										+ cur1.getString(cur1
												.getColumnIndex("Units")));

						data.setmOPrice(CommonMethods.Round(Double.valueOf(cur1.getString(cur1.getColumnIndex("UnitPurchasePrice"))) *  Double.valueOf(cur1.getString(cur1.getColumnIndex("Quantity")))));

					}

					cur_inv.close();

					_itemsList.add(data);

					totalRecordsInForm += 1;

				} catch (Exception e) {
					if (e.getMessage() != null)
						Log.d("getData", e.getMessage());
				}
				cur1.moveToNext();
			}
		}

		// When no row succeeded, a single placeholder row carrying only the "not found" text is
		// added. It has no ID, so a consumer of the list must not treat it as an order.
		if (totalRecordsInForm == 0) {
			RowData data = new RowData();
			data.setmR1C2(getString(R.string.record_not_found));
			_itemsList.add(data);
		}

		cur1.close();
		runOnUiThread(returnRes);
	}

	/**
	 * This follows the same branch priority and placeholder rule as getItemList, but for active
	 * SalesDetails rows, and it hands the result to returnRe. Dates here are compared on SoldDate.
	 */
	private void getsaleList() {

		totalRecordsInForm = 0;

		// Sorted records
		Cursor cur;
		if (nameascending_flag.equals("true")) {
			// Quantity is aliased to NoOfItems, and the loop below must read it under that name.
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC", null);
		} else if (namedescending_flag.equals("true")) {
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC", null);
		} else if (dateascending_flag.equals("true")) {
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED ASC", null);
		} else if (datedescending_flag.equals("true")) {
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED DESC", null);
		} else if (!productID.equals("")) { // Product Filter
			cur = db
					.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units"

							+ " FROM SalesDetails C JOIN"
							+ " Products P" + " JOIN " + "Units U"
							+ " WHERE C.ProductID=P.ProductID AND P.ProductID="
							+ DatabaseUtils.sqlEscapeString(productID)
							+ " AND C.IsActive =1 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);
		} else if (!categoryID.equals("")) { // Category Filter

			cur = db
					.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units"

							+ " FROM SalesDetails C JOIN" + " Products P"
							+ " JOIN " + "Units U" + " JOIN "
							+ "Category Ca"
							+ " WHERE P.CategoryID=" + DatabaseUtils.sqlEscapeString(categoryID)
							+ " AND P.CategoryID = Ca.CategoryID AND C.IsActive =1 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
				&& !flag_begin_date.equals("") && !flag_end_date.equals("")) { // Date Filter

			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN"
					+ " Products P" + " JOIN " + "Units U"
					+ " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', " + DatabaseUtils.sqlEscapeString(flag_begin_date + " 00:00:00") + ") AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', " + DatabaseUtils.sqlEscapeString(flag_end_date + " 23:59:59.999") + ")"
					+ " AND C.IsActive =1 AND C.ProductID=P.ProductID" + " AND C.UnitID=U.UnitID", null);

		} else {
			// Without Filter
			cur = db.query("SELECT C.IsTrackingOn AS IsTrackingOn, C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,P.ProductName AS ProductName,P.SKUNo AS SKUNo,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
		}

		_saleList = new ArrayList<RowData>();

		if ((cur != null && (cur.getCount() > 0))) {

			for (int j = 0; j < cur.getCount(); ++j) {
				try {

					RowData data = new RowData();

					data.setm_ID(cur.getString(cur.getColumnIndex("SalesDetailID")));

					data.setmR1C1(cur.getString(cur.getColumnIndex("ProductName")) + "\n("
							+ "SKU#" + cur.getString(cur.getColumnIndex("SKUNo"))
							+ ")");

					// IsTrackingOn is stored as the raw column string, with no conversion.
					data.setmR1C11(cur.getString(cur
							.getColumnIndex("IsTrackingOn")));

					data.setmR1C2(CommonMethods.Round(Double.valueOf(cur
							.getString(cur.getColumnIndex("NoOfItems")))).replace(",", "") + " "
							+ cur.getString(cur.getColumnIndex("Units")));

					data.setmR1C3(CommonMethods.Round(Double.valueOf(cur.getString(cur.getColumnIndex("TotalSalePrice")))));

					data.setmR1C4(new CommonMethods(Mail.this)
							.getCurrencySymbol());

					_saleList.add(data);

					totalRecordsInForm += 1;

				} catch (Exception e) {
					if (e.getMessage() != null)
						Log.d("getData", e.getMessage());
				}
				cur.moveToNext();
			}
		}
		cur.close();

		if (totalRecordsInForm == 0) {
			RowData data = new RowData();
			data.setmR1C2(getString(R.string.record_not_found));
			_saleList.add(data);
		}
		runOnUiThread(returnRe);
	}

}
