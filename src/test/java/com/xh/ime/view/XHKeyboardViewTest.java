/*
 * Robolectric tests for long presses on the keyboard view. A long press on the a key opens a popup
 * of four letters and sets the window's foreground alpha to 75. A move over a letter selects it,
 * and lifting the finger commits it, closes the popup and sets the alpha back to 0. A long press
 * on b opens no popup.
 */
package com.xh.ime.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.ime.ImeHost;
import com.xh.ime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class XHKeyboardViewTest {

    @Test
    public void longPressOnAVowelCommitsTheToneLetterUnderTheFinger() {
        ImeHost host = new ImeHost();
        XHKeyboardView keyboard = host.inputView.findViewById(R.id.keyboard);
        assertTrue(keyboard.onLongPress(ImeHost.key(keyboard, 'a')));
        // Runs the work posted to the main looper, so the foreground alpha read next has already
        // been changed by the long press.
        ShadowLooper.idleMainLooper();
        assertEquals(75, host.ime.getWindow().getWindow().getDecorView().getForeground().getAlpha());

        // The PopupWindow is two levels deep and is reached by reflection: it is the keyPop field
        // of the object in the keyboard's own keyPop field.
        PopupWindow popup = ReflectionHelpers.getField(ReflectionHelpers.getField(keyboard, "keyPop"), "keyPop");
        ViewGroup letters = popup.getContentView().findViewById(R.id.key_container);
        assertEquals(4, letters.getChildCount());
        View second = letters.getChildAt(1);
        int[] at = new int[2];
        second.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The move lands on the centre of the second letter in screen coordinates, the frame
        // getLocationOnScreen uses, so the keyboard has to map raw positions onto the popup's
        // letters.
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                at[0] + second.getWidth() / 2f, at[1] + second.getHeight() / 2f, 0);
        keyboard.onTouchEvent(move);
        assertTrue(second.isSelected());
        // An up event at 0,0 still commits the letter that is selected, so the choice comes from
        // the last move and not from where the finger lifts.
        keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));

        assertFalse(popup.isShowing());
        // The text committed is the second letter's label, which for the a key is á.
        assertEquals(((TextView) second).getText().toString(), host.text());
        assertEquals("á", host.text());
        assertEquals(0, host.ime.getWindow().getWindow().getDecorView().getForeground().getAlpha());

        // the finger moves before the next popup has its size; Android then recycles the event and
        // reuses its object, and the popup still selects the letter under the finger once laid out
        assertTrue(keyboard.onLongPress(ImeHost.key(keyboard, 'a')));
        move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                at[0] + second.getWidth() / 2f, at[1] + second.getHeight() / 2f, 0);
        keyboard.onTouchEvent(move);
        // After recycle the event object goes back to MotionEvent's pool, so the keyboard must not
        // keep the event itself to read later.
        move.recycle();
        // This obtain can take the recycled object straight back out of the pool and overwrite it
        // with a down at 0,0. That is what the popup would read if it had kept a reference to the
        // move.
        MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // Idling lets the popup get its size; only then does it select the letter from the earlier
        // move.
        ShadowLooper.idleMainLooper();
        keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // A second á after the first shows that the delayed selection picked the same second
        // letter.
        assertEquals("áá", host.text());
    }

    @Test
    public void keysWithoutToneLettersOpenNoPopup() {
        ImeHost host = new ImeHost();
        XHKeyboardView keyboard = host.inputView.findViewById(R.id.keyboard);
        assertFalse(keyboard.onLongPress(ImeHost.key(keyboard, 'b')));
    }
}
