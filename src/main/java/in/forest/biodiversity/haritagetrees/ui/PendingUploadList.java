/*
 * Lists rows of the local PendingUpload table that have both coordinates and all four photos,
 * limited to those whose UploadBy matches the "username" value in the loginref preferences.
 * onCreate runs the query once on the main thread and copies each row into a PendingUploadRecord.
 * It then hands the list to PendingUploadAdapter. The list is not refreshed while the activity
 * stays open.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.PendingUploadAdapter;
import app.data.PendingUploadRecord;
import app.store.BioDiversityDbHelper;

public class PendingUploadList extends BaseActivity {
    public PendingUploadAdapter pendingAdapter;

    public ArrayList<PendingUploadRecord> pendingList;

    public SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_work_grid);

        pendingList = new ArrayList<PendingUploadRecord>();

        mSharedPreferences = getSharedPreferences("loginref", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();

        final ListView grid = findViewById(R.id.grid);
        // Empty View is the view to show when list has no items.
        grid.setEmptyView(findViewById(R.id.empty_list_view));

        Toolbar mToolBar=findViewById(R.id.toolbar_pending_upload);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        BioDiversityDbHelper dbHelper=new BioDiversityDbHelper(this);
        SQLiteDatabase db=dbHelper.getReadableDatabase();

        // Rows missing lat, lon or any of Photo1 to Photo4 are excluded, so incomplete entries
        // never appear here.
        final Cursor cursor = db.rawQuery(" SELECT VillageCode,Place,PlantType,AgePlant,LocalName,PlantTypeName,TreeHeightName,TreeWidthName,AgePlantName,id,EntryDateTime,LandTypeName FROM PendingUpload where lat IS NOT NULL and lon IS NOT NULL and Photo1 IS NOT NULL and Photo2 IS NOT NULL and Photo3 IS NOT NULL and Photo4 IS NOT NULL and UploadBy=?" ,new String[]{mSharedPreferences.getString("username", null)});
        int count = cursor.getCount();
        pendingList = new ArrayList<PendingUploadRecord>();
        while(cursor.moveToNext()){

            PendingUploadRecord pendingWork = new PendingUploadRecord();
            // Column indexes follow the SELECT order, from 0 for VillageCode through 11 for
            // LandTypeName, so adding or reordering columns in the query means updating each index
            // below.
            pendingWork.villageCode = cursor.getString(0);
            pendingWork.place = cursor.getString(1);
            pendingWork.plantType = cursor.getString(2);
            pendingWork.ageId = cursor.getString(3);
            cursor.getString(4);
            pendingWork.plantTypeName = cursor.getString(5);
            pendingWork.treeHeightName = cursor.getString(6);
            pendingWork.treeWidthName = cursor.getString(7);
            pendingWork.agePlantName = cursor.getString(8);
            pendingWork.id = cursor.getString(9);
            pendingWork.entryDateTime = cursor.getString(10);
            pendingWork.landTypeName =  cursor.getString(11);

            pendingList.add(pendingWork);
        }
        // The cursor is closed before the database, and both are closed before the adapter is
        // built, so the records hold copied strings rather than live cursor data.
        cursor.close();
        db.close();

        pendingAdapter = new PendingUploadAdapter(this, pendingList);
        grid.setAdapter(pendingAdapter);
        // The adapter's pendingWorks field is set to the same list object passed to its
        // constructor, and notifyDataSetChanged makes the grid draw it.
        pendingAdapter.pendingWorks = pendingList;
        pendingAdapter.notifyDataSetChanged();
    }
}
