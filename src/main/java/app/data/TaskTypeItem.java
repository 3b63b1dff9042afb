/*
 * Holds one task type's id and name, either left empty or read from a SoapRequest. The Record
 * methods carry no data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class TaskTypeItem implements Record {
    public String taskTypeId;
    public String taskTypeName;

    public TaskTypeItem() {
        this.taskTypeId = "";
        this.taskTypeName = "";
    }

    public TaskTypeItem(SoapRequest soapRequest) {
        this.taskTypeId = "";
        this.taskTypeName = "";
        // TaskItem reads the same TaskTypeId and TaskTypeName keys. A null result makes toString
        // throw.
        this.taskTypeId = soapRequest.getProperty("TaskTypeId").toString();
        this.taskTypeName = soapRequest.getProperty("TaskTypeName").toString();
    }

    @Override
    public final int getPropertyCount() {
        return 3;
    }

    @Override
    public final void getPropertyInfo(int i, RecordWriter recordWriter) {
    }

    @Override
    public final void setProperty(int i, Object obj) {
    }

    @Override
    public final Object getProperty(int i) {
        return null;
    }
}
