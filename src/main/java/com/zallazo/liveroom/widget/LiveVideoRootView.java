/*
 * Horizontal strip of up to twenty member video tiles. Each tile is a fixed slot built once: a
 * TXCloudVideoView, its RelativeLayout container, a bottom bar with praise count and name, and a
 * voice meter, all kept at the same index in four parallel lists. onMemberEnter claims a slot by
 * writing the user id onto the video view, and addEnterView then fills the bar and attaches the
 * container at a role-based position. onMemberLeave clears the id so the slot can be reused.
 * Lookups by user id drive praise updates with their animation, video-off backgrounds and volume
 * meters.
 */
package com.zallazo.liveroom.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zallazo.liveroom.LiveRoomConstants;
import com.zallazo.liveroom.R;
import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.roomstate.MemberRole;
import com.zallazo.liveroom.utils.SizeUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The field mTeacherId, and mAtId, only steer where later tiles are inserted; they are not used
 * for lookups.
 */
public class LiveVideoRootView extends LinearLayout {

    public static final int MAX_USER_LENGTH = 20;

    private Context mContext;

    //老师与助教的id
    private String mTeacherId, mAtId;

    //显示视频流
    private ArrayList<TXCloudVideoView> mVideoViewList;

    private ArrayList<RelativeLayout> mVideoViews;

    //显示用户视频流下的点赞
    private ArrayList<ConstraintLayout> mVideoBottomView;

    private ArrayList<VideoBottomVoiceView> mVoiceVolumes;

    /**
     * Pattern with literal prefix "x" and suffix "W" and at most one fraction digit, so 1.5
     * becomes "x1.5W" and 1.0 becomes "x1W".
     */
    private DecimalFormat FORMAT_TEACHER_PRAISE = new DecimalFormat("x#.#W");

    public LiveVideoRootView(Context context) {
        super(context);
        initView(context);
    }

    public LiveVideoRootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveVideoRootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        initTXCloudVideoView();
        showView();
    }

    /**
     * The same LayoutParams object is set on every container before any is attached, so addView
     * later keeps this size: 144x90 dp on tablets, otherwise 96x60 dp, with 2.5 dp on each side.
     * It must run after initTXCloudVideoView, because it only sizes what is already in
     * mVideoViews.
     */
    private void showView() {
        LinearLayout.LayoutParams videoParentLp ;
        if (SizeUtils.isTablet(mContext)) {
            videoParentLp =  new LinearLayout.LayoutParams(dip2px(144), dip2px(90));
        }else{
            videoParentLp = new LinearLayout.LayoutParams(dip2px(96), dip2px(60));
        }
        videoParentLp.leftMargin = videoParentLp.rightMargin = dip2px(2.5f);
        for (int i = 0; i < mVideoViews.size(); i++) {
            RelativeLayout view = mVideoViews.get(i);
            view.setLayoutParams(videoParentLp);
        }
    }

    /**
     * Builds all twenty slots so that index i matches across mVideoViewList, mVideoViews,
     * mVideoBottomView and mVoiceVolumes; every later indexOf lookup depends on that. Video views
     * get ids 1000 to 1019, tag i, and start hidden. No container is attached to this layout here;
     * addEnterView does that.
     */
    public void initTXCloudVideoView() {

        mVideoViewList = new ArrayList<>();

        mVideoViews = new ArrayList<>();

        mVideoBottomView = new ArrayList<>();

        mVoiceVolumes = new ArrayList<>();

        TXCloudVideoView mCloudVideoView;

        for (int i = 0; i < MAX_USER_LENGTH; i++) {
            mCloudVideoView = new TXCloudVideoView(mContext);
            mCloudVideoView.setVisibility(GONE);
            mCloudVideoView.setId(i + 1000);
            mCloudVideoView.setClickable(true);
            mCloudVideoView.setTag(i);
            mVideoViewList.add(i, mCloudVideoView);

            // 添加视频画面
            RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mCloudVideoView.setLayoutParams(videoParam);

            RelativeLayout videoParentLayout = new RelativeLayout(mContext);
            videoParentLayout.addView(mCloudVideoView);

            //用户视频流下方的布局
            ConstraintLayout videoBottomLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_bottom_layout, this, false);
            RelativeLayout.LayoutParams videoBottomParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(16));
            videoBottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            videoBottomLayout.setLayoutParams(videoBottomParam);
            VideoBottomVoiceView voiceView = videoBottomLayout.findViewById(R.id.video_mic_status);
            mVoiceVolumes.add(voiceView);
            mVideoBottomView.add(videoBottomLayout);
            videoParentLayout.addView(videoBottomLayout);

            mVideoViews.add(videoParentLayout);
        }
    }

    /**
     * Valid indexes are 0 to 19; anything else makes the list throw IndexOutOfBoundsException.
     */
    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        return mVideoViewList.get(index);
    }

    /**
     * Matches ignoring case and returns the first hit; a null userId never matches, so it returns
     * null.
     */
    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        TXCloudVideoView videoView;
        String userID;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            videoView = mVideoViewList.get(i);
            userID = videoView.getUserId();
            if (userID != null && userID.equalsIgnoreCase(userId)) {
                return videoView;
            }
        }
        return null;
    }

    /**
     * dp 转换为 px
     *
     * @param dipValue dp 值
     */
    private int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 添加成员后，需要更新房间布局
     */
    public TXCloudVideoView onMemberEnter(String userID) {
        Log.e("ONLYLIVEROOM--", "onMemberEnter: userId = " + userID);
        if (TextUtils.isEmpty(userID)) {
            return null;
        }
        TXCloudVideoView txCloudVideoView = null;
        //判断userId是否已经在进房间，遍历videoview，如果有，则处理后续逻辑
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);
            if (null != videoView) {
                String str = videoView.getUserId();
                if (userID.equalsIgnoreCase(str)) {
                    txCloudVideoView = videoView;
                    return txCloudVideoView;
                } else if (txCloudVideoView == null && TextUtils.isEmpty(str)) {
                    txCloudVideoView = videoView;
                }
            }
        }
        if (txCloudVideoView != null) {
            txCloudVideoView.setUserId(userID);
        }
        return txCloudVideoView;
    }

    /**
     * 用户视频流不可用
     */
    public void onMemberVideoUnavailable(String userId) {
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);
            if (videoView != null && videoView.getUserId() != null && videoView.getUserId().equals(userId)) {
                videoView.setBackgroundResource(R.drawable.bg_video_off);
            }
        }

    }

    /**
     * Setting the id to an empty string frees the slot for onMemberEnter; detaching the container
     * removes the tile from the strip. Clearing the teacher or assistant id lets later entries
     * take index 0 again.
     */
    public void onMemberLeave(String userId) {
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);
            if (videoView != null && videoView.getUserId() != null && videoView.getUserId().equals(userId)) {
                RelativeLayout rootView = mVideoViews.get(mVideoViewList.indexOf(videoView));
                videoView.setUserId("");
                removeView(rootView);
                if (userId.equals(mTeacherId)) {
                    mTeacherId = null;
                } else if (userId.equals(mAtId)) {
                    mAtId = null;
                }
            }
        }
    }


    /**
     * 成员进入包括角色：老师、助教、用户本身
     */
    public void addEnterView(TXCloudVideoView cloudVideoView, RoomMember member) {
        cloudVideoView.setVisibility(VISIBLE);
        ConstraintLayout videoBottom = mVideoBottomView.get(mVideoViewList.indexOf(cloudVideoView));
        //加载视频右下角的布局
        View praiseIcon = videoBottom.findViewById(R.id.video_praise_icon);
        TextView userName = videoBottom.findViewById(R.id.video_user_name);
        TextView videoPraiseNum = videoBottom.findViewById(R.id.video_praise_num);

        userName.setText(member.getName());
        if (member.getFavourCount() > 0) {
            videoPraiseNum.setVisibility(VISIBLE);
            videoPraiseNum.setText("x" + member.getFavourCount());
            praiseIcon.setVisibility(VISIBLE);
            if (MemberRole.TEACHER == member.getRole()) {
                if (member.getFavourCount() > 9999) {
                    videoPraiseNum.setText(praiseNumFormat(member.getFavourCount()));
                }
            } else {
                if (member.getFavourCount() > 99) {
                    videoPraiseNum.setText("x99+");
                }
            }
        } else {
            videoPraiseNum.setVisibility(GONE);
            praiseIcon.setVisibility(GONE);
        }

        if (MemberRole.TEACHER == member.getRole()) {
            //老师进入，需要展示到第一个位置,mTeacherId指向老师的id
            addView(mVideoViews.get(mVideoViewList.indexOf(cloudVideoView)), 0);
            mTeacherId = member.getUserId();

            praiseIcon.setBackgroundResource(R.drawable.ic_liveroom_teacher_praise);
        } else if (MemberRole.AT == member.getRole()) {
            //助教进入，需展示到老师的布局位置
            if (mTeacherId == null || mTeacherId.length() == 0) {
                // If a teacher is recorded but the strip is empty, the assistant tile is not
                // attached at all.
                addView(mVideoViews.get(mVideoViewList.indexOf(cloudVideoView)), 0); // 假如get(mTeacherId) == null，那说明没有老师进入，这里就直接放在第一的位置
            } else {
                if (getChildCount() > 0) {
                    addView(mVideoViews.get(mVideoViewList.indexOf(cloudVideoView)), 1);
                }
            }
            mAtId = member.getUserId();
        } else if (LiveRoomConstants.USER_ID.equals(member.getUserId())) {
            int index = 0;
            if (mTeacherId != null && mTeacherId.length() != 0) {
                index++;
            }
            if (mAtId != null && mAtId.length() != 0) {
                index++;
            }
            // The guard keeps the position within the current child count; for example, with a
            // teacher and an assistant recorded but only one tile attached, index 2 exceeds 1 and
            // the local user's tile is not added.
            if (index <= getChildCount()) {
                RelativeLayout indexView = mVideoViews.get(mVideoViewList.indexOf(cloudVideoView));
                addView(indexView, index);
            }
        } else {
            //不是老师，用户显示在老师的下方
            addView(mVideoViews.get(mVideoViewList.indexOf(cloudVideoView)));
        }
    }

    /**
     * Detaches the tile but leaves the user id on the video view, so the slot stays claimed and
     * lookups still find it.
     */
    public void removeStopView(TXCloudVideoView cloudVideoView) {
        RelativeLayout rootView = mVideoViews.get(mVideoViewList.indexOf(cloudVideoView));
        removeView(rootView);
    }

    /**
     * Case-insensitive like onMemberEnter; -1 for an empty id or no match.
     */
    private int getUserIndexById(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return -1;
        }
        TXCloudVideoView videoView;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            videoView = mVideoViewList.get(i);
            if (videoView != null) {
                String str = videoView.getUserId();
                if (userId.equalsIgnoreCase(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 成员点赞信息处理
     */
    public void praiseMessage(RoomMember member) {
        if (null == member || 0 > member.getFavourCount()) {
            return;
        }
        int index = getUserIndexById(member.getUserId());
        if (index >= 0) {
            ConstraintLayout bg = mVideoBottomView.get(index);
            if (bg != null) {
                TextView tip = bg.findViewById(R.id.video_praise_num);
                View praiseIcon = bg.findViewById(R.id.video_praise_icon);
                if (tip.getVisibility() != VISIBLE) {
                    tip.setVisibility(VISIBLE);
                    praiseIcon.setVisibility(VISIBLE);
                }
                // 这个判断包含学生
                if (member.getRole() != MemberRole.TEACHER && member.getFavourCount() > 99) {
                    tip.setText("x99+");
                } else {
                    if (member.getRole() == MemberRole.TEACHER && member.getFavourCount() > 9999) {
                        tip.setText(praiseNumFormat(member.getFavourCount()));
                    } else {
                        tip.setText("x" + member.getFavourCount());
                    }
                }

                praiseAnimate(praiseIcon);
            }
        }
    }


    /**
     * Plays nine steps in order, each starting when the previous ends: shrink to 0.7 while tilting
     * (400 ms), grow to 1.3 (200 ms), six tilts between -5 and 5 degrees (200 ms each), then back
     * to scale 1 and 0 degrees (200 ms), about 2000 ms in all. Each call starts a new set on the
     * same icon.
     */
    private void praiseAnimate(View praiseIcon) {
        //缩小
        AnimatorSet samllToBig = new AnimatorSet();
        ObjectAnimator smallToBig1 = ObjectAnimator.ofFloat(praiseIcon, "scaleX", 1, 0.7f);
        ObjectAnimator smallToBig2 = ObjectAnimator.ofFloat(praiseIcon, "scaleY", 1, 0.7f);
        ObjectAnimator smallToBig3 = ObjectAnimator.ofFloat(praiseIcon, "rotation", 0, -5f);
        samllToBig.playTogether(smallToBig1, smallToBig2, smallToBig3);
        samllToBig.setDuration(400);

        AnimatorSet bigToSmall = new AnimatorSet();
        ObjectAnimator bigToSmall1 = ObjectAnimator.ofFloat(praiseIcon, "scaleX", 0.7f, 1.3f);
        ObjectAnimator bigToSmall2 = ObjectAnimator.ofFloat(praiseIcon, "scaleY", 0.7f, 1.3f);
        ObjectAnimator bigToSmall3 = ObjectAnimator.ofFloat(praiseIcon, "rotation", -5f, 5f);

        bigToSmall.playTogether(bigToSmall1, bigToSmall2, bigToSmall3);
        bigToSmall.setDuration(200);

        ObjectAnimator shake2 = ObjectAnimator.ofFloat(praiseIcon, "rotation", 5f, -5f);
        shake2.setDuration(200);
        ObjectAnimator shake4 = ObjectAnimator.ofFloat(praiseIcon, "rotation", -5f, 5f);
        shake4.setDuration(200);
        ObjectAnimator shake6 = ObjectAnimator.ofFloat(praiseIcon, "rotation", 5f, -5f);
        shake6.setDuration(200);
        ObjectAnimator shake8 = ObjectAnimator.ofFloat(praiseIcon, "rotation", -5f, 5f);
        shake8.setDuration(200);
        ObjectAnimator shake10 = ObjectAnimator.ofFloat(praiseIcon, "rotation", 5f, -5f);
        shake10.setDuration(200);
        ObjectAnimator shake12 = ObjectAnimator.ofFloat(praiseIcon, "rotation", -5f, 5f);
        shake12.setDuration(200);

        AnimatorSet normal = new AnimatorSet();
        ObjectAnimator normal1 = ObjectAnimator.ofFloat(praiseIcon, "scaleX", 1.3f, 1f);
        ObjectAnimator normal2 = ObjectAnimator.ofFloat(praiseIcon, "scaleY", 1.3f, 1f);
        ObjectAnimator normal3 = ObjectAnimator.ofFloat(praiseIcon, "rotation", 5f, 0f);
        normal.playTogether(normal1, normal2, normal3);
        normal.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(samllToBig, bigToSmall, shake2, shake4, shake6, shake8, shake10, shake12, normal);
        set.start();
    }

    /**
     * Each volume entry is checked against all twenty slots by exact id equality. The meter gets
     * the inverse of the 0 to 100 volume: 30 becomes 0.7, 100 becomes 0 and silence becomes 1.
     */
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        int count = userVolumes.size();
        for (int i = 0; i < count; ++i) {
            TRTCCloudDef.TRTCVolumeInfo info = userVolumes.get(i);
            for (int j = 0; j < MAX_USER_LENGTH; j++) {
                TXCloudVideoView videoView = mVideoViewList.get(j);
                String userid = info.userId;
                if (userid.equals(videoView.getUserId())) {
                    VideoBottomVoiceView voiceView = mVoiceVolumes.get(j);
                    voiceView.setVoiceVolume(1 - ((float) info.volume / 100.0f));
                }
            }
        }
    }


    /**
     * Only reached with counts above 9999, so the first branch is a guard. Example: 12345 /
     * 10000.0 = 1.2345, formatted to one decimal as "x1.2W".
     */
    private String praiseNumFormat(long num) {
        if (num < 10000) return "x" + num;
        return FORMAT_TEACHER_PRAISE.format(num / 10000.0);
    }
}
