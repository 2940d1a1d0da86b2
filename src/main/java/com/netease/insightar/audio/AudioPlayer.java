/*
 * Wraps an Android MediaPlayer that loads a URL asynchronously and is driven from native code.
 * Loop, time, speed, volume and play settings requested before preparation finishes are stored in
 * the _prefer_* fields and _volume. onPrepared applies them, marks the player prepared and calls
 * back into native code with the user value given to Load. Load must come first: with no player,
 * setters return false and queries return defaults.
 */
package com.netease.insightar.audio;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.galnetra.xhchatrobot.sdk.util.Logger;

import java.io.IOException;

//*****************************
//	音频播放器
//*****************************
public class AudioPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {
	private static final String TAG = AudioPlayer.class.getSimpleName();
	private MediaPlayer _media_player = null;
	// state
	private boolean _prepared = false;
	/**
	 * Requests made before preparation completes; onPrepared reads these and applies any that
	 * differ from the defaults.
	 */
	private boolean _prefer_play = false;
	private boolean _prefer_loop = false;
	/**
	 * Start position in seconds, converted to milliseconds on seek.
	 */
	private double _prefer_time = 0.0;
	private float _prefer_speed = 1.0f;
	private float _volume = 1.0f; // Controls both left and right volume

	// user data
	private long _user = 0;

	public double GetDuration() {
		if (_media_player == null || !_prepared) {
			return 0;
		}
		// MediaPlayer reports milliseconds, so 2500 becomes 2.5 seconds.
		return (double) (_media_player.getDuration()) / 1000;
	}

	public boolean IsReady() {
		return _media_player != null && _prepared;
	}

	public boolean IsPlaying() {
		return _media_player != null && _prepared && _media_player.isPlaying();
	}

	/**
	 * Returns true once asynchronous preparation has started, not when it has finished; completion
	 * is signalled through onPrepared and OnLoadingComplete. Only IOException from setDataSource
	 * or prepareAsync is caught.
	 */
	public boolean Load(String url, boolean auto_play, boolean looping,
                        long user) {
		_prepared = false;
		_prefer_play = auto_play;
		_prefer_loop = looping;
		_prefer_time = 0.0;
		_prefer_speed = 1.0f;
		_volume = 1.0f;
		_user = user;

		if (_media_player != null) {
			// Any earlier player is released before the new one replaces it, so one Load after
			// another holds only one player.
			_media_player.release();
		}
		_media_player = new MediaPlayer();
		_media_player.setOnPreparedListener(this);
		_media_player.setOnCompletionListener(this);

		try {
			_media_player.setDataSource(url);
			_media_player.prepareAsync();
		} catch (IOException e) {
			_media_player.release();
			_media_player = null;
			Logger.error(TAG, e.toString());
			return false;
		}

		return true;
	}

	public boolean Unload() {
		_prepared = false;
		if (_media_player == null) {
			return false;
		}
		_media_player.stop();
		_media_player.release();
		_media_player = null;
		return true;
	}

	public boolean SetLoop(boolean loop) {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			_prefer_loop = loop;
			return false;
		} else {
			_media_player.setLooping(loop);
			return true;
		}
	}

	public boolean GetLoop() {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			return _prefer_loop;
		} else {
			return _media_player.isLooping();
		}
	}

	/**
	 * Before preparation this only records the wish to play and returns false, yet playback still
	 * starts automatically in onPrepared.
	 */
	public boolean Play() {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			_prefer_play = true;
			return false;
		} else {
			_media_player.start();
		}
		return true;
	}

	public boolean Pause() {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			_prefer_play = false;
			return false;
		} else if (_media_player.isPlaying()) {
			_media_player.pause();
		}
		return true;
	}

	public boolean Stop() {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			_prefer_play = false;
			return false;
		} else {
			if (_media_player.isPlaying()) {
				_media_player.pause();
			}
			// Stop keeps the player prepared by pausing and rewinding to 0 rather than calling
			// MediaPlayer.stop, so Play works again without reloading.
			_media_player.seekTo(0);
		}
		return true;
	}

	public boolean SetTime(double time) {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			_prefer_time = time;
			return false;
		} else {
			// Seconds are truncated to whole milliseconds, e.g. 1.2345 becomes 1234.
			_media_player.seekTo((int) (time * 1000));
		}
		return true;
	}

	public double GetTime() {
		if (_media_player == null || !_prepared) {
			return 0.0;
		}
		return (double) (_media_player.getCurrentPosition()) / 1000;
	}

	/**
	 * PlaybackParams needs API level 23; before preparation the speed is only stored.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean SetSpeed(float speed) {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			_prefer_speed = speed;
			return false;
		} else {
			PlaybackParams params = _media_player.getPlaybackParams();
			params = params.setSpeed(speed);
			_media_player.setPlaybackParams(params);
			return true;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public float GetSpeed() {
		if (_media_player == null) {
			return 1.0f;
		}
		// Reads the player's parameters even before preparation, not the stored _prefer_speed.
		PlaybackParams params = _media_player.getPlaybackParams();
		return params.getSpeed();
	}

	public boolean SetVolume(float volume) {
		if (_media_player == null) {
			return false;
		}
		if (!_prepared) {
			_volume = volume;
			return false;
		} else {
			_media_player.setVolume(volume, volume);
			_volume = volume;
			return true;
		}
	}

	public float GetVolume() {
		if (_media_player == null) {
			return 0.0f;
		} else {
			// Returns the cached value rather than asking the player, which is why SetVolume
			// updates _volume in both branches.
			return _volume;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Order matters: loop, seek, volume and speed are set before start, so playback begins
		// with every stored setting in effect. A zero start time is skipped because a fresh player
		// already starts at 0.
		if (_prefer_loop) {
			_media_player.setLooping(true);
		}
		if (_prefer_time != 0.0) {
			_media_player.seekTo((int) (_prefer_time * 1000));
		}
		if (1.0f != _volume) {
			_media_player.setVolume(_volume, _volume);
		}
		if (1.0f != _prefer_speed) {
			PlaybackParams params = _media_player.getPlaybackParams();
			params = params.setSpeed(_prefer_speed);
			_media_player.setPlaybackParams(params);
		}
		if (_prefer_play) {
			_media_player.start();
		}
		// Set only after start, so controls called meanwhile still take the unprepared branch.
		_prepared = true;

		// callback loading complete
		OnLoadingComplete(_user);
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		// When a non-looping track ends while still reported playing, the player is stopped and
		// re-prepared so it can be reused. _prepared stays false until onPrepared runs again,
		// reapplies the stored settings and calls OnLoadingComplete once more.
		if (!mp.isLooping() && mp.isPlaying()) {
			mp.stop();
			_prepared = false;
			mp.prepareAsync();
		}

		// callback playing complete
		OnPlayingComplete(_user);
	}

	/**
	 * Implemented in native code; each callback receives the user value passed to Load.
	 */
	private native boolean OnLoadingComplete(long user);
	private native boolean OnPlayingComplete(long user);
}
