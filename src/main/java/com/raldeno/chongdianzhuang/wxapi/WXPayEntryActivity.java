/*
 * Runs the top-up screen: it loads the selectable amounts from the server and lets the user pick a
 * payment channel and an invoice option. On confirm it asks the server for order data for that
 * channel and passes it to the UnionPay, Alipay or WeChat SDK. Results come back by three routes:
 * Alipay through mHandler from a worker thread, UnionPay through onActivityResult, and WeChat
 * through onResp, since the activity is also the IWXAPIEventHandler. Every successful route ends
 * in finish(). The chosen amount, the channel code and the invoice button's checked state are read
 * only when confirm is pressed.
 */
package com.raldeno.chongdianzhuang.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.CashData;
import com.raldeno.chongdianzhuang.beanall.FapiaoAddressData;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.dialog.PopupFaPiaoDialog;
import com.raldeno.chongdianzhuang.mine.ReChangeHistoryActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.view.FlowRadioGroup;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener{
	
	/**
	 * Created in onCreate; it both sends the WeChat PayReq and dispatches incoming intents to
	 * onReq/onResp, so onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
	private View parentView;
	
	private TextView mTitleTxt;
	private TextView mRightTv;
	private FlowRadioGroup mFlowRadioGroup;
	private RadioButton mFapiaoBtn;
	
	/**
	 * Filled once by getCash; each entry's list position equals the id of its radio button, which
	 * is how selection maps back to an amount.
	 */
	private List<CashData> mCashList = new ArrayList<CashData>();
	/**
	 * 0 means no amount is available yet, and the confirm button refuses to start a payment while
	 * it stays 0.
	 */
	private double mReChangeCash = 0;
	/**
	 * 1 is UnionPay, 2 is Alipay and 3 is WeChat as set in onClick; confirm routes any value other
	 * than 1 or 2 to WeChat.
	 */
	private int payType = 3;//先默认为微信支付
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	private boolean paySuccess;
	private final String mMode = "01";
	
	/***
	 * 支付宝
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so the Alipay result posted from the pay() worker thread can
		// show toasts and finish the activity here; PopupFaPiaoDialog also sends its invoice
		// messages to this handler.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					paySuccess = true;
					openSucActivity();
				} else {
					// A pending confirmation only shows a toast and keeps the screen open, the
					// same as a failure.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(WXPayEntryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					paySuccess = false;
				}
				break;
			case Constants.FAPIAO_CANCEL:
					// Unchecking here makes the next order request send ticket 0.
					mFapiaoBtn.setChecked(false);
				break;
			case Constants.RETURN_FAPIAO_INFO:
				// The invoice address is uploaded as soon as the popup returns it, separately from
				// any payment request.
				FapiaoAddressData  fapiaoData = (FapiaoAddressData) msg.getData().getSerializable("fapiaoinfo");
				uploadFapiaoData(fapiaoData);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = getLayoutInflater().inflate(R.layout.activity_chongzhi, null);
        setContentView(parentView);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Any WeChat callback in the launching intent reaches onResp here, before initView has
        // run, so onResp must not touch the views.
        api.handleIntent(getIntent(), this);
        api.registerApp("YOUR_WX_APP_ID");
        
        // Views must exist before getCash, because its success callback adds buttons to
        // mFlowRadioGroup.
        initView();
        
        getCash();
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls consistent when the running
		// instance receives a new WeChat callback.
		this.setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	protected void initView() {
		mTitleTxt = (TextView) findViewById(R.id.tv_title);
		mRightTv = (TextView) findViewById(R.id.tv_right);
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(
				mContext.getString(R.string.rechange_history));
		mTitleTxt.setText(mContext.getString(R.string.rechange));
		
		mFlowRadioGroup = (FlowRadioGroup) findViewById(R.id.radioGroup_money);
		mFapiaoBtn = (RadioButton) findViewById(R.id.btn_fapiao);
		findViewById(R.id.btn_yinlian).setOnClickListener(this);
		findViewById(R.id.btn_zhifubao).setOnClickListener(this);
		findViewById(R.id.btn_weixin).setOnClickListener(this);
		
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		// Clicking opens the invoice popup; the button's checked state becomes the ticket flag of
		// the order request.
		mFapiaoBtn.setOnClickListener(this);
	}
	
	private void setCashData(){
		for (int i = 0; i < mCashList.size(); i++) {
			RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.pop_local_item, null);
			// The id is the list index, so the listener can use checkedId directly: the third
			// amount gets id 2 and resolves to mCashList.get(2).
			rb.setId(i);
	        rb.setText(mContext.getString(R.string.yuan, mCashList.get(i).getCash()));
	        mFlowRadioGroup.addView(rb);
	        //开始默认显示一条
	        if(i == 0){
	        	// The change listener is attached only after the loop, so the first amount's cash
	        	// is copied by hand rather than through the listener.
	        	rb.setChecked(true);
	        	mReChangeCash = mCashList.get(i).getCash();
	        }
	    }
		mFlowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mReChangeCash = mCashList.get(checkedId).getCash();
			}
		});
	}
	
	private void getCash(){
		// The inherited map field is replaced with a fresh map for every request, so parameters
		// from earlier calls never leak in.
		map = new HashMap<String, Object>();
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTCASH, map, false, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult == null || !httpResult.isSuccess()) {
						if (httpResult != null) {
							ToastUtility.showToast(mContext, httpResult.msg);
						}
					} else {
						List<CashData> tempList = JsonUtility.fromList(httpResult.info, CashData.class);
						// An empty or unparsable list adds no buttons and leaves mReChangeCash at
						// 0, so confirm keeps showing the prompt.
						if(tempList != null && tempList .size() > 0){
							mCashList.addAll(tempList );
							setCashData();
						}
					} 
				}
			}

			@Override
			public void callFiled(String result) {}

			@Override
			public void callAll() {}
		});
	
	}
	/**
	 * Shared success path for all three channels; it only closes the screen.
	 */
	private void openSucActivity(){
		finish();
	}
	
	/***
	 * 银联支付
	 * @param tn
	 */
	private void yinLianPay(String tn){
		// tn is the server's info string from getUnionTN; the control's outcome returns through
		// onActivityResult.
		UPPayAssistEx.startPay(this, null, null, tn, mMode);
	}
	
	@Override
	protected void onActivityResult(int requestCode,
	        int resultCode, Intent data)
	{
	      // A result without data is dropped with no message.
	      if (data == null) {
	              return;
	      }
	      String msg = "";
	      // 处理银联支付控件返回的支付结果
	      String str = data.getExtras().getString("pay_result");
	      if (str.equalsIgnoreCase("success")) {
	    	  openSucActivity();
	      } else if (str.equalsIgnoreCase("fail")) {
	              msg = "支付失败！";
	        	  ToastUtility.showToast(mContext, msg);
	      } else if (str.equalsIgnoreCase("cancel")) {
	              msg = "用户取消了支付";
	        	  ToastUtility.showToast(mContext, msg);
	      }
	}
	
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(final String payInfo) {
		// PayTask.pay blocks until the user finishes, so it runs on a new thread and hands the raw
		// result string to mHandler under SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(WXPayEntryActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	/***
	 * 微信支付
	 * @param json
	 * @throws JSONException
	 */
	private void sendPayReq(JSONObject json) throws JSONException {
		// Each field is copied from the server JSON; a missing key throws before sendReq, which
		// getWXpaySign catches, so no request reaches WeChat.
		PayReq req = new PayReq();
		req.appId		= json.getString("appid");
		req.partnerId	= json.getString("partnerid");
		req.prepayId	= json.getString("prepayid");
		req.nonceStr	= json.getString("noncestr");
		req.timeStamp	= json.getString("timestamp");
		req.packageValue = json.getString("package");
		req.sign		= json.getString("sign");
		req.extData		= "app data"; // optional
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// Code 0 is success; -1 shows a message that includes the code, and any other nonzero
			// code shows the cancel message.
			if(resp.errCode == 0){
				openSucActivity();
			}else{
				paySuccess = false;
				String result = "";
				if(resp.errCode == -1){
					result = mContext.getString(R.string.pay_result_callback_from_wx,resp.errCode);
					ToastUtility.showToast(mContext, result);
				}else {
					result = mContext.getString(R.string.pay_cancel_callback_from_wx);
					ToastUtility.showToast(mContext, result);
				}
			}
		}
	}
	/***
	 * 提交发票数据
	 * @param fapiaoData
	 */
	private void uploadFapiaoData(FapiaoAddressData fapiaoData){
		// Sends the popup's name, phone, ticket, area and address together with the user id and
		// token; failures show the server message and success is silent.
		map = new HashMap<String, Object>();
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("name", fapiaoData.getName());
		map.put("phone", fapiaoData.getPhone());
		map.put("ticket", fapiaoData.getTicket());
		map.put("area", fapiaoData.getArea());
		map.put("address", fapiaoData.getAddress());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.INSERTADDRESS, map, true, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult == null || !httpResult.isSuccess()) {
						if (httpResult != null) {
							ToastUtility.showToast(mContext, httpResult.msg);
						}
					} 
				}
			
			}

			@Override
			public void callFiled(String result) {}

			@Override
			public void callAll() {}
		});
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yinlian:
			// The channel buttons only record the choice; nothing is sent until confirm.
			payType = 1;
			break;
		case R.id.btn_zhifubao:
			payType = 2;
			break;
			
		case R.id.btn_weixin:
			payType = 3;
			break;
		case R.id.btn_fapiao:
			// The popup receives mHandler so it can report a cancel or the entered invoice data
			// back to this activity.
			PopupFaPiaoDialog menu = new PopupFaPiaoDialog(mContext, mHandler, parentView);
			menu.showAsDropDown(parentView);
			break;
		case R.id.btn_confirm:
			// An exact comparison with 0 works because the value is only ever the initial 0 or an
			// amount copied from mCashList.
			if(mReChangeCash == 0){
				ToastUtility.showToast(mContext, mContext.getString(R.string.please_inpput_rechange_info));
			}else if(payType == 1){
				getUnionTN();
			} else if(payType == 2){
				 getAlipaySign();
			}else{
				getWXpaySign();
			}
			break;
		case R.id.tv_right:
			Intent intent = new Intent(mContext, ReChangeHistoryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * The three order requests send the same parameters and differ only in endpoint and in how
	 * info is used; for example, a 50 amount with the invoice checked sends cash 50.0 and ticket
	 * 1.
	 */
	private void getUnionTN(){
		map = new HashMap<String, Object>();
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("phone", BaseApplication.getInstance().getSysUser().getPhone());
		map.put("cash", mReChangeCash);
		if(mFapiaoBtn.isChecked()){
			map.put("ticket", 1);
		}else{
			map.put("ticket", 0);
		}
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.GETUNIONTN, map, false, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult == null || !httpResult.isSuccess()) {
						if (httpResult != null) {
							ToastUtility.showToast(mContext, httpResult.msg);
						}
					} else {
						// On success, info is the transaction number handed to the UnionPay
						// control.
						yinLianPay(httpResult.info);
					} 
				}
			}

			@Override
			public void callFiled(String result) {}

			@Override
			public void callAll() {}
		});
	}

	private void getAlipaySign(){
		map = new HashMap<String, Object>();
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("phone", BaseApplication.getInstance().getSysUser().getPhone());
		map.put("cash", mReChangeCash);
		if(mFapiaoBtn.isChecked()){
			map.put("ticket", 1);
		}else{
			map.put("ticket", 0);
		}
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.FETCHALIPAYORDER, map, false, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					 HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult == null || !httpResult.isSuccess()) {
						if (httpResult != null) {
							ToastUtility.showToast(mContext, httpResult.msg);
						}
					} else {
						JSONObject object;
						try {
							object = new JSONObject(httpResult.info);
						
							 // info is a JSON object whose payinfo string goes to the Alipay SDK;
							 // a parse error is only printed and the user gets no message.
							 String payInfo= object.getString("payinfo");
							 pay(payInfo);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} 
				}
			}

			@Override
			public void callFiled(String result) {}

			@Override
			public void callAll() {}
		});
	}
	
	private void getWXpaySign(){
		map = new HashMap<String, Object>();
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("phone", BaseApplication.getInstance().getSysUser().getPhone());
		map.put("cash", mReChangeCash);
		if(mFapiaoBtn.isChecked()){
			map.put("ticket", 1);
		}else{
			map.put("ticket", 0);
		}
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.GETWXPAY, map, false, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult == null || !httpResult.isSuccess()) {
						if (httpResult != null) {
							ToastUtility.showToast(mContext, httpResult.msg);
						}
					} else {
						JSONObject object;
						try {
							object = new JSONObject(httpResult.info);
							// info is the JSON object that holds the WeChat payment fields read by
							// sendPayReq.
							sendPayReq(object);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
				}
			}

			@Override
			public void callFiled(String result) {}

			@Override
			public void callAll() {}
		});
	}
}
