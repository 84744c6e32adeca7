/*
 * A mutable label and value pair filled through setters. Both fields start null, and
 * computeInitial stores the label's first character as a one-character string.
 */
package com.dratalix.mert.blockbustersquestionsql;

public class LabelValue {

    private String label;
    private String value;
    private String initial;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Takes the first character of the label. An empty or null label throws.
     */
    public void computeInitial () {
        // Example: the label "Apple" gives "A".
        this.initial = Character.toString(this.label.charAt(0));
    }
}
