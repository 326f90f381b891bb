/*
 * Parcelable holder for a list of string ids: writeToParcel writes it with writeStringList, and
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GeneratingInfo implements Parcelable {
    public List<String> mIds;
    public GeneratingInfo(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mIds);
    }
    public GeneratingInfo(Parcel parcel)
    {
        // No initializer has run for mIds here, so it is always null, and a fresh list is created
        // and filled in the order the ids were written.
        if(mIds == null)
        {
            mIds = new ArrayList<>();
        }
        parcel.readStringList(mIds);
    }
    public static final Creator<GeneratingInfo> CREATOR = new Creator<GeneratingInfo>() {
        @Override
        public GeneratingInfo[] newArray(int size) {
            return new GeneratingInfo[size];
        }

        @Override
        public GeneratingInfo createFromParcel(Parcel parcel) {
            return new GeneratingInfo(parcel);
        }
    };
}
