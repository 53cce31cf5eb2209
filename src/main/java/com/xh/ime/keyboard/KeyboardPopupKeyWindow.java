/*
 * Shows a long-press popup of alternative letters for a keyboard key and tracks the finger across
 * it until release. show builds the popup from the letters PopKeyMap returns for the key's label,
 * then re-centres it over the key once it has been laid out. The host forwards touch events to
 * onTouch, which maps each down or move into the popup's coordinates, dispatches it there and
 * records the selected letter; up or cancel dismisses the popup. On dismissal the selected letter,
 * or an empty string, goes to the registered AbstractKeyBoardPopWindowDismissListener.
 */
package com.xh.ime.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.ime.R;
import com.xh.ime.constant.PopKeyMap;

public class KeyboardPopupKeyWindow implements View.OnTouchListener, PopupWindow.OnDismissListener {
    private Context context;
    private String selectLetter;//当前选中的键值
    private PopupWindow keyPop;//弹框视图
    /**
     * Most recent down or move event, replayed by the layout listener in show; it stays null until
     * the first touch arrives.
     */
    private MotionEvent lastMotionEvent;
    private final int[] location = new int[2];//弹框视图在屏幕上的位置

    /**
     * Must be set before the popup is dismissed, since onDismiss calls it without a null check.
     */
    private AbstractKeyBoardPopWindowDismissListener popWindowDismissListener;

    public KeyboardPopupKeyWindow(Context context) {
        this.context = context;
    }

    public void setPopWindowDismissListener(AbstractKeyBoardPopWindowDismissListener popWindowDismissListener) {
        // Gives the listener a back reference, so its own onDismiss() can read this window's
        // selected letter.
        popWindowDismissListener.popupKeyWindow = this;
        this.popWindowDismissListener = popWindowDismissListener;
    }

    @Override
    public void onDismiss() {
        popWindowDismissListener.onDismiss(selectLetter == null ? "" : selectLetter);
    }


    /**
     * 弹框消失
     */
    public void hideKeyPop() {
        if (keyPop != null) {
            keyPop.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The return value is whether the popup was showing when the event arrived, so events
        // count as consumed only while it is up.
        boolean showingFlag = (keyPop != null && keyPop.isShowing());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A copy is kept so the layout listener can replay the latest position once the
                // popup has its real size, whatever the caller does with its event afterwards.
                lastMotionEvent = MotionEvent.obtain(event);
                if (showingFlag) {
                    View contentView = keyPop.getContentView();
                    if (contentView != null) {
                        contentView.getLocationOnScreen(location);
                        // The touch is clamped to the area inside the padding, so dragging past an
                        // edge keeps the outermost letter in range. Example: a width of 300 with
                        // 10 px padding on each side gives left 10 and right 289, so a finger 50
                        // px past the right edge maps to 289.
                        int touchX = (int) (event.getRawX() - location[0]);

                        int left = contentView.getPaddingLeft();
                        int right = contentView.getWidth() - contentView.getPaddingRight() - 1;
                        if (touchX < left) {
                            touchX = left;
                        } else if (touchX > right) {
                            touchX = right;
                        }

                        int touchY = (int) (event.getRawY() - location[1]);
                        // Top and bottom are pulled in by one pixel, keeping the point strictly
                        // inside the padded area vertically.
                        int top = contentView.getPaddingTop() + 1;
                        int bottom = contentView.getHeight() - contentView.getPaddingBottom() - 1;
                        if (touchY < top) {
                            touchY = top;
                        } else if (touchY > bottom) {
                            touchY = bottom;
                        }
                        // This rewrites the caller's event in place to popup-relative coordinates
                        // before passing it to the popup's views.
                        event.setLocation(touchX, touchY);
                        contentView.dispatchTouchEvent(event);
                        //查找选中的View
                        findSelectLetter(contentView);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dismissing triggers onDismiss, which reports whatever letter was last found
                // selected.
                hideKeyPop();
                break;
        }
        return showingFlag;
    }

    /**
     * 查找选中的是哪个View
     * 将选中的View的字母记录下来，到时候作为返回输入的字母
     */
    private void findSelectLetter(View contentView) {
        // Cleared first so the letter is empty when no child is selected; if several are selected,
        // the last one in order wins.
        selectLetter = "";
        ViewGroup container = contentView.findViewById(R.id.key_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            if (childView instanceof TextView && childView.isSelected()) {
                selectLetter = ((TextView) childView).getText().toString();
            }
        }
    }

    /**
     * 展示长按后的弹框视图
     *
     * @param key          长按的按键，其标签决定弹出的字符
     * @param view         当前触发焦点
     * @param xOffset      弹框水平偏移量，正数向右偏移，负数向左偏移
     * @param yOffset      弹框垂直偏移量，正数向下偏移，负数向上偏移
     */
    public boolean show(Keyboard.Key key,View view, final int xOffset, final int yOffset) {
        // Any earlier popup is dismissed first, which also reports its letter through onDismiss.
        hideKeyPop();
        // Returns false, with nothing shown, for a missing context, key or label, or for a label
        // with no mapped letters.
        if (context == null || key == null || TextUtils.isEmpty(key.label)) {
            return false;
        }
        String[] results = PopKeyMap.getPopLetters(String.valueOf(key.label), context.getResources());
        if (results == null || results.length == 0) {
            return false;
        }
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pop_key_long_press, null);
        ViewGroup container = contentView.findViewById(R.id.key_container);
        for (int i = 0; i < results.length; i++) {
            TextView letter = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pop_key_letters, container, false);
            letter.setText(results[i]);
            container.addView(letter);
        }

        keyPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyPop.setContentView(contentView);
        keyPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        keyPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no gravity the offsets place the popup's top-left corner, before its real width is
        // known.
        keyPop.showAtLocation(view, Gravity.NO_GRAVITY, xOffset, yOffset);
        keyPop.setOnDismissListener(this);

        // Once laid out, the popup is shifted left by half its width minus half the key's width,
        // which centres it over the key, and the last touch is replayed so a letter is selected at
        // once. Example: xOffset 100, a popup 300 wide and a key 80 wide give 100 - (150 - 40) =
        // -10.
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (lastMotionEvent != null) {
                    keyPop.update(xOffset - (v.getWidth() / 2 - key.width / 2), yOffset, -1, -1);
                    onTouch(v, lastMotionEvent);
                }
            }
        });
        return true;
    }

    /**
     * Subclasses receive the selected letter, or an empty string, when the popup closes;
     * setPopWindowDismissListener fills in popupKeyWindow.
     */
    public static abstract class AbstractKeyBoardPopWindowDismissListener implements PopupWindow.OnDismissListener {
        private KeyboardPopupKeyWindow popupKeyWindow;

        @Override
        public void onDismiss() {
            onDismiss(popupKeyWindow.selectLetter == null ? "" : popupKeyWindow.selectLetter);
        }

        public abstract void onDismiss(String results);
    }
}
