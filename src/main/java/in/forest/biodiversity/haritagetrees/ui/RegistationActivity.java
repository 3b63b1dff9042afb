/*
 * Runs a user-registration screen that checks a name, a phone number and an occupation, then sends
 * them to a SOAP service. Around the form, it fills cascading district, block and panchayat
 * spinners. Each level is read from the local SQLite cache first, and a network load task runs
 * only when the cache returns no rows. Each load task saves what it fetched, then reads the cache
 * again, so the spinners always show stored rows. The spinner listeners and the tasks share the
 * public lists and the id strings (d_id, blk_id, profession_id). Every spinner puts a header at
 * position 0, so spinner position p maps to list index p-1.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import in.forest.biodiversity.haritagetrees.R;
import app.store.BioDiversityDbHelper;
import app.store.DataLoader;
import app.data.AgeItem;
import app.data.BlockItem;
import app.data.DistrictItem;
import app.data.HeightItem;
import app.data.OccupationItem;
import app.data.PanchayatRecord;
import app.data.PendingUploadRecord;
import app.data.PlaceholderItem;
import app.data.SpeciesItem;
import app.data.WidthRange;
import app.common.AppInitializer;
import app.util.BitmapScaler;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

/**
 * Views, lookup lists and selected ids are public instance fields, so the static populate methods
 * and the inner AsyncTasks can read and replace them directly.
 */
public class RegistationActivity extends AppCompatActivity {

    public EditText name,phone,sci_name,sanskit_name;
    public Spinner blk_spinner,panchyat_spinner,village_spinner,plants_type,District,Height_Spinner,Width_spinner,Age_Spinner,Profession_spinner;
    /**
     * Selected ids, where "0" means the spinner's header row is chosen. The district and block
     * listeners set d_id and blk_id, and the block and panchayat load tasks read them.
     * RegistrationTask sends profession_id.
     */
    public String blk_id = "0";
    public String d_id = "0";
    public String profession_id = "0";
    /**
     * Entry i of each list is shown at spinner position i+1, because position 0 is the header.
     * Reloads assign a new list to the field rather than changing the old one.
     */
    public ArrayList<BlockItem> blocks;
    public ArrayList<DistrictItem> districts ;
    public ArrayList<HeightItem> heights;
    public ArrayList<WidthRange> widths;
    public ArrayList<AgeItem> ages;
    public ArrayList<OccupationItem> occupations;
    public ArrayList<SpeciesItem> speciesList;
    public ArrayList<PanchayatRecord> panchayats;
    public ArrayList<PlaceholderItem> villages;
    public Button registerButton,othersButton;
    public BioDiversityDbHelper dbHelper;
    public TextView FileChoser;
    /**
     * Set from the picked document's URI path in onActivityResult (request code 7). Its last
     * segment is shown in FileChoser.
     */
    public String filePath="";

    public RegistationActivity() {
        // the instance is not kept
        new PendingUploadRecord();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly and finish() is
        // called, so going back from here always lands on a MainActivity.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Request code 7 is the PDF picker started by the FileChoser click. Code 1 is matched, but
        // nothing is done for it.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {

                    // Everything after the last '/' of the URI path becomes the displayed name.
                    // For example, "/document/tree.pdf" gives "tree.pdf", and a path with no '/'
                    // is kept whole because lastIndexOf returns -1 and substring starts at 0.
                    filePath = returnedIntent.getData().getPath();
                    String FileName=filePath.substring(filePath.lastIndexOf("/")+1);
                    File dir = new File(filePath);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // Get the Uri of the selected file
                    Uri uri = returnedIntent.getData();
                    InputStream inputStream= null;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        // The picked content is read through the content resolver in 1024-byte
                        // chunks into bos. If an IOException occurs partway, the bytes read up to
                        // then stay in bos and processing continues.
                        inputStream = getContentResolver().openInputStream(uri);
                        byte[] buffer = new byte[1024];
                        bos = new ByteArrayOutputStream();
                        // read returns -1 at end of stream, which ends the loop. Each chunk writes
                        // only the len bytes actually read, not the whole buffer.
                        for (int len; (len = inputStream.read(buffer)) != -1;)
                            bos.write(buffer, 0, len);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }finally {
                        // Closing happens in finally, so the stream is released whether or not the
                        // read failed. A failure while closing is only logged.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    byte[] fileBytes = bos.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the encoded text, and the string is
                    // held only in this local variable.
                    String fileBase64 = Base64.encodeToString(fileBytes,
                            Base64.DEFAULT);
                    FileChoser.setText(FileName);
                    // A long toast shows the raw path taken from the returned URI.
                    Toast.makeText(RegistationActivity.this, ""+filePath, Toast.LENGTH_LONG).show();

                }
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 3 (read storage) and 2 (write storage) come from the FileChoser click. Each result
        // is only logged and nothing else depends on the answer.
        switch (requestCode) {
            case 2: {
                Log.d("RegistationActivity", "External storage2");
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    Log.v("RegistationActivity","Permission: "+permissions[0]+ "was "+grantResults[0]);
                }
                break;
            }
            case 3: {
                Log.d("RegistationActivity", "External storage1");
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    Log.v("RegistationActivity","Permission: "+permissions[0]+ "was "+grantResults[0]);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_registation);
        name =(EditText)findViewById(R.id.EDT_User_Name);
        phone =(EditText)findViewById(R.id.EDT_Phone);
        EditText age =(EditText)findViewById(R.id.EDT_age_plant);
        EditText local_name =(EditText)findViewById(R.id.EDT_Local_name);
        sci_name =(EditText)findViewById(R.id.EDT_sci_name);
        sanskit_name =(EditText)findViewById(R.id.EDT_sanskit_name);
        EditText diameter =(EditText)findViewById(R.id.EDT_diameter_plants);
        EditText story =(EditText)findViewById(R.id.EDT_plant_story);
        EditText sanrakshak =(EditText)findViewById(R.id.EDT_Sanrakshak_Mandal);
        EditText pin =(EditText)findViewById(R.id.EDT_Pin);
        RadioGroup efilling =(RadioGroup)findViewById(R.id.eFillingradio);
        RadioGroup pControl =(RadioGroup)findViewById(R.id.pControlradio);
        RadioGroup enchrmoval =(RadioGroup)findViewById(R.id.enchremovalradio);
        RadioGroup pwater =(RadioGroup)findViewById(R.id.pwaterradio);
        RadioGroup okradio =(RadioGroup)findViewById(R.id.othersradio);
        FileChoser =(TextView)findViewById(R.id.TVFileChoser);
        registerButton =(Button)findViewById(R.id.BTN_Reg);
        othersButton =(Button)findViewById(R.id.BTN_others_activity);
        blk_spinner =(Spinner)findViewById(R.id.Spinner_blk);
        panchyat_spinner =(Spinner)findViewById(R.id.Spinner_panchyat);
        village_spinner=(Spinner)findViewById(R.id.Spinner_village);
        plants_type=(Spinner)findViewById(R.id.Spinner_plant_type);
        District =(Spinner)findViewById(R.id.Spinner_District);
        Height_Spinner =(Spinner)findViewById(R.id.Spinner_Tree_height);
        Width_spinner =(Spinner)findViewById(R.id.Spinner_Tree_width);
        Age_Spinner =(Spinner)findViewById(R.id.Spinner_Tree_Ages);
        Profession_spinner =(Spinner)findViewById(R.id.Spinner_Profession);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_plant_entry);
        // The toolbar is installed as the action bar, so getSupportActionBar returns it and the up
        // arrow can be enabled on it.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // The scientific-name and Sanskrit-name fields are disabled, so the user cannot type in
        // them on this screen.
        sci_name.setEnabled(false);
        sanskit_name.setEnabled(false);

        //Initializing Empty Lists
        blocks=new ArrayList<BlockItem>();
        districts=new ArrayList<DistrictItem>();
        panchayats=new ArrayList<PanchayatRecord>();
        villages=new ArrayList<PlaceholderItem>();
        speciesList=new ArrayList<SpeciesItem>();
        heights=new ArrayList<>();
        widths=new ArrayList<>();
        ages=new ArrayList<>();
        occupations=new ArrayList<>();
        // The helper is created once and kept in dbHelper for the listeners and DistrictLoadTask.
        // getReadableDatabase opens or creates the database file up front.
        dbHelper = new BioDiversityDbHelper(RegistationActivity.this);
        dbHelper.getReadableDatabase();
        AppInitializer.initialize(getApplicationContext());
        // Occupations have no cache check and are fetched from the network on every onCreate.
        // OccupationLoadTask fills the profession spinner when it finishes.
        new OccupationLoadTask().execute();
        // Districts come from the District table, with a network load when it is empty.
        districts = dbHelper.getDistricts();
        // A non-empty cache fills the spinner at once. An empty one starts DistrictLoadTask, which
        // saves the fetched rows and then fills the spinner from the database.
        if(districts.size()<=0) {
            new DistrictLoadTask().execute();
        } else {
            populateDistrictSpinner(RegistationActivity.this, districts);
        }

        District.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                // Position 0 is the header and resets d_id to "0". For example, position 3 picks
                // districts.get(2) and uses its districtId for the block query.
                if(position!=0){
                    DistrictItem d = districts.get(position-1);
                    d_id = d.districtId;
                    // Blocks are filtered by d_id in the database. When none are cached,
                    // BlockLoadTask fetches them, saves them and queries again with the same d_id.
                    blocks = dbHelper.getBlocksByDistrict(d_id);
                    if(blocks.size()<=0) {
                        new BlockLoadTask().execute();
                    } else {
                        populateBlockSpinner(RegistationActivity.this, blocks);
                    }
                }else
                    d_id="0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                // When nothing is selected, the first visible child (the header text) is colored
                // white. Every spinner listener here repeats this same handling.
                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                }

            }
        });
        Profession_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                // profession_id follows the selection, with "0" for the header. The register
                // button also refuses position 0, so RegistrationTask only runs with a real
                // occupation id chosen.
                if(position!=0){
                    OccupationItem occupation = occupations.get(position-1);
                    profession_id = occupation.occupationId;

                }else
                    profession_id="0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                }

            }
        });
        blk_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if(position!=0){
                    // The selected block's id goes into blk_id. It is both passed to
                    // PanchayatLoadTask and read from the field again by that task's cache query.
                    BlockItem b = blocks.get(position-1);
                    blk_id = b.blockId;
                    AppInitializer.initialize(getApplicationContext());
                    // A non-empty cache fills the panchayat spinner at once. An empty one starts a
                    // network load, which saves the rows and queries again by blk_id.
                    panchayats = dbHelper.getPanchayatsByBlock(blk_id);
                    if(panchayats.size()<=0) {
                        new PanchayatLoadTask().execute(blk_id);
                    } else {
                        populatePanchayatSpinner(RegistationActivity.this, panchayats);
                    }
                }else
                    blk_id="0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {

                    textView.setTextColor(Color.WHITE);

                }

            }
        });
        panchyat_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if(position!=0){
                    // Only the record at position-1 is looked up. No id from this selection is
                    // stored in a field.
                    PanchayatRecord p = panchayats.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                }

            }
        });
        village_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if(position!=0){
                    PlaceholderItem v = villages.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                }
            }
        });

        plants_type.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if(position!=0){
                    SpeciesItem s =  speciesList.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                }

            }
        });

        Height_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if(position!=0){
                    HeightItem h =  heights.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {

                    textView.setTextColor(Color.WHITE);

                }

            }
        });

        Width_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if(position!=0){
                    WidthRange w =  widths.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {

                    textView.setTextColor(Color.WHITE);

                }

            }
        });

        Age_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                if(position!=0){
                    AgeItem ageItem =  ages.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {

                    textView.setTextColor(Color.WHITE);

                }

            }
        });

        FileChoser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Storage permissions are checked only on API 23 and higher, because older
                // versions grant them at install time. Read uses request code 3 and write uses
                // code 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Log.v("RegistationActivity","Permission is revoked1");
                        ActivityCompat.requestPermissions(RegistationActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                    else {
                        Log.v("RegistationActivity","Permission is granted1");
                    }
                }
                else {
                    Log.v("RegistationActivity","Permission is granted1");
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Log.v("RegistationActivity","Permission is revoked2");
                        // requestPermissions returns at once, so the picker below opens in the
                        // same click, whatever the user later answers.
                        ActivityCompat.requestPermissions(RegistationActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    else {
                        Log.v("RegistationActivity","Permission is granted2");
                    }
                }
                else {
                    Log.v("RegistationActivity","Permission is granted2");
                }


                // ACTION_GET_CONTENT is limited to the "application/pdf" type. Request code 7
                // routes the result to onActivityResult.
                Intent intent= new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent,7);

            }
        });
        othersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other screen is started on top of this one, and this activity is not
                // finished.
                Intent i = new Intent(RegistationActivity.this,OthersHomeActivity.class);
                startActivity(i);
            }
        });
        // Checks run in order and only the first failure shows a toast: empty name, then a phone
        // under 10 characters, then no occupation chosen, then no network. Only when all pass does
        // RegistrationTask run.
        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context context = getApplicationContext();
                String msg = "";
                int duration = Toast.LENGTH_LONG;

                if(name.getText().toString().length()==0)
                {

                    msg = "\u0915\u0943\u092a\u092f\u093e \u0905\u0928\u093f\u0935\u093e\u0930\u094d\u092f \u092b\u093c\u0940\u0932\u094d\u0921 \u092d\u0930\u0947\u0902!";

                    Toast toast = Toast.makeText(context, msg, duration);
                    toast.show();
                }
                else if(phone.getText().toString().length()<10)
                {
                    msg = "कृपया सही मोबाइल नंबर भरें!";

                    Toast toast = Toast.makeText(context, msg, duration);
                    toast.show();
                }
                else if(Profession_spinner.getSelectedItemPosition()<=0)
                {
                    msg = "\u0915\u0943\u092a\u092f\u093e \u0905\u0928\u093f\u0935\u093e\u0930\u094d\u092f \u092b\u093c\u0940\u0932\u094d\u0921 \u091a\u0941\u0928\u0947!";

                    Toast toast = Toast.makeText(context, msg, duration);
                    toast.show();
                }
                else if(BitmapScaler.isNetworkAvailable(RegistationActivity.this)) {
                    new RegistrationTask().execute();
                } else {
                    msg = "\u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0915\u0928\u0947\u0915\u094d\u0915\u094d\u0936\u0928 \u0959\u0930\u093e\u092c \u0939\u0948!";

                    Toast toast = Toast.makeText(context, msg, duration);
                    toast.show();
                }




            }
        });
    }

    /**
     * Sends the registration off the UI thread and routes the user based on the service's reply
     * code. The progress dialog is built in the constructor, so the task must be created while
     * this activity is alive.
     */
    public class RegistrationTask extends AsyncTask<String, Integer, String> {
        private final ProgressDialog progressDialog;
        public RegistrationTask() {
            progressDialog = new ProgressDialog(RegistationActivity.this);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Registring...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... props) {
            // The name and phone are read again at send time, so they are the values that passed
            // validation in the click handler.
            String uName = name.getText().toString();
            String mNumber = phone.getText().toString();
            // "0" is returned when the call throws. onPostExecute treats it like any code other
            // than "1" or "2": a failure toast, and the form stays open.
            String response = "0";
            try {
                // The request carries three properties: _Name, _Occupationid (the profession_id
                // field) and _MNo. The first argument of ht.call is the SOAP action for
                // Insert_UserRegistration.
                SoapRequest request = new SoapRequest("http://registry.example/", "Insert_UserRegistration");
                request.addProperty("_Name",uName);
                request.addProperty("_Occupationid",profession_id);
                request.addProperty("_MNo",mNumber);
                SoapEnvelope envelope = new SoapEnvelope();
                // dotNet = true sets the envelope to the encoding style expected by a .NET-style
                // web service.
                envelope.dotNet = true;
                envelope.bodyOut = request;
                HttpTransport ht = new HttpTransport();
                ht.call("http://registry.example/Insert_UserRegistration",envelope);
                // The response object is turned into its string form, and onPostExecute compares
                // that string with "1" and "2".
                response = envelope.getResponse().toString();

            } catch(Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            Context context = getApplicationContext();
            Intent i;
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On "1", the form is cleared and the profession spinner is reset to its header.
            // Through its listener, that reset also sets profession_id back to "0" before
            // MainActivity is opened.
            if(result.toString().equals("1")) {
                name.setText("");
                phone.setText("");
                Profession_spinner.setSelection(0);
                Toast.makeText(context, "पंजीकरण सफल!", Toast.LENGTH_LONG).show();
                i = new Intent(RegistationActivity.this, MainActivity.class);
            }  else if(result.equals("2")) {
                Toast.makeText(context, "यह फोन नंबर पहले से पंजीकृत है। कृपया लॉगिन करें!", Toast.LENGTH_LONG).show();
                i = new Intent(RegistationActivity.this, MainActivity.class);
            } else {
                Toast.makeText(getApplicationContext(), "पंजीकरण विफल!", Toast.LENGTH_SHORT).show();
                return;
            }
            // MainActivity opens, and this one is not finished here, so it stays in the back stack.
            startActivity(i);
        }
    }

    /**
     * Loads occupations from the MasterOccupation call into the profession spinner. A failed call
     * returns null, and onPostExecute replaces that with an empty list, so the spinner then shows
     * only its header.
     */
    public class OccupationLoadTask extends AsyncTask<Void, Integer, ArrayList<OccupationItem>> {
        private final ProgressDialog progressDialog;
        public OccupationLoadTask() {
            AlertDialog alertDialog = new AlertDialog.Builder(RegistationActivity.this).create();
            progressDialog = new ProgressDialog(RegistationActivity.this);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public ArrayList<OccupationItem> doInBackground(Void... params) {
            ArrayList<OccupationItem> list = null;
            SoapRequest request = new SoapRequest("http://registry.example/", "MasterOccupation");

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                // The mapping registers OccupationItem under its simple class name, so response
                // elements with that name are mapped to that class.
                envelope.addMapping("http://registry.example/", OccupationItem.class.getSimpleName(), OccupationItem.class, null);
                (new HttpTransport()).call("http://registry.example/MasterOccupation", envelope);
                request = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }
            // The response is scanned property by property. Non-SoapRequest entries are skipped,
            // and the first null ends the scan. For example, [item, item, null, item] gives two
            // occupations.
            int count = request.getPropertyCount();

            list = new ArrayList<>();
            OccupationItem item = null;

            for (int i = 0; i < count; i++) {
                Object res = request.getProperty(i);

                if (res != null) {
                    if (res instanceof SoapRequest) {
                        item = new OccupationItem((SoapRequest) res);
                        list.add(item);
                    }
                } else {
                    break;
                }
            }

            return list;
        }

        @Override
        public void onPostExecute(ArrayList<OccupationItem> result) {
            // occupations is replaced before the spinner is filled, so that positions in
            // Profession_spinner line up with this list when the listener uses position-1.
            occupations = result != null ? result : new ArrayList<OccupationItem>();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            populateOccupationSpinner(RegistationActivity.this, occupations);
        }
    }

    /**
     * Builds the entries as a header plus one name per record, in list order. For example, 3
     * occupations give a 4-entry array with names at positions 1 to 3.
     */
    public static void populateOccupationSpinner(RegistationActivity activity, ArrayList<OccupationItem> records) {
        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(activity);
        String entries[] = new String[records.size()+1];
        entries[0] = "-पेशा चुने-";
        int idx = 1;
        for(OccupationItem record : records) {
            entries[idx] = record.occupationName;
            idx++;
        }
        ArrayAdapter<String> dataadapter =  new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, entries);
        dataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if(activity!=null) {
            Spinner spinner = activity.Profession_spinner;
            if(spinner!=null) {
                spinner.setAdapter(dataadapter);
            }
        }
    }

    /**
     * Fetches panchayats for blk_id, saves them, then reads them back from the cache so the
     * spinner shows the stored rows for that block.
     */
    public class PanchayatLoadTask extends AsyncTask<String, Integer, ArrayList<PanchayatRecord>> {
        private final ProgressDialog progressDialog;
        public PanchayatLoadTask() {
            AlertDialog alertDialog = new AlertDialog.Builder(RegistationActivity.this).create();
            progressDialog = new ProgressDialog(RegistationActivity.this);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading Panchayat.\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public ArrayList<PanchayatRecord> doInBackground(String... props) {

            // The fetch uses the blk_id field value at the moment the background work runs.
            return DataLoader.fetchPanchayats(blk_id);
        }

        @Override
        public void onPostExecute(ArrayList<PanchayatRecord> result) {

            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(RegistationActivity.this);
            if(progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
            // The fetched rows are saved first, so the query right after can return them. The
            // saved rows also fill the spinner on later selections without a network call.
            dbHelper.savePanchayats(result);

            panchayats = dbHelper.getPanchayatsByBlock(blk_id);
            populatePanchayatSpinner(RegistationActivity.this, panchayats);
        }
    }

    /**
     * Fetches blocks with DataLoader.fetchBlocks, which takes no district argument, and saves the
     * whole result. It then filters through the cache by d_id for the block spinner.
     */
    public class BlockLoadTask extends AsyncTask<String, Integer, ArrayList<BlockItem>> {
        private final ProgressDialog progressDialog;
        public BlockLoadTask() {
            AlertDialog alertDialog = new AlertDialog.Builder(RegistationActivity.this).create();
            progressDialog = new ProgressDialog(RegistationActivity.this);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading Blocks.\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public ArrayList<BlockItem> doInBackground(String... props) {

            return DataLoader.fetchBlocks();
        }

        @Override
        public void onPostExecute(ArrayList<BlockItem> result) {

            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(RegistationActivity.this);
            if(progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
            dbHelper.saveBlocks(result);

            // d_id is read when the task finishes, so the spinner shows blocks for whatever
            // district is selected at that moment.
            blocks = dbHelper.getBlocksByDistrict(d_id);
            populateBlockSpinner(RegistationActivity.this, blocks);
        }
    }

    /**
     * Loads the districts from the network (Distictlist), stores them in the District table, then
     * fills the spinner from the database.
     */
    public class DistrictLoadTask extends AsyncTask<String, Integer, ArrayList<DistrictItem>> {
        private final ProgressDialog progressDialog;
        public DistrictLoadTask() {
            progressDialog = new ProgressDialog(RegistationActivity.this);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading District.\nPlease wait...");
            progressDialog.show();
        }

        /**
         * Exceptions are caught inside the loop's try block, so a failure returns the rows parsed
         * so far, or an empty list. Only entries that are SoapRequest instances become
         * DistrictItem rows.
         */
        @Override
        public ArrayList<DistrictItem> doInBackground(String... props) {
            ArrayList<DistrictItem> list = new ArrayList<>();
            try {
                SoapRequest request = new SoapRequest("http://service.example/", "Distictlist");
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", DistrictItem.class.getSimpleName(), DistrictItem.class, null);
                (new HttpTransport()).call("http://service.example/Distictlist", envelope);
                request = (SoapRequest) envelope.getResponse();
                for (int i = 0; i < request.getPropertyCount(); i++) {
                    if (request.getProperty(i) instanceof SoapRequest) {
                        list.add(new DistrictItem((SoapRequest) request.getProperty(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<DistrictItem> result) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Each fetched district becomes one row keyed by DistrictId and DistrictName. An empty
            // result inserts nothing, so the cache stays empty and the next onCreate tries the
            // network again.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for(DistrictItem record : result) {
                ContentValues cv = new ContentValues();
                cv.put("DistrictId", record.districtId);
                cv.put("DistrictName", record.districtName);
                // With CONFLICT_REPLACE, an insert that breaks a unique or primary-key constraint
                // of the District table replaces the existing row instead of failing.
                db.insertWithOnConflict("District", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.close();
            // The list is read back from the database after the writes, so the spinner and the
            // district listener both use the stored rows.
            districts = dbHelper.getDistricts();
            populateDistrictSpinner(RegistationActivity.this, districts);
        }
    }

    /**
     * Builds the district spinner with a header followed by the district names, in list order.
     */
    public static void populateDistrictSpinner(RegistationActivity activity, ArrayList<DistrictItem> records) {
        // Example: 2 districts give ["header", name0, name1], so the listener's position 2 maps to
        // districts.get(1).
        String entries[] = new String[records.size()+1];
        entries[0] = "-जिला चुने-";
        int idx = 1;
        for(DistrictItem record : records) {
            entries[idx] = record.districtName;
            idx++;
        }
        ArrayAdapter<String> dataadapter =  new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, entries);
        dataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.District.setAdapter(dataadapter);
    }

    /**
     * Same header-plus-names layout as the other spinners, here for blocks. The adapter is set
     * only when the activity and its blk_spinner are not null.
     */
    public static void populateBlockSpinner(RegistationActivity activity, ArrayList<BlockItem> records) {
        String entries[] = new String[records.size()+1];
        entries[0] = "-ब्लॉक चुने-";
        int idx = 1;
        for(BlockItem record : records) {
            entries[idx] = record.blockName;
            idx++;
        }
        ArrayAdapter<String> dataadapter =  new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, entries);
        dataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if(activity!=null) {
            Spinner spinner = activity.blk_spinner;
            if(spinner!=null) {
                spinner.setAdapter(dataadapter);
            }
        }
    }

    /**
     * Same header-plus-names layout for panchayats. Position p in the spinner matches
     * panchayats.get(p-1) in the panchayat listener.
     */
    public static void populatePanchayatSpinner(RegistationActivity activity, ArrayList<PanchayatRecord> records) {
        String entries[] = new String[records.size()+1];
        entries[0] = "-पंचायत चुने-";
        int idx = 1;
        for(PanchayatRecord record : records) {
            entries[idx] = record.panchayatName;
            idx++;
        }
        ArrayAdapter<String> dataadapter =  new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, entries);
        dataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if(activity!=null) {
            Spinner spinner = activity.panchyat_spinner;
            if(spinner!=null) {
                spinner.setAdapter(dataadapter);
            }
        }
    }


}
