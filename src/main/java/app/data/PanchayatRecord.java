/*
 * Holds one panchayat's id and name along with a Block_ID value, all copied as text from a
 * SoapRequest. The keys mix case and spelling, such as "Panchyat_ID" and "panchayat_name", and
 * must match the service exactly.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class PanchayatRecord implements Record {

	public String panchayatId;
	public String panchayatName;
	public String blockId;
	
	public PanchayatRecord()
	{
		panchayatId="";
		panchayatName="";
		blockId="";
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	 public PanchayatRecord( SoapRequest obj) {
		
		 panchayatId= obj.getProperty("Panchyat_ID").toString();
		 panchayatName= obj.getProperty("panchayat_name").toString();
		 blockId= obj.getProperty("Block_ID").toString();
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
