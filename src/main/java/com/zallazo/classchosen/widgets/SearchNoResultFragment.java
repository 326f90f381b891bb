/*
 * Shows a vertical list of recommended courses for when a search finds nothing. newInstance stores
 * the courses in a field before the view exists, and initView hands that list to the adapter.
 */
package com.zallazo.classchosen.widgets;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.Adapters.CourseListAdapter;
import com.zallazo.classchosen.R;
import com.zallazo.classchosen.dataBean.CourseBean;

import java.util.ArrayList;

public class SearchNoResultFragment extends BaseFragment {
    private ArrayList<CourseBean> mCourseBeans = new ArrayList<>();
    private CourseListAdapter mCourseListAdapter;
    private RecyclerView mClassList;

    public SearchNoResultFragment() {

    }

    public static SearchNoResultFragment newInstance(ArrayList<CourseBean> courseBeans) {
        // The bundle stays empty, so the courses are held only in the field.
        Bundle args = new Bundle();
        SearchNoResultFragment fragment = new SearchNoResultFragment();
        fragment.setCourseBeans(courseBeans);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView(View view) {
        mClassList = view.findViewById(R.id.main_choosen_course_search_recommend);
        mCourseListAdapter = new CourseListAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mClassList.setLayoutManager(linearLayoutManager);
        mCourseListAdapter.setData(mCourseBeans);
        mClassList.setAdapter(mCourseListAdapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_choosen_course_search_no_result;
    }

    /**
     * Appends rather than replaces, unlike SearchGetFragment, and ignores null. Courses added
     * after initView do not notify the adapter.
     */
    public void setCourseBeans(ArrayList<CourseBean> courseBeans) {
        if (courseBeans != null){
            mCourseBeans.addAll(courseBeans);
        }
    }
}
