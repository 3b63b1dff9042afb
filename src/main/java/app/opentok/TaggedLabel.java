package app.opentok;

public class TaggedLabel {

    public String label;

    /**
     * The tag is passed to d but not stored. Only label is kept.
     */
    public TaggedLabel(int tag, String label) {
        this.label = label;
        androidx.activity.result.a_2.d(tag);
    }


}
