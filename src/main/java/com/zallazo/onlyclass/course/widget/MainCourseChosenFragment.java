/*
 * Course home page made of a banner pager with a dot indicator, a learning-phase selector, a
 * search entry and a tabbed pager holding one ClassPageFragment per subject. initView builds the
 * views and then starts two asynchronous requests. The grade response builds the subject list,
 * picks the phase code, creates the class fragments and attaches the tab adapter. The banner
 * response fills the ad adapter and adds the dots. Selection is tracked in mCurrentGrade,
 * mPhaseCode, mCurrentSubjectCode and mCurrentPosition. A phase change, from
 * LearningPhaseActivity's result or from refreshCoursePage, pushes the new code into every
 * fragment and reloads a single page.
 */
package com.zallazo.onlyclass.course.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zallazo.classchosen.Adapters.AdspageTransform;
import com.zallazo.classchosen.core.CourseChosenDataManager;
import com.zallazo.classchosen.dataBean.GradeBean;
import com.zallazo.classchosen.dataBean.SubjectBean;
import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.classchosen.widgets.BaseFragment;
import com.zallazo.liveroom.utils.SizeUtils;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.adapter.AdsPageAdapter;
import com.zallazo.onlyclass.course.adapter.ClassListPageAdapter;
import com.zallazo.onlyclass.course.data.BannerBean;
import com.zallazo.onlyclass.utils.CourseUtils;

import java.util.ArrayList;
import java.util.Objects;

public class MainCourseChosenFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MainCourseChosenFragment.class.getName();
    private ArrayList<ClassPageFragment> mClassPageFragments;
    private String mCurrentGrade;
    private String mCurrentGradeCode;
    private LinearLayout mDotContainer;
    private TabLayout mClassListTab;
    private ViewPager mClassListsPage;
    private int mCurrentPosition = 0;
    /**
     * Index of the dot that is currently highlighted; onPageScrolled resets it, and it starts at 0
     * to match the first dot highlighted in setBannerPics.
     */
    private int mCurrentImagePosition = 0;
    private AdsPageAdapter mAdspageAdapter;
    private ViewPager mAdViewPager;
    TextView mLearningPhaseChoose;
    private ArrayList<SubjectBean> mSubjectBeans;
    private CourseChosenDataManager mCourseChosenDataManager;
    private String mPhaseCode;
    private String mCurrentSubjectCode;
    private TextView mSearchStart;
    private ClassListPageAdapter mClassListPageAdapter;


    /**
     * A null or blank grade keeps the previous text, but gradeCode is stored even when null. A
     * non-null gradeCode later makes the grade response show mCurrentGrade instead of the user's
     * grade, so this must be called before that response arrives.
     */
    public void initGrade(String grade, String gradeCode) {
        if (grade != null && !grade.trim().isEmpty()) {
            this.mCurrentGrade = grade;
        }
        this.mCurrentGradeCode = gradeCode;
    }

    private void initAdsImagePage(View view) {
        mAdViewPager = view.findViewById(R.id.main_course_ad_image_list);
        // Needs mAdViewPager assigned just above, because it resizes that view.
        setWidthDp();
        //先初始化Dot数据，再设置Adapter
        mDotContainer = view.findViewById(R.id.ad_image_list_dot_layout);
        mAdspageAdapter = new AdsPageAdapter(getContext());

        mAdViewPager.setPageMargin(SizeUtils.dip2px(getContext(), 8.0F));
        mAdViewPager.setPageTransformer(true, new AdspageTransform());
        // onPageScrolled fires many times during a swipe, and each call moves the highlight from
        // the previous dot to the dot at position. This relies on mDotContainer holding one child
        // per banner page.
        mAdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //切换的时候，切换小圆点
                mDotContainer.getChildAt(mCurrentImagePosition).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                mDotContainer.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                mCurrentImagePosition = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAdViewPager.setCurrentItem(1);
    }

    /**
     * Sizes the banner to the screen width less 32 dp at a 17:8 ratio. For example, 1080 px at
     * density 3.0 gives 360 dp; 328 * 8 / 17 is 154 by integer division, so the height becomes 462
     * px. The existing layout params object is changed in place.
     */
    private void setWidthDp() {
        WindowManager wm = (WindowManager) Objects.requireNonNull(getActivity()).getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        int screenWidthDp = (int) (screenWidth / density);
        int setScreenWidthDp = screenWidthDp - 32;
        int setHeight = setScreenWidthDp * 8 / 17;
        Log.d("@@@", "  getWidthDp:" + screenWidthDp + ",  setHeight:" + setHeight);
        mAdViewPager.getLayoutParams().height = (int) (setHeight * density);
    }

    @Override
    protected void initView(View view) {
        // The order matters: the view setup must finish before the two requests, whose callbacks
        // use mClassPageFragments, mClassListsPage, mAdspageAdapter and mDotContainer.
        mSubjectBeans = new ArrayList<>();
        mCourseChosenDataManager = new CourseChosenDataManager();
        initChooseLearningPhase(view);
        initAdsImagePage(view);
        initClassList(view);
        initSearchStart(view);
        getGradeInfo();
        getBannerInfo();
        mClassListTab.setScrollX(mClassListTab.getWidth());
    }

    private void initSearchStart(View view) {
        mSearchStart = view.findViewById(R.id.search_button_view);
        mSearchStart.setText("搜索你感兴趣的课程");
        mSearchStart.setOnClickListener(this);
    }

    private void initChooseLearningPhase(View view) {
        mLearningPhaseChoose = view.findViewById(R.id.main_course_class_choose);
        mLearningPhaseChoose.setOnClickListener(this);
    }

    /**
     * Request code 10005 is the one onActivityResult matches, and the current label text is passed
     * as "LearningPhase".
     */
    private void startLearningPhaseActivity() {
        Intent intent = new Intent();
        intent.putExtra("LearningPhase", mLearningPhaseChoose.getText());
        intent.setAction("com.zallazo.onlyclass.course.activies.LearningPhaseActivity");
        startActivityForResult(intent, 10005);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.main_course_class_choose:
                startLearningPhaseActivity();
                break;
            case R.id.search_button_view:
                startSearchActivity();
                break;
        }
    }

    /**
     * 当前学段  及 当前科目
     */
    private void startSearchActivity() {
        // Both codes stay null until the grade response has been handled.
        Intent intent = new Intent();
        intent.putExtra("phaseCode", mPhaseCode);
        intent.putExtra("subjectcode", mCurrentSubjectCode);
        intent.setAction("com.zallazo.onlyclass.course.activies.SearchActivity");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phase picker's OK result is handled, and picking the grade already shown
        // returns without refreshing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10005) {
            Log.d(TAG, "requestCode  is " + requestCode + " resultCode  is " + resultCode);
            String intentData = data.getStringExtra("grade");
            if (intentData.equals(mCurrentGrade)) {
                return;
            }
            mCurrentGrade = intentData;
            mLearningPhaseChoose.setText(intentData);

            // The grade text is mapped to a phase code and applied to every fragment, but only the
            // page in view reloads now; other pages reload when onPageSelected reaches them.
            mPhaseCode = mCourseChosenDataManager.getClassCode(mCurrentGrade);
            Log.d("@@@", "mCurrentGrade  is " + mCurrentGrade +
                    " mPhaseCode  is " + mPhaseCode);
            CourseUtils.fragmentsChangePhase(mClassPageFragments, mPhaseCode);
            refreshCurrentPage(mCurrentPosition);
        }
    }

    private void refreshCurrentPage(int position) {
        // Before the grade response the list is empty, so every position returns here without
        // action.
        if (position >= mClassPageFragments.size()) {
            return;
        }
        mClassPageFragments.get(position).refreshData();
    }

    /**
     * Sets the phase from outside, derives the label from the code, and reloads page 0 whatever
     * page is currently shown.
     */
    public void refreshCoursePage(String phaseCode) {
        mPhaseCode = phaseCode;
        CourseUtils.fragmentsChangePhase(mClassPageFragments, mPhaseCode);
        mCurrentGrade = mCourseChosenDataManager.getClassText(mPhaseCode);
        mLearningPhaseChoose.setText(mCurrentGrade);
        refreshCurrentPage(0);
    }


    @Override
    public void onFragmentLoadStop() {
        Log.d(TAG, "onFragmentLoadStop");
    }

    @Override
    public void onFragmentLoad() {
        Log.d(TAG, "onFragmentLoad");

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
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initClassList(View view) {
        mClassListTab = view.findViewById(R.id.main_choose_course_tab);
        mClassListTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mClassListsPage = view.findViewById(R.id.main_course_choosen_class_lists_page);
        mClassListsPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected position " + position);
                // Indexes mSubjectBeans with the pager position; this holds because the fragments
                // are built from that same list in the same order.
                mCurrentSubjectCode = mSubjectBeans.get(position).subjectCode;
                mCurrentPosition = position;
                refreshCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mClassPageFragments = new ArrayList<>();
    }

    private void setTabCategoryList() {
        if (isAdded()) {
            // The callback can arrive after the fragment is detached, so the adapter is only built
            // while it is added; it uses the activity's fragment manager.
            mClassListPageAdapter = new ClassListPageAdapter(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), mClassPageFragments);
            mClassListPageAdapter.setClassPageTitles(mSubjectBeans);
            mClassListsPage.setAdapter(mClassListPageAdapter);
            mClassListsPage.setCurrentItem(0);
            // The tab titles come from the adapter, so setupWithViewPager must follow setAdapter.
            mClassListTab.setupWithViewPager(mClassListsPage);
            initTabLongClick();
        }
    }

    private void initTabLongClick() {
        if (mClassListTab.getTabCount() <= 0) {
            return;
        }
        // The TabLayout's first child is the strip holding the tab views; a listener returning
        // true consumes each tab's long press so its default long-click handling does not run.
        LinearLayout ll = (LinearLayout) mClassListTab.getChildAt(0);
        for (int j = 0; j < ll.getChildCount(); j++) {
            ll.getChildAt(j).setOnLongClickListener(v -> true);
        }
    }


    private void setBannerPics(BannerBean bannerBean) {
        if (bannerBean == null || bannerBean.getData() == null || bannerBean.getData().size() == 0) {
            return;
        }
        // One dot view is added per banner image, and the first is highlighted to match
        // mCurrentImagePosition starting at 0.
        int imageCount = bannerBean.getData().size();
        for (int j = 0; j < imageCount; j++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.dot, null);
            mDotContainer.addView(v);
        }
        mDotContainer.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
    }

    private void getBannerInfo() {
        DataManager.getInstance().getBannerInfo(Constants.mToken, new DataManager.IDataCallback<BannerBean>() {
            @Override
            public void onSuccess(BannerBean bannerBean) {
                // Skips the update if the response arrives after the fragment was detached.
                if (!isAdded()) {
                    return;
                }
                //设置数据
                mAdspageAdapter.setData(bannerBean);
                mAdViewPager.setAdapter(mAdspageAdapter);
                setBannerPics(bannerBean);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                //暂无法获取数据，可以提示网络故障,这里采用默认显示
            }
        });
    }

    private void getGradeInfo() {
        DataManager.getInstance().getGrade(Constants.mToken, new DataManager.IDataCallback<GradeBean>() {
            @Override
            public void onSuccess(GradeBean gradeBean) {
                Log.d(TAG, "" + gradeBean);
                ToolUtils.setGradeBean(gradeBean);
                mCourseChosenDataManager.setGradeBean(gradeBean);
                // The label is chosen in priority order. The user's current grade comes first,
                // mapped to text. Otherwise, with no user info, "一年级" is used, and a user with a
                // null grade keeps the layout text. A non-null code from initGrade then overrides
                // the label with mCurrentGrade; otherwise the label text becomes mCurrentGrade.
                // For example, with no user and no gradeCode, both the label and mCurrentGrade end
                // up as "一年级".
                mSubjectBeans = ToolUtils.getGradeList(gradeBean);

                if (Constants.mUserInfo != null) {
                    if (Constants.mUserInfo.getCurrentGrade() != null) {
                        Log.d("@@@", "mainCourseChosenFragment getGradeInfo :"
                                + Constants.mUserInfo.getCurrentGrade());
                        mLearningPhaseChoose.setText(
                                mCourseChosenDataManager.getClassText(Constants.mUserInfo.getCurrentGrade()));
                    }
                } else {
                    //如果为初始启动没有登录，则先设置默认值
                    mLearningPhaseChoose.setText("一年级");
                }
                if (mCurrentGradeCode != null) {
                    mLearningPhaseChoose.setText(mCurrentGrade);
                } else {
                    mCurrentGrade = mLearningPhaseChoose.getText().toString();
                }
                // The first subject is the initial one, matching setCurrentItem(0) in
                // setTabCategoryList.
                mCurrentSubjectCode = mSubjectBeans.get(0).subjectCode;
                mPhaseCode = mCourseChosenDataManager.getClassCode(mCurrentGrade);
                CourseUtils.newClassListFragments(mClassPageFragments, mSubjectBeans, mPhaseCode);
                setTabCategoryList();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                //暂无法获取数据，可以提示网络故障,这里采用默认显示
                setTabCategoryList();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.course_choosen_center;
    }

}
