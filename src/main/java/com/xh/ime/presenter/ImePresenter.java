/*
 * Shows first-use guide overlays on top of the input method's decor view, filters stylus events
 * and sends cursor keys. checkGuideView posts a task that removes the current guide. Depending on
 * the input mode, the task then either places a pop guide over the matching keyboard key or shows
 * a full-height math recognition guide. showGuideWindow shows shift, delete or writing-switch
 * guides on demand. Each shown guide's interceptor is kept in guideInterceptor, so the next check
 * or onKeyboardWindowHide can detach its view. setDecorView and setInputModeSwitcher must be
 * called first, because every guide path returns early while either is null.
 */
package com.xh.ime.presenter;

import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.R;
import com.xh.ime.guide.KeyboardGuideInterceptor;
import com.xh.ime.keyboard.XHKeyboard;
import com.xh.ime.pinyin.InputModeSwitcher;
import com.xh.ime.util.AdaptationUtils;
import com.xh.ime.util.ViewUtil;
import com.xh.ime.view.TransparentDrawable;
import com.xh.ime.zh.abtract.FilterStylusEventCallBack;
import com.xuehai.provider.core.font.FontProvider;
import com.xuehai.provider.core.font.FontType;

import java.util.List;

/**
 * 键盘接口的语法糖Presenter
 */

public class ImePresenter {
    private static final String TAG = "ImePresenter";
    /**
     * Cast to FrameLayout to look up the keyboard and to ViewGroup as the parent that guides are
     * added to, so it must be a FrameLayout.
     */
    private View decorView;
    private InputModeSwitcher inputModeSwitcher;
    private KeyboardGuideInterceptor popKeyboardGuide = new KeyboardGuideInterceptor("PopKeyboardGuide", "v");
    private KeyboardGuideInterceptor mathRecognitionPopGuide = new KeyboardGuideInterceptor("MathRecognitionPopGuide", "");

    private FilterStylusEventCallBack filterStylusEventCallBack;

    /**
     * Replaced by a new interceptor on every showGuideWindow call that passes the early checks.
     */
    public KeyboardGuideInterceptor normalKeyboardGuideInterceptor;

    /**
     * 初始化拦截触控笔事件的callback
     */
    public void initWindowCallBack(Window window) {
        // Created only once; later calls with a different window keep the first callback.
        if (filterStylusEventCallBack == null) {
            filterStylusEventCallBack = new FilterStylusEventCallBack(window);
        }
    }


    public void setDecorView(View decorView) {
        this.decorView = decorView;
    }


    public void setInputModeSwitcher(InputModeSwitcher inputModeSwitcher) {
        this.inputModeSwitcher = inputModeSwitcher;
    }


    public void checkGuideView() {
        if (decorView == null || AdaptationUtils.isHuaWeiTB7()) {
            return;
        }
        // Runs the checks later on the view's message queue rather than inline.
        decorView.post(checkGuidePopTask);
    }

    /**
     * Runs the key pop check before the math check. If the math check adds a view, it overwrites
     * guideInterceptor last.
     */
    private Runnable checkGuidePopTask = new Runnable() {
        @Override
        public void run() {
            checkGuideViewSafe();
            checkMathRecognitionGuideViewSafe();
        }
    };

    private void checkGuideViewSafe() {
        if (inputModeSwitcher == null || decorView == null) {
            return;
        }
        int inputMode = inputModeSwitcher.getInputMode();

        // Removes whichever guide was shown last, whether key pop, normal or math, before deciding
        // whether to show a new one.
        removeFromParent(guideInterceptor); // 每次均清除弹框

        // Only Chinese and English modes get the key pop guide.
        if (inputMode != InputModeSwitcher.INPUT_MODE_CHINESE && inputMode != InputModeSwitcher.INPUT_MODE_ENGLISH) {
            return;
        }

        KeyboardView keyboardView = ((FrameLayout) decorView).findViewById(R.id.keyboard);
        if (keyboardView == null) { // keyboard may be null
            return;
        }
        XHKeyboard xhKeyboard = (XHKeyboard) keyboardView.getKeyboard();
        if (xhKeyboard == null) { // xhKeyboard may be null
            return;
        }
        List<Keyboard.Key> keyList = xhKeyboard.getKeys();
        // Stops at the first matching key while the guide is active, so at most one pop is added
        // per check.
        for (int i = 0; i < keyList.size(); i++) {
            Keyboard.Key key = keyList.get(i);
            String label = (String) key.label;
            // Labels are lowercased before the comparison, so an upper-case label also matches;
            // keys without a label are skipped.
            if (label != null && popKeyboardGuide.getLabel().equals(label.toLowerCase()) && popKeyboardGuide.active()) {
                View guidePop = createGuidePop(key, keyboardView, xhKeyboard, popKeyboardGuide);
                // Keeps only the computed top padding and sets left, right and bottom padding to
                // zero.
                guidePop.setPadding(0, guidePop.getPaddingTop(), 0, 0);
                break;
            }
        }
    }


    /**
     * @param keyCode 1：shift引导，2：删除引导，其它：切换手写引导
     */
    public boolean showGuideWindow(int keyCode) {
        // The delete guide (keyCode 2) is never shown in the handwriting and math modes.
        if (inputModeSwitcher == null || decorView == null ||
                ((inputModeSwitcher.getInputMode() == InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY
                        || inputModeSwitcher.getInputMode() == InputModeSwitcher.INPUT_MODE_HANDWRITING
                        || inputModeSwitcher.getInputMode() == InputModeSwitcher.INPUT_MODE_MATH_RECOGNITION) &&
                        keyCode == 2)) {
            return false;
        }

        removeFromParent(guideInterceptor); // 每次均清除弹框

        KeyboardView keyboardView = ((FrameLayout) decorView).findViewById(R.id.keyboard);
        if (keyboardView == null) { // keyboard may be null
            return false;
        }
        XHKeyboard xhKeyboard = (XHKeyboard) keyboardView.getKeyboard();
        if (xhKeyboard == null) { // xhKeyboard may be null
            return false;

        }

        // keyCode 1 picks the shift guide, 2 the delete guide, and any other value the
        // writing-switch guide; createNormalGuideWindow uses the same mapping to choose the
        // layout.
        String keyboardGuideString;
        if (keyCode == 1) {
            keyboardGuideString = "PopKeyboardGuide_Shift";
        } else if (keyCode == 2) {
            keyboardGuideString = "PopKeyboardGuide_Delete";
        } else {
            keyboardGuideString = "PopKeyboardGuide_Switch_Writing";
        }

        normalKeyboardGuideInterceptor = new KeyboardGuideInterceptor(keyboardGuideString, "");
        // Returns true only when the new interceptor is active and its view has been added.
        if (normalKeyboardGuideInterceptor.active()) {
            createNormalGuideWindow(keyCode, normalKeyboardGuideInterceptor);
            return true;
        }
        return false;
    }

    private View createNormalGuideWindow(int keyCode, final KeyboardGuideInterceptor guideInterceptor) {
        ViewGroup parent = (ViewGroup) decorView;
        int layoutId = R.layout.layout_delete_switch_writing;
        if (keyCode == 1) {
            layoutId = R.layout.layout_shift_guide;
        } else if (keyCode == 2) {
            layoutId = R.layout.layout_delete_guide;
        }
        View guidePop = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewUtil.measureView(guidePop);
        removeFromParent(guideInterceptor);
        // Tapping a normal guide only calls onInactive; unlike the key pop and math guides, it
        // doesn't run checkGuideView again.
        guidePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideInterceptor.onInactive();
            }
        });
        parent.addView(guidePop);
        guideInterceptor.setView(guidePop);
        // Remembered so that the next check, showGuideWindow or onKeyboardWindowHide detaches this
        // view.
        this.guideInterceptor = guideInterceptor;
        return guidePop;
    }


    private KeyboardGuideInterceptor guideInterceptor;

    private void checkMathRecognitionGuideViewSafe() {
        if (inputModeSwitcher == null || decorView == null) {
            return;
        }
        int inputMode = inputModeSwitcher.getInputMode();

        // Removes only the math guide here; checkGuideViewSafe already removed guideInterceptor
        // earlier in the same task.
        removeFromParent(mathRecognitionPopGuide); // 每次均清除弹框
        // Shown only in math recognition mode while this guide is still active.
        if (!(inputMode == InputModeSwitcher.INPUT_MODE_MATH_RECOGNITION) || !mathRecognitionPopGuide.active()) {
            return;
        }

        // The keyboard view is only checked for presence; the math guide is not positioned
        // relative to it.
        KeyboardView keyboardView = ((FrameLayout) decorView).findViewById(R.id.keyboard);
        if (keyboardView == null) { // keyboard may be null
            return;
        }
        createMathRecognitionGuidePop(mathRecognitionPopGuide);
    }


    public void onKeyboardWindowHide() {
        removeFromParent(guideInterceptor); // 每次均清除弹框
    }

    private View createGuidePop(Keyboard.Key key, KeyboardView keyboard, XHKeyboard xhKeyboard, KeyboardGuideInterceptor guideInterceptor) {
        ViewGroup parent = (ViewGroup) decorView;
        int[] keyboardLocation = new int[2];
        keyboard.getLocationInWindow(keyboardLocation);

        View guidePop = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_guide_pop_keyboard, parent, false);
        ViewUtil.measureView(guidePop);

        View circle = guidePop.findViewById(R.id.view_transparent_circle);
        int circleSize = circle.getMeasuredWidth();

        // Centres the circle horizontally on the key: with the keyboard at x 0, key.x 100, width
        // 80 and circle 60, padding is 100 + (80 - 60) / 2 = 110.
        int paddingLeft = keyboardLocation[0] + key.x + (key.width - circleSize) / 2;
        // Example: keyboard y 1000, key.y 50, gap 10, key height 90, circle 60, pop height 200
        // gives 1000 + 50 + 10 + (90 + 10 - 60) / 2 - (200 - 60) = 940. The subtraction moves the
        // pop up by its height beyond the circle.
        int paddingTop = keyboardLocation[1] + key.y + xhKeyboard.getVerticalGap() + (key.height + xhKeyboard.getVerticalGap() - circleSize) / 2 - (guidePop.getMeasuredHeight() - circleSize);
        guidePop.setPadding(paddingLeft, paddingTop, 0, 0);

        TransparentDrawable drawable = new TransparentDrawable();
        // The same drawable listens for the circle's layout changes and serves as the pop's
        // background.
        circle.addOnLayoutChangeListener(drawable);
        guidePop.setBackground(drawable);

        removeFromParent(guideInterceptor);
        guidePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideInterceptor.onInactive();
                // Re-runs both checks after the guide is dismissed, which detaches the last guide
                // shown and may show the other one.
                checkGuideView();
            }
        });
        parent.addView(guidePop);
        guideInterceptor.setView(guidePop);
        this.guideInterceptor = guideInterceptor;
        return guidePop;
    }


    private void createMathRecognitionGuidePop(final KeyboardGuideInterceptor guideInterceptor) {
        ViewGroup parent = (ViewGroup) decorView;
        View guidePop = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_guide_math_recognition_pop, parent, false);
        Typeface typeface = FontProvider.getTypeface(FontType.SERIF_REGULAR);
        TextView hint = guidePop.findViewById(R.id.hint);

        // Measures the decor view so the guide can be stretched to its height; lp is non-null
        // because the layout was inflated with a parent.
        ViewUtil.measureView(decorView);
        ViewGroup.LayoutParams lp = guidePop.getLayoutParams();
        lp.height = decorView.getMeasuredHeight();
        guidePop.setLayoutParams(lp);

        hint.setTypeface(typeface);

        removeFromParent(guideInterceptor);
        View btn = guidePop.findViewById(R.id.confirm);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideInterceptor.onInactive();
                checkGuideView();
            }
        });
        parent.addView(guidePop);
        guideInterceptor.setView(guidePop);
        this.guideInterceptor = guideInterceptor;
    }


    private void removeFromParent(KeyboardGuideInterceptor guideInterceptor) {
        if (guideInterceptor == null) {
            return;
        }
        View guideView = guideInterceptor.getView();
        if (guideView != null) {
            // Only views that are still attached have a parent; detached ones are left alone.
            ViewGroup parent = (ViewGroup) guideView.getParent();
            if (parent != null) {
                parent.removeView(guideView);
            }
        }
    }


    public void updateMultiTouchEnable(int keyboardType) {
        if (filterStylusEventCallBack == null) {
            return;
        }
        // Multi-touch is on only for pinyin and choose keyboards; handwriting, math and English
        // recognition types turn it off.
        boolean multiTouch = keyboardType == IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN || keyboardType == IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE;
        filterStylusEventCallBack.setMultiTouch(multiTouch);
    }

    public void sendDpadEvent(InputConnection ic, int keyCode) {
        if (ic == null) {
            return;
        }
        //有选中的文本时，可移动光标
        boolean canMoveCursor = true;

        // A request with zero hints and flags, used only to see whether the editor returns
        // extracted text; when the editor returns null, nothing is blocked and the key is sent.
        ExtractedTextRequest etr = new ExtractedTextRequest();
        etr.hintMaxChars = 0;
        etr.hintMaxLines = 0;
        etr.token = 1;
        etr.flags = 0;

        ExtractedText et = ic.getExtractedText(etr, 0);
        if (et != null) {
            CharSequence charSequence = ic.getSelectedText(1);

            // A null or empty selection both count as no selection.
            boolean isSelectedNull = TextUtils.isEmpty(charSequence); // 是否选中文本为空

            boolean beforeCursorNull = false;
            boolean afterCursorNull = false;

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Asks for one character before the cursor; a null or empty result means the
                // cursor is at the start of the text.
                CharSequence beforeCursor = ic.getTextBeforeCursor(1, 1);
                int length = beforeCursor != null ? beforeCursor.length() : 0;
                if (length <= 0) {
                    beforeCursorNull = true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                CharSequence afterCursor = ic.getTextAfterCursor(1, 1);
                int length = afterCursor != null ? afterCursor.length() : 0;
                if (length <= 0) {
                    afterCursorNull = true;
                }
            }

            // Example: cursor at the start, nothing selected, left pressed gives beforeCursorNull
            // true, so no event is sent. With a selection the key is still sent, and other key
            // codes are never blocked.
            if ((beforeCursorNull || afterCursorNull) && isSelectedNull) {
                canMoveCursor = false;
            }
        }

        if (canMoveCursor) {
            sendKeyEventToApp(ic, keyCode);
        }
    }

    public void sendKeyEventToApp(InputConnection connection, int keyCode) {
        // Down and up share downTime as the press start, with repeat count and meta state zero;
        // the flags mark a soft keyboard event that keeps touch mode.
        long downTime = SystemClock.uptimeMillis();
        connection.sendKeyEvent(new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE, 0));

        long upTime = SystemClock.uptimeMillis();
        connection.sendKeyEvent(new KeyEvent(downTime, upTime, KeyEvent.ACTION_UP, keyCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE, 0));
    }

}
