/*
 * Holds one division's code and name, either left empty or read from a SoapRequest's DivisionCode
 * and DivisionName properties; DivisionNameHindi is read as well. The Record methods carry no
 * data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class DivisionItem implements Record {
    public String divisionCode;
    public String divisionName;

    public DivisionItem() {
        this.divisionCode = "";
        this.divisionName = "";
    }

    public DivisionItem(SoapRequest soapRequest) {
        this.divisionCode = "";
        this.divisionName = "";
        // A null property result makes toString throw NullPointerException, which stops
        // construction.
        this.divisionCode = soapRequest.getProperty("DivisionCode").toString();
        this.divisionName = soapRequest.getProperty("DivisionName").toString();
        soapRequest.getProperty("DivisionNameHindi").toString();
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
