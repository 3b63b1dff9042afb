/*
 * Pairs an image type id with its display name, both read as text from a SoapRequest. In mode 0,
 * WorkGridAdapter shows imageTypeName as each gallery row's title.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class ImageType implements Record {
	
	public String imageTypeId;
	public String imageTypeName;
	
	public ImageType()
	{
		imageTypeId="";
		imageTypeName="";
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	
	public ImageType( SoapRequest obj) {
		
		imageTypeId= obj.getProperty("ImageTypeId").toString();
		// The key "ImagetypeName" has a lowercase t and must match the service's spelling.
		imageTypeName= obj.getProperty("ImagetypeName").toString();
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
