/*
 * Drives the feedback, oxygen-demand and video-capture screens under Robolectric and checks that
 * each successful action ends by starting UserHome. The form screens post to the server held by
 * the Server rule, and each test reads back the rows recorded under a SOAP method name with
 * server.stored, after idle() lets the upload finish. Camera use goes through the permission
 * callback and receiveResult, so no real camera app runs. The video tests also cover a cancelled
 * capture and a storage folder that cannot be created.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static in.forest.biodiversity.haritagetrees.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import in.forest.biodiversity.haritagetrees.R;
import in.forest.biodiversity.haritagetrees.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The screens that return to UserHome. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensHomeTest {

    /**
     * Compared with the started intent's component class name as a plain string.
     */
    private static final String USER_HOME = "in.forest.biodiversity.haritagetrees.ui.UserHome";
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void feedbackIsStoredAndReturnsHome() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_Name)).setText("Asha");
        ((EditText) feedback.findViewById(R.id.feedback_Mobile)).setText("9876543210");
        ((EditText) feedback.findViewById(R.id.feedback_remarks)).setText("Water the old banyan");
        feedback.findViewById(R.id.feedback_btnSubmit).performClick();
        // The upload runs after the click returns; without idling, server.stored would still be
        // empty and the success toast not yet shown.
        idle();

        Map<String, String> row = server.stored("Insert_Feedback").get(0);
        assertEquals("9876543210", row.get("MobileNo"));
        assertEquals("Water the old banyan", row.get("Remarks"));
        // A successful upload shows this toast and then starts UserHome as the next activity.
        assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(USER_HOME, shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oxygenDemandWithCameraPhotoIsStoredAndReturnsHome() {
        DemandOxygenActivity demand = Robolectric.setupActivity(DemandOxygenActivity.class);
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_Name)).setText("Ravi");
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_Mobile)).setText("9000000001");
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_addr)).setText("Boring Road, Patna");
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_required)).setText("3");

        // The first tap asks for the camera; once granted, the photo is taken for photo 1.
        demand.findViewById(R.id.img_1).performClick();
        // The first tap on photo slot 1 only asks for the camera permission, with request code
        // 100; the test answers through the activity's own onRequestPermissionsResult with that
        // code and a granted result so the flow continues.
        ShadowActivity.PermissionsRequest asked = shadowOf(demand).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        demand.onRequestPermissionsResult(100, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the activity starts an image-capture intent, which is answered with
        // RESULT_OK and an 8x8 bitmap under the "data" extra, the key a camera returns its
        // thumbnail under.
        Intent camera = shadowOf(demand).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(demand).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        demand.findViewById(R.id.oxn_demand_btnSubmit).performClick();
        idle();
        // Photo 1 is sent as a non-empty string, while the untaken photo 2 is still sent, as an
        // empty string.
        Map<String, String> row = server.stored("Insert_OxygenCylinderRequired").get(0);
        assertEquals("Ravi", row.get("_Name"));
        assertEquals("3", row.get("_TotalCylinderDemand"));
        assertTrue(row.get("_Photo1").length() > 0);
        assertEquals("", row.get("_Photo2"));
        assertEquals("Demand Genrated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(USER_HOME, shadowOf(demand).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondPhotoTakenAfterTheCameraGrantShowsInPhotoTwo() {
        DemandOxygenActivity demand = Robolectric.setupActivity(DemandOxygenActivity.class);
        // Here slot 2 is tapped first, and the request code is echoed back from the recorded
        // request rather than written out.
        demand.findViewById(R.id.img_2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(demand).getLastRequestedPermission();
        demand.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(demand).receiveResult(shadowOf(demand).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        // assertSame shows that the very bitmap from the result lands in img_2, so the screen
        // remembers which slot asked for the camera across the permission round trip.
        assertSame(photo, ((BitmapDrawable) ((ImageView) demand.findViewById(R.id.img_2)).getDrawable()).getBitmap());
    }

    @Test
    public void emptyRequiredFieldsAreRefused() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_Mobile)).setText("9876543210");
        // With name and remarks empty the click is refused at once, without an upload, so no idle
        // is needed before reading the toast.
        feedback.findViewById(R.id.feedback_btnSubmit).performClick();
        assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());

        // Every text filled, but no photo 1 taken.
        DemandOxygenActivity demand = Robolectric.setupActivity(DemandOxygenActivity.class);
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_Name)).setText("Ravi");
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_Mobile)).setText("9000000001");
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_addr)).setText("Patna");
        ((EditText) demand.findViewById(R.id.et_oxygen_demand_required)).setText("3");
        // Clearing the toasts makes the assertion below see the oxygen screen's refusal rather
        // than the feedback refusal still on record.
        ShadowToast.reset();
        demand.findViewById(R.id.oxn_demand_btnSubmit).performClick();
        idle();
        assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());
        // Neither screen may reach the server when its check fails.
        assertTrue(server.stored("Insert_Feedback").isEmpty());
        assertTrue(server.stored("Insert_OxygenCylinderRequired").isEmpty());
    }

    @Test
    public void videoRecordStartsTheCaptureAndSaveReturnsHome() {
        CaptureVideoActivity video = Robolectric.setupActivity(CaptureVideoActivity.class);
        video.findViewById(R.id.recording).performClick();
        // The record button starts the capture for a result with request code 200 and an
        // EXTRA_OUTPUT Uri naming a VID_ file inside a MyCameraVideo folder.
        ShadowActivity.IntentForResult capture = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        assertEquals(200, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().contains("/MyCameraVideo/VID_"));

        // A cancelled capture carries no data intent; the screen only reports the cancellation.
        shadowOf(video).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled the video capture.", ShadowToast.getTextOfLatestToast());

        video.findViewById(R.id.btn_save).performClick();
        // FLAG_ACTIVITY_CLEAR_TOP is checked by masking the flags, since other flags may be set as
        // well.
        Intent home = shadowOf(video).getNextStartedActivity();
        assertEquals(USER_HOME, home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void videoFolderThatCannotBeMadeShowsTheErrorAndStartsNoCapture() throws Exception {
        // Pictures points at /proc, where no folder can be made, not even by root
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures directory is removed first because Files.createSymbolicLink throws when
        // something already exists at the link path.
        pictures.delete();
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
        CaptureVideoActivity video = Robolectric.setupActivity(CaptureVideoActivity.class);
        video.findViewById(R.id.recording).performClick();
        assertEquals("Failed to create directory MyCameraVideo.", ShadowToast.getTextOfLatestToast());
        // With the folder impossible to make, the error toast is shown and no capture intent is
        // started.
        assertNull(shadowOf(video).getNextStartedActivityForResult());
    }
}
