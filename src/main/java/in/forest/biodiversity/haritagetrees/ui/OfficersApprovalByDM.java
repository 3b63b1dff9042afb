/*
 * Lists officers returned by the Get_OfficerApprovalPending SOAP operation in a spinner and lets
 * the user approve the selected one. onCreate starts LoadOfficersTask, which fills the spinner
 * with a placeholder entry followed by one name per officer. Choosing a real entry copies that
 * officer's department, designation, id and mobile into the selected* fields and text views. The
 * approve button needs a real selection and a network connection and asks for confirmation.
 * ApproveOfficerTask then sends selectedOfficerId to ApprovedOfficer: a "1" reply reloads the
 * list, and any other reply shows a failure toast and opens UserRegistration.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;
import java.util.List;

import app.data.OfficerDetail;
import app.store.BioDiversityDbHelper;

import app.common.AppInitializer;
import app.util.BitmapScaler;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

public class OfficersApprovalByDM extends BaseActivity {
    public Spinner officersSpinner;
    public ArrayList<OfficerDetail> officerList;
    /**
     * Values of the officer last chosen in the spinner. They are empty until a choice is made and
     * are not cleared when the placeholder is chosen again or the list reloads.
     */
    public String selectedDepartment="",selectedMobile="",selectedDesignation="",selectedOfficerId="";

    public Button approvalButton;

    public TextView departmentNameView,designationView,mobileView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_approval_by_dm);

        officersSpinner = findViewById(R.id.Spinner_ApprovalOfficers);
        departmentNameView = findViewById(R.id.tvDepartmentName);
        designationView = findViewById(R.id.tvDesignationName);
        mobileView = findViewById(R.id.tvMobileNo);
        approvalButton = findViewById(R.id.btnApproval);

        final Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final TextView titletxt = mToolBar.findViewById(R.id.toolbar_title);

        officerList = new ArrayList<OfficerDetail>();

        // This load runs without the network check that guards the approve path.
        new LoadOfficersTask().execute();

        approvalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the "-Select Officers-" placeholder added by LoadOfficersTask.
                // When no officers are loaded it is the only entry, so approval is refused.
                if (officersSpinner.getSelectedItemPosition() == 0){
                    Toast.makeText(OfficersApprovalByDM.this, "Please select required fields", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (BitmapScaler.isNetworkAvailable(OfficersApprovalByDM.this)) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(OfficersApprovalByDM.this);
                    alertDialog.setTitle("Alert !");
                    alertDialog.setMessage("Do you want to approve  User ?");

                    // The labels are crossed: the positive button reads No and only dismisses,
                    // while the negative button reads Yes and starts the approval. Moving the
                    // listeners changes which button approves.
                    alertDialog.setPositiveButton("No", new DismissDialogClickListener());
                    alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed before the task starts its own progress dialog.
                            dialog.dismiss();
                            new ApproveOfficerTask().execute();
                        }
                    });
                    AlertDialog alert = alertDialog.create();

                    // The animation style is set on the created dialog's window before show, so
                    // the window is already configured when it first appears.
                    alert.getWindow().getAttributes().windowAnimations = R.style.alert_animation;
                    alert.show();

                } else
                    Toast.makeText(OfficersApprovalByDM.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();

            }
        });

        officersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int position, long id) {

                // The spinner background is reset to the normal style on every selection,
                // including the placeholder.
                officersSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedText = (TextView) parent.getChildAt(0);
                // Spinner positions are one ahead of officerList because of the placeholder. For
                // example, position 3 reads officerList.get(2), and position 0 leaves the fields
                // unchanged.
                if (position != 0) {
                    OfficerDetail officer = officerList.get(position - 1);
                    selectedDepartment = officer.departmentName;
                    selectedDesignation = officer.designationName;
                    selectedOfficerId = officer.officerId;
                    selectedMobile = officer.mobileNo;
                    departmentNameView.setText(selectedDepartment);
                    designationView.setText(selectedDesignation);
                    mobileView.setText(selectedMobile);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    /**
     * Fetches pending officers off the main thread and rebuilds the spinner on the main thread. It
     * runs at startup and again after each successful approval.
     */
    public final class LoadOfficersTask extends AsyncTask<Void, Void, ArrayList<OfficerDetail>> {
        public final ProgressDialog progressDialog;

        public  LoadOfficersTask()
        {
            new AlertDialog.Builder(OfficersApprovalByDM.this).create();
            this.progressDialog = new ProgressDialog(OfficersApprovalByDM.this);
        }

        @Override
        public void onPreExecute()
        {
            this.progressDialog.setMessage("Loading  .\nPlease wait...");
            this.progressDialog.show();
        }

        @Override
        public ArrayList<OfficerDetail> doInBackground(Void... params) {
            AppInitializer globalVariable = AppInitializer.getInstance(OfficersApprovalByDM.this);
            // The stored user id is sent as the UserId parameter.
            String DmId = globalVariable.userId;

            final SoapRequest request = new SoapRequest("http://webservice.example/", "Get_OfficerApprovalPending");
            request.addProperty("UserId", DmId);

            final SoapRequest result;
            try
            {
                final SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;

                Class classType = OfficerDetail.class;
                envelope.addMapping("http://webservice.example/",
                        classType.getSimpleName(),
                        classType, null);

                HttpTransport httpTransport = new HttpTransport();
                httpTransport.call("http://webservice.example/Get_OfficerApprovalPending", envelope);

                result = (SoapRequest) envelope.getResponse();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                return null;
            }

            // This follows the same rule as the task loader: SoapRequest children become
            // OfficerDetail records, other types are skipped, and the first null child ends the
            // loop.
            final int lengths = result.getPropertyCount();
            ArrayList<OfficerDetail> list = new ArrayList<OfficerDetail>();
            for(int i = 0; i < lengths; i++)
            {
                Object element = result.getProperty(i);
                if (element == null)
                {
                    break;
                }
                if(element instanceof SoapRequest)
                {
                    final SoapRequest res = (SoapRequest) element;

                    final OfficerDetail officer = new OfficerDetail(res);
                    list.add(officer);
                }
            }

            return list;
        }

        @Override
        public void onPostExecute(ArrayList<OfficerDetail> result)
        {
            if (this.progressDialog != null && this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();
            }

            // A failed load becomes an empty list, so the spinner is still rebuilt with just the
            // placeholder and officerList is never null for the position lookup.
            officerList = result != null ? result : new ArrayList<OfficerDetail>();
            if (result == null) {
                Toast.makeText(OfficersApprovalByDM.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
            }

            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(OfficersApprovalByDM.this);
            List<String> officerNames=new ArrayList<String>();
            // Index 0 holds the placeholder, which keeps every spinner position one greater than
            // its officerList index.
            officerNames.add("-Select Officers-");
            for (OfficerDetail officer : officerList) {
                officerNames.add(officer.officerName);
            }

            ArrayAdapter<String> officerAdapter = new ArrayAdapter<String>(OfficersApprovalByDM.this,android.R.layout.simple_spinner_item, officerNames);
            officerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting a new adapter resets the spinner's selection, so after a reload the user
            // must choose an officer again.
            if (OfficersApprovalByDM.this.officersSpinner != null) {
                OfficersApprovalByDM.this.officersSpinner.setAdapter(officerAdapter);
            }
        }
    }

    /**
     * Sends the approval for the officer chosen in the spinner. It takes no execute arguments and
     * reads selectedOfficerId when doInBackground runs.
     */
    public final class ApproveOfficerTask extends AsyncTask<String, Void, String> {

        public final ProgressDialog progressDialog = new ProgressDialog(OfficersApprovalByDM.this);

        public ApproveOfficerTask() {
            new AlertDialog.Builder(OfficersApprovalByDM.this).create();
        }


        @Override
        public void onPreExecute()
        {
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage("Loading ..");
            this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... params)
        {
            // The value is read on the background thread at the moment the call is built. The
            // approve button has already ensured a non-placeholder choice was made.
            String officerId = selectedOfficerId;

            final SoapRequest request = new SoapRequest("http://webservice.example/", "ApprovedOfficer");
            request.addProperty("_OfficerId", officerId);

            // "0" stays the result when an exception occurs, and onPostExecute treats it as a
            // failure.
            String result = "0";
            try
            {

                final SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;

                HttpTransport ht = new HttpTransport();
                ht.call("http://webservice.example/ApprovedOfficer", envelope);
                result = envelope.getResponse().toString();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return result;
            }
            return result;
        }

        @Override
        public void onPostExecute(final String result)
        {
            // The result is handled only while the progress dialog is still showing. If the dialog
            // was cancelled first, for instance with the back button, no toast, reload or
            // navigation happens.
            if (this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();

                // Only the exact reply "1" counts as success. It triggers a fresh
                // LoadOfficersTask, which rebuilds the spinner and resets the selection to the
                // placeholder.
                if(result.equals("1")){
                    Toast.makeText(getApplicationContext(), "Approved successfully!", Toast.LENGTH_LONG).show();
                    new LoadOfficersTask().execute();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Approval failed!", Toast.LENGTH_SHORT).show();
                    // Any other reply, including the "0" left after an exception, opens
                    // UserRegistration on top of this screen.
                    Intent home = new Intent(getApplicationContext(), UserRegistration.class);
                    startActivity(home);
                }
            }
        }
    }

}
