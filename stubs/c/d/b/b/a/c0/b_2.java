// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a.c0;

/** Native ad: destroy, advertiser, body, call to action. No instance ever exists. */
public abstract class b_2 {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    /** Native ad loaded listener. */
    public interface c_2 {
        void onNativeAdLoaded(b_2 nativeAd);
    }
}
