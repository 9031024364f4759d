/*
 * Shows a full-screen popup with one charging station's details. The constructor stores the user's
 * current position, builds the views, and at once posts a detail request for the station's lat,
 * lon and sid together with the user token. A successful response fills the text views and copies
 * the station's position, id and name into distantData. The booking button starts YuYueActivity
 * with the current position as start and distantData as end. Both buttons dismiss the popup.
 * Callers display it through showAsDropDown.
 */
package com.raldeno.chongdianzhuang.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.StationData;
import com.raldeno.chongdianzhuang.homepage.YuYueActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.HttpTask;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.HashMap;

public class PopCdzDetailDialog
{
    private Context context;
    private View parentView;
    private PopupWindow popupWindow;
    private LayoutInflater inflater = null;
    private View view = null;
    private TextView mCdzNameTv;
    private TextView mCdzDistanceTv;
    private TextView mCdzFeeTv;
    private TextView mCdzAddressTv;
    private TextView mCdzFreeTv;
    private LinearLayout mYuyueLy;
    private LinearLayout mGotoLy;
    private Handler mHandler;
    /**
     * Starts empty and is filled only when the detail request succeeds. A booking tap before that
     * sends default sid and name values.
     */
    private StationData distantData = new StationData();

    /**
     * The user's position. It is used only as the start point of the booking intent, where it is
     * narrowed to float.
     */
    private double mCurLat = 0;
    private double mCurLon = 0;
    private HttpTask httpTask;

    /**
     * The request starts before the caller shows the popup, so the texts may be filled after it
     * becomes visible. They stay as laid out if the request never succeeds.
     */
    public PopCdzDetailDialog(Context context, View parentView, double curLat, double curLon,
            double lat, double lon, int sid)
    {
        this.context = context;
        this.mCurLat = curLat;
        this.mCurLon = curLon;
        this.parentView = parentView;
        this.httpTask = new HttpTask(context);
        initViews();
        getChongdianzhuangDetailData(lat, lon, sid);
    }

    @SuppressLint("NewApi")
    private void initViews()
    {
        // initViews is called only from the constructor, when popupWindow is still null, so this
        // branch runs once per instance.
        if (popupWindow == null)
        {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's layout params are not applied; the
            // PopupWindow sizes it to match the parent both ways.
            view = inflater.inflate(R.layout.activity_pop_cdz_item, null);
            mCdzNameTv = (TextView) view.findViewById(R.id.tv_chongdianzhan_name);
            mCdzDistanceTv = (TextView) view.findViewById(R.id.tv_chongdianzhan_distance);
            mCdzFeeTv = (TextView) view.findViewById(R.id.tv_chongdianzhan_fee);
            mCdzAddressTv = (TextView) view.findViewById(R.id.tv_chongdianzhan_address);
            mCdzFreeTv = (TextView) view.findViewById(R.id.tv_chongdianzhan_freenum);
            mYuyueLy = (LinearLayout) view.findViewById(R.id.ly_yuyue);
            mGotoLy = (LinearLayout) view.findViewById(R.id.ly_go);

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
                    R.color.transparent)));

        }

        // The listeners are attached outside the null check and read distantData only when
        // clicked, so they see whatever the response has filled in by then.
        mYuyueLy.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(context, YuYueActivity.class);
                intent.putExtra("sid", distantData.getSid());
                intent.putExtra("name", distantData.getSname());
                StationData startData = new StationData();
                // Only slat and slng are set. Both this object and distantData travel as intent
                // extras, so StationData must be Serializable or Parcelable.
                startData.setSlat((float) mCurLat);
                startData.setSlng((float) mCurLon);

                intent.putExtra("startPos", startData);
                intent.putExtra("endPos", distantData);
                context.startActivity(intent);
                dismiss();
            }
        });
        mGotoLy.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The go button only closes the popup and starts no navigation here.
                dismiss();

            }

        });

    }

    private void setData(StationData tempData)
    {
        mCdzNameTv.setText(tempData.getSname());
        // The distance and free-count values are passed as format arguments into string resources.
        mCdzDistanceTv.setText(context.getString(R.string.distance, tempData.getDistance()));
        mCdzFeeTv.setText(tempData.getFee());
        mCdzAddressTv.setText(tempData.getSaddress());
        mCdzFreeTv.setText(context.getString(R.string.free_num, tempData.getNum()));

    }

    public void showAsDropDown(View parent)
    {
        if (popupWindow != null)
        {
            // Despite the method name, the popup is placed with showAtLocation at the window's
            // bottom-left, offset by two dimension resources. Focus and outside touch are set
            // after showing, and update() applies them to the window already on screen.
            popupWindow.showAtLocation(parent,
                    Gravity.BOTTOM | Gravity.LEFT, context.getResources()
                            .getDimensionPixelSize(R.dimen.popmenu_xoff), context.getResources()
                            .getDimensionPixelSize(R.dimen.popmenu_yoff));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }

    public void dismiss()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    private void getChongdianzhuangDetailData(double lat, double lon, int sid)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("slat", lat);
        map.put("slng", lon);
        map.put("sid", sid);
        // Adds the current user's token from BaseApplication to the request parameters.
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());

        httpTask.excutePosetRequest(ServerUrlEnum.SELECTSTATIONDETAIL, map, false, new HttpCallBack()
        {
            @Override
            public void callSuccess(String result)
            {
                if (result != null)
                {
                    // A null result or a body that fails to parse is ignored without any message.
                    HttpResult redult =
                            Tools.getJsonParseObject(result, HttpResult.class);
                    if (redult != null && redult.isSuccess())
                    {
                        // If info is empty or cannot be parsed, the popup stays as it is.
                        StationData tempData =
                                Tools.getJsonParseObject(redult.info, StationData.class);
                        if (tempData == null)
                        {
                            return;
                        }
                        setData(tempData);
                        // Only position, sid and name are copied. Fee, address and free count stay
                        // out of distantData, and so out of the booking intent's endPos.
                        distantData.setSlat(tempData.getSlat());
                        distantData.setSlng(tempData.getSlng());
                        distantData.setSid(tempData.getSid());
                        distantData.setSname(tempData.getSname());
                    }
                    else if (redult != null)
                    {
                        // A parsed response that is not a success shows its msg as a toast and
                        // leaves the texts unchanged.
                        ToastUtility.showToast(context, redult.msg);
                    }

                }

            }

            @Override
            public void callFiled(String result)
            {

            }

            @Override
            public void callAll()
            {
            }
        });

    }
}
