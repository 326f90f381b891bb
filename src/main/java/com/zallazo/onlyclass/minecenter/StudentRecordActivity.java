/*
 * Hosts the profile list fragment and carries out each edit it asks for, with mType recording
 * which edit is in progress for back handling. Nickname, name and school edits replace the list
 * with a RecordEditFragment on the back stack. Gender and birthday use bottom popups that dim the
 * window, grade opens an activity by implicit action with request code 10005, and area uses
 * RegionSelector. Gender, birthday, area and grade changes each post a JSON body to
 * updateUserDetail with the shared token. Only on success is the new text written into the
 * matching row via updateRecord.
 */
package com.zallazo.onlyclass.minecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.UserInfo;
import com.zallazo.onlyclass.minecenter.dataBean.RegionBean;
import com.zallazo.onlyclass.widget.DatePickerWindow;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class StudentRecordActivity extends BaseActivity implements RecordInfoFragment.EditRecordListener,View.OnClickListener,
                                                                  DatePickerWindow.OnDateSelectListener,RegionSelector.OnRegionSelectListener{

    private TextView mRecordTitle;
    private ConstraintLayout mMainContent;
    /**
     * Kept as a field so the same list fragment can be put back after an edit fragment replaced
     * it.
     */
    private RecordInfoFragment mRecordInfoFragment;
    /**
     * Holds "main", "nike", "name", "gender", "birthday", "grade", "school" or "area". Only "nike",
     * "name" and "school" change back handling.
     */
    private String mType;               //标识当前编辑的条目
    private PopupWindow mGenderWindow;
    private DatePickerWindow mBirWindow;
    private TextView mGenderWindowCacel;
    private TextView mGenderMale;
    private TextView mGenderFemale;
    private String[] mAreas;
    /**
     * Starts null and is set only after a grade update succeeds, so the first code returned from
     * the grade screen is always sent.
     */
    private String mCurrentGradeCode;
    private RegionSelector mRegionSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_record_main_layout);
        mRecordTitle = (TextView) findViewById(R.id.student_record_title);
        mMainContent = (ConstraintLayout) findViewById(R.id.student_record_main_content);
        init();
    }

    private void init() {
        mType = "main";
        mRecordInfoFragment = new RecordInfoFragment();
        // The list is not added to the back stack, so back from the list itself ends the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.student_record_main_content,mRecordInfoFragment).commitAllowingStateLoss();
        mRecordTitle.setText("学员档案");
        // The activity receives area choices through onRegionSelect.
        mRegionSelector = new RegionSelector(this);
        mRegionSelector.setOnRegionSelectListener(this);
    }

    @Override
    public void editNickname() {
        mType = "nike";
        RecordEditFragment editFragment = new RecordEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("edit_type","昵称");
        editFragment.setArguments(bundle);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.student_record_main_content,editFragment);
        // The back stack entry lets the system back press return from the edit screen to the list.
        beginTransaction.addToBackStack("record_main");
        beginTransaction.commitAllowingStateLoss();
        mRecordTitle.setText("昵称");
    }


    @Override
    public void editName(String name) {
        mType = "name";
        // A non-empty current name stops the edit with a toast; mType has already become "name" by
        // then.
        if (!TextUtils.isEmpty(name)){
            Toast.makeText(this,"设置姓名后无法编辑",Toast.LENGTH_LONG).show();
            return;
        }
        RecordEditFragment editFragment = new RecordEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("edit_type","编辑真实姓名");
        editFragment.setArguments(bundle);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.student_record_main_content,editFragment);
        beginTransaction.addToBackStack("record_main");
        beginTransaction.commitAllowingStateLoss();
        mRecordTitle.setText("编辑真实姓名");
    }


    @Override
    public void editGender() {
        mType = "gender";
        // Prevents showing the popup again while it is already on screen.
        if(mGenderWindow != null && mGenderWindow.isShowing()){
            return;
        }
        // The popup and its three option views are built once and reused on later calls.
        if (mGenderWindow == null) {
            ConstraintLayout windowLayout = (ConstraintLayout)LayoutInflater.from(this).inflate(R.layout.record_edit_gender_window_layout,null);
            mGenderWindow = new PopupWindow(windowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mGenderWindowCacel = (TextView) windowLayout.findViewById(R.id.record_edit_gender_cancel);
            mGenderWindowCacel.setOnClickListener(this);
            mGenderMale = (TextView) windowLayout.findViewById(R.id.record_edit_male);
            mGenderMale.setOnClickListener(this);
            mGenderFemale = (TextView) windowLayout.findViewById(R.id.record_edit_female);
            mGenderFemale.setOnClickListener(this);
            //点击空白处时，隐藏掉pop窗口
            mGenderWindow.setFocusable(true);
            //添加弹出、弹入的动画
            mGenderWindow.setAnimationStyle(R.style.Popupwindow);
            mGenderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.3 dim applied when the popup was shown.
                    backgroundAlpha(1f);
                }
            });
        }

        // Highlights the current choice using the row's text; any value other than 男生 or 女生 leaves
        // the colours as they were.
        if ("男生".equals(mRecordInfoFragment.getGender())){
            mGenderMale.setTextColor(ToolUtils.getResColor(this, R.color.home_main_tab_text_color_select));
            mGenderFemale.setTextColor(ToolUtils.getResColor(this, R.color.student_record_gender_color));
        }else if ("女生".equals(mRecordInfoFragment.getGender())){
            mGenderFemale.setTextColor(ToolUtils.getResColor(this, R.color.home_main_tab_text_color_select));
            mGenderMale.setTextColor(ToolUtils.getResColor(this, R.color.student_record_gender_color));
        }
        int[] main_location = new int[2];
        mMainContent.getLocationOnScreen(main_location);
        // The y offset is the negative of the content's on-screen top, for example -200 when the
        // content starts 200 px down.
        mGenderWindow.showAtLocation(mMainContent, Gravity.BOTTOM | Gravity.LEFT,0,- main_location[1]);
        backgroundAlpha(0.3f);
    }

    private void dismissGenderWindow(){
        if(mGenderWindow != null && mGenderWindow.isShowing()){
            mGenderWindow.dismiss();
        }
    }

    /**
     * gender is the code "1" or "2" from onClick; the popup closes before the request is sent.
     */
    private void updateGender(final String gender){
        dismissGenderWindow();

        Map maps = new HashMap<>();
        maps.put("gender",gender);
        JSONObject jsonObject = new JSONObject(maps);
        // Body is a one-key JSON object such as {"gender":"2"}, sent with the JSON media type from
        // Constants.
        RequestBody body = RequestBody.create(jsonObject.toString(),Constants.FORMAT_JSON);
        DataManager.getInstance().updateUserDetail(body, Constants.mToken, new DataManager.IDataCallback<CommonResultBean>() {
            // Code "1" writes 男生 into row 3 and code "2" writes 女生.
            @Override
            public void onSuccess(CommonResultBean commonResultBean) {
                //修改成功
                mRecordInfoFragment.updateRecord(("1".endsWith(gender) ? "男生" : "女生"),3);

            }

            // On failure nothing changes and the row keeps its old gender.
            @Override
            public void onFailure(int failureCode, String failureMsg) {

            }
        });

    }

    @Override
    public void editBirthday(String birthday) {
        mType = "birthday";
        if(mBirWindow != null && mBirWindow.isShowing()){
            return;
        }
        // Built once; the activity is passed as the second argument and implements
        // OnDateSelectListener.
        if (mBirWindow == null){
            ConstraintLayout windowLayout = (ConstraintLayout)LayoutInflater.from(this).inflate(R.layout.date_picker_window_layout,null);
            mBirWindow = new DatePickerWindow(windowLayout,this);
            mBirWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }

        int[] main_location = new int[2];
        mMainContent.getLocationOnScreen(main_location);
        // Uses the same bottom placement and dimming as the gender popup.
        mBirWindow.showAtLocation(mMainContent, Gravity.BOTTOM | Gravity.LEFT,0,- main_location[1]);
        backgroundAlpha(0.3f);

    }

    @Override
    public void editGrade(String gradeCode) {
        mType = "grade";
        // The stored grade code is converted before being passed to the picker screen as the
        // LearningPhase extra.
        startLearningPhaseActivity(AccountMainFragment.getGradeByCode(gradeCode));
    }

    /**
     * 启动《学段年级》选择界面
     */
    private void startLearningPhaseActivity(String gradeByCode) {
        Intent intent = new Intent();
        intent.putExtra("LearningPhase",gradeByCode);
        // Started by action string rather than class; the result returns to onActivityResult under
        // 10005.
        intent.setAction("com.zallazo.onlyclass.course.activies.LearningPhaseActivity");
        startActivityForResult(intent, 10005);
    }

    @Override
    public void editSchool() {
        mType = "school";
        RecordEditFragment editFragment = new RecordEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("edit_type","在读学校");
        editFragment.setArguments(bundle);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.student_record_main_content,editFragment);
        beginTransaction.addToBackStack("record_main");
        beginTransaction.commitAllowingStateLoss();
        mRecordTitle.setText("在读学校");
    }

    @Override
    public void editArea(UserInfo userInfo) {
        mType = "area";
        // Cleared first so levels from a previous pick cannot leak into this one.
        mRegionSelector.clearSelector();
        // Read from row 6's text, so the picker opens at the area currently shown when that text
        // is set.
        mAreas = mRecordInfoFragment.getAreaInfo();
        if (mAreas != null){
            mRegionSelector.setUserInfo(mAreas);
        }
        mRegionSelector.showCity();
    }

    /**
     * 设置窗口背景透明度
     *
     * @param alpha 0.0-1.0
     */

    public void backgroundAlpha(float alpha) {
        // Changes the whole activity window's alpha; popups pass 0.3 when shown and 1 on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void onBackIconClick(View view) {
        // Only the nickname edit returns to the list here; every other mType, including name and
        // school, finishes the activity.
        if ("nike".equals(mType)){
            // Pops the edit entry, then replaces the content with the kept list fragment and
            // resets the title and mType.
            getSupportFragmentManager().popBackStack();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.student_record_main_content,mRecordInfoFragment);
            beginTransaction.commitAllowingStateLoss();
            mRecordTitle.setText("学员档案");
            mType = "main";
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first and pops the edit fragment when one is on the back
        // stack; the checks below then restore the list title and mType.
        super.onBackPressed();

        if ("nike".equals(mType)){
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.student_record_main_content,mRecordInfoFragment);
            beginTransaction.commitAllowingStateLoss();
            mType = "main";
            mRecordTitle.setText("学员档案");
        }else if ("name".equals(mType) || "school".equals(mType)){
            mType = "main";
            mRecordTitle.setText("学员档案");
        }

    }

    @Override
    public void onClick(View view) {
        // The ids all belong to views in the gender popup, which set this activity as their click
        // listener.
        switch (view.getId()){
            case R.id.record_edit_gender_cancel:
                dismissGenderWindow();
                break;

            case R.id.record_edit_male:
                updateGender("1");
                break;

            case R.id.record_edit_female:
                updateGender("2");
                break;
        }
    }

    @Override
    public void onDateSelect(final String date) {
        // The row changes only after the update succeeds.
        Map maps = new HashMap<>();
        // The date string is sent exactly as received and later shown unchanged in row 4.
        maps.put("birthday",date);
        JSONObject jsonObject = new JSONObject(maps);
        RequestBody body = RequestBody.create(jsonObject.toString(),Constants.FORMAT_JSON);
        DataManager.getInstance().updateUserDetail(body, Constants.mToken, new DataManager.IDataCallback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean commonResultBean) {
                //修改成功
                mRecordInfoFragment.updateRecord(date,4);

            }

            @Override
            public void onFailure(int failureCode, String failureMsg) {

            }
        });
    }

    @Override
    public void onRegionSelect(RegionBean regionBean) {
        // Six keys carry the codes and names for province, city and district; the city and
        // district ids are made strings by concatenation.
        Map maps = new HashMap<>();
        maps.put("provinceCode",regionBean.getProvinceId());
        maps.put("provinceValue",regionBean.getProvinceName());
        maps.put("cityCode",""+regionBean.getCityId());
        maps.put("cityValue",regionBean.getCityName());
        maps.put("areaCode",""+regionBean.getDistrictId());
        maps.put("areaValue",regionBean.getDistrictName());
        JSONObject jsonObject = new JSONObject(maps);
        RequestBody body = RequestBody.create(jsonObject.toString(),Constants.FORMAT_JSON);
        // Joined with "-" to match the split in getAreaInfo; for example, A, B and C give "A-B-C".
        final String area = regionBean.getProvinceName()+"-"+ regionBean.getCityName()+"-"+regionBean.getDistrictName();
        DataManager.getInstance().updateUserDetail(body, Constants.mToken, new DataManager.IDataCallback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean commonResultBean) {
                //修改成功
                mRecordInfoFragment.updateRecord(area,6);
            }

            @Override
            public void onFailure(int failureCode, String failureMsg) {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, since other request codes or a cancelled picker must not trigger
        // an update.
        if (resultCode == RESULT_OK && requestCode == 10005){
            // The picker screen is expected to return the chosen code under the gradeCode extra.
            final String gradeCode = data.getStringExtra("gradeCode");
            if (gradeCode.equals(mCurrentGradeCode)){       //编辑的学段年级、和原值相同不用进行编辑操作
                return;
            }
            // Cached only after a successful update, so a failed code can be sent again.
            updateGrade(gradeCode);
        }
    }


    /**
     * Posts {"currentGrade": code}; on success it caches the code, writes the grade text into row
     * 5, then reloads the full record from the server.
     */
    private void updateGrade(final String gradeCode){
        Map maps = new HashMap<>();
        maps.put("currentGrade",gradeCode);
        JSONObject jsonObject = new JSONObject(maps);
        RequestBody body = RequestBody.create(jsonObject.toString(),Constants.FORMAT_JSON);
        DataManager.getInstance().updateUserDetail(body, Constants.mToken, new DataManager.IDataCallback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean commonResultBean) {
                //修改成功
                mCurrentGradeCode = gradeCode;
                mRecordInfoFragment.updateRecord(AccountMainFragment.getStudyPhaseGrade(gradeCode),5);
                // The reload fetches the whole record again, so every row reflects the server
                // after the change.
                mRecordInfoFragment.loadRecordInfo();
            }

            @Override
            public void onFailure(int failureCode, String failureMsg) {

            }
        });
    }
}
