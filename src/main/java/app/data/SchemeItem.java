/*
 * Holds one scheme's id and name, either left empty or read from a SoapRequest's schemeId and
 * schemeName properties. Its Record methods carry no data: it reports 0 properties, getProperty
 * returns null and setProperty does nothing.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class SchemeItem implements Record {
    public String schemeId;
    public String schemeName;

    public SchemeItem() {
        this.schemeId = "";
        this.schemeName = "";
    }

    public SchemeItem(SoapRequest soapRequest) {
        this.schemeId = "";
        this.schemeName = "";
        // These keys start in lower case. A null result makes toString throw NullPointerException.
        this.schemeId = soapRequest.getProperty("schemeId").toString();
        this.schemeName = soapRequest.getProperty("schemeName").toString();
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
}
