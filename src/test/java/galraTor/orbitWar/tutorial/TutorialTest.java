/*
 * Drives the tutorial in two ways. The first test runs the whole app through GameHost: it enters
 * room 4 from the menu, moves the early steps with taps at (320, 320) or by selecting an own node,
 * then plays captures up to step 8. The second builds the tutorial map directly, restores a
 * TutorialCtrl at step 7 and moves it with update calls, taps and HumanPlayer drags, reading the
 * step back through saveState.
 */
package galraTor.orbitWar.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import galraTor.orbitWar.GameHost;
import galraTor.orbitWar.Play;
import galraTor.orbitWar.game.Node;
import galraTor.orbitWar.game.NodeLogable;
import galraTor.orbitWar.game.player.HumanPlayer;
import galraTor.orbitWar.loader.ContentLoader;

/** The tutorial's scripted steps, and the branches of steps 8 to 13. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void tapsSelectionAndCapturesAdvanceTheSteps() {
		GameHost host = GameHost.atMenu();
		try {
			host.tap(320, 506);
			host.waitForRoom(4);
			Play play = new Play(host);
			// The step starts at 0, so each pass's tap moves it to the pass number.
			for (int step = 1; step <= 3; step++) {
				host.tap(320, 320);
				assertEquals(step, host.state().getInt("tutorialStep"));
				host.waitFrames();
			}
			// Step 3 waits for a node to be selected, not for a tap on the sun.
			host.tap(320, 320);
			host.waitFrames();
			assertEquals(3, host.state().getInt("tutorialStep"));
			Play.Map map = play.map();
			// Tapping each of the ten nodes owned by player 1 makes a selection, which is what
			// step 3 waits for.
			for (int n = 0; n < 10; n++)
				if (map.owner[n] == 1) host.tap(map.at(n)[0], map.at(n)[1]);
			host.waitFor("step 4", () -> host.state().getInt("tutorialStep") == 4);
			host.waitFrames();
			host.tap(320, 320);
			host.waitFrames();
			host.tap(320, 320);
			assertEquals(6, host.state().getInt("tutorialStep"));

			play.step(10);
			play.captureNeutrals(2);
			host.waitFor("step 7", () -> host.state().getInt("tutorialStep") == 7);
			// Player 2 owns no node at step 7; after captureNeutrals(4), step 8 gives it two.
			assertEquals(0, play.map().count(2));
			play.captureNeutrals(4);
			host.waitFor("step 8", () -> host.state().getInt("tutorialStep") == 8);
			assertEquals(2, play.map().count(2));
		} finally {
			host.end();
		}
	}

	@Test
	public void stepsEightToThirteenFollowThePlay() {
		ContentLoader loader = GameHost.loadContent();
		NodeLogable room = new NodeLogable() {
			public void logCapture(int from, int to) {}
			public double getSunRadius() { return 50; }
		};
		Node[] nodes = new TutorialMapCreator(1, loader, 2, room).getMap();
		int[] sizes = {20, 32, 16, 18, 30, 17, 25, 19, 21, 22};
		for (int n = 0; n < 10; n++) {
			// Nodes 0 to 3 go to player 1 and nodes 4 to 9 stay neutral.
			nodes[n].setOwner(n < 4 ? 1 : 0);
			nodes[n].setSize(sizes[n], 1, loader);
		}
		HumanPlayer player = new HumanPlayer(nodes, 1);
		player.updateRange(20);
		TutorialCtrl ctrl = new TutorialCtrl(nodes, player, 1, loader);
		ctrl.restoreState(step(7));

		// Four own nodes: the smallest and the largest neutral node turn red, the largest grown.
		ctrl.update(0.01);
		// Of the neutral sizes 30, 17, 25, 19, 21 and 22, node 5 is the smallest and node 4 the
		// largest; node 4 then reads 33.
		assertEquals(8, step(ctrl));
		assertEquals(2, nodes[5].getOwner());
		assertEquals(2, nodes[4].getOwner());
		assertEquals(33, nodes[4].getSize());

		// Each drag from an own node onto a red node moves one step, 8 to 9 and then 9 to 10.
		drag(player, nodes[1], nodes[5]);
		ctrl.update(0.01);
		assertEquals(9, step(ctrl));
		drag(player, nodes[0], nodes[4]);
		ctrl.update(0.01);
		assertEquals(10, step(ctrl));

		// Steps 10 and 11 wait for a tap: touch returns true and the step moves to 11, then 12.
		for (int tapped = 11; tapped <= 12; tapped++) {
			ctrl.update(0.01);
			assertTrue(ctrl.touch(320, 320));
			assertEquals(tapped, step(ctrl));
		}
		drag(player, nodes[2], nodes[3]);
		ctrl.update(0.01);
		assertEquals(13, step(ctrl));
		// A tap on the sun does not move a step that waits for play.
		ctrl.touch(320, 320);
		assertEquals(13, step(ctrl));

		// Once player 1 owns both red nodes, the next update reaches step 14.
		nodes[4].setOwner(1);
		nodes[5].setOwner(1);
		ctrl.update(0.01);
		assertEquals(14, step(ctrl));
	}

	private static void drag(HumanPlayer player, Node from, Node to) {
		player.touch((float) from.getX(), (float) from.getY());
		player.step((float) to.getX(), (float) to.getY());
		player.relese();
	}

	private static Bundle step(int step) {
		Bundle state = new Bundle();
		state.putInt("tutorialStep", step);
		return state;
	}

	/**
	 * Reads the current step by saving the controller's state into a fresh bundle.
	 */
	private static int step(TutorialCtrl ctrl) {
		Bundle state = new Bundle();
		ctrl.saveState(state);
		return state.getInt("tutorialStep");
	}
}
