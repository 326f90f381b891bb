/*
 * Hosts a web page in a ProgressWebView that page scripts reach through a JavaScript object named
 * nativeBridge, and handles its photo uploads. On create it requests a temporary upload
 * credential, builds a two-button picker popup, wires the bridge, loads the page through WebUtils
 * and posts a test-time record chosen from intent extras. When the page asks for an image, the
 * popup leads either to the camera or the gallery picker, and the chosen file path goes to
 * UpLoadStateManager. When the upload succeeds, the URL is handed back to the page together with
 * the ids held in mJsImageUploadBean. That field and imageUrlPath are shared state: they must be
 * set by the popup choice before the matching activity result or upload callback arrives.
 */
package com.zallazo.onlyclass.calendarfeatures.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.calendarfeatures.dataBean.JsImageUploadBean;
import com.zallazo.onlyclass.calendarfeatures.dataBean.LessonsBean;
import com.zallazo.onlyclass.common.WebUtils;
import com.zallazo.onlyclass.common.progresswebview.JavaScriptInterface;
import com.zallazo.onlyclass.common.progresswebview.ProgressWebView;
import com.zallazo.onlyclass.course.widget.CustomPopupView;
import com.zallazo.onlyclass.databean.SubmitTestTimeBean;
import com.zallazo.onlyclass.homework.pictureupload.ICosImageUpLoaderListener;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadBean;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadConfig;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadStateManager;
import com.zallazo.onlyclass.order.detail.OrderDetailModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class TestWebActivity extends BaseActivity implements JavaScriptInterface.IJavaScriptListener,
        ICosImageUpLoaderListener, CustomPopupView.OnCustomPopupViewItemClickListener {
    private static final String TAG = TestWebActivity.class.getSimpleName();
    private Intent mIntent;
    /**
     * Request code for the gallery pick; the camera capture uses the literal 909, and
     * onActivityResult dispatches on both.
     */
    private static final int IMAGE = 1;
    private ProgressWebView mResultWebView;
    private JavaScriptInterface mJS;
    private String mWebStartedFrom;
    private List<LocalMedia> selectList = new ArrayList<>();
    private String mID = null;
    private CustomPopupView mCustomPopupView;
    /**
     * Target file path chosen in startCamera for the camera to write into; onActivityResult reads
     * it back for request 909 and uploads that file.
     */
    private String imageUrlPath;

    /**
     * Parsed from the page's upload request when the user picks camera or gallery; its id and
     * sub-question id are echoed to the page in onCosImageLoadSucess, so it always reflects the
     * most recent pick.
     */
    private JsImageUploadBean mJsImageUploadBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combination_result_layout);
        // Must run before initWebSettings and setWebPaper, which read mWebStartedFrom and mIntent.
        dealIntent();
        mResultWebView = findViewById(R.id.paper_combination_result_web);
        Map<String, Object> params = new HashMap<>();
        // Bucket and path pattern that scope the temporary credential, sent as a JSON body.
        params.put("bucketName", "client");
        params.put("path", "/replay/assignment/*");
        RequestBody body = RequestBody.create(new JSONObject(params).toString(), OrderDetailModel.JSON);
        // On success the credential configures UpLoadConfig and the upload manager is re-bound to
        // this activity and reinitialised; on failure only a log line is written.
        DataManager.getInstance().getImageStsCredential(body, Constants.mToken, new DataManager.IDataCallback<UpLoadBean>() {
            @Override
            public void onSuccess(UpLoadBean upLoadBean) {
                UpLoadConfig.getInstance().initConfig(upLoadBean);
                UpLoadStateManager.get().setDatas(TestWebActivity.this);
                UpLoadStateManager.get().initDatas();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.d(TAG, "onFailure is " + msg);
            }
        });
        mCustomPopupView = new CustomPopupView(this);
        // Restores full window alpha, undoing the 0.3 dim that showPopupWindow applies.
        mCustomPopupView.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        mCustomPopupView.setButtonText("拍照", "从手机相册上传");
        mCustomPopupView.setOnItemClickListener(this);
        initWebSettings();
        WebUtils.setWebPaper(mWebStartedFrom, mIntent, mResultWebView);
        // Runs last, after the page load has been started.
        submitTestTime();
    }


    /**
     * Caches the launching intent and its web_start_from extra, which is later passed to
     * JavaScriptInterface and WebUtils.setWebPaper.
     */
    private void dealIntent() {
        mIntent = getIntent();
        if (mIntent == null) {
            finish();
        }
        mWebStartedFrom = mIntent.getStringExtra("web_start_from");
    }

    /**
     * Picks the paper id and relation id from extras according to sceneType, then posts them. An
     * intent with no extras falls to the default branch and sends testPaperId -1,
     * sceneRelationalId -1, sceneType -1.
     */
    private void submitTestTime() {
        if (mIntent == null) return;
        int sceneType = mIntent.getIntExtra("sceneType", -1);
        switch (sceneType) {
            case 5:
                // Scene 5 always sends relation id 0.
                submitTestTime(mIntent.getIntExtra("mouth_test_Key", -1), 0, 5);
                break;
            case 6:
                int testPaperId = 0;
                if (mIntent.getIntExtra("mouth_test_Key", -1) != -1) {
                    testPaperId = mIntent.getIntExtra("mouth_test_Key", -1);
                }
                // Checked second, so paper_generating overwrites mouth_test_Key when both are
                // present; with neither, the id stays 0.
                if (mIntent.getIntExtra("paper_generating", -1) != -1) {
                    testPaperId = mIntent.getIntExtra("paper_generating", -1);
                }
                submitTestTime(testPaperId, 0, 6);
                break;
            case 7:
                // Scene 7 reads long extras and therefore goes through the long overload.
                submitTestTime(mIntent.getLongExtra("testId", -1)
                        , mIntent.getLongExtra("sceneRelationalId", 0), 7);
                break;
            default:
                submitTestTime(mIntent.getIntExtra("mouth_test_Key", -1),
                        mIntent.getIntExtra("sceneRelationalId", -1),
                        sceneType);
                break;
        }
    }


    /**
     * Long overload used by scene 7; the ids are boxed as Long in the JSON map under the same keys
     * as the int overload.
     */
    private void submitTestTime(long testID, long sceneRelationalId, int sceneType) {
        Map<String, Object> params = new HashMap<>();
        params.put("testPaperId", testID);
        params.put("sceneType", sceneType);
        params.put("sceneRelationalId", sceneRelationalId);
        postTestTime(params);
    }

    private void submitTestTime(int testID, int sceneRelationalId, int sceneType) {
        Map<String, Object> params = new HashMap<>();
        params.put("testPaperId", testID);
        params.put("sceneType", sceneType);
        params.put("sceneRelationalId", sceneRelationalId);
        postTestTime(params);
    }


    /**
     * Posts the JSON body with the global token; the success result is ignored and a failure is
     * only logged.
     */
    private void postTestTime(Map<String, Object> params) {
        Log.d("@@", "postTestTime map:" + params.toString());
        RequestBody body = RequestBody.create(new JSONObject(params).toString(), Constants.FORMAT_JSON);
        DataManager.getInstance().submitTestTime(body, Constants.mToken, new DataManager.IDataCallback<SubmitTestTimeBean>() {
            @Override
            public void onSuccess(SubmitTestTimeBean submitTestTimeBean) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.d("@@", "submitTestTime errMsg:" + errorMessage);
            }
        });
    }

    /**
     * Binds the upload manager to this activity and exposes the bridge, with this activity
     * receiving the bridge's upload and answer callbacks. The upload-result listener is registered
     * last.
     */
    private void initWebSettings() {
        WebUtils.initWebSettings(mResultWebView, this);
        UpLoadStateManager.get().setDatas(this);
        UpLoadStateManager.get().initDatas();
        mJS = new JavaScriptInterface(this, mWebStartedFrom);
        mJS.setImageUploadListener(this);
        mResultWebView.addJavascriptInterface(mJS, "nativeBridge");
        UpLoadStateManager.get().setCosImageUpLoaderListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page request from the bridge; the raw request string is stored on the popup through
     * setMenuName, and the popup is shown on the UI thread.
     */
    @Override
    public void onUpLoadImage(String mID) {
        mCustomPopupView.setMenuName(mID);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPopupWindow();
            }
        });
    }

    /**
     * Records the request and parses it into mJsImageUploadBean for the later reply. It then opens
     * the system picker on external images; the result comes back to onActivityResult with request
     * code IMAGE.
     */
    private void upLoadFromGallery(String mID)
    {
        this.mID = mID;
        mJsImageUploadBean = WebUtils.parseKnowageTreeBean(mID,JsImageUploadBean.class);
        Intent imagePickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        imagePickIntent.setType("image/*");
        startActivityForResult(imagePickIntent, IMAGE);
    }

    /**
     * Posted to the UI thread because WebView calls must run there.
     */
    @Override
    public void onJumpToAnswer(final int replyId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebUtils.startPaperAnswer(mResultWebView, replyId);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker starts no upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE:
                    // Resolves the picked content URI to a file path through the DATA column; a
                    // null cursor, an empty result or a missing column ends without uploading.
                    String[] strArr = {MediaStore.Images.Media.DATA};
                    Cursor mCursor = getContentResolver().query(data.getData(),
                            strArr, null, null, null);
                    if (mCursor == null) {
                        break;
                    }
                    try {
                        int columnIndex = mCursor.getColumnIndex(strArr[0]);
                        if (!mCursor.moveToFirst() || columnIndex < 0) {
                            break;
                        }
                        String imagePath = mCursor.getString(columnIndex);
                        try {
                            UpLoadStateManager.get().upLoadFiles(imagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Also runs on the break above, so the cursor is closed on every path
                        // after the query returns one.
                        mCursor.close();
                    }
                    break;
                // Camera result: the photo was written to imageUrlPath in startCamera, so that
                // path is uploaded and data is not read.
                case 909:
                    try {
                        UpLoadStateManager.get().upLoadFiles(imageUrlPath);
                    } catch (Exception e) {
                        Log.d("@@@", "TestWebActivity fail:" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Builds receivePhotoUploadMessage(id, subQuestionId, url) with each argument JSON-quoted and
     * runs it on the UI thread. For example, id 12, a null sub id and url img.png become
     * receivePhotoUploadMessage("12","null","img.png").
     */
    @Override
    public void onCosImageLoadSucess(String imageUrl) {
        final String finalStr = "receivePhotoUploadMessage(" + jsString(mJsImageUploadBean.getId()) + ","
                + jsString(mJsImageUploadBean.getSubQuestionId()) + "," + jsString(imageUrl) + ")";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "@@@ loadUrl " + finalStr);
                // evaluateJavascript exists from KITKAT on; older versions run the same call as a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mResultWebView.evaluateJavascript(finalStr, null);
                } else {
                    mResultWebView.loadUrl("javascript:" + finalStr);
                }
            }
        });
    }

    /**
     * String.valueOf turns null into the text null, and JSONObject.quote wraps the value in double
     * quotes, escaping quotes, backslashes and control characters so the value stays inside one
     * string literal.
     */
    private static String jsString(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Upload failure is only logged; the page receives no call.
     */
    @Override
    public void onFailure(String errorMessage) {
        Log.d(TAG, "onCosImageLoadSucess  " + errorMessage);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // showPopupWindow passes 0.3 and the popup's dismiss listener passes 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        // The dim-behind flag is added on every call, including the restore to 1.0.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void showPopupWindow() {
        // Anchored at the bottom centre of the root view test_web_main.
        mCustomPopupView.showAtLocation((View) findViewById(R.id.test_web_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //背景颜色改变设置
        backgroundAlpha(0.3f);
    }

    @Override
    public void onContentClick(String mID,LessonsBean lessonsBean) {
        // Camera choice: the request is parsed before launching, so the reply after the upload
        // carries this request's ids.
        mJsImageUploadBean = WebUtils.parseKnowageTreeBean(mID,JsImageUploadBean.class);
        startCamera();
        mCustomPopupView.dismiss();
    }

    @Override
    public void onAnswerClick(String mID,LessonsBean lessonsBean) {
        // Gallery choice; the request is parsed inside upLoadFromGallery.
        upLoadFromGallery(mID);
        mCustomPopupView.dismiss();
    }

    /**
     * Proceeds only when some app can handle image capture; otherwise nothing is launched, and the
     * caller still dismisses the popup. The target is a timestamp-named .png in the app's internal
     * files directory, and its path is kept in imageUrlPath for the 909 result.
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            String fileName = System.currentTimeMillis() + ".png";
            File imagePath = new File(getFilesDir(), fileName);
            imageUrlPath = imagePath.getPath();
            Log.d("@@@", "TestWebActivity imagePath:" + imagePath.getPath());
            Uri imageUri = parUri(imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            Log.d("@@@", "TestWebActivity imageUri:" + imageUri.getPath());
            // Grants the camera app read and write access to the output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 909);
        }
    }

    /**
     * From API 23 (M) on, a FileProvider content URI is built for the fixed authority; older
     * versions use a plain file URI.
     */
    private Uri parUri(File imagePath) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(this, "com.zallazo.onlyclass.fileProvider", imagePath);
            Log.d("@@@", "getUriForFile:");
        } else {
            imageUri = Uri.fromFile(imagePath);
            Log.d("@@@", "getUriForFile: false");
        }
        return imageUri;
    }
}
