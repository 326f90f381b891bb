/*
 * Wraps a CityPickerView as a province, city and district picker and reports the choice through
 * OnRegionSelectListener. The constructor initialises the picker and creates one RegionBean that
 * is reused for every selection. setUserInfo can store a three-part area that showCity uses as the
 * wheels' starting position. showCity builds a fresh config on each call, registers the selection
 * callback and shows the picker. On selection, each non-null level copies its name and id into the
 * shared bean before the listener is called. The activity calls clearSelector before each pick, so
 * a level the picker leaves null does not carry over from an earlier choice.
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.minecenter.dataBean.RegionBean;

/**
 * 地域选择
 */

public class RegionSelector {

    private CityPickerView mCityPickerView;
    private Context mContext;
    /**
     * Area parts read by index 0 to 2 as province, city and district, so a non-null array needs at
     * least three elements.
     */
    private String[] mUserInfo;
    /**
     * The same instance is handed to the listener on every selection, so a receiver holding it
     * sees later changes.
     */
    private RegionBean mRegionBean;
    private OnRegionSelectListener mOnRegionSelectListener;

    /**
     * Context must be valid for init, which prepares the picker before any showCity call.
     */
    public RegionSelector(Context context){
        mCityPickerView = new CityPickerView();
        this.mContext = context;
        mCityPickerView.init(context);
        mRegionBean = new RegionBean();
    }

    public void setUserInfo(String[] areas){
        mUserInfo = areas;
    }

    public void showCity(){

        CityConfig.Builder builder = new CityConfig.Builder();
        // Five visible items with non-cyclic wheels across all three levels, using the app's own
        // item layout and text view.
        builder.title("选择城市")//标题
                .visibleItemsCount(5)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .setCustomItemLayout(R.layout.item_city) //自定义itemlayout
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .setShowGAT(true);

        // Without stored parts the wheels open at the picker's defaults.
        if (mUserInfo != null){
            builder.province(mUserInfo[0])
                    .city(mUserInfo[1])
                    .district(mUserInfo[2]);
        }

        CityConfig cityConfig = builder.build();

        mCityPickerView.setConfig(cityConfig);

        // Re-registered on every showCity call, so only the latest callback is active.
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                StringBuilder sb = new StringBuilder();
                if (province != null){
                    sb.append(province.getName()+" "+province.getId()+"\n");
                    mRegionBean.setProvinceName(province.getName());
                    mRegionBean.setProvinceId(province.getId());
                }

                if (city != null){
                    sb.append(city.getName()+" "+city.getId()+"\n");
                    mRegionBean.setCityName(city.getName());
                    mRegionBean.setCityId(city.getId());
                }

                if (district != null){
                    sb.append(district.getName()+" "+district.getId()+"\n");
                    mRegionBean.setDistrictName(district.getName());
                    mRegionBean.setDistrictId(district.getId());
                }
                // Called after all three levels are copied; a listener must have been set, since
                // there is no null check.
                mOnRegionSelectListener.onRegionSelect(mRegionBean);
            }

            @Override
            public void onCancel() {

            }
        });

        // Shown with the config just applied, so the preset area takes effect on this display.
        mCityPickerView.showCityPicker();

    }

    public interface OnRegionSelectListener{
        void onRegionSelect(RegionBean regionBean);
    }


    public void setOnRegionSelectListener(OnRegionSelectListener listener){
        mOnRegionSelectListener = listener;
    }

    /**
     * Resets all six fields, so a later selection missing a level reports null instead of the
     * previous value.
     */
    public void clearSelector(){
        mRegionBean.setProvinceName(null);
        mRegionBean.setProvinceId(null);
        mRegionBean.setCityName(null);
        mRegionBean.setCityId(null);
        mRegionBean.setDistrictName(null);
        mRegionBean.setDistrictId(null);
    }


}
