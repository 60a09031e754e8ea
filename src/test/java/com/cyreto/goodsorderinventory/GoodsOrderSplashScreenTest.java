/*
 * Checks where app start leads: a fresh install to Register, and a registered user with an active
 * currency to ProductList.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsOrderSplashScreenTest {

	@Test
	public void freshInstallOpensRegister() {
		assertEquals(Register.class, AppStart.launch().getClass());
	}

	@Test
	public void registeredUserWithCurrencyOpensProductList() {
		Jobs.registered();

		assertEquals(ProductList.class, AppStart.launch().getClass());
	}
}
