/*
 * Fills its three codes with empty strings, or reads them from a SoapRequest's CircleCode,
 * CircleName and ZoneCode properties. Its Record side is empty: property count 0, getProperty null
 * and setProperty a no-op.
 */
package app.data;

import java.io.Serializable;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

/**
 * Serializable circle row that carries its zone. clazz exposes the class object to callers.
 */
public final class CircleZoneItem implements Record, Serializable {
    /**
     * Static, so it belongs to the class and is not written when an instance is serialized.
     */
    public static Class<CircleZoneItem> clazz = CircleZoneItem.class;
    /**
     * These public String fields are the state that default Java serialization writes for an
     * instance.
     */
    public String circleCode;
    public String circleName;
    public String zoneCode;

    public CircleZoneItem() {
        this.circleCode = "";
        this.circleName = "";
        this.zoneCode = "";
    }

    public CircleZoneItem(SoapRequest soapRequest) {
        this.circleCode = "";
        this.circleName = "";
        this.zoneCode = "";
        this.circleCode = soapRequest.getProperty("CircleCode").toString();
        this.circleName = soapRequest.getProperty("CircleName").toString();
        this.zoneCode = soapRequest.getProperty("ZoneCode").toString();
        soapRequest.getProperty("CircleNameHindi").toString();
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
