/*
 * Robolectric tests of FsApp's ad-targeting helpers: banner size from screen width, a generated
 * birthday, and the choice of last known location. The application instance is cast to FsApp, so
 * the manifest must declare it. lastKnown plants a location in the shadow LocationManager for one
 * provider.
 */
package com.ff.android.fs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FsAppTest {

	private final FsApp app = (FsApp) RuntimeEnvironment.getApplication();

	private Location lastKnown(String provider) {
		Location location = new Location(provider);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(provider, location);
		return location;
	}

	@Test
	public void adBannerIsScaledToTheScreenWidth() {
		// A width of 480 gives 480 wide and 75 high, the 320:50 banner shape scaled by 1.5.
		assertEquals(480, app.getAdViewMinimumWidth(480));
		assertEquals(75, app.getAdViewMinimumHeight(480));
	}

	@Test
	public void birthdayForAdIs25To39YearsBackAndStays() {
		String birthday = app.getBirthdayForAd();
		boolean inRange = false;
		// Today's date shifted back by 25 to 39 whole years, formatted as yyyyMMdd; one of them
		// must match.
		for (int years = 25; years <= 39; years++) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -years);
			inRange |= new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()).equals(birthday);
		}
		assertTrue(birthday, inRange);
		// A second call returns the same string, so the value is fixed once chosen.
		assertEquals(birthday, app.getBirthdayForAd());
	}

	@Test
	public void locationIsNullWithoutOneThenTheNetworksWhenGpsHasNone() {
		// With no provider holding a location the result is null, and the network location is used
		// when GPS has none.
		assertNull(app.getMyLocation(app));

		Location network = lastKnown(LocationManager.NETWORK_PROVIDER);
		assertSame(network, app.getMyLocation(app));
	}

	@Test
	public void locationPrefersGpsToNetwork() {
		lastKnown(LocationManager.NETWORK_PROVIDER);
		Location gps = lastKnown(LocationManager.GPS_PROVIDER);

		assertSame(gps, app.getMyLocation(app));
	}
}
