// Stand-in for the ad service's banner view, which cannot be had here: it takes the banner's
// place in the layout and loads no ads.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View, unlike the SDK's RelativeLayout.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
