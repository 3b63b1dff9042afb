/*
 * Covers the new plant entry screen, the multi-photo screen and the camera screen, with officer1
 * signed in before each test. The tests check that spinners left on their header, GPS switched off
 * and fewer than four photos each stop the flow before anything is saved, and that the camera and
 * location updates are freed on pause and taken again on resume. enterPlant fills and saves the
 * entry form and returns the intent the entry screen starts, from which the photo screen is built.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.store.BioDiversityDbHelper;
import in.forest.biodiversity.haritagetrees.AppTestSupport;
import in.forest.biodiversity.haritagetrees.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlantEntryTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test runs as officer1 with the Officer role, stored before any screen is created.
        AppTestSupport.signIn(app, "officer1", "Officer");
    }

    @Test
    public void spinnerLeftOnHeaderIsRefused() {
        PlantEntryActivity entry = Robolectric.setupActivity(PlantEntryActivity.class);
        AppTestSupport.idle();
        // Only the district is chosen; every other spinner stays on its header item at position 0.
        choose(entry, R.id.Spinner_District, 1);
        entry.findViewById(R.id.BTN_Create_Task1).performClick();
        // The refusal comes as an alert dialog; its title is checked and no next screen may start.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("आवश्यक सूचना  ..!!", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(entry).getNextStartedActivity());
        // An empty PendingUpload table shows the refused entry was not stored offline either.
        SQLiteDatabase db = new BioDiversityDbHelper(app).getReadableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "PendingUpload"));
        db.close();
    }

    @Test
    public void photosNeedGpsOnAndAllFourToSaveOffline() {
        Intent open = new Intent(app, PlantEntryActivity.class);
        // enterPlant saves a complete entry with plant type 1 and returns the intent for
        // MultiplePhotoActivity.
        MultiplePhotoActivity photos = Robolectric.buildActivity(MultiplePhotoActivity.class, enterPlant(open, 1)).setup().get();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the first photo button shows the GPS dialog instead of
        // starting the camera.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        photos.findViewById(R.id.imageButton1).performClick();
        assertEquals("GPS", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertNull(shadowOf(photos).getNextStartedActivity());
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is back on, but only three of the four slots get a photo, so saving offline must
        // fail with the toast and start nothing.
        for (int slot : new int[]{R.id.imageButton1, R.id.imageButton2, R.id.imageButton3}) {
            AppTestSupport.takePhoto(photos, slot, 25.6093, -85.1376);
        }
        photos.findViewById(R.id.btnSaveOffline).performClick();
        assertEquals("Please capture all  4 pictures !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(photos).getNextStartedActivity());
    }

    @Test
    public void cameraAndGpsAreFreedWhileAwayAndThePhotoIsTakenOnReturn() {
        // Both permissions are granted up front so CameraActivity can open the camera and register
        // for GPS updates during setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("KEY_PIC", "1")).setup();
        // The first camera is kept to check afterwards that pause released it and removed every
        // location listener.
        Camera first = screen.get().camera;
        screen.pause();
        assertTrue(shadowOf(first).isReleased());
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());

        screen.resume();
        // A fresh GPS fix stamped with the current time is delivered after resume; idle lets its
        // callback run before the capture button is pressed.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.6093);
        fix.setLongitude(85.1376);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        AppTestSupport.idle();
        screen.get().findViewById(R.id.btnCapture).performClick();
        // Capturing on the resumed screen sets RESULT_OK, and the preview frame still holds one
        // child, so resume did not add a second preview beside the first.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertEquals(1, ((FrameLayout) screen.get().findViewById(R.id.camera_preview)).getChildCount());
    }

    /**
     * Opens the new entry screen with the given intent, chooses plantType's item for the plant type
     * and the first item of every other spinner, saves it and returns the photo screen's intent.
     */
    static Intent enterPlant(Intent open, int plantType) {
        PlantEntryActivity entry = Robolectric.buildActivity(PlantEntryActivity.class, open).setup().get();
        AppTestSupport.idle();
        // Spinners are set in this order, district before block before panchayat, each idled
        // before the next; every one except plant type takes position 1, the first item after the
        // header.
        for (int spinner : new int[]{R.id.Spinner_District, R.id.Spinner_blk, R.id.Spinner_panchyat,
                R.id.Spinner_plant_type, R.id.Spinner_Tree_height, R.id.Spinner_Tree_width,
                R.id.Spinner_Tree_Ages, R.id.Spinner_land_type}) {
            choose(entry, spinner, spinner == R.id.Spinner_plant_type ? plantType : 1);
        }
        ((EditText) entry.findViewById(R.id.EDT_plant_Place)).setText("Near the temple");
        entry.findViewById(R.id.BTN_Create_Task1).performClick();
        // Returns null when the entry screen refused the save and started nothing.
        return shadowOf(entry).getNextStartedActivity();
    }

    /**
     * Sets the selection and then idles, so the spinner's listener and the work it posts finish
     * before the caller goes on.
     */
    private static void choose(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        AppTestSupport.idle();
    }
}
