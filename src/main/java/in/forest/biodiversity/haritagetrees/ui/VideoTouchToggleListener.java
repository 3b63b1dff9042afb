package in.forest.biodiversity.haritagetrees.ui;

import android.view.MotionEvent;
import android.view.View;

public final class VideoTouchToggleListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (CaptureVideoActivity.videoView.isPlaying()) {
            CaptureVideoActivity.videoView.pause();
        }
        else{
            CaptureVideoActivity.videoView.start();
        }

        // Consumes every touch event, so the down and up of a single tap each toggle playback.
        return true;
    }
}
