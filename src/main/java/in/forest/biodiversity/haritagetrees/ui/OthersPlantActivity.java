package in.forest.biodiversity.haritagetrees.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import app.store.BioDiversityDbHelper;

import app.common.AppInitializer;
import app.util.BitmapScaler;

/**
 * Remarks form with a submit button. Submission is gated on a non-empty first remarks field and on
 * network availability.
 */
public class OthersPlantActivity extends BaseActivity {

    public EditText remarksField;

    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_plant_activity);

        remarksField = findViewById(R.id.feedback_remarks);
        // This field is looked up but never checked or read on submit.
        EditText otherRemarksField = findViewById(R.id.feedback_remarks_others);
        submitButton = findViewById(R.id.feedback_btnSubmit);

        final Toolbar mToolBar=findViewById(R.id.toolbar_feedback_activity);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final TextView titletxt=(TextView)mToolBar.findViewById(R.id.toolbar_title_feedback);
        final BioDiversityDbHelper dbHelper=new BioDiversityDbHelper(this);
        final SQLiteDatabase db=dbHelper.getReadableDatabase();
        final AppInitializer globalVariable = AppInitializer.getInstance(getApplicationContext());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String remarks = remarksField.getText().toString();

                // Only the first remarks field is required. The length is not trimmed, so a value
                // of spaces alone passes.
                if(remarksField.getText().toString().length() == 0){
                    Toast.makeText(OthersPlantActivity.this, "Please fill in the required fields", Toast.LENGTH_SHORT).show();
                    return;
                } else if (BitmapScaler.isNetworkAvailable(OthersPlantActivity.this)) {
                    // Nothing is submitted when a connection is available.
                }else {
                    // Offline, the user only gets this toast, and the entered remarks are kept in
                    // the fields.
                    Toast.makeText(OthersPlantActivity.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
