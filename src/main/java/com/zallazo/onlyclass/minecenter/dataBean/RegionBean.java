/*
 * Holds the region picked in a selector at three levels: province, city and district. Each level
 * is kept as a display name and a string id, with plain getters and setters.
 */
package com.zallazo.onlyclass.minecenter.dataBean;

/**
 * Province, city and district picked in the region selector, each as name and id.
 */
public class RegionBean {

    private String provinceName;
    private String provinceId;
    private String cityName;
    private String cityId;
    private String districtName;
    private String districtId;

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Nothing ties the levels together. Setting a province leaves the city and district as they
     * were, so a caller that changes the province must set those too.
     */
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }
}
