/*
 * Lists PendingUploadRecord entries and lets the user delete one. The constructor keeps the
 * caller's list itself rather than a copy, so the caller, this adapter and any code deleting
 * through it share one list. Each row fills the grid_item layout with plant fields. Tapping a
 * row's delete view opens a confirmation dialog, and choosing Yes passes this adapter and the
 * record id to PendingUploadClickListener.
 */
package app.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.forest.biodiversity.haritagetrees.R;
import in.forest.biodiversity.haritagetrees.ui.DismissClickListener;

import java.util.ArrayList;

public final class PendingUploadAdapter extends BaseAdapter {

	public ArrayList<PendingUploadRecord> pendingWorks;
	
	public LayoutInflater inflater;
	public Context context;
	public SharedPreferences prefs;
	
	public PendingUploadAdapter(Context c, ArrayList<PendingUploadRecord> pWorks) {
		pendingWorks = new ArrayList<PendingUploadRecord>();
		this.context = c;
		this.pendingWorks = pWorks;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return pendingWorks.size();
	}

	@Override
	public Object getItem(int pos) {
		return pendingWorks.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	
	
	@Override
	public View getView(final int pos, View view, ViewGroup viewgroup) {
		final TextView tvPlantType, tvPlace, tvLandType, tvEntryDate, tvDate, tvPlantAge, tvTreeWidth, tvTreeHeight;
		View delteIcon;
		if (view == null) {
			view = (LinearLayout) inflater.inflate(R.layout.grid_item, null);
		}
		
		// grid_item is the same layout WorkGridAdapter uses for tasks, so here the ids WorkDesc,
		// devision and photoflag carry tree height, width and age.
		tvPlantType = (TextView) view.findViewById(R.id.Workname);
		tvPlace = (TextView) view.findViewById(R.id.Work_Places);
		tvTreeHeight = (TextView) view.findViewById(R.id.WorkDesc);
		tvTreeWidth = (TextView) view.findViewById(R.id.devision);
		tvPlantAge = (TextView) view.findViewById(R.id.photoflag);
		tvEntryDate = (TextView) view.findViewById(R.id.entryDate);
		tvLandType = (TextView) view.findViewById(R.id.landtype);
		delteIcon = (TextView) view.findViewById(R.id.iv_delete_icon);
		((ImageView) view.findViewById(R.id.list_image))
				.setAdjustViewBounds(true);
		
		tvPlantType.setText(String
				.valueOf(pendingWorks.get(pos).plantTypeName));
		tvTreeHeight.setText((String
				.valueOf(pendingWorks.get(pos).treeHeightName)));
		tvTreeWidth.setText(String
				.valueOf(pendingWorks.get(pos).treeWidthName));
		tvPlantAge.setText(String
				.valueOf(pendingWorks.get(pos).agePlantName));
		tvPlace.setText(String
				.valueOf(pendingWorks.get(pos).place));
		tvEntryDate.setText(String
				.valueOf(pendingWorks.get(pos).entryDateTime));
		tvLandType.setText(String
				.valueOf(pendingWorks.get(pos).landTypeName));
		
		// pos is final, so the listener holds this bind's position; each bind sets a new listener,
		// so a recycled row deletes its current record and not an earlier one.
		delteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PendingUploadRecord record = pendingWorks.get(pos);
				// String.valueOf accepts the id whatever its type, and the resulting text is what
				// both the dialog and the delete listener receive.
				String id = String.valueOf(record.id);
				showDialog(context, id);
			
			}

			
		});
		return view;
	}


	private void showDialog(Context context, final String id) {
		AlertDialog.Builder alert;

		alert = new AlertDialog.Builder(context);
		alert.setTitle("Delete !");
		// For an id of 7, the message shows "WId- 7" on the first line and the question on the
		// second.
		alert.setMessage(new StringBuilder().append("WId- ")
				.append(id)
				.append("\n")
				.append("Do you want to delete this pending upload ?")
				.toString());
		// The positive button is labelled No and only closes the dialog; the negative button,
		// labelled Yes, performs the delete, so swapping these calls would change which answer
		// removes the record.
		alert.setPositiveButton("No", new DismissClickListener());
		alert.setNegativeButton("Yes", new PendingUploadClickListener(PendingUploadAdapter.this, id));

		alert.show();
		
	}
}
