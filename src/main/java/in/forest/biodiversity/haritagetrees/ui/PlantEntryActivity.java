/*
 * Collects one heritage-tree entry through a form of cascading dropdowns and saves it as a row in
 * the local PendingUpload table, then opens the photo screen for that row. Each master list
 * (species, district, tree height, width, age, land type) is read from the local SQLite helper
 * first. If that list is empty, a background task fetches it from a SOAP service or DataLoader,
 * stores it, reads it back and fills the spinner. District selection loads blocks, and block
 * selection loads panchayats, in the same cache-first way. Spinner listeners copy the chosen ids
 * and names into activity fields, and the create button reads those fields to build and persist
 * the record.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import in.forest.biodiversity.haritagetrees.R;

import app.base.BaseActivity;

import app.data.AgeItem;
import app.data.BlockItem;
import app.data.DistrictItem;
import app.data.HeightItem;
import app.data.LandTypeRecord;
import app.data.PanchayatRecord;
import app.data.PendingUploadRecord;
import app.data.PlaceholderItem;
import app.data.SpeciesItem;
import app.data.WidthRange;
import app.store.BioDiversityDbHelper;
import app.store.DataLoader;

import app.common.AppInitializer;
import permissions.PermissionHelper;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the form state as public fields shared by the spinner listeners, the inner load tasks and
 * the save handler. Each "...Code" field starts at "0" and is set back to "0" when its spinner
 * returns to the placeholder. Each list field is kept index-aligned with its spinner, offset by
 * one because of the placeholder.
 */
public class PlantEntryActivity extends BaseActivity {

    /**
     * Id of the selected block. The block listener sets it, and PanchayatLoadTask later reads it
     * both to fetch and to filter panchayats.
     */
    public String blockCode = "0";
    /**
     * Tapping this label starts the PDF picker. onActivityResult then shows the chosen file's name
     * in it.
     */
    public TextView fileNameView;
    public Spinner blockSpinner;
    public Spinner panchayatSpinner;
    public Spinner villageSpinner;
    public Spinner treeWidthSpinner;
    public Spinner treeHeightSpinner;
    public Spinner treeAgeSpinner;
    public Spinner plantTypeSpinner;
    public Spinner landTypeSpinner;
    public Spinner districtSpinner;
    /**
     * The "loginref" preferences. The save handler reads "username" from them to fill the record's
     * uploader, which is null when the key is absent.
     */
    public SharedPreferences loginPreferences;
    /**
     * Panchayats for the current block, in the same order as panchayatSpinner entries 1..n. The
     * spinner listener indexes this list, so it must be replaced together with the adapter.
     */
    public ArrayList<PanchayatRecord> panchayats;
    public ArrayList<BlockItem> blocks;
    public Button createTaskButton;
    /**
     * Id of the selected panchayat, or "0" while the placeholder is selected.
     */
    public String panchayatCode = "0";
    public EditText sciNameField;
    public EditText sanskritNameField;
    public ArrayList<PlaceholderItem> villages;
    public Button othersButton;
    public EditText placeField;
    public ArrayList<SpeciesItem> plantTypes;
    /**
     * Id and display name of the chosen species. Both are copied into the saved record.
     */
    public String plantTypeCode = "0";
    public String plantTypeName = "";
    public ArrayList<HeightItem> treeHeights;
    public String treeHeightCode = "0";
    public String treeHeightName = "";
    public ArrayList<WidthRange> treeWidths;
    public String treeWidthCode = "0";
    public String treeWidthName = "";
    public ArrayList<AgeItem> treeAges;
    public String treeAgeCode = "0";
    public String treeAgeName = "";
    public ArrayList<LandTypeRecord> landTypes;
    /**
     * Helper created in onCreate. It serves every cache read and the cascading block and panchayat
     * lookups.
     */
    public BioDiversityDbHelper dbHelper;
    public ArrayList<DistrictItem> districts;
    public String districtCode = "0";
    /**
     * Path part of the URI returned by the PDF picker. It stays "" until a file is chosen.
     */
    public String selectedFilePath = "";
    /**
     * Record built by the create button. A fresh instance replaces it on every click, so values
     * from a failed attempt do not carry over.
     */
    public PendingUploadRecord plantRecord = new PendingUploadRecord();
    public String landTypeCode = "0";
    public String landTypeName = "";
    /**
     * Row id to edit. "NA" (or "") makes the save insert a new row, and any other value makes it
     * update the row whose id matches. It also decides which PID and EDITID are sent to the photo
     * screen.
     */
    public String recordId="NA";
    /**
     * Timestamp text captured once in onCreate and written with every save from this screen
     * instance.
     */
    public String entryDateTime="";
    public PlantEntryActivity() {
    }

    /**
     * Spinner position of the placeholder prompt. Every populate method puts the prompt at index
     * 0, so any other position p maps to list element p-1.
     */
    public static final int defaultSelection = 0;

    /**
     * Fills the panchayat spinner from the given list, with a prompt string at position 0. It is
     * static and takes the activity explicitly, so it is called as
     * populatePanchayats(PlantEntryActivity.this, ...) from listeners and tasks.
     */
    public static void populatePanchayats(PlantEntryActivity activity, ArrayList<PanchayatRecord> panchayats) {
        // One extra slot holds the prompt. For example, 5 panchayats give a 6-element array with
        // names at indexes 1..5; an empty list gives only the prompt.
        String[] names = new String[panchayats.size() + 1];
        names[0] = "-पंचायत चुने-";
        int idx = 1;
        for (PanchayatRecord panchayat : panchayats) {
            names[idx++] = panchayat.panchayatName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A null check so a missing view in the layout leaves the spinner untouched instead of
        // throwing.
        if (activity.panchayatSpinner != null) {
            activity.panchayatSpinner.setAdapter(adapter);
        }
    }

    /**
     * Same scheme as populatePanchayats, for the block spinner. Position p in the spinner
     * corresponds to blocks.get(p-1) in the block listener.
     */
    public static void populateBlocks(PlantEntryActivity activity, ArrayList<BlockItem> blocks) {
        String[] names = new String[blocks.size() + 1];
        names[0] = "-ब्लॉक चुने-";
        int idx = 1;
        for (BlockItem block : blocks) {
            names[idx++] = block.blockName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (activity.blockSpinner != null) {
            activity.blockSpinner.setAdapter(adapter);
        }
    }

    /**
     * Builds the district adapter with the prompt at index 0 and each districtName after it, in
     * list order. The district listener relies on that order when it calls districts.get(position
     * - 1).
     */
    public final void populateDistricts(ArrayList<DistrictItem> districts) {
        String[] names = new String[districts.size() + 1];
        names[0] = "-जिला चुने-";
        int idx = 1;
        for (DistrictItem district : districts) {
            names[idx++] = district.districtName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (districtSpinner != null) {
            districtSpinner.setAdapter(adapter);
        }

    }

    /**
     * Fills the land-type spinner with the prompt and then each landTypeName, in the order
     * returned by the helper or by LandTypeLoadTask.
     */
    public final void populateLandTypes(ArrayList<LandTypeRecord> landTypes) {
        String[] names = new String[landTypes.size() + 1];
        names[0] = "-स्थल का प्रकार चुने-";
        int idx = 1;
        for (LandTypeRecord landType : landTypes) {
            names[idx++] = landType.landTypeName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (landTypeSpinner != null) {
            landTypeSpinner.setAdapter(adapter);
        }

    }

    /**
     * Fills the species spinner with the prompt and then each speciesName. The plant-type listener
     * reads both speciesId and speciesName from the same index minus one.
     */
    public final void populatePlantTypes(ArrayList<SpeciesItem> plantTypes) {
        String[] names = new String[plantTypes.size() + 1];
        names[0] = "-प्रजाति चुने-";
        int idx = 1;
        for (SpeciesItem plantType : plantTypes) {
            names[idx++] = plantType.speciesName;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (plantTypeSpinner != null) {
            plantTypeSpinner.setAdapter(adapter);
        }

    }

    /**
     * Fills the tree-age spinner with the prompt and then each ageRange label.
     */
    public final void populateTreeAges(ArrayList<AgeItem> treeAges) {
        String[] names = new String[treeAges.size() + 1];
        // Prompt text written as Unicode escapes. It occupies position 0 (defaultSelection) like
        // the prompts of the other spinners.
        names[0] = "-\u092a\u0947\u0921\u093c \u0915\u0940 \u0909\u092e\u094d\u0930 \u091a\u0941\u0928\u0947-";
        int idx = 1;
        for (AgeItem treeAge : treeAges) {
            names[idx++] = treeAge.ageRange;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (treeAgeSpinner != null) {
            treeAgeSpinner.setAdapter(adapter);
        }

    }

    /**
     * Fills the tree-height spinner with the prompt and then each heightRange label. The height
     * listener stores that same label as treeHeightName.
     */
    public final void populateTreeHeights(ArrayList<HeightItem> treeHeights) {
        String[] names = new String[treeHeights.size() + 1];
        names[0] = "-\u092a\u0947\u0921\u093c \u0915\u0940 \u090a\u0902\u091a\u093e\u0908 \u091a\u0941\u0928\u0947-";
        int idx = 1;
        for (HeightItem treeHeight : treeHeights) {
            names[idx++] = treeHeight.heightRange;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (treeHeightSpinner != null) {
            treeHeightSpinner.setAdapter(adapter);
        }
    }

    /**
     * Fills the tree-width spinner with the prompt and then each widthRange label. The width
     * listener stores that label as treeWidthName.
     */
    public final void populateTreeWidths(ArrayList<WidthRange> treeWidths) {
        String[] names = new String[treeWidths.size() + 1];
        names[0] = "-\u092a\u0947\u0921\u093c \u0915\u0940 \u0917\u094b\u0932\u093e\u0908 \u091a\u0941\u0928\u0947-";
        int idx = 1;
        for (WidthRange treeWidth : treeWidths) {
            names[idx++] = treeWidth.widthRange;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (treeWidthSpinner != null) {
            treeWidthSpinner.setAdapter(adapter);
        }
    }

    /**
     * Handles results of activities started for a result. Request code 7 comes from the PDF picker
     * launched by the file label; request code 1 is accepted with no action.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first branch swallows an OK result for code 1. Any other code falls through to the
        // code-7 check, which itself requires RESULT_OK before touching data.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            // Request code 1 needs no handling here
        }
        else if (requestCode == 7) {
            // Check if the request code is 7 and the result is OK
            if (resultCode == RESULT_OK) {
                // Get the data from the Intent
                selectedFilePath = data.getData().getPath();
                // Takes the text after the last slash as the display name. For example, the path
                // "/document/tree.pdf" gives "tree.pdf". A path with no slash gives lastIndexOf -1
                // + 1 = 0, so the whole path is used.
                String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1);
                File file = new File(selectedFilePath);
                if (!file.exists())
                    file.mkdir();
                Uri selectedUri = data.getData();
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

                    // Copies the picked content through the content resolver in 1024-byte chunks
                    // into byteOut. An IOException is printed and leaves byteOut with whatever was
                    // read so far.
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(selectedUri);
                        byte[] buf = new byte[1024];
                        byteOut = new ByteArrayOutputStream();
                        int n = 0;
                        // read returns -1 at end of stream. Each pass writes only the n bytes
                        // actually read, so a final short chunk is not padded.
                        while ((n = in.read(buf)) != -1)
                            byteOut.write(buf, 0, n);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (in != null)
                                in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                // Convert the PDF file content to a String using Base64 encoding
                String file_str = Base64.encodeToString(byteOut.toByteArray(), Base64.DEFAULT);

                // Now, 'file_str' contains the PDF file as a Base64-encoded String
                fileNameView.setText(fileName);
                // Shows the full picked path as a long toast, after the label has been set to the
                // short name.
                Toast.makeText(this, ""+selectedFilePath, Toast.LENGTH_LONG).show();
            }
        }
    }

        /**
         * Receives the answers to the storage permission requests made by the file label: code 3
         * is the read request and code 2 the write request. Both cases only log the outcome; the
         * picker has already been launched without waiting for them.
         */
        @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Write-permission answer. It is logged only when at least one result exists and the
            // first one is a grant.
            case 2:
                Log.d("PlantEntryActivity", "External storage2");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("PlantEntryActivity", "Permission: " + permissions[0] + "was " + grantResults[0]);
                }
                break;
            // Read-permission answer, with the same grant check and logging as case 2.
            case 3:
                Log.d("PlantEntryActivity", "External storage1");

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("PlantEntryActivity", "Permission: " + permissions[0] + "was " + grantResults[0]);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Lets the default back handling run first, then explicitly starts UserHome, so back from this
     * form always lands on the user home screen.
     */
    @Override
     public final void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), UserHome.class);
        startActivity(intent);
    }

    /**
     * Wires the whole form in a fixed order. Views are bound and lists created, the database
     * helper is set up, the entry timestamp is recorded, master lists are loaded (cache first,
     * network if empty), and finally the listeners are attached. The listeners index the list
     * fields, so those fields must be assigned before any selection event can fire.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout being set first, since they would
        // return null otherwise.
        setContentView(R.layout.activity_plant_entry);
        EditText ageField = findViewById(R.id.EDT_age_plant);
        EditText localNameField = findViewById(R.id.EDT_Local_name);
        sciNameField = findViewById(R.id.EDT_sci_name);
        sanskritNameField = findViewById(R.id.EDT_sanskit_name);
        EditText diameterField = findViewById(R.id.EDT_diameter_plants);
        EditText storyField = findViewById(R.id.EDT_plant_story);
        EditText sanrakshakField = findViewById(R.id.EDT_Sanrakshak_Mandal);
        placeField = findViewById(R.id.EDT_plant_Place);
        RadioGroup fillingRadioGroup = findViewById(R.id.eFillingradio);
        RadioGroup pestControlRadioGroup = findViewById(R.id.pControlradio);
        RadioGroup encroachmentRadioGroup = findViewById(R.id.enchremovalradio);
        RadioGroup waterRadioGroup = findViewById(R.id.pwaterradio);
        RadioGroup othersRadioGroup = findViewById(R.id.othersradio);
        fileNameView = findViewById(R.id.TVFileChoser);
        createTaskButton = findViewById(R.id.BTN_Create_Task1);
        othersButton = findViewById(R.id.BTN_others_activity);
        blockSpinner = findViewById(R.id.Spinner_blk);
        panchayatSpinner = findViewById(R.id.Spinner_panchyat);
        villageSpinner = findViewById(R.id.Spinner_village);
        plantTypeSpinner = findViewById(R.id.Spinner_plant_type);
        districtSpinner = findViewById(R.id.Spinner_District);
        treeHeightSpinner = findViewById(R.id.Spinner_Tree_height);
        treeWidthSpinner = findViewById(R.id.Spinner_Tree_width);
        treeAgeSpinner = findViewById(R.id.Spinner_Tree_Ages);
        landTypeSpinner = findViewById(R.id.Spinner_land_type);
        // The custom toolbar becomes the action bar. getSupportActionBar() below is only non-null
        // after this call.
        Toolbar toolbar = findViewById(R.id.toolbar_plant_entry);

        // Set up the toolbar
        setSupportActionBar(toolbar);

        // Initialize the toolbar helper
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Disable scientific and Sanskrit name fields

        sciNameField.setEnabled(false);
        // The scientific and Sanskrit name fields are shown but not editable by the user.
        sanskritNameField.setEnabled(false);

        // Initialize data collections
        blocks = new ArrayList<>();
        // Every list starts empty rather than null. The cache reads below then replace most of
        // them with whatever the helper returns.
        districts = new ArrayList<>();
        panchayats = new ArrayList<>();
        villages = new ArrayList<>();
        plantTypes = new ArrayList<>();
        treeHeights = new ArrayList<>();
        treeWidths = new ArrayList<>();
        treeAges = new ArrayList<>();
        landTypes = new ArrayList<>();


        // Initialize preferences and database helper
        loginPreferences = getSharedPreferences("loginref", MODE_PRIVATE);
        SharedPreferences.Editor loginPrefsEditor = loginPreferences.edit();
        // One helper is kept for the activity's reads. The save handler and the load tasks each
        // create their own helper instances.
        dbHelper = new BioDiversityDbHelper(this);
        // Opening the database here makes the SQLiteOpenHelper create or upgrade it before the
        // get... reads that follow.
        dbHelper.getReadableDatabase();

        // Initialize other necessary components
        AppInitializer.initialize(getApplicationContext());

        // Record the entry date-time
        try {
            // The pattern gives the full month name, two-digit day, four-digit year, 12-hour hour,
            // minutes and an AM/PM marker. Any exception leaves entryDateTime as "".
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm a");
            entryDateTime = dateFormat.format(calendar.getTime());
        } catch (Exception ignored) {
        }
// Load plant types if not already loaded
        plantTypes = dbHelper.getPlantTypes();
        // Cache check. An empty local table triggers a network load whose onPostExecute fills the
        // spinner later; otherwise the spinner is filled right away from the local rows. The five
        // blocks below repeat this for the other master lists.
        if (plantTypes.size() <= 0) {
            new PlantTypeLoadTask().execute();
        } else {
            populatePlantTypes(plantTypes);
        }

// Load districts if not already loaded
        districts = dbHelper.getDistricts();
        // Districts follow the same cache-or-fetch rule. Each fetch also starts its own progress
        // dialog, so on a first run several dialogs can be opened at once.
        if (districts.size() <= 0) {
            new DistrictLoadTask().execute();
        } else {
            populateDistricts(districts);
        }

// Load tree heights if not already loaded
        treeHeights = dbHelper.getTreeHeights();
        if (treeHeights.size() <= 0) {
            new TreeHeightLoadTask().execute();
        } else {
            populateTreeHeights(treeHeights);
        }

// Load tree widths if not already loaded
        treeWidths = dbHelper.getTreeWidths();
        if (treeWidths.size() <= 0) {
            new TreeWidthLoadTask().execute();
        } else {
            populateTreeWidths(treeWidths);
        }

// Load tree ages if not already loaded
        treeAges = dbHelper.getTreeAges();
        if (treeAges.size() <= 0) {
            new TreeAgeLoadTask().execute();
        } else {
            populateTreeAges(treeAges);
        }

// Load land types if not already loaded
        landTypes = dbHelper.getLandTypes();
        if (landTypes.size() <= 0) {
            new LandTypeLoadTask().execute();
        } else {
            populateLandTypes(landTypes);
        }

        // District selection drives the block list. Choosing district p stores its id and then
        // shows that district's blocks, either from the local table or by fetching all blocks and
        // filtering again by districtCode.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    // The offset by one skips the prompt. For example, with three districts the
                    // spinner has four entries, and position 3 reads districts.get(2).
                    DistrictItem district = districts.get(position - 1);
                    districtCode = district.districtId;
                    // Blocks are looked up by the district id just stored. BlockLoadTask reads the
                    // same districtCode field when it finishes, so the code must be set before the
                    // task runs.
                    blocks = dbHelper.getBlocksByDistrict(districtCode);
                    if (blocks.size() <= 0) {
                        new BlockLoadTask().execute();
                    } else {
                        populateBlocks(PlantEntryActivity.this, blocks);
                    }
                } else {
                    // Returning to the prompt clears only the district code. The block spinner
                    // keeps whatever adapter and selection it had.
                    districtCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // When nothing is selected, the first visible child of the spinner, if any, is
                // given white text. Every listener below repeats this.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        // Block selection drives the panchayat list in the same cache-or-fetch way. The chosen
        // block id is stored before the lookup because PanchayatLoadTask reads blockCode rather
        // than its argument.
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    BlockItem block = blocks.get(position - 1);
                    blockCode = block.blockId;
                    // Initialize data utility
                    AppInitializer.initialize(getApplicationContext());
                    // Reads panchayats stored for this block. An empty result means none have been
                    // cached for it yet, so they are fetched.
                    panchayats = dbHelper.getPanchayatsByBlock(blockCode);
                    if (panchayats.size() <= 0) {
                        new PanchayatLoadTask().execute(blockCode);
                    } else {
                        populatePanchayats(PlantEntryActivity.this, panchayats);
                    }
                } else {
                    blockCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        // Only records the chosen panchayat id. The prompt position resets it to "0", and the save
        // check rejects the prompt position on its own.
        panchayatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    PanchayatRecord panchayat = panchayats.get(position - 1);
                    panchayatCode = panchayat.panchayatId;
                } else {
                    panchayatCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    // The selected village is not stored
                    villages.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        // Stores both the id and the display name of the chosen species. Only the id is cleared on
        // the prompt, which is harmless because saving requires a non-prompt position.
        plantTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    SpeciesItem plantType = plantTypes.get(position - 1);
                    plantTypeCode = plantType.speciesId;
                    plantTypeName=plantType.speciesName;
                } else {
                    plantTypeCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        // Stores the id and range label for the chosen height, offset by one for the prompt.
        treeHeightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    HeightItem treeHeight = treeHeights.get(position - 1);
                    treeHeightCode = treeHeight.heightId;
                    treeHeightName=treeHeight.heightRange;
                } else {
                    treeHeightCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        // Stores the id and range label for the chosen width, offset by one for the prompt.
        treeWidthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    WidthRange treeWidth = treeWidths.get(position - 1);
                    treeWidthCode = treeWidth.widthId;
                    treeWidthName=treeWidth.widthRange;
                } else {
                    treeWidthCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        // Stores the id and range label for the chosen age, offset by one for the prompt.
        treeAgeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    AgeItem treeAge = treeAges.get(position - 1);
                    treeAgeCode = treeAge.ageId;
                    treeAgeName=treeAge.ageRange;
                } else {
                    treeAgeCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });
        // Stores the id and name for the chosen land type, offset by one for the prompt.
        landTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != defaultSelection) {
                    LandTypeRecord landType = landTypes.get(position - 1);
                    landTypeCode = landType.landTypeId;
                    landTypeName=landType.landTypeName;

                } else {
                    landTypeCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.WHITE);
                }
            }
        });


        // Asks for storage permissions where needed and then immediately opens a PDF chooser. The
        // permission dialogs and the chooser are started in the same click, so the chooser does
        // not wait for the user's answer.
        fileNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks only exist from Android M (API 23) on. Older versions
                // get the permission at install time, so they only log.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.v("PlantEntryActivity", "Permission is revoked1");
                        PermissionHelper.requestPermissions(PlantEntryActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);

                    } else {
                        Log.v("PlantEntryActivity", "Permission is granted1");

                    }
                } else {
                    Log.v("PlantEntryActivity", "Permission is granted1");

                }


                // The write permission is checked separately with request code 2, which
                // onRequestPermissionsResult tells apart from the read request's code 3.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Log.v("PlantEntryActivity", "Permission is revoked2");
                        PermissionHelper.requestPermissions(PlantEntryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        Log.v("PlantEntryActivity", "Permission is granted2");

                    }
                } else {
                    Log.v("PlantEntryActivity", "Permission is granted2");

                }
                // ACTION_GET_CONTENT with the PDF MIME type lets the user pick any PDF from a
                // content provider. Request code 7 routes the result to the branch in
                // onActivityResult that reads the file.
                Intent pdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pdfIntent.setType("application/pdf");
                startActivityForResult(pdfIntent, 7);


            }


        });

        // Opens OthersHomeActivity on top of this screen. Nothing from the form is passed to it.
        othersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newscreen = new Intent(PlantEntryActivity.this, OthersHomeActivity.class);
                PlantEntryActivity.this.startActivity(newscreen);

            }
        });


        // Saves the form. It copies the selected codes and names into a new record, requires all
        // eight mandatory spinners to be off the prompt, then inserts or updates the PendingUpload
        // row and opens the photo screen for it. Failure to save shows a toast and stays on this
        // screen.
        createTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is built before validation, but it is only written when validForm
                // holds.
                plantRecord = new PendingUploadRecord();
                plantRecord.districtCode = districtCode;
                plantRecord.treeHeightId = treeHeightCode;
                plantRecord.treeHeightName = treeHeightName;
                plantRecord.treeWidthId = treeWidthCode;
                plantRecord.treeWidthName = treeWidthName;
                plantRecord.ageId = treeAgeCode;
                plantRecord.ageName = treeAgeName;
                plantRecord.landTypeId = landTypeCode;
                plantRecord.landTypeName = landTypeName;
                plantRecord.blockCode = blockCode;
                plantRecord.panchayatCode = panchayatCode;
                plantRecord.plantType = plantTypeCode;
                plantRecord.plantTypeName = plantTypeName;
                plantRecord.place = placeField.getText().toString();
                // The uploader comes from the stored login name, and is null if no username was
                // saved.
                plantRecord.uploadBy = loginPreferences.getString("username", null);
                plantRecord.recordId=recordId;
                plantRecord.entryDateTime=entryDateTime;

                // Eight spinners are mandatory: district, block, panchayat, species, height,
                // width, age and land type. The village spinner is not part of this check. If any
                // of the eight still shows position 0, nothing is saved.
                boolean validForm = districtSpinner.getSelectedItemPosition() != defaultSelection
                        && blockSpinner.getSelectedItemPosition() != defaultSelection
                        && panchayatSpinner.getSelectedItemPosition() != defaultSelection
                        && plantTypeSpinner.getSelectedItemPosition() != defaultSelection
                        && treeHeightSpinner.getSelectedItemPosition() != defaultSelection
                        && treeWidthSpinner.getSelectedItemPosition() != defaultSelection
                        && treeAgeSpinner.getSelectedItemPosition() != defaultSelection
                        && landTypeSpinner.getSelectedItemPosition() != defaultSelection;

                // Shows a Hindi alert about mandatory fields and skips the save below, since that
                // block requires validForm.
                if (!validForm) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PlantEntryActivity.this);
                    builder.setTitle("आवश्यक सूचना  ..!!");
                    builder.setMessage("कृपया अनिवार्य फील्ड चुने!");
                    AlertDialog dialog = builder.show();
                }
                long uniqueId =-1;
                if (validForm) {
                    // Opens the database for writing through a separate helper. Any exception in
                    // the insert or update is printed and leaves uniqueId at -1.
                    SQLiteOpenHelper newDbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);
                    SQLiteDatabase db=null;
                    try {
                        db = newDbHelper.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("DistrictCode", plantRecord.districtCode);
                        values.put("BlcokCode", plantRecord.blockCode);
                        values.put("PanchayatCode", plantRecord.panchayatCode);
                        values.put("VillageCode", plantRecord.villageCode);
                        values.put("PlantType", plantRecord.plantType);
                        values.put("PlantTypeName", plantRecord.plantTypeName);
                        values.put("TreeHeightID", plantRecord.treeHeightId);
                        values.put("TreeHeightName", plantRecord.treeHeightName);
                        values.put("TreeWidthID", plantRecord.treeWidthId);
                        values.put("TreeWidthName", plantRecord.treeWidthName);
                        values.put("AgePlant", plantRecord.ageId);
                        values.put("AgePlantName", plantRecord.ageName);
                        values.put("LandTypeid", plantRecord.landTypeId);
                        values.put("LandTypeName", plantRecord.landTypeName);
                        values.put("UploadBy", plantRecord.uploadBy);
                        values.put("Place", plantRecord.place);
                        values.put("EntryDateTime", plantRecord.entryDateTime);
                        // The update targets the row whose id equals recordId. The where argument
                        // is bound as a parameter rather than concatenated into the SQL.
                        String whereClause = "id=?";
                        String[] whereArgs = {plantRecord.recordId + ""};
                        // Both "" and "NA" count as "no existing row", so those cases insert. Any
                        // other recordId is treated as an edit of that row.
                        if (!plantRecord.recordId.equals("") && !plantRecord.recordId.equals("NA")) {
                             // For an update, uniqueId becomes the number of rows changed, so 0
                             // (no row with that id) falls into the "Data Not Saved" branch.
                             uniqueId = db.update("PendingUpload", values, whereClause, whereArgs);
                        }else{
                            // For an insert, SQLiteDatabase returns the new row id, or -1 on
                            // failure. For example, a returned 57 makes uniqueId 57 and is passed
                            // on as PID "57".
                            uniqueId = db.insert("PendingUpload", null, values);
                        }
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Check whether the record was saved
                    if (uniqueId > 0) {
                        // Navigate to appropriate screen based on record existence
                        if (!recordId.equals("NA")) {
                            // Edit path. The photo screen gets the original recordId as PID and
                            // "1" as EDITID, because uniqueId here is only a row count.
                            Intent intent = new Intent(PlantEntryActivity.this, MultiplePhotoActivity.class);
                            intent.putExtra("PID", "" + recordId);
                            intent.putExtra("EDITID", "1");
                            PlantEntryActivity.this.startActivity(intent);
                        } else {
                            // New-row path. The freshly inserted row id becomes PID and EDITID is
                            // "NA", matching the "NA" convention of recordId.
                            Intent intent = new Intent(PlantEntryActivity.this, MultiplePhotoActivity.class);
                            intent.putExtra("PID", "" + uniqueId);
                            intent.putExtra("EDITID", "NA");
                            PlantEntryActivity.this.startActivity(intent);
                        }
                    } else {
                        // Reached when uniqueId is 0 or -1: an update that matched no row, a
                        // failed insert, or an exception.
                        Toast.makeText(getApplicationContext(), "Data Not Saved", Toast.LENGTH_SHORT).show();
                    }
                }




            }
        });


    }
    /**
     * Fetches the tree-height master list over SOAP, merges it into the TreeHeight table and
     * refills the height spinner from that table. A progress dialog runs from onPreExecute until
     * onPostExecute.
     */
    public final class TreeHeightLoadTask extends AsyncTask<String, Void, Object> {
        /**
         * The dialog is created with the task, so each execute shows its own dialog.
         */
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public TreeHeightLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            // Touches outside the dialog do not dismiss it. This matters because onPostExecute
            // only writes to the database while the dialog is still showing.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading.....\n" + "Please wait...");
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(String... params) {

            // The namespace and method name identify the MasterTreeHeight operation. The
            // SOAPAction passed to call below is that namespace plus the method name.
            SoapRequest request = new SoapRequest("http://service.example/", "MasterTreeHeight");
            SoapRequest soapResponse = null;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                // dotNet makes the envelope use the encoding expected by .NET web services.
                envelope.dotNet = true;
                envelope.bodyOut = request;
                // Maps the type named after the HeightItem class in that namespace to HeightItem
                // for response parsing.
                envelope.addMapping("http://service.example/", HeightItem.class.getSimpleName(), HeightItem.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call("http://service.example/MasterTreeHeight", envelope);
                // Any transport or parsing exception, including a failed cast of the response,
                // returns null from the background step.
                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Handle the exception as needed
                return null;
            }

            // Each child property of the response object is expected to be one height row.
            int count = soapResponse.getPropertyCount();
            ArrayList<HeightItem> heightRecords = new ArrayList<>();

            // Stops at the property count or at the first null property, whichever comes first.
            // For example, with count 4 and property 2 null, only properties 0 and 1 are examined.
            for (int i = 0; i < count && soapResponse.getProperty(i) != null; i++) {
                Object obj = soapResponse.getProperty(i);
                // Only complex children become HeightItem objects; any other property type is
                // skipped.
                if (obj instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) obj;
                    HeightItem heightRecord = new HeightItem(row);
                    heightRecords.add(heightRecord);
                }
            }

            return heightRecords;
        }

        /**
         * Runs on the UI thread. It stores the fetched rows, then always rereads the table and
         * repopulates the spinner, so treeHeights and the spinner adapter stay aligned even when
         * nothing was written.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<HeightItem> heightRecords = (ArrayList<HeightItem>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                // The write happens only inside this branch. If the dialog was already dismissed,
                // the fetched rows are not stored and the spinner shows only what the table
                // already held.
                progressDialog.dismiss();
                // Update or insert height records in the database
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    for (HeightItem heightRecord : heightRecords) {
                        ContentValues cv = new ContentValues();
                        cv.put("Heightid", heightRecord.heightId);
                        cv.put("HeightRange", heightRecord.heightRange);
                        // Upsert by id. Updating first keeps an existing row; for example, a
                        // height with id "3" already present updates 1 row, and no insert happens.
                        long updatedRows = db.update("TreeHeight", cv, "Heightid=?", new String[]{heightRecord.heightId});
                        // Zero rows updated means the id is new, so the row is inserted. For
                        // example, an id "7" not yet in the table updates 0 rows and is then
                        // inserted.
                        if (updatedRows <= 0) {
                            db.insert("TreeHeight", null, cv);
                        }
                    }
                    db.close();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Data Not Loaded", Toast.LENGTH_SHORT).show();
                }
            }
            // Get height records from the database
            treeHeights = dbHelper.getTreeHeights();

            // Populate UI with height records
            populateTreeHeights(treeHeights);
        }
    }
    /**
     * Same flow as TreeHeightLoadTask for the MasterTreeWidth operation. It upserts WidthRange
     * rows into the TreeWidth table keyed by Widthid, then refills the width spinner from that
     * table.
     */
    public final class TreeWidthLoadTask extends AsyncTask<String, Void, Object> {
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public TreeWidthLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading.....\n" + "Please wait...");
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(String... params) {

            // SOAP method MasterTreeWidth. The SOAPAction used in call below is the same namespace
            // plus this name.
            SoapRequest request = new SoapRequest("http://service.example/", "MasterTreeWidth");
            SoapRequest soapResponse = null;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", WidthRange.class.getSimpleName(), WidthRange.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call("http://service.example/MasterTreeWidth", envelope);
                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Handle the exception as needed
                return null;
            }

            int count = soapResponse.getPropertyCount();
            ArrayList<WidthRange> widthRecords = new ArrayList<>();

            // Stops at the property count or at the first null property. Only complex child rows
            // become WidthRange items.
            for (int i = 0; i < count && soapResponse.getProperty(i) != null; i++) {
                Object obj = soapResponse.getProperty(i);
                if (obj instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) obj;
                    WidthRange widthRecord = new WidthRange(row);
                    widthRecords.add(widthRecord);
                }
            }

            return widthRecords;
        }

        /**
         * Stores the fetched widths only while the progress dialog is still showing, then always
         * rereads TreeWidth and refills the spinner.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<WidthRange> widthRecords = (ArrayList<WidthRange>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Update or insert width records in the database
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    for (WidthRange widthRecord : widthRecords) {
                        ContentValues cv = new ContentValues();
                        cv.put("Widthid", widthRecord.widthId);
                        cv.put("WidthdRange", widthRecord.widthRange);
                        // Update by Widthid first, then insert when no row matched, so repeated
                        // loads do not duplicate ids already in the table.
                        long updatedRows = db.update("TreeWidth", cv, "Widthid=?", new String[]{widthRecord.widthId});
                        if (updatedRows <= 0) {
                            db.insert("TreeWidth", null, cv);
                        }
                    }
                    db.close();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Data Not Loaded", Toast.LENGTH_SHORT).show();
                }
            }
            // Get width records from the database
            treeWidths = dbHelper.getTreeWidths();

            // Populate UI with width records
            populateTreeWidths(treeWidths);
        }
    }
    /**
     * Same flow for the MasterTreeage operation. It upserts AgeItem rows into TreeAge keyed by
     * ageId and refills the age spinner from the table.
     */
    public final class TreeAgeLoadTask extends AsyncTask<String, Void, Object> {
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public TreeAgeLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading.....\n" + "Please wait...");
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(String... params) {

            // SOAP method MasterTreeage. The namespace plus this name is the SOAPAction used in
            // call below.
            SoapRequest request = new SoapRequest("http://service.example/", "MasterTreeage");
            SoapRequest soapResponse = null;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", AgeItem.class.getSimpleName(), AgeItem.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call("http://service.example/MasterTreeage", envelope);
                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Handle the exception as needed
                return null;
            }

            int count = soapResponse.getPropertyCount();
            ArrayList<AgeItem> ageRecords = new ArrayList<>();

            // Stops at the property count or the first null property, converting only complex
            // children into AgeItem rows.
            for (int i = 0; i < count && soapResponse.getProperty(i) != null; i++) {
                Object obj = soapResponse.getProperty(i);
                if (obj instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) obj;
                    AgeItem ageRecord = new AgeItem(row);
                    ageRecords.add(ageRecord);
                }
            }

            return ageRecords;
        }

        /**
         * Writes the fetched ages only while the dialog is showing. The reread and spinner refill
         * afterwards happen in every case.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<AgeItem> ageRecords = (ArrayList<AgeItem>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Update or insert age records in the database
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    for (AgeItem ageRecord : ageRecords) {
                        ContentValues cv = new ContentValues();
                        cv.put("ageId", ageRecord.ageId);
                        cv.put("ageRange", ageRecord.ageRange);
                        // Update by ageId, falling back to insert when 0 rows matched.
                        long updatedRows = db.update("TreeAge", cv, "ageId=?", new String[]{ageRecord.ageId});
                        if (updatedRows <= 0) {
                            db.insert("TreeAge", null, cv);
                        }
                    }
                    db.close();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Data Not Loaded", Toast.LENGTH_SHORT).show();
                }
            }
            // Get age records from the database
            treeAges = dbHelper.getTreeAges();

            // Populate UI with age records
            populateTreeAges(treeAges);
        }
    }
    /**
     * Same flow for MasterLandType. It upserts LandTypeRecord rows into LandType keyed by
     * LandTypeId and refills the land-type spinner from the table.
     */
    public final class LandTypeLoadTask extends AsyncTask<String, Void, Object> {
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public LandTypeLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading.....\n" + "Please wait...");
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(String... params) {

            // SOAP method MasterLandType. The namespace plus this name is the SOAPAction used in
            // call below.
            SoapRequest request = new SoapRequest("http://service.example/", "MasterLandType");
            SoapRequest soapResponse = null;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", LandTypeRecord.class.getSimpleName(), LandTypeRecord.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call("http://service.example/MasterLandType", envelope);
                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Handle the exception as needed
                return null;
            }

            int count = soapResponse.getPropertyCount();
            ArrayList<LandTypeRecord> landTypeRecords = new ArrayList<>();

            // Stops at the property count or the first null property, converting only complex
            // children.
            for (int i = 0; i < count && soapResponse.getProperty(i) != null; i++) {
                Object obj = soapResponse.getProperty(i);
                if (obj instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) obj;
                    LandTypeRecord landTypeRecord = new LandTypeRecord(row);
                    landTypeRecords.add(landTypeRecord);
                }
            }

            return landTypeRecords;
        }

        /**
         * Writes land types only while the dialog is showing, then always rereads LandType and
         * refills the spinner, keeping landTypes index-aligned with it.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<LandTypeRecord> landTypeRecords = (ArrayList<LandTypeRecord>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Update or insert land type records in the database
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    for (LandTypeRecord landTypeRecord : landTypeRecords) {
                        ContentValues cv = new ContentValues();
                        cv.put("LandTypeId", landTypeRecord.landTypeId);
                        cv.put("LandTypeName", landTypeRecord.landTypeName);
                        // Update by LandTypeId, with an insert for ids that matched no row.
                        long updatedRows = db.update("LandType", cv, "LandTypeId=?", new String[]{landTypeRecord.landTypeId});
                        if (updatedRows <= 0) {
                            db.insert("LandType", null, cv);
                        }
                    }
                    db.close();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Data Not Loaded", Toast.LENGTH_SHORT).show();
                }
            }
            // Get land type records from the database
            landTypes = dbHelper.getLandTypes();

            // Populate UI with land type records
            populateLandTypes(landTypes);
        }
    }
    /**
     * Loads the species list through DataLoader instead of building its own SOAP call, stores it
     * with the helper's savePlantTypes, and refills the species spinner from the local table.
     */
    public final class PlantTypeLoadTask extends AsyncTask<String, Void, Object> {
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public PlantTypeLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading PlantType.\n" + "Please wait...");
            progressDialog.show();
        }

        /**
         * The fetch runs off the UI thread, and its result is handed unchanged to onPostExecute.
         */
        @Override
        public final Object doInBackground(String... params) {
            // Fetch the plant types
            return DataLoader.fetchPlantTypes();
        }

        /**
         * Saves the fetched species only while the progress dialog is still up. The reread from
         * the helper then decides what the spinner and plantTypes contain.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<SpeciesItem> speciesRecords = (ArrayList<SpeciesItem>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Save plant types to the database
                dbHelper.savePlantTypes(speciesRecords);
            }

            // Get plant types from the database
            plantTypes = dbHelper.getPlantTypes();

            // Populate UI with plant types
            populatePlantTypes(plantTypes);
        }
    }

    /**
     * Fetches the district list over SOAP, replaces the District table's contents with it, and
     * refills the district spinner.
     */
    public final class DistrictLoadTask extends AsyncTask<String, Void, Object> {
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public DistrictLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading District.\n" + "Please wait...");
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(String... params) {

            // SOAP method Distictlist, spelled as the service expects. The SOAPAction in call
            // below is the namespace plus that same name.
            SoapRequest request = new SoapRequest("http://service.example/", "Distictlist");
            SoapRequest soapResponse = null;

            try {
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.addMapping("http://service.example/", DistrictItem.class.getSimpleName(), DistrictItem.class, null);
                HttpTransport androidHttpTransport = new HttpTransport();
                androidHttpTransport.call("http://service.example/Distictlist", envelope);
                soapResponse = (SoapRequest) envelope.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Handle the exception as needed
                return null;
            }

            int count = soapResponse.getPropertyCount();
            ArrayList<DistrictItem> districtRecords = new ArrayList<>();

            // Stops at the property count or the first null property. Only complex children become
            // DistrictItem rows.
            for (int i = 0; i < count && soapResponse.getProperty(i) != null; i++) {
                Object obj = soapResponse.getProperty(i);
                if (obj instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) obj;
                    DistrictItem districtRecord = new DistrictItem(row);
                    districtRecords.add(districtRecord);
                }
            }

            return districtRecords;
        }

        /**
         * Replaces stored districts only while the dialog is showing, then always rereads District
         * so districts and the spinner share the same order.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<DistrictItem> districtRecords = (ArrayList<DistrictItem>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Update or insert district records in the database

                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // Clears all districts before writing. Unlike the other tasks, the table then
                    // holds only districts from this response, not a merge with older rows.
                    db.execSQL("Delete from District");
                    for (DistrictItem districtRecord : districtRecords) {
                        ContentValues cv = new ContentValues();
                        cv.put("DistrictId", districtRecord.districtId);
                        cv.put("DistrictName", districtRecord.districtName);
                        // After the delete, the first occurrence of each id updates 0 rows and is
                        // inserted. A repeated id later in the same response updates that inserted
                        // row instead of adding a second one.
                        long updatedRows = db.update("District", cv, "DistrictId=?", new String[]{districtRecord.districtId});
                        if (updatedRows <= 0) {
                            db.insert("District", null, cv);
                        }
                    }
                    db.close();
                } catch (Exception ignored) {
                    Toast.makeText(getApplicationContext(), "Data Not Loaded", Toast.LENGTH_SHORT).show();
                }
            }
            // Get district records from the database
            districts = dbHelper.getDistricts();

            // Populate UI with district records
            populateDistricts(districts);
        }
    }


    /**
     * Fetches blocks through DataLoader, stores them with saveBlocks, and then shows only the
     * blocks of the currently selected district. The filter uses districtCode as it stands when
     * the task finishes.
     */
    public final class BlockLoadTask extends AsyncTask<String, Void, Object> {
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public BlockLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading Blocks.\n" + "Please wait...");
            progressDialog.show();
        }

        /**
         * The fetch takes no district argument; filtering by district happens when the blocks are
         * read back from the helper.
         */
        @Override
        public final Object doInBackground(String... params) {
            // Fetch the blocks
            return DataLoader.fetchBlocks();
        }

        /**
         * Saves the fetched blocks only while the dialog is showing. The block list and spinner
         * are then rebuilt from the helper for the current districtCode.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<BlockItem> blockRecords = (ArrayList<BlockItem>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                // Closing the dialog here, before the save, means a second onPostExecute-style
                // pass would find it already dismissed. The save is therefore tied to this single
                // showing.
                progressDialog.dismiss();
                // Save blocks to the database
                dbHelper.saveBlocks(blockRecords);
            }

            // Get blocks from the database
            blocks = dbHelper.getBlocksByDistrict(districtCode);

            // Populate UI with block records
            populateBlocks(PlantEntryActivity.this, blocks);
        }
    }

    /**
     * Fetches panchayats for the selected block through DataLoader, stores them, and refills the
     * panchayat spinner with the stored rows for blockCode.
     */
    public final class PanchayatLoadTask extends AsyncTask<String, Void, Object> {
        public final ProgressDialog progressDialog = new ProgressDialog(PlantEntryActivity.this);
        public PanchayatLoadTask() {
            new AlertDialog.Builder(PlantEntryActivity.this).create();
        }

        @Override
        public final void onPreExecute() {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading Panchayat.\n" + "Please wait...");
            progressDialog.show();
        }

        /**
         * Uses the blockCode field rather than params[0]. If the user picks another block before
         * this runs, the newer block's panchayats are fetched.
         */
        @Override
        public final Object doInBackground(String... params) {
            // Use the currently selected block code
            String blockId = blockCode;
            // Call the function to fetch panchayats for the given block ID
            return DataLoader.fetchPanchayats(blockId);
        }

        /**
         * Saves the fetched panchayats only while the dialog is showing. The list is then reread
         * for the current blockCode, so panchayats and the spinner stay index-aligned for the
         * panchayat listener.
         */
        @Override
        public final void onPostExecute(Object result) {
            // Cast the result to the expected type
            ArrayList<PanchayatRecord> panchayatRecords = (ArrayList<PanchayatRecord>) result;

            // Create an instance of BioDiversityDbHelper
            BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(PlantEntryActivity.this);

            // Check if progress dialog is showing and dismiss it
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Save panchayats to the database
                dbHelper.savePanchayats(panchayatRecords);
            }

            // Get panchayats from the database
            panchayats = dbHelper.getPanchayatsByBlock(blockCode);

            // Populate UI with panchayat records
            populatePanchayats(PlantEntryActivity.this, panchayats);
        }
    }

}
