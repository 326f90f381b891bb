/*
 * Screen where the user picks up to six images or media files for a lesson's homework, uploads
 * them and then submits the resulting URLs. initView reads the lesson id, start position and any
 * preselected media from the Intent, then asks the server for upload credentials. Only after that
 * request succeeds are UpLoadConfig and UpLoadStateManager set up and the grid adapter attached.
 * The adapter reports each item through onShowLoadingState, which starts its upload and drives a
 * progress view. Submitting is allowed only when the manager holds as many uploaded URLs as there
 * are selected items, and a successful submit hands a SubmitInfo back to the calling screen as the
 * activity result.
 */
package com.zallazo.onlyclass.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.homework.adapters.GridImageAdapter;
import com.zallazo.onlyclass.homework.pictureupload.LoadingStateImageView;
import com.zallazo.onlyclass.homework.pictureupload.SubmitHomeworkBean;
import com.zallazo.onlyclass.homework.pictureupload.SubmitInfo;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadBean;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadConfig;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadStateManager;
import com.zallazo.onlyclass.order.detail.OrderDetailModel;
import com.zallazo.onlyclass.utils.SchoolSizeUtils;
import com.tencent.cos.xml.listener.CosXmlProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class HomeworSubmitActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener,
        GridImageAdapter.onAddPicClickListener, GridImageAdapter.OnUpdateImageLoadingListener {
    private static final String TAG = HomeworSubmitActivity.class.getSimpleName();
    /**
     * Request code used when the picker is opened; onActivityResult handles only results that
     * carry this code.
     */
    private static final int CHOOSE_REQUEST = 188;
    private RecyclerView mSubImageList;
    private GridImageAdapter mImagdapter;
    private ImageView mBackImage;
    private TextView mImageSubmit;
    private ArrayList<LocalMedia> selectList;
    /**
     * Upper limit on selected items; the picker is opened with the slots still free, so with 2
     * items already chosen it allows 4 more.
     */
    private int maxSelectNum = 6;
    private UpLoadStateManager mUpLoadStateManager;
    /**
     * Taken from the CoursePosition extra (-1 when absent) and returned unchanged in SubmitInfo so
     * the caller knows which item was submitted.
     */
    private int mStartPosition;
    /**
     * Lesson id from the Intent (-1 when absent), sent as lessonId in the submit request.
     */
    private int mLessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_submit_layout);
        initView();

    }

    private void initView() {
        detailIntent();
        mUpLoadStateManager = UpLoadStateManager.get();
        // Empties the URL list before any upload starts, because the submit button compares that
        // list's size with selectList.
        mUpLoadStateManager.clearImageUrlList();
        mUpLoadConfig = UpLoadConfig.getInstance();
        mSubImageList = findViewById(R.id.homework_submit_list);
        mSubImageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = SchoolSizeUtils.DP_TO_PX_8;
            }
        });
        // Three-column vertical grid; each item also gets a top offset from the decoration above.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mSubImageList.setLayoutManager(layoutManager);
        mImagdapter = new GridImageAdapter(this, this);
        mImagdapter.setOnUpdateImageLoadingListener(this);
        mImagdapter.setList(selectList);
        mImagdapter.setSelectMax(maxSelectNum);
        mImagdapter.setOnItemClickListener(this);
        mBackImage = findViewById(R.id.homework_submit_back);
        mImageSubmit = findViewById(R.id.homework_submit_btn);
        mImageSubmit.setOnClickListener(v -> {
            // Submit rules: an empty selection shows a toast asking for images. A count mismatch,
            // for example 3 selected and 2 URLs uploaded, shows an upload-not-finished toast. Only
            // equal counts lead to submitHomeWork.
            if (selectList == null || selectList.size() == 0) {
                Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
            } else if (selectList.size() != mUpLoadStateManager.getImageListSize()) {
                Toast.makeText(this, "作业上传未完成！", Toast.LENGTH_SHORT).show();
            } else {
                submitHomeWork();
            }
        });

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Credential request body: bucket name and a path pattern, serialized to JSON and sent
        // with the JSON media type defined on OrderDetailModel.
        HashMap<String, String> map = new HashMap<>();
        map.put("bucketName", "client");
        map.put("path", "/replay/assignment/*");
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(json, OrderDetailModel.JSON);
        // Asynchronous request; on failure only a log line is written and the adapter is never
        // attached, so the grid stays empty.
        DataManager.getInstance().getImageStsCredential(requestBody, Constants.mToken,
                new DataManager.IDataCallback<UpLoadBean>() {
                    @Override
                    public void onSuccess(UpLoadBean upLoadBean) {
                        // Config and manager are prepared before setAdapter so that the adapter's
                        // loading callbacks, which start uploads, find them ready.
                        mUpLoadConfig.initConfig(upLoadBean);
                        mUpLoadStateManager.setDatas(HomeworSubmitActivity.this);
                        UpLoadStateManager.get().initDatas();
                        mSubImageList.setAdapter(mImagdapter);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.d(TAG, "onFailure is " + msg);
                    }
                });

        // Listens for the picker's delete-from-preview action; the same action string is used to
        // unregister in onDestroy.
        BroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

    private UpLoadConfig mUpLoadConfig;

    private void detailIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // Missing extras fall back to -1, and a missing media list is replaced by an empty one so
        // later size() and addAll calls work.
        mStartPosition = intent.getIntExtra("CoursePosition", -1);
        mLessonId = intent.getIntExtra("course_detail_lesson_id", -1);
        selectList = intent.getParcelableArrayListExtra("course_detail_lesson_selectList");
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // The mapped type picks the viewer: 1 opens the image preview over the whole list at this
        // position, 2 plays the item's path as video, 3 as audio; any other value does nothing.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
            switch (mediaType) {
                case 1:
                    PictureSelector.create(HomeworSubmitActivity.this).externalPicturePreview(position, selectList);
                    break;
                case 2:
                    PictureSelector.create(HomeworSubmitActivity.this).externalPictureVideo(media.getPath());
                    break;
                case 3:
                    PictureSelector.create(HomeworSubmitActivity.this).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    @Override
    public void onAddPicClick() {
        // This pick is limited to the slots left under maxSelectNum. Results are appended to the existing selection in
        // onActivityResult, and selectionMedia(null) starts the picker with nothing preselected.
        PictureSelector.create(HomeworSubmitActivity.this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum - selectList.size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .compressGrade(3)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(true)
                .compressMode(2)
                .glideOverride(160, 160)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(null)
                .forResult(CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the selection untouched.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            // New items are appended at the end, so existing items keep their positions in the
            // grid.
            selectList.addAll(selectList.size(), images);
            // The list is handed to the adapter again and the whole grid is redrawn, because
            // several items may have been added.
            mImagdapter.setList(selectList);
            mImagdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver field is assigned when the activity is constructed and never reassigned;
        // this removes the registration made in initView.
        if (broadcastReceiver != null) {
            BroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
    }

    @Override
    public void onShowLoadingState(ImageView loadImaView, int position, String path) {
        Log.d(TAG, "onShowLoadingState is " + path);
        try {
            UpLoadStateManager.get().upLoadFiles(path);
            UpLoadStateManager.get().getCosxmlUploadTask().setCosXmlProgressListener(new CosXmlProgressListener() {
                @Override
                public void onProgress(long complete, long target) {
                    // The adapter must pass a LoadingStateImageView here; the cast runs later
                    // inside the progress callback, outside the surrounding try.
                    LoadingStateImageView stateImageView = (LoadingStateImageView) loadImaView;
                    stateImageView.setProgress(complete, target);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitHomeWork() {
        // The body pairs lessonId with the manager's list of uploaded image URLs under
        // assignmentAnswers.
        HashMap<String, Object> map = new HashMap<>();
        map.put("lessonId", mLessonId);
        map.put("assignmentAnswers", mUpLoadStateManager.getImageList());
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(json, Constants.FORMAT_JSON);
        Log.d(TAG, "submitHomeWork is " + mUpLoadStateManager.getImageList());
        DataManager.getInstance().submitHomework(requestBody,
                Constants.mToken, new DataManager.IDataCallback<SubmitHomeworkBean>() {
                    @Override
                    public void onSuccess(SubmitHomeworkBean submitHomeworkBean) {
                        Log.d(TAG, "submitHomeWork is " + submitHomeworkBean);
                        // Only a response whose code is the string "0" and whose message is
                        // exactly "Success" counts as success; any other response reaching
                        // onSuccess does nothing and leaves the screen open.
                        if ("0".equals(submitHomeworkBean.getCode()) && "Success".equals(submitHomeworkBean.getMessage())) {
                            // setResult is called before finish so the caller receives the
                            // position, URLs, local media and success marker.
                            Intent intent = new Intent();
                            SubmitInfo submitInfo = new SubmitInfo();
                            submitInfo.mClickPosition = mStartPosition;
                            submitInfo.mImageUrl = mUpLoadStateManager.getImageList();
                            submitInfo.localMedias = selectList;
                            submitInfo.mIsSuccess = "upload_success";
                            intent.putExtra("upload_key", submitInfo);
                            setResult(RESULT_OK, intent);
                            Toast.makeText(HomeworSubmitActivity.this, "作业上传成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The screen closes without calling setResult, so the caller gets
                        // RESULT_CANCELED and no SubmitInfo.
                        Toast.makeText(HomeworSubmitActivity.this, "作业上传失败！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Handles deletions made in the picker's preview: an empty action is ignored, and for the
     * delete action the item at the bundle's position is removed from the adapter (getInt returns
     * 0 when the key is missing).
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int position = bundle.getInt("position");
                    mImagdapter.remove(position);
                    mImagdapter.notifyItemRemoved(position);
                }
            }
        }
    };

}
