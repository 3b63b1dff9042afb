/*
 * Home screen with a single card that opens OthersPlantActivity when tapped. onCreate also
 * installs the toolbar as the action bar and hides its built-in title.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import app.store.BioDiversityDbHelper;

import app.common.AppInitializer;

public class OthersHomeActivity extends BaseActivity {

    public CardView soilFillCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_others_home_activity);

        soilFillCard = findViewById(R.id.cardview_soil_fill);

        final Toolbar mToolBar=findViewById(R.id.toolbar_feedback_home);
        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final TextView titletxt=(TextView)mToolBar.findViewById(R.id.toolbar_title_feedback);
        final BioDiversityDbHelper dbHelper=new BioDiversityDbHelper(this);
        final SQLiteDatabase db=dbHelper.getReadableDatabase();
        db.close();
        final AppInitializer globalVariable = AppInitializer.getInstance(getApplicationContext());

        // Each tap starts a new OthersPlantActivity with no extras, leaving this screen on the
        // back stack.
        soilFillCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home=new Intent(OthersHomeActivity.this,OthersPlantActivity.class);
                startActivity(home);
            }
        });
    }
}
