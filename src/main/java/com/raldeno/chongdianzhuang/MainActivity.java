/*
 * Hosts the three main tabs (home, news and mine) in one container and switches between them from
 * a RadioGroup. setTabSelection hides every fragment that exists, then adds the chosen one on
 * first use or shows it again. On start it fetches version info from the server and offers an
 * optional or forced update when the server's version code is higher than the installed one. The
 * back key returns to the home tab first; on the home tab it exits only if pressed twice within
 * two seconds.
 */
package com.raldeno.chongdianzhuang;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.VersionData;
import com.raldeno.chongdianzhuang.homepage.HomePageFragment;
import com.raldeno.chongdianzhuang.mine.MyFragment;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.version.VersionUpdate;
import com.raldeno.chongdianzhuang.zixun.ZiXunFragment;

import java.util.HashMap;

public class MainActivity extends BaseActivity {

    private RadioGroup mRadioGroup;
    private int localVersion;

    /**
     * Besides receiving the message sent in initInstance, this handler runs the delayed task that
     * resets the double-back flag.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            super.handleMessage(msg);

        }
    };

    private HomePageFragment homePageFragment;
    private ZiXunFragment ziXunFragment;
    private MyFragment myFragment;

    private FragmentManager mFragmentManager;
    private boolean cartOnResume;
    /**
     * Index of the current tab, 0 to 2. Only the back-key logic reads it, so every tab change must
     * update it.
     */
    private int mCurSelecedFragment = 0;
    private int selectedTab;
    /**
     * Set by the first back press on the home tab and cleared 2000 ms later. While it is true, a
     * second press exits the app.
     */
    private boolean mBack = false;
    VersionUpdate upDate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        initView();
        initInstance();
        initData();
        initListener();
        upDate=new VersionUpdate(mContext,true,"0");
        try {
            PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, localVersion stays 0, so any positive server version
            // code triggers the update dialog.
            localVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getVersionInfo(upDate);
    }

    private void getVersionInfo(final VersionUpdate upDate){
        HashMap<String, Object> map = new HashMap<>();
        // The query sends a fixed id of 1 and the current user's token.
        map.put("id",1);
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTVERSION, map, false, new HttpCallBack() {
            @Override
            public void callAll() {

            }
            @Override
            public void callFiled(String result) {
            }

            @Override
            public void callSuccess(String result) {

                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        VersionData versionData = JsonUtility.fromBean(httpResult.info,
                                VersionData.class);
                        // A dialog appears only when the server's version is newer. For example,
                        // local 5 and server 6 shows one, while local 6 and server 6 shows none.
                        if(localVersion<versionData.getVersionCode()) {
                            // Flag 0 opens dialog type 0 with the normal update text. Any other
                            // flag opens type 1 with the forced-update text.
                            if(versionData.getFlag()==0) {
                                upDate.showDifferentDialog(mContext, 0, mContext.getString(R.string.updata_version),
                                        mContext.getString(R.string.confirm),
                                        mContext.getString(R.string.cancel), versionData.getUrl());
                            }else{
                                upDate.showDifferentDialog(mContext, 1, mContext.getString(R.string.updata_version_force),
                                        mContext.getString(R.string.confirm),
                                        mContext.getString(R.string.cancel), versionData.getUrl());
                            }

                        }


                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext,httpResult.msg);

                    }
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化视图
     */

    protected void initView() {
        mRadioGroup = (RadioGroup)findViewById(R.id.group_market);

    }

    /**
     * 初始化组件
     */
    protected void initInstance() {
        if (Tools.isLogin(mSharePreference)) {
            mHandle.sendEmptyMessage(0);
        }
        // The fragment manager must be assigned before setTabSelection(0), which starts a
        // transaction on it.
        mFragmentManager = getSupportFragmentManager();
        setTabSelection(0);
    }
    protected void initData() {
    }

    protected void initListener() {

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_main:
                        mCurSelecedFragment = 0;
                        setTabSelection(0);
                        break;
                    case R.id.btn_class:
                        mCurSelecedFragment = 1;
                        setTabSelection(1);
                        break;
                    case R.id.btn_mine:

                        mCurSelecedFragment = 2;
                        setTabSelection(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Shows the fragment of the given tab, creating it on first use.
     * @param position
     *            0: home, 1: news, 2: mine
     */
    private void setTabSelection(int position) {
        // Each fragment is added only once and afterwards only hidden or shown, so a tab keeps its
        // view state when the user switches away and back.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                selectedTab = 0;
                if (null == homePageFragment) {
                    homePageFragment = new HomePageFragment();
                    transaction.add(R.id.inPut, homePageFragment);
                } else {
                    transaction.show(homePageFragment);
                }
                break;
            case 1:
                selectedTab = 1;
                if (null == ziXunFragment) {
                    ziXunFragment = new ZiXunFragment();
                    transaction.add(R.id.inPut, ziXunFragment);
                } else {
                    transaction.show(ziXunFragment);
                }
                break;
            case 2:
                selectedTab = 2;

                if (null == myFragment) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.inPut, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
            // For a position other than 0 to 2, the transaction still commits with only the hides,
            // which leaves the container empty.
            default:;break;
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss does not throw when called after onSaveInstanceState, but such a
        // change can be lost if the activity is later restored from saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment that has been created.
     * @param transaction
     *            the fragment transaction
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {

        if (null != homePageFragment)
            transaction.hide(homePageFragment);
        if (null != ziXunFragment)
            transaction.hide(ziXunFragment);
        if (null != myFragment)
            transaction.hide(myFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurSelecedFragment == 0) {
                if (!mBack) {
                    // The first press shows the exit hint and arms mBack. The Runnable clears it
                    // after 2000 ms, so a second press must come within that window to call exit.
                    ToastUtility.showToast(mContext, mContext.getString(R.string.exit_tishi));
                    mBack = true;
                    mHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBack = false;
                        }
                    }, 2000);
                } else {
                    BaseApplication.getInstance().exit();
                }
            } else {
                mBack = false;
                mCurSelecedFragment = 0;
                // Clicking the first radio child checks it, which fires the checked-change
                // listener so that setTabSelection(0) switches the fragment.
                mRadioGroup.getChildAt(0).performClick();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
