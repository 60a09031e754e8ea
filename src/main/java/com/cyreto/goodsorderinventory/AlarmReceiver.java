/*
 * On each broadcast, decides whether to open the FullScreenAds activity. Nothing happens when
 * ConnectionDetector reports no internet or when the topmost task's app label is not "Goods Order
 * Inventory System". When the interval count from CommonMethods is zero or below, the ad opens and
 * alarmCount 1 is written to the ServiceHitCount preferences. Otherwise the ad opens only when
 * CommonMethods reports it closed, and isAdClosed is then written as false so later broadcasts
 * wait for another close.
 */
package com.cyreto.goodsorderinventory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver{
	
	SharedPreferences sharedpreferences;
	Activity act = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		ConnectionDetector cd = new ConnectionDetector(context);

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			Log.i("AlarmReceiver ", "Please connect your device to the Internet");
		} else {
		
			if(isAppOnForeground(context)==true){
			
				sharedpreferences = context.getSharedPreferences("ServiceHitCount", 0);
		        
				CommonMethods cMethods = new CommonMethods(context);
				int alarmCount = cMethods.getFullScreenAdsIntervalCount();
		        
		        if(alarmCount <=0){
		        	
					Intent i = new Intent(context, FullScreenAds.class);
		        	// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
		        	// receiver's Context rather than from an Activity.
		        	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	context.startActivity(i);
		        	SharedPreferences.Editor editor = sharedpreferences.edit();
		        	editor.putInt("alarmCount", 1);
		        	editor.commit();
		        	
		        	Log.i("AlarmReceiver ", "Updating alarmCount 0 to 1");
		        	
		        }else{
		        	if(new CommonMethods(context).getIsAdsClosed()==true){
			        	
						 //If Ads is closed then only start FullScreenAds activity
			        	
			        	  Intent x = new Intent(context, FullScreenAds.class);
			        	  x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			              context.startActivity(x);
			              
			              SharedPreferences.Editor editor = sharedpreferences.edit();
			              editor.putBoolean("isAdClosed", false);
			              editor.commit();
		        	}else{
		        		Log.i("AlarmReceiver ", "Ads is not closed, So not starting FullScreeAds activity ");
		        	}
		        }
				
			}else{
				Log.i("AlarmReceiver ", "App running in background");
			}
		}
		
	}
	
	/**
	 * Takes the top activity of the first running task, loads its app label and compares it,
	 * ignoring case, to the app name; flag starts true and is cleared only on a mismatch.
	 */
	private boolean isAppOnForeground(Context context) {
		
		boolean flag = true;
		
	    ActivityManager activityManager = (ActivityManager) context
	            .getSystemService(Context.ACTIVITY_SERVICE);
	    
	    ActivityManager.RunningTaskInfo foregroundTaskInfo = activityManager.getRunningTasks(1).get(0);
	    String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
	    
	    //get App name      
	    PackageManager pm = context.getPackageManager();
	    PackageInfo foregroundAppPackageInfo = null;
		try {
			foregroundAppPackageInfo = pm.getPackageInfo(foregroundTaskPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    String foregroundTaskAppName = foregroundAppPackageInfo.applicationInfo.loadLabel(pm).toString();
	    
	    Log.i("AramReceiver ", "foregroundTaskAppName:- "+foregroundTaskAppName);
	    
	    //Check If App name is Goods Order Inventory System
	    if(!foregroundTaskAppName.equalsIgnoreCase("Goods Order Inventory System")){
	    	flag = false;
	    }
	    
	    return flag;
	}

}
