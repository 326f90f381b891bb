/*
 * Offers a course search over a list that is loaded once at startup and filtered on the device. At
 * creation it reads subject and phase codes from the intent and shows SearchLoginFragment, whose
 * item taps arrive in onFlowItemClick. It also asks the server for page 1 with size 10 just to
 * learn the total, then requests every course in one page and keeps them in mCourseBeans. A search
 * from the keyboard or a tapped item filters that list by course introduction into mResultBeans.
 * The result fragment, or a recommendation fragment when nothing matched, then replaces whatever
 * is in the single container.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zallazo.classchosen.dataBean.ClassListBean;
import com.zallazo.classchosen.dataBean.CourseBean;
import com.zallazo.classchosen.listeners.OnClickItemListener;
import com.zallazo.classchosen.utils.SearchHistoryManager;
import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.classchosen.widgets.SearchGetFragment;
import com.zallazo.classchosen.widgets.SearchLoginFragment;
import com.zallazo.classchosen.widgets.SearchNoResultFragment;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, OnClickItemListener {
    private static final String TAG = SearchActivity.class.getSimpleName();
    private EditText mSearchContent;
    private TextView mCancel;
    private SearchLoginFragment mSearchLoginFragment;
    private SearchNoResultFragment mSearchNoResultFragment;
    private SearchGetFragment mGetSearchResultFragment;
    /**
     * Full course list from the second getCourseInfo request; it is null until that reply arrives,
     * and searches made before then change nothing on screen.
     */
    private ArrayList<CourseBean> mCourseBeans;
    /**
     * Matches of the latest search; getSearchResultBeans clears and refills it, and the result
     * fragment is given this same list.
     */
    private ArrayList<CourseBean> mResultBeans;
    /**
     * Last search text that matched at least one course; a search with no match leaves the
     * previous value in place.
     */
    private String mResultGrade;
    private String mSubjectCode;
    private String mPhaseCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_choosen_course_search);
        initView();
    }

    private void initView() {
        mResultBeans = new ArrayList<>();
        detailIntent();
        // SearchHistoryManager gets this activity's preferences here, before any saveSearchHistory
        // call in onEditorAction.
        SearchHistoryManager.getInstance().initSharePreferences(this);
        mSearchContent = findViewById(R.id.main_search_button_view);
        mSearchContent.setOnEditorActionListener(this);
        mSearchContent.addTextChangedListener(this);
        mCancel = findViewById(R.id.main_choosen_course_cancel);
        mCancel.setOnClickListener(this);
        // The course list loads asynchronously, so the first fragment is shown without waiting for
        // it.
        getCourseInfo();
        showSearchLoginFrame();
    }


    private void detailIntent() {
        Intent intent = getIntent();
        if (intent != null){
            mSubjectCode = intent.getStringExtra("subjectcode");
            mPhaseCode = intent.getStringExtra("phaseCode");
        }
    }

    public void showSearchLoginFrame() {
        if (mSearchLoginFragment == null){
            mSearchLoginFragment = new SearchLoginFragment();
            mSearchLoginFragment.setOnClicItemListener(this);
        }
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, at the cost that this change may not survive a state restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_choosen_course_result_container, mSearchLoginFragment).commitAllowingStateLoss();
    }

    public void showSearchNoResultFragment() {
        if (mCourseBeans == null){
            return;
        }
        // The no-result fragment and its recommendations are built only once, so later empty
        // searches reuse the first set. With 25 courses, subList(0, 9) copies indices 0 to 8 into
        // a new list; with 10 or fewer, mCourseBeans itself is passed.
        if (mSearchNoResultFragment == null){
            ArrayList<CourseBean> recommends = new ArrayList<>();
            if (mCourseBeans.size() > 10){
                recommends.addAll(mCourseBeans.subList(0, 9));
            } else {
                recommends = mCourseBeans;
            }
            mSearchNoResultFragment = SearchNoResultFragment.newInstance(recommends);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_choosen_course_result_container, mSearchNoResultFragment).commitAllowingStateLoss();
    }

    public void showSearchGetResultFragment() {
        if (mGetSearchResultFragment == null){
            mGetSearchResultFragment = SearchGetFragment.newInstance();
        }
        // A fragment already in the container only gets the new data; otherwise its data is set
        // first and it is then swapped into the container.
        if (mGetSearchResultFragment.isAdded()){
            mGetSearchResultFragment.setDatas(mResultGrade, mResultBeans);
        } else {
            mGetSearchResultFragment.updateDatas(mResultBeans, mResultGrade);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_choosen_course_result_container, mGetSearchResultFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (R.id.main_choosen_course_cancel == v.getId()){
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a search; returning false leaves the event unconsumed, so the
        // editor's own handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Log.d(TAG,"onEditorAction" + v.getText());
            // The text goes into the search history before filtering, even when the course list
            // has not loaded yet.
            SearchHistoryManager.getInstance().saveSearchHistory(""+v.getText());
            getSearchResultBeans(mCourseBeans, ""+v.getText());
            if (mResultBeans.size() != 0){
                showSearchGetResultFragment();
            } else {
                showSearchNoResultFragment();
            }
        }
        return false;
    }

    public void getSearchResultBeans(ArrayList<CourseBean> courseBeans, String searchValue) {
        Log.d(TAG, "searchValue is " + searchValue);
        // Before the list loads, this returns without clearing mResultBeans, so the caller's
        // choice of fragment rests on earlier results.
        if (courseBeans == null){
            return;
        }
        mResultBeans.clear();
        for (int i = 0; i < courseBeans.size(); i++){
            // Matching is a case-sensitive substring test on the course introduction, so an empty
            // search text matches every course.
            if (courseBeans.get(i).getCourseIntroduction().contains(searchValue)){
                mResultGrade = searchValue;
                mResultBeans.add(courseBeans.get(i));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onFlowItemClick(String text) {
        if (mCourseBeans == null){
            return;
        }
        getSearchResultBeans(mCourseBeans, text);
        if (mResultBeans.size() != 0){
            showSearchGetResultFragment();
        } else {
            showSearchNoResultFragment();
        }
        // The tapped text is put into the search box after the results are shown, and the cursor
        // is moved to its end.
        mSearchContent.setText(text);
        mSearchContent.setSelection(mSearchContent.getText().toString().length());
    }

    private void getCourseInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // All filters are empty and the page size is 10; this first call is made only to read the
        // total count from the reply.
        params.put("keyWord", "");
        params.put("grade", "");
        params.put("subject", "");
        params.put("category", "");
        params.put("pageNum", "1");
        params.put("pageSize", "10");

        RequestBody requestBody = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);

        DataManager.getInstance().getCourseInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<ClassListBean>() {
            @Override
            public void onSuccess(ClassListBean bean) {
                // Example: a reported total of 37 leads to a request for page 1 with size 37,
                // which fetches every course at once.
                getCourseInfo("","", bean.data.total);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void getCourseInfo(String grade, String subject, int pageSize) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyWord", "");
        params.put("grade", grade);
        params.put("subject", subject);
        params.put("category", "");
        params.put("pageNum", "1");
        // pageSize is sent here as a JSON number, while the first request sends "10" as a string.
        params.put("pageSize", pageSize);

        RequestBody requestBody = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getCourseInfo(requestBody, Constants.mToken, new DataManager.IDataCallback<ClassListBean>() {
            @Override
            public void onSuccess(ClassListBean bean) {
                // Replaces the list as a whole; a failed request leaves it null, and searches then
                // keep showing nothing new.
                mCourseBeans = ToolUtils.getCourseBeanList(bean);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
