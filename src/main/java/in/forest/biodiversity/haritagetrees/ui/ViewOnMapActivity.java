package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import d3.h_2;

import i2.n_2;
import i2.r0_2;
import i2.t_2;

import in.forest.biodiversity.haritagetrees.R;

import j2.m_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

import app.data.PlantSurvey;
import app.data.SpeciesItem;
import app.store.BioDiversityDbHelper;
import app.store.DataLoader;

import x4.g_2;
import x4.i_2;

public class ViewOnMapActivity extends FragmentActivity implements y2.c {

    public static final int DEFAULT_INDEX = 0;

    public boolean locationRequested = false;

    public y2.a_2 map;
    public ArrayList<PlantSurvey> surveys;
    public ArrayList<SpeciesItem> plantTypes;
    public Spinner plantTypeSpinner;
    public String speciesId = "0";

    public u2.c locationClient;
    public ViewOnMapLocationCallback locationCallback = new ViewOnMapLocationCallback();

    public ViewOnMapActivity () {
        this.surveys = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_on_map);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        locationClient = new u2.c(this);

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
        if(plantTypes.size() <=0){
            new LoadPlantTypesTask().execute();
        }else {
            populateSpinner(plantTypes);
        }

        plantTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               if(position != DEFAULT_INDEX){
                   SpeciesItem pt = plantTypes.get(position -1);
                   speciesId = pt.speciesId;

                    //call server method to load the surveys for this species

                   new LoadSurveysTask().execute();
                }else{
                   speciesId = "0";
               }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(parent.getChildAt(DEFAULT_INDEX) != null){
                    ((TextView) parent.getChildAt(DEFAULT_INDEX)).setTextColor(Color.WHITE);
                }
            }
        });
    }

    @Override
    public final void k(y2.a_2 googleMap) {
        map = googleMap;

        if (y.a_2.a(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                && y.a_2.a(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {

            return;
        }

        // queue a read on the location client and handle its result once complete
        h2.c client = locationClient;
        n_2.a_2 callBuilder = new n_2.a_2<>();
        callBuilder.a = p2.a_2.R0;
        callBuilder.d = 2414;
        h_2 lastLocationTask = client.c(0, new r0_2(callBuilder, callBuilder.c, callBuilder.b, 2414));
        d3.b_2 listener = new d3.b_2<Location>() {
            @Override
            public void a(h_2<Location> task) {
                Location location = task.a();
                if (location == null) {
                    createLocationRequest();
                } else {
                    LatLng userLatlng  = new LatLng(location.getLatitude(), location.getLongitude());
                    q2.b_2 latLngUpdate;
                    try {
                        z2.a_2 updateFactory = p2.a_2.n0;
                        m_2.f(updateFactory, "CameraUpdateFactory is not initialized");
                        latLngUpdate = updateFactory.t(userLatlng);
                        m_2.e(latLngUpdate);
                    } catch (RemoteException e) {
                        throw new d3.c(e);
                    }
                    try {
                        map.a.E(latLngUpdate);
                    } catch (RemoteException e) {
                        throw new d3.c(e);
                    }

                    q2.b_2 secondUpdate;
                    try {
                        z2.a_2 updateFactory = p2.a_2.n0;
                        m_2.f(updateFactory, "CameraUpdateFactory is not initialized");
                        secondUpdate = updateFactory.o(userLatlng);
                        m_2.e(secondUpdate);
                    } catch (RemoteException e) {
                        throw new d3.c(e);
                    }
                    try {
                        map.a.S(secondUpdate);
                    } catch (RemoteException e) {
                        throw new d3.c(e);
                    }

                    try {
                        map.a.z();
                    } catch (RemoteException e) {
                        throw new d3.c(e);
                    }
                }
            }
        };
        t_2 executor = d3.e_2.a;
        d3.f_2 completionListener = new d3.f_2(executor, listener);
        v1.n_2 listenerQueue = lastLocationTask.b;
        synchronized (listenerQueue.c) {
            if ((Queue) listenerQueue.d == null) {
                listenerQueue.d = new ArrayDeque<>();
            }
            ((Queue) listenerQueue.d).add(completionListener);
        }
        synchronized (lastLocationTask.a) {
            if (!lastLocationTask.c) {
                return;
            }
        }
        lastLocationTask.b.d(lastLocationTask);
    }

    /**
     * builds a location request and starts updates on a new location client
     */
    protected void createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        p2.a_2.h0(100);
        mLocationRequest.b = 100;
        mLocationRequest.l();
        mLocationRequest.d = 0;
        mLocationRequest.g = 1;


        locationClient = new u2.c(this);
        locationClient.d(mLocationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * fills the plant type spinner, with a placeholder as first entry
     */
    public final void populateSpinner(ArrayList<SpeciesItem> plantTypes) {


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


    public final class MarkerInfoWindowAdapter implements y2.a_2.a_3 {

        public LayoutInflater inflater = null;

        public MarkerInfoWindowAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }
    }


    public final class LoadSurveysTask extends AsyncTask<String, Object, ArrayList<PlantSurvey>> {

        public final ProgressDialog progressDialog;

        public LoadSurveysTask(){
            progressDialog = new ProgressDialog(ViewOnMapActivity.this);

            AlertDialog.Builder alertDialog  = new AlertDialog.Builder(ViewOnMapActivity.this);
            AlertDialog alert = alertDialog.create();
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading ..\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public ArrayList<PlantSurvey> doInBackground(String... args) {
            ArrayList<PlantSurvey> surveys1;

            String paramValue = speciesId;
            String METHOD_NAME = "VP_GetIplantDetails";
            g_2 response;

            g_2 Request = new g_2("http://soapservice.example/", METHOD_NAME);
            Request.l("species", paramValue);

            try {
                i_2 envelope = new i_2();
                envelope.l = true;
                envelope.b = Request;

                Class<PlantSurvey> classaddandPlantInfo = PlantSurvey.SURVEY_CLASS;

                envelope.b("http://soapservice.example/", classaddandPlantInfo.getSimpleName(), classaddandPlantInfo, null);
                String urlc = "http://soapservice.example/" + METHOD_NAME;
                y4.a_2 httpTransportSE = new y4.a_2();
                httpTransportSE.a(urlc, envelope);
                response = (g_2) envelope.e();

            } catch (Exception exception) {
                surveys = null;
                return surveys;
            }

            int size = response.b();

            surveys1 = new ArrayList<>();

            int i = 0;
            while (i < size) {
                Object obj = response.e(i);
                if (obj == null) {
                    surveys = surveys1;
                    return surveys;
                }
                if (obj instanceof g_2) {
                    g_2 soapPrimitive = (g_2) obj;
                    PlantSurvey rcontact1 = new PlantSurvey(soapPrimitive);
                    surveys1.add(rcontact1);
                }
                i++;
            }
            surveys = surveys1;

            return surveys;
        }

        @Override
        public void onPostExecute(ArrayList<PlantSurvey> surveyArrayList) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();


                if (surveyArrayList != null) {

                    Toast.makeText(ViewOnMapActivity.this,  " Total: "+surveyArrayList.size() , Toast.LENGTH_SHORT).show();

                    for(int i  = 0; i < surveyArrayList.size(); i++){
                        if(!surveyArrayList.get(i).latitude.equals("NA")) {
                            double lat = Double.parseDouble(surveyArrayList.get(i).latitude);
                            double lon = Double.parseDouble(surveyArrayList.get(i).longitude);
                            LatLng tree = new LatLng(lat, lon);


                            // set map center
                            LatLng latLng = new LatLng(Double.parseDouble(surveyArrayList.get(i).latitude), Double.parseDouble(surveyArrayList.get(i).longitude));
                            CameraPosition position = new CameraPosition(latLng, 8, 0, 0);
                            q2.b_2 cameraUpdate;
                            try {
                                z2.a_2 updateFactory = p2.a_2.n0;
                                m_2.f(updateFactory, "CameraUpdateFactory is not initialized");
                                cameraUpdate = updateFactory.m(position);
                                m_2.e(cameraUpdate);
                            } catch (RemoteException e) {
                                throw new d3.c(e);
                            }
                            try {
                                map.a.S(cameraUpdate);
                            } catch (RemoteException e) {
                                throw new d3.c(e);
                            }

                            //add tree marker on map

                            a3.b_2 markerOptions = new a3.b_2();
                            markerOptions.b = tree;
                            androidx.lifecycle.n_2 markerIcon;
                            try {
                                v2.i_2 iconFactory = p2.a_2.o0;
                                m_2.f(iconFactory, "IBitmapDescriptorFactory is not initialized");
                                q2.b_2 iconWrapper = iconFactory.I();
                                markerIcon = new androidx.lifecycle.n_2(iconWrapper);
                            } catch (RemoteException e) {
                                throw new d3.c(e);
                            }
                            markerOptions.e = markerIcon;
                            markerOptions.c = Integer.toString(i);
                            map.a(markerOptions);


                            try {
                                map.a.j(new y2.h_2(new MarkerInfoWindowAdapter(getLayoutInflater())));
                            } catch (RemoteException e) {
                                throw new d3.c(e);
                            }
                        }
                    }
                } else {
                    Toast.makeText(ViewOnMapActivity.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    public final class LoadPlantTypesTask extends AsyncTask<String, Object, ArrayList<SpeciesItem>> {
        public final ProgressDialog progressDialog;

        public LoadPlantTypesTask() {
            progressDialog = new ProgressDialog(ViewOnMapActivity.this);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ViewOnMapActivity.this);
            AlertDialog alert = alertDialog.create();
        }

        @Override
        public void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading PlantType.\nPlease wait...");
            progressDialog.show();
        }

        @Override
        public ArrayList<SpeciesItem> doInBackground(String... args) {
            return DataLoader.load();
        }

        @Override
        public void onPostExecute(ArrayList<SpeciesItem> types) {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(ViewOnMapActivity.this);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                dbHelper.savePlantTypes(types);
            }
            plantTypes = dbHelper.getPlantTypes();
            populateSpinner(plantTypes);
        }
    }
}
