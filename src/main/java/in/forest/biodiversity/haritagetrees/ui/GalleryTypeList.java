/*
 * Shows the images of one gallery type, chosen by the ImageTypeID extra that the previous screen
 * sends. onCreate stores that id in typeId, starts LoadGalleryTypesTask when the network check
 * passes and binds items to an ItemAdapter in mode 1. The task sends typeId to the service in the
 * background, and onPostExecute swaps the returned list into items and the adapter.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.ImageRecord;
import app.data.ItemAdapter;

import app.util.BitmapScaler;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

import app.store.BioDiversityDbHelper;

public class GalleryTypeList extends BaseActivity {
    public ArrayList<ImageRecord> items;
    public ItemAdapter adapter;
    /**
     * Set from the intent before the task starts, then read by doInBackground on the background
     * thread as the type parameter.
     */
    public String typeId="";
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_type_list);
        items = new ArrayList<>();
        ListView gridView = findViewById(R.id.grid_gallery_type);
        gridView.setEmptyView(findViewById(R.id.empty_list_view1_gal_type));
        Toolbar toolbar = findViewById(R.id.toolbar_gellery_type_image);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTxt=toolbar.findViewById(R.id.toolbar_title_gal_type_images_nn);
        Intent intent = getIntent();
        typeId = intent.getStringExtra("ImageTypeID");

        if (BitmapScaler.isNetworkAvailable(this))
        {
            // The task's result arrives through the main thread after onCreate returns, so the
            // adapter created below exists by then.
            new LoadGalleryTypesTask().execute();
        }
        adapter = new ItemAdapter(GalleryTypeList.this, items,1);
        adapter.items = items;
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
    }

    public final class LoadGalleryTypesTask extends AsyncTask<Void, Void, ArrayList<ImageRecord>> {
        public final ProgressDialog progressDialog;

        public LoadGalleryTypesTask()
        {
            AlertDialog alertDialog = new AlertDialog.Builder(GalleryTypeList.this).create();
            this.progressDialog = new ProgressDialog(GalleryTypeList.this);
        }

        /**
         * Shown on the main thread before the background work, and dismissed in onPostExecute if
         * it is still showing.
         */
        public final void onPreExecute()
        {
            this.progressDialog.setMessage("Loading  " + ".\nPlease wait...");
            this.progressDialog.show();
        }

        /**
         * Calls VP_GetIGalleryDtls with typeId and maps each complex child of the response to an
         * ImageRecord. Returns null when the call throws and an empty list when there are no
         * usable children.
         */
        public final ArrayList<ImageRecord> doInBackground(Void... params)
        {
            ArrayList<ImageRecord> records = null;
            String METHOD_NAME = "VP_GetIGalleryDtls";
            SoapRequest request = new SoapRequest(
                    "http://service.example/", METHOD_NAME);
            // Sent as the string received, e.g. "7" for image type 7.
            request.addProperty("type", typeId);
            SoapRequest resultSOAPObject;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", ImageRecord.class.getSimpleName(), ImageRecord.class, null);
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
            records = new ArrayList<ImageRecord>();
            // Reading stops at the first missing property
            for (int i = 0; i < size && resultSOAPObject.getProperty(i) != null; i++) {
                Object element = resultSOAPObject
                        .getProperty(i);
                // Children that are not complex objects, such as plain values, are skipped without
                // ending the loop.
                if (element instanceof SoapRequest) {
                    SoapRequest soapObject = (SoapRequest) element;
                    ImageRecord record = new ImageRecord(soapObject);
                    records.add(record);
                }
            }
            return records;
        }

        public final void onPostExecute(final ArrayList<ImageRecord> list)
        {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(GalleryTypeList.this);

            if (this.progressDialog != null)
            {
                if (this.progressDialog.isShowing())
                {
                    this.progressDialog.dismiss();
                }
            }
            // Updating the adapter's field as well as items keeps the view and the activity
            // pointing at the same list.
            items=list;
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }


}
