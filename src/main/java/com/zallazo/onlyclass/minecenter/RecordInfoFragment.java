/*
 * Shows the student's profile as a list of rows and passes row taps to the hosting activity.
 * onActivityCreated attaches a RecordAdapter to the RecyclerView found in onCreateView, then
 * loadRecordInfo fetches the user detail with the shared token. On success, dealRecordInfo keeps
 * the UserInfo and gives the adapter seven values in a fixed order: photo, nickname, name, gender,
 * birthday, grade text and area. That order is the position scheme used by onRecordClick and by
 * updateRecord callers, where 3 is gender, 4 birthday, 5 grade and 6 area. The host activity must
 * implement EditRecordListener, because onRecordClick casts getActivity() to it.
 */
package com.zallazo.onlyclass.minecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.databean.UserInfo;
import com.zallazo.onlyclass.minecenter.adapter.RecordAdapter;

import java.util.ArrayList;

/**
 * 学员档案
 */

public class RecordInfoFragment extends Fragment implements RecordAdapter.OnRecordClickListener{

    private RecyclerView mRecordList;
    private RecordAdapter mAdapter;
    /**
     * Set only by dealRecordInfo after a successful fetch; onRecordClick reads it for the name,
     * grade and area rows.
     */
    private UserInfo mUserInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_info_main_layout,container,false);
        mRecordList = (RecyclerView) view.findViewById(R.id.record_info_list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wiring is done here rather than in onCreateView, so mRecordList has already been found
        // in the inflated layout.
        mRecordList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecordAdapter(getContext());
        // Row taps come back to onRecordClick, which forwards them to the activity.
        mAdapter.setOnRecordClickListener(this);
        mRecordList.setAdapter(mAdapter);
        loadRecordInfo();
    }

    private void dealRecordInfo(UserDetailBean detailBean) {
        // A null bean or missing user info leaves the adapter's current rows untouched.
        if (detailBean != null && detailBean.getUserInfo() != null){
            mUserInfo = detailBean.getUserInfo();
            // Each value's index in this list is its row position, so adding or reordering entries
            // shifts every position used in onRecordClick and updateRecord.
            ArrayList<String> recordValues = new ArrayList<>();
            recordValues.add(mUserInfo.getPhoto());         //头像地址
            recordValues.add(mUserInfo.getNickname());      //昵称
            recordValues.add(mUserInfo.getName());          //真实姓名
            recordValues.add(mUserInfo.getGender());        //性别 1 男 2 女
            recordValues.add(mUserInfo.getBirthday());      //生日
            // The grade row shows text derived from the stored grade code, not the code itself.
            recordValues.add(AccountMainFragment.getStudyPhaseGrade(mUserInfo.getCurrentGrade())); //当前年级
            recordValues.add(mUserInfo.getArea());          //所属地区
            mAdapter.setData(recordValues);
        }
    }


    /**
     * Not private because StudentRecordActivity calls it after a grade update to refresh every row
     * from the server.
     */
    protected void loadRecordInfo() {
            DataManager.getInstance().getUserDetail(Constants.mToken, new DataManager.IDataCallback<UserDetailBean>() {
                @Override
                public void onSuccess(UserDetailBean userDetailBean) {
                    dealRecordInfo(userDetailBean);
                }

                // Failures do nothing, so the list keeps whatever it last showed.
                @Override
                public void onFailure(int errorCode, String msg) {

                }
            });
    }


    public void updateRecord(String newRecord,int position){
        // Replaces one row's text in place; the position follows the order built in
        // dealRecordInfo, for example 4 for birthday.
        mAdapter.setData(newRecord,position);
    }

    /**
     * The area row holds "province-city-district" as written by the activity, so "A-B-C" splits to
     * {"A","B","C"}; empty or null text returns null.
     */
    public String[]  getAreaInfo(){
        String area = mAdapter.getAreaInfo();
        return !TextUtils.isEmpty(area) ? area.split("-") : null;
    }

    public String getGender(){
        return mAdapter.getGender();
    }

    @Override
    public void onRecordClick(int position) {
        // Position 0, the photo row, has no case, so tapping it does nothing.
        switch (position){
            //昵称
            case 1:
                ((EditRecordListener)getActivity()).editNickname();
                break;
            //真实姓名
            case 2:
                ((EditRecordListener)getActivity()).editName(mUserInfo.getName());
                break;
            //性别
            case 3:
                ((EditRecordListener)getActivity()).editGender();
                break;
            //生日
            case 4:
                ((EditRecordListener)getActivity()).editBirthday("");
                break;
            //当前年级
            case 5:
                ((EditRecordListener)getActivity()).editGrade(mUserInfo.getCurrentGrade());
                break;
            //所属地区
            case 6:
                ((EditRecordListener)getActivity()).editArea(mUserInfo);
                break;
        }
    }

    /**
     * Callbacks the hosting activity must provide; each matches one editable row, and editSchool
     * has no row here.
     */
    public interface EditRecordListener{
        void editNickname();
        void editName(String name);
        void editGender();
        void editBirthday(String birthday);
        void editGrade(String gradeCode);
        void editSchool();
        void editArea(UserInfo info);
    }

}
