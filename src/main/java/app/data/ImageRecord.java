/*
 * Carries the path of one image as text, copied from the "path" property of a SoapRequest; the
 * no-argument constructor starts it as "" for records filled in by hand.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class ImageRecord implements Record {

	public String path;
	

	public ImageRecord()
	{
		path="";
	
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	public ImageRecord(SoapRequest obj) {
		
		obj.getProperty("imageid").toString();
		obj.getProperty("name").toString();
		path= obj.getProperty("path").toString();
		obj.getProperty("type").toString();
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
