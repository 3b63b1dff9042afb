/*
 * Holds one plant survey entry as text: block, panchayat, species names, Sanskrit and local names,
 * place, coordinates and two photos. It reads the same property names as PlantInspection but keeps
 * fewer of them, and it adds Latitude and Longitude, which PlantInspection does not keep. Like
 * PlantInspection, it is Serializable, and its static clazz holds the class literal outside the
 * serialized form.
 */
package app.data;

import java.io.Serializable;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class PlantSurvey implements Record, Serializable
{
	public static Class<PlantSurvey> clazz=PlantSurvey.class;
    public String blockName;
    public String panchayatName;
    public String speciesNameEnglish;
    public String speciesNameHindi;
    public String sanskritName;
    public String place;
    public String latitude;
    public String longitude;
    public String photo1;
    public String photo2;
    public String localName;
  
    
    public PlantSurvey()
    {
    	blockName="";
     panchayatName="";
         speciesNameEnglish = "";
         speciesNameHindi="";
         sanskritName = "";
         place="";
         latitude="";
         longitude="";
         photo1 = "";
         photo2="";
         localName="";
    }
    
    public int getPropertyCount()
    {
        return 0;
    }

    
    /**
     * Coordinates stay strings, so a caller that needs numbers must parse latitude and longitude
     * and handle empty or malformed text itself.
     */
    public PlantSurvey(SoapRequest obj)
    {
    	blockName=obj.getProperty("Block_EName").toString();    	
    	obj.getProperty("RevenueVillage").toString();
    	panchayatName=obj.getProperty("Panchayat_Name").toString();
    	obj.getProperty("PlantInspectId").toString();
    	obj.getProperty("PlantType").toString();
    	speciesNameEnglish=obj.getProperty("Species_NameE").toString();
    	speciesNameHindi=obj.getProperty("Species_NameH").toString();
    	obj.getProperty("ScientificName").toString();
    	sanskritName=obj.getProperty("SanskritName").toString();
    	place=obj.getProperty("Place").toString();
    	latitude=obj.getProperty("Latitude").toString();
    	longitude=obj.getProperty("Longitude").toString();
    	obj.getProperty("DiameterPlant").toString();
    	photo1=obj.getProperty("Photo1").toString();
    	photo2=obj.getProperty("Photo2").toString();
    	obj.getProperty("EntryDate").toString();
    	obj.getProperty("AgePlant").toString();
    	localName=obj.getProperty("LocalName").toString();
    	obj.getProperty("StoryPLant").toString();
    	obj.getProperty("EarthFilling").toString();
    	obj.getProperty("PestControl").toString();
    	obj.getProperty("EncroachmentRemoval").toString();
    	obj.getProperty("ProvisionWater").toString();
    	obj.getProperty("NameSanrakshakMandal").toString();
    }

    

    @Override
	public void getPropertyInfo(int index, RecordWriter info) {
		
	}


	@Override
	public Object getProperty(int index) {
		return null;
	}


	@Override
	public void setProperty(int index, Object value) {
		
	}
    
   

}
