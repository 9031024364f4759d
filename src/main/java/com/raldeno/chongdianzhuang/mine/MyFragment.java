/*
 * Shows the user's profile tab: balance, phone and avatar, refreshed from the server every time
 * the fragment resumes, plus menu rows that open other screens. getUserData merges the fetched
 * user with the locally held token and password and stores it in BaseApplication. setUserInfo then
 * redraws the views from that stored copy. Tapping the avatar starts a picture picker. A pick from
 * the album arrives as an EventBus event that opens the cropper, and a crop result arrives in
 * onActivityResult, which uploads the file and saves the returned icon into the stored user. The
 * EventBus subscription is registered in initData and removed in onDestroy.
 */
package com.raldeno.chongdianzhuang.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.baseClass.BaseFragment;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.UserData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.picture.Bimp;
import com.raldeno.chongdianzhuang.picture.CropImageUIActivity;
import com.raldeno.chongdianzhuang.picture.PublicWay;
import com.raldeno.chongdianzhuang.picture.SelectPicPopupWindowActivity;
import com.raldeno.chongdianzhuang.utils.EventBusUtil;
import com.raldeno.chongdianzhuang.utils.ImageUtility;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.view.RoundedImageView;
import com.raldeno.chongdianzhuang.wxapi.WXPayEntryActivity;
import com.raldeno.sharelibrary.UMShareUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

/**
 * 我的主页面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = MyFragment.class.getName();
	private View parentView;

	private RoundedImageView iv_photo;
	private Bitmap headBmp;
	private ImageUtility imageUtility;
	private TextView text_title;
	private ImageButton btn_right;

	private TextView tv_balance;
	private TextView tv_tel;

	/**
	 * Called by EventBus after an album pick. It opens the cropper on the first selected image and
	 * starts it with the same CROP_PHOTO request code that the avatar tap uses.
	 */
	@Subscribe
	public void onEvent(EventBusUtil event) {
		switch (event.getMsgWhat()) {
			case Constants.SELECT_PIC_FINISHED_ALBUM:
				Intent intent = new Intent(mContext, CropImageUIActivity.class);
				intent.putExtra("index", 9);
				intent.putExtra("height", 180);
				// get(0) throws if the selection is empty. initData clears this list, so the event
				// must follow a completed pick.
				intent.putExtra("filepath", Bimp.tempSelectBitmap.get(0).getImagePath());
				startActivityForResult(intent, Constants.CROP_PHOTO);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates with an inflater taken from the activity rather than the one passed in. With
		// false, the view is not attached to container here.
		parentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my, container, false);
		return parentView;
	}

	@Override
	protected void initView() {

		// The back button is hidden, and btn_right is turned into a settings button with its own
		// icon. btn_right and every menu row below route to this fragment's onClick.
		parentView.findViewById(R.id.btn_back).setVisibility(View.GONE);

		text_title = (TextView) parentView.findViewById(R.id.tv_title);
		text_title.setText(mContext.getString(R.string.my));
		btn_right = (ImageButton) parentView.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.shezhi));

		iv_photo = (RoundedImageView) parentView.findViewById(R.id.iv_photo);
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, SelectPicPopupWindowActivity.class);
				intent.putExtra("index", 9);
				// The picker is started with CROP_PHOTO as its request code. onActivityResult
				// branches on the result code instead.
				startActivityForResult(intent, Constants.CROP_PHOTO);
			}
		});

		imageUtility = new ImageUtility(R.mipmap.moremtx);

		tv_tel = (TextView) parentView.findViewById(R.id.tv_tel);
		tv_balance = (TextView) parentView.findViewById(R.id.tv_balance);
		parentView.findViewById(R.id.tv_transaction_history).setOnClickListener(this);
		parentView.findViewById(R.id.tv_col).setOnClickListener(this);
		parentView.findViewById(R.id.tv_rechange).setOnClickListener(this);
		parentView.findViewById(R.id.tv_message).setOnClickListener(this);
		parentView.findViewById(R.id.tv_share).setOnClickListener(this);
		parentView.findViewById(R.id.tv_instruct).setOnClickListener(this);
		btn_right.setOnClickListener(this);

	}

	@Override
	protected void initInstance() {

	}

	@Override
	protected void initData() {
		// Limits the picker to SEL_ONE_PICTURE_NUM images and clears any earlier selection, so
		// get(0) in onEvent sees only the new pick.
		PublicWay.setNum(Constants.SEL_ONE_PICTURE_NUM);// 选择图片总数
		Bimp.tempSelectBitmap.clear();
		// Registered here once per instance; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void setViewData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, so the upload runs only when the returning activity sets
		// CROP_PHOTO as its result. The request code is not checked.
		switch (resultCode) {
			case Constants.CROP_PHOTO:
				if (data != null) {
					// The cropped file path arrives under the extra "path". The avatar view itself
					// changes only after the upload succeeds, in savePhotoData.
					headBmp = ImageUtility.tryGetBitmap(data.getStringExtra("path"), 160, 90 * 1440);
					ImageUtility.getBitmapByte(headBmp);
					savePhotoData(data.getStringExtra("path"));
				}
				break;
		}
	}

	private void savePhotoData(String photoPath) {
		map = new HashMap<String, Object>();
		map.put("id", BaseApplication.getInstance().getSysUser().getId());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		// id and token go as plain fields, while the local image path is passed separately in
		// fileMap under imgpath.
		HashMap<String, Object> fileMap = new HashMap<String, Object>();
		fileMap.put("imgpath", photoPath);
		httpTask.excutePosetRequest(ServerUrlEnum.UPDATEPHOTO, map, fileMap, false, new HttpCallBack() {
			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						// On success, info holds the new icon value. It is shown at once and
						// written into the stored user, so later calls to setUserInfo keep showing
						// it.
						imageUtility.showImage(httpResult.info, iv_photo);
						UserData data = BaseApplication.getInstance().getSysUser();
						data.setIcon(httpResult.info);
						BaseApplication.getInstance()
								.setSysUser(JsonUtility.BeanToJson(data), false);
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-fetches the user on every resume, so changes made on other screens, such as the
		// balance, show when the user returns.
		getUserData();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Reads every value from the user stored in BaseApplication, so it only reflects server data
	 * after getUserData has stored it. The balance is inserted into the balance string resource
	 * with String.format.
	 */
	public void setUserInfo() {
		String balance = String.format(getResources().getString(R.string.balance), BaseApplication
				.getInstance().getSysUser().getBalance());
		tv_balance.setText(balance);
		imageUtility.showImage(BaseApplication.getInstance().getSysUser().getIcon(), iv_photo);
		tv_tel.setText(BaseApplication.getInstance().getSysUser().getPhone());
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen or the share UI. Clicks on ids not listed here do nothing.
		switch (v.getId()) {
			case R.id.tv_transaction_history: { //消费记录
				Intent intent = new Intent(mContext, TransactionRecordActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.tv_col: {//我的收藏
				Intent intent = new Intent(mContext, MyCollectionActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.btn_right: {//设置
				Intent intent = new Intent(mContext, SettingActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.tv_rechange: { //充值
				Intent intent = new Intent(mContext, WXPayEntryActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.tv_message: { //消息
				Intent intent = new Intent(mContext, MyMessageActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.tv_share: {
				// Sharing is built from the SHARE address, with the share text, the launcher icon
				// and the app name, anchored to parentView.
				UMShareUtil shareUtil = new UMShareUtil(mContext, ServerUrlEnum.SHARE.getMethod());
				shareUtil.openShareUi(getActivity(), mContext.getString(R.string.share_content), parentView,
						R.mipmap.ic_launcher, mContext.getString(R.string.app_name));
				break;
			}
			case R.id.tv_instruct: {//使用说明
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title", mContext.getString(R.string.instruct));
				// The usage-instructions page is loaded in WebViewActivity from the ABOUTDES
				// address, with the instruct string as its title.
				intent.putExtra("toUrl", ServerUrlEnum.ABOUTDES.getMethod());
				startActivity(intent);
				break;
			}
		}
	}

	private void getUserData() { //获取用户信息
		map = new HashMap<String, Object>();
		map.put("id", BaseApplication.getInstance().getSysUser().getId());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTUSER, map, null, false, new HttpCallBack() {
			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						// Token and password are read from the stored user before it is replaced.
						// They are then copied onto the fetched user, so the stored copy keeps the
						// local values whatever the response holds for them.
						String token = BaseApplication.getInstance().getSysUser().getToken();
						String pwd = BaseApplication.getInstance().getSysUser().getPwd();
						UserData data = JsonUtility.fromBean(httpResult.info, UserData.class);
						data.setToken(token);
						data.setPwd(pwd);
						// The user is stored first so that setUserInfo, which reads from
						// BaseApplication, shows the fresh values.
						BaseApplication.getInstance().setSysUser(JsonUtility.BeanToJson(data), false);
						setUserInfo();
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			// A failed fetch leaves the views showing whatever setUserInfo last displayed.
			@Override
			public void callFiled(String result) {

			}
		});
	}
}
