/*
 * Holds one designation: its id and name and the DepartmentId it sits under, either left empty or
 * read from the matching SoapRequest properties. The Record methods expose no data: they report 3
 * properties, getProperty returns null and setProperty is ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class DesignationItem implements Record {
    public String designationId;
    public String designationName;
    public String departmentId;

    public DesignationItem() {
        this.designationId = "";
        this.designationName = "";
        this.departmentId = "";
    }

    public DesignationItem(SoapRequest soapRequest) {
        this.designationId = "";
        this.designationName = "";
        this.departmentId = "";
        this.designationId = soapRequest.getProperty("DesignationId").toString();
        this.designationName = soapRequest.getProperty("DesignationName").toString();
        // departmentId is read from the same DepartmentId key that DepartmentItem uses, so both
        // hold values of that property.
        this.departmentId = soapRequest.getProperty("DepartmentId").toString();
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
