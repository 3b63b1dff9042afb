/*
 * Robolectric tests of registration and officer approval against the replacement server that the
 * Server rule starts for each test. Each test types into fields, chooses spinner entries and
 * clicks, then calls idle so that posted AsyncTask results, toasts and dialogs run before it
 * asserts. A screen started by another is built from the intent the earlier screen launched.
 * Assertions check the UI (toasts, spinner contents, error backgrounds, started screens) and what
 * the server recorded for its write methods.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import in.forest.biodiversity.haritagetrees.AppTestSupport;
import in.forest.biodiversity.haritagetrees.R;

import app.config.AppConfig;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private static final String MAIN = MainActivity.class.getName();
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void choose(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Idle lets the selection listener's posted work run, such as a department choice loading
        // the designation list.
        AppTestSupport.idle();
    }

    /**
     * Returns -1 when the item is absent, which the approval test uses to show the officer has
     * left the list.
     */
    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) return i;
        return -1;
    }

    private static String nextStarted(Activity a) {
        // Each call takes the next started intent off the queue, so repeated calls see successive
        // launches.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void officerRegistersIsApprovedAndCanSignIn() {
        MainActivity start = Robolectric.setupActivity(MainActivity.class);
        start.findViewById(R.id.btn_officer_registration).performClick();
        UserRegistration reg = Robolectric.buildActivity(UserRegistration.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        AppTestSupport.idle();
        type(reg, R.id.EDT_Name, "Ravi Kumar");
        type(reg, R.id.EDT_MobileNumber, "9123456780");
        choose(reg, R.id.Spinner_DeptName, 1);
        Spinner designation = reg.findViewById(R.id.Spinner_Designation);
        // Checks the designation list loaded for the chosen department before choosing from it, so
        // position 2 is known to hold this entry.
        assertEquals("Range Officer", designation.getItemAtPosition(2));
        choose(reg, R.id.Spinner_Designation, 2);
        type(reg, R.id.EDT_UserID, "ravi");
        type(reg, R.id.EDT_Password, "ravi123");
        reg.findViewById(R.id.BTN_Register).performClick();
        AppTestSupport.idle();
        assertEquals("पंजीकरण सफल!", ShadowToast.getTextOfLatestToast());
        assertEquals(MAIN, nextStarted(reg));
        Map<String, String> sent = server.stored("Insert_OfficerMaster").get(0);
        // The four sent values are joined so that one assertion compares them all.
        assertEquals("1/2/ravi/ravi123", sent.get("_DepartmentId") + "/" + sent.get("_DesignationId") + "/"
                + sent.get("_UserId") + "/" + sent.get("_Password"));

        // Signs in as an ADM user by saving the session directly, without the login screen.
        AppTestSupport.signIn(reg, "adm1", "ADM");
        OfficersApprovalByDM dm = Robolectric.setupActivity(OfficersApprovalByDM.class);
        AppTestSupport.idle();
        Spinner officers = dm.findViewById(R.id.Spinner_ApprovalOfficers);
        // Counted before approval so that the drop by one can be checked after the list reloads.
        int pending = officers.getCount();
        choose(dm, R.id.Spinner_ApprovalOfficers, position(officers, "Ravi Kumar"));
        assertEquals("Forest", ((TextView) dm.findViewById(R.id.tvDepartmentName)).getText().toString());
        assertEquals("Range Officer", ((TextView) dm.findViewById(R.id.tvDesignationName)).getText().toString());
        assertEquals("9123456780", ((TextView) dm.findViewById(R.id.tvMobileNo)).getText().toString());
        dm.findViewById(R.id.btnApproval).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        // Idle lets the approval call finish and the officer list reload before the toast and
        // count are checked.
        AppTestSupport.idle();
        assertEquals("Approved successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(pending - 1, officers.getCount());
        assertEquals(-1, position(officers, "Ravi Kumar"));

        // Ends the flow by logging in with the credentials registered above and checking that
        // UserHome opens.
        MainActivity signIn = AppTestSupport.login("ravi", "ravi123");
        assertEquals(UserHome.class.getName(), nextStarted(signIn));
    }

    @Test
    public void citizenRegisteringTheSameMobileTwiceIsToldItIsRegistered() {
        MainActivity start = Robolectric.setupActivity(MainActivity.class);
        start.findViewById(R.id.btn_citizen_registration).performClick();
        RegistationActivity reg = Robolectric.buildActivity(RegistationActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        AppTestSupport.idle();
        Spinner district = reg.findViewById(R.id.Spinner_District);
        assertEquals("Patna", district.getItemAtPosition(1));
        choose(reg, R.id.Spinner_District, 1);
        assertTrue(((Spinner) reg.findViewById(R.id.Spinner_blk)).getCount() > 1);
        // Registers the same details twice; each round returns to MainActivity, and only the
        // second is refused.
        for (int round = 0; round < 2; round++) {
            type(reg, R.id.EDT_User_Name, "Sita Devi");
            type(reg, R.id.EDT_Phone, "9988776655");
            choose(reg, R.id.Spinner_Profession, 1);
            reg.findViewById(R.id.BTN_Reg).performClick();
            AppTestSupport.idle();
            assertEquals(MAIN, nextStarted(reg));
        }
        assertEquals("यह फोन नंबर पहले से पंजीकृत है। कृपया लॉगिन करें!", ShadowToast.getTextOfLatestToast());
        // A single stored row shows that the second attempt never reached the write method.
        assertEquals(1, server.stored("Insert_UserRegistration").size());
    }

    @Test
    public void emptyNameAndHeaderSpinnerAreRefused() {
        RegistationActivity citizen = Robolectric.setupActivity(RegistationActivity.class);
        AppTestSupport.idle();
        type(citizen, R.id.EDT_Phone, "9988776655");
        citizen.findViewById(R.id.BTN_Reg).performClick();
        // No idle before this check, so the refusal happens on the click itself, before any
        // network call.
        assertEquals("\u0915\u0943\u092a\u092f\u093e \u0905\u0928\u093f\u0935\u093e\u0930\u094d\u092f \u092b\u093c\u0940\u0932\u094d\u0921 \u092d\u0930\u0947\u0902!",
                ShadowToast.getTextOfLatestToast());

        UserRegistration officer = Robolectric.setupActivity(UserRegistration.class);
        AppTestSupport.idle();
        type(officer, R.id.EDT_Name, "Ravi Kumar");
        type(officer, R.id.EDT_MobileNumber, "9123456780");
        type(officer, R.id.EDT_UserID, "ravi");
        type(officer, R.id.EDT_Password, "ravi123");
        officer.findViewById(R.id.BTN_Register).performClick(); // department and designation left on their headers
        // Both header-only spinners must get the error background, not just the first one checked.
        for (int id : new int[] {R.id.Spinner_DeptName, R.id.Spinner_Designation})
            assertEquals(R.drawable.custum_spinner_bg_error, shadowOf(officer.findViewById(id).getBackground()).getCreatedFromResId());
        // Nothing is sent to the server when validation fails.
        assertTrue(server.stored("Insert_OfficerMaster").isEmpty());

        // The executor drops every task, so no list download ever completes; the rule sets it back
        // to run tasks before the next test.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the lists are still loading
        UserRegistration early = Robolectric.setupActivity(UserRegistration.class);
        ShadowDialog.getLatestDialog().cancel(); // back on the loading dialog
        early.findViewById(R.id.BTN_Register).performClick();
        // With only the header entry available, the department spinner is still flagged as an
        // error.
        assertEquals(R.drawable.custum_spinner_bg_error,
                shadowOf(early.findViewById(R.id.Spinner_DeptName).getBackground()).getCreatedFromResId());
        RegistationActivity citizenEarly = Robolectric.setupActivity(RegistationActivity.class);
        ShadowDialog.getLatestDialog().cancel();
        type(citizenEarly, R.id.EDT_User_Name, "Sita Devi");
        type(citizenEarly, R.id.EDT_Phone, "9988776655");
        citizenEarly.findViewById(R.id.BTN_Reg).performClick(); // no occupation list to choose from yet
        // A different refusal text from the empty-name case, since this time every text field is
        // filled.
        assertEquals("\u0915\u0943\u092a\u092f\u093e \u0905\u0928\u093f\u0935\u093e\u0930\u094d\u092f \u092b\u093c\u0940\u0932\u094d\u0921 \u091a\u0941\u0928\u0947!",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingOfficersThatFailToLoadLeaveOnlyThePlaceholder() {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "adm1", "ADM");
        // Set after the rule's before, so it replaces the server address; nothing is expected to
        // listen on port 1, so every call fails.
        AppConfig.serviceUrl = "http://127.0.0.1:1/x";
        OfficersApprovalByDM dm = Robolectric.setupActivity(OfficersApprovalByDM.class);
        AppTestSupport.idle();
        // The failed download leaves only the spinner's placeholder entry.
        assertEquals(1, ((Spinner) dm.findViewById(R.id.Spinner_ApprovalOfficers)).getCount());
    }
}
