package galraTor.orbitWar;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import device.DeviceSurfaceView;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.saveFile.SaveFile;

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

	/** The game's content, decoded by its own loader thread. */
	public static ContentLoader loadContent() {
		ContentLoader loader = new ContentLoader(RuntimeEnvironment.getApplication().getResources());
		loader.startLoading();
		while (!loader.getLoaded()) sleep(10);
		return loader;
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

	/** What save.ows holds now; empty before the first save. */
	public Bundle saveFile() {
		return SaveFile.exists("save.ows", panel.getContext()) ? SaveFile.loadBundle("save.ows", panel.getContext())
				: new Bundle();
	}

	public int room() {
		return state().getInt("roomType");
	}

	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	/** Waits in real time; Robolectric's SystemClock.sleep only moves its own clock. */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public void waitForRoom(int type) {
		// While a saved room is pending, the panel saves that room's bundle as it was.
		waitFor("room " + type, () -> room() == type && panel.getRestoreState() == null);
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

	/** The colour the screen shows at a point given in the room's 640 units. */
	public int pixel(double x, double y) {
		int screenX = (int) (x * scale() + (panel.getWidth() - 640 * scale()) / 2);
		int screenY = (int) (y * scale() + (panel.getHeight() - 640 * scale()) / 2);
		return surface.frame().getPixel(screenX, screenY);
	}

	/** Whether the room shows white text as the paint draws it at (x, y) in room pixels, on black. */
	public boolean shows(String text, Paint paint, float x, float y) {
		int size = (int) (640 * scale());
		Bitmap expected = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(expected);
		canvas.drawColor(Color.BLACK);
		canvas.drawText(text, x, y, paint);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		bounds.offset((int) x, (int) y);
		bounds.inset(-1, 0);
		// Above the baseline only: some rooms draw other things just below it.
		bounds.bottom = (int) y;
		bounds.intersect(0, 0, size, size);
		Bitmap frame = surface.frame();
		int left = (panel.getWidth() - size) / 2;
		int top = (panel.getHeight() - size) / 2;
		// Lit where the text is lit, dark where it is dark: so also while the room fades.
		for (int i = bounds.left; i < bounds.right; i++) {
			for (int j = bounds.top; j < bounds.bottom; j++) {
				int want = expected.getPixel(i, j) & 0xFF, got = frame.getPixel(left + i, top + j) & 0xFF;
				if (want == 0 ? got != 0 : want > 128 && got == 0) return false;
			}
		}
		return true;
	}

	public void waitForText(String text, Paint paint, float x, float y) {
		waitFor("\"" + text + "\"", () -> shows(text, paint, x, y));
	}

	/** The paint of the rooms' large white text, at a size in 640 units. */
	public Paint bold(double size) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
		paint.setTextSize((float) (size * scale()));
		paint.setAntiAlias(true);
		return paint;
	}

	public static Paint plain() {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		return paint;
	}

	public void tap(double x, double y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Saves the activity's state, ends it, and builds a new one from that state. */
	public GameHost recreate() {
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		end();
		return new GameHost(Robolectric.buildActivity(OrbitWarActivity.class).setup(saved));
	}

	/** Ends the activity as a device does: surface first, then pause, stop, destroy. */
	public void end() {
		if (ended) return;
		ended = true;
		surface.destroy();
		controller.pause().stop().destroy();
	}
}
