/*
 * Holds one department's id and name, either left empty or read from a SoapRequest's DepartmentId
 * and DepartmentName properties. The Record methods carry no data: count 3, getProperty null,
 * setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class DepartmentItem implements Record {
    public String departmentId;
    public String departmentName;

    public DepartmentItem() {
        this.departmentId = "";
        this.departmentName = "";
    }

    public DepartmentItem(SoapRequest soapRequest) {
        this.departmentId = "";
        this.departmentName = "";
        // If a lookup yields null, toString throws NullPointerException and construction fails.
        this.departmentId = soapRequest.getProperty("DepartmentId").toString();
        this.departmentName = soapRequest.getProperty("DepartmentName").toString();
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
