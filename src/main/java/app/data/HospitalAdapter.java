/*
 * Renders a list of HospitalRecord entries as rows of the grid_item_hospital layout and lets each
 * row open the map screen for its hospital. The hospitals list starts empty, and callers fill it
 * through the public field; getCount, getItem and getView all index into that one list. The level
 * string picks which pair of bed figures each row shows. The map button carries its row position
 * in its tag, and its click handler reads the record at that position when tapped, then starts
 * ViewOnMapActivity with the coordinates and name as extras.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.forest.biodiversity.haritagetrees.R;
import in.forest.biodiversity.haritagetrees.ui.ViewOnMapActivity;

import java.util.ArrayList;

public final class HospitalAdapter extends BaseAdapter {
	public ArrayList<HospitalRecord> hospitals;
	public LayoutInflater inflater;
	public Context context;
	// "1": general beds, "2": ICU beds, otherwise oxygen beds
	public String level;

	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return hospitals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an id names a slot rather than a hospital and
		// shifts when the list is reordered.
		return position;
	}

	public HospitalAdapter(Context c, String level) {
		this.context = c;
		// The inflater is obtained once here and reused for every new row view.
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hospitals = new ArrayList<HospitalRecord>();
		this.level = level;

	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewgroup) {
		TextView tvHospitalName;
		TextView tvCategory;
		TextView tvLastUpdated;
		TextView tvTotalBeds;
		TextView tvVacantBeds;
		TextView tvCantactPerson;
		TextView tvCantactPersonMob;
		Button btnViewOnMap;

		// A recycled row already holds all its child views, so inflation happens only when there
		// is none to reuse; inflating with a null parent drops the layout_ attributes of the
		// layout's root.
		if (convertView == null) {
			convertView = (LinearLayout) inflater.inflate(
					R.layout.grid_item_hospital, null);
		}
		tvHospitalName = (TextView) convertView.findViewById(R.id.Hospitalname);
		tvCategory = (TextView) convertView.findViewById(R.id.category);
		tvLastUpdated = (TextView) convertView.findViewById(R.id.last_updated);
		tvTotalBeds = (TextView) convertView.findViewById(R.id.total_beds);
		tvVacantBeds = (TextView) convertView.findViewById(R.id.vacant_beds);
		tvCantactPerson = (TextView) convertView
				.findViewById(R.id.cantact_person);
		tvCantactPersonMob = (TextView) convertView
				.findViewById(R.id.cantact_person_mob_no);
		btnViewOnMap = (Button) convertView.findViewById(R.id.btn_view_on_map);
		((ImageView) convertView.findViewById(R.id.list_image))
				.setAdjustViewBounds(true);
		
		// The tag is rewritten on every bind because a recycled button keeps the tag of the row it
		// last showed, and the click handler takes its position from this tag.
		btnViewOnMap.setTag(i);
		
		// String.valueOf turns a null field into the text "null"; records from either
		// HospitalRecord constructor start with "" instead.
		tvHospitalName.setText(String.valueOf(hospitals.get(i).hospitalName));
		tvCategory.setText(String.valueOf(hospitals.get(i).category));
		tvLastUpdated.setText(String
				.valueOf(hospitals.get(i).lastUpdatedDate));
		
		// level must be non-null because equals is called on it; any value other than "1" or "2",
		// such as "3", falls through to the oxygen-bed pair.
		if (level.equals("1")) {
			tvTotalBeds.setText(String.valueOf(hospitals.get(i).totalGenBed));
			tvVacantBeds.setText(String
					.valueOf(hospitals.get(i).genBedAvailable));
		} else if (level.equals("2")) {
			tvTotalBeds.setText(String.valueOf(hospitals.get(i).totalIcuBed));
			tvVacantBeds.setText(String
					.valueOf(hospitals.get(i).icuBedAvailable));
		} else {
			tvTotalBeds.setText(String.valueOf(hospitals.get(i).totalO2Bed));
			tvVacantBeds.setText(String
					.valueOf(hospitals.get(i).o2BedAvailable));
		}
		tvCantactPerson.setText(String
				.valueOf(hospitals.get(i).nodalOfficerName));
		// The country code is joined to the stored number as text, so an empty mobileNo shows just
		// "+91".
		tvCantactPersonMob.setText("+91"
				+ hospitals.get(i).mobileNo);
		
		// Each bind sets a new listener that replaces the old one; the record is fetched when the
		// button is tapped, so the handler uses whatever sits at the tagged position at that
		// moment.
		btnViewOnMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int pos = (Integer)v.getTag();
				
				Intent intent = new Intent(context, ViewOnMapActivity.class);
				
				// With CLEAR_TOP, if a ViewOnMapActivity is already in the task, the activities
				// above it are cleared instead of another copy being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// Latitude and longitude are sent as the record's strings, so ViewOnMapActivity
				// receives text under KEY_Lat and KEY_Lon, not numbers.
				intent.putExtra("KEY_Lat", hospitals.get(pos).latitude);
				intent.putExtra("KEY_Lon", hospitals.get(pos).longitude);
				intent.putExtra("KEY_Name", hospitals.get(pos).hospitalName);
				
				context.startActivity(intent);
			}
		});
		

		return convertView;
	}


}
