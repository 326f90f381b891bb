/*
 * Lists voice recordings in a RecyclerView and plays one when its row is tapped, using the shared
 * MediaManager player. The row shows a frame-animation icon while it plays. The single field
 * mLastAnimView links the click handler, the player's completion callback and stopAnimation, so
 * only the most recently started icon is ever reset. Each bind also starts a background job on
 * ThreadPoolManager that reads the file's duration with MediaMetadataRetriever and posts it back
 * to the row's TextView on the UI thread. That job casts the context to Activity, so the adapter
 * must be built with an Activity. The release method frees the player and should be called when
 * the screen goes away.
 */
package com.zallazo.onlyclass.homework.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.onlyclass.R;
import com.zallazo.onlyclass.homework.MediaManager;
import com.zallazo.onlyclass.utils.ThreadPoolManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 作业详情界面中，语音内容适配器
 */
public class HomeWorkVoiceAdapter extends RecyclerView.Adapter<HomeWorkVoiceAdapter.VoiceItemHolder> {

    private static final String TAG = HomeWorkVoiceAdapter.class.getSimpleName();
    private Context mContext;
    private List<LocalMedia> mVoiceList = new ArrayList<>();
    private MediaManager mMediaManager;
    /**
     * Holds the drawable of the last started animation; showAnimation overwrites it on each call.
     */
    private AnimationDrawable mAnimationDrawable;
    private View mLastAnimView;   // 上一次点击时播放动画的图标

    public HomeWorkVoiceAdapter(Context mContext){
        this.mContext = mContext;
        // 初始化MediaPlayer，播放完成后停止动画
        mMediaManager =  MediaManager.getInstance(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnimation();
            }
        });
    }

    @Override
    public VoiceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.homework_voice_item,parent,false);
        VoiceItemHolder viewHolder = new VoiceItemHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VoiceItemHolder holder, int position) {
        // 异步加载本地文件,获取时长并及时更新
        getVoiceDuration(mVoiceList.get(position).getPath(),holder.voice_duration,position);
        holder.voice_container.setOnClickListener(view->{
            // 当点击播放之后，展示语音播放的图标
            ImageView animator = holder.voice_animator;
            // A tap while anything is playing only pauses; it does not start the tapped item, so
            // switching recordings takes two taps.
            if (mMediaManager.isPlaying()) {
                mMediaManager.pause();
                stopAnimation();
                // The reference is cleared only when the paused icon is this row's, so a later
                // completion does not reset it again.
                if (animator == mLastAnimView) {
                    mLastAnimView = null;
                }
            } else {
                // The icon is recorded before playSound, so a completion (also the one a failed
                // start reports) or a later pause resets this item's icon.
                showAnimation(holder);
                mLastAnimView = animator;
                mMediaManager.playSound(mContext,mVoiceList.get(position).getPath());
            }

        });
    }


    @Override
    public int getItemCount() {
        return mVoiceList.size();
    }

    /**
     * Replaces the reference without notifying; the caller must refresh the adapter.
     */
    public void setList(List<LocalMedia> mVoiceList) {
        this.mVoiceList = mVoiceList;
    }

    /**
     * Converts milliseconds to whole seconds by truncation, e.g. 2500 gives 2.
     */
    private int changeUnit(int duration) {
        return duration / 1000;
    }
    /**
     * 释放MediaPlayer
     */
    public void release(){
        if (mMediaManager != null) {
            mMediaManager.release();
        }
    }

    /**
     * 利用AnimationDrawable播放语音的播放动画
     * @param holder
     */
    private void showAnimation(VoiceItemHolder holder) {
        Log.d(TAG,"showAnimation");
        // Setting the animation list as background replaces the static icon that stopAnimation
        // restores.
        holder.voice_animator.setBackgroundResource(R.drawable.homework_voice_anilist);
        mAnimationDrawable = (AnimationDrawable) holder.voice_animator.getBackground();
        // start() is posted to the view's message queue so it runs after the current layout pass
        // rather than during binding.
        holder.voice_animator.post(new Runnable() {
            @Override
            public void run() {
                mAnimationDrawable.start();
            }
        });
    }
    /**
     * 关闭语音播放动画
     */
    private void stopAnimation() {
        // Null when nothing has been started or the last icon was already cleared by a pause.
        if (mLastAnimView != null) {
            mLastAnimView.setBackgroundResource(R.drawable.homework_audio_icon3);
        }
    }


    /**
     * 获取音频的播放时长，利用线程池进行优化
     * @param mUri
     * @param textView
     */
    public void getVoiceDuration(String mUri, TextView textView, int i ) {
        // The tag records which path this TextView belongs to, so a result that arrives after the
        // holder was rebound to another item is discarded.
        textView.setTag(mUri);
        // 使用线程池进行优化
        ThreadPoolManager.get().submit(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mMmr = new MediaMetadataRetriever();
                try {
                    if(mUri != null) {
                        HashMap<String, String > mHeaders = new HashMap<String, String >();
                        // The headers only matter when the path is a remote URI; setDataSource
                        // also accepts local paths.
                        String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1";
                        mHeaders.put("User-Agent",USER_AGENT);
                        mMmr.setDataSource(mUri, mHeaders);
                    }
                    // The duration comes back as a string of milliseconds, or null when the source
                    // has none.
                    String time = mMmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    //切换为主线程更新UI
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //更新textView
                            if (time == null || textView.getTag() != mUri) {
                                return;
                            }
                            // For example, "2500" becomes 2 and is shown as 2 followed by the
                            // seconds mark.
                            textView.setText(changeUnit(Integer.valueOf(time)) + "’’");
                        }
                    });

                } catch (Exception e) {

                } finally {
                    // Runs on every path, so the retriever's native resources are freed even after
                    // an exception. Since API 29 release() declares IOException.
                    try {
                        mMmr.release();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Caches the three child views of one voice row so binding does not repeat findViewById.
     */
    public class VoiceItemHolder extends RecyclerView.ViewHolder{

        private ImageView voice_animator;  // 语音播放的动画图标
        private TextView voice_duration;  // 语音播放时长
        private ConstraintLayout voice_container; // 容器，点击后播放动画

        public VoiceItemHolder(View itemView) {
            super(itemView);
            voice_animator = itemView.findViewById(R.id.homework_voice_animate);
            voice_duration = itemView.findViewById(R.id.homework_voice_duration);
            voice_container = itemView.findViewById(R.id.homework_voice_container);
        }
    }
}
