/*
 * Dialog button handler that just closes its dialog, whichever button or item triggered it.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
