/*
 * Shows one task passed in through the intent and offers three actions on it: opening its attached
 * PDF, saving it locally before taking photos, or editing it. onCreate reads the TaskItem, fills
 * the text views, and copies its type and priority ids into static AppConfig fields. It then picks
 * which buttons to show from the field-visit flag and the "EditList" extra. Tapping the file view
 * asks for storage permissions, decodes the Base64 attachment into a file on external storage and
 * hands it to a PDF viewer. Save writes the task into the UploadData table and moves on to
 * MultiplePhotoActivity, Edit hands the task to TaskCreation, and permission results are only
 * logged.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import app.config.AppConfig;
import app.data.TaskItem;
import app.common.AppInitializer;
import app.store.BioDiversityDbHelper;
import androidx.core.app.ActivityCompat;

public class TaskDetails extends AppCompatActivity {
    /**
     * Replaced in onCreate by the TaskItem from the intent; the click listeners below read this
     * field when they run.
     */
    public TaskItem task = new TaskItem();

    public TextView taskNameView, taskTypeView, priorityView, noOfDaysView, fieldVisitView, fileUploadedView;
    public Button saveButton, proceedButton, editButton;
    /**
     * Base64 text of the attached PDF, copied from task.filePath; an empty string or "NA" means
     * there is no attachment.
     */
    public String pdfBase64 = "";

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpline);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        taskNameView = (TextView) findViewById(R.id.d_TaskName);
        taskTypeView = (TextView) findViewById(R.id.d_TaskTypeName);
        priorityView = (TextView) findViewById(R.id.d_TaskPriorityName);
        noOfDaysView = (TextView) findViewById(R.id.d_NoOfDays);
        fieldVisitView = (TextView) findViewById(R.id.d_FieldVisitRequired);
        fileUploadedView = (TextView) findViewById(R.id.d_FileUploaded);
        saveButton = (Button) findViewById(R.id.btnProceed_save);
        proceedButton = (Button) findViewById(R.id.btnProceed1);
        editButton = (Button) findViewById(R.id.btnEdit);

        // Set up toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        Intent intent = this.getIntent();
        // Precondition: the launching intent carries a TaskItem under "KEY_WORK", as TaslList
        // does; without it item is null and the setText call below throws.
        TaskItem item = (TaskItem) intent.getSerializableExtra("KEY_WORK");
        task = item;

        taskNameView.setText(item.taskName);
        taskTypeView.setText(task.taskTypeName);
        priorityView.setText(task.priorityName);
        noOfDaysView.setText(task.noOfDays);
        fieldVisitView.setText(task.fieldVisitRequired);
        pdfBase64=task.filePath;
        // These are static fields, so the ids stay set after this screen closes and any later
        // screen that reads AppConfig sees this task's values.
        AppConfig.editTaskTypeId=task.taskTypeId;
        AppConfig.editTaskPriorityId=task.priorityId;

        // The Edit button is shown only when "EditList" is "1" in any letter case; a missing extra
        // hides it.
        String editList = getIntent().getStringExtra("EditList");
        if (editList != null && editList.equalsIgnoreCase("1")) {
            editButton.setVisibility(View.VISIBLE);
        }
        else
        {
            editButton.setVisibility(View.GONE);
        }

        // Events handler
        fileUploadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Activity currentActivity = TaskDetails.this;
                // Each permission request is asynchronous: the code below runs at once without
                // waiting for the user's answer, which arrives later in
                // onRequestPermissionsResult. Request code 3 is for reading and 2 for writing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (currentActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v("TaskDetails","Permission is granted1");
                    } else {

                        Log.v("TaskDetails","Permission is revoked1");
                        ActivityCompat.requestPermissions(currentActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                }
                else { //permission is automatically granted on sdk<23 upon installation
                    Log.v("TaskDetails","Permission is granted1");

                }

                Activity currentActivity1 = TaskDetails.this;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (currentActivity1.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.v("TaskDetails","Permission is granted2");
                    } else {

                        Log.v("TaskDetails","Permission is revoked2");
                        ActivityCompat.requestPermissions(currentActivity1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                }
                else { //permission is automatically granted on sdk<23 upon installation
                    Log.v("TaskDetails","Permission is granted2");

                }


                // When there is no attachment, no file is written and no viewer is started; only a
                // message is shown.
                if (pdfBase64.equals("") || pdfBase64.equals("NA")) {
                    Toast.makeText(getApplicationContext(),"Pdf File not avalable",Toast.LENGTH_LONG).show();
                } else {


                    String root = Environment.getExternalStorageDirectory().toString();
                    Log.d("ResponseEnv",root);
                    // All attachments go into one folder under the external storage root, created
                    // on first use.
                    File myDir1 = new File(root + "/eGovMotihariPDF");
                    if (!myDir1.exists()) {
                        myDir1.mkdirs();
                    }
                    // The name uses a random number from 0 to 9999, so n = 42 gives
                    // "Attachments-42.pdf". A leftover file with the same name is deleted and
                    // replaced.
                    Random generator = new Random();
                    int n = 10000;
                    n = generator.nextInt(n);
                    String fname = "Attachments-" + n + ".pdf";
                    File file = new File(myDir1, fname);
                    if (file.exists()) {
                        file.delete();
                    }
                    try (FileOutputStream os = new FileOutputStream(file)) {


                        // If decoding or writing throws, the user is told and no viewer is started.
                        os.write(Base64.decode(pdfBase64, Base64.DEFAULT));
                        os.flush();
                        os.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Pdf File could not be saved",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // getfile names the same path as file, rebuilt from the storage root and the
                    // same file name.
                    File folder = new File(Environment.getExternalStorageDirectory(), "eGovMotihariPDF");
                    File getfile = new File(folder, fname);

                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        pdfIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
                    } else {
                        Uri fileUri = Uri.parse("file://" + getfile);
                        pdfIntent.setDataAndType(fileUri, "application/pdf");
                    }
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(pdfIntent);
                }

            }
        });

        // Only the exact value "Y" shows Save, which leads on to photo capture; any other value
        // shows Proceed, which just closes the screen.
        if (task.fieldVisitRequired.equals("Y")) {
            proceedButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            proceedButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                BioDiversityDbHelper bioDiversityDbHelper= new BioDiversityDbHelper(TaskDetails.this);
                AppInitializer session = AppInitializer.getInstance(TaskDetails.this);
                long resultId=-1;
                try
                {
                    SQLiteDatabase db = bioDiversityDbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("TaskId", task.taskId);
                    cv.put("TaskName", task.taskName);
                    cv.put("TaskTypeName", task.taskTypeName);
                    cv.put("TaskPriorityName", task.priorityName);
                    cv.put("NoOfDays", task.noOfDays);
                    cv.put("FieldVisitRequired", task.fieldVisitRequired);
                    cv.put("UploadBy", session.userId);

                    // The save is an upsert keyed by TaskId. Update returns the number of rows
                    // changed, and only when that is 0 is a new row inserted; insert returns the
                    // new row id, or -1 on failure. Example: an already saved task gives 1 from
                    // update, while a new one gives 0 and then the insert's row id, such as 7.
                    String WhereClause =  "TaskId=?";
                    String[] whereArgs = new String[] { String.valueOf(task.taskId) } ;

                    resultId = db.update("UploadData", cv, WhereClause, whereArgs);
                    if (resultId <= 0)
                        resultId = db.insert("UploadData", null, cv);
                    // The database is closed here on success; on an exception the catch block
                    // closes the helper instead.
                    db.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    bioDiversityDbHelper.close();
                }

                // On an exception or a failed insert, resultId stays at -1 or below, and the user
                // stays on this screen with a message.
                if (resultId > 0)
                {
                    Intent intent = new Intent(TaskDetails.this,MultiplePhotoActivity.class);
                    // The task id is sent as a string by concatenating it with an empty string.
                    intent.putExtra("PID",task.taskId + "");
                    startActivity(intent);
                    finish();
                }
                else
                    Toast.makeText(getApplicationContext(),"Task not saved",Toast.LENGTH_LONG).show();

            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Proceed saves nothing and just returns to the previous screen.
                TaskDetails.this.finish();

            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TaskDetails.this,TaskCreation.class);
                // The task and an "EDITID" of "1" are passed to the editor, and this screen
                // finishes so Back does not return to it.
                intent.putExtra("EditTask",task);
                intent.putExtra("EDITID","1");
                startActivity(intent);
                TaskDetails.this.finish();

            }
        });

    }

    /**
     * Handles the answers to the two storage requests made in the file click handler, code 2 for
     * write and 3 for read. Both cases only log. The PDF is not opened again after a grant, so the
     * user has to tap once more.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2: {
                Log.d("TaskDetails", "External storage2");

                // grantResults can be empty when the request is interrupted, so its length is
                // checked before the first entry is read.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("TaskDetails","Permission: "+ permissions[0] + "was "+grantResults[0]);

                }
                return;
            }
            case 3: {
                Log.d("TaskDetails", "External storage1");
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    Log.v("TaskDetails","Permission: "+ permissions[0] + "was "+grantResults[0]);

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
