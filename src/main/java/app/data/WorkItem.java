/*
 * Pairs an item id with its item-of-work name, read as text from the "itemId" and "itemofworkName"
 * properties of a SoapRequest; the no-argument constructor leaves both "" for items built by hand.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class WorkItem
    implements Record
{

    public String itemId;
    public String itemOfWorkName;

    public WorkItem()
    {
        itemId = "";
        itemOfWorkName = "";
    }

    public WorkItem(SoapRequest obj) {
		
    	itemId= obj.getProperty("itemId").toString();
    	itemOfWorkName= obj.getProperty("itemofworkName").toString();	
	}

	@Override
	public int getPropertyCount() {
		return 0;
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
