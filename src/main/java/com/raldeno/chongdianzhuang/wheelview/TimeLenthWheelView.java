/*
 * Uses the shared three-wheel layout as a single-wheel picker for appointment length: the first
 * wheel is filled with the given labels, and the other two are found only so they can be hidden.
 * initDatePicker must run before getResult, since it looks up the wheel and sets its adapter. The
 * result is the selected position, not the label, so the caller maps it back into the array it
 * passed in.
 */
package com.raldeno.chongdianzhuang.wheelview;

import android.app.Activity;
import android.view.View;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;
import java.util.TreeMap;

/**
 * 预约时长
 */
public class TimeLenthWheelView implements OnWheelChangedListener {

    private Activity activity;

    private String[] mViewOneList;
    private String[] mViewTwoList;
    private String[] mViewThrList;

    private View view;
    private WheelView mViewOne;
    private WheelView mViewTwo;
	private WheelView mViewThr;

    public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public TimeLenthWheelView(Activity activity,  View view) {
        this.activity = activity;
        this.view = view;
        setView(view);
    }

    // 初始化dialog的数据，只显示第一个控件
    public void initDatePicker(String[] timeLengths) {
        this.mViewOneList = timeLengths;
        mViewOne = (WheelView) view.findViewById(R.id.id_province);
        mViewTwo = (WheelView) view.findViewById(R.id.id_city);
        mViewThr = (WheelView) view.findViewById(R.id.id_district);
        // GONE hides both wheels and frees their layout space, leaving the first wheel alone in
        // the dialog.
        mViewTwo.setVisibility(View.GONE);
        mViewThr.setVisibility(View.GONE);
        // Only the first wheel is registered, and onChanged takes no action for any wheel, so
        // changes store nothing here.
        mViewOne.addChangingListener(this);
        //添加适配者
        mViewOne.setViewAdapter(new ArrayWheelAdapter<String>(activity, mViewOneList));
        mViewOne.setVisibleItems(7);
        mViewOne.setCurrentItem(0);

    }

    //显示变化
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewOne) {
        } else if (wheel == mViewTwo) {
        } else if (wheel == mViewThr) {
        }
    }

    TreeMap<String,List<String>> hours;

    /**
     * @return 所选时长的索引
     */
    public int  getResult() {
        // The selection is read straight from the wheel; with labels {"A", "B", "C"} and "C"
        // shown, the result is 2.
        return  mViewOne.getCurrentItem();
    }
    
}
