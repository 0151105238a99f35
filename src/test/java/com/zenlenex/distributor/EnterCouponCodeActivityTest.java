/*
 * Tests manual code entry twice: opened from a real dispatch with one scanned code, and built
 * directly with only a distributor id. Both run against the backend rule and read the shared
 * scaned_codes list, which the second test clears first so that it starts empty whatever ran
 * before.
 */
package com.zenlenex.distributor;

import static com.zenlenex.distributor.User.dialog;
import static com.zenlenex.distributor.User.follows;
import static com.zenlenex.distributor.User.opensDispatchScreen;
import static com.zenlenex.distributor.User.scans;
import static com.zenlenex.distributor.User.startsDispatch;
import static com.zenlenex.distributor.User.taps;
import static com.zenlenex.distributor.User.types;
import static com.zenlenex.distributor.User.waitsForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EnterCouponCodeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void typedCodeIsValidatedAndSavedWithScannedOne() {
        DispatchToDistributorActivity dispatch = opensDispatchScreen();
        startsDispatch(dispatch, "DST003");
        taps(dialog(), R.id.scan);
        scans(dispatch, "MC1001");

        taps(dialog(), R.id.enter);
        EnterCouponCodeActivity screen = follows(dispatch, EnterCouponCodeActivity.class);
        // The count includes the code scanned on the dispatch screen, since both screens share one
        // list.
        assertEquals("Successfully Scanned 1", screen.scaned_count.getText().toString());

        types(screen, R.id.enter_coupon_code, "MC1002");
        taps(screen, R.id.add);
        waitsForReply(() -> screen.pDialog);
        // The typed code is appended after the scanned one, keeping their order.
        assertEquals(List.of("MC1001", "MC1002"), DispatchToDistributorActivity.scaned_codes);
        assertEquals("Successfully Scanned 2", screen.scaned_count.getText().toString());

        taps(screen, R.id.save);
        waitsForReply(() -> screen.pDialog);
        Map<String, String> saved = backend.standIn.dispatches.get(0);
        assertEquals("103", saved.get("distributor_id"));
        assertEquals("INV-7", saved.get("invoice_no"));
        assertTrue(saved.get("invoice_date").startsWith("2026-12-18 "));
        // Both codes go out in one comma-separated field, along with the invoice and distributor
        // handed over in the intent.
        assertEquals("MC1001, MC1002", saved.get("mastercodes"));
        assertEquals("2 codes saved for invoice INV-7", ShadowToast.getTextOfLatestToast());
        assertTrue(DispatchToDistributorActivity.scaned_codes.isEmpty());
        // A successful save empties the list and closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrRejectedCodeIsNotAddedAndEmptyListIsNotSaved() {
        DispatchToDistributorActivity.scaned_codes.clear();
        // Built without invoice extras, so no search or dispatch is needed first and add and save
        // are checked alone.
        EnterCouponCodeActivity screen = Robolectric.buildActivity(EnterCouponCodeActivity.class,
                new Intent().putExtra("DistbId", "101")).setup().get();

        taps(screen, R.id.add);
        assertEquals("Please Enter Coupon Code !!", ShadowToast.getTextOfLatestToast());
        // An empty entry is refused before any request, so the progress dialog never shows.
        assertFalse(screen.pDialog.isShowing());

        types(screen, R.id.enter_coupon_code, "NOPE");
        taps(screen, R.id.add);
        waitsForReply(() -> screen.pDialog);
        assertEquals("Master code NOPE is not valid", ShadowToast.getTextOfLatestToast());
        assertTrue(DispatchToDistributorActivity.scaned_codes.isEmpty());

        // The rejected code left the list empty, so save is refused locally and the backend
        // records nothing.
        taps(screen, R.id.save);
        assertEquals("Enter Coupon Code !!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.standIn.dispatches.isEmpty());
    }
}
