// Stand-in for the SuperPlayer demo component's SuperPlayerModel (com.tencent.liteav.demo, a video cloud
// player not served by any registry): what to play, either a url or a video on demand file of an app id.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public int appId;
    public SuperPlayerVideoId videoId;
    public String url;
    public String title;
}
