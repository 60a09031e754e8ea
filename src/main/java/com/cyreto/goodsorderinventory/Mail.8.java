package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Mail extends Activity {

      private EditText email;

      private EditText mail_bcc;

      private EditText mail_cc;

      private EditText mail_subject;

      private TextView matter_entered;

      private DBAdapter db = null;

      private String temp = "";

      private String product_sku = "";

      String quant_unit = "";

      String new_quant = "";

      String quantity_unit = "";


      private String flagcompleted = "false";

      private String flagsales = "false";

      private String flagorders = "false";

      private String flaginventory = "false";

      private String flag_today = "false";

      private String flag_week = "false";

      private String flag_month = "false";

      private String flag_year = "false";

      private String nameascending_flag = "false";

      private String namedescending_flag = "false";

      private String dateascending_flag = "false";

      private String datedescending_flag = "false";

      private String productID = "";

      private String categoryID = "";

      private String flag_begin_date = "0";

      private String flag_end_date = "0";

      private String non_zero_stock_flag = "false";

      private String zero_stock_flag = "false";

      private String month_time = "";

      private String year_time = "";

      private String category_text = "";

      private String currency_symbol = "";

      private String unitsaleprice = "";


      // Builds the XML mail request for the selected report and writes it out.
      private void callEmailIntent() {

            currency_symbol = new CommonMethods(this).getCurrencyCode();

            temp = temp + "" + "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

            temp = temp + "" + "<commands><mailformat><target>product</target>";
            temp = temp + "" + "<name>" + getusername() + "</name>";
            temp = temp + "" + "<from>" + getuserID() + "</from>";
            temp = temp + "" + "<to>" + TextUtils.htmlEncode(email.getText().toString()) + "</to>";

            if (mail_cc.getText().toString() != null) {
                  temp = temp + "" + "<cc>" + TextUtils.htmlEncode(mail_cc.getText().toString()) + "</cc>";
            }
            else {
                  temp = temp + "" + "<cc></cc>";
            }

            if (mail_bcc.getText().toString() != null) {
                  temp = temp + "" + "<bcc>" + TextUtils.htmlEncode(mail_bcc.getText().toString()) + "</bcc>";
            }
            else {
                  temp = temp + "" + "<bcc></bcc>";
            }

            if (flagsales.equals("true") && !flagorders.equals("true") && !flaginventory.equals("true")
                  && !flagcompleted.equals("true")) {

                  Cursor cur = null;

                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.SoldDate COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID='"
                                          + productID + "' AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U JOIN Category Ca WHERE P.CategoryID='"
                                          + categoryID
                                          + "' AND P.CategoryID = Ca.CategoryID AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.IsTrackingOn AS IsTrackingOn, "
                                          + "C.SalesDetailID AS SalesDetailID,C.Quantity As NoOfItems,C.UnitSalePrice AS UnitSalePrice,C.TotalSalePrice AS TotalSalePrice,C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>SaleReport</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              String sold_on = convertFormat(cur.getString(cur.getColumnIndex("SoldDate")),
                                          "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                              unitsaleprice = CommonMethods.Round(Double.valueOf(cur.getString(cur
                                          .getColumnIndex("UnitSalePrice"))));

                              quantity_unit = new_quant + " " + quant_unit;

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<unitsaleprice>" + currency_symbol + " " + unitsaleprice
                                          + "</unitsaleprice>";
                              temp = temp + "" + "<quantity>" + quantity_unit + "</quantity>";
                              temp = temp + "" + "<totalsaleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("TotalSalePrice")))) + "</totalsaleprice>";
                              temp = temp + "" + "<soldon>" + sold_on + "</soldon>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";

                  WriteDataToFile(temp);

            }
            else if (flagcompleted.equals("true") && !flagorders.equals("true")
                  && !flaginventory.equals("true") && !flagsales.equals("true")) {

                  Cursor cur = null;

                  String unit_purchase_price = null;

                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products "
                                          + "P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateFullfilled COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.ProductID=P.ProductID AND P.ProductID='"
                                          + productID
                                          + "' AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID='"
                                          + categoryID
                                          + "' AND C.CategoryID = Ca.CategoryID AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P  JOIN Units U WHERE C.DateFullfilled >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.DateFullfilled <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.DateAdded AS DateAdded, C.DateFullfilled AS DateFullfilled, C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C JOIN Products P JOIN Units U WHERE C.OrderStatus =0 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>ClosedOrderList</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("Quantity"));

                              quantity_unit = new_quant + " " + quant_unit;

                              unit_purchase_price = cur.getString(cur.getColumnIndex("UnitPurchasePrice"));

                              unit_purchase_price = unit_purchase_price.replace(",", "");

                              CommonMethods.Round(Double
                                          .valueOf(unit_purchase_price)
                                          * Double.valueOf(cur.getString(cur.getColumnIndex("Quantity"))));

                              String order_date = null;
                              String fullfill_date = null;

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";

                              Cursor cur_order_inv = db.query("SELECT * FROM InventoryOrder WHERE OrderID = '"
                                          + cur.getString(cur.getColumnIndex("OrderID")) + "'", null);
                              Cursor cur_temp_order = db.query("SELECT * FROM Orders WHERE OrderID = '"
                                          + cur.getString(cur.getColumnIndex("OrderID")) + "'", null);

                              if (cur_temp_order != null && cur_temp_order.getCount() > 0) {
                                    order_date = cur_temp_order
                                                .getString(cur_temp_order.getColumnIndex("DateAdded"));
                              }

                              if (cur_order_inv != null && cur_order_inv.getCount() == 1) {
                                    cur_order_inv.getString(cur_order_inv.getColumnIndex("UnitPurchasePrice"));

                                    temp = temp
                                                + ""
                                                + "<unitpurchasepriceonorder>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods
                                                            .Round(Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("UnitPurchasePrice"))))
                                                + "</unitpurchasepriceonorder>";

                                    temp = temp
                                                + ""
                                                + "<unitpurchasepriceonfulfill>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods
                                                            .Round(Double
                                                                        .valueOf(cur_order_inv.getString(cur_order_inv
                                                                                    .getColumnIndex("UnitPurchasePrice"))))
                                                + "</unitpurchasepriceonfulfill>";

                                    temp = temp + "" + "<orderquantity>" + quantity_unit
                                                + "</orderquantity >";
                                    temp = temp
                                                + ""
                                                + "<fulfillquantity>"
                                                + cur_order_inv.getString(cur_order_inv.getColumnIndex("Quantity"))
                                                + " " + quant_unit + "</fulfillquantity >";
                              }
                              else {
                                    temp = temp
                                                + ""
                                                + "<unitpurchasepriceonorder>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods
                                                            .Round(Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("UnitPurchasePrice"))))
                                                + "</unitpurchasepriceonorder>";

                                    temp = temp + ""
                                                + "<unitpurchasepriceonfulfill></unitpurchasepriceonfulfill>";

                                    temp = temp + "" + "<orderquantity>" + quantity_unit
                                                + "</orderquantity >";
                                    temp = temp + "" + "<fulfillquantity></fulfillquantity>";
                              }

                              if (cur_order_inv != null && cur_order_inv.getCount() == 1) {
                                    fullfill_date = cur_temp_order.getString(cur_temp_order
                                                .getColumnIndex("DateFullfilled"));

                                    String fulfill_price = CommonMethods.Round(Double.valueOf(cur_order_inv
                                                .getString(cur_order_inv.getColumnIndex("UnitPurchasePrice")))
                                                * Double.valueOf(cur_order_inv.getString(cur_order_inv
                                                            .getColumnIndex("Quantity"))));

                                    temp = temp + ""
                                                + "<orderprice>"
                                                + currency_symbol
                                                + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("UnitPurchasePrice")))
                                                            * Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("Quantity"))))
                                                + "</orderprice >";

                                    temp = temp + "" + "<fulfillprice>" + currency_symbol + " "
                                                + fulfill_price + "</fulfillprice >";

                                    if (order_date != null && fullfill_date != null) {
                                          temp = temp + "" + "<orderon>" + order_date + "</orderon>";
                                          temp = temp + "" + "<fulfillon>" + fullfill_date
                                                      + "</fulfillon>";
                                    }
                                    else {
                                          temp = temp + "" + "<orderon></orderon>";
                                          temp = temp + "" + "<fulfillon></fulfillon>";
                                    }
                              }
                              else {
                                    temp = temp + "" + "<orderprice>" + currency_symbol + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("UnitPurchasePrice")))
                                                            * Double.valueOf(cur.getString(cur
                                                                        .getColumnIndex("Quantity"))))
                                                + "</orderprice >";

                                    temp = temp + "" + "<fulfillprice></fulfillprice >";

                                    if (order_date != null) {
                                          temp = temp + "" + "<orderon>" + order_date + "</orderon>";
                                    }
                                    else {
                                          temp = temp + "" + "<orderon></orderon>";
                                    }
                                    temp = temp + "" + "<fulfillon></fulfillon>";
                              }

                              cur_temp_order.close();
                              temp = temp + "" + "</product>";
                              cur_order_inv.close();

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";

                  WriteDataToFile(temp);

            }
            else if (!flagcompleted.equals("true") && flagorders.equals("true")
                  && !flaginventory.equals("true") && !flagsales.equals("true")) {

                  Cursor cur = null;

                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db.query("SELECT C.OrderID AS OrderID,"
                                    + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                    + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                    + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND P.ProductID='"
                                    + productID + "'", null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U JOIN Category Ca WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND C.CategoryID = Ca.CategoryID AND Ca.CategoryID='"
                                          + categoryID + "'", null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C  JOIN Products P  JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.OrderID AS OrderID,"
                                          + "C.Quantity AS Quantity,C.UnitPurchasePrice AS UnitPurchasePrice,C.OrderStatus AS OrderStatus,P.ProductName AS ProductName,P.SKUNo AS SKUNo,"
                                          + "P.CategoryID AS CategoryID,U.Units AS Units FROM Orders C "
                                          + " JOIN Products P  JOIN Units U WHERE C.OrderStatus =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID",
                                          null);
                  }

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>OrderList</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("Quantity"));

                              quantity_unit = new_quant + " " + quant_unit;

                              String unit_purchase_price1 = cur.getString(cur.getColumnIndex("UnitPurchasePrice"));

                              unit_purchase_price1 = unit_purchase_price1.replace(",", "");

                              String price_total = CommonMethods.Round(Double.valueOf(unit_purchase_price1)
                                          * Double.valueOf(cur.getString(cur.getColumnIndex("Quantity"))));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitPurchasePrice"))))
                                          + "</unitpurchaseprice>";
                              temp = temp + "" + "<quantity>" + quantity_unit + "</quantity>";
                              temp = temp + "" + "<totalpurchaseprice>" + currency_symbol + " "
                                          + price_total + "</totalpurchaseprice>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }
            else if (!flagcompleted.equals("true") && !flagorders.equals("true")
                  && flaginventory.equals("true") && !flagsales.equals("true")) {

                  Cursor cur = null;

                  if (nameascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (namedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY P.ProductName COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (dateascending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED ASC",
                                          null);
                  }
                  else if (datedescending_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID ORDER BY C.DateAdded COLLATE LOCALIZED DESC",
                                          null);
                  }
                  else if (!productID.equals("")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.ProductID=P.ProductID AND P.ProductID='"
                                          + productID + "' AND C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }
                  else if (!categoryID.equals("")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U JOIN Category Ca WHERE C.ProductID=P.ProductID AND Ca.CategoryID='"
                                          + categoryID
                                          + "' AND P.CategoryID = Ca.CategoryID AND C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }
                  else if (non_zero_stock_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity != '0' AND C.AvailableQuantity != '0.00' AND C.AvailableQuantity != '0.0')", null);
                  }
                  else if (zero_stock_flag.equals("true")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID AND (C.AvailableQuantity = '0' OR C.AvailableQuantity = '0.00' OR C.AvailableQuantity = '0.0')", null);
                  }
                  else if (!flag_begin_date.equals("0") && !flag_end_date.equals("0")
                        && !flag_begin_date.equals("") && !flag_end_date.equals("")) {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U WHERE C.DateAdded >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date
                                          + " 00:00:00') AND C.DateAdded <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999')"
                                          + " AND  C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }
                  else {
                        cur = db
                              .query("SELECT C.InventoryOrderID AS InventoryOrderID,"
                                          + "C.AvailableQuantity AS AvailableQuantity,C.UnitPurchasePrice AS UnitPurchasePrice ,C.UnitSalePrice AS UnitSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM InventoryOrder C JOIN Products P JOIN Units U"
                                          + " WHERE C.IsActive=1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);
                  }

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";
                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString()) + "</body>";
                        temp = temp + "" + "<isprofit>0</isprofit>";
                        temp = temp + "" + "<emailtype>InventoryList</emailtype></mailformat>";
                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));
                              new_quant = cur.getString(cur.getColumnIndex("AvailableQuantity"));

                              quantity_unit = new_quant + " " + quant_unit;

                              String unit_sale_price1 = cur.getString(cur.getColumnIndex("UnitSalePrice"));

                              unit_sale_price1 = unit_sale_price1.replace(",", "");

                              String totalsalesprice = CommonMethods.Round(Double
                                          .valueOf(unit_sale_price1) * Double.valueOf(new_quant));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<purchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitPurchasePrice"))))
                                          + "</purchaseprice>";
                              temp = temp + "" + "<saleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitSalePrice")))) + "</saleprice>";
                              temp = temp + "" + "<quantity>" + quantity_unit + "</quantity>";
                              temp = temp + "" + "<totalpurchaseprice>" + currency_symbol + " "
                                          + cur.getString(cur.getColumnIndex("TotalPurchasePrice"))
                                          + "</totalpurchaseprice>";
                              temp = temp + "" + "<totalsaleprice>" + currency_symbol + " "
                                          + totalsalesprice + "</totalsaleprice>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }
            else if (flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true")
                  && !flag_year.equals("true")) {

                  String time = new CommonMethods(this).simpleFormattDate();

                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID,C.Quantity As Quantity,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + time
                                          + " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + time + " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                    + "&lt;br/&gt; &lt;b&gt;" + time + "&lt;/b&gt; &lt;br /&gt;"
                                    + "</body>";

                        temp = temp + "" + "<isprofit>1</isprofit>";
                        temp = temp + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {
                              try {
                                    Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                                + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                                    if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                          category_text = cur_cat_text.getString(cur_cat_text
                                                      .getColumnIndex("CategoryText"));
                                          cur_cat_text.close();
                                    }

                                    product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                                    product_sku = replaceString(product_sku);

                                    quant_unit = cur.getString(cur.getColumnIndex("Units"));

                                    new_quant = cur.getString(cur.getColumnIndex("Quantity"));

                                    quantity_unit = new_quant + " " + quant_unit;

                                    String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                                    String temp_sale_price = temp_sale.replace(",", "");

                                    String temp_purchase = cur
                                                .getString(cur.getColumnIndex("TotalPurchasePrice"));
                                    String temp_purchase_price = temp_purchase.replace(",", "");

                                    String profit_earned = CommonMethods.Round(Double
                                                .valueOf(temp_sale_price)
                                                - Double.valueOf(temp_purchase_price));

                                    temp = temp + "" + "<product>";
                                    temp = temp
                                                + ""
                                                + "<productname>"
                                                + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                                + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                                    temp = temp + "" + "<category>" + category_text + "</category>";
                                    temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("PurchasePrice"))))
                                                + "</unitpurchaseprice>";
                                    temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                                + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                            .getColumnIndex("UnitSalePrice")))) + "</unitsaleprice>";
                                    temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                                    temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                                + profit_earned + "</profitloss>";
                                    temp = temp + "" + "</product>";
                                    cur.moveToNext();
                              }
                              catch (Exception e) {
                                    if (e.getMessage() != null)
                                          Log.d("getData", e.getMessage());
                              }
                        }
                        cur.close();
                  }
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }

            else if (!flag_today.equals("true") && flag_week.equals("true") && !flag_month.equals("true")
                  && !flag_year.equals("true")) {

                  String time = new CommonMethods(this).getWeekDate();

                  String t = new CommonMethods(this).simpleFormattDate();
                  Log.i("Mail ", "week" + time);

                  String formattedDate = convertFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.SoldDate AS SoldDate,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.SKUNo AS SKUNo,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + time
                                          + "') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + t + " 24:00:00') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                    + "&lt;br/&gt; &lt;b&gt; From " + formattedDate + "  To "
                                    + t + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                        temp = temp + "" + "<isprofit>1</isprofit>";
                        temp = temp + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                        temp = temp + "" + "<products>";

                        for (int i1 = 1; i1 <= cur.getCount(); i1++) {

                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));

                              new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                              quantity_unit = new_quant + " " + quant_unit;

                              String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                              String temp_sale_price = temp_sale.replace(",", "");

                              String temp_purchase = cur.getString(cur.getColumnIndex("TotalPurchasePrice"));
                              String temp_purchase_price = temp_purchase.replace(",", "");

                              String profit_earned = CommonMethods.Round(Double.valueOf(temp_sale_price)
                                          - Double.valueOf(temp_purchase_price));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("PurchasePrice")))) + "</unitpurchaseprice>";
                              temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitSalePrice")))) + "</unitsaleprice>";
                              temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                              temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                          + profit_earned + "</profitloss>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }

            else if (!flag_today.equals("true") && !flag_week.equals("true") && flag_month.equals("true")
                  && !flag_year.equals("true")) {

                  mdateModified();

                  Date datemonth = null;
                  String time = new CommonMethods(this).simpleFormattDate();

                  SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                  try {
                        datemonth = date.parse(month_time); // convert string to date object
                  }
                  catch (ParseException e) {
                        e.printStackTrace();
                  }

                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {

                        try {
                              temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
                                          + "</subject>";

                              temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                          + "&lt;br/&gt; &lt;b&gt; From" + month_time + "  To "
                                          + time + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                              temp = temp + "" + "<isprofit>1</isprofit>";
                              temp = temp
                                          + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                              temp = temp + "" + "<products>";

                              for (int i = 1; i <= cur.getCount(); i++) {

                                    SimpleDateFormat d2 = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateTable = d2.parse(cur.getString(cur.getColumnIndex("SoldDate")));

                                    cur.getString(cur.getColumnIndex("SoldDate"));

                                    if (datemonth.before(dateTable) || datemonth.equals(dateTable)) {

                                          Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                                      + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                                          if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                                category_text = cur_cat_text.getString(cur_cat_text
                                                            .getColumnIndex("CategoryText"));
                                                cur_cat_text.close();
                                          }

                                          product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                                          product_sku = replaceString(product_sku);

                                          quant_unit = cur.getString(cur.getColumnIndex("Units"));

                                          new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                                          quantity_unit = new_quant + " " + quant_unit;

                                          String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                                          String temp_sale_price = temp_sale.replace(",", "");

                                          String temp_purchase = cur.getString(cur
                                                      .getColumnIndex("TotalPurchasePrice"));
                                          String temp_purchase_price = temp_purchase.replace(",", "");

                                          String profit_earned = CommonMethods.Round(Double
                                                      .valueOf(temp_sale_price)
                                                      - Double.valueOf(temp_purchase_price));

                                          temp = temp + "" + "<product>";
                                          temp = temp
                                                      + ""
                                                      + "<productname>"
                                                      + replaceString(cur.getString(cur
                                                                  .getColumnIndex("ProductName"))) + " "
                                                      + "(" + "SKU#" + product_sku + ")"
                                                      + "</productname>";
                                          temp = temp + "" + "<category>" + category_text + "</category>";
                                          temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("PurchasePrice"))))
                                                      + "</unitpurchaseprice>";
                                          temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("UnitSalePrice"))))
                                                      + "</unitsaleprice>";
                                          temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                                          temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                                      + profit_earned + "</profitloss>";
                                          temp = temp + "" + "</product>";

                                    }

                                    cur.moveToNext();
                              }
                              cur.close();
                              temp = temp + "" + "</products></commands>";
                              WriteDataToFile(temp);

                        }
                        catch (ParseException e) {
                              // an unparsable sold date leaves the report unwritten
                        }
                  }

            }

            else if (!flag_today.equals("true") && !flag_week.equals("true") && !flag_month.equals("true")
                  && flag_year.equals("true")) {

                  yearsDate();
                  String time = new CommonMethods(this).simpleFormattDate();

                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID AS SalesDetailID ,C.SoldDate AS SoldDate,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                    + "P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                    + " WHERE C.IsActive =1 AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {

                        try {
                              temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString())
                                          + "</subject>";

                              temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                          + " &lt;br/&gt; &lt;b&gt; From " + year_time + "  To " + time
                                          + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                              temp = temp + "" + "<isprofit>1</isprofit>";
                              temp = temp
                                          + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                              temp = temp + "" + "<products>";

                              for (int i = 1; i <= cur.getCount(); i++) {

                                    SimpleDateFormat d2 = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateTable = d2.parse(cur.getString(cur.getColumnIndex("SoldDate")));

                                    SimpleDateFormat d3 = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateyear = d3.parse(year_time);

                                    Log.i("Mail ",
                                                "week....555555555&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&"
                                                            + dateyear);

                                    if (dateyear.before(dateTable) || dateyear.equals(dateTable)) {

                                          Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                                      + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                                          if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                                category_text = cur_cat_text.getString(cur_cat_text
                                                            .getColumnIndex("CategoryText"));
                                                cur_cat_text.close();
                                          }

                                          product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                                          product_sku = replaceString(product_sku);

                                          String temp_sale = cur.getString(cur.getColumnIndex("TotalSalePrice"));
                                          String temp_sale_price = temp_sale.replace(",", "");

                                          String temp_purchase = cur.getString(cur
                                                      .getColumnIndex("TotalPurchasePrice"));
                                          String temp_purchase_price = temp_purchase.replace(",", "");

                                          String profit_earned = CommonMethods.Round(Double
                                                      .valueOf(temp_sale_price)
                                                      - Double.valueOf(temp_purchase_price));

                                          quant_unit = cur.getString(cur.getColumnIndex("Units"));

                                          new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                                          quantity_unit = new_quant + " " + quant_unit;

                                          temp = temp + "" + "<product>";
                                          temp = temp
                                                      + ""
                                                      + "<productname>"
                                                      + replaceString(cur.getString(cur
                                                                  .getColumnIndex("ProductName"))) + " "
                                                      + "(" + "SKU#" + product_sku + ")"
                                                      + "</productname>";
                                          temp = temp + "" + "<category>" + category_text + "</category>";
                                          temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("PurchasePrice"))))
                                                      + "</unitpurchaseprice>";
                                          temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                                      + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                                  .getColumnIndex("UnitSalePrice"))))
                                                      + "</unitsaleprice>";
                                          temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                                          temp = temp + "" + "<profitloss>" + currency_symbol + " "
                                                      + profit_earned + "</profitloss>";
                                          temp = temp + "" + "</product>";

                                    }

                                    cur.moveToNext();
                              }
                              cur.close();
                              temp = temp + "" + "</products></commands>";
                              WriteDataToFile(temp);

                        }
                        catch (ParseException e) {
                              // an unparsable date leaves the report unwritten
                        }
                  }
            }
            else if ((!flag_begin_date.equals("0")) && (!flag_end_date.equals("0"))) {

                  Cursor cur = db
                        .query(
                              "SELECT C.SalesDetailID  AS SalesDetailID ,C.ProductID AS ProductID,C.Quantity As NoOfItems,C.TotalSalePrice AS TotalSalePrice,C.TotalPurchasePrice AS TotalPurchasePrice,"
                                          + "C.SoldDate AS SoldDate,P.ProductName AS ProductName,P.SKUNo AS SKUNo,C.UnitSalePrice AS UnitSalePrice,P.PurchasePrice AS PurchasePrice,P.CategoryID AS CategoryID,U.Units AS Units FROM SalesDetails C JOIN Products P JOIN Units U"
                                          + " WHERE C.SoldDate >= strftime('%Y-%m-%d %H:%M:%S', '"
                                          + flag_begin_date + " 00:00:00') AND C.SoldDate <= strftime('%Y-%m-%d %H:%M:%f', '"
                                          + flag_end_date
                                          + " 23:59:59.999') AND C.ProductID=P.ProductID AND C.UnitID=U.UnitID", null);

                  if (cur != null && cur.getCount() > 0) {
                        temp = temp + "" + "<subject>" + TextUtils.htmlEncode(mail_subject.getText().toString()) + "</subject>";

                        temp = temp + "" + "<body>" + TextUtils.htmlEncode(matter_entered.getText().toString())
                                    + "&lt;br/&gt; &lt;b&gt; From " + flag_begin_date + " To "
                                    + flag_end_date + "&lt;/b&gt; &lt;br /&gt;" + "</body>";

                        temp = temp + "" + "<isprofit>1</isprofit>";
                        temp = temp + "" + "<emailtype>ProfitLossReport</emailtype></mailformat>";

                        temp = temp + "" + "<products>";

                        for (int i = 1; i <= cur.getCount(); i++) {

                              Cursor cur_cat_text = db.getAllRows("Category", "CategoryID = '"
                                          + cur.getString(cur.getColumnIndex("CategoryID")) + "'");

                              if (cur_cat_text != null && cur_cat_text.getCount() > 0) {
                                    category_text = cur_cat_text.getString(cur_cat_text
                                                .getColumnIndex("CategoryText"));
                                    cur_cat_text.close();
                              }

                              quant_unit = cur.getString(cur.getColumnIndex("Units"));

                              new_quant = cur.getString(cur.getColumnIndex("NoOfItems"));

                              quantity_unit = new_quant + " " + quant_unit;

                              product_sku = cur.getString(cur.getColumnIndex("SKUNo"));
                              product_sku = replaceString(product_sku);

                              String temp_sale = CommonMethods.Round(Double.valueOf(cur.getString(cur
                                          .getColumnIndex("TotalSalePrice"))));

                              String temp_sale_price = temp_sale.replace(",", "");

                              String temp_purchase = CommonMethods.Round(Double.valueOf(cur.getString(cur
                                          .getColumnIndex("TotalPurchasePrice"))));

                              String temp_purchase_price = temp_purchase.replace(",", "");

                              String profit_earned = CommonMethods.Round(Double.valueOf(temp_sale_price)
                                          - Double.valueOf(temp_purchase_price));

                              temp = temp + "" + "<product>";
                              temp = temp
                                          + ""
                                          + "<productname>"
                                          + replaceString(cur.getString(cur.getColumnIndex("ProductName")))
                                          + " " + "(" + "SKU#" + product_sku + ")" + "</productname>";
                              temp = temp + "" + "<category>" + category_text + "</category>";
                              temp = temp + "" + "<unitpurchaseprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("PurchasePrice")))) + "</unitpurchaseprice>";
                              temp = temp + "" + "<unitsaleprice>" + currency_symbol + " "
                                          + CommonMethods.Round(Double.valueOf(cur.getString(cur
                                                      .getColumnIndex("UnitSalePrice")))) + "</unitsaleprice>";
                              temp = temp + "" + "<salequantity>" + quantity_unit + "</salequantity>";
                              temp = temp + "" + "<profitloss>" + currency_symbol + " " + profit_earned
                                          + "</profitloss>";
                              temp = temp + "" + "</product>";

                              cur.moveToNext();

                        }
                  }
                  cur.close();
                  temp = temp + "" + "</products></commands>";
                  WriteDataToFile(temp);

            }
      }

}
