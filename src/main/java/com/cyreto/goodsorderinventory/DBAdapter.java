/*
 * Wraps one Android SQLite database for an orders and inventory app. The constructor sets up a
 * SQLiteOpenHelper, open() gets the writable database, and createTables() builds the fifteen
 * tables and seeds the lookup rows; the row methods then read and write through the shared db
 * field. A second database at any file path can be opened separately and read through the sdcard
 * methods. The row and table methods catch SQL and other exceptions, log them under TAG and return
 * null, false or -1 (or nothing), so callers must check results. open() must come before the
 * methods that use db, and openFromSdcard() before the sdcard methods.
 */
package com.cyreto.goodsorderinventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DBAdapter 
{
	/**
	 * Read when DatabaseHelper is built in the constructor, so changing it afterwards affects only
	 * adapters created later.
	 */
	public static String DATABASE_NAME = "GoodsOrder.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file, and a higher value here
	 * makes it call onUpgrade on the next open.
	 */
	public static final int DATABASE_VERSION = 9;//For Creating the databse 
	
    /**
     * Tag for every caught exception; failures show up only in logcat at debug level, never as
     * exceptions to the caller.
     */
    private static final String TAG = "DBAdapter";
    
    /**
     * Name of the key column that updateRow matches rowId against; it starts empty, so callers set
     * it to the key column of the table before calling updateRow.
     */
    public String ROWID = "";
    public String goisDatabasePath = "";
    /**
     * Helper-managed database, set only by open(); every method except the sdcard ones reads or
     * writes through it.
     */
    private SQLiteDatabase db;
    /**
     * Separate connection to a database file at any path, set only by openFromSdcard() and used by
     * getAllRowsfromSDcard() and closefromsdcard().
     */
    private SQLiteDatabase dbfromsdcard;
    private DatabaseHelper DBHelper;
    
	/**
	 * Static, so all adapters share it and each constructor call replaces the value for every
	 * instance.
	 */
	private static Context context = null;
    /**
     * Builds only the helper; no database file is opened or created until open() is called.
     */
    public DBAdapter(Context ctx) 
    {
        context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * Opens the file at fullpath read-write without the create flag, so a missing file makes
     * openDatabase throw SQLException to the caller. NO_LOCALIZED_COLLATORS skips the locale
     * collator setup. Returns this so calls can be chained.
     */
    public DBAdapter openFromSdcard(String fullpath) throws SQLException 
    {
    	dbfromsdcard = SQLiteDatabase.openDatabase(fullpath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return this;
    }
    
    public void closefromsdcard()
    {
    	try
    	{
    		// dbfromsdcard is null until openFromSdcard() succeeds; that case and any close
    		// failure end in the catch with a stack trace rather than reaching the caller.
    		if(dbfromsdcard.isOpen())
    		{
    			dbfromsdcard.close(); 
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Reads all columns of TABLE_NAME from the sdcard database, with condition used as raw WHERE
     * text (null returns every row). Returns null when the query failed; the caller owns the
     * cursor and must close it.
     */
    public Cursor getAllRowsfromSDcard(String TABLE_NAME,String condition)
    {
        Cursor mCursor = null;
        if(dbfromsdcard.isOpen())
        {
            try 
            {
            	mCursor = dbfromsdcard.query(TABLE_NAME, null, condition, null, null, null, null);
    			if (mCursor != null) 
    			{
    				// moveToFirst returns false on an empty result and that is ignored, so an
    				// empty table still gives a non-null cursor with zero rows.
    				mCursor.moveToFirst();
    			}
    		}
    		catch (SQLException e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
    		catch (Exception e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
        }
        return mCursor;
    }
    
    /**
     * getWritableDatabase creates the file on first use and runs the helper's onCreate or
     * onUpgrade as the stored version requires; later calls return the same database while it
     * stays open.
     */
    public DBAdapter open() throws SQLException 
    {
    	db = DBHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Schema for all fifteen tables. IF NOT EXISTS lets createTables() run on every start without
     * touching existing tables. Quantities and prices are declared nvarchar, which gives them text
     * affinity in SQLite, so comparing or sorting them in SQL works on text unless they are cast.
     */
    private static final String[] ALL_TABLE_CREATE = {
    		"CREATE TABLE IF NOT EXISTS Inventory ("
    			+"[InventoryID] integer NOT NULL PRIMARY KEY,"+
    			"[ProductID] int, "+ 
    			" [AvailableQuantity] nvarchar(20), "+ 
    			" [UnitID] int, "+
    			"[DefaultSalePrice] nvarchar(20), "+
    			"[ModifiedBy] int, "+
    			"[DateAdded] datetime, "+
    			"[IsActive] int);",
    		"CREATE TABLE IF NOT EXISTS InventoryOrder ("
    			+"[InventoryOrderID] integer NOT NULL PRIMARY KEY,"+
    			"[InventoryID] int,"+ 
    			"[OrderID] int,"+
    			"[ProductID] int," +
    			"[CategoryID] int,"+
    			"[Quantity] nvarchar(20),"+
    			"[AvailableQuantity] nvarchar(20),"+ 
    			" [UnitID] int,"+ 
    			"[UnitPurchasePrice] nvarchar(20),"+ 
    			"[TotalPurchasePrice] nvarchar(20), "+
    			"[UnitSalePrice] nvarchar(20), "+
				"[DateAdded] datetime, "+
    			"[IsActive] int);",
    		"CREATE TABLE IF NOT EXISTS Orders ("+
    			"[OrderID] integer NOT NULL PRIMARY KEY,  "
    			+"[ProductID] int,"+ 
    			"[CategoryID] int, "+ 
    			"[Quantity] nvarchar(20),"+
    			"[UnitPurchasePrice] nvarchar(20),"+
    			"[UnitSalePrice] nvarchar(20), "+
    			"[UnitID] int, "+
    			"[DateAdded] datetime, "+
    			"[OrderDate] datetime,  "+
    			"[OrderStatus] int, "+
    			" [DateFullfilled] datetime, "+
    			" [IsActive] int);",
			"CREATE TABLE IF NOT EXISTS Units ("+
				"[UnitID] integer NOT NULL PRIMARY KEY, "+ 
				" [UnitTypeID] int,  "+
				"[Units] nvarchar(10),"+
				"[AllowDecimal] int,"+
				" [IsActive] int);",
			"CREATE TABLE IF NOT EXISTS Sales ("+
				"[SaleID] integer NOT NULL PRIMARY KEY, " +
				" [ProductID] int, "+
    			" [Quantity] nvarchar(20), "+
    			"[UnitID] int,"+
    			" [InventoryID] int,"+
    			" [PurchasePrice] nvarchar(20), "+
    			" [SalePrice] nvarchar(20), "+
    			" [SoldDate] datetime, "+
    			"[DateAdded] datetime, "+
    			"[IsActive] int);",
    		"CREATE TABLE IF NOT EXISTS SalesDetails ("+
				"[SalesDetailID] integer NOT NULL PRIMARY KEY,"+
				" [SaleID] int,"+
				"[InventoryOrderID] int,"+ 
				"[InventoryID] int,"+  
				"[ProductID] int, "+
				" [Quantity] nvarchar(20), "+
				"[UnitID] int,"+
				"[UnitSalePrice] nvarchar(20),"+
				"[TotalSalePrice] nvarchar(30), "+
				"[TotalPurchasePrice] nvarchar(30), "+
				"[SoldDate] datetime, "+
				"[DateAdded] datetime, "+
				"[IsActive] int, "+
				"[IsTrackingOn] int);",
    		"CREATE TABLE IF NOT EXISTS Products ([ProductID] integer NOT NULL PRIMARY KEY,  "
    			+"[CategoryID] int,  "+
    			"[ProductName] nvarchar(50),  "+
    			"[SalePrice] nvarchar(20),"+
    			"[PurchasePrice] nvarchar(20), "+
    			"[IsActive] int, "+
    			"[UnitID] int, "+
    			"[SKUNo] nvarchar(30));",
			"CREATE TABLE IF NOT EXISTS UnitType ([UnitTypeID] integer NOT NULL PRIMARY KEY, "+
				 " [UnitType] nvarchar(50),"+
				 " [IsDefault] int);",
			"CREATE TABLE IF NOT EXISTS Category ([CategoryID] integer NOT NULL PRIMARY KEY,  "+
				"[CategoryText] nvarchar(50), "+
				" [Sequence] int, "+ 
				" [IsActive] int);",
			"CREATE TABLE IF NOT EXISTS Currency ([CurrencyID] integer NOT NULL PRIMARY KEY, "+
				"[CurrencyCode] nvarchar(10), "+
				" [CurrencySymbol] nvarchar(50), "+
				" [IsDefault] int, "+
				" [DateModified] datetime, "+
				" [ExchangeRate] int,"+
				" [IsActive] int,"+
				" [CurrencyCoding] nvarchar(40));",
			"CREATE TABLE IF NOT EXISTS SystemSettings ([SystemSettingID] integer NOT NULL PRIMARY KEY, "+
				"[UnitTypeID] int, "+
				" [CurrencyID] int,"+
				"[IsInventoryTrackingOn] int, "+
				"[IsActive] int);",
			"CREATE TABLE IF NOT EXISTS Users (" +
				"[UserID] integer NOT NULL PRIMARY KEY, " +
				"[FirstName] nvarchar(60), " +
				" [LastName] nvarchar(50)," +
				"[Emailid] nvarchar(50));",
			"CREATE TABLE IF NOT EXISTS SortBy (" +
				"[SortID] integer NOT NULL PRIMARY KEY, " +
				"[NameText] nvarchar(50)," +
				"[AscName] int, " +
				"[DescName] int, " +
				"[AscDate] int, " +
				"[DescDate] int);",
			"CREATE TABLE IF NOT EXISTS SaveDraft (" +
				"[SaveDraftID] integer NOT NULL PRIMARY KEY, " +
				"[FlagText] nvarchar(50), " +
				"[MailTo] nvarchar(100), " +
				"[MailCc] nvarchar(100), " +
				"[MailBcc] nvarchar(100)," +
				"[MailSubject] nvarchar(100)," +
    			"[DateAdded] datetime);",
			"CREATE TABLE IF NOT EXISTS SystemConstants ("+
				"[SystemConstantsID] integer NOT NULL PRIMARY KEY, "+ 
				"[CurrentAppVersion] nvarchar(10), "+ 
				"[CurrentDbVersion] nvarchar(10), "+  
    			"[DBScriptHeading] nvarchar[500], "+
    			"[DBScriptDetails] nvarchar[500]);"
			};
    
    /**
     * Seed rows for the lookup tables. INSERT OR IGNORE skips any row whose primary key already
     * exists, so running it again leaves edited rows as they are and only restores missing ones.
     * Values are positional: a Units row is UnitID, UnitTypeID (0 or 1), name, AllowDecimal and
     * IsActive, and a Currency row fills its eight columns in declared order. A schema change to
     * either table therefore means editing these values too.
     */
    private static final String[] ALL_TABLE_INSERT = new String[]
    {
		"INSERT OR IGNORE INTO UnitType VALUES(0,'English',1)",
		"INSERT OR IGNORE INTO UnitType VALUES(1,'Metric',0)",
	    "INSERT OR IGNORE INTO Units VALUES(1,0,'Inch',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(2,0,'Foot',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(3,0,'Yard',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(4,0,'Mile',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(5,0,'Ounce',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(6,0,'Pound',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(7,0,'UK Tonne',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(8,0,'US Tonne',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(9,0,'Acre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(10,0,'Square inch',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(11,0,'Square Foot',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(12,0,'Square yard',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(13,0,'Square mile',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(14,0,'Cubic foot',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(15,0,'Cubic yard',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(16,0,'Pint (US)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(17,0,'Pint (UK)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(18,0,'Gallon (US)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(19,0,'Gallon (UK)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(20,0,'Quart (US)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(21,0,'Quart (UK)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(22,0,'Fluid ounce (US)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(23,0,'Fluid ounce (UK)',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(24,0,'Item(s)',0,1)",
	    "INSERT OR IGNORE INTO Units VALUES(25,0,'Each(ea)',0,1)",
	    "INSERT OR IGNORE INTO Units VALUES(26,1,'Centimetre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(27,1,'Metre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(28,1,'Kilometre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(29,1,'Gram',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(30,1,'Kilogram',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(31,1,'Metric Tonne',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(32,1,'Hectare',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(33,1,'Square centimetre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(34,1,'Square metre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(35,1,'Square kilometre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(36,1,'Cubic metre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(37,1,'Mililitre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(38,1,'Litre',1,1)",
	    "INSERT OR IGNORE INTO Units VALUES(39,1,'Item(s)',0,1)",
	    "INSERT OR IGNORE INTO Units VALUES(40,1,'Each(ea)',0,1)",
	    "INSERT OR IGNORE INTO Currency VALUES(1,'USD','dollar',1,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(2,'GBP','falkland_islands_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(3,'CAD','canada_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(4,'AFN','afghanis',0,0,1,0,'&#1547;')",
	    "INSERT OR IGNORE INTO Currency VALUES(5,'ALL','albania_currency',0,0,1,0,'&#76;&#101;&#107;')",
	    "INSERT OR IGNORE INTO Currency VALUES(6,'AUD','dollar',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(7,'ARS','argentina_pesos',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(8,'AZN','azerbaijan_newmanats',0,0,1,0,'&#1084;&#1072;&#1085;')",
	    "INSERT OR IGNORE INTO Currency VALUES(9,'BSD','dollar',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(10,'BBD','dollar',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(11,'BYR','belarus_rubles',0,0,1,0,'&#112;&#46;')",
	    "INSERT OR IGNORE INTO Currency VALUES(12,'EUR','belgium_euro',0,0,1,0,'&#8364;')",
	    "INSERT OR IGNORE INTO Currency VALUES(13,'BZD','belize_dollars',0,0,1,0,'&#66;&#90;&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(14,'BOB','bolivianos_currency',0,0,1,0,'&#36;&#98;')",
	    "INSERT OR IGNORE INTO Currency VALUES(15,'BWP','botswana_pulas',0,0,1,0,'&#80;')",
	    "INSERT OR IGNORE INTO Currency VALUES(16,'BRL','brazil_reais',0,0,1,0,'&#82;&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(17,'BND','bruneidarussalam_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(18,'KHR','cambodia_riels',0,0,1,0,'&#6107;')",
	    "INSERT OR IGNORE INTO Currency VALUES(19,'KYD','caymanislands_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(20,'CLP','chile_pesos',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(21,'CNY','china_yuan_renminbi',0,0,1,0,'&#165')",
	    "INSERT OR IGNORE INTO Currency VALUES(22,'COP','colombia_pesos',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(23,'BAM','convertiblemarka',0,0,1,0,'&#75;&#77;')",
	    "INSERT OR IGNORE INTO Currency VALUES(24,'CRC','costarica_colon',0,0,1,0,'&#8353;')",
	    "INSERT OR IGNORE INTO Currency VALUES(25,'CUP','cuba_pesos',0,0,1,0,'&#8369;')",
	    "INSERT OR IGNORE INTO Currency VALUES(26,'CZK','czech_republic_koruny',0,0,1,0,'&#75;&#269;')",
	    "INSERT OR IGNORE INTO Currency VALUES(27,'DKK','denmark_kroner',0,0,1,0,'&#107;&#114;')",
	    "INSERT OR IGNORE INTO Currency VALUES(28,'DOP','dominicanrepublic_pesos',0,0,1,0,'&#82;&#68;&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(29,'XCD','eastcaribbean_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(30,'EGP','egypt_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(31,'EUR','belgium_euro',0,0,1,0,'&#8364;')",
	    "INSERT OR IGNORE INTO Currency VALUES(32,'FKP','falkland_islands_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(33,'FJD','fiji_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(34,'EUR','france_euro',0,0,1,0,'&#8364;')",
	    "INSERT OR IGNORE INTO Currency VALUES(35,'GHC','ghana_cedis',0,0,1,0,'&#162;')",
	    "INSERT OR IGNORE INTO Currency VALUES(36,'GIP','gibraltar_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(37,'EUR','greece_euro',0,0,1,0,'&#8364;')",
	    "INSERT OR IGNORE INTO Currency VALUES(38,'GTQ','guatemala_quetzales',0,0,1,0,'&#81;')",
	    "INSERT OR IGNORE INTO Currency VALUES(39,'GGP','guernsey_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(40,'ANG','guilders_currency',0,0,1,0,'&#402;')",
	    "INSERT OR IGNORE INTO Currency VALUES(41,'GYD','guyana_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(42,'EUR','holland_euro',0,0,1,0,'&#8364;')",
	    "INSERT OR IGNORE INTO Currency VALUES(43,'HNL','honduras_lempiras',0,0,1,0,'&#76;')",
	    "INSERT OR IGNORE INTO Currency VALUES(44,'HKD','hongkong_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(45,'HUF','hungary_forint',0,0,1,0,'&#70;&#116;')",
	    "INSERT OR IGNORE INTO Currency VALUES(46,'INR','rupee',0,0,1,0,'&#2352;')",
	    "INSERT OR IGNORE INTO Currency VALUES(47,'IDR','indonesia_rupiahs',0,0,1,0,'&#82;&#112;')",
	    "INSERT OR IGNORE INTO Currency VALUES(48,'IRR','iran_rials',0,0,1,0,'&#65020;')",
	    "INSERT OR IGNORE INTO Currency VALUES(49,'IMP','isleofman_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(50,'ILS','israel_newshekels',0,0,1,0,'&#8362;')",
	    "INSERT OR IGNORE INTO Currency VALUES(51,'JMD','jamaica_dollars',0,0,1,0,'&#74;&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(52,'JPY','japan_yen',0,0,1,0,'&#165;')",
	    "INSERT OR IGNORE INTO Currency VALUES(53,'JEP','jersey_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(54,'KPW','koreanorth_won',0,0,1,0,'&#8361;')",
	    "INSERT OR IGNORE INTO Currency VALUES(55,'KRW','koreasouth_won',0,0,1,0,'&#8361;')",
	    "INSERT OR IGNORE INTO Currency VALUES(56,'KGS','kyrgyzstan_soms',0,0,1,0,'&#1083;&#1074;')",
	    "INSERT OR IGNORE INTO Currency VALUES(57,'LAK','laos_kips',0,0,1,0,'&#8365;')",
	    "INSERT OR IGNORE INTO Currency VALUES(58,'LBP','lebanon_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(59,'LRD','liberia_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(60,'CHF','liechtensteinswitzerland_francs',0,0,1,0,'&#67;&#72;&#70;')",
	    "INSERT OR IGNORE INTO Currency VALUES(61,'MYR','malaysia_ringgits',0,0,1,0,'&#82;&#77;')",
	    "INSERT OR IGNORE INTO Currency VALUES(62,'EUR','belgium_euro',0,0,1,0,'&#8364;')",
	    "INSERT OR IGNORE INTO Currency VALUES(63,'MXN','mexico_pesos',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(64,'MNT','mongolia_tugriks',0,0,1,0,'&#8366;')",
	    "INSERT OR IGNORE INTO Currency VALUES(65,'MZN','mozambique_meticais',0,0,1,0,'&#77;&#84;')",
	    "INSERT OR IGNORE INTO Currency VALUES(66,'EUR','belgium_euro',0,0,1,0,'&#8364;')",
	    "INSERT OR IGNORE INTO Currency VALUES(67,'NZD','newzealand_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(68,'NIO','nicaragua_cordobas',0,0,1,0,'&#67;&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(69,'NGN','nigeria_nairas',0,0,1,0,'&#8358;')",
	    "INSERT OR IGNORE INTO Currency VALUES(70,'NAD','namibia_dollars',0,0,1,0,'&#36;')",
	    "INSERT OR IGNORE INTO Currency VALUES(71,'PKR','pakistan_rupees',0,0,1,0,'&#8360;')",
	    "INSERT OR IGNORE INTO Currency VALUES(72,'PAB','panama_balboa',0,0,1,0,'&#66;&#47;&#46;')",
	    "INSERT OR IGNORE INTO Currency VALUES(73,'PYG','paraguay_guarani',0,0,1,0,'&#71;&#115;')",
	    "INSERT OR IGNORE INTO Currency VALUES(74,'PEN','peru_nuevossoles',0,0,1,0,'&#83;&#47;&#46;')",
	    "INSERT OR IGNORE INTO Currency VALUES(75,'PHP','philippines_pesos',0,0,1,0,'&#8369;')",
	    "INSERT OR IGNORE INTO Currency VALUES(76,'PLN','poland_zlotych',0,0,1,0,'&#122;&#322;')",
	    "INSERT OR IGNORE INTO Currency VALUES(77,'SHP','falkland_islands_pounds',0,0,1,0,'&#163;')",
	    "INSERT OR IGNORE INTO Currency VALUES(78,'QAR','yemen_rials',0,0,1,0,'&#65020;')",
	    "INSERT OR IGNORE INTO Currency VALUES(79,'AED','united_arab_emirates_dirham',0,0,1,0,'&#504;')",
	    "INSERT OR IGNORE INTO Currency VALUES(80,'ZAR','southafrica_rand',0,0,1,0,'&#82;')",
	    "INSERT OR IGNORE INTO Currency VALUES(81,'THB','thai',0,'0',1,0,'&#3647;')",
	    "INSERT OR IGNORE INTO Currency VALUES(82,'KWD','kuwaiti_dinnar',0,'0',1,0,'KWD')",
	    "INSERT OR IGNORE INTO SystemConstants VALUES(1,'1.0.3','2.0','Bug fixation','Bugs occurring in Samsung Galaxy 2 has been fixed')"	                    	    	    
    };
    
    /**
     * Empties every table listed in ALL_TABLE_CREATE but keeps the tables themselves, and the
     * final VACUUM rebuilds the file to release the freed space. The lookup rows stay gone until
     * createTables() seeds them again.
     */
    private static final String[] ALL_TABLE_DELETE = new String[]
    {
    	"DELETE FROM Inventory;",
		"DELETE FROM InventoryOrder;",
    	"DELETE FROM Orders;",
    	"DELETE FROM Units;",
    	"DELETE FROM Sales;",
    	"DELETE FROM SalesDetails;",
    	"DELETE FROM Products;",
    	"DELETE FROM UnitType;",
    	"DELETE FROM Category;",
    	"DELETE FROM Currency;",
    	"DELETE FROM SystemSettings;",
    	"DELETE FROM Users;",
    	"DELETE FROM SortBy;",
		"DELETE FROM SaveDraft;",
	   	"DELETE FROM SystemConstants;",
		"VACUUM"
    };
    
    /**
     * Runs all CREATE statements before the INSERTs, since the seed rows need their tables. Both
     * loops share one try, so a failing statement is logged and every statement after it is
     * skipped. open() must have been called first, because db.isOpen() runs outside the try.
     */
    public void createTables() throws SQLException
    {
	    if (db.isOpen()) 
	    {
	      try
	      {
	          for (int i = 0; i < ALL_TABLE_CREATE.length; i++) 
			  {
		          db.execSQL(ALL_TABLE_CREATE[i]);
		      }
	          
	          for (int i = 0; i < ALL_TABLE_INSERT.length; i++) 
			  {
	        	  db.execSQL(ALL_TABLE_INSERT[i]);
		      }
	      }
	      catch(SQLException e)
	      {
	  	      Log.d(TAG, e.getMessage());
	      }
	      catch(Exception e)
	      {
	  	      Log.d(TAG, e.getMessage());
	      }
	    }
    }
    
    /**
     * Same pattern as createTables over ALL_TABLE_DELETE: a failure stops the remaining deletes
     * and is only logged.
     */
    public void deleteTables() throws SQLException
    {
	    if (db.isOpen()) 
	    {
	      try
	      {
	          for (int i = 0; i < ALL_TABLE_DELETE.length; i++) 
			  {
		          db.execSQL(ALL_TABLE_DELETE[i]);
		      }
	      }
	      catch(SQLException e)
	      {
	  	      Log.d(TAG, e.getMessage());
	      }
	      catch(Exception e)
	      {
	  	      Log.d(TAG, e.getMessage());
	      }
	    }
    }
    
    /**
     * Closing through the helper closes the database it handed out, so db cannot be used again
     * until open() is called. db is dereferenced here, so open() must have run before.
     */
    public void close() 
    {
    	if(db.isOpen()==true)
    	{
    		DBHelper.close();
    	}
    }
    
    /**
     * Builds an INSERT OR REPLACE statement as text instead of calling insert(), so a row whose
     * primary key already exists is replaced rather than rejected. Returns 1 on success, not the
     * new row id, and -1 when data is empty or the statement fails. It does not check db.isOpen();
     * a missing or closed db ends in the catch and gives -1.
     */
    public long insertRow(String TABLE_NAME,ContentValues data) 
    {
      long result = -1;
      
      String colName = "";
	  String colValue = "";
    
    	try
    	{
    		if(data.size()>0)
    		{
    			// Keys are collected first so that the loop below can look up each value by name.
    			ArrayList<String> ar = new ArrayList<String>();
    			Set<Map.Entry<String,Object>> s=data.valueSet(); 
    			Iterator<Map.Entry<String, Object>> itr = s.iterator();

    			while(itr.hasNext())
    			{
    			    Map.Entry me = (Map.Entry)itr.next();
    			    ar.add((String)me.getKey());
    			}
    			
    			// Example: data {ProductName=O'Neil, Quantity=3, UnitID=null}, in whatever order
    			// valueSet yields, gives ( ProductName, Quantity ) VALUES( 'O''Neil', '3' ) and
    			// drops UnitID. Every value, numbers included, goes in as a quoted string.
    			for(int i=0;i< ar.size();i++)
    			{
    				// null values are left out of the insert
    				if(data.getAsString(ar.get(i))==null||data.getAsString(ar.get(i)).equals("null"))
    				{
    			    } 
    				else
    				{
    					// Both strings are empty only before the first kept column, so the comma
    					// goes in front of each later column and value, keeping the two lists
    					// aligned.
    					if(colName!=""&&colValue!="")
    				    {
    					    colName += ", ";
    						colValue += ", ";
    				    }
    					colName += ar.get(i);
    					// Doubling each single quote keeps the value inside its SQL string
    					// literal. The key and TABLE_NAME are inserted without escaping, so they
    					// must be plain identifiers.
    					colValue += "'" +data.getAsString(ar.get(i)).replaceAll("'","''")+ "'";
    				}	    			
    		    }
    			// If every value was null, both lists are empty and the statement has an empty
    			// column list, so execSQL throws and -1 is returned.
    			String query = "INSERT OR REPLACE INTO "+TABLE_NAME+" ( "+colName+" ) VALUES( "+colValue+" );";
    			db.execSQL(query);
    			result = 1;
    		}
    	}	
    	catch(SQLException e)
	    {
		    Log.d(TAG, e.getMessage());
	    }
    	catch(Exception e)
	    {
		    Log.d(TAG,"insertRow:- "+ e.getMessage());
	    }
	    return result;
    }
    
    /**
     * Condition is raw WHERE text with no bound arguments; null deletes every row of the table.
     */
    public boolean deleteRow(String TABLE_NAME,String condition) 
    {
    	return deleteRow(TABLE_NAME, condition, null);
    }
    
    /**
     * The same, with the condition's values as arguments.
     */
    public boolean deleteRow(String TABLE_NAME, String condition, String[] selArgs)
    {
    	// True only when at least one row was deleted; zero matches, a closed database or an error
    	// all give false. The placeholders in condition are bound from selArgs in order.
    	boolean result = false;
      if(db.isOpen())
      {
	      try 
	      {
	    	  if(db.delete(TABLE_NAME, condition, selArgs) > 0)
	    	  {
	    		  result = true;
	    	  }
	    	  else
	    	  {
	    		  result = false;
	    	  }
	      }
	      
	      catch(SQLException e)
		  {
			  Log.d(TAG, e.getMessage());
		  }
		  catch(Exception e)
		  {
			  Log.d(TAG, e.getMessage());
		  }
      }
      return result;
    }
    
    /**
     * Runs any SELECT text with ? placeholders filled from selectionArgs in order. Unlike the
     * other readers it also checks db for null, so it returns null rather than throwing when
     * open() was never called.
     */
    public Cursor query(String query,String[] selectionArgs) throws SQLException
	{
    	Cursor mCursor = null;
    	if(db != null)
    	if(db.isOpen())
    	{
    		try 
    		{
    			// rawQuery returns the cursor before its first row; moveToFirst puts it on the
    			// first row when one exists, so callers can read straight away.
    			mCursor = db.rawQuery(query, selectionArgs);
    			if (mCursor != null) 
    			{
    				mCursor.moveToFirst();
    			}
    		} 
    		catch (SQLException e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
    		catch (Exception e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
    	}
		return mCursor;
	}

    /**
     * Reads every column of TABLE_NAME; there is no argument array, so any values in condition
     * must be written into the text with their quotes.
     */
    public Cursor getAllRows(String TABLE_NAME,String condition) 
    {
        Cursor mCursor = null;
        if(db.isOpen())
        {
            try 
            {
    			mCursor = db.query(TABLE_NAME, null, condition, null, null, null, null);
    			if (mCursor != null) 
    			{
    				mCursor.moveToFirst();
    			}
    		}
    		catch (SQLException e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
    		catch (Exception e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
        }
        return mCursor;
    }
    
    public Cursor getRow(String TABLE_NAME, String condition, String[] selArg) throws SQLException 
    {
        Cursor mCursor = null;
        if(db.isOpen())
        {
        	try 
        	{
        		// The leading true makes this SELECT DISTINCT, so identical rows come back once;
        		// condition may use ? placeholders that are bound from selArg.
        		mCursor = db.query(true, TABLE_NAME, null, condition, selArg, null, null, null, null);
    			if (mCursor != null) 
    			{
    				mCursor.moveToFirst();
    			}
    		}
    		catch (SQLException e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
        	catch (Exception e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
        }
        return mCursor;
    }
    
    public boolean updateRow(String TABLE_NAME, String rowId, ContentValues data)
    {
    	boolean result = false;
        if(db.isOpen())
        {
            try 
            {
            	// Matches rows where the column named by ROWID equals rowId, bound as a ?
            	// argument. A null rowId becomes the text "null" through String.valueOf. True when
            	// at least one row changed.
            	if(db.update(TABLE_NAME, data, ROWID + " = ?", new String[] { String.valueOf(rowId) }) > 0)
            	{
          	    	result = true;
          	    }
      	    	else
      	    	{
      	    		result = false;
      	    	}
    		}
    		catch (SQLException e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
            catch (Exception e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
        }
        return result;
    }
    
    public boolean updateAllRow(String TABLE_NAME, ContentValues data,String condition) 
    {
    	boolean result = false;
      if(db.isOpen())
      {
	      try 
	      {
	    	  // Applies the columns in data to every row matching condition (null means all rows);
	    	  // true when at least one row changed.
	    	  if(db.update(TABLE_NAME, data, condition, null) > 0)
	    	  {
	    		  result = true;
	    	  }
	    	  else
	    	  {
	    		  result = false;
	    	  }
	      }
	      
	      catch(SQLException e)
		  {
			  Log.d(TAG, e.getMessage());
		  }
		  catch(Exception e)
		  {
			  Log.d(TAG, e.getMessage());
		  }
      }
      return result;
    }
    
    /**
     * For statements that return no rows; true means execSQL did not throw, not that any row was
     * affected.
     */
    public boolean executeQuery(String QUERY) 
    {
  	boolean result = false;
        if(db.isOpen())
        {
            try 
            {
          	    db.execSQL(QUERY);
          	    result = true;
    		}
    		catch (SQLException e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
            catch (Exception e) 
    		{
    			Log.d(TAG, e.getMessage());
    		}
        }
        return result;
    }
    
    /**
     * Passes the file name and version to SQLiteOpenHelper, which opens or creates the file and
     * records the version in it.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        // Tables are created through createTables()
        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        }

        /**
         * onCreate is empty, so a version increase runs no statements and leaves existing tables
         * and rows as they are. The schema changes only through createTables(), whose IF NOT
         * EXISTS adds missing tables but no new columns to existing ones.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            onCreate(db);
        }
    }
}
