/*
 * Drives a three-wheel appointment picker: the first wheel holds date strings, the second holds
 * the hour strings of a YuYueTimeData list, and the third holds the minute array of the selected
 * hour. initDatePicker has to run before any other method, because it looks up the wheels, sets
 * their adapters and registers this object as change listener on all three. Turning the first
 * wheel does not refill the hours here; it only posts a Constants.SEARCH_HOUR event on EventBus,
 * and updateViewTwo is public so a new hour list can be set. Turning the second wheel reloads the
 * minutes, and getResult joins the three current selections.
 */
package com.raldeno.chongdianzhuang.wheelview;

import android.app.Activity;
import android.view.View;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.beanall.YuYueTimeData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.utils.EventBusUtil;
import com.raldeno.chongdianzhuang.wheelview.adapter.ArrayWheelAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 预约时间
 */
public class DataWheelView implements OnWheelChangedListener {

    private Activity activity;

    /**
     * Backing arrays for the three wheels; getResult and getViewOneCurData index them with each
     * wheel's current item, so each must match the adapter set on its wheel.
     */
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

	public DataWheelView(Activity activity,  View view) {
        this.activity = activity;
        this.view = view;
        setView(view);
    }

    // 初始化dialog的数据
    public void initDatePicker(String[] dates,List<YuYueTimeData> hourList) {
    	//日期控件的数据
        this.mViewOneList = dates;
        // The passed view must contain wheels with the ids id_province, id_city and id_district;
        // until this runs, the wheel fields are null.
        mViewOne = (WheelView) view.findViewById(R.id.id_province);
        mViewTwo = (WheelView) view.findViewById(R.id.id_city);
        mViewThr = (WheelView) view.findViewById(R.id.id_district);
        mViewOne.addChangingListener(this);
        mViewTwo.addChangingListener(this);
        mViewThr.addChangingListener(this);
        //添加适配者
        mViewOne.setViewAdapter(new ArrayWheelAdapter<String>(activity, mViewOneList));
        mViewOne.setVisibleItems(7);
        mViewOne.setCurrentItem(0);
        
        // updateViewTwo already ends by calling updateViewThr, so the next call rebuilds the same
        // minute list again.
        updateViewTwo(hourList);//这个时、分钟的数据最后处理，这是因为数据有关联
        updateViewThr();
    }

    //显示变化
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheels are told apart by reference, so only these three instances are handled.
        if (wheel == mViewOne) {
        	//时间变化了，就更新小时
        	EventBus.getDefault().post(new EventBusUtil(Constants.SEARCH_HOUR));
        } else if (wheel == mViewTwo) {
            updateViewThr();
        }
    }

    /**
     * Hour list last given to updateViewTwo; updateViewThr reads the minutes of the selected hour
     * from it, so it must be set before the minute wheel is filled.
     */
    List<YuYueTimeData> hours;

    // 根据小时数据，更新小时WheelView的信息
    public void updateViewTwo(List<YuYueTimeData> hours) {
    	
    	this.hours = hours;
    	// For example, two entries whose getHour gives "09" and "10" produce {"09", "10"}.
    	mViewTwoList = new String[hours.size()];
    	for (int i = 0; i < hours.size(); i++) {
    		mViewTwoList[i] = hours.get(i).getHour();
    	}
    	
        mViewTwo.setViewAdapter(new ArrayWheelAdapter<String>(activity, mViewTwoList));
        mViewTwo.setVisibleItems(7); //显示个数
        mViewTwo.setCurrentItem(0); //都是默认第0个
        updateViewThr();
    }

    // 根据当前的小时，更新分钟WheelView的信息
    private void updateViewThr() {
        mViewThrList = null;  //清除分钟数据
        // A day without hours leaves the minute wheel empty too.
        mViewThrList = new String[0];
        // With no hours the minute array stays empty, which getResult then reports as null.
        if (hours.size() > 0) {
            // The hour wheel's index picks the entry, e.g. hour wheel at 1 shows
            // hours.get(1).getMinute().
            mViewThrList = hours.get(mViewTwo.getCurrentItem()).getMinute();
        }
        mViewThr.setViewAdapter(new ArrayWheelAdapter<String>(activity, mViewThrList));
        mViewThr.setVisibleItems(7);
        mViewThr.setCurrentItem(0);
    }

    
    /**
     * @return 所选的 "日期 时:分", or null when the day has no hours to choose
     */
    public String  getResult() {
        if (mViewThrList.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
		String min;
		// Only a minute of exactly "0" is padded: date "D", hour "14", minute "0" gives "D 14:00",
		// while "5" stays "D 14:5".
		if (mViewThrList[mViewThr.getCurrentItem()].equals("0")) {
			 min = "00";
		} else {
			 min = mViewThrList[mViewThr.getCurrentItem()];
		}
		sb.append(mViewOneList[mViewOne.getCurrentItem()]).append(" ").append(mViewTwoList[mViewTwo.getCurrentItem()])
		.append(":").append((min));
        return  sb.toString();
    }
    
    /**
     * Reads the date wheel alone, so it works even when the day has no hours.
     */
    public String  getViewOneCurData() {
        return  mViewOneList[mViewOne.getCurrentItem()];
    }
    
}
