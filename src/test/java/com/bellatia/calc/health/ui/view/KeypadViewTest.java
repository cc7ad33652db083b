/*
 * Checks the keypad views. Each button press reaches the KeypadListener as a KeypadKey, the view
 * vibrates only when the listener returns true, and a held delete key repeats until released.
 * recorder builds a listener that appends every key to the shared keys list and answers with a
 * fixed value. vibrating reads the Robolectric vibrator shadow. Each test uses a different keypad
 * variant.
 */
package com.bellatia.calc.health.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.bellatia.calc.health.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeypadViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<KeypadKey> keys = new ArrayList<KeypadKey>();

    /**
     * handled becomes the return value of onKeyPressed, which decides whether the keypad vibrates.
     */
    private KeypadListener recorder(final boolean handled) {
        return new KeypadListener() {
            @Override
            public boolean onKeyPressed(KeypadKey key) {
                keys.add(key);
                return handled;
            }
        };
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void keypadHandsTheKeysPressedToItsListenerAndVibrates() {
        Keypad0View keypad = new Keypad0View(context);
        keypad.setOnKeypadListener(recorder(true));
        keypad.findViewById(R.id.calc_num_7_button).performClick();
        keypad.findViewById(R.id.calc_multiply_button).performClick();
        assertEquals(Arrays.asList(KeypadKey.NUM7, KeypadKey.MULTIPLY), keys);
        assertTrue(vibrating());
    }

    @Test
    public void aKeyTheListenerDeclinesDoesNotVibrate() {
        KeypadSignView keypad = new KeypadSignView(context);
        keypad.setOnKeypadListener(recorder(false));
        keypad.findViewById(R.id.calc_plusminus_button).performClick();
        assertEquals(Arrays.asList(KeypadKey.PLUSMINUS), keys);
        assertFalse(vibrating());
    }

    @Test
    public void aHeldDeleteKeyRepeatsUntilReleased() {
        KeypadCurrencyView keypad = new KeypadCurrencyView(context);
        keypad.setOnKeypadListener(recorder(true));
        View del = keypad.findViewById(R.id.calc_del_button);
        long now = SystemClock.uptimeMillis();

        // ACTION_DOWN alone sends the first DEL at once.
        del.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(1, keys.size());
        // By 400 ms after the press one repeat has arrived, and two more arrive in the next 200
        // ms, four keys in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2, keys.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(4, keys.size());

        // The release stops the repeats: two more seconds of idling add no key, and the last one
        // recorded is DEL.
        del.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, keys.size());
        assertEquals(KeypadKey.DEL, keys.get(3));
    }
}
