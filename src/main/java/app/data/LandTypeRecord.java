/*
 * Pairs a land type id with its name, read as text from a SoapRequest. The keys "LandTypeid" and
 * "LandTypename" must match the service's letter case exactly; the no-argument constructor leaves
 * both fields "".
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class LandTypeRecord implements Record {
	public String landTypeId;
	public String landTypeName;
	
	
	public LandTypeRecord()
	{
		landTypeId="";
		landTypeName="";
	
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	public LandTypeRecord(SoapRequest obj) {
		
		landTypeId= obj.getProperty("LandTypeid").toString();
		landTypeName= obj.getProperty("LandTypename").toString();	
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
