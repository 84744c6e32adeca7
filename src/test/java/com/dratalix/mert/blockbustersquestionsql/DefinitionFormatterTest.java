/*
 * Checks DefinitionFormatter.formatDefinition on short dictionary entries. Numbered senses go onto
 * their own lines, a leading abbreviation becomes a bracketed part of speech, and a sentence
 * containing the looked-up word, matched regardless of case, moves to an example line.
 */
package com.dratalix.mert.blockbustersquestionsql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefinitionFormatterTest {

    private final DefinitionFormatter formatter = new DefinitionFormatter();

    @Test
    public void numberedSensesGetTheirOwnLineAndTheFirstAbbreviationIsExpanded() {
        // Each numbered sense starts on a new line with its number in brackets, and the space
        // before the next number is kept.
        assertEquals("\n(1):(İsim) ev \n(2): yuva",
                formatter.formatDefinition("1.i. ev 2. yuva", "home"));
        assertEquals("(Fiil) koşmak", formatter.formatDefinition("f. koşmak", "run"));
        // only the first seven characters are searched for abbreviations
        assertEquals("elma, s. kırmızı", formatter.formatDefinition("elma, s. kırmızı", "apple"));
    }

    @Test
    public void aSentenceThatUsesTheWordBecomesAnExample() {
        assertEquals("(İsim) kedi\n-Örnek: The cat sleeps.",
                formatter.formatDefinition("i. kedi. The cat sleeps.", "Cat"));
        // Here the second sentence lacks the word, so it stays in place with its full stop.
        assertEquals("(İsim) kedi. Evde yaşar.",
                formatter.formatDefinition("i. kedi. Evde yaşar.", "cat"));
    }
}
