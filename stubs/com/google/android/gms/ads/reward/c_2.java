// Stand-in for the Google Mobile Ads RewardedVideoAdListener (obfuscated reward.c_2): a() loaded, a(int) failed, a(item) rewarded, b() opened, c() started, d() closed, e() left the app, f() completed.
package com.google.android.gms.ads.reward;

public interface c_2 {
    void a();

    void a(int errorCode);

    void a(a_2 reward);

    void b();

    void c();

    void d();

    void e();

    void f();
}
