/*
 * Opens each room by tapping at points in the room's 640 units and checks what the room shows or
 * saves: the main-menu items, the stats room fed by a prepared save.ows, the help slides and
 * credits, and the debug room's save deletion and play time. After each test the host is ended if
 * one was started.
 */
package galraTor.orbitWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import galraTor.saveFile.SaveFile;

/** The main menu, the stats, the help and the debug room, by touch. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private GameHost host;

	@After
	public void end() {
		// host is still null when a test fails before making one.
		if (host != null) host.end();
	}

	@Test
	public void mainMenuItemsOpenTheirRooms() {
		host = GameHost.atMenu();
		// x 100 is outside the menu items, so after two batches of frames the room is still the
		// menu.
		host.tap(100, 346);
		host.waitFrames();
		host.waitFrames();
		assertEquals(1, host.room());
		int[] rooms = {2, 3, 4, 5};
		for (int i = 0; i < rooms.length; i++) {
			// Items are 80 units apart from y 346: the game at 346, stats at 426, tutorial at 506,
			// help at 586.
			host.tap(320, 346 + 80 * i);
			host.waitForRoom(rooms[i]);
			// Choosing the main menu from the options menu changes the room at once, with no wait.
			host.controller.get().onOptionsItemSelected(new RoboMenuItem(OrbitWarActivity.MENU_MAINMENU));
			assertEquals(1, host.room());
		}
	}

	@Test
	public void statsShowTheTrackerAwardsAndMusic() {
		// Written before the start, so that the stats room reads 3 rounds and 60 captures.
		Bundle saved = new Bundle();
		saved.putInt("roundsPlayed", 3);
		saved.putInt("nodeCaptures_1", 60);
		SaveFile.saveBundle(saved, "save.ows", context);
		host = GameHost.atMenu();
		host.tap(320, 426);
		host.waitForRoom(3);

		host.waitForText("Rounds played: 3", host.bold(30), 15, 190);
		host.waitForText("Touch award to see description", host.bold(30), 15, 57.5f);
		// Node Lover (60 captures) stands on the stand; Node Addict does not.
		host.waitFor("the faded-in stand", () -> host.pixel(110, 40) == 0xFF5A3A1A);
		host.waitFor("the faded-in award", () -> host.pixel(40, 40) == 0xFFE6194B);
		// Tapping an award at (120, 40) puts its description on the line that held the hint.
		host.tap(120, 40);
		host.waitForText("Capture 100 Nodes", host.bold(30), 15, 57.5f);
		// Either track may be playing, so both texts are accepted.
		host.waitFor("the music bar", () -> host.shows("Current track: Killing Time", host.bold(30), 90, 290)
				|| host.shows("Current track: Pure Attitude", host.bold(30), 90, 290));

		// (60, 600) is the back button, which returns to room 1.
		host.tap(60, 600);
		host.waitForRoom(1);
	}

	@Test
	public void helpPansThroughItsSlidesAndCredits() {
		host = GameHost.atMenu();
		host.tap(320, 586);
		host.waitForRoom(5);
		// On slide 0 the left arrow stays at 0; the right arrow stops at 3, so four taps give 1,
		// 2, 3, 3.
		host.tap(40, 40);
		assertEquals(0, host.state().getInt("HelpSlide"));
		for (int slide = 1; slide <= 4; slide++) {
			host.tap(600, 40);
			assertEquals(Math.min(slide, 3), host.state().getInt("HelpSlide"));
		}
		host.tap(40, 40);
		assertEquals(2, host.state().getInt("HelpSlide"));

		// (560, 610) toggles the credits on and off.
		host.tap(560, 610);
		assertTrue(host.state().getBoolean("HelpCredits"));
		// The arrows rest while the credits show.
		host.tap(600, 40);
		assertEquals(2, host.state().getInt("HelpSlide"));
		host.tap(560, 610);
		assertFalse(host.state().getBoolean("HelpCredits"));

		host.tap(60, 600);
		host.waitForRoom(1);
	}

	@Test
	public void debugRoomDeletesTheSaveShowsPlayTimeAndGoesBack() {
		host = GameHost.atMenu();
		// Room 6 is not on the main menu, so the panel is told to open it directly.
		host.panel.changeRoom(6, "test");
		// The tracker saves the room change within a second.
		GameHost.sleep(1500);
		assertTrue(SaveFile.exists("save.ows", context));

		// (320, 24) deletes the save; a second tap finds no file and reports the failure.
		host.tap(320, 24);
		assertFalse(SaveFile.exists("save.ows", context));
		host.waitForText("Save file deleted!", GameHost.plain(), 10, 320);
		host.tap(320, 24);
		host.waitForText("Failed to delete save file!", GameHost.plain(), 10, 320);

		host.tap(320, 72);
		// The play time shows as hours, minutes and seconds; any value under a minute is accepted.
		host.waitFor("the play time", () -> {
			for (int seconds = 0; seconds < 60; seconds++)
				if (host.shows("0:0:" + seconds, GameHost.plain(), 10, 320)) return true;
			return false;
		});

		// (320, 120) returns to the main menu.
		host.tap(320, 120);
		host.waitForRoom(1);
	}
}
