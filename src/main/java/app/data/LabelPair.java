package app.data;

import java.io.Serializable;

/**
 * Serializable code/name pair. Species rows show it as "code,name".
 */
public final class LabelPair implements Serializable {
    public String code;
    public String name;
    public String label;

    public final String getLabel() {
        return label;
    }
}
