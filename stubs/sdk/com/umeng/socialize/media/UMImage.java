// Stand-in for Umeng share's UMImage: a social share service, so nothing is posted; the image is only named.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, named by its drawable resource id. */
public class UMImage {

	private final int mResId;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}

	public int getResId() {
		return mResId;
	}
}
