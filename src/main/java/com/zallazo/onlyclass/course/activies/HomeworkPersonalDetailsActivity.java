/*
 * Shows one student's graded homework for a lesson. The lesson id arrives as the "classId" intent
 * extra and is posted as {"lessonId": id} through DataManager. The returned CheckInfoBean fills
 * the name, score, comment, voice comment and image grid. The network callback never touches
 * views: it wraps the bean in a Message for NotifyHander, which was created on the UI thread
 * during onCreate, so initDataSetting runs only there. onDestroy releases the voice adapter and
 * drops the handler.
 */
package com.zallazo.onlyclass.course.activies;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.classchosen.utils.ToolUtils;
import com.zallazo.onlyclass.BaseActivity;
import com.zallazo.onlyclass.Constants;
import com.zallazo.onlyclass.DataManager;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.homework.adapters.HomeImageAdapter;
import com.zallazo.onlyclass.homework.adapters.HomeWorkVoiceAdapter;
import com.zallazo.onlyclass.homework.examine.CheckInfoBean;
import com.zallazo.onlyclass.utils.HomeworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

// 学生的单次作业（批改后）展示
public class HomeworkPersonalDetailsActivity extends BaseActivity implements HomeImageAdapter.OnItemClickListener {
    private static final String TAG = HomeworkPersonalDetailsActivity.class.getSimpleName();

    /**
     * The only message code NotifyHander acts on; messages with any other what value are ignored.
     */
    private static final int DOWN_CHECKINFO_SUCCESS = 0;

    private ImageView mBackImage;

    private TextView mStudentName;
    private TextView mStudentScore;
    private TextView mTotalScore;
    private TextView mCommentTitle;
    private TextView mComment;
    private RecyclerView mImageWorkList;
    private TextView mVoiceTitle;
    private RecyclerView mVoiceWorkList;
    private HomeImageAdapter mHomeImageAdapter;
    private HomeWorkVoiceAdapter mHomeWorkVoiceAdapter;

    /**
     * Lesson id from the "classId" extra, or -1 when the extra is absent; it is sent unchanged as
     * lessonId.
     */
    private int mClassId;

    /**
     * Set in initViews and nulled in onDestroy; sendCheckInfoSuccessedMessage checks it before
     * posting.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.homework_personal_details);
        initViews(this);
    }

    private void initViews(final Context context) {
        dealIntent();
        mBackImage = findViewById(R.id.homework_detail_back);
        mStudentName = findViewById(R.id.someone_homework);
        // Handler() binds to the looper of the creating thread, here the main thread, so
        // handleMessage may update views.
        mHandler = new NotifyHander();
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mStudentScore = findViewById(R.id.homework_student_score);
        mTotalScore = findViewById(R.id.homework_total_score);
        mComment = findViewById(R.id.homework_comments_content);
        mCommentTitle = findViewById(R.id.homework_comments_tip);
        mImageWorkList = findViewById(R.id.homework_image_list);
        mVoiceWorkList = findViewById(R.id.homework_voice_list);
        mVoiceTitle = findViewById(R.id.homework_voice_tip);
        // Three images per row; the decoration below adds 16dp above and to the left of every
        // cell, and none on the right or bottom.
        mImageWorkList.setLayoutManager(new GridLayoutManager(this, 3));
        mImageWorkList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(ToolUtils.dip2px(context, 16), ToolUtils.dip2px(context, 16), 0, 0);
            }
        });
        mHomeImageAdapter = new HomeImageAdapter(context);
        mHomeImageAdapter.setOnItemClickListener(this);
        mHomeWorkVoiceAdapter = new HomeWorkVoiceAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVoiceWorkList.setLayoutManager(linearLayoutManager);
        // The count check keeps a repeated call from stacking a second 12dp top gap on each voice
        // row.
        if (mVoiceWorkList.getItemDecorationCount() == 0)
            mVoiceWorkList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.set(0, ToolUtils.dip2px(context, 12), 0, 0);
                }
            });

        // The request is issued last, once every view and adapter that the success path fills is
        // ready.
        getPersonHomeDetailInfo(mClassId);
    }

    private void getPersonHomeDetailInfo(int classId) {
        HashMap<String, Object> paramToJsonMap = new HashMap<>();
        paramToJsonMap.put("lessonId", classId);

        JSONObject jsonObject = new JSONObject(paramToJsonMap);
        String jsonStr = jsonObject.toString();
        // The body is the JSON text, for example {"lessonId":42} for classId 42, sent with the
        // shared token.
        RequestBody requestBody = RequestBody.create(jsonStr, Constants.FORMAT_JSON);
        DataManager.getInstance().getPersonHomeWorkInfo(requestBody,
                Constants.mToken,
                new DataManager.IDataCallback<CheckInfoBean>() {
                    @Override
                    public void onSuccess(CheckInfoBean data) {
                        sendCheckInfoSuccessedMessage(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A failed request is only logged; the views stay as inflated and nothing
                        // retries.
                        Log.d(TAG, "onFailure initData  " + errorMsg);
                    }
                });
    }

    private void dealIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // A missing extra gives -1, which is still sent as the lessonId.
        mClassId = intent.getIntExtra("classId", -1);
    }

    /**
     * A null bean leaves every view as inflated. A bean whose getData() is null clears the name
     * and score and hides both comment sections.
     */
    private void initDataSetting(CheckInfoBean checkInfoBean) {
        if (checkInfoBean == null) {
            return;
        }

        // The name gets the suffix 的作业 appended; whatever getScore returns is turned into text by
        // string concatenation.
        mStudentName.setText(checkInfoBean.getData() != null ? checkInfoBean.getData().getStudentName() + "的作业" : "");
        mStudentScore.setText(checkInfoBean.getData() != null ? checkInfoBean.getData().getScore() + "" : "");
        String comment = checkInfoBean.getData() != null ? checkInfoBean.getData().getComment() : "";
        // A null or empty comment hides both its title and its body; otherwise the text is parsed
        // as HTML before display.
        if (comment == null || comment.isEmpty()) {
            mCommentTitle.setVisibility(View.GONE);
            mComment.setVisibility(View.GONE);
        } else
            mComment.setText(Html.fromHtml(comment));

        // A null, empty or whitespace-only voice key counts as no voice comment, so its title and
        // list are hidden.
        if (checkInfoBean.getData() == null || checkInfoBean.getData().getVoiceCommentKey() == null || checkInfoBean.getData().getVoiceCommentKey().trim().isEmpty()) {
            mVoiceTitle.setVisibility(View.GONE);
            mVoiceWorkList.setVisibility(View.GONE);
        } else {
            // The voice list holds exactly one entry, whose path is the voice key.
            mHomeWorkVoiceAdapter.setList(voiceTestList(checkInfoBean));
            mVoiceWorkList.setAdapter(mHomeWorkVoiceAdapter);
        }

        // The image grid is filled regardless of the comment and voice outcomes.
        mHomeImageAdapter.setImageList(HomeworkUtils.getImageList(checkInfoBean));
        mImageWorkList.setAdapter(mHomeImageAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // No enter animation is used; the closing screen animates with R.anim.a3.
        overridePendingTransition(0, R.anim.a3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initViews always builds this adapter, even when no voice comment is shown, so it is set
        // by the time the activity is destroyed.
        mHomeWorkVoiceAdapter.release();
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * Returns null when there is no bean or no data; otherwise it returns a one-item list pointing
     * at the voice comment key.
     */
    public List<LocalMedia> voiceTestList(CheckInfoBean checkInfoBean) {
        if (checkInfoBean == null || checkInfoBean.getData() == null) return null;
        List<LocalMedia> localMedias = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(checkInfoBean.getData().getVoiceCommentKey());
        localMedias.add(localMedia);
        return localMedias;
    }

    @Override
    public void OnItemClick(List<String> imageList, int position) {
        // Runs only for a non-null list whose size is at least position. Every URL is wrapped as
        // LocalMedia so the preview can page through all images, starting at position, with
        // deletion turned off.
        if (imageList != null && imageList.size() >= position) {
            ArrayList<LocalMedia> localMediaList = new ArrayList<>();
            for (String url : imageList) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(url);
                localMediaList.add(localMedia);
            }
            PictureSelector.create(this).externalPicturePreviewNoDelete(position, localMediaList);
        }
    }

    // hander 相关接口
    private void sendCheckInfoSuccessedMessage(CheckInfoBean checkInfoBean) {
        // the handler is cleared in onDestroy; a late response is dropped
        if (mHandler == null) {
            return;
        }
        // Message.obtain takes a pooled Message instead of allocating one; the bean travels in
        // obj.
        Message message = Message.obtain();
        message.what = DOWN_CHECKINFO_SUCCESS;
        message.obj = checkInfoBean;
        mHandler.sendMessage(message);
    }

    private class NotifyHander extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_CHECKINFO_SUCCESS:
                    // Only sendCheckInfoSuccessedMessage posts this code, so obj is always a
                    // CheckInfoBean, possibly null.
                    initDataSetting((CheckInfoBean) msg.obj);
                    break;
            }
        }
    }
}
