// Stand-in for the device's drawing surface: Robolectric's own SurfaceView holder gives no canvas
// and never creates the surface. Registered in robolectric.properties; no part of the game.
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {
	/** A device shows a new frame at most every 16 ms. */
	private static final long FRAME_MILLIS = 16;

	@RealObject private SurfaceView view;
	private final Holder holder = new Holder();

	public static DeviceSurfaceView of(SurfaceView view) {
		return Shadow.extract(view);
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Creates the surface at the view's size, as a device does once the view is laid out. */
	public void create() {
		int width = view.getWidth();
		int height = view.getHeight();
		holder.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : holder.callbacks) callback.surfaceCreated(holder);
		for (SurfaceHolder.Callback callback : holder.callbacks)
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
	}

	/** Takes the surface away; drawing on it ends. */
	public void destroy() {
		for (SurfaceHolder.Callback callback : holder.callbacks) callback.surfaceDestroyed(holder);
		holder.frame = null;
	}

	/** Frames posted so far. */
	public long frames() {
		return holder.posted;
	}

	/** The frame the surface shows now, as a copy. */
	public Bitmap frame() {
		synchronized (holder) {
			return holder.frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	public void saveFrame(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private class Holder implements SurfaceHolder {
		private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
		private volatile Bitmap frame;
		private volatile long posted;

		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) {}
		@Override public void setFixedSize(int width, int height) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Canvas lockCanvas() { return lockCanvas(null); }

		@Override
		public Canvas lockCanvas(Rect dirty) {
			Bitmap surface = frame;
			return surface == null ? null : new Canvas(surface);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted++;
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, view.getWidth(), view.getHeight());
		}

		@Override public Surface getSurface() { return null; }
	}
}
