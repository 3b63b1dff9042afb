/*
 * Shows a map that opens on a place given by the launching intent and lets the user choose a plant
 * species from a spinner. Choosing a species fetches its survey records from a SOAP service and
 * puts a marker on the map for each record that has coordinates. The spinner is filled from the
 * local database; when that table is empty, LoadPlantTypesTask downloads the list, saves it,
 * re-reads it and fills the spinner. Both tasks run their network work on a background thread and
 * touch the views only in onPostExecute. The map field is assigned in onMapReady, so surveys can
 * only be drawn once the map is ready.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.PlantSurvey;
import app.data.SpeciesItem;
import app.store.BioDiversityDbHelper;
import app.store.DataLoader;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

public class ViewOnMapActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Spinner position of the "-PlantType-" placeholder; real species start at position 1, so the
     * species at spinner position p is plantTypes index p - 1.
     */
    public static final int DEFAULT_INDEX = 0;

    public boolean locationRequested = false;

    public GoogleMap map;
    /**
     * Holds only the survey markers of the species on screen, not the intent place marker, so that
     * the next load can remove exactly these.
     */
    public ArrayList<Marker> treeMarkers = new ArrayList<>();
    /**
     * Overwritten by every LoadSurveysTask background run, and set to null when the service call
     * fails.
     */
    public ArrayList<PlantSurvey> surveys;
    public ArrayList<SpeciesItem> plantTypes;
    public Spinner plantTypeSpinner;
    /**
     * "0" means no species is chosen; it is reset whenever the placeholder is selected.
     */
    public String speciesId = "0";

    public FusedLocationProviderClient locationClient;
    /**
     * One callback instance is shared by every request made in createLocationRequest.
     */
    public ViewOnMapLocationCallback locationCallback = new ViewOnMapLocationCallback();

    public ViewOnMapActivity () {
        this.surveys = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_on_map);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread; until then map is null.
        mapFragment.getMapAsync(this);

        locationClient = new FusedLocationProviderClient(this);

         final Toolbar toolbar = findViewById(R.id.toolbar_View_on_map);
         plantTypeSpinner = findViewById(R.id.Spinner_plant_type);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        TextView tvListTitle = toolbar.findViewById(R.id.toolbar_title_viewonmap);
        tvListTitle.setText(R.string.txt_ViewOnMap);

       //load PlantTypes from local db
        plantTypes = new ArrayList<>();
        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(this);
        plantTypes = dbHelper.getPlantTypes();
        // An empty local table triggers a single network fetch, and the task fills the spinner
        // when it finishes; otherwise the stored list is shown at once.
        if(plantTypes.size() <=0){
            new LoadPlantTypesTask().execute();
        }else {
            populateSpinner(plantTypes);
        }

        plantTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Selecting the placeholder only resets speciesId and leaves the markers of the
               // last species on the map.
               if(position != DEFAULT_INDEX){
                   // Example: spinner position 3 reads plantTypes.get(2), which matches the
                   // one-slot offset that populateSpinner adds.
                   SpeciesItem pt = plantTypes.get(position -1);
                   speciesId = pt.speciesId;

                    //call server method to load the surveys for this species

                   new LoadSurveysTask().execute(speciesId);
                }else{
                   speciesId = "0";
               }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // getChildAt(0) is the first rendered row, which is null while the spinner has no
                // child views.
                if(parent.getChildAt(DEFAULT_INDEX) != null){
                    ((TextView) parent.getChildAt(DEFAULT_INDEX)).setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // the map opens at the place it was started for (a hospital row's KEY_Lat / KEY_Lon / KEY_Name)
        LatLng place = new LatLng(Double.parseDouble(getIntent().getStringExtra("KEY_Lat")), Double.parseDouble(getIntent().getStringExtra("KEY_Lon")));
        map.addMarker(new MarkerOptions().position(place).title(getIntent().getStringExtra("KEY_Name")));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 8));

        // Unless fine or coarse location permission is granted, the device location is not read
        // and the map stays on the intent place.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // queue a read on the location client and handle its result once complete
        Task<Location> lastLocationTask = locationClient.getLastLocation();
        OnCompleteListener<Location> listener = new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                // A null last location means the provider has no cached fix, so a single fresh fix
                // is requested instead.
                Location location = task.getResult();
                if (location == null) {
                    createLocationRequest();
                } else {
                    LatLng userLatlng  = new LatLng(location.getLatitude(), location.getLongitude());
                    CameraUpdate latLngUpdate = CameraUpdateFactory.newLatLng(userLatlng);
                    // moveCamera jumps to the user at once, and the animation then sets zoom 8 at
                    // the same point.
                    map.moveCamera(latLngUpdate);

                    CameraUpdate secondUpdate = CameraUpdateFactory.newLatLngZoom(userLatlng, 8);
                    map.animateCamera(secondUpdate);

                    // This needs a location permission, which the check above has already
                    // confirmed.
                    map.setMyLocationEnabled(true);
                }
            }
        };
        lastLocationTask.addOnCompleteListener(listener);
    }

    /**
     * builds a location request and starts updates on a new location client
     */
    protected void createLocationRequest() {
        // High accuracy, no minimum gap between fixes, and one update only, after which the
        // request ends by itself.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);


        // Replaces the client created in onCreate; results are delivered to locationCallback on
        // the current thread's looper.
        locationClient = new FusedLocationProviderClient(this);
        locationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * fills the plant type spinner, with a placeholder as first entry
     */
    public final void populateSpinner(ArrayList<SpeciesItem> plantTypes) {


        // One extra slot for the placeholder: with 3 species, items has 4 entries, the placeholder
        // at 0 and the names at 1 to 3.
        String[] items = new String[plantTypes.size() + 1 ];
        int i = DEFAULT_INDEX;
        items[i++] = "-PlantType-";
        for (SpeciesItem st : plantTypes) {
            items[i++] = st.speciesName;
        }

        ArrayAdapter<String> adapter;

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if(plantTypeSpinner != null){
            plantTypeSpinner.setAdapter(adapter);
        }
    }


    /**
     * Set on the map after each survey marker is added; both methods return null.
     */
    public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        public LayoutInflater inflater = null;

        public MarkerInfoWindowAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        // null keeps the map's default info window and contents
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }


    /**
     * Loads the survey records of one species id off the UI thread and replaces the map's tree
     * markers with them; a null result means the call failed.
     */
    public final class LoadSurveysTask extends AsyncTask<String, Object, ArrayList<PlantSurvey>> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute; a touch outside it does not close
         * it.
         */
        public final ProgressDialog progressDialog;

        public LoadSurveysTask(){
            progressDialog = new ProgressDialog(ViewOnMapActivity.this);

            AlertDialog.Builder alertBuilder  = new AlertDialog.Builder(ViewOnMapActivity.this);
            AlertDialog alert = alertBuilder.create();
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading ..\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public ArrayList<PlantSurvey> doInBackground(String... args) {
            ArrayList<PlantSurvey> loadedSurveys;

            String selectedSpeciesId = args[0];
            String METHOD_NAME = "VP_GetIplantDetails";
            SoapRequest response;

            SoapRequest request = new SoapRequest("http://soapservice.example/", METHOD_NAME);
            // The service method VP_GetIplantDetails takes a single property, "species", holding
            // the selected id.
            request.addProperty("species", selectedSpeciesId);

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;

                // Maps PlantSurvey's simple class name in the service namespace to
                // PlantSurvey.clazz for the envelope.
                envelope.addMapping("http://soapservice.example/", PlantSurvey.clazz.getSimpleName(), PlantSurvey.clazz, null);
                String urlc = "http://soapservice.example/" + METHOD_NAME;
                HttpTransport httpTransportSE = new HttpTransport();
                httpTransportSE.call(urlc, envelope);
                response = (SoapRequest) envelope.getResponse();

            } catch (Exception exception) {
                // Any exception while building, sending or reading the call gives null, which
                // onPostExecute reports with an error toast.
                surveys = null;
                return surveys;
            }

            // Each property of the response is read as one survey record.
            int size = response.getPropertyCount();

            loadedSurveys = new ArrayList<>();

            int i = 0;
            while (i < size) {
                Object obj = response.getProperty(i);
                // A null property ends the scan early, and the records gathered up to that point
                // are returned.
                if (obj == null) {
                    surveys = loadedSurveys;
                    return surveys;
                }
                // Properties that are not SoapRequest objects are skipped without a record.
                if (obj instanceof SoapRequest) {
                    loadedSurveys.add(new PlantSurvey((SoapRequest) obj));
                }
                i++;
            }
            surveys = loadedSurveys;

            return surveys;
        }

        @Override
        public void onPostExecute(ArrayList<PlantSurvey> surveyArrayList) {
            // Results are used only while the dialog is still showing; if it was already
            // dismissed, they are dropped.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();


                if (surveyArrayList != null) {
                    // the trees of the species shown before are taken off the map
                    for (Marker marker : treeMarkers) marker.remove();
                    // After removal the list is emptied, so from here on it holds only this
                    // species' markers.
                    treeMarkers.clear();

                    // The total counts every record, including those later skipped for having no
                    // coordinates.
                    Toast.makeText(ViewOnMapActivity.this,  " Total: "+surveyArrayList.size() , Toast.LENGTH_SHORT).show();

                    for(int i  = 0; i < surveyArrayList.size(); i++){
                        // Records whose latitude is "NA" get no marker; for any other record, both
                        // latitude and longitude must parse as numbers or parseDouble throws.
                        if(!surveyArrayList.get(i).latitude.equals("NA")) {
                            double lat = Double.parseDouble(surveyArrayList.get(i).latitude);
                            double lon = Double.parseDouble(surveyArrayList.get(i).longitude);
                            LatLng tree = new LatLng(lat, lon);


                            // set map center
                            LatLng latLng = new LatLng(Double.parseDouble(surveyArrayList.get(i).latitude), Double.parseDouble(surveyArrayList.get(i).longitude));
                            // The camera is animated to each tree in turn, so it ends on the last
                            // plotted tree at zoom 8 with no bearing or tilt.
                            CameraPosition position = new CameraPosition(latLng, 8, 0, 0);
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
                            map.animateCamera(cameraUpdate);

                            //add tree marker on map

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(tree);
                            BitmapDescriptor markerIcon = BitmapDescriptorFactory.defaultMarker();
                            markerOptions.icon(markerIcon);
                            // The title is the record's index in the full result list, so gaps
                            // appear: records 0 and 2 are titled "0" and "2" if record 1 had "NA".
                            markerOptions.title(Integer.toString(i));
                            treeMarkers.add(map.addMarker(markerOptions));


                            map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(getLayoutInflater()));
                        }
                    }
                } else {
                    Toast.makeText(ViewOnMapActivity.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Downloads the species list, stores it in the local database, then fills the spinner from
     * that table.
     */
    public final class LoadPlantTypesTask extends AsyncTask<String, Object, ArrayList<SpeciesItem>> {
        public final ProgressDialog progressDialog;

        public LoadPlantTypesTask() {
            progressDialog = new ProgressDialog(ViewOnMapActivity.this);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ViewOnMapActivity.this);
            AlertDialog alert = alertBuilder.create();
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading PlantType.\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public ArrayList<SpeciesItem> doInBackground(String... args) {
            // Runs on the background thread; the list it returns is passed to onPostExecute.
            return DataLoader.fetchPlantTypes();
        }

        @Override
        public void onPostExecute(ArrayList<SpeciesItem> types) {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(ViewOnMapActivity.this);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // The list is saved only if the dialog was still showing, but the table is re-read
                // either way, so the spinner shows whatever the database holds.
                dbHelper.savePlantTypes(types);
            }
            plantTypes = dbHelper.getPlantTypes();
            populateSpinner(plantTypes);
        }
    }
}
