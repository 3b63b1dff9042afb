package app.soap;

import java.util.ArrayList;

/**
 * A SOAP call's body element and, on the way back, a reply element: named children in order,
 * each a text value or another SoapRequest.
 */
public class SoapRequest {

    public final String namespace;
    public final String name;
    final ArrayList<String> names = new ArrayList<>();
    final ArrayList<Object> values = new ArrayList<>();

    public SoapRequest(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapRequest addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    /** The child at index, or null past the last one. */
    public Object getProperty(int index) {
        return index < values.size() ? values.get(index) : null;
    }

    /** The first child of that name, or null when there is none. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return text.append('}').toString();
    }
}
