// Stand-in for the Facebook Audience Network AdError (obfuscated b_2).
package com.facebook.ads;

public class b_2 {
}
