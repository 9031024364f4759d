/*
 * WebView that builds its own FrameLayout wrapper, holding itself and a hidden full-screen layer.
 * When a page asks for full screen, such as an HTML5 video, the chrome client moves the supplied
 * view into that layer and hides the WebView. hideCustomView, or the page itself, ends full screen
 * and swaps them back, and inCustomView reports whether the layer is in use.
 */
package com.raldeno.chongdianzhuang.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 支持 HTML5 全屏视频的 WebView：放在 getLayout() 返回的 FrameLayout 中，全屏内容显示在同一 FrameLayout 的另一层
 */
public class HTML5WebView extends WebView {
	private final FrameLayout mLayout;
	private final FrameLayout mCustomViewContainer;
	private final MyWebChromeClient mWebChromeClient;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	@SuppressLint("SetJavaScriptEnabled")
	public HTML5WebView(Context context) {
		super(context);
		mLayout = new FrameLayout(context);
		// The WebView adds itself to the wrapper here, so callers must add getLayout() to their
		// screen; adding the WebView itself would fail because it already has a parent.
		mLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mCustomViewContainer = new FrameLayout(context);
		// Added second so it draws above the WebView when shown; it stays GONE until a full-screen
		// request arrives.
		mCustomViewContainer.setVisibility(View.GONE);
		mLayout.addView(mCustomViewContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// These settings make the page's viewport meta tag count and zoom the page out so its
		// content width fits the view.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// Kept in a field so that hideCustomView can call onHideCustomView directly.
		mWebChromeClient = new MyWebChromeClient();
		setWebChromeClient(mWebChromeClient);
		setWebViewClient(new MyWebViewClient());
	}

	/**
	 * 包含 WebView 和全屏层的布局，加到界面中的是它
	 */
	public View getLayout() {
		return mLayout;
	}

	/**
	 * 是否正在全屏显示
	 */
	public boolean inCustomView() {
		return mCustomView != null;
	}

	/**
	 * 退出全屏
	 */
	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one full-screen view is shown at a time; a second request is declined at once
			// by telling its callback the view is hidden.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mCustomViewContainer.setVisibility(View.VISIBLE);
			HTML5WebView.this.setVisibility(View.GONE);
		}

		@Override
		public void onHideCustomView() {
			if (mCustomView == null) {
				return;
			}
			// The WebView is restored before the callback is told; mCustomView is already null at
			// that point, so a re-entrant hide returns early.
			mCustomViewContainer.removeView(mCustomView);
			mCustomViewContainer.setVisibility(View.GONE);
			mCustomView = null;
			HTML5WebView.this.setVisibility(View.VISIBLE);
			mCustomViewCallback.onCustomViewHidden();
			mCustomViewCallback = null;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * 链接在本 WebView 中打开
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loadUrl keeps every link inside this view, including links to
			// other sites, instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
