package in.forest.biodiversity.haritagetrees.ui;

import android.view.MotionEvent;
import android.view.View;

public final class VideoTouchToggleListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            // the down and moves of a tap are consumed without toggling
        }
        else if (CaptureVideoActivity.videoView.isPlaying()) {
            CaptureVideoActivity.videoView.pause();
        }
        else{
            CaptureVideoActivity.videoView.start();
        }

        // Consumes every touch event; only the up of a tap toggles playback.
        return true;
    }
}
