// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

/** Ad listener. */
public abstract class c_2 {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(m error) {
    }
}
