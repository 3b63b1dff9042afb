/*
 * Animator listener bound to one bar: when the animation ends it sets the bar's U field to null.
 * Its other calls only dereference the bar, which throws NullPointerException if the bar is null.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuAnimationEndListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationStart(Animator animation) {
        bar.getClass();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.getClass();

        bar.getClass();

        bar.U = null;
    }
    public final BottomAppBar bar;
    public MenuAnimationEndListener(BottomAppBar bar) {
        this.bar = bar;
    }
}
