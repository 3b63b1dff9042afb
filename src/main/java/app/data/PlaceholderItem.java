/*
 * Record with no fields or data. It reports 3 properties, yet getProperty returns null for any
 * index, and setProperty and getPropertyInfo do nothing.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;

public final class PlaceholderItem implements Record {
    public PlaceholderItem() {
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
