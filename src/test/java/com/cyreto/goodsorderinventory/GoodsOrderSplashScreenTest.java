package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentValues;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderSplashScreenTest {

	@Test
	public void freshInstallOpensRegister() {
		assertEquals(Register.class, AppStart.launch().getClass());
	}

	@Test
	public void registeredUserWithCurrencyOpensProductList() {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.createTables();
		ContentValues user = new ContentValues();
		user.put("UserID", 1);
		user.put("FirstName", "Ann");
		user.put("LastName", "Shop");
		user.put("Emailid", "ann@shop.example");
		db.insertRow("Users", user);
		db.executeQuery("UPDATE Currency SET IsActive=1 WHERE CurrencyID=1");
		db.close();

		assertEquals(ProductList.class, AppStart.launch().getClass());
	}
}
