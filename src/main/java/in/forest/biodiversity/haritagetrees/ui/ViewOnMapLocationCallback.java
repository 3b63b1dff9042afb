package in.forest.biodiversity.haritagetrees.ui;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import x2.b_2;

public final class ViewOnMapLocationCallback extends b_2 {

    @Override
    public void a(LocationResult locationResult) {
        int index = locationResult.b.size();
        if (index != 0)
        {
            Location location = (Location) locationResult.b.get(index - 1);
        }
    }
}
