/*
 * Shows a grid of category thumbnails and, when one is tapped, switches to a full-screen picture
 * while a looping sound plays. onItemClick stores the tapped position in AppStates, and showImage
 * turns it into a category resource id, advances that category's stored picture and sound indexes,
 * starts the MediaPlayer and sets the picture. Every switch between grid and picture goes through
 * mHandler: ShowImageThread posts message 1 to show the picture or 0 to return to the grid, and
 * the handler then changes visibility, background and stacking on the main thread. Tapping the
 * picture, or pausing the activity, stops and releases the player.
 */
package com.ff.android.fs.vehicle;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

public class ActivityVehicles extends Activity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	public ImageView fullImageView;
	public RelativeLayout relativeLayoutRoot;

	private AdView adView;

	/**
	 * Replaced in showImage on each selection, and the earlier instance is released first so
	 * players do not pile up.
	 */
	private MediaPlayer myMediaPlayer = new MediaPlayer();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.vehicles);

		relativeLayoutRoot = findViewById(R.id.RelativeLayoutRoot); // 全局背影

		adView = findViewById(R.id.adView);

		// The hardware volume keys then adjust the music stream that the sound playback uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		fullImageView = findViewById(R.id.fullImageView);
		fullImageView.setOnClickListener(new FullImageOnClickListener());
		// Starts hidden, and only message 1 from mHandler makes it visible.
		fullImageView.setVisibility(View.INVISIBLE);

		gridView = findViewById(R.id.gridView1);
		gridView.setAdapter(new IndexAdapter(this));
		gridView.setOnItemClickListener(this);

		// The grid is raised first and the ad second so the ad stays on top; the handler repeats
		// this order on every switch.
		gridView.bringToFront();
		adView.bringToFront();

		// Assigned here, after construction, so it replaces the field initializer's handler and is
		// bound to the main thread's looper; this lets ShowImageThread change views from its own
		// thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 0:
					fullImageView.setVisibility(View.INVISIBLE);
					gridView.setVisibility(View.VISIBLE);
					relativeLayoutRoot.setBackgroundColor(Color.WHITE);
					gridView.bringToFront();
					adView.bringToFront();
					break;
				case 1:
					fullImageView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.INVISIBLE);
					relativeLayoutRoot.setBackgroundColor(Color.BLACK);
					fullImageView.bringToFront();
					adView.bringToFront();
					break;
				}
			}
		};
	}

	class FullImageOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			try {
				if (myMediaPlayer != null) {
					myMediaPlayer.stop();
					myMediaPlayer.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			new ShowImageThread(false).start();
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowid) {
		// The position is stored globally before showImage reads it back to find the category.
		AppStates.setIndexPosition(position);
		showImage();
	}

	public void showImage() {
		// The position indexes the same cached id array that IndexAdapter used to draw the grid,
		// so the tapped thumbnail and the category found here match.
		Integer indexId = AppStates.getArrIndexIds()[AppStates
				.getIndexPosition()];

		Integer[] arrPicIds = AppStates.getArrPicIds(indexId);
		// A category with no pictures leaves the grid showing and plays nothing.
		if (arrPicIds == null || arrPicIds.length == 0)
			return;
		try {
			Integer[] arrSoundIds = AppStates.getArrSoundIds(indexId);
			Integer soundPosition = null;
			try {
				soundPosition = AppStates.htSoundPosition.get(indexId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sounds cycle across taps: the first tap uses 0, and later taps add one and wrap. For
			// example, with 3 sounds a stored 2 becomes 3 and wraps to 0.
			if (soundPosition == null) {
				soundPosition = 0;
			} else {
				soundPosition++;
				if (soundPosition >= arrSoundIds.length) {
					soundPosition = 0;
				}
			}
			// Stored before playback starts, so the index still advances if creating or starting
			// the player throws.
			AppStates.htSoundPosition.put(indexId, soundPosition);

			// 播放语音----------------------------------
			if (myMediaPlayer != null) {
				myMediaPlayer.release();
			}
			// create returns a player that is already prepared, and stopping it then calling
			// prepare leaves it prepared again. If create returns null, prepare throws, and the
			// outer catch skips playback while the picture is still shown.
			myMediaPlayer = MediaPlayer.create(ActivityVehicles.this,
					arrSoundIds[soundPosition]);
			if (myMediaPlayer != null) {
				myMediaPlayer.stop();
			}
			myMediaPlayer.prepare();
			myMediaPlayer.setLooping(true);
			myMediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pictures cycle by the same rule but on their own index, so a category's picture and
		// sound indexes drift apart when their counts differ.
		Integer picPosition = null;
		try {
			picPosition = AppStates.htPicPosition.get(indexId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (picPosition == null) {
			picPosition = 0;
		} else {
			picPosition++;
			if (picPosition >= arrPicIds.length) {
				picPosition = 0;
			}
		}
		AppStates.htPicPosition.put(indexId, picPosition);

		// 显示图片----------------------------------
		fullImageView.setImageResource(arrPicIds[picPosition]);

		// The switch to the full picture is posted through mHandler rather than done here.
		new ShowImageThread(true).start();

	}

	/**
	 * Carries only a flag: the view changes run in mHandler, so this thread just picks message 1
	 * (show picture) or 0 (show grid).
	 */
	class ShowImageThread extends Thread {
		private boolean isShow;

		public ShowImageThread(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		public void run() {
			if (isShow) {
				mHandler.sendMessage(mHandler.obtainMessage(1));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(0));
			}
		}

	}

	// 单击返回时关闭此应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isClose = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process at once instead of finishing the activity, and returning
			// true marks the key as handled.
			android.os.Process.killProcess(android.os.Process.myPid());
			isClose = true;
		} else {
			isClose = super.onKeyDown(keyCode, event);
		}
		return isClose;
	}

	private Handler mHandler = new Handler();

	@Override
	public void onPause() {
		super.onPause();
		Log.d(this.getClass().getName(), "--------onPause--------");

		try {
			// The player is stopped and released when the activity leaves the foreground, so the
			// looping sound does not keep playing behind other apps.
			if (myMediaPlayer != null) {
				myMediaPlayer.stop();
				myMediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
