/*
 * Lists hospitals fetched from a SOAP service for one bed category, chosen by the BedType extra.
 * onCreate titles the toolbar from that category, starts LoadHospitalBedsTask when the network
 * check passes, and hands both bedType and items to a HospitalAdapter. The task pulls the hospital
 * list in the background with no category parameter, and onPostExecute swaps it into items and the
 * adapter's hospitals field.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.HospitalAdapter;
import app.data.HospitalRecord;

import app.common.AppInitializer;

import app.util.BitmapScaler;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

import app.store.BioDiversityDbHelper;

public class HospitalBedsList extends BaseActivity {
    public ArrayList<HospitalRecord> items;
    public HospitalAdapter adapter;
    /**
     * Holds the BedType extra. It chooses the toolbar title and is passed to the adapter, while
     * the service request itself does not use it.
     */
    public String bedType="";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_beds_list);
        items = new ArrayList<>();
        ListView gridView = findViewById(R.id.grid_hospital_beds);
        gridView.setEmptyView(findViewById(R.id.empty_list_view3));
        Toolbar toolbar = findViewById(R.id.toolbar_hospital_beds);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTxt=toolbar.findViewById(R.id.toolbar_title_hospital_beds);
        Intent intent = getIntent();
        bedType = intent.getStringExtra("BedType");

       // The extra must be present, since equals is called on it directly. "1" gives the hospital
       // beds title, "2" the ICU beds title, and any other value, such as "3", the oxygen supply
       // title.
       if(bedType.equals("1"))
        {
            toolbarTxt.setText(R.string.txt_Hospital_beds);
        }
        else if(bedType.equals("2"))
        {
            toolbarTxt.setText(R.string.txt_ICU_beds);
        }
        else
        {
            toolbarTxt.setText(R.string.txt_oxygen_supply);
        }


        BioDiversityDbHelper _dbHelper=new BioDiversityDbHelper(HospitalBedsList.this);
        SQLiteDatabase db;
        // Gets the data repository in read mode
        db = _dbHelper.getReadableDatabase();
        db.close();
        AppInitializer appObj=AppInitializer.getInstance(getApplicationContext());
        if (BitmapScaler.isNetworkAvailable(this))
        {
            // onPostExecute runs on the main thread after onCreate returns, so the adapter created
            // below is in place when results arrive.
            new LoadHospitalBedsTask().execute();
        }
        adapter = new HospitalAdapter(HospitalBedsList.this,bedType);
        // The list is handed over through the hospitals field, not the constructor, so
        // onPostExecute must reassign this field for new data to reach the view.
        adapter.hospitals = items;
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
    }

    public final class LoadHospitalBedsTask extends AsyncTask<Void, Void, ArrayList<HospitalRecord>> {
        public final ProgressDialog progressDialog;

        public LoadHospitalBedsTask()
        {
            AlertDialog alertDialog = new AlertDialog.Builder(HospitalBedsList.this).create();
            this.progressDialog = new ProgressDialog(HospitalBedsList.this);
        }

        public final void onPreExecute()
        {
            this.progressDialog.setMessage("Loading  " + ".\nPlease wait...");
            this.progressDialog.show();
        }

        /**
         * Calls Get_HospitaList without parameters and maps each complex child of the response to
         * a HospitalRecord. Returns null if the call throws, and an empty list when no usable
         * children come back.
         */
        public final ArrayList<HospitalRecord> doInBackground(Void... params)
        {
            ArrayList<HospitalRecord> records = null;
            String METHOD_NAME = "Get_HospitaList";
            SoapRequest request = new SoapRequest(
                    "http://service.example/", METHOD_NAME);
            SoapRequest resultSOAPObject;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", HospitalRecord.class.getSimpleName(), HospitalRecord.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport
                        .call("http://service.example/"
                                + METHOD_NAME, envelope);
                resultSOAPObject = (SoapRequest) envelope
                        .getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return records;
            }
            int size = resultSOAPObject.getPropertyCount();
            records = new ArrayList<HospitalRecord>();
            // Reading stops at the first missing property
            for (int i = 0; i < size && resultSOAPObject.getProperty(i) != null; i++) {
                Object element = resultSOAPObject
                        .getProperty(i);
                // Plain values among the children are skipped, and children [object, object, null,
                // object] give two records because reading stops at the null.
                if (element instanceof SoapRequest) {
                    SoapRequest soapObject = (SoapRequest) element;
                    HospitalRecord record = new HospitalRecord(soapObject);
                    records.add(record);
                }
            }
            return records;
        }

        public final void onPostExecute(final ArrayList<HospitalRecord> list)
        {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(HospitalBedsList.this);

            // The dialog is dismissed only if it is still showing, and the result below is applied
            // whether or not it was up.
            if (this.progressDialog != null)
            {
                if (this.progressDialog.isShowing())
                {
                    this.progressDialog.dismiss();
                }
            }
            items=list;
            adapter.hospitals= items;
            adapter.notifyDataSetChanged();
        }
    }


}
