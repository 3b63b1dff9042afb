/*
 * Runs a registration form for an officer: it fills a department and a designation spinner, checks
 * the visible fields, and submits them to a SOAP service. On start, LoadDepartmentsTask fetches
 * the departments, stores them through BioDiversityDbHelper, reads them back into the spinner and
 * then starts LoadDesignationsTask. Choosing a department filters designations from the local
 * store, fetching them only when none are stored. Both spinners put a placeholder at position 0,
 * so a spinner position p maps to list index p - 1. RegisterOfficerTask sends the form and returns
 * to MainActivity when the service reports success or an existing registration.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.data.DepartmentItem;
import app.data.DesignationItem;
import app.transport.HttpTransport;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.store.BioDiversityDbHelper;
import app.store.DataLoader;
import app.util.BitmapScaler;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

public class UserRegistration extends BaseActivity {

    /**
     * Local store behind both spinners: departments and designations are saved into it after each
     * fetch and always read back from it before display.
     */
    public BioDiversityDbHelper dbHelper;
    public Spinner departmentSpinner;
    public Spinner designationSpinner;
    public EditText mobileEdit;
    public EditText userIdEdit;
    public EditText nameEdit;
    public EditText passwordEdit;
    public Button btnRegister;
    /**
     * Replaced with the stored list once LoadDepartmentsTask finishes; until then it is empty, so
     * no real department can be selected.
     */
    public ArrayList<DepartmentItem> departments;
    /**
     * Holds only the designations for the currently chosen department and is replaced on each
     * department choice and after each designation fetch, so spinner positions stay aligned with
     * it.
     */
    public ArrayList<DesignationItem> designations;
    /**
     * Both ids keep their initial values until a non-placeholder item is chosen, and whatever they
     * hold is what RegisterOfficerTask sends.
     */
    public String departmentId = "";
    public String designationId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registation);

        dbHelper = new BioDiversityDbHelper(this);

        Spinner spinner = (Spinner) findViewById(R.id.Spinner_Level);

        departmentSpinner = (Spinner) findViewById(R.id.Spinner_DeptName);
        designationSpinner = (Spinner) findViewById(R.id.Spinner_Designation);
        mobileEdit = (EditText) findViewById(R.id.EDT_MobileNumber);
        userIdEdit = (EditText) findViewById(R.id.EDT_UserID);
        nameEdit = (EditText) findViewById(R.id.EDT_Name);
        passwordEdit = (EditText) findViewById(R.id.EDT_Password);
        Button btnOtp = (Button) findViewById(R.id.BTN_OTP);
        EditText otpEdit = (EditText) findViewById(R.id.EDT_OTP);
        btnRegister = (Button) findViewById(R.id.BTN_Register);

        departments = new ArrayList<DepartmentItem>();
        designations= new ArrayList<DesignationItem>();

        // Starts the department fetch, which then chains into the designation fetch; the spinners
        // have no adapter until these finish.
        new LoadDepartmentsTask().execute();

        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                departmentSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedView = (TextView) parent.getChildAt(0);
                // Position 0 is the placeholder, so choosing it leaves departmentId and the
                // designation list as they were; e.g. position 2 reads departments.get(1).
                if (0 != position) {
                    DepartmentItem selectedItem = departments.get(position - 1);
                    departmentId = selectedItem.departmentId;
                    // Reads the stored designations for this department first; only an empty
                    // result triggers a network fetch, which re-queries the store with
                    // departmentId when it completes.
                    designations = getDesignations(departmentId);
                    if (designations.size() <= 0) {
                        new LoadDesignationsTask().execute();
                    } else {
                        setDesignationSpinnerItems(designations);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                designationSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedView = (TextView) parent.getChildAt(0);
                // Same placeholder offset as the department spinner; position 0 leaves
                // designationId unchanged.
                if (0 != position) {
                    DesignationItem selectedItem = designations.get(position - 1);
                    designationId = selectedItem.designationId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only a toast is shown; the button is not disabled and no field is
                // checked.
                if (!BitmapScaler.isNetworkAvailable(getApplicationContext())) {
                    // Offline
                    Toast.makeText(getApplicationContext(), "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0915\u0928\u0947\u0915\u094d\u0915\u094d\u0936\u0928 \u0959\u0930\u093e\u092c \u0939\u0948!", Toast.LENGTH_LONG).show();
                } else {
                    // Online
                    btnRegister.setEnabled(false);
                    // Blocks repeated taps for 5000 ms; the Handler is created on the UI thread,
                    // so the re-enable runs there whatever the registration outcome.
                    btnRegister.setBackgroundResource(R.drawable.buttondrawablegrey);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnRegister.setEnabled(true);
                            btnRegister.setBackgroundResource(R.drawable.buttonnormal);
                        }
                    }, 5000);

                    // Every visible required field is checked without stopping at the first gap,
                    // so all empty fields get a red hint in one tap; hidden fields are skipped.
                    boolean hasError = false;
                    Toast toast = null;

                    if (nameEdit.getVisibility() == View.VISIBLE) {
                        if (nameEdit.getText().toString().length() == 0) {
                            hasError = true;
                            nameEdit.setHintTextColor(Color.RED); //change text color
                        }
                    }

                    if (mobileEdit.getVisibility() == View.VISIBLE) {
                        if (mobileEdit.getText().toString().length() == 0) {
                            hasError = true;
                            mobileEdit.setHintTextColor(Color.RED); //change text color
                        }
                    }

                    if (passwordEdit.getVisibility() == View.VISIBLE) {
                        if (passwordEdit.getText().toString().length() == 0) {
                            hasError = true;
                            passwordEdit.setHintTextColor(Color.RED); //change text color
                        }
                    }

                    if (userIdEdit.getVisibility() == View.VISIBLE) {
                        if (userIdEdit.getText().toString().length() == 0) {
                            hasError = true;
                            userIdEdit.setHintTextColor(Color.RED); //change text color
                        }
                    }

                    // A position of 0 (placeholder) or below (no selection, e.g. an empty adapter)
                    // counts as missing and turns the spinner background to its error drawable.
                    if (departmentSpinner.getVisibility() == View.VISIBLE) {
                        if (departmentSpinner.getSelectedItemPosition() <= 0) {
                            hasError = true;
                            departmentSpinner.setBackgroundResource(R.drawable.custum_spinner_bg_error);
                        }
                    }

                    if (designationSpinner.getVisibility() == View.VISIBLE) {
                        if (designationSpinner.getSelectedItemPosition() <= 0) {
                            hasError = true;
                            designationSpinner.setBackgroundResource(R.drawable.custum_spinner_bg_error);
                        }
                    }

                    // Connectivity is checked once more before the request; toast holds at most
                    // one message and is shown once below.
                    if (!hasError) {
                        if (BitmapScaler.isNetworkAvailable(getApplicationContext())) {
                            new RegisterOfficerTask().execute();
                        } else {
                            // Network is not available.
                            toast = Toast.makeText(getApplicationContext(), "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0915\u0928\u0947\u0915\u094d\u0915\u094d\u0936\u0928 \u0959\u0930\u093e\u092c \u0939\u0948!", Toast.LENGTH_LONG);
                        }
                    } else {
                        toast = Toast.makeText(getApplicationContext(), "\u0915\u0943\u092a\u092f\u093e \u0905\u0928\u093f\u0935\u093e\u0930\u094d\u092f \u092b\u093c\u0940\u0932\u094d\u0921 \u092d\u0930\u0947\u0902!", Toast.LENGTH_SHORT);
                    }

                    if (toast != null) {
                        toast.show();
                    }
                }
            }
        });
    }

    /**
     * Opens MainActivity in place of the default back handling.
     */
    @Override
    public final void onBackPressed() {
        Intent intent;
        intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    /**
     * Reads from the local store only; an empty list tells the caller that nothing is stored yet
     * for this department.
     */
    private ArrayList<DesignationItem> getDesignations(String departmentId) {
        return dbHelper.getDesignationsByDepartment(departmentId);
    }

    /**
     * Rebuilds the adapter on every call, which resets the designation spinner to its placeholder
     * at position 0.
     */
    private void setDesignationSpinnerItems(ArrayList<DesignationItem> designations) {
        String[] strArray;

        strArray =
            getItemNamesArray(designations,  "-Designation-");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
            android.R.layout.simple_spinner_item, strArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (null != designationSpinner) {
            designationSpinner.setAdapter(adapter);
        }
    }

    /**
     * Returns one more slot than there are items; e.g. two designations give ["-Designation-",
     * first name, second name].
     */
    private String[] getItemNamesArray(ArrayList<DesignationItem> items, String defaultStr) {
        BioDiversityDbHelper dbHelper;
        int size;
        int count;
        String[] strArray;

        dbHelper = new BioDiversityDbHelper(this);

        size = items.size();
        size++;
        strArray = new String[size];
        count = 0;
        if (null != defaultStr) {
            strArray[count] = defaultStr;
            count++;
        }
        for (DesignationItem item : items) {
            strArray[count] = item.designationName;
            count++;
        }

        return strArray;
    }

    /**
     * Loads departments: a progress dialog shows on the UI thread, the fetch runs in the
     * background, and onPostExecute saves, refills the spinner and then starts the designation
     * load.
     */
    public final class LoadDepartmentsTask extends AsyncTask<Void, Void, ArrayList<DepartmentItem>> {
        private final ProgressDialog progressDialog;
        AlertDialog alertDialog = new AlertDialog.Builder(
            UserRegistration.this).create();

        public LoadDepartmentsTask() {
            progressDialog = new ProgressDialog(
                UserRegistration.this);
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public final ArrayList<DepartmentItem> doInBackground(
            Void... params) {
            // Runs off the UI thread; its return value is handed to onPostExecute on the UI
            // thread.
            return DataLoader.fetchDepartments();
        }

        @Override
        public final void onPostExecute(ArrayList<DepartmentItem> fetchedDepartments) {
            String[] strArray;

            // The fetched list is saved first and the spinner is then filled from what the store
            // returns, so the display reflects stored data rather than the raw fetch.
            BioDiversityDbHelper dbHelper =
                new BioDiversityDbHelper(UserRegistration.this);
            // saveDepartments() saves list to database
            dbHelper.saveDepartments(fetchedDepartments);
            // Close the progress dialog
            if (null != progressDialog) {
                // Dismissing only while showing avoids acting on a dialog that is already closed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Load names from database
            // getDepartments() gets list from database
            departments = dbHelper.getDepartments();
            // Same placeholder scheme as designations; e.g. three departments give four entries,
            // with the placeholder at index 0.
            strArray = getItemNamesArray(departments,  "-Department-");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(UserRegistration.this,
                android.R.layout.simple_spinner_item, strArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (null != departmentSpinner) {
                departmentSpinner.setAdapter(adapter);
            }

            // load designations
            new LoadDesignationsTask().execute();
        }

        /**
         * Department version of the outer helper; the array is sized items.size() + 1 to leave
         * room for the placeholder.
         */
        private String[] getItemNamesArray(ArrayList<DepartmentItem> items,
                    String defaultStr) {
            BioDiversityDbHelper dbHelper;
            int size;
            int count;
            String[] strArray;

            dbHelper = new BioDiversityDbHelper(UserRegistration.this);

            size = items.size();
            size++;
            strArray = new String[size];
            count = 0;
            if (null != defaultStr) {
                strArray[count] = defaultStr;
                count++;
            }
            for (DepartmentItem item : items) {
                strArray[count] = item.departmentName;
                count++;
            }

            return strArray;
        }

    }

    /**
     * Fetches designations without passing a department, stores them, and then filters by
     * departmentId as it stands when the fetch completes.
     */
    public final class LoadDesignationsTask extends AsyncTask<Void, Void, ArrayList<DesignationItem>> {
        private final ProgressDialog progressDialog;
        AlertDialog alertDialog = new AlertDialog.Builder(
            UserRegistration.this).create();

        public LoadDesignationsTask() {
            progressDialog = new ProgressDialog(UserRegistration.this);
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public final ArrayList<DesignationItem> doInBackground(Void... params) {
            return DataLoader.fetchDesignations();
        }

        @Override
        public final void onPostExecute(ArrayList<DesignationItem> designations) {
            BioDiversityDbHelper dbHelper =
                new BioDiversityDbHelper(UserRegistration.this);
            // save to database
            dbHelper.saveDesignations(designations);
            // Close the progress dialog
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // The outer field must be named in full because the parameter shadows it; the result
            // replaces the list the designation spinner positions refer to.
            UserRegistration.this.designations = getDesignations(departmentId);
            setDesignationSpinnerItems(UserRegistration.this.designations);
        }
    }

    /**
     * Submits the form: the dialog shows during the call, the background step returns the
     * service's response text, and onPostExecute maps that text to a message and navigation.
     */
    public final class RegisterOfficerTask extends AsyncTask<String, Void, String> {
        private final ProgressDialog progressDialog;
        AlertDialog alertDialog = new AlertDialog.Builder(
            UserRegistration.this).create();

        public RegisterOfficerTask() {
            progressDialog = new ProgressDialog(UserRegistration.this);
        }

        @Override
        public final void onPreExecute() {
            // A tap outside cannot close the dialog, which matters because onPostExecute acts only
            // while the dialog is still showing.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("\u0926\u0930\u094d\u095b \u0915\u0940 \u091c\u093e \u0930\u0939\u0940 \u0939\u0948 ..");
            progressDialog.show();
        }

        @Override
        public final String doInBackground(String... params) {
            String officerName;
            String mobileNo;
            String departmentId;
            String designationId;
            String userId;
            String password;
            String result;

            // Text is read from the fields at execution time, and the two ids come from the last
            // spinner selections.
            officerName = nameEdit.getText().toString();
            mobileNo = mobileEdit.getText().toString();
            departmentId = UserRegistration.this.departmentId;
            designationId = UserRegistration.this.designationId;
            userId = userIdEdit.getText().toString();
            password = passwordEdit.getText().toString();

            // The six form values go to the Insert_OfficerMaster operation as named properties.
            SoapRequest request = new SoapRequest("http://registry.example/", "Insert_OfficerMaster");
            request.addProperty("_OfficerName", officerName);
            request.addProperty("_MobileNo", mobileNo);
            request.addProperty("_DepartmentId", departmentId);
            request.addProperty("_DesignationId", designationId);
            request.addProperty("_UserId", userId);
            request.addProperty("_Password", password);
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                // Blocks until the service replies; the response object is turned into the string
                // compared in onPostExecute.
                new HttpTransport().call("http://registry.example/Insert_OfficerMaster", envelope);
                result = envelope.getResponse().toString();
            } catch (Exception e) {
                e.printStackTrace();
                result = "0";
            }
            return result;
        }

        @Override
        public final void onPostExecute(String strResult) {
            Intent intent;
            // If the dialog is no longer showing, the result is ignored and nothing is displayed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Only exact matches of the two known reply texts lead to MainActivity; any other
                // text, including "0", counts as failure.
                if (strResult.equals("Success")) {
                    Toast.makeText(getApplicationContext(), "पंजीकरण सफल!",
                            Toast.LENGTH_LONG).show();
                    intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                } else if (strResult
                    .equals("You are alredy Registered...Please Login ..!!!")) {
                    Toast.makeText(getApplicationContext(),
                        "यह फोन नंबर पहले से पंजीकृत है। कृपया लॉगिन करें!", Toast.LENGTH_LONG)
                        .show();
                    intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                } else {
                    Toast.makeText(getApplicationContext(),
                        "पंजीकरण विफल!", Toast.LENGTH_SHORT)
                        .show();
                    // Returning here keeps the user on the filled form so it can be submitted
                    // again.
                    return;
                }
                startActivity(intent);
            }
        }
    }

}
