/*
 * Pairs a width id with its range label, both read as text from a SoapRequest; the no-argument
 * constructor leaves them "" for entries built by hand.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class WidthRange implements Record {

	public String widthId;
	public String widthRange;
	
	public WidthRange()
	{
		widthId="";
		widthRange="";
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	public WidthRange(SoapRequest obj) {
		
		// The keys "Widthid" and "WidthdRange" must stay exactly as the service spells them.
		this.widthId= obj.getProperty("Widthid").toString();
		this.widthRange= obj.getProperty("WidthdRange").toString();
	
	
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
