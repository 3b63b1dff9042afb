package in.forest.biodiversity.haritagetrees;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.common.AppInitializer;
import app.config.AppConfig;
import in.forest.biodiversity.haritagetrees.ui.CameraActivity;
import in.forest.biodiversity.haritagetrees.ui.MainActivity;

import org.robolectric.Robolectric;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ReplacementServer;

/** What the app's tests share: the replacement server, a signed-in user and the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A fresh replacement server for each test: points the app's service setting at it and runs
     * each AsyncTask's background work at once, so that idle() delivers its result.
     */
    public static final class Server extends ExternalResource {
        public ReplacementServer server;

        @Override
        protected void before() throws IOException {
            server = ReplacementServer.start();
            AppConfig.serviceUrl = server.url();
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }

        @Override
        protected void after() {
            server.stop();
        }

        /** What the app sent to a write method. */
        public List<Map<String, String>> stored(String method) {
            return server.stored(method);
        }
    }

    /** Saves the session of a seeded officer, as the sign-in screen does. */
    public static void signIn(Context context, String userId, String role) {
        AppInitializer.save(context, userId, userId, role, "1", "11", "111");
    }

    /** Opens the launcher, types the user id and password and taps Login. */
    public static MainActivity login(String userId, String password) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.edt_login_userid)).setText(userId);
        ((EditText) main.findViewById(R.id.edt_login_password)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
        idle();
        return main;
    }

    /** Runs what is posted to the main thread: AsyncTask results, clicks, dialogs. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a photo slot with GPS on, gives the camera a fix, takes the photo and hands it back. */
    public static void takePhoto(Activity screen, int slotId, double lat, double lon) {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.findViewById(slotId).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        idle();
        camera.findViewById(R.id.btnCapture).performClick();
        shadowOf(screen).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
