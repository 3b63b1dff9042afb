package in.forest.biodiversity.haritagetrees.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
