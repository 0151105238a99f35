package com.zenlenex.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

/** What a user does on the screens: opens them, types, taps, scans, and waits for the backend. */
class User {

    static DispatchToDistributorActivity opensDispatchScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.dispatch_to_distributor).performClick();
        return follows(main, DispatchToDistributorActivity.class);
    }

    /** Opens the screen that the activity started last, which must be of that type. */
    static <T extends Activity> T follows(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    static void types(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void taps(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void taps(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Searches the code, gives an invoice and a date, and opens the add-coupon dialog. */
    static void startsDispatch(DispatchToDistributorActivity screen, String distributorCode) {
        types(screen, R.id.enter_code, distributorCode);
        taps(screen, R.id.search);
        waitsForReply(() -> screen.pDialog);
        types(screen, R.id.enter_invoice_no, "INV-7");
        screen.onDateSet(null, 2026, 11, 18);
        taps(screen, R.id.dispatch);
    }

    /** Hands the code back from the scanner that the screen started, as the camera would. */
    static void scans(DispatchToDistributorActivity screen, String code) {
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        waitsForReply(() -> screen.pDialog);
    }

    /** Waits until the progress dialog of the request under way is dismissed by its reply. */
    static void waitsForReply(Supplier<ProgressDialog> progress) {
        for (int i = 0; i < 1000 && progress.get().isShowing(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no reply from the backend", progress.get().isShowing());
    }
}
