/*
 * Covers stock handling: adding stock from the listing, by direct intent or by barcode, the input
 * checks, the on-hand totals and details, the filters, and editing or deleting single lots. Each
 * addition is checked by SQL on InventoryOrder, which holds one row per lot, and on Inventory,
 * which holds the product total. addStock and openLot are the shared steps.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class InventoriesTest {

	@Before
	public void registered() {
		Jobs.registered();
		Jobs.samples();
	}

	@Test
	public void addStockCreatesThenGrowsTheProductsStock() throws Exception {
		Activity listing = Jobs.next(inventories(), R.id.title_right);
		assertEquals(ProductListing.class, listing.getClass());
		MyOrdersTest.pickRow(listing, R.id.products_list, "Asparagus");
		Activity add = Jobs.next();
		assertEquals(AddInventory.class, add.getClass());
		Jobs.type(add, R.id.quantity, "10");
		Jobs.click(add, R.id.title_right);
		assertEquals(Inventories.class, Jobs.next().getClass());
		// Casting to REAL and dropping ".0" reads a stored 10 or 10.0 the same, as "10".
		assertEquals("10", Jobs.value("SELECT CAST(AvailableQuantity AS REAL) FROM Inventory WHERE ProductID=2").replace(".0", ""));

		addStock("2", "5");
		assertEquals("15", Jobs.value("SELECT CAST(AvailableQuantity AS REAL) FROM Inventory WHERE ProductID=2").replace(".0", ""));
		// One lot per addition, in insertion order: 10, then 5.
		assertEquals("10,5", Jobs.value("SELECT group_concat(AddedQuantity) FROM InventoryOrder WHERE ProductID=2"));
	}

	@Test
	public void addStockChecks() throws Exception {
		// Product 1 is the sample SamsungGalaxy.
		Activity add = addInventory("1");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter quantity."));
		Jobs.type(add, R.id.quantity, "1.5");
		Jobs.click(add, R.id.title_right);
		// A quantity of 1.5 is refused, because only whole numbers are taken.
		assertTrue(Jobs.dialog().contains("Please enter non decimal quantity."));
		Jobs.type(add, R.id.quantity, "2");
		// With a valid quantity of 2, the check reaches the purchase price, and zero is refused.
		Jobs.type(add, R.id.purchase_price, "0");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Purchase Price"));
		// None of the refused saves wrote a lot.
		assertEquals("0", Jobs.value("SELECT count(*) FROM InventoryOrder"));
	}

	@Test
	public void onHandShowsQuantitiesValuesAndDetails() throws Exception {
		addStock("1", "2");
		addStock("2", "4");
		Activity onHand = AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), InventoryOnHand.class));
		ListView list = (ListView) onHand.findViewById(R.id.inventory);
		Jobs.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Asparagus", "SamsungGalaxy"), sorted(Jobs.rows(onHand, R.id.inventory, RowData::getmR1C1)));
		// A purchase total of 2 × 1100 + 4 × 2 = 2208 and a sale total of 2 × 1200 + 4 × 3 = 2412,
		// shown with grouping and two decimals.
		assertEquals("2,208.00", ((TextView) onHand.findViewById(R.id.tv_tot_pp)).getText().toString());
		assertEquals("2,412.00", ((TextView) onHand.findViewById(R.id.tv_tot_sp)).getText().toString());

		// Clicks with the laid-out view of row 0 and position 0.
		list.performItemClick(Jobs.row(list, 0), 0, 0);
		Activity details = Jobs.next();
		assertEquals(InventoryOnHandDetails.class, details.getClass());
		Activity added = Jobs.next(details, R.id.inventory_in);
		assertEquals(InventoryAdded.class, added.getClass());
		ListView lots = (ListView) added.findViewById(R.id.inventory);
		// Each product was stocked once, so its details show one lot.
		Jobs.waitFor(() -> lots.getAdapter().getCount() == 1);
		assertEquals(InventoryOutForSale.class, Jobs.next(added, R.id.inventory_out).getClass());
	}

	@Test
	public void onHandFilterZeroStockAndDateChecks() throws Exception {
		addStock("1", "2");
		Activity filter = Jobs.next(AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), InventoryOnHand.class)), R.id.filter);
		assertEquals(InventoryOnHandFilter.class, filter.getClass());
		// Choosing an end date with no begin date must be refused.
		Jobs.click(filter, R.id.date_end_image);
		Jobs.date(2026, 12, 9);
		assertTrue(Jobs.dialog().contains("Please enter begin date first"));
		Activity nonZero = Jobs.next(filter, R.id.non_zero_stock);
		// Only product 1 was stocked, so only SamsungGalaxy has stock above zero.
		assertEquals(Arrays.asList("SamsungGalaxy"), Jobs.rows(nonZero, R.id.inventory, RowData::getmR1C1));
	}

	@Test
	public void listingSearchAndZeroStockFilter() throws Exception {
		addStock("1", "2");
		addStock("2", "4");
		Activity listing = inventories();
		// Two rows, one for each stocked product, before searching.
		Jobs.waitFor(() -> Jobs.rows(listing, R.id.ordered_items, RowData::getmR1C1).size() == 2);
		Jobs.type(listing, R.id.search_text, "Samsung");
		Jobs.click(listing, R.id.search_id);
		Jobs.waitFor(() -> Jobs.rows(listing, R.id.ordered_items, RowData::getmR1C1).equals(Arrays.asList("SamsungGalaxy")));

		// Zeroes the Asparagus lot directly, so Asparagus is the one zero-stock row.
		Jobs.sql("UPDATE InventoryOrder SET AvailableQuantity='0' WHERE ProductID=2");
		Activity filter = Jobs.next(inventories(), R.id.filter);
		assertEquals(InventoryFilter.class, filter.getClass());
		Activity zero = Jobs.next(filter, R.id.zero_stock);
		assertEquals(Arrays.asList("Asparagus"), Jobs.rows(zero, R.id.ordered_items, RowData::getmR1C1));
	}

	@Test
	public void scannedSkuAddsStockToAKnownProduct() throws Exception {
		// Scans the sample Asparagus SKU, which should open AddInventory for that product.
		MyOrdersTest.scan(inventories(), R.id.barcode_scanner, "1122200000012");
		Activity add = Jobs.next();
		assertEquals(AddInventory.class, add.getClass());
		assertEquals("Asparagus", ((TextView) add.findViewById(R.id.item)).getText().toString());
	}

	@Test
	public void editALotSetsTheStockToTheSumOfTheLots() throws Exception {
		addStock("2", "10");
		addStock("2", "5");
		// The lowest ID is the first lot, the one of 10.
		String lot = Jobs.value("SELECT min(InventoryOrderID) FROM InventoryOrder");
		Activity update = openLot(lot);
		Jobs.type(update, R.id.quantity, "8");
		Jobs.click(update, R.id.update);
		// The lot of 10 edited to 8, plus the lot of 5, gives 13.
		assertEquals("13", Jobs.value("SELECT CAST(AvailableQuantity AS REAL) FROM Inventory WHERE ProductID=2").replace(".0", ""));
	}

	@Test
	public void deleteALotUnlessSalesUseIt() throws Exception {
		addStock("2", "10");
		addStock("2", "5");
		String first = Jobs.value("SELECT min(InventoryOrderID) FROM InventoryOrder");
		String second = Jobs.value("SELECT max(InventoryOrderID) FROM InventoryOrder");
		// A sales row that points at the first lot, so deleting that lot has to be refused.
		Jobs.sql("INSERT INTO SalesDetails (SalesDetailID, InventoryOrderID, ProductID, Quantity, IsActive) VALUES (1, " + first + ", 2, '1', 1)");
		Activity update = openLot(first);
		Jobs.click(update, R.id.delete);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals("Inventory cannot be deleted as it is used in Sales.", ShadowToast.getTextOfLatestToast());

		update = openLot(second);
		Jobs.click(update, R.id.delete);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals("1", Jobs.value("SELECT count(*) FROM InventoryOrder"));
		// Deleting the lot of 5 leaves one lot and a total of 10.
		assertEquals("10", Jobs.value("SELECT CAST(AvailableQuantity AS REAL) FROM Inventory WHERE ProductID=2").replace(".0", ""));
	}

	static Activity inventories() throws Exception {
		return Jobs.next(UserProfileTest.more(), R.id.inventory);
	}

	static Activity addInventory(String product) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddInventory.class);
		i.putExtra("_selProductID", product);
		i.putExtra("orderID", "");
		// Extras as the tests pass them: the product ID as text, an empty order ID and the
		// inventories flag.
		i.putExtra("flaginventories", "true");
		return AppStart.follow(i);
	}

	/** Adds stock of a product at its own prices, through AddInventory. */
	static void addStock(String product, String quantity) throws Exception {
		Activity add = addInventory(product);
		Jobs.type(add, R.id.quantity, quantity);
		Jobs.click(add, R.id.title_right);
		// Waits for the screen started after saving, so the rows are written before the caller
		// queries them.
		Jobs.next();
	}

	/** Taps a lot's row in the inventory listing, which opens UpdateInventory. */
	static Activity openLot(String lot) throws Exception {
		Activity listing = inventories();
		ListView list = (ListView) listing.findViewById(R.id.ordered_items);
		Jobs.waitFor(() -> list.getAdapter().getCount() > 0);
		// Finds the lot's position in the list and taps its item name, which should open
		// UpdateInventory.
		Jobs.tap(Jobs.row(list, MyOrdersTest.position(list, lot)).findViewById(R.id.item_name));
		Activity update = Jobs.next();
		assertEquals(UpdateInventory.class, update.getClass());
		return update;
	}

	private static java.util.List<String> sorted(java.util.List<String> list) {
		// Sorts in place and returns the same list, because the on-hand row order is not part of
		// the check.
		java.util.Collections.sort(list);
		return list;
	}
}
