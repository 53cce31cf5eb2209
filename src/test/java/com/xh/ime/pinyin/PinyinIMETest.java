package com.xh.ime.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.xh.ime.ImeHost;
import com.xh.ime.R;
import com.xh.ime.view.XHKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinIMETest {

    @Test
    public void startsWithTheSavedPinyinKeyboard() {
        ImeHost host = new ImeHost();
        XHKeyboardView keyboard = host.inputView.findViewById(R.id.keyboard);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(InputModeSwitcher.INPUT_MODE_CHINESE, host.ime.mInputModeSwitcher.getInputMode());
        assertEquals(R.xml.default_cn_qwerty_pinyin, host.ime.mInputModeSwitcher.getKeyBoard());
        assertTrue(keyboard.getKeyboard().getKeys().size() > 30);
    }
}
