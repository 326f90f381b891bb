/*
 * Carries the result of a submission between Android components as a Parcelable: the clicked
 * position, uploaded image URLs, the local media items and a status string. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them. Any change to one method has to be
 * mirrored in the other, or the fields will be read out of order.
 */
package com.zallazo.onlyclass.homework.pictureupload;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 提交的实体信息类
 */
public class SubmitInfo implements Parcelable {

    /**
     * The status stays "upload_failed" unless something sets it otherwise.
     */
    public String mIsSuccess = "upload_failed";

    public int mClickPosition;
    public List<String> mImageUrl;
    public List<LocalMedia> localMedias;

    /**
     * Leaves both lists null; writeToParcel then writes them as null lists.
     */
    public SubmitInfo(){

    }

    public SubmitInfo(Parcel in) {
        mClickPosition = in.readInt();
        // Fields have no initializers, so both lists are always null here and are created before
        // readStringList and readTypedList fill them.
        if(mImageUrl == null) {
            mImageUrl = new ArrayList<>();
        }
        if(localMedias == null) {
            localMedias = new ArrayList<>();
        }
        in.readStringList(mImageUrl);
        in.readTypedList(localMedias, LocalMedia.CREATOR);
        this.mIsSuccess = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mClickPosition);
        dest.writeStringList(mImageUrl);
        dest.writeTypedList(localMedias);
        dest.writeString(mIsSuccess);
    }

    public static final Creator<SubmitInfo> CREATOR = new Creator<SubmitInfo>() {
        @Override
        public SubmitInfo createFromParcel(Parcel in) {
            return new SubmitInfo(in);
        }

        @Override
        public SubmitInfo[] newArray(int size) {
            return new SubmitInfo[size];
        }
    };
}
