/*
 * Follows the app from sign-in through UserHome, the new-entry screen and OthersHomeActivity to
 * OthersPlantActivity, building each screen from the intent the previous one started. It checks
 * that an empty remarks form is refused without any upload, and that a filled one is sent to the
 * feedback service with the signed-in officer's details before the screen closes.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import in.forest.biodiversity.haritagetrees.AppTestSupport;
import in.forest.biodiversity.haritagetrees.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void remarksFromSignInAreSentWithTheOfficerAndCloseTheScreen() {
        // login returns the sign-in screen; its next started intent opens UserHome for officer1.
        MainActivity main = AppTestSupport.login("officer1", "pass123");
        UserHome home = Robolectric.buildActivity(UserHome.class, shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.ll_new_entry).performClick();
        PlantEntryActivity entry = Robolectric.buildActivity(PlantEntryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs the work the entry screen posted during setup before its button is clicked.
        AppTestSupport.idle();
        entry.findViewById(R.id.BTN_others_activity).performClick();
        OthersHomeActivity others = Robolectric.buildActivity(OthersHomeActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        others.findViewById(R.id.cardview_soil_fill).performClick();
        Intent next = shadowOf(others).getNextStartedActivity();
        OthersPlantActivity plant = Robolectric.buildActivity(OthersPlantActivity.class, next).setup().get();

        // With both remarks fields empty the submit is refused and nothing is recorded under
        // Insert_Feedback.
        plant.findViewById(R.id.feedback_btnSubmit).performClick();
        assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());
        assertTrue(server.stored("Insert_Feedback").isEmpty());

        ((EditText) plant.findViewById(R.id.feedback_remarks)).setText("Soil filled around the roots");
        ((EditText) plant.findViewById(R.id.feedback_remarks_others)).setText("Needs water");
        // Checked before the second submit, so the final isFinishing shows that the successful
        // upload closed the screen.
        assertFalse(plant.isFinishing());
        plant.findViewById(R.id.feedback_btnSubmit).performClick();
        AppTestSupport.idle();
        List<Map<String, String>> sent = server.stored("Insert_Feedback");
        assertEquals(1, sent.size());
        // Name is expected to come from the signed-in account rather than a form field, MobileNo
        // carries the user id, and the two remarks fields are joined with one space.
        assertEquals("Amit Singh", sent.get(0).get("Name"));
        assertEquals("officer1", sent.get(0).get("MobileNo"));
        assertEquals("Soil filled around the roots Needs water", sent.get(0).get("Remarks"));
        assertEquals("Upload Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(plant.isFinishing());
    }
}
