/*
 * Shows a map with one titled marker at the fixed coordinates (-34, 151). onCreate loads the
 * layout and asks its map fragment for the map asynchronously; onMapReady, called once the map is
 * ready, stores it, adds the marker and centres the camera on that point.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.forest.biodiversity.haritagetrees.R;

public class ViewMapsActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs.
     */
    public GoogleMap map;

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        LatLng sydney = new LatLng(-34, 151);
        map.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        map.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment =
            (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // This activity is the callback, so onMapReady runs once the map is ready.
        mapFragment.getMapAsync(this);
    }
}
