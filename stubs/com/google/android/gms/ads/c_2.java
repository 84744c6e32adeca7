// Stand-in for the Google Mobile Ads AdRequest (obfuscated c_2) and its builder a_2 (build is a()).
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
