/*
 * Checks that a login session written through one SessionManager is seen by a second one on the
 * same application, and that going offline and logging out are seen through the second one too.
 * The state is therefore kept outside either instance, not in its fields.
 */
package com.zenlenex.distributor.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void loginSessionIsStoredSwitchedOfflineAndClearedOnLogout() {
        SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication());
        // A new application starts logged out.
        assertFalse(sm.isLoggedIn());

        sm.createLoginSession("9", "U7", "k", "1", "0", "Dealer", "p", "d@example.com", "9800000009", "", "dealer",
                "", "", "1");
        SessionManager reopened = new SessionManager(RuntimeEnvironment.getApplication());
        assertTrue(reopened.isLoggedIn());
        assertTrue(reopened.isOnline());
        assertEquals("U7", reopened.getDealerDetails().get(SessionManager.USER_ID));
        assertEquals("Dealer", reopened.getDealerDetails().get(SessionManager.NAME));
        // The password is not returned among the dealer details after login.
        assertNull(reopened.getDealerDetails().get(SessionManager.PASSWORD));

        sm.SetONOFF(false);
        assertFalse(reopened.isOnline());

        sm.logoutUser();
        assertFalse(reopened.isLoggedIn());
        assertNull(reopened.getDealerDetails().get(SessionManager.USER_ID));
    }
}
