/*
 * Declares the MVP contract for the course screens. The view calls request methods on the
 * presenter, and the presenter passes them to the model. The model reports each result back
 * through the presenter's matching success or failure method, which in turn updates the view.
 * Joining a signal group is declared only on the presenter and view, not on the model.
 * ICourseDataCallback is a generic callback that carries either a payload or an error code and
 * message.
 */
package com.zallazo.onlyclass.course;

import com.zallazo.onlyclass.databean.CourseStateBean;
import com.zallazo.onlyclass.databean.LessonDetailBean;
import com.zallazo.onlyclass.databean.OneDayLessonsBean;
import com.zallazo.onlyclass.databean.OneMonthLessonsBean;
import com.zallazo.onlyclass.databean.UserCourseListBean;

import java.util.HashMap;

public interface CourseContract {

    public interface ICoursePresenter {
        //MVP架构，presenter提供接口给view调用
        void queryOneMonthLessons(String date);
        void queryOneMonthLessonsSuccess(OneMonthLessonsBean oneMonthLessonsBean);
        void queryOneMonthLessonsFailure(int i, String s);
        void queryOneDayLessons(String date);
        void queryOneDayLessonsSuccess(OneDayLessonsBean oneDayLessonsBean);
        void queryOneDayLessonsFailure(int i, String s);
        /**
         * Takes a lesson id. The reply comes back as a CourseStateBean through
         * onNoStartCourseStateSuccess or onNoStartCourseStateFailure.
         */
        void getNoStartCourseState(int lessonId);
        void onNoStartCourseStateSuccess(CourseStateBean courseStateBean);
        void onNoStartCourseStateFailure(int errCode, String errMsg);
        /**
         * Lesson detail replies reach the presenter, but ICourseView declares no method for them.
         */
        void getLessonDetail(int lessonId);
        void onLessonDetailSuccess(LessonDetailBean lessonDetailBean);
        void onLessonDetailFailure(int errCode, String errMsg);
        void joinSignalGroup(OneDayLessonsBean.DataBean info);
        /**
         * The model sends this map to the server as a JSON object of string keys and values.
         */
        void queryUserCourseList(HashMap<String, String> data);
        void onUserCourseListSuccess(UserCourseListBean listBean);
        void onUserCourseListFailure(int errCode, String errMsg);
    }

    public interface ICourseView {
        //MVP架构，presenter通过view的接口更新界面
        void queryOneMonthLessonsSuccess(OneMonthLessonsBean oneMonthLessonsBean);
        void queryOneMonthLessonsFailure(int i, String s);
        void queryOneDayLessonsSuccess(OneDayLessonsBean oneDayLessonsBean);
        void queryOneDayLessonsFailure(int i, String s);
        void onNoStartCourseStateSuccess(CourseStateBean courseStateBean);
        void onNoStartCourseStateFailure(int errCode, String errMsg);
        void onJoinSignalGroupSuccess(OneDayLessonsBean.DataBean info);
        void onJoinSignalGroupFailuer(int errCode, String errMsg);
        void onUserCourseListSuccess(UserCourseListBean listBean);
        void onUserCourseListFailure(int errCode, String errMsg);
    }

    public interface ICourseModel {
        //MVP架构，model请求数据并返回给presenter
        void queryOneMonthLessons(String date);
        void queryOneDayLessons(String date);
        void getNoStartCourseState(int lessonId);
        void getLessonDetail(int lessonId);
        void queryUserCourseList(HashMap<String, String> data);
    }


    public interface ICourseDataCallback<T> {
        void onSuccess(T data);
        void onFailure(int i, String s);
    }

}
