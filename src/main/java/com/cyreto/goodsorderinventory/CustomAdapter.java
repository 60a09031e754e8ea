/*
 * Adapts an array of File objects to card rows in a ListActivity. For each position getView reads
 * the item back through the ListView's own adapter, takes the text after the last slash and picks
 * a photo, folder or fallback icon from it.
 */
package com.cyreto.goodsorderinventory;

import android.app.ListActivity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<File> {

    private Context context;
    private String pat;
    ArrayList<String> mtextSet;

    ImageView im;

    public CustomAdapter(HelloListViewActivity contxt, int listItem2, File[] directories, String pat) {
        super(contxt, listItem2, directories);

        context = contxt;
        this.pat = pat;
    }

    /**
     * The first line casts the constructor's context to ListActivity, so that context must be one;
     * a new card is inflated for every row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ((ListActivity) context).getListView(); // fetch the listview

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convrtView = inflater.inflate(R.layout.list_item_card, null);
        ImageView im = (ImageView) convrtView.findViewById(R.id.icon_file);

        ListAdapter adapter = ((ListView) parent).getAdapter();

        // Replaces the path given to the constructor with the current item's text; for example
        // "/sdcard/DCIM/a.PNG" splits to a last part of "a.PNG".
        pat = adapter.getItem(position).toString();
        String[] filenameArray = pat.split("[/]");
        String ext = filenameArray[filenameArray.length - 1];

        // A name with no dot, such as "DCIM", gets the folder icon. A dotted name gets the photo
        // icon only for the listed suffixes in all-lower or all-upper case, so "a.Jpg" or
        // "notes.txt" get the fallback icon.
        if (ext.contains(".")) {
            if (ext.endsWith("jpg") || ext.endsWith("JPG") || ext.endsWith("png") || ext.endsWith("PNG")
                    || ext.endsWith("GIF") || ext.endsWith("gif") || ext.endsWith("BMP") || ext.endsWith("bmp")) {

                im.setImageResource(R.drawable.photo);
            } else {
                im.setImageResource(R.drawable.wrong);
            }
        } else {
            im.setImageResource(R.drawable.folder);
        }

        return convrtView;
    }

}
