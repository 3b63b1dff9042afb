/*
 * Holds one plant inspection as text: species names, scientific and Sanskrit names, place,
 * diameter, age, photos, story, the EarthFilling, PestControl, EncroachmentRemoval and
 * ProvisionWater entries, and the block, village and panchayat names. The no-argument constructor
 * sets every field to "", and the SoapRequest constructor copies named properties with toString.
 * Because it is Serializable, a whole record can travel as one value, such as an Intent extra. The
 * static clazz holds its class literal; being static, it is not part of the serialized form.
 */
package app.data;

import java.io.Serializable;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class PlantInspection implements Record, Serializable
{
	public static Class<PlantInspection> clazz=PlantInspection.class;
    public String speciesNameEnglish;
    public String speciesNameHindi;
    public String scientificName;
    public String sanskritName;
    public String place;
    public String diameter;
    public String entryDate;
    public String age;
    public String localName;
    public String photo1;
    public String photo2;
    public String story;
    public String earthFilling;
    public String pestControl;
    public String encroachmentRemoval;
    public String provisionWater;
    public String sanrakshakMandal;
    public String blockName;
    public String revenueVillage;
    public String panchayatName;

    
    public PlantInspection()
    {
     speciesNameEnglish = "";
     speciesNameHindi = "";
     scientificName = "";
     sanskritName = "";
     place = "";
     diameter = "";
     entryDate = "";
     age = "";
     localName = "";
     photo1 = "";
     photo2 = "";
     story = "";
     earthFilling = "";
     pestControl = "";
     encroachmentRemoval = "";
     provisionWater = "";
     sanrakshakMandal = "";
     blockName = "";
     revenueVillage = "";
     panchayatName = "";
    }
    
    public int getPropertyCount()
    {
        return 0;
    }

    
    /**
     * Keys must match the service's spelling exactly, including "StoryPLant", "DiameterPlant" and
     * "AgePlant". Dates, ages and diameters stay unparsed strings, so a diameter of "120" is shown
     * exactly as sent.
     */
    public PlantInspection(SoapRequest obj)
    {
    	obj.getProperty("PlantInspectId").toString();
    	obj.getProperty("PlantType").toString();
    	speciesNameEnglish=obj.getProperty("Species_NameE").toString();
    	speciesNameHindi=obj.getProperty("Species_NameH").toString();
    	scientificName=obj.getProperty("ScientificName").toString();
    	sanskritName=obj.getProperty("SanskritName").toString();
    	place=obj.getProperty("Place").toString();
    	diameter=obj.getProperty("DiameterPlant").toString();
    	entryDate=obj.getProperty("EntryDate").toString();
    	age=obj.getProperty("AgePlant").toString();
    	localName=obj.getProperty("LocalName").toString();
    	// Photo1 and Photo2 hold whatever string the service returns for each photo; nothing here
    	// loads or checks it.
    	photo1=obj.getProperty("Photo1").toString();
    	photo2=obj.getProperty("Photo2").toString();
    	story=obj.getProperty("StoryPLant").toString();
    	earthFilling=obj.getProperty("EarthFilling").toString();
    	pestControl=obj.getProperty("PestControl").toString();
    	encroachmentRemoval=obj.getProperty("EncroachmentRemoval").toString();
    	provisionWater=obj.getProperty("ProvisionWater").toString();
    	localName=obj.getProperty("LocalName").toString();
    	sanrakshakMandal=obj.getProperty("NameSanrakshakMandal").toString();
    	blockName=obj.getProperty("Block_EName").toString();
    	revenueVillage=obj.getProperty("RevenueVillage").toString();
    	panchayatName=obj.getProperty("Panchayat_Name").toString();
  
    }

    
    public void getPropertyInfo(int i, RecordWriter recordwriter)
    {
    }

    public void setProperty(int i, Object obj)
    {
    }

    public Object getProperty(int i)
    {
        return null;
    }
    
   

}
