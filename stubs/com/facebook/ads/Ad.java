// Stand-in for the Facebook Audience Network Ad.
package com.facebook.ads;

public interface Ad {
}
