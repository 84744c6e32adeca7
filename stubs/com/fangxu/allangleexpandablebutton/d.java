// Stand-in for AllAngleExpandableButton's ButtonEventListener (obfuscated d): a() expanded, a(index) sub-button tapped, b() collapsed.
package com.fangxu.allangleexpandablebutton;

public interface d {
    void a();

    void a(int index);

    void b();
}
