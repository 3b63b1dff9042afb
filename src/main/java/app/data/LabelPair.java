package app.data;

import java.io.Serializable;

/**
 * Serializable assigned officer. Assigned officer rows show it as "designation,officer name".
 */
public final class LabelPair implements Serializable {
    public String designationName;
    public String officerName;
    public String officerId;

    public final String getOfficerId() {
        return officerId;
    }
}
