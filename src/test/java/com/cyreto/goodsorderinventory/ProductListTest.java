/*
 * Covers the product list a registered user sees first, with its search, swipe-to-copy and
 * tap-to-edit, plus adding, cloning, editing and deleting products. Setup gives two sample
 * products, and product 2 is Asparagus. Checks read stored rows back through Jobs.value, joining
 * columns with '|' so one string covers a whole row.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

	@Before
	public void registered() {
		Jobs.registered();
		Jobs.samples();
	}

	@Test
	public void searchByNameOrSkuAndTapOpensTheProduct() throws Exception {
		Activity list = AppStart.launch();
		ListView products = (ListView) list.findViewById(R.id.products_list);
		Jobs.waitFor(() -> products.getAdapter().getCount() == 2);
		// The search narrows the two products to one, Asparagus.
		Jobs.type(list, R.id.search_text, "1122200");
		Jobs.click(list, R.id.search_id);
		Jobs.waitFor(() -> products.getAdapter().getCount() == 1);
		assertEquals("Asparagus", ((RowData) products.getAdapter().getItem(0)).getmR1C1());

		Jobs.tap(Jobs.row(products, 0));
		Activity update = Jobs.next();
		assertEquals(UpdateProduct.class, update.getClass());
		assertEquals("Asparagus", ((EditText) update.findViewById(R.id.product)).getText().toString());
	}

	@Test
	public void addAProduct() throws Exception {
		Activity add = Jobs.next(AppStart.launch(), R.id.title_right);
		assertEquals(AddProduct.class, add.getClass());
		Jobs.type(add, R.id.product, "Mango");
		Jobs.type(add, R.id.sku_num, "4000");
		Jobs.type(add, R.id.description, "Alphonso");
		Jobs.type(add, R.id.purchase_price, "1.5");
		Jobs.type(add, R.id.sale_price, "2.5");
		// Category and unit come from pickers; Fruits is stored as category 1 and Pound as unit 6.
		Jobs.select(add, R.id.category_display, "Fruits");
		Jobs.select(add, R.id.unit_display, "Pound");
		Jobs.click(add, R.id.title_right);

		assertTrue(Jobs.dialog().contains("Do you want to add another product?"));
		assertEquals("Mango|1|Alphonso|1.5|2.5|6", Jobs.value("SELECT ProductName||'|'||CategoryID||'|'||Description||'|'"
				+ "||PurchasePrice||'|'||SalePrice||'|'||UnitID FROM Products WHERE SKUNo='4000'"));
	}

	@Test
	public void addChecks() throws Exception {
		Activity add = Jobs.next(AppStart.launch(), R.id.title_right);
		Jobs.select(add, R.id.category_display, "Fruits");
		Jobs.select(add, R.id.unit_display, "Pound");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter Product Name"));
		Jobs.type(add, R.id.product, "Mango");
		Jobs.type(add, R.id.purchase_price, "1");
		Jobs.type(add, R.id.sale_price, "2");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please enter SKU# Number"));
		// The SKU field holds at most 16 characters, so 17 typed digits keep the first 16.
		Jobs.type(add, R.id.sku_num, "12345678901234567");
		assertEquals("1234567890123456", ((EditText) add.findViewById(R.id.sku_num)).getText().toString());
		// This code already belongs to a sample product, so saving is refused and the count stays
		// at the two samples.
		Jobs.type(add, R.id.sku_num, "1122200000012");
		Jobs.click(add, R.id.title_right);
		assertTrue(Jobs.dialog().contains("SKU# number already exists"));
		assertEquals("2", Jobs.value("SELECT count(*) FROM Products"));
	}

	@Test
	public void withNoCategoryAddProductLeadsToAddCategory() throws Exception {
		// With no categories, adding a product first sends the user to add one.
		Jobs.sql("DELETE FROM Category");
		Activity add = Jobs.next(AppStart.launch(), R.id.title_right);
		assertTrue(Jobs.dialog().contains("Please add a category first."));
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertEquals(AddCategory.class, Jobs.next().getClass());
	}

	@Test
	public void editCloneAndDeleteAProduct() throws Exception {
		// An order for product 2 shows that product changes reach its orders: the category change
		// is copied to it and the delete removes it.
		Jobs.sql("INSERT INTO Orders (OrderID, ProductID, CategoryID, Quantity, UnitID, OrderStatus, IsActive) VALUES (1, 2, 2, '3', 6, 1, 1)");
		Activity update = product("2");
		Jobs.type(update, R.id.product, "Green Asparagus");
		// Choosing the placeholder entry is refused, and the stored category stays 2.
		Jobs.select(update, R.id.pro_category, "Select Category");
		Jobs.click(update, R.id.update);
		assertTrue(Jobs.dialog().contains("Please select category name"));
		assertEquals("2", Jobs.value("SELECT CategoryID FROM Products WHERE ProductID=2"));
		Jobs.select(update, R.id.pro_category, "Fruits");
		Jobs.click(update, R.id.update);
		Jobs.next();
		assertEquals("Green Asparagus|1", Jobs.value("SELECT ProductName||'|'||CategoryID FROM Products WHERE ProductID=2"));
		assertEquals("1", Jobs.value("SELECT CategoryID FROM Orders WHERE OrderID=1"));

		// The editor's right title button clones the product into the add form with its name but
		// no SKU.
		Activity clone = Jobs.next(product("2"), R.id.title_right);
		assertEquals(AddProduct.class, clone.getClass());
		assertEquals("Green Asparagus", ((EditText) clone.findViewById(R.id.product)).getText().toString());
		assertEquals("", ((EditText) clone.findViewById(R.id.sku_num)).getText().toString());

		update = product("2");
		Jobs.click(update, R.id.delete);
		// Delete needs two confirmations before the product and its orders are gone and the editor
		// finishes.
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertNull(Jobs.value("SELECT ProductName FROM Products WHERE ProductID=2"));
		assertTrue(update.isFinishing());
		assertNull(Jobs.value("SELECT OrderID FROM Orders WHERE ProductID=2"));
	}

	@Test
	public void swipeAsksThenOpensTheProductAsACopy() throws Exception {
		Activity list = AppStart.launch();
		ListView products = (ListView) list.findViewById(R.id.products_list);
		Jobs.waitFor(() -> products.getAdapter().getCount() == 2);
		// Row 1 is Asparagus; swiping its category area to the right asks before copying.
		Jobs.swipeRight(Jobs.row(products, 1).findViewById(R.id.category_layout));
		assertTrue(Jobs.dialog().contains("Do you want to copy this product?"));
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);

		Activity copy = Jobs.next();
		assertEquals(UpdateProduct.class, copy.getClass());
		assertEquals("Asparagus", ((EditText) copy.findViewById(R.id.product)).getText().toString());
		// The copy opens in the editor with the SKU left empty.
		assertEquals("", ((EditText) copy.findViewById(R.id.sku_num)).getText().toString());
	}

	static Activity product(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateProduct.class);
		i.putExtra("_selProductID", id);
		return AppStart.follow(i);
	}
}
