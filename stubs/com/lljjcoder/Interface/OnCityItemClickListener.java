// Stand-in for the city picker library com.lljjcoder, which no registry serves: the listener
// of the CityPickerView.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {

    /**
     * The user confirmed these picks.
     */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    /**
     * The user closed the picker without confirming.
     */
    void onCancel();
}
