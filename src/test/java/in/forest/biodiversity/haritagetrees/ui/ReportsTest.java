/*
 * Checks the report screens against data held by the Server rule: the inspection list and detail,
 * the physical and financial progress tables, the plant map and the hospital beds list. upload
 * posts a plant entry with the same SOAP call UserHome uses, so the screens read it back later.
 * signIn switches between an admin, who picks zone, circle and division with spinners, and an
 * officer, whose reports load for stored codes. open and choose build a screen or change a spinner
 * and then idle, so server replies reach the views before any assertion. The last test stops the
 * server and removes the network to check each screen's error message.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static in.forest.biodiversity.haritagetrees.AppTestSupport.idle;
import static in.forest.biodiversity.haritagetrees.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.AppInitializer;

import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

import in.forest.biodiversity.haritagetrees.AppTestSupport;
import in.forest.biodiversity.haritagetrees.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Toast text the screens show when a server call fails.
     */
    private static final String SERVER_ERROR = "Error!! \n Either your connection is slow or error in Network Server";
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    /** An uploaded plant, sent as UserHome sends a pending entry. */
    private static void upload(String user, String plantType, String lat, String photo) throws Exception {
        SoapRequest request = new SoapRequest("http://inspection-api.example/", "Insert_Inspection_New");
        // Fifteen properties; the user id fills both MobileNo and EntryBy, and the same value goes
        // into latitude and longitude and into both photos.
        String[][] p = {{"_DistCode", "1"}, {"_BlcokCode", "101"}, {"_PanchayatCode", "1001"}, {"_PlantType", plantType},
                {"_AgePlant", "2"}, {"_Height", "2"}, {"_Width", "1"}, {"_Address", "Kurthaul chowk"}, {"_MobileNo", user},
                {"_Photo1", photo}, {"_Photo2", photo}, {"_EntryBy", user}, {"_Latitude", lat}, {"_Longitude", lat}, {"_LandType", "1"}};
        for (String[] kv : p) request.addProperty(kv[0], kv[1]);
        SoapEnvelope envelope = new SoapEnvelope();
        // dotNet selects the .NET style of SOAP serialization, and bodyOut carries the request
        // built above.
        envelope.dotNet = true;
        envelope.bodyOut = request;
        new HttpTransport().call("http://inspection-api.example/Insert_Inspection_New", envelope);
        // The server must answer Success, so a failed upload stops the test here rather than
        // showing up later as a missing report row.
        assertEquals("Success", envelope.getResponse().toString());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the whole create, start and resume cycle; idle then lets the screen's server
        // calls finish and fill the views.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void choose(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * Reads one cell of the progress table: row is the TableRow index and column the TextView
     * index within it; both progress screens use this table id.
     */
    private static String cell(Activity activity, int row, int column) {
        TableLayout table = activity.findViewById(R.id.pacswiseProgtableLayout);
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void inspectionReportListsTheUsersPlantsAndShowsOne() throws Exception {
        // A 4x4 PNG is Base64-encoded so the detail screen has a photo it can decode; the admin's
        // upload sends none.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        upload("officer1", "3", "25.61", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        upload("admin", "3", "25.62", "");
        signIn(context, "officer1", "Officer");

        // Only officer1's upload is listed for the signed-in officer, one row out of the two
        // uploads.
        GetReportPrahari report = open(GetReportPrahari.class, new Intent(context, GetReportPrahari.class));
        ListView list = report.findViewById(R.id.simpleListView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Age (in Years):   100 - 200 years", ((TextView) row.findViewById(R.id.Plant_age)).getText().toString());
        assertEquals("Neem(नीम)", ((TextView) row.findViewById(R.id.tv_plant_type)).getText().toString());

        // Clicking row 0 starts ViewReportPrahari, whose intent opens the detail screen.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(report).getNextStartedActivity();
        ViewReportPrahari one = open(ViewReportPrahari.class, next);
        assertEquals("Neem(नीम)", ((TextView) one.findViewById(R.id.textView_ptype)).getText().toString());
        assertEquals("Azadirachta indica", ((TextView) one.findViewById(R.id.textView_sci_name)).getText().toString());
        // Block, panchayat and village are shown joined by a slash and a newline, with NA for the
        // village.
        assertEquals("Phulwari Sharif/ \nKurthaul/ \nNA", ((TextView) one.findViewById(R.id.textView_blk_panchayat_village)).getText().toString());
        // The Base64 photo decodes into the first image view.
        assertNotNull(((ImageView) one.findViewById(R.id.img1)).getDrawable());
        one.findViewById(R.id.submitBtnHistory).performClick();
        // The history button closes the detail screen.
        assertTrue(one.isFinishing());
    }

    @Test
    public void physicalProgressByAdminChoiceAndForOwnCodes() {
        signIn(context, "admin", "Admin");
        ViewReport admin = open(ViewReport.class, new Intent(context, ViewReport.class));
        // The admin's zone spinner holds three items; zone 2, circle 1 and division 1 are chosen
        // in that order, each choice filling the next spinner's list before it is set.
        assertEquals(3, ((Spinner) admin.findViewById(R.id.spZone)).getCount());
        choose(admin, R.id.spZone, 2);
        choose(admin, R.id.spCircles, 1);
        choose(admin, R.id.spDivisions, 1);
        // The chosen division gives one table row, with these texts expected in columns 1 and 7.
        assertEquals(1, ((TableLayout) admin.findViewById(R.id.pacswiseProgtableLayout)).getChildCount());
        assertEquals("Hill plantation Brahmayoni", cell(admin, 0, 1));
        assertEquals("Rmt", cell(admin, 0, 7));

        signIn(context, "officer1", "Officer");
        ViewReport officer = open(ViewReport.class, new Intent(context, ViewReport.class));
        // An officer gets no division selector: that block is INVISIBLE, and the table loads at
        // once for the officer's stored codes, two rows here.
        assertEquals(View.INVISIBLE, officer.findViewById(R.id.DivSelector_LL).getVisibility());
        assertEquals(2, ((TableLayout) officer.findViewById(R.id.pacswiseProgtableLayout)).getChildCount());
        assertEquals("Jal-Jeevan-Hariyali", cell(officer, 0, 0));
        assertEquals("60", cell(officer, 0, 13));
    }

    @Test
    public void financialProgressByAdminChoiceAndForOwnCodes() {
        signIn(context, "admin", "Admin");
        FinacialProgressReport admin = open(FinacialProgressReport.class, new Intent(context, FinacialProgressReport.class));
        choose(admin, R.id.spZone, 1);
        // Choosing zone 1 fills the circle spinner with three items.
        assertEquals(3, ((Spinner) admin.findViewById(R.id.spCircles)).getCount());
        choose(admin, R.id.spCircles, 1);
        choose(admin, R.id.spDivisions, 1);
        assertEquals(2, ((TableLayout) admin.findViewById(R.id.pacswiseProgtableLayout)).getChildCount());
        assertEquals("Mukhyamantri Van Vikas Yojana", cell(admin, 1, 0));
        assertEquals("2.5", cell(admin, 0, 7));

        signIn(context, "officer1", "Officer");
        FinacialProgressReport officer = open(FinacialProgressReport.class, new Intent(context, FinacialProgressReport.class));
        assertEquals(2, ((TableLayout) officer.findViewById(R.id.pacswiseProgtableLayout)).getChildCount());
        assertEquals("0.5", cell(officer, 0, 8));

        // a row sent without its amount up to the previous month shows that cell empty
        AppInitializer.save(context, "officer1", "officer1", "Officer", "3", "31", "311");
        FinacialProgressReport other = open(FinacialProgressReport.class, new Intent(context, FinacialProgressReport.class));
        assertEquals("", cell(other, 0, 7));
        // Column 8 is still filled, showing that the empty cell does not shift the columns after
        // it.
        assertEquals("0.2", cell(other, 0, 8));
    }

    @Test
    public void mapCountsThePlantsOfTheChosenType() throws Exception {
        // Five uploads across types 2, 3 and 4, with latitudes that are NA, empty or numeric, give
        // the map its counts and markers.
        upload("officer1", "2", "NA", "");
        upload("admin", "2", "", "");
        upload("admin", "3", "", "");
        upload("admin", "3", "25.62", "");
        upload("admin", "4", "25.63", "");
        signIn(context, "officer1", "Officer");
        Intent intent = new Intent(context, ViewOnMapActivity.class)
                .putExtra("KEY_Lat", "25.6205").putExtra("KEY_Lon", "85.1580").putExtra("KEY_Name", "AIIMS");
        ViewOnMapActivity map = open(ViewOnMapActivity.class, intent);
        Spinner types = map.findViewById(R.id.Spinner_plant_type);
        // The species list holds five entries, with Banyan at position 2.
        assertEquals(5, types.getCount());
        assertEquals("Banyan", types.getItemAtPosition(2));

        choose(map, R.id.Spinner_plant_type, 2);
        // Choosing a type before any map is ready still counts its plants: the toast shows the
        // total and surveys holds the same two records.
        assertEquals(" Total: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(2, map.surveys.size());

        // with a map at hand, each type's trees take the place of the last type's
        List<String> calls = new ArrayList<>();
        // This recorder logs only method names and answers every interface-typed return with
        // another recording proxy, so returned objects such as a marker log their own calls,
        // remove included.
        InvocationHandler recorder = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName());
                Class<?> type = method.getReturnType();
                if (type == IObjectWrapper.class) return ObjectWrapper.wrap(args == null ? null : args[0]);
                return type.isInterface() ? stand(type, this) : null;
            }
        };
        CameraUpdateFactory.zza(stand(ICameraUpdateFactoryDelegate.class, recorder));
        // BitmapDescriptorFactory is given a proxy as well, so any of its calls reach the recorder
        // instead of failing.
        BitmapDescriptorFactory.zza(stand(zze.class, recorder));
        map.onMapReady(new GoogleMap(stand(IGoogleMapDelegate.class, recorder)));
        // Types 3 and 4 are chosen after the map is ready, so each change replaces the markers of
        // the type before it.
        choose(map, R.id.Spinner_plant_type, 3);
        choose(map, R.id.Spinner_plant_type, 4);
        // left on the map: the opening place and the one mango tree
        assertEquals(2, Collections.frequency(calls, "addMarker") - Collections.frequency(calls, "remove"));
    }

    /**
     * Builds a dynamic proxy implementing just the given interface; every call on it goes to the
     * handler.
     */
    private static <T> T stand(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    @Test
    public void hospitalRowOpensItsPlaceOnTheMap() {
        // BedType 2 gives the ICU title; row 1 of the three-row list shows 80 total and 10 vacant
        // beds from the server's data.
        HospitalBedsList beds = open(HospitalBedsList.class, new Intent(context, HospitalBedsList.class).putExtra("BedType", "2"));
        assertEquals("ICU beds", ((TextView) beds.findViewById(R.id.toolbar_title_hospital_beds)).getText().toString());
        ListView list = beds.findViewById(R.id.grid_hospital_beds);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("80", ((TextView) row.findViewById(R.id.total_beds)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.vacant_beds)).getText().toString());

        // The row's own map button starts ViewOnMapActivity with the hospital's latitude,
        // longitude and name as string extras.
        row.findViewById(R.id.btn_view_on_map).performClick();
        Intent next = shadowOf(beds).getNextStartedActivity();
        assertEquals(ViewOnMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("25.5587", next.getStringExtra("KEY_Lat"));
        assertEquals("85.0658", next.getStringExtra("KEY_Lon"));
        assertEquals("AIIMS Patna", next.getStringExtra("KEY_Name"));
    }

    @Test
    public void screensReportAMissingNetworkOrServer() {
        signIn(context, "officer1", "Officer");
        // the map's species list is kept; a type chosen while the server is away reports the failure
        ViewOnMapActivity map = open(ViewOnMapActivity.class, new Intent(context, ViewOnMapActivity.class));
        // Stopping the server after the screen has opened means only the later type lookup can
        // fail.
        server.server.stop();
        choose(map, R.id.Spinner_plant_type, 1);
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());

        open(GetReportPrahari.class, new Intent(context, GetReportPrahari.class));
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());
        // nor can an admin's zones be fetched for the progress reports
        signIn(context, "admin", "Admin");
        // Toasts are cleared before each admin screen so the assertion reads the toast that screen
        // raised.
        ShadowToast.reset();
        open(ViewReport.class, new Intent(context, ViewReport.class));
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        open(FinacialProgressReport.class, new Intent(context, FinacialProgressReport.class));
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());

        // With no active network the progress screens show the no-internet message instead of the
        // server error.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(ViewReport.class, new Intent(context, ViewReport.class));
        assertEquals(" No Internet connection ! \n Please check your internet connectivity.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        open(FinacialProgressReport.class, new Intent(context, FinacialProgressReport.class));
        assertEquals(" No Internet connection ! \n Please check your internet connectivity.", ShadowToast.getTextOfLatestToast());
        HospitalBedsList beds = open(HospitalBedsList.class, new Intent(context, HospitalBedsList.class).putExtra("BedType", "1"));
        // The beds list shows its empty-list view in this case.
        assertEquals(View.VISIBLE, beds.findViewById(R.id.empty_list_view3).getVisibility());
    }
}
