/*
 * Receives the fused-location results of ViewOnMapActivity's one-shot request and picks the newest
 * fix, the last location in the delivered list, when any arrived.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.LocationCallback;

public final class ViewOnMapLocationCallback extends LocationCallback {

    @Override
    public void onLocationResult(LocationResult locationResult) {
        int count = locationResult.getLocations().size();
        if (count != 0)
        {
            Location location = locationResult.getLocations().get(count - 1);
        }
    }
}
