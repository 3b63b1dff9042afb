/*
 * Listener that, unless its animation was cancelled, finishes a menu change on the bar when the
 * animation ends. A pending nonzero e0 on the bar is consumed first, and then A is called with the
 * stored menu view, resource id and animateIn flag.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuRestoreListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel. An Animator calls onAnimationEnd after a cancel as well, and this
     * flag stops that end call from changing the menu.
     */
    public boolean cancelled;

    public final ActionMenuView actionMenuView;
    public final int menuResId;
    public final boolean animateIn;
    public final BottomAppBar bar;


    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            int previousMode = bar.e0;
            boolean shouldAnimatePreviousMenuOut = previousMode != 0;
            // A nonzero e0 is used once: it is reset to 0 and the menu is cleared before the old
            // value is passed to k.
            if (previousMode != 0) {
                bar.e0 = 0;
                bar.getMenu().clear();
                bar.k(previousMode);
            }

            // The fourth argument is true only when a nonzero e0 was consumed just above; with e0
            // equal to 0 it is false and the menu is not cleared.
            bar.A(actionMenuView, menuResId, animateIn, shouldAnimatePreviousMenuOut);
        }
    }

    public MenuRestoreListener(BottomAppBar bar, ActionMenuView actionMenuView, int menuResId, boolean animateIn) {
        this.bar = bar;
        this.actionMenuView = actionMenuView;
        this.menuResId = menuResId;
        this.animateIn = animateIn;
    }
}
