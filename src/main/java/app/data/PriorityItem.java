/*
 * Holds one task priority's id and name, either left empty or read from a SoapRequest. The Record
 * methods carry no data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class PriorityItem implements Record {
    public String priorityId;
    public String priorityName;

    public PriorityItem() {
        this.priorityId = "";
        this.priorityName = "";
    }

    public PriorityItem(SoapRequest soapRequest) {
        this.priorityId = "";
        this.priorityName = "";
        // Values come from TaskPriorityId and TaskPriorityName, the same keys TaskItem reads. A
        // null result makes toString throw.
        this.priorityId = soapRequest.getProperty("TaskPriorityId").toString();
        this.priorityName = soapRequest.getProperty("TaskPriorityName").toString();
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
