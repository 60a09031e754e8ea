/*
 * Creates a tracker lazily on the first request for each TrackerName and returns that same tracker
 * afterwards. getTracker is synchronized, so two threads asking at once cannot both create one.
 * Every tracker is made with the same PROPERTY_ID.
 */
package com.cyreto.goodsorderinventory;

import java.util.HashMap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: keeps one analytics tracker per tracker name.
 */
public class Analytics extends Application {

	private static final String PROPERTY_ID = "UA-GOIS-1";

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
