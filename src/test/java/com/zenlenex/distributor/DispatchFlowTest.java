/*
 * Drives DispatchToDistributorActivity and EnterCouponCodeActivity through the User helpers
 * against a local backend that the Backend rule starts for each test. It then checks views,
 * toasts, the shared scaned_codes list and the dispatches the backend recorded. The helpers tap
 * buttons, return scanner results as activity results, and poll until the progress dialog is
 * dismissed, so each assertion after waitsForReply sees the handled reply. Because scaned_codes is
 * static, tests that end a batch check whether it was cleared or kept.
 */
package com.zenlenex.distributor;

import static com.zenlenex.distributor.User.dialog;
import static com.zenlenex.distributor.User.follows;
import static com.zenlenex.distributor.User.opensDispatchScreen;
import static com.zenlenex.distributor.User.scans;
import static com.zenlenex.distributor.User.startsDispatch;
import static com.zenlenex.distributor.User.taps;
import static com.zenlenex.distributor.User.text;
import static com.zenlenex.distributor.User.types;
import static com.zenlenex.distributor.User.waitsForReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.zenlenex.distributor.Utils.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Search, scan and save through the dispatch screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DispatchFlowTest {

    /**
     * A rule field, so each test gets a fresh backend with an empty dispatch record, and the proxy
     * properties are cleared afterwards.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void searchShowsFoundDistributorElseNotFound() {
        DispatchToDistributorActivity screen = opensDispatchScreen();

        // DST001 is a code the backend knows: the screen fills name, firm and phone, shows both
        // panels and sets the static DistbId.
        types(screen, R.id.enter_code, "DST001");
        taps(screen, R.id.search);
        waitsForReply(() -> screen.pDialog);
        assertEquals("Ravi Kumar", screen.distb_name.getText().toString());
        assertEquals("Kumar Traders", screen.firm_name.getText().toString());
        assertEquals("9800000001", screen.phone.getText().toString());
        assertEquals(View.VISIBLE, screen.ll_distributor_search.getVisibility());
        assertEquals(View.VISIBLE, screen.ll_Invoice.getVisibility());
        assertEquals("101", DispatchToDistributorActivity.DistbId);

        // A second search after a hit checks that an unknown code hides both panels again, not
        // only that a first search can miss.
        types(screen, R.id.enter_code, "DST999");
        taps(screen, R.id.search);
        waitsForReply(() -> screen.pDialog);
        assertEquals(View.VISIBLE, screen.no_distributor_srch.getVisibility());
        assertEquals(View.GONE, screen.ll_distributor_search.getVisibility());
        assertEquals(View.GONE, screen.ll_Invoice.getVisibility());
    }

    @Test
    public void searchReportsEmptyCodeNoConnectionAndRequestError() {
        DispatchToDistributorActivity screen = opensDispatchScreen();

        // Nothing typed: the empty check toasts before any connectivity check or request.
        taps(screen, R.id.search);
        assertEquals("Please Enter Distributor Code !!", ShadowToast.getTextOfLatestToast());

        types(screen, R.id.enter_code, "DST001");
        // Port 1 makes the proxied request fail to connect, which reaches onError and its generic
        // toast.
        System.setProperty("http.proxyPort", "1");
        taps(screen, R.id.search);
        waitsForReply(() -> screen.pDialog);
        assertEquals("No User Found !!", ShadowToast.getTextOfLatestToast());

        // With no active network ConnectionDetector reports offline, so the toast comes straight
        // from the tap with no wait.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        taps(screen, R.id.search);
        assertEquals("No Internet !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodeIsAcceptedOrRejectedAndCancelSendsNothing() {
        DispatchToDistributorActivity screen = opensDispatchScreen();
        startsDispatch(screen, "DST001");
        // Scan in the add-coupon dialog starts the scanner for a result; scans then hands the code
        // back to it.
        taps(dialog(), R.id.scan);

        scans(screen, "MC1001");
        assertEquals("Successfully Scanned 1", text(dialog(), R.id.scaned_count));
        assertEquals(List.of("MC1001"), DispatchToDistributorActivity.scaned_codes);

        taps(dialog(), R.id.scan);
        // A rejected code shows the server's message and leaves the count at 1.
        scans(screen, "NOPE");
        assertEquals("Master code NOPE is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("Successfully Scanned 1", text(dialog(), R.id.scaned_count));

        taps(dialog(), R.id.scan);
        Dialog countDialog = dialog();
        // Cancelling the scanner returns RESULT_CANCELED: the same count dialog must stay, no
        // request may start, and the list must not change.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(countDialog, dialog());
        assertFalse(screen.pDialog.isShowing());
        assertEquals(List.of("MC1001"), DispatchToDistributorActivity.scaned_codes);
    }

    @Test
    public void homeDiscardsTheBatch() {
        DispatchToDistributorActivity screen = opensDispatchScreen();
        startsDispatch(screen, "DST001");
        taps(dialog(), R.id.scan);
        scans(screen, "MC1001");

        // Home before the tenth code discards the batch without any save request.
        taps(dialog(), R.id.home);
        assertTrue(DispatchToDistributorActivity.scaned_codes.isEmpty());
        assertTrue(backend.standIn.dispatches.isEmpty());
    }

    /** Scans ten valid codes, from the add-coupon dialog on; the tenth opens the resubmit dialog. */
    static void scansBatchOfTen(DispatchToDistributorActivity screen) {
        taps(dialog(), R.id.scan);
        for (int i = 1; i <= 10; i++) {
            // The format pads to two digits, so i = 1 gives MC1001 and i = 10 gives MC1010.
            scans(screen, String.format("MC10%02d", i));
            // The tenth scan opens the resubmit dialog instead of the count dialog, so no further
            // scan tap is made.
            if (i < 10) {
                taps(dialog(), R.id.scan);
            }
        }
    }

    @Test
    public void tenthCodeOpensResubmitWhoseScanSavesAndStartsNextBatch() {
        DispatchToDistributorActivity screen = opensDispatchScreen();
        // A stored session supplies the user_id that the save must send, checked below as U7.
        new SessionManager(screen).createLoginSession("9", "U7", "k", "1", "0", "Dealer", "p", "d@example.com",
                "9800000009", "", "dealer", "", "", "1");
        startsDispatch(screen, "DST002");
        scansBatchOfTen(screen);

        Dialog resubmit = dialog();
        // The resubmit dialog cannot be cancelled and has no count view, which tells it apart from
        // the add-coupon dialog.
        assertFalse(shadowOf(resubmit).isCancelable());
        assertNull(resubmit.findViewById(R.id.scaned_count));

        // Scan on the resubmit dialog saves the ten codes first; the checks that follow cover
        // every posted field.
        taps(resubmit, R.id.scan);
        waitsForReply(() -> screen.pDialog);
        Map<String, String> saved = backend.standIn.dispatches.get(0);
        assertEquals("102", saved.get("distributor_id"));
        assertEquals("INV-7", saved.get("invoice_no"));
        // Only the date part is fixed; the posted value adds a time after a space.
        assertTrue(saved.get("invoice_date").startsWith("2026-12-18 "));
        assertEquals("U7", saved.get("user_id"));
        assertEquals("MC1001, MC1002, MC1003, MC1004, MC1005, MC1006, MC1007, MC1008, MC1009, MC1010", saved.get("mastercodes"));
        assertTrue(DispatchToDistributorActivity.scaned_codes.isEmpty());
        assertEquals("10 codes saved for invoice INV-7", ShadowToast.getTextOfLatestToast());
        // After the save a new add-coupon dialog shows, with manual entry hidden, ready for the
        // next batch.
        assertEquals(View.GONE, dialog().findViewById(R.id.enter).getVisibility());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void resubmitHomeSavesAndSuccessOkReturnsToMain() {
        DispatchToDistributorActivity screen = opensDispatchScreen();
        startsDispatch(screen, "DST001");
        scansBatchOfTen(screen);

        // Home on the resubmit dialog also saves, and the success dialog follows.
        taps(dialog(), R.id.home);
        waitsForReply(() -> screen.pDialog);
        assertEquals(1, backend.standIn.dispatches.size());
        assertEquals("Success !!", text(dialog(), R.id.title_txt));

        taps(dialog(), R.id.ok_txt);
        Intent main = shadowOf(screen).peekNextStartedActivity();
        // OK starts MainActivity with CLEAR_TASK and finishes the dispatch screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        follows(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rejectedSaveKeepsTheBatchAndReopensTheScanDialog() {
        DispatchToDistributorActivity screen = opensDispatchScreen();
        startsDispatch(screen, "DST001");
        scansBatchOfTen(screen);
        // Another dealer dispatches the same codes first, so the server rejects each save below.
        Runnable dispatchedElsewhere = () -> backend.standIn.createDispatch(Map.of("distributor_id", "101",
                "mastercodes", String.join(", ", DispatchToDistributorActivity.scaned_codes)));
        // Run before each save, so the backend sees the current codes as already dispatched and
        // rejects them.
        dispatchedElsewhere.run();

        taps(dialog(), R.id.scan);
        waitsForReply(() -> screen.pDialog);
        assertEquals("No valid master code to dispatch", ShadowToast.getTextOfLatestToast());
        // A rejected save keeps all ten codes and reopens the count dialog, not the resubmit one.
        assertEquals("Successfully Scanned 10", text(dialog(), R.id.scaned_count));

        taps(dialog(), R.id.scan);
        scans(screen, "MC1011");
        dispatchedElsewhere.run();
        // Reset so the next assertion can match only a toast raised by this save.
        ShadowToast.reset();
        taps(dialog(), R.id.home);
        waitsForReply(() -> screen.pDialog);
        assertEquals("No valid master code to dispatch", ShadowToast.getTextOfLatestToast());
        assertEquals("Successfully Scanned 11", text(dialog(), R.id.scaned_count));

        // Enter opens manual entry, whose save is rejected the same way and leaves all eleven
        // codes.
        taps(dialog(), R.id.enter);
        EnterCouponCodeActivity manual = follows(screen, EnterCouponCodeActivity.class);
        ShadowToast.reset();
        taps(manual, R.id.save);
        waitsForReply(() -> manual.pDialog);
        assertEquals("No valid master code to dispatch", ShadowToast.getTextOfLatestToast());
        assertEquals(11, DispatchToDistributorActivity.scaned_codes.size());
        // Three rejected saves and two direct dispatches leave two recorded entries.
        assertEquals(2, backend.standIn.dispatches.size());
    }
}
