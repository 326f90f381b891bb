/*
 * Builds a JSON behavior report from a type code, a content string and the current room ID, then
 * hands it to LiveRoomDataManager for upload through a shared singleton; the upload result is not
 * acted on.
 */
package com.zallazo.liveroom.statistics;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.databean.webdata.WebBehaviorReportResultBean;
import com.zallazo.liveroom.web.LiveRoomDataManager;
import com.zallazo.liveroom.web.callback.IDataReaderCallback;

// 用户行为上报
public class BehaviorReportHelper {
    private static volatile BehaviorReportHelper INSTANCE;

    public static final String FORMAT_BEHAVIOR_REPORT = "{\"content\":\"%s\", \"lessonId\":%d, \"type\":%d}";
    /**
     * Quotes are backslash-escaped so the formatted text can sit inside the report's content
     * string: formatting with 0 gives {\"reason\":0}, which ends up as "content":"{\"reason\":0}".
     */
    public static final String FORMAT_BEHAVIOR_EXIT_ROOM = "{\\\"reason\\\":%d}";

    //进入直播房间
    public final static int TYPE_BEHAVIOR_ENTER_ROOM = 1;
    //退出直播课
    public final static int TYPE_BEHAVIOR_EXIT_ROOM = 2;
    //上、下台
    public final static int TYPE_BEHAVIOR_STAGE = 3;
    //举手
    public final static int TYPE_BEHAVIOR_HAND = 4;
    //答题
    public final static int TYPE_BEHAVIOR_ANSWER = 6;

    private BehaviorReportHelper() {

    }

    public static BehaviorReportHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (BehaviorReportHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BehaviorReportHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void reportBehavior(int type, String content) {
        // Arguments follow the placeholder order: content fills %s, the room ID the first %d and
        // the type the second %d.
        String reportData = String.format(FORMAT_BEHAVIOR_REPORT, content, LiveRoomConstants.ROOM_ID, type);
        LiveRoomDataManager.getInstance().reportBehavior(reportData, new IDataReaderCallback<WebBehaviorReportResultBean>() {
            @Override
            public void onSuccess(WebBehaviorReportResultBean data) {

            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }

        });
    }
}
