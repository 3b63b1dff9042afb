/*
 * Dialog button listener that removes one pending upload from the local PendingUpload table and
 * then refreshes its adapter. On click it dismisses the dialog and deletes the row with recordId.
 * It then re-reads the logged-in user's pending rows into new PendingUploadRecord objects, puts
 * them in owner.pendingWorks and calls notifyDataSetChanged. owner's context is used throughout,
 * so it must be valid when the click arrives.
 */
package app.data;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.store.BioDiversityDbHelper;

import java.util.ArrayList;

public final class PendingUploadClickListener implements DialogInterface.OnClickListener {
    /**
     * The adapter whose context is used and whose prefs and pendingWorks are replaced here.
     */
    public final PendingUploadAdapter owner;
    public final String recordId;

    public PendingUploadClickListener(PendingUploadAdapter adapter, String recordId) {
        this.owner = adapter;
        this.recordId = recordId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Delete the chosen record, then reload the complete pending uploads of the logged-in user
        SQLiteDatabase db = new BioDiversityDbHelper(this.owner.context).getReadableDatabase();
        // The delete matches only a row whose id is recordId and whose lat, lon and four photos
        // are all set. Otherwise nothing is removed, yet the list is still reloaded.
        db.delete("PendingUpload", "lat IS NOT NULL and lon IS NOT NULL and Photo1 IS NOT NULL and Photo2 IS NOT NULL and Photo3 IS NOT NULL and Photo4 IS NOT NULL and id=?", new String[]{this.recordId});
        db.close();

        // The username comes from the "loginref" preferences.
        this.owner.prefs = this.owner.context.getSharedPreferences("loginref", Context.MODE_PRIVATE);
        this.owner.prefs.edit();
        // A fresh helper and database are opened because the one used for the delete was closed
        // above.
        SQLiteDatabase readableDatabase = new BioDiversityDbHelper(this.owner.context).getReadableDatabase();
        String username = this.owner.prefs.getString("username", null);
        String[] selectionArgs = new String[1];
        selectionArgs[0] = username;
        ArrayList<PendingUploadRecord> records = new ArrayList<>();
        // Same completeness filter as the delete, narrowed to rows whose UploadBy equals the
        // stored username.
        Cursor cursor = readableDatabase.rawQuery(" SELECT VillageCode,Place,PlantType,AgePlant,LocalName,PlantTypeName,TreeHeightName,TreeWidthName,AgePlantName,id,EntryDateTime,LandTypeName FROM PendingUpload where lat IS NOT NULL and lon IS NOT NULL and Photo1 IS NOT NULL and Photo2 IS NOT NULL and Photo3 IS NOT NULL and Photo4 IS NOT NULL and UploadBy=?", selectionArgs);
        while (cursor.moveToNext()) {
            PendingUploadRecord record = new PendingUploadRecord();
            record.villageCode = cursor.getString(0);
            record.place = cursor.getString(1);
            record.plantType = cursor.getString(2);
            // LocalName is read but not stored in the record.
            record.ageId = cursor.getString(3);
            cursor.getString(4);
            record.plantTypeName = cursor.getString(5);
            record.treeHeightName = cursor.getString(6);
            record.treeWidthName = cursor.getString(7);
            record.agePlantName = cursor.getString(8);
            // Column indexes follow the SELECT order: for example, index 9 is id and 11 is
            // LandTypeName.
            record.id = cursor.getString(9);
            record.entryDateTime = cursor.getString(10);
            record.landTypeName = cursor.getString(11);
            records.add(record);
        }
        cursor.close();
        readableDatabase.close();
        this.owner.pendingWorks = records;
        this.owner.notifyDataSetChanged();
    }
}
