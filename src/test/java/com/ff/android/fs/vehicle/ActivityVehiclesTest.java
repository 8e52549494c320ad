/*
 * Robolectric tests that start ActivityVehicles through the package's own launcher intent and then
 * use it as a person would, by tapping grid items, tapping the full picture, pressing keys and
 * pausing. Setup clears the per-vehicle position tables in AppStates, so every test begins at each
 * vehicle's first picture and sound. It also registers every raw sound with ShadowMediaPlayer and
 * records each newly created player in lastPlayer, so the assertions look at the most recent
 * sound. tapVehicle and tapPicture must alternate, because each one waits for the view that the
 * other one hides.
 */
package com.ff.android.fs.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityVehiclesTest {

	/**
	 * Most recently created MediaPlayer, set by the create listener. One player already exists
	 * after setup, which the first tap test relies on.
	 */
	private MediaPlayer lastPlayer;
	private ActivityController<ActivityVehicles> controller;
	private ActivityVehicles activity;
	private GridView grid;

	@Before
	public void startAsTheLauncherDoes() throws Exception {
		// These tables are static, so clearing them stops taps in an earlier test from moving the
		// start position of a later one.
		AppStates.htPicPosition.clear();
		AppStates.htSoundPosition.clear();
		Context context = RuntimeEnvironment.getApplication();
		// a device knows its own sound files: tell Robolectric's MediaPlayer about them
		for (Field field : R.raw.class.getFields()) {
			// ShadowMediaPlayer rejects a data source it has no MediaInfo for, so each R.raw field
			// (read as a static int) is registered with a 400 ms duration and no preparation
			// delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(soundUri(field.getInt(null))),
					new ShadowMediaPlayer.MediaInfo(400, 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);

		// Checks that the manifest makes ActivityVehicles the launcher activity. setup() then runs
		// it through create, start and resume.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(ActivityVehicles.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(ActivityVehicles.class, launch).setup();
		activity = controller.get();
		grid = activity.findViewById(R.id.gridView1);
	}

	@After
	public void forgetListener() {
		// The create listener is static; clearing it keeps it from writing into this finished test
		// instance.
		ShadowMediaPlayer.setCreateListener(null);
	}

	private static String soundUri(int rawId) {
		// Must build the same URI string the activity plays, or the registered MediaInfo and the
		// data source comparison in assertShows do not match.
		return "android.resource://com.ff.android.fs.vehicle/" + rawId;
	}

	private static int positionOf(int indexId) {
		// A grid position equals the index in getArrIndexIds, as startShowsTheVehiclesGridOnWhite
		// checks item by item.
		return Arrays.asList(AppStates.getArrIndexIds()).indexOf(indexId);
	}

	private void waitUntil(View view, int visibility) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about 5 s, idling the main looper each round so posted
		// view changes run. It then asserts, so a timeout fails the test.
		for (int i = 0; i < 500 && view.getVisibility() != visibility; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(visibility, view.getVisibility());
	}

	private void tapVehicle(int indexId) throws InterruptedException {
		int position = positionOf(indexId);
		// Builds the item view through the adapter and passes the position as both the position
		// and the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		waitUntil(activity.fullImageView, View.VISIBLE);
	}

	private void tapPicture() throws InterruptedException {
		activity.fullImageView.performClick();
		waitUntil(grid, View.VISIBLE);
	}

	private void tapAgainLater(int indexId) throws InterruptedException {
		// Returns to the grid first, because tapVehicle waits for the picture to become visible
		// and it is still visible from the previous tap.
		tapPicture();
		tapVehicle(indexId);
	}

	private void assertShows(int picId, int soundId) {
		// getCreatedFromResId tells which drawable resource the shown picture was loaded from.
		assertEquals(picId, shadowOf(activity.fullImageView.getDrawable()).getCreatedFromResId());
		assertEquals(DataSource.toDataSource(soundUri(soundId)), shadowOf(lastPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lastPlayer).getState());
	}

	private int background() {
		return ((ColorDrawable) activity.relativeLayoutRoot.getBackground()).getColor();
	}

	@Test
	public void startShowsTheVehiclesGridOnWhite() {
		assertTrue(activity.getApplication() instanceof FsApp);
		assertEquals(15, grid.getAdapter().getCount());
		for (int position = 0; position < 15; position++) {
			ImageView item = (ImageView) grid.getAdapter().getView(position, null, grid);
			assertEquals(AppStates.getArrIndexIds()[position].intValue(),
					shadowOf(item.getDrawable()).getCreatedFromResId());
		}
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.INVISIBLE, activity.fullImageView.getVisibility());
		assertEquals(Color.WHITE, background());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void tapOnAVehicleShowsItsFirstPictureOnBlackAndLoopsItsFirstSound() throws Exception {
		MediaPlayer playerBeforeTap = lastPlayer;
		tapVehicle(R.drawable.index_feiji);

		// The player created before the tap has been released, not just stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playerBeforeTap).getState());

		assertShows(R.drawable.pic_feiji_01, R.raw.sound_feiji_01);
		assertTrue(lastPlayer.isLooping());
		assertEquals(View.INVISIBLE, grid.getVisibility());
		assertEquals(Color.BLACK, background());
	}

	@Test
	public void laterTapShowsTheNextPictureAndSound() throws Exception {
		tapVehicle(R.drawable.index_kache);
		tapAgainLater(R.drawable.index_kache);

		assertShows(R.drawable.pic_kache_02, R.raw.sound_kache_02);
	}

	@Test
	public void picturesAndSoundsWrapAtTheirOwnLengths() throws Exception {
		// jingche has nine pictures but two sounds
		tapVehicle(R.drawable.index_jingche);
		tapAgainLater(R.drawable.index_jingche);
		tapAgainLater(R.drawable.index_jingche);
		// Taps 1 to 3 give pictures 01, 02 and 03 but sounds 01, 02 and 01, because the sound
		// index wraps at 2.
		assertShows(R.drawable.pic_jingche_03, R.raw.sound_jingche_01);

		for (int tap = 4; tap <= 10; tap++) {
			tapAgainLater(R.drawable.index_jingche);
		}
		// On tap 10 the picture index is (10-1) % 9 = 0, giving pic 01, and the sound index is
		// (10-1) % 2 = 1, giving sound 02.
		assertShows(R.drawable.pic_jingche_01, R.raw.sound_jingche_02);
	}

	@Test
	public void eachVehicleKeepsItsOwnPlace() throws Exception {
		tapVehicle(R.drawable.index_huoche);
		tapAgainLater(R.drawable.index_saiche);
		// saiche starts at 01 although huoche was tapped before it, so positions are kept per
		// vehicle.
		assertShows(R.drawable.pic_saiche_01, R.raw.sound_saiche_01);
		tapAgainLater(R.drawable.index_huoche);

		assertShows(R.drawable.pic_huoche_02, R.raw.sound_huoche_02);
	}

	@Test
	public void tapOnThePictureStopsTheSoundAndBringsTheGridBack() throws Exception {
		tapVehicle(R.drawable.index_lunchuan);
		ShadowMediaPlayer playing = shadowOf(lastPlayer);
		tapPicture();

		assertNotEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
		assertEquals(View.INVISIBLE, activity.fullImageView.getVisibility());
		assertEquals(Color.WHITE, background());
	}

	@Test
	public void backKeyClosesTheAppAndOtherKeysGoToTheActivity() {
		int pid = android.os.Process.myPid();
		// The volume key returns false, which leaves it to the system, and does not kill the
		// process.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(ShadowProcess.wasKilled(pid));

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// ShadowProcess records the killProcess call that the back key triggers.
		assertTrue(ShadowProcess.wasKilled(pid));
	}

	@Test
	public void leavingTheAppStopsTheSound() throws Exception {
		tapVehicle(R.drawable.index_tuolaji);
		ShadowMediaPlayer playing = shadowOf(lastPlayer);
		// Runs onPause only, as happens when the user leaves the app.
		controller.pause();

		assertNotEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
	}
}
