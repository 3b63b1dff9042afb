/*
 * Serializable task row holding id, name, type, priority, day count, field-visit flag and file
 * path, all as strings. The SoapRequest constructor resets every field to empty, then reads eleven
 * properties, keeping nine and also reading EntryBy and EntryDate. The Record methods carry no
 * data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import java.io.Serializable;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class TaskItem implements Record, Serializable {
    /**
     * Static, so it belongs to the class and is not part of an instance's serialized state.
     */
    public static Class<TaskItem> clazz = TaskItem.class;
    public String taskId;
    public String taskName;
    public String taskTypeName;
    public String taskTypeId;
    public String priorityName;
    public String priorityId;
    /**
     * noOfDays and fieldVisitRequired stay text, exactly as toString returned them.
     */
    public String noOfDays;
    public String fieldVisitRequired;
    public String filePath;

    public TaskItem() {
        this.taskId = "";
        this.taskName = "";
        this.taskTypeName = "";
        this.priorityName = "";
        this.noOfDays = "";
        this.fieldVisitRequired = "";
        this.filePath = "";
        this.taskTypeId = "";
        this.priorityId = "";
    }

    public TaskItem(SoapRequest soapRequest) {
        this.taskId = "";
        this.taskName = "";
        this.taskTypeName = "";
        this.priorityName = "";
        this.noOfDays = "";
        this.fieldVisitRequired = "";
        this.filePath = "";
        this.taskTypeId = "";
        this.priorityId = "";
        // A null result for any key throws from toString before the later fields are set.
        this.taskId = soapRequest.getProperty("TaskId").toString();
        this.taskName = soapRequest.getProperty("TaskName").toString();
        this.taskTypeName = soapRequest.getProperty("TaskTypeName").toString();
        // Type and priority are each stored as both id and name, from the TaskTypeId/TaskTypeName
        // and TaskPriorityId/TaskPriorityName pairs.
        this.taskTypeId = soapRequest.getProperty("TaskTypeId").toString();
        this.priorityName = soapRequest.getProperty("TaskPriorityName").toString();
        this.priorityId = soapRequest.getProperty("TaskPriorityId").toString();
        this.noOfDays = soapRequest.getProperty("NoOfDays").toString();
        this.fieldVisitRequired = soapRequest.getProperty("FieldVisitRequired").toString();
        this.filePath = soapRequest.getProperty("FilePath").toString();
        soapRequest.getProperty("EntryBy").toString();
        soapRequest.getProperty("EntryDate").toString();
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
