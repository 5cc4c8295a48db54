/*
 * Keeps one MediaPlayer that loops a bundled asset at zero volume until it is stopped. start
 * creates and prepares a player asynchronously only when none exists, and the prepared callback
 * begins playback. stop stops and releases the player and clears the field, so a later start
 * builds a new one. Both are synchronized on the instance.
 */
package com.evrorel.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 静音播放，模拟一直有音乐播放以提高后台存活率
 */
public class PlayMusicForAlive {

    /**
     * Null whenever no player is active; both start and stop key off this.
     */
    public MediaPlayer mediaPlayer;


    /**
     * 开始
     *
     * @param context
     */
    public synchronized void start(Context context) {
        startPlayer(context);
    }

    /**
     * 停止
     */
    public synchronized void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e("PlayMusicForAlive", e.toString());
            }
            mediaPlayer = null;
            Log.e("PlayMusicForAlive", "停止");
        }
    }


    private void startPlayer(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                // The descriptor is closed once setDataSource has taken its file descriptor,
                // offset and length.
                AssetFileDescriptor descriptor = context.getAssets().openFd("s.mp3");
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_DTMF);
                mediaPlayer.setLooping(true);
                // Both channels at 0 keep the looping track silent.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 尚未播放则开始播放
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // Releases the half-built player and clears the field, so a later start can try
                // again.
                stop();
            }
            Log.e("PlayMusicForAlive", "开始");
        }

    }
}
