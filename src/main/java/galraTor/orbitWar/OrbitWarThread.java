/*
 * Runs the game loop: each pass locks the surface canvas, asks the Panel to step by the real
 * seconds since the last frame and then to draw, and posts the canvas. setRunning both starts or
 * stops the loop and resets the frame clock.
 */
package galraTor.orbitWar;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class OrbitWarThread extends Thread {
	
	private SurfaceHolder _surfaceHolder;
	private Panel _panel;
	private volatile boolean _run = false;
	private long lastTime;
	private long thisTime;
	private double secondsPassed;

	public OrbitWarThread(SurfaceHolder surfaceHolder, Panel panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
		this.setName("Orbit War Main Thread");
	}

	public void setRunning(boolean run) {
		// Resetting the clock here keeps the first frame after a start from counting the time
		// spent idle.
		lastTime = System.nanoTime();
		_run = run;
	}

	@Override
	public void run() {
		Canvas c;
		while (_run) {
			thisTime = System.nanoTime();
			// A negative nanoTime difference is treated as no time passed.
			if(thisTime - lastTime < 0){
				secondsPassed = 0;
			}else{
				secondsPassed = (thisTime - lastTime)/1000000000.0;
			}
			c = null;
			try {
				c = _surfaceHolder.lockCanvas(null);
				synchronized (_surfaceHolder) {
					_panel.step(secondsPassed);
					_panel.onDraw(c);
					lastTime = thisTime;
				}
			} finally {
				if (c != null) {
					_surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
