/*
 * Sends a user's feedback (name, mobile number and remarks) to the server as one SOAP call. The
 * submit listener copies the three fields into name, mobile and remarks, checks them and the
 * network, then starts UploadFeedbackTask. That task's doInBackground reads the copies, not the
 * views. A reply of "Success" opens UserHome; any other reply or an exception shows a failure
 * toast.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import in.forest.biodiversity.haritagetrees.R;

import app.store.BioDiversityDbHelper;
import app.common.AppInitializer;
import app.util.BitmapScaler;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

public class FeedbackActivity extends AppCompatActivity {

    public Button submitButton;
   public EditText remarksEdit, nameEdit,mobileEdit;

    /**
     * Copies of the edit fields, taken on each tap of submit. The background task reads these, so
     * they must be set before execute is called.
     */
    public String name="",mobile="",remarks="";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        remarksEdit = (EditText) findViewById(R.id.feedback_remarks);
        nameEdit = (EditText) findViewById(R.id.feedback_Name);
        mobileEdit = (EditText) findViewById(R.id.feedback_Mobile);
        submitButton = (Button) findViewById(R.id.feedback_btnSubmit);

        //Building a Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title_feedback);
        tv.setText(R.string.txt_feedback);

        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(FeedbackActivity.this);
        SQLiteDatabase myDB = dbHelper.getReadableDatabase();
        myDB.close();
        AppInitializer.initialize(this.getApplicationContext());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                name = nameEdit.getText().toString();
                mobile = mobileEdit.getText().toString();
                remarks = remarksEdit.getText().toString();
                // checking the fields are not empty.
                if (remarksEdit.getText().toString().length() == 0 || mobileEdit.getText().toString().length() == 0) {

                    // Remarks and mobile are required. The name may be empty, in which case it is
                    // sent as an empty string.
                    Toast.makeText(FeedbackActivity.this, "Please fill in the required fields", Toast.LENGTH_SHORT).show();
                } else if (!BitmapScaler.isNetworkAvailable(FeedbackActivity.this)) {
                    Toast.makeText(FeedbackActivity.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
                } else {
                    // A fresh task is created on every tap, as each AsyncTask instance can run
                    // only once.
                    UploadFeedbackTask upload = new UploadFeedbackTask();
                    upload.execute();
                }

            }
        });

    }


    /**
     * Uploads the copied fields on a background thread behind a progress dialog that a touch
     * outside cannot close.
     */
    public final class UploadFeedbackTask extends AsyncTask {

        public final ProgressDialog progressDialog = new ProgressDialog(FeedbackActivity.this);

        @Override
        public final void onPreExecute() {
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage("Uploading...");
            this.progressDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] urls) {
            // Left as "0" if the call throws, which onPostExecute reports as a failure.
            String result = "0";
            // this is the name of the method which we will invoke
            String methodName = "Insert_Feedback";
            String _Name = name;
            String _Mobile1 = mobile;
            String _Remarks = remarks;


            try {
                // the SoapObject which holds our request
                SoapRequest request = new SoapRequest("http://greenportal.example/", methodName);

                // The server method receives its parameters as Name, MobileNo and Remarks. These
                // names differ from the underscore-prefixed ones used by the oxygen demand upload.
                request.addProperty("Name", _Name);
                request.addProperty("MobileNo", _Mobile1);
                request.addProperty("Remarks", _Remarks);

                // Now, the SoapSerializationEnvelope
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                // Assign the request to the envelope
                envelope.bodyOut = request;

                // Create the transport instance
                HttpTransport httpTranport = new HttpTransport();

                String SOAP_ACTION = "http://greenportal.example/Insert_Feedback";
                httpTranport.call(SOAP_ACTION, envelope);

                result = envelope.getResponse().toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();

            String validationresult = result.toString();

            // Only the exact reply text "Success" counts. The comparison is case-sensitive, so
            // "success" takes the failure branch.
            if (validationresult.equals("Success")) {

                Toast.makeText(FeedbackActivity.this, "Upload Successfully", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(FeedbackActivity.this, UserHome.class);
                startActivity(intent);
            } else {
                Toast.makeText(FeedbackActivity.this, "failed !", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
