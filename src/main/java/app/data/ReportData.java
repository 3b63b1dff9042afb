package app.data;

import java.io.Serializable;
import java.util.ArrayList;

import app.soap.Record;
import app.soap.RecordWriter;

/**
 * Serializable report entry. key defaults to "0" and the other strings to "". items has no
 * default, so it stays null until set.
 */
public final class ReportData implements Record, Serializable {
    public String key;
    public String title;
    public String subtitle;
    public String category;
    public ArrayList<LabelPair> items;
    public String description;
    public String status;
    public String imageUrl;

    public ReportData() {
        this.key = "0";
        this.title = "";
        this.subtitle = "";
        this.category = "";
        this.description = "";
        this.status = "";
        this.imageUrl = "";
    }

    /**
     * This returns the list itself, or null if items was never assigned.
     */
    public final ArrayList<LabelPair> getItems() {
        return items;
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

    public final String getDescription() {
        return description;
    }

    public final String getCategory() {
        return category;
    }

    public final String getKey() {
        return key;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getStatus() {
        return status;
    }
}
