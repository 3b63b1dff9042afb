/*
 * Shows a calendar screen that, when a network is available, fetches event records from a SOAP
 * service on a background thread and marks their dates on the calendar with an icon. onCreate sets
 * up the toolbar and views, creates the shared events list and the date format, then starts
 * LoadEventsTask. The task shows a progress dialog, makes the call in doInBackground, and in
 * onPostExecute dismisses the dialog. It then parses each record's date with the activity's format
 * and adds a marker to the events list given to the calendar view. A null result is treated as a
 * failed call and shown as a toast.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.core.common.shared.model.EventRecord;
import app.core.common.shared.util.ActivityHelper;
import app.util.BitmapScaler;

import androidx.appcompat.app.AppCompatActivity;

import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;

import com.applandeo.materialcalendarview.CalendarView;

import app.config.AppConfig;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

import in.forest.biodiversity.haritagetrees.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventActivity extends AppCompatActivity
{
    public TextView label;
    public CalendarView calendarView;
    /**
     * Collects the calendar markers built in onPostExecute; the whole list is handed to the
     * calendar view each time it grows.
     */
    public List<EventDay> events;
    /**
     * Day-month-year separated by dashes; record dates in any other layout fail to parse and those
     * records get no marker.
     */
    public SimpleDateFormat dateFormat;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        Toolbar mtoolbar = findViewById(R.id.toolbar_Event);
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tvTitle = mtoolbar.findViewById(R.id.toolbar_title_Event);
        tvTitle.setText("Calander");
        label=findViewById(R.id.Event_lebel);
        calendarView=findViewById(R.id.calendarView);
        label=findViewById(R.id.Event_lebel);
        events = new ArrayList<>();
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Without a network the task is never started, so the calendar shows no markers and no
        // message.
        if (BitmapScaler.isNetworkAvailable(this))
        {
            new LoadEventsTask().execute();
        }
        // The day-click handler is empty, so tapping a day has no effect.
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
            }

        });
    }

    public class LoadEventsTask extends AsyncTask<Void, Void, List<EventRecord>>
    {
        public final ProgressDialog progressDialog;
        public LoadEventsTask()
        {
            AlertDialog alertDialog = new AlertDialog.Builder(EventActivity.this).create();
            progressDialog = new ProgressDialog(EventActivity.this);
        }
        @Override
        public void onPreExecute() {
            this.progressDialog.setMessage("Loading  .\nPlease wait...");
            this.progressDialog.show();
        }
        @Override
        public List<EventRecord> doInBackground(Void... params)
        {
            String url = AppConfig.serviceUrl;
            String soap_action="http://soapservice.example/VP_Event";
            SoapRequest request = new SoapRequest("http://soapservice.example/", "VP_Event");
            // Stays null unless the call succeeds, so returning it from the catch block tells
            // onPostExecute the request failed.
            ArrayList<EventRecord> list_Events = null;
            SoapRequest response;
            try
            {
                // SOAP 1.1 envelope
                SoapEnvelope envelope = new SoapEnvelope();
                envelope.dotNet = true;
                envelope.bodyOut = request;
                // Registers EventRecord's class with the envelope under the service namespace and
                // its simple class name.
                envelope.addMapping("http://soapservice.example/", EventRecord.clazz.getSimpleName(), EventRecord.clazz, null);
                new HttpTransport(url).call(soap_action, envelope);
                // A response of any other type makes this cast throw inside the try, so it also
                // ends in a null result.
                response = (SoapRequest) envelope.getResponse();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return list_Events;
            }
            int responsecount=response.getPropertyCount();
            list_Events=new ArrayList<>();
            for(int i=0;i< responsecount;i++)
            {
                // Reading stops at the first null property; properties after it are ignored.
                if (response.getProperty(i) == null)
                {
                    break;
                }
                Object element = response.getProperty(i);
                // Properties that are not SoapRequest objects are skipped without producing an
                // EventRecord.
                if(element instanceof SoapRequest)
                {
                    SoapRequest vpevent = (SoapRequest) element;
                    EventRecord event = new EventRecord(vpevent);
                    list_Events.add(event);
                }
            }
            return list_Events;
        }
        @Override
        public void onPostExecute(List<EventRecord> list_Events)
        {
            ActivityHelper aModule=new ActivityHelper(EventActivity.this);
            // The dialog is closed before the result is checked, so it also disappears when the
            // load failed.
            if (this.progressDialog != null && this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();
            }
            // The request failed
            if (list_Events == null)
            {
                Toast.makeText(EventActivity.this, "Events could not be loaded", Toast.LENGTH_SHORT).show();
                return;
            }
            for(int i=0;i< list_Events.size();i++)
            {
                Calendar calendar = Calendar.getInstance();
                Date date = null;
                try {
                    // On a ParseException, date stays null and the check below skips this record.
                    date = dateFormat.parse(list_Events.get(i).date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Skip events whose date could not be read
                if (date == null)
                {
                    continue;
                }
                calendar.setTime(date);
                events.add(new EventDay(calendar, R.mipmap.gardian_logo, Color.parseColor("#D61A5A")));
                // This runs after every addition and passes the whole accumulated list, so the
                // calendar ends up with all markers once the loop finishes.
                calendarView.setEvents(events);
            }
        }
    }
}
