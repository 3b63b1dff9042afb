/*
 * Holds an id, name, code, description and remarks as public strings that start as ""; with no
 * SoapRequest constructor, callers set each field directly after creating the record.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;

public final class SummaryRecord
    implements Record
{


    public String id;
    public String name;
    public String code;
    public String description;
    public String remarks;

    public SummaryRecord()
    {
        id = "";
        name = "";
        code = "";
        description = "";
        remarks = "";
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
