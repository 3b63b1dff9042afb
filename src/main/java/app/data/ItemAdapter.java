/*
 * Backs an AdapterView with one caller-supplied list whose element type depends on viewType:
 * LabelPair for officer rows, ImageRecord for gallery cells and PlantInspection for history rows.
 * getCount, getItem and getItemId act the same for every type. getView sends each position to one
 * of three row builders, which inflate a layout only when no recycled view is given and then bind
 * the row. Layouts are inflated with a null parent, so their root layout params are not applied.
 */
package app.data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import in.forest.biodiversity.haritagetrees.R;

import java.util.ArrayList;

public final class ItemAdapter extends BaseAdapter {

    /**
     * Used to get the inflater, and by Glide in gallery mode.
     */
    public Context context;
    /**
     * A raw list that is the caller's own list, not a copy; changes to it show after
     * notifyDataSetChanged.
     */
    public ArrayList items;
    public LayoutInflater inflater;
    /**
     * Fixed at construction, so one adapter never switches row layouts.
     */
    public final int viewType; // 0 = assigned officers, 1 = gallery grid, otherwise history rows

    public ItemAdapter(Context context, ArrayList items, int viewType) {
        super();
        this.viewType = viewType;
        // Whatever viewType is, the adapter keeps the caller's list and gets the inflater from
        // context, so a null context throws here.
        if (viewType != 1) {
            if (viewType != 2) {
                this.items = new ArrayList();
                this.context = context;
                this.items = items;
                this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } else {
                this.items = new ArrayList();
                this.context = context;
                this.items = items;
                this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
        } else {
            this.items = new ArrayList();
            this.context = context;
            this.items = items;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public final int getCount() {
        // Every viewType returns the list size, so an empty list shows no rows.
        switch (viewType) {
            case 0: return items.size();
            case 1: return items.size();
            default: return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Returns the raw element, which callers cast to the type their viewType implies. A
        // position out of range throws IndexOutOfBoundsException.
        switch (viewType) {
            case 0: return items.get(position);
            case 1: return items.get(position);
            default: return items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they shift when items are inserted or removed.
        switch (viewType) {
            case 0: return position;
            case 1: return position;
            default: return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Example: viewType 2 falls to default and builds a history row.
        switch (viewType) {
            case 0:
                return getViewOfficer(position, convertView, parent);
            case 1:
                return getViewGallery(position, convertView, parent);
            default:
                return getViewInspection(position, convertView, parent);
        }
    }

    /**
     * Assigned officer row. Items must be LabelPair, or the cast throws ClassCastException.
     */
    private View getViewOfficer(int position, View convertView, ViewGroup parent) {
        // Inflates only when nothing is recycled. The cast expects the layout root to be a
        // RelativeLayout and throws ClassCastException otherwise.
        if (convertView == null) {
            convertView = (RelativeLayout) inflater.inflate(R.layout.list_added_species_item, null);
        }
        TextView txt_off_mob = convertView.findViewById(R.id.off_mob);
        TextView txt_design = convertView.findViewById(R.id.Off_design);
        TextView txt_off_name = convertView.findViewById(R.id.off_name);
        // This shows "designation,officer name", for example "Forester,Ram Kumar". A null field
        // prints as "null".
        txt_off_name.setText(((LabelPair) items.get(position)).designationName + "," + ((LabelPair) items.get(position)).officerName);
        return convertView;
    }

    private View getViewGallery(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = (LinearLayout) inflater.inflate(R.layout.grid_item_gallery_type, null);
        }
        ImageView imageiv = convertView.findViewById(R.id.gallery_image_type);
        // Adjusting view bounds lets the image keep its aspect ratio within the cell.
        imageiv.setAdjustViewBounds(true);
        // Items here must be ImageRecord. The path goes to Glide unchanged.
        String path = ((ImageRecord) items.get(position)).path;
        // Glide loads path with a center crop and binds it to the ImageView, honouring its scale
        // type. A recycled cell's earlier request on that view is replaced by this one.
        Glide.with(context).load(path).centerCrop().into(imageiv);
        return convertView;
    }

    private View getViewInspection(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = (LinearLayout) inflater.inflate(R.layout.history_list_row, null);
        }
        TextView tv_plant_type = convertView.findViewById(R.id.tv_plant_type);
        TextView tv_Plant_age = convertView.findViewById(R.id.Plant_age);
        TextView tv_sci_name = convertView.findViewById(R.id.tv_sci_name);
        TextView tv_sans_name = convertView.findViewById(R.id.tv_sans_name);
        CircleImageView pci = convertView.findViewById(R.id.pic1);

        // Example: English "Neem" and Hindi "Nim" give "Neem(Nim)"; a null name prints as "null".
        tv_plant_type.setText(((PlantInspection) items.get(position)).speciesNameEnglish + "(" + ((PlantInspection) items.get(position)).speciesNameHindi + ")");
        // Each label is fixed English text followed by the raw field value.
        tv_Plant_age.setText("Age (in Years):   " + ((PlantInspection) items.get(position)).age);
        tv_sci_name.setText("Scientific Name:  " + ((PlantInspection) items.get(position)).scientificName);
        tv_sans_name.setText("Sanskriti Name:  " + ((PlantInspection) items.get(position)).sanskritName);

        // Any decode failure is caught and logged. The image view then shows the layout's default
        // logo, not a recycled row's previous photo.
        try {
            // photo1 is Base64 text. decodeByteArray returns null, without throwing, for bytes
            // that are not an image, which clears the view instead of showing the fallback logo.
            byte[] imageAsBytes = Base64.decode(((PlantInspection) items.get(position)).photo1, Base64.DEFAULT);
            pci.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
        } catch (Exception ex) {
            ex.printStackTrace();
            pci.setImageResource(R.mipmap.gardian_logo);
        }
        return convertView;
    }
}
