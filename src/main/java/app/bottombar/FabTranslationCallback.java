/*
 * Callback that, when a is invoked with a floating action button, sets the button's horizontal
 * translation to what bar.x returns for the stored offset. It then hands a second, nested callback
 * to the button's k method with true.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslationCallback extends FloatingActionButton.a_2 {
    @Override
    public void a(FloatingActionButton button) {
        button.setTranslationX(bar.x(cradleOffset));

        // The nested callback's b does nothing but dereference bar, which throws
        // NullPointerException if bar is null.
        FloatingActionButton.a_2 listener =
                new FloatingActionButton.a_2() {
                    @Override
                    public void b() {
                        bar.getClass();
                    }
                };
        button.k(listener,true);
    }
    public final int cradleOffset;
    public final BottomAppBar bar;
    public FabTranslationCallback(BottomAppBar bar, int cradleOffset) {
        this.bar = bar;
        this.cradleOffset = cradleOffset;
    }
}
