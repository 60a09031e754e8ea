/*
 * Lets the user browse external storage folder by folder and pick a database or CSV file, then
 * passes it to Import in the "path" and "fullpath" extras. compareWithProductList lists one
 * directory into the single ProgressAdapter, which is reused for every folder. row_path_value
 * holds the folder currently shown, and both the title Back button and the hardware Back key walk
 * upward from it. The "csvopen" extra decides which files are valid: with it only names ending in
 * "csv" are accepted, and without it only names ending in "db". When storage is not mounted, a
 * dialog sends the user back to Import instead.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class HelloListViewActivity extends Activity {
	private ListView items_list;

	CustomAdapter c_adapter;
	Button btn;
	private TableLayout rec_not_found;
	private ProgressDialog m_ProgressDialog = null;

	private String csvopen;

	ImageView Im;
	Bitmap bm;
	private ArrayList<RowData> _itemsList = null;
	String id1;
	String rowID;
	private String row_path_value = null;
	String rowPath;

	ArrayAdapter<RowData> m_adapter;
	private TextView title;
	private TextView title_left;
	private TextView title_right;
	private ProgressBar titleProgressBar;
	private int totalRecordsInForm = 0;

	private DBAdapter db = null;

	File homeDir = Environment.getExternalStorageDirectory();
	String path = "/mnt/";

	File file;
	public static ImageView img;
	private Runnable viewItemList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_cardlist_layout);

		setWindowCustomTitleBar();

		// Root folder for browsing: a storage path such as "/storage/emulated/0" becomes
		// "/storage/emulated/0/", while any path containing "mnt" is replaced by "/mnt/" itself.
		path = Environment.getExternalStorageDirectory().toString() + "/";

		if (path.contains("mnt")) {
			path = "/mnt/";
		}

		items_list = (ListView) findViewById(R.id.items_list);

		_itemsList = new ArrayList<RowData>();

		m_adapter = new ProgressAdapter(this, R.layout.list_item_card,
				_itemsList);

		items_list.setAdapter(m_adapter);

		String state = Environment.getExternalStorageState();

		// Navigation starts at the root, so the Back handler can tell when it is already at the
		// top.
		row_path_value = path;

		// csvopen is kept so it can be forwarded to Import when this screen hands control back.
		if (getIntent().hasExtra("csvopen")) {
			csvopen = getIntent().getStringExtra("csvopen");
		}

		// Only a mounted volume is listed; otherwise the dialog's OK finishes this screen and
		// reopens Import, passing csvopen along if it arrived.
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			getItemList(path);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Memory Card not accessible ");
			alertDialog
					.setMessage("Memory card is not available for file browsing");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							Intent intent = new Intent(getApplicationContext(),
									Import.class);
							if (getIntent().hasExtra("csvopen"))
								intent.putExtra("csvopen", csvopen);
							startActivity(intent);
						}
					});
			alertDialog.show();
		}

		items_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int pos, long id) {
						ProgressAdapter mAdapter = (ProgressAdapter) parent
								.getAdapter();
						// rowID is the bare entry name and rowPath its full path, both taken from
						// the RowData built in compareWithProductList.
						rowID = mAdapter.getItem(pos).getm_ID();
						rowPath = mAdapter.getItem(pos).getpath().toString();

						// A name containing a dot counts as a file unless it is a directory, so a
						// folder named "a.b" is opened.
						if (rowID.contains(".") && !new File(rowPath).isDirectory()) {
							// Suffix checks are case-sensitive and need no dot right before the
							// suffix, so "x.DB" is rejected while "a.mydb" is accepted.
							if (rowID.endsWith("db")) {
								if (getIntent().hasExtra("csvopen")) {
									Toast.makeText(HelloListViewActivity.this,
											"Invalid File", Toast.LENGTH_SHORT)
											.show();
									return;
								} else {
									// finish() before startActivity keeps the browser off the back
									// stack; Import gets the name as "path" and the full location
									// as "fullpath".
									finish();
									Intent intent = new Intent(
											getApplicationContext(),
											Import.class);
									intent.putExtra("path", rowID.toString());
									intent.putExtra("fullpath", rowPath);
									startActivity(intent);
								}
							} else if (rowID.endsWith("csv")) {
								if (getIntent().hasExtra("csvopen")) {
									csvopen = getIntent().getStringExtra(
											"csvopen");

									finish();
									Intent intent = new Intent(
											getApplicationContext(),
											Import.class);
									intent.putExtra("path", rowID.toString());
									intent.putExtra("csvopen", csvopen);
									intent.putExtra("fullpath", rowPath);
									startActivity(intent);
								} else {
									Toast.makeText(HelloListViewActivity.this,
											"Invalid File", Toast.LENGTH_SHORT)
											.show();
									return;
								}

							} else {
								Toast.makeText(HelloListViewActivity.this,
										"Invalid File", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						} else {
							// Entering a folder updates row_path_value first, so a later Back
							// knows which folder to leave.
							row_path_value = rowPath;
							if (rowPath != null)
								compareWithProductList(rowPath);
						}
					}
				});
	}

	/**
	 * Finds the custom title bar views and wires the left button as Back (up one folder, or out to
	 * Import at the root) and the right button to open Import.
	 */
	private void setWindowCustomTitleBar() {
		// View lookups and listeners are set on the calling UI thread. Text and visibility changes
		// are applied through returnres.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					title = (TextView) findViewById(R.id.title);
					title_left = (TextView) findViewById(R.id.title_left);
					title_right = (TextView) findViewById(R.id.title_right);
					titleProgressBar = (ProgressBar) findViewById(R.id.leadProgressBar);

					title_left.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The folder name is the last "/" segment: "/mnt/sdcard/docs" gives
							// "docs", the cut lands at index 11 and leaves "/mnt/sdcard". split
							// drops a trailing empty segment, so "/mnt/sdcard/" also yields
							// "sdcard" and cuts back to "/mnt".
							String cmp_value[] = row_path_value.split("/");
							String values = cmp_value[cmp_value.length - 1];
							if (!row_path_value.equalsIgnoreCase(path)) {
								// go up to the parent folder
								int cut = row_path_value.lastIndexOf("/"
										+ values);
								if (cut >= 0) {
									row_path_value = row_path_value.substring(
											0, cut);
								}
								// Restores the trailing slash so "/mnt" matches the root form
								// stored in path.
								if (row_path_value.equalsIgnoreCase("/mnt")) {
									row_path_value = row_path_value + "/";
								}
								compareWithProductList(row_path_value);
							} else {
								// At the root, Back leaves the browser; CLEAR_TOP plus the
								// forwarded csvopen returns to an existing Import.
								Intent intent = new Intent(
										getApplicationContext(), Import.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								if (getIntent().hasExtra("csvopen")) {
									csvopen = getIntent().getStringExtra(
											"csvopen");
									intent.putExtra("csvopen", csvopen);
								}
								startActivity(intent);
								finish();
							}

						}
					});

					title_right.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(
									HelloListViewActivity.this, Import.class);
							startActivity(intent);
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
		});
	}

	/**
	 * Posted only after the title views are looked up, so they are set when it runs; it applies
	 * fixed labels and hides the progress bar.
	 */
	private Runnable returnres = new Runnable() {
		@SuppressWarnings("deprecation")
		public void run() {
			title_left.setText("Back");
			title.setText("SD Card");

			title_right.setBackgroundDrawable(null);

			titleProgressBar.setVisibility(View.GONE);
		}
	};

	private void getItemList(String dirPath) {
		compareWithProductList(dirPath);
	}

	/**
	 * Rebuilds the rows for one directory. listFiles returns null for a path that cannot be
	 * listed, which leaves zero rows and shows the rec_not_found panel. The fresh _itemsList is
	 * only a staging list: the adapter keeps the list it was built with, which clear() empties and
	 * add() refills.
	 */
	private void compareWithProductList(String dirPath) {
		totalRecordsInForm = 0;

		file = new File(dirPath);

		File[] subDir;
		subDir = file.listFiles();

		m_adapter.clear();
		_itemsList = new ArrayList<RowData>();

		if (subDir != null) {

			if (subDir.length != 0) {
				for (int i = 0, x = subDir.length; i < x; i++) {
					try {
						String[] filenameArray = subDir[i].toString().split(
								"/");
						String ext = filenameArray[filenameArray.length - 1];
						RowData row = new RowData();
						row.setm_ID(ext);

						// Adds a trailing "/" when row_path_value equals the storage directory
						// without one; both branches below add the row the same way.
						if (row_path_value
								.equalsIgnoreCase(Environment
										.getExternalStorageDirectory()
										.toString())) {
							row_path_value = Environment
									.getExternalStorageDirectory().toString()
									+ "/";
						}
						if (row_path_value.equalsIgnoreCase(path)) {
							row.setpath(subDir[i]);
							_itemsList.add(row);
						} else {
							row.setpath(subDir[i]);
							_itemsList.add(row);
						}
						// Counts only rows actually added; an entry whose processing throws is
						// logged and skipped.
						totalRecordsInForm++;
					} catch (Exception e) {
						if (e.getMessage() != null)
							Log.d("getData", e.getMessage());
					}

				}
			}
		}

		for (int i = 0; i < _itemsList.size(); i++) {
			m_adapter.add(_itemsList.get(i));
		}

		// With no rows, the list is hidden and the not-found table is shown in its place.
		if (totalRecordsInForm == 0) {
			items_list.setVisibility(View.GONE);
			rec_not_found = (TableLayout) findViewById(R.id.rec_not_found);
			rec_not_found.setVisibility(View.VISIBLE);
		} else {
			items_list.setVisibility(View.VISIBLE);
			items_list.setAdapter(m_adapter);
			findViewById(R.id.rec_not_found).setVisibility(View.GONE);
		}
	}

	/**
	 * Adapter for the Listview
	 */
	private class ProgressAdapter extends ArrayAdapter<RowData> {
		/**
		 * The same list handed to super, so positions here line up with the adapter's getItem.
		 */
		private ArrayList<RowData> items;

		public ProgressAdapter(Context context, int textViewResourceId,
				ArrayList<RowData> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		/**
		 * Reuses convertView when given and picks the icon from the name alone: no dot shows a
		 * folder, "db" shows the database icon unless csvopen is present, "csv" shows the csv icon
		 * only with csvopen, and anything else shows the wrong icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_item_card, null);
			}

			final RowData row = items.get(position);

			if (row != null) {
				TextView list_file = (TextView) v.findViewById(R.id.list_file);
				ImageView icon_file = (ImageView) v.findViewById(R.id.icon_file);
				list_file.setText(row.getm_ID());
				if (row.getm_ID().contains(".")) {
					if (row.getm_ID().endsWith("db")) {

						if (getIntent().hasExtra("csvopen")) {
							csvopen = getIntent().getStringExtra("csvopen");
							icon_file.setImageResource(R.drawable.wrong);
						} else {
							icon_file.setImageResource(R.drawable.database);
						}
					} else if (row.getm_ID().endsWith("csv")) {

						if (getIntent().hasExtra("csvopen")) {
							csvopen = getIntent().getStringExtra("csvopen");
							icon_file.setImageResource(R.drawable.csv);
						} else {
							icon_file.setImageResource(R.drawable.wrong);
						}
					} else {
						icon_file.setImageResource(R.drawable.wrong);
					}
				} else {
					icon_file.setImageResource(R.drawable.folder);
				}
			}
			return v;
		}
	}

	/**
	 * Hardware Back reuses the title button's handler through performClick, so both move up one
	 * folder the same way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			title_left.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
