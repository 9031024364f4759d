/*
 * Builds a full-screen popup form with five fields, fills it from a server record requested as
 * soon as the object is constructed, and reports the outcome to the caller's Handler. Confirm
 * rejects any empty field, then either closes quietly when nothing differs from the fetched record
 * or posts a Message carrying a new FapiaoAddressData under "fapiaoinfo". The area field is not
 * typed: tapping it opens a PopupAddressDialog built from a cached area file, or from a server
 * list when that file is empty, and the chosen area comes back through the inner handler. Any
 * close not made as an accept sends the caller an empty cancel message.
 */
package com.raldeno.chongdianzhuang.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.Area;
import com.raldeno.chongdianzhuang.beanall.FapiaoAddressData;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.HttpTask;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopupFaPiaoDialog {

	private View view = null;

	/**
	 * Set by dismiss just before the window closes, so the dismiss listener can tell an accept
	 * from a cancel; a close that bypasses dismiss, such as a tap outside, keeps whatever value it
	 * held last.
	 */
	private boolean hasFapiao = false;
	private TextView mCancelTv;

	private TextView mConfirmTv;
	/**
	 * Static, so shared by every instance; set on the first tap of the area field and never set
	 * back to false in this class, so later taps do nothing unless other code clears it.
	 */
	public static boolean isAddressClicked = false;
	private Context context;
	private Handler mHandler;
	private EditText mNameEdit;
	private EditText mTelEdit;
	private EditText mTaitouwenEdit;
	private TextView mAddressEdit;
	private EditText mDetailAddressEdit;

	private View parentView;
	List<Area> mAreaList = new ArrayList<>();

	/**
	 * Receives the area picked in PopupAddressDialog under the "area" key and writes it into the
	 * area field.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mAddressEdit.setText(msg.getData().getString("area"));
		}
	}; 
	/**
	 * Stays null until getAddress succeeds; while null, confirm always sends the new data.
	 */
	private FapiaoAddressData mFapiaoAddressData;

	private HttpTask httpTask;
	private PopupWindow popupWindow;

	private LayoutInflater inflater;

	/**
	 * initViews must run before getAddress, because the request's callback writes into the views
	 * it creates.
	 */
	public PopupFaPiaoDialog(Context context, Handler mHandler, View parentView) {
		super();
		this.context = context;
		this.mHandler = mHandler;
		this.parentView = parentView;
		this.httpTask = new HttpTask(context);

		initViews();
		getAddress();
	}

	@SuppressLint("NewApi")
	private void initViews() {

		// Views are only built when no window exists, but the listeners below are attached on
		// every call.
		if (popupWindow == null) {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = inflater.inflate(R.layout.activity_fapiao_item, null);
			mNameEdit = (EditText) view.findViewById(R.id.edit_name);
			mTelEdit = (EditText)view.findViewById(R.id.edit_tel);
			mTaitouwenEdit = (EditText)view.findViewById(R.id.edit_taitouwen);

			mAddressEdit = (TextView)view.findViewById(R.id.edit_address);
			mDetailAddressEdit = (EditText)view.findViewById(R.id.edit_address_detail);

			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Lets the soft keyboard resize the window so the lower fields stay reachable while
			// typing.
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
			popupWindow
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setBackgroundDrawable(new ColorDrawable(context
					.getResources().getColor(R.color.transparent)));

			mConfirmTv = (TextView) view.findViewById(R.id.tv_confirm);
			mCancelTv = (TextView) view.findViewById(R.id.tv_cancel);

			// Any close with hasFapiao false, including a tap outside the form, tells the caller
			// the form was cancelled.
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					if (!hasFapiao) {
						mHandler.sendEmptyMessage(Constants.FAPIAO_CANCEL);
					}
				}
			});
		}

		mAddressEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!isAddressClicked){
                    isAddressClicked =true;
                    String jsonString = Tools.readFileData(context, Constants.CITY_FILENAME);
                    // A non-empty cache file is parsed locally and no request is made; an empty or
                    // missing file falls through to the server fetch, which refills the cache.
                    if (jsonString != null && jsonString.trim().length() != 0) {
                        mAreaList = JsonUtility.fromList(jsonString, Area.class);
                        PopupAddressDialog menu = new PopupAddressDialog(context, handler, parentView, mAreaList);
                        menu.showAsDropDown(parentView);
                    } else {
                        getAreaAddress();
                    }
                }
            }
        });

		// 确定
		mConfirmTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in field order and stop at the first empty one, so only one toast
                // appears; text of spaces alone counts as filled.
                if(mNameEdit.getText().toString().equals("")){
                    ToastUtility.showToast(context, context.getString(R.string.please_inpput_fapiao_name));
                }
                else if(mTelEdit.getText().toString().equals("")){
                    ToastUtility.showToast(context, context.getString(R.string.please_inpput_fapiao_tel));
                }
                else if(mTaitouwenEdit.getText().toString().equals("")){
                    ToastUtility.showToast(context, context.getString(R.string.please_inpput_fapiao_taitouwen));
                }
                else if(mAddressEdit.getText().toString().equals("")){
                    ToastUtility.showToast(context, context.getString(R.string.please_inpput_fapiao_address));
                }
                else if(mDetailAddressEdit.getText().toString().equals("")){
                    ToastUtility.showToast(context, context.getString(R.string.please_inpput_fapiao_address_detail));
                }
                else {
                    // If every field still matches what the server returned, nothing is sent and
                    // the dialog just closes as accepted; any edit sends message 16 with the new
                    // data. A field the server left out counts as changed.
                    if(mFapiaoAddressData != null
                            &&mNameEdit.getText().toString().equals(mFapiaoAddressData.getName())
                            &&mTelEdit.getText().toString().equals(mFapiaoAddressData.getPhone())
                            &&mTaitouwenEdit.getText().toString().equals(mFapiaoAddressData.getTicket())
                            &&mAddressEdit.getText().toString().equals(mFapiaoAddressData.getArea())
                            &&mDetailAddressEdit.getText().toString().equals(mFapiaoAddressData.getAddress())){
                        dismiss(true);
                    }else {
                        // The message carries a fresh object holding only the five field values;
                        // the fetched record is left untouched.
                        Message msg = new Message();
                        msg.what = Constants.RETURN_FAPIAO_INFO;
                        FapiaoAddressData data = new FapiaoAddressData();
                        data.setName(mNameEdit.getText().toString());
                        data.setPhone(mTelEdit.getText().toString());
                        data.setTicket(mTaitouwenEdit.getText().toString());
                        data.setArea(mAddressEdit.getText().toString());
                        data.setAddress(mDetailAddressEdit.getText().toString());
                        Bundle b = new Bundle();
                        b.putSerializable("fapiaoinfo", data);
                        msg.setData(b);
                        mHandler.sendMessage(msg);
                        // Passing true marks this as an accept, so the dismiss listener does not
                        // also send a cancel.
                        dismiss(true);
                    }
                }
            }
        });

		// 取消
		mCancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passing false makes the dismiss listener send the cancel message.
				dismiss(false);
			}
		});

	}

	/**
	 * Copies the fetched record into the form and puts the cursor at the end of the name, which
	 * overwrites anything typed before the reply arrived.
	 */
	private void setAddressData(FapiaoAddressData data) {
		mNameEdit.setText(data.getName());
		mTelEdit.setText(data.getPhone());
		mTaitouwenEdit.setText(data.getTicket());

		mAddressEdit.setText(data.getArea());
		mDetailAddressEdit.setText(data.getAddress());
		mNameEdit.setSelection(mNameEdit.getText().length());
	}

	/**
	 * 获取发票收货地址
	 */
	private void getAddress() {
		HashMap<String, Object> map = new HashMap<>();
		// The request is keyed by the logged-in user's id and token from the application
		// singleton.
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTFAPIAOADDRESS, map,
				false, new HttpCallBack() {

					@Override
					public void callSuccess(String result) {
						// On success the reply's info field becomes the baseline that confirm
						// compares against; an unsuccessful reply only shows its message, and a
						// failed request changes nothing.
						if (result != null) {
							HttpResult httpResult = Tools
									.getJsonParseObject(result,
											HttpResult.class);
							if (httpResult != null && httpResult.isSuccess()) {
								mFapiaoAddressData = JsonUtility.fromBean(
										httpResult.info,
										FapiaoAddressData.class);
								if (mFapiaoAddressData != null) {
									setAddressData(mFapiaoAddressData);
								}
							} else if (httpResult != null) {
								ToastUtility.showToast(context, httpResult.msg);
							}
						}
					}

					@Override
					public void callFiled(String result) {
					}

					@Override
					public void callAll() {

					}
				});
	}

	/**
	 * Despite the name, the window is placed at the bottom-left of the parent, shifted by the two
	 * popmenu dimensions; focus and outside touch are set after showing, and update applies them
	 * to the open window.
	 */
	public void showAsDropDown(View parent) {
		if (null != popupWindow) {
			popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, context
					.getResources().getDimensionPixelSize(R.dimen.popmenu_xoff),
					context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
	}

	/**
	 * 销毁弹出框
	 */
	public void dismiss(boolean has) {
		// Does nothing when no window exists; otherwise the flag is stored first because
		// dismissing fires the listener that reads it.
		if (null != popupWindow) {
			hasFapiao = has;
			popupWindow.dismiss();
		}
	}

    /**
     * 获取地区的联动地址
     */
    private void getAreaAddress() {
        // Called only when the cached area file is empty.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTFALLAREA, map,
                true, new HttpCallBack() {

                    @Override
                    public void callSuccess(String result) {
                        if (result != null) {
                            HttpResult httpResult = Tools
                                    .getJsonParseObject(result,
                                            HttpResult.class);
                            if (httpResult != null && httpResult.isSuccess()) {
                                // The area dialog is shown first, and the raw info string is then
                                // written to the cache so the next tap can skip this request.
                                mAreaList = JsonUtility.fromList(
                                        httpResult.info,
                                        Area.class);
                                PopupAddressDialog menu = new PopupAddressDialog(context, handler, parentView, mAreaList);
                                menu.showAsDropDown(parentView);
                                Tools.writeFileData(context.getApplicationContext(), Constants.CITY_FILENAME, httpResult.info);

                            } else if (httpResult != null) {
                                // On an unsuccessful reply no area dialog opens, and since
                                // isAddressClicked stays true, further taps on the area field are
                                // ignored.
                                ToastUtility.showToast(context, httpResult.msg);
                            }
                        }
                    }

                    @Override
                    public void callFiled(String result) {
                    }

                    @Override
                    public void callAll() {

                    }
                });
    }

}
