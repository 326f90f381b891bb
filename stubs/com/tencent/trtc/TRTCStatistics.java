// Stand-in for the real-time video SDK's statistics report; no media flows here, so it carries
// nothing.
package com.tencent.trtc;

public class TRTCStatistics {
}
