// Stand-in for Google Mobile Ads (not the real SDK): requests never fill.
package c.d.b.b.h.a;

import java.util.HashSet;

/** Request builder data; d holds test device ids. */
public class i1 {
    public final HashSet<String> d = new HashSet<>();
}
