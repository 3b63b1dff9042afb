/*
 * Opens the gallery, events calendar, web pages, About and map screens under Robolectric and
 * checks what each shows from the Server rule's data or from fixed resources. The gallery test
 * follows a list tap into GalleryTypeList and waits for Glide to load a picture from the test
 * server. The map test gives the Maps library proxies built by stand, which record each call and
 * its first argument, so onMapReady can be checked without Play services.
 */
package in.forest.biodiversity.haritagetrees.ui;

import static in.forest.biodiversity.haritagetrees.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.data.ImageRecord;
import in.forest.biodiversity.haritagetrees.R;
import in.forest.biodiversity.haritagetrees.AppTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Rule
    public final AppTestSupport.Server server = new AppTestSupport.Server();

    @Test
    public void galleryShowsServerTypesAndATapOpensThatTypesImages() throws Exception {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        idle();
        ListView types = gallery.findViewById(R.id.listView);
        // The server returns two gallery types; getView builds row 1 straight from the adapter, so
        // its title can be read without laying out the list.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Events", ((TextView) types.getAdapter().getView(1, null, types)
                .findViewById(R.id.GalleryTitle)).getText().toString());

        // Tapping row 0 starts GalleryTypeList; that started intent is passed to buildActivity so
        // the new screen gets the extras the gallery put on it.
        shadowOf(types).performItemClick(0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryTypeList.class.getName(), next.getComponent().getClassName());
        GalleryTypeList images = Robolectric.buildActivity(GalleryTypeList.class, next).setup().get();
        idle();
        ListView grid = images.findViewById(R.id.grid_gallery_type);
        assertEquals(2, grid.getAdapter().getCount());
        // An image path from the server becomes a full URL on the test server's host, with the
        // service path replaced by the gallery file path.
        assertEquals(server.server.url().replace("/Biodiversityservice.asmx", "/gallery/banyan_patna.png"),
                ((ImageRecord) grid.getAdapter().getItem(1)).path);
        // Glide fetches each picture from the server on its own threads
        shadowOf(grid).populateItems();
        // populateItems makes the grid create its child views, so getChildAt(1) returns the view
        // for item 1.
        ImageView picture = grid.getChildAt(1).findViewById(R.id.gallery_image_type);
        // Waits at most 200 rounds of 50 ms, about 10 seconds: the sleep gives Glide's worker
        // threads time, and idleFor runs the main-thread callbacks that set the drawable.
        for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void calendarMarksTheServersEvents() {
        EventActivity events = Robolectric.setupActivity(EventActivity.class);
        idle();
        // events is read directly from the activity; the second of the three server events must
        // fall on 5 June.
        assertEquals(3, events.events.size());
        Calendar day = events.events.get(1).getCalendar();
        assertEquals(5, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.JUNE, day.get(Calendar.MONTH));
    }

    @Test
    public void webPagesLoadTheirAddresses() {
        WebviewOwnerShip ownership = Robolectric.setupActivity(WebviewOwnerShip.class);
        // Each web screen loads its fixed address when created, read back through the WebView
        // shadow's last loaded URL.
        assertEquals("https://www.portal.example/",
                shadowOf((WebView) ownership.findViewById(R.id.ownership_webview)).getLastLoadedUrl());
        WebviewReport report = Robolectric.setupActivity(WebviewReport.class);
        assertEquals("http://reports.portal.example/PPInspection.aspx",
                shadowOf((WebView) report.findViewById(R.id.help_webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsEachTextAndMapsOpens() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        TextView text = about.findViewById(R.id.text_my_app);
        // Both layouts write into the same text_my_app view, so each click replaces the text the
        // previous one set.
        about.findViewById(R.id.visionlayout).performClick();
        assertEquals(about.getString(R.string.txt_vision_gardian), text.getText().toString());
        about.findViewById(R.id.missionlayout).performClick();
        assertEquals(about.getString(R.string.txt_myMission_gardian), text.getText().toString());

        ViewMapsActivity maps = Robolectric.setupActivity(ViewMapsActivity.class);
        assertNotNull(maps.getSupportFragmentManager().findFragmentById(R.id.map));
        // Play services does not run here: a recording map stands in for the one it would hand over.
        List<Object> calls = new ArrayList<>();
        // Each call adds two entries, the method name and then its first argument or null, so
        // names sit at even indices and arguments at odd ones. Methods returning IObjectWrapper
        // get their argument wrapped back, which lets the LatLng given to newLatLng reach
        // moveCamera.
        InvocationHandler recorder = (proxy, method, args) -> {
            calls.add(method.getName());
            calls.add(args == null ? null : args[0]);
            return method.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(args[0]) : null;
        };
        // The camera update factory is handed the recording proxy through zza, so
        // CameraUpdateFactory.newLatLng reaches the recorder, as the asserted call order shows.
        CameraUpdateFactory.zza(stand(ICameraUpdateFactoryDelegate.class, recorder));
        maps.onMapReady(new GoogleMap(stand(IGoogleMapDelegate.class, recorder)));
        // The map must add the marker first, then build a camera update and move to it.
        assertEquals(Arrays.asList("addMarker", "newLatLng", "moveCamera"),
                Arrays.asList(calls.get(0), calls.get(2), calls.get(4)));
        MarkerOptions marker = (MarkerOptions) calls.get(1);
        assertEquals("Marker in Sydney", marker.getTitle());
        // The camera moves to the same position the marker was placed at.
        assertEquals(marker.getPosition(), calls.get(3));
    }

    /**
     * Builds a dynamic proxy implementing just the given interface; every call on it goes to the
     * handler.
     */
    private static <T> T stand(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
