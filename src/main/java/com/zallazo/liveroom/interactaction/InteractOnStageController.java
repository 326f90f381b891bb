package com.zallazo.liveroom.interactaction;

import android.view.View;

import com.zallazo.liveroom.databean.RoomMember;
import com.zallazo.liveroom.interactlesson.InteractPresenter;
import com.zallazo.liveroom.widget.LiveVideoRootView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

/**
 * Keeps the video strip of the interactive lesson in step with who is on stage: a member on stage
 * gets a tile, and the tile shows the member's video while it is available.
 */
public class InteractOnStageController {
    private final InteractPresenter mPresenter;
    private final LiveVideoRootView mVideoRootView;

    public InteractOnStageController(InteractPresenter presenter, LiveVideoRootView videoRootView) {
        mPresenter = presenter;
        mVideoRootView = videoRootView;
    }

    private TRTCCloud trtc() {
        return mPresenter.mTrtcCloud;
    }

    /**
     * The member's tile, added to the strip if it is not shown yet. Null when all slots are taken.
     */
    private TXCloudVideoView showMember(RoomMember member) {
        TXCloudVideoView videoView = mVideoRootView.onMemberEnter(member.getUserId());
        if (videoView != null && ((View) videoView.getParent()).getParent() == null) {
            mVideoRootView.addEnterView(videoView, member);
        }
        return videoView;
    }

    /**
     * Another member's stage state changed: on stage shows the tile and plays the member's video,
     * off stage stops it and frees the tile.
     */
    public void memberOnStage(RoomMember member) {
        RoomMember known = mPresenter.getRoomMemberByUserId(member.getUserId());
        if (known != null) {
            known.setOnStage(member.isOnStage());
            member = known;
        }
        if (member.isOnStage()) {
            TXCloudVideoView videoView = showMember(member);
            if (videoView != null) {
                trtc().startRemoteView(member.getUserId(), videoView);
            }
        } else {
            trtc().stopRemoteView(member.getUserId());
            mVideoRootView.onMemberLeave(member.getUserId());
        }
    }

    public void memberLeave(String userId) {
        mVideoRootView.onMemberLeave(userId);
    }

    /**
     * Video of members who are not on stage is not shown.
     */
    public void onTICUserVideoAvailable(String userId, boolean available) {
        RoomMember member = mPresenter.getRoomMemberByUserId(userId);
        if (available) {
            if (member != null && member.isOnStage()) {
                TXCloudVideoView videoView = showMember(member);
                if (videoView != null) {
                    videoView.setBackgroundResource(0);
                    trtc().startRemoteView(userId, videoView);
                }
            }
        } else {
            trtc().stopRemoteView(userId);
            mVideoRootView.onMemberVideoUnavailable(userId);
        }
    }

    /**
     * The current member's camera. Turning it off while still on stage keeps the tile and marks
     * the video off; off stage the tile goes.
     */
    public void startLocalVideo(boolean enable) {
        RoomMember current = mPresenter.getCurrentMemeber();
        if (enable) {
            TXCloudVideoView videoView = showMember(current);
            if (videoView != null) {
                videoView.setBackgroundResource(0);
                trtc().startLocalPreview(mPresenter.mEnableFrontCamera, videoView);
            }
        } else {
            trtc().stopLocalPreview();
            if (current.isOnStage()) {
                mVideoRootView.onMemberVideoUnavailable(current.getUserId());
            } else {
                mVideoRootView.onMemberLeave(current.getUserId());
            }
        }
    }

    public void praiseMessage(RoomMember member) {
        mVideoRootView.praiseMessage(member);
    }

    public void quitClassRoom() {
        mVideoRootView.removeAllViews();
    }
}
