/*
 * Retrofit interface describing the app's HTTP endpoints; Retrofit generates the implementation,
 * and each method returns an unexecuted Call whose raw ResponseBody the caller must parse. Paths
 * starting with "/school/" carry the credential in an Authorization header, and paths starting
 * with "/api/" carry it in a token header, except getSchedule, which uses Authorization. Some
 * endpoints send no credential at all, such as register, login, verification codes, forgetPassword
 * and the dictionary lookups. Almost every parameter is declared encoded = true, so values go into
 * paths and queries verbatim and callers must percent-encode any reserved characters themselves.
 */
package com.zallazo.onlyclass.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ClassApiService {
    /**
     * Has no header parameter, so it can be called before any token exists.
     */
    @POST("/school/users/user/register")
    Call<ResponseBody> userRegister(@Body RequestBody body);

    @POST("/school/users/login")
    Call<ResponseBody> classLogin(@Body RequestBody body);

    /**
     * Retrofit leaves out a header whose value is null, so with a null token the request goes out
     * with no Authorization header at all.
     */
    @GET("/school/users/user/detail")
    Call<ResponseBody> getUserDetail(@Header("Authorization") String token);

    /**
     * Same endpoint and signature as queryGradeInfo; only the types value the caller passes sets
     * the two requests apart.
     */
    @GET("/school/baseData/studyPhaseGrade/tree")
    Call<ResponseBody> queryStudyPhaseGrade(@Query(value = "types", encoded = true) String types);

    @GET("/school/baseData/studyPhaseGrade/tree")
    Call<ResponseBody> queryGradeInfo(@Query(value = "types", encoded = true) String types);

    @PUT("/school/users/user/detail")
    Call<ResponseBody> updateUserDetail(@Body RequestBody body, @Header("Authorization") String token);

    /**
     * Type and phone are put into the path unencoded; for example, type "register" and phone
     * 5550100 give /school/users/sms/send/register/5550100, and Constants holds the register,
     * reset and login type values.
     */
    @GET("/school/users/sms/send/{type}/{phone}")
    Call<ResponseBody> sendVerificationCode(@Path(value = "type", encoded = true) String type, @Path(value = "phone", encoded = true) String phone);

    @POST("/school/course/private/list")
    Call<ResponseBody> queryUserCourseList(@Body RequestBody body, @Header("Authorization") String token);

    /**
     * Product pages are requested by POST body rather than by query parameters, with the token as
     * the only header.
     */
    @POST("/school/product/page")
    Call<ResponseBody> getCourseInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/cos/getStsCredential")
    Call<ResponseBody> getImageStsCredential(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/users/logout")
    Call<ResponseBody> loginOut(@Header("Authorization") String authorization);

    /**
     * The order number is inserted into the path verbatim, so a value containing "/" would add
     * extra path segments.
     */
    @GET("/school/orders/order/getOrderInfo/{orderNo}")
    Call<ResponseBody> getOrderInfo(@Path(value = "orderNo", encoded = true) String orderNo, @Header("Authorization") String authorization);

    @GET("/school/users/user/address")
    Call<ResponseBody> getAddress(@Header("Authorization") String authorization);

    @GET("/school/orders/order/getOrderStatus/{orderNo}")
    Call<ResponseBody> getOrderStatus(@Path(value = "orderNo", encoded = true) String orderNo, @Header("Authorization") String authorization);

    @POST("/school/cos/generatePresignedUrl")
    Call<ResponseBody> getLocalMediaInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/lesson/getStudentAssignment")
    Call<ResponseBody> getPersonHomeworkInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/lesson/submitAssignment")
    Call<ResponseBody> submitHomework(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @GET("/school/rec/monthTask")
    Call<ResponseBody> getMonthMissionInfo(@Header("Authorization") String authorization);

    /**
     * queryOneDayLessons and queryOneMonthLessons share the same body and header shape and differ
     * only in their path.
     */
    @POST("/school/lesson/queryOneDay")
    Call<ResponseBody> queryOneDayLessons(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/lesson/queryOneMonth")
    Call<ResponseBody> queryOneMonthLessons(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @GET("/api/lesson/schedule")
    Call<ResponseBody> getSchedule(@Query(value = "date", encoded = true) String date, @Header("Authorization") String authorization);

    @GET("/school/course/getLessons")
    Call<ResponseBody> getCourseLessons(@Query(value = "classId", encoded = true) String classId, @Header("Authorization") String authorization);

    @POST("/school/lesson/newLessonRecord")
    Call<ResponseBody> getNewLessonRecord(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/lesson/recordCoursePlayInfo")
    Call<ResponseBody> setRecordVideoInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    /**
     * Questions are paged through with a POST body here, while getQuestionRecord and
     * getQuestionDetail below look one up by a single query value.
     */
    @POST("/school/askQuestion/page")
    Call<ResponseBody> getMyQuestionInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/askQuestion/add")
    Call<ResponseBody> getQuestionSubmit(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @GET("/school/askQuestion/record")
    Call<ResponseBody> getQuestionRecord(@Query(value = "lessonId", encoded = true) String lessonId, @Header("Authorization") String authorization);

    @GET("/school/askQuestion/detail")
    Call<ResponseBody> getQuestionDetail(@Query(value = "id", encoded = true) String id, @Header("Authorization") String authorization);

    /**
     * Sends no Authorization header, whereas resetPassword below requires one.
     */
    @PUT("/school/users/user/forgetPassword")
    Call<ResponseBody> forgetPassword(@Body RequestBody requestBody);

    @PUT("/school/users/user/resetPassword")
    Call<ResponseBody> resetPassword(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/users/user/bindUserPhone")
    Call<ResponseBody> bindPhoneNumber(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @GET("/school/messageOnSite/queryNewPublishedMessageFlag")
    Call<ResponseBody> getMessageState(@Header("Authorization") String authorization);

    @POST("/school/messageOnSite/queryPublishedMessageOnSiteList")
    Call<ResponseBody> getMessageList(@Body RequestBody body, @Header("Authorization") String authorization);

    @GET("/school/crmOrderCourse/getUserBuySubjectAndStudyPhase")
    Call<ResponseBody> getSubjectAndStudyInfo(@Header("Authorization") String authorization);

    @POST("/school/testPapers/monthTest/page")
    Call<ResponseBody> getPaperCorrectInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/testPaperCorrect/startReply")
    Call<ResponseBody> submitTestTime(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST("/school/question/questionTypeNum/statistic")
    Call<ResponseBody> getPaperGeneratingInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/testPapers/intelligentComposition/add")
    Call<ResponseBody> getPaperGeneratingDifficultInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/class/getStageTest")
    Call<ResponseBody> getTestStage(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST("/school/testPapers/intelligentComposition/record")
    Call<ResponseBody> getRecordInfo(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    /**
     * Order lists are requested by POST body, while single-order lookups such as getOrderInfo,
     * getOrderStatus and queryOrderDetail put the order number in the path.
     */
    @POST("/school/orders/order/getOrderList")
    Call<ResponseBody> getOrderList(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    @POST("/school/orders/order/submitOrder")
    Call<ResponseBody> submitOrder(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST("/school/lesson/rec/queryByKnowledge")
    Call<ResponseBody> getRecordByKnowledgePoint(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST("/school/lesson/rec/queryByCourse")
    Call<ResponseBody> getRecordChapterInfo(@Body RequestBody body, @Header("Authorization") String authorization);

    @GET("/school/testPaperCorrect/abilityTestInstructions")
    Call<ResponseBody> getAbilityTestInfo(@Query(value = "abilityTestId", encoded = true) String abilityTestId, @Header("Authorization") String authorization);

    @GET("/school/orders/order/queryOrderDetail/{orderNo}")
    Call<ResponseBody> queryOrderDetail(@Path(value = "orderNo", encoded = true) String orderNo, @Header("Authorization") String authorization);

    @POST("/school/testPaperCorrect/getTestPaperAnswerStatus")
    Call<ResponseBody> getCourseState(@Body RequestBody requestBody, @Header("Authorization") String authorization);

    /**
     * Map entries become query parameters in the map's iteration order and are URL-encoded by
     * Retrofit because encoded is not set; a null key or value makes Retrofit throw
     * IllegalArgumentException when the method is invoked.
     */
    @GET("/school/product/detail")
    Call<ResponseBody> queryProductDetail(@QueryMap Map<String, String> map, @Header("Authorization") String authorization);

    /**
     * Numeric arguments are written as decimal strings; for example, type 2 and id 15 give
     * ?type=2&id=15.
     */
    @GET("/school/product/info")
    Call<ResponseBody> queryProductInfo(@Query(value = "type", encoded = true) int type,
                                        @Query(value = "id", encoded = true) long id,
                                        @Header("Authorization") String authorization);

    /**
     * Same endpoint and QueryMap handling as queryProductDetail.
     */
    @GET("/school/product/detail")
    Call<ResponseBody> queryProductPackageDetail(@QueryMap Map<String, String> map, @Header("Authorization") String authorization);

    @GET("/school/testPaperCorrect/wrongQuestionsTotalBySubject")
    Call<ResponseBody> getErrorCollectionSubjectInfo(@Query(value = "studentId", encoded = true) int id, @Header("Authorization") String authorization);

    @GET("/school/banner/list")
    Call<ResponseBody> getBannerInfo(@Header("Authorization") String authorization);

    /**
     * Overloaded name: this version takes type, classId and orderCourseId plus Authorization,
     * while the overload below calls a different /api/ path with a token header; Java chooses
     * between them by argument count, four against two.
     */
    @GET("/school/course/private/getById")
    Call<ResponseBody> getCourseDetail(@Query(value = "type", encoded = true) String type,
                                       @Query(value = "classId", encoded = true) String classId,
                                       @Query(value = "orderCourseId", encoded = true) String orderCourseId,
                                       @Header("Authorization") String authorization);

    @GET("/api/lesson/query")
    Call<ResponseBody> getCourseDetail(@Query(value = "endDateStr", encoded = true) String endDateStr,
                                       @Header("token") String token);

    @POST("/school/knowledge/tree")
    Call<ResponseBody> getKnowledgeTree(@Body RequestBody body, @Header("Authorization") String authorization);

    /**
     * The int id is sent as the id query value, and the credential goes in the token header like
     * the other /api/ lesson endpoints.
     */
    @GET("/api/lesson/room_into_check")
    Call<ResponseBody> getNoStartCourseState(@Query(value = "id", encoded = true) int id, @Header("token") String token);

    @GET("/school/crmOrderCourse/getAllUserBuySubject")
    Call<ResponseBody> getGradeScreenInfo(@Header("Authorization") String authorization);

    @GET("/school/dict/getByTypes")
    Call<ResponseBody> queryIntegralFilterChoice(@Query(value = "types", encoded = true) String types);

    /**
     * The integral product, exchange and detail endpoints all POST a body with the Authorization
     * token, unlike queryIntegralFilterChoice above, which sends none.
     */
    @POST("/school/integral/product/page")
    Call<ResponseBody> getIntegralProductList(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST("/school/integral/product/download")
    Call<ResponseBody> getIntegralProduct(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST("/school/integral/product/exchange")
    Call<ResponseBody> submitExchangeIntegral(@Body RequestBody body, @Header("Authorization") String authorization);

    @POST("/school/integral/detail")
    Call<ResponseBody> getIntegralUseDetail(@Body RequestBody body, @Header("Authorization") String authorization);

    /**
     * The types=subject query is fixed in the annotation, so Retrofit adds it to every call
     * without a parameter for it.
     */
    @GET("/school/baseData/studyPhaseGrade/tree?types=subject")
    Call<ResponseBody> getGrade(@Header("Authorization")String authorization);


    /**
     * The parameter named type fills the {id} path segment, so its int value becomes the lesson
     * id; for example, 42 gives /api/lesson/get/42.
     */
    @GET("/api/lesson/get/{id}")
    Call<ResponseBody> getLessonDetail(@Path(value = "id", encoded = true) int type,@Header("token") String token);

    /**
     * 获取直播间用户签名
     */
    @POST("/api/tx/auth/user_sig_get/{identifier}")
    Call<ResponseBody> getUserSig(@Path(value = "identifier", encoded = true) String id,@Header("token") String token);


    /**
     * Same body-plus-Authorization pattern as getIntegralUseDetail, on a separate /school/newCoin
     * path.
     */
    @POST("/school/newCoin/detail")
    Call<ResponseBody> getNewCoinUseDetail(@Body RequestBody body, @Header("Authorization")String authorization);


    @POST("/school/directBroadcastingroom/lessonDetail")
    Call<ResponseBody> getOnlyLiveLessonDetail(@Body RequestBody body, @Header("Authorization")String authorization);

    /**
     * Posts the body with the Authorization token and returns the response unparsed, so reading
     * any value from it is left to the caller.
     */
    @POST("/school/directBroadcastingroom/clientLogin")
    Call<ResponseBody> getClientLoginToken(@Body RequestBody body, @Header("Authorization")String authorization);
}
