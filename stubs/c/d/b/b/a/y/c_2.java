// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a.y;

/** Initialization complete listener. */
public interface c_2 {
    void a(b_2 initializationStatus);
}
