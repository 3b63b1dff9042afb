package in.forest.biodiversity.haritagetrees;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

import app.common.AppInitializer;
import app.config.AppConfig;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ReplacementServer;

/** What the app's tests share: the replacement server, a signed-in user and the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts a fresh replacement server, points the app's service setting at it and runs each
     * AsyncTask's background work at once, so that idle() delivers its result.
     */
    public static ReplacementServer startServer() throws IOException {
        ReplacementServer server = ReplacementServer.start();
        AppConfig.serviceUrl = server.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    /** Saves the session of a seeded officer, as the sign-in screen does. */
    public static void signIn(Context context, String userId, String role) {
        AppInitializer.save(context, userId, userId, role, "1", "11", "111");
    }

    /** Runs what is posted to the main thread: AsyncTask results, clicks, dialogs. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
