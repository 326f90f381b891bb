/*
 * Sits between the course view and the model. It builds its own CourseModel with itself as the
 * callback target, forwards each view request to the model and relays the model's results to the
 * view. Joining a signal group skips the model and goes straight to the live room manager
 * singleton. The view passed in is kept for the presenter's whole life and must be non-null before
 * any result arrives.
 */
package com.zallazo.onlyclass.course;

import com.zallazo.liveroom.callback.TICCallback;
import com.zallazo.liveroom.core.impl.LiveRoomManagerImpl;
import com.zallazo.onlyclass.databean.CourseStateBean;
import com.zallazo.onlyclass.databean.LessonDetailBean;
import com.zallazo.onlyclass.databean.OneDayLessonsBean;
import com.zallazo.onlyclass.databean.OneMonthLessonsBean;
import com.zallazo.onlyclass.databean.UserCourseListBean;

import java.util.HashMap;

public class CoursePresenter implements CourseContract.ICoursePresenter {
    private CourseContract.ICourseModel mCourseModel;
    private CourseContract.ICourseView mCourseView;
    public CoursePresenter(CourseContract.ICourseView view) {
        mCourseView = view;
        // Passing this lets the model call back into the presenter. The model is created here, so
        // each presenter has its own.
        mCourseModel = new CourseModel(this);
    }

    @Override
    public void queryOneMonthLessons(String date) {
        mCourseModel.queryOneMonthLessons(date);
    }

    @Override
    public void queryOneMonthLessonsSuccess(OneMonthLessonsBean oneMonthLessonsBean) {
        mCourseView.queryOneMonthLessonsSuccess(oneMonthLessonsBean);
    }

    @Override
    public void queryOneMonthLessonsFailure(int i, String s) {
        mCourseView.queryOneMonthLessonsFailure(i, s);
    }

    @Override
    public void queryOneDayLessons(String date) {
        mCourseModel.queryOneDayLessons(date);
    }

    @Override
    public void queryOneDayLessonsSuccess(OneDayLessonsBean oneDayLessonsBean) {
        mCourseView.queryOneDayLessonsSuccess(oneDayLessonsBean);
    }

    @Override
    public void queryOneDayLessonsFailure(int i, String s) {

    }

    @Override
    public void getNoStartCourseState(int lessonId) {
        mCourseModel.getNoStartCourseState(lessonId);
    }

    @Override
    public void onNoStartCourseStateSuccess(CourseStateBean courseStateBean) {
        mCourseView.onNoStartCourseStateSuccess(courseStateBean);
    }

    @Override
    public void onNoStartCourseStateFailure(int errCode, String errMsg) {
        mCourseView.onNoStartCourseStateFailure(errCode, errMsg);
    }

    @Override
    public void getLessonDetail(int lessonId) {
        mCourseModel.getLessonDetail(lessonId);
    }

    @Override
    public void onLessonDetailSuccess(LessonDetailBean lessonDetailBean) {

    }

    @Override
    public void onLessonDetailFailure(int errCode, String errMsg) {

    }

    @Override
    public void joinSignalGroup(OneDayLessonsBean.DataBean info) {
        // The lesson's id names the group to join. info must not be null, since getId is called on
        // it right away.
        LiveRoomManagerImpl.getInstance().joinSignalGroup(info.getId(), new TICCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The same info object handed in is returned to the view, so the view can tell
                // which lesson was joined.
                mCourseView.onJoinSignalGroupSuccess(info);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The module name from the error is not passed on; the view gets only the code and
                // message.
                mCourseView.onJoinSignalGroupFailuer(errCode, errMsg);
            }
        });
    }

    @Override
    public void queryUserCourseList(HashMap<String, String> data) {
        // The map goes unchanged to the model, which turns it into the JSON request body.
        mCourseModel.queryUserCourseList(data);
    }

    @Override
    public void onUserCourseListSuccess(UserCourseListBean listBean) {
        mCourseView.onUserCourseListSuccess(listBean);
    }

    @Override
    public void onUserCourseListFailure(int errCode, String errMsg) {
        mCourseView.onUserCourseListFailure(errCode, errMsg);
    }
}
