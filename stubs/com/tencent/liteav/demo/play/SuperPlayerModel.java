// Stand-in for the older SuperPlayer demo component's SuperPlayerModel (com.tencent.liteav.demo.play, a
// video cloud player not served by any registry); the same model as the newer component's.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel extends com.tencent.liteav.demo.superplayer.SuperPlayerModel {
}
