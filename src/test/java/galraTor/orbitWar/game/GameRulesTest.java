/*
 * Tests the round's rules on game objects built directly, outside the panel's loop: nodes made
 * from loaded content, with a log that records each capture and reports a sun radius of 50,
 * together with players, the AI, NodeManager and MapCreator. Content is loaded before each test.
 * Tests that need a GameRoom start a host and a room through startRoom, and endRoom tears down the
 * room, the tracker and the host afterwards. Times and sizes are chosen so that captures, ranges
 * and the rebels' share can be worked out by hand.
 */
package galraTor.orbitWar.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.GameHost;
import galraTor.orbitWar.game.player.AIPlayer;
import galraTor.orbitWar.game.player.HumanPlayer;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.stats.StatTracker;

/** The rules a round rests on: nodes, players, the AI, the rebellion and the map. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	/**
	 * Each logged capture as {from team, to team}, in order.
	 */
	private final List<int[]> captures = new ArrayList<>();
	private final NodeLogable log = new NodeLogable() {
		public void logCapture(int from, int to) { captures.add(new int[] {from, to}); }
		public double getSunRadius() { return 50; }
	};
	private ContentLoader loader;
	/**
	 * The index of the next node; each node made takes it, then it goes up by one.
	 */
	private int made;
	private GameHost host;
	private StatTracker tracker;
	private GameRoom room;

	@Before
	public void load() {
		loader = GameHost.loadContent();
	}

	/** A game room as the panel builds it, for the parts that report to one. */
	private void startRoom() {
		host = GameHost.atMenu();
		tracker = new StatTracker(RuntimeEnvironment.getApplication());
		room = new GameRoom(1, loader, host.panel, tracker);
	}

	@After
	public void endRoom() {
		// Only tests that called startRoom have a room to end.
		if (room == null) return;
		room.roomEnd();
		tracker.kill();
		host.end();
	}

	/** A still node at scale 1, placed like MapCreator places them. */
	private Node node(int owner, int size, double distance, double direction) {
		// made++ gives nodes indices 0, 1, 2 in creation order; getLink reports these indices.
		Node node = new Node(loader, 1, distance, 0, size, direction, 640, log, made++);
		node.setOwner(owner);
		return node;
	}

	@Test
	public void nodesAttackByPowerAndLinkMutually() {
		// Blue at 30 against a neutral at 16: the capture lands between one and two seconds.
		Node blue = node(1, 30, 200, 80), neutral = node(0, 16, 200, 100), red = node(2, 20, 200, 60);
		blue.attackNode(neutral);
		blue.step(1);
		assertEquals(0, neutral.getOwner());
		blue.step(1);
		assertEquals(1, neutral.getOwner());
		// The capture is logged from team 0 to team 1.
		assertArrayEquals(new int[] {0, 1}, captures.get(0));
		assertNull(blue.getTarget());

		// 30 against 20: a sixth of a unit a second.
		blue.attackNode(red);
		// Six seconds in all: red still holds at 5.9 and falls at 6.1.
		blue.step(5.9);
		assertEquals(2, red.getOwner());
		blue.step(0.2);
		assertEquals(1, red.getOwner());

		// The weaker attacker loses its attack; a target that turns friendly is dropped.
		Node strong = node(2, 32, 200, 120);
		// The former neutral, now blue at 16, attacks a 32: the weaker attacker's attack is
		// dropped within 0.1 s.
		neutral.attackNode(strong);
		neutral.step(0.1);
		assertNull(neutral.getTarget());
		Node other = node(2, 16, 200, 70);
		blue.attackNode(other);
		other.setOwner(1);
		blue.step(5);
		assertNull(blue.getTarget());
		// The target that turned friendly was dropped, not captured, so the count stays at two.
		assertEquals(2, captures.size());

		// Links are mutual, one each; the power adds up; a new owner breaks the link.
		blue.linkNode(neutral);
		blue.step(0);
		assertEquals(0, neutral.getLink());
		// 30 plus the linked 16.
		assertEquals(46, blue.getPower());
		blue.linkNode(red);
		// Linking red drops the earlier link: each node has one link at most.
		assertEquals(-1, neutral.getLink());
		assertEquals(0, red.getLink());
		assertEquals(2, blue.getLink());
		// Red, captured by blue, is handed back to team 2, and the change of owner breaks the link
		// from both ends.
		red.setOwner(2);
		assertEquals(-1, blue.getLink());
		assertEquals(-1, red.getLink());

		// Across the sun a link and an attack break.
		Node east = node(1, 20, 200, 0), west = node(1, 20, 200, 180), far = node(2, 16, 200, 185);
		east.linkNode(west);
		east.attackNode(far);
		east.step(0);
		assertEquals(-1, east.getLink());
		assertEquals(-1, west.getLink());
		assertNull(east.getTarget());
	}

	@Test
	public void rangeGrowsWithTimeAndAttacksCostIt() {
		Node a = node(1, 20, 200, 90), b = node(0, 20, 200, 60), c = node(1, 20, 200, 120);
		HumanPlayer player = new HumanPlayer(new Node[] {a, b, c}, 1);
		// Two seconds give a range of 64 and four give 128. b lies 30 degrees from a on the same
		// 200 orbit, about 103.5 away: beyond 64 but within 128.
		player.updateRange(2);
		assertEquals(64, player.getRangeRadius(), 1e-3);
		assertFalse(player.nodeInRange(a, b));
		player.updateRange(2);
		assertTrue(player.nodeInRange(a, b));

		double distance = LcMath.pointDistance(a.getX(), a.getY(), b.getX(), b.getY());
		// A link to a node the player does not own is an attack, and it costs its length: 128 -
		// 103.5 leaves about 24.5.
		player.linkNodes(a, b);
		assertSame(b, a.getTarget());
		assertEquals(128 - distance, player.getRangeRadius(), 1e-3);
		player.linkNodes(a, c);
		player.linkNodes(b, c);
		// The two later calls leave the range unchanged; the counts show one attack and one defend
		// link.
		assertEquals(128 - distance, player.getRangeRadius(), 1e-3);
		assertEquals(1, player.getAttackLinks());
		assertEquals(1, player.getDefendLinks());
		// Range stops at 640.
		player.updateRange(100);
		assertEquals(640, player.getRangeRadius(), 1e-3);

		// With ten nodes or more the range grows no more, and does not shrink.
		for (int count : new int[] {10, 20}) {
			Node[] all = new Node[count];
			for (int i = 0; i < count; i++) all[i] = node(1, 20, 200, 18 * i);
			HumanPlayer owner = new HumanPlayer(all, 1);
			owner.updateRange(5);
			// With 10 or 20 nodes owned, five seconds leave the range at 0.
			assertEquals(0, owner.getRangeRadius(), 0);
		}
	}

	@Test
	public void theAiDefendsWithTheSmallestLinkThatHoldsAndAttacksTheNearest() {
		Node defender = node(2, 20, 200, 90), attacker = node(1, 30, 200, 60);
		Node small = node(2, 12, 200, 120), large = node(2, 25, 250, 100), neutral = node(0, 16, 250, 110);
		attacker.attackNode(defender);
		// The AI acts on its own thread, so its moves are polled for in real time and it is killed
		// in finally.
		AIPlayer ai = new AIPlayer(new Node[] {defender, attacker, small, large, neutral}, 2, 1, 50, false);
		try {
			ai.updateRange(20);
			long end = System.currentTimeMillis() + 10000;
			while (large.getTarget() == null && System.currentTimeMillis() < end) GameHost.sleep(20);
			assertSame(neutral, large.getTarget());
			// The defender at 20 is linked to small (index 2) at 12: 32 outweighs the attacker's
			// 30, as large would too, but small is the smaller link that holds; large is left free
			// to attack the neutral.
			assertEquals(2, defender.getLink());
			assertEquals(1, ai.getDefendLinks());
			assertEquals(1, ai.getAttackLinks());
		} finally {
			ai.kill();
		}
	}

	@Test
	public void theRebelsTakeTheirShareAndARoundEndsForEitherSide() {
		startRoom();
		// Blue, red: what each keeps, and the rebels' count.
		int[][] cases = {{3, 3, 1, 1}, {5, 4, 2, 2}, {4, 2, 1, 1}, {6, 2, 2, 2}, {2, 6, 2, 2}};
		for (int[] c : cases) {
			Node[] nodes = teams(c[0], c[1]);
			NodeManager manager = new NodeManager(nodes, room);
			manager.step(0);
			manager.rebel();
			manager.step(0);
			int[] count = manager.getTeamCount();
			// getTeamCount is indexed by team, 3 being the rebels.
			assertArrayEquals(new int[] {c[2], c[3], c[0] + c[1] - c[2] - c[3]},
					new int[] {count[1], count[2], count[3]});
			// The weakest go: the largest node of each team stays its own.
			assertEquals(1, nodes[c[0] - 1].getOwner());
			assertEquals(2, nodes[c[0] + c[1] - 1].getOwner());
		}
		// With no blue nodes, red's win is recorded; with no red, blue's.
		new NodeManager(teams(0, 2), room).step(0);
		assertEquals(1, tracker.getWins(2));
		new NodeManager(teams(2, 0), room).step(0);
		assertEquals(1, tracker.getWins(1));
	}

	/** Blue nodes, then red, then neutral ones, each team growing in size. */
	private Node[] teams(int blue, int red) {
		Node[] nodes = new Node[10];
		for (int i = 0; i < 10; i++) {
			int owner = i < blue ? 1 : i < blue + red ? 2 : 0;
			// Sizes 16 and up; directions 36 degrees apart around the sun.
			nodes[i] = node(owner, 16 + i, 200, 36 * i);
		}
		return nodes;
	}

	@Test
	public void mapsPlaceTheTeamsAndComeBackFromTheirSave() {
		startRoom();
		MapCreator creator = new MapCreator(1, loader, 2, room, MapCreator.OrbitDirection.NORMAL);
		Node[] map = creator.getMap();
		int blue = -1, red = -1;
		for (int i = 0; i < 10; i++) {
			if (map[i].getOwner() == 1) blue = i;
			if (map[i].getOwner() == 2) red = i;
			assertTrue(map[i].getSpeed() > 0);
		}
		for (Node n : map) {
			// Blue starts at the node nearest the bottom centre, red at the node nearest the top
			// centre.
			assertTrue(distance(map[blue], 320, 640) <= distance(n, 320, 640));
			assertTrue(distance(map[red], 320, 0) <= distance(n, 320, 0));
		}
		// A reversed map orbits the other way: every speed is negative.
		for (Node n : new MapCreator(1, loader, 2, room, MapCreator.OrbitDirection.REVERSE).getMap())
			assertTrue(n.getSpeed() < 0);

		map[3].linkNode(map[4]);
		map[blue].attackNode(map[7 - blue % 2]);
		map[blue].step(0.5);
		Bundle saved = new Bundle();
		creator.saveMap(saved);
		// Read back at scale 0.5: each distance is halved, and every other field matches.
		Node[] restored = new MapCreator(0.5, loader, saved, room).getMap();
		for (int i = 0; i < 10; i++) {
			assertEquals(map[i].getSize(), restored[i].getSize());
			assertEquals(map[i].getOwner(), restored[i].getOwner());
			assertEquals(map[i].getLink(), restored[i].getLink());
			assertEquals(map[i].getAttack(), restored[i].getAttack());
			assertEquals(map[i].getAttackProgress(), restored[i].getAttackProgress(), 0);
			assertEquals(map[i].getDistance() / 2, restored[i].getDistance(), 1e-9);
		}
	}

	private static double distance(Node node, double x, double y) {
		return LcMath.pointDistance(node.getX(), node.getY(), x, y);
	}
}
