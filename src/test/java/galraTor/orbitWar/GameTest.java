/*
 * Plays the game through GameHost and Play as a person would: each test opens the game room from
 * the main menu, then moves by drags and by stepping the panel under its drawing lock, and reads
 * the map back from the state the room saves. The tests cover the range check on a drag, the
 * slow-down while a node is held, capture and mutual links, the round recorded in save.ows, the
 * rebellion near three minutes, and the pause menu. The red AI runs in real time, so several
 * checks poll with waitFor or sleep instead of stepping.
 */
package galraTor.orbitWar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A round played by touch, the rebellion and the pause menu. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * A new host for each test, ended in end() so that the next test starts with a new activity.
	 */
	private GameHost host;
	private Play play;
	/**
	 * Wall-clock start of the game room: the game thread also advances game time in real time,
	 * beyond what Play.step adds.
	 */
	private long started;

	@Before
	public void startGame() {
		host = GameHost.atMenu();
		// The first main-menu item, which opens room 2, the game.
		host.tap(320, 346);
		host.waitForRoom(2);
		started = System.nanoTime();
		play = new Play(host);
	}

	@After
	public void end() {
		host.end();
	}

	@Test
	public void aRoundIsPlayedByDragsAndRecorded() {
		Play.Map map = play.map();
		assertEquals(1, map.count(1));
		assertEquals(1, map.count(2));
		// Each team owns exactly one node at the start; this is blue's index.
		int blue = indexOf(map.owner, 1);

		// At first the range reaches nothing: the drag is a harmless mistake.
		int far = farthestFrom(map, blue);
		map = play.drag(blue, far);
		assertEquals(-1, map.attack[blue]);
		assertEquals(0, map.state.getInt("Player1AttackLinks"));

		// Holding a node slows the game to a fifth.
		synchronized (host.lock()) {
			map = play.map();
			double[] at = map.at(blue);
			host.touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
			host.panel.step(1);
			double turned = play.map().state.getDoubleArray("nodeDirection")[blue]
					- map.state.getDoubleArray("nodeDirection")[blue];
			// One step of 1 with a node held turns it by its speed times 3 times 0.2; adding 360
			// before the modulo keeps the difference positive when the direction wraps past 360.
			assertEquals(map.speeds()[blue] * 3 * 0.2, (turned + 360) % 360, 1e-6);
			host.touch(MotionEvent.ACTION_UP, at[0], at[1]);
		}

		// Ten seconds of range growth so that some neutral comes within reach.
		play.step(10);
		int target = -1;
		// At most 100 turns of half a second until blue owns two nodes; a new attack is dragged
		// only when blue's node has none running.
		for (int turn = 0; turn < 100 && map.count(1) < 2; turn++) {
			map = play.map();
			if (map.attack[blue] < 0) {
				target = nearestNeutral(map, blue);
				if (target >= 0) {
					double range = map.state.getDouble("Player1Range");
					map = play.drag(blue, target);
					assertEquals(target, map.attack[blue]);
					// Range is kept as a fraction of 640, and an attack costs its length: a range
					// of 0.3 and a drag of 96 units leave 0.15.
					assertEquals(range - map.distance(blue, target) / 640,
							map.state.getDouble("Player1Range"), 0.01);
				}
			}
			play.step(0.5);
			map = play.map();
		}
		// target holds the last neutral attacked, which must now be blue's.
		assertEquals(1, map.owner[target]);

		for (int turn = 0; turn < 100 && map.link[blue] < 0; turn++) {
			// A drag is made only while the line between the two nodes misses the sun, because a
			// link across the sun breaks.
			if (map.clear(blue, target)) map = play.drag(blue, target);
			else play.step(0.5);
			map = play.map();
		}
		assertEquals(target, map.link[blue]);
		// Links are mutual: each node names the other.
		assertEquals(blue, map.link[target]);
		// A tap on a node, down and up between two frames, makes no move.
		synchronized (host.lock()) {
			map = play.map();
			host.tap(map.at(blue)[0], map.at(blue)[1]);
			assertEquals(map.state.getInt("Player1DefendLinks"), play.map().state.getInt("Player1DefendLinks"));
		}

		// The red AI moves on its own thread, so its first attack is awaited in real time.
		host.waitFor("a move of the AI", () -> play.map().state.getInt("Player2AttackLinks") > 0);

		// playRound returns when the node speeds change, which marks the next round; its second
		// round orbits the other way, so every speed is negative.
		Play.Map next = play.playRound();
		host.waitFor("the round in save.ows", () -> host.saveFile().getInt("roundsPlayed") == 1);
		assertEquals(1, host.saveFile().getInt("teamWins_1"));
		assertEquals(2, next.state.getInt("gameRound"));
		for (double speed : next.speeds()) assertTrue(speed < 0);
	}

	@Test
	public void rebelsRiseAfterThreeMinutes() {
		play.step(10);
		play.captureNeutrals(6);
		// Game time since the room opened: stepped time plus real time. Stepping to 165 stops just
		// before the rebellion, which must not have begun yet.
		double rebelTime = play.elapsed() + (System.nanoTime() - started) / 1e9;
		play.step(165 - rebelTime);
		host.waitFrames();
		assertEquals(0xFFFFB000, host.pixel(36, 34));
		assertFalse(play.map().state.getBoolean("rebel"));

		Play.Map before = play.map();
		play.step(20);
		Play.Map after = play.map();
		assertTrue(after.state.getBoolean("rebel"));
		assertTrue(after.count(3) > 0);
		// Each rebel node was taken from blue or red, so the rebels number exactly what the two
		// teams lost.
		assertEquals(after.count(3), before.count(1) - after.count(1) + before.count(2) - after.count(2));

		play.step(10);
		host.waitFor("a move of the rebels", () -> play.map().state.getInt("Player3AttackLinks") > 0);

		// A game restored after the rebellion keeps it, so that no second one comes.
		host = host.recreate();
		host.waitForRoom(2);
		assertTrue(host.state().getBoolean("rebel"));
	}

	@Test
	public void theMenuButtonPausesResumesAndExits() {
		// Red takes three nodes, so that its AI has moves left to make while the game is paused.
		play.step(20);
		// Up to six waits for a new red attack, each followed by five seconds of game time, until
		// red owns three nodes.
		for (int turn = 0; turn < 6 && play.map().count(2) < 3; turn++) {
			int moves = play.map().state.getInt("Player2AttackLinks");
			host.waitFor("a move of the AI", () -> play.map().state.getInt("Player2AttackLinks") > moves);
			play.step(5);
		}
		// (600, 40) is the menu button; tapping it pauses the game and opens the pause menu.
		host.tap(600, 40);
		Bundle paused = host.state();
		host.waitFrames();
		// A tolerance of 0: while paused, no node moves at all.
		assertArrayEquals(paused.getDoubleArray("nodeDirection"), host.state().getDoubleArray("nodeDirection"), 0);
		// A move the AI was about to make may still land; then it makes none.
		GameHost.sleep(2500);
		int moves = host.state().getInt("Player2AttackLinks");
		GameHost.sleep(4500);
		assertEquals(moves, host.state().getInt("Player2AttackLinks"));

		// (320, 440) is the resume item; after it the nodes turn again.
		host.tap(320, 440);
		host.waitFrames();
		assertFalse(Arrays.equals(paused.getDoubleArray("nodeDirection"),
				host.state().getDoubleArray("nodeDirection")));

		host.tap(600, 40);
		// (320, 580) in the pause menu exits to the main menu, room 1.
		host.tap(320, 580);
		host.waitForRoom(1);
	}

	private static int indexOf(int[] owners, int team) {
		for (int i = 0; i < owners.length; i++) if (owners[i] == team) return i;
		return -1;
	}

	/**
	 * Maps have ten nodes; the node itself is skipped, and the first other node seeds the search.
	 */
	private static int farthestFrom(Play.Map map, int node) {
		int far = -1;
		for (int n = 0; n < 10; n++)
			if (n != node && (far < 0 || map.distance(node, n) > map.distance(node, far))) far = n;
		return far;
	}

	/**
	 * The nearest neutral that is in range and whose line misses the sun, or -1 when there is
	 * none.
	 */
	private static int nearestNeutral(Play.Map map, int node) {
		int near = -1;
		for (int n = 0; n < 10; n++)
			if (map.owner[n] == 0 && map.inRange(node, n) && map.clear(node, n)
					&& (near < 0 || map.distance(node, n) < map.distance(node, near))) near = n;
		return near;
	}
}
