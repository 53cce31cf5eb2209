/*
 * Extends TextAppearanceSpan so text can be drawn and measured with a Typeface the caller
 * supplies, instead of a font family name. Both updateDrawState and updateMeasureState go through
 * applyCustomTypeFace, which merges the span's style into the paint's typeface and applies the
 * span's size. Drawing then also sets the text and link colours for the paint's drawable state.
 */
package com.xh.ime.myscript;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CustomTextSpan extends TextAppearanceSpan {

    /**
     * Only the public constructor sets this; when it is null, the paint's existing typeface is
     * used instead.
     */
    private Typeface mTypeface;

    public CustomTextSpan(Typeface typeface, int style, int size, ColorStateList color, ColorStateList linkColor) {
        super("", style, size, color, linkColor);
        this.mTypeface = typeface;
    }


    /**
     * A span rebuilt from a parcel leaves mTypeface null, so only the parent's style, size and
     * colours apply.
     */
    protected CustomTextSpan(Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        AppMethodBeat.i(763);
        applyCustomTypeFace(ds);
        ColorStateList textColor = getTextColor();
        if (textColor != null) {
            ds.setColor(textColor.getColorForState(ds.drawableState, 0));
        }


        ColorStateList ll = getLinkTextColor();

        if (ll != null) {
            ds.linkColor = ll.getColorForState(ds.drawableState, 0);
        }
        AppMethodBeat.o(763);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        AppMethodBeat.i(765);
        applyCustomTypeFace(paint);
        AppMethodBeat.o(765);
    }

    /**
     * When there is no custom typeface and no span style, the typeface is left unchanged, but a
     * positive text size is still applied.
     */
    private void applyCustomTypeFace(TextPaint tp) {
        AppMethodBeat.i(770);
        int oldStyle;
        int textStyle = getTextStyle();
        if (mTypeface != null || textStyle != 0) {
            oldStyle = 0;
            Typeface tf = tp.getTypeface();
            if (tf != null) {
                oldStyle = tf.getStyle();
            }

            // Styles are added, not replaced: a bold paint typeface (1) with an italic span (2)
            // gives 3. If the created typeface reports only bold, fake is 3 & ~1 = 2, so italic is
            // imitated with a -0.25 skew.
            int styleToSet = oldStyle | textStyle;

            if (mTypeface != null) {
                tf = Typeface.create(mTypeface, styleToSet);
            } else if (tf == null) {
                tf = Typeface.defaultFromStyle(styleToSet);
            } else {
                tf = Typeface.create(tf, styleToSet);
            }

            // Styles the chosen typeface can't render are faked on the paint
            int fake = styleToSet & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                tp.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                tp.setTextSkewX(-0.25f);
            }
            tp.setTypeface(tf);
        }
        // A size of zero or less from the parent is ignored, so the paint keeps its current size.
        int textSize = getTextSize();
        if (textSize > 0) {
            tp.setTextSize(textSize);
        }
        AppMethodBeat.o(770);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CustomTextSpan> CREATOR;

    static {
        AppMethodBeat.i(774);
        CREATOR = new Parcelable.Creator<CustomTextSpan>() {
            @Override
            public CustomTextSpan createFromParcel(Parcel p) {
                AppMethodBeat.i(836);
                CustomTextSpan span = new CustomTextSpan(p);
                AppMethodBeat.o(836);
                return span;
            }

            @Override
            public CustomTextSpan[] newArray(int size) {
                return new CustomTextSpan[size];
            }
        };
        AppMethodBeat.o(774);
    }
}
