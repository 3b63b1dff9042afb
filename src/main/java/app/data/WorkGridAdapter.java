/*
 * Draws two kinds of rows from one adapter, chosen by which constructor is used. The one-argument
 * constructor sets mode 1 and starts with an empty items list, whose entries getView treats as
 * TaskItem and draws in grid_item. The two-argument constructor sets mode 0 and keeps the caller's
 * list of ImageType entries, drawn as gallery_list_row titles. Because items is a raw list and
 * getView casts according to mode, a list holding the wrong type for its mode fails with
 * ClassCastException when a row is drawn.
 */
package app.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

import app.common.AppInitializer;

public final class WorkGridAdapter extends BaseAdapter
{
	// 0: image type gallery rows, 1: task grid rows
	public final int mode;
	public Context context;
	/**
	 * The element type depends on mode; in mode 1, callers fill this list after construction.
	 */
	public ArrayList items;
	public LayoutInflater inflater;

	public WorkGridAdapter(Context context) {
		mode = 1;
		items = new ArrayList();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public  WorkGridAdapter(Context context, ArrayList imageTypes) {
		mode = 0;
		items = new ArrayList();
		this.context = context;
		items = imageTypes;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Count, item and id give the same result in both modes; only getView differs by mode.
	 */
	public   int getCount() {
		switch (mode) {
		default:
			return items.size();

		case 0:
			return items.size();
		
		}
	}

	public  Object getItem(int i) {
		switch (mode) {
		default:
			return items.get(i);

		case 0:
			return items.get(i);
		
		}
	}

	public  long getItemId(int i) {
		switch (mode) {
		default:
			return i;

		case 0:
			return i;
		
		}
	}

	public  View getView(int i, View view, ViewGroup viewgroup) {
		// The default branch serves mode 1, the only other value the constructors set, since mode
		// is final.
		switch (mode) {
		default:
			TextView tvWorkName;
			TextView tvWorkDesc;
			TextView tvDivision;
			TextView tvPhotoFlag;
			if (view == null) {
				view = (LinearLayout) inflater.inflate(
						R.layout.grid_item, null);
			}
			((ImageView) view.findViewById(R.id.list_image))
					.setAdjustViewBounds(true);
			tvWorkName = (TextView) view.findViewById(R.id.Workname);
			tvWorkDesc = (TextView) view.findViewById(R.id.WorkDesc);
			tvDivision = (TextView) view.findViewById(R.id.devision);
			tvPhotoFlag = (TextView) view.findViewById(R.id.photoflag);
			AppInitializer.initialize(context);
			tvWorkName.setText((new StringBuilder())
					.append(((TaskItem) items.get(i)).taskName)
					.toString());
			tvWorkDesc
					.setText((new StringBuilder())
							.append(((TaskItem) items.get(i)).taskTypeName)
							.toString());
			tvDivision
					.setText((new StringBuilder())
							.append(((TaskItem) items.get(i)).priorityName)
							.toString());
			// Days and the field-visit value are joined with " /", so noOfDays 3 and
			// fieldVisitRequired "Yes" give "3 /Yes"; a null part prints as "null" through
			// StringBuilder.
			tvPhotoFlag.setText((new StringBuilder())
					.append(((TaskItem) items.get(i)).noOfDays).append(" /")
					.append(((TaskItem) items.get(i)).fieldVisitRequired)
					.toString());
			return view;

		case 0:
			if (view == null) {
				view = (RelativeLayout) inflater.inflate(
						R.layout.gallery_list_row, null);
			}
			((TextView) view.findViewById(R.id.GalleryTitle))
					.setText((new StringBuilder())
							.append(((ImageType) items.get(i)).imageTypeName)
							.toString());
			return view;

		}
	}
	
	 }
