/*
 * Shows one subject's courses in a paged vertical list, fetched from a course-info request at ten
 * items per page. newInstance sets the position, phase code and subject list; initView then builds
 * the list, hooks a scroll listener and calls refreshData, which prepares the adapter and requests
 * page 1. Page 1 replaces the data and resets paging, while later pages, requested by the scroll
 * listener, append to the same list. mCurrentPage, mIsLoading, mIsLastPage and mTotalPage are
 * shared by the listener and both callbacks, and a loading footer marks that more pages remain.
 */
package com.zallazo.onlyclass.course.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallazo.classchosen.Adapters.CourseListAdapter;
import com.zallazo.classchosen.core.CourseChosenDataManager;
import com.zallazo.classchosen.dataBean.ClassListBean;
import com.zallazo.classchosen.dataBean.CourseBean;
import com.zallazo.classchosen.dataBean.SubjectBean;
import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.classchosen.widgets.BaseFragment;
import com.zallazo.classchosen.widgets.PaginationScrollListener;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ClassPageFragment extends BaseFragment {
    private static final String TAG = ClassPageFragment.class.getSimpleName();
    /**
     * Pages count from 1; a total of exactly one page is treated as having nothing more to load.
     */
    private static final int PAGE_START = 1;
    private CourseListAdapter mCourseListAdapter;
    private int mClassTotalSize;
    private RecyclerView mClassList;
    /**
     * Advanced by the scroll listener before each request and stepped back when that page fails or
     * comes back empty.
     */
    private int mCurrentPage = PAGE_START;
    private int mTotalPage;
    private String mSubjectCode;
    private String mPhaseCode;
    private ArrayList<CourseBean> mCourseBeans;
    private ArrayList<SubjectBean> mSubjectBeans;
    /**
     * Both are read by the scroll listener to hold off new loads while one is pending and after
     * the last page.
     */
    private boolean mIsLoading = false;
    private boolean mIsLastPage = false;
    private int mTotalNum;
    private int mCurrentPosition;
    private CourseChosenDataManager mCourseChosenDataManager;

    public ClassPageFragment() {

    }

    /**
     * The args bundle stays empty; position, phase code and subjects reach the new instance
     * through setters instead.
     */
    public static ClassPageFragment newInstance(int currentPosition, ArrayList<SubjectBean> subjectBeans, String phaseCode) {
        Bundle args = new Bundle();
        ClassPageFragment fragment = new ClassPageFragment();
        fragment.setCurrentPosition(currentPosition);
        fragment.setPhaseCode(phaseCode);
        fragment.setSubjectBeans(subjectBeans);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSubjectBeans(ArrayList<SubjectBean> subjectBeans) {
        mSubjectBeans = subjectBeans;
    }

    @Override
    protected void initView(View view) {
        mClassList = (RecyclerView) view.findViewById(R.id.main_course_choosen_class_lists);
        LinearLayoutManager mLlayoutManager = new LinearLayoutManager(getContext());
        mLlayoutManager.setOrientation(RecyclerView.VERTICAL);
        mClassList.setLayoutManager(mLlayoutManager);
        // Guard keeps a second decoration off a list that already has one, which would double the
        // spacing.
        if (mClassList.getItemDecorationCount() == 0) {
            mClassList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 8dp left and right and 7dp above each item, converted to pixels for the
                    // screen density.
                    outRect.set(ToolUtils.dip2px(getContext(), 8), ToolUtils.dip2px(getContext(), 7), ToolUtils.dip2px(getContext(), 8), 0);
                }
            });
        }
        mClassList.addOnScrollListener(new PaginationScrollListener(
                (LinearLayoutManager) mClassList.getLayoutManager()) {
            @Override
            protected void loadMoreItems() {
                Log.d(TAG, "loadMoreItems");
                // Loading is set and the page advanced before the request, so the listener does
                // not start another load meanwhile.
                mIsLoading = true;
                mCurrentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return mTotalPage;
            }

            @Override
            public boolean isLastPage() {
                return mIsLastPage;
            }

            @Override
            public boolean isLoading() {
                return mIsLoading;
            }
        });
        // Created before refreshData, since the paging callback posts its UI work through this
        // manager.
        mCourseChosenDataManager = new CourseChosenDataManager();
        refreshData();
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public void setPhaseCode(String phaseCode) {
        mPhaseCode = phaseCode;
    }

    private void loadClassData() {
        // Skips loading when subjects are absent or the chosen one has no subjectValue;
        // mCurrentPosition must be a valid index, or get throws.
        if (mSubjectBeans != null && mSubjectBeans.get(mCurrentPosition).subjectValue != null) {
            mSubjectCode = mSubjectBeans.get(mCurrentPosition).subjectCode;
            getCourseInfo(mPhaseCode, mSubjectCode);
        }
    }

    private void initAdapter() {
        if (mCourseListAdapter == null) {
            mCourseListAdapter = new CourseListAdapter(getContext());
        }

        if (mCourseListAdapter.isLoadingAdded()) {
            mCourseListAdapter.removeLoadingFooter();
        }
    }

    public void refreshData() {
        // The adapter must exist before the request, because the page-1 callback hands data to it;
        // a leftover loading footer is removed first.
        initAdapter();
        loadClassData();
    }

    private void loadNextPage() {
        // No request when there is only one page or the page is past the last one.
        if (mTotalPage != PAGE_START && mCurrentPage <= mTotalPage) {
            getPagingData(mCurrentPage, mPhaseCode, mSubjectCode);
        }
    }

    public void setData() {
        // Creates and attaches an adapter if none exists; otherwise only notifies, since the rows
        // were already handed to the adapter.
        if (mCourseListAdapter == null) {
            mCourseListAdapter = new CourseListAdapter(getActivity());
            mClassList.setAdapter(mCourseListAdapter);
        } else {
            mCourseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.main_choosen_course_classlist_item;
    }

    @Override
    public void onFragmentLoad() {

    }

    @Override
    public void onFragmentLoadStop() {

    }

    /**
     * Returns a page count, not a page: 23 items at 10 per page gives 2.3, rounded up to 3, and 0
     * items gives 0. A page size of 0 returns -1.
     */
    public int getCurrentPage(int totalNum, int pageSize) {
        if (pageSize == 0) {
            return -1;
        }
        int pageCount = (int) Math.ceil(totalNum * 1.0d / pageSize);
        return pageCount;
    }

    private void getCourseInfo(String phaseCode, String subjectCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", "");
        params.put("grade", phaseCode);
        params.put("subject",subjectCode);
        params.put("category", "");
        // Always asks for page 1 with ten items; the 10 passed to getCurrentPage below must match
        // this pageSize.
        params.put("pageNum", "1");
        params.put("pageSize", "10");
        JSONObject obj = new JSONObject(params);
        RequestBody body = RequestBody.create(obj.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getCourseInfo(body, Constants.mToken,
                new DataManager.IDataCallback<ClassListBean>() {
                    @Override
                    public void onSuccess(ClassListBean bean) {
                        // The old list is cleared before being replaced by the new page-1 list,
                        // and paging state is reset for a fresh start.
                        if (mCourseBeans != null) {
                            mCourseBeans.clear();
                        }
                        mCurrentPage = PAGE_START;
                        mIsLoading = false;
                        mIsLastPage = false;
                        mTotalNum = bean.data.total;
                        mClassTotalSize = bean.data.list.size();
                        mTotalPage = getCurrentPage(mTotalNum, 10);
                        mCourseBeans = ToolUtils.getCourseBeanList(bean);
                        mCourseListAdapter.setData(mCourseBeans);
                        // Footer only when more pages remain: with 23 items mTotalPage is 3,
                        // unlike page 1, so the footer is added; with 8 items it is 1 and with 0
                        // items it is 0, so the list is marked last.
                        if (mTotalPage > 0 && mCurrentPage != mTotalPage && mTotalPage != PAGE_START) {
                            mCourseListAdapter.addLoadingFooter();
                        } else {
                            mIsLastPage = true;
                        }
                        mClassList.setAdapter(mCourseListAdapter);
                    }

                    // Failure leaves the list and paging state as they were.
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    private void getPagingData(int currentPage, String phaseCode, String subjectCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", "");
        params.put("grade",phaseCode);
        params.put("subject",subjectCode);
        params.put("category", "");
        params.put("pageNum", "" + currentPage);
        params.put("pageSize", "10");
        JSONObject obj = new JSONObject(params);
        RequestBody body = RequestBody.create(obj.toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().getCourseInfo(body, Constants.mToken,
                new DataManager.IDataCallback<ClassListBean>() {
                    @Override
                    public void onSuccess(ClassListBean bean) {
                        // The footer is removed unless the total is one page, where it is never
                        // added.
                        if (mTotalPage != PAGE_START) {
                            Log.d(TAG, "loadNextPage onSuccess removeLoadingFooter mTotalPage is " + mTotalPage);
                            mCourseListAdapter.removeLoadingFooter();
                        }
                        ArrayList<CourseBean> beans = ToolUtils.getCourseBeanList(bean);
                        // With no list, loading is cleared and the page is stepped back so it can
                        // be requested again, then the method returns before any adapter change.
                        if (beans == null) {
                            mIsLoading = false;
                            mCurrentPage -= 1;
                            return;
                        }
                        mIsLoading = false;
                        // Appends at the end of the current list, so mCourseBeans must already
                        // exist from a page-1 load.
                        mCourseBeans.addAll(mCourseBeans.size(), beans);
                        mCourseListAdapter.setData(mCourseBeans);

                        mCourseChosenDataManager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same rule as the first page: with mTotalPage 3, page 2 puts the
                                // footer back and page 3 marks the list last.
                                if (mTotalPage > 0 && mCurrentPage != mTotalPage && mTotalPage != PAGE_START) {
                                    mCourseListAdapter.addLoadingFooter();
                                } else {
                                    mIsLastPage = true;
                                }
                                setData();
                            }
                        }, false);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        mIsLoading = false;
                        mCurrentPage -= 1;
                    }
                });
    }
}
