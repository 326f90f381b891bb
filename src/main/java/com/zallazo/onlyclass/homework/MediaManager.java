/*
 * Shares one MediaPlayer for audio playback through a lazily created instance. The completion
 * listener passed to the first getInstance call is kept, and later calls return the existing
 * instance and ignore their listener. playSound resets the player, prepares the file synchronously
 * and starts it; if any step throws, the completion listener is called so callers still see
 * playback end. release frees the player and clears the instance.
 */
package com.zallazo.onlyclass.homework;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class MediaManager {


    private MediaPlayer mMediaPlayer;

    private MediaPlayer.OnCompletionListener mCompletionListener;



    private static MediaManager mInstance;

    private MediaManager(MediaPlayer.OnCompletionListener listener){

        mMediaPlayer = new MediaPlayer();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener; the reset puts the player back to its idle state for the next
        // playSound.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMediaPlayer.reset();
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(listener);
        mCompletionListener = listener;

    }

    public static MediaManager getInstance(MediaPlayer.OnCompletionListener listener){
        if (mInstance == null){
            synchronized (MediaManager.class){
                if (mInstance == null){
                    mInstance = new MediaManager(listener);
                }
            }
        }
        return mInstance;
    }

    public void playSound(Context context, String filePath){
        if (mMediaPlayer == null){
            return;
        }

        try {
            mMediaPlayer.reset();

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setDataSource(context, Uri.parse(filePath));

            // prepare() is synchronous and blocks the calling thread until the source is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
            if (mCompletionListener != null) {
                // A failure is reported as a completion, so a caller waiting for the end of
                // playback, for example to reset an icon, is not left waiting.
                mCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    public boolean isPlaying(){
        if (mMediaPlayer == null){
            return false;
        }

        return mMediaPlayer.isPlaying();
    }

    public void pause(){
        if (mMediaPlayer == null){
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * After release the next getInstance call builds a new instance with a new player.
     */
    public void release(){
        if (mMediaPlayer == null){
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
        mInstance = null;
    }

}
