package app.soap;

/** Describes one property of a Record: its name and type. */
public class RecordWriter {

    public String name;
    public Object type;
}
