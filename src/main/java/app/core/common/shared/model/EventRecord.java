package app.core.common.shared.model;

import app.soap.SoapRequest;

/** One VP_Event reply row: the event's date (dd-MM-yyyy) and name. */
public final class EventRecord {

    public static final Class<EventRecord> clazz = EventRecord.class;

    public String date;
    public String name;

    public EventRecord(SoapRequest obj) {
        date = obj.getProperty("EventDate").toString();
        name = obj.getProperty("EventName").toString();
    }
}
