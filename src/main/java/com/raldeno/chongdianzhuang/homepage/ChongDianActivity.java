/*
 * Runs one charging session for the signed-in user's booking, from waiting for the pile to be
 * ready to offering the comment screen. onCreate shows a waiting dialog and calls getInitData;
 * when that succeeds it stores mYuyueDetailData and calls getChargeHeart. A "1" heartbeat starts
 * the repeating GET_CHARGE_DATA_TEM_MIN poll through mHandler. The poll ends on status 1, which
 * fetches the end data, or status 4, which sends a stop; the user can also stop from the right
 * button. The heartbeat, poll and end-data requests all read mYuyueDetailData, so they must run
 * after getInitData succeeds, while mCurStatus and sid decide what the right button does.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.ChargeData;
import com.raldeno.chongdianzhuang.beanall.ChargeEndData;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.YuyueDetailData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.SMAleartDialog;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.HashMap;

public class ChongDianActivity extends BaseActivity {
    /**
     * Title shows the pile code once the booking loads; the right button is the only control for
     * stopping and commenting.
     */
    private TextView mTitleTv, mRightTv;

    private TextView mChargeQuantityTv, mResidualTimeTv, mChargeMoneyTv, mAccountBalanceTv, mChargePersentTv,
            mChargeStatusTv, mDemandValueTv, mChargeVoltageTv, mChargeElectrictV, mChargeTishiTv,mYuyueTotalTime;
    private LinearLayout mChargeMoneyLy;

    /**
     * Booking details parsed in getInitData; null until that request succeeds, and read by every
     * later request except the stop request.
     */
    private YuyueDetailData mYuyueDetailData;

    /**
     * Transaction id from the end data. It stays empty until getChargeEndData succeeds, and the
     * comment screen opens only once TextUtils.isEmpty is false for it.
     */
    private String sid = "";

    /**
     * Goes from 0 to 1 when the server confirms a stop or the end data arrives. While 0 the right
     * button stops charging; once 1 it opens the comment screen, when the end data has come.
     */
    private int mCurStatus = 0;//0充电,1停止

    /**
     * Handler message codes: 0 runs one charge-data poll and queues the next, 1 sends one more
     * readiness heartbeat.
     */
    private final int GET_CHARGE_DATA_TEM_MIN = 0, IS_READY = 1;

    /**
     * Heartbeat retries so far. The first heartbeat, from getInitData, runs with 0, and retries
     * run with 1, 2 and 3; a not-ready answer at 3 closes the screen, so there are at most four
     * heartbeats spaced 3 s apart.
     */
    private int tryTime = 0;
    /**
     * Both timed loops run through this one handler, so cancelling a loop means removing its
     * message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CHARGE_DATA_TEM_MIN:
                    getChargeData();
                    // The next poll is queued before this poll's answer comes, giving a fixed
                    // interval. Any callback that ends the poll must remove this pending message,
                    // or one more poll would run.
                    mHandler.sendEmptyMessageDelayed(GET_CHARGE_DATA_TEM_MIN, Constants.CHARGING_JIANGE);
                    break;
                case IS_READY:
                    // Incremented before the request, so the tryTime checks in getChargeHeart's
                    // callbacks see the count including this retry.
                    tryTime++;
                    getChargeHeart();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chongdian);
        // The dialog is shown before the first request starts so that getChargeHeart always has it
        // to dismiss. It has no buttons and is closed by a heartbeat result, a failed charge-info
        // request, or with the screen.
        showTishiDialog();
        // Starts the chain: booking, then heartbeat, then polling.
        getInitData();
        initView();
    }

    private AlertDialog alertDialog;

    /**
     * Hides the button row of the shared alert layout, leaving only a title and the preparing
     * text.
     */
    private void showTishiDialog() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_alert);
        LinearLayout ly_btn = (LinearLayout) window.findViewById(R.id.ly_btn);
        ly_btn.setVisibility(View.GONE);
        TextView tv_title = (TextView) window.findViewById(R.id.vTitle);
        tv_title.setText(mContext.getString(R.string.prompt));
        TextView tv_content = (TextView) window.findViewById(R.id.vContent);
        tv_content.setText("充电桩准备中...");
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mRightTv = (TextView) findViewById(R.id.tv_right);
        // Starts as "stop" to match mCurStatus 0.
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(mContext.getString(R.string.stop));
        mChargeQuantityTv = (TextView) findViewById(R.id.tv_charge_quantity);
        mResidualTimeTv = (TextView) findViewById(R.id.tv_residual_time);
        mChargeMoneyLy = (LinearLayout) findViewById(R.id.ly_charge_money);
        mChargeMoneyTv = (TextView) findViewById(R.id.tv_charge_money);
        mAccountBalanceTv = (TextView) findViewById(R.id.tv_account_balance);
        mChargePersentTv = (TextView) findViewById(R.id.tv_charge_persent);
        mChargeTishiTv = (TextView) findViewById(R.id.tv_charge_tishi);
        mChargeStatusTv = (TextView) findViewById(R.id.tv_charge_status);
        mDemandValueTv = (TextView) findViewById(R.id.tv_demand_value);
        mChargeVoltageTv = (TextView) findViewById(R.id.tv_charge_voltage);
        mChargeElectrictV = (TextView) findViewById(R.id.tv_charge_electric);
        mYuyueTotalTime = (TextView) findViewById(R.id.tv_yuyue_time);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: still charging asks to confirm a stop; stopped without a sid
                // fetches the end data again; stopped with a sid opens the comment screen.
                if (mCurStatus == 0) {
                    SMAleartDialog.showSMAleartDialog(mContext,
                            mContext.getString(R.string.prompt),
                            mContext.getString(R.string.sure_to_stop_charge),
                            mContext.getString(R.string.confirm),
                            mContext.getString(R.string.cancel),
                            new SMAleartDialog.SMAleartDialogClick() {
                                @Override
                                public void leftClick() {
                                    // The pending poll is cancelled before the stop goes out, so
                                    // no status request runs while the stop is pending;
                                    // stopChongdian queues it again if the stop fails.
                                    mHandler.removeMessages(GET_CHARGE_DATA_TEM_MIN);
                                    stopChongdian();
                                }

                                @Override
                                public void rightClick() {
                                }
                            });
                }else if (TextUtils.isEmpty(sid)) {
                    // The comment names the transaction, so the end data is asked for (again) first.
                    ToastUtility.showToast(mContext, mContext.getString(R.string.waiting_for_getting_data));
                    getChargeEndData();
                }else{
                    Intent intent = new Intent(mContext,CommentActivity.class);
                    intent.putExtra("sid",sid);
                    // The comment screen answers with BACK_FROM_COMMENT, and onActivityResult checks
                    // that.
                    startActivityForResult(intent, Constants.BACK_FROM_COMMENT);
                }
            }
        });
    }

    /**
     * Writes the live figures from one poll. If a getter throws, the error is logged and the
     * figures set before it keep their new values.
     */
    private void setViewData(ChargeData data) {
        try {
            mChargeQuantityTv.setText(data.getChargeAmount() + "KWH");
            mResidualTimeTv.setText(data.getLeftTime());
            mChargePersentTv.setText(data.getSoc() + "%");
            // The demand value is cleared on every update.
            mDemandValueTv.setText("");
            mChargeVoltageTv.setText(data.getOutputVoltage()+"V");
            mChargeElectrictV.setText(data.getOutputCurrent() + "A");
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * Puts the screen into its finished state. mCurStatus 1 and the comment label make the next
     * tap on the right button go to the comment flow.
     */
    private void setViewEndData(ChargeEndData data) {
        mCurStatus = 1;
        mRightTv.setText(mContext.getString(R.string.comment));
        mChargeTishiTv.setVisibility(View.VISIBLE);
        mChargeStatusTv.setText(mContext.getString(R.string.chrge_end));
        mChargeMoneyLy.setVisibility(View.VISIBLE);
        // The total fee and remaining balance go into the same yuan format string.
        mChargeMoneyTv.setText(mContext.getString(R.string.yuan, data.getSumFee()));
        mAccountBalanceTv.setText(mContext.getString(R.string.yuan, data.getBalance()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This switches on resultCode, not requestCode, because CommentActivity calls
        // setResult(BACK_FROM_COMMENT, ...). Backing out of the comment screen gives another code, so this
        // screen stays open.
        switch (resultCode) {
            case Constants.BACK_FROM_COMMENT:
                // Only a result that carries an intent closes this screen.
                if (data != null) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the booking for the signed-in user by token and id. A success whose info can't be
     * parsed is handled as a failure and closes the screen. A failure reported by the server only
     * shows its message, so the preparing dialog stays up.
     */
    private void getInitData() {
        map = new HashMap<>();
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        map.put("id", BaseApplication.getInstance().getSysUser().getId());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTCHARGEINFO, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        // info is parsed a second time, into the booking fields that the later
                        // requests send.
                        mYuyueDetailData = JsonUtility.fromBean(httpResult.info, YuyueDetailData.class);
                        if (mYuyueDetailData == null) {
                            callFiled(result);
                            return;
                        }
                        mYuyueTotalTime.setText(mContext.getString(R.string.min,mYuyueDetailData.getPreappointDuration()));
                        mTitleTv.setText(mYuyueDetailData.getPileCode() + "#充电桩");
                        // The heartbeat reads mYuyueDetailData, so it can start only after the
                        // booking is stored.
                        getChargeHeart();
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }
            }

            @Override
            public void callFiled(String result) {
                // Without the charge info there is nothing to wait for, so the dialog closes with
                // the screen; the home charge button opens it again while charging.
                alertDialog.dismiss();
                finish();
            }

            @Override
            public void callUnKnown() {
                // An unknown outcome closes the screen like a failure.
                callFiled(null);
            }

            @Override
            public void callAll() {

            }
        });
    }

    /**
     * Asks the pile whether it can charge. Info "1" dismisses the dialog, cancels queued retries
     * and starts the poll. Info "0" queues a retry in 3 s until tryTime reaches 3. Any other info,
     * a failure reported by the server, or callFiled queues nothing more.
     */
    private void getChargeHeart() {
        map = new HashMap<>();
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        map.put("stationCode", mYuyueDetailData.getStationCode());
        map.put("pileCode", mYuyueDetailData.getPileCode());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTCHARGEHEART, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        if (httpResult.info.equals("1")) {// 可充电
                            alertDialog.dismiss();
                            // A queued retry is removed so that no heartbeat follows the poll
                            // start.
                            mHandler.removeMessages(IS_READY);
                            // Sent without delay, so the first poll runs at once and later ones
                            // every CHARGING_JIANGE.
                            mHandler.sendEmptyMessage(GET_CHARGE_DATA_TEM_MIN);
                        } else if (httpResult.info.equals("0")) {// 不可充电
                            // Example: with tryTime 3 this is the fourth "0" answer, after the
                            // first try and three retries, so the screen gives up.
                            if (tryTime == 3) {
                                alertDialog.dismiss();
                                mHandler.removeMessages(IS_READY);
                                ToastUtility.showToast(mContext, mContext.getString(R.string.scan_fail));
                                finish();
                            } else {
                                mHandler.sendEmptyMessageDelayed(IS_READY, 3 * 1000);
                            }
                        }
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }
            }

            @Override
            public void callFiled(String result) {
            }

            @Override
            public void callUnKnown() {
                // A heartbeat lost on the network counts as a "0" answer: it is asked again, within
                // the same four tries.
                if (tryTime == 3) {
                    alertDialog.dismiss();
                    ToastUtility.showToast(mContext, mContext.getString(R.string.scan_fail));
                    finish();
                } else {
                    mHandler.sendEmptyMessageDelayed(IS_READY, 3 * 1000);
                }
            }

            @Override
            public void callAll() {

            }
        });
    }

    /**
     * Sends one poll with the booking's station, pile, start time, booked duration and transaction
     * number. Only statuses 1, 2 and 4 change anything; another status, an unparseable info or a
     * failure leaves the poll running as it was.
     */
    private void getChargeData() {
        map = new HashMap<>();
        map.put("stationCode", mYuyueDetailData.getStationCode());
        map.put("pileCode", mYuyueDetailData.getPileCode());
        map.put("startChargeTime", mYuyueDetailData.getStartChargeTime());
        map.put("chargeDuration", mYuyueDetailData.getPreappointDuration());
        map.put("transactionSn", mYuyueDetailData.getTransactionSn());
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());// token
        map.put("userId", BaseApplication.getInstance().getSysUser().getId());// userId
        map.put("plat", "1");// 1:android
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTCHARGE, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        // A null parse returns early, and the poll already queued by handleMessage
                        // goes on.
                        ChargeData tempData = JsonUtility.fromBean(httpResult.info, ChargeData.class);
                        if (tempData == null) {
                            return;
                        }
                        switch (tempData.getStatus()) {
                            case 1:// 充电结束
                                // Removing the message cancels the next poll that handleMessage
                                // already queued, so the poll ends on the end data.
                                mHandler.removeMessages(GET_CHARGE_DATA_TEM_MIN);
                                getChargeEndData();
                                break;
                            case 2:// 充电中
                                if (tempData != null) {
                                    setViewData(tempData);
                                }
                                break;
                            case 4:// 充电异常
                                mHandler.removeMessages(GET_CHARGE_DATA_TEM_MIN);
                                // An abnormal charge is stopped the same way as a stop by the
                                // user, so if the stop fails the poll starts again.
                                stopChongdian();
                                break;
                            default:
                                break;
                        }
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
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
     * Fetches the finished transaction: fee, balance and sid. It can run more than once, after
     * status 1, after a stop and from the right button, and each success writes the view and sid
     * again.
     */
    private void getChargeEndData() {
        map = new HashMap<>();
        map.put("stationCode", mYuyueDetailData.getStationCode());
        map.put("pileCode", mYuyueDetailData.getPileCode());
        map.put("transactionSn", mYuyueDetailData.getTransactionSn());
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());// token
        map.put("userId", BaseApplication.getInstance().getSysUser().getId());// userId
        // The user's phone number is sent as the card number.
        map.put("cardNo", BaseApplication.getInstance().getSysUser().getPhone());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTTRANS, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        ChargeEndData tempData = JsonUtility.fromBean(httpResult.info, ChargeEndData.class);
                        if (tempData == null) {
                            return;
                        }
                        setViewEndData(tempData);
                        // The button already reads "comment" from setViewEndData; from here its
                        // tap opens the comment screen.
                        sid = tempData.getSid();
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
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
     * Asks the server to stop the user's charge, sending only token and user id. On success the
     * screen shows the unplug prompt and fetches the end data. A failure or an unknown outcome
     * queues the poll again after CHARGING_JIANGE. A failure reported by the server only shows its
     * message, and the poll stays cancelled.
     */
    private void stopChongdian() {
        map = new HashMap<>();
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        map.put("userId", BaseApplication.getInstance().getSysUser().getId());
        httpTask.excutePosetRequest(ServerUrlEnum.STOPCHARGR, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        // When the stop succeeds the state is set to 1 right away, so the button
                        // turns into comment even before the end data loads; a tap before then asks
                        // for the end data again.
                        ToastUtility.showToast(mContext, "急停ok");
                        mCurStatus = 1;
                        mRightTv.setText(mContext.getString(R.string.comment));
                        mChargeTishiTv.setVisibility(View.VISIBLE);
                        mChargeStatusTv.setText(mContext.getString(R.string.please_bazhuang));
                        // The end data gives the fee, balance and sid that the comment screen
                        // needs.
                        getChargeEndData();
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }
            }

            @Override
            public void callFiled(String result) {
                ToastUtility.showToast(mContext, "急停failed");
                // Charging goes on, so the poll that the stop cancelled starts again.
                mHandler.sendEmptyMessageDelayed(GET_CHARGE_DATA_TEM_MIN, Constants.CHARGING_JIANGE);
            }

            @Override
            public void callUnKnown() {
                // An unknown outcome restarts the poll like a failure, without the toast.
                mHandler.sendEmptyMessageDelayed(GET_CHARGE_DATA_TEM_MIN, Constants.CHARGING_JIANGE);
            }

            @Override
            public void callAll() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loops are cancelled so that no queued message calls back into the finished screen.
        mHandler.removeMessages(GET_CHARGE_DATA_TEM_MIN);
        mHandler.removeMessages(IS_READY);
        // The preparing dialog goes with the screen, so its window is not leaked.
        alertDialog.dismiss();
    }
}
