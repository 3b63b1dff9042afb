/*
 * Pairs a work id with its name, read as text from the "workId" and "workName" properties of a
 * SoapRequest, and carries a code string beside them.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class WorkRecord
    implements Record
{

    public String code;
    public String workId;
    public String workName;

    public WorkRecord()
    {
        code = "";
        workId = "";
        workName = "";
    }
    public int getPropertyCount()
    {
        return 0;
    }
    
    public WorkRecord(SoapRequest obj) {
		
    	// No property supplies code, so a record built from a SoapRequest has code "" until a
    	// caller sets it.
    	code = "";
    	workId= obj.getProperty("workId").toString();
    	workName= obj.getProperty("workName").toString();	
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
