/*
 * Robolectric tests for sign-in, sign-out, opening an older database at sign-in, and the
 * master-data sync, each run inside the AppTestSupport.Server rule. Each test drives a screen,
 * takes the intent it started from shadowOf(...).getNextStartedActivity() and builds the next
 * activity from that intent, so the screens run in the order the app opens them. Results are read
 * from the latest toast, the "loginref" shared preferences, on-screen TextViews and row counts
 * queried through BioDiversityDbHelper.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import app.store.BioDiversityDbHelper;
import in.forest.biodiversity.haritagetrees.AppTestSupport;
import in.forest.biodiversity.haritagetrees.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * JUnit builds a fresh Server rule for each test, so every test starts from the same server
     * state.
     */
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        // An empty password must be refused before the password is checked, so the first toast
        // differs from the one for the wrong password.
        MainActivity main = AppTestSupport.login("officer1", "");
        assertEquals("Please enter user id and password", ShadowToast.getTextOfLatestToast());
        main = AppTestSupport.login("officer1", "wrong");
        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        // After both refused attempts, no activity has been started by the last MainActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void officerSignsInToUserHomeAndLogsOut() {
        MainActivity main = AppTestSupport.login("officer1", "pass123");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserHome.class.getName(), next.getComponent().getClassName());
        // A successful sign-in writes the user id and the role into the private "loginref"
        // preferences, here "officer1" and "Officer".
        assertEquals("officer1", main.getSharedPreferences("loginref", Context.MODE_PRIVATE).getString("username", ""));
        assertEquals("Officer", main.getSharedPreferences("loginref", Context.MODE_PRIVATE).getString("role", ""));

        // UserHome is built from the very intent the sign-in started, so it sees the same extras a
        // real sign-in passes.
        UserHome home = Robolectric.buildActivity(UserHome.class, next).setup().get();
        home.findViewById(R.id.linlayout_logout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logging out both starts MainActivity and finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void signInAfterAnUpdateOpensTheOlderDatabase() {
        // A partial database is left on disk under the name the helper uses, holding only a Circle
        // table.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("BioDiverSity", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE [Circle] ([CircleCode] TEXT,[CircleName] TEXT, [ZoneID] TEXT)");
        // The schema version is stamped on the file so that the helper opens an existing,
        // versioned database instead of creating a new one.
        old.setVersion(18);
        old.close();
        MainActivity main = AppTestSupport.login("officer1", "pass123");
        UserHome home = Robolectric.buildActivity(UserHome.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The pending-upload counter shows "0" when the home screen opens on the older database.
        assertEquals("0", ((TextView) home.findViewById(R.id.textPendingUpload)).getText().toString());
        SQLiteDatabase db = new BioDiversityDbHelper(home).getReadableDatabase();
        for (String table : new String[]{"Circle", "Zone", "PendingUpload"}) {
            Cursor cursor = db.rawQuery("select * from " + table, null);
            // The table name is the failure message, so a failing run names the table that is
            // missing or not empty.
            assertEquals(table, 0, cursor.getCount());
            cursor.close();
        }
        db.close();
    }

    @Test
    public void syncDataFillsTheMasterTablesAndSaysWhenOffline() {
        // signIn stores the session directly, so UserHome can be started without going through
        // MainActivity.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "officer1", "Officer");
        UserHome home = Robolectric.setupActivity(UserHome.class);
        home.findViewById(R.id.ll_sync_data).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        LiveStramMultiPart sync = Robolectric.buildActivity(LiveStramMultiPart.class, next).setup().get();
        // The sync runs in the background; idle() lets it finish before the status text is read.
        AppTestSupport.idle();
        String shown = ((TextView) sync.findViewById(R.id.tv_sync_status)).getText().toString();
        assertTrue(shown, shown.contains("Blocks: 4 rows saved") && shown.contains("Sync finished"));

        SQLiteDatabase db = new BioDiversityDbHelper(sync).getReadableDatabase();
        String[] tables = {"PlantType", "Block", "Panchayat", "Department", "Designation"};
        // Expected row counts, paired by index with the tables above: for example, Panchayat must
        // hold 6 rows.
        int[] rows = {4, 4, 6, 3, 5};
        for (int i = 0; i < tables.length; i++) {
            Cursor cursor = db.rawQuery("select * from " + tables[i], null);
            assertEquals(tables[i], rows[i], cursor.getCount());
            cursor.close();
        }
        db.close();

        // Clearing the active network makes the device look offline to a newly built sync screen.
        shadowOf((ConnectivityManager) sync.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The same sync intent is reused, so only the missing network differs from the first run.
        sync = Robolectric.buildActivity(LiveStramMultiPart.class, next).setup().get();
        shown = ((TextView) sync.findViewById(R.id.tv_sync_status)).getText().toString();
        assertTrue(shown, shown.contains("No Internet connection"));
    }
}
