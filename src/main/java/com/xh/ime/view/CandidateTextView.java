/*
 * A light candidate label that draws one line of text itself instead of using TextView layout.
 * setText measures the string with the view's TextPaint and builds a StaticLayout exactly that
 * wide. onMeasure then forces the view's width to that text width plus padding. onDraw centres the
 * layout and colours it from the ColorStateList by pressed or selected state. setColorStateList
 * has to be called before the first draw with text, since onDraw reads it without a check.
 */
package com.xh.ime.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.R;

public class CandidateTextView extends View {
    private static final String TAG = "CandidateTextView";

    private String text;
    private StaticLayout layout;
    private TextPaint paint;
    /**
     * These one-entry state arrays are used to look up the text colour. The normal array holds
     * only 0, so it asks for neither the pressed nor the selected state.
     */
    private int width, textColorDrawableStateNormal[] = new int[1], textColorDrawableStatePressed[] = new int[]{android.R.attr.state_pressed}, textColorDrawableStateSelect[] = new int[]{android.R.attr.state_selected};
    private int[] textColorDrawableStates;
    private ColorStateList colorStateList;

    public CandidateTextView(Context context) {
        super(context);
        AppMethodBeat.i(502);
        initParams();
        AppMethodBeat.o(502);
    }

    public CandidateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(507);
        initParams();
        AppMethodBeat.o(507);
    }

    public CandidateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(513);
        initParams();
        AppMethodBeat.o(513);
    }

    @Override
    public void setSelected(boolean selected) {
        AppMethodBeat.i(487);
        super.setSelected(selected);
        // onDraw chooses the state array again on every draw, taking the pressed array for both
        // pressed and selected views. The invalidate here triggers that redraw.
        textColorDrawableStates = selected ? textColorDrawableStateSelect : textColorDrawableStateNormal;
        invalidate();
        AppMethodBeat.o(487);
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public String getText() {
        return text;
    }

    public int getTextWidth() {
        return width;
    }

    /**
     * The layout width is the measured text width rounded up, so the StaticLayout never wraps. For
     * example, 52 px of text with 8 px padding on each side gives a width of 68. text must not be
     * null.
     */
    public void setText(String text) {
        AppMethodBeat.i(498);
        this.text = text;
        int measuredW = (int) Math.ceil(paint.measureText(text));
        this.layout = new StaticLayout(text, paint, measuredW, Layout.Alignment.ALIGN_NORMAL, 1.f, 0.f, false);
        width = layout.getWidth() + getPaddingLeft() + getPaddingRight();
        requestLayout();
        AppMethodBeat.o(498);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(516);
        // Width is always exactly the width stored by setText, or 0 before any text, whatever the
        // parent offers. Height follows the normal spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        AppMethodBeat.o(516);
    }

    private void initParams() {
        AppMethodBeat.i(520);
        paint = new TextPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Applying COMPLEX_UNIT_PX returns the value unchanged, so the text size is the dp_26
        // dimension already resolved to pixels.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_26), getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        AppMethodBeat.o(520);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(523);
        super.onDraw(canvas);
        if (layout != null) {
            textColorDrawableStates = isPressed() || isSelected() ? textColorDrawableStatePressed : textColorDrawableStateNormal;
            // The default 0 is transparent, used when the list has no matching entry.
            paint.setColor(colorStateList.getColorForState(textColorDrawableStates, 0));
            // Centres within the whole view, with padding not counted separately. For example, a
            // view 100 wide and a layout 68 wide give an x offset of 16. Integer division drops
            // any half pixel.
            canvas.translate((getWidth() - layout.getWidth()) / 2, (getHeight() - layout.getHeight()) / 2);
            layout.draw(canvas);
        }
        AppMethodBeat.o(523);
    }
}
