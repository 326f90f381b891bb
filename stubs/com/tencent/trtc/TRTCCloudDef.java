// Stand-in for the real-time video SDK's definitions: the parameter and result types and the
// constant the app uses with TRTCCloud (see TRTCCloud).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_RENDER_MODE_FIT = 1;

    /** What a client enters a room with. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;
        public int role;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey,
                          String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
    }

    /** rtt is the round trip, in ms, of the test request. */
    public static class TRTCSpeedTestResult {
        public int rtt;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    /** Network quality report; no network is measured here, so it carries nothing. */
    public static class TRTCQuality {
    }
}
