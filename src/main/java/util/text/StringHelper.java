/*
 * Static helpers with no shared state. Most join strings, numbers and objects into text, either by
 * string concatenation or by appending to a StringBuilder the caller passes in, which then keeps
 * the added text. A few do other small jobs: summing and scaling numbers, filling a set, storing a
 * list in a map while starting the next one, setting a TextView color, logging a warning and
 * reading a binder from a Parcel.
 */
package util.text;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.lanvorix.recoverdeletedchat.TextRepActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {
    /**
     * Adds the four values in order; values already in the set, or repeated among the four, leave
     * it unchanged, and a null is stored as one null entry.
     */
    public static void addAllToSet(HashSet set, String a, String b, String c, String d) {
        set.add(a);
        set.add(b);
        set.add(c);
        set.add(d);
    }
    /**
     * The size only sets the builder's starting capacity and the result grows past it as needed,
     * e.g. (4, "id", 12345) gives "id12345".
     */
    public static String buildIntString(int size, String prefix, int value) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Joins s, i1, middle and i2 in that order, e.g. ("w", 3, "x", 4) gives "w3x4"; size again
     * only sets the starting capacity.
     */
    public static String buildIntStringInts(int size, String s, int i1, String middle, int i2) {
        StringBuilder sb = new StringBuilder(size);
        sb.append(s);
        sb.append(i1);
        sb.append(middle);
        sb.append(i2);
        return sb.toString();
    }
    /**
     * This appends whatever rv.toString() returns and gives back the builder's whole contents, including
     * any text that was already in it.
     */
    public static String appendRecyclerViewInfo(RecyclerView rv, StringBuilder sb) {
        sb.append(rv.toString());
        return sb.toString();
    }

    /**
     * The simple name is written twice, e.g. an empty builder with Integer.class, "/" and ";"
     * returns "Integer/Integer;"; text already in the builder comes first.
     */
    public static String appendClassNames(Class<?> cls, StringBuilder sb, String str, String str2) {
        sb.append(cls.getSimpleName());
        sb.append(str);
        sb.append(cls.getSimpleName());
        sb.append(str2);
        return sb.toString();
    }
    /**
     * With string concatenation a null prefix becomes the text "null", e.g. (null, 5) gives
     * "null5".
     */
    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * For example ("a", 1, "b") gives "a1b".
     */
    public static String concatStringIntString(String a, int b, String c) {
        return a + b + c;
    }
    /**
     * This computes (value - origin) * scale + offset. For example, (5 - 3) * 2 + 1 = 5.
     */
    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        return (value - origin) * scale + offset;
    }
    /**
     * Plain int addition wraps on overflow, e.g. Integer.MAX_VALUE, 1, 0, 0 gives
     * Integer.MIN_VALUE.
     */
    public static int sumInts(int v1, int v2, int v3, int v4) {
        return v1 + v2 + v3 + v4;
    }

    /**
     * For example ("x", 1, "y", 2) gives "x1y2".
     */
    public static String concatMixedPair(String s1, int i1, String s2, int i2) {
        return s1 + i1 + s2 + i2;
    }

    /**
     * For example ("x", 1, "y", 2, "z") gives "x1y2z".
     */
    public static String concatMixedFive(String s1, int i1, String s2, int i2, String s3) {
        return s1 + i1 + s2 + i2 + s3;
    }
    /**
     * The long is written in full, e.g. ("t", 10000000000L) gives "t10000000000".
     */
    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /**
     * The Uri goes in through its toString(); a null uri becomes "null".
     */
    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }
    /**
     * The fragment goes in through its toString(); a null fragment becomes "null".
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }
    /**
     * Null arguments become "null" text instead of throwing.
     */
    public static String concatTwo(String a, String b) {
        return a + b;
    }

    /**
     * For example ("a", "b", "c") gives "abc"; nulls become "null".
     */
    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }
    /**
     * For a Class this uses Class.toString, so ("t=", String.class) gives "t=class
     * java.lang.String".
     */
    public static String concatType(String prefix, Type type) {
        return prefix + type;
    }
    /**
     * Appends onto the caller's builder, which keeps the added text; the returned string also
     * holds whatever was already in it.
     */
    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Same as appendTwo with a third part appended last.
     */
    public static String appendThree(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }
    /**
     * Hands the tag and throwable to a_2.q2, then returns a new RemoteException with no message or
     * cause for the caller to throw; neither tag nor tr is carried in it.
     */
    public static RemoteException logAndCreateRemoteException(String tag, Throwable tr) {
        c.d.b.b.c.a_2.q2(tag, tr);
        return new RemoteException();
    }

    /**
     * Same as appendThree with a fourth part; the builder keeps all four parts afterwards.
     */
    public static String appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }
    /**
     * The parser's position description comes first, then str.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String str) {
        sb.append(parser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }
    /**
     * Returns the builder rather than a string so callers can keep appending; a null s appends
     * "null".
     */
    public static StringBuilder newBuilderFrom(String s) {
        StringBuilder sb = new StringBuilder().append(s);
        return sb;
    }
    /**
     * For example ("n=", 7, ";") starts the builder with "n=7;".
     */
    public static StringBuilder newBuilderFromParts(String s1, int i, String s2) {
        StringBuilder sb = new StringBuilder().append(s1).append(i).append(s2);
        return sb;
    }
    /**
     * For example ("a", "b") starts the builder with "ab".
     */
    public static StringBuilder newBuilderFromTwo(String s1, String s2) {
        StringBuilder sb = new StringBuilder().append(s1).append(s2);
        return sb;
    }
    /**
     * Stores current under the boxed position key, replacing any list already there, then returns
     * a new list of the given capacity holding only value; a negative capacity throws
     * IllegalArgumentException.
     */
    public static ArrayList putListAndCreate(int position, HashMap map, ArrayList current, int capacity, String value) {
        map.put(position, current);

        ArrayList list = new ArrayList(capacity);
        list.add(value);

        return list;
    }

    /**
     * Adds value to list, but stores previous, not list, under position, replacing any earlier
     * entry; the returned list is new and empty, and a negative nextCapacity throws
     * IllegalArgumentException.
     */
    public static ArrayList addAndPutList(ArrayList list, String value, int position, HashMap map, ArrayList previous, int nextCapacity) {
        list.add(value);
        map.put(position, previous);
        return new ArrayList(nextCapacity);
    }
    /**
     * Looks up the color through the activity's resources; an id that is not a color resource
     * throws Resources.NotFoundException.
     */
    public static void setTextColorFromResource(TextRepActivity activity, int colorRes, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(colorRes));
    }

    /**
     * Returns nothing; the joined text stays in the caller's builder, e.g. ("a", '=', "b") adds
     * "a=b".
     */
    public static void appendWithChar(StringBuilder sb, String str, char ch, String str2) {
        sb.append(str);
        sb.append(ch);
        sb.append(str2);
    }

    /**
     * The logged message is the builder's whole contents, including text it held before the two
     * appends.
     */
    public static void appendAndLogWarn(StringBuilder sb, String first, String second, String tag) {
        sb.append(first);
        sb.append(second);
        String message = sb.toString();
        Log.w(tag, message);
    }
    // Reads a strong binder from the parcel, wraps it as an interface and recycles the parcel
    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper binder = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled once the binder is read, so the caller must not use it
        // afterwards.
        parcel.recycle();
        return binder;
    }
    /**
     * Returns nothing; the four parts stay in the caller's builder in order.
     */
    public static void appendFourParts(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Logs the builder's whole contents after the three appends, under the given tag; the builder
     * keeps the added text.
     */
    public static void appendAndLogWarnFour(StringBuilder sb, String s1, String s2, String s3, String tag) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        String msg = sb.toString();
        Log.w(tag, msg);
    }
}
