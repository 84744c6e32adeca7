// Stand-in for the Facebook Audience Network Ad (obfuscated a_2).
package com.facebook.ads;

public interface a_2 {
}
