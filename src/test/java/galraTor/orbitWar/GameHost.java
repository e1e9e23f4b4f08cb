package galraTor.orbitWar;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import device.DeviceSurfaceView;

/** Runs the game in its host as a person starts it, and reads what it shows. */
public class GameHost {
	public final ActivityController<OrbitWarActivity> controller;
	public final Panel panel;
	public final DeviceSurfaceView surface;
	private boolean ended;

	public GameHost() {
		this(Robolectric.buildActivity(OrbitWarActivity.class).setup());
	}

	public GameHost(ActivityController<OrbitWarActivity> controller) {
		this.controller = controller;
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		panel = (Panel) content.getChildAt(0);
		surface = DeviceSurfaceView.of(panel);
		surface.create();
	}

	/** Starts the game and waits until the loading room has handed over to the main menu. */
	public static GameHost atMenu() {
		GameHost host = new GameHost();
		host.waitForRoom(1);
		return host;
	}

	/** The lock the game thread steps and draws under. */
	public Object lock() {
		return panel.getHolder();
	}

	/** What the panel saves for the activity: the room type and the room's state. */
	public Bundle state() {
		Bundle state = new Bundle();
		synchronized (lock()) {
			panel.saveState(state);
		}
		return state;
	}

	public int room() {
		return state().getInt("roomType");
	}

	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			SystemClock.sleep(20);
		}
	}

	public void waitForRoom(int type) {
		waitFor("room " + type, () -> room() == type);
	}

	/** Waits until the game thread has drawn a few more frames. */
	public void waitFrames() {
		long next = surface.frames() + 3;
		waitFor("frames", () -> surface.frames() >= next);
	}

	public double scale() {
		return Math.min(panel.getWidth(), panel.getHeight()) / 640.0;
	}

	/** Touches the screen at a point given in the room's 640 units. */
	public void touch(int action, double x, double y) {
		float screenX = (float) (x * scale() + (panel.getWidth() - 640 * scale()) / 2);
		float screenY = (float) (y * scale() + (panel.getHeight() - 640 * scale()) / 2);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, screenX, screenY, 0);
		panel.onTouchEvent(event);
		event.recycle();
	}

	public void tap(double x, double y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Ends the activity as a device does: surface first, then pause, stop, destroy. */
	public void end() {
		if (ended) return;
		ended = true;
		surface.destroy();
		controller.pause().stop().destroy();
	}
}
