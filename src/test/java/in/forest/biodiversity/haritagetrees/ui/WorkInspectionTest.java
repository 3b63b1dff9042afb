/*
 * Drives the work-inspection screen DetailWork under Robolectric for two signed-in roles, ADM and
 * Officer, against the server provided by the rule. Each test signs in and opens the screen
 * through open(). It sets spinners through choose() and text fields directly, then calls
 * proceed(). proceed() presses Proceed, checks the hand-off to MultiplePhotoActivity and reads
 * back the UploadData row the screen wrote. The second test stops the server partway through to
 * show that an empty scheme list blocks saving.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static in.forest.biodiversity.haritagetrees.AppTestSupport.idle;
import static in.forest.biodiversity.haritagetrees.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkInspectionTest {

    /**
     * Robolectric's application context, which proceed() also uses to open the app's database, so
     * the test reads the same store the screen writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit requires a rule field to be public; the second test reaches the running server through
     * server.server to stop it.
     */
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    /**
     * setup() takes the activity through its full start-up, and idle() runs before the screen is
     * returned, so callers only inspect views after both.
     */
    private static DetailWork open() {
        DetailWork screen = Robolectric.buildActivity(DetailWork.class).setup().get();
        idle();
        return screen;
    }

    /**
     * idle() after each selection lets the next choice or assertion see its effect, which matters
     * because the tests pick zone, circle and division one after another.
     */
    private static void choose(DetailWork screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Proceeds and returns the saved UploadData row's columns, checking that the photo screen opens for it. */
    private String[] proceed(DetailWork screen, String pid, String... columns) {
        // The intent must carry the row id as PID and "NA" as EDITID, and the screen must be
        // finishing; the second test relies on the opposite when fields are missing.
        screen.findViewById(R.id.btnProceed).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pid, next.getStringExtra("PID"));
        assertEquals("NA", next.getStringExtra("EDITID"));
        assertTrue(screen.isFinishing());
        // Cells are read by index in the order the caller named the columns, so the returned array
        // lines up with those names; getString turns a numeric cell such as ZoneCode 1 into "1".
        Cursor c = new BioDiversityDbHelper(context).getReadableDatabase()
                .query("UploadData", columns, "id=?", new String[] {pid}, null, null, null);
        // Fails the test when no UploadData row has the expected id.
        assertTrue(c.moveToFirst());
        String[] values = new String[columns.length];
        for (int i = 0; i < columns.length; i++) values[i] = c.getString(i);
        c.close();
        return values;
    }

    @Test
    public void admAndOfficerEachSaveAWorkInspection() {
        signIn(context, "adm1", "ADM");
        DetailWork adm = open();
        assertEquals(3, ((Spinner) adm.findViewById(R.id.sp_zone_adm)).getCount());
        // a required choice is missing: the zone is still on its placeholder
        adm.findViewById(R.id.btnProceed).performClick();
        assertEquals("कृपया अनिवार्य फील्ड भरे!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        choose(adm, R.id.sp_zone_adm, 1);
        choose(adm, R.id.sp_circle_adm, 1);
        choose(adm, R.id.sp_div_adm, 1);
        assertEquals(3, ((Spinner) adm.findViewById(R.id.sp_scheme_adm)).getCount());
        choose(adm, R.id.sp_scheme_adm, 2);
        ((EditText) adm.findViewById(R.id.et_inspection_by_adm)).setText("Sunita Devi");
        ((EditText) adm.findViewById(R.id.et_inspection_note_adm)).setText("Saplings alive");
        ((EditText) adm.findViewById(R.id.et_remarks_adm)).setText("Fencing needed");
        // Position 1 on zone, circle and division stores the codes 1, 11 and 111, and scheme
        // position 2 stores SchemeIDADM 2; this first saved row gets id "1".
        assertEquals("1|11|111|2|Sunita Devi|Saplings alive|Fencing needed|adm1", String.join("|", proceed(adm, "1",
                "ZoneCode", "CircleCode", "DivCode", "SchemeIDADM", "InspBy", "InspNote", "Remarks", "UploadBy")));

        // an officer of the same division picks from the schemes kept on this device
        signIn(context, "officer1", "Officer");
        DetailWork officer = open();
        choose(officer, R.id.sp_wing, 1);
        assertEquals(3, ((Spinner) officer.findViewById(R.id.sp_work)).getCount());
        choose(officer, R.id.sp_work, 1);
        choose(officer, R.id.sp_itemofwork, 2);
        officer.findViewById(R.id.date_inspection).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 5 appears as 6 in the field, written
        // day-month-year without zero padding.
        picker.updateDate(2024, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("30-6-2024", ((TextView) officer.findViewById(R.id.date_inspection)).getText().toString());
        ((EditText) officer.findViewById(R.id.et_remarks)).setText("Watering twice a week");
        // The officer's row is saved second, under id "2"; work position 1 and item position 2
        // store WorkCode 1 and ItemID 2, each with its name beside the code.
        assertEquals("1|Jal-Jeevan-Hariyali|1|Roadside plantation NH-30|2|Sapling planting|Watering twice a week|officer1",
                String.join("|", proceed(officer, "2", "SchemeCode", "SchemeName", "WorkCode", "WorkName", "ItemID", "ItemName",
                        "Remarks", "UploadBy")));
    }

    @Test
    public void admIsAskedToFillTheFormWhenTheSchemesCannotBeFetched() {
        signIn(context, "adm1", "ADM");
        DetailWork adm = open();
        choose(adm, R.id.sp_zone_adm, 1);
        choose(adm, R.id.sp_circle_adm, 1);
        // the division's schemes are not on this device and the server is away: the scheme list stays empty
        server.server.stop();
        choose(adm, R.id.sp_div_adm, 1);
        adm.findViewById(R.id.btnProceed).performClick();
        assertEquals("कृपया अनिवार्य फील्ड भरे!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The screen stays open for the user to fill in the form instead of moving on to the photo
        // screen.
        assertFalse(adm.isFinishing());
    }
}
