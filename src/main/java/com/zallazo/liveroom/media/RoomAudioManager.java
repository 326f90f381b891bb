/*
 * Plays the bundled timer.mp3 asset through a lazily created MediaPlayer held by a process-wide
 * singleton. init must be called with a Context before playTimerRing, because the asset is opened
 * through that Context. Playback starts asynchronously once the player is prepared. The player is
 * released and dropped when the sound completes or stopPlay is called, so the next ring builds a
 * fresh one.
 */
package com.zallazo.liveroom.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class RoomAudioManager {
    private static volatile RoomAudioManager INSTANCE;

    private Context mContext;

    private MediaPlayer mPlayer;

    private RoomAudioManager() {

    }

    /**
     * Double-checked locking on the volatile field yields one instance even when several threads
     * call this first.
     */
    public static RoomAudioManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RoomAudioManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RoomAudioManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void playTimerRing() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mPlayer.setOnPreparedListener(mp -> mp.start());

            mPlayer.setOnCompletionListener(mp -> {
                mp.release();
                mPlayer = null;
            });
        }

        try {
            AssetFileDescriptor afd = mContext.getResources().getAssets().openFd("timer.mp3");
            try {
                // reset puts a reused player back to idle so a new data source can be set; the
                // descriptor is closed in finally once the source has been read from it.
                mPlayer.reset();
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
