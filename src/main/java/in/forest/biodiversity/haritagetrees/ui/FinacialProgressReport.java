/*
 * Shows a financial progress report as a table of scheme rows fetched from a SOAP service,
 * filtered by zone, circle and division codes. Users whose role is "Admin" or "admin" pick the
 * codes through three chained spinners: choosing a zone loads circles, choosing a circle loads
 * divisions, and choosing a division loads the report. Other users get the report at once for the
 * codes held by AppInitializer. Each load runs in an AsyncTask whose background step fetches data
 * and whose post step, on the main thread, fills a spinner or rebuilds the table. The selected
 * codes and fetched lists live in activity fields shared by the listeners and the tasks.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.data.CircleItem;
import app.data.DivisionItem;
import app.data.ReportItem;
import app.data.ZoneRecord;

import app.store.DataLoader;

import app.common.AppInitializer;

import app.util.BitmapScaler;

import app.config.AppConfig;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;

import app.transport.HttpTransport;

public class FinacialProgressReport extends Activity {

	public Spinner divisionSpinner,circleSpinner,zoneSpinner;
	/**
	 * Rows of the last report fetch, written by ReportLoadTask; set to null when that fetch
	 * throws.
	 */
	public ArrayList<ReportItem> reports = new ArrayList<ReportItem>();
	/**
	 * Lists backing the spinners, without their placeholder entry, so spinner position p shows the
	 * item at index p - 1.
	 */
	public ArrayList<DivisionItem> divisions = new ArrayList<DivisionItem>();
	public ArrayList<CircleItem> circles=new ArrayList<CircleItem>();
	public ArrayList<ZoneRecord> zones = new ArrayList<ZoneRecord>();
	/**
	 * Codes of the current spinner selections: "0" when a placeholder is chosen, and null until a
	 * selection is made.
	 */
	public String divisionCode,circleCode,zoneCode;	
	public DisplayMetrics displayMetrics;
	public TableLayout reportTable;
	public LinearLayout divSelector;
	public TableRow headerRow;
	/**
	 * These are reassigned for every cell built, so after a render they hold the views of the last
	 * row.
	 */
	public TextView cellView1,cellView2,cellView3,cellView4,cellView5,cellView6,cellView7,cellView8,cellView9,cellView10,cellView11;

	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finacial_progress_rpt);

		divSelector=(LinearLayout) findViewById(R.id.DivSelector_LL);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		AppInitializer.getInstance(FinacialProgressReport.this);
		// Without a network no load task is started, though the spinner listeners below are still
		// attached.
		if(!BitmapScaler.isNetworkAvailable(FinacialProgressReport.this))
		{
			Toast.makeText(FinacialProgressReport.this," No Internet connection ! "+"\n"+" Please check your internet connectivity."
					, Toast.LENGTH_LONG).show();
		}
		else {
			String userRole = AppInitializer.getInstance(FinacialProgressReport.this).userRole;
			// Only the two spellings "Admin" and "admin" count; any other role takes the
			// fixed-code path.
			if (userRole.equals("Admin") || userRole.equals("admin")) {
				divSelector.setVisibility(View.VISIBLE);
				// Zones load first; circles and divisions are then loaded one level at a time by
				// the spinner listeners.
				new ZoneLoadTask().execute();

			}
			else{
				// INVISIBLE hides the selectors but keeps their space in the layout.
				divSelector.setVisibility(View.INVISIBLE);
				// The report task's post step uses reportTable and headerRow, and the zone task's
				// post step uses zoneSpinner, all assigned further down. This works because
				// onPostExecute is posted to the main thread and cannot run before onCreate
				// returns.
				loadReport(	AppInitializer.getInstance(FinacialProgressReport.this).zoneCode,AppInitializer.getInstance(FinacialProgressReport.this).circleCode,
						AppInitializer.getInstance(FinacialProgressReport.this).divisionCode);
			}
		}
		circleSpinner = (Spinner)findViewById(R.id.spCircles);
		divisionSpinner = (Spinner)findViewById(R.id.spDivisions);
		zoneSpinner = (Spinner)findViewById(R.id.spZone);

		Intent myIntent = getIntent();
		String repType=myIntent.getStringExtra("RepType");
		reportTable = (TableLayout)findViewById(R.id.pacswiseProgtableLayout);
		headerRow = (TableRow)findViewById(R.id.tbleRow2);

		zoneSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				ZoneRecord selectedzone = new ZoneRecord();

				// Position 0 is the "-Select Zone-" placeholder, so real zones are offset by one:
				// position 2 reads zones.get(1).
				if(position!=0)
				{
					selectedzone = zones.get(position-1);
					zoneCode = selectedzone.zoneCode.trim();

					// CircleLoadTask reads the zoneCode field in its background step, so the field
					// is set before the task starts.
					new CircleLoadTask().execute();
				}
				else{
					zoneCode = "0";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		circleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				CircleItem selectedCircle = new CircleItem();

				if(position!=0)
				{
					selectedCircle = circles.get(position-1);
					circleCode = selectedCircle.circleCode.trim();

					// DivisionLoadTask reads both zoneCode and circleCode from the fields, so both
					// must already hold the current choices.
					new DivisionLoadTask().execute();
				}
				else{
					circleCode = "0";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		divisionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				DivisionItem selectedDivision = new DivisionItem();

				if(position!=0)
				{
					selectedDivision = divisions.get(position-1);
					divisionCode = selectedDivision.divisionCode.trim();

					// The report uses all three current codes; a zone or circle reset to its
					// placeholder is sent as "0".
					loadReport(zoneCode,circleCode,divisionCode);
				}
				else{
					divisionCode = "0";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Starts the report fetch unless AppConfig.offlineOnly is set, in which case only a toast is
	 * shown. The codes are passed in the order doInBackground reads them, params[0] to params[2].
	 */
	public final void loadReport(String zoneCode, String circleCode,
			String divisionCode) {
		if (!AppConfig.offlineOnly) {
			new ReportLoadTask().execute(zoneCode, circleCode, divisionCode);
		} else {
			Toast.makeText(this, 
					"Internet permission is required to view the report for the first time", 
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * An amount in lakhs, or the value as sent when it is empty or not a number.
	 */
	public static String inLakhs(String amount) {
		try {
			// Small results also come out in exponent form: "12.5" divided by 100000 gives
			// 1.25E-4.
			return String.valueOf(Double.parseDouble(amount)/100000);
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	/**
	 * Back finishes the activity. True is returned for every key code, so each key event is
	 * reported as handled, not only back.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK)) 
		{
			Log.e("back", "1");
			finish();
		}

		return true;

	}

	/**
	 * Fetches the report rows for three codes over SOAP and rebuilds reportTable from them. A null
	 * result means the call failed.
	 */
	public final class ReportLoadTask extends AsyncTask<String, Void, ArrayList<ReportItem>> {
		public final ProgressDialog progressDialog;

		public ReportLoadTask() {
			progressDialog = new ProgressDialog(FinacialProgressReport.this);		
			AlertDialog alertDialog = new AlertDialog.Builder(FinacialProgressReport.this).create();
		}

		@Override
		public final void onPreExecute() {
			// Touches outside the dialog do not dismiss it, which keeps the table from being used
			// while it loads.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Loading Reports\nPlease wait...");
			progressDialog.show();
		}

		@Override
		public final ArrayList<ReportItem> doInBackground(String... params) {
			String zoneCode = params[0];
			String circleCode = params[1];
			String divisoncode = params[2];
			String SOAP_ACTION = "http://tree-registry.example/GetFinRpt";
			String METHOD_NAME = "GetFinRpt";
			String NAMESPACE = "http://tree-registry.example/";


			SoapRequest request = new SoapRequest(NAMESPACE, METHOD_NAME);
			// The property names here are what the service receives, so they must match its
			// parameter names exactly.
			request.addProperty("ZoneCode", zoneCode);
			request.addProperty("CircleCode", circleCode);
			request.addProperty("Divisoncode", divisoncode);


			SoapRequest response;
			try {
				SoapEnvelope envelope = new SoapEnvelope();
				// Sets the envelope's .NET-style encoding flag so the request suits a .NET-style
				// SOAP service.
				envelope.dotNet = true;
				envelope.bodyOut = request;

				// Registers ReportItem under the service namespace so the envelope can map
				// elements of that name to this class.
				envelope.addMapping(NAMESPACE, ReportItem.clazz.getSimpleName(),
						ReportItem.clazz, null);

				HttpTransport androidHttpTransport = new HttpTransport();
				androidHttpTransport.call(SOAP_ACTION, envelope);

				response = (SoapRequest) envelope.getResponse();
			} catch (Exception e) {
				// Any failure in building, sending or reading the call ends here; the null result
				// makes onPostExecute show the error toast.
				reports = null;
				return reports;
			}

			int count = response.getPropertyCount();

			ArrayList<ReportItem> progressReports = new ArrayList<ReportItem>();

			for (int i = 0; i < count; i++) {
				Object element = response.getProperty(i);

				// Reading stops at the first null property, so entries after it are dropped.
				if (element == null)
					break;

				// Only nested SoapRequest elements become rows; other property types are skipped.
				if (element instanceof SoapRequest) {
					ReportItem item = new ReportItem((SoapRequest) element);

					progressReports.add(item);
				}
			}
			reports = progressReports;
			return reports;

		}

		@SuppressWarnings("deprecation")
		@SuppressLint("InlinedApi")
		@Override
		public final void onPostExecute(ArrayList<ReportItem> result) {
			// If the dialog is no longer showing, the result is dropped with no table update and
			// no toast.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				if (result!= null) {
					// Clearing first makes a new division choice replace the old rows rather than
					// add to them.
					reportTable.removeAllViews();
					// Iterates the reports field, which doInBackground set to the same list it
					// returned as result.
					for (final ReportItem item : reports) {
						TableRow row = new TableRow(getBaseContext());
						row.setLayoutParams(new TableRow.LayoutParams
								(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));


						cellView1 = new TextView(getApplicationContext());
						cellView1.setText(item.schemeName);
						cellView1.setTextColor(Color.BLACK);
						cellView1.setBackgroundResource(R.drawable.cell_shape2);
						cellView1.setGravity(Gravity.LEFT);
						cellView1.setTextSize(10);
						cellView1.setTypeface(Typeface.SERIF, Typeface.BOLD);
						// Each cell takes the measured width of the header cell at the same index,
						// so the columns line up with the header. headerRow therefore needs at
						// least eleven children, indexed 0 to 10 in cell order.
						cellView1.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(0).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView1.setPadding(10, 5, 5, 5);
						row.addView(cellView1);

						cellView2 = new TextView(getApplicationContext());
						cellView2.setText(item.expTillPrevFinYear);
						cellView2.setTextColor(Color.BLACK);
						cellView2.setBackgroundResource(R.drawable.cell_shape2);
						cellView2.setGravity(Gravity.CENTER);
						cellView2.setTextSize(10);
						cellView2.setTypeface(Typeface.SERIF, Typeface.BOLD);
						cellView2.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(1).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView2.setPadding(10, 5, 5, 5);
						row.addView(cellView2);

						cellView3 = new TextView(getApplicationContext());
						cellView3.setText(item.billCode);
						cellView3.setTextColor(Color.BLACK);
						cellView3.setBackgroundResource(R.drawable.cell_shape2);
						cellView3.setGravity(Gravity.CENTER);
						cellView3.setTextSize(10);
						cellView3.setTypeface(Typeface.SERIF, Typeface.BOLD);
						cellView3.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(2).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView3.setPadding(10, 5, 5, 5);
						row.addView(cellView3);

						cellView4 = new TextView(getApplicationContext());
						cellView4.setText(item.outlay);
						cellView4.setTextColor(Color.BLACK);
						cellView4.setBackgroundResource(R.drawable.cell_shape2);
						cellView4.setGravity(Gravity.CENTER);
						cellView4.setTextSize(10);
						cellView4.setTypeface(Typeface.SERIF, Typeface.BOLD);
						cellView4.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(3).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView4.setPadding(10, 5, 5, 5);
						row.addView(cellView4);

						cellView5 = new TextView(getApplicationContext());
						cellView5.setText(item.currentAllotment);
						cellView5.setTextColor(Color.BLACK);
						cellView5.setBackgroundResource(R.drawable.cell_shape2);
						cellView5.setGravity(Gravity.CENTER);
						cellView5.setTextSize(10);
						cellView5.setTypeface(Typeface.SERIF, Typeface.BOLD);
						cellView5.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(4).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView5.setPadding(10, 5, 5, 5);
						row.addView(cellView5);

						cellView6 = new TextView(getApplicationContext());
						cellView6.setText(item.monthOfReporting);
						cellView6.setTextColor(Color.BLACK);
						cellView6.setBackgroundResource(R.drawable.cell_shape2);
						cellView6.setGravity(Gravity.CENTER);
						cellView6.setTextSize(10);
						cellView6.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
						cellView6.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(5).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView6.setPadding(10, 5, 5, 5);
						row.addView(cellView6);

						cellView7 = new TextView(getApplicationContext());
						cellView7.setText(item.dateOfReporting);
						cellView7.setTextColor(Color.BLACK);
						cellView7.setBackgroundResource(R.drawable.cell_shape2);
						cellView7.setGravity(Gravity.CENTER);
						cellView7.setTextSize(10);
						cellView7.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
						cellView7.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(6).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView7.setPadding(10, 5, 5, 5);
						row.addView(cellView7);

						// amounts are shown in lakhs
						cellView8 = new TextView(getApplicationContext());
						// A numeric string is converted: for example, "250000" is shown as 2.5.
						// Double's string form switches to exponent notation from 10^7:
						// "1000000000000" is shown as "1.0E7". Any other value is shown as sent.
						cellView8.setText(inLakhs(item.expUptoPreMonth));
						cellView8.setTextColor(Color.BLACK);
						cellView8.setBackgroundResource(R.drawable.cell_shape2);
						cellView8.setGravity(Gravity.CENTER);
						cellView8.setTextSize(10);
						cellView8.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
						cellView8.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(7).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView8.setPadding(10, 5, 5, 5);
						row.addView(cellView8);

						cellView9 = new TextView(getApplicationContext());
						cellView9.setText(inLakhs(item.expDuringCurMonth));
						cellView9.setTextColor(Color.BLACK);
						cellView9.setBackgroundResource(R.drawable.cell_shape2);
						cellView9.setGravity(Gravity.CENTER);
						cellView9.setTextSize(10);
						cellView9.setTypeface(Typeface.SERIF, Typeface.BOLD);
						cellView9.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(8).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView9.setPadding(10, 5, 5, 5);
						row.addView(cellView9);

						cellView10 = new TextView(getApplicationContext());
						cellView10.setText(inLakhs(item.totalDuringFinYear));
						cellView10.setTextColor(Color.BLACK);
						cellView10.setBackgroundResource(R.drawable.cell_shape2);
						cellView10.setGravity(Gravity.CENTER);
						cellView10.setTextSize(10);
						cellView10.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
						cellView10.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(9).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView10.setPadding(10, 5, 5, 5);
						row.addView(cellView10);

						cellView11 = new TextView(getApplicationContext());
						// The percentage is shown as sent, without the lakh conversion applied to
						// the three cells above.
						cellView11.setText(item.percentage);
						cellView11.setTextColor(Color.BLACK);
						cellView11.setBackgroundResource(R.drawable.cell_shape2);
						cellView11.setGravity(Gravity.CENTER);
						cellView11.setTextSize(10);
						cellView11.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
						cellView11.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(10).getMeasuredWidth(),
								TableRow.LayoutParams.MATCH_PARENT));
						cellView11.setPadding(10, 5, 5, 5);
						row.addView(cellView11);

						// The row fills the table width, and its height follows its tallest cell.
						reportTable.addView(row,new TableLayout.LayoutParams
								(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

					}
				}
				else
				{

					// Reached only when doInBackground returned null after an exception; an empty
					// report gives an empty table instead.
					Toast.makeText(getApplicationContext().getApplicationContext(), "Error!! \n Either your connection is slow or error in Network Server", 
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	/**
	 * Loads the zone list and fills zoneSpinner, with a placeholder entry first.
	 */
	public final class ZoneLoadTask extends AsyncTask<Void, Void, ArrayList<ZoneRecord>> {
		public final ProgressDialog progressDialog;

		public ZoneLoadTask() {
			AlertDialog alertDialog = new AlertDialog.Builder(FinacialProgressReport.this).create();
			progressDialog = new ProgressDialog(FinacialProgressReport.this);
		}

		@Override
		public final void onPreExecute() {
			progressDialog.setMessage("Loading Zones.\nPlease wait...");
			progressDialog.show();
		}

		@Override
		public final ArrayList<ZoneRecord> doInBackground(Void... params) {

			// DataLoader returns null on failure, which onPostExecute checks for.
			return DataLoader.fetchZones();
		}

		@Override
		public final void onPostExecute(ArrayList<ZoneRecord> result) {
			// The dialog is dismissed before the null check, so it closes on both success and
			// failure.
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// A failed fetch (null) leaves the spinner as it is and reports the failure.
			if (result == null) {
				Toast.makeText(FinacialProgressReport.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
				return;
			}
			// zones must be replaced together with the spinner items built below, or position p -
			// 1 would index the wrong list.
			zones = result;

			// One slot more than the result for the placeholder: three zones give an array of
			// four, with names at indexes 1 to 3.
			String zonesList[]= new String[result.size()+1];

			zonesList[0] = "-Select Zone-";
			int j=1;
			for (ZoneRecord zone : result) {
				zonesList[j]=zone.zoneName;
				j++;
			}


			final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(FinacialProgressReport.this, 
					android.R.layout.simple_spinner_item, zonesList);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// Setting a new adapter replaces every item in the spinner; the circle and division
			// spinners keep what they held.
			if (zoneSpinner != null) {
				zoneSpinner.setAdapter(spinnerAdapter);
			}
		}
	}

	/**
	 * Loads the circles of the zone in the zoneCode field and fills circleSpinner, with a
	 * placeholder entry first.
	 */
	public final class CircleLoadTask extends AsyncTask<Void, Void, ArrayList<CircleItem>> {
		public final ProgressDialog progressDialog;

		public CircleLoadTask() {
			AlertDialog alertDialog = new AlertDialog.Builder(FinacialProgressReport.this).create();
			progressDialog = new ProgressDialog(FinacialProgressReport.this);
		}

		@Override
		public final void onPreExecute() {
			progressDialog.setMessage("Loading Circles.\nPlease wait...");
			progressDialog.show();
		}

		@Override
		public final ArrayList<CircleItem> doInBackground(Void... params) {

			// zoneCode is read when the background step runs, not when the task is created.
			return DataLoader.fetchCircles((zoneCode));

		}

		@Override
		public final void onPostExecute(ArrayList<CircleItem> result) {
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// A failed fetch (null) leaves the spinner as it is and reports the failure.
			if (result == null) {
				Toast.makeText(FinacialProgressReport.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
				return;
			}
			// As with zones, circles and the spinner items must stay in the same order for the
			// position - 1 lookup.
			circles = result;

			String circlesList[]= new String[result.size()+1];

			circlesList[0] = "-Select Circle-";
			int j=1;
			for (CircleItem c : result) {
				circlesList[j]=c.circleName;
				j++;
			}


			final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(FinacialProgressReport.this, 
					android.R.layout.simple_spinner_item, circlesList);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			if (circleSpinner != null) {
				circleSpinner.setAdapter(spinnerAdapter);
			}
		}
	}

	/**
	 * Loads the divisions for the zoneCode and circleCode fields and fills divisionSpinner, with a
	 * placeholder entry first.
	 */
	public final class DivisionLoadTask extends AsyncTask<Void, Void, ArrayList<DivisionItem>> {
		public final ProgressDialog progressDialog;

		public DivisionLoadTask() {
			AlertDialog alertDialog = new AlertDialog.Builder(FinacialProgressReport.this).create();
			progressDialog = new ProgressDialog(FinacialProgressReport.this);
		}

		@Override
		public final void onPreExecute() {
			progressDialog.setMessage("Loading Divisions.\nPlease wait...");
			progressDialog.show();
		}

		@Override
		public final ArrayList<DivisionItem> doInBackground(Void... params) {

			// Both codes are read from the fields at run time; a zone reset to its placeholder is
			// passed as "0".
			return DataLoader.fetchDivisions(zoneCode,circleCode);
		}

		@Override
		public final void onPostExecute(ArrayList<DivisionItem> result) {
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			// A failed fetch (null) leaves the spinner as it is and reports the failure.
			if (result == null) {
				Toast.makeText(FinacialProgressReport.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
				return;
			}
			// divisions is kept in the same order as the names below, so a spinner position maps
			// to divisions.get(position - 1).
			divisions = result;

			String divisionsList[]= new String[result.size()+1];

			divisionsList[0] = "-Select Devision-";
			int j=1;
			for (DivisionItem d : result) {
				divisionsList[j]=d.divisionName;
				j++;
			}


			final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(FinacialProgressReport.this, 
					android.R.layout.simple_spinner_item, divisionsList);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			if (divisionSpinner != null) {
				divisionSpinner.setAdapter(spinnerAdapter);
			}
		}
	}
}
