package com.zallazo.liveroom.livelesson;

import com.zallazo.liveroom.tic.TICContract;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The live lesson on a phone: the teacher's video, one student's stage video, the board and chat.
 */
public interface PhoneLiveContract {
    interface ILandLiveView extends TICContract.ITICBaseView {
        TXCloudVideoView getTeacherVideoView();

        TXCloudVideoView getOnstageVideoView();

        /**
         * isStudent true shows the stage video with the student's name; false hides it.
         */
        void updateStageVideo(String userName, boolean isStudent);

        /**
         * Shows whether the current user is on stage on the hand button.
         */
        void updateHandleView();
    }
}
