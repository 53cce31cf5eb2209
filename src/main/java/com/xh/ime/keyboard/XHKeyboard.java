/*
 * Extends the platform Keyboard with a shift-lock flag that marks the shift key's icon as
 * selected, and sets every row's vertical gap to a fixed dimension while keys are parsed from XML.
 */
package com.xh.ime.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import com.xh.ime.R;

import java.util.Arrays;

public class XHKeyboard extends Keyboard {
    private static final String TAG = "XHKeyboard";

    /**
     * Set by callers; it is read only when refreshing the shift key's icon state.
     */
    private boolean shiftLock = false;

    public XHKeyboard(Context context, int layoutTemplateResId, int width, int columns, int height) {
        super(context, layoutTemplateResId, width, columns, height);
    }

    public void setShiftLock(boolean shiftLock) {
        this.shiftLock = shiftLock;
    }

    public boolean isShiftLock() {
        return shiftLock;
    }

    /**
     * Only a key whose first code is KEYCODE_SHIFT is affected, and codes must hold at least one
     * entry.
     */
    public void refreshKeyDrawableStates(Key key) {
        if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
            refreshShiftKeyDrawableState(key);
        }
    }

    private void refreshShiftKeyDrawableState(Key key) {
        // Adds state_selected only when the key is on and shift lock is set, and the icon must be
        // non-null. Example: a state of {state_pressed} becomes {state_pressed, state_selected}.
        if (key.on && shiftLock) {
            int[] selector = key.icon.getState();
            int[] selector_new = Arrays.copyOf(selector, selector.length + 1);
            selector_new[selector_new.length - 1] = android.R.attr.state_selected;
            key.icon.setState(selector_new);
        }
    }

    @Override
    public int getVerticalGap() {
        return super.getVerticalGap();
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // Each key parsed sets its row's gap and the keyboard's default gap to the dp_8 dimension,
        // replacing the gap read for the row.
        parent.verticalGap = res.getDimensionPixelSize(R.dimen.dp_8);
        setVerticalGap(parent.verticalGap);
        return super.createKeyFromXml(res, parent, x, y, parser);
    }
}
