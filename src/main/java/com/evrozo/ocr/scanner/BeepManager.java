/*
 * Plays a short beep and vibrates on request. Whether the beep plays is decided in updatePrefs,
 * which runs at construction and can run again later. The tone generator is made on first use and
 * freed by close; all three methods lock the instance.
 */
package com.evrozo.ocr.scanner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 识别成功时的提示音与振动；静音模式下不响
 */
final class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;

    BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    synchronized void updatePrefs() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The beep plays only in normal ringer mode, or when the audio service is missing; silent
        // and vibrate modes suppress it.
        playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The activity's volume keys then adjust the music stream that the beep uses.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    synchronized void playBeepSoundAndVibrate() {
        if (playBeep) {
            try {
                if (toneGenerator == null) {
                    // Created once at volume 80 of 100 and reused; after close, the next beep
                    // creates a new one.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
            } catch (RuntimeException e) {
                // A tone failure is logged, and the vibration below still runs.
                DebugLog.w("beep failed", e);
            }
        }
        // Vibration does not depend on playBeep, so it also happens in silent mode.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
