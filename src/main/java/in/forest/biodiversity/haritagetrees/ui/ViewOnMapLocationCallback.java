package in.forest.biodiversity.haritagetrees.ui;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.LocationCallback;

public final class ViewOnMapLocationCallback extends LocationCallback {

    @Override
    public void onLocationResult(LocationResult locationResult) {
        int index = locationResult.getLocations().size();
        if (index != 0)
        {
            Location location = (Location) locationResult.getLocations().get(index - 1);
        }
    }
}
