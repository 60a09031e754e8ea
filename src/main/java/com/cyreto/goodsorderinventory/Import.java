/*
 * Lets the user replace the app's database or load a product CSV, either from a file already on
 * external storage or from a file fetched from a web service by a download key. Whether the
 * activity was started with a "csvopen" extra switches the whole screen between CSV mode and
 * database mode: the tab table, the titles, the Back target and where the upload button leads. For
 * a local file, the upload button either forwards the CSV to AddProduct or, after a confirmation
 * dialog, validates and copies the database through checkDatabase. The key route runs
 * DownloadByKey to list matching files and shows them in a chooser. It then runs
 * DownloadBinaryData for the picked file, which writes the decoded bytes under external storage
 * and then takes the same database or CSV route. Background and UI steps pass failure messages to
 * each other through the shared Error field.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Import extends Activity implements View.OnClickListener {
	private LinearLayout layout_sdcard, layout_webserver;
	private Button button_open_card, button_upload, button_internet;
	private LinearLayout layout_button_server, layout_button_sdcard,
			layout_csv_webservice, layout_csv_sdcard;
	private EditText edittxt_path, edittxt_downloadkey;
	private TextView title, title_left, title_right;
	private ProgressBar titleProgressBar;
	private DBAdapter db = null;
	private String Error = null, path;
	/**
	 * Holds "true" or "false" and is shared by both the web-service and the storage check boxes.
	 * onClick toggles it and it is reset to "false" whenever the source is switched; flag_check
	 * carries the same state as a boolean.
	 */
	private String Checked = "false";
	private ImageView im_check_webservice, im_check_card, radioButton_file,
			radioButton_internet;
	/**
	 * Boolean form of Checked, passed on as an extra to HelloListViewActivity and AddProduct.
	 */
	private boolean flag_check = false;
	/**
	 * fullpath is the absolute location of the chosen file. It comes from the "fullpath" extra, or
	 * after a download it is set to write_path plus GoodsOrder.db or Product.csv. checkDatabase
	 * opens it and uplaodCSV forwards it.
	 */
	private String fullpath, csvopen, csvext;
	private ArrayAdapter<String> adapterForSpinner_category,
			adapterForSpinner_units;
	private CustomDialog customDialog;
	private boolean skipped = false;
	private AdView adView;
	private ProgressDialog m_ProgressDialog = null;
	File homeDir;
	String path2;
	private String categoryID = null, unitID = null;
	/**
	 * Sent as the last argument of sendDownloadKey; both branches in onClick set it to the empty
	 * string before each key download.
	 */
	String ext = "";
	/**
	 * Filled from the Users row with UserID '1' before each key download. An empty value, or one
	 * containing the guest mail domain, keeps the download from starting.
	 */
	String emailid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_function);
		// The adapter is created here but not opened; each use below opens and closes it around
		// its own query.
		db = new DBAdapter(this);
		webservice = new WebServiceMethods(this);
		homeDir = Environment.getExternalStorageDirectory();
		path2 = homeDir.getAbsolutePath();
		setWindowCustomTitleBar();
		// Ads stay hidden when commonMethods.loadData() returns true; otherwise the banner is
		// shown and a request is loaded.
		adView = (AdView) this.findViewById(R.id.ad);
		CommonMethods commonMethods = new CommonMethods(this);
		if (commonMethods.loadData()) {
			adView.setVisibility(View.GONE);
		} else {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}
		radioButton_file = (ImageView) this.findViewById(R.id.radioButton_file);
		radioButton_internet = (ImageView) this.findViewById(R.id.radioButton_internet);
		// The trailing "/" lets file names be appended directly, e.g. write_path + "GoodsOrder.db"
		// gives "<storage root>/GoodsOrder.db".
		write_path=Environment.getExternalStorageDirectory().toString()+"/";
		layout_button_server = (LinearLayout) this
				.findViewById(R.id.layout_button_server);

		layout_button_server.setOnClickListener(this);
		layout_button_sdcard = (LinearLayout) this
				.findViewById(R.id.layout_button_sdcard);
		layout_button_sdcard.setOnClickListener(this);
		layout_webserver = (LinearLayout) this
				.findViewById(R.id.layout_webserver);
		layout_sdcard = (LinearLayout) this.findViewById(R.id.layout_sdcard);
		layout_csv_webservice = (LinearLayout) this
				.findViewById(R.id.layout_csv_webservice);
		layout_csv_webservice.setOnClickListener(this);
		layout_csv_sdcard = (LinearLayout) this
				.findViewById(R.id.layout_csv_sdcard);
		layout_csv_sdcard.setOnClickListener(this);
		button_open_card = (Button) this.findViewById(R.id.button_open_card);
		button_upload = (Button) this.findViewById(R.id.button_upload);
		button_internet = (Button) this.findViewById(R.id.button_internet);
		im_check_card = (ImageView) this.findViewById(R.id.im_check_card);
		im_check_webservice = (ImageView) this
				.findViewById(R.id.im_check_webservice);
		im_check_card.setOnClickListener(this);
		im_check_webservice.setOnClickListener(this);
		button_upload.setOnClickListener(this);
		button_open_card.setOnClickListener(this);
		button_internet.setOnClickListener(this);
		radioButton_file.setOnClickListener(this);
		radioButton_internet.setOnClickListener(this);
		edittxt_path = (EditText) this.findViewById(R.id.edittxt_path);
		edittxt_downloadkey = (EditText) this.findViewById(R.id.edittxt_downloadkey);
		// A "path" extra is the selected file name shown in the text box. The upload button does
		// nothing while path is null.
		if (getIntent().hasExtra("path")) {
			path = getIntent().getStringExtra("path");
			edittxt_path.setText(path);
		}

		if (getIntent().hasExtra("fullpath")) {
			fullpath = getIntent().getStringExtra("fullpath");
			String arr[] = path.split(".");
			if (path.endsWith("csv")) {

			}
		}
		// Checked always starts as "false" here, so both check boxes are first drawn unchecked.
		if (Checked.equalsIgnoreCase("true")) {
			im_check_webservice.setBackgroundResource(R.drawable.checked_box);
			im_check_card.setBackgroundResource(R.drawable.checked_box);
		} else {
			im_check_webservice.setBackgroundResource(R.drawable.uncheck_box);
			im_check_card.setBackgroundResource(R.drawable.uncheck_box);

		}

	
		// In CSV mode the tab table has null in the first slot of the Products row; in database
		// mode the null sits in the More row instead, and the other rows are identical.
		if (getIntent().hasExtra("csvopen")) {
			csvopen = getIntent().getStringExtra("csvopen");

				String[][] totalOption = new String[][]{{null,"tab1","Products","product"},{"MyOrders","tab2","My Orders","my_cart"},{"InventoryOnHand","tab3","Inventory","inventory"},{"Sale","tab4","Sales","sales"},{"More","tab5","More","more"}};
				Toolbar tb = new Toolbar(this);
				tb.createTabs(totalOption);
			layout_csv_sdcard.setVisibility(View.VISIBLE);

		} else {

			String[][] totalOption = new String[][]{{"ProductList","tab1","Products","product"},{"MyOrders","tab2","My Orders","my_cart"},{"InventoryOnHand","tab3","Inventory","inventory"},{"Sale","tab4","Sales","sales"},{null,"tab5","More","more"}};
			Toolbar tb = new Toolbar(this);
			tb.createTabs(totalOption);


		}

	}

	@Override
	public void onClick(View v) {

		// Both check boxes toggle the same Checked value. Example: tapping the web-service box
		// turns Checked to "true"; a following tap on the storage box then reads "true", sets it
		// back to "false" and draws the storage box unchecked.
		if (v.equals(layout_csv_webservice) || v.equals(im_check_webservice)) {

			if (Checked.equalsIgnoreCase("true")) {

				im_check_webservice
						.setBackgroundResource(R.drawable.uncheck_box);
				Checked = "false";

				flag_check = false;

			} else {

				im_check_webservice.setBackgroundResource(R.drawable.checked_box);
				Checked = "true";

				flag_check = true;
			}

		}

		if (v.equals(layout_csv_sdcard) || v.equals(im_check_card)) {

			if (Checked.equalsIgnoreCase("true")) {

				im_check_card.setBackgroundResource(R.drawable.uncheck_box);
				Checked = "false";

				flag_check = false;

			} else {

				im_check_card.setBackgroundResource(R.drawable.checked_box);
				Checked = "true";

				flag_check = true;
			}

		}

		// The csvopen, flag_checked and CLEAR_TOP settings are added only in CSV mode; in database
		// mode the picker starts with no extras.
		if (v.equals(button_open_card)) {
			Intent intent = new Intent(this, HelloListViewActivity.class);
			if (getIntent().hasExtra("csvopen")) {
				csvopen = getIntent().getStringExtra("csvopen");
				intent.putExtra("csvopen", csvopen);
				intent.putExtra("flag_checked", flag_check);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			}
			startActivity(intent);
		}
		// Choosing the internet source shows the key panel, hides the storage panel, unticks the
		// storage box and resets Checked. The CSV option row appears only in CSV mode.
		if (v.equals(layout_button_server) || v.equals(radioButton_internet)) {
			radioButton_internet.setBackgroundResource(R.drawable.check_btn_img_clicked);
			radioButton_file.setBackgroundResource(R.drawable.check_btn_img_unclicked);
			im_check_card.setBackgroundResource(R.drawable.uncheck_box);
			layout_webserver.setVisibility(View.VISIBLE);

			layout_sdcard.setVisibility(View.GONE);

			Checked = "false";

			if (getIntent().hasExtra("csvopen")) {
				layout_csv_webservice.setVisibility(View.VISIBLE);

			}

		}
		if (v.equals(layout_button_sdcard) || v.equals(radioButton_file)) {
			radioButton_internet.setBackgroundResource(R.drawable.check_btn_img_unclicked);
			radioButton_file.setBackgroundResource(R.drawable.check_btn_img_clicked);
			im_check_webservice.setBackgroundResource(R.drawable.uncheck_box);
			layout_webserver.setVisibility(View.GONE);

			layout_sdcard.setVisibility(View.VISIBLE);

			Checked = "false";

			if (getIntent().hasExtra("csvopen")) {

				layout_csv_sdcard.setVisibility(View.VISIBLE);

			}

		}
		// The offline and guest alerts do not return early, so both can appear together. The
		// download itself starts only when the last condition holds: a device that is online, a
		// non-guest non-empty email and a non-empty key.
		if (v.equals(button_internet)) {
			Boolean internet = isInternetAvailable(this);
			if (!internet) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,
						null);

				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout
						.findViewById(R.id.message);
				title.setVisibility(View.GONE);
				Error = "Internet connection not available";
				message.setText(Error);
				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})

						.create();
				builder.show();
			}

			db.open();

			// Only the Emailid of the first matching user row is read. When no row matches,
			// emailid keeps its earlier value, which starts out empty and then blocks the
			// download.
			Cursor cur = db.getAllRows("Users", "UserID ='1'");
			if (cur != null && cur.getCount() > 0) {
				emailid = cur.getString(cur.getColumnIndex("Emailid"));

			}
			if (cur != null) {
				cur.close();
			}

			db.close();
			if (emailid.contains("@guestmail.example")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,
						null);

				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout
						.findViewById(R.id.message);
				title.setVisibility(View.GONE);
				Error = "Update your profile to access this feature ";
				message.setText(Error);
				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})

						.create();
				builder.show();

			}

			if (edittxt_downloadkey.getText().toString() != null&&!emailid.contains("@guestmail.example")
					&&!emailid.equals("")&&!edittxt_downloadkey.getText().toString().equals("")&&internet) {
				if(getIntent().hasExtra("csvopen"))
				{
					ext ="";
				}
				else
				{
					ext ="";
				}
				new DownloadByKey().execute();
			}

		}

		// Upload requires a chosen path. CSV mode hands the file straight to AddProduct, while
		// database mode first asks for confirmation because the current data will be replaced.
		if (v.equals(button_upload) && path != null) {
			if (getIntent().hasExtra("csvopen")) {

				uplaodCSV();

			} else {
				customDialog = new CustomDialog(this);
				customDialog.show();

			}

		}
	}

	/**
	 * Finishes this screen before starting AddProduct with CLEAR_TOP. It passes flag_check,
	 * csvopen and fullpath, so fullpath must already point at the CSV.
	 */
	protected void uplaodCSV() {
		finish();
		Intent intent = new Intent(this, AddProduct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag_check", flag_check);
		intent.putExtra("csvopen", csvopen);
		intent.putExtra("fullpath", fullpath);
		startActivity(intent);

	}

	/**
	 * Looks up the title bar views and sets the Back listener on a thread named
	 * "CustomTileBackground", then posts returnres to the UI thread to fill in the texts.
	 * returnres is posted even when the lookups throw; the catch only hides the progress bar and
	 * logs the message.
	 */
	private void setWindowCustomTitleBar() {

		Thread t = new Thread(null, new Runnable() {
			public void run() {

				try {

					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);

					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					// Back leads to ProductList in CSV mode and to More otherwise, using CLEAR_TOP
					// and finishing this activity.
					title_left.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (getIntent().hasExtra("csvopen")) {
								Intent intent = new Intent(Import.this,
										ProductList.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();

							} else {
								Intent intent = new Intent(Import.this,
										More.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}

						}
					});
					title_right.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

				} catch (Exception e) {
					if (titleProgressBar != null)
						titleProgressBar.setVisibility(View.GONE);
					if (e.getMessage() != null)
						Log.d("CustomTileBackground", e.getMessage());
				}

				runOnUiThread(returnres);

			}
		}, "CustomTileBackground");
		t.start();
	}

	/**
	 * The ad view is released before the activity's own teardown.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Runs on the UI thread after the title views have been found; its title depends on the same
	 * csvopen extra as the rest of the screen.
	 */
	private Runnable returnres = new Runnable() {
		@Override
		public void run() {

			title_left.setText("Back");
			if (getIntent().hasExtra("csvopen")) {
				title.setText("Browse CSV File");
			} else {
				title.setText("Browse Database");
			}
			title_right.setBackgroundDrawable(null);
			titleProgressBar.setVisibility(View.GONE);
		}
	};

	/**
	 * Closes the database adapter and logs, rather than rethrows, any failure while closing.
	 */
	public void onDestroy2() {
		super.onDestroy();
		try {

			db.close();
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}
	}

	/**
	 * Copies the whole source in one transferTo call, from offset 0 for the channel's size. The
	 * nested finally closes the destination channel even if closing the source channel throws.
	 */
	public static void copyFile(FileInputStream fromFile, FileOutputStream toFile)
			throws IOException {
		FileChannel fromChannel = null;
		FileChannel toChannel = null;
		try {
			fromChannel = fromFile.getChannel();
			toChannel = toFile.getChannel();
			fromChannel.transferTo(0, fromChannel.size(), toChannel);
		} finally {
			try {
				if (fromChannel != null) {
					fromChannel.close();
				}
			} finally {
				if (toChannel != null) {
					toChannel.close();
				}
			}
		}
	}

	/**
	 * Returns null when the file at fullpath is accepted and copied, otherwise "Database cannot be
	 * uploaded". The file must have a SystemConstants row matching the CurrentAppVersion filter,
	 * and the first such row's CurrentDbVersion must be above 6. Example: version 7 copies the
	 * file over the app's own GoodsOrder.db; version 6 returns the error.
	 */
	private String checkDatabase() {
		String error = null;
		try {
			// A failed open is only logged; the query below still runs, and the code handles a
			// null or empty cursor as an invalid file.
			db.openFromSdcard(fullpath);
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error: " + e.getMessage());
		}

		Cursor cur = db.getAllRowsfromSDcard("SystemConstants",
				"CurrentAppVersion >='1.0.9'");
		if (cur != null && cur.getCount() > 0) {
			int Version = cur.getInt(cur
					.getColumnIndex("CurrentDbVersion"));
			path = "GoodsOrder.db";
			if (Version > 6) {

				Environment.getExternalStorageDirectory();
				// The target is the app's own database directory, which is created if missing, so
				// the copy replaces the live database file.
				File dir = getDatabasePath(path).getParentFile();
				dir.mkdirs();
				File file = new File(dir, path);
				try {
					FileOutputStream f = new FileOutputStream(file);
					try {

						copyFile(new FileInputStream(fullpath), f);
						cur.close();
						db.closefromsdcard();
					} catch (IOException e) {
						e.printStackTrace();
						error = "Database cannot be uploaded";
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					error = "Database cannot be uploaded";
				}

			} else {
				error = "Database cannot be uploaded";
			}
		} else {
			error = "Database cannot be uploaded";
		}
		if (cur != null) {
			cur.close();
		}
		db.closefromsdcard();
		return error;

	}

	/**
	 * The hardware Back key triggers the title bar's Back action, so both lead to the same screen.
	 * Other keys return false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			title_left.performClick();
			handled = true;
		}

		return handled;
	}

	/**
	 * Confirmation dialog shown before a local database replaces the current data; "Yes" runs the
	 * validation and copy, "No" just closes it.
	 */
	public class CustomDialog extends Dialog implements
			android.view.View.OnClickListener {
		private Button okButton, cancelButton;

		public CustomDialog(Context context) {

			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.orderdialog);
			TextView dialog_text = (TextView) findViewById(R.id.dialog_text);
			dialog_text
					.setText("All the data will be lost on importing this database?");
			okButton = (Button) findViewById(R.id.dialog_button1);
			cancelButton = (Button) findViewById(R.id.dialog_button2);

			if (okButton != null) {
				okButton.setText("Yes");
				okButton.setOnClickListener(this);
			}

			if (cancelButton != null) {
				cancelButton.setText("No");
				cancelButton.setOnClickListener(this);
			}

		}

		@Override
		public void onClick(View v) {
			// Only paths ending in "db" are validated and copied. On success the app restarts from
			// GoodsOrderSplashScreen with CLEAR_TOP. Any other path shows the invalid alert, whose
			// OK button clears path and the text box so upload stays disabled until a new file is
			// picked.
			if (v == okButton) {
				customDialog.dismiss();
				if (path.endsWith("db")) {

					String error = checkDatabase();
					if (error == null) {

						finish();
						Intent intent = new Intent(Import.this,
								GoodsOrderSplashScreen.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					} else {
						AlertDialog.Builder bld = new AlertDialog.Builder(
								Import.this);
						bld.setTitle("Invalid Database ");
						bld.setMessage("Please select the correct database ");
						bld.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

						bld.create().show();
					}

				} else {

					AlertDialog.Builder bld = new AlertDialog.Builder(
							Import.this);
					bld.setTitle("Invalid Database ");
					bld.setMessage("Please select the correct database ");
					bld.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
									edittxt_path.setText("");
									path = null;
									dialog.cancel();
								}
							});

					bld.create().show();

				}

			} else if (v == cancelButton) {
				dismiss();
			}

		}
	}

	/**
	 * Only key, fileId and extn reach the download task; the name, date and expiry arguments are
	 * not passed on.
	 */
	private void updateDatabase(String filename, String dDate, String fileId,
			String expDate, String key, String extn) {

		new DownloadBinaryData(key, fileId, extn).execute();
	}

	private class DownloadBinaryData extends AsyncTask<String, Void, String> {
		ProgressDialog mkProgressDialog;
		String keys = null, fileIds = null, extn = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// an error left over from an earlier action must not block this download
			Error = null;

			mkProgressDialog = new ProgressDialog(Import.this);
			mkProgressDialog.setTitle("Please wait...");

			mkProgressDialog.setMessage("Loading... ");

			mkProgressDialog.setCancelable(false);
			mkProgressDialog.show();
		}

		public DownloadBinaryData(String keys, String fileIds, String extn) {
			super();
			this.keys = keys;
			this.fileIds = fileIds;
			this.extn = extn;

		}

		@Override
		protected String doInBackground(String... params) {
			// With a null key no request is made, Error stays null, and onPostExecute goes
			// straight on to the database or CSV step.
			if (keys != null) {

				CommonMethods commonMethods = new CommonMethods(Import.this);
				commonMethods.getAppver();
				// Requests the file's content for this key and file id, sending the app's database
				// version; the first response item carries the payload as text.
				ArrayList<ResponseStatus> sendData = webservice
						.sendDownloadListDetails(keys, commonMethods.getDBVer(),
								null, fileIds);
				if (sendData != null && sendData.size() > 0) {

					if (!sendData.get(0).getFileByDownloadKeyIDResult()
							.equalsIgnoreCase("")) {
						// The payload text is decoded from Base64 into the raw file bytes written
						// below.
						byte[] decoded = Base64Coder.decode(sendData
								.get(0).getFileByDownloadKeyIDResult());
						FileOutputStream f = null;

						try {

							// The extension picks the fixed output name under write_path,
							// overwriting any earlier download. Any other extension leaves f null,
							// and the check below then reports the CSV message. Example: extn
							// ".xls" gives f == null and Error = "CSV Cannot be uploaded.".
							if (extn.equalsIgnoreCase(".db")) {

								
								f = new FileOutputStream(new File(
										write_path+ "GoodsOrder.db"));

							}

							else if (extn.equalsIgnoreCase(".csv")) {
								
								f = new FileOutputStream(new File(
										write_path+"Product.csv"));

							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();

						}

						if (f == null) {
							Error = extn.equalsIgnoreCase(".db") ? "Database Cannot be uploaded." : "CSV Cannot be uploaded.";
							return null;
						}

						// A failed write only sets Error; flush and close still run so the stream
						// is released either way.
						try {
							f.write(decoded);
						} catch (IOException e) {
							e.printStackTrace();
							Error = extn.equalsIgnoreCase(".db") ? "Database Cannot be uploaded." : "CSV Cannot be uploaded.";
						}
						try {
							f.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							f.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						if (extn.equalsIgnoreCase(".db")) {
							Error = "Database Cannot be uploaded.";
						} else {
							Error = "CSV Cannot be uploaded.";
						}
					}
				} else {
					if (extn.equalsIgnoreCase(".db")) {
						Error = "Database Cannot be uploaded.";
					} else {
						Error = "CSV Cannot be uploaded.";
					}
				}

			}

			return null;
		}

		/**
		 * Any Error is shown in an alert. Otherwise a ".db" download is validated and copied
		 * through checkDatabase, and any other extension is handed to uplaodCSV as Product.csv.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mkProgressDialog != null && mkProgressDialog.isShowing()) {
				mkProgressDialog.dismiss();

			}

			if (Error != null) {

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						Import.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,
						null);

				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout
						.findViewById(R.id.message);
				title.setVisibility(View.GONE);

				message.setText(Error);
				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})

						.create();
				builder.show();

			}

			else {

				if (extn.equalsIgnoreCase(".db")) {

					// Pointing fullpath at the downloaded file is what makes checkDatabase read it
					// instead of an earlier local choice.
					fullpath = write_path+ "GoodsOrder.db";

					String Error1 = checkDatabase();
					if (Error1 != null) {

						final AlertDialog.Builder builder = new AlertDialog.Builder(
								Import.this);
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(
								R.layout.alert_dialog_view, null);

						TextView title = (TextView) layout
								.findViewById(R.id.title);
						TextView message = (TextView) layout
								.findViewById(R.id.message);
						title.setVisibility(View.GONE);

						message.setText(Error1);
						builder.setView(layout);
						builder.setCancelable(false)
								.setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();
											}
										})

								.create();
						builder.show();

					} else {

						finish();
						Intent intent = new Intent(Import.this,
								GoodsOrderSplashScreen.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}

				} else {

					fullpath = write_path+ "Product.csv";

					uplaodCSV();

				}

			}

		}

	}

	/**
	 * Sends the typed key, database version, email and ext to the web service. Each returned table
	 * row becomes one entry in each of six parallel lists, all indexed by the same position the
	 * chooser reports.
	 */
	private class DownloadByKey  extends AsyncTask<String, Void, String> {
		ProgressDialog mkProgressDialog;

		final ArrayList<String> arraylistnameData = new ArrayList<String>();
		final ArrayList<String> arraylistdateData = new ArrayList<String>();
		final ArrayList<String> arraylistFileId = new ArrayList<String>();
		final ArrayList<String> arraylistExpdt = new ArrayList<String>();
		final ArrayList<String> arraylistKey = new ArrayList<String>();
		final ArrayList<String> arraylistExtn = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mkProgressDialog = new ProgressDialog(Import.this);
			mkProgressDialog.setTitle("Please wait...");

			mkProgressDialog.setMessage("Loading... ");

			mkProgressDialog.setCancelable(false);
			mkProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			ArrayList<ResponseStatus> sendData = webservice
					.sendDownloadKey(edittxt_downloadkey.getText().toString(),new CommonMethods(Import.this).getDBVer(),emailid,ext);
			if (sendData != null && sendData.size() > 0
					&& sendData.get(0).getFileByDownloadKeyResult() != null) {

				if (sendData.get(0).getmTable() != null && sendData.get(0).getmTable().size() > 0) {
					for (int cnt = 0; cnt < sendData.get(0).getmTable()
							.size(); cnt++) {

						String name = ((Table) sendData.get(0).getmTable().get(cnt))
								.getName();
						String ddate = ((Table) sendData.get(0).getmTable().get(cnt))
								.getDdate();
						String fileid = ((Table) sendData.get(0).getmTable().get(cnt))
								.getFileid();
						String expdt = ((Table) sendData.get(0).getmTable().get(cnt))
								.getExpdt();
						String key = ((Table) sendData.get(0).getmTable().get(cnt))
								.getKey();
						arraylistnameData.add(((Table) sendData.get(0).getmTable()
								.get(cnt)).getName());
						arraylistdateData.add(((Table) sendData.get(0).getmTable()
								.get(cnt)).getDdate());
						arraylistFileId.add(((Table) sendData.get(0).getmTable()
								.get(cnt)).getFileid());
						arraylistExpdt.add(((Table) sendData.get(0).getmTable()
								.get(cnt)).getExpdt());
						arraylistKey.add(((Table) sendData.get(0).getmTable()
								.get(cnt)).getKey());

						arraylistExtn.add(((Table) sendData.get(0).getmTable()
								.get(cnt)).getExtn());

					}
				} else {
					// A response without table rows, or with no usable first item, leaves the
					// lists empty and sets this message for the alert in onPostExecute.
					Error = "No Data Found";
				}

			}

			else {
				Error = "No Data Found";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mkProgressDialog != null && mkProgressDialog.isShowing()) {
				mkProgressDialog.dismiss();

			}

			Log.i("Import", "the world is the most strange place u wud ever live");

			// The six lists are always filled together, so they are either all empty or all the
			// same length.
			if( arraylistnameData.size()<=0 && arraylistdateData.size()<=0 && arraylistFileId.size()<=0 &&arraylistExpdt.size()<=0 && arraylistKey.size()<=0 && arraylistExtn.size()<=0  ){

				AlertDialog.Builder builder = new AlertDialog.Builder(Import.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alert_dialog_view,
						null);

				TextView title = (TextView) layout.findViewById(R.id.title);
				TextView message = (TextView) layout
						.findViewById(R.id.message);
				title.setVisibility(View.GONE);

				message.setText(Error);
				builder.setView(layout);
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})

						.create();
				builder.show();

			}
			else {
				modeList = new ListView(Import.this);
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						Import.this);
				// The chooser title follows only the first entry's extension, even when the list
				// mixes file types.
				if(arraylistExtn.get(0).equalsIgnoreCase(".csv"))
				{
				builder.setTitle("Select CSV File");
				}
				else
				{
					builder.setTitle("Select Database");	
				}
				final String firstExtn = arraylistExtn.get(0);
				
				modeList.setAdapter(new AdapterOfDatabase(arraylistnameData,
						arraylistdateData));
				builder.setView(modeList);
				final Dialog dialog = builder.create();
				dialog.show();

				// A ".db" or ".csv" entry starts the download only while external storage is
				// mounted, then closes the chooser. When storage is not mounted an alert appears
				// and the chooser stays open. Any other extension just closes the chooser.
				modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						if (arraylistExtn.get(pos).equalsIgnoreCase(
								".db")) {

							if (Environment.getExternalStorageState()
									.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {

								updateDatabase(
										arraylistnameData.get(pos),
										arraylistdateData.get(pos),
										arraylistFileId.get(pos),
										arraylistExpdt.get(pos),
										arraylistKey.get(pos),
										arraylistExtn.get(pos));
								dialog.cancel();

							} else {
								showdialogForMemoryCard("Memory card is not available for file Uploading");
							}

						} else if (arraylistExtn.get(pos).equalsIgnoreCase(
								".csv")) {
							
							if (Environment.getExternalStorageState()
									.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {

								updateDatabase(
										arraylistnameData.get(pos),
										arraylistdateData.get(pos),
										arraylistFileId.get(pos),
										arraylistExpdt.get(pos),
										arraylistKey.get(pos),
										arraylistExtn.get(pos));
								dialog.cancel();

							} else {
								showdialogForMemoryCard("Memory card is not available for file Uploading");
							}

						}  else {
							dialog.dismiss();
							
						}
						
					}
				});

			}
		

		}

	}

	
	
	/**
	 * Shows msg in a plain alert titled for the storage problem; OK only closes it.
	 */
	public void showdialogForMemoryCard(String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setTitle("Memory Card not accessible");
		bld.setMessage(msg);
		bld.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

		bld.create().show();

	}

	/**
	 * Returns true only when the Wi-Fi or mobile network reports CONNECTED. The else-if branch
	 * changes nothing, and a null ConnectivityManager returns false after logging.
	 */
	public  boolean isInternetAvailable(Context context) {

		 boolean connected = false;
	        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if ( connec != null ) {
		        if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED ||
		                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED) {
		             //there is connection.
		            connected = true;
		        }
		        else if ( connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null &&
		                connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.DISCONNECTED ||
		                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI)==null ||
		                connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.DISCONNECTED ) {}
	        } else {
	        	Log.i("Imoprt", "ConnectivityManager connec is null coming ");
	        }
	        return connected;
	}

	/**
	 * Lists the names and dates gathered by DownloadByKey, using the same list objects, so row
	 * positions line up with the other parallel lists.
	 */
	private class AdapterOfDatabase extends BaseAdapter {
		ArrayList<String> arraylistnameData = null;
		ArrayList<String> arraylistdateData = null;
		private TextView tv_database_name, tv_date;

		public AdapterOfDatabase(ArrayList<String> arraylistnameData,
				ArrayList<String> arraylistdateData) {
			this.arraylistnameData = arraylistnameData;
			this.arraylistdateData = arraylistdateData;
		}

		@Override
		public int getCount() {
			return arraylistnameData.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Returns the position itself; the chooser's click handler reads its data from the lists
		 * by position instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View rowView = inflater.inflate(R.layout.database_list, null);
			tv_database_name = (TextView) rowView
					.findViewById(R.id.tv_database_name);
			tv_date = (TextView) rowView.findViewById(R.id.tv_date);
			tv_database_name.setText(arraylistnameData.get(position));
			tv_date.setText(getString(R.string.modified_on) + " "
					+ (arraylistdateData.get(position)));
			return rowView;
		}

	}

	/**
	 * Rebuilt for each DownloadByKey result and used as the view of the file chooser dialog.
	 */
	private ListView modeList;
	String rowPath;
	String rowID;
	/**
	 * Created in onCreate and called from the background threads of both download tasks.
	 */
	WebServiceMethods webservice;
	String write_path;
}
