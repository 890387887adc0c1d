// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.a.y;

/** Initialization status. */
public interface b_2 {
}
