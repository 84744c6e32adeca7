/*
 * Wraps a single read, so callers take the text with getLabel or a number with getValue.
 */
package com.dratalix.mert.blockbustersquestionsql;

/**
 * One stored value as PrefsStore.readValue returns it: the readable key name and the decoded
 * text, which is "" when nothing is stored.
 */
public class KeyValue {

    private String name;
    private String value;

    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The stored text, not the key name.
     */
    public String getLabel() {
        return value;
    }

    /**
     * The stored text as a number; "" gives 0.
     */
    public int getValue() {
        if (value.equals("")) {
            return 0;
        }
        // Any other text that is not a whole number, such as "1.5" or " 3", makes parseInt throw
        // NumberFormatException. "42" gives 42.
        return Integer.parseInt(value);
    }
}
