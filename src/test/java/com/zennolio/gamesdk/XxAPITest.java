package com.zennolio.gamesdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's main jobs through XxAPI, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XxAPITest extends SdkTestBase {

    @Test
    public void quickRegistrationLogsIn() throws Exception {
        String account = registerAndLogin();
        assertEquals(account, backend.lastRequest("reg").get("uname"));
    }
}
