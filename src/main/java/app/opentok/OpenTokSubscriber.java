/*
 * Empty subclass of SubscriberKit that declares no members of its own.
 */
package app.opentok;

import com.opentok.android.SubscriberKit;

public final class OpenTokSubscriber extends SubscriberKit {
}
