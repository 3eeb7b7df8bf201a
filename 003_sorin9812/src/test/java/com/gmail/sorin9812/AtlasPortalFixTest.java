/*
 * Each test sets up a protected area with region or field lines, then portal lines fire travel
 * events and the server prints whether each travel was cancelled. A cancelled travel first sends
 * the traveller REFUSED; travel into one's own field, or outside every area, goes ahead.
 */
package com.gmail.sorin9812;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.bukkit.Server;
import org.junit.Test;

/**
 * Fires portal travel through the server stand-in's console, with its WorldGuard and PreciousStones
 * stand-ins, on the shipped config.yml.
 */
public class AtlasPortalFixTest {

	private static final String REFUSED = "[Ann] You cannot travel through a portal into a protected area.\n";

	@Test
	public void travelIntoAWorldGuardRegionIsCancelled() throws Exception {
		String out = Server.run("login Ann\nregion spawn 0 60 0 10 70 10\nportal Ann 5 64 5");
		assertTrue(out, out.contains(REFUSED + "Ann's travel was cancelled"));
	}

	@Test
	public void travelIntoAnotherOwnersFieldIsCancelled() throws Exception {
		String out = Server.run("login Ann\nlogin Bob\nfield Bob 100 64 100 5\nportal Ann 104 60 100\nportal Bob 104 60 100");
		assertTrue(out, out.contains(REFUSED + "Ann's travel was cancelled"));
		assertTrue(out, out.contains("Bob travelled"));
	}

	@Test
	public void travelElsewhereGoesAheadAndWorldGuardIsOptional() throws Exception {
		// Both destinations are just outside: x 11 is past the region's 0 to 10, and x 106 is 6
		// from the field's centre, beyond its radius 5.
		String out = Server.run("login Ann\nregion spawn 0 60 0 10 70 10\nfield Bob 100 64 100 5\nportal Ann 11 64 5\nportal Ann 106 64 100");
		assertFalse(out, out.contains("[Ann]") || out.contains("cancelled"));
		// Without WorldGuard registered, the field checks still apply.
		out = Server.run(List.of("PreciousStones"), "login Ann\nfield Bob 0 64 0 5\nportal Ann 0 64 0\nportal Ann 0 64 50");
		assertTrue(out, out.contains(REFUSED + "Ann's travel was cancelled\nAnn travelled"));
	}
}
