package in.forest.biodiversity.haritagetrees.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import in.forest.biodiversity.haritagetrees.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {

    @Test
    public void cardOpensOthersPlantWhichNeedsRemarks() {
        OthersHomeActivity home = Robolectric.setupActivity(OthersHomeActivity.class);
        home.findViewById(R.id.cardview_soil_fill).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OthersPlantActivity.class.getName(), next.getComponent().getClassName());

        OthersPlantActivity plant = Robolectric.buildActivity(OthersPlantActivity.class, next).setup().get();
        ((Button) plant.findViewById(R.id.feedback_btnSubmit)).performClick();
        assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());
    }
}
