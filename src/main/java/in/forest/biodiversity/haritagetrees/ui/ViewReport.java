/*
 * Shows a table of work-progress records fetched over SOAP, scoped by zone, circle and division
 * codes. Users whose role is Admin pick those codes through three chained spinners. Loading zones
 * fills the zone spinner, choosing a zone loads circles, choosing a circle loads divisions, and
 * choosing a division requests the report. Other users skip the spinners, and the report is
 * requested at once with the codes held by AppInitializer. Each loader is an AsyncTask that shows
 * a progress dialog, fetches in the background, and binds results on the main thread into the
 * activity's shared list fields and code strings, which later steps read.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import app.data.WorkProgress;
import app.data.ZoneRecord;
import app.store.DataLoader;

import app.common.AppInitializer;
import app.util.BitmapScaler;
import app.config.AppConfig;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

// Activity that shows the report table, filtered by zone, circle and division
public class ViewReport extends Activity
{
    /* data */
    public ArrayList<WorkProgress> reports = new ArrayList<>();
    /**
     * These three lists are replaced by the loader tasks. A spinner position p above 0 maps to
     * index p - 1 in the matching list because position 0 holds the prompt text, so each list must
     * keep the same order as the names shown in its spinner.
     */
    public ArrayList<DivisionItem> divisions = new ArrayList<>();
    public ArrayList<CircleItem> circles = new ArrayList<>();
    public ArrayList<ZoneRecord> zones = new ArrayList<>();
    /* UI */
    public TextView cellText1,cellText2,cellText3,cellText4,cellText5,cellText6,cellText7,cellText8,cellText9,cellText10,cellText11,cellText12,cellText13,cellText14;
    public Spinner circleSpinner, divisionSpinner,zoneSpinner ;
    public TableLayout reportTable;
    public LinearLayout divSelectorLayout;
    public TableRow headerRow;
    public DisplayMetrics displayMetrics;
    /**
     * These are the codes chosen so far. A spinner set back to its prompt stores "0" in its code.
     * The circle and division loaders read these fields instead of taking arguments, so each field
     * has to be set before the task that reads it is started.
     */
    public String zoneCode,circleCode,divisionCode;


    /* lifecycle */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);

        /* findViews */
        this.divSelectorLayout = findViewById(R.id.DivSelector_LL);

        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        AppInitializer.getInstance(this);

        // Without a network only a toast is shown. The spinners and listeners are still wired
        // below, but no task starts, so the spinners get no adapters and the table stays empty.
        if(BitmapScaler.isNetworkAvailable(this))
        {
            String userGroup = AppInitializer.getInstance(this).userRole;

            // The role check accepts exactly "Admin" or "admin"; any other casing takes the
            // non-admin path and hides the selector.
            if (userGroup.equals("Admin")||userGroup.equals("admin"))
            {
                // Only admins see the selector. The zone task starts the chain that reaches
                // loadReport only after a zone, a circle and a division have each been chosen.
                divSelectorLayout.setVisibility(View.VISIBLE);
                // Load zones, then circles and divisions, then download report
                ZoneLoadTask taskLoadZones = new ZoneLoadTask();
                taskLoadZones.execute();
            } else
            {
                this.divSelectorLayout.setVisibility(View.INVISIBLE);
                // Non-admins get the report at once for the codes stored on the AppInitializer
                // instance, passed in zone, circle, division order.
                this.loadReport(AppInitializer.getInstance(this).zoneCode,AppInitializer.getInstance(this).circleCode,AppInitializer.getInstance(this).divisionCode);
            }
        }
        else
        {
            Toast.makeText(ViewReport.this," No Internet connection ! \n Please check your internet connectivity.", Toast.LENGTH_LONG).show();
        }

        /* findViews */
        this.circleSpinner = (Spinner) findViewById(R.id.spCircles);
        this.divisionSpinner = (Spinner) findViewById(R.id.spDivisions);
        this.zoneSpinner = (Spinner) findViewById(R.id.spZone);
        getIntent().getStringExtra("RepType");


        this.reportTable = (TableLayout) findViewById(R.id.pacswiseProgtableLayout);
        this.headerRow = (TableRow) findViewById(R.id.tbleRow2);

        /*events*/
        zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                ZoneRecord selectedZone = new ZoneRecord();

                // Position 0 is the prompt, so position 2 selects zones.get(1), for example. A
                // real zone stores its trimmed code and loads that zone's circles. Choosing the
                // prompt only resets zoneCode to "0" and leaves the circle and division spinners
                // as they were.
                if (position != 0)
                {
                    selectedZone = zones.get(position - 1);
                    zoneCode = selectedZone.zoneCode.trim();
                    CircleLoadTask taskLoadCircle = new CircleLoadTask();

                    taskLoadCircle.execute();
                }
                else
                {
                    zoneCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }


        });

        this.circleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //respond to selection
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                CircleItem selectedCircle = new CircleItem();

                // A real circle stores its trimmed code and starts DivisionLoadTask, which reads
                // both zoneCode and circleCode from the fields. The prompt resets circleCode to
                // "0" and loads nothing.
                if (position != 0)
                {
                    selectedCircle = circles.get(position - 1);
                    circleCode = selectedCircle.circleCode.trim();
                    DivisionLoadTask taskLoadDivision = new DivisionLoadTask();

                    taskLoadDivision.execute();
                }
                else
                {
                    circleCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }


        });

        this.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //respond to selection
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                DivisionItem selectedDivision = new DivisionItem();

                // Only a real division triggers a report request, using all three codes as they
                // currently stand. The prompt just sets divisionCode to "0" and leaves the table
                // unchanged.
                if (position != 0)
                {
                    selectedDivision = divisions.get(position - 1);
                    divisionCode = selectedDivision.divisionCode.trim();
                    loadReport(zoneCode, circleCode, divisionCode);

                }
                else
                {
                    divisionCode = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. The method returns true for every key code, so all key
        // presses stop here as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("back","1");
            this.finish();
        }
        return true;
    }


    // Fill UI
    /* Data Binding */
    public final void loadReport(String zoneCode,String circleCode,String divisionCode)
    {
        // The report is requested only while AppConfig.internetPermissionDenied is false;
        // otherwise a short toast is shown and the table is left as it is.
        if(!AppConfig.internetPermissionDenied)
        {
            //download report
            ReportLoadTask task = new ReportLoadTask();
            // Argument order matters: doInBackground reads codes[0] as the zone, codes[1] as the
            // circle and codes[2] as the division.
            task.execute(zoneCode,circleCode,divisionCode);
        }
        else
        {
            Toast.makeText(ViewReport.this,"Internet permission is required to view the report for the first time",Toast.LENGTH_SHORT).show();
        }
    }


    /* Data Binding Tasks */
    public final class ReportLoadTask extends AsyncTask<String ,Void,ArrayList<WorkProgress>>
    {
        /**
         * The dialog is shown in onPreExecute and checked again in onPostExecute. Results are
         * bound only while it is still showing, so closing it early discards that load.
         */
        public final ProgressDialog dialog = new ProgressDialog(ViewReport.this);

        public ReportLoadTask()
        {
            new AlertDialog.Builder(ViewReport.this).create();
        }

        @Override
        public final void onPreExecute()
        {
            // A touch outside the dialog cannot close it. Only another way of closing it before
            // the result arrives makes onPostExecute skip binding.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setMessage("Loading Reports" +"\n"+"Please wait...");
            this.dialog.show();
        }

        @Override
        public final ArrayList<WorkProgress> doInBackground(String ... codes)
        {

            String zoneCode=codes[0];
            String circleCode=codes[1];
            String divCode = codes[2];

            // build the request
            SoapRequest request = new SoapRequest("http://service.example/", "getPhyfy");
            // Property names, including the spelling "Divisoncode", go into the request exactly as
            // written, so renaming one changes the call that is sent.
            request.addProperty("ZoneCode", zoneCode);
            request.addProperty("CircleCode", circleCode);
            request.addProperty("Divisoncode", divCode);

            ArrayList<WorkProgress> records = null;
            SoapRequest response;
            try
            {
                SoapEnvelope soapEnvelope = new SoapEnvelope();
                // The envelope is set to .NET mode, carries the request as its outgoing body, and
                // maps the WorkProgress type under the same namespace used for the request.
                soapEnvelope.dotNet = true;
                soapEnvelope.bodyOut = request;
                soapEnvelope.addMapping("http://service.example/", WorkProgress.clazz.getSimpleName(), WorkProgress.clazz, null);

                // This blocking call runs on the AsyncTask background thread, so network I/O stays
                // off the UI thread. The reply is then read back from the same envelope.
                new HttpTransport().call("http://service.example/getPhyfy", soapEnvelope);

                // and get  response
                response = (SoapRequest) soapEnvelope.getResponse();
            }
            catch (Exception exception)
            {
                // Any exception while building, sending or reading the call yields null.
                // onPostExecute treats null as an error and reports it with a toast instead of
                // touching the table.
                reports = records;
                return reports;
            }

            // number of packets in the response
            int responseLength = response.getPropertyCount();
            // A valid reply with no records gives an empty list, not null. That clears the table
            // and adds no rows, and it shows no error toast.
            records = new ArrayList<>();
            // iterate through packets, stopping at the first empty one
            for (int i = 0; i < responseLength && response.getProperty(i) != null; i++)
            {
                Object record = response.getProperty(i);
                // Only nested SoapRequest properties become records; other property types are
                // skipped without ending the loop. For example, properties [record, text, record,
                // null, record] give two records, because the loop stops at the null.
                if (record instanceof SoapRequest)
                {
                    SoapRequest recordPacket = (SoapRequest) record;
                    records.add(new WorkProgress(recordPacket));
                }
            }

            // The list is also stored in reports, the field that onPostExecute iterates when it
            // builds rows.
            reports = records;
            return reports;

        }

        @Override
        public final void onPostExecute(ArrayList<WorkProgress> result) {

            // The dialog is dismissed and results are bound only if it is still showing, so a load
            // whose dialog was already closed changes nothing.
            if (this.dialog.isShowing())
            {
                this.dialog.dismiss();

                // bind the result with UI View
                if(result!=null)
                {
                    // Old rows are removed first, so each new division choice replaces the table
                    // instead of appending to it.
                    reportTable.removeAllViews();
                    for(WorkProgress progress : reports)
                    {
                        // Each record becomes one row of fourteen TextViews, added in the same
                        // order as the header's columns.
                        TableRow row = new TableRow(ViewReport.this.getBaseContext());
                        TableRow.LayoutParams rp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        row.setLayoutParams(rp);


                        cellText1=new TextView(getApplicationContext());
                        cellText1.setText(progress.schemeName);
                        cellText1.setTextColor(Color.BLACK);
                        cellText1.setBackgroundResource(R.drawable.cell_shape2);
                        // The first and last columns are left-aligned, while the twelve columns
                        // between them are centred.
                        cellText1.setGravity(Gravity.LEFT);
                        cellText1.setTextSize(10);
                        cellText1.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        // A cell takes the measured width of the header child in the same column,
                        // so the data lines up under the header. Header children 0 to 13 give the
                        // widths for cells 1 to 14, which needs the header to be laid out before
                        // rows are built.
                        cellText1.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(0).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText1.setPadding(10,5,5,5);
                        row.addView(cellText1);

                        cellText2=new TextView(getApplicationContext());
                        cellText2.setText(progress.workName);
                        cellText2.setTextColor(Color.BLACK);
                        cellText2.setBackgroundResource(R.drawable.cell_shape2);
                        cellText2.setGravity(Gravity.CENTER);
                        cellText2.setTextSize(10);
                        cellText2.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        cellText2.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(1).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText2.setPadding(10,5,5,5);
                        row.addView(cellText2);

                        cellText3=new TextView(getApplicationContext());
                        cellText3.setText(progress.monthOfReporting);
                        cellText3.setTextColor(Color.BLACK);
                        cellText3.setBackgroundResource(R.drawable.cell_shape2);
                        cellText3.setGravity(Gravity.CENTER);
                        cellText3.setTextSize(10);
                        cellText3.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        cellText3.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(2).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText3.setPadding(10,5,5,5);
                        row.addView(cellText3);

                        cellText4=new TextView(getApplicationContext());
                        cellText4.setText(progress.dateOfReporting);
                        cellText4.setTextColor(Color.BLACK);
                        cellText4.setBackgroundResource(R.drawable.cell_shape2);
                        cellText4.setGravity(Gravity.CENTER);
                        cellText4.setTextSize(10);
                        cellText4.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        cellText4.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(3).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText4.setPadding(10,5,5,5);
                        row.addView(cellText4);

                        cellText5=new TextView(getApplicationContext());
                        cellText5.setText(progress.yearOfReporting);
                        cellText5.setTextColor(Color.BLACK);
                        cellText5.setBackgroundResource(R.drawable.cell_shape2);
                        cellText5.setGravity(Gravity.CENTER);
                        cellText5.setTextSize(10);
                        cellText5.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        cellText5.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(4).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText5.setPadding(10,5,5,5);
                        row.addView(cellText5);

                        cellText6=new TextView(getApplicationContext());
                        cellText6.setText(progress.itemName);
                        cellText6.setTextColor(Color.BLACK);
                        cellText6.setBackgroundResource(R.drawable.cell_shape2);
                        cellText6.setGravity(Gravity.CENTER);
                        cellText6.setTextSize(10);
                        // Columns 6 to 8 and 10 to 13 use the default typeface, while columns 1 to
                        // 5, 9 and 14 use serif. All cells are bold at text size 10.
                        cellText6.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        cellText6.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(5).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText6.setPadding(10,5,5,5);
                        row.addView(cellText6);

                        cellText7=new TextView(getApplicationContext());
                        cellText7.setText(progress.qtyOfWork);
                        cellText7.setTextColor(Color.BLACK);
                        cellText7.setBackgroundResource(R.drawable.cell_shape2);
                        cellText7.setGravity(Gravity.CENTER);
                        cellText7.setTextSize(10);
                        cellText7.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        cellText7.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(6).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText7.setPadding(10,5,5,5);
                        row.addView(cellText7);


                        cellText8=new TextView(getApplicationContext());
                        cellText8.setText(progress.unitOfMeasurement);
                        cellText8.setTextColor(Color.BLACK);
                        cellText8.setBackgroundResource(R.drawable.cell_shape2);
                        cellText8.setGravity(Gravity.CENTER);
                        cellText8.setTextSize(10);
                        cellText8.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        cellText8.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(7).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText8.setPadding(10,5,5,5);
                        row.addView(cellText8);

                        cellText9=new TextView(getApplicationContext());
                        cellText9.setText(progress.qtyExecTillPreFinYear);
                        cellText9.setTextColor(Color.BLACK);
                        cellText9.setBackgroundResource(R.drawable.cell_shape2);
                        cellText9.setGravity(Gravity.CENTER);
                        cellText9.setTextSize(10);
                        cellText9.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        cellText9.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(8).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText9.setPadding(10,5,5,5);
                        row.addView(cellText9);

                        cellText10=new TextView(getApplicationContext());
                        cellText10.setText(progress.totalQtyCurrentYear);
                        cellText10.setTextColor(Color.BLACK);
                        cellText10.setBackgroundResource(R.drawable.cell_shape2);
                        cellText10.setGravity(Gravity.CENTER);
                        cellText10.setTextSize(10);
                        cellText10.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        cellText10.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(9).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText10.setPadding(10,5,5,5);
                        row.addView(cellText10);

                        cellText11=new TextView(getApplicationContext());
                        cellText11.setText(progress.qtyExecUptoPreMonth);
                        cellText11.setTextColor(Color.BLACK);
                        cellText11.setBackgroundResource(R.drawable.cell_shape2);
                        cellText11.setGravity(Gravity.CENTER);
                        cellText11.setTextSize(10);
                        cellText11.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        cellText11.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(10).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText11.setPadding(10,5,5,5);
                        row.addView(cellText11);

                        cellText12=new TextView(getApplicationContext());
                        cellText12.setText(progress.qtyExecDuringCurrMonth);
                        cellText12.setTextColor(Color.BLACK);
                        cellText12.setBackgroundResource(R.drawable.cell_shape2);
                        cellText12.setGravity(Gravity.CENTER);
                        cellText12.setTextSize(10);
                        cellText12.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        cellText12.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(11).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText12.setPadding(10,5,5,5);
                        row.addView(cellText12);

                        cellText13=new TextView(getApplicationContext());
                        cellText13.setText(progress.cumulative);
                        cellText13.setTextColor(Color.BLACK);
                        cellText13.setBackgroundResource(R.drawable.cell_shape2);
                        cellText13.setGravity(Gravity.CENTER);
                        cellText13.setTextSize(10);
                        cellText13.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        cellText13.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(12).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText13.setPadding(10,5,5,5);
                        row.addView(cellText13);

                        cellText14=new TextView(getApplicationContext());
                        cellText14.setText(progress.percentage);
                        cellText14.setTextColor(Color.BLACK);
                        cellText14.setBackgroundResource(R.drawable.cell_shape2);
                        cellText14.setGravity(Gravity.LEFT);
                        cellText14.setTextSize(10);
                        cellText14.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        cellText14.setLayoutParams(new TableRow.LayoutParams(headerRow.getChildAt(13).getMeasuredWidth(),TableRow.LayoutParams.MATCH_PARENT));
                        cellText14.setPadding(10,5,5,5);
                        row.addView(cellText14);

                        // Each row fills the table width and wraps its height to the tallest cell.
                        reportTable.addView(row,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
                else
                {
                    // This path runs when doInBackground returned null after a failed call.
                    Toast.makeText(getApplicationContext().getApplicationContext()
                            , "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                }

            }
        }

    }
    public final class ZoneLoadTask extends AsyncTask<Void,Void, ArrayList<ZoneRecord>>
    {
        /**
         * The dialog is created in the constructor, shown before the fetch and dismissed when the
         * result arrives.
         */
        public final ProgressDialog dialog;

        public ZoneLoadTask()
        {
            new AlertDialog.Builder(ViewReport.this).create();
            this.dialog = new ProgressDialog(ViewReport.this);
        }

        @Override
        public final void onPreExecute()
        {
            this.dialog.setMessage("Loading Zones" +"\n"+"Please wait...");
            this.dialog.show();
        }

        @Override
        public final ArrayList<ZoneRecord> doInBackground(Void... params)
        {
            // This runs off the UI thread. A null return counts as a failed fetch in
            // onPostExecute.
            return DataLoader.fetchZones();
        }


        @Override
        public final void onPostExecute(ArrayList<ZoneRecord> results)
        {
            // The dialog is dismissed before the result is checked, so it closes whether or not
            // the fetch succeeded.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A failed fetch (null) leaves the spinner as it is and reports the failure.
            if (results == null) {
                Toast.makeText(ViewReport.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                return;
            }
            // create list and associate with spinner view

            zones = results;

            // bind data to UI
            String[] names = new String[results.size() + 1];
            // The array has one slot more than results, for the prompt at index 0. For example, 3
            // zones give 4 entries, with names at 1 to 3. An empty list leaves only the prompt.
            names[0] = "-Select Zone-";
            // Names are written from index 1, so each spinner position matches zones at position -
            // 1.
            int i = 1;

            for (ZoneRecord zone : results) {
                names[i] = zone.zoneName;
                i++;
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ViewReport.this, android.R.layout.simple_spinner_item, names);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // set data to components
            if (zoneSpinner != null) {
                // Installing the adapter hands later selections to the zone listener set in
                // onCreate. That listener's index arithmetic relies on names and zones sharing one
                // order.
                zoneSpinner.setAdapter(spinnerArrayAdapter);
            }
        }
    }

    public final class CircleLoadTask extends AsyncTask<Void,Void, ArrayList<CircleItem>>
    {
        public final ProgressDialog dialog;

        public CircleLoadTask()
        {
            new AlertDialog.Builder(ViewReport.this).create();
            this.dialog = new ProgressDialog(ViewReport.this);
        }

        @Override
        public final void onPreExecute()
        {
            this.dialog.setMessage("Loading Circles" +"\n"+"Please wait...");
            this.dialog.show();
        }

        @Override
        public final ArrayList<CircleItem> doInBackground(Void... params)
        {
            // zoneCode is read when the background work runs, from the field the zone listener set
            // just before execute.
            return DataLoader.fetchCircles(zoneCode);
        }


        @Override
        public final void onPostExecute(ArrayList<CircleItem> results)
        {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A failed fetch (null) leaves the spinner as it is and reports the failure.
            if (results == null) {
                Toast.makeText(ViewReport.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                return;
            }
            // create list and associate with spinner view

            circles = results;

            // bind data to UI
            String[] names = new String[results.size() + 1];
            // Index 0 is the prompt. For example, 2 circles give an array of 3, with names at
            // indexes 1 and 2; an empty list leaves only the prompt.
            names[0] = "-Select Circle-";
            int i = 1;

            for (CircleItem circle : results) {
                names[i] = circle.circleName;
                i++;
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ViewReport.this, android.R.layout.simple_spinner_item, names);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // set data to components
            if (circleSpinner != null) {
                // The new adapter replaces the previous zone's circles. The division spinner keeps
                // its old entries until a circle is chosen and DivisionLoadTask replaces them.
                circleSpinner.setAdapter(spinnerArrayAdapter);
            }
        }
    }


    public final class DivisionLoadTask extends AsyncTask<Void,Void, ArrayList<DivisionItem>>
    {
        public final ProgressDialog dialog;

        public DivisionLoadTask()
        {
            new AlertDialog.Builder(ViewReport.this).create();
            this.dialog = new ProgressDialog(ViewReport.this);
        }

        @Override
        public final void onPreExecute()
        {
            this.dialog.setMessage("Loading Divisions" +"\n"+"Please wait...");
            this.dialog.show();
        }

        @Override
        public final ArrayList<DivisionItem> doInBackground(Void... params)
        {
            // Both zoneCode and circleCode are read from the fields when this runs, so the zone
            // and circle chosen last decide which divisions load.
            return DataLoader.fetchDivisions(zoneCode, circleCode);
        }


        @Override
        public final void onPostExecute(ArrayList<DivisionItem> results)
        {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A failed fetch (null) leaves the spinner as it is and reports the failure.
            if (results == null) {
                Toast.makeText(ViewReport.this, "Error!! \n Either your connection is slow or error in Network Server", Toast.LENGTH_LONG).show();
                return;
            }
            // create list and associate with spinner view

            divisions = results;

            // bind data to UI
            String[] names = new String[results.size() + 1];
            // Index 0 holds the prompt, and the names follow from index 1 in the order of results.
            names[0] = "-Select Devision-";
            int i = 1;

            for (DivisionItem division : results) {
                names[i] = division.divisionName;
                i++;
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ViewReport.this, android.R.layout.simple_spinner_item, names);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // set data to components
            if (divisionSpinner != null) {
                // Choosing an entry from this adapter, other than the prompt, is the step that
                // finally calls loadReport with all three codes.
                divisionSpinner.setAdapter(spinnerArrayAdapter);
            }
        }
    }
}
