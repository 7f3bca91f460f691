package com.ximalaya.android.resource.offline.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule the offline bundles' refresh downloads by: a server bundle is fetched when it is newer. */
public class ResourceVersionTest {

    private static Resource bundle(String version) {
        return new Resource(1, "1", "pages", version, null, null, 0, 0);
    }

    @Test
    public void versionsCompareByTheirNumberedParts() {
        assertTrue(bundle("1.10").isNewerThan(bundle("1.9")));
        assertTrue(bundle("1.2.0").isNewerThan(bundle("1.2")));
        assertFalse(bundle("1.2").isNewerThan(bundle("1.2")));
        assertFalse(bundle("1.9").isNewerThan(bundle("1.10")));
        // a bundle the app doesn't have yet
        assertTrue(bundle("1").isNewerThan(null));
    }
}
