/*
 * Holds one circle's code and name, either left empty or read from a SoapRequest's CircleCode and
 * CircleName properties; CircleNameHindi is fetched and converted as well. The Record methods
 * carry no data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class CircleItem implements Record {
    public String circleCode;
    public String circleName;

    public CircleItem() {
        this.circleCode = "";
        this.circleName = "";
    }

    public CircleItem(SoapRequest soapRequest) {
        this.circleCode = "";
        this.circleName = "";
        // Each getProperty result goes through toString, so a null result stops construction with
        // NullPointerException.
        this.circleCode = soapRequest.getProperty("CircleCode").toString();
        this.circleName = soapRequest.getProperty("CircleName").toString();
        soapRequest.getProperty("CircleNameHindi").toString();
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
