/*
 * Groups the package-private view, presenter and model interfaces of the super live lesson, built
 * on the shared base view and model contracts; the view adds two video view getters and two update
 * calls.
 */
package com.zallazo.liveroom.superlivelesson;

import com.zallazo.liveroom.tic.TICContract;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

public class SuperLiveContract {
    interface ISuperLiveView extends TICContract.ITICBaseView {

        TXCloudVideoView getTeacherVideoView();

        TXCloudVideoView getOnstageVideoView();

        @Override
        void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult result, int completedCount, int totalCount);

        void updateHandleView();

        void updateStageVideo(String userId, boolean isEnabled);
    }

    interface ISuperLivePresenter {

    }

    interface ISuperLiveModel extends TICContract.ITICBaseModel {

    }
}
