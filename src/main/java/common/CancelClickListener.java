/*
 * Ends a dialog through cancel, which runs its cancel listener, whichever button was pressed.
 */
package common;

import android.content.DialogInterface;

/** Cancels the dialog. */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
