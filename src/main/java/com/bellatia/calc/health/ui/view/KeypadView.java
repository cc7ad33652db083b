/*
 * Base layout for the keypad variants. Subclasses forward each pressed key to playKeyFeedback,
 * which hands it to an optional listener and, unless that listener returns false, plays the touch
 * sound and vibration according to the settings.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.SystemUtils;

public class KeypadView extends LinearLayout {
	
	private KeypadListener keypadListener;

	public KeypadView(Context context) {
		super(context);
	}
	
	public KeypadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeypadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnKeypadListener(KeypadListener listener) {
		keypadListener = listener;
	}
	
	protected final void playKeyFeedback(KeypadKey key) {
		// Feedback runs when no listener is set or the listener accepts the key; a false return
		// suppresses both sound and vibration.
		if (keypadListener == null || keypadListener.onKeyPressed(key)) {
			if (SettingPref.isKeypadTouchSoundOn(getContext())) {
				AudioManager audioManager = (AudioManager) Application.getAppContext().getSystemService(
						Context.AUDIO_SERVICE);
				// Sound plays only in normal ringer mode, at the ring stream's relative volume, so
				// a ring volume of 5 out of 7 plays at about 0.71. Vibration is checked separately
				// and ignores the ringer mode.
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					float streamVol = audioManager.getStreamVolume(AudioManager.STREAM_RING);
					float streamMaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
					SystemUtils.playSound(getContext(), SettingPref.getKeypadTouchSoundRes(getContext()), streamVol / streamMaxVol);
				}
			}
			if (SettingPref.isKeypadTouchVibrationOn(getContext())) {
				SystemUtils.vibrate(getContext());
			}
		}
	}
}
