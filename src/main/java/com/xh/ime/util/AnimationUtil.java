/*
 * Builds a combined slide-and-fade view animation from start and end positions and alpha values.
 */
package com.xh.ime.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    public static Animation createAnimation(Context context, float xBegin, float xEnd, float yBegin, float yEnd,
                                            float alphaBegin, float alphaEnd, long duration) {
        AnimationSet animationSet = new AnimationSet(context, null);
        // RELATIVE_TO_SELF makes the positions fractions of the view's own size, so xBegin 0 to
        // xEnd 1 slides right by one full width.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, xBegin,
                Animation.RELATIVE_TO_SELF, xEnd,
                Animation.RELATIVE_TO_SELF, yBegin,
                Animation.RELATIVE_TO_SELF, yEnd);
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaBegin, alphaEnd);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        // The duration set on the set applies to both child animations.
        animationSet.setDuration(duration);
        return animationSet;
    }
}
