/*
 * Checks the dispatch screen's own controls: initial panel visibility, clear and back, the date
 * picker, and the invoice and date checks before the add-coupon dialog opens. No Backend rule is
 * used, so only steps that send no request are exercised.
 */
package com.zenlenex.distributor;

import static com.zenlenex.distributor.User.dialog;
import static com.zenlenex.distributor.User.opensDispatchScreen;
import static com.zenlenex.distributor.User.taps;
import static com.zenlenex.distributor.User.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DispatchScreenTest {

    @Test
    public void mainOpensDispatchScreenWithPanelsHidden() {
        // Opening through MainActivity also checks the title and that both panels and the
        // not-found text start hidden.
        DispatchToDistributorActivity screen = opensDispatchScreen();

        assertEquals("Dispatch to Distributor", ((TextView) screen.findViewById(R.id.ActivityName)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_distributor_srch_info).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_invoice).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_distributor).getVisibility());
    }

    @Test
    public void clearEmptiesCodeAndBackFinishes() {
        DispatchToDistributorActivity screen = opensDispatchScreen();
        types(screen, R.id.enter_code, "DST001");

        taps(screen, R.id.clear);
        assertEquals("", screen.enter_code.getText().toString());

        taps(screen, R.id.back_layout);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void datePickerOkWritesPickedDate() {
        DispatchToDistributorActivity screen = opensDispatchScreen();

        taps(screen, R.id.ll_select_date);
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("DatePicker");
        // Pressing OK without changing the picker writes the current day.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();

        Calendar now = Calendar.getInstance();
        TextView date = screen.findViewById(R.id.selected_date);
        // The month shows 1-based and neither month nor day is zero-padded, so the expected text
        // is built the same way.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH),
                date.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.primary_dark_light), date.getCurrentTextColor());
    }

    @Test
    public void dispatchNeedsInvoiceAndDateThenOpensAddCoupon() {
        DispatchToDistributorActivity screen = opensDispatchScreen();

        // The checks run in order: an empty invoice is reported before a missing date.
        taps(screen, R.id.dispatch);
        assertEquals("Please Enter Invoice !!", ShadowToast.getTextOfLatestToast());

        types(screen, R.id.enter_invoice_no, "INV-7");
        taps(screen, R.id.dispatch);
        assertEquals("Please Select Date !!", ShadowToast.getTextOfLatestToast());

        // The callback is called directly; month index 0 shows as 1 and day 5 stays unpadded.
        screen.onDateSet(null, 2026, 0, 5);
        assertEquals("2026-1-5", screen.SelectedDate.getText().toString());
        taps(screen, R.id.dispatch);
        assertTrue(dialog().isShowing());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.scan).getVisibility());
        // A new add-coupon dialog offers scanning but hides manual entry.
        assertEquals(View.GONE, dialog().findViewById(R.id.enter).getVisibility());
    }
}
