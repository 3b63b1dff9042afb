/*
 * Builds a task request on an activity screen and sends it to the server, either as a new task or
 * as an update to an existing one. The request holds a name, a day count, a type, a priority, an
 * optional PDF read into a base64 string, a field-visit flag and a list of tagged officers. Lookup
 * lists for the spinners are read from local SQLite tables or fetched over SOAP by a chain of
 * AsyncTasks: priorities, then task types, departments, designations, levels and officers, with
 * each task starting the next one when it finishes. Spinner listeners write the chosen ids into
 * shared fields, and the create button reads those fields. When the EDITID extra is "1", the
 * screen is pre-filled from a serialized TaskItem and the task's existing officers are loaded.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import in.forest.biodiversity.haritagetrees.R;
import app.data.DepartmentItem;
import app.data.DesignationItem;
import app.data.OfficerItem;
import app.data.LabelPair;
import app.data.ItemAdapter;
import app.data.LevelRecord;
import app.data.OfficerRecord;
import app.data.PriorityItem;
import app.data.ReportData;
import app.data.TaskItem;
import app.data.TaskTypeItem;
import app.store.BioDiversityDbHelper;
import app.store.DataLoader;
import app.util.BitmapScaler;
import app.config.AppConfig;
import permissions.PermissionHelper;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;
import app.common.AppInitializer;

/**
 * All state is kept in public fields. The listeners set up in onCreate and the inner AsyncTasks
 * share these fields. AsyncTask runs onPreExecute and onPostExecute on the UI thread, so only
 * doInBackground runs apart from the views and lists.
 */
@SuppressWarnings({"unused", "CallToPrintStackTrace"})
public class TaskCreation extends BaseActivity {
    public EditText taskEdit, daysEdit;
    public ArrayList<LabelPair> assignedOfficers;
    public TextView fileNameView;
    // filePath and fileBase64 are filled only by onActivityResult after a PDF is picked. If no
    // file is chosen, fileBase64 stays "" and is sent unchanged. radioValue is set to "Y" or "N"
    // on each create click.
    public String filePath = "", fileBase64 = "", radioValue = "";
    // Shared helper used by onCreate and the spinner listeners for local reads. The inner tasks
    // create their own helpers.
    public BioDiversityDbHelper dbHelper;
    public Spinner prioritySpinner, typeSpinner, departmentSpinner, designationSpinner, levelSpinner, officerSpinner;
    public ArrayList<PriorityItem> priorities;
    // onCreate replaces this with the "EditTask" extra, which may be null when creating a task.
    // Its fields are read only inside the EDITID "1" branch.
    public TaskItem editTask = new TaskItem();
    // priorityId stays "0" until a priority other than the placeholder is picked. editId holds the
    // EDITID extra and is null when the screen is opened for creation. taskId is set only in edit
    // mode and is read by both LoadAssignedOfficersTask and UpdateTaskTask.
    public String priorityId = "0", editId = "", taskId = "";
    public ArrayList<TaskTypeItem> taskTypes;
    // Spinner listeners write these values and the add and create buttons read them. Picking the
    // placeholder leaves the previous value in place. departmentId starts empty and changes only
    // when a department is picked, so onCreate's offline branch queries designations with that
    // starting value.
    public String typeId = "0", departmentId = "", designationName = "", officerId = "0", officerName = "";
    // Each of these lists backs one spinner. List index i is shown at spinner position i + 1,
    // because position 0 holds a placeholder label.
    public ArrayList<DepartmentItem> departments;
    public ArrayList<DesignationItem> designations;
    public ArrayList<LevelRecord> levels;
    // The designation listener replaces this list on each designation pick with the rows matching
    // the chosen department and designation.
    public ArrayList<OfficerRecord> officers;
    public Button addOfficerButton, createButton;
    public ListView assignedOfficersList;
    // A new adapter is created every time officers are added. Removal reuses the current adapter
    // and calls notifyDataSetChanged.
    public ItemAdapter assignedAdapter;
    // A new request is built on each create click, before validation runs, so an invalid attempt
    // still replaces it.
    public ReportData taskRequest;
    public RadioGroup radioGroup;
    public RadioButton selectedRadio, radioYes, radioNo;

    // Builds the department labels with "-Department-" at index 0 and the names after it. For
    // example, three departments give four labels, and picking position 2 maps to
    // departments.get(1) in the listener.
    public final void loadDepartmentSpinner(ArrayList<DepartmentItem> departments) {
        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
        // One extra slot for the placeholder. An empty list yields a spinner with only the
        // placeholder.
        String[] departmentNames = new String[departments.size() + 1];
        departmentNames[0] = "-Department-";

        int i = 1;
        for (DepartmentItem department : departments) {
            departmentNames[i] = department.departmentName;
            i++;
        }

        ArrayAdapter<String> departmentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, departmentNames);
        departmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Skipping a missing spinner lets this run even if the view lookup returned null.
        if (departmentSpinner != null)
            departmentSpinner.setAdapter(departmentAdapter);
    }

    // Same layout as the department spinner: "-Designation-" first, then one label per designation
    // in list order. The designation listener relies on that order when it calls get(position -
    // 1).
    public final void loadDesignationSpinner(ArrayList<DesignationItem> designations) {
        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
        String[] designationNames = new String[designations.size() + 1];
        designationNames[0] = "-Designation-";

        int i = 1;
        for (DesignationItem designation : designations) {
            designationNames[i] = designation.designationName;
            i++;
        }

        ArrayAdapter<String> designationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, designationNames);
        designationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (designationSpinner != null)
            designationSpinner.setAdapter(designationAdapter);
    }

    // Fills the level spinner the same way, with "-Level-" at position 0.
    public final void loadLevelSpinner(ArrayList<LevelRecord> levels) {
        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
        String[] levelNames = new String[levels.size() + 1];
        levelNames[0] = "-Level-";

        int i = 1;
        for (LevelRecord level : levels) {
            levelNames[i] = level.levelName;
            i++;
        }
        ArrayAdapter<String> levelAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, levelNames);


        levelAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (levelSpinner != null)
            levelSpinner.setAdapter(levelAdapter);
    }


    // Fills the type spinner with "-Task Type-" at position 0. In edit mode it then selects the
    // entry whose id equals AppConfig.editTaskTypeId.
    public final void loadTaskTypeSpinner(ArrayList<TaskTypeItem> taskTypes) {
        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
        String[] taskTypesNames = new String[taskTypes.size() + 1];
        taskTypesNames[0] = "-Task Type-";

        int i = 1;
        for (TaskTypeItem taskType : taskTypes) {
            taskTypesNames[i] = taskType.taskTypeName;
            i++;
        }

        ArrayAdapter<String> taskTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, taskTypesNames);
        taskTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (typeSpinner != null)
            typeSpinner.setAdapter(taskTypeAdapter);

        // editId is null when creating, so the selection is restored only when the screen was
        // opened with EDITID "1".
        if (editId != null)
            if (editId.equalsIgnoreCase("1")) {
                String taskTypeId = AppConfig.editTaskTypeId;
                // An empty stored id skips the restore and leaves the placeholder selected.
                if (!taskTypeId.equalsIgnoreCase("")) {
                    Spinner spinner = typeSpinner;

                    String compareValue = AppConfig.editTaskTypeId;
                    String spinnerText = "";

                    ArrayAdapter myAdap;
                    // Reuses the adapter set just above when there is one. A fresh adapter over
                    // the same labels is created only if the spinner has none.
                    if (spinner.getAdapter() == null) {
                        myAdap = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, taskTypesNames);
                        myAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(myAdap);
                    } else {
                        myAdap = (ArrayAdapter) spinner.getAdapter();

                    }
                    int itemCount = spinner.getCount();

                    // Translates the stored id into a display name by taking the first list entry
                    // whose id matches exactly. If none matches, spinnerText stays "".
                    for (TaskTypeItem taskType : taskTypes) {
                        if (taskType.taskTypeId.equals(compareValue)) {
                            spinnerText = taskType.taskTypeName;
                            break;
                        }
                    }
                    int spinnerPosition = 0;

                    // Finds the label by case-insensitive text, and the last matching position
                    // wins. For example, types [A id "5", B id "7"] with stored id "7" give
                    // spinnerText "B" and spinnerPosition 2. With no match, position 0, the
                    // placeholder, is selected.
                    for (int k = 0; k < spinner.getCount(); k++) {

                        String itemText = spinner.getItemAtPosition(k).toString();

                        if (itemText.equalsIgnoreCase(spinnerText)) {
                            spinnerPosition = k;
                        }
                    }
                    // Only the visible selection changes here. typeId is assigned by the listener
                    // attached in onCreate when it reports this position.
                    spinner.setSelection(spinnerPosition);
                }
            }
    }

    // Same steps as loadTaskTypeSpinner, but for priorities: "-Task Priority-" at position 0 and
    // an edit-mode restore from AppConfig.editTaskPriorityId.
    public final void loadTaskPrioritySpinner(ArrayList<PriorityItem> taskPrioritys) {

        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
        String[] taskPriorityNames = new String[taskPrioritys.size() + 1];
        taskPriorityNames[0] = "-Task Priority-";

        int i = 1;
        for (PriorityItem priority : taskPrioritys) {
            taskPriorityNames[i] = priority.priorityName;
            i++;
        }
        ArrayAdapter<String> taskPriorityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, taskPriorityNames);
        taskPriorityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (prioritySpinner != null)
            prioritySpinner.setAdapter(taskPriorityAdapter);
        if (editId != null)
            if (editId.equalsIgnoreCase("1")) {
                String taskPriorityId = AppConfig.editTaskPriorityId;
                // An empty stored priority id skips the restore.
                if (!taskPriorityId.equalsIgnoreCase("")) {
                    Spinner spinner = prioritySpinner;

                    String compareValue = AppConfig.editTaskPriorityId;
                    String spinnerText = "";

                    ArrayAdapter myAdap;
                    if (spinner.getAdapter() == null) {
                        myAdap = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, taskPriorityNames);
                        myAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(myAdap);
                    } else {
                        myAdap = (ArrayAdapter) spinner.getAdapter();
                    }
                    int itemCount = spinner.getCount();

                    // Maps the stored priority id to its name using the first exact id match.
                    for (PriorityItem priority : taskPrioritys) {
                        if (priority.priorityId.equals(compareValue)) {
                            spinnerText = priority.priorityName;
                            break;
                        }
                    }
                    int spinnerPosition = 0;
                    // Case-insensitive label search where the last match wins. Without a match the
                    // placeholder at position 0 stays selected.
                    for (int k = 0; k < spinner.getCount(); k++) {
                        String itemText = spinner.getItemAtPosition(k).toString();
                        if (itemText.equalsIgnoreCase(spinnerText)) {
                            spinnerPosition = k;
                        }
                    }
                    spinner.setSelection(spinnerPosition);
                }
            }
    }


    // Handles the result of the PDF picker started with request code 7 by the file label's click
    // listener. Any other request code, or a cancelled pick, leaves filePath and fileBase64
    // unchanged.
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            // This is the content URI's path, and the shown name is the part after the last '/'.
            // For example, "/files/plan.pdf" gives i = 6 and exactExactFileName "plan.pdf".
            filePath = data.getData().getPath();
            int i = filePath.lastIndexOf('/');
            String exactFileName = filePath.substring(i + 1);
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdir();
            }
            Uri contentUri = data.getData();
            // This first stream is replaced inside the try block. If openInputStream throws, this
            // empty stream stays, so the encoded result is "".
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            InputStream inputStream = null;
            int ch;
            try {
                inputStream = getContentResolver().openInputStream(contentUri);
                byte[] buffer = new byte[1024];
                outputStream = new ByteArrayOutputStream();
                // Copies the whole file into memory in chunks of up to 1024 bytes, writing only
                // the ch bytes actually read. For example, a 2500-byte file is read as 1024, 1024
                // and 452 bytes, and then read returns -1.
                while ((ch = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, ch);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the input in finally so it is released whether or not the copy failed. A
                // failure while closing is only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            byte[] pdfInByte = outputStream.toByteArray();
            // Android's Base64.DEFAULT wraps the output with line breaks. The whole PDF is held as
            // one string in fileBase64 until the request is sent.
            fileBase64 = Base64.encodeToString(pdfInByte, Base64.DEFAULT);
            fileNameView.setText(exactFileName);
            Toast.makeText(this, "" + filePath, Toast.LENGTH_LONG).show();
        }
    }

    // Binds the views and applies edit-mode data. It then loads the spinner lists from the network
    // or the cache and attaches every listener. The listeners are attached after the loading
    // starts, but the AsyncTask results arrive on the UI thread only after onCreate returns.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids below must exist in activity_task_creation. The listeners later call
        // methods on every one of these views.
        setContentView(R.layout.activity_task_creation);
        dbHelper = new BioDiversityDbHelper(this);
        prioritySpinner = findViewById(R.id.Spinner_TaskPrority);
        typeSpinner = findViewById(R.id.Spinner_TaskType);
        radioGroup = findViewById(R.id.radio);
        radioYes = findViewById(R.id.radioY);
        radioNo = findViewById(R.id.radioN);
        departmentSpinner = findViewById(R.id.Spinner_DeptName);
        designationSpinner = findViewById(R.id.Spinner_Designation);
        levelSpinner = findViewById(R.id.Spinner_Level);
        officerSpinner = findViewById(R.id.Spinner_Officres);
        fileNameView = findViewById(R.id.TVFileChoser);
        assignedOfficersList = findViewById(R.id.lv_assignedOfficers);
        addOfficerButton = findViewById(R.id.BTN_add_officers);
        createButton = findViewById(R.id.BTN_Create_Task);
        taskEdit = findViewById(R.id.et_task_creation);
        daysEdit = findViewById(R.id.EDT_no_of_days);
        // Lists start empty so that each listener's get(position - 1) has a list to read. Only the
        // placeholder position 0 can be chosen before a list is loaded.
        priorities = new ArrayList<>();
        taskTypes = new ArrayList<>();
        departments = new ArrayList<>();
        designations = new ArrayList<>();
        levels = new ArrayList<>();
        officers = new ArrayList<>();
        assignedOfficers = new ArrayList<>();
        // Both extras are absent when the screen is opened for a new task, which leaves editId
        // null and selects the create path.
        editTask = (TaskItem) getIntent().getSerializableExtra("EditTask");
        editId = getIntent().getStringExtra("EDITID");
        if (editId != null) {
            if (editId.equalsIgnoreCase("1")) {
                createButton.setText("Update Task");
                taskEdit.setText(editTask.taskName);
                // taskTypes and priorities are still the empty lists created above, so these calls
                // show only placeholders. The stored selections are applied again when the lists
                // are loaded later in this method or by the fetch tasks.
                loadTaskTypeSpinner(taskTypes);
                loadTaskPrioritySpinner(priorities);
                daysEdit.setText(editTask.noOfDays);
                taskId = editTask.taskId;
                // The officers already tagged on this task are fetched using the taskId set just
                // above, and are appended to assignedOfficers when the call returns.
                LoadAssignedOfficersTask task = new LoadAssignedOfficersTask();
                task.execute();
                // Only "N" checks No; any other stored value checks Yes.
                if (editTask.fieldVisitRequired.equals("N")) {
                    radioNo.setChecked(true);
                    radioYes.setChecked(false);
                } else {
                    radioNo.setChecked(false);
                    radioYes.setChecked(true);
                }

            }
        }
        // When a network is reported, every list is refreshed by starting FetchTaskPrioritiesTask,
        // which chains through all the other fetch tasks. Offline, each list is read from its
        // table and fetched only if that table is empty.
        if (BitmapScaler.isNetworkAvailable(this)) {
            FetchTaskPrioritiesTask task = new FetchTaskPrioritiesTask();
            task.execute();
        } else {
            priorities = dbHelper.getTaskPriorities();
            // Each fetch task starts the next one in the chain when it finishes, so a fetch
            // started here also refreshes every list after it in the chain.
            if (priorities.size() <= 0) {
                FetchTaskPrioritiesTask task = new FetchTaskPrioritiesTask();
                task.execute();
            } else {
                loadTaskPrioritySpinner(priorities);
            }
            departments = dbHelper.getDepartments();

            if (departments.size() <= 0) {
                FetchDepartmentsTask task = new FetchDepartmentsTask();
                task.execute();
            } else {
                loadDepartmentSpinner(departments);
            }
            //task types
            taskTypes = dbHelper.getTaskTypes();
            if (taskTypes.size() <= 0) {
                FetchTaskTypesTask task = new FetchTaskTypesTask();
                task.execute();
            } else {
                loadTaskTypeSpinner(taskTypes);
            }
            //designations
            designations = dbHelper.getDesignationsByDepartment(departmentId);
            if (designations.size() <= 0) {
                FetchDesignationsTask task = new FetchDesignationsTask();
                task.execute();
            } else {
                loadDesignationSpinner(designations);
            }
            levels = dbHelper.getUserLevels();
            if (levels.size() <= 0) {
                FetchLevelsTask task = new FetchLevelsTask();
                task.execute();
            } else {
                loadLevelSpinner(levels);
            }
        }
        // Requests the storage permissions and then opens the picker immediately, without waiting
        // for the permission answer. onRequestPermissionsResult only logs the outcome for request
        // codes 3 and 2.
        fileNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.v("MainActivity", "Permission is revoked1");
                        PermissionHelper.requestPermissions(TaskCreation.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    } else {
                        Log.v("MainActivity", "Permission is granted1");
                    }

                } else {


                    Log.v("MainActivity", "Permission is granted1");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.v("MainActivity", "Permission is revoked2");
                        PermissionHelper.requestPermissions(TaskCreation.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        Log.v("MainActivity", "Permission is granted2");
                    }


                } else {
                    Log.v("MainActivity", "Permission is granted2");
                }
                // Asks any app that can return content of type application/pdf. The answer comes
                // back to onActivityResult with request code 7.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                startActivityForResult(intent, 7);

            }
        });
        // Maps the spinner position to a task type id. Position 0 is the placeholder and leaves
        // typeId as it was.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (position != 0) {
                    TaskTypeItem taskType = taskTypes.get(position - 1);
                    typeId = taskType.taskTypeId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Maps the spinner position to a priority id using the same offset of one. Position 0
        // leaves priorityId unchanged.
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prioritySpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (position != 0) {
                    PriorityItem priority = priorities.get(position - 1);
                    priorityId = priority.priorityId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Picking a department stores its id and reloads that department's designations from the
        // local table. When none are cached, FetchDesignationsTask stores the designations and
        // continues the chain, but it does not refill this spinner itself.
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                departmentSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (position != 0) {
                    DepartmentItem department = departments.get(position - 1);
                    departmentId = department.departmentId;
                    designations = dbHelper.getDesignationsByDepartment(departmentId);
                    if (designations.size() <= 0) {
                        FetchDesignationsTask task = new FetchDesignationsTask();
                        task.execute();
                    } else {
                        loadDesignationSpinner(designations);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Picking a designation records its name for the add button. It then rebuilds the officer
        // spinner from the local Officers rows that match both the chosen department and this
        // designation.
        designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                designationSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (position != 0) {
                    DesignationItem designation = designations.get(position - 1);
                    designationName = designation.designationName;

                    // officers of the selected department and designation from the local table
                    String[] selectionArgs = {departmentId, designation.designationId};
                    ArrayList<OfficerRecord> officerList = new ArrayList<>();
                    try {
                        SQLiteDatabase db = dbHelper.getReadableDatabase();
                        // Department and designation ids are passed as bound arguments for the two
                        // ? placeholders, not joined into the SQL text.
                        Cursor cursor = db.rawQuery("Select * from Officers WHERE DepartmentId=? and DesignationId=? ",
                                selectionArgs);
                        cursor.getCount();
                        // Each row becomes an OfficerRecord, read by column name. Any exception is
                        // ignored, leaving officerList with the rows added before it.
                        while (cursor.moveToNext()) {
                            OfficerRecord officer = new OfficerRecord();
                            officer.departmentId = cursor.getString(cursor.getColumnIndex("DepartmentId"));
                            officer.designationId = cursor.getString(cursor.getColumnIndex("DesignationId"));
                            officer.mobileNo = cursor.getString(cursor.getColumnIndex("MobileNo"));
                            officer.officerName = cursor.getString(cursor.getColumnIndex("OfficerName"));
                            officer.officerId = cursor.getString(cursor.getColumnIndex("OfficerId"));
                            officerList.add(officer);
                        }
                        cursor.close();
                        db.close();
                    } catch (Exception e) {
                    }
                    officers = officerList;
                    // With no matching rows, the spinner shows only "-Officers-" and all officers
                    // are fetched. FetchOfficersTask only stores the rows, so they appear after
                    // the designation is picked again.
                    if (officers.size() <= 0) {
                        officerSpinner.setAdapter(new ArrayAdapter<>(TaskCreation.this, android.R.layout.simple_spinner_item, new String[]{"-Officers-"}));
                        FetchOfficersTask task = new FetchOfficersTask();
                        task.execute();
                    } else {


                        BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
                        // Same offset layout as the other spinners, so the officer listener reads
                        // officers.get(position - 1).
                        String[] officerNames = new String[officers.size() + 1];
                        officerNames[0] = "-Officers-";

                        int i = 1;
                        for (OfficerRecord officer : officers) {
                            officerNames[i] = officer.officerName;
                            i++;
                        }
                        ArrayAdapter<String> officerAdapter = new ArrayAdapter<>
                                (TaskCreation.this,
                                        android.R.layout.simple_spinner_item, officerNames);


                        officerAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        if (officerSpinner != null)
                            officerSpinner.setAdapter(officerAdapter);
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Stores the chosen officer's id and name for the add button. Position 0 keeps the
        // previous values.
        officerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                officerSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (position != 0) {
                    OfficerRecord officer = officers.get(position - 1);
                    officerId = officer.officerId;
                    officerName = officer.officerName;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reads the chosen level for positions above 0. Nothing from it is stored in the shared
        // fields.
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                levelSpinner.setBackgroundResource(R.drawable.custum_spinner_bg);
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (position != 0) {
                    LevelRecord level = levels.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Adds an officer only when the department, designation and officer spinners all show a
        // real entry. The values come from the fields set by their listeners. Nothing checks for
        // duplicates, so pressing twice adds the same officer twice.
        addOfficerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (departmentSpinner.getSelectedItemPosition() != 0 && designationSpinner.getSelectedItemPosition() != 0 && officerSpinner.getSelectedItemPosition() != 0) {
                    LabelPair assignedOfficer = new LabelPair();
                    assignedOfficer.officerId = officerId;
                    assignedOfficer.officerName = officerName;
                    // designationName is the value set by the designation listener, and it is what
                    // the assigned row shows.
                    assignedOfficer.designationName = designationName;
                    assignedOfficers.add(assignedOfficer);
                    // The list view is rebound to a new adapter over the same shared list after
                    // each addition.
                    assignedAdapter = new ItemAdapter(TaskCreation.this, assignedOfficers, 0);
                    assignedOfficersList.setAdapter(assignedAdapter);
                } else {
                    Toast.makeText(TaskCreation.this, "Please select required fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A row's position equals its index in assignedOfficers, so tapping a row removes that
        // officer and refreshes the current adapter.
        assignedOfficersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                assignedOfficers.remove(position);
                assignedAdapter.items = assignedOfficers;
                assignedAdapter.notifyDataSetChanged();

            }
        });
        // Collects the form into a ReportData and validates it, then sends it as either an update
        // or a new task.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioGroup.getCheckedRadioButtonId();

                selectedRadio = findViewById(selectedId);
                // The radio label is turned into the stored flag: the text "Yes" gives "Y" and any
                // other label gives "N".
                radioValue = selectedRadio.getText().toString();
                if (radioValue.equals("Yes")) {
                    radioValue = "Y";
                } else {
                    radioValue = "N";
                }
                taskRequest = new ReportData();
                taskRequest.taskName = taskEdit.getText().toString();
                taskRequest.taskTypeId = typeId;
                taskRequest.taskPriorityId = priorityId;
                taskRequest.noOfDays = daysEdit.getText().toString();
                taskRequest.fileBase64 = fileBase64;
                taskRequest.fieldVisitRequired = radioValue;
                // The request holds the same list object that the screen shows, not a snapshot of
                // it.
                taskRequest.taggedOfficers = assignedOfficers;
                // entryBy is taken from the userId of the AppInitializer instance.
                taskRequest.entryBy = AppInitializer.getInstance(TaskCreation.this).userId;
                // Validation compares the spinners' shown labels with the placeholder text and
                // requires at least one tagged officer. The PDF is not checked here; the server
                // result "2" reports a missing PDF.
                if (taskEdit.getText().toString().length() == 0 ||
                        daysEdit.getText().toString().length() == 0 ||
                        typeSpinner.getSelectedItem().toString().equals("-Task Type-") ||
                        prioritySpinner.getSelectedItem().toString().equals("-Task Priority-") ||
                        assignedOfficers.size() == 0) {
                    Toast.makeText(TaskCreation.this, "Please fill in the required fields", Toast.LENGTH_SHORT).show();

                } else {
                    // EDITID "1" sends an update. Any other non-null EDITID sends nothing, and a
                    // null EDITID creates a new task.
                    if (editId != null) {
                        if (editId.equalsIgnoreCase("1")) {
                            UpdateTaskTask task = new UpdateTaskTask(taskRequest);
                            task.execute();
                        }
                    } else {
                        CreateTaskTask task = new CreateTaskTask(taskRequest);
                        task.execute();
                    }

                }
            }
        });
    }

    // Codes 2 and 3 match the write and read storage requests made by the file label's listener.
    // Both cases only log the result, and the picker has already been opened by then.
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                Log.d("MainActivity", "External storage2");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//Permission granted
                    Log.v("MainActivity", "Permission: " + permissions[0] + "was " + grantResults[0]);

                }
                break;
            case 3:
                Log.d("MainActivity", "External storage1");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("MainActivity", "Permission: " + permissions[0] + "was " + grantResults[0]);

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Head of the lookup chain. It fetches priorities over SOAP, upserts them into TaskPriority,
    // refreshes the priority spinner from the table and then starts FetchTaskTypesTask.
    public final class FetchTaskPrioritiesTask extends AsyncTask<Void, Void, ArrayList<PriorityItem>> {
        public final ProgressDialog progressDialog;

        public FetchTaskPrioritiesTask() {
            new AlertDialog.Builder(TaskCreation.this).create();
            progressDialog = new ProgressDialog(TaskCreation.this);
        }

        @Override
        public final void onPreExecute() {
            // Runs on the UI thread before the background call. The dialog is dismissed in
            // onPostExecute.
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();

        }

        /**
         * Calls TaskPriorityList with no parameters. Any exception during the call or the cast of
         * the response returns null. Otherwise one PriorityItem is built from each child
         * SoapRequest.
         */
        @Override
        public final ArrayList<PriorityItem> doInBackground(Void... params) {
            String SOAP_ACTION = "http://treeservice.example/TaskPriorityList";
            String METHOD_NAME = "TaskPriorityList";

            SoapRequest request = new SoapRequest("http://treeservice.example/", METHOD_NAME);
            ArrayList<PriorityItem> response = null;
            SoapRequest soapResponse;
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                String namespace = "http://treeservice.example/";
                envelope.addMapping(namespace, PriorityItem.class.getSimpleName(), PriorityItem.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call(SOAP_ACTION, envelope);

                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
            int priorityCount = soapResponse.getPropertyCount();
            response = new ArrayList<>();
            int i = 0;
            // The loop stops at the first null property and skips children of other types. For
            // example, if the properties are [item, null, item], only the first one is added.
            while (i < priorityCount && soapResponse.getProperty(i) != null) {
                Object item = soapResponse.getProperty(i);
                if (item instanceof SoapRequest) {
                    SoapRequest soapItem = (SoapRequest) item;
                    PriorityItem priority = new PriorityItem(soapItem);
                    response.add(priority);
                }
                ++i;
            }
            return response;
        }


        /**
         * Upserts by id: it updates the row with the same TaskPriorityID and inserts only when no
         * row changed. If the fetch returned null, the loop throws, the catch closes the database,
         * and the steps below still run.
         */
        @Override
        public final void onPostExecute(final ArrayList<PriorityItem> priorities) {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                long rows = 0;
                for (PriorityItem priority : priorities) {
                    ContentValues values = new ContentValues();
                    values.put("TaskPriorityID", priority.priorityId);
                    values.put("TaskPriorityName", priority.priorityName);

                    //do the update
                    rows = db.update("TaskPriority",
                            values,
                            "TaskPriorityID=?",
                            new String[]{priority.priorityId});
                    // A row count of 0 means this id is new to the table, so the same values are
                    // inserted instead.
                    if (rows <= 0) {
                        //fallback we need to create the item
                        rows = db.insert("TaskPriority",
                                null,
                                values);
                    }
                }
                db.close();
            } catch (Exception e) {
                if (db != null) db.close();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The spinner is rebuilt from the table rather than the response, so rows cached
            // earlier still show after a failed fetch.
            TaskCreation.this.priorities = dbHelper.getTaskPriorities();
            loadTaskPrioritySpinner(TaskCreation.this.priorities);

            // Continues the chain whether or not the fetch succeeded.
            FetchTaskTypesTask task = new FetchTaskTypesTask();
            task.execute();
        }


    }

    // Second link in the chain. It fetches task types over SOAP, upserts them into TaskType by id,
    // refreshes the type spinner from the table and then starts FetchDepartmentsTask.
    public final class FetchTaskTypesTask extends AsyncTask<Void, Void, ArrayList<TaskTypeItem>> {
        public final ProgressDialog progressDialog;

        public FetchTaskTypesTask() {
            new AlertDialog.Builder(TaskCreation.this).create();
            progressDialog = new ProgressDialog(TaskCreation.this);
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();

        }

        @Override
        public final ArrayList<TaskTypeItem> doInBackground(Void... params) {
            String SOAP_ACTION = "http://treeservice.example/TaskTypeList";
            String METHOD_NAME = "TaskTypeList";

            SoapRequest request = new SoapRequest("http://treeservice.example/", METHOD_NAME);
            ArrayList<TaskTypeItem> response = null;
            SoapRequest soapResponse;
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                String namespace = "http://treeservice.example/";
                envelope.addMapping(namespace, TaskTypeItem.class.getSimpleName(), TaskTypeItem.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call(SOAP_ACTION, envelope);

                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
            int taskTypeCount = soapResponse.getPropertyCount();
            response = new ArrayList<>();
            int i = 0;
            while (i < taskTypeCount && soapResponse.getProperty(i) != null) {
                Object item = soapResponse.getProperty(i);
                if (item instanceof SoapRequest) {
                    SoapRequest soapItem = (SoapRequest) item;
                    TaskTypeItem taskType = new TaskTypeItem(soapItem);
                    response.add(taskType);
                }
                ++i;
            }
            return response;
        }


        @Override
        public final void onPostExecute(final ArrayList<TaskTypeItem> taskTypes) {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                long rows = 0;
                for (TaskTypeItem taskType : taskTypes) {
                    ContentValues values = new ContentValues();
                    values.put("TaskTypeID", taskType.taskTypeId);
                    values.put("TaskTYpeName", taskType.taskTypeName);

                    //do the update
                    rows = db.update("TaskType",
                            values,
                            "TaskTypeID=?",
                            new String[]{taskType.taskTypeId});
                    if (rows <= 0) {
                        //fallback we need to create the item
                        rows = db.insert("TaskType",
                                null,
                                values);
                    }
                }
                db.close();
            } catch (Exception e) {
                if (db != null) db.close();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Reloading here also reapplies the edit-mode type selection through
            // loadTaskTypeSpinner.
            TaskCreation.this.taskTypes = dbHelper.getTaskTypes();
            loadTaskTypeSpinner(TaskCreation.this.taskTypes);

            FetchDepartmentsTask task = new FetchDepartmentsTask();
            task.execute();
        }


    }

    // Third link in the chain. DataLoader supplies the departments, the helper stores them, the
    // department spinner is rebuilt from the table, and FetchDesignationsTask is started next.
    public final class FetchDepartmentsTask extends AsyncTask<Void, Void, ArrayList<DepartmentItem>> {
        public final ProgressDialog progressDialog;

        public FetchDepartmentsTask() {
            new AlertDialog.Builder(TaskCreation.this).create();
            progressDialog = new ProgressDialog(TaskCreation.this);
        }


        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();

        }

        @Override
        public final ArrayList<DepartmentItem> doInBackground(Void... params) {
            return DataLoader.fetchDepartments();


        }


        @Override
        public final void onPostExecute(final ArrayList<DepartmentItem> departments) {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
            dbHelper.saveDepartments(departments);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The spinner list is read back from storage, so its order and contents are those of
            // the departments table.
            TaskCreation.this.departments = dbHelper.getDepartments();
            loadDepartmentSpinner(TaskCreation.this.departments);
            FetchDesignationsTask designationsTask = new FetchDesignationsTask();
            designationsTask.execute();

        }
    }

    // Fourth link in the chain. It stores all designations and starts FetchLevelsTask. The
    // designation spinner is refilled only by the department listener or by onCreate.
    public final class FetchDesignationsTask extends AsyncTask<Void, Void, ArrayList<DesignationItem>> {
        public final ProgressDialog progressDialog;

        public FetchDesignationsTask() {
            new AlertDialog.Builder(TaskCreation.this).create();
            progressDialog = new ProgressDialog(TaskCreation.this);
        }


        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();

        }

        @Override
        public final ArrayList<DesignationItem> doInBackground(Void... params) {
            return DataLoader.fetchDesignations();


        }


        @Override
        public final void onPostExecute(final ArrayList<DesignationItem> designations) {
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);
            dbHelper.saveDesignations(designations);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            FetchLevelsTask task = new FetchLevelsTask();
            task.execute();
        }
    }

    // Fifth link in the chain. It fetches user levels over SOAP, upserts them into UserLevel by
    // LevelId, refreshes the level spinner and then starts FetchOfficersTask.
    public final class FetchLevelsTask extends AsyncTask<Void, Void, ArrayList<LevelRecord>> {
        public final ProgressDialog progressDialog;

        public FetchLevelsTask() {
            new AlertDialog.Builder(TaskCreation.this).create();
            progressDialog = new ProgressDialog(TaskCreation.this);
        }


        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();

        }

        /**
         * Calls UserLevelList with no parameters. It returns null on any exception, and otherwise
         * returns one LevelRecord per child SoapRequest up to the first null property.
         */
        @Override
        public final ArrayList<LevelRecord> doInBackground(Void... params) {

            String SOAP_ACTION = "http://treeservice.example/UserLevelList";
            String METHOD_NAME = "UserLevelList";

            SoapRequest request = new SoapRequest("http://treeservice.example/", METHOD_NAME);
            ArrayList<LevelRecord> response = null;
            SoapRequest soapResponse;
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                String namespace = "http://treeservice.example/";
                envelope.addMapping(namespace, LevelRecord.class.getSimpleName(), LevelRecord.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call(SOAP_ACTION, envelope);

                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
            int levelsCount = soapResponse.getPropertyCount();
            response = new ArrayList<>();
            int i = 0;
            while (i < levelsCount && soapResponse.getProperty(i) != null) {
                Object item = soapResponse.getProperty(i);
                if (item instanceof SoapRequest) {
                    SoapRequest soapItem = (SoapRequest) item;
                    LevelRecord level = new LevelRecord(soapItem);
                    response.add(level);
                }
                ++i;
            }
            return response;


        }


        @Override
        public final void onPostExecute(final ArrayList<LevelRecord> levels) {


            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                long rows = 0;
                for (LevelRecord level : levels) {
                    ContentValues values = new ContentValues();
                    values.put("LevelId", level.levelId);
                    values.put("LevelName", level.levelName);

                    //do the update
                    rows = db.update("UserLevel",
                            values,
                            "LevelId=?",
                            new String[]{level.levelId});
                    if (rows <= 0) {
                        //fallback we need to create the item
                        rows = db.insert("UserLevel",
                                null,
                                values);
                    }
                }
                db.close();
            } catch (Exception e) {
                if (db != null) db.close();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            TaskCreation.this.levels = dbHelper.getUserLevels();
            loadLevelSpinner(TaskCreation.this.levels);
            FetchOfficersTask fetchOfficersTask = new FetchOfficersTask();
            fetchOfficersTask.execute();
        }
    }

    // Last link in the chain. It fetches all officers over SOAP and upserts them into Officers. It
    // starts no further task and does not touch the officer spinner.
    public final class FetchOfficersTask extends AsyncTask<Void, Void, ArrayList<OfficerRecord>> {
        public final ProgressDialog progressDialog;

        public FetchOfficersTask() {
            new AlertDialog.Builder(TaskCreation.this).create();
            progressDialog = new ProgressDialog(TaskCreation.this);
        }


        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();

        }

        @Override
        public final ArrayList<OfficerRecord> doInBackground(Void... params) {

            String SOAP_ACTION = "http://treeservice.example/OfficerList";
            String METHOD_NAME = "OfficerList";

            SoapRequest request = new SoapRequest("http://treeservice.example/", METHOD_NAME);
            ArrayList<OfficerRecord> response = null;
            SoapRequest soapResponse;
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                String namespace = "http://treeservice.example/";
                envelope.addMapping(namespace, OfficerRecord.class.getSimpleName(), OfficerRecord.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call(SOAP_ACTION, envelope);

                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
            int officerCount = soapResponse.getPropertyCount();
            response = new ArrayList<>();
            int i = 0;
            while (i < officerCount && soapResponse.getProperty(i) != null) {
                Object item = soapResponse.getProperty(i);
                if (item instanceof SoapRequest) {
                    SoapRequest soapItem = (SoapRequest) item;
                    OfficerRecord officer = new OfficerRecord(soapItem);
                    response.add(officer);
                }
                ++i;
            }
            return response;


        }


        @Override
        public final void onPostExecute(final ArrayList<OfficerRecord> officers) {


            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(TaskCreation.this);

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                long rows = 0;
                // Each row keeps its DepartmentId and DesignationId, which the designation
                // listener's query filters on. Rows are matched on OfficerId, so an officer whose
                // department changes is updated in place.
                for (OfficerRecord officer : officers) {
                    ContentValues values = new ContentValues();
                    values.put("OfficerId", officer.officerId);
                    values.put("OfficerName", officer.officerName);
                    values.put("MobileNo", officer.mobileNo);
                    values.put("DesignationId", officer.designationId);
                    values.put("DepartmentId", officer.departmentId);
                    //do the update
                    rows = db.update("Officers",
                            values,
                            "OfficerId=?",
                            new String[]{officer.officerId});
                    if (rows <= 0) {
                        //fallback we need to create the item
                        rows = db.insert("Officers",
                                null,
                                values);
                    }
                }
                db.close();
            } catch (Exception e) {
                if (db != null) db.close();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    // Sends a new task through DataLoader.insertTask off the UI thread.
    public final class CreateTaskTask extends AsyncTask<Void, Void, String> {
        /**
         * The dialog is created together with the task object. Touches outside it do not close it
         * while the request is in flight.
         */
        public final ProgressDialog progressDialog = new ProgressDialog(TaskCreation.this);
        public ReportData task;

        public CreateTaskTask(ReportData task) {
            this.task = task;
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Creating Task...");
            progressDialog.show();
        }

        @Override
        public final String doInBackground(Void... params) {
            // DataLoader.insertTask performs the network call and returns a result code as a
            // string, which onPostExecute interprets.
            return DataLoader.insertTask(task);
        }

        @Override
        public final void onPostExecute(final String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // "1" opens UserHome and closes this screen, and "2" asks for a PDF. Any other value
            // shows a failure message and leaves the form filled so the user can retry.
            if (result.toString().equals("1")) {
                BioDiversityDbHelper mDBClasses;
                mDBClasses = new BioDiversityDbHelper(TaskCreation.this);
                Intent i = new Intent(getApplicationContext(),
                        UserHome.class);
                startActivity(i);
                finish();
                Toast.makeText(TaskCreation.this, "Task Created successfully", Toast.LENGTH_SHORT).show();
            } else if (result.equals("2")) {
                Toast.makeText(TaskCreation.this, "Pdf File not choosen..Please Select pdf file.. ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TaskCreation.this, "Uploading failed !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Sends the edited request along with the outer taskId through DataLoader.updateTask, and then
    // handles the result code.
    public final class UpdateTaskTask extends AsyncTask<Void, Void, String> {
        public final ProgressDialog progressDialog = new ProgressDialog(TaskCreation.this);
        public ReportData task;

        public UpdateTaskTask(ReportData task) {
            this.task = task;
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Updating Task...");
            progressDialog.show();
        }

        @Override
        public final String doInBackground(Void... params) {
            return DataLoader.updateTask(task, taskId);
        }

        @Override
        public final void onPostExecute(final String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // "1" returns to UserHome and "2" asks for a PDF. Any other result only closes the
            // dialog and shows no message.
            if (result.toString().equals("1")) {
                BioDiversityDbHelper mDBClasses;
                mDBClasses = new BioDiversityDbHelper(TaskCreation.this);
                Intent i = new Intent(getApplicationContext(),
                        UserHome.class);
                startActivity(i);
                finish();
                Toast.makeText(TaskCreation.this, "Task Updated successfully", Toast.LENGTH_SHORT).show();
            } else if (result.equals("2")) {
                Toast.makeText(TaskCreation.this, "Pdf File not choosen..Please Select pdf file.. ", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Edit mode only. It fetches the officers already tagged on taskId and appends them to
    // assignedOfficers so that they show in the list.
    public final class LoadAssignedOfficersTask extends AsyncTask<Void, Void, ArrayList<OfficerItem>> {

        public final ProgressDialog progressDialog;

        public LoadAssignedOfficersTask() {
            new AlertDialog.Builder(TaskCreation.this).create();
            progressDialog = new ProgressDialog(TaskCreation.this);

        }

        @Override
        public final void onPreExecute() {
            progressDialog.setMessage("Loading  .\nPlease wait...");
            progressDialog.show();

        }

        @Override
        public final ArrayList<OfficerItem> doInBackground(Void... voids) {
            String taskId = TaskCreation.this.taskId;
            String SOAP_ACTION = "http://treeservice.example/Get_TaskAssignedOfficer";
            String METHOD_NAME = "Get_TaskAssignedOfficer";
            SoapRequest request = new SoapRequest("http://treeservice.example/", METHOD_NAME);
            // The single request parameter is the task id read from the activity when the
            // background work starts, after onCreate has set it.
            request.addProperty("TaskId", taskId);
            ArrayList<OfficerItem> response = null;
            SoapRequest soapResponse;
            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                String namespace = "http://treeservice.example/";
                envelope.addMapping(namespace, OfficerItem.class.getSimpleName(), OfficerItem.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call(SOAP_ACTION, envelope);

                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                return response;
            }
            int officerCount = soapResponse.getPropertyCount();
            response = new ArrayList<>();
            // Stops at the first null property and skips children that are not SoapRequest
            // objects.
            for (int i = 0; i < officerCount; ++i) {
                if (soapResponse.getProperty(i) == null) {
                    break;
                }
                Object item = soapResponse.getProperty(i);
                if (item instanceof SoapRequest) {
                    SoapRequest soapItem = (SoapRequest) item;
                    OfficerItem officer = new OfficerItem(soapItem);
                    response.add(officer);
                }
            }
            return response;

        }

        @Override
        public final void onPostExecute(ArrayList<OfficerItem> officerItems) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();

                }
            }
            // A null result means the SOAP call or the response cast failed. An empty list simply
            // adds nothing.
            if (officerItems == null) {
                Toast.makeText(TaskCreation.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                return;
            }
            // The loaded officers are appended after any that the user has already added, and the
            // list view is rebound after each one.
            for (int i = 0; i < officerItems.size(); i++) {
                LabelPair assignedOfficer = new LabelPair();
                assignedOfficer.officerId = officerItems.get(i).officerId;
                assignedOfficer.officerName = officerItems.get(i).officerName;
                assignedOfficer.designationName = officerItems.get(i).designationName;
                assignedOfficers.add(assignedOfficer);
                assignedAdapter = new ItemAdapter(TaskCreation.this, assignedOfficers, 0);
                assignedOfficersList.setAdapter(assignedAdapter);
            }

        }

    }


    // The default back handling finishes this screen, and UserHome is then started explicitly, so
    // leaving by back always lands on UserHome.
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), UserHome.class);
        startActivity(in);
        finish();
    }
}
