/*
 * Plays looping background music and one-shot sound effects from raw resources looked up by enum
 * name. One MediaPlayer per music or effect type is cached in static maps and reused on later
 * calls. Volumes arrive on a 0 to 100 scale and are divided by 100. currentMusic records which
 * track is meant to play; pause and release reset it to none. release frees every cached player
 * and empties both maps.
 */
package com.misafen;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;

import java.util.Collection;
import java.util.HashMap;

public class MusicManager {

	/**
	 * none means no music is active. start only acts when the requested type differs from this
	 * value.
	 */
	private static musicTypes currentMusic = musicTypes.none;
	private static HashMap<musicTypes, MediaPlayer> musicMediaPlayers = new HashMap<musicTypes, MediaPlayer>();
	private static HashMap<soundEffectTypes, MediaPlayer> soundEffectMediaPlayers = new HashMap<soundEffectTypes, MediaPlayer>();

	public static void start(Context context, musicTypes musicType, int musicVolume) {
		MediaPlayer mp;

		// A request for the track already marked current is ignored. Otherwise all music is paused
		// first, so at most one track plays. A cached player is resumed without reapplying the
		// volume.
		if (currentMusic != musicType) {
			if (currentMusic != musicTypes.none)
				pause();
	
			currentMusic = musicType;
			
			mp = musicMediaPlayers.get(musicType);
			if (mp != null) {
				if (!mp.isPlaying())
					mp.start();
			} else {
				// If no raw resource matches the enum name, getIdentifier returns 0 and no player
				// is created. currentMusic is already set by then, so repeating the same request
				// does nothing.
				int resId = context.getResources().getIdentifier(musicType.name(), 
						"raw",
						context.getPackageName());
				mp = null;
				if (resId != 0) {
					mp = MediaPlayer.create(context, resId);
				}
	
				if (mp != null) {
					mp.setOnCompletionListener(new OnCompletionListener() {
		
			            public void onCompletion(MediaPlayer mp) {
			            }
			            
			        });
		
					mp.setOnPreparedListener(new OnPreparedListener() {
		
						public void onPrepared(MediaPlayer mp) {
						}
					});
					
					mp.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
		
						public void onVideoSizeChanged(MediaPlayer mp, int width,
								int height) {
						}
		
					});
		
					musicMediaPlayers.put(musicType, mp);
					
					// For example, musicVolume 40 gives 0.4 on both channels.
					float volume = ((float) musicVolume) / 100;
			        mp.setVolume(volume, volume);
			        
					try {
			            mp.setLooping(true);
			        	mp.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
		
				}
			}
		}

	}

	/**
	 * Pauses every cached music player, not just the current one. It also clears currentMusic, so
	 * a later start with the same type resumes that player.
	 */
	public static void pause() {
		Collection<MediaPlayer> mps = musicMediaPlayers.values();
		for (MediaPlayer p : mps) {
			if (p.isPlaying())
				p.pause();
		}
		currentMusic = musicTypes.none;
	}
	
	public static void updateMusicVolume(int musicVolume) {
		try {
			
			float volume = ((float) musicVolume) / 100;
			Collection<MediaPlayer> mediaPlayers = musicMediaPlayers.values();
			for (MediaPlayer mediaPlayer : mediaPlayers) {
				mediaPlayer.setVolume(volume, volume);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateSoundEffectVolume(int soundEffectVolume) {
		try {
			
			float volume = ((float) soundEffectVolume) / 100;
			Collection<MediaPlayer> mediaPlayers = soundEffectMediaPlayers.values();
			for (MediaPlayer mediaPlayer : mediaPlayers) {
				mediaPlayer.setVolume(volume, volume);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void release() {
		Collection<MediaPlayer> mps = musicMediaPlayers.values();
		for (MediaPlayer mp : mps) {
			if (mp != null) {
				try {
					if (mp.isPlaying())
						mp.stop();
					mp.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Clearing the values view removes the entries from the map itself, so the next start or
		// PlaySoundEffect creates fresh players.
		mps.clear();
		
		mps = soundEffectMediaPlayers.values();
		for (MediaPlayer mp : mps) {
			if (mp != null) {
				try {
					if (mp.isPlaying())
						mp.stop();
					mp.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mps.clear();
		
		currentMusic = musicTypes.none;
	}
	

	public static void PlaySoundEffect(Context context, soundEffectTypes soundEffectType, int sounfEffectVolume)
	{
		// A cached effect is restarted only if it is not already playing, so a repeat trigger
		// mid-play is dropped rather than overlapping. Effects do not loop. Their volume is set
		// only when the player is created; updateSoundEffectVolume changes it later.
		MediaPlayer mediaPlayer = soundEffectMediaPlayers.get(soundEffectType);
		if (mediaPlayer != null)
		{
			if (!mediaPlayer.isPlaying()) {
		       	mediaPlayer.start();
		    }
			
		} else {
			int resId = context.getResources().getIdentifier(soundEffectType.name(),
					"raw",
					context.getPackageName());
			mediaPlayer = null;
			if (resId != 0) {
				mediaPlayer = MediaPlayer.create(context, resId);
			}

			if (mediaPlayer != null) {
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
	
		            public void onCompletion(MediaPlayer mp) {
		            }
		            
		        });

				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
	
					public void onPrepared(MediaPlayer mp) {
					}
				});
				
				mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
	
					public void onVideoSizeChanged(MediaPlayer mp, int width,
							int height) {
					}
	
				});
	
				soundEffectMediaPlayers.put(soundEffectType, mediaPlayer);
				
				float volume = ((float) sounfEffectVolume) / 100;
				mediaPlayer.setVolume(volume, volume);
		  	
				try {
			       	mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
	
			}
		}
	}

}
