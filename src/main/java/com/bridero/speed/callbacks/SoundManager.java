/*
 * A singleton that preloads named sound effects into one SoundPool and plays them by string key on
 * the music stream. init must run before allowSound, play or stop, because it creates the pool,
 * the key-to-sample map, the stream map and the allow list. play checks the profile's music flag
 * and the optional allow-list filter, then starts the sample at the current media volume. It
 * records the returned stream id under the key so that stop can halt it later.
 */
package com.bridero.speed.callbacks;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bridero.speed.achievement.PlayerProfile;
import com.raldador.race_mm2.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class SoundManager {
	private SoundPool soundPool;
	/**
	 * Maps each key to the sample id returned by SoundPool.load; play ignores any key missing
	 * here.
	 */
	private HashMap soundIds;
	/**
	 * Holds one stream id per key, the one from the most recent play of that key.
	 */
	private HashMap playingStreams; // 正在播放的音效表
	private boolean filterEnabled = false;
	/**
	 * While filterEnabled is true, play only accepts keys found in this list; allowSound appends
	 * without checking for duplicates.
	 */
	private ArrayList allowedSounds;

	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static SoundManager instance = null;

	/**
	 * Read from the music stream in init and read again on every play, then passed as both the
	 * left and right volume.
	 */
	private int volume; // 媒体音的音量
	
	private Context context;

	private SoundManager() {
	}

	public static SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}

	public final void init(Context context) {
		this.context = context;
		// Allows at most 20 streams at once on the music stream; the last argument is the
		// sample-rate conversion quality.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap();

		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		// SoundPool.load returns a sample id at once and decodes in the background, so a play
		// issued before decoding finishes may be silent.
		soundIds.put("button", soundPool.load(context, R.raw.sfx_button, 1));
		soundIds.put("car_unlock", soundPool.load(context, R.raw.sfx_car_unlock, 1));
		soundIds.put("purchase_success", soundPool.load(context, R.raw.sfx_purchase_success, 1));
		
		soundIds.put("game_engine_start", soundPool.load(context, R.raw.sfx_game_engine_start, 1));
		soundIds.put("game_hit_lightning", soundPool.load(context, R.raw.sfx_game_hit_lightning, 1));
		soundIds.put("game_hit_missile", soundPool.load(context, R.raw.sfx_game_hit_missile, 1));
		soundIds.put("game_hit_gas", soundPool.load(context, R.raw.sfx_game_hit_gas, 1));
		soundIds.put("game_item_acc", soundPool.load(context, R.raw.sfx_game_item_acc, 1));
		soundIds.put("game_item_gas_voice", soundPool.load(context, R.raw.sfx_game_item_gas_voice, 1));
		soundIds.put("game_item_lightning", soundPool.load(context, R.raw.sfx_game_item_lightning, 1));
		soundIds.put("game_item_lightning_voice", soundPool.load(context, R.raw.sfx_game_item_lightning_voice, 1));
		soundIds.put("game_item_missile", soundPool.load(context, R.raw.sfx_game_item_missile, 1));
		soundIds.put("game_item_missile_voice", soundPool.load(context, R.raw.sfx_game_item_missile_voice, 1));		
		soundIds.put("game_nos", soundPool.load(context, R.raw.sfx_game_nos, 1));
		soundIds.put("game_last_round", soundPool.load(context, R.raw.sfx_game_last_round, 1));
		soundIds.put("game_appraise_1", soundPool.load(context, R.raw.sfx_game_appraise_1, 1));
		soundIds.put("game_appraise_2", soundPool.load(context, R.raw.sfx_game_appraise_2, 1));
		soundIds.put("game_be_careful_1", soundPool.load(context, R.raw.sfx_game_be_careful_1, 1));
		soundIds.put("game_be_careful_2", soundPool.load(context, R.raw.sfx_game_be_careful_2, 1));
		soundIds.put("game_be_careful_3", soundPool.load(context, R.raw.sfx_game_be_careful_3, 1));
		soundIds.put("game_drift_1", soundPool.load(context, R.raw.sfx_game_drift_1, 1));
		soundIds.put("game_drift_2", soundPool.load(context, R.raw.sfx_game_drift_2, 1));
		soundIds.put("game_drift_voice_0", soundPool.load(context, R.raw.sfx_game_drift_voice_0, 1));
		soundIds.put("game_drift_voice_1", soundPool.load(context, R.raw.sfx_game_drift_voice_1, 1));
		soundIds.put("game_drift_voice_2", soundPool.load(context, R.raw.sfx_game_drift_voice_2, 1));
		soundIds.put("game_drift_voice_3", soundPool.load(context, R.raw.sfx_game_drift_voice_3, 1));		
		soundIds.put("game_overtake_npc", soundPool.load(context, R.raw.sfx_game_overtake_npc, 1));
		soundIds.put("game_start_1", soundPool.load(context, R.raw.sfx_game_start_1, 1));
		soundIds.put("game_start_2", soundPool.load(context, R.raw.sfx_game_start_2, 1));
		soundIds.put("game_start_3", soundPool.load(context, R.raw.sfx_game_start_3, 1));
		soundIds.put("game_start_go", soundPool.load(context, R.raw.sfx_game_start_go, 1));
		
		soundIds.put("game_story_1", soundPool.load(context, R.raw.sfx_game_story_1, 1));
		soundIds.put("game_story_3", soundPool.load(context, R.raw.sfx_game_story_3, 1));
		soundIds.put("game_story_4", soundPool.load(context, R.raw.sfx_game_story_4, 1));
		soundIds.put("game_story_5", soundPool.load(context, R.raw.sfx_game_story_5, 1));
		soundIds.put("game_survival_last", soundPool.load(context, R.raw.sfx_game_survival_last, 1));
		
		soundIds.put("menu_welcome", soundPool.load(context, R.raw.sfx_menu_welcome, 1));
		soundIds.put("shop_item", soundPool.load(context, R.raw.sfx_shop_item, 1));
		soundIds.put("shop_gold", soundPool.load(context, R.raw.sfx_shop_gold, 1));
		soundIds.put("shop_purchased_gold", soundPool.load(context, R.raw.sfx_shop_purchased_gold, 1));
		soundIds.put("shop_purchased_item", soundPool.load(context, R.raw.sfx_shop_purchased_item, 1));
		
		soundIds.put("car_purchased", soundPool.load(context, R.raw.sfx_car_purchased, 1));
		soundIds.put("car_upgraded", soundPool.load(context, R.raw.sfx_car_upgraded, 1));
		soundIds.put("car_show_upgrade", soundPool.load(context, R.raw.sfx_car_show_upgrade, 1)); 
		soundIds.put("car_seduce0", soundPool.load(context, R.raw.sfx_car_seduce0, 1));
		soundIds.put("car_seduce1", soundPool.load(context, R.raw.sfx_car_seduce1, 1));
		soundIds.put("car_seduce2", soundPool.load(context, R.raw.sfx_car_seduce2, 1));
		soundIds.put("car_secret", soundPool.load(context, R.raw.sfx_car_secret, 1));
		soundIds.put("car_purchase_show0", soundPool.load(context, R.raw.sfx_car_purchase_show0, 1));
		soundIds.put("car_purchase_show1", soundPool.load(context, R.raw.sfx_car_purchase_show1, 1));
		soundIds.put("game_congratulation", soundPool.load(context, R.raw.sfx_game_congratulation, 1));
		soundIds.put("game_failed", soundPool.load(context, R.raw.sfx_game_failed, 1));
		soundIds.put("please_activate", soundPool.load(context, R.raw.sfx_please_activate, 1));
		soundIds.put("break_record", soundPool.load(context, R.raw.sfx_break_record, 1));
		soundIds.put("achievement_guide", soundPool.load(context, R.raw.sfx_achievement_guide, 1));
		soundIds.put("achievement_new", soundPool.load(context, R.raw.sfx_achievement_new, 1));
		soundIds.put("purchase_guide", soundPool.load(context, R.raw.sfx_purchase_guide, 1));
		soundIds.put("game_item_gold", soundPool.load(context, R.raw.sfx_game_item_gold, 1));
		
		// These two collections are created only here, so allowSound, play and stop throw a
		// NullPointerException if init has not run.
		playingStreams = new HashMap();
		allowedSounds = new ArrayList();
	}

	/**
	 * Passing null empties the allow list; any other key is appended to it.
	 */
	public final void allowSound(String key) {
		if (key == null
				) {
			allowedSounds.clear();
		} else {
			allowedSounds.add(key);
		}
	}

	/**
	 * When loop is true, -1 is passed, which repeats the sample until it is stopped; false plays
	 * it once. Priority is 1 and rate is 1.0.
	 */
	public final void play(String key, boolean loop) {
		if (!PlayerProfile.getInstance().music)
			return;
		if (filterEnabled && !allowedSounds.contains(key))
			return;
		
		if (soundIds.containsKey(key)) {
			int id = (Integer) soundIds.get(key);
			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Reading the volume on each call means a volume change made after init applies to the
			// next sound.
			volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			int streamId = soundPool.play(id, volume, volume, 1, loop ? -1 : 0, 1.0f);
			if (playingStreams.containsKey(key))
				playingStreams.remove(key);
			// An earlier stream of the same key keeps playing but its id is replaced, so stop can
			// no longer reach it.
			playingStreams.put(key, streamId);
		}
	}
	/**
	 * The allow list is kept as it is, so keys allowed earlier apply again when the filter is
	 * turned back on.
	 */
	public final void setFilterEnabled(boolean enabled)
	{
	// 配置过滤器是否启用
	this.filterEnabled = enabled;
	}
	/**
	 * Plays the "button" sample once; play repeats the same music check itself.
	 */
	public final void playClick() {
		if (PlayerProfile.getInstance().music)
			if (PlayerProfile.getInstance().music)
				this.play("button",false);
	}
	/**
	 * Plays the key once, under the same music and filter checks as play.
	 */
	public final void playSound(String key) {
		if (PlayerProfile.getInstance().music)
				this.play(key,false);
	}
	/**
	 * Stops the last recorded stream for the key and leaves its entry in the map; unknown keys do
	 * nothing.
	 */
	public final void stop(String key) {
		if (playingStreams.containsKey(key)) {
			int id = (Integer) playingStreams.get(key);
			soundPool.stop(id);
		}
	}
}
