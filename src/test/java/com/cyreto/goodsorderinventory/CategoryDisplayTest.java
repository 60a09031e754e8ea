/*
 * Exercises the category screens on a database with a registered user and the sample categories
 * Fruits, Vegetables and Appliance. It covers search, add, rename and delete, then the refusals
 * for an empty name, a duplicate name and a category in use. Each step goes through the UI, and
 * each result is checked with SQL. The open helper finds a row by its text and taps it to reach
 * the update screen.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class CategoryDisplayTest {

	/**
	 * Runs before each test, so each test starts from the same three categories and two sample
	 * products.
	 */
	@Before
	public void registered() {
		Jobs.registered();
		Jobs.samples();
	}

	@Test
	public void searchAddRenameAndDeleteACategory() throws Exception {
		Activity categories = Jobs.next(UserProfileTest.more(), R.id.category);
		assertEquals(CategoryDisplay.class, categories.getClass());
		ListView list = (ListView) categories.findViewById(R.id.products_list);
		// The list fills asynchronously, and a count of three means the sample categories have
		// been read.
		Jobs.waitFor(() -> list.getAdapter().getCount() == 3);
		// The lowercase "veg" must still find Vegetables, so the search is expected to ignore
		// case.
		Jobs.type(categories, R.id.search_text, "veg");
		Jobs.click(categories, R.id.search_id);
		Jobs.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Vegetables", ((RowData) list.getAdapter().getItem(0)).getmR1C1());

		Activity add = Jobs.next(categories, R.id.title_right);
		// Typed in lowercase but looked up as 'Dairy', so saving is expected to capitalise the
		// first letter.
		Jobs.type(add, R.id.text_value, "dairy");
		Jobs.click(add, R.id.save_value);
		categories = Jobs.next();
		assertEquals("1", Jobs.value("SELECT count(*) FROM Category WHERE CategoryText='Dairy'"));

		Activity update = open(categories, "Dairy");
		Jobs.type(update, R.id.u_text, "Milk");
		Jobs.click(update, R.id.update);
		categories = Jobs.next();
		assertEquals("1", Jobs.value("SELECT count(*) FROM Category WHERE CategoryText='Milk'"));

		update = open(categories, "Milk");
		Jobs.click(update, R.id.delete);
		// Confirms the delete dialog with its first button, without waiting for a listener.
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		assertNull(Jobs.value("SELECT CategoryID FROM Category WHERE CategoryText='Milk'"));
	}

	@Test
	public void refusals() throws Exception {
		Activity add = Jobs.next(Jobs.next(UserProfileTest.more(), R.id.category), R.id.title_right);
		Jobs.click(add, R.id.save_value);
		assertTrue(Jobs.dialog().contains("Please enter category name"));
		Jobs.type(add, R.id.text_value, "fruits");
		Jobs.click(add, R.id.save_value);
		// The lowercase "fruits" clashes with the sample Fruits, so the duplicate check is
		// expected to ignore case.
		assertTrue(Jobs.dialog().contains("Category already exits"));

		Activity update = open(Jobs.next(UserProfileTest.more(), R.id.category), "Appliance");
		Jobs.click(update, R.id.delete);
		Jobs.clickNow(ShadowDialog.getLatestDialog(), R.id.dialog_button1);
		// Appliance, ID 3, is the category of the sample SamsungGalaxy, so its deletion is refused
		// and the row keeps its ID.
		assertEquals("Category cannot be deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals("3", Jobs.value("SELECT CategoryID FROM Category WHERE CategoryText='Appliance'"));
	}

	/** Taps the category's row, which opens UpdateCategory. */
	private static Activity open(Activity categories, String name) throws Exception {
		ListView list = (ListView) categories.findViewById(R.id.products_list);
		// Waits until the first row has an ID, not only until the list has rows.
		Jobs.waitFor(() -> list.getAdapter().getCount() > 0 && ((RowData) list.getAdapter().getItem(0)).getm_ID() != null);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((RowData) adapter.getItem(i)).getmR1C1())) {
				// Selecting first brings the row into view, because row() subtracts the first
				// visible position to find its child.
				list.setSelection(i);
				Jobs.tap(Jobs.row(list, i).findViewById(R.id.category));
				return Jobs.next();
			}
		}
		// Failing with the name shows which category was not in the list.
		throw new AssertionError(name);
	}
}
