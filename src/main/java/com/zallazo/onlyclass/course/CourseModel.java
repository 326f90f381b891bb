/*
 * Sends course and lesson queries to the server through the DataManager singleton and hands each
 * reply back to the presenter given at construction. Date queries and the user course list are
 * wrapped as JSON request bodies, while state and detail lookups pass the lesson id directly.
 * Every call carries the shared Constants.mToken. Each request is asynchronous: the method returns
 * at once, and the presenter's success or failure method for that query is called later from the
 * DataManager callback.
 */
package com.zallazo.onlyclass.course;

import android.util.Log;

import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.databean.CourseStateBean;
import com.zallazo.onlyclass.databean.LessonDetailBean;
import com.zallazo.onlyclass.databean.OneDayLessonsBean;
import com.zallazo.onlyclass.databean.OneMonthLessonsBean;
import com.zallazo.onlyclass.databean.UserCourseListBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CourseModel implements CourseContract.ICourseModel {
    /**
     * Content type for the JSON bodies; OkHttp's create(String, MediaType) encodes the text as
     * UTF-8 to match this charset.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Receives every result; the model never talks to the view itself.
     */
    private CourseContract.ICoursePresenter mCoursePresenter;

    public CourseModel(CourseContract.ICoursePresenter coursePresenter) {
        mCoursePresenter = coursePresenter;
    }

    @Override
    public void queryOneMonthLessons(String date) {
        // 月课表，字段未加密
        HashMap<String, String> dataDes = new HashMap<>();
        dataDes.put("calendarDate", date);
        // The body is a one-key JSON object with calendarDate set to the given string as-is; no
        // date format is checked here.
        RequestBody body = RequestBody.create((new JSONObject(dataDes).toString()), JSON);
        DataManager.getInstance().queryOneMonthLessons(body, Constants.mToken, new DataManager.IDataCallback<OneMonthLessonsBean>() {
            @Override
            public void onSuccess(OneMonthLessonsBean oneMonthLessons) {
                mCoursePresenter.queryOneMonthLessonsSuccess(oneMonthLessons);
                Log.d("ONLYCLASS--", "CourseModel queryOneMonthLessons success... ");
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mCoursePresenter.queryOneMonthLessonsFailure(errCode, errMsg);
                Log.d("ONLYCLASS--", "CourseModel queryOneMonthLessons onFailure. errCode "+ errCode +",\terrMsg "+errMsg);
            }
        });
    }

    @Override
    public void queryOneDayLessons(String date) {
        HashMap<String, String> dataDes = new HashMap<>();
        dataDes.put("calendarDate", date);
        // Same body shape as the monthly query; only the DataManager endpoint differs.
        RequestBody body = RequestBody.create((new JSONObject(dataDes).toString()), JSON);
        DataManager.getInstance().queryOneDayLessons(body, Constants.mToken, new DataManager.IDataCallback<OneDayLessonsBean>() {
            @Override
            public void onSuccess(OneDayLessonsBean oneDayLessonsBean) {
                Log.d("ONLYCLASS--", "CourseModel getCourseDetail onSuccess. " + oneDayLessonsBean);
                mCoursePresenter.queryOneDayLessonsSuccess(oneDayLessonsBean);

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mCoursePresenter.queryOneDayLessonsFailure(errCode, errMsg);
                Log.d("ONLYCLASS--", "CourseModel getCourseDetail onFailure.");
            }
        });
    }

    @Override
    public void getNoStartCourseState(int lessonId) {
        Log.d("ONLYCLASS--", "CourseModel getNoStartCourseState with courseId:" + lessonId);
        // The lesson id goes to DataManager as an int along with the token, not inside a JSON
        // body.
        DataManager.getInstance().getNoStartCourseState(lessonId, Constants.mToken, new DataManager.IDataCallback<CourseStateBean>() {
            @Override
            public void onSuccess(CourseStateBean data) {
                mCoursePresenter.onNoStartCourseStateSuccess(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mCoursePresenter.onNoStartCourseStateFailure(errCode, errMsg);
                Log.d("ONLYCLASS--", "CourseModel getCourseDetail onFailure.");
            }
        });
    }

    @Override
    public void getLessonDetail(int lessonId) {
        Log.d("ONLYCLASS--", "CourseModel getLessonDetail with courseId:" + lessonId);
        // Same pattern as getNoStartCourseState; the reply goes to onLessonDetailSuccess or
        // onLessonDetailFailure.
        DataManager.getInstance().getLessonDetail(lessonId, Constants.mToken, new DataManager.IDataCallback<LessonDetailBean>() {
            @Override
            public void onSuccess(LessonDetailBean data) {
                mCoursePresenter.onLessonDetailSuccess(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mCoursePresenter.onLessonDetailFailure(errCode, errMsg);
                Log.d("ONLYCLASS--", "CourseModel getCourseDetail onFailure.");
            }
        });
    }

    @Override
    public void queryUserCourseList(HashMap<String, String> data) {
        // Every entry of the caller's map becomes a JSON string field. A map of page "1" and size
        // "20" is sent as {"page":"1","size":"20"}, so numbers arrive quoted.
        RequestBody body = RequestBody.create((new JSONObject(data).toString()), JSON);

        DataManager.getInstance().queryUserCourseList(body, Constants.mToken, new DataManager.IDataCallback<UserCourseListBean>() {
            @Override
            public void onSuccess(UserCourseListBean data) {
                mCoursePresenter.onUserCourseListSuccess(data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failures are passed on without logging, unlike the other queries here.
                mCoursePresenter.onUserCourseListFailure(errCode, errMsg);
            }
        });
    }


}
