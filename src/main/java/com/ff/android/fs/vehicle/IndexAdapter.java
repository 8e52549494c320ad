/*
 * Supplies the grid's thumbnails, one ImageView per category id from AppStates.getArrIndexIds, and
 * uses the item position as both the item and its id. The grid positions therefore line up with
 * the index array that ActivityVehicles reads on click.
 */
package com.ff.android.fs.vehicle;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class IndexAdapter extends BaseAdapter {
	private Context mContext;

	DisplayMetrics displayMetrics;

	public IndexAdapter(Context c) {
		mContext = c;

		this.displayMetrics = c.getResources().getDisplayMetrics();
	}

	/**
	 * The first call triggers the reflection scan in AppStates.
	 */
	public int getCount() {
		return AppStates.getArrIndexIds().length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) { // if it's not recycled, initialize some
									// attributes
			imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
			imageView.setPadding(0, 0, 0, 0);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// Caps the thumbnail size by screen width in pixels: 480 and up gives 145, 320 to 479
			// gives 86, and below 320 gives 57. For example, a screen 720 pixels wide gets 145 by
			// 145.
			if (displayMetrics.widthPixels >= FsApp.SCREEN_WIDTH_HIGH) {
				imageView.setMaxHeight(145);
				imageView.setMaxWidth(145);
			} else if (displayMetrics.widthPixels >= FsApp.SCREEN_WIDTH_MID
					&& displayMetrics.widthPixels < FsApp.SCREEN_WIDTH_HIGH) {
				imageView.setMaxHeight(86);
				imageView.setMaxWidth(86);
			} else if (displayMetrics.widthPixels < FsApp.SCREEN_WIDTH_MID) {
				imageView.setMaxHeight(57);
				imageView.setMaxWidth(57);
			}

		} else {
			// Recycled views keep the size limits set when they were created; only the image
			// changes.
			imageView = (ImageView) convertView;
		}

		imageView.setImageResource(AppStates.getArrIndexIds()[position]);
		return imageView;
	}

}
