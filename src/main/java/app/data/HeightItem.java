/*
 * Holds one height option as an id and a range string, either left empty or read from a
 * SoapRequest. The Record methods carry no data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class HeightItem implements Record {
    public String heightId;
    public String heightRange;

    public HeightItem() {
        this.heightId = "";
        this.heightRange = "";
    }

    public HeightItem(SoapRequest soapRequest) {
        this.heightId = "";
        this.heightRange = "";
        // Keys are passed exactly as written, Heightid with a lower-case i. A null result would
        // make toString throw.
        this.heightId = soapRequest.getProperty("Heightid").toString();
        this.heightRange = soapRequest.getProperty("HeightRange").toString();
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
