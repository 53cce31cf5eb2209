/*
 * Lets subclasses handle only the end of an Animator through a no-argument onAnimationEnd; the
 * start, cancel and repeat callbacks do nothing.
 */
package com.xh.ime.util;

import android.animation.Animator;

public abstract class AbstractAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    protected abstract void onAnimationEnd();
}
