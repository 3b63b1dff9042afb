/*
 * Animator listener bound to one bar: when the animation ends it sets the bar's T field to null,
 * and at start it only touches the bar.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class FabAnimationEndListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationStart(Animator animation) {
        // getClass() is called only to dereference bar, so a null bar throws NullPointerException
        // here.
        bar.getClass();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.getClass();

        bar.T = null;
    }
    public final BottomAppBar bar;
    public FabAnimationEndListener(BottomAppBar bar) {
        this.bar = bar;
    }
}
