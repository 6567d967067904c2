/*
 * Process-wide wrapper over the music stream volume. It is created once from the application
 * context, so it does not hold on to an activity.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.media.AudioManager;

import com.yy.android.educommon.log.YLog;

public class VolumeManager {
    private static VolumeManager instance;
    private AudioManager audioManager;
    private int maxVolume;

    private VolumeManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Cached once at creation; setVolume clamps against this value.
        maxVolume = getMaxVolume();
    }

    public static VolumeManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获得当前的音量
     */
    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置音量大小
     */
    public void setVolume(int index) {
        // Clamps the request into 0..max: with a maximum of 15, a request of 20 sets 15 and a
        // request of -3 sets 0.
        if (index > maxVolume) {
            index = maxVolume;
        }
        if (index < 0) {
            index = 0;
        }
        if (getVolume() != index) {
            try {
                // Flag 0 changes the level without showing the system volume panel. Failures are
                // only logged.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            } catch (Exception e) {
                YLog.error("VolumeManager setVolume error", e.getMessage());
            }
        }
    }
}
