/*
 * Covers what outlasts a single room: the round saved to save.ows and read at the next start, the
 * music's alternating tracks and their pausing, rooms reopened with their state after the activity
 * is recreated, and the game thread and music ending on destroy. The music tests collect every
 * MediaPlayer the game creates through ShadowMediaPlayer's create listener, so the latest one is
 * the current track. Each test ends its own host, and the new host after a recreate replaces the
 * old.
 */
package galraTor.orbitWar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Lifetime stats, music, saved state, pause and end. */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {
	/**
	 * Players in creation order, filled by the create listener; the last one is the current track.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	/**
	 * Main menu, then its first item, then the game room, room 2.
	 */
	private GameHost startGame() {
		GameHost host = GameHost.atMenu();
		host.tap(320, 346);
		host.waitForRoom(2);
		return host;
	}

	@Test
	public void aRoundIsSavedAndReadBackByTheNextStart() {
		GameHost game = startGame();
		new Play(game).playRound();
		game.waitFor("the round in save.ows", () -> game.saveFile().getInt("roundsPlayed") == 1);
		game.end();

		GameHost host = GameHost.atMenu();
		// (320, 426) is the second main-menu item, the stats room, room 3.
		host.tap(320, 426);
		host.waitForRoom(3);
		host.waitForText("Rounds played: 1", host.bold(30), 15, 190);
		host.end();
	}

	@Test
	public void musicPlaysTheNextTrackOnCompletionAndPausesWithTheActivity() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		GameHost host = new GameHost();
		try {
			// The player created at startup plays one of the two tracks.
			MediaPlayer first = players.get(players.size() - 1);
			assertTrue(first.isPlaying());
			int firstTrack = shadowOf(first).getSourceResId();
			assertTrue(firstTrack == R.raw.killing_time || firstTrack == R.raw.pure_attitude);

			// Running the main looper for 1.1 s completes the shadow track; the game then creates
			// a player for the other track and ends the old one.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			MediaPlayer second = players.get(players.size() - 1);
			assertNotEquals(first, second);
			assertTrue(second.isPlaying());
			assertNotEquals(firstTrack, shadowOf(second).getSourceResId());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			// A second completion goes back to the first track: the two alternate.
			assertEquals(firstTrack, shadowOf(players.get(players.size() - 1)).getSourceResId());

			// The current player follows the activity: paused with it, playing again on resume.
			host.controller.pause();
			assertFalse(players.get(players.size() - 1).isPlaying());
			host.controller.resume();
			assertTrue(players.get(players.size() - 1).isPlaying());
		} finally {
			// Ends the host even when an assertion fails.
			host.end();
		}
	}

	@Test
	public void aRecreatedActivityReopensItsRoom() {
		GameHost host = startGame();
		Play play = new Play(host);
		// Range enough for the AI to have a move.
		play.step(12);
		play.captureNeutrals(2);
		// The room's state before the recreate, to compare with what comes back.
		Bundle game = host.state();
		host = host.recreate();
		Paint resuming = GameHost.plain();
		// "Resuming" is centred on x 160 by subtracting half its measured width, at baseline y
		// 160.
		host.waitForText("Resuming", resuming, (int) (160 - resuming.measureText("Resuming") / 2), 160);
		host.waitForRoom(2);
		Bundle restored = host.state();
		// Owners, sizes and links come back exactly.
		for (String key : new String[] {"nodeOwner", "nodeSize", "nodeLink"})
			assertArrayEquals(key, game.getIntArray(key), restored.getIntArray(key));
		// Paused for longer than two of the AI's passes: the nodes stand where they were saved, and
		// the AI makes no move.
		GameHost.sleep(4500);
		Bundle later = host.state();
		assertArrayEquals(game.getDoubleArray("nodeDirection"), later.getDoubleArray("nodeDirection"), 1e-9);
		assertEquals(restored.getInt("Player2AttackLinks"), later.getInt("Player2AttackLinks"));
		assertEquals(restored.getInt("Player2DefendLinks"), later.getInt("Player2DefendLinks"));
		// Resumed, it moves again.
		host.tap(320, 440);
		GameHost resumed = host;
		// Attack and defend links added together must grow past what they were while paused.
		resumed.waitFor("a move of the AI", () -> resumed.state().getInt("Player2AttackLinks")
				+ resumed.state().getInt("Player2DefendLinks") > later.getInt("Player2AttackLinks") + later.getInt("Player2DefendLinks"));

		// Help opened from the options menu and moved two slides on; the recreated activity
		// reopens room 5 at slide 2.
		host.controller.get().onOptionsItemSelected(new RoboMenuItem(OrbitWarActivity.MENU_HELP));
		host.tap(600, 40);
		host.tap(600, 40);
		host = host.recreate();
		host.waitForRoom(5);
		assertEquals(2, host.state().getInt("HelpSlide"));

		// The tutorial, advanced by one tap in the centre, reopens at step 1.
		host.controller.get().onOptionsItemSelected(new RoboMenuItem(OrbitWarActivity.MENU_TUTORIAL));
		host.tap(320, 320);
		host = host.recreate();
		host.waitForRoom(4);
		assertEquals(1, host.state().getInt("tutorialStep"));
		host.end();
	}

	@Test
	public void pauseStopsTheGameAndDestroyEndsThreadAndMusic() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		GameHost host = startGame();
		// The tracker saves the room change within a second.
		GameHost.sleep(1100);
		int seconds = host.saveFile().getInt("seconds");
		// Home and back, as a device does it.
		host.controller.pause();
		host.surface.destroy();
		host.controller.stop();
		double[] directions = host.state().getDoubleArray("nodeDirection");
		host.controller.restart().resume();
		host.surface.create();
		host.waitFrames();
		// The game waits in its pause menu.
		assertArrayEquals(directions, host.state().getDoubleArray("nodeDirection"), 0);
		// Play time goes on, and the next room change is saved.
		GameHost.sleep(2500);
		// Another room change, which makes the tracker save play time; 2.5 s of play since the
		// first save means at least 2 more seconds.
		host.tap(320, 600);
		host.waitFor("the play time in save.ows", () -> host.saveFile().getInt("seconds") >= seconds + 2);

		// After destroy the frame count stays the same for 200 ms, so the thread has stopped; the
		// last player is ended.
		host.controller.pause().stop().destroy();
		long frames = host.surface.frames();
		GameHost.sleep(200);
		assertEquals(frames, host.surface.frames());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
		// The surface goes last here, since end() is not used for this host.
		host.surface.destroy();
	}
}
