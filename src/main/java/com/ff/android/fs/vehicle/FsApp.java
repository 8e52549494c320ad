/*
 * Application subclass with helpers for ad setup: banner size scaling, a random birthday string,
 * and a cached last known location. The birthday and location getters store their result on the
 * instance, so repeated calls return the same value while the process lives.
 */
package com.ff.android.fs.vehicle;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FsApp extends Application {
	public static final int ADMOB_STANDARD_BANNER_WIDTH = 320;
	public static final int ADMOB_STANDARD_BANNER_HEIGHT = 50;
	public static final int SCREEN_WIDTH_LOW = 240;
	public static final int SCREEN_HEIGHT_LOW = 320;
	public static final int SCREEN_WIDTH_MID = 320;
	public static final int SCREEN_HEIGHT_MID = 480;
	public static final int SCREEN_WIDTH_HIGH = 480;
	public static final int SCREEN_HEIGHT_HIGH = 800;

	private Location myLocation;

	/**
	 * Scales the 320-wide standard banner to the screen width, so the result is about screenWidth
	 * itself; for example, 480 gives a rate of 1.5 and a width of 480.
	 */
	public int getAdViewMinimumWidth(int screenWidth)
	{
		float screenRate = screenWidth
				/ (float) ADMOB_STANDARD_BANNER_WIDTH;
		int adViewMinimumWidth = (int) (ADMOB_STANDARD_BANNER_WIDTH * screenRate);
		return adViewMinimumWidth;
	}

	/**
	 * Keeps the 320 by 50 aspect of the standard banner: a width of 480 gives 1.5 times 50, which
	 * is 75.
	 */
	public int getAdViewMinimumHeight(int screenWidth)
	{
		float screenRate = screenWidth
				/ (float) ADMOB_STANDARD_BANNER_WIDTH;
		int adViewMinimumHeight = (int) (ADMOB_STANDARD_BANNER_HEIGHT * screenRate);
		return adViewMinimumHeight;
	}

	private String birthdayForAd;

	public String getBirthdayForAd() {
		if (birthdayForAd == null) {
			// random birthday 25 to 39 years back
			int randomYear = (int) (Math.random() * 15);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Calendar calendar = Calendar.getInstance();
			Log.d(this.getClass().getName(),
					"src----------" + sdf.format(calendar.getTime()));
			calendar.add(Calendar.YEAR, -(25 + randomYear));
			Log.d(this.getClass().getName(),
					"add----------" + sdf.format(calendar.getTime()));
			// Cached in yyyyMMdd form, so every caller gets the same birthday for the life of the
			// app.
			this.birthdayForAd = sdf.format(calendar.getTime());
		}
		return birthdayForAd;
	}

	/**
	 * Tries GPS, then network, and returns null when neither has a fix or the lookup throws, for
	 * example without location permission. A null result is not cached, so the next call tries
	 * again.
	 */
	public Location getMyLocation(Context context) {
		if (myLocation == null) {
			try {
				// Get the location manager
				LocationManager locMan = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);

				// GPS first, network as fallback
				myLocation = locMan
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (myLocation == null) {
					myLocation = locMan
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (myLocation != null) {
				Log.d(this.getClass().getName(), "Longitude: "
						+ myLocation.getLongitude() + "    Latitude: "
						+ myLocation.getLatitude());
			}
		}
		return myLocation;
	}

}
