/*
 * Home screen with three bottom tabs (course selection, course schedule and account center) that
 * switch fragments inside one container. Each fragment is added on first use and then hidden or
 * shown, so its state lives as long as the activity. mMainContentType records the visible tab so
 * that tapping it again does nothing. The schedule and account tabs first check login through
 * needCheckIn, which opens RegisterActivity when no user is stored. An IM force-offline listener
 * and EventBus messages trigger logout or a refresh; both are registered on creation and removed
 * in onDestroy. Back either leaves month view or needs a second press to exit.
 */
package com.zallazo.onlyclass.classhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zallazo.im.ImManagerImpl;
import com.zallazo.im.base.IMEventListener;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.MsgWrap;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.course.widget.CourseFragment;
import com.zallazo.onlyclass.course.widget.MainCourseChosenFragment;
import com.zallazo.onlyclass.login.RegisterActivity;
import com.zallazo.onlyclass.minecenter.AccountMainFragment;
import com.zallazo.onlyclass.utils.SafetyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab codes compared with mMainContentType to skip switching to the tab already shown.
     */
    private static final int CHOOSE_COURSE = 0;
    private static final int COURSE_SCHEDULE = 1;
    private static final int ACCOUNT_CENTER = 2;

    private LinearLayout mChooseCourseTabLayout;
    private View mChooseCourseIcon;
    private TextView mChooseCourseTitle;

    private LinearLayout mCourseScheduleTabLayout;
    private View mCourseScheduleIcon;
    private TextView mCourseScheduleTitle;

    private LinearLayout mAccountCenterTabLayout;
    private View mAccountCenterIcon;
    private TextView mAccountCenterTitle;

    // 切换三个子界面，分别为选课中心、课程表，账户中心
    private MainCourseChosenFragment mMainCourseChosenFragment;
    private CourseFragment mCourseFragment;
    private AccountMainFragment mAccountFragment;

    private IMEventListener mIMEventListener;

    /**
     * Starts at -1 so the first call to showChooseCourseFragment is not skipped.
     */
    private int mMainContentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_home_main_layout);
        // init ends by showing the course-selection tab, which makes it the default.
        init();
        checkCameraAndMicPermission();
        // Must be matched by the unregister in onDestroy, or the bus keeps a reference to this
        // activity.
        EventBus.getDefault().register(this);
    }

    private void init() {
        mChooseCourseTabLayout = findViewById(R.id.choose_course_center_tab_layout);
        mChooseCourseTabLayout.setOnClickListener(this);
        mChooseCourseIcon = findViewById(R.id.choose_course_center_icon);
        mChooseCourseTitle = findViewById(R.id.choose_course_center_title);

        mCourseScheduleTabLayout = findViewById(R.id.course_schedule_tab_layout);
        mCourseScheduleTabLayout.setOnClickListener(this);
        mCourseScheduleIcon = findViewById(R.id.course_schedule_icon);
        mCourseScheduleTitle = findViewById(R.id.course_schedule_title);

        mAccountCenterTabLayout = findViewById(R.id.account_center_tab_layout);
        mAccountCenterTabLayout.setOnClickListener(this);
        mAccountCenterIcon = findViewById(R.id.account_center_icon);
        mAccountCenterTitle = findViewById(R.id.account_center_title);
        showChooseCourseFragment();

        mIMEventListener = new IMEventListener() {
            @Override
            public void onForceOffline() {
                Log.d("ONLYLIVEROOM--", "onForceOffline");
                // Force-offline sends the user to registration and closes this screen through
                // logout.
                logout();
            }
        };
        ImManagerImpl.addIMEventListener(mIMEventListener);

    }

    private void showChooseCourseFragment() {
        // Because of this early return, a "multi_login_out" message received while this tab is
        // shown changes no fragment.
        if (mMainContentType == CHOOSE_COURSE) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        // Grade values come from the launch intent and are passed on every switch; they are null
        // if the extras are absent.
        String grade = intent.getStringExtra("grade");
        String gradeCode = intent.getStringExtra("gradeCode");


        if (mMainCourseChosenFragment == null) {
            mMainCourseChosenFragment = new MainCourseChosenFragment();
            // Added only once; later switches just hide and show, so the fragment keeps its state.
            fragmentTransaction.add(R.id.content_pager, mMainCourseChosenFragment);
        }
        mMainCourseChosenFragment.initGrade(grade, gradeCode);
        // Hides every existing fragment, including the target, then shows the target in the same
        // transaction, so only it ends up visible.
        hideAllFragment(fragmentTransaction);
        fragmentTransaction.show(mMainCourseChosenFragment);
        fragmentTransaction.commit();

        // All three tabs get their selected state and icon set, so no highlight is left over from
        // the previous tab.
        mChooseCourseTitle.setSelected(true);
        mChooseCourseIcon.setBackgroundResource(R.drawable.home_tab_choose_course_icon_select);
        mCourseScheduleTitle.setSelected(false);
        mCourseScheduleIcon.setBackgroundResource(R.drawable.tab_course_title_icon);
        mAccountCenterTitle.setSelected(false);
        mAccountCenterIcon.setBackgroundResource(R.drawable.home_tab_account_normol);
        mMainContentType = CHOOSE_COURSE;
    }

    /**
     * Also reloads Constants.mUserInfo from storage on every call, so other code sees the latest
     * login state.
     */
    private boolean needCheckIn() {
        // 读取登录信息，未登录则跳转登录页
        Constants.mUserInfo = SafetyUtils.getUserInfo(getApplicationContext());
        if (Constants.mUserInfo != null) {
            return false;
        } else {
            Intent i = new Intent(this, RegisterActivity.class);
            startActivity(i);
            return true;
        }
    }

    private void showCourseScheduleFragment() {
        // The login check comes before the same-tab check, so a logged-out tap always opens
        // registration.
        if (needCheckIn()) {
            return;
        }
        if (COURSE_SCHEDULE == mMainContentType) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A new fragment is only added; an existing one is asked to refresh its courses before it
        // is shown again.
        if (mCourseFragment == null) {
            mCourseFragment = new CourseFragment();
            fragmentTransaction.add(R.id.content_pager, mCourseFragment);
        } else {
            mCourseFragment.notifyCourse();
        }
        hideAllFragment(fragmentTransaction);
        fragmentTransaction.show(mCourseFragment);
        fragmentTransaction.commit();
        mCourseScheduleTitle.setSelected(true);
        mCourseScheduleIcon.setBackgroundResource(R.drawable.home_tab_course_icon_select);

        mChooseCourseTitle.setSelected(false);
        mChooseCourseIcon.setBackgroundResource(R.drawable.home_tab_choose_course_icon_normal);
        mAccountCenterTitle.setSelected(false);
        mAccountCenterIcon.setBackgroundResource(R.drawable.home_tab_account_normol);
        mMainContentType = COURSE_SCHEDULE;
    }

    private void showAccountCenterFragment() {
        if (needCheckIn()) {
            return;
        }
        if (ACCOUNT_CENTER == mMainContentType) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (mAccountFragment == null) {
            mAccountFragment = new AccountMainFragment();
            fragmentTransaction.add(R.id.content_pager, mAccountFragment);
        } else {
            // Only a fragment that already exists is refreshed; a new one asks once its view is made.
            mAccountFragment.getMessageState();
        }
        hideAllFragment(fragmentTransaction);
        fragmentTransaction.show(mAccountFragment);
        fragmentTransaction.commit();
        mAccountCenterTitle.setSelected(true);
        mAccountCenterIcon.setBackgroundResource(R.drawable.home_tab_account_selecct);

        mChooseCourseTitle.setSelected(false);
        mChooseCourseIcon.setBackgroundResource(R.drawable.home_tab_choose_course_icon_normal);
        mCourseScheduleTitle.setSelected(false);
        mCourseScheduleIcon.setBackgroundResource(R.drawable.tab_course_title_icon);

        mMainContentType = ACCOUNT_CENTER;
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // Null checks are needed because each fragment is created only the first time its tab is
        // opened.
        if (mAccountFragment != null) {
            fragmentTransaction.hide(mAccountFragment);
        }
        if (mMainCourseChosenFragment != null) {
            fragmentTransaction.hide(mMainCourseChosenFragment);
        }
        if (mCourseFragment != null) {
            fragmentTransaction.hide(mCourseFragment);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.course_schedule_tab_layout == i) {
            showCourseScheduleFragment();
        } else if (R.id.choose_course_center_tab_layout == i) {
            showChooseCourseFragment();
        } else if (R.id.account_center_tab_layout == i) {
            showAccountCenterFragment();
        }
    }

    /**
     * 清除登录信息并关闭页面
     */
    public void exitClassLogin() {
        // Clears the "login" preferences and closes the activity; callers start RegisterActivity
        // before calling this.
        getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().apply();
        finish();
    }

    /**
     * Used for IM force-offline; it does the same steps as logoutNormal.
     */
    private void logout() {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivity(i);
        exitClassLogin();
    }

    /**
     * Used when a child screen returns result code 10001.
     */
    private void logoutNormal() {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivity(i);
        exitClassLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10001 logs out; 10002 with data filters the schedule by subject code,
        // subject value and a status id that defaults to 0.
        if (10001 == resultCode) {
            logoutNormal();
        } else if (10002 == resultCode && data != null) {
            mCourseFragment.filtrateCourse(
                    data.getStringExtra("subject_code"),
                    data.getStringExtra("subject_value"),
                    data.getIntExtra("status_id", 0));
        }
    }

    /**
     * Time of the last back press that showed the exit hint.
     */
    private long mLastClickTime = 0;

    @Override
    public void onBackPressed() {
        // On the schedule tab in month view, back switches to week view instead of counting toward
        // exit.
        if (COURSE_SCHEDULE == mMainContentType && mCourseFragment.isCourseMonthModel()) {
            mCourseFragment.switchToWeekModel();
        } else {
            // Press at 0 ms shows the hint; a press at 1500 ms finishes; a press at 2500 ms shows
            // the hint again and restarts the window.
            if (System.currentTimeMillis() - mLastClickTime > 2000) {
                Toast.makeText(this, R.string.homeActivity_press_back_again, Toast.LENGTH_SHORT).show();
                mLastClickTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed before super.onDestroy so neither can call back into a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        ImManagerImpl.removeIMEventListener(mIMEventListener);
        super.onDestroy();
    }

    /**
     * MAIN thread mode runs these handlers on the UI thread, so they can touch fragments and start
     * activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MsgWrap msg) {
        switch (msg.messageName) {
            // After login, the message payload is passed to the course-selection page to reload
            // it.
            case "login_in_fresh":
                //登录成功之后刷新
                if (mMainCourseChosenFragment != null) {
                    mMainCourseChosenFragment.refreshCoursePage(msg.message);
                }
                break;
            case "multi_login_out":
                // Ignored when no user is loaded, so a repeated message is handled only once.
                if (Constants.mUserInfo == null) {
                    return;
                }
                // 登录其他设备，返回默认页
                showChooseCourseFragment();
                // The user info is cleared from storage and memory, and registration opens; unlike
                // logout, this activity is not finished.
                SafetyUtils.cleanUserInfo();
                Constants.mUserInfo = null;
                SafetyUtils.cleanUserInfo();
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
