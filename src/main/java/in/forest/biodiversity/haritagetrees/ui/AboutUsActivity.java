/*
 * Shows an About Us screen. It puts a custom title in the toolbar and opens and closes the app
 * database once through its helper. It then runs AppInitializer and lets three tappable layouts
 * switch one scrollable text view among three string resources.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.store.BioDiversityDbHelper;

import androidx.appcompat.app.AppCompatActivity;

import in.forest.biodiversity.haritagetrees.R;

import app.common.AppInitializer;

public class AboutUsActivity extends AppCompatActivity
{

    public TextView descriptionText;

    public LinearLayout aboutUsLayout,visionLayout,missionLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        androidx.appcompat.widget.Toolbar toolbar =  findViewById(R.id.toolbar_about_us);
        setSupportActionBar(toolbar);

        // The built-in toolbar title is turned off so that only the TextView inside the toolbar
        // shows a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title_about_us);
        mTitle.setText("About Us");

        // The database returned here is not kept. The helper is opened only for what
        // getReadableDatabase does inside it and is closed at once.
        BioDiversityDbHelper dao = new BioDiversityDbHelper(AboutUsActivity.this);
        dao.getReadableDatabase();
        dao.close();


        // AppInitializer gets the application context rather than this activity.
        AppInitializer.initialize(this.getApplicationContext());

        aboutUsLayout = findViewById(R.id.aboutuslayout);
        visionLayout = findViewById(R.id.visionlayout);
        missionLayout = findViewById(R.id.missionlayout);
        descriptionText = findViewById(R.id.text_my_app);


        // ScrollingMovementMethod lets the text view scroll its own text when the text is taller
        // than the view.
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        // Each tap replaces the whole text with one string resource; nothing here sets the text
        // before the first tap.
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionText.setText(R.string.txt_about_us_gardian);
            }
        });

        visionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionText.setText(R.string.txt_vision_gardian);
            }
        });

        missionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionText.setText(R.string.txt_myMission_gardian);
            }
        });
    }

}
