/*
 * Holds one district's id and name, either left empty or read from a SoapRequest. The Record
 * methods carry no data: count 3, getProperty null, setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class DistrictItem implements Record {
    public String districtId;
    public String districtName;

    public DistrictItem() {
        this.districtId = "";
        this.districtName = "";
    }

    public DistrictItem(SoapRequest soapRequest) {
        this.districtId = "";
        this.districtName = "";
        // Keys are passed exactly as written, including District_id and Distict_name; a null
        // result makes toString throw.
        this.districtId = soapRequest.getProperty("District_id").toString();
        this.districtName = soapRequest.getProperty("Distict_name").toString();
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
