/*
 * Draws keys from the platform Keyboard model with per-key backgrounds, label colours, sizes and
 * label overrides, and handles touch and long-press through a custom popup window. Each key's
 * popupCharacters string is the lookup key: init fills the style tables with resource strings, and
 * drawKeyBoard repaints only keys whose popupCharacters are non-empty, on top of the platform
 * drawing. For each such key, the background is drawn first because it fills the shared
 * drawablePadding that the icon and label then use to centre. The long-press popup gets touches
 * before the base view, dims the input window while shown and is hidden when the view is detached
 * or hidden.
 */
package com.xh.ime.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.R;
import com.xh.ime.bury.InputMethodBury;
import com.xh.ime.keyboard.KeyboardPopupKeyWindow;
import com.xh.ime.keyboard.XHKeyboard;
import com.xh.ime.util.AdaptationUtils;
import com.xh.ime.zh.abtract.AbstractBeforeKeyDraw;
import com.xh.ime.zh.abtract.AbstractKeyBoardActionListener;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;

import java.util.HashMap;
import java.util.List;

/**
 * 基于系统Keyboard的键盘实现
 */

public class XHKeyboardView extends KeyboardView {

    private static String TAG = XHKeyboardView.class.getSimpleName();

    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 默认颜色
     */
    private int defaultLabelColor;
    /**
     * 默认大小
     */
    private int defaultLabelTextSize;
    /**
     * 填充
     */
    private Rect drawablePadding;
    /**
     * 可以在外部设置beforeKeyDraw
     */
    private AbstractBeforeKeyDraw beforeKeyDraw;

    /**
     * 按键背景
     */
    HashMap<String, Drawable> keyBackgroundTable;

    /**
     * 按键值颜色
     */
    HashMap<String, Integer> keyLabelColorTable;
    /**
     * 按键值字号
     */
    HashMap<String, Integer> keyLabelTextSizeTable;

    /**
     * 按键值
     */
    HashMap<String, String> keyLabelTextTable;

    private AbstractKeyBoardActionListener abstractKeyBoardActionListener;

    public XHKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        defaultLabelColor = 0;
        defaultLabelTextSize = 0;
        drawablePadding = new Rect();

        // The four tables map a key's popupCharacters string to a style; a key whose string is
        // absent falls back to the defaults read in init.
        keyBackgroundTable = new HashMap<>();
        keyLabelColorTable = new HashMap<>();
        keyLabelTextSizeTable = new HashMap<>();
        // Capacity 1 because only changeEnterLabel writes to this table, and it always uses the
        // same key.
        keyLabelTextTable = new HashMap<>(1);

        init();
    }

    public XHKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        defaultLabelColor = 0;
        defaultLabelTextSize = 0;
        drawablePadding = new Rect();

        keyBackgroundTable = new HashMap<>();
        keyLabelColorTable = new HashMap<>();
        keyLabelTextSizeTable = new HashMap<>();
        keyLabelTextTable = new HashMap<>(1);
        init();
    }

    private IKeyPopCallBack keyPopCallBack;

    private IMeasureChange measureChange;

    /**
     * 外部设置beforeKeyDraw的方法
     */
    public void setBeforeKeyDraw(AbstractBeforeKeyDraw beforeKeyDraw) {
        this.beforeKeyDraw = beforeKeyDraw;
    }

    /**
     * 外部设置key长按点击接口
     */
    public void setKeyPopCallBack(IKeyPopCallBack keyPopCallBack) {
        this.keyPopCallBack = keyPopCallBack;
    }

    /**
     * 外部设置view大小变更接口
     */
    public void setMeasureChange(IMeasureChange measureChange) {
        this.measureChange = measureChange;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keys are assumed ordered row by row: a change in key.y starts a new row sum, so a key
        // that returns to an earlier y starts a separate sum rather than joining its row.
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        List<Keyboard.Key> keyList = keyboard.getKeys();
        if (keyList == null || keyList.size() == 0) {
            return;
        }

        int maxKeyboardRowWidth = 0;
        int currentRowY = 0;
        int currentKeyboardRowWidth = 0;
        for (int i = 0; i < keyList.size(); i++) {
            Keyboard.Key key = keyList.get(i);
            if (key.y != currentRowY) {
                //换行了
                if (currentKeyboardRowWidth > maxKeyboardRowWidth) {
                    maxKeyboardRowWidth = currentKeyboardRowWidth;
                }
                currentKeyboardRowWidth = 0;
            }
            currentKeyboardRowWidth += key.width;
            currentRowY = key.y;
        }

        if (currentKeyboardRowWidth > maxKeyboardRowWidth) {
            maxKeyboardRowWidth = currentKeyboardRowWidth;
        }
        // Widens the reported width to fit the widest row, e.g. keys of 100, 100 and 120 px on one
        // row give 320, so a w of 300 is passed on to the platform as 320.
        if (maxKeyboardRowWidth > w) {
            w = maxKeyboardRowWidth;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //对外接口用于显示区域的改变
        if (measureChange != null) {
            // Called after super.onMeasure so the listener receives the final measured size.
            measureChange.onKeyboardMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private void init() {
        //禁用系统预览
        setPreviewEnabled(false);

        //按键值颜色及字号初始化
        Resources resources = getResources();
        defaultLabelColor = resources.getColor(R.color.color_keyboard_key);
        defaultLabelTextSize = resources.getDimensionPixelSize(R.dimen.dp_32);

        //文字居中
        paint.setTextAlign(Paint.Align.CENTER);
        //抗锯齿
        paint.setAntiAlias(true);

        //回车
        keyBackgroundTable.put(loadStringRes(R.string.key_pinyin_keyboard_btn_enter), loadDrawableRes(R.drawable.key_board_key_bg_blue));
        //数字键回退、回车
        keyBackgroundTable.put(loadStringRes(R.string.key_number_keyboard_btn_back), loadDrawableRes(R.drawable.key_board_key_bg_blue));
        keyBackgroundTable.put(loadStringRes(R.string.key_number_keyboard_btn_enter), loadDrawableRes(R.drawable.key_board_key_bg_blue));

        keyLabelColorTable.put(loadStringRes(R.string.key_number_keyboard_btn_back), loadColorRes(R.color.white));
        keyLabelColorTable.put(loadStringRes(R.string.key_number_keyboard_btn_enter), loadColorRes(R.color.white));
        keyLabelColorTable.put(loadStringRes(R.string.key_pinyin_keyboard_btn_enter), loadColorRes(R.color.white));


        keyLabelTextSizeTable.put(loadStringRes(R.string.key_number_keyboard_btn_back), loadDimenRes(R.dimen.dp_26));
        keyLabelTextSizeTable.put(loadStringRes(R.string.key_number_keyboard_btn_enter), loadDimenRes(R.dimen.dp_26));
        keyLabelTextSizeTable.put(loadStringRes(R.string.key_pinyin_keyboard_btn_enter), loadDimenRes(R.dimen.dp_26));

        keyLabelTextSizeTable.put(loadStringRes(R.string.key_pinyin_keyboard_btn_123), loadDimenRes(R.dimen.dp_26));
        keyLabelTextSizeTable.put(loadStringRes(R.string.key_pinyin_keyboard_btn_fenci), loadDimenRes(R.dimen.dp_26));
        keyLabelTextSizeTable.put(loadStringRes(R.string.key_pinyin_keyboard_btn_symbol), loadDimenRes(R.dimen.dp_26));
        keyLabelTextSizeTable.put(loadStringRes(R.string.key_en_keyboard_btn_123), loadDimenRes(R.dimen.dp_26));
        keyLabelTextSizeTable.put(loadStringRes(R.string.key_en_keyboard_btn_symbol), loadDimenRes(R.dimen.dp_26));

        // Created last so that onTouchEvent, onLongPress and hideKeyPop find it set once
        // construction is done.
        keyPop = new KeyboardPopupKeyWindow(getContext());
    }

    /**
     * 更改回车键文字
     *
     * @param enterText
     */
    public void changeEnterLabel(String enterText) {
        // The override applies to every key whose popupCharacters equals the pinyin enter string;
        // an empty enterText leaves the key's own label in use.
        keyLabelTextTable.put(loadStringRes(R.string.key_pinyin_keyboard_btn_enter), enterText);

        // postInvalidate schedules a redraw, so it can also be called from a thread other than the
        // UI thread.
        postInvalidate();
    }

    private String loadStringRes(int id) {
        return getContext().getString(id);
    }

    private Drawable loadDrawableRes(int id) {
        return getResources().getDrawable(id);
    }

    private int loadColorRes(int id) {
        return getResources().getColor(id);
    }

    private int loadDimenRes(int id) {
        return getResources().getDimensionPixelSize(id);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The custom pass runs after super.onDraw, so it paints over the platform's rendering of
        // the same keys.
        drawKeyBoard(canvas);
    }


    //重写绘画，传入背景和labelText
    private void drawKeyBoard(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        List<Keyboard.Key> keyList = keyboard.getKeys();
        if (keyList == null || keyList.size() == 0) {
            return;
        }

        for (int i = 0; i < keyList.size(); i++) {
            Keyboard.Key key = keyList.get(i);
            if (beforeKeyDraw != null) {
                // The hook runs for every key, including keys skipped below, so it can change a
                // key (for example its popupCharacters) before the skip test.
                beforeKeyDraw.beforeKeyDraw(key);
            }
            if (TextUtils.isEmpty(key.popupCharacters)) {
                continue;
            }

            // Moves the origin to the key's top-left corner so the helpers draw in key-local
            // coordinates; the translate after them undoes it exactly.
            canvas.translate(key.x + getPaddingLeft(), key.y + getPaddingTop());
            // Must come before the icon and label, because it stores the background padding in
            // drawablePadding and they centre with it.
            drawKeyBackground(canvas, key);
            drawKeyIcon(canvas, key);
            drawKeyLabel(canvas, key);
            canvas.translate(-key.x - getPaddingLeft(), -key.y - getPaddingTop());
        }
    }

    /**
     * 绘画按键背景
     */
    private void drawKeyBackground(Canvas canvas, Keyboard.Key key) {
        Drawable dr = null;
        if (!TextUtils.isEmpty(key.popupCharacters)) {
            dr = keyBackgroundTable.get(key.popupCharacters.toString());
        }
        if (dr == null) {
            // Keys without a table entry get the dark background; a new Drawable is loaded on each
            // such draw.
            dr = getResources().getDrawable(R.drawable.key_board_key_bg_dark);
        }
        // Applying the key's drawable state lets a stateful background show the pressed look.
        dr.setState(key.getCurrentDrawableState());
        dr.setBounds(0, 0, key.width, key.height);
        dr.draw(canvas);
        dr.getPadding(drawablePadding);
    }

    /**
     * 绘画按键icon
     */
    private void drawKeyIcon(Canvas canvas, Keyboard.Key key) {
        if (key.icon != null) {
            key.icon.setState(key.getCurrentDrawableState());

            getKeyboard().refreshKeyDrawableStates(key);

            // Centres the icon inside the padded area, e.g. width 100, padding 10 on both sides
            // and an icon 40 wide give (100 - 20 - 40) / 2 + 10 = 30.
            int left = (key.width - drawablePadding.left - drawablePadding.right
                    - key.icon.getIntrinsicWidth()) / 2 + drawablePadding.left;
            int top = (key.height - drawablePadding.top - drawablePadding.bottom
                    - key.icon.getIntrinsicHeight()) / 2 + drawablePadding.top;
            canvas.translate(left, top);
            key.icon.setBounds(0, 0, key.icon.getIntrinsicWidth()
                    , key.icon.getIntrinsicHeight());
            key.icon.draw(canvas);
            canvas.translate(-left, -top);
        }
    }

    /**
     * 绘画按键文字
     */
    private void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        //绘制文字
        if (TextUtils.isEmpty(key.label)) {
            return;
        }

        // Colour and size start from the defaults and are replaced only when the tables hold an
        // entry for this key's popupCharacters.
        int labelTextColor = defaultLabelColor;
        int labelTextSize = defaultLabelTextSize;
        if (!TextUtils.isEmpty(key.popupCharacters)) {
            String popupCharacter = key.popupCharacters.toString();
            Integer customColor = keyLabelColorTable.get(popupCharacter);
            if (customColor != null) {
                labelTextColor = customColor;
            }

            Integer customTextSize = keyLabelTextSizeTable.get(popupCharacter);
            if (customTextSize != null) {
                labelTextSize = customTextSize;
            }
        }

        paint.setColor(labelTextColor);
        paint.setTextSize(labelTextSize);
        //居中绘画
        String label = key.label.toString();
        if (!TextUtils.isEmpty(key.popupCharacters)) {
            if (keyLabelTextTable.containsKey(key.popupCharacters.toString())) {
                String customLabel = keyLabelTextTable.get(key.popupCharacters.toString());
                if (!TextUtils.isEmpty(customLabel)) {
                    label = customLabel;
                }
            }
        }
        // x is the centre of the padded area, since the paint aligns text to the centre; y is a
        // baseline: with height 120, zero padding, size 32 and a descent of 8, it is 60 + (32 - 8)
        // / 2 = 72.
        canvas.drawText(label, (key.width - drawablePadding.left - drawablePadding.right)
                        / 2 + drawablePadding.left,
                (key.height - drawablePadding.top - drawablePadding.bottom)
                        / 2 + (paint.getTextSize() - paint.descent()) / 2
                        + drawablePadding.top, paint);
    }

    /**
     * 根据xml布局创建键盘
     */
    public Keyboard createKeyBoard(Context context, int layoutID, int screenWidth, int screenHeight) {
        // Only builds the keyboard; the caller still has to attach it with setKeyboard for this
        // view to draw it.
        return new XHKeyboard(context, layoutID, 0, screenWidth, screenHeight);
    }

    //设置接口
    public void setActionListener(IKeyBoardActionListener listener) {
        // The wrapper is kept so onTouchEvent can also ask it to intercept events.
        abstractKeyBoardActionListener = new AbstractKeyBoardActionListener(listener);
        setOnKeyboardActionListener(abstractKeyBoardActionListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        //优先给自定义keyPop响应触摸
        if (keyPop != null && keyPop.onTouch(null, me)) {
            return true;
        }

        if (abstractKeyBoardActionListener != null && abstractKeyBoardActionListener.intercept(me)) {
            // When the listener intercepts, false is returned and the platform view does not
            // handle the event.
            return false;
        }
        return super.onTouchEvent(me);
    }

    private KeyboardPopupKeyWindow keyPop;

    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        if (keyPop != null) {
            ViewGroup grand = (ViewGroup) getParent();
            // A new listener is set on every long press; when the popup closes it reports the
            // chosen character and restores full opacity.
            keyPop.setPopWindowDismissListener(new KeyboardPopupKeyWindow.AbstractKeyBoardPopWindowDismissListener() {
                @Override
                public void onDismiss(String popChar) {
                    keyPopCallBack.onPopItemSelect(popChar);

                    changeWindowAlpha(1.0f);
                }
            });
            // Places the popup from the key's top edge, less one vertical gap and plus the input
            // method's top padding; x adds the parent's left padding instead of this view's.
            int y = popupKey.y + getPaddingTop()
                    - getKeyboard().getVerticalGap() + AdaptationUtils.getIMEPaddingTop(getContext());
            int x = popupKey.x + grand.getPaddingLeft();
            boolean show = keyPop.show(popupKey, this, x, y);
            // Returning false when the popup is not shown leaves the long press unhandled.
            if (!show) {
                return false;
            }
            InputMethodBury.burySelectLetterPop();
            // Dims the window only after the popup is actually shown, so a failed show leaves the
            // opacity unchanged.
            changeWindowAlpha(0.7f);
        }
        // A view without keyPop still reports the long press as handled.
        return true;
    }

    /**
     * 通过修改keyboardView所在window的wondowForeground的Alpha来改变所有区域的透明度
     */
    private void changeWindowAlpha(float alpha) {
        // The context must be the InputMethodService; its getWindow() is the dialog, whose own
        // getWindow() is the platform Window.
        InputMethodService parent = (InputMethodService) getContext();
        if (parent == null || parent.getWindow() == null) {
            return;
        }
        Window w = parent.getWindow().getWindow();
        if (w == null) {
            return;
        }
        FrameLayout decorView = null;
        if (w.getDecorView() instanceof FrameLayout) {
            decorView = (FrameLayout) w.getDecorView();
        }
        if (decorView == null) {
            return;
        }
        // The foreground alpha is the inverse of the requested alpha: 0.7 gives (int) (0.3 * 255)
        // = 76, and 1.0 gives 0, which clears the dimming.
        decorView.getForeground().setAlpha((int) ((1 - alpha) * 255));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing the popup here keeps it from staying open after the view leaves the window.
        hideKeyPop();
    }

    private void hideKeyPop() {
        if (keyPop != null) {
            keyPop.hideKeyPop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            // Any non-visible state (INVISIBLE or GONE) closes the popup.
            hideKeyPop();
        }
    }

    @Override
    public XHKeyboard getKeyboard() {
        // Any keyboard set on this view must be an XHKeyboard, or this cast throws
        // ClassCastException.
        return (XHKeyboard) super.getKeyboard();
    }

    public void setShiftLock(boolean shiftLock) {
        // A no-op when no keyboard is attached.
        XHKeyboard xhKeyboard = getKeyboard();
        if (xhKeyboard == null) {
            return;
        }
        xhKeyboard.setShiftLock(shiftLock);
    }

    @Override
    public boolean setShifted(boolean shifted) {
        if (!shifted) {
            // Turning shift off also clears the shift lock, so an unshifted keyboard is never left
            // locked; turning it on leaves the lock as it was.
            setShiftLock(false);
        }
        return super.setShifted(shifted);
    }

    public boolean isShiftLock() {
        XHKeyboard xhKeyboard = getKeyboard();
        if (xhKeyboard == null) {
            // With no keyboard attached the lock reads as off.
            return false;
        }
        return xhKeyboard.isShiftLock();
    }


    /**
     * Receives the character chosen from the long-press popup when the popup is dismissed.
     */
    public interface IKeyPopCallBack {
        public void onPopItemSelect(String chinese);
    }

}
