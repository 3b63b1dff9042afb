/*
 * Click handler that flips a toggle flag stored on the map activity and makes the map controller's
 * delegate match it. It always resets the delegate first, then activates it if the flag was off,
 * or resets it again if the flag was on.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.os.RemoteException;
import android.view.View;

import maps.MapController;

import remote.RemoteCallException;

public final class MapToggleClickListener implements View.OnClickListener {

    public final ViewOnMapActivity.MarkerInfoAdapter mapActivityHolder;
    public final MapController mapController;

    public MapToggleClickListener(ViewOnMapActivity.MarkerInfoAdapter mapActivityHolder, MapController mapController) {
        this.mapActivityHolder = mapActivityHolder;
        this.mapController = mapController;
    }

    @Override
    public void onClick(View view) {

        boolean isClicked =false;
        // Each checked RemoteException is rethrown as an unchecked RemoteCallException, so a
        // failed remote call ends the click without updating the flag.
        try {
            mapController.delegate.reset();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
        // flip the toggle state kept on the map activity
        if(!mapActivityHolder.mapActivity.toggled){
            isClicked = true;
            try {
                mapController.delegate.activate();
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }

        }else{
            try {
                mapController.delegate.reset();
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
        // isClicked stays false on the reset path, so the flag becomes the opposite of its old
        // value: false leads to activate and true, while true leads to reset and false.
        mapActivityHolder.mapActivity.toggled = isClicked;
    }
}
