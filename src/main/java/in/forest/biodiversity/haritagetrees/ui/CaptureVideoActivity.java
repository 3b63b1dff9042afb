/*
 * Records a short video through the system capture activity into a timestamped file under the
 * public Pictures directory and plays it in a VideoView. Static fields hold the current instance,
 * its views and the file's URI, and VideoTouchToggleListener reads the static videoView to toggle
 * playback. The saved state keeps the URI and the playback position. After a restore, onPrepared
 * seeks to that position and pauses, while a position of zero starts playback.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import in.forest.biodiversity.haritagetrees.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureVideoActivity extends AppCompatActivity {

    /**
     * These static fields point at the most recently created instance and its views, set in
     * onCreate. The capture click uses instance for its Toast.
     */
    public static CaptureVideoActivity instance = null;
    public static Button videoButton ;
    public static Button homeBtn;

    public static TextView textResponse;
    // Variables needed to play video
    public static VideoView videoView;
    /**
     * Playback position in milliseconds; only onRestoreInstanceState changes it from 0.
     */
    public int savedPosition = 0;
    public MediaController mediaController;
    /**
     * Static, so a new instance in the same process starts with the last URI used, which is null
     * before any capture or restore.
     */
    public static Uri videoUri;

    public CaptureVideoActivity() {
        new Handler();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_video);
        instance = this;
        videoButton  = (Button) findViewById(R.id.recording);
        homeBtn = (Button) findViewById(R.id.btn_save);
        textResponse = (TextView) findViewById(R.id.output);
        videoView = (VideoView) findViewById(R.id.videoview);
        if(mediaController == null) {
            mediaController = new MediaController(this);
            // Set the videoView that acts as the anchor for the MediaController.
            mediaController.setAnchorView(videoView);
        }

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CaptureVideoActivity.this, UserHome.class);
                // With CLEAR_TOP, if UserHome is already in the task, the activities above it are
                // closed instead of a new copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });

        videoView.setOnTouchListener(new VideoTouchToggleListener());
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start the Video Capture Intent
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // The folder sits under the shared public Pictures directory, not in app-private
                // storage.
                File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "MyCameraVideo");
                File mediaFile = null;
                // If the directory is missing and cannot be made, the error is shown and no
                // capture is started.
                if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                    textResponse.setText("Failed to create directory MyCameraVideo.");
                    Toast.makeText(instance, "Failed to create directory MyCameraVideo.", Toast.LENGTH_LONG).show();
                    Log.d("MyCameraVideo", "Failed to create directory MyCameraVideo.");
                    return;
                } else {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    // The name is "VID_" followed by the date as yyyyMMdd, an underscore and the
                    // time as HHmmss, so two captures in the same second get the same name.
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
                }
                videoUri = Uri.fromFile(mediaFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                // The limit is 10 seconds, and a quality of 1 asks for high quality where 0 would
                // mean low.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Request code 200 is the only code onActivityResult acts on.
                startActivityForResult(intent, 200);
            }
        });
        // Capture Button Code Ends

        try{
            videoView.setMediaController(mediaController);
            // On a fresh start this uses whatever the static videoUri already holds, which may be
            // null; any exception is only logged.
            videoView.setVideoURI(videoUri);
        }catch(Exception e){
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        // With savedPosition 0, playback starts from the beginning. With 5000 the video seeks to 5
        // seconds and stays paused.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(savedPosition);
                if (savedPosition == 0)
                    videoView.start();
                else
                    videoView.pause();
            };
        });
    }

    /**
     * Receiving activity result method will be called after closing the camera
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 200) {
                // On success the file URI prepared before launch is played; the returned data
                // intent is not read.
                if (resultCode == RESULT_OK) {
                    try {
                        videoUri.toString();
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    textResponse.setText("User cancelled the video capture.");
                    Toast.makeText(CaptureVideoActivity.this, "User cancelled the video capture.", Toast.LENGTH_LONG).show();
                } else {
                    textResponse.setText("Video capture failed.");
                    Toast.makeText(CaptureVideoActivity.this, "Video capture failed.", Toast.LENGTH_LONG).show();
                }
            }
        }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // "file_uri" and "Position" are the keys that onRestoreInstanceState reads back.
        outState.putParcelable("file_uri", videoUri);
        // Stop the video playback
        outState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoUri = savedInstanceState.getParcelable("file_uri");
        this.savedPosition = savedInstanceState.getInt("Position");
        // onRestoreInstanceState runs after onStart and before onResume, so the start() call in
        // onResume follows this seek.
        videoView.seekTo(savedPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume", "onResume called");
        // Playback is started on every resume, whether or not a video has been loaded.
        videoView.start();
    }


    @Override
    public void onPause() {
        Log.e("pause", "onPause called");
        super.onPause();
        videoView.pause();
    }

}
