/*
 * Collects an oxygen-cylinder demand (name, mobile, address, cylinder count, up to two camera
 * photos and a position) and sends it to the server as one SOAP call. onCreate wires the views:
 * the GPS button runs getLocation, each photo view either asks for the camera or opens it, and
 * submit validates the fields before starting UploadDemandTask. Permission answers come back
 * through onRequestPermissionsResult, which resumes the action that asked, and photos arrive in
 * onActivityResult, which stores them as Base64 strings in photo1Base64 and photo2Base64. The
 * upload task reads those strings and the edit fields, and onPostExecute opens UserHome only on a
 * "Success" reply.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.forest.biodiversity.haritagetrees.R;

import app.store.BioDiversityDbHelper;
import app.common.AppInitializer;
import app.util.BitmapScaler;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

import java.io.ByteArrayOutputStream;

public class DemandOxygenActivity extends AppCompatActivity {

    public Button submitButton;
    public Button gpsButton;

    public EditText addressEdit,nameEdit,mobileEdit,requiredEdit,latitudeEdit,longitudeEdit ;
    public ImageView photo1View, photo2View;

    /**
     * Half the screen width in pixels, set in onCreate and used as the height of both photo views;
     * being static, it is shared by every instance of this activity.
     */
    public static int imageSize;

    public DisplayMetrics metrics;

    public Bitmap photo1Bitmap;
    public Bitmap photo2Bitmap;

    /**
     * Base64 PNG text of each captured photo, empty until the camera returns a picture. Submit
     * requires photo1Base64 to be non-empty but sends photo2Base64 as it stands, so it is an empty
     * string when no second photo was taken.
     */
    public String photo1Base64 = "", photo2Base64 = "";


    public FusedLocationProviderClient locationClient;
    /**
     * Request code for the location permission prompt. onRequestPermissionsResult matches it to
     * rerun getLocation after a grant, and it is kept apart from the camera codes 100 and 101.
     */
    public int locationPermissionRequestCode = 44;
    /**
     * One shared callback for the single update that getLocation requests when no last location
     * exists; it writes into latitudeEdit and longitudeEdit.
     */
    public LocationResultCallback locationCallback = new LocationResultCallback();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_oxygen);

        addressEdit = (EditText) findViewById(R.id.et_oxygen_demand_addr);
        nameEdit = (EditText) findViewById(R.id.et_oxygen_demand_Name);
        mobileEdit = (EditText) findViewById(R.id.et_oxygen_demand_Mobile);
        requiredEdit = (EditText) findViewById(R.id.et_oxygen_demand_required);
        submitButton = (Button) findViewById(R.id.oxn_demand_btnSubmit);
        latitudeEdit = (EditText) findViewById(R.id.EDT_Latitude);
        longitudeEdit = (EditText) findViewById(R.id.EDT_Longitude);
        gpsButton = findViewById(R.id.BTN_GPS);
        photo1View = (ImageView) findViewById(R.id.img_1);
        photo2View = (ImageView) findViewById(R.id.img_2);
        metrics = new DisplayMetrics();
        //Building a Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title_feedback);
        tv.setText(R.string.txt_demand_Oxn);


        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Either orientation gives the same size: a display 1080 pixels wide yields imageSize 540,
        // so each photo view becomes 540 pixels tall.
        if (metrics.widthPixels < metrics.heightPixels) {
            imageSize = metrics.widthPixels / 2;
            photo1View.getLayoutParams().height = imageSize;
            photo2View.getLayoutParams().height = imageSize;

        } else {
            imageSize = metrics.widthPixels / 2;
            photo1View.getLayoutParams().height = imageSize;
            photo2View.getLayoutParams().height = imageSize;
        }

        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(DemandOxygenActivity.this);
        SQLiteDatabase myDB = dbHelper.getReadableDatabase();
        myDB.close();
        AppInitializer.initialize(this.getApplicationContext());


        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // The coordinate fields start empty and are filled only by getLocation or
        // locationCallback. Submit does not require them, so an empty latitude and longitude can
        // be uploaded.
        latitudeEdit.setText("");
        longitudeEdit.setText("");


        gpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocation();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checking the fields are not empty.
                if (nameEdit.getText().toString().length() == 0 || mobileEdit.getText().toString().length() == 0 || addressEdit.getText().toString().length() == 0
                               || requiredEdit.getText().toString().length() == 0 || photo1Base64.length() == 0) {

                    // Required fields are name, mobile, address, cylinder count and the first
                    // photo. The second photo and the coordinates may be empty. Empty fields are
                    // caught before the network check is made.
                    Toast.makeText(DemandOxygenActivity.this, "Please fill in the required fields", Toast.LENGTH_SHORT).show();
                } else if (!BitmapScaler.isNetworkAvailable(DemandOxygenActivity.this)) {
                    Toast.makeText(DemandOxygenActivity.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
                } else {
                    // A new task is created on every tap because an AsyncTask instance can be
                    // executed only once.
                    UploadDemandTask upload = new UploadDemandTask();
                    upload.execute();
                }

            }
        });



        photo1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything other than PERMISSION_GRANTED asks for the camera with request
                // code 100.
                if (ContextCompat.checkSelfPermission(DemandOxygenActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 100);

                } else {
                    Intent cameraIntent = new
                            Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 1 makes onActivityResult store the picture as the first photo.
                    startActivityForResult(cameraIntent, 1);

                }

            }
        });

        photo2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(DemandOxygenActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Code 101 marks the second photo view, so a later camera grant opens the
                    // camera for photo 2.
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 101);

                } else {
                    Intent cameraIntent = new
                            Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 2 routes the result to photo2Bitmap and photo2Base64.
                    startActivityForResult(cameraIntent, 2);

                }

            }
        });


    }


    /**
     * Fills the coordinate fields from the fused location provider. Both coarse and fine location
     * must be granted. Otherwise it asks for both under locationPermissionRequestCode, and
     * onRequestPermissionsResult calls this method again after a grant. With permission, it also
     * needs GPS or network location switched on. If neither is on, it opens the location settings
     * screen and returns without a fix.
     */
    @SuppressLint("MissingPermission")
    public final void getLocation() {
        boolean permissionGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // network_enabled is true whenever GPS is on, so the settings branch below runs only
            // when both the GPS and network providers are off.
            boolean network_enabled = gps_enabled || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gps_enabled && !network_enabled) {
                // notify user
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent);
            } else {
                // get current location last known location of device
                Task<Location> task = locationClient.getLastLocation();
                OnCompleteListener<Location> listener = new OnCompleteListener<Location>() {
                    @Override
                    public final void onComplete(Task<Location> completedTask) {
                        Location location = completedTask.getResult();
                        // When no location is available, a fresh client asks for one update,
                        // which locationCallback writes into the fields on this thread's looper.
                        if (location == null) {
                            // High accuracy with zero intervals and one update asks for a single
                            // fix as soon as possible. The request ends after that fix arrives.
                            LocationRequest locationRequest = new LocationRequest();
                            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                            locationRequest.setInterval(0);
                            locationRequest.setFastestInterval(0);
                            locationRequest.setNumUpdates(1);
                            locationClient = LocationServices.getFusedLocationProviderClient(DemandOxygenActivity.this);
                            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                        } else {
                            // The coordinates are written as plain double text, for example
                            // 23.2599 becomes "23.2599". The upload sends these strings unchanged.
                            latitudeEdit.setText("" +  location.getLatitude());
                            longitudeEdit.setText("" +  location.getLongitude());
                        }
                    }
                };
                // the listener runs on the main thread once the task completes
                task.addOnCompleteListener(listener);
            }
        }else{
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},locationPermissionRequestCode);
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled capture leaves the previous bitmap and Base64
     * string in place. Codes 1 and 2 select which photo is replaced. The camera intent names no
     * output file, so the picture arrives as a small bitmap in the "data" extra. If data or its
     * extras are null, or the cast fails, the catch shows a toast and the stored photos stay
     * unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            try {
                if (requestCode == 1) {

                    photo1Bitmap = (Bitmap) data.getExtras().get("data");
                    photo1View.setImageBitmap(photo1Bitmap);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT
                    // breaks the encoded text into lines.
                    photo1Bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    photo1Base64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

                } else if (requestCode == 2) {

                    photo2Bitmap = (Bitmap) data.getExtras().get("data");
                    photo2View.setImageBitmap(photo2Bitmap);

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo2Bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    photo2Base64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

                }
            } catch (Exception e) {
                Toast.makeText(DemandOxygenActivity.this, "Photo not captured", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * A camera grant opens the camera at once, with result code 1 for request 100 and 2 for
     * request 101; a denial only shows a toast. For location, only the first result (coarse) is
     * checked before getLocation runs again, and that rerun checks both permissions anew.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 100 and 101 come from the camera requests of photo views 1 and 2.
        if (requestCode == 100 || requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(DemandOxygenActivity.this, "कैमरा इस्तेमाल करने की अनुमति दी गयी ", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new
                        Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, requestCode == 100 ? 1 : 2);
            } else {
                Toast.makeText(DemandOxygenActivity.this, "कैमरा अनुमति से वंचित", Toast.LENGTH_LONG).show();
            }
        }else if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            }
        }
    }

    /**
     * Runs the SOAP upload off the main thread and shows a progress dialog while it runs. The
     * dialog is built when the task is constructed, and a touch outside it cannot close it.
     */
    public final class UploadDemandTask extends AsyncTask {

        public final ProgressDialog progressDialog = new ProgressDialog(DemandOxygenActivity.this);

        @Override
        public final void onPreExecute() {
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage("Uploading...");
            this.progressDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] urls) {
            // Stays "0" when any step throws. onPostExecute then treats a network or parsing
            // failure the same as a rejected request and shows the failure toast.
            String result = "0";
            // this is the name of the method which we will invoke
            String methodName = "Insert_OxygenCylinderRequired";
            String _Name = nameEdit.getText().toString();
            String _Mobile = mobileEdit.getText().toString();
            String _Address = addressEdit.getText().toString();
            String _Latitude = latitudeEdit.getText().toString();
            String _Longitude = longitudeEdit.getText().toString();
            String _Photo1 = photo1Base64;
            String _photo2 = photo2Base64;
            String _requiredDemand=requiredEdit.getText().toString();



            try {
                // the SoapObject which holds our request
                SoapRequest request = new SoapRequest("http://greenportal.example/", methodName);

                // Every field travels as a string: the two photos as Base64 text, and the
                // coordinates and cylinder count exactly as the edit fields hold them.
                request.addProperty("_Name", _Name);

                request.addProperty("_Mobile", _Mobile);

                request.addProperty("_Address", _Address);

                request.addProperty("_Latitude", _Latitude);

                request.addProperty("_Longitude", _Longitude);

                request.addProperty("_Photo1", _Photo1);

                request.addProperty("_Photo2", _photo2);

                request.addProperty("_TotalCylinderDemand", _requiredDemand);

                // Now, the SoapSerializationEnvelope
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                // Assign the request to the envelope
                envelope.bodyOut = request;

                // Create the transport instance
                HttpTransport httpTranport = new HttpTransport();

                String SOAP_ACTION = "http://greenportal.example/Insert_OxygenCylinderRequired";
                httpTranport.call(SOAP_ACTION, envelope);

                // The text of the response becomes the result. A reply of "Success" leads to the
                // home screen, and anything else leads to the failure toast.
                result = envelope.getResponse().toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }

        @Override
        public final void onPostExecute(Object result) {
            // The dialog is dismissed before the reply is checked, so it closes on both success
            // and failure.
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();

            String validationresult = result.toString();

            if (validationresult.equals("Success")) {

                Toast.makeText(DemandOxygenActivity.this, "Demand Genrated Successfully", Toast.LENGTH_SHORT).show();

                // On success the home screen is started. This activity is not finished, so it
                // stays on the back stack.
                Intent intent = new Intent(DemandOxygenActivity.this, UserHome.class);
                startActivity(intent);
            } else {
                Toast.makeText(DemandOxygenActivity.this, "failed !", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Receives the single update requested by getLocation on the main looper. An empty batch is
     * ignored. Otherwise the newest location, which is the last in the list, fills both fields.
     */
    public final class LocationResultCallback extends LocationCallback {
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            int size = locationResult.getLocations().size();
            if (size == 0) return;
            Location mLastLocation = locationResult.getLocations().get(size - 1);
            latitudeEdit.setText("" +  mLastLocation.getLatitude());
            longitudeEdit.setText("" +  mLastLocation.getLongitude());
        }
    }

}
