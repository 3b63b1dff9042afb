/*
 * Holds a zone's code, name and Hindi name, each copied as text from the SoapRequest property of
 * the matching name; the no-argument constructor starts all three as "" for zones built by hand.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class ZoneRecord implements Record {

	public String zoneCode;
	public String zoneName;
	public String zoneNameHindi;
	
	
	public ZoneRecord()
	{
		zoneCode="";
		zoneName="";
		zoneNameHindi="";
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	public ZoneRecord(SoapRequest obj) {
		
		zoneCode= obj.getProperty("ZoneCode").toString();
		zoneName= obj.getProperty("ZoneName").toString();
		zoneNameHindi= obj.getProperty("ZoneNameHindi").toString();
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
