/*
 * Pairs a level id with its name, both copied as text from the "LevelId" and "LevelName"
 * properties of a SoapRequest; the no-argument constructor leaves them "" for records built by
 * hand.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class LevelRecord implements Record{

	public String levelId;
	public String levelName;
	
	public LevelRecord()
	{
		levelId="";
		levelName="";
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	public LevelRecord(SoapRequest obj) {
		
		levelId= obj.getProperty("LevelId").toString();
		levelName= obj.getProperty("LevelName").toString();	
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
