/*
 * Callback for the shutter moment of Camera.takePicture that only writes a debug log line.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.hardware.Camera;
import android.util.Log;

public final class ShutterLogCallback implements Camera.ShutterCallback{

    @Override
    public void onShutter() {
        Log.d("MyActivity", "onShutter'd");
    }
}
