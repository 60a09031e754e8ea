/*
 * Exercises the open-orders list and the screens reached from it: search, sort, date, category and
 * item filters, and placing, editing, fulfilling and deleting orders. It also checks the read-only
 * closed list. Setup registers a user with sample data and adds order 1 for product 1 and order 2
 * for product 2. An order with status 0 is closed and drops out of the open list, which several
 * tests check through row ids. The static helpers open screens by intent, find rows by id or text
 * and feed barcode results; the mail, product and profit tests reuse them.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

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
public class MyOrdersTest {

	@Before
	public void registered() {
		Jobs.registered();
		Jobs.samples();
		Jobs.order(1, 1, "2", "2026-12-01 10:00:00");
		Jobs.order(2, 2, "5", "2026-12-10 10:00:00");
	}

	@Test
	public void listSearchSortAndFilterOpenOrders() throws Exception {
		// Closing order 1 and adding order 3 for product 1 leaves ids 2 and 3 open.
		Jobs.sql("UPDATE Orders SET OrderStatus=0 WHERE OrderID=1");
		Jobs.order(3, 1, "4", "2026-12-05 10:00:00");
		Activity orders = orders();
		assertEquals(Arrays.asList("2", "3"), Jobs.rows(orders, R.id.ordered_items, RowData::getm_ID));

		// The search leaves only order 3, the open order for product 1.
		Jobs.type(orders, R.id.search_text, "0008993");
		Jobs.click(orders, R.id.search_id);
		Jobs.waitFor(() -> Jobs.rows(orders, R.id.ordered_items, RowData::getm_ID).equals(Arrays.asList("3")));

		Activity sorting = Jobs.next(orders, R.id.sorting);
		assertEquals(Sorting.class, sorting.getClass());
		Activity sorted = Jobs.next(sorting, R.id.name_asc);
		// Name ascending puts Asparagus before SamsungGalaxy.
		assertEquals(Arrays.asList("Asparagus", "SamsungGalaxy"), Jobs.rows(sorted, R.id.ordered_items, RowData::getmR1C1));

		Activity filter = Jobs.next(sorted, R.id.filter);
		// Only order 2's date lies between the chosen begin and end days, so orders 1 and 3 drop
		// out.
		Jobs.click(filter, R.id.date_begin_image);
		Jobs.date(2026, 12, 9);
		Jobs.click(filter, R.id.date_end_image);
		Jobs.date(2026, 12, 11);
		Activity filtered = Jobs.next();
		assertEquals(Arrays.asList("2"), Jobs.rows(filtered, R.id.ordered_items, RowData::getm_ID));
	}

	@Test
	public void dateSortKeepsOrdersOfOneDate() throws Exception {
		// Order 3 has the same timestamp as order 2. Descending date must keep both, with order 1,
		// the oldest, last.
		Jobs.order(3, 1, "4", "2026-12-10 10:00:00");
		Activity sorted = Jobs.next(Jobs.next(orders(), R.id.sorting), R.id.date_desc);
		List<String> ids = Jobs.rows(sorted, R.id.ordered_items, RowData::getm_ID);
		assertEquals(3, ids.size());
		assertEquals("1", ids.get(2));
	}

	@Test
	public void filterDateChecks() throws Exception {
		Activity filter = Jobs.next(orders(), R.id.filter);
		// Picking an end day before any begin day is refused.
		Jobs.click(filter, R.id.date_end_image);
		Jobs.date(2026, 12, 9);
		assertTrue(Jobs.dialog().contains("Please enter begin date first"));
		// A begin day after the end day already chosen is refused too.
		Jobs.click(filter, R.id.date_begin_image);
		Jobs.date(2026, 12, 20);
		assertTrue(Jobs.dialog().contains("End date should not be less than begin date"));
	}

	@Test
	public void filterByCategoryAndByItem() throws Exception {
		Activity categories = Jobs.next(Jobs.next(orders(), R.id.filter), R.id.categories);
		assertEquals(CategoryList.class, categories.getClass());
		// The Vegetables product is product 2, so only order 2 remains; picking SamsungGalaxy
		// leaves only order 1.
		pickRow(categories, R.id.categories, "Vegetables");
		assertEquals(Arrays.asList("2"), Jobs.rows(Jobs.next(), R.id.ordered_items, RowData::getm_ID));

		Activity items = Jobs.next(Jobs.next(orders(), R.id.filter), R.id.items);
		assertEquals(ProductFilter.class, items.getClass());
		pickRow(items, R.id.products, "SamsungGalaxy");
		assertEquals(Arrays.asList("1"), Jobs.rows(Jobs.next(), R.id.ordered_items, RowData::getm_ID));
	}

	@Test
	public void placeAnOrder() throws Exception {
		Activity listing = Jobs.next(orders(), R.id.title_right);
		assertEquals(ProductListing.class, listing.getClass());
		pickRow(listing, R.id.products_list, "Asparagus");
		Activity add = Jobs.next();
		assertEquals(AddOrder.class, add.getClass());
		Jobs.type(add, R.id.quantity, "12");
		Jobs.type(add, R.id.purchase_price, "2.25");
		Jobs.type(add, R.id.note, "weekly");
		// The unit is chosen in a dialog opened by the units button, not typed.
		Jobs.click(add, R.id.units);
		pickUnit("Ounce");
		Jobs.click(add, R.id.title_right);

		assertTrue(Jobs.dialog().contains("Do you want to add another product?"));
		// Reads the new order 3 joined with its unit name. Status 1 marks it open, and the sale
		// price of 3 was never typed on this form.
		assertEquals("2|12|2.25|3|1|weekly|Ounce", Jobs.value("SELECT ProductID||'|'||Quantity||'|'||UnitPurchasePrice||'|'"
				+ "||UnitSalePrice||'|'||OrderStatus||'|'||Note||'|'||Units FROM Orders O JOIN Units U ON O.UnitID=U.UnitID WHERE OrderID=3"));
	}

	@Test
	public void orderChecks() throws Exception {
		Activity add = addOrder("1");
		// A lone decimal point counts as no price.
		Jobs.type(add, R.id.purchase_price, ".");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter unit purchase price"));
		Jobs.type(add, R.id.purchase_price, "5");
		// Zero is refused as a missing quantity, and a fractional quantity gets its own message.
		Jobs.type(add, R.id.quantity, "0");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter quantity"));
		Jobs.type(add, R.id.quantity, "1.5");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter non decimal quantity."));
		// None of the refused attempts wrote an order 3.
		assertNull(Jobs.value("SELECT OrderID FROM Orders WHERE OrderID=3"));
	}

	@Test
	public void fulfilAnOrderAddsStockAndClosesIt() throws Exception {
		Activity orders = orders();
		ListView list = (ListView) orders.findViewById(R.id.ordered_items);
		// Clicking the text of order 2's row, rather than tapping its name, offers to turn the
		// order into stock.
		Jobs.row(list, position(list, "2")).findViewById(R.id.item_text).performClick();
		assertTrue(Jobs.dialog().contains("Do you want to create inventory for this order?"));
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		Activity add = Jobs.next();
		assertEquals(AddInventory.class, add.getClass());
		Jobs.type(add, R.id.quantity, "5");
		Jobs.click(add, R.id.title_right);

		// Fulfilling closes the order, stamps the fulfilled date, adds the 5 units to stock and
		// links order and stock. Only order 1 is then left open.
		assertEquals("0", Jobs.value("SELECT OrderStatus FROM Orders WHERE OrderID=2"));
		assertTrue(Jobs.value("SELECT DateFullfilled FROM Orders WHERE OrderID=2").startsWith("20"));
		assertEquals("5", Jobs.value("SELECT AvailableQuantity FROM Inventory WHERE ProductID=2"));
		assertEquals("2|5", Jobs.value("SELECT OrderID||'|'||AddedQuantity FROM InventoryOrder WHERE ProductID=2"));
		assertEquals(Arrays.asList("1"), Jobs.rows(orders(), R.id.ordered_items, RowData::getm_ID));
	}

	@Test
	public void editAndDeleteAnOpenOrder() throws Exception {
		// Order 1 gets a different unit first, so the final check proves the edit keeps it.
		Jobs.sql("UPDATE Orders SET UnitID=40 WHERE OrderID=1");
		Activity orders = orders();
		ListView list = (ListView) orders.findViewById(R.id.ordered_items);
		// Tapping the name opens the order editor.
		Jobs.tap(Jobs.row(list, position(list, "1")).findViewById(R.id.item_name));
		Activity update = Jobs.next();
		assertEquals(UpdateOrder.class, update.getClass());
		Jobs.type(update, R.id.quantity, "7");
		// The total is recomputed as soon as the quantity changes, shown with a thousands
		// separator and two decimals.
		assertEquals("7,700.00", ((TextView) update.findViewById(R.id.price_total)).getText().toString());
		Jobs.type(update, R.id.note, "urgent");
		Jobs.click(update, R.id.title_right);
		assertEquals(MyOrders.class, Jobs.next().getClass());
		assertEquals("7|urgent|40", Jobs.value("SELECT Quantity||'|'||Note||'|'||UnitID FROM Orders WHERE OrderID=1"));

		update = updateOrder("1");
		Jobs.type(update, R.id.quantity, "1.5");
		Jobs.click(update, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter non decimal quantity."));

		// Delete asks first; the first dialog button confirms, and the list reopens without order
		// 1.
		Jobs.click(update, R.id.delete);
		assertTrue(Jobs.dialog().contains("Do you want to delete this order?"));
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals(MyOrders.class, Jobs.next().getClass());
		assertNull(Jobs.value("SELECT OrderID FROM Orders WHERE OrderID=1"));
	}

	@Test
	public void closedOrdersAreReadOnly() throws Exception {
		Jobs.sql("UPDATE Orders SET OrderStatus=0, DateFullfilled='2026-12-11 09:00:00' WHERE OrderID=2");
		Activity closed = Jobs.next(UserProfileTest.more(), R.id.closed_orders);
		assertEquals(ClosedOrders.class, closed.getClass());
		assertEquals(Arrays.asList("2"), Jobs.rows(closed, R.id.ordered_items, RowData::getm_ID));
		ListView list = (ListView) closed.findViewById(R.id.ordered_items);
		// Any row of the closed list only shows a refusal.
		list.performItemClick(Jobs.row(list, 0), 0, 0);
		assertTrue(Jobs.dialog().contains("Changes are not allowed."));
	}

	@Test
	public void scannedSkuOrdersAKnownProductOrAddsAnUnknownOne() throws Exception {
		// The first code matches a sample product and opens the order form directly. The second
		// matches none, so a dialog offers to add a product with the scanned code filled in.
		scan(orders(), R.id.barcode_scanner, "0008993920563");
		assertEquals(AddOrder.class, Jobs.next().getClass());
		scan(orders(), R.id.barcode_scanner, "4006381333931");
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		Activity add = Jobs.next();
		assertEquals(AddProduct.class, add.getClass());
		assertEquals("4006381333931", ((android.widget.EditText) add.findViewById(R.id.sku_num)).getText().toString());
	}

	/** Scans a code from a list screen: the scanner's answer comes back as its result. */
	static void scan(Activity from, int button, String code) throws Exception {
		// The button starts the scanner for a result; that request is kept so the answer goes back
		// to it.
		Jobs.click(from, button);
		org.robolectric.shadows.ShadowActivity.IntentForResult request =
				org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult();
		// Drains every started activity, so later next-screen lookups do not land on the scanner.
		while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// the scanner's own start is done with
		}
		// The code comes back as the data Uri of a RESULT_OK intent.
		org.robolectric.Shadows.shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse(code)));
	}

	static Activity orders() throws Exception {
		Activity orders = AppStart.follow(new Intent(RuntimeEnvironment.getApplication(), MyOrders.class));
		ListView list = (ListView) orders.findViewById(R.id.ordered_items);
		// Waits for at least one row, so it suits only tests that leave some order open.
		Jobs.waitFor(() -> list.getAdapter().getCount() > 0);
		return orders;
	}

	static Activity addOrder(String product) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddOrder.class);
		i.putExtra("_selProductID", product);
		return AppStart.follow(i);
	}

	static Activity updateOrder(String order) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateOrder.class);
		i.putExtra("orderID", order);
		return AppStart.follow(i);
	}

	/** The position of the row that shows the given id. */
	static int position(ListView list, String id) {
		// Compares ids exactly; a missing id fails the test with that id as the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((RowData) list.getAdapter().getItem(i)).getm_ID())) {
				return i;
			}
		}
		throw new AssertionError(id);
	}

	/** Clicks the list row whose first text is the given one. */
	static void pickRow(Activity activity, int listId, String text) throws Exception {
		ListView list = (ListView) activity.findViewById(listId);
		// Rows are ready once the first row carries an id; until then the list may be empty or
		// still filling.
		Jobs.waitFor(() -> list.getAdapter().getCount() > 0 && ((RowData) list.getAdapter().getItem(0)).getm_ID() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(((RowData) list.getAdapter().getItem(i)).getmR1C1())) {
				// Passes the row index as both the position and the row id.
				list.performItemClick(Jobs.row(list, i), i, i);
				return;
			}
		}
		throw new AssertionError(text);
	}

	/** Picks a unit in the "Select Unit" dialog. */
	static void pickUnit(String unit) throws Exception {
		ListView units = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.currency_listview);
		// More than one row means the units have loaded; matching is on each row's second text,
		// the unit name.
		Jobs.waitFor(() -> units.getAdapter().getCount() > 1);
		for (int i = 0; i < units.getAdapter().getCount(); i++) {
			if (unit.equals(((RowData) units.getAdapter().getItem(i)).getmR1C2())) {
				// Selects the row before clicking its label, and that click picks the unit.
				units.setSelection(i);
				Jobs.row(units, i).findViewById(R.id.currency_disp).performClick();
				return;
			}
		}
		throw new AssertionError(unit);
	}
}
