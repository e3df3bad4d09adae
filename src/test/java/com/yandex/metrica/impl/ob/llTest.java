package com.yandex.metrica.impl.ob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** ll.b builds its config from a request (ll.a_2 plus startup data mr) and the startup config ab. */
public class llTest {

    private final ll.b builder = new ll.b(new ab("first", new ab.a_2("second"), true, 250));

    @Test
    public void buildsFromRequestAndStartupData() {
        Location location = new Location("gps");
        List<String> providers = Arrays.asList("gps", "network");
        mr startup = new mr(providers, "startup-key", new mr.a_2(true, false, true, false));
        // wifi false, cell true, lbs true, forceSend true, interval 30, distance 55, maxPerDay 120,
        // collect true, permission false.
        ll.a_2 args = new ll.a_2("token", "sdk-host", "stat-host", "request-key", false, location,
                true, true, true, 30, 55, 120, true, false);

        ll config = builder.a(new lg.c_2<>(startup, args));

        // From the request, through the setters' fields.
        assertEquals("request-key", config.E());
        assertFalse(config.K());          // e(f)
        assertSame(location, config.L()); // a(e)
        assertTrue(config.M());           // f(g)
        assertTrue(config.N());           // g(h)
        assertEquals(30, config.P());     // a(i)
        assertEquals(55, config.R());     // c(j)
        assertEquals(120, config.Q());    // b(k)
        assertTrue(config.O());           // h(n)
        assertFalse(config.T());          // j(m)
        // From the startup config ab.
        assertTrue(config.J());
        assertEquals(250, config.S());
        // From the startup data mr.
        assertEquals(providers, config.b());
        assertTrue(config.F());
        assertFalse(config.G());
        assertTrue(config.H());
        assertFalse(config.I());
        assertEquals("startup-key", config.a());
        assertTrue(config.e());
    }

    @Test
    public void missingRequestValuesTakeDefaultsAndIntervalIsClamped() {
        mr startup = new mr(Collections.<String>emptyList(), null, new mr.a_2(false, false, false, false));
        ll.a_2 args = new ll.a_2(null, null, null, null, null, null, null, null, null, 5, null, null, null, null);

        ll config = builder.a(new lg.c_2<>(startup, args));

        assertEquals(10, config.P());     // max(10, 5)
        assertTrue(config.K());           // wifi defaults to true
        assertEquals(7, config.R());      // distance default
        assertEquals(90, config.Q());     // maxPerDay default
        assertTrue(config.T());           // permission defaults to true
        assertNull(config.L());
        assertEquals("", config.a());     // no key in the startup data
        assertFalse(config.e());          // no providers
    }
}
