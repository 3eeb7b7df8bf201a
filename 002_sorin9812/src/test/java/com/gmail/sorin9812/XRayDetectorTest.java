/*
 * Each test first deletes the per-player count files and the suspects list, then runs a console
 * script through Server.run and checks the printed text. A player's watched ore break opens a
 * monitoring window. Reaching a threshold within it makes the player a suspect and alerts those
 * who turned alerts on. Counts and suspects are written to files by a periodic saver and read back
 * by a later server. Wait lines sleep in real time and then run due tasks, so the scripts depend
 * on their clock margins.
 */
package com.gmail.sorin9812;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the plugin through the server stand-in's console, on the shipped Messages.properties and
 * the test's Variables.properties (thresholds of 3, windows of 1 second, saves every 200 ms).
 * Each test has players of its own, since a stopped server's saver may still make its last pass.
 */
public class XRayDetectorTest {

	/**
	 * The answer when the sender lacks a subcommand's permission, as Kim, with only xd.root, does
	 * in several tests.
	 */
	private static final String USAGE = "/xd <alerts|suspects|allSuspects|watchers|monitors|stats [name]|removeSuspect <name>|removeAllSuspects>";

	@Before
	public void forgetSuspectsAndCounts() {
		File[] counts = new File("plugins/AtlasDev/xRayDetector/PlayerData").listFiles();
		// listFiles gives null when the folder does not exist yet, as on a first run, so that case
		// loops over nothing.
		for (File file : counts == null ? new File[0] : counts) {
			file.delete();
		}
		new File("plugins/AtlasDev/xRayDetector/Suspects.AtlasList").delete();
	}

	/**
	 * The named player mines four diamond ores, three of them after the window's monitor has surely
	 * started, and the window ends.
	 */
	private static String minesFourDiamonds(String name) {
		String mine = "break " + name + " DIAMOND_ORE 0 5 0\n";
		// Worked timing: the first break opens the 1-second window, and the 0.2-second wait lets
		// its monitor start. The next three breaks reach the threshold of 3, and the 1.5-second
		// wait outlasts the window so it ends and reports.
		return "login " + name + "\n" + mine + "wait 0.2\n" + mine.repeat(3) + "wait 1.5\n";
	}

	/**
	 * Ann, an operator, watches while the named player mines four diamond ores.
	 */
	private static String watchedSuspect(String name) {
		return "login Ann\nop Ann\nas Ann /xd alerts\n" + minesFourDiamonds(name);
	}

	@Test
	public void miningWatchFlagsAPlayerWhoReachesAThreshold() throws Exception {
		// Zed's stone is ignored and his diamond at height 17 opens no window, while Bea's gold
		// and iron at 16 do open one but stay below the threshold.
		String out = Server.run(watchedSuspect("Eve") + """
				login Zed
				break Zed STONE 0 5 0
				break Zed DIAMOND_ORE 0 17 0
				login Bea
				break Bea GOLD_ORE 0 16 0
				break Bea IRON_ORE 0 16 0
				wait 1.5
				/xd stats Eve
				/xd stats Bea
				""");
		assertTrue(out, out.contains("[Ann] Watching Eve mining ore (suspect: false)."));
		assertTrue(out, out.contains("[Ann] Eve is now a suspect.\n[Ann] Eve mined "));
		assertTrue(out, out.contains("diamond, 0 gold and 0 iron ore in 1 seconds."));
		// Stats count all four diamonds, whether or not the first fell inside the window.
		assertTrue(out, out.contains("[console] Eve: 4 diamond, 0 gold, 0 iron ore mined; suspect: true"));
		assertFalse(out, out.contains("Watching Zed"));
		assertTrue(out, out.contains("[Ann] Watching Bea mining ore (suspect: false)."));
		assertFalse(out, out.contains("Bea mined"));
		assertTrue(out, out.contains("[console] Bea: 0 diamond, 1 gold, 1 iron ore mined; suspect: false"));
	}

	@Test
	public void alertsAreToggledForPermittedPlayers() throws Exception {
		String out = Server.run("""
				login Ann
				perm Ann xd.root
				perm Ann xd.seeAlerts
				login Kim
				perm Kim xd.root
				as Ann /xd alerts
				as Ann /xd alerts
				as Kim /xd alerts
				/xd alerts
				""");
		assertTrue(out, out.contains("[Ann] You will now receive x-ray alerts.\n[Ann] You will no longer receive x-ray alerts."));
		assertTrue(out, out.contains("[Kim] " + USAGE));
		// The console cannot toggle alerts: it gets the AtlasDev notice and then the usage line.
		assertTrue(out, out.contains("[AtlasDev] Only players can see xray notifications\n[console] " + USAGE));
	}

	@Test
	public void suspectsListsTheOnlineOnesAndAllSuspectsCountsThem() throws Exception {
		String out = Server.run(watchedSuspect("Fay") + """
				as Ann /xd suspects
				quit Fay
				as Ann /xd suspects
				as Ann /xd allSuspects
				login Kim
				perm Kim xd.root
				as Kim /xd suspects
				""");
		// Names are joined with a trailing ", ", so one suspect prints "Fay, " and none prints an
		// empty line; allSuspects still counts Fay after she quits.
		assertTrue(out, out.contains("[Ann] Suspects online:\n[Ann] Fay, \n[Ann] Suspects online:\n[Ann] \n[Ann] Suspects: 1"));
		assertTrue(out, out.contains("[Kim] " + USAGE));
	}

	@Test
	public void watchersListsWhoReceivesAlerts() throws Exception {
		String out = Server.run("login Ann\nop Ann\nas Ann /xd alerts\n/xd watchers");
		assertTrue(out, out.contains("[console] Players receiving x-ray alerts:\n[console] Ann, "));
	}

	@Test
	public void monitorsListsThePlayersWhoseWindowIsOpen() throws Exception {
		String out = Server.run("""
				login Gus
				break Gus IRON_ORE 0 5 0
				/xd monitors
				wait 1.5
				/xd monitors
				""");
		assertTrue(out, out.contains("[console] Players being watched:\n[console] Gus, \n"));
		assertTrue(out, out.contains("[console] Players being watched:\n[console] \n"));
	}

	@Test
	public void statsShowsOwnOrNamedPlayersCounts() throws Exception {
		String out = Server.run("""
				login Hal
				op Hal
				break Hal GOLD_ORE 0 5 0
				as Hal /xd stats
				/xd stats Hal
				""");
		assertTrue(out, out.contains("[Hal] Hal: 0 diamond, 1 gold, 0 iron ore mined; suspect: false"));
		assertTrue(out, out.contains("[console] Hal: 0 diamond, 1 gold, 0 iron ore mined; suspect: false"));
	}

	@Test
	public void operatorsRemoveSuspects() throws Exception {
		String out = Server.run(watchedSuspect("Ida") + """
				login Kim
				perm Kim xd.root
				as Kim /xd removeSuspect Ida
				as Ann /xd allSuspects
				as Ann /xd removeSuspect Ida
				as Ann /xd allSuspects
				""" + minesFourDiamonds("Jon") + """
				as Ann /xd removeAllSuspects
				as Ann /xd allSuspects
				""");
		// Kim, with only xd.root, is refused, and Ida stays listed until Ann removes her.
		assertTrue(out, out.contains("[Kim] " + USAGE + "\n[Ann] Suspects: 1\n[Ann] Ida is no longer a suspect.\n[Ann] Suspects: 0"));
		assertTrue(out, out.contains("[Ann] The suspects list was cleared.\n[Ann] Suspects: 0"));
	}

	/**
	 * Stats come from memory, else from the file, else are zero. The savers end with their servers.
	 */
	@Test
	public void suspectsAndCountsSurviveARestart() throws Exception {
		// First server: Lea becomes a suspect and Max mines two iron ores, and the 1.5-second wait
		// gives the saver time to write both.
		Server.run(watchedSuspect("Lea") + "login Max\nbreak Max IRON_ORE 0 5 0\nbreak Max IRON_ORE 0 5 0\nwait 1.5");
		String out = Server.run("""
				login Lea
				login Max
				break Max IRON_ORE 0 5 0
				/xd suspects
				/xd stats Max
				quit Lea
				/xd stats Lea
				/xd stats Zoe
				""");
		assertTrue(out, out.contains("[console] Lea, "));
		// Max's third ore in the second run adds to the two read back from his file.
		assertTrue(out, out.contains("[console] Max: 0 diamond, 0 gold, 3 iron ore mined; suspect: false"));
		assertTrue(out, out.contains("[console] Lea: 4 diamond, 0 gold, 0 iron ore mined; suspect: true"));
		assertTrue(out, out.contains("[console] Zoe: 0 diamond, 0 gold, 0 iron ore mined; suspect: false"));
		// The pause lets the stopped server's saver finish its last pass before the files are
		// deleted; the second pause and the check show it wrote nothing afterwards.
		Thread.sleep(500);
		forgetSuspectsAndCounts();
		Thread.sleep(500);
		assertFalse(new File("plugins/AtlasDev/xRayDetector/PlayerData/Max.playerData").exists());
	}

	@Test
	public void stopEndsTheOpenWindows() throws Exception {
		String out = Server.run("login Ned\nbreak Ned GOLD_ORE 0 5 0");
		// Ned's window is still open when the script ends, so disabling the plugin stops its
		// monitor first.
		assertTrue(out, out.contains("[XRayDetector] Stopping all monitors\n[XRayDetector] All monitors stopped successfully\nDisabled XRayDetector"));
	}
}
