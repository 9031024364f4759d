/*
 * Shows one web page in an HTML5WebView that is created in code and placed inside a layout
 * container. The URL and title come from the intent extras "toUrl" and "title". onCreate builds
 * the view, restores any saved WebView state, reads the extras and then loads the page. onPause
 * and onResume pause and resume the WebView. The back key first leaves a fullscreen custom view,
 * then goes back in history, and only then finishes. onDestroy unregisters from EventBus and tears
 * the WebView down.
 */
package com.raldeno.chongdianzhuang.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.view.HTML5WebView;

import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity
{

    private HTML5WebView mWebView = null;
    private LinearLayout webViewLayout;// 用于装webView;
    private String mTitle = "";
    private String mToUrl = "";
    private TextView mTitleTxt;
    private ImageButton mBackBtn;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
        initView();
        // State is restored before showWebViewInfo runs, but loadUrl is still called afterwards,
        // so the intent URL is loaded on top of the restored history.
        if (savedInstanceState != null)
        {
            mWebView.restoreState(savedInstanceState);
        }
        initInstance();
        showWebViewInfo();
    }

    protected void initView()
    {
        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mBackBtn = (ImageButton) findViewById(R.id.btn_back);
        mBackBtn.setVisibility(View.VISIBLE);
        webViewLayout = (LinearLayout) findViewById(R.id.webView_layout);
        mWebView = new HTML5WebView(WebViewActivity.this);
        mWebView.setVerticalScrollBarEnabled(false);
        // The container receives the view returned by getLayout, not mWebView itself, sized to
        // fill its parent.
        webViewLayout.addView(mWebView.getLayout(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void initInstance()
    {
        // A missing extra yields null, which replaces the empty-string defaults.
        mToUrl = getIntent().getStringExtra("toUrl");
        mTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Both pause and resume are guarded by SDK_INT > 14, so on API 14 and below the WebView is
        // never paused or resumed here.
        if (Build.VERSION.SDK_INT > 14)
        {
            if (mWebView != null)
            {
                // Reset so that the next onPause decides afresh whether to defer.
                toRunnable = false;
                mWebView.onResume();
            }
        }
    }

    public void showWebViewInfo()
    {
        mTitleTxt.setText(mTitle);
        mWebView.loadUrl(mToUrl);
    }

    private boolean toRunnable = false;

    @Override
    public void onPause()
    {
        super.onPause();
        if (Build.VERSION.SDK_INT > 14)
        {
            if (mWebView != null)
            {
                // When a fullscreen custom view is showing, it is hidden first. The pause and
                // stopLoading are then posted to the main thread's queue, so they run after the
                // current lifecycle message rather than in the same pass.
                if (mWebView.inCustomView())
                {
                    toRunnable = true;
                    mWebView.hideCustomView();
                }
                if (toRunnable)
                {
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mWebView.onPause();
                            mWebView.stopLoading();
                        }
                    });
                }
                else
                {
                    mWebView.onPause();
                    mWebView.stopLoading();
                }
            }
        }
    }

    /**
     * Uses the same three-step order as the back key in onKeyDown: custom view, then history, then
     * finish.
     */
    private void finishActivity()
    {
        if (mWebView.inCustomView())
        {
            mWebView.hideCustomView();
        }
        else if (mWebView.canGoBack())
        {
            mWebView.goBack();
        }
        else
        {
            finish();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // A back press handled inside the WebView returns true. When neither case applies,
        // finish() is called and the event still passes on to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (mWebView.inCustomView())
            {
                mWebView.hideCustomView();
                return true;
            }
            else if (mWebView.canGoBack())
            {
                mWebView.goBack();
                return true;
            }
            else
            {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes straight to the superclass back handling and skips the custom-view and history checks
     * in onKeyDown.
     */
    public void onBackPress()
    {
        super.onBackPressed();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWebView != null)
        {
            mWebView.clearView();
            mWebView.setVisibility(View.GONE);
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
