/*
 * Shows TaskItem records fetched from the Get_TaskAssignedNew SOAP operation in a list and opens
 * one in TaskDetails when tapped. onCreate binds an empty list to a WorkGridAdapter and, only if
 * the network check passes, starts LoadMyTasksTask, which sends the stored user id on a background
 * thread. When the call returns, the task points both taskList and the adapter at the fetched
 * list; on failure it shows a toast and leaves the list as it was. A tap reads the TaskItem at the
 * tapped position from taskList and passes it as the KEY_WORK extra.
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

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.TaskItem;
import app.data.WorkGridAdapter;
import app.store.BioDiversityDbHelper;

import app.common.AppInitializer;
import app.util.BitmapScaler;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

public class MyTaskAssignedList extends BaseActivity {
    /**
     * Its items field must be the same list object as taskList, so a tap position indexes the row
     * actually shown.
     */
    public WorkGridAdapter taskAdapter;

    /**
     * Rows currently displayed; replaced as a whole when a load succeeds and indexed directly by
     * tap position.
     */
    public ArrayList<TaskItem> taskList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_assigned_list);

        // Starts empty so the adapter has a list before any load finishes; the empty view is shown
        // until rows arrive.
        taskList = new ArrayList<TaskItem>();

        final ListView my_task_list = findViewById(R.id.grid_my_task_list);
        my_task_list.setEmptyView(findViewById(R.id.empty_list_view2));

        Toolbar mToolBar = findViewById(R.id.toolbar_my_task_list_assigned);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final TextView titletxt=(TextView)mToolBar.findViewById(R.id.toolbar_title_mtask);

        final BioDiversityDbHelper dbHelper=new BioDiversityDbHelper(this);
        final SQLiteDatabase db=dbHelper.getReadableDatabase();
        db.close();
        final AppInitializer globalVariable = AppInitializer.getInstance(getApplicationContext());

        // Without a connection no load starts and no message is shown, so the screen just shows
        // the empty view.
        if(BitmapScaler.isNetworkAvailable(this)){

            // Starting the task before taskAdapter is assigned works because onPostExecute runs on
            // the main thread, which can only happen after onCreate has returned.
            LoadMyTasksTask task = new LoadMyTasksTask();
            task.execute();

        }

        taskAdapter = new WorkGridAdapter(this);
        taskAdapter.items = taskList;
        taskAdapter.notifyDataSetChanged();
        my_task_list.setAdapter(taskAdapter);

        my_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {


                TextView txtid = (TextView) v.findViewById(R.id.wdid);
                String  id = txtid.getText().toString();
                // Valid only while taskAdapter.items and taskList are the same list, which
                // onPostExecute keeps true by updating both.
                TaskItem task = taskList.get(position);
                Intent  details=new Intent(MyTaskAssignedList.this,TaskDetails.class);
                // If TaskDetails is already in the back stack, the activities above it are closed
                // and that instance is brought to the front.
                details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                details.putExtra("KEY_WORK", task);
                startActivity(details);

            }
        });
        // Long presses are consumed and do nothing.
        my_task_list.setOnItemLongClickListener(new ConsumeLongClickListener());

    }

    /**
     * Fetches the task list off the main thread. A null result means the call or the response cast
     * failed, while an empty list means the service returned no usable items.
     */
    public final class LoadMyTasksTask extends AsyncTask<Void, Void, ArrayList<TaskItem>> {
        public final ProgressDialog progressDialog;

        public LoadMyTasksTask()
        {
            new AlertDialog.Builder(MyTaskAssignedList.this).create();
            this.progressDialog = new ProgressDialog(MyTaskAssignedList.this);
        }

        @Override
        public void onPreExecute()
        {
            // onPreExecute runs on the main thread, so the dialog can be shown here before the
            // background work starts.
            this.progressDialog.setMessage("Loading  .\nPlease wait...");
            this.progressDialog.show();
        }

        @Override
        public ArrayList<TaskItem> doInBackground(Void... params)
        {
            AppInitializer globalVariable = AppInitializer.getInstance(MyTaskAssignedList.this);
            String userId= globalVariable.userId;

            final SoapRequest request = new SoapRequest("http://webservice.example/", "Get_TaskAssignedNew");
            request.addProperty("UserId", userId);

            final SoapRequest result;
            try {
                final SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;

                // Maps the TaskItem simple class name in the service namespace to the TaskItem
                // class before the call is made.
                envelope.addMapping("http://webservice.example/",
                        TaskItem.clazz.getSimpleName(),
                        TaskItem.clazz, null);

                HttpTransport httpTransport = new HttpTransport();
                httpTransport.call("http://webservice.example/Get_TaskAssignedNew", envelope);

                // Any exception here, including a failed cast of the response, makes the task
                // return null, which onPostExecute reports as an error.
                result = (SoapRequest) envelope.getResponse();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                return null;
            }

            // Each child that is itself a SoapRequest becomes one TaskItem, children of other
            // types are skipped, and the first null child ends the loop. For example, children
            // [obj, text, obj, null, obj] yield two tasks.
            final int lengths = result.getPropertyCount();
            ArrayList<TaskItem> list = new ArrayList<TaskItem>();
            for(int i = 0; i < lengths; i++)
            {
                Object element = result.getProperty(i);
                if (element == null)
                {
                    break;
                }
                if(element instanceof SoapRequest)
                {
                    final SoapRequest res = (SoapRequest) element;

                    final TaskItem task = new TaskItem(res);
                    list.add(task);

                }
            }
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<TaskItem> result)
        {
            final BioDiversityDbHelper dbHelper=new BioDiversityDbHelper(MyTaskAssignedList.this);


            // Dismissed first so that both the error path and the success path close it.
            if (this.progressDialog != null && this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();
            }
            // On failure the previous list and adapter contents stay in place.
            if (result == null) {
                Toast.makeText(MyTaskAssignedList.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                return;
            }

            // Both references are repointed to the new list so tap positions keep matching the
            // rows; notifyDataSetChanged redraws the list.
            taskList = result;
            taskAdapter.items = taskList;
            taskAdapter.notifyDataSetChanged();

        }
    }
}
