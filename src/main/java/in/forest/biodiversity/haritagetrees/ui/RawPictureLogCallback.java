/*
 * Callback for the raw-image stage of Camera.takePicture that only writes a debug log line and
 * ignores the data.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.hardware.Camera;
import android.util.Log;

public final class RawPictureLogCallback implements Camera.PictureCallback {

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.d("MyActivity", "onPictureTaken - raw");
    }
}
