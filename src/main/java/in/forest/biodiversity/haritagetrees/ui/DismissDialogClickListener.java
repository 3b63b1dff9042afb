/*
 * Dialog button listener that dismisses the dialog whichever button was pressed, and does nothing
 * else.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
