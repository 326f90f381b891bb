/*
 * Sends the app's backend requests through one shared Retrofit client and hands each result back
 * as a typed bean. Every public request method gets a ClassApiService proxy, enqueues the call and
 * passes an EnqueueCallback that reads the raw response text and parses it with Gson into the
 * class the caller asked for. If the body does not fit that class, the callback reparses the same
 * text as WebDataErrorBean. Every request also passes through MyLoggingInterceptor, and callbacks
 * run on the Android main thread. A body that contains a login-required marker also makes the
 * callback post two events on the default EventBus before the result is delivered.
 */
package com.zallazo.onlyclass;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zallazo.classchosen.dataBean.ClassListBean;
import com.zallazo.classchosen.dataBean.GradeBean;
import com.zallazo.classchosen.dataBean.LiveCourseUserBean;
import com.zallazo.classchosen.dataBean.OnlyLessonDetailBean;
import com.zallazo.onlyclass.api.ClassApiService;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ErrorCollectionSubjectBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.GeneratingDifficultBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.MonthTaskBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.MyQuestionBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.PaperCorrectBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.PaperGeneratingBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.RecordBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.RecordKnowledgeBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.ScreenBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.SubjectAndStudyBean;
import com.zallazo.onlyclass.course.data.AnswerStateBean;
import com.zallazo.onlyclass.course.data.BannerBean;
import com.zallazo.onlyclass.course.data.DetailCourseBean;
import com.zallazo.onlyclass.course.data.MediaLocalBean;
import com.zallazo.onlyclass.course.data.NewLessonRecordBean;
import com.zallazo.onlyclass.course.data.QuestionDetailBean;
import com.zallazo.onlyclass.course.data.QuestionSubmitBean;
import com.zallazo.onlyclass.course.data.RecordCountBean;
import com.zallazo.onlyclass.course.data.RecordListBean;
import com.zallazo.onlyclass.course.data.SubmitRecordBean;
import com.zallazo.onlyclass.course.data.TestStageBean;
import com.zallazo.onlyclass.databean.ChooseCourseDetailBean;
import com.zallazo.onlyclass.databean.ClassLoginBean;
import com.zallazo.onlyclass.databean.ClassLoginOutBean;
import com.zallazo.onlyclass.databean.CommonResultBean;
import com.zallazo.onlyclass.databean.CourseLessonsBean;
import com.zallazo.onlyclass.databean.CoursePackageDetailBean;
import com.zallazo.onlyclass.databean.CourseStateBean;
import com.zallazo.onlyclass.databean.CourseSubjectListBean;
import com.zallazo.onlyclass.databean.GetUserSigBean;
import com.zallazo.onlyclass.databean.IntegralFilterBean;
import com.zallazo.onlyclass.databean.IntegralProductDetailBean;
import com.zallazo.onlyclass.databean.IntegralProductListBean;
import com.zallazo.onlyclass.databean.IntegralUseDetailBean;
import com.zallazo.onlyclass.databean.KnowledgeTreeBean;
import com.zallazo.onlyclass.databean.LessonDetailBean;
import com.zallazo.onlyclass.databean.NewCoinUseBean;
import com.zallazo.onlyclass.databean.OneDayLessonsBean;
import com.zallazo.onlyclass.databean.OneMonthLessonsBean;
import com.zallazo.onlyclass.databean.OrderDetailBean;
import com.zallazo.onlyclass.databean.OrderListBean;
import com.zallazo.onlyclass.databean.OrderSubmitPayBean;
import com.zallazo.onlyclass.databean.ProductInfoBean;
import com.zallazo.onlyclass.databean.ProductPackageInfoBean;
import com.zallazo.onlyclass.databean.SubmitTestTimeBean;
import com.zallazo.onlyclass.databean.UserCourseListBean;
import com.zallazo.onlyclass.databean.UserDetailBean;
import com.zallazo.onlyclass.databean.UserRegisterBean;
import com.zallazo.onlyclass.databean.webdata.AbilityTestInfoBean;
import com.zallazo.onlyclass.databean.webdata.BindInfoBean;
import com.zallazo.onlyclass.databean.webdata.WebDataErrorBean;
import com.zallazo.onlyclass.databean.webdata.WebGradeBean;
import com.zallazo.onlyclass.homework.examine.CheckInfoBean;
import com.zallazo.onlyclass.homework.pictureupload.SubmitHomeworkBean;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadBean;
import com.zallazo.onlyclass.minecenter.dataBean.AddressBean;
import com.zallazo.onlyclass.minecenter.dataBean.MessageDataBean;
import com.zallazo.onlyclass.minecenter.dataBean.MessageListBean;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataManager {
    public static final String ENVIRONMENT_DEV = "dev";
    public static final String ENVIRONMENT_PRD = "prd";
    public static final String ENVIRONMENT_SIT = "sit";
    public static final String ENVIRONMENT_UAT = "uat";
    /**
     * Only this exact status leads to reading and parsing the body; any other status goes straight
     * to onFailure with the status as the code.
     */
    public static final int HTTP_OK = 200;
    public static final int NEED_LOGIN = 5004;

    /**
     * Created eagerly when the class loads, so the OkHttp client, the interceptor and the Retrofit
     * instance are built once and shared by every caller of getInstance.
     */
    private static DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Holds the configured client, converter and main-thread executor; each request method below
     * creates its service proxy from this instance when it is called.
     */
    private Retrofit mRetrofit;
    private ClassApiService mApiService;
    /**
     * One Gson instance is shared by every EnqueueCallback, which is an inner class and reads it
     * through the enclosing DataManager; Gson can be used from several threads at once.
     */
    private Gson mGson;

    /**
     * Field initializers run before the constructor body, so the interceptor already exists when
     * the builder adds it.
     */
    private MyLoggingInterceptor interceptor = new MyLoggingInterceptor();

    /**
     * Private, so getInstance is the only way to reach the single instance, and the HTTP stack is
     * configured exactly once.
     */
    private DataManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置拦截器
        builder.addInterceptor(interceptor);

        // The base URL is read once from the onlyclass.backend system property, with a built-in
        // default, so changing the property later does not affect the singleton. The calls here
        // return raw ResponseBody, which Retrofit delivers without the Gson converter, and
        // EnqueueCallback parses the text itself.
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                // Answers reach the callers on the main thread, as Retrofit hands them on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("onlyclass.backend", "https://mobile.school.example/"))
                .build();
        mApiService = mRetrofit.create(ClassApiService.class);

        mGson = new Gson();
    }

    /**
     * Adapts a raw-body Retrofit callback to IDataCallback. It turns the HTTP status, the body
     * text and the two parse attempts into calls to onSuccess or onFailure. The target Class is
     * passed in with the callback because T is erased at runtime and Gson needs a concrete class
     * to build.
     */
    class EnqueueCallback<T> implements Callback<ResponseBody> {
        private IDataCallback<T> mCallback;
        /**
         * Runtime class handed to Gson; the constructor's Class<T> parameter keeps it in step with
         * the callback's type T at compile time.
         */
        private Class<T> mT;

        private EnqueueCallback(IDataCallback<T> callback, Class<T> t) {
            mCallback = callback;
            mT = t;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            // The HTTP status is also used as the error code for body and parse failures below. A
            // failure that carries code 200 therefore means the call itself succeeded but the body
            // could not be turned into a bean.
            int code = response.code();
            if (HTTP_OK == code) {
                // A 200 response with no body object is reported exactly like a non-200 status,
                // with the same message.
                if (response.body() == null) {
                    mCallback.onFailure(code, "http error.");
                } else {
                    // Declared outside the try so that the JsonSyntaxException handler can reparse
                    // the same text without reading the body again.
                    String strBody = null;
                    try {
                        // string() reads the whole body and closes it, so the body can be consumed
                        // only once; the text is kept in strBody for both parse attempts.
                        strBody = response.body().string();
                        // This is a plain substring match over the whole body text, so the marker
                        // triggers the events wherever it appears. Processing does not stop here:
                        // the body is still parsed and the result still reaches the caller.
                        // Several responses that carry the marker each post the events again.
                        if (strBody.contains("USER_NEED_LOGIN")) {
                            // 发送多终端登录消息，
                            sendMultiLoginOut();
                        }
                        // The full body is logged only in debug mode; the interceptor logs just
                        // the URL and headers.
                        if(Constants.mAppDebugMode) {
                            Log.d("@@", "MyLoggingInterceptor " + " back body:" + strBody);
                        }
                        // Throws JsonSyntaxException when the text is not valid JSON or does not
                        // fit mT, for example an array where mT expects an object; that jumps to
                        // the fallback below.
                        T bean = mGson.fromJson(strBody, mT);
                        // This log line is not gated by Constants.mAppDebugMode, so the body of
                        // every response parsed into OrderDetailBean is logged.
                        if(bean instanceof OrderDetailBean) {
                            Log.d("ONLYCLASS--", "retro body is " + strBody);
                        }
                        // Gson returns null when the body is the JSON literal null, so a null bean
                        // becomes a failure with the HTTP status instead of being passed to
                        // onSuccess.
                        if (null != bean) {
                            mCallback.onSuccess(bean);
                        } else {
                            mCallback.onFailure(code, "bean is null with unknown reason.");
                        }
                    } catch (IOException e) {
                        // Reading the body failed partway through; the code passed on is still the
                        // HTTP status, here 200.
                        mCallback.onFailure(code, "body string() IOException:" + e.getMessage());
                        e.printStackTrace();
                    } catch (JsonSyntaxException jsonException) {
                        // Fallback for text that does not fit mT: the server's error shape is
                        // tried, so the server's own code and message reach the caller instead of
                        // a Gson message.
                        WebDataErrorBean errorBean;
                        try {
                            errorBean = mGson.fromJson(strBody, WebDataErrorBean.class);
                        } catch (JsonSyntaxException errorException) {
                            // Neither shape fits, so the second parse error is reported together
                            // with the HTTP status. The return skips the trace print at the end of
                            // the handler.
                            mCallback.onFailure(code, "body parse error:" + errorException.getMessage());
                            jsonException.printStackTrace();
                            return;
                        }
                        if (null != errorBean) {
                            // The server's code replaces the HTTP status here, so onFailure can
                            // receive a code other than 200 even though the HTTP call succeeded.
                            mCallback.onFailure(errorBean.getCode(), errorBean.getMessage());
                        }
                        jsonException.printStackTrace();
                    }
                }
            } else {
                // Any status other than 200 ends here, including other 2xx codes such as 204. For
                // example, a 404 response gives onFailure(404, "http error.") and its body is
                // never read.
                mCallback.onFailure(code, "http error.");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Retrofit calls this for failures such as no connection or a timeout, where there is
            // no HTTP status. The fixed code 10000 keeps these apart from HTTP statuses and from
            // server codes.
            mCallback.onFailure(10000, "enqueue error:" + t.getMessage());
        }
    }

    /**
     * Application interceptor that passes each request and its response through unchanged. Only
     * when Constants.mAppDebugMode is on does it log the URL and request headers.
     */
    public class MyLoggingInterceptor implements Interceptor {
        private static final String TAG = "MyLoggingInterceptor";

        @Override
        public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();
            // Logging comes after proceed, so when proceed throws, for example on a timeout, the
            // IOException propagates and that request is never logged.
            okhttp3.Response response = chain.proceed(request);
            if(Constants.mAppDebugMode) {
                // As an application interceptor it sees only the headers the app set, before
                // OkHttp adds its own transport headers.
                String requestResult = String.format("...\n请求链接：%s\n请求头：%s",
                        request.url(), getRequestHeaders(request));
                Log.d("@@", TAG + " " + requestResult);
            }
            return response;
        }

        /**
         * Returns an empty string for a null request or null headers, so the formatted log line
         * never contains null.
         */
        private String getRequestHeaders(Request request) {
            if (null != request) {
                Headers headers = request.headers();
                return (null != headers ? headers.toString() : "");
            } else {
                return "";
            }
        }
    }

    /**
     * Each request method below follows the same pattern. It creates a ClassApiService proxy from
     * mRetrofit, enqueues the call and returns at once, and the result reaches the callback later
     * on the main thread through EnqueueCallback. This call sends no token.
     */
    public void classLogin(@NonNull RequestBody body, IDataCallback<ClassLoginBean> callback) {
        mRetrofit.create(ClassApiService.class).classLogin(body)
                .enqueue(new EnqueueCallback<ClassLoginBean>(callback, ClassLoginBean.class));
    }

    /**
     * The token goes straight to the service method unchanged; how it is placed in the request is
     * decided by ClassApiService.
     */
    public void getUserDetail(@NonNull String token, IDataCallback<UserDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).getUserDetail(token)
                .enqueue(new EnqueueCallback<UserDetailBean>(callback, UserDetailBean.class));
    }

    public void loginOut(@NonNull String token, IDataCallback<ClassLoginOutBean> callback) {
        mRetrofit.create(ClassApiService.class).loginOut(token)
                .enqueue(new EnqueueCallback<ClassLoginOutBean>(callback, ClassLoginOutBean.class));
    }

    /**
     * Sends no token; mobile and proj go to the service exactly as given.
     */
    public void sendVerificationCode(@NonNull String mobile, @NonNull String proj, IDataCallback<CommonResultBean> callback) {
        mRetrofit.create(ClassApiService.class).sendVerificationCode(mobile, proj)
                .enqueue(new EnqueueCallback<CommonResultBean>(callback, CommonResultBean.class));

    }

    public void userRegister(@NonNull RequestBody body, IDataCallback<UserRegisterBean> callback) {
        mRetrofit.create(ClassApiService.class).userRegister(body)
                .enqueue(new EnqueueCallback<UserRegisterBean>(callback, UserRegisterBean.class));
    }

    /**
     * The body comes before the token here, matching the argument order of the service method.
     */
    public void updateUserDetail(@NonNull RequestBody body, @NonNull String token, IDataCallback<CommonResultBean> callback) {
        mRetrofit.create(ClassApiService.class).updateUserDetail(body, token)
                .enqueue(new EnqueueCallback<CommonResultBean>(callback, CommonResultBean.class));
    }

    public void resetPassword(@NonNull RequestBody body, @NonNull String token, IDataCallback<CommonResultBean> callback) {
        mRetrofit.create(ClassApiService.class).resetPassword(body, token)
                .enqueue(new EnqueueCallback<CommonResultBean>(callback, CommonResultBean.class));
    }

    /**
     * Like classLogin and userRegister, this call takes no token, only the request body.
     */
    public void forgetPassword(@NonNull RequestBody body, IDataCallback<CommonResultBean> callback) {
        mRetrofit.create(ClassApiService.class).forgetPassword(body)
                .enqueue(new EnqueueCallback<CommonResultBean>(callback, CommonResultBean.class));
    }

    /**
     * Returns the same bean type as queryOneMonthLessons but identifies the month by a date string
     * instead of a request body.
     */
    public void getSchedule(@NonNull String token, @NonNull String date, IDataCallback<OneMonthLessonsBean> callback) {
        mRetrofit.create(ClassApiService.class).getSchedule(token, date)
                .enqueue(new EnqueueCallback<OneMonthLessonsBean>(callback, OneMonthLessonsBean.class));
    }

    /**
     * Overloaded by the four-string getCourseDetail further down, which parses into
     * DetailCourseBean; the two differ only in argument count and result type.
     */
    public void getCourseDetail(@NonNull String token, @NonNull String day, IDataCallback<OneDayLessonsBean> callback) {
        mRetrofit.create(ClassApiService.class).getCourseDetail(token, day)
                .enqueue(new EnqueueCallback<OneDayLessonsBean>(callback, OneDayLessonsBean.class));

    }

    /**
     * clientLessonId is passed to the service as an int; getLessonDetail below takes the same pair
     * of arguments.
     */
    public void getNoStartCourseState(int clientLessonId, @NonNull String token, final IDataCallback<CourseStateBean> callback) {
        mRetrofit.create(ClassApiService.class).getNoStartCourseState(clientLessonId, token)
                .enqueue(new EnqueueCallback<CourseStateBean>(callback, CourseStateBean.class));
    }

    public void getLessonDetail(int clientLessonId, @NonNull String token, final IDataCallback<LessonDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).getLessonDetail(clientLessonId, token)
                .enqueue(new EnqueueCallback<LessonDetailBean>(callback, LessonDetailBean.class));
    }

    /**
     * Keyed by softid and onlyId and sends no token.
     */
    public void getUserSig(@NonNull String softid, @NonNull String onlyId, final IDataCallback<GetUserSigBean> callback) {
        mRetrofit.create(ClassApiService.class).getUserSig(softid, onlyId)
                .enqueue(new EnqueueCallback<GetUserSigBean>(callback, GetUserSigBean.class));
    }

    public void getKnowledgeTree(@NonNull RequestBody body, @NonNull String token, final IDataCallback<KnowledgeTreeBean> callback) {
        mRetrofit.create(ClassApiService.class).getKnowledgeTree(body, token)
                .enqueue(new EnqueueCallback<KnowledgeTreeBean>(callback, KnowledgeTreeBean.class));
    }

    /**
     * A submission is one enqueued call with no retry or deduplication here, so calling this twice
     * sends two separate requests.
     */
    public void submitOrder(@NonNull RequestBody body, @NonNull String token, final IDataCallback<OrderSubmitPayBean> callback) {
        mRetrofit.create(ClassApiService.class).submitOrder(body, token)
                .enqueue(new EnqueueCallback<OrderSubmitPayBean>(callback, OrderSubmitPayBean.class));
    }

    public void getOrderList(@NonNull RequestBody body, @NonNull String token, final IDataCallback<OrderListBean> callback) {
        mRetrofit.create(ClassApiService.class).getOrderList(body, token)
                .enqueue(new EnqueueCallback<OrderListBean>(callback, OrderListBean.class));
    }

    /**
     * Responses parsed into OrderDetailBean are also logged by EnqueueCallback outside debug mode.
     */
    public void queryOrderDetail(@NonNull String orderId, @NonNull String token, final IDataCallback<OrderDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).queryOrderDetail(orderId, token)
                .enqueue(new EnqueueCallback<OrderDetailBean>(callback, OrderDetailBean.class));
    }

    public void getAbilityTestInfo(@NonNull String onlyId, @NonNull String token, final IDataCallback<AbilityTestInfoBean> callback) {
        mRetrofit.create(ClassApiService.class).getAbilityTestInfo(onlyId, token)
                .enqueue(new EnqueueCallback<AbilityTestInfoBean>(callback, AbilityTestInfoBean.class));
    }

    public void submitTestTime(@NonNull RequestBody body, @NonNull String token, final IDataCallback<SubmitTestTimeBean> callback) {
        mRetrofit.create(ClassApiService.class).submitTestTime(body, token)
                .enqueue(new EnqueueCallback<SubmitTestTimeBean>(callback, SubmitTestTimeBean.class));
    }

    /**
     * The map is handed to the service method as it is; which keys are sent and how they are
     * encoded is set by ClassApiService.
     */
    public void queryProductDetail(@NonNull HashMap<String, String> data, @NonNull String token, final IDataCallback<ChooseCourseDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).queryProductDetail(data, token)
                .enqueue(new EnqueueCallback<ChooseCourseDetailBean>(callback, ChooseCourseDetailBean.class));
    }

    public void queryProductPackageDetail(@NonNull HashMap<String, String> data, @NonNull String token, final IDataCallback<CoursePackageDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).queryProductPackageDetail(data, token)
                .enqueue(new EnqueueCallback<CoursePackageDetailBean>(callback, CoursePackageDetailBean.class));
    }

    /**
     * productId is a long, so ids beyond the int range pass through without truncation.
     */
    public void queryProductInfo(int productType, long productId, @NonNull String token, final IDataCallback<ProductInfoBean> callback) {
        mRetrofit.create(ClassApiService.class).queryProductInfo(productType, productId, token)
                .enqueue(new EnqueueCallback<ProductInfoBean>(callback, ProductInfoBean.class));
    }

    public void queryProductPackageInfo(int productType, long productPackageId, @NonNull String token, final IDataCallback<ProductPackageInfoBean> callback) {
        mRetrofit.create(ClassApiService.class).queryProductInfo(productType, productPackageId, token)
                .enqueue(new EnqueueCallback<ProductPackageInfoBean>(callback, ProductPackageInfoBean.class));
    }

    public void queryStudyPhaseGrade(@NonNull String token, final IDataCallback<CourseSubjectListBean> callback) {
        mRetrofit.create(ClassApiService.class).queryStudyPhaseGrade(token)
                .enqueue(new EnqueueCallback<CourseSubjectListBean>(callback, CourseSubjectListBean.class));
    }

    public void queryGradeInfo(@NonNull String token, final IDataCallback<WebGradeBean> callback) {
        mRetrofit.create(ClassApiService.class).queryGradeInfo(token)
                .enqueue(new EnqueueCallback<WebGradeBean>(callback, WebGradeBean.class));
    }

    /**
     * Takes a RequestBody, like most calls here, so the caller builds and encodes the query
     * itself.
     */
    public void queryUserCourseList(@NonNull RequestBody data, @NonNull String token, final IDataCallback<UserCourseListBean> callback) {
        mRetrofit.create(ClassApiService.class).queryUserCourseList(data, token)
                .enqueue(new EnqueueCallback<UserCourseListBean>(callback, UserCourseListBean.class));
    }

    public void getCourseLessons(@NonNull String courseId, @NonNull String token, final IDataCallback<CourseLessonsBean> callback) {
        mRetrofit.create(ClassApiService.class).getCourseLessons(courseId, token)
                .enqueue(new EnqueueCallback<CourseLessonsBean>(callback, CourseLessonsBean.class));
    }

    /**
     * Returns the same bean type as getSchedule, so the caller can handle both with the same
     * result code.
     */
    public void queryOneMonthLessons(@NonNull RequestBody data, @NonNull String token, final IDataCallback<OneMonthLessonsBean> callback) {
        mRetrofit.create(ClassApiService.class).queryOneMonthLessons(data, token)
                .enqueue(new EnqueueCallback<OneMonthLessonsBean>(callback, OneMonthLessonsBean.class));
    }

    public void queryOneDayLessons(@NonNull RequestBody data, @NonNull String token, final IDataCallback<OneDayLessonsBean> callback) {
        mRetrofit.create(ClassApiService.class).queryOneDayLessons(data, token)
                .enqueue(new EnqueueCallback<OneDayLessonsBean>(callback, OneDayLessonsBean.class));

    }
    /**
     * Four-argument overload; other is passed through unchanged as the last argument of the
     * service call.
     */
    public void getCourseDetail(@NonNull String courseId,@NonNull String lessonId, @NonNull String token, @NonNull String other, final IDataCallback<DetailCourseBean> callback) {
        mRetrofit.create(ClassApiService.class).getCourseDetail(courseId, lessonId, token, other)
                .enqueue(new EnqueueCallback<DetailCourseBean>(callback, DetailCourseBean.class));

    }

    /**
     * Only fetches the credential data as an UpLoadBean; no upload happens in this class.
     */
    public void getImageStsCredential(@NonNull RequestBody body, @NonNull String token, final IDataCallback<UpLoadBean> callback) {
        mRetrofit.create(ClassApiService.class).getImageStsCredential(body, token)
                .enqueue(new EnqueueCallback<UpLoadBean>(callback, UpLoadBean.class));
    }

    public void getPersonHomeWorkInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<CheckInfoBean> callback) {
        mRetrofit.create(ClassApiService.class).getPersonHomeworkInfo(body, token)
                .enqueue(new EnqueueCallback<CheckInfoBean>(callback, CheckInfoBean.class));
    }

    public void getGradeScreenInfo(@NonNull String token, final IDataCallback<ScreenBean> callback) {
        mRetrofit.create(ClassApiService.class).getGradeScreenInfo(token)
                .enqueue(new EnqueueCallback<ScreenBean>(callback, ScreenBean.class));
    }

    public void getPaperCorrectInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<PaperCorrectBean> callback) {
        mRetrofit.create(ClassApiService.class).getPaperCorrectInfo(body, token)
                .enqueue(new EnqueueCallback<PaperCorrectBean>(callback, PaperCorrectBean.class));
    }

    public void getSubjectAndStudyInfo(@NonNull String token, final IDataCallback<SubjectAndStudyBean> callback) {
        mRetrofit.create(ClassApiService.class).getSubjectAndStudyInfo(token)
                .enqueue(new EnqueueCallback<SubjectAndStudyBean>(callback, SubjectAndStudyBean.class));
    }

    /**
     * phaseId is sent as an int ahead of the token.
     */
    public void getErrorCollectionSubjectInfo(int phaseId,@NonNull String token, final IDataCallback<ErrorCollectionSubjectBean> callback) {
        mRetrofit.create(ClassApiService.class).getErrorCollectionSubjectInfo(phaseId,token)
                .enqueue(new EnqueueCallback<ErrorCollectionSubjectBean>(callback, ErrorCollectionSubjectBean.class));
    }

    public void getRecordInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<RecordBean> callback) {
        mRetrofit.create(ClassApiService.class).getRecordInfo(body, token)
                .enqueue(new EnqueueCallback<RecordBean>(callback, RecordBean.class));
    }
    public void getPaperGeneratingInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<PaperGeneratingBean> callback) {
        mRetrofit.create(ClassApiService.class).getPaperGeneratingInfo(body, token)
                .enqueue(new EnqueueCallback<PaperGeneratingBean>(callback, PaperGeneratingBean.class));
    }
    public void getPaperGeneratingDifficultInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<GeneratingDifficultBean> callback) {
        mRetrofit.create(ClassApiService.class).getPaperGeneratingDifficultInfo(body, token)
                .enqueue(new EnqueueCallback<GeneratingDifficultBean>(callback, GeneratingDifficultBean.class));
    }

    public void getRecordChapterInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<RecordKnowledgeBean> callback) {
        mRetrofit.create(ClassApiService.class).getRecordChapterInfo(body, token)
                .enqueue(new EnqueueCallback<RecordKnowledgeBean>(callback, RecordKnowledgeBean.class));
    }

    /**
     * Parses into RecordListBean from the course data package, while getRecordInfo above uses
     * RecordBean from the calendar package.
     */
    public void getRecordByKnowledgePoint(@NonNull RequestBody body, @NonNull String token, final IDataCallback<RecordListBean> callback) {
        mRetrofit.create(ClassApiService.class).getRecordByKnowledgePoint(body, token)
                .enqueue(new EnqueueCallback<RecordListBean>(callback, RecordListBean.class));
    }

    public void getQuestionSubmit(@NonNull RequestBody body, @NonNull String token, final IDataCallback<QuestionSubmitBean> callback) {
        mRetrofit.create(ClassApiService.class).getQuestionSubmit(body, token)
                .enqueue(new EnqueueCallback<QuestionSubmitBean>(callback, QuestionSubmitBean.class));

    }

    /**
     * questionId is sent as a string, as in getQuestionDetail below.
     */
    public void getQuestionRecord(@NonNull String questionId, @NonNull String token, final IDataCallback<SubmitRecordBean> callback) {
        mRetrofit.create(ClassApiService.class).getQuestionRecord(questionId, token)
                .enqueue(new EnqueueCallback<SubmitRecordBean>(callback, SubmitRecordBean.class));

    }

    public void getMonthMissionInfo(@NonNull String token, final IDataCallback<MonthTaskBean> callback) {
        mRetrofit.create(ClassApiService.class).getMonthMissionInfo(token)
                .enqueue(new EnqueueCallback<MonthTaskBean>(callback, MonthTaskBean.class));

    }

    public void getCourseState(@NonNull RequestBody body, @NonNull String token, final IDataCallback<AnswerStateBean> callback) {
        mRetrofit.create(ClassApiService.class).getCourseState(body, token)
                .enqueue(new EnqueueCallback<AnswerStateBean>(callback, AnswerStateBean.class));

    }

    /**
     * Fetches media information as a MediaLocalBean through the same enqueued path; nothing here
     * reads or writes local files.
     */
    public void getLocalMediaInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<MediaLocalBean> callback) {
        mRetrofit.create(ClassApiService.class).getLocalMediaInfo(body, token)
                .enqueue(new EnqueueCallback<MediaLocalBean>(callback, MediaLocalBean.class));
    }

    /**
     * The method name here differs from the service method it calls, getMyQuestionInfo.
     */
    public void getMyQuestionListInfo(@NonNull RequestBody body, @NonNull String token, final IDataCallback<MyQuestionBean> callback) {
        mRetrofit.create(ClassApiService.class).getMyQuestionInfo(body, token)
                .enqueue(new EnqueueCallback<MyQuestionBean>(callback, MyQuestionBean.class));
    }

    public void getQuestionDetail(@NonNull String questionId, @NonNull String token, final IDataCallback<QuestionDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).getQuestionDetail(questionId, token)
                .enqueue(new EnqueueCallback<QuestionDetailBean>(callback, QuestionDetailBean.class));

    }

    public void getTestStage(@NonNull RequestBody body, @NonNull String token, final IDataCallback<TestStageBean> callback) {
        mRetrofit.create(ClassApiService.class).getTestStage(body, token)
                .enqueue(new EnqueueCallback<TestStageBean>(callback, TestStageBean.class));

    }

    /**
     * Token-only call, like getBannerInfo, getGrade, getAddress and queryIntegralFilterChoice
     * further down.
     */
    public void getMessageState(@NonNull String token, final IDataCallback<MessageDataBean> callback) {
        mRetrofit.create(ClassApiService.class).getMessageState(token)
                .enqueue(new EnqueueCallback<MessageDataBean>(callback, MessageDataBean.class));
    }

    public void getMessageList(@NonNull RequestBody body, @NonNull String token, final IDataCallback<MessageListBean> callback) {
        mRetrofit.create(ClassApiService.class).getMessageList(body, token)
                .enqueue(new EnqueueCallback<MessageListBean>(callback, MessageListBean.class));
    }

    public void getNewLessonRecord(@NonNull RequestBody body, @NonNull String token, final IDataCallback<NewLessonRecordBean> callback) {
        mRetrofit.create(ClassApiService.class).getNewLessonRecord(body, token)
                .enqueue(new EnqueueCallback<NewLessonRecordBean>(callback, NewLessonRecordBean.class));
    }

    public void submitHomework(@NonNull RequestBody body, @NonNull String token, final IDataCallback<SubmitHomeworkBean> callback) {
        mRetrofit.create(ClassApiService.class).submitHomework(body, token)
                .enqueue(new EnqueueCallback<SubmitHomeworkBean>(callback, SubmitHomeworkBean.class));
    }

    public void getBannerInfo(@NonNull String token, final IDataCallback<BannerBean> callback) {
        mRetrofit.create(ClassApiService.class).getBannerInfo(token)
                .enqueue(new EnqueueCallback<BannerBean>(callback, BannerBean.class));
    }


    public void bindPhoneNumber(@NonNull RequestBody body, @NonNull String token, final IDataCallback<BindInfoBean> callback) {
        mRetrofit.create(ClassApiService.class).bindPhoneNumber(body, token)
                .enqueue(new EnqueueCallback<BindInfoBean>(callback, BindInfoBean.class));
    }

    /**
     * The beans from the classchosen package go through the same EnqueueCallback parsing and
     * fallback as every other call.
     */
    public void getCourseInfo(@NonNull RequestBody body, @NonNull String token,final IDataCallback<ClassListBean> callback) {
        mRetrofit.create(ClassApiService.class).getCourseInfo(body, token)
                .enqueue(new EnqueueCallback<ClassListBean>(callback, ClassListBean.class));
    }

    public void getClientLoginToken(@NonNull RequestBody body, @NonNull String token,final IDataCallback<LiveCourseUserBean> callback) {
        mRetrofit.create(ClassApiService.class).getClientLoginToken(body, token)
                .enqueue(new EnqueueCallback<LiveCourseUserBean>(callback, LiveCourseUserBean.class));
    }

    public void getOnlyLiveLessonDetail(@NonNull RequestBody body, @NonNull String token,final IDataCallback<OnlyLessonDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).getOnlyLiveLessonDetail(body, token)
                .enqueue(new EnqueueCallback<OnlyLessonDetailBean>(callback, OnlyLessonDetailBean.class));
    }

    public void getGrade(@NonNull String token,final IDataCallback<GradeBean> callback) {
        mRetrofit.create(ClassApiService.class).getGrade(token)
                .enqueue(new EnqueueCallback<GradeBean>(callback, GradeBean.class));
    }

    public void getAddress(@NonNull String token,final IDataCallback<AddressBean> callback) {
        mRetrofit.create(ClassApiService.class).getAddress(token)
                .enqueue(new EnqueueCallback<AddressBean>(callback, AddressBean.class));
    }

    /**
     * The reply is parsed into RecordCountBean, so the caller receives the server's answer to this
     * call as a bean.
     */
    public void setRecordVideoInfo(@NonNull RequestBody body, @NonNull String token,final IDataCallback<RecordCountBean> callback) {
        mRetrofit.create(ClassApiService.class).setRecordVideoInfo(body, token)
                .enqueue(new EnqueueCallback<RecordCountBean>(callback, RecordCountBean.class));
    }

    public void queryIntegralFilterChoice(@NonNull String token,final IDataCallback<IntegralFilterBean> callback) {
        mRetrofit.create(ClassApiService.class).queryIntegralFilterChoice(token)
                .enqueue(new EnqueueCallback<IntegralFilterBean>(callback, IntegralFilterBean.class));
    }

    public void getIntegralProductList(@NonNull RequestBody body, @NonNull String token,final IDataCallback<IntegralProductListBean> callback) {
        mRetrofit.create(ClassApiService.class).getIntegralProductList(body, token)
                .enqueue(new EnqueueCallback<IntegralProductListBean>(callback, IntegralProductListBean.class));
    }

    /**
     * The reply is parsed into QuestionSubmitBean, the same type that getQuestionSubmit uses.
     */
    public void submitExchangeIntegral(@NonNull RequestBody body, @NonNull String token,final IDataCallback<QuestionSubmitBean> callback) {
        mRetrofit.create(ClassApiService.class).submitExchangeIntegral(body, token)
                .enqueue(new EnqueueCallback<QuestionSubmitBean>(callback, QuestionSubmitBean.class));
    }

    public void getIntegralProduct(@NonNull RequestBody body, @NonNull String token,final IDataCallback<IntegralProductDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).getIntegralProduct(body, token)
                .enqueue(new EnqueueCallback<IntegralProductDetailBean>(callback, IntegralProductDetailBean.class));
    }

    public void getIntegralUseDetail(@NonNull RequestBody body, @NonNull String token,final IDataCallback<IntegralUseDetailBean> callback) {
        mRetrofit.create(ClassApiService.class).getIntegralUseDetail(body, token)
                .enqueue(new EnqueueCallback<IntegralUseDetailBean>(callback, IntegralUseDetailBean.class));
    }

    /**
     * Last of the request methods; it follows the same enqueue pattern as the ones above.
     */
    public void getNewCoinUseDetail(@NonNull RequestBody body, @NonNull String token,final IDataCallback<NewCoinUseBean> callback) {
        mRetrofit.create(ClassApiService.class).getNewCoinUseDetail(body, token)
                .enqueue(new EnqueueCallback<NewCoinUseBean>(callback, NewCoinUseBean.class));
    }

    /**
     * Result contract shared by every request method. onSuccess receives the parsed bean.
     * onFailure receives a message and a code, which is an HTTP status, 10000 for a call that
     * never got a response, or a code parsed from WebDataErrorBean. Both run on the main thread.
     */
    public interface IDataCallback<T> {
        void onSuccess(T data);
        void onFailure(int errorCode, String err);
    }

    /**
     * Posts two MsgWrap events on the default EventBus, first the one with login_in_fresh and then
     * the one with multi_login_out. It runs on the main thread inside onResponse, before that
     * response's own result is delivered to its callback.
     */
    private void sendMultiLoginOut() {
        EventBus.getDefault().post(new MsgWrap("login_in_fresh", "g0001"));
        EventBus.getDefault().post(new MsgWrap("multi_login_out", ""));
    }
}
