/*
 * Shows a search result: the searched text, a count line and a vertical list of courses. Data can
 * arrive before the view exists through updateDatas, which only stores it for initView to read.
 * Data can also arrive afterwards through setDatas, which updates the views as well and notifies
 * the adapter.
 */
package com.zallazo.classchosen.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.Adapters.CourseListAdapter;
import com.zallazo.classchosen.R;
import com.zallazo.classchosen.dataBean.CourseBean;

import java.util.ArrayList;

public class SearchGetFragment extends BaseFragment {
    private static final String TAG = SearchGetFragment.class.getSimpleName();
    /**
     * One list instance kept for the fragment's whole life; setCourseBeans refills it rather than
     * replacing it.
     */
    private ArrayList<CourseBean> mCourseBeans = new ArrayList<>();
    private CourseListAdapter mCourseListAdapter;
    private RecyclerView mClassList;
    private String mGradeText;
    private TextView mGradeTextView;
    private TextView mGradeCount;

    public SearchGetFragment() {
    }

    public static SearchGetFragment newInstance() {
        Bundle args = new Bundle();
        SearchGetFragment fragment = new SearchGetFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView(View view) {
        mClassList = view.findViewById(R.id.search_result_target_value_lists);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mClassList.setLayoutManager(linearLayoutManager);
        mGradeTextView = view.findViewById(R.id.search_result_value);
        mGradeTextView.setText(mGradeText);
        // The count shows the stored list's size at view creation; e.g. three courses give
        // 为您找到3个关于.
        String size = mCourseBeans.size() + "个关于";
        mGradeCount = view.findViewById(R.id.search_result_count);
        mGradeCount.setText("为您找到" + size);
        mCourseListAdapter = new CourseListAdapter(getContext());
        mCourseListAdapter.setData(mCourseBeans);
        mClassList.setAdapter(mCourseListAdapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_choosen_course_search_has_result;
    }

    /**
     * Clears first, so a null argument leaves an empty list instead of the old courses.
     */
    public void setCourseBeans(ArrayList<CourseBean> courseBeans) {
        mCourseBeans.clear();
        if (courseBeans == null)
            return;
        mCourseBeans.addAll(courseBeans);
    }

    /**
     * Needs initView to have run, since it writes to the text views and the adapter that initView
     * creates. The count text is built from courses before the list is copied.
     */
    public void setDatas(String targetGrade, ArrayList<CourseBean> courses) {
        mGradeTextView.setText(targetGrade);
        String size = courses.size() + "个关于";
        mGradeCount.setText("为您找到" + size);
        setCourseBeans(courses);
        mCourseListAdapter.notifyDataSetChanged();
    }

    /**
     * Touches no views, so it can be called before the view exists; initView shows these values
     * later.
     */
    public void updateDatas(ArrayList<CourseBean> courseBeans, String grade) {
        mGradeText = grade;
        setCourseBeans(courseBeans);
    }
}
