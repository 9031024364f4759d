/*
 * Builds a cascading province, city and district picker from a tree of Area objects, where each
 * getChild list holds the next level down. initDatePicker fills the province wheel and calls
 * updateCities, which refills the city wheel and then calls updateAreas for the districts; each
 * refill resets its wheel to index 0 and sets the matching name field to that first entry. A level
 * without children gets one blank row and an empty name, and onChanged returns early when that
 * blank row is turned. The selected names live in three fields rather than being read back from
 * the wheels, and getResult joins them.
 */
package com.raldeno.chongdianzhuang.wheelview.adapter;

import android.content.Context;
import android.view.View;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.beanall.Area;
import com.raldeno.chongdianzhuang.wheelview.OnWheelChangedListener;
import com.raldeno.chongdianzhuang.wheelview.WheelView;

import java.util.List;

public class ProvinceWheelView implements OnWheelChangedListener {

	/**
	 * Used only to build the wheel adapters.
	 */
	private Context activity;

	private String[] mProvinceArr;
	/**
	 * Area tree behind all three wheels; every lookup indexes it with the wheels' current items,
	 * so wheel contents and this list must stay in step.
	 */
	private List<Area> mProvinceList;

	private View view;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	/**
	 * Current names, kept up to date by onChanged and the update methods and read only by
	 * getResult.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public ProvinceWheelView(Context activity, View view) {
		this.activity = activity;
		this.view = view;
		setView(view);
	}

	// 初始化dialog的数据
	public void initDatePicker(List<Area> mList) {
		// 三个控件的数据
		this.mProvinceList = mList;
		mViewProvince = (WheelView) view.findViewById(R.id.id_province);
		mViewCity = (WheelView) view.findViewById(R.id.id_city);
		mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
		// The list must not be empty: index 0 is read just below, and updateCities calls get on
		// the current province.
		mProvinceArr = new String[mList.size()];;
		for (int i = 0; i < mList.size(); i++) {
			mProvinceArr[i] = mList.get(i).getAreaName();
		}
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		// 添加适配者
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(activity, mProvinceArr));
		// The visible count is set once for all three wheels; later refills only replace adapters
		// and current items.
		mViewProvince.setVisibleItems(10); //显示个数
		mViewCity.setVisibleItems(10);
		mViewDistrict.setVisibleItems(10);
		mViewProvince.setCurrentItem(0);
		// Set before updateCities, which fills in the city and district names for this first
		// province.
		mCurrentProviceName = mProvinceArr[0];
		updateCities();
	}

	// 显示变化
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) { // 省的滚轮变化触发
			// updateCities rebuilds from the province wheel's current item, while the stored name
			// is taken from newValue.
			updateCities();
			mCurrentProviceName = mProvinceArr[newValue];
		} else if (wheel == mViewCity) {
			// The blank city of a province without cities is reset by updateCities, which also
			// clears the names.
			if (mProvinceList.get(mViewProvince.getCurrentItem()).getChild().size() == 0) {
				return;
			}
			// updateAreas runs first and resets the district name to the first district of the new
			// city.
			updateAreas();
			mCurrentCityName = mProvinceList.get(mViewProvince.getCurrentItem()).getChild().get(newValue).getAreaName();
		} else if (wheel == mViewDistrict) {
			// Likewise the blank district of a city without districts (or of no city): its name is
			// already "".
			if (mProvinceList.get(mViewProvince.getCurrentItem()).getChild().size() == 0
					|| mProvinceList.get(mViewProvince.getCurrentItem()).getChild()
							.get(mViewCity.getCurrentItem()).getChild().size() == 0) {
				return;
			}
			mCurrentDistrictName = mProvinceList.get(mViewProvince.getCurrentItem()).getChild()
					.get(mViewCity.getCurrentItem()).getChild().get(newValue).getAreaName();
		}
	}

	// 根据当前的省，更新市WheelView的信息
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		
		// Province without cities: both lower wheels get one blank row, because there is no city
		// to take districts from.
		if (mProvinceList.get(mViewProvince.getCurrentItem()).getChild().size() == 0) {
			mCurrentCityName = "";
			String[] cities = { "" };
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities)); 
			mViewCity.setCurrentItem(0);
			String[] areas = { "" };
			mCurrentDistrictName = "";
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(activity, areas));
			mViewDistrict.setCurrentItem(0);
		} else {
			// The wheel is reset to 0 just after, so the first city's name matches what is shown.
			mCurrentCityName = mProvinceList.get(mViewProvince.getCurrentItem()).getChild().get(0).getAreaName();
			String[] cities = new String[mProvinceList.get(pCurrent).getChild().size()];
			for (int i=0; i< mProvinceList.get(mViewProvince.getCurrentItem()).getChild().size(); i++){
				 cities[i] = mProvinceList.get(pCurrent).getChild().get(i).getAreaName();
			}
			
			mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
			mViewCity.setCurrentItem(0);
			updateAreas();
		}
	}

	// 根据当前的市，更新地区WheelView的信息
	private void updateAreas() {

		// Sized to the district count of the selected city; for a city with no districts the
		// length is 0.
		String[] areas = new String[mProvinceList.get(mViewProvince.getCurrentItem()).getChild().get(mViewCity.getCurrentItem()).getChild().size()];
		for (int i=0; i<mProvinceList.get(mViewProvince.getCurrentItem()).getChild().get(mViewCity.getCurrentItem()).getChild().size(); i++){
			areas [i] = mProvinceList.get(mViewProvince.getCurrentItem()).getChild() .get(mViewCity.getCurrentItem()).getChild().get(i).getAreaName();
		}
		// A city without districts gets one blank row and an empty name, the same as a province
		// without cities.
		if (areas == null || areas.length == 0) {
			areas = new String[] { "" };
			mCurrentDistrictName = "";
		} else {
			mCurrentDistrictName = mProvinceList.get(mViewProvince.getCurrentItem()).getChild()
					.get(mViewCity.getCurrentItem()).getChild().get(0).getAreaName();
		}

		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(activity, areas));
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * @return 省、市、区名称，以两个空格分隔
	 */
	public String getResult() {
		StringBuffer sb = new StringBuffer();
		// Blank names still add their separators: province "A" with city "B" and no districts
		// gives "A  B  ".
		sb.append(mCurrentProviceName).append("  ").append(mCurrentCityName).append("  ").append(mCurrentDistrictName);
		return sb.toString();
	}

}
