/*
 * Robolectric tests for UserHome: plants entered from sign-in and saved offline, the pending list
 * with delete, the upload to the server after a Yes, and the tiles that open other screens. The
 * main test saves two plants, deletes one from PendingUploadList, uploads the other, and checks
 * every field and photo the AppTestSupport.Server rule recorded for "Insert_Inspection_New". Plant
 * entry comes from PlantEntryTest.enterPlant, and photos are taken with AppTestSupport.takePhoto.
 * The helpers read the pending count shown on the home screen and answer the upload dialog.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.Map;

import in.forest.biodiversity.haritagetrees.AppTestSupport;
import in.forest.biodiversity.haritagetrees.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** UserHome: entering plants from sign-in, the pending list, the upload to the server, the tiles. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();
    private final Application app = RuntimeEnvironment.getApplication();

    private static String pending(UserHome home) {
        // The pending count is read from the home screen's TextView as text, for example "2".
        return ((TextView) home.findViewById(R.id.textPendingUpload)).getText().toString();
    }

    /** Clicks the upload tile and answers "Yes". */
    private static void upload(UserHome home) {
        home.findViewById(R.id.tvUploadPending).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void twoPlantsFromSignInOneDeletedTheOtherUploaded() {
        MainActivity main = AppTestSupport.login("officer1", "pass123");
        Intent next = shadowOf(main).getNextStartedActivity();
        // next starts as the sign-in intent; each offline save starts a new UserHome, whose intent
        // is used for the next round, so the second plant is entered from that home.
        for (int plantType = 1; plantType <= 2; plantType++) { // Peepal, then Banyan
            UserHome from = Robolectric.buildActivity(UserHome.class, next).setup().get();
            from.findViewById(R.id.ll_new_entry).performClick();
            Intent photos = PlantEntryTest.enterPlant(shadowOf(from).getNextStartedActivity(), plantType);
            MultiplePhotoActivity photo = Robolectric.buildActivity(MultiplePhotoActivity.class, photos).setup().get();
            for (int slot : new int[]{R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4}) {
                // A negative longitude checks that the sign survives the upload.
                AppTestSupport.takePhoto(photo, slot, 25.6093, -85.1376);
            }
            photo.findViewById(R.id.btnSaveOffline).performClick();
            next = shadowOf(photo).getNextStartedActivity();
        }
        ActivityController<UserHome> home = Robolectric.buildActivity(UserHome.class, next).setup();
        // Both saved plants count as pending.
        assertEquals("2", pending(home.get()));

        home.get().findViewById(R.id.rl_pending).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        ListView grid = Robolectric.buildActivity(PendingUploadList.class, open).setup().get().findViewById(R.id.grid);
        // populateItems lays out the list's rows, so getChildAt can return them.
        shadowOf(grid).populateItems();
        assertEquals("Peepal", ((TextView) grid.getChildAt(0).findViewById(R.id.Workname)).getText().toString());
        assertEquals("Banyan", ((TextView) grid.getChildAt(1).findViewById(R.id.Workname)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.iv_delete_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        AppTestSupport.idle();
        // Deleting Peepal leaves one row in the list.
        assertEquals(1, grid.getAdapter().getCount());
        // The home count is only read again when the screen resumes, so it is paused and resumed
        // before it is checked.
        home.pause().resume();
        assertEquals("1", pending(home.get()));

        upload(home.get());
        assertEquals("Uploaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("0", pending(home.get()));
        List<Map<String, String>> stored = server.stored("Insert_Inspection_New");
        assertEquals(1, stored.size());
        Map<String, String> row = stored.get(0);
        // The uploaded row is Banyan, plant type 2, the plant that remained after the delete; the
        // coordinates carry seven decimals.
        String[][] expected = {{"_DistCode", "1"}, {"_BlcokCode", "101"}, {"_PanchayatCode", "1001"}, {"_PlantType", "2"},
                {"_Height", "1"}, {"_LandType", "1"}, {"_Address", "Near the temple"}, {"_EntryBy", "officer1"}, {"_Latitude", "25.6093000"}, {"_Longitude", "-85.1376000"}};
        for (String[] kv : expected) {
            assertEquals(kv[0], kv[1], row.get(kv[0]));
        }
        for (int i = 1; i <= 4; i++) {
            byte[] jpeg = Base64.decode(row.get("_Photo" + i), Base64.DEFAULT);
            // Each photo must decode to data that starts with the JPEG start-of-image bytes 0xFF
            // 0xD8.
            assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        }
    }

    @Test
    public void uploadWithoutACompleteRowAsksForPictures() {
        AppTestSupport.signIn(app, "officer1", "Officer");
        // The plant is saved without photos, so the pending row is not complete.
        PlantEntryTest.enterPlant(new Intent(app, PlantEntryActivity.class), 1); // saved, but no photos
        UserHome home = Robolectric.setupActivity(UserHome.class);
        upload(home);
        assertEquals("Please capture pictures !", ShadowToast.getTextOfLatestToast());
        // The incomplete row is not sent to the server.
        assertTrue(server.stored("Insert_Inspection_New").isEmpty());
    }

    @Test
    public void tilesOpenTheirScreens() {
        AppTestSupport.signIn(app, "officer1", "Officer");
        UserHome home = Robolectric.setupActivity(UserHome.class);
        Object[][] tiles = {{R.id.ll_new_entry, PlantEntryActivity.class}, {R.id.rl_pending, PendingUploadList.class},
                {R.id.linlayout_view_report, GetReportPrahari.class}, {R.id.linlayout_view_report_finacial, FinacialProgressReport.class},
                {R.id.ll_task_created, TaslList.class}, {R.id.textView_task_created, TaslList.class},
                {R.id.ll_my_task, MyTaskAssignedList.class}, {R.id.textView_my_task, MyTaskAssignedList.class},
                {R.id.textView1, PlantEntryActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each tile is checked
            // against its own start.
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(home.isFinishing()); // "continue entry" leaves home
    }
}
