/*
 * Sets up a row of tab TextViews that already exist in the host activity's layout. Each option row
 * names a target class, the view id, the label and an icon base name; the icons are looked up by
 * adding "_on" or "_off" to that base. The row with a null class is shown as the selected tab and
 * disabled. Every other tab closes the host and starts the named activity in the app's package,
 * except "Search", which opens the search request.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toolbar extends LinearLayout {
	private Activity ctx;
	/**
	 * Replaced in createTabs by the display width divided by the number of rows.
	 */
	private int curTabWidth = 110;
	private int totalTabCount = 5;
	public Toolbar(Activity context) {
		super(context);
		ctx = context;		
	}
	
	/**
	 * Each row must hold at least four entries in the order class, view id name, label, icon base.
	 * A failure on one tab is shown as a toast and the loop goes on to the next tab.
	 */
	public void createTabs(final String[][] totalOption){
		totalTabCount = totalOption.length;
		for (int i = 0; i < totalTabCount; i++) {
			try{
				final String className = totalOption[i][0];//get Class Name
				int optionId = ctx.getResources().getIdentifier(totalOption[i][1], "id", ctx.getPackageName());// get resource id of tab				
				TextView curTab = (TextView)ctx.findViewById(optionId);
				curTab.setVisibility(View.VISIBLE);				
				int drawableId_on = ctx.getResources().getIdentifier(totalOption[i][3]+"_on", "drawable", ctx.getPackageName());// get resource id of tab icon focus on
				int drawableId_off = ctx.getResources().getIdentifier(totalOption[i][3]+"_off", "drawable", ctx.getPackageName());// get resource id of tab icon focus off
				curTab.setText(totalOption[i][2]);
				// Tabs split the display width evenly using integer division: a 1080-pixel display
				// with 5 rows gives 216 per tab.
				curTabWidth = ctx.getWindowManager().getDefaultDisplay().getWidth()/totalTabCount;
				curTab.setWidth(curTabWidth);
				
				curTab.requestFocusFromTouch();				
				// A null class marks the current screen's tab: it gets the "_on" icon and the
				// selected background, and it cannot be focused, clicked or enabled.
				if(className == null){
					curTab.setCompoundDrawablesWithIntrinsicBounds(0, drawableId_on, 0, 0);
					curTab.setBackgroundResource(R.drawable.toolbar_blackbg_sel);
					curTab.requestFocus();
					curTab.setFocusable(false);curTab.setClickable(false);curTab.setEnabled(false);
				}else{
					curTab.clearFocus();
					curTab.setCompoundDrawablesWithIntrinsicBounds(0, drawableId_off, 0, 0);
					curTab.setFocusable(true);curTab.setClickable(true);curTab.setEnabled(true);
				}
				curTab.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//do toolbar click
						if("Search".equals(className)){
							ctx.onSearchRequested();
						}else if(className != null){							
							ctx.finish();							
							// The target is built as package name + "." + className, for example
							// "<package>.MyOrders", and className is also passed as an extra.
							Intent i = new Intent().setClassName(ctx.getPackageName(),ctx.getPackageName() + "."+className);											
							i.putExtra("className", className);
							ctx.startActivity(i);
						}
					}
				});
			}catch(Exception ex){
				Toast.makeText(ctx, ex.toString(),Toast.LENGTH_SHORT).show();
			}
		}
	}
}
