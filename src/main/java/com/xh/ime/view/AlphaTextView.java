/*
 * A text view that shows at full opacity and then fades out. Each constructor calls initView,
 * which holds alpha at 1 for 1500 ms and then fades it to 0 over 200 ms, so the view is invisible
 * about 1.7 s after creation.
 */
package com.xh.ime.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class AlphaTextView extends AppCompatTextView {
    AnimatorSet animatorSet=new AnimatorSet();

    public AlphaTextView(Context context) {
        super(context);
        AppMethodBeat.i(486);
        initView();
        AppMethodBeat.o(486);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(488);
        initView();
        AppMethodBeat.o(488);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(492);
        initView();
        AppMethodBeat.o(492);
    }

    /**
     * Each call cancels a running sequence, adds a fresh hold and fade pair to the same set and
     * starts it. The hold animator changes nothing visible; it only delays the fade, because
     * play(fadeOut).after(hold) starts the fade when the hold ends.
     */
    public void initView(){
        AppMethodBeat.i(496);
        if ( animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        ObjectAnimator hold=ObjectAnimator.ofFloat(this,"alpha",1,1);
        hold.setDuration(1500);
        ObjectAnimator fadeOut=ObjectAnimator.ofFloat(this,"alpha",1,0);
        fadeOut.setDuration(200);
        animatorSet.play(fadeOut).after(hold);
        animatorSet.start();
        AppMethodBeat.o(496);
    }
}
