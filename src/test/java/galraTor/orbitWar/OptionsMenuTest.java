package galraTor.orbitWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.locks.LockSupport;

/** The options menu changes room from the UI thread while the game thread draws. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Test
	public void eachItemOpensItsRoomWhileTheThreadDraws() {
		GameHost host = GameHost.atMenu();
		try {
			OrbitWarActivity activity = host.controller.get();
			Menu menu = new RoboMenu(activity);
			assertTrue(activity.onCreateOptionsMenu(menu));
			String[] titles = {"Main Menu", "Start Game", "Tutorial", "Stats", "Help"};
			for (int id = 0; id < titles.length; id++)
				assertEquals(titles[id], menu.findItem(id).getTitle().toString());

			// Item id, then the room it opens.
			int[][] choices = {{3, 3}, {1, 2}, {2, 4}, {4, 5}, {3, 3}, {0, 1}};
			// A frame comes about 16 ms after the last: the changes sweep across that moment, so
			// that some land while the thread draws.
			for (int wait = 0; wait < 24; wait++) {
				for (int[] choice : choices) {
					host.room();
					LockSupport.parkNanos(14000000 + wait * 250000);
					assertTrue(activity.onOptionsItemSelected(menu.findItem(choice[0])));
					assertEquals(choice[1], host.room());
				}
				host.waitFrames();
			}
			assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(99)));
			assertEquals(1, host.room());
			host.waitFrames();
		} finally {
			host.end();
		}
	}
}
