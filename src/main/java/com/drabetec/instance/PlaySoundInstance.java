/*
 * A singleton around one MediaPlayer for the take-photo sound. getInstance(Context) creates it,
 * Init loads the sound, and the play and pause calls do nothing until a player exists. Release
 * frees the player and drops the singleton, so getInstance() returns null until
 * getInstance(Context) runs again.
 */
package com.drabetec.instance;

import android.content.Context;
import android.media.MediaPlayer;

import com.drabetec.util.BaseModuleInterface;
import com.galravo.facerecog.R;

/**
 * 活体检测时的提示音播放
 */
public class PlaySoundInstance implements BaseModuleInterface {

	private static PlaySoundInstance mInstance = null;
	private final Context mContext;
	private MediaPlayer mMediaPlayer;
	private boolean mInit = false;

	private PlaySoundInstance(Context context) {
		mContext = context.getApplicationContext();
	}

	public static PlaySoundInstance getInstance() {
		return mInstance;
	}

	public static BaseModuleInterface getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PlaySoundInstance(context);
		}
		return mInstance;
	}

	@Override
	public boolean Init() {
		if (mMediaPlayer == null) {
			// MediaPlayer.create returns null when the sound cannot be loaded; Init then reports
			// false, and a later Init tries again.
			mMediaPlayer = MediaPlayer.create(mContext, R.raw.takephoto);
		}
		mInit = mMediaPlayer != null;
		return mInit;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean Release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mInit = false;
		mInstance = null;
		return true;
	}

	@Override
	public String getLastError() {
		return null;
	}

	public boolean IsMediaPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void startMediaPlay() {
		// The start is skipped while the sound is playing, so repeated calls never restart it
		// midway.
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
	}

	public void pauseMediaPlay() {
		if (IsMediaPlaying()) {
			mMediaPlayer.pause();
		}
	}
}
