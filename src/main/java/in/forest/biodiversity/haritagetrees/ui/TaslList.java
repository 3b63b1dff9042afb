/*
 * Shows the task list for the logged-in user, fetched from a SOAP service, and opens TaskDetails
 * for the task tapped. onCreate binds an empty list to a WorkGridAdapter and starts LoadTasksTask
 * only when the network is available; offline, the empty view stays. doInBackground calls
 * Get_TaskMasterNew with the session user id and turns each SoapRequest child of the response into
 * a TaskItem. onPostExecute then runs on the main thread and swaps that list into both the tasks
 * field and the adapter.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.TaskItem;
import app.data.WorkGridAdapter;
import app.common.AppInitializer;
import app.store.BioDiversityDbHelper;
import app.util.BitmapScaler;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

public class TaslList  extends AppCompatActivity {
    public WorkGridAdapter adapter;
    public ArrayList<TaskItem> tasks;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        tasks=new ArrayList<>();
        ListView gridview = (ListView) findViewById(R.id.grid1);
        // The empty view shows whenever the adapter has no rows: while loading, offline, or after
        // a failed fetch.
        gridview.setEmptyView(findViewById(R.id.empty_list_view1));


        // Set up toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);


        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaslList.this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.close();
        AppInitializer session = AppInitializer.getInstance(TaslList.this.getApplicationContext());

        boolean isOnline = BitmapScaler.isNetworkAvailable(TaslList.this);
        // The task starts before adapter is assigned below. This works because onPostExecute is
        // posted to the main thread and cannot run until this onCreate has returned.
        if (isOnline)
            new LoadTasksTask().execute();

        adapter = new WorkGridAdapter(this);

        // The adapter shares this list object until onPostExecute replaces both references.
        adapter.items = tasks;
        adapter.notifyDataSetChanged();
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                String wid = ((TextView) view.findViewById(R.id.wdid)).getText().toString();
                // The tapped row is looked up by position in tasks, which matches the adapter's
                // rows because both are reassigned together.
                TaskItem task = tasks.get(position);
                Intent intent = new Intent(TaslList.this, TaskDetails.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // An "EditList" of "1" makes TaskDetails show its Edit button.
                intent.putExtra("EditList","1");
                intent.putExtra("KEY_WORK", task);
                startActivity(intent);

            }
        });

        // Long presses are consumed and trigger nothing.
        gridview.setOnItemLongClickListener(new ItemLongClickHandler());

    }
    public final class LoadTasksTask extends AsyncTask<Void, Void, ArrayList<TaskItem>> {

        /**
         * Created in the constructor, which runs on the main thread because the task is built in
         * onCreate, and dismissed in onPostExecute.
         */
        public final ProgressDialog loadingProgress;

        public LoadTasksTask() {

            AlertDialog processAlert = new AlertDialog.Builder(TaslList.this).create();
            loadingProgress = new ProgressDialog(TaslList.this);
        }

        @Override
        public final void onPreExecute() {
            loadingProgress.setMessage("Loading  .\nPlease wait...");
            loadingProgress.show();
        }

        @Override
        public final ArrayList<TaskItem> doInBackground(Void... params) {
            AppInitializer session = AppInitializer.getInstance(TaslList.this);


            String SOAP_ACTION = "http://service.example/Get_TaskMasterNew";
            String METHOD_NAME = "Get_TaskMasterNew";
            String NAMESPACE = "http://service.example/";

            SoapRequest request = new SoapRequest(NAMESPACE, METHOD_NAME);

            // The service is queried with the logged-in user's id from the session.
            request.addProperty("UserId",session.userId);


            SoapEnvelope envelope;
            SoapRequest result;
            final int count;

            try {
                //new envelope
                envelope = new SoapEnvelope();
                envelope.dotNet = true;

                envelope.bodyOut = request;

                envelope.addMapping(NAMESPACE, TaskItem.clazz.getSimpleName(), TaskItem.clazz, null);

                HttpTransport androidHttpTransport= new HttpTransport();

                androidHttpTransport.call(SOAP_ACTION, envelope);
                result = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields null, and onPostExecute then shows an error and keeps the
                // empty list.
                return null;
            }

            count = result.getPropertyCount();
            final ArrayList<TaskItem> loadedTasks = new ArrayList<>();
            // Reading stops at the first null entry. Entries that are not SoapRequest are skipped.
            for (int i = 0; i < count; i++) {
                Object o = result.getProperty(i);
                if (o == null)
                    break;

                if (o instanceof SoapRequest)
                {
                    SoapRequest property = (SoapRequest) o;

                    // Each child element becomes one TaskItem, built by its constructor from the
                    // SoapRequest.
                    TaskItem item = new TaskItem(property);
                    loadedTasks.add(item);
                }

            }
            return loadedTasks;

        }

        @Override
        public final void onPostExecute(ArrayList<TaskItem> result) {

            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaslList.this);
            // The dialog is dismissed before the result is checked, so it closes on failure as
            // well.
            if (loadingProgress != null && loadingProgress.isShowing())
                loadingProgress.dismiss();

            if (result == null) {
                Toast.makeText(TaslList.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                return;
            }

            // Both references are replaced so that item clicks index the same list the adapter
            // shows.
            tasks = result;
            adapter.items = tasks;
            adapter.notifyDataSetChanged();
        }
    }
}
