// Stand-in for the SuperPlayer demo component's SuperPlayerVideoId (com.tencent.liteav.demo, a video cloud
// player not served by any registry): a video on demand file, named by its id.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerVideoId {
    public String fileId;
}
