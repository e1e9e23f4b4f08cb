/*
 * Checks the save-file layer and the stat tracker in Robolectric's app context. The first test
 * round-trips a bundle of ints and loads a hand-written file that breaks partway through. The
 * others seed save.ows, let a new StatTracker load it, play rounds with startRound and endRound,
 * and read counts, awards and h:m:s times back.
 */
package galraTor.orbitWar.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;

import galraTor.orbitWar.GameHost;
import galraTor.saveFile.SaveFile;

/** What save.ows keeps, and how the tracker counts rounds, awards and time. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void saveFilesKeepIntsAndWhatWasReadBeforeABreak() throws Exception {
		// A file that was never written loads as an empty bundle instead of failing.
		assertTrue(SaveFile.loadBundle("none.ows", context).isEmpty());
		Bundle bundle = new Bundle();
		bundle.putInt("seconds", 3725);
		bundle.putInt("lost", -4);
		SaveFile.saveBundle(bundle, "a.ows", context);
		assertTrue(SaveFile.exists("a.ows", context));
		Bundle read = SaveFile.loadBundle("a.ows", context);
		assertEquals(2, read.size());
		assertEquals(3725, read.getInt("seconds"));
		assertEquals(-4, read.getInt("lost"));

		// The text is a leading 3, then key and value lines; the value for losses is no number, so
		// only wins=2 is kept and everything after the break is dropped, even rounds, whose 5
		// would parse.
		try (OutputStream out = context.openFileOutput("b.ows", Context.MODE_PRIVATE)) {
			out.write("3\nwins\n2\nlosses\nmany\nrounds\n5\n".getBytes());
		}
		read = SaveFile.loadBundle("b.ows", context);
		assertEquals(1, read.size());
		assertEquals(2, read.getInt("wins"));
		assertFalse(SaveFile.exists("c.ows", context));
	}

	@Test
	public void roundsCountWinsCapturesAwardsAndTimes() {
		StatTracker fresh = new StatTracker(context);
		// With no rounds recorded there is nothing to average, so all three times read N/A.
		assertEquals("N/A", fresh.getAverageRoundTime());
		assertEquals("N/A", fresh.getShortestRoundTime());
		assertEquals("N/A", fresh.getLongestRoundTime());
		// A lost round earns none of the awards that ask for a win, however it went.
		fresh.endRound(new int[] {0, 0, 1, 0}, new int[4], new int[][] {{0, 0}, {0, 1}, {0, 0}}, 2, new int[] {2, 1, 3, 0});
		for (int award = 0; award < 8; award++) assertFalse(fresh.checkAwardNumber(award));
		fresh.kill();

		Bundle saved = new Bundle();
		saved.putInt("seconds", 3725);
		saved.putInt("totalRoundTime", 7450);
		saved.putInt("roundsPlayed", 2);
		saved.putInt("shortestRoundTime", 65);
		saved.putInt("longestRoundTime", 3600);
		saved.putInt("nodeCaptures_1", 40);
		SaveFile.saveBundle(saved, "save.ows", context);
		StatTracker tracker = new StatTracker(context);
		try {
			// Times print as hours:minutes:seconds without padding: 3725 s is 1:2:5, the average
			// 7450 / 2 is 3725 again, 65 s is 0:1:5 and 3600 s is 1:0:0.
			assertEquals("1:2:5", tracker.getRuntimeString());
			assertEquals("1:2:5", tracker.getAverageRoundTime());
			assertEquals("0:1:5", tracker.getShortestRoundTime());
			assertEquals("1:0:0", tracker.getLongestRoundTime());

			// A win with neutral nodes left, no node lost, no own link, one move; red captured one.
			tracker.startRound();
			tracker.endRound(new int[] {0, 3, 1, 0}, new int[] {0, 0, 2, 0}, new int[][] {{0, 0}, {0, 1}, {0, 0}},
					1, new int[] {2, 5, 3, 0});
			// Two saved rounds plus this one make 3; the 3 at index 1 of the first array adds to
			// the 40 saved captures for 43.
			assertEquals(3, tracker.getRoundsPlayed());
			assertEquals(1, tracker.getWins(1));
			assertEquals(43, tracker.getCaptures(1));
			assertEquals(2, tracker.getLosses(2));
			// This round ends well under a second after startRound, so its 0 s replaces the saved
			// shortest of 65 s.
			assertEquals("0:0:0", tracker.getShortestRoundTime());
			boolean[] earned = {false, false, false, true, true, true, false, true};
			for (int award = 0; award < 8; award++) assertEquals(earned[award], tracker.checkAwardNumber(award));

			// The opposite round clears nothing, adds Dominator and the capture awards.
			tracker.startRound();
			tracker.endRound(new int[] {0, 1000, 0, 0}, new int[] {0, 3, 0, 0}, new int[][] {{0, 0}, {2, 5}, {0, 0}},
					2, new int[] {0, 0, 10, 0});
			assertEquals(1, tracker.getWins(2));
			// All eight hold, so the awards earned in the previous round stay earned.
			for (int award = 0; award < 8; award++) assertTrue(tracker.checkAwardNumber(award));
		} finally {
			tracker.kill();
		}
	}

	@Test
	public void theShortestAndLongestRoundAreTimedInSeconds() {
		StatTracker tracker = new StatTracker(context);
		try {
			tracker.startRound();
			tracker.endRound(new int[4], new int[4], new int[3][2], 1, new int[4]);
			tracker.startRound();
			// Times count in whole seconds, so the 2.5 s round reads 1 or 2 depending on timing,
			// and the average (0 + 2) / 2 or (0 + 1) / 2 gives 1 or 0.
			GameHost.sleep(2500);
			tracker.endRound(new int[4], new int[4], new int[3][2], 2, new int[4]);
			assertEquals("0:0:0", tracker.getShortestRoundTime());
			assertTrue(tracker.getLongestRoundTime().matches("0:0:[12]"));
			assertTrue(tracker.getAverageRoundTime().matches("0:0:[01]"));
		} finally {
			tracker.kill();
		}
	}
}
