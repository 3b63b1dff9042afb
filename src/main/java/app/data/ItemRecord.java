/*
 * Holds a status code and its name as public strings that start as ""; with no SoapRequest
 * constructor, callers set both fields directly.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;

public final class ItemRecord
    implements Record
{

    public String statusCode;
    public String statusName;

    public ItemRecord()
    {
        statusCode = "";
        statusName = "";
    }

    public int getPropertyCount()
    {
        return 0;
    }

    
    public void getPropertyInfo(int i, RecordWriter recordwriter)
    {
    }

    public void setProperty(int i, Object obj)
    {
    }

    public Object getProperty(int i)
    {
        return null;
    }
}
