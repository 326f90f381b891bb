/*
 * Holds the order number and amount returned when an order is submitted. Only the inner DataBean
 * is Parcelable, because it alone is put in the Intent. It writes orderNo then totalAccount, and
 * its Parcel constructor reads them in that same order, so the two must change together.
 */
package com.zallazo.onlyclass.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response of submitting an order. data is handed on to the check-out screen in an Intent.
 */
public class OrderSubmitPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String orderNo;
        /**
         * The amount to pay, shown as received.
         */
        private String totalAccount;

        protected DataBean(Parcel in) {
            orderNo = in.readString();
            totalAccount = in.readString();
        }

        /**
         * Android finds this field by its name CREATOR when the check-out screen reads the extra
         * back.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here must match the Parcel constructor above, or orderNo and totalAccount
            // swap.
            dest.writeString(orderNo);
            dest.writeString(totalAccount);
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTotalAccount() {
            return totalAccount;
        }
    }
}
