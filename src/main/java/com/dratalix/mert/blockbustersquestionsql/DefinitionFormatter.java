package com.dratalix.mert.blockbustersquestionsql;

import android.util.Log;

/**
 * DefinitionFormatter class formats sql query result in a more user friendly format.
 * It extends abbreviations, splits the definition based on number values, adds repeating empty line
 * and adds new line character after each usage sentences. (Turkish dictionary)
 */

public class DefinitionFormatter {

    // Formats the given String definition and returns it with following new line characters added.
    // First character of each definition where there are multiple definitions. (e.g. 1. number:)
    // Each usage sentence.

    // Step 1: find numbers
    // Step 2: go until '.' -> +1 = ':'
    // step 3: read until '.' -> search for included word
    //          If included; add "\n-Örnek:"
    public DefinitionFormatter(){}

    /**
     * Abbreviations are replaced only in the first 7 characters; the rest is appended unchanged.
     * This runs on formatted text, so a leading "\n(1):" takes five of those seven.
     */
    private String expandAbbreviations(String str){

        String firstPart = "";
        for(int i = 0; i < 7; ++i){
            if(i < str.length()) {
                firstPart += str.charAt(i);
            }
        }

        String new_str = firstPart.replaceAll("kıs\\.", "(Kısaltma)");
        new_str = new_str.replaceAll("s\\.", "(Sıfat)");
        new_str = new_str.replaceAll("zam\\.", "(Zamir)");
        new_str = new_str.replaceAll("f\\.", "(Fiil)");
        new_str = new_str.replaceAll("z\\.", "(Zarf)");
        new_str = new_str.replaceAll("çoğ\\.", "(Çoğul)");
        new_str = new_str.replaceAll("k\\. dili", "(Konuşma Dili)");
        new_str = new_str.replaceAll("i\\.", "(İsim)");

        for(int i = 7; i < str.length(); ++i){
            new_str += str.charAt(i);
        }
        return new_str;
    }

    /**
     * Expects a one-character string. A null or empty value is not a sentence end.
     */
    private static boolean isSentenceEnd(String character){

        if(character == null || character.equals(""))
            return false;

        return character.equals(".") || character.equals(":") || character.equals("?") ||
                character.equals("!");
    }

    private static boolean isDigitChar(Character character){
        if(character != null){
            return Character.isDigit(character.charValue());
        }
        return false;
    }

    /**
     * Returns the text after the given position up to, but not including, the next sentence end,
     * or to the end of the string. Returns "" when the position is the last character or invalid.
     */
    private String readUntilSentenceEnd(String definition, int currentCharPosition){

        if(definition == null || definition.equals("") || currentCharPosition < 0)
            return "";

        Character character = ' ';
        String ret = "";

        if(currentCharPosition+1 < definition.length())
            character = definition.charAt(currentCharPosition+1);
        else
            return "";

        int i = currentCharPosition+1;
        while(!DefinitionFormatter.isSentenceEnd(String.valueOf(character))){
            ret += character;
            ++i;
            try{
                character = definition.charAt(i);
            }catch (StringIndexOutOfBoundsException e){
                break;
            }
        }
        return ret;
    }

    public String formatDefinition(String definition, String word){

        String newDefinition = "";

        Character ch = ' ';

        for(int i = 0; i < definition.length(); ++i){

            ch = definition.charAt(i);

            // A number followed by '.' becomes a numbered line and the dot is skipped. Example: "1.
            // ev" gives "\n(1): ev", and "10. ev" gives "\n(10): ev".
            int end = i;
            while (end < definition.length() &&
                    DefinitionFormatter.isDigitChar(definition.charAt(end))) ++end;
            if( end > i && end < definition.length() &&
                    definition.charAt(end) == '.'){

                newDefinition += "\n(" + definition.substring(i, end) + "):";
                i = end;
            }
            else if(DefinitionFormatter.isSentenceEnd(String.valueOf(ch))){
                String untilString = readUntilSentenceEnd(definition, i);
                // The sentence end mark is replaced by the usage marker when the next sentence uses the word
                if( untilString.toLowerCase().contains(word.toLowerCase()) ) {
                    newDefinition += "\n-Örnek:";
                }
                else {
                    newDefinition += ch;
                }
            }
            else{
                newDefinition += ch;
            }
        }

        newDefinition = expandAbbreviations(newDefinition);
        Log.i("MYTAG", "Revised Def: " + newDefinition);
        return newDefinition;
    }
}
