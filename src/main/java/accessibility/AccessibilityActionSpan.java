/*
 * A clickable text span that, when tapped, asks its provider's node to perform a fixed
 * accessibility action, passing its own span id in the extras bundle so the receiver can tell
 * which span fired.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityActionSpan extends ClickableSpan {

  public final int spanId;
  public final Department provider;
  public final int actionId;

  public AccessibilityActionSpan(int id,
                                 Department provider,
                                 int actionId) {
    this.spanId      = id;
    this.provider    = provider;
    this.actionId    = actionId;
  }

  /* -----------------------------------------------------------------
   *  ClickableSpan click → tells the provider to fire the action
   * -----------------------------------------------------------------*/
  @Override
  public void onClick(View view) {

    /* build the extras bundle expected by accessibility services */
    Bundle arguments = new Bundle();
    // The key and the int id are the only extras sent, and each span carries its own id.
    arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
    provider.node.performAction(actionId, arguments);
  }
}
