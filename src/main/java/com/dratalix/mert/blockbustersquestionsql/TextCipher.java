package com.dratalix.mert.blockbustersquestionsql;

import java.util.Random;

public class TextCipher {

    public TextCipher(){}

    // Cipher text has following structure
    // ***String begins with % and ends with &***
    // After the beginning character (%) comes a random character,
    // then key value. No spaces or empty characters. Then code continues with chiper.
    // Each character in the text is preceded and followed by a random character generated.

    public String randomChar(){
        // A character between '0' and 'z'
        return String.valueOf((char) (new Random().nextInt(75) + 48));
    }

    public String encode(String text){

        String code = "";
        // The key is 0 to 4, always one digit, so decode reads it from a single character.
        int key = new Random().nextInt(5);

        code += '%';
        code += randomChar();
        code += key;

        // Each character becomes three: random, shifted character, random. Example: "ab" with key
        // 2 gives "%", random, "2", then "?c??d?", then "&".
        for(int i = 0; i < text.length(); ++i){
            char ch = text.charAt(i);
            ch += key;
            code += randomChar();
            code += ch;
            code += randomChar();
        }
        code += '&';
        return code;
    }

    public String decode(String code){
        String decoded = "";

        boolean start = false;
        boolean keyRead = true;
        int key = 0;

        for(int i = 0; i < code.length(); ++i){
            char ch = code.charAt(i);

            if(ch == '%') start = true;

            if(start == true){

                if(keyRead){
                    // The key sits two places after '%'. Jumping by 3 lands on the padding before
                    // the first encoded character.
                    key = Character.getNumericValue(code.charAt(i+2));
                    i = i + 3;
                    keyRead = false;
                }

                if(code.charAt(i) == '&') return decoded;

                // Steps onto the shifted character; the ++i after it and the loop's increment skip
                // the trailing and next leading padding.
                ++i;
                ch = code.charAt(i);
                ch -= key;
                decoded += ch;
                ++i;
            }
        }
        return decoded;
    }
}
