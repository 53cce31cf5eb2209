package com.xh.ime;

import android.app.ActivityThread;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.xh.ime.pinyin.PinyinIME;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the input method in an editor the way Android does, under Robolectric.
 */
public class ImeHost {
    public final PinyinIME ime;
    public final EditText editor;
    public final View inputView;

    /**
     * Robolectric leaves ActivityThread.sCurrentActivityThread unset; Matrix's AppMethodBeat reads it
     * on its first call, as it does on a device.
     */
    public static void prepare() {
        ReflectionHelpers.setStaticField(ActivityThread.class, "sCurrentActivityThread", RuntimeEnvironment.getActivityThread());
    }

    public ImeHost(EditorInfo info) {
        prepare();
        ime = Robolectric.buildService(PinyinIME.class).create().get();
        editor = new EditText(RuntimeEnvironment.getApplication());
        editor.setImeOptions(info.imeOptions);
        editor.setInputType(info.inputType == 0 ? android.text.InputType.TYPE_CLASS_TEXT : info.inputType);
        info.inputType = editor.getInputType();
        ime.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(new EditorInfo()), info);
        inputView = ime.onCreateInputView();
        ime.setInputView(inputView);
        ime.onStartInputView(info, false);
        layout();
    }

    public ImeHost() {
        this(new EditorInfo());
    }

    /**
     * The input view is not in a shown window here: lay it out at the screen size.
     */
    public void layout() {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, width, inputView.getMeasuredHeight());
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            ime.onKey(c);
        }
    }

    public String text() {
        return editor.getText().toString();
    }
}
