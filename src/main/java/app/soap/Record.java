package app.soap;

/** A record that can be written as SOAP properties, by index. */
public interface Record {

    int getPropertyCount();

    Object getProperty(int index);

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, RecordWriter info);
}
