/*
 * Holds the student's profile with a getter and setter for every field and one nested Account of
 * balances. Two getters derive values instead of returning a field: getGender turns the numeric
 * gender into a label while getGenderInt returns the raw number, and getArea joins the three
 * region names. Region names and codes are kept side by side and nothing in the class keeps them
 * in step, so code that changes a region sets both. Because every field has a setter, the profile
 * can be edited locally and stored again.
 */
package com.zallazo.onlyclass.databean;

import android.text.TextUtils;

/**
 * The signed-in student's profile, as the user detail call sends it and as SafetyUtils stores it.
 */
public class UserInfo {

    private int userId;
    private String name;
    private String nickname;
    private String phone;
    private String birthday;
    /**
     * 1 for male, 2 for female, 0 when not set.
     */
    private int gender;
    private String school;
    /**
     * Grade code, null until the student has chosen a grade.
     */
    private String currentGrade;
    private String photo;
    private String provinceValue;
    private String cityValue;
    private String areaValue;
    /**
     * Region codes are ints kept apart from the names above; setting a code does not change its
     * name.
     */
    private int provinceCode;
    private int cityCode;
    private int areaCode;
    /**
     * Nothing here creates it, so it is null until set or received.
     */
    private Account account;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The label shown in the record list: "男生" for 1, "女生" for 2, "" when not set.
     */
    public String getGender() {
        // Any other value, including 0, falls through to the empty label.
        if (gender == 1) {
            return "男生";
        } else if (gender == 2) {
            return "女生";
        }
        return "";
    }

    /**
     * The raw 0, 1 or 2 for code that needs the number rather than the label.
     */
    public int getGenderInt() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCurrentGrade() {
        return currentGrade;
    }

    public void setCurrentGrade(String currentGrade) {
        this.currentGrade = currentGrade;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProvinceValue() {
        return provinceValue;
    }

    public void setProvinceValue(String provinceValue) {
        this.provinceValue = provinceValue;
    }

    public String getCityValue() {
        return cityValue;
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }

    public String getAreaValue() {
        return areaValue;
    }

    public void setAreaValue(String areaValue) {
        this.areaValue = areaValue;
    }

    /**
     * Province, city and district joined with "-", e.g. "P-C-D", the form that
     * RecordInfoFragment.getAreaInfo splits again. "" while any of the three is missing.
     */
    public String getArea() {
        // TextUtils.isEmpty treats null and "" alike, so a profile with no region gives "" rather
        // than "null-null-null", and one missing only the district still gives "".
        if (TextUtils.isEmpty(provinceValue) || TextUtils.isEmpty(cityValue) || TextUtils.isEmpty(areaValue)) {
            return "";
        }
        // e.g. provinceValue "A", cityValue "B" and areaValue "C" give "A-B-C".
        return provinceValue + "-" + cityValue + "-" + areaValue;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * The student's balances: points (integral), with the date they expire, and new coins.
     */
    public static class Account {
        /**
         * Balances are longs, the same width as the amounts in the points and new coin records.
         */
        private long integral;
        private long newCoin;
        /**
         * The expiry date stays the text received.
         */
        private String integralExpireTime;

        public long getIntegral() {
            return integral;
        }

        public void setIntegral(long integral) {
            this.integral = integral;
        }

        public long getNewCoin() {
            return newCoin;
        }

        public void setNewCoin(long newCoin) {
            this.newCoin = newCoin;
        }

        public String getIntegralExpireTime() {
            return integralExpireTime;
        }

        public void setIntegralExpireTime(String integralExpireTime) {
            this.integralExpireTime = integralExpireTime;
        }
    }
}
