package app.opentok;

public class TaggedLabel {

    public String label;

    /**
     * The tag is not stored. Only label is kept.
     */
    public TaggedLabel(int tag, String label) {
        this.label = label;
    }


}
