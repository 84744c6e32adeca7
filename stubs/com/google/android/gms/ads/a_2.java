// Stand-in for the Google Mobile Ads AdListener (obfuscated a_2): a() loaded, a(int) failed, b() opened, c() closed, d() left the app.
package com.google.android.gms.ads;

public interface a_2 {
    void a();

    void a(int errorCode);

    void b();

    void c();

    void d();
}
