/*
 * Home screen activity that reads the local SQLite store, wires its tiles to open other screens,
 * and shows how many pending records are ready to send. A record is ready only when its location
 * and all four photos are present. UploadPendingToServer checks the network and asks for
 * confirmation. It then reads each ready PendingUpload row, Base64-encodes its photo blobs and
 * starts one UploadPendingTask per row. Each task makes a SOAP call off the main thread. On a
 * "Success" reply it deletes its row by id and refreshes the count through updatePendingCount,
 * which onResume also calls.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import app.store.BioDiversityDbHelper;
import app.common.AppInitializer;
import app.util.BitmapScaler;
import app.config.AppConfig;
import app.soap.SoapRequest;
import app.soap.SoapEnvelope;
import app.transport.HttpTransport;

public class UserHome extends BaseActivity {
	/**
	 * Used as the zero threshold when testing a cursor's row count.
	 */
	public static final int NO_FLAG = 0;

    // UI references
    public LinearLayout myTaskLayout;
    public LinearLayout newEntryLayout;
    public LinearLayout syncDataLayout;
    public LinearLayout taskCreatedLayout;
    public LinearLayout viewReportLayout;
    public LinearLayout financialReportLayout;
    public LinearLayout logoutLayout;
    public TextView myTaskView;
    public TextView taskCreatedView;
    public TextView masterDataView;
    public TextView usernameView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new BioDiversityDbHelper(this);

		setContentView(R.layout.activity_user_home);

		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		// getSupportActionBar is non-null here because setSupportActionBar ran on the line before;
		// the bar is hidden so only the layout's own toolbar views show.
		getSupportActionBar().hide();
		TextView title = mToolbar.findViewById(R.id.toolbar_title);
        myTaskLayout = findViewById(R.id.ll_my_task);
        newEntryLayout = findViewById(R.id.ll_new_entry);
        syncDataLayout = findViewById(R.id.ll_sync_data);

        LinearLayout btnPendingUpload = findViewById(R.id.rl_pending);
        LinearLayout btnUploadServer = findViewById(R.id.ll_uploadserver);

        viewReportLayout = findViewById(R.id.linlayout_view_report);
        logoutLayout = findViewById(R.id.linlayout_logout);
        taskCreatedLayout = findViewById(R.id.ll_task_created);

        LinearLayout usernameLayout = findViewById(R.id.ll_username);
        LinearLayout districtLayout = findViewById(R.id.ll_circle);
        LinearLayout divisionLayout = findViewById(R.id.ll_div);
        financialReportLayout =  findViewById(R.id.linlayout_view_report_finacial);

        TextView textPending = findViewById(R.id.textPending);
        TextView usernameText = findViewById(R.id.username);
        TextView divname = findViewById(R.id.divname);
        TextView districtName = findViewById(R.id.circlename);
        masterDataView = findViewById(R.id.tv_master_data);
			usernameView = findViewById(R.id.textusername);
        TextView textView1 = findViewById(R.id.textView1);
        myTaskView = findViewById(R.id.textView_my_task);
        taskCreatedView = findViewById(R.id.textView_task_created);
		SQLiteDatabase dbConnection = new BioDiversityDbHelper(this).getReadableDatabase();

		// Only the number of WorkDetail rows is read, and both branches below end with the
		// master-data view visible and the same label text.
		Cursor cursor = dbConnection.rawQuery("Select WorkID from WorkDetail ", null);

		if (cursor.getCount() > NO_FLAG) {
            masterDataView.setVisibility(View.VISIBLE);
			usernameView.setText("User Name");

		} else {
			masterDataView.setVisibility(View.VISIBLE);
			usernameView.setText("User Name");
		}

		// Cursor and connection are closed at once so no database handle stays open while the
		// screen is shown.
		cursor.close();
		dbConnection.close();

		AppInitializer.initialize(this);

		// The task-created text and the task-created layout both open TaslList, so a tap on either
		// reaches the same screen.
		taskCreatedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(
						getApplicationContext(),
						in.forest.biodiversity.haritagetrees.ui.TaslList.class);
				startActivity(myIntent);

			}
		});

		// The my-task text and the my-task layout further down both open MyTaskAssignedList.
		myTaskView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(
						getApplicationContext(),
						in.forest.biodiversity.haritagetrees.ui.MyTaskAssignedList.class);
				startActivity(myIntent);

			}
		});

		newEntryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						in.forest.biodiversity.haritagetrees.ui.PlantEntryActivity.class);
				startActivity(myIntent);

			}
		});

		syncDataLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getApplicationContext(),
						in.forest.biodiversity.haritagetrees.ui.LiveStramMultiPart.class);
				startActivity(myIntent);

			}
		});

        TextView uploadPending = findViewById(R.id.tvUploadPending);
        // The flag is read once when the screen is created, so a later change to
        // AppConfig.uploadDisabled is not reflected until the activity is recreated.
        uploadPending.setEnabled(!AppConfig.uploadDisabled);

		viewReportLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network is checked at tap time, so the report screen is opened only when a
				// connection exists; otherwise a long toast is shown and nothing starts.
				boolean networkStatus = BitmapScaler.isNetworkAvailable(UserHome.this);
				if (networkStatus) {
					Intent myIntent = new Intent(
							getApplicationContext(),
							in.forest.biodiversity.haritagetrees.ui.GetReportPrahari.class);
					startActivity(myIntent);
				} else {
					Toast.makeText(UserHome.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
				}
			}
		});


		//Financial Page
		financialReportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same network gate as the report tile, for the financial progress screen.
				boolean networkStatus = BitmapScaler.isNetworkAvailable(UserHome.this);
				if (networkStatus) {
					Intent myIntent = new Intent(
							getApplicationContext(),
							in.forest.biodiversity.haritagetrees.ui.FinacialProgressReport.class);
					startActivity(myIntent);
				} else {
					Toast.makeText(UserHome.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
				}
			}
		});

		logoutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish after starting MainActivity removes this screen from the back stack, so
				// Back from the login screen does not return here.
				Intent in = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(in);
				finish();
			}
		});



		taskCreatedLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(
						getApplicationContext(),
						in.forest.biodiversity.haritagetrees.ui.TaslList.class);
				startActivity(myIntent);

			}
		});

		myTaskLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(
						getApplicationContext(),
						in.forest.biodiversity.haritagetrees.ui.MyTaskAssignedList.class);
				startActivity(myIntent);

			}
		});
	}

	/**
	 * Takes a View so it can serve as a click handler bound from the layout; opens the
	 * pending-upload list and keeps this screen underneath.
	 */
	public void ListPendingUpload(View v) {
		startActivity(new Intent(getApplicationContext(),
				in.forest.biodiversity.haritagetrees.ui.PendingUploadList.class));
	}

	/**
	 * Unlike the new-entry tile, this finishes the home screen after opening the entry screen.
	 */
	public void ListPending(View v) {
		startActivity(new Intent(getApplicationContext(), in.forest.biodiversity.haritagetrees.ui.PlantEntryActivity.class));
		finish();
	}

	/**
	 * Nothing is read or sent unless the network check passes; the confirmation dialog's Yes
	 * handler does all the database and upload work.
	 */
	public void UploadPendingToServer(View v) {
		if (BitmapScaler.isNetworkAvailable(UserHome.this)){

			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Upload !")
					.setMessage("Do you want to upload all pending to the server ?")
					.setNegativeButton("No", new DismissClickListener())
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is dismissed before the database work so it does not stay
							// on screen during the queries.
							dialog.dismiss();
							BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(
									UserHome.this);
							// Get the repository or the writable database connection
							SQLiteDatabase dbCon = dbHelper.getWritableDatabase();

							SQLiteDatabase dBase = dbHelper.getReadableDatabase();
							AppInitializer.initialize(UserHome.this);

							// This filter matches the one in updatePendingCount, so the count
							// checked here equals the number shown on screen.
							String query = "select * from PendingUpload where lat IS NOT NULL and lon IS NOT NULL and Photo1 IS NOT NULL and Photo2 IS NOT NULL and Photo3 IS NOT NULL and Photo4 IS NOT NULL";

							Cursor cursors = dBase.rawQuery(query, null);
							int countP = cursors.getCount();


							cursors.close();
							dBase.close();

							// With no ready rows the writable connection opened above is closed
							// before returning, and no task is started.
							if (countP == 0) {
								Toast.makeText(UserHome.this, "Please capture pictures !",
										Toast.LENGTH_SHORT).show();
								dbCon.close();
								return;
							} else {
								BioDiversityDbHelper uploadHelper = new BioDiversityDbHelper(UserHome.this);
								try {
									SQLiteDatabase pendingDb = uploadHelper.getReadableDatabase();
									AppInitializer.initialize(getApplicationContext());
									// The column order fixes the params indices: 0 id, 1 to 3
									// district, block and panchayat codes, 4 Place, 5 PlantType, 6
									// height id, 7 width id, 8 AgePlant, 9 and 10 lat and lon, 11
									// to 14 photos, 15 UploadBy, 16 LandTypeid.
									Cursor pendingCursor = pendingDb.rawQuery(" SELECT id,DistrictCode, BlcokCode,PanchayatCode,Place,PlantType,TreeHeightID,TreeWidthID,AgePlant,lat,lon,Photo1,Photo2,Photo3,Photo4,UploadBy,LandTypeid FROM PendingUpload where lat IS NOT NULL and lon IS NOT NULL and Photo1 IS NOT NULL and Photo2 IS NOT NULL and Photo3 IS NOT NULL and Photo4 IS NOT NULL",
											null);
									pendingCursor.getCount();
									// One upload task per pending row; photos are sent as Base64
									while (pendingCursor.moveToNext()) {
										// Seventeen slots, one per selected column;
										// UploadPendingTask reads them by these same positions.
										String[] params = new String[17];
										params[0] = pendingCursor.getString(0);
										params[1] = pendingCursor.getString(1);
										params[2] = pendingCursor.getString(2);
										params[3] = pendingCursor.getString(3);
										params[4] = pendingCursor.getString(4);
										params[5] = pendingCursor.getString(5);
										params[6] = pendingCursor.getString(6);
										params[7] = pendingCursor.getString(7);
										params[8] = pendingCursor.getString(8);
										params[9] = pendingCursor.getString(9);
										params[10] = pendingCursor.getString(10);
										// NO_WRAP yields Base64 with no line breaks. A null blob
										// becomes an empty string, though the WHERE clause already
										// excludes rows with a null photo.
										params[11] = !pendingCursor.isNull(11) ? Base64.encodeToString(pendingCursor.getBlob(11), Base64.NO_WRAP) : "";
										params[12] = !pendingCursor.isNull(12) ? Base64.encodeToString(pendingCursor.getBlob(12), Base64.NO_WRAP) : "";
										params[13] = !pendingCursor.isNull(13) ? Base64.encodeToString(pendingCursor.getBlob(13), Base64.NO_WRAP) : "";
										params[14] = !pendingCursor.isNull(14) ? Base64.encodeToString(pendingCursor.getBlob(14), Base64.NO_WRAP) : "";
										params[15] = pendingCursor.getString(15);
										params[16] = pendingCursor.getString(16);
										// A new task per row; AsyncTask.execute queues them on a
										// shared serial executor, so rows are sent one after
										// another in cursor order.
										new UploadPendingTask().execute(params);
									}
									pendingCursor.close();
									pendingDb.close();
								} catch (Exception e) {
									e.printStackTrace();
									uploadHelper.close();
									Toast.makeText(UserHome.this, "Uploading failed !\n\n" + e.getMessage(), Toast.LENGTH_LONG).show();
								}
							}

						}
					});
			AlertDialog dialog = adb.create();
			dialog.getWindow().getAttributes().windowAnimations = R.style.alert_animation;
			dialog.show();
		} else
			Toast.makeText(UserHome.this, " No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity before the key is also passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();

		finish();
	}


    @Override
    public final void onResume() {
        super.onResume();
        updatePendingCount();
    }
    
    /**
     * Counts ready rows with the same filter as the upload query; any exception, such as a missing
     * table, makes the label show "0".
     */
    public final void updatePendingCount() {
        TextView pendingCountView = findViewById(R.id.textPendingUpload);
    	try {
			SQLiteDatabase dbConnection = new BioDiversityDbHelper(this).getReadableDatabase();
			AppInitializer.initialize(getApplicationContext());
			Cursor cursor = dbConnection.rawQuery("Select id from PendingUpload where lat IS NOT NULL and lon IS NOT NULL and Photo1 IS NOT NULL and Photo2 IS NOT NULL and Photo3 IS NOT NULL and Photo4 IS NOT NULL ", null);
			int count = cursor.getCount();
		      cursor.close();
		      dbConnection.close();
			pendingCountView.setText(String.valueOf(count));
		} catch (Exception e) {
			pendingCountView.setText("0");
		}
    }

    /**
     * Sends one pending row to the SOAP service and, on success, deletes that row locally. params
     * must follow the 17-slot layout built in UploadPendingTask's caller.
     */
    public final class UploadPendingTask extends AsyncTask<String, Object, String> {
    	public String pendingId = "";
    	/**
    	 * Created when the task is constructed, on the UI thread, so one progress dialog belongs
    	 * to each row's upload.
    	 */
    	public final ProgressDialog progressDialog = new ProgressDialog(
				UserHome.this);
		@Override
		public final String doInBackground(String... params) {
			// The row id is kept in a field so onPostExecute, on the UI thread, knows which row to
			// delete.
			pendingId = params[0];
			AppInitializer.initialize(UserHome.this);
			String netResult = null;
			try {
				SoapRequest request = new SoapRequest("http://inspection-api.example/",
                        "Insert_Inspection_New");
				SoapEnvelope envelope = new SoapEnvelope();
				// Properties map the slots to service fields. Slot 15, UploadBy, is sent as both
				// _MobileNo and _EntryBy, and slot 4, Place, is sent as _Address.
				request.addProperty("_DistCode", params[1]);
				request.addProperty("_BlcokCode", params[2]);
				request.addProperty("_PanchayatCode", params[3]);
				request.addProperty("_PlantType", params[5]);
				request.addProperty("_AgePlant", params[8]);
				request.addProperty("_Height", params[6]);
				request.addProperty("_Width", params[7]);
				request.addProperty("_Address", params[4]);
				request.addProperty("_MobileNo", params[15]);
				request.addProperty("_Photo1", params[11]);
				request.addProperty("_Photo2", params[12]);
				request.addProperty("_Photo3", params[13]);
				request.addProperty("_Photo4", params[14]);
				request.addProperty("_EntryBy", params[15]); // params[15]==UploadBy
				request.addProperty("_Latitude", params[9]);
				request.addProperty("_Longitude", params[10]);
				request.addProperty("_LandType", params[16]);
				envelope.dotNet = true;
				// The request becomes the envelope's outgoing body before the transport call sends
				// it.
				envelope.bodyOut = request;
				HttpTransport transportSE = new HttpTransport();
				transportSE.call("http://inspection-api.example/Insert_Inspection_New", envelope);
				// A null response leaves netResult null, which onPostExecute reports as "NetWork
				// Error". An exception returns "0", which is shown as an upload failure with that
				// text.
				Object result = envelope.getResponse();
				if (result != null)
					netResult = result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return "0";
			}
			return netResult;
		}

		@Override
		public final void onPostExecute(String result) {
			// Each task dismisses only its own dialog.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if (result != null) {
				// Only the exact reply "Success" removes the local row. A "2" reply or any other
				// text leaves the row pending, so a later upload sends it again.
				if (result.equals("Success")) {
					
					BioDiversityDbHelper dbHelper = new BioDiversityDbHelper(UserHome.this);
					try {
						SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
						// Delete errors are swallowed, and the count is still refreshed
						// afterwards; if the delete failed, the row keeps being counted.
						writableDatabase.delete("PendingUpload", "id=?", new String[]{pendingId});
						writableDatabase.close();
					} catch (Exception e) {
					}
					
					updatePendingCount();
					Toast.makeText(getApplicationContext(),
							"Uploaded successfully",
							Toast.LENGTH_LONG).show();
				} else if (result.equals("2")) {
					Toast.makeText(getApplicationContext(),
							"Already Inspeceted ",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Uploading failed !\n\n" + result,
							Toast.LENGTH_LONG).show();
				}
			} else
				Toast.makeText(getApplicationContext(),
						"NetWork Error",
						Toast.LENGTH_LONG).show();
		}

		@Override
		public final void onPreExecute() {
			// Runs on the UI thread before doInBackground starts, so the dialog is visible for the
			// whole network call.
			progressDialog.setMessage("Uploading...");
			progressDialog.show();
		}
    }
}
