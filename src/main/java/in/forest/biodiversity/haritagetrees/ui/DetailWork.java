/*
 * Collects one work-inspection entry, stores it as a row of the local UploadData table and then
 * opens MultiplePhotoActivity with that row's id. Users whose role is ADM walk a zone, circle,
 * division and scheme cascade; all other users pick scheme, work and item of work, plus a status.
 * Each spinner's selection listener reads the next level from the local database through
 * BioDiversityDbHelper. When that read comes back empty, it starts an AsyncTask that downloads the
 * level, writes it into the matching table and refills the next spinner. The activity fields carry
 * the selected codes, the lookup lists the listeners index by position minus one, and rec, which
 * on edit holds the stored row used to preselect spinners.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;

import in.forest.biodiversity.haritagetrees.R;

import app.data.CircleZoneItem;
import app.data.DivisionZoneItem;
import app.data.ItemRecord;
import app.data.PendingUploadRecord;
import app.data.SchemeItem;
import app.data.WorkItem;
import app.data.WorkRecord;
import app.data.ZoneRecord;

import app.store.BioDiversityDbHelper;
import app.store.DataLoader;

import app.common.AppInitializer;
import app.common.DatePickerFragment;

import app.util.BitmapScaler;

import app.config.AppConfig;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

/**
 * Detail entry for a work record.
 *
 * ADM users choose zone / circle / division / scheme, other users choose
 * scheme / work / item / status. Lookup lists come from the local database and
 * are downloaded when missing. The record is saved into UploadData and the
 * photo screen is opened afterwards.
 */
public class DetailWork extends AppCompatActivity {

    public static final int zeroIndex = 0;
	/**
	 * Receives the date chosen in DatePickerFragment. It writes an unpadded day-month-year text
	 * into the visible field and keeps a zero-padded month/day/year copy in selectedDate.
	 * DatePicker months are zero-based, so each use adds 1. For example, month index 2 and day 5
	 * display as "5-3-" plus the year and are stored as "03/05/" plus the year.
	 */
	public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// The shown text is not padded; only selectedDate below gets leading zeros.
			edittext_inspection_date.setText(String.valueOf(day) + "-" + String.valueOf(month + 1)+ "-" + String.valueOf(year));
			
			String dayString;
            String monthString;
            
            // Pads to two digits so selectedDate always has a fixed MM/dd/yyyy width.
            if ((month + 1) < 10) {
            	monthString = "0" + String.valueOf(month + 1);
            } else {
            	monthString = String.valueOf(month + 1);
            }
            
            if (day < 10) {
            	dayString = "0" + String.valueOf(day);
            } else {
            	dayString = String.valueOf(day);
            }
            
            Calendar c = Calendar.getInstance();
            
            // Month comes first here, unlike the day-first text put into the visible field above.
            selectedDate =  monthString + "/" + dayString + "/" + String.valueOf(year);
            Log.e("seledate", "" + selectedDate);
		}
	};
	/**
	 * A TextView used as a click target; its listener in onCreate opens the date picker.
	 */
	public TextView edittext_inspection_date;
	/**
	 * Stays empty until the user picks a date in the dialog.
	 */
	public String selectedDate="";
	
	/**
	 * spinner_wing, spinner_work, spinner_item and spinner_status serve non-ADM users.
	 * spinner_zone, sp_circle, sp_div and sp_scheme serve ADM users. Each adapter puts a
	 * placeholder at position 0, so list entry j sits at position j+1.
	 */
	public Spinner spinner_work,spinner_item,spinner_status,
	spinner_wing,spinner_zone,sp_circle,sp_div,sp_scheme;
	public Button btnProceed;
     /**
      * Codes and names of the non-ADM selection, written only by the spinner listeners and copied
      * into rec when Proceed is pressed; they remain null if a spinner is never moved off its
      * placeholder.
      */
     public String schemeCode,workCode,schemeName,workName,statusCode,statusName;
     public String itemCode,itemName;
       public EditText edittext_remarks,et_remarks_adm;
       public EditText edittext_inspection_by,edittext_inspection_note;
       /**
        * Placeholder at index 0 followed by scheme names in scheme_list order, so spinner position
        * p maps to scheme_list.get(p - 1).
        */
       public ArrayList<String> schemeSpinnerArray;
       /**
        * These four lists back the non-ADM spinners, and each populate method or download task
        * replaces them together with the adapter so that listener indexes stay aligned.
        */
       public ArrayList<SchemeItem> scheme_list = new ArrayList<SchemeItem>();
       public ArrayList<WorkRecord> work_list = new ArrayList<WorkRecord>();
       public ArrayList<WorkItem> item_List = new ArrayList<WorkItem>();
       public ArrayList<ItemRecord> status_List = new ArrayList<ItemRecord>();
       /**
        * The ADM selection. The zone code starts empty and is never reset by the placeholder;
        * circle, division and scheme start as "0" and go back to "0" whenever their spinner
        * returns to its placeholder.
        */
       public String selectedZoneCode="";
	public String selectedCircleCode="0";
	public String selectedDivisionCode="0";
	public String selectedSchemeCode="0";
	/**
	 * Lookup lists behind the ADM spinners, created in onCreate and replaced each time a level is
	 * reloaded from the database or a download finishes.
	 */
	public ArrayList<CircleZoneItem> circleList;
	public ArrayList<DivisionZoneItem> divison_List;
	public ArrayList<ZoneRecord> zoneList;
	public ArrayList<SchemeItem> admSchemeList;
	/**
	 * The user's own zone, circle and division, read once in onCreate; every non-ADM scheme, work
	 * and item lookup is scoped to these codes.
	 */
	public String userZoneCode,userCircleCode,userDivisionCode;
	public BioDiversityDbHelper dbHelper;
	/**
	 * On edit this holds the stored row, whose codes pick the initial spinner positions. Pressing
	 * Proceed replaces it with a fresh record built from the current screen.
	 */
	public PendingUploadRecord rec = new PendingUploadRecord();
	/**
	 * "NA" marks a new entry; any other value is the UploadData id passed in the RecordId extra
	 * and turns the save into an update.
	 */
	public String p_id = "NA";
	/**
	 * Exactly one of these two containers is visible, chosen by the user's role.
	 */
	public LinearLayout div_linear_layout ,adm_linear_layout;

    /**
     * Builds the whole screen: finds the views, loads the stored row when editing, fills the
     * spinners for the user's role, wires every listener and finally the Proceed button that
     * validates and saves.
     */
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		
		// Window features have to be requested before content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		zoneList = new ArrayList<ZoneRecord>();
		circleList = new ArrayList<CircleZoneItem>();
		divison_List = new ArrayList<DivisionZoneItem>();
		admSchemeList = new ArrayList<SchemeItem>();
		dbHelper = new BioDiversityDbHelper(DetailWork.this);
        TextView toolbarTV = (TextView) toolbar.findViewById(R.id.toolbar_title);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		
		 spinner_work = findViewById(R.id.sp_work);
		 spinner_item = findViewById(R.id.sp_itemofwork);
		 spinner_status = findViewById(R.id.sp_work_status);
		 Spinner spinner_project = findViewById(R.id.sp_project);
		 spinner_wing = findViewById(R.id.sp_wing);
		spinner_zone = findViewById(R.id.sp_zone_adm);
		 sp_circle = findViewById(R.id.sp_circle_adm);
		 sp_div = findViewById(R.id.sp_div_adm);
		 sp_scheme = findViewById(R.id.sp_scheme_adm);
		 btnProceed = findViewById(R.id.btnProceed);
		 LinearLayout ll_Circle = findViewById(R.id.ll_Circle);
		 LinearLayout ll_div = findViewById(R.id.ll_div);
		LinearLayout ll_scheme = findViewById(R.id.ll_wing);
		     edittext_inspection_date = findViewById(R.id.date_inspection);
		edittext_remarks = findViewById(R.id.et_remarks);
		     edittext_inspection_by = findViewById(R.id.et_inspection_by_adm);
		edittext_inspection_note = findViewById(R.id.et_inspection_note_adm);
		et_remarks_adm = findViewById(R.id.et_remarks_adm);

		div_linear_layout = findViewById(R.id.linearLayout_div);
		adm_linear_layout = findViewById(R.id.linearLayout_adm);
		// Copied once here. WorkTask and ItemTask read AppInitializer again, while the populate
		// calls use these copies.
		userZoneCode = AppInitializer.getInstance(this).zoneCode;
		userCircleCode = AppInitializer.getInstance(this).circleCode;
		userDivisionCode = AppInitializer.getInstance(this).divisionCode;
		AppInitializer.getInstance(this);
		
		// Only a non-null extra replaces the "NA" default, so starting without RecordId always
		// opens a blank new entry.
		if(getIntent().getStringExtra("RecordId")!=null){
			p_id = getIntent().getStringExtra("RecordId");
		}
		// Load the stored record in case of edit
		if(!p_id.equals("NA"))
		{
			String recordId = p_id;
            // Reads the row with a bound id argument. If more than one row matched, the loop below
            // would leave rec holding the last one.
            SQLiteDatabase db = new BioDiversityDbHelper(DetailWork.this).getReadableDatabase();
            Cursor cursor=
                    db.rawQuery("select * from UploadData where id=? ",new String[]{recordId});

        int count = cursor.getCount();
        while (cursor.moveToNext())
            {
                // The role decides which columns are read. Null columns become "" so the equals()
                // comparisons used later for preselection never receive null from these fields.
                if(AppInitializer.getInstance(this.getApplicationContext()).userRole.equals("ADM")){

                    rec.recordId = cursor.getString(cursor.getColumnIndex("id"));

                    rec.zoneCode = (cursor.isNull(cursor.getColumnIndex("ZoneCode")) ? "" : cursor.getString(cursor.getColumnIndex("ZoneCode")));
                    rec.circleCode = (cursor.isNull(cursor.getColumnIndex("CircleCode")) ? "" : cursor.getString(cursor.getColumnIndex("CircleCode")));
                    rec.divisionCode = (cursor.isNull(cursor.getColumnIndex("DivCode")) ? "" : cursor.getString(cursor.getColumnIndex("DivCode")));
                    rec.schemeIdAdm = (cursor.isNull(cursor.getColumnIndex("SchemeIDADM")) ? "" : cursor.getString(cursor.getColumnIndex("SchemeIDADM")));
                    rec.inspNote = (cursor.isNull(cursor.getColumnIndex("InspNote")) ? "" : cursor.getString(cursor.getColumnIndex("InspNote")));
                    rec.inspBy = (cursor.isNull(cursor.getColumnIndex("InspBy")) ? "" : cursor.getString(cursor.getColumnIndex("InspBy")));
                    // ADM and non-ADM entries share the single Remarks column, each shown in its
                    // own remarks box.
                    rec.remarksAdm = (cursor.isNull(cursor.getColumnIndex("Remarks")) ? "" : cursor.getString(cursor.getColumnIndex("Remarks")));

                    et_remarks_adm.setText(rec.remarksAdm);
                    edittext_inspection_by.setText(rec.inspBy);
                    edittext_inspection_note.setText(rec.inspNote);

                } else {

                    // Non-ADM entries keep scheme, work, item and status codes with their names.
                    // The codes are matched later against the lookup lists to pick spinner
                    // positions.
                    rec.recordId = cursor.getString(cursor.getColumnIndex("id"));

                    rec.schemeCode = (cursor.isNull(cursor.getColumnIndex("SchemeCode")) ? "" : cursor.getString(cursor.getColumnIndex("SchemeCode")));
                    rec.schemeName = (cursor.isNull(cursor.getColumnIndex("SchemeName")) ? "" : cursor.getString(cursor.getColumnIndex("SchemeName")));
                    rec.workCode = (cursor.isNull(cursor.getColumnIndex("WorkCode")) ? "" : cursor.getString(cursor.getColumnIndex("WorkCode")));
                    rec.workName = (cursor.isNull(cursor.getColumnIndex("WorkName")) ? "" : cursor.getString(cursor.getColumnIndex("WorkName")));
                    rec.itemId = (cursor.isNull(cursor.getColumnIndex("ItemID")) ? "" : cursor.getString(cursor.getColumnIndex("ItemID")));
                    rec.itemName = (cursor.isNull(cursor.getColumnIndex("ItemName")) ? "" : cursor.getString(cursor.getColumnIndex("ItemName")));
                    rec.statusCode = (cursor.isNull(cursor.getColumnIndex("WorkStatusCode")) ? "" : cursor.getString(cursor.getColumnIndex("WorkStatusCode")));
                    rec.statusName = (cursor.isNull(cursor.getColumnIndex("WorkStatusName")) ? "" : cursor.getString(cursor.getColumnIndex("WorkStatusName")));
                    rec.remarks = (cursor.isNull(cursor.getColumnIndex("Remarks")) ? "" : cursor.getString(cursor.getColumnIndex("Remarks")));

                    edittext_remarks.setText(rec.remarks);

                }

        }
            // The cursor and its database are closed once the stored row has been copied into rec
            // and the text boxes.
            cursor.close();
            db.close();
		}

	// ADM users see the cascade container. Zones come from the local table, or from ZoneTask when
	// the table is empty; that task fills the spinner itself once the download finishes.
	if(AppInitializer.getInstance(this.getApplicationContext()).userRole.equals("ADM")){

		adm_linear_layout.setVisibility(View.VISIBLE);
		div_linear_layout.setVisibility(View.GONE);

		zoneList =  dbHelper.getZones();

		if(zoneList.size() <= 0)
			new ZoneTask().execute();
		else
			populateZoneSpinner(zoneList);

			} else  {

		// Non-ADM users see the scheme/work/item container; its spinners are filled below and by
		// the listeners.
		adm_linear_layout.setVisibility(View.GONE);
		div_linear_layout.setVisibility(View.VISIBLE);

	}

        // The non-ADM scheme spinner is built for both roles from the user's own codes, even
        // though ADM users never see its container.
        String zoneCode = userZoneCode;
        String circleCode =  userCircleCode;
        String divisionCode =  userDivisionCode;

        BioDiversityDbHelper schemeHelper = new BioDiversityDbHelper(this);
        schemeSpinnerArray = new ArrayList<String>();
        scheme_list = schemeHelper.getSchemes(zoneCode, circleCode, divisionCode);

		schemeSpinnerArray.add("-Select Scheme-");
		// The selection stays 0 (the placeholder) unless this is an edit and a scheme id equals
		// the stored SchemeCode. A match at list index j gives position j+1, so a match at index 2
		// selects position 3.
		int index=0;
		for (int j = 0; j < scheme_list.size(); j++)
		{
			schemeSpinnerArray.add(scheme_list.get(j).schemeName);
			
			if(!p_id.equals("NA"))
			{
				if(rec.schemeCode.equals(scheme_list.get(j).schemeId))
				{
					index = j+1;
				}

			}
		
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, schemeSpinnerArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (spinner_wing != null) {
		spinner_wing.setAdapter(adapter);
		}
		// Preselection happens before the listener is attached further down; Spinner reports its
		// initial selection later, during layout, so on edit the stored scheme still triggers the
		// work lookup.
		spinner_wing.setSelection(index);
		
// Status List

		SQLiteOpenHelper statusDbHelper= new BioDiversityDbHelper(this);
		status_List = new ArrayList<ItemRecord>();
		// Any failure is printed and swallowed, leaving whatever rows were read before it; with
		// none, the status spinner shows only its placeholder.
		try{
			SQLiteDatabase db = statusDbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT  * from " + "WorkStatusList" +"  ", null);
			int count = cursor.getCount();
            while (cursor.moveToNext())
			{
				ItemRecord det = new ItemRecord();
				det.statusCode = cursor.getString(cursor.getColumnIndex("WorkId"));
				det.statusName = cursor.getString(cursor.getColumnIndex("WorkName"));
				cursor.getString(cursor.getColumnIndex("WorkNameHindi"));

				status_List.add(det);
			}

			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ArrayList<String> statusspinnerArray = new ArrayList<String>();
		statusspinnerArray.add("-Select Status-");
		 // The same index variable is reused, so it is reset before searching for the stored
		 // status code.
		 index = 0;
		for (int j = 0; j < status_List.size(); j++) {
			statusspinnerArray.add(status_List.get(j).statusName);
			if(!p_id.equals("NA")) {
				if(rec.statusCode.equals(status_List.get(j).statusCode))
				{
					index = j+1;
				}
			}
			
			
		}
		
		ArrayAdapter<String> sadapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				statusspinnerArray);
		
		sadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		if (spinner_status != null) {
			spinner_status.setAdapter(sadapter);
			}
		
		spinner_status.setSelection(index);

        // Tapping the date field opens DatePickerFragment seeded with today's year, month and day;
        // the chosen date comes back through dateListener.
        edittext_inspection_date.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                DatePickerFragment dialog = new DatePickerFragment();
                
                Calendar calender = Calendar.getInstance();
                
                Bundle args = new Bundle();
    	        args.putInt("year", calender.get(Calendar.YEAR));
    	        args.putInt("month", calender.get(Calendar.MONTH));
    	        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
    	        dialog.setArguments(args);
    	        dialog.listener = dateListener;
                dialog.show(getFragmentManager(), "Date Picker");
            }
        });
		
		// Zone choice. The placeholder at position 0 is ignored, and a real zone loads its circles
		// from the database or, when none are stored, through CircleTask.
		spinner_zone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 ZoneRecord det = new ZoneRecord();
			  @Override
			  public void onItemSelected(AdapterView<?> parent, View view,
			    int position, long id) {
				  if (position != 0) {
					  det = zoneList.get(position - 1);
						selectedZoneCode = det.zoneCode.trim();
						 String zoneCode;
							// Also published to AppConfig.selectedZoneCode, which
							// populateZoneSpinner reads to preselect the zone on an edit.
							zoneCode =  AppConfig.selectedZoneCode = selectedZoneCode;
						  circleList = dbHelper.getCirclesByZone(zoneCode);

							 if(circleList.size()<=0)
								 new CircleTask().execute();
							else
								populateCircleSpinner(circleList);
					
						}
					
				  
			  }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

		 });
		 
		 
		 
		 // Circle choice: selecting a circle loads the divisions that belong to both the chosen
		 // zone and this circle; going back to the placeholder resets the circle code to "0".
		 sp_circle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 CircleZoneItem det = new CircleZoneItem();
			  @Override
			  public void onItemSelected(AdapterView<?> parent, View view,
			    int position, long id) {
				  if (position != 0) {
					  det = circleList.get(position - 1);
						selectedCircleCode = det.circleCode.trim();
						 
						 divison_List = dbHelper.getDivisionsByZoneAndCircle(selectedZoneCode,selectedCircleCode);
							
							 // With no stored divisions, DivisionTask downloads them; otherwise
							 // the division spinner is filled at once.
							 if(divison_List.size()<=0)
								 new DivisionTask().execute();
							else
								populateDivisionSpinner(divison_List);
					
						}
					else
					{
						selectedCircleCode = "0";
					}
					
				  
			  }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

		 });
		 
		 
		 // Division choice: the three chosen codes select the ADM schemes, and SchemeTask
		 // downloads them with those same codes when the local table has none.
		 sp_div.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 DivisionZoneItem det = new DivisionZoneItem();
			  @Override
			  public void onItemSelected(AdapterView<?> parent, View view,
			    int position, long id) {
				  if (position != 0) {
					  det = divison_List.get(position - 1);
						selectedDivisionCode = det.divisionCode.trim();
						
						 admSchemeList = dbHelper.getSchemes(selectedZoneCode,selectedCircleCode,selectedDivisionCode);
							
							 if(admSchemeList.size()<=0)
								 new SchemeTask().execute();
							else
								populateSchemeSpinner(admSchemeList);
					
						}
					else
					{
						selectedDivisionCode = "0";
					}
					
				  
			  }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

		 });
		 
		 // ADM scheme choice only records the scheme id; nothing further is loaded from it.
		 sp_scheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 SchemeItem det = new SchemeItem();
			  @Override
			  public void onItemSelected(AdapterView<?> parent, View view,
			    int position, long id) {
				  if (position != 0) {
					  det = admSchemeList.get(position - 1);
						selectedSchemeCode = det.schemeId.trim();
						}
					else
					{
						selectedSchemeCode = "0";
					}
					
				  
			  }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

		 });
		 
		 // Non-ADM scheme choice. A real scheme loads its works for the user's codes. When none
		 // are stored, WorkTask runs only if the network is available; otherwise a toast is shown
		 // and the work spinner keeps its old contents. The placeholder sets schemeCode to "0" and
		 // refills the work spinner for that code.
		 spinner_wing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 SchemeItem det = new SchemeItem();
			  @Override
			  public void onItemSelected(AdapterView<?> parent, View view,
			    int position, long id) {
				  if (position != 0) {
					  det = scheme_list.get(position - 1);
					schemeCode = det.schemeId.trim();
					schemeName = det.schemeName;
						
					// A local helper shadows the dbHelper field; both point at the same database.
					BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(DetailWork.this);
					work_list = dbHelper.getWorks(userZoneCode,userCircleCode,userDivisionCode,schemeCode);

					if(work_list.size()==0)
					{
					 if(BitmapScaler.isNetworkAvailable(DetailWork.this)){
							 new WorkTask().execute();
					 }else{
						 Toast.makeText(DetailWork.this,
								 " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
					 }

					}
					else
					{
						populateWorkSpinner(userZoneCode,userCircleCode,userDivisionCode,schemeCode);
					}

				}
				  else
					  {
					  schemeCode = "0";
	
					  populateWorkSpinner(userZoneCode,userCircleCode,userDivisionCode,schemeCode);
					  }
			  }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

		 });
		 // work selection
				spinner_work.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					 WorkRecord wdet = new WorkRecord();
					  @Override
					  public void onItemSelected(AdapterView<?> parent, View view,
					    int position, long id) {
						  if (position != 0) {
							  wdet = work_list.get(position-1);
							workCode = wdet.workId.trim();
							workName = wdet.workName.trim();
							
							
							BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(DetailWork.this);
							item_List = dbHelper.getItemsOfWork(userZoneCode,userCircleCode,userDivisionCode,schemeCode,workCode);

							if(item_List.size()==0)
							{
							if(BitmapScaler.isNetworkAvailable(DetailWork.this)){
								new ItemTask().execute();
							} else {
								Toast.makeText(DetailWork.this,
										" No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
							}
							}
							else
							{
	
								populateItemSpinner(userZoneCode,userCircleCode,userDivisionCode,schemeCode,workCode);
							}
							
						}
						  else
						  {
							 workCode = "0";
	
							  populateItemSpinner(userZoneCode,userCircleCode,userDivisionCode,schemeCode,workCode);
						  }
						
					  }
	
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
	
					 });
				// Item choice. The placeholder resets itemCode to "0" but keeps the last itemName.
				spinner_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					 WorkItem wdet = new WorkItem();
					  @Override
					  public void onItemSelected(AdapterView<?> parent, View view,
					    int position, long id) {
						  if (position != 0) {
							  wdet = item_List.get(position - 1);
							
							itemCode = wdet.itemId.trim();
							itemName = wdet.itemOfWorkName.trim();
	
							
						}
					else
					{
						itemCode = "0";
					}
					
				  
			  }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

		 });
				
				// Status choice. The placeholder leaves the previous status code and name in
				// place.
				spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					 ItemRecord det = new ItemRecord();
					  @Override
					  public void onItemSelected(AdapterView<?> parent, View view,
					    int position, long id) {
						  if (position != 0) {
							  det = status_List.get(position - 1);
							
							statusCode = det.statusCode.trim();
							statusName = det.statusName.trim();
	
							
						}
					
				  
			  }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

		 });
				new BioDiversityDbHelper(DetailWork.this);
		 ProgressDialog pDialog = new ProgressDialog(this);
		// Button Proceed
				btnProceed.setOnClickListener(new View.OnClickListener() {

		            @Override
		            public void onClick(View v) {
						if(AppInitializer.getInstance(getApplicationContext()).userRole.equals("ADM")){

							// ADM records carry zone, circle, division, ADM scheme and the three
							// inspection text boxes; the non-ADM fields are not set on this
							// record.
							rec= new PendingUploadRecord();
							rec.zoneCode= selectedZoneCode;
							rec.circleCode= selectedCircleCode;
							rec.divisionCode=selectedDivisionCode ;
							rec.schemeIdAdm = selectedSchemeCode ;
							rec.inspNote=edittext_inspection_note.getText().toString();
							rec.inspBy=edittext_inspection_by.getText().toString();
							rec.remarksAdm=et_remarks_adm.getText().toString();

							} else  {
							rec = new PendingUploadRecord();
						        rec.remarks = edittext_remarks.getText().toString();
						rec.schemeCode =schemeCode;
						rec.schemeName = schemeName;
						rec.workCode = workCode;
						rec.workName = workName;
						rec.itemId = itemCode;
						rec.itemName = itemName;

						rec.statusCode = statusCode;
						rec.statusName = statusName;

						}

						// uploadBy always comes from the logged-in user. recordId keeps p_id, so
						// "NA" makes the save an insert and a real id makes it an update.
						rec.uploadBy =  AppInitializer.getInstance(DetailWork.this).userId;
						rec.recordId=p_id;

								// validation
								boolean flag=false;
								Spinner spin_zone = spinner_zone;
								Spinner spin_circle = sp_circle;
								Spinner spin_div = sp_div;
								Spinner spin_scheme = sp_scheme;
								// A save goes ahead only when none of the zone, circle, division
								// and scheme spinners is still on its placeholder or not yet
								// filled. The strings compared here must match the placeholders
								// set in populateZoneSpinner, populateCircleSpinner,
								// populateDivisionSpinner and populateSchemeSpinner ("-Zone-",
								// "-Circle-", "-Division-", "-Scheme-"). The non-ADM spinners use
								// "-Select ...-" labels and are not part of this test (nor are
								// these four, which only an ADM user's screen fills).
								if(AppInitializer.getInstance(getApplicationContext()).userRole.equals("ADM") && (spin_zone.getSelectedItem() == null || spin_zone.getSelectedItem().toString().equals("-Zone-") ||
										spin_circle.getSelectedItem() == null || spin_circle.getSelectedItem().toString().equals("-Circle-") ||
										spin_div.getSelectedItem() == null || spin_div.getSelectedItem().toString().equals("-Division-") ||
										spin_scheme.getSelectedItem() == null || spin_scheme.getSelectedItem().toString().equals("-Scheme-")
										))
								{
									flag=false;

								}else
									flag=true;


								// When validation fails, only an alert is shown and nothing is
								// written.
								if(flag==false){
									AlertDialog.Builder builder1 = new AlertDialog.Builder(DetailWork.this);
									builder1.setTitle("आवश्यक सूचना  ..!!");
									builder1.setMessage("कृपया अनिवार्य फील्ड भरे!"
									);

									builder1.show();
								}
								else
								{
									// Every column is put for both roles; fields the role did not
									// fill are written as whatever the new record holds.
									SQLiteOpenHelper db= new BioDiversityDbHelper(DetailWork.this);
									long rowid=-1;
									try
									{

										SQLiteDatabase database = db.getWritableDatabase();
										ContentValues values = new ContentValues();
										values.put("SchemeCode",rec.schemeCode );
										values.put("SchemeName",rec.schemeName );
										values.put("WorkCode", rec.workCode);
										values.put("WorkName", rec.workName);
										values.put("ItemID", rec.itemId);
										values.put("ItemName", rec.itemName);
										values.put("WorkStatusCode",rec.statusCode);
										values.put("WorkStatusName", rec.statusName);
										values.put("SchemeIDADM",rec.schemeIdAdm);
										AppInitializer.getInstance(DetailWork.this);
										values.put("ZoneCode",rec.zoneCode );
										values.put("CircleCode",rec.circleCode);
										values.put("DivCode", rec.divisionCode);
										values.put("InspBy", rec.inspBy);
										values.put("InspNote", rec.inspNote);
										values.put("UploadBy", rec.uploadBy);
										// The shared Remarks column holds the remarks box of the user's role.
										values.put("Remarks", rec.remarks != null ? rec.remarks : rec.remarksAdm);

										String[] args = new String[]{String.valueOf(rec.recordId)};
										// insert returns the new row id or -1, while update
										// returns the number of changed rows, so in both cases a
										// value above 0 means success; updating one existing row
										// returns 1.
										if(rec.recordId.equals("") || rec.recordId.equals("NA"))
										{rowid = database.insert("UploadData", null, values);}
										else
										{
											rowid = database.update("UploadData", values, "id=?", args);
										}

										database.close();
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									// After a successful save the photo screen opens. An edit
									// passes the existing id with EDITID "1", a new entry passes
									// the inserted row id with EDITID "NA", and finish() removes
									// this form from the back stack.
									if (rowid > 0)
									{
										if(!p_id.equals("NA"))
										{
											Intent intent = new Intent(DetailWork.this,MultiplePhotoActivity.class);
											intent.putExtra("PID", "" + p_id);
											intent.putExtra("EDITID", "1");
											startActivity(intent);

										}else{
									Intent intent = new Intent(DetailWork.this,MultiplePhotoActivity.class);
									intent.putExtra("PID", "" + rowid);
									intent.putExtra("EDITID", "NA");
									startActivity(intent);
										}
									    finish();

									}else{
										// Reached when the write threw or changed no row; the form
										// stays open so the user can try again.
										Toast.makeText(getApplicationContext(), "Data Not Saved", Toast.LENGTH_SHORT).show();
									}
								}
		            		

		            }
		        });

	}

	/**
	 * Fills the ADM scheme spinner. Its "-Scheme-" placeholder must match the text the Proceed
	 * validation compares against, and setting a new adapter puts the selection back on that
	 * placeholder.
	 */
	public void populateSchemeSpinner(ArrayList<SchemeItem> schemeList) {
		BioDiversityDbHelper db = new BioDiversityDbHelper(DetailWork.this);
		ArrayList<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add("-Scheme-");
		for (SchemeItem scheme : schemeList) {
			spinnerArray.add(scheme.schemeName);
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, spinnerArray);

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (sp_scheme != null) {
			sp_scheme.setAdapter(spinnerArrayAdapter);
		}
	}


	
	/**
	 * Fills the circle spinner. The "-Circle-" placeholder is the text the Proceed validation
	 * rejects, and circle position p maps to circleList.get(p - 1) in the listener.
	 */
	public void populateCircleSpinner(ArrayList<CircleZoneItem> circleList) {
		
		BioDiversityDbHelper db = new BioDiversityDbHelper(DetailWork.this);
		ArrayList<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add("-Circle-");
		for (CircleZoneItem circle : circleList) {
			spinnerArray.add(circle.circleName);
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, spinnerArray);

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (sp_circle != null) {
			sp_circle.setAdapter(spinnerArrayAdapter);
		}
	}

	/**
	 * Fills the division spinner, with "-Division-" as the placeholder that validation rejects.
	 */
	public void populateDivisionSpinner(ArrayList<DivisionZoneItem> divisionList) {

		BioDiversityDbHelper db = new BioDiversityDbHelper(DetailWork.this);
		ArrayList<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add("-Division-");
		for (DivisionZoneItem division : divisionList) {
			spinnerArray.add(division.divisionName);
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, spinnerArray);

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (sp_div != null) {
			sp_div.setAdapter(spinnerArrayAdapter);
		}
	}

	/**
	 * Ignores any list it is handed and re-reads works from the database for the given codes. It
	 * then replaces work_list, so the work listener indexes the same list the spinner shows.
	 */
	public void populateWorkSpinner(String zoneCode,
										  String circleCode, String divCode, String schemeCode) {

		work_list = new BioDiversityDbHelper(this).getWorks(zoneCode,circleCode,divCode,schemeCode);

		ArrayList<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add("-Select Work-");
		int index = 0;
		for (int j = 0; j < work_list.size(); j++) {
			spinnerArray.add(work_list.get(j).workName);
			// On edit the stored WorkCode picks the position (index j gives j+1). With no match,
			// or on a new entry, the placeholder stays selected.
			if(!p_id.equals("NA"))
			{
				if(rec.workCode.equals(work_list.get(j).workId))
				{
					index = j+1;
				}
				
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				spinnerArray);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (spinner_work != null) {
			spinner_work.setAdapter(adapter);
		}
		spinner_work.setSelection(index);

	}

	// Method for Item List
	public void populateItemSpinner(String zoneCode,
										  String circleCode, String divCode, String schemeCode, String workCode) {

		// Like populateWorkSpinner: it re-reads items for the five codes, replaces item_List and,
		// on edit, preselects the stored ItemID.
		item_List = new BioDiversityDbHelper(this).getItemsOfWork(zoneCode,circleCode,divCode,schemeCode,workCode);
		ArrayList<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add("-Select Item-");

		int index = 0;
		for (int j = 0; j < item_List.size(); j++) {
			spinnerArray.add(item_List.get(j).itemOfWorkName);
			if(!p_id.equals("NA"))
			{
				if(rec.itemId.equals(item_List.get(j).itemId))
				{
					index = j+1;
				}

			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				spinnerArray);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		if (spinner_item != null) {
			spinner_item.setAdapter(adapter);
		}

		spinner_item.setSelection(index);

	}
	
	/**
	 * Fills the zone spinner with the "-Zone-" placeholder that validation rejects. On an edit it
	 * also tries to select the zone recorded in AppConfig.selectedZoneCode.
	 */
	public final void populateZoneSpinner(ArrayList<ZoneRecord> zoneList) {
		BioDiversityDbHelper db = new BioDiversityDbHelper(DetailWork.this);
		ArrayList<String> spinnerArray = new ArrayList<String>();
		spinnerArray.add("-Zone-");
		for (ZoneRecord zone : zoneList) {
			spinnerArray.add(zone.zoneName);

		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, spinnerArray);

		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (spinner_zone != null) {
			spinner_zone.setAdapter(spinnerArrayAdapter);
		}
		// In case of edit, preselect the last chosen zone
		if(!p_id.equals("NA"))
		{

		String zoneName ="";
			// An empty stored code skips preselection, so the spinner stays on its placeholder.
			if(!AppConfig.selectedZoneCode.equalsIgnoreCase("")) {
				Spinner s = spinner_zone;
				String storedZoneCode = AppConfig.selectedZoneCode;
				// Makes sure an adapter is present before the spinner's items are read by
				// position.
				if (s.getAdapter() == null) {
					ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(
							this,
							android.R.layout.simple_spinner_dropdown_item,
							spinnerArray);
					zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					s.setAdapter(zoneAdapter);

				}
				ArrayAdapter<String> myAdap = (ArrayAdapter<String>) s.getAdapter();
				int spinnerCount = s.getCount();

				// Maps the stored zone code to its name, since the spinner holds names, not codes.
				for (ZoneRecord zone : zoneList) {
					if (zone.zoneCode.equals(storedZoneCode)) {
						zoneName = zone.zoneName;
						break;
					}
				}

				int selection = 0;
				// Compares names ignoring case. The last match wins, and no match leaves position
				// 0.
				for (int i = 0; i < s.getCount(); i++) {
					String myStr = s.getItemAtPosition(i).toString();
					if (myStr.equalsIgnoreCase(zoneName)) {
						selection = i;
					}
				}
				s.setSelection(selection);

			}
		}

	}
	
	
	//=====================================================
	// Get Zone List
	
	@SuppressWarnings("rawtypes")
	public final class ZoneTask extends AsyncTask {
		AlertDialog alertDialog1 = new AlertDialog.Builder(
				DetailWork.this).create();
		private final ProgressDialog pDialog = new ProgressDialog(
				DetailWork.this);

		@Override
		public final void onPreExecute() {

			pDialog.setMessage("Loading Zones.\nPlease wait...");
			pDialog.show();
		}

		@Override
		public final Object doInBackground(Object... params) {
			return DataLoader.fetchZones();
		}

		@Override
		public final void onPostExecute(Object result) {

			ArrayList<ZoneRecord> lst= new ArrayList<ZoneRecord>();

			lst= (ArrayList<ZoneRecord>) result;
			BioDiversityDbHelper helper = new BioDiversityDbHelper(DetailWork.this);
			try
			{
				
				ContentValues values = new ContentValues();
				SQLiteDatabase database = helper.getWritableDatabase();
				for(ZoneRecord j_rec:lst)
				{
						values = new ContentValues();
						values.put("ZoneCode", j_rec.zoneCode);
						values.put("ZoneName", j_rec.zoneName);
						values.put("ZoneNameHindi", j_rec.zoneNameHindi);
						
						 // Acts as an upsert keyed by ZoneCode: update returns the number of rows
						 // changed, and 0 means the zone is new, so it is inserted.
						 long rowid=database.update("Zone", values, "ZoneCode=?",new String[]{j_rec.zoneCode});
				        
				         if(rowid <= 0)
				         {
				        	 rowid = database.insert("Zone", null, values);
				         }
					
				}
				database.close();
				
			}
			catch(Exception ex)
			{
				// A failed download (null list) or write leaves only what is already stored.
				helper.close();
				Toast.makeText(getApplicationContext(), "Downloading Fail", Toast.LENGTH_LONG).show();
			}
			
			// The dialog is dismissed on both the success and the failure path.
			if ((pDialog != null) && pDialog.isShowing()) {
				pDialog.dismiss();
		
			
			}

			// zoneList is refreshed from the database because the zone listener indexes into it,
			// and the spinner is filled from the same list.
			zoneList =  helper.getZones();
			populateZoneSpinner(zoneList);
			// Circles are looked up for the currently selected zone code; if none are stored,
			// CircleTask starts a further download.
			circleList = helper.getCirclesByZone(selectedZoneCode);

			if(circleList.size()<=0)
				new CircleTask().execute();
			else
				populateCircleSpinner(circleList);


		}
	}

	// ==========================================================

	//=====================================================
	// Get Circle List
	
	@SuppressWarnings("rawtypes")
	public final class CircleTask extends AsyncTask {
		private final ProgressDialog pDialog = new ProgressDialog(
				DetailWork.this);

		AlertDialog alertDialog1 = new AlertDialog.Builder(
				DetailWork.this).create();

		@Override
		public final void onPreExecute() {
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage("Loading Circles.\nPlease wait...");
			pDialog.show();
		}

		/**
		 * Any failure in the call returns null. A successful reply is walked property by property,
		 * and only nested SoapRequest values become CircleZoneItem entries.
		 */
		@Override
		public final ArrayList doInBackground(Object... param) {
			// SOAP Request
			ArrayList downloaded = null;
			SoapRequest request = new SoapRequest(
					"http://records.example/",
					"getCirclesAll");
			SoapRequest response;
			try {
				// SOAP Envelope
				SoapEnvelope envelope = new SoapEnvelope();
				envelope.dotNet = true;
				envelope.bodyOut = request;
				envelope.addMapping("http://records.example/", CircleZoneItem.clazz.getSimpleName(), CircleZoneItem.class, null);
				new HttpTransport().call(
						"http://records.example/getCirclesAll", envelope);

				response = (SoapRequest) envelope.getResponse();
			} catch (Exception e) {
				return downloaded;
			}

			// Parse Response
			int cnt = response.getPropertyCount();
			ArrayList<CircleZoneItem> lst= new ArrayList<CircleZoneItem>();
			// Stops at the first null property, so entries after a gap are not read.
			for (int i = 0; i < cnt && response.getProperty(i) != null; i++) {
				Object property = response.getProperty(i);
				if (property instanceof SoapRequest) {
						SoapRequest j_rec= (SoapRequest)property;
						CircleZoneItem det= new CircleZoneItem(j_rec);
						lst.add(det);
				}
			}

			return lst;
		}

		@Override
		public final void onPostExecute(Object result) {

			ArrayList<CircleZoneItem> lst= new ArrayList<CircleZoneItem>();

			lst= (ArrayList<CircleZoneItem>) result;
			BioDiversityDbHelper helper = new BioDiversityDbHelper(DetailWork.this);
			// Rows are written only while the dialog is still showing. A null result (failed
			// download) throws inside the loop and the empty catch leaves the table as it was.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				
				try
				{
					
					ContentValues values = new ContentValues();
					SQLiteDatabase database = helper.getWritableDatabase();
					for(CircleZoneItem j_rec:lst)
					{
							values = new ContentValues();
							values.put("CircleCode", j_rec.circleCode);
							values.put("CircleName", j_rec.circleName);
							values.put("ZoneID", j_rec.zoneCode);
							
							 // Upsert keyed by CircleCode, with the zone stored in the ZoneID
							 // column.
							 long rowid=database.update("Circle", values, "CircleCode=?",new String[]{j_rec.circleCode});
					        
					         if(rowid <= 0)
					         {
					        	 rowid = database.insert("Circle", null, values);
					         }
						
					}
					database.close();
					
				}
				catch(Exception ex)
				{
				}
				
			
			}
		 // After storing circles, divisions are looked up for the current zone and circle codes;
		 // an empty result starts DivisionTask.
		 divison_List = helper.getDivisionsByZoneAndCircle(selectedZoneCode, selectedCircleCode);

			
			if(divison_List.size()<=0)
				new DivisionTask().execute();
			else
				populateDivisionSpinner(divison_List);


		}
	}
	
	// ==========================================================

	//=====================================================
	// Get Division List
	
	@SuppressWarnings("rawtypes")
	public final class DivisionTask extends AsyncTask {
		private final ProgressDialog pDialog = new ProgressDialog(
				DetailWork.this);
		AlertDialog alertDialog1 = new AlertDialog.Builder(
				DetailWork.this).create();

		@Override
		public final void onPreExecute() {

			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setMessage("Loading Divisions.\nPlease wait...");
			pDialog.show();
		}

		/**
		 * Same request and parse pattern as CircleTask: null on any failure, otherwise one
		 * DivisionZoneItem per nested property up to the first null.
		 */
		@Override
		public final ArrayList doInBackground(Object... param) {
			// SOAP Request
			ArrayList downloaded = null;
			SoapRequest request = new SoapRequest(
					"http://records.example/",
					"getDivisionAll");
			SoapRequest response;
			try {
				// SOAP Envelope
				SoapEnvelope envelope = new SoapEnvelope();
				envelope.dotNet = true;
				envelope.bodyOut = request;
				envelope.addMapping("http://records.example/", DivisionZoneItem.clazz.getSimpleName(), DivisionZoneItem.class, null);
				new HttpTransport().call(
						"http://records.example/getDivisionAll", envelope);

				response = (SoapRequest) envelope.getResponse();
			} catch (Exception e) {
				return downloaded;
			}

			// Parse Response
			int cnt = response.getPropertyCount();
			ArrayList<DivisionZoneItem> lst= new ArrayList<DivisionZoneItem>();
			for (int i = 0; i < cnt && response.getProperty(i) != null; i++) {
				Object property = response.getProperty(i);
				if (property instanceof SoapRequest) {
						SoapRequest j_rec= (SoapRequest)property;
						DivisionZoneItem det= new DivisionZoneItem(j_rec);
						lst.add(det);
				}
			}

			return lst;
		}

		@Override
		public final void onPostExecute(Object result) {

			ArrayList<DivisionZoneItem> lst= new ArrayList<DivisionZoneItem>();

			lst= (ArrayList<DivisionZoneItem>) result;
			BioDiversityDbHelper helper = new BioDiversityDbHelper(DetailWork.this);
			// This task only stores rows and does not refill any spinner. The division spinner is
			// filled when a circle selection finds stored divisions.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
				
				try
				{
					
					ContentValues values = new ContentValues();
					SQLiteDatabase database = helper.getWritableDatabase();
					for(DivisionZoneItem j_rec:lst)
					{
							values = new ContentValues();
							values.put("CircleCode", j_rec.circleCode);
							values.put("ZoneCode", j_rec.zoneCode);
							values.put("DivisionCode", j_rec.divisionCode);
							values.put("DivisionName", j_rec.divisionName);
						
							
							 // Update first, insert when no row matched, so a second download
							 // refreshes names instead of duplicating rows.
							 long rowid=database.update("Division", values, "DivisionCode=?",new String[]{j_rec.divisionCode});
					        
					         if(rowid <= 0)
					         {
					        	 rowid = database.insert("Division", null, values);
					         }
							
					}
					database.close();
					
				}
				catch(Exception ex)
				{
				}
			
			}

			
		}
	}

	// ==========================================================

//=====================================================
	// Get Scheme List
	
	@SuppressWarnings("rawtypes")
	public final class SchemeTask extends AsyncTask {
		private ProgressDialog pDialog = new ProgressDialog(
				DetailWork.this);

		@Override
		public final void onPreExecute() {

			pDialog.setMessage("Loading Schemes.\nPlease wait...");
			pDialog.show();
		}

		@Override
		public final ArrayList doInBackground(Object... params) {
			// SOAP Request
			ArrayList downloaded = null;

			// The codes are read from the activity fields at run time, so they reflect the cascade
			// selection made just before the task started.
			String zoneCode = selectedZoneCode;
			String circleCode = selectedCircleCode;
			String divisionCode = selectedDivisionCode;

			SoapRequest request = new SoapRequest(
					"http://records.example/",
					"SchemeList");

			request.addProperty("ZoneCode", zoneCode);
			request.addProperty("CircleCode", circleCode);
			request.addProperty("DivisionCode", divisionCode);

			SoapRequest response;
			try {
				// SOAP Envelope
				SoapEnvelope envelope = new SoapEnvelope();
				envelope.dotNet = true;
				envelope.bodyOut = request;
				envelope.addMapping("http://records.example/", SchemeItem.class.getSimpleName(), SchemeItem.class, null);
				new HttpTransport().call(
						"http://records.example/SchemeList", envelope);

				response = (SoapRequest) envelope.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
				return downloaded;
			}

			// Parse Response
			int cnt = response.getPropertyCount();
			// A reply with no properties yields an empty list rather than null.
			downloaded = new ArrayList<SchemeItem>();
			for (int i = 0; i < cnt && response.getProperty(i) != null; i++) {
				Object property = response.getProperty(i);
				if (property instanceof SoapRequest) {
						SoapRequest j_rec= (SoapRequest)property;
						SchemeItem det= new SchemeItem(j_rec);
						downloaded.add(det);
				}
			}

			return downloaded;
		}

		@Override
		public final void onPostExecute(Object result) {

			ArrayList<SchemeItem> lst= new ArrayList<SchemeItem>();

			lst= (ArrayList<SchemeItem>) result;
			if ((pDialog != null) && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// A null result (failed call) leaves the table and the spinner untouched.
			if(lst != null) {

				admSchemeList = lst;

				BioDiversityDbHelper helper = new BioDiversityDbHelper(DetailWork.this);
				String zoneCode = selectedZoneCode;
				String circleCode = selectedCircleCode;
				String divisionCode = selectedDivisionCode;

				SQLiteDatabase database = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				long rowid = 0;

				// The values object is reused, but each iteration overwrites all five columns, so
				// no row keeps another's data.
				if (lst.size() > 0) {
					try {
						for (int i = 0; i < lst.size(); i++) {
							values.put("ZoneCode", zoneCode);
							values.put("CircleCode", circleCode);
							values.put("DivisionCode", divisionCode);
							values.put("SchemeCode", lst.get(i).schemeId.trim());
							values.put("SchemeName", lst.get(i).schemeName.trim());

							// The upsert key is SchemeCode alone, so a scheme already stored under
							// other codes has its zone, circle and division replaced.
							rowid = database.update("SchemeList", values, "SchemeCode=?", new String[]{lst.get(i).schemeId.trim()});

							if (rowid <= 0) {
								rowid = database.insert("SchemeList", null, values);
							}

						}

						database.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			
			// The list is re-read from the database so that the spinner and the listener's list
			// hold the same rows in the same order.
			admSchemeList = helper.getSchemes(selectedZoneCode,selectedCircleCode,selectedDivisionCode);

				populateSchemeSpinner(admSchemeList);
			
				}

			
		}
	}

	
	
	//=====================================================
		// Get Work List

		@SuppressWarnings("rawtypes")
	public final class WorkTask extends AsyncTask {
			private ProgressDialog pDialog = new ProgressDialog(
					DetailWork.this);

			@Override
			public final void onPreExecute() {

				pDialog.setMessage("Loading WorkName.\nPlease wait...");
				pDialog.show();
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public final ArrayList doInBackground(Object... params) {
				// SOAP Request
				ArrayList downloaded = null;

				String zoneCode = AppInitializer.getInstance(DetailWork.this).zoneCode;
				String circleCode = AppInitializer.getInstance(DetailWork.this).circleCode;
				String divisionCode = AppInitializer.getInstance(DetailWork.this).divisionCode;
				// The scheme code is read from the activity field, which the scheme listener set
				// before starting this task.
				String schemeCode = DetailWork.this.schemeCode;
				SoapRequest request = new SoapRequest(
						"http://records.example/",
						"WorkName");

				request.addProperty("ZoneCode", zoneCode);
				request.addProperty("CircleCode", circleCode);
				request.addProperty("DivisionCode", divisionCode);
				request.addProperty("SchemeCode", schemeCode);

				SoapRequest response;
				try {
					// SOAP Envelope
					SoapEnvelope envelope = new SoapEnvelope();
					envelope.dotNet = true;
					envelope.bodyOut = request;
					envelope.addMapping("http://records.example/", SchemeItem.class.getSimpleName(), SchemeItem.class, null);
					new HttpTransport().call(
							"http://records.example/WorkName", envelope);

					response = (SoapRequest) envelope.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
					return downloaded;
				}

				// Parse Response
				int cnt = response.getPropertyCount();
				ArrayList<WorkRecord> lst= new ArrayList<WorkRecord>();
				for (int i = 0; i < cnt && response.getProperty(i) != null; i++) {
					Object property = response.getProperty(i);
					if (property instanceof SoapRequest) {
							SoapRequest j_rec= (SoapRequest)property;
							WorkRecord det= new WorkRecord(j_rec);
							lst.add(det);
					}
				}

				return lst;
			}

			@Override
			public final void onPostExecute(Object result) {

				ArrayList<WorkRecord> lst= new ArrayList<WorkRecord>();

				lst= (ArrayList<WorkRecord>) result;
				if ((pDialog != null) && pDialog.isShowing()) {
					pDialog.dismiss();
				}

				// A null result only dismisses the dialog. An empty list resets the work spinner
				// using "0" codes and shows a failure toast.
				if(lst != null) {
					if (lst.size() > 0) {

						work_list = lst;

						SQLiteOpenHelper helper = new BioDiversityDbHelper(DetailWork.this);
						String zoneCode = AppInitializer.getInstance(DetailWork.this).zoneCode;
						String circleCode = AppInitializer.getInstance(DetailWork.this).circleCode;
						String divisionCode = AppInitializer.getInstance(DetailWork.this).divisionCode;
						String schemeCode = DetailWork.this.schemeCode;

						SQLiteDatabase database = helper.getWritableDatabase();
						ContentValues values = new ContentValues();
						long rowid = 0;
						if (lst.size() > 0) {
							try {
								for (int i = 0; i < lst.size(); i++) {
									values.put("ZoneCode", zoneCode);
									values.put("CircleCode", circleCode);
									values.put("DivisionCode", divisionCode);
									values.put("SchemeCode", schemeCode);

									values.put("WorkCode", lst.get(i).workId.trim());
									values.put("WorkName", lst.get(i).workName.trim());

									// Upsert keyed by WorkCode; the four scope codes are written
									// with each row so that getWorks can find them later.
									rowid = database.update("WorkList", values, "WorkCode=?", new String[]{lst.get(i).workId.trim()});

									if (rowid <= 0) {
										rowid = database.insert("WorkList", null, values);
									}

								}

								database.close();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// The spinner is refilled from the database rather than from the
						// downloaded list, which keeps work_list and the spinner positions
						// aligned.
						populateWorkSpinner(userZoneCode, userCircleCode, userDivisionCode, DetailWork.this.schemeCode);
					}
					else
					{
						populateWorkSpinner("0", "0", "0", "0");
						Toast.makeText(getApplicationContext(), "Downloading Fail", Toast.LENGTH_LONG).show();
					}
					
				}
				
				
			}
		}
		
		//=====================================================
		// Get ItemofWork List

		@SuppressWarnings("rawtypes")
	public final class ItemTask extends AsyncTask {
			private ProgressDialog pDialog = new ProgressDialog(
					DetailWork.this);

			@Override
			public final void onPreExecute() {

				pDialog.setMessage("Loading ItemOfWork.\nPlease wait...");
				pDialog.show();
			}

			@Override
			public final ArrayList doInBackground(Object... params) {
				// SOAP Request
				ArrayList downloaded = null;

				String zoneCode = AppInitializer.getInstance(DetailWork.this).zoneCode;
				String circleCode = AppInitializer.getInstance(DetailWork.this).circleCode;
				String divisionCode =AppInitializer.getInstance(DetailWork.this).divisionCode;
				// Scheme and work codes come from the activity fields set by the listeners that
				// started this download.
				String schemeCode=DetailWork.this.schemeCode;
				String workCode = DetailWork.this.workCode;

				SoapRequest request = new SoapRequest(
						"http://records.example/",
						"Itemofwork");

				request.addProperty("ZoneCode", zoneCode);
				request.addProperty("CircleCode", circleCode);
				request.addProperty("DivisionCode", divisionCode);
				request.addProperty("SchemeCode", schemeCode);
				request.addProperty("WorkCode", workCode);

				SoapRequest response;
				try {
					// SOAP Envelope
					SoapEnvelope envelope = new SoapEnvelope();
					envelope.dotNet = true;
					envelope.bodyOut = request;
					envelope.addMapping("http://records.example/", WorkItem.class.getSimpleName(), WorkItem.class, null);
					new HttpTransport().call(
							"http://records.example/Itemofwork", envelope);

					response = (SoapRequest) envelope
							.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
					return downloaded;
				}

				// Parse Response
				int cnt = response.getPropertyCount();
				ArrayList<WorkItem> lst = new ArrayList<WorkItem>();
				for (int i = 0; i < cnt && response.getProperty(i) != null; i++) {
					Object property = response.getProperty(i);
					if (property instanceof SoapRequest) {
							SoapRequest j_rec = (SoapRequest) property;
							WorkItem det = new WorkItem(j_rec);
							lst.add(det);
					}
				}

				return lst;

			}




			@Override
			public final void onPostExecute(Object result) {

				ArrayList<WorkItem> lst = new ArrayList<WorkItem>();
				lst = (ArrayList<WorkItem>) result;
				if ((pDialog != null) && pDialog.isShowing()) {
					pDialog.dismiss();
				}
				// A null result does nothing after dismissal. An empty list shows a failure toast
				// and leaves the item spinner as it was.
				if(lst != null){
					if(lst.size()>0){
						item_List = lst;
						SQLiteOpenHelper helper= new BioDiversityDbHelper(DetailWork.this);

						String zoneCode = AppInitializer.getInstance(DetailWork.this).zoneCode;
						String circleCode =  AppInitializer.getInstance(DetailWork.this).circleCode;
						String divisionCode=  AppInitializer.getInstance(DetailWork.this).divisionCode;
						String schemeCode=DetailWork.this.schemeCode;
						String workCode=DetailWork.this.workCode;


						SQLiteDatabase db = helper.getWritableDatabase();
						ContentValues values = new ContentValues();
						long rowid=0;
						if(lst.size()>0){
							try{
								for(int i=0;i<lst.size();i++)
								{
									values.put("ZoneCode", zoneCode);
									values.put("CircleCode",circleCode);
									values.put("DivisionCode", divisionCode);
									values.put("SchemeCode", schemeCode);
									values.put("WorkCode", workCode);
									values.put("ItemID", lst.get(i).itemId.trim());
									values.put("ItemofWorkName", lst.get(i).itemOfWorkName.trim());
									// Upsert keyed by ItemID alone, storing the current scope
									// codes along with each item.
									rowid= db.update("ItemofWorkList", values,"ItemID=?",new String[]{lst.get(i).itemId.trim()});

									if(rowid <= 0)
									{  rowid = db.insert("ItemofWorkList", null, values);}

								}

								db.close();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
						}
						// Refilled from the database with the activity's current scheme and work
						// codes, so item_List follows the rows that are shown.
						populateItemSpinner(userZoneCode, userCircleCode, userDivisionCode, DetailWork.this.schemeCode, DetailWork.this.workCode);
					}else{
						Toast.makeText(getApplicationContext(), "Downloading Fail", Toast.LENGTH_LONG).show();
					}
				}

			}

		}





	/**
	 * Whenever a configuration change is delivered here, the requested orientation is pinned to
	 * the landscape or portrait value it reports; other orientation values leave the request
	 * unchanged.
	 */
	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if(config.orientation==Configuration.ORIENTATION_LANDSCAPE)

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		else if(config.orientation==Configuration.ORIENTATION_PORTRAIT)

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


}
