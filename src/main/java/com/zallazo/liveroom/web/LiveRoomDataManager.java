/*
 * Singleton facade that runs every live-room data request off the calling thread. Each public
 * method wraps the matching DataReader call in a lambda and submits it to the ThreadPoolUtils
 * instance, passing its arguments and callback through unchanged. Each method returns at once, so
 * the caller gets results only through the callback. All requests go through one shared reader, so
 * callers need no setup before calling.
 */
package com.zallazo.liveroom.web;

import com.zallazo.liveroom.databean.webdata.WebBehaviorReportResultBean;
import com.zallazo.liveroom.databean.webdata.WebInitRoomBean;
import com.zallazo.liveroom.databean.webdata.WebLessonDetailBean;
import com.zallazo.liveroom.databean.webdata.WebPraiseTeacherBean;
import com.zallazo.liveroom.databean.webdata.WebRoomStateBean;
import com.zallazo.liveroom.databean.webdata.WebUserSigBean;
import com.zallazo.liveroom.utils.ThreadPoolUtils;
import com.zallazo.liveroom.web.callback.IDataReaderCallback;

public class LiveRoomDataManager {

    /**
     * Created eagerly when the class loads, so the DataReader exists before the first getInstance
     * call.
     */
    private static LiveRoomDataManager INSTANCE = new LiveRoomDataManager();

    /**
     * One reader serves every submitted task, so tasks queued together may use it at the same time
     * if the pool runs more than one thread.
     */
    private DataReader mReader;

    private LiveRoomDataManager() {
        mReader = new DataReader();
    }

    public static LiveRoomDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * The room id is captured by the lambda, so it is read when the task runs, not when this
     * method returns.
     */
    public void getRoomState(int roomId, IDataReaderCallback<WebRoomStateBean> callback) {
        ThreadPoolUtils.getInstance().execute(() -> mReader.getRoomState(roomId, callback));
    }

    public void getLessonDetail( int lesson, IDataReaderCallback<WebLessonDetailBean> callback) {
        ThreadPoolUtils.getInstance().execute(() -> mReader.getLessonDetail(lesson, callback));

    }

    public void roomInit(int lesson, IDataReaderCallback<WebInitRoomBean> callback) {
       ThreadPoolUtils.getInstance().execute(() -> mReader.roomInit(lesson, callback));
    }

    /**
     * 获取 userSig
     */
    public void getUserSig(String userId, IDataReaderCallback<WebUserSigBean> callback){
        ThreadPoolUtils.getInstance().execute(() -> mReader.getUserSig(userId, callback));
    }

    /**
     * 老师点赞
     */
    public void praiseTeacher(int roomId, String teacherId, IDataReaderCallback<WebPraiseTeacherBean> callback){
        ThreadPoolUtils.getInstance().execute(() -> mReader.praiseTeacher(roomId, teacherId, callback));
    }

    /**
     * 上报行为数据
     */
    public void reportBehavior(String loginUserId, IDataReaderCallback<WebBehaviorReportResultBean> callback){
        ThreadPoolUtils.getInstance().execute(() ->mReader.reportBehavior(loginUserId, callback));
    }
}
