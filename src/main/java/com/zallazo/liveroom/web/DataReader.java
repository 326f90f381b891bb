package com.zallazo.liveroom.web;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.webdata.WebBehaviorReportResultBean;
import com.zallazo.liveroom.databean.webdata.WebInitRoomBean;
import com.zallazo.liveroom.databean.webdata.WebLessonDetailBean;
import com.zallazo.liveroom.databean.webdata.WebPraiseTeacherBean;
import com.zallazo.liveroom.databean.webdata.WebRoomStateBean;
import com.zallazo.liveroom.databean.webdata.WebUserSigBean;
import com.zallazo.liveroom.web.callback.IDataReaderCallback;

import java.io.IOException;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The live-room server's HTTP calls. Each call blocks the calling thread (LiveRoomDataManager runs
 * them on its pool) and delivers its one result on the main thread. Paths are relative to
 * LiveRoomConstants.LIVE_BASE_URL, read at each call, and the live-room token goes in the "token"
 * header.
 */
public class DataReader {
    private static final MediaType FORMAT_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Code for a request that got no HTTP answer, outside the range of HTTP statuses.
     */
    private static final int ERROR_NO_RESPONSE = 10000;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void getLessonDetail(int lessonId, IDataReaderCallback<WebLessonDetailBean> callback) {
        execute(get("live/lesson/" + lessonId), WebLessonDetailBean.class, callback);
    }

    public void getRoomState(int roomId, IDataReaderCallback<WebRoomStateBean> callback) {
        execute(get("live/lesson/" + roomId + "/state"), WebRoomStateBean.class, callback);
    }

    public void roomInit(int lessonId, IDataReaderCallback<WebInitRoomBean> callback) {
        execute(post("live/lesson/" + lessonId + "/init", "{}"), WebInitRoomBean.class, callback);
    }

    public void getUserSig(String userId, IDataReaderCallback<WebUserSigBean> callback) {
        execute(get("live/usersig/" + userId), WebUserSigBean.class, callback);
    }

    public void praiseTeacher(int roomId, String teacherId, IDataReaderCallback<WebPraiseTeacherBean> callback) {
        String body = mGson.toJson(Collections.singletonMap("teacherId", teacherId));
        execute(post("live/lesson/" + roomId + "/praise", body), WebPraiseTeacherBean.class, callback);
    }

    /**
     * reportData is the JSON body as BehaviorReportHelper builds it.
     */
    public void reportBehavior(String reportData, IDataReaderCallback<WebBehaviorReportResultBean> callback) {
        execute(post("live/behavior", reportData), WebBehaviorReportResultBean.class, callback);
    }

    private Request.Builder get(String path) {
        return request(path).get();
    }

    private Request.Builder post(String path, String json) {
        return request(path).post(RequestBody.create(json, FORMAT_JSON));
    }

    private Request.Builder request(String path) {
        Request.Builder builder = new Request.Builder().url(LiveRoomConstants.LIVE_BASE_URL + path);
        if (LiveRoomConstants.TOKEN != null) {
            builder.header("token", LiveRoomConstants.TOKEN);
        }
        return builder;
    }

    /**
     * Only a 2xx answer whose body parses into the bean counts as success; an empty body or one
     * of another shape is a failure with the HTTP status.
     */
    private <T> void execute(Request.Builder request, Class<T> beanClass, IDataReaderCallback<T> callback) {
        try (Response response = mClient.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                deliverFailure(callback, response.code(), "http error:" + text);
                return;
            }
            T parsed;
            try {
                parsed = mGson.fromJson(text, beanClass);
            } catch (JsonSyntaxException e) {
                parsed = null;
            }
            final T bean = parsed;
            if (bean == null) {
                deliverFailure(callback, response.code(), "body error:" + text);
                return;
            }
            mMainHandler.post(() -> callback.onSuccess(bean));
        } catch (IOException e) {
            Log.d("ONLYLIVEROOM--", "request error " + e.getMessage());
            deliverFailure(callback, ERROR_NO_RESPONSE, "request error:" + e.getMessage());
        }
    }

    private void deliverFailure(IDataReaderCallback<?> callback, int code, String message) {
        mMainHandler.post(() -> callback.onFailure(code, message));
    }
}
