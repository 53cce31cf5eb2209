/*
 * Checks under Robolectric that a keyboard's initView, given a created pinyin service, returns a
 * root that holds keyboard_viw, and that getKeyboardView is the view with id keyboard.
 */
package com.xh.ime;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.xh.ime.pinyin.PinyinIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultSoftKeyboardTest {

    @Test
    public void initViewInflatesTheContainerWithItsKeyboardView() {
        // Sets the current ActivityThread that service start-up reads, so it must run before
        // buildService.
        ImeHost.prepare();
        PinyinIME service = Robolectric.buildService(PinyinIME.class).create().get();
        // The anonymous subclass gives empty onKey and commitInput, because only view inflation is
        // checked here.
        DefaultSoftKeyboard keyboard = new DefaultSoftKeyboard() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
            }

            @Override
            public void commitInput(String text) {
            }
        };
        View root = keyboard.initView(service);
        assertNotNull(root.findViewById(R.id.keyboard_viw));
        assertSame(root.findViewById(R.id.keyboard), keyboard.getKeyboardView());
    }
}
