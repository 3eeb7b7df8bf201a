/*
 * Each test deletes the plugin's record file, then hands console lines to Server.run, which starts
 * the server and its plugins, runs each line, stops them and returns everything printed.
 * Assertions then search or count phrases in that text. Logins pass through the plugin, which may
 * kick a name whose casing differs from the recorded one, and the record file carries names from
 * one run to the next. "as NAME" lines run a command as that online player, and bare commands run
 * as the console, which holds every permission.
 */
package com.gmail.sorin9812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plugin through the server stand-in's console, on the shipped config.yml.
 */
public class PlayerNameRestricterTest {

	/**
	 * Expected when alice logs in after Alice was recorded: the first casing seen is the one kept.
	 */
	private static final String KICKED = "alice was kicked: The name alice is already taken as Alice. Please log in as Alice.";
	private static final String ZERO_ARGUMENTS = "PlayerNameRestricter: /pnr tutorial shows the commands.";
	private static final String USAGE = "/pnr <tutorial|alerts|search <part>|remove <name>|cleardatabase>";

	private final File records = new File("plugins/PlayerNameRestricter.dat");

	@Before
	public void forgetNames() {
		// Runs before every test, so names recorded by earlier tests or runs cannot cause kicks.
		records.delete();
	}

	private static int count(String text, String part) {
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// matches even at the end: "ab ab" split on "ab" gives "", " ", "", which is 2. Quote
		// makes the part literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void refusesAnotherCasingOfARecordedName() throws Exception {
		String out = Server.run("login Alice\nquit Alice\nlogin alice\nlogin Alice");
		assertTrue(out, out.contains(KICKED));
		// Only the first and last logins join, because quitting did not forget the casing Alice.
		assertEquals(out, 2, count(out, "Alice joined"));
	}

	@Test
	public void recordsSurviveARestart() throws Exception {
		Server.run("login Alice");
		// A second Server.run is a new server, so this kick shows the names were read back from
		// the file.
		String out = Server.run("login alice");
		assertTrue(out, out.contains(KICKED));
	}

	/**
	 * Fifty staff members who went offline are dropped by the first alert without keeping it from
	 * Bob, wherever he stands among them.
	 */
	@Test
	public void staffAlertsAreToggledAndFilteredPerName() throws Exception {
		String out = Server.run("""
				login Bob
				perm Bob playernamerestricter.alerts
				login Carl
				as Carl /pnr alerts
				as Bob /pnr alerts
				perm Gone playernamerestricter.alerts
				""" + "login Gone\nas Gone /pnr alerts\nquit Gone\n".repeat(50) + """
				login Alice
				login alice
				login alice
				wait 10.1
				login alice
				as Bob /pnr alerts
				login ALICE
				""");
		assertEquals(out, 1, count(out, "[Bob] You will now receive alerts of refused logins."));
		// alice is refused three times but two alerts are expected: the second refusal comes right
		// after the first, and the third comes after the 10.1-second wait.
		assertEquals(out, 2, count(out, "[Bob] alice was refused: the name is recorded as Alice."));
		assertTrue(out, out.contains("[Bob] You will no longer receive alerts of refused logins."));
		assertFalse(out, out.contains("ALICE was refused"));
		assertFalse(out, out.contains("[Carl] You will"));
		assertEquals(out, 53, count(out, ZERO_ARGUMENTS));
	}

	@Test
	public void tutorialNeedsItsPermission() throws Exception {
		String out = Server.run("""
				login Bob
				perm Bob playernamerestricter.tutorial
				login Carl
				as Bob /pnr tutorial
				as Carl /pnr tutorial
				""");
		assertTrue(out, out.contains("[Bob] ------ PlayerNameRestricter ------\n[Bob] /pnr alerts - receive or stop alerts of refused logins\n"
				+ "[Bob] /pnr search <part> - list the recorded names that contain it\n[Bob] /pnr remove <name> - forget the recorded casing of a name\n"
				+ "[Bob] /pnr cleardatabase - forget every recorded name\n[Bob] ----------------------------------\n"));
		assertTrue(out, out.contains("[Carl] " + ZERO_ARGUMENTS));
	}

	@Test
	public void removeForgetsTheRecordedCasing() throws Exception {
		String out = Server.run("""
				login Alice
				quit Alice
				/pnr remove alice
				login ALICE
				quit ALICE
				login Alice
				/pnr remove Zed
				/pnr remove
				""");
		// ALICE joins right after the removal, so removing alice cleared the record kept as Alice,
		// whatever the casing.
		assertTrue(out, out.contains("[console] alice was removed from the records.\nALICE joined"));
		assertTrue(out, out.contains("Alice was kicked: The name Alice is already taken as ALICE."));
		assertTrue(out, out.contains("[console] Zed is not in the records."));
		assertTrue(out, out.contains("[console] Not enough arguments.\n[console] " + USAGE));
	}

	@Test
	public void searchListsTheNamesThatContainThePart() throws Exception {
		String out = Server.run("""
				login Alice
				login Malik
				login Bob
				/pnr search li
				/pnr search zz
				/pnr search
				""");
		// The lowercase part li matches Alice and Malik but not Bob, so search ignores case.
		assertTrue(out, out.contains("[console] #ALICE is recorded as Alice"));
		assertTrue(out, out.contains("[console] #MALIK is recorded as Malik"));
		assertEquals(out, 2, count(out, "is recorded as"));
		assertTrue(out, out.contains("[console] Not enough arguments."));
	}

	@Test
	public void clearDatabaseIsForPermittedPlayersOnly() throws Exception {
		String out = Server.run("""
				login Alice
				/pnr cleardatabase
				login Bob
				perm Bob playernamerestricter.cleardatabase
				as Bob /pnr cleardatabase
				/pnr search A
				""");
		// The console holds every permission yet still gets the usage line; only Bob's command
		// clears the records.
		assertTrue(out, out.contains("[console] " + USAGE));
		assertFalse(out, out.contains("is recorded as"));
		// Checked after the server stopped, so stopping with nothing recorded leaves no file
		// behind.
		assertFalse(records.exists());
	}

	@Test
	public void noUnknownOrUnpermittedSubcommandGivesZeroArgumentsMessage() throws Exception {
		String out = Server.run("""
				login Carl
				as Carl /pnr
				as Carl /pnr foo
				as Carl /pnr remove Alice
				as Carl /pnr search Al
				as Carl /pnr cleardatabase
				""");
		// All five lines get the same hint: no subcommand, an unknown one, and three that Carl
		// lacks permission for.
		assertEquals(out, 5, count(out, "[Carl] " + ZERO_ARGUMENTS));
	}
}
