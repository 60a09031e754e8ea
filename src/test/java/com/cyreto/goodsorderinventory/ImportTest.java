/*
 * Tests product import from a CSV picked on external storage and from a CSV fetched from the mail
 * service by download key. The CSV adds a new SKU and repeats the SKU of the sample Asparagus, so
 * each test can see whether existing products are overwritten. ServiceRule supplies the service,
 * and mail posts a SOAP request to it and reads the key back from its outbox files. After an
 * upload, each test checks the dialog text and the Products rows by SQL.
 */
package com.cyreto.goodsorderinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	/**
	 * A header and two products: SKU 5000 is new, while SKU 1122200000012 matches the sample
	 * Asparagus, with purchase price 4 against its stored 2.
	 */
	static final String CSV = "SKUNo,ProductName,Description,Unit,PurchasePrice,SalePrice,Category\n"
			+ "5000,Kiwi,Green,Tray,1,2,Exotic\n"
			+ "1122200000012,White Asparagus,Thick,Pound,4,5,Vegetables\n";

	/**
	 * Supplies the service that mail posts to and whose outbox directory holds the mails with
	 * download keys.
	 */
	@Rule
	public final ServiceRule service = new ServiceRule();

	@Before
	public void registered() throws Exception {
		Jobs.registered();
		Jobs.samples();
		// Marks external storage as mounted, because the tests write files to its directory and
		// the browser lists them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void csvFromTheCardAddsNewAndUpdatesExistingWhenAsked() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "products.csv").toPath(), CSV.getBytes());
		Activity importer = Jobs.next(AppStart.launch(), R.id.title_left);
		assertEquals(Import.class, importer.getClass());
		Activity browser = Jobs.next(importer, R.id.button_open_card);
		importer = pick(browser, "products.csv");
		// This click turns on the overwriting of existing products; the next test leaves it off
		// and expects the opposite outcome.
		Jobs.click(importer, R.id.layout_csv_sdcard);
		Activity add = Jobs.next(importer, R.id.button_upload);

		assertEquals(AddProduct.class, add.getClass());
		assertTrue(Jobs.dialog().contains("Some Products were Updated"));
		// The joins show that the new product got a Category row named Exotic and a Units row
		// named Tray.
		assertEquals("Kiwi|Exotic|Tray", Jobs.value("SELECT ProductName||'|'||CategoryText||'|'||Units FROM Products P "
				+ "JOIN Category C ON P.CategoryID=C.CategoryID JOIN Units U ON P.UnitID=U.UnitID WHERE SKUNo='5000'"));
		assertEquals("White Asparagus|4", Jobs.value("SELECT ProductName||'|'||PurchasePrice FROM Products WHERE SKUNo='1122200000012'"));
		// Two samples plus the new Kiwi make three, so the matching SKU was updated in place, not
		// added twice.
		assertEquals("3", Jobs.value("SELECT count(*) FROM Products"));
	}

	@Test
	public void withoutTheCheckExistingProductsStay() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "products.csv").toPath(), CSV.getBytes());
		Activity importer = pick(Jobs.next(Jobs.next(AppStart.launch(), R.id.title_left), R.id.button_open_card), "products.csv");
		Jobs.next(importer, R.id.button_upload);

		assertTrue(Jobs.dialog().contains("Some Products were not added"));
		// Without the check, the stored name Asparagus stays, while the new Kiwi is still added.
		assertEquals("Asparagus", Jobs.value("SELECT ProductName FROM Products WHERE SKUNo='1122200000012'"));
		assertEquals("Kiwi", Jobs.value("SELECT ProductName FROM Products WHERE SKUNo='5000'"));
	}

	@Test
	public void productsWithoutSkuAreEachAdded() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "products.csv").toPath(),
				(CSV + ",Plum,Red,Tray,1,2,Fruits\n\n,Pear,Green,Tray,1,2,Fruits\n").getBytes());
		Jobs.next(pick(Jobs.next(Jobs.next(AppStart.launch(), R.id.title_left), R.id.button_open_card), "products.csv"), R.id.button_upload);

		// Sorting in the subquery fixes the group_concat order, so the result reads Pear before
		// Plum.
		assertEquals("Pear,Plum", Jobs.value("SELECT group_concat(ProductName) FROM (SELECT ProductName FROM Products WHERE SKUNo='' ORDER BY ProductName)"));
	}

	@Test
	public void onlyCsvFilesAreTaken() throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "x".getBytes());
		Activity browser = Jobs.next(Jobs.next(AppStart.launch(), R.id.title_left), R.id.button_open_card);
		clickFile(browser, "notes.txt");
		// A file not ending in .csv is refused with this toast instead of going back to Import.
		assertEquals("Invalid File", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void csvByDownloadKey() throws Exception {
		String key = mail(service, "Products.csv", CSV.getBytes());
		Activity importer = Jobs.next(AppStart.launch(), R.id.title_left);
		Jobs.click(importer, R.id.radioButton_internet);
		Jobs.type(importer, R.id.edittxt_downloadkey, key);
		Jobs.click(importer, R.id.button_internet);
		// Taps the first file in the list the service returns for the key.
		chooseDownload();

		assertEquals(AddProduct.class, Jobs.next().getClass());
		// The overwrite option is not ticked here, so the matching SKU is reported as not added.
		assertTrue(Jobs.dialog().contains("Some Products were not added"));
		assertEquals("Kiwi", Jobs.value("SELECT ProductName FROM Products WHERE SKUNo='5000'"));
		// The download is saved on external storage as Product.csv, whatever name it was mailed
		// under.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Product.csv").exists());
	}

	@Test
	public void aKeyThatTheServiceDoesNotKnowFindsNoData() throws Exception {
		Activity importer = Jobs.next(AppStart.launch(), R.id.title_left);
		Jobs.click(importer, R.id.radioButton_internet);
		Jobs.type(importer, R.id.edittxt_downloadkey, "NOSUCHKEY");
		Jobs.click(importer, R.id.button_internet);
		// The lookup runs off the main thread, so the test polls until the dialog shows its text.
		Jobs.waitFor(() -> Jobs.dialog().contains("No Data Found"));
	}

	/** Taps the first file of the list that the service shows for a key. */
	static void chooseDownload() throws Exception {
		// The alert dialog can appear before its list does, so the test waits for both.
		Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()) != null);
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView files = find(dialog.getWindow().getDecorView());
		// The listener gets a null view with position 0 and id 0, so it has to go by position.
		files.performItemClick(null, 0, 0);
	}

	/**
	 * Depth-first search of the view tree that returns the first ListView, or null when there is
	 * none.
	 */
	private static ListView find(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks a file in the card browser, which goes back to Import with it. */
	static Activity pick(Activity browser, String name) throws Exception {
		clickFile(browser, name);
		return Jobs.next();
	}

	private static void clickFile(Activity browser, String name) throws Exception {
		ListView files = (ListView) browser.findViewById(R.id.items_list);
		Jobs.waitFor(() -> files.getAdapter().getCount() > 0);
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			// Browser rows keep the file name in getm_ID, so the match goes by that field.
			if (name.equals(((RowData) files.getAdapter().getItem(i)).getm_ID())) {
				// Passes the position as the id as well.
				files.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/** Mails a file through the service, as another device would, and returns its download key. */
	static String mail(ServiceRule service, String fileName, byte[] file) throws Exception {
		// Builds a SOAP envelope whose attachment element holds the file in Base64, next to its
		// file name.
		String soap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><EmailLogWithVersionLog xmlns=\"http://vendor.example/\"><fromMail>ann@shop.example</fromMail>"
				+ "<toMail>ann@shop.example</toMail><ccMail></ccMail><bccMail></bccMail><subject>Products</subject>"
				+ "<mailBody>products</mailBody><attachment>" + Base64.getEncoder().encodeToString(file) + "</attachment>"
				+ "<fileName>" + fileName + "</fileName></EmailLogWithVersionLog></soap:Body></soap:Envelope>";
		// The endpoint comes from the goods.service.url system property, which must be set or the
		// URL cannot be built.
		HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("goods.service.url")).openConnection();
		http.setDoOutput(true);
		OutputStream out = http.getOutputStream();
		out.write(soap.getBytes(StandardCharsets.UTF_8));
		out.close();
		// Only the status is checked here, and the key is then read from the outbox files.
		assertEquals(200, http.getResponseCode());
		return key(Jobs.outbox(service.getOutbox()));
	}

	/** The last download key that the outbox names. */
	static String key(String outbox) {
		// Keeps the last match, so with several mails the key from the last file in sorted order
		// wins; with no match the result is null.
		Matcher m = Pattern.compile("Download key: (\\w+)").matcher(outbox);
		String key = null;
		while (m.find()) {
			key = m.group(1);
		}
		return key;
	}
}
