// Stand-in for the SuperPlayer demo component's SuperPlayerDef (com.tencent.liteav.demo, a video cloud
// player not served by any registry): the player's states.
package com.tencent.liteav.demo.superplayer;

public final class SuperPlayerDef {
    private SuperPlayerDef() {
    }

    /**
     * LOADING until the source is ready, then PLAYING or PAUSE; MOVEBAR while the user drags the seek
     * bar; END when playback finished, failed or was reset.
     */
    public enum PlayerState {
        LOADING,
        PLAYING,
        PAUSE,
        MOVEBAR,
        END
    }
}
