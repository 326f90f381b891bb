// Stand-in for the city picker library com.lljjcoder, which no registry serves: the options of
// the CityPickerView.
package com.lljjcoder.citywheel;

public class CityConfig {

    /** Province, city and district lists. */
    public enum WheelType {
        PRO_CITY_DIS
    }

    public final String title;
    public final int visibleItemsCount;
    public final int customItemLayout;
    public final int customItemTextViewId;
    /** The picks shown first, by name; null or unknown names start at the first entry. */
    public final String province;
    public final String city;
    public final String district;

    private CityConfig(Builder builder) {
        title = builder.title;
        visibleItemsCount = builder.visibleItemsCount;
        customItemLayout = builder.customItemLayout;
        customItemTextViewId = builder.customItemTextViewId;
        province = builder.province;
        city = builder.city;
        district = builder.district;
    }

    public static class Builder {
        private String title = "";
        private int visibleItemsCount = 5;
        private int customItemLayout = android.R.layout.simple_list_item_1;
        private int customItemTextViewId = android.R.id.text1;
        private String province;
        private String city;
        private String district;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** How many rows of each list show at once. */
        public Builder visibleItemsCount(int visibleItemsCount) {
            this.visibleItemsCount = visibleItemsCount;
            return this;
        }

        // The lists of this picker do not wrap around, it always shows all three levels, and its
        // region data holds no Hong Kong, Macao or Taiwan entries: the five setters below change
        // nothing.

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setShowGAT(boolean showGAT) {
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            return this;
        }

        /** The layout of one list row; it must hold a TextView with the id given below. */
        public Builder setCustomItemLayout(int customItemLayout) {
            this.customItemLayout = customItemLayout;
            return this;
        }

        public Builder setCustomItemTextViewId(int customItemTextViewId) {
            this.customItemTextViewId = customItemTextViewId;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
