/*
 * Holds one occupation's id and name, either left empty or read from a SoapRequest. The Record
 * methods carry no data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class OccupationItem implements Record {
    public String occupationId;
    public String occupationName;

    public OccupationItem() {
        this.occupationId = "";
        this.occupationName = "";
    }

    public OccupationItem(SoapRequest soapRequest) {
        this.occupationId = "";
        this.occupationName = "";
        this.occupationId = soapRequest.getProperty("occupationid").toString();
        // occupationName comes from the occupationnamehn key. Both keys are passed in lower case,
        // exactly as written, and a null result makes toString throw.
        this.occupationName = soapRequest.getProperty("occupationnamehn").toString();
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
