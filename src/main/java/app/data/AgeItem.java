/*
 * Holds one age option as two strings, either left empty or read from a SoapRequest's "ageId" and
 * "ageRange" properties. The Record methods carry no data: count 3, getProperty null, setProperty
 * ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class AgeItem implements Record {
    public String ageId;
    public String ageRange;

    public AgeItem() {
        this.ageId = "";
        this.ageRange = "";
    }

    public AgeItem(SoapRequest soapRequest) {
        this.ageId = "";
        this.ageRange = "";
        // Each lookup goes through toString, so a null result throws NullPointerException and no
        // object is built.
        this.ageId = soapRequest.getProperty("ageId").toString();
        this.ageRange = soapRequest.getProperty("ageRange").toString();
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
