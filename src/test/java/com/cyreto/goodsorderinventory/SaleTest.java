/*
 * Drives the sales screens end to end under Robolectric and checks the tables they write. Each
 * test starts from a registered user with sample products. Some tests turn on inventory tracking
 * through a SystemSettings row and add stock through InventoriesTest. Tests then sell, edit or
 * delete through SalesEntry and UpdateSale and query SalesDetails, Sales, Inventory and
 * InventoryOrder. Later tests open the profit and loss, sorting, filtering and transaction screens
 * and read their lists and totals, using the shared helpers at the end of the class.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {

	/**
	 * Runs before every test, so each one sees a registered user and the sample products, with
	 * Asparagus as ProductID 2.
	 */
	@Before
	public void registered() {
		Jobs.registered();
		Jobs.samples();
	}

	@Test
	public void saleWithTrackingTakesFromTheStock() throws Exception {
		// Tracking is switched on before stock is added, so the sale below is recorded with
		// IsTrackingOn 1.
		tracking();
		InventoriesTest.addStock("2", "10");
		Activity listing = Jobs.next(sales(), R.id.title_right);
		assertEquals(ProductListing.class, listing.getClass());
		MyOrdersTest.pickRow(listing, R.id.products_list, "Asparagus");
		Activity entry = Jobs.next();
		assertEquals(SalesEntry.class, entry.getClass());
		Jobs.type(entry, R.id.quantity, "4");
		Jobs.click(entry, R.id.title_right);

		assertEquals(Sale.class, Jobs.next().getClass());
		// The concatenated query checks two columns at once: quantity 4 and IsTrackingOn 1, joined
		// by a bar.
		assertEquals("4|1", Jobs.value("SELECT Quantity||'|'||IsTrackingOn FROM SalesDetails WHERE ProductID=2"));
		assertEquals("4", Jobs.value("SELECT Quantity FROM Sales WHERE ProductID=2"));
		// Worked numbers: 10 units added and 4 sold leaves 6, in both Inventory and the
		// InventoryOrder lot; the delta of 0 demands an exact match.
		assertEquals(6.0, Double.valueOf(Jobs.value("SELECT AvailableQuantity FROM Inventory WHERE ProductID=2")), 0);
		assertEquals(6.0, Double.valueOf(Jobs.value("SELECT AvailableQuantity FROM InventoryOrder WHERE ProductID=2")), 0);
	}

	@Test
	public void saleWithoutTrackingMovesNoStock() throws Exception {
		// There is no tracking() call, so no SystemSettings row exists and the stock of 10 stays
		// untouched after selling 4.
		InventoriesTest.addStock("2", "10");
		Activity listing = Jobs.next(sales(), R.id.title_right);
		MyOrdersTest.pickRow(listing, R.id.products_list, "Asparagus");
		Activity entry = Jobs.next();
		Jobs.type(entry, R.id.quantity, "4");
		Jobs.click(entry, R.id.title_right);

		assertEquals(Sale.class, Jobs.next().getClass());
		assertEquals("4", Jobs.value("SELECT Quantity FROM SalesDetails WHERE ProductID=2"));
		assertEquals(10.0, Double.valueOf(Jobs.value("SELECT AvailableQuantity FROM Inventory WHERE ProductID=2")), 0);
	}

	@Test
	public void saleChecks() throws Exception {
		tracking();
		InventoriesTest.addStock("1", "10");
		// With tracking on, entry() is given the stock lot's InventoryOrderID instead of a product
		// ID.
		Activity entry = entry(Jobs.value("SELECT InventoryOrderID FROM InventoryOrder"));
		// Each save below is refused in turn: quantity missing, fractional quantity, quantity
		// above the 10 in stock, then sale price cleared.
		Jobs.click(entry, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter quantity"));
		Jobs.type(entry, R.id.quantity, "1.5");
		Jobs.click(entry, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter non decimal quantity."));
		Jobs.type(entry, R.id.quantity, "11");
		Jobs.click(entry, R.id.title_right);
		assertTrue(Jobs.dialog().contains("not available in Inventory"));
		Jobs.type(entry, R.id.quantity, "2");
		Jobs.type(entry, R.id.sale_price, "");
		Jobs.click(entry, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter sale price"));
		// None of the refused saves may leave a SalesDetails row.
		assertEquals("0", Jobs.value("SELECT count(*) FROM SalesDetails"));
	}

	@Test
	public void scannedProductWithoutStockLeadsToAddInventory() throws Exception {
		// Tracking is on but no stock is added, so the scanned product has nothing to sell from.
		tracking();
		MyOrdersTest.scan(sales(), R.id.barcode_scanner, "1122200000012");
		Jobs.next();
		// Confirming the dialog with its first button leads to the add-stock screen.
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals(AddInventory.class, Jobs.next().getClass());
	}

	@Test
	public void listSearchAndOpenASale() throws Exception {
		// Without tracking these ids are product IDs, so each sample product gets one sale.
		sell("1", "1");
		sell("2", "3");
		Activity sales = sales();
		// The rows are sorted before comparing, so the check does not depend on the list's default
		// order.
		assertEquals(Arrays.asList("Asparagus", "SamsungGalaxy"), sorted(Jobs.rows(sales, R.id.sales_items, RowData::getmR1C1)));
		Jobs.type(sales, R.id.search_text, "Aspar");
		Jobs.click(sales, R.id.search_id);
		// waitFor polls until the filtered list holds only Asparagus, so the check does not depend
		// on when the list refreshes.
		Jobs.waitFor(() -> Jobs.rows(sales, R.id.sales_items, RowData::getmR1C1).equals(Arrays.asList("Asparagus")));
		// Tapping the item name in the first row opens that sale for editing.
		Jobs.tap(Jobs.row(sales, R.id.sales_items, 0).findViewById(R.id.item_name));
		assertEquals(UpdateSale.class, Jobs.next().getClass());
	}

	@Test
	public void editASaleMovesTheDifferenceWithinTheLimit() throws Exception {
		tracking();
		InventoriesTest.addStock("2", "10");
		// Worked numbers: 10 in stock and 4 sold leaves 6.
		sell(Jobs.value("SELECT InventoryOrderID FROM InventoryOrder"), "4");
		Activity update = updateSale();
		// Raising the sale from 4 to 7 takes the difference of 3 from the remaining 6, leaving 3.
		Jobs.type(update, R.id.quantity, "7");
		Jobs.click(update, R.id.update);
		assertEquals("7", Jobs.value("SELECT Quantity FROM SalesDetails"));
		assertEquals(3.0, Double.valueOf(Jobs.value("SELECT AvailableQuantity FROM Inventory WHERE ProductID=2")), 0);

		update = updateSale();
		// Going to 11 would need 4 more units against the 3 left, so the update is refused.
		Jobs.type(update, R.id.quantity, "11");
		Jobs.click(update, R.id.update);
		assertTrue(Jobs.dialog().contains("not available in Inventory"));

		// Deleting SystemSettings turns tracking off. The same edit then fails with the sale-limit
		// message, and the quantity stays 7.
		Jobs.sql("DELETE FROM SystemSettings");
		update = updateSale();
		Jobs.type(update, R.id.quantity, "11");
		Jobs.click(update, R.id.update);
		assertTrue(Jobs.dialog().contains("This is an inventory item. You cannot exceed Sale Limit."));
		assertEquals("7", Jobs.value("SELECT Quantity FROM SalesDetails"));
	}

	@Test
	public void deleteASalePutsTheQuantityBack() throws Exception {
		tracking();
		InventoriesTest.addStock("2", "10");
		sell(Jobs.value("SELECT InventoryOrderID FROM InventoryOrder"), "4");
		Activity update = updateSale();
		// Deleting asks for confirmation, which the first dialog button gives.
		Jobs.click(update, R.id.delete);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		// Afterwards no active SalesDetails row remains, and the 4 sold units return to give 10
		// again.
		assertNull(Jobs.value("SELECT SalesDetailID FROM SalesDetails WHERE IsActive=1"));
		assertEquals(10.0, Double.valueOf(Jobs.value("SELECT AvailableQuantity FROM Inventory WHERE ProductID=2")), 0);
	}

	@Test
	public void profitAndLossOfToday() throws Exception {
		// Two sales are made: 2 units of product 1 and 3 units of product 2.
		sell("1", "2");
		sell("2", "3");
		Activity profitLoss = Jobs.next(UserProfileTest.more(), R.id.profitloss);
		assertEquals(ProfitLoss.class, profitLoss.getClass());
		Activity detail = Jobs.next(profitLoss, R.id.today);
		assertEquals(ProfitLossDetail.class, detail.getClass());
		ListView items = (ListView) detail.findViewById(R.id.sales_items);
		Jobs.waitFor(() -> items.getAdapter().getCount() == 2);
		// The total is 203.00. The next test shows product 2's sale alone gives 3.00, so product
		// 1's two units give 200.00.
		assertEquals("203.00", ((TextView) detail.findViewById(R.id.total_profit)).getText().toString());
	}

	@Test
	public void profitAndLossOfADateRangeCountsEarlierSalesThatTodayLeavesOut() throws Exception {
		sell("1", "2");
		sell("2", "3");
		// Back-dating product 1's sale leaves only product 2's sale in today's view, with a profit
		// of 3.00.
		Jobs.sql("UPDATE SalesDetails SET SoldDate='2025-06-01 09:00:00' WHERE ProductID=1");
		Activity today = Jobs.next(Jobs.next(UserProfileTest.more(), R.id.profitloss), R.id.today);
		Jobs.waitFor(() -> ((ListView) today.findViewById(R.id.sales_items)).getAdapter().getCount() == 1);
		assertEquals("3.00", ((TextView) today.findViewById(R.id.total_profit)).getText().toString());

		Activity profitLoss = Jobs.next(UserProfileTest.more(), R.id.profitloss);
		java.time.LocalDate now = java.time.LocalDate.now();
		// The begin date is picked first, because picking only an end date is refused. The begin
		// date lies before the back-dated sale and the end date is today.
		Jobs.click(profitLoss, R.id.date_begin_image);
		Jobs.date(2025, 1, 1);
		Jobs.click(profitLoss, R.id.date_end_image);
		Jobs.date(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
		// Picking the end date opens the range detail without a further click.
		Activity range = Jobs.next();
		Jobs.waitFor(() -> ((ListView) range.findViewById(R.id.sales_items)).getAdapter().getCount() == 2);
		// Both sales fall inside the range, so the total is 203.00 again.
		assertEquals("203.00", ((TextView) range.findViewById(R.id.total_profit)).getText().toString());
	}

	@Test
	public void profitAndLossOfThisYearGoesOneYearBack() throws Exception {
		sell("1", "2");
		sell("2", "3");
		// Product 1's sale is moved to one year and fifteen days ago.
		Jobs.sql("UPDATE SalesDetails SET SoldDate='" + java.time.LocalDate.now().minusYears(1).minusDays(15) + " 09:00:00' WHERE ProductID=1");
		Activity year = Jobs.next(Jobs.next(UserProfileTest.more(), R.id.profitloss), R.id.year);
		Jobs.waitFor(() -> ((ListView) year.findViewById(R.id.sales_items)).getAdapter().getCount() > 0);
		// Only product 2's sale counts in the year view, so the profit is 3.00.
		assertEquals("3.00", ((TextView) year.findViewById(R.id.total_profit)).getText().toString());
	}

	@Test
	public void salesSortAndFilterByCategory() throws Exception {
		sell("1", "1");
		sell("2", "3");
		// Sorting by name descending puts SamsungGalaxy before Asparagus.
		Activity sorted = Jobs.next(Jobs.next(sales(), R.id.sorting), R.id.name_desc);
		assertEquals(Arrays.asList("SamsungGalaxy", "Asparagus"), Jobs.rows(sorted, R.id.sales_items, RowData::getmR1C1));
		Activity categories = Jobs.next(Jobs.next(sales(), R.id.filter), R.id.categories);
		// Filtering by the Vegetables category keeps only Asparagus.
		MyOrdersTest.pickRow(categories, R.id.categories, "Vegetables");
		assertEquals(Arrays.asList("Asparagus"), Jobs.rows(Jobs.next(), R.id.sales_items, RowData::getmR1C1));
	}

	@Test
	public void profitAndLossDateRangeChecks() throws Exception {
		Activity profitLoss = Jobs.next(UserProfileTest.more(), R.id.profitloss);
		// Picking an end date while no begin date is set is refused with a dialog.
		Jobs.click(profitLoss, R.id.date_end_image);
		Jobs.date(2026, 12, 9);
		assertTrue(Jobs.dialog().contains("Please enter begin date first"));
	}

	@Test
	public void transactionsListStockAdditionsAndSales() throws Exception {
		tracking();
		InventoriesTest.addStock("2", "10");
		sell(Jobs.value("SELECT InventoryOrderID FROM InventoryOrder"), "4");
		Activity transactions = Jobs.next(UserProfileTest.more(), R.id.transaction);
		assertEquals(TransactionDetails.class, transactions.getClass());
		ListView list = (ListView) transactions.findViewById(R.id.inventory);
		// One stock addition and one sale make the two transaction rows awaited here.
		Jobs.waitFor(() -> list.getAdapter().getCount() == 2);
	}

	/**
	 * Inserts the only settings row, with IsInventoryTrackingOn 1, UnitTypeID 0 and CurrencyID 1.
	 * Tests that skip this call run with tracking off.
	 */
	static void tracking() {
		Jobs.sql("INSERT INTO SystemSettings (SystemSettingID, UnitTypeID, CurrencyID, IsInventoryTrackingOn, IsActive) VALUES (1, 0, 1, 1, 1)");
	}

	static Activity sales() throws Exception {
		return AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), Sale.class));
	}

	/** SalesEntry for a product, or for a stock lot while tracking is on. */
	static Activity entry(String id) {
		// The id goes in the _selProductID extra, whether it is a product ID or a stock lot ID.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SalesEntry.class);
		i.putExtra("_selProductID", id);
		return AppStart.follow(i);
	}

	/** Sells a quantity at its own price through SalesEntry. */
	static void sell(String id, String quantity) throws Exception {
		// The sale price is left as the screen fills it, so the sale is made at the product's own
		// price. Jobs.next takes the screen started after saving.
		Activity entry = entry(id);
		Jobs.type(entry, R.id.quantity, quantity);
		Jobs.click(entry, R.id.title_right);
		Jobs.next();
	}

	static Activity updateSale() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateSale.class);
		// The query has no WHERE clause, which works because the tests that call this make a
		// single sale.
		i.putExtra("saleID", Jobs.value("SELECT SalesDetailID FROM SalesDetails"));
		return AppStart.follow(i);
	}

	private static java.util.List<String> sorted(java.util.List<String> list) {
		// Sorts the given list in place and returns that same list.
		java.util.Collections.sort(list);
		return list;
	}
}
