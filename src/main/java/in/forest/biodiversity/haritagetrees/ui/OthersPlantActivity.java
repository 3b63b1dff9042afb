/*
 * Collects free-text remarks and uploads them through the Insert_Feedback SOAP operation. The
 * submit button needs a non-empty main remarks field and a network connection. It joins the
 * optional second field with a space and starts UploadRemarksTask with the stored user name, the
 * stored user id and the combined text. The activity finishes only when the service replies
 * exactly "Success"; any other reply or an exception shows a failure toast and keeps the screen
 * open.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

public class OthersPlantActivity extends BaseActivity {

    public EditText remarksField;

    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_plant_activity);

        remarksField = findViewById(R.id.feedback_remarks);
        // This local is captured by the click listener and read when Submit is pressed, not at
        // creation.
        EditText otherRemarksField = findViewById(R.id.feedback_remarks_others);
        submitButton = findViewById(R.id.feedback_btnSubmit);

        final Toolbar mToolBar=findViewById(R.id.toolbar_feedback_activity);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final TextView titletxt=(TextView)mToolBar.findViewById(R.id.toolbar_title_feedback);
        final BioDiversityDbHelper dbHelper=new BioDiversityDbHelper(this);
        final SQLiteDatabase db=dbHelper.getReadableDatabase();
        db.close();
        final AppInitializer globalVariable = AppInitializer.getInstance(getApplicationContext());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String remarks = remarksField.getText().toString();

                // Only an empty string is rejected; remarks made only of spaces pass this check.
                if(remarksField.getText().toString().length() == 0){
                    Toast.makeText(OthersPlantActivity.this, "Please fill in the required fields", Toast.LENGTH_SHORT).show();
                    return;
                } else if (BitmapScaler.isNetworkAvailable(OthersPlantActivity.this)) {
                    String others = otherRemarksField.getText().toString();
                    // Argument order matters because doInBackground reads params[0] as Name,
                    // params[1] as MobileNo and params[2] as Remarks, so the user id is sent as
                    // MobileNo. For example, "Leaf damage" with an empty second field sends "Leaf
                    // damage", while "Leaf damage" and "near road" send "Leaf damage near road".
                    new UploadRemarksTask().execute(globalVariable.userName, globalVariable.userId, others.length() == 0 ? remarks : remarks + " " + others);
                }else {
                    Toast.makeText(OthersPlantActivity.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Sends the name, mobile number and remarks through Insert_Feedback while a progress dialog is shown.
     */
    public final class UploadRemarksTask extends AsyncTask<String, Void, String> {

        public final ProgressDialog progressDialog = new ProgressDialog(OthersPlantActivity.this);

        @Override
        public final void onPreExecute() {
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage("Uploading...");
            this.progressDialog.show();
        }

        @Override
        public final String doInBackground(String... params) {
            // The default "0" never equals "Success", so an exception during the call always leads
            // to the failure toast.
            String result = "0";
            try {
                SoapRequest request = new SoapRequest("http://greenportal.example/", "Insert_Feedback");
                request.addProperty("Name", params[0]);
                request.addProperty("MobileNo", params[1]);
                request.addProperty("Remarks", params[2]);

                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;

                new HttpTransport().call("http://greenportal.example/Insert_Feedback", envelope);
                // The reply is compared with "Success" exactly, including case.
                result = envelope.getResponse().toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public final void onPostExecute(String result) {
            // Dismissed before the reply is checked so the dialog closes on both outcomes.
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();

            if (result.equals("Success")) {
                Toast.makeText(OthersPlantActivity.this, "Upload Successfully", Toast.LENGTH_SHORT).show();
                // On success the activity closes and the user returns to the previous screen.
                finish();
            } else {
                Toast.makeText(OthersPlantActivity.this, "failed !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
