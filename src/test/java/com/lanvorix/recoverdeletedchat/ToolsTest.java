/*
 * Robolectric tests drive the tool screens by opening them, typing into their fields and clicking
 * their buttons, then check the outcome through shadows: the queue of started intents, the toasts
 * shown, view visibility and the loaded web page. The helper tool follows a More Tool tile to the
 * screen it opens. The helper install registers a fake activity so the package manager can resolve
 * intents for it. The Contacts provider answers the contact picker's queries. ShadowToast counts,
 * each activity's started-intent queue and the static Contacts.phone carry state between steps
 * within a test, so the order of steps matters.
 */
package com.lanvorix.recoverdeletedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * The Robolectric application, used to build intents and to reach the shadow package manager
     * and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the More Tool screen and taps the tile; returns the screen its interstitial call opens. */
    private Activity tool(int tile) {
        Activity more = Screens.open(new Intent(app, MoreToolActivity.class));
        more.findViewById(tile).performClick();
        // Runs any work the click posted to the main looper, so the screen it starts is recorded
        // before Screens.next looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.next(more);
    }

    /** An installed app with an activity for action (and https data when scheme is set). */
    private void install(String pkg, String action, String scheme) {
        // For "com.whatsapp.w4b" the activity is "com.whatsapp.w4b.Main".
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit startActivity only matches filters that carry the default category, so without
        // it the app would never resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            // The https scheme lets the filter match the ACTION_VIEW intents built from an https
            // URL.
            filter.addDataScheme(scheme);
        } else {
            try {
                // Otherwise the filter takes plain text, as the ACTION_SEND shares do.
                filter.addDataType("text/plain");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // The MIME type is a constant, so this checked exception fails the test rather
                // than being declared.
                throw new AssertionError(e);
            }
        }
        // The component must be registered before a filter can be attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the result card's text even when the screen refuses, so refusal tests can ignore it.
     */
    private static String generate(Activity a, String message, String count) {
        type(a, R.id.msget, message);
        type(a, R.id.cntEt, count);
        a.findViewById(R.id.generateBtn).performClick();
        return ((TextView) a.findViewById(R.id.gener_Card)).getText().toString();
    }

    @Test
    public void textRepeaterRepeatsShowsAndSharesToWhatsapp() {
        Activity rep = tool(R.id.Repeater);
        assertTrue(rep instanceof TextRepActivity);
        // " hi " repeated 3 times gives "hihihi", so the message is trimmed before it is repeated.
        assertEquals("hihihi", generate(rep, " hi ", "3"));
        assertTrue(rep.findViewById(R.id.gener_Card).isShown());
        rep.findViewById(R.id.sharebt).performClick();
        // getNextStartedActivity removes the intent it returns from the queue.
        Intent share = shadowOf(rep).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("hihihi", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textRepeaterOptions() {
        Activity rep = Screens.open(new Intent(app, TextRepActivity.class));
        CheckBox space = rep.findViewById(R.id.addSpaceCheckbox);
        CheckBox line = rep.findViewById(R.id.addNextLineCheckbox);
        CheckBox extra = rep.findViewById(R.id.addCharCheckbox);
        // With only the space option checked, "hi" twice gives "hi hi ".
        space.performClick();
        assertEquals("hi hi ", generate(rep, "hi", "2"));
        space.performClick();
        line.performClick();
        assertEquals("hi\nhi\n", generate(rep, "hi", "2"));
        assertFalse(rep.findViewById(R.id.ot_msg).isShown());
        // The extra-text field shows only while its checkbox is checked.
        extra.performClick();
        assertTrue(rep.findViewById(R.id.ot_msg).isShown());
        space.performClick();
        type(rep, R.id.ot_msg, " ! ");
        // " ! " appears as "!" between the space and the newline, so the extra text is trimmed;
        // each repetition reads "hi !\n".
        assertEquals("hi !\nhi !\n", generate(rep, "hi", "2"));
        rep.findViewById(R.id.sharebt).performClick();
        // The shared text drops the final newline that the card keeps.
        assertEquals("hi !\nhi !", shadowOf(rep).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        extra.performClick();
        assertFalse(rep.findViewById(R.id.ot_msg).isShown());
        // After the extra option is cleared, space and newline remain on, giving "hi \nhi \n".
        assertEquals("hi \nhi \n", generate(rep, "hi", "2"));
    }

    @Test
    public void textRepeaterRefusals() {
        Activity rep = Screens.open(new Intent(app, TextRepActivity.class));
        rep.findViewById(R.id.sharebt).performClick();
        // Sharing before anything has been generated only raises a toast.
        assertEquals("Please Generate Text...", ShadowToast.getTextOfLatestToast());
        generate(rep, "hi", "");
        assertEquals("Please Enter Count...", ShadowToast.getTextOfLatestToast());
        // 201 is refused and the card stays hidden.
        generate(rep, "hi", "201");
        assertEquals("Please enter counter below 200...", ShadowToast.getTextOfLatestToast());
        assertFalse(rep.findViewById(R.id.gener_Card).isShown());
        generate(rep, "   ", "2");
        assertEquals("Please Enter Message...", ShadowToast.getTextOfLatestToast());
        assertFalse(rep.findViewById(R.id.gener_Card).isShown());
        assertEquals(4, ShadowToast.shownToastCount());
        // 200 copies of "x" give length 200, so 200 is the highest accepted count.
        assertEquals(200, generate(rep, "x", "200").length());
        // The count is still 4, so the accepted request raised no toast.
        assertEquals(4, ShadowToast.shownToastCount());
        // None of the refused requests started an activity.
        assertNull(shadowOf(rep).getNextStartedActivity());
    }

    private static void send(Activity dc, String number, String message) {
        type(dc, R.id.numet, number);
        type(dc, R.id.etmsg, message);
        dc.findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void directChatOpensWhatsappWithEncodedMessage() {
        Activity dc = tool(R.id.Dichat);
        assertTrue(dc instanceof DCActivity);
        // The number gets the 91 prefix; the message is trimmed, spaces become "+" and the other
        // characters are percent-escaped as UTF-8.
        send(dc, "9876543210", " hi & bye ü? ");
        Intent intent = shadowOf(dc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=hi+%26+bye+%C3%BC%3F", intent.getDataString());
        // getQueryParameter decodes the text back to the trimmed message.
        assertEquals("hi & bye ü?", intent.getData().getQueryParameter("text"));
        // The number field is cleared after a send.
        assertEquals("", ((EditText) dc.findViewById(R.id.numet)).getText().toString());
    }

    @Test
    public void directChatRefusals() {
        Activity dc = Screens.open(new Intent(app, DCActivity.class));
        send(dc, "9876543210", "  ");
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        send(dc, "", "hi");
        assertEquals("Please enter number", ShadowToast.getTextOfLatestToast());
        // Six digits are refused, while seven below are accepted with the 91 prefix added.
        send(dc, "987654", "hi");
        assertEquals("Enter valid number...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dc).getNextStartedActivity());
        send(dc, "9876543", "hi");
        assertEquals("https://api.whatsapp.com/send?phone=919876543&text=hi", shadowOf(dc).getNextStartedActivity().getDataString());
        // Three toasts, from the three refusals; the seven-digit send added none.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void directChatFallsBackToBusinessAppThenToast() {
        // With activity checking on, starting an intent that nothing resolves fails, so the
        // screen's fallback runs; without it every intent would be recorded as started.
        shadowOf(app).checkActivities(true);
        Activity dc = Screens.open(new Intent(app, DCActivity.class));
        send(dc, "9876543210", "hi");
        // Neither package is installed, so only the toast appears.
        assertEquals(" Whatzup not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dc).getNextStartedActivity());
        install("com.whatsapp.w4b", Intent.ACTION_VIEW, "https");
        send(dc, "9876543210", "hi");
        Intent intent = shadowOf(dc).getNextStartedActivity();
        // With only the w4b package installed, the link goes there.
        assertEquals("com.whatsapp.w4b", intent.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=hi", intent.getDataString());
        install("com.whatsapp", Intent.ACTION_VIEW, "https");
        send(dc, "9876543210", "hi");
        // Once both are installed, com.whatsapp is chosen first.
        assertEquals("com.whatsapp", shadowOf(dc).getNextStartedActivity().getPackage());
    }

    /** Contacts as the picker's provider answers: contact 7 has the phone in PHONE. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pick sets it before
         * each query.
         */
        static String phone;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries get a cursor with the single column "data1", the phone number column;
            // it holds a row only for the selection "contact_id = ?" with argument "7", otherwise
            // it is empty.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?").equals(selection) && "7".equals(args[0])) {
                    phones.addRow(new Object[]{phone});
                }
                return phones;
            }
            // Any other URI is taken as a contact lookup: the ID comes from the URI's last segment
            // and HAS_PHONE_NUMBER is "1", so the screen goes on to query the phone.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{uri.getLastPathSegment(), "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            // The other provider operations are not used by these tests and do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Needs READ_CONTACTS granted already; otherwise the click requests the permission instead of
     * starting the picker.
     */
    private static String pick(DCActivity dc, String phone) {
        Contacts.phone = phone;
        dc.findViewById(R.id.btcontact).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(dc).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        // The result points at contact 7, the only ID the provider answers with a phone row.
        shadowOf(dc).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        return dc.numberInput.getText().toString();
    }

    @Test
    public void directChatPickedContactFillsNumberWithoutDefaultPrefix() {
        // Registers the provider under the contacts authority so the screen's ContentResolver
        // queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        DCActivity dc = (DCActivity) Screens.open(new Intent(app, DCActivity.class));
        dc.findViewById(R.id.btcontact).performClick();
        // Without the permission, the first click only requests it.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(dc).getLastRequestedPermission().requestedPermissions[0]);
        // The permission request is queued as a started-for-result activity; taking it here leaves
        // the picker as the next one pick reads.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dc).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // "+91 98765 43210" becomes "9876543210": the spaces and the +91 are removed.
        assertEquals("9876543210", pick(dc, "+91 98765 43210"));
        // Any other country code keeps its "+" and loses only the spaces.
        assertEquals("+15551234567", pick(dc, "+1 555 123 4567"));
    }

    @Test
    public void emptyMessageSendsInvisibleTextToWhatsappThenBusinessThenToast() {
        shadowOf(app).checkActivities(true);
        Activity emsg = tool(R.id.empty);
        assertTrue(emsg instanceof EmsgActivity);
        emsg.findViewById(R.id.sendBtn).performClick();
        // Nothing is installed yet, so this send only shows the toast.
        assertEquals("Whatzup doesn't installed", ShadowToast.getTextOfLatestToast());
        // The text/plain filter lets the ACTION_SEND share resolve.
        install("com.whatsapp.w4b", Intent.ACTION_SEND, null);
        emsg.findViewById(R.id.sendBtn).performClick();
        Intent business = shadowOf(emsg).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", business.getPackage());
        install("com.whatsapp", Intent.ACTION_SEND, null);
        emsg.findViewById(R.id.sendBtn).performClick();
        Intent sent = shadowOf(emsg).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // Both apps receive the same two-character text.
        assertEquals("\u200f\u200f", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("\u200f\u200f", business.getStringExtra(Intent.EXTRA_TEXT));
        // The only toast is the first one, from when nothing was installed.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void webScannerLoadsDesktopPageAndExitsOnSecondBack() {
        Activity scan = tool(R.id.scanWeb);
        assertTrue(scan instanceof ScanActivity);
        WebView web = scan.findViewById(R.id.webViewscan);
        // The page is loaded at once with a desktop browser user agent.
        assertEquals("https://web.whatsapp.com/%F0%9F%8C%90/en", shadowOf(web).getLastLoadedUrl());
        assertEquals("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:60.0) Gecko/20100101 Firefox/60.0", web.getSettings().getUserAgentString());
        scan.onBackPressed();
        // After 3000 ms the first press no longer counts, so the next press does not kill the
        // process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        scan.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // 2900 ms after the second press the window is still open, so the third press kills the
        // process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        scan.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void moreFeatureDialogAllowOpensRewardAndDenyCloses() {
        // Stored synchronously with commit so the screen finds the reward link in app_details when
        // it opens.
        MyApp.instance.prefs.edit().putString("app_details", "{\"fbreward\":\"https://example.com/reward\"}").commit();
        Activity feature = Screens.open(new Intent(app, MoreFeatureActivity.class));
        feature.findViewById(R.id.openDialog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Allow opens the reward URL in an ACTION_VIEW intent and dismisses the dialog.
        dialog.findViewById(R.id.btnallow).performClick();
        Intent open = shadowOf(feature).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/reward", open.getDataString());
        assertFalse(dialog.isShowing());
        feature.findViewById(R.id.openDialog).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Deny dismisses the dialog without starting anything.
        dialog.findViewById(R.id.btndeny).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(feature).getNextStartedActivity());
    }
}
