/*
 * Robolectric tests for the task screens: creating and editing a task, the creator's and the
 * assignee's task lists, TaskDetails with its PDF viewer, the field-visit photos and the helpline
 * screen. The main test follows one task end to end: an admin creates it, edits it, then officer1
 * opens it, views the PDF, saves the visit and uploads four geotagged photos. After each step it
 * checks what the AppTestSupport.Server rule recorded, read through server.stored(name). Other
 * tests cover refused input, a PDF that cannot be written, an unreachable server and saving photos
 * offline. The helpers at the end fill the form, pick spinner items by text, answer the PDF
 * chooser and tap the first row of a list.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.config.AppConfig;
import app.data.TaskItem;
import app.store.BioDiversityDbHelper;
import in.forest.biodiversity.haritagetrees.AppTestSupport;
import in.forest.biodiversity.haritagetrees.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @Before
    public void setUp() throws Exception {
        // Storage permissions are granted before every test because TaskDetails writes the PDF to
        // external storage and the photo screens save images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void createListEditAndFieldVisit() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "admin", "Admin");
        TaskCreation create = Robolectric.setupActivity(TaskCreation.class);
        // The spinners are filled from the server in the background; idle() lets them load before
        // the form is filled.
        AppTestSupport.idle();
        fillTask(create);
        create.findViewById(R.id.radioY).performClick();
        pickPdf(create);
        create.findViewById(R.id.BTN_Create_Task).performClick();
        AppTestSupport.idle();
        assertEquals("Task Created successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(UserHome.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> sent = server.stored("Insert_TaskMaster").get(0);
        // Expected fields joined with "|": the name, type 1 for Plantation, priority 1 for High, 7
        // days, "Y" from radioY, entry by admin, and tagged officer 3, who is the Amit Singh added
        // in fillTask.
        assertEquals("Plant 50 saplings|1|1|7|Y|admin|3", sent.get("_TaskName") + "|" + sent.get("_TaskTypeId") + "|"
                + sent.get("_TaskPriorityId") + "|" + sent.get("_NoOfDays") + "|" + sent.get("_FieldVisitRequired")
                + "|" + sent.get("_EntryBy") + "|" + sent.get("tagOfficer"));
        // The chosen PDF is sent encoded inside the request, so the field must not be empty.
        assertTrue(sent.get("_FileBase64string").length() > 0);

        // The creator's list, and its details with Edit.
        TaslList created = Robolectric.setupActivity(TaslList.class);
        AppTestSupport.idle();
        // Tapping the first row of the creator's list opens TaskDetails for the task just created.
        TaskDetails details = Robolectric.buildActivity(TaskDetails.class, tapFirst(created, R.id.grid1)).setup().get();
        assertEquals("Plant 50 saplings", ((TextView) details.findViewById(R.id.d_TaskName)).getText().toString());
        // The creator sees Edit; the assignee below sees it gone.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnEdit).getVisibility());
        details.findViewById(R.id.btnEdit).performClick();

        // Edit: type and priority preselected, the tagged officer loaded; the priority is changed.
        TaskCreation edit = Robolectric.buildActivity(TaskCreation.class, shadowOf(details).getNextStartedActivity()).setup().get();
        AppTestSupport.idle();
        assertEquals("Plantation", ((Spinner) edit.findViewById(R.id.Spinner_TaskType)).getSelectedItem());
        assertEquals("High", ((Spinner) edit.findViewById(R.id.Spinner_TaskPrority)).getSelectedItem());
        // One row in the officer list means the single tagged officer was loaded back for the
        // edit.
        assertEquals(1, ((ListView) edit.findViewById(R.id.lv_assignedOfficers)).getAdapter().getCount());
        select(edit, R.id.Spinner_TaskPrority, "Low");
        pickPdf(edit);
        edit.findViewById(R.id.BTN_Create_Task).performClick();
        AppTestSupport.idle();
        assertEquals("Task Updated successfully", ShadowToast.getTextOfLatestToast());
        sent = server.stored("Update_TaskMaster").get(0);
        // After the edit, task id 1 keeps type 1 and officer 3, while the priority changes from 1
        // to 3 for Low.
        assertEquals("1|1|3|3", sent.get("TaskId") + "|" + sent.get("_TaskTypeId") + "|" + sent.get("_TaskPriorityId")
                + "|" + sent.get("tagOfficer"));

        // The tagged officer's list; the field visit's Save writes UploadData and opens the photos.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "officer1", "Officer");
        // Signed in as the tagged officer, the same task appears in that officer's assigned list.
        MyTaskAssignedList assigned = Robolectric.setupActivity(MyTaskAssignedList.class);
        AppTestSupport.idle();
        details = Robolectric.buildActivity(TaskDetails.class, tapFirst(assigned, R.id.grid_my_task_list)).setup().get();
        assertEquals("Low", ((TextView) details.findViewById(R.id.d_TaskPriorityName)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.btnEdit).getVisibility());
        details.findViewById(R.id.d_FileUploaded).performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the file name writes the stored PDF to a file and opens it with ACTION_VIEW; the
        // file must hold exactly the bytes pickPdf wrote.
        assertEquals("%PDF-1.4 plan", new String(java.nio.file.Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
        details.findViewById(R.id.btnProceed_save).performClick();
        Intent photos = shadowOf(details).getNextStartedActivity();
        assertEquals(MultiplePhotoActivity.class.getName(), photos.getComponent().getClassName());
        // The photo screen gets the task id as "PID", the same id used for the UploadData row
        // checked below.
        assertEquals("1", photos.getStringExtra("PID"));
        Cursor row = new BioDiversityDbHelper(details).getReadableDatabase()
                .rawQuery("SELECT TaskName, UploadBy FROM UploadData WHERE TaskId=?", new String[]{"1"});
        assertTrue(row.moveToFirst());
        // Save stores the task name and the signed-in officer in UploadData before the photos are
        // taken.
        assertEquals("Plant 50 saplings|officer1", row.getString(0) + "|" + row.getString(1));
        row.close();

        // The field visit: four geotagged photos, then Submit and "Yes" send the task's row.
        MultiplePhotoActivity visit = Robolectric.buildActivity(MultiplePhotoActivity.class, photos).setup().get();
        for (int slot : new int[]{R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4}) {
            // Each of the four photo slots gets a photo tagged with the same coordinates.
            AppTestSupport.takePhoto(visit, slot, 25.6093, 85.1376);
        }
        visit.findViewById(R.id.btnOk).performClick();
        // As in the upload list, the dialog's negative button is its "Yes".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals("Uploaded successfully", ShadowToast.getTextOfLatestToast());
        sent = server.stored("Insert_InspectionNew").get(0);
        // Coordinates are sent with seven decimals: 25.6093 becomes "25.6093000".
        assertEquals("1|25.6093000|85.1376000|officer1", sent.get("_TaskId") + "|" + sent.get("_Latitude") + "|"
                + sent.get("_Longitude") + "|" + sent.get("_EntryBy"));
        for (int i = 1; i <= 4; i++) assertTrue(sent.get("_Photo" + i).length() > 0);
        // After a successful upload, the task's UploadData row is deleted.
        assertEquals(0, DatabaseUtils.queryNumEntries(new BioDiversityDbHelper(visit).getReadableDatabase(),
                "UploadData", "TaskId=?", new String[]{"1"}));
    }

    @Test
    public void missingFieldsAndMissingPdf() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "admin", "Admin");
        TaskCreation create = Robolectric.setupActivity(TaskCreation.class);
        AppTestSupport.idle();
        create.findViewById(R.id.BTN_Create_Task).performClick();
        // With nothing filled in, the form is refused before any PDF check.
        assertEquals("Please fill in the required fields", ShadowToast.getTextOfLatestToast());
        fillTask(create);
        create.findViewById(R.id.BTN_Create_Task).performClick();
        AppTestSupport.idle();
        // A complete form without a chosen PDF is still refused.
        assertEquals("Pdf File not choosen..Please Select pdf file.. ", ShadowToast.getTextOfLatestToast());
        // a designation with no officers leaves only the placeholder to pick
        select(create, R.id.Spinner_Designation, "Forester");
        assertEquals(1, ((Spinner) create.findViewById(R.id.Spinner_Officres)).getCount());
        // answered "2", the task is in neither list
        TaslList created = Robolectric.setupActivity(TaslList.class);
        AppTestSupport.idle();
        // The create attempts above were refused, so neither the creator's list nor the assignee's
        // list shows a task.
        assertEquals(0, ((ListView) created.findViewById(R.id.grid1)).getAdapter().getCount());
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "officer1", "Officer");
        MyTaskAssignedList assigned = Robolectric.setupActivity(MyTaskAssignedList.class);
        AppTestSupport.idle();
        assertEquals(0, ((ListView) assigned.findViewById(R.id.grid_my_task_list)).getAdapter().getCount());

        TaskDetails details = Robolectric.buildActivity(TaskDetails.class,
                new Intent().putExtra("KEY_WORK", new TaskItem())).setup().get();
        details.findViewById(R.id.d_FileUploaded).performClick();
        assertEquals("Pdf File not avalable", ShadowToast.getTextOfLatestToast());

        // storage refuses the file (a file stands where its folder goes): no viewer, a message
        assertTrue(new File(Environment.getExternalStorageDirectory(), "eGovMotihariPDF").createNewFile());
        TaskItem withPdf = new TaskItem();
        // A non-empty filePath makes TaskDetails try to write the PDF, and that write fails
        // against the blocking file.
        withPdf.filePath = "JVBERi0xLjQgcGxhbg==";
        details = Robolectric.buildActivity(TaskDetails.class, new Intent().putExtra("KEY_WORK", withPdf)).setup().get();
        details.findViewById(R.id.d_FileUploaded).performClick();
        assertEquals("Pdf File could not be saved", ShadowToast.getTextOfLatestToast());
        // No viewer is started when the write fails.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void serverDown() {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "admin", "Admin");
        // This first run happens while the server still answers, so the lists get stored locally
        // for the offline run below.
        Robolectric.setupActivity(TaskCreation.class);
        AppTestSupport.idle();
        // From here on, calls go to a local address that the test expects to fail.
        AppConfig.serviceUrl = "http://127.0.0.1:1/x";
        // the lists fail: the stored ones are offered
        TaskCreation create = Robolectric.setupActivity(TaskCreation.class);
        AppTestSupport.idle();
        select(create, R.id.Spinner_TaskPrority, "Medium");
        // With the server unreachable, picking "Medium" from the stored list still sets priority
        // id "2".
        assertEquals("2", create.priorityId);
        // editing: the tagged officers fail to load
        TaskItem task = new TaskItem();
        task.taskId = "1";
        // "EDITID" together with "EditTask" opens the form in edit mode, which tries to load the
        // tagged officers and gets the network error toast.
        Robolectric.buildActivity(TaskCreation.class, new Intent().putExtra("EDITID", "1").putExtra("EditTask", task)).setup();
        AppTestSupport.idle();
        String error = "Error!! \n Either your connection is slow or error in Network Server";
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        TaslList created = Robolectric.setupActivity(TaslList.class);
        AppTestSupport.idle();
        // The creator's list shows the same error and stays empty.
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) created.findViewById(R.id.grid1)).getAdapter().getCount());
    }

    @Test
    public void workPhotosWithoutPendingRowSaveOffline() {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "officer1", "Officer");
        // as a work inspection opens it: PID is its UploadData id, no PendingUpload row has it
        MultiplePhotoActivity photos = Robolectric.buildActivity(MultiplePhotoActivity.class,
                new Intent().putExtra("PID", "2").putExtra("EDITID", "NA")).setup().get();
        for (int slot : new int[]{R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4}) {
            AppTestSupport.takePhoto(photos, slot, 25.6093, 85.1376);
        }
        // Save Offline still returns to UserHome when no PendingUpload row carries the PID.
        photos.findViewById(R.id.btnSaveOffline).performClick();
        assertEquals(UserHome.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helplineProceedCloses() {
        HelpLineDetalis help = Robolectric.setupActivity(HelpLineDetalis.class);
        assertEquals("Helpline", ((TextView) help.findViewById(R.id.toolbar_title_helpline)).getText().toString());
        help.findViewById(R.id.btnProceed1).performClick();
        // Proceed closes the helpline screen.
        assertTrue(help.isFinishing());
    }

    /** Types the task and picks type, priority and the officer officer1 (Forest, Range Officer). */
    private static void fillTask(TaskCreation a) {
        ((EditText) a.findViewById(R.id.et_task_creation)).setText("Plant 50 saplings");
        ((EditText) a.findViewById(R.id.EDT_no_of_days)).setText("7");
        select(a, R.id.Spinner_TaskType, "Plantation");
        select(a, R.id.Spinner_TaskPrority, "High");
        select(a, R.id.Spinner_DeptName, "Forest");
        select(a, R.id.Spinner_Designation, "Range Officer");
        // The officer spinner is filled only after the department and the designation are chosen,
        // so these selections must follow that order.
        select(a, R.id.Spinner_Officres, "Amit Singh");
        // Choosing an officer alone is not enough; it must also be added, which puts it in the
        // tagged-officer list.
        a.findViewById(R.id.BTN_add_officers).performClick();
    }

    private static void select(Activity a, int spinnerId, String text) {
        Spinner spinner = a.findViewById(spinnerId);
        int position = 0;
        while (!text.equals(spinner.getItemAtPosition(position))) position++;
        spinner.setSelection(position);
        // idle() lets any loading set off by the selection finish, such as the officer list after
        // a designation.
        AppTestSupport.idle();
    }

    /** Taps the file name, then answers the PDF chooser with a file. */
    private static void pickPdf(TaskCreation a) throws Exception {
        // The file goes in the app's own files dir, which needs none of the storage permissions.
        File pdf = new File(a.getFilesDir(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 plan".getBytes("UTF-8"));
        }
        a.findViewById(R.id.TVFileChoser).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals("application/pdf", chooser.getType());
        // The chooser is answered as if the user had picked the file, with RESULT_OK and the
        // file's Uri.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
    }

    /** Taps the list's first row and returns the intent it starts. */
    private static Intent tapFirst(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        // The row view is built from the adapter, since an unlaid list may have no child views;
        // the click then fires the list's item listener for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shadowOf(a).getNextStartedActivity();
    }
}
