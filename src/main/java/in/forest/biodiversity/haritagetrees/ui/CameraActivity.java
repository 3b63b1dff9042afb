/*
 * Takes one photo with the rear camera, stamps it with the latest location and the time, and
 * returns it to the launching activity as JPEG bytes before finishing. onResume checks camera and
 * fine-location permission through PermissionChecker and calls startCamera. startCamera opens the
 * camera, picks a picture size, attaches a CameraPreview and requests location updates; onPause
 * releases them. Each location fix is stored in the static lastLocation, posted to locationHandler
 * for display, and can enable the capture button. A capture runs from takePicture through
 * pictureCallback, which rotates and scales the image, to returnImageWithOverlay, which builds the
 * result intent.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import support.CameraPreview;

import app.util.BitmapScaler;
import util.PermissionChecker;

public class CameraActivity extends AppCompatActivity {

    /**
     * Null while no camera is held: before startCamera opens one, after a failed open and after
     * onPause releases it. onCaptureClick takes no picture in that state.
     */
    public Camera camera = null;
    public CameraPreview cameraPreview = null;

    /**
     * Static, so the last photo's bytes outlive the activity. returnImageWithOverlay writes it and
     * puts the same array into the result intent.
     */
    public static byte[] capturedImageBytes;

    /**
     * Static so that the static returnImageWithOverlay can read it. It is null only until the
     * first fix in the process, and after that it holds the newest fix from either provider.
     */
    public static Location lastLocation;

    // Set once startCamera() has run, so it runs only once per resume.
    public boolean cameraStarted;

    /**
     * Assigned at the end of startCamera. Updates requested there go to the main thread's looper,
     * so onLocationChanged cannot run before this assignment finishes.
     */
    public Handler locationHandler;
    public LocationManager locationManager = null;
    public AlertDialog.Builder cameraDialogBuilder;
    /**
     * Registered with both the GPS and the network provider, so a fix from either one overwrites
     * lastLocation in the order the fixes arrive.
     */
    public final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;

            // The pattern gives exactly seven fraction digits and no forced leading zero: 12.5
            // becomes "12.5000000" and 0.5 becomes ".5000000".
            String latitude = new DecimalFormat("#.0000000").format(location.getLatitude());
            String longitude = new DecimalFormat("#.0000000").format(location.getLongitude());

            // The handler splits on ";", which a coordinate never holds, so a negative one keeps
            // its sign: "-12.5000000;77.5000000" gives ["-12.5000000", "77.5000000"].
            Message.obtain(locationHandler, 2, latitude + ";" + longitude).sendToTarget();
            // Only a latitude above zero enables the button; a fix at latitude 0 or below leaves
            // the button as the layout defines it.
            if (location.getLatitude() > 0) {

                Button captureButton=((Button)findViewById(R.id.btnCapture));
                captureButton.setText("Take Photo");
                captureButton.setEnabled(true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Receives the JPEG from takePicture, decodes it, turns it 90 degrees clockwise and scales it
     * before it is returned. Any exception, such as from bytes that do not decode, is only logged,
     * so the activity stays open and no result is set.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {

                Log.d("MyActivity", "Start");
                Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);

                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Width and height swap, so a 640x480 decode becomes 480x640. The last argument
                // smooths the resampling.
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);

                Bitmap resizeBitmap = BitmapScaler.scale(photo, 300);
                returnImageWithOverlay(CameraActivity.this, resizeBitmap);
            } catch (Exception e) {
                Log.d("MyActivity", e.getMessage());
            }
        }

    };

    public ShutterLogCallback shutterCallback = new ShutterLogCallback();
    public RawPictureLogCallback rawPictureCallback = new RawPictureLogCallback();

    /**
     * This is called when the user presses the take Photo button.
     */
    public void onCaptureClick(View v) {

        // Nothing is taken while the camera is not open. pictureCallback receives the JPEG bytes.
        if (camera != null)
            camera.takePicture(shutterCallback, rawPictureCallback, pictureCallback);
    }

    /**
     * Requires a non-null lastLocation and a KEY_PIC extra on the launching intent that holds an
     * integer string. Without the first the Lat extra throws, and without the second parseInt
     * throws NumberFormatException. The drawn overlay copes with a missing fix, but the result
     * extras do not.
     */
    public static void returnImageWithOverlay(CameraActivity activity, Bitmap photo) {

        String latText = "";
        String lonText = "";
        String timeText = "";

        // Without a fix all three strings stay empty, so the drawText calls below draw nothing.
        if (lastLocation != null) {
            latText = "Lat : " + new DecimalFormat("#.0000000").format(lastLocation.getLatitude());
            lonText = "Lon : " + new DecimalFormat("#.0000000").format(lastLocation.getLongitude());
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
            timeText = sdf.format(Calendar.getInstance().getTime());
        }

        Display display = activity.getWindowManager().getDefaultDisplay();

        // Only ROTATION_270 adds another 90 degrees, so in that case the photo ends up turned 180
        // degrees from the decoded JPEG.
        if (display.getRotation() == Surface.ROTATION_270) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        }

        // The text baselines are measured up from the bottom edge. For a photo 400 pixels high,
        // the time is drawn at 300, the latitude at 350 and the longitude at 390, all 10 pixels
        // from the left.
        Bitmap tempBitmap = Bitmap.createBitmap(photo.getWidth(),
                photo.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(25);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        tempCanvas.drawBitmap(photo, 0, 0, paint);
        tempCanvas.drawText(latText, 10, photo.getHeight() - 50, paint);
        tempCanvas.drawText(lonText, 10, photo.getHeight() - 10, paint);
        tempCanvas.drawText(timeText, 10, photo.getHeight() - 100, paint);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        capturedImageBytes = baos.toByteArray();

        // The copy is recycled only after compress has written its bytes. The photo passed in is
        // not recycled here.
        tempBitmap.recycle();

        Intent resultIntent = new Intent();

        resultIntent.putExtra("CapturedImage", capturedImageBytes);
        resultIntent.putExtra("Lat", new DecimalFormat("#.0000000").format(lastLocation.getLatitude()));
        resultIntent.putExtra("Lng", new DecimalFormat("#.0000000").format(lastLocation.getLongitude()));
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        resultIntent.putExtra("CapturedTime", sdf.format(Calendar.getInstance().getTime()));
        // The overlay time uses a 12-hour clock with AM/PM, while this extra uses a 24-hour clock
        // with seconds.
        resultIntent.putExtra("KEY_PIC", Integer.parseInt(activity.getIntent().getStringExtra("KEY_PIC")));
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are set before setContentView, and
        // requestWindowFeature only takes effect if it is called before the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);

        Toolbar toolbar =  findViewById(R.id.toolbar_camra);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Opens the camera and sets it up, attaches the preview, then asks for location. If GPS is
     * off, a dialog appears. If neither location permission is granted, the method returns before
     * locationHandler is created.
     */
    public void startCamera() {

        // Set first, even if the open below fails, so the second permission check in the same
        // onResume does not try again.
        cameraStarted = true;

        try {

            Camera.CameraInfo info = new Camera.CameraInfo();
            // Stays 0 when no rear camera is found. For example, a device with only a front camera
            // at index 0 opens that camera.
            int defaultCameraId = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    defaultCameraId = i;
                    break;
                }
            }

            // Open the default i.e. the first rear facing camera.
            camera = Camera.open(defaultCameraId);

        } catch (Exception e) {

            // With camera null, the rest of setup does not run until the next resume opens it.
            camera = null;
            e.printStackTrace();
            Toast.makeText(CameraActivity.this, "Camera not available", Toast.LENGTH_SHORT).show();
            return;
        }

        // get camera parameters
        Camera.Parameters params = camera.getParameters();
        // get the supported camera sizes
        List<Camera.Size> sizes_thumb = params.getSupportedPictureSizes();
        // Stays 0 when no size is under 1000 pixels wide, so the first listed size is used. With
        // widths 1920, 1280, 800 and 640 in that order, index 2 (800) is chosen.
        int mSize_thumb = 0;
        // Find the first camera size that's less than 1000px wide
        for (int i = 0; i < sizes_thumb.size(); i++) {
            if (sizes_thumb.get(i).width < 1000) {
                mSize_thumb = i;
                break;
            }
        }
        params.setJpegQuality(80);
        params.setPictureSize(sizes_thumb.get(mSize_thumb).width,
                sizes_thumb.get(mSize_thumb).height);

        camera.setParameters(params);

        cameraDialogBuilder = new AlertDialog.Builder(CameraActivity.this);

        int rotation = CameraActivity.this.getWindowManager().getDefaultDisplay().getRotation();
        // rotate the preview 90 degrees for rotations 0 and 270
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
            camera.setDisplayOrientation(90);
        }

        // If the preview cannot be created, the activity is finished.
        try {
            cameraPreview = new CameraPreview(CameraActivity.this, camera);
            FrameLayout preview = findViewById(R.id.camera_preview);
            preview.addView(cameraPreview);

        } catch (Exception e) {
            // finish() does not return from this method, so the location setup below still runs.
            finish();
        }

        locationManager = (LocationManager) getSystemService(
                CameraActivity.this.LOCATION_SERVICE);

        // With GPS off, a dialog is shown and location updates are asked for only when its one
        // button is tapped. That button also opens the location settings and finishes this
        // activity.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            cameraDialogBuilder.setTitle("GPS");
            cameraDialogBuilder.setMessage("GPS is turned OFF...\nDo U Want Turn On GPS..");


            cameraDialogBuilder.setPositiveButton("Turn on GPS", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The method goes on if either fine or coarse location is granted and returns
                    // only when both are denied.
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                        return;
                    }
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.01f, locationListener);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.01f, locationListener);

                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setAltitudeRequired(false);
                    criteria.setBearingRequired(false);
                    criteria.setCostAllowed(true);
                    criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

                    // The provider returned here is discarded.
                    locationManager.getBestProvider(criteria, true);
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(gpsOptionsIntent);
                    // Finishing leads to onPause, which removes the updates requested just above.
                    finish();
                }
            });
            cameraDialogBuilder.show();
        } else {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // This return comes before locationHandler is assigned. No updates were requested,
                // so the listener is not called.
                return;
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.01f, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.01f, locationListener);
        }

        // A Handler built with no looper uses the current thread's looper, which is the main
        // thread here.
        locationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                    // Messages 1 and 2 are handled the same. obj must be a "lat;lon" string.
                    case 2: {
                        String[] info = ((String) msg.obj).split(";");

                        TextView tvLat = ((TextView) findViewById(R.id.tvLat));
                        TextView tvLon = ((TextView) findViewById(R.id.tvLon));
                        // info[1] exists only if the text has a ';', which every message from
                        // locationListener has.
                        tvLat.setText(info[0]);
                        tvLon.setText(info[1]);
                        try {
                            // info[2] does not exist for a "lat;lon" string. The parse result is
                            // discarded and any exception is swallowed, including a missing index.
                            Double.parseDouble(info[2]);
                        } catch (Exception ex) {

                        }
                        Log.e("", "Lat-Long" + info[0] + "   " + info[1]);
                    }
                }
            }
        };
    }


    @Override
    public void onResume() {

        // Cleared so that startCamera runs again on this resume. Both checks below test the flag,
        // so the camera is started at most once.
        cameraStarted = false;

        // First Camera permission check
        PermissionChecker permissionChecker = new PermissionChecker(CameraActivity.this, Manifest.permission.CAMERA);
        int permissionCheckerValue = permissionChecker.status;

        // Statuses -1, 0 and 1 all start the camera. Exceptions are shown for -1 and 0 but
        // propagate for 1.
        if (permissionCheckerValue == -1 || permissionCheckerValue == 0) {
            try {
                if (!cameraStarted) {
                    startCamera();
                }
            } catch (Exception e) {
                Toast.makeText(CameraActivity.this, "Camera not available", Toast.LENGTH_SHORT).show();
            }
        } else if (permissionCheckerValue == 1) {
            if (!cameraStarted) {
                startCamera();
            }
        }

        // Second Location Fine Permission check
        permissionChecker = new PermissionChecker(CameraActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        permissionCheckerValue = permissionChecker.status;

        // This check can start the camera only if the camera check above returned a status other
        // than -1, 0 or 1. Otherwise cameraStarted is already true.
        if (permissionCheckerValue == -1 || permissionCheckerValue == 0) {
            try {
                if (!cameraStarted) {
                    startCamera();
                }
            } catch (Exception e) {
            }
        } else if (permissionCheckerValue == 1) {
            if (!cameraStarted) {
                startCamera();
            }
        }



        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the preview ends its surface and preview. The camera and the location updates
        // are freed here, and startCamera takes them again on resume.
        ((FrameLayout) findViewById(R.id.camera_preview)).removeView(cameraPreview);
        if (camera != null) {
            camera.release();
            // Set to null so that a capture tap before the next resume does nothing.
            camera = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

}
