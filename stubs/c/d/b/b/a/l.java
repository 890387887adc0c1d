// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a;

/** Full-screen content callback. */
public abstract class l {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a_2 adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
