package util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

/**
 * Checks one runtime permission and asks for it when it is missing. status is
 * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) as found before asking.
 */
public final class PermissionChecker {

    public final int status;

    public PermissionChecker(Activity activity, String permission) {
        status = ContextCompat.checkSelfPermission(activity, permission);
        if (status != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }
}
