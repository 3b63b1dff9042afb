package app.data;

import java.io.Serializable;
import java.util.ArrayList;

import app.soap.Record;
import app.soap.RecordWriter;

/**
 * Serializable task sent by insertTask and updateTask. taskName defaults to "0" and the other strings
 * to "". taggedOfficers has no default, so it stays null until set.
 */
public final class ReportData implements Record, Serializable {
    public String taskName;
    public String taskTypeId;
    public String taskPriorityId;
    public String noOfDays;
    public ArrayList<LabelPair> taggedOfficers;
    public String fileBase64;
    public String fieldVisitRequired;
    public String entryBy;

    public ReportData() {
        this.taskName = "0";
        this.taskTypeId = "";
        this.taskPriorityId = "";
        this.noOfDays = "";
        this.fileBase64 = "";
        this.fieldVisitRequired = "";
        this.entryBy = "";
    }

    /**
     * This returns the list itself, or null if taggedOfficers was never assigned.
     */
    public final ArrayList<LabelPair> getTaggedOfficers() {
        return taggedOfficers;
    }

    @Override
    public final int getPropertyCount() {
        return 0;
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

    public final String getFileBase64() {
        return fileBase64;
    }

    public final String getNoOfDays() {
        return noOfDays;
    }

    public final String getTaskName() {
        return taskName;
    }

    public final String getTaskPriorityId() {
        return taskPriorityId;
    }

    public final String getTaskTypeId() {
        return taskTypeId;
    }

    public final String getEntryBy() {
        return entryBy;
    }

    public final String getFieldVisitRequired() {
        return fieldVisitRequired;
    }
}
