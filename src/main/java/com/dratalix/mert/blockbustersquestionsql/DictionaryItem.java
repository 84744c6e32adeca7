/*
 * Holds the two strings exactly as given and never changes them; a null is kept as null.
 */
package com.dratalix.mert.blockbustersquestionsql;

/**
 * One row of the dictionary list: a word and its definition text.
 */
public class DictionaryItem {

    private String word;
    private String definition;

    public DictionaryItem(String word, String definition) {
        this.word = word;
        this.definition = definition;
    }

    public String getWord() {
        return word;
    }

    public String getDefinition() {
        return definition;
    }
}
