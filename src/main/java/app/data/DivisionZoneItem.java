/*
 * Fills a division's code and name, plus the circle and zone codes it sits under, with empty
 * strings or from a SoapRequest. The Record side holds no data: count 0, getProperty null,
 * setProperty a no-op. The public fields are the only state.
 */
package app.data;

import java.io.Serializable;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

/**
 * Serializable division row that carries its circle and zone codes. clazz exposes the class
 * object.
 */
public final class DivisionZoneItem implements Record, Serializable {
    /**
     * Static, so it belongs to the class and is not part of an instance's serialized form.
     */
    public static Class<DivisionZoneItem> clazz = DivisionZoneItem.class;
    public String circleCode;
    public String divisionCode;
    public String divisionName;
    public String zoneCode;

    public DivisionZoneItem() {
        this.circleCode = "";
        this.divisionCode = "";
        this.divisionName = "";
        this.zoneCode = "";
    }

    public DivisionZoneItem(SoapRequest soapRequest) {
        this.circleCode = "";
        this.divisionCode = "";
        this.divisionName = "";
        this.zoneCode = "";
        // Properties are read in the order zone, circle, division. A null result at any step
        // throws from toString and leaves no object.
        this.zoneCode = soapRequest.getProperty("ZoneCode").toString();
        this.circleCode = soapRequest.getProperty("CircleCode").toString();
        this.divisionCode = soapRequest.getProperty("DivisionCode").toString();
        this.divisionName = soapRequest.getProperty("DivisionName").toString();
        soapRequest.getProperty("DivisionNameHindi").toString();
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
