/*
 * Full-screen activity that shows one plant inspection record passed in the launching Intent. It
 * sizes four image slots from the screen width and fills labelled text fields from the record. It
 * decodes the Base64 photos into the first two slots, and the submit button simply closes the
 * screen.
 */
package in.forest.biodiversity.haritagetrees.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

import in.forest.biodiversity.haritagetrees.R;

import app.data.PlantInspection;

public class ViewReportPrahari extends BaseActivity {
    /**
     * All four slots are sized, but only imageView1 and imageView2 receive bitmaps here.
     */
    public ImageView imageView1,imageView2,imageView3,imageView4;
    public Button submitButton;
    public int imageSize = 0;
    public DisplayMetrics displayMetrics;
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_report_prahari);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView1 = findViewById(R.id.img1);
        imageView2 = findViewById(R.id.img2);
        imageView3 = findViewById(R.id.img3);
        imageView4 = findViewById(R.id.img4);
        submitButton = findViewById(R.id.submitBtnHistory);
        displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size in pixels, which the branch below
        // reads.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A portrait screen fits two images across, so a 1080 px wide screen gives 540 px high
        // slots. A square screen, where width equals height, takes the else branch.
        if(displayMetrics.widthPixels < displayMetrics.heightPixels) {
            imageSize = displayMetrics.widthPixels / 2;
            imageView1.getLayoutParams().height = imageSize;
            imageView2.getLayoutParams().height = imageSize;
            imageView3.getLayoutParams().height = imageSize;
            imageView4.getLayoutParams().height = imageSize;
        } else {
            // A landscape screen fits four images across, so a 2400 px wide screen gives 600 px
            // high slots.
            imageSize = displayMetrics.widthPixels / 4;
            imageView1.getLayoutParams().height = imageSize;
            imageView2.getLayoutParams().height = imageSize;
            imageView3.getLayoutParams().height = imageSize;
            imageView4.getLayoutParams().height = imageSize;
        }
        // The button returns nothing to the caller; it only closes this activity.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The record must arrive as a Serializable PlantInspection under the key "MyClass". If the
        // extra is missing, inspection is null and the setText calls below throw.
        PlantInspection inspection =(PlantInspection) getIntent().getSerializableExtra("MyClass");
        TextView textView_ptype = (TextView)findViewById(R.id.textView_ptype);
        TextView textView_page = (TextView)findViewById(R.id.textView_page);
        TextView textView_sci_name = (TextView)findViewById(R.id.textView_sci_name);
        TextView textView_Sans_Name = (TextView)findViewById(R.id.textView_Sans_Name);
        TextView textView_Place = (TextView)findViewById(R.id.textView_Place);
        TextView textView_EntryDate=(TextView)findViewById(R.id.textView_EntryDate);
        TextView textView_LocalName = (TextView)findViewById(R.id.textView_LocalName);
        TextView textView_plant_story = (TextView)findViewById(R.id.textView_plant_story);
        TextView textView_plant_diameter = (TextView)findViewById(R.id.textView_plant_diameter);
        TextView textView_earth_filling1 = (TextView)findViewById(R.id.textView_earth_filling1);
        TextView textView_pcontrol1 = (TextView)findViewById(R.id.textView_pcontrol1);
        TextView textView_e_removal1 = (TextView)findViewById(R.id.textView_e_removal1);
        TextView textView_pwater1 = (TextView)findViewById(R.id.textView_pwater1);
        TextView textView_namesmandal=(TextView)findViewById(R.id.textView_namesmandal);
        TextView textView_blk_panchayat_village = (TextView)findViewById(R.id.textView_blk_panchayat_village);
        // Shows the English species name followed by the Hindi name in parentheses, with no space
        // between them.
        textView_ptype.setText(inspection.speciesNameEnglish + "(" +inspection.speciesNameHindi +")");
        textView_page.setText(inspection.age);
        textView_sci_name.setText(inspection.scientificName);
        textView_Sans_Name.setText(inspection.sanskritName);
        textView_Place.setText(inspection.place);
        textView_EntryDate.setText(inspection.entryDate);
        textView_LocalName.setText(inspection.localName);
        textView_plant_story.setText(inspection.story);
        textView_plant_diameter.setText(inspection.diameter);
        textView_earth_filling1.setText(inspection.earthFilling);
        textView_pcontrol1.setText(inspection.pestControl);
        textView_e_removal1.setText(inspection.encroachmentRemoval);
        textView_pwater1.setText(inspection.provisionWater);
        textView_namesmandal.setText(inspection.sanrakshakMandal);
        // Block, panchayat and revenue village are joined by "/" and a line break, so they show on
        // three lines.
        textView_blk_panchayat_village.setText(inspection.blockName +"/ \n" +inspection.panchayatName + "/ \n" +inspection.revenueVillage);
        // Each photo is decoded in its own try block, so a null or malformed photo1 does not stop
        // photo2. Bytes that BitmapFactory cannot decode give a null bitmap, which leaves the slot
        // empty.
        try{
            //image1
            byte[] image_byte1= Base64.decode(inspection.photo1, Base64.DEFAULT);
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(image_byte1, 0, image_byte1.length);
            imageView1.setImageBitmap(bitmap1);
        }catch(Exception e){
            e.printStackTrace();
        }
        // photo2 follows the same path as photo1.
        try{
            //image2
            byte[] image_byte2= Base64.decode(inspection.photo2, Base64.DEFAULT);
            Bitmap bitmap2 = BitmapFactory.decodeByteArray(image_byte2, 0, image_byte2.length);
            imageView2.setImageBitmap(bitmap2);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
