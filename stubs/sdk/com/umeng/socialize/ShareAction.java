// Stand-in for Umeng share's ShareAction (2016 social SDK shape): a social share service; share() only keeps what was shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Collects one share; {@link #share()} keeps it (see {@link #getLast()}) and answers the callback
 * with onResult, as a completed share would.
 */
public class ShareAction {

	private static ShareAction sLast;

	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;
	private String mText;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mMedia;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		mMedia = image;
		return this;
	}

	public void share() {
		sLast = this;
		if (mListener != null) {
			// Called before share() returns; a real share answers later, after the platform app
			// returns.
			mListener.onResult(mPlatform);
		}
	}

	/** Test hook: the last share, or null. */
	public static ShareAction getLast() {
		return sLast;
	}

	public SHARE_MEDIA getPlatform() {
		return mPlatform;
	}

	public String getText() {
		return mText;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}

	public UMImage getMedia() {
		return mMedia;
	}
}
