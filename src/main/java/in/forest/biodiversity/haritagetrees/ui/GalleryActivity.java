/*
 * Lists gallery image types fetched from a SOAP service and opens the images of the tapped type.
 * onCreate starts LoadGalleryTask when the network check passes, then binds items to a
 * WorkGridAdapter. The task fetches records off the main thread, and its onPostExecute swaps the
 * result into both items and the adapter. The click listener reads items at tap time, so it
 * indexes whatever list the task last stored.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.ImageType;
import app.data.WorkGridAdapter;

import app.util.BitmapScaler;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

import app.store.BioDiversityDbHelper;

public class GalleryActivity extends BaseActivity
{
    public ListView listView;
    public WorkGridAdapter adapter;
    /**
     * Shared by the click listener and the task's onPostExecute, which replaces this reference
     * rather than filling the original list.
     */
    public ArrayList<ImageType> items;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Toolbar toolbar = findViewById(R.id.toolbar_gellery);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTxt=toolbar.findViewById(R.id.toolbar_title_gallery);
        toolbarTxt.setText("Gallery");
        listView = findViewById(R.id.listView);
        items =new ArrayList<ImageType>();

        if (BitmapScaler.isNetworkAvailable(this))
        {
            // Starting the task before the adapter exists is fine, because onPostExecute is posted
            // to the main thread and cannot run until onCreate returns. With no network nothing is
            // fetched and the list stays empty.
            new LoadGalleryTask().execute();
        }
        adapter = new WorkGridAdapter(this,items);
        adapter.items = items;
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final ImageType imt=items.get(position);
                Intent intentMessage= new Intent(GalleryActivity.this,GalleryTypeList.class);
                // The type id goes across as a string, e.g. imageTypeId 7 becomes "7".
                // GalleryTypeList reads it back with getStringExtra and sends it as the service's
                // type parameter.
                StringBuilder strBulider=new StringBuilder();
                strBulider.append("");
                strBulider.append(String.valueOf(imt.imageTypeId));
                intentMessage.putExtra("ImageTypeID", strBulider.toString());
                startActivity(intentMessage);
            }
        });
    }


    public final class LoadGalleryTask extends AsyncTask<Void, Void, ArrayList<ImageType>> {
        public final ProgressDialog progressDialog;

        public LoadGalleryTask()
        {
            AlertDialog alertDialog = new AlertDialog.Builder(GalleryActivity.this).create();
            this.progressDialog = new ProgressDialog(GalleryActivity.this);
        }

        /**
         * Shown on the main thread before doInBackground starts, and dismissed in onPostExecute.
         */
        public final void onPreExecute()
        {
            this.progressDialog.setMessage("Loading  " + ".\nPlease wait...");
            this.progressDialog.show();
        }

        /**
         * Runs on a background thread and calls VP_GetGalleryType with no parameters, turning each
         * complex child of the response into an ImageType. Returns null when building, sending or
         * reading the call throws, and an empty list when the response has no usable children.
         */
        public final ArrayList<ImageType> doInBackground(Void... params)
        {
            ArrayList<ImageType> records = null;
            String METHOD_NAME = "VP_GetGalleryType";
            SoapRequest request = new SoapRequest(
                    "http://service.example/", METHOD_NAME);
            SoapRequest resultSOAPObject;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", ImageType.class.getSimpleName(), ImageType.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                // The SOAP action is the namespace followed by the method name.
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
            records = new ArrayList<ImageType>();
            // Reading stops at the first missing property
            for (int i = 0; i < size && resultSOAPObject.getProperty(i) != null; i++) {
                Object element = resultSOAPObject
                        .getProperty(i);
                // Children that are not complex objects are skipped, so children [object, text,
                // object, null, object] give two records; the last object is never reached.
                if (element instanceof SoapRequest) {
                    SoapRequest soapObject = (SoapRequest) element;
                    ImageType record = new ImageType(soapObject);
                    records.add(record);
                }
            }
            return records;
        }

        public final void onPostExecute(final ArrayList<ImageType> list)
        {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(GalleryActivity.this);

            if (this.progressDialog != null)
            {
                if (this.progressDialog.isShowing())
                {
                    this.progressDialog.dismiss();
                }
            }
            // Both references are updated because the click listener reads items while the adapter
            // renders from its own field.
            items=list;
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }


}
