/*
 * Central store of app-wide values: request, result and message codes, intent extra and preference
 * keys, order and course type numbers, and the JSON media type for request bodies. Most fields are
 * compile-time constants. mToken, mUserInfo, mAppDebugMode and sSubmitTime are mutable statics
 * that act as process-wide shared state, and WelcomeActivity fills mToken from saved preferences
 * at start-up.
 */
package com.zallazo.onlyclass;

import com.zallazo.onlyclass.databean.UserInfo;

import okhttp3.MediaType;

public class Constants {
    public final static int CLASS_SIGNUP_TYPE_NORMAL = 1;
    public final static int CLASS_SIGNUP_TYPE_RESET = 2;
    public final static String CLIENT_TYPE = "2";
    public final static String CLASS_SIGNUP_KEY = "class_sign_in";
    public final static String CLASS_VERIFICATION_CODE_REGISTER = "register";
    public final static String CLASS_VERIFICATION_CODE_RESET = "reset";
    public final static String CLASS_VERIFICATION_CODE_LOGIN = "login";
    public final static int MESSAGE_VERFICATION_COUNT_DOWN = 10001;

    /**
     * Name of the private SharedPreferences file; the KEY_LOGIN_* values are keys inside it, and
     * WelcomeActivity passes the token value through SafetyUtils.decrypt when it reads it.
     */
    public final static String PREFERENCES_LOGIN = "login";

    public final static String KEY_LOGIN_TOKEN = "token";
    public final static String KEY_LOGIN_IDENTIFIER = "identifier";
    public final static String KEY_LOGIN_NAME = "name";

    public static final String REGION_KEY = "YOUR_REGION_KEY";
    /**
     * Not final and null until it is assigned; it lasts only as long as the process, and
     * WelcomeActivity reloads it from the preferences.
     */
    public static String mToken;
    public static UserInfo mUserInfo = null;


    public static final String TEMP_ICON_URL = "http://203.0.113.12/Image/user_icon.jpg";
    /**
     * 设置开发模式
     */
    public static boolean mAppDebugMode = BuildConfig.ONLY_APP_DEBUG;

    /**
     * 接口-订单状态
     */

    public static final int ORDER_TYPE_ALL = 0;
    /**
     * Order status codes are 0 for all, 1 for unpaid, 2 for canceled and 4 for paid; 3 is not used
     * here, while the detail types below use 3 for ORDER_DETAIL_TYPE_ENSURE_ORDER.
     */
    public static final int ORDER_TYPE_UNPAID = 1;
    public static final int ORDER_TYPE_CANCELED = 2;
    public static final int ORDER_TYPE_PAID = 4;

    /**
     * 订单结算
     */
    public static final String ORDER_CHECK_OUT_DATA_KEY = "check_out_data_key";
    public static final String SUBMIT_PRODUCT_ID = "productId";
    public static final String SUBMIT_PRODUCT_TYPE = "productType";

    /**
     * 消息
     */
    public static final String UPLOAD_KEY = "upload_key";
    public static final String UPLOAD_SUCCESS = "upload_success";
    public static final String UPLOAD_FAILED = "upload_failed";

    /**
     * MediaType.parse returns null only for a malformed string; this one is well formed, so the
     * value can be used directly when building JSON RequestBody objects for ClassApiService.
     */
    public static final MediaType FORMAT_JSON = MediaType.parse("application/json; charset=utf-8");

    public static final int  PHONE_BINDING_SUCCESS = 10008;
    public static final int MONTH_TEST_LIVE_STAGE = 10010;
    public static final int RESULT_CODE_INTEGRAL_FILTRATE = 10011;
    public static final int GRADE_SCREEN  = 2020;

    /**
     * 错题集
     */
    public static final int ERROR_COLLECTION_DELETE = 10006;
    public static final int ERROR_COLLECTION_START = 10007;

    /**
     * 选择学段
     */
    public static final int LEARNING_PHASE = 10005;

    /**
     * 扫描压缩
     */
    public static final int PICTURE_SUMBMIT = 10003;

    /**
     * 单位时间内提交的次数
     */
    public static int sSubmitTime = 0;

    public static final String DETAIL_TYPE_NAME = "detail_type";

    /**
     * Detail types reuse the order status numbers 1, 2 and 4, and add -1 for unknown and 3.
     */
    public static final int ORDER_DETAIL_TYPE_UNKNOWN = -1;
    public static final int ORDER_DETAIL_TYPE_UNPAID_ORDER = 1;
    public static final int ORDER_DETAIL_TYPE_CANCELED_ORDER = 2;
    public static final int ORDER_DETAIL_TYPE_ENSURE_ORDER = 3;
    public static final int ORDER_DETAIL_TYPE_PAID_ORDER = 4;

    public static final int CODE_PHONE_NUMBER_ALREAD_REGISTERED = 4005;

    /**
     * 课程表
     */
    public static final int RESULT_CODE_COURSE_FILTRATE = 10002;
    /**
     * Holds 10001, the same number as MESSAGE_VERFICATION_COUNT_DOWN,
     * MESSAGE_PHONE_CODE_COUNT_DOWN and RESULT_CODE_LOGIN_OUT; since equal ints compare equal, a
     * check against any one of them also matches the others.
     */
    public static final int REQUEST_CODE_SETTINGS = 10001;
    /**
     * 1：小课，2：公开课
     */
    public static final int COURSE_TYPE_INTER = 1;
    public static final int COURSE_TYPE_LIVE = 2;


    public static final int MESSAGE_PHONE_CODE_COUNT_DOWN = 10001;
    public static final int RESULT_CODE_LOGIN_OUT = 10001;

    public static final String DETAIL_ORDER_ABILITY_TEST_ID = "order_ability_test_id";
    public static final String DETAIL_ORDER_HAS_ABILITY_TEST = "order_has_ability";
    public static final String DETAIL_ORDER_ABILITY_ID = "order_ability_id";
    public static final String DETAIL_ORDER_NO = "order_no";
    public static final String SUBJECT_CODE = "subject_code";
    public static final String SUBJECT_VALUE = "subject_value";
    public static final String TYPE_CODE = "type_code";
    public static final String TYPE_VALUE = "type_value";
    public final static int  MONTH_TEST_PAPER = 10009;
    public final static int ABILITY_STATUS_FRESH = 10000;
}
