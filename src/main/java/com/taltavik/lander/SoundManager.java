package com.taltavik.lander;

import com.taltavik.platform.SoundEntry;
import com.taltavik.platform.SpriteMap;

public final class SoundManager {
	public static SpriteMap sounds;

	// check if already exists
	public static void play(Object id, String path, int loops) {
		if (sounds != null) {
			sounds.entries.containsKey(id);
		}

		sounds.put(id, new SoundEntry(path, loops));
	}

	/**
	 * Does nothing when sounds is unset or sound is disabled. loops -1 loops, any other value
	 * plays once, and finished is set true either way.
	 */
	public static void resume(Object id) {
		// check if any sounds were added
		if (sounds != null && MenuScreen.soundOn) {
			// check if sound id present in list
			SoundEntry se = (SoundEntry) sounds.get(id);

			if (se != null) {
				se.finished = true;

				if (se.loops == -1) {
					se.sound.loop();
				} else {
					se.sound.playOnce();
				}
			}
		}
	}

	/**
	 * Unknown ids are ignored. The entry's update() is called.
	 */
	public static void stop(Object id) {
		// check if any sounds were added
		if (sounds != null) {
			// check if sound id present in list
			SoundEntry se = (SoundEntry) sounds.get(id);

			if (se != null) {
				se.update();
			}
		}
	}

	public static void updateAll() {
		// check if any sounds were added
		if (sounds != null) {
			Object[] arr = sounds.values();

			for (int i = 0; i < arr.length; i++)
				((SoundEntry) arr[i]).update();
		}
	}

	/**
	 * Releases every sound and decrements SoundEntry.count per entry, then drops the map. resume,
	 * stop and updateAll are no-ops until sounds is set again.
	 */
	public static void stopAll() {
		if (sounds != null) {
			Object[] arr = sounds.values();
			SoundEntry e;

			for (int i = 0; i < arr.length; i++) {
				e = ((SoundEntry) arr[i]);
				e.sound.stop();
				e.sound.release();
				e.sound = null;
				SoundEntry.count--;
			}

			sounds.entries.clear();
			sounds = null;
		}
	}

}
