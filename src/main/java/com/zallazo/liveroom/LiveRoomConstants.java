/*
 * Holds process-wide live-room configuration and session state in static fields. initEnvironment
 * selects the SDK app ID, an environment code and the two server base URLs for prod, sit or dev.
 * The other public fields hold user, chat and room values that other code writes and reads. The
 * enums list drawing tools, sizes and panel modes. Everything is static and mutable, so values
 * last for the life of the process and the last write wins.
 */
package com.zallazo.liveroom;

import com.zallazo.liveroom.databean.webdata.WebRoomMember;

import java.util.ArrayList;

public class LiveRoomConstants {
    private static int SDK_APP_ID_DEV = 1400000001;
    private static int SDK_APP_ID_SIT = 1400000002;
    private static int SDK_APP_ID_PROD = 1400000003;
    /**
     * Starts at the prod value, so reads made before initEnvironment, or after an unrecognised
     * environment string, get prod.
     */
    public static int SDK_APP_ID = SDK_APP_ID_PROD;
    public static final String ENVIRONMENT_DEV = "dev";
    public static final String ENVIRONMENT_SIT = "sit";
    public static final String ENVIRONMENT_PROD = "prod";


    public static final int REASON_QUIT_ACTION_CALL = 0;
    public static final int REASON_QUIT_KICKOFF = 1;
    public static final int REASON_QUIT_ROOM_DISSOLVE = 2;
    public static final int REASON_QUIT_FORCE_OFFLINE = 3;

    public static final int REASON_QUIT_ENTER_TRTC_ERROR = 4;

    public static final int REASON_QUIT_SUPER_LIVE_COMPLETED = 10001;


    public static final int COURSE_TYPE_INTER = 1;
    public static final int COURSE_TYPE_LIVE = 2;

    public static int ROOM_ID = 0;
    public static final int ONLY_ENVIRONMENT_DEV = 10001;
    public static final int ONLY_ENVIRONMENT_SIT = 10002;
    public static final int ONLY_ENVIRONMENT_PROD = 10003;

    /**
     * Integer code for the chosen environment, which initEnvironment keeps in step with SDK_APP_ID
     * and the URLs.
     */
    public static int ONLY_ENVIRONMENT = ONLY_ENVIRONMENT_PROD;

    /**
     * These stay null until assigned, and initEnvironment does not set them.
     */
    public static String USER_ID;
    public static String USER_NAME;
    public static String USER_SIG;
    public static String CHAT_NAME;
    public static String CHAT_ID;

    public static String CHAT_GROUP_DSC = "chat group";

    public static String TOKEN;

    public static enum PenColor {
        PEN_WHITE,
        PEN_RED,
        PEN_BLUE,
        PEN_GREEN,
    }

    public static enum PenSize {
        PEN_THIN,
        PEN_NORMAL,
        PEN_MID,
        PEN_THICK
    }

    public static enum PenType {
        PEN_CURVE,
        PEN_LINE,
        PEN_ELLIPSE,
        PEN_RECT
    }

    public static enum DrawType {
        PEN,
        TEXT,
        MOVE,
        ERASER,
    }

    public static enum TextSize {
        TEXT_SMALL,
        TEXT_NORMAL,
        TEXT_MID,
        TEXT_BIG,
    }

    public static enum BoardViewType {
        BOARD_VIEW,
        IM_VIEW
    }

    /**
     * Selects which panel is shown. NULL here is an ordinary enum constant, not Java null.
     */
    public static enum CommbineType {
        NULL,
        SETTING,
        CHAT,
        STUDENTS,
        DRAWTYPE,
        DRAWPENSIZE,
        DRAWTEXTSIZE
    }


    public static final String BASE_URL_LIVE_SIT = "http://203.0.113.1/";
    public static final String BASE_URL_LIVE_DEV = "http://203.0.113.2/";
    public static final String BASE_URL_LIVE_PROD = "https://live.example/";
    public static String LIVE_BASE_URL = BASE_URL_LIVE_PROD;


    public static final String BASE_URL_FEED_BACK_SIT = "http://feedback-sit.example:85/";
    public static final String BASE_URL_FEED_BACK_PROD = "https://feedback.example/";
    public static final String BASE_URL_FEED_BACK_DEV = "http://feedback-dev.example:85/";
    public static String FEED_BACK_BASE_URL = BASE_URL_FEED_BACK_PROD;

    /**
     * Takes one integer through %d; for example, 5 gives a path ending in mixin_5.flv.
     */
    public static final String FORMAT_CDN_URL = "https://liveplay.example/live/mixin_%d.flv";

    public static long checkLocalTIme;


    public static String actualBeginTime;
    public static ArrayList<WebRoomMember> members;


    /**
     * SDK参数初始化
     *
     * @param environment
     */
    public static void initEnvironment(String environment) {
        // The constant is compared first, so a null environment matches no branch instead of
        // throwing. Null or unknown input leaves the earlier values, which are the prod defaults
        // on first use.
        if (ENVIRONMENT_PROD.equals(environment)) {
            SDK_APP_ID = SDK_APP_ID_PROD;
            ONLY_ENVIRONMENT = ONLY_ENVIRONMENT_PROD;
            LIVE_BASE_URL = BASE_URL_LIVE_PROD;
            FEED_BACK_BASE_URL = BASE_URL_FEED_BACK_PROD;
        } else if (ENVIRONMENT_SIT.equals(environment)) {
            SDK_APP_ID = SDK_APP_ID_SIT;
            ONLY_ENVIRONMENT = ONLY_ENVIRONMENT_SIT;
            LIVE_BASE_URL = BASE_URL_LIVE_SIT;
            FEED_BACK_BASE_URL = BASE_URL_FEED_BACK_SIT;
        } else if (ENVIRONMENT_DEV.equals(environment)) {
            SDK_APP_ID = SDK_APP_ID_DEV;
            ONLY_ENVIRONMENT = ONLY_ENVIRONMENT_DEV;
            LIVE_BASE_URL = BASE_URL_LIVE_DEV;
            FEED_BACK_BASE_URL = BASE_URL_FEED_BACK_DEV;
        }
        // The setting onlyclass.backend points the live-room and feedback servers elsewhere.
        String backend = System.getProperty("onlyclass.backend");
        // The override runs after the branches, so it wins over whichever environment was chosen
        // and sets both URLs to the same value. SDK_APP_ID and ONLY_ENVIRONMENT stay as chosen.
        if (backend != null) {
            LIVE_BASE_URL = backend;
            FEED_BACK_BASE_URL = backend;
        }
    }
}
