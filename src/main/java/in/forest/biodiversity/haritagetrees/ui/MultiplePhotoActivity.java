/*
 * Collects geotagged photos and an optional PDF for an inspection and sends them to a SOAP
 * service. onCreate sizes the four slots, wires the listeners and, in edit mode, refills slots
 * from the stored row. Slot taps go through onClick to CameraActivity, and onActivityResult
 * upserts the returned photo and shows it as a thumbnail. Submit reads back every UploadData row
 * whose UploadBy equals the AppInitializer user id and starts one UploadTask per row; each task
 * deletes its row when the server answers "1". Save-offline only checks that the PendingUpload row
 * is complete before returning to UserHome.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import app.common.AppInitializer;
import common.CancelClickListener;
import common.GpsSettingsListener;

import permissions.PermissionHelper;

import app.store.BioDiversityDbHelper;

import in.forest.biodiversity.haritagetrees.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

import app.util.BitmapScaler;

/**
 * Screen for one inspection task: four photo slots filled in order through CameraActivity (request
 * 99), each stored at once in taskId's UploadData or PendingUpload row, plus an optional PDF (request
 * 7) whose Base64 text goes out with every upload. The views are static, so the fields hold
 * whichever instance ran onCreate last.
 */
public class MultiplePhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Slot 2 starts disabled and is enabled only once slot 1 holds a photo, either after capture
     * or when an edited row already has one.
     */
    @SuppressLint("StaticFieldLeak")
    public static ImageView photoSlot2;
    @SuppressLint("StaticFieldLeak")
    public static ImageView photoSlot3;
    @SuppressLint("StaticFieldLeak")
    public static ImageView photoSlot4;
    @SuppressLint("StaticFieldLeak")
    public static Button submitButton;
    @SuppressLint("StaticFieldLeak")
    public static Button saveOfflineButton;
    /**
     * Thumbnail edge and slot height in pixels: half the screen width in portrait, a quarter in
     * landscape. It stays 0 until some onCreate has run.
     */
    public static int photoSize;
    @SuppressLint("StaticFieldLeak")
    public static ImageView photoSlot1;
    public DisplayMetrics metrics;
    /**
     * Replaced in onCreate by the PID extra, which leaves it null when that extra is absent; it
     * keys the rows onActivityResult writes and the save-offline check.
     */
    public String taskId = "";
    public TextView fileChooserText;
    /**
     * Path part of the picked PDF's content Uri, shown only in a toast; the upload sends an empty
     * _FilePath instead.
     */
    public String filePath = "";
    /**
     * Empty until a PDF is picked, and not cleared after an upload, so a later submit from the
     * same screen sends it again.
     */
    public String fileBase64 = "";
    /**
     * Sends one row to Insert_InspectionNew off the main thread while a progress dialog shows;
     * execute must get ten strings in the order task id, remarks, lat, lon, four Base64 photos,
     * uploader, PDF Base64.
     */
    public final class UploadTask extends AsyncTask<Object, String, String> {
        public final ProgressDialog progressDialog;

        /**
         * The sent row's task id, not the activity's field: the submit loop starts one task per
         * row, and each deletes only the row it sent.
         */
        public String taskId = "";

        public UploadTask() {

            progressDialog = new ProgressDialog(MultiplePhotoActivity.this);
        }


        @Override
        public final String doInBackground(Object... params) {
            String res = null;
            // The cast holds because callers pass a String[] through execute's Object varargs; a
            // plain Object[] would throw ClassCastException here.
            final String[] strValues = (String[]) params;
            // Kept so onPostExecute can delete the matching UploadData row.
            taskId = strValues[0];
            AppInitializer.getInstance(MultiplePhotoActivity.this);
            final String NAMESPACE = "http://service.example/";
            try {
                SoapRequest soapReq = new SoapRequest(NAMESPACE, "Insert_InspectionNew");
                soapReq.addProperty("_TaskId", strValues[0]);
                soapReq.addProperty("_Remarks", strValues[1]);
                soapReq.addProperty("_Latitude", strValues[2]);
                soapReq.addProperty("_Longitude", strValues[3]);
                soapReq.addProperty("_Photo1", strValues[4]);
                soapReq.addProperty("_Photo2", strValues[5]);
                soapReq.addProperty("_Photo3", strValues[6]);
                soapReq.addProperty("_Photo4", strValues[7]);
                // The file reaches the server only as the Base64 property below, so the path is
                // sent empty.
                soapReq.addProperty("_FilePath", "");
                soapReq.addProperty("_EntryBy", strValues[8]);
                soapReq.addProperty("_FileBase64string", strValues[9]);
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = soapReq;
                HttpTransport androidHttpTransport = new HttpTransport();
                String url = NAMESPACE + "Insert_InspectionNew";

                androidHttpTransport.call(url, envelope);
                // A null response leaves res null, which onPostExecute reports as a network error;
                // any exception instead yields "0", shown as "Uploading failed !" followed by that
                // 0.
                Object result = envelope.getResponse();
                if (result != null)
                    res = result.toString();

            } catch (Exception e) {
                e.printStackTrace();
                res = "0";
            }
            return res;
        }

        @Override
        public final void onPostExecute(String res) {
            // Runs on the main thread after doInBackground, so the dialog and toasts can be
            // touched here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (res!=null){
                // Server codes: "1" means stored, "2" already inspected; any other reply is shown
                // raw after the failure message.
                if (res.equals("1")) {
                    BioDiversityDbHelper helper = new BioDiversityDbHelper(MultiplePhotoActivity.this);
                    String record_id = taskId;
                    // A failed delete is swallowed and the screen still reports success, so the
                    // row stays in UploadData and is sent again on the next submit.
                    try {
                        SQLiteDatabase mydatabase = helper.getWritableDatabase();
                        mydatabase.delete("UploadData", "TaskId=?", new String[]{record_id});
                        mydatabase.close();
                    } catch (Exception e) {
                    }
                    Intent i = new Intent(MultiplePhotoActivity.this, UserHome.class);
                    // CLEAR_TOP finishes whatever sits above an existing UserHome, this screen
                    // included. With several rows, each successful task starts UserHome again.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    Toast.makeText(getApplicationContext(), "Uploaded successfully", Toast.LENGTH_LONG).show();
                } else if (res.equals("2")) {
                    Toast.makeText(getApplicationContext(), "Already Inspeceted ", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "Uploading failed !" + "\n"

                            + "\n" +  res, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplicationContext(),  "NetWork Error", Toast.LENGTH_LONG).show();
            }


        }

        @Override
        public final void onPreExecute() {
            // Shows the dialog built in the constructor; onPostExecute dismisses it whatever the
            // outcome.
            progressDialog.setMessage("Uploading...");
            progressDialog.show();
        }

    }


    /**
     * Handles request 99 from CameraActivity by storing the photo for slot KEY_PIC and showing its
     * thumbnail, and request 7 from the document picker by loading the chosen PDF into fileBase64.
     * Any result other than RESULT_OK is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 99 && resultCode == RESULT_OK)
        {
            // Encoded image bytes, stored unchanged as a blob and decoded again only to build the
            // thumbnail.
            byte[] imageInByte = imageReturnedIntent.getByteArrayExtra("CapturedImage");
            BioDiversityDbHelper helper = new BioDiversityDbHelper(MultiplePhotoActivity.this);
            SQLiteDatabase myDB = helper.getWritableDatabase();
            ContentValues values = null;
            values = new ContentValues();
            // A missing KEY_PIC gives 0, which matches no case, so nothing is written and only the
            // database is closed.
            int keyPic = imageReturnedIntent.getIntExtra("KEY_PIC", 0);
            // A task (started without EDITID, PID = task id) keeps slots 1..4 in its UploadData row's
            // Photo, Photo1, Photo3, Photo4; the plant and work paths in the PendingUpload row id PID.
            boolean task = getIntent().getStringExtra("EDITID") == null;
            String table = task ? "UploadData" : "PendingUpload", where = task ? "TaskId=?" : "id=?";
            // A row inserted below carries taskId too, so the next photo's update finds it.
            values.put(task ? "TaskId" : "id", taskId);
            switch (keyPic) {
                case 1:
                    values.put(task ? "Photo" : "Photo1", imageInByte);
                    // String.valueOf turns a missing coordinate into the text "null", not SQL
                    // NULL, so such a row still passes the IS NOT NULL gate used on submit.
                    values.put("lat", String.valueOf(imageReturnedIntent.getStringExtra("Lat")));
                    values.put("lon", String.valueOf(imageReturnedIntent.getStringExtra("Lng")));
                    // Update first and insert only when no row matched: slot 1 creates the row,
                    // then slot 2 updates that same row and keeps Photo. Each update also
                    // overwrites lat and lon with the latest photo's fix.
                    long res = myDB.update(table, values, where, new String[]{taskId});
                    if (res <= 0)
                        myDB.insert(table, null, values);
                    Bitmap source = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                    Bitmap dest = BitmapScaler.scale(source, photoSize);
                    photoSlot1.setImageBitmap(dest);
                    // Clearing the listener makes a filled slot untappable, so a photo cannot be
                    // retaken here; enabling slot 2 keeps the order 1 then 2.
                    photoSlot1.setOnClickListener(null);
                    photoSlot2.setEnabled(true);
                    photoSlot2.setOnClickListener(this);

                    break;

                case 2:
                    values.put("lat", String.valueOf(imageReturnedIntent.getStringExtra("Lat")));
                    values.put("lon", String.valueOf(imageReturnedIntent.getStringExtra("Lng")));
                    values.put(task ? "Photo1" : "Photo2", imageInByte);

                    long res2 = myDB.update(table, values, where, new String[]{taskId});
                    if (res2 <= 0l)
                        myDB.insert(table, null, values);
                    Bitmap source2 = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                    Bitmap dest2 = BitmapScaler.scale(source2, photoSize);
                    photoSlot2.setImageBitmap(dest2);
                    // Unlike case 1 this unlocks nothing; slots 3 and 4 already took listeners in
                    // onCreate.
                    photoSlot2.setOnClickListener(null);
                    break;

                case 3:
                    values.put("lat", String.valueOf(imageReturnedIntent.getStringExtra("Lat")));
                    values.put("lon", String.valueOf(imageReturnedIntent.getStringExtra("Lng")));
                    // Photo3 and Photo4 share their names across both tables, so cases 3 and 4
                    // need no column switch.
                    values.put("Photo3", imageInByte);
                    long res3 = myDB.update(table, values, where, new String[]{taskId});
                    if (res3 <= 0l)
                        myDB.insert(table, null, values);

                    Bitmap source3 = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                    Bitmap dest3 = BitmapScaler.scale(source3, photoSize);
                    photoSlot3.setImageBitmap(dest3);
                    photoSlot3.setOnClickListener(null);
                    break;

                case 4:
                    values.put("lat", String.valueOf(imageReturnedIntent.getStringExtra("Lat")));
                    values.put("lon", String.valueOf(imageReturnedIntent.getStringExtra("Lng")));
                    values.put("Photo4", imageInByte);

                    long res4 = myDB.update(table, values, where, new String[]{taskId});
                    if (res4 <= 0l)
                        myDB.insert(table, null, values);
                    Bitmap source4 = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                    Bitmap dest4 = BitmapScaler.scale(source4, photoSize);
                    photoSlot4.setImageBitmap(dest4);
                    photoSlot4.setOnClickListener(null);
                    break;
            }
            // Reached on every request-99 path, including an unmatched KEY_PIC.
            myDB.close();

        }


        if (requestCode == 7 && resultCode == RESULT_OK) {

            String Fpath = imageReturnedIntent.getData().getPath();
            filePath = Fpath;
            // Takes what follows the last '/', e.g. a path ending in /docs/report.pdf gives
            // report.pdf; with no '/', lastIndexOf returns -1 and the whole path is used.
            String fileName = Fpath.substring(Fpath.lastIndexOf("/") + 1);
            File f = new File(filePath);
            if (!f.exists())
                f.mkdir();

            Uri uri = imageReturnedIntent.getData();
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            InputStream inputStream = null;
            try {
                // Reads through the content resolver with the Uri itself, since the path of a
                // content Uri need not be a file on disk.
                inputStream = getContentResolver().openInputStream(uri);
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];

                // we need to know how may bytes were read to write them to the byteBuffer
                int len;
                // E.g. a 2500-byte file arrives as chunks of 1024, 1024 and 452 bytes before read
                // returns -1.
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }

            } catch (IOException e) {
                // On a read error the bytes read so far are kept and still encoded below, so
                // fileBase64 may hold a partial file.
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // DEFAULT breaks the Base64 text into lines, unlike the NO_WRAP used for the photos in
            // the upload.
            fileBase64 = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
            fileChooserText.setText(fileName);
            Toast.makeText(MultiplePhotoActivity.this, "" + filePath, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Receives taps only from the submit button and the four photo slots; save-offline and the
     * file chooser have their own listeners.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        if (v.equals(submitButton)) {
            // The upload dialog is offered only when the connectivity check passes; otherwise just
            // a toast is shown.
            boolean online = BitmapScaler.isNetworkAvailable(this);
            if (online) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Upload !");
                alert.setMessage("Do you want to upload  pending to the server ?");
                // The positive button is labelled "No" and only closes the dialog; the upload runs
                // from the negative button labelled "Yes".
                alert.setPositiveButton("No", new DismissClickListener());
                alert.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BioDiversityDbHelper helper = new BioDiversityDbHelper(MultiplePhotoActivity.this);
                        SQLiteDatabase myDb = helper.getWritableDatabase();
                        SQLiteDatabase readableDb = helper.getReadableDatabase();
                        AppInitializer.getInstance(MultiplePhotoActivity.this);
                        // Gate on any UploadData row, for any task, that has coordinates and all
                        // four photos. With none, nothing is uploaded.
                        String query = "select * from UploadData where lat IS NOT NULL and lon IS NOT NULL and Photo IS NOT NULL and Photo1 IS NOT NULL and Photo3 IS NOT NULL and Photo4 IS NOT NULL";
                        Cursor csr = readableDb.rawQuery(query, null);
                        int count = csr.getCount();
                        csr.close();
                        readableDb.close();
                        if (count == 0) {
                            Toast.makeText(MultiplePhotoActivity.this, "Please capture pictures !", Toast.LENGTH_SHORT).show();
                            myDb.close();
                            return;
                        }

                        BioDiversityDbHelper helper1 = new BioDiversityDbHelper(MultiplePhotoActivity.this);
                        try {
                            SQLiteDatabase myDB = helper1.getReadableDatabase();
                            // Picks every row of the current user, including rows for tasks other
                            // than this screen's and rows lacking photos; the gate above only
                            // proves that some complete row exists.
                            String query1 = " SELECT TaskId,Remarks,lat,lon,Photo,Photo1,Photo3,Photo4,UploadBy FROM UploadData where UploadBy=?";

                            Cursor cursor1 = myDB.rawQuery(query1, new String[]{AppInitializer.getInstance(MultiplePhotoActivity.this.getApplicationContext()).userId});

                            int rowCount = cursor1.getCount();

                            while (cursor1.moveToNext()) {
                                String taskId = cursor1.getString(0);
                                String Remarks = cursor1.getString(1);
                                String lat = cursor1.getString(2);
                                String lon = cursor1.getString(3);

                                String p1 = "", p2 = "", p3 = "", p4 = "";

                                // A NULL photo column is sent as an empty string rather than
                                // skipped.
                                if (!cursor1.isNull(4))
                                    p1 = Base64.encodeToString(cursor1.getBlob(4), Base64.NO_WRAP);

                                if (!cursor1.isNull(5))
                                    p2 = Base64.encodeToString(cursor1.getBlob(5), Base64.NO_WRAP);

                                if (!cursor1.isNull(6))
                                    p3 = Base64.encodeToString(cursor1.getBlob(6), Base64.NO_WRAP);
                                if (!cursor1.isNull(7))
                                    p4 = Base64.encodeToString(cursor1.getBlob(7), Base64.NO_WRAP);


                                String UploadBy = cursor1.getString(8);
                                UploadTask uploadPhoto = new UploadTask();
                                // With no rows for the current user the loop runs zero times and
                                // no message appears.
                                uploadPhoto.execute((Object[]) new String[]{taskId, Remarks, lat, lon, p1, p2, p3, p4, UploadBy, fileBase64});

                            }
                            cursor1.close();
                            myDB.close();
                        } catch (Exception e) {
                            // A failure while reading rows is only logged; tasks already started
                            // keep running.
                            e.printStackTrace();
                        }
                    }
                });
                AlertDialog dialog = alert.create();
                // Set after create, because the dialog's window is needed to hold the animation
                // style.
                dialog.getWindow().getAttributes().windowAnimations = R.style.alert_animation;
                dialog.show();
            } else
                Toast.makeText(this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();

            return;
        }
        // Photo slots need GPS on: when it is off only the settings prompt appears and no camera
        // starts, so the slot must be tapped again after GPS is enabled.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
            alert_box.setTitle("GPS");
            alert_box.setMessage("GPS is turned OFF...\nDo U Want Turn On GPS..")
                    .setCancelable(false)
                    .setPositiveButton("Turn on GPS", new GpsSettingsListener(this))
                    .setNegativeButton("No", new CancelClickListener());

            AlertDialog alert = alert_box.create();
            alert.show();}

        String keyPic = "";
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent startCustomCameraIntent = new Intent(getApplicationContext(), CameraActivity.class);
            // KEY_PIC goes out as a String here, while onActivityResult reads it with getIntExtra;
            // a slot matches only if CameraActivity returns it as an int.
            startCustomCameraIntent.putExtra("KEY_WORKID", taskId);
            if (v.equals(photoSlot1)) {
                keyPic = "1";
                startCustomCameraIntent.putExtra("KEY_PIC", keyPic);
            } else if (v.equals(photoSlot2)) {

                keyPic = "2";

                startCustomCameraIntent.putExtra("KEY_PIC", keyPic);
            } else if (v.equals(photoSlot3)) {
                keyPic = "3";

                startCustomCameraIntent.putExtra("KEY_PIC", keyPic);
            } else if (v.equals(photoSlot4)) {

                keyPic = "4";

                startCustomCameraIntent.putExtra("KEY_PIC", keyPic);
            }
            // Request 99 routes the result to the photo branch of onActivityResult.
            startActivityForResult(startCustomCameraIntent, 99);
        }
    }


    /**
     * Builds the screen and sizes the slots; when EDITID is "1" it restores taskId's stored photos
     * from UploadData.
     */
    @SuppressLint("InlinedApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, hence its place ahead of the layout
        // set-up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_photo);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        getIntent().getStringExtra("activityid");
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        photoSlot1 = (ImageView) findViewById(R.id.imageButton1);
        photoSlot2 = (ImageView) findViewById(R.id.imageButton2);
        photoSlot3 = (ImageView) findViewById(R.id.imageButton3);
        photoSlot4 = (ImageView) findViewById(R.id.imageButton4);
        submitButton = (Button) findViewById(R.id.btnOk);
        saveOfflineButton = (Button) findViewById(R.id.btnSaveOffline);
        fileChooserText = (TextView) findViewById(R.id.TVFileChoser_insp);
        // Integer division: a 1080x2340 portrait screen gives 540 px, and the same screen turned
        // sideways gives 2340 / 4 = 585 px.
        if (metrics.widthPixels < metrics.heightPixels) {
            photoSize = metrics.widthPixels / 2;
            photoSlot1.getLayoutParams().height = photoSize;
            photoSlot2.getLayoutParams().height = photoSize;
            photoSlot3.getLayoutParams().height = photoSize;
            photoSlot4.getLayoutParams().height = photoSize;
        } else {
            photoSize = metrics.widthPixels / 4;
            photoSlot1.getLayoutParams().height = photoSize;
            photoSlot2.getLayoutParams().height = photoSize;
            photoSlot3.getLayoutParams().height = photoSize;
            photoSlot4.getLayoutParams().height = photoSize;

        }
        // Only slot 2 waits for slot 1: a disabled view ignores taps even with a listener, while
        // slots 3 and 4 are enabled and take taps at once.
        photoSlot1.setEnabled(true);
        photoSlot2.setEnabled(false);
        photoSlot1.setOnClickListener(this);
        photoSlot2.setOnClickListener(this);
        photoSlot3.setOnClickListener(this);
        photoSlot4.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        // Restoring needs EDITID "1", but any non-null EDITID still makes onActivityResult write
        // to PendingUpload instead of UploadData.
        taskId = getIntent().getStringExtra("PID");
        String EditId =getIntent().getStringExtra("EDITID");

        if (EditId!=null && EditId.equalsIgnoreCase("1")) {

            String Id = taskId;
            BioDiversityDbHelper helper = new BioDiversityDbHelper(this);
            SQLiteDatabase database = helper.getReadableDatabase();
            String query = "SELECT Photo ,Photo1,Photo3,Photo4,TaskId  FROM UploadData where TaskId=?";
            Cursor c = database.rawQuery(query, new String[]{Id});
            // Only the first matching row is used.
            if (c.moveToNext()) {
                if (!c.isNull(0)) {
                    byte[] pic0 = c.getBlob(0);
                    Bitmap bitmap0 = BitmapFactory.decodeByteArray(pic0, 0, pic0.length);
                    // A stored photo turns its slot into a thumbnail without a listener, so it
                    // cannot be retaken, and for slot 1 it also unlocks slot 2.
                    if (photoSize > 0) {
                        Bitmap thumbnail = BitmapScaler.scale(bitmap0, photoSize);
                        photoSlot1.setImageBitmap(thumbnail);
                        photoSlot1.setOnClickListener(null);
                        photoSlot2.setEnabled(true);
                        photoSlot2.setOnClickListener(this);
                    }
                } else {
                    photoSlot1.setImageResource(R.drawable.numeric_1);
                    photoSlot1.setEnabled(true);
                    photoSlot1.setOnClickListener(this);
                    photoSlot2.setOnClickListener(null);
                    photoSlot2.setEnabled(false);
                }

                if (!c.isNull(1)) {
                    byte[] pic0 = c.getBlob(1);
                    Bitmap bitmap0 = BitmapFactory.decodeByteArray(pic0, 0, pic0.length);
                    if (photoSize > 0) {
                        Bitmap thumbnail = BitmapScaler.scale(bitmap0, photoSize);
                        photoSlot2.setImageBitmap(thumbnail);
                        photoSlot2.setOnClickListener(null);
                    }
                } else {
                    // This step runs after the slot-1 step, so when both columns are empty slot 2
                    // ends up enabled and tappable before slot 1 has a photo.
                    photoSlot2.setImageResource(R.drawable.numeric_2);
                    photoSlot2.setEnabled(true);
                    photoSlot2.setOnClickListener(this);
                }


                if (!c.isNull(2)) {
                    byte[] pic0 = c.getBlob(2);
                    Bitmap bitmap0 = BitmapFactory.decodeByteArray(pic0, 0, pic0.length);
                    if (photoSize > 0) {
                        Bitmap thumbnail = BitmapScaler.scale(bitmap0, photoSize);
                        photoSlot3.setImageBitmap(thumbnail);
                        photoSlot3.setOnClickListener(null);
                    }
                } else {
                    photoSlot3.setImageResource(R.drawable.numeric_3);
                    photoSlot3.setEnabled(true);
                    photoSlot3.setOnClickListener(this);
                }

                if (!c.isNull(3)) {
                    byte[] pic0 = c.getBlob(3);
                    Bitmap bitmap0 = BitmapFactory.decodeByteArray(pic0, 0, pic0.length);
                    if (photoSize > 0) {
                        Bitmap thumbnail = BitmapScaler.scale(bitmap0, photoSize);
                        photoSlot4.setImageBitmap(thumbnail);
                        photoSlot4.setOnClickListener(null);
                    }
                } else {
                    photoSlot4.setImageResource(R.drawable.numeric_4);
                    photoSlot4.setEnabled(true);
                    photoSlot4.setOnClickListener(this);
                }
            }

            else {
                // No stored row: placeholders everywhere and slot 2 stays locked; slots 2 and 4
                // keep the listeners set above.
                photoSlot1.setImageResource(R.drawable.numeric_1);
                photoSlot2.setImageResource(R.drawable.numeric_2);
                photoSlot3.setImageResource(R.drawable.numeric_3);
                photoSlot4.setImageResource(R.drawable.numeric_4);
                photoSlot1.setEnabled(true);
                photoSlot4.setEnabled(true);
                photoSlot1.setOnClickListener(this);
                photoSlot3.setOnClickListener(this);
                       photoSlot2.setEnabled(false);
            }
            c.close();
            database.close();


        }
        // Writes nothing itself, since photos are stored on capture; it only checks that taskId's
        // PendingUpload row has all four photos, then returns to UserHome.
        saveOfflineButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    BioDiversityDbHelper helper = new BioDiversityDbHelper(MultiplePhotoActivity.this);
                    SQLiteDatabase myDb = helper.getWritableDatabase();
                    // A null taskId makes trim throw, and the empty catch below swallows it, so
                    // the tap then does nothing visible.
                    String tId = taskId.trim();
                    SQLiteDatabase readableDb = helper.getReadableDatabase();
                    // PendingUpload is filled only when the screen was started with EDITID, so
                    // without it this check finds no row.
                    String query = "select * from PendingUpload where Photo1 IS NOT NULL AND Photo2 IS NOT NULL AND Photo3 IS NOT NULL AND Photo4 IS NOT NULL and id=?";
                    Cursor csr = readableDb.rawQuery(query, new String[]{tId});
                    int count = csr.getCount();
                    csr.close();
                    readableDb.close();
                    if (count == 0) {
                        Toast.makeText(MultiplePhotoActivity.this, "Please capture all  4 pictures !", Toast.LENGTH_SHORT).show();
                        myDb.close();
                        return;
                    }

                    Intent i = new Intent(MultiplePhotoActivity.this, UserHome.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });


        // The permission requests do not wait for an answer: the picker opens right away either
        // way, and request codes 3 and 2 go only to the permission result.
        fileChooserText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View view) {

                // Before API 23 permissions are granted at install time, so only a log line is
                // written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Log.v("MultiplePhotoActivity", "Permission is revoked1");
                        PermissionHelper.requestPermissions(MultiplePhotoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    } else
                        Log.v("MultiplePhotoActivity", "Permission is granted1");
                } else {
                    Log.v("MultiplePhotoActivity", "Permission is granted1");

                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Log.v("MultiplePhotoActivity", "Permission is revoked2");
                        PermissionHelper.requestPermissions(MultiplePhotoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else
                        Log.v("MultiplePhotoActivity", "Permission is granted2");
                } else {
                    Log.v("MultiplePhotoActivity", "Permission is granted2");

                }


                // Only PDFs are offered; the choice comes back as request 7 in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 7);
            }
        });


    }


}
