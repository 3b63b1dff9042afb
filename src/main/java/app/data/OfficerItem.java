/*
 * Holds one officer's id, name and designation name, either left empty or read from a SoapRequest;
 * its TaskId, MobileNo and DepartmentName properties are read too. The Record methods carry no
 * data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class OfficerItem implements Record {
    public String officerId;
    public String officerName;
    public String designationName;

    public OfficerItem() {
        this.officerId = "";
        this.officerName = "";
        this.designationName = "";
    }

    public OfficerItem(SoapRequest soapRequest) {
        this.officerId = "";
        this.officerName = "";
        this.designationName = "";
        // All six lookups go through toString, so a null result for any key throws
        // NullPointerException and no object is built.
        soapRequest.getProperty("TaskId").toString();
        this.officerId = soapRequest.getProperty("OfficerId").toString();
        this.officerName = soapRequest.getProperty("OfficerName").toString();
        soapRequest.getProperty("MobileNo").toString();
        soapRequest.getProperty("DepartmentName").toString();
        this.designationName = soapRequest.getProperty("DesignationName").toString();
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
