/*
 * Shows a bottom popup with WeChat, WeChat Moments, QQ and Qzone share buttons, and sends the
 * chosen share through the Umeng ShareAction API. The share url is fixed in the constructor.
 * openShareUi stores the activity, text, title and image in fields that ClickedListenet reads when
 * a button is tapped, so openShareUi must run before any click. Each share reports its outcome
 * through umShareListener as a toast, and every handled button, including cancel and the top area,
 * dismisses the popup.
 */
package com.raldeno.sharelibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UMShareUtil {
    private Activity activity;
    /**
     * Built from the drawable resource id given to openShareUi and attached to every share.
     */
    private UMImage urlImage;
    private Context mContext = null;
    private String mShareUrl = "";// 分享连接
    private String mShareContext = "";// 分享内容
    private String mShareTitle = "";// 分享标题
    /**
     * Replaced by each openShareUi call; the click listener dismisses whichever popup was opened
     * last.
     */
    private PopupWindow pop = null;// 弹层

    public UMShareUtil(Context context,
                       String shareUrl) {
        mContext = context;
        mShareUrl = shareUrl;
    }

    /**
     * 弹出分享对话框
     */
    public void openShareUi(Activity activity, String content, View parentView, int shareImg, String title) {
        this.activity = activity;
        mShareContext = content;
        mShareTitle = title;
        urlImage = new UMImage(activity, shareImg);
        //弹层
        pop = new PopupWindow(mContext);
        View view = activity.getLayoutInflater().inflate(R.layout.activity_umshare, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside taps and the back key to dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // Placed at the bottom of the window that holds parentView, spanning its full width.
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.tv_wx).setOnClickListener(new ClickedListenet());// 微信好友
        view.findViewById(R.id.tv_wx_friend).setOnClickListener(new ClickedListenet());// 微信朋友圈
        view.findViewById(R.id.tv_qq).setOnClickListener(new ClickedListenet());// QQ好友
        view.findViewById(R.id.tv_qq_zone).setOnClickListener(new ClickedListenet());// QQ空间
        view.findViewById(R.id.btn_cancel).setOnClickListener(new ClickedListenet());// 取消
        view.findViewById(R.id.pop_top_tv).setOnClickListener(new ClickedListenet());// 顶部
    }

    /**
     * 监听分享的结果
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The result toasts use mContext and put the platform name before the
            // message.
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Same toast as onResult, with the failure message; the Throwable is not shown.
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 弹层监听器
     */
    class ClickedListenet implements View.OnClickListener {
        public ClickedListenet() {
        }

        @Override
        public void onClick(View v) {
            // Each platform branch builds a new ShareAction on the stored activity with the same
            // text, title, url and image, differing only in SHARE_MEDIA, and closes the popup
            // right after starting the share.
            if (v.getId() == R.id.tv_wx) {// 微信好友
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText(mShareContext).withTitle(mShareTitle)
                        .withTargetUrl(mShareUrl).withMedia(urlImage).share();
                pop.dismiss();
            } else if (v.getId() == R.id.tv_wx_friend) {// 微信朋友圈
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withText(mShareContext).withTitle(mShareTitle)
                        .withTargetUrl(mShareUrl).withMedia(urlImage).share();
                pop.dismiss();
            } else if (v.getId() == R.id.tv_qq) {// qq好友
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).withText(mShareContext).withTitle(mShareTitle)
                        .withTargetUrl(mShareUrl).withMedia(urlImage).share();
                pop.dismiss();
            } else if (v.getId() == R.id.tv_qq_zone) {// qq空间
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withText(mShareContext).withTitle(mShareTitle)
                        .withTargetUrl(mShareUrl).withMedia(urlImage).share();
                pop.dismiss();
            } else if (v.getId() == R.id.pop_top_tv || v.getId() == R.id.btn_cancel) {
                pop.dismiss();
            }
        }
    }

}
