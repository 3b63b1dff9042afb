/*
 * Lists plant inspection reports for the user id held by AppInitializer, and opens one in
 * ViewReportPrahari when it is tapped. onCreate starts LoadReportTask with no network check and
 * binds items to an ItemAdapter in mode 2. Back on the main thread, the task either swaps the
 * records into items and the adapter or shows an error toast when the call failed.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.ItemAdapter;
import app.data.PlantInspection;

import app.common.AppInitializer;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

public class GetReportPrahari extends BaseActivity
{
    public ItemAdapter adapter;
    public ArrayList<PlantInspection> items;
    public ListView listView;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_report);
        Toolbar toolbar = findViewById(R.id.toolbar_get_report);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView =  findViewById(R.id.simpleListView);
        listView.setEmptyView(this.findViewById(R.id.empty_list_view11));

        // The navigation arrow calls onBackPressed, giving the same result as the device back key.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        items = new ArrayList<>();

        // The adapter is created right after this call, but onPostExecute only runs on the main
        // thread once onCreate has returned, so it finds adapter set.
        new LoadReportTask().execute();
        adapter = new ItemAdapter(GetReportPrahari.this, items,2);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                PlantInspection item = items.get(position);
                // Fire the intent
                Intent i = new Intent(GetReportPrahari.this, ViewReportPrahari.class);
                // The whole PlantInspection object travels in the intent under MyClass, so the
                // type must be Serializable or Parcelable for this putExtra overload to apply.
                i.putExtra("MyClass",item);
                startActivity(i);
            }
        });
    }


    public final class LoadReportTask extends AsyncTask<String, Void, ArrayList<PlantInspection>> {
        public final ProgressDialog progressDialog = new ProgressDialog(GetReportPrahari.this);

        public LoadReportTask() {
            AlertDialog alertDialog = new AlertDialog.Builder(GetReportPrahari.this).create();
        }

        @Override
        public final void onPreExecute() {
            // Touches outside the dialog do not close it, so it stays up until onPostExecute
            // dismisses it.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage("Loading ....\nPlease wait...");
            this.progressDialog.show();
        }

        @Override
        public final ArrayList<PlantInspection> doInBackground(String... params) {
            ArrayList<PlantInspection> records = null;
            // Read inside doInBackground, so the user id is taken when the request is built, on
            // the background thread.
            String user = AppInitializer
                    .getInstance(GetReportPrahari.this).userId;
            String methodName = "VP_GetInspectionNew";
            SoapRequest request = new SoapRequest(
                    "http://service.example/", methodName);
            request.addProperty("UserId", user);
            SoapRequest resultSOAPObject;
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/",
                        PlantInspection.clazz.getSimpleName(),
                        PlantInspection.clazz, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport
                        .call("http://service.example/" + methodName,
                                envelope);
                resultSOAPObject = (SoapRequest) envelope
                        .getResponse();
            } catch (Exception e) {
                // Any failure in building, sending or reading the call yields null, which
                // onPostExecute turns into the error toast.
                return records;
            }
            int size = resultSOAPObject.getPropertyCount();
            records = new ArrayList<>();
            // Reading stops at the first missing property
            for (int i = 0; i < size && resultSOAPObject.getProperty(i) != null; i++) {
                Object element = resultSOAPObject.getProperty(i);
                // Only complex children become records; for example, children [object, object,
                // text] give two inspections.
                if (element instanceof SoapRequest) {
                    SoapRequest soapObject = (SoapRequest) element;
                    PlantInspection record = new PlantInspection(
                            soapObject);
                    records.add(record);
                }
            }
            return records;
        }

        @Override
        public final void onPostExecute(final ArrayList<PlantInspection> inspectionRecords) {

            // Results are applied only while the dialog is still showing. If it was already
            // dismissed, neither the new list nor the toast appears.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();

                // An empty but non-null list counts as success, so the list view falls back to its
                // empty view instead of showing the toast.
                if(inspectionRecords != null){
                    items = inspectionRecords;
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                }
               else
                {
                    Toast.makeText(getApplicationContext(), "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
