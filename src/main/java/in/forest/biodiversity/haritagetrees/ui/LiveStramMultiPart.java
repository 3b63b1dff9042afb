/*
 * Downloads five master lists in a fixed order on a background task and saves each one into the
 * local database. Each list adds one status line and advances a five-step progress bar. A list
 * whose download returns null is not saved and is reported as failed, and the later lists still
 * run. Panchayats depend on blocks: they are fetched block by block and dropped entirely if the
 * blocks failed or any single block fails. Without a network connection only a message is shown
 * and nothing is fetched.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.BlockItem;
import app.data.DepartmentItem;
import app.data.DesignationItem;
import app.data.PanchayatRecord;
import app.data.SpeciesItem;
import app.store.BioDiversityDbHelper;
import app.store.DataLoader;
import app.util.BitmapScaler;

/**
 * Sync data: downloads the master lists kept offline (plant types, blocks, their panchayats,
 * departments, designations) into the local tables and shows how many rows each list saved.
 */
public class LiveStramMultiPart extends BaseActivity {
    public ProgressBar progressBar;
    public TextView statusView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stram_multi_part);
        progressBar = findViewById(R.id.progress_sync);
        statusView = findViewById(R.id.tv_sync_status);
        if (BitmapScaler.isNetworkAvailable(this)) {
            new SyncTask().execute();
        } else {
            statusView.setText(" No Internet connection ! \n Please check your internet connectivity.");
        }
    }

    public final class SyncTask extends AsyncTask<Void, String, Void> {

        @Override
        public final void onPreExecute() {
            // A maximum of 5 matches the five publishProgress calls in doInBackground, so the bar
            // is full once every list is reported.
            progressBar.setMax(5);
            statusView.setText("Downloading master data...\n");
        }

        @Override
        public final Void doInBackground(Void... params) {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(LiveStramMultiPart.this);
            ArrayList<SpeciesItem> plantTypes = DataLoader.fetchPlantTypes();
            if (plantTypes != null) dbHelper.savePlantTypes(plantTypes);
            publishProgress(saved("Plant types", plantTypes));

            ArrayList<BlockItem> blocks = DataLoader.fetchBlocks();
            if (blocks != null) dbHelper.saveBlocks(blocks);
            publishProgress(saved("Blocks", blocks));

            // Null when blocks failed, which both skips the loop and reports panchayats as failed.
            ArrayList<PanchayatRecord> panchayats = blocks == null ? null : new ArrayList<PanchayatRecord>();
            for (int i = 0; panchayats != null && i < blocks.size(); i++) {
                ArrayList<PanchayatRecord> part = DataLoader.fetchPanchayats(blocks.get(i).blockId);
                // One failed block sets the list to null and ends the loop, so partial panchayat
                // rows are never saved.
                if (part == null) panchayats = null;
                else panchayats.addAll(part);
            }
            if (panchayats != null) dbHelper.savePanchayats(panchayats);
            publishProgress(saved("Panchayats", panchayats));

            ArrayList<DepartmentItem> departments = DataLoader.fetchDepartments();
            if (departments != null) dbHelper.saveDepartments(departments);
            publishProgress(saved("Departments", departments));

            ArrayList<DesignationItem> designations = DataLoader.fetchDesignations();
            if (designations != null) dbHelper.saveDesignations(designations);
            publishProgress(saved("Designations", designations));
            return null;
        }

        private String saved(String list, ArrayList<?> rows) {
            // For example 12 rows gives "Blocks: 12 rows saved", and null gives "Blocks: download
            // failed".
            return list + ": " + (rows == null ? "download failed" : rows.size() + " rows saved");
        }

        @Override
        public final void onProgressUpdate(String... lines) {
            progressBar.incrementProgressBy(1);
            // Runs on the main thread, so the views can be updated here, unlike in doInBackground.
            statusView.append(lines[0] + "\n");
        }

        @Override
        public final void onPostExecute(Void result) {
            statusView.append("Sync finished");
        }
    }
}
