/*
 * Plays looping background music through a single static MediaPlayer, gated by the profile's music
 * setting. Track 1 is the menu theme, and tracks 2 and 3 are game themes. currentTrack is -1 when
 * nothing is playing. pause keeps the last playing track in savedTrack, and play(-1, …) resumes
 * the existing player or recreates the saved track. reset releases the player and clears both
 * track fields.
 */
package com.bridero.speed.callbacks;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.bridero.speed.achievement.PlayerProfile;
import com.raldador.race_mm2.R;

public final class MusicManager {
	private static MediaPlayer player = null;
	private static int currentTrack = -1;
	private static int savedTrack = -1;
	
	public static void restartMusic() {
		if (PlayerProfile.getInstance().music) {
			play(-1, false);
		}
	}
	
	public static void play(final int requestedTrack, final boolean force) {
		// Playback needs music to be on, and either force or nothing currently playing. The
		// requested track must also differ from the current one. With track 2 playing, play(2,
		// true) and play(3, false) both do nothing.
		if (PlayerProfile.getInstance().music && (force || MusicManager.currentTrack < 0) && (MusicManager.currentTrack <= 0 || MusicManager.currentTrack != requestedTrack)) {
			final boolean music = PlayerProfile.getInstance().music;
			int track = requestedTrack;
			if (track == -1) {
				// -1 resumes the track that was playing before the last pause
				track = MusicManager.savedTrack;
				MusicManager.currentTrack = MusicManager.savedTrack;
				// An existing paused player is restarted and the method returns. If start throws,
				// the exception is logged and the code continues on to create a fresh player.
				if (music && MusicManager.player != null) {
					try {
						MusicManager.player.start();
						return;
					}
					catch (Exception exception) {
						Log.e("MusicManager", exception.getMessage(), exception);
					}
				}
			}
			// The current track is cleared before release and set again afterwards, so a failed
			// creation below can leave currentTrack naming a track that has no player.
			MusicManager.currentTrack = -1;
			releasePlayer();
			MusicManager.currentTrack = track;
			final Context appContext = AppUtils.getAppContext();
			if (music) {
				try {
					switch (track) {
						// This branch also runs when a resume finds no saved track (-1), or when a
						// track number is not 1, 2 or 3. It logs and returns without any player.
						default: {
							Log.e("MusicManager", "unsupported music number - " + track);
							return;
						}
						case 1: {
							MusicManager.player = MediaPlayer.create(appContext, R.raw.music_menu);
							break;
						}
						case 2: {
							MusicManager.player = MediaPlayer.create(appContext, R.raw.music_game_1);
							break;
						}
						case 3: {
							MusicManager.player = MediaPlayer.create(appContext, R.raw.music_game_2);
							break;
						}
					}
					MusicManager.player.setLooping(true);
					MusicManager.player.start();
				}
				catch (Exception exception2) {
					Log.e("MusicManager", exception2.getMessage(), exception2);
				}
			}
		}
	}
	
	public static void pause() {
		if (MusicManager.player != null) {
			try {
				MusicManager.player.pause();
			}
			catch (Exception exception) {
				Log.e("MusicManager", exception.getMessage(), exception);
			}
		}
		// A pause while nothing is playing leaves the last saved track in place, so a second pause
		// does not lose it.
		if (MusicManager.currentTrack != -1) {
			MusicManager.savedTrack = MusicManager.currentTrack;
		}
		MusicManager.currentTrack = -1;
	}
	
	public static void reset() {
		releasePlayer();
		MusicManager.currentTrack = -1;
		MusicManager.savedTrack = -1;
	}
	
	private static void releasePlayer() {
		Log.d("MusicManager", "Releasing media players");
		if (MusicManager.player != null) {
			try {
				MusicManager.player.stop();
				MusicManager.player.release();
				// The reference is cleared only if stop and release both succeed. If either
				// throws, the old player stays referenced.
				MusicManager.player = null;
			}
			catch (Exception exception) {
				Log.e("MusicManager", exception.getMessage(), exception);
			}
		}
	}
}
