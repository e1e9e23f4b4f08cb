/*
 * Draws a sun at a fixed centre: a body bitmap and a ray bitmap, both scaled to the diameter, with
 * the rays drawn twice at low alpha and turned in opposite directions by step. destroy recycles
 * the bitmaps, after which draw does nothing.
 */
package galraTor.orbitWar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import galraTor.orbitWar.loader.ContentLoader;

public class SunNode {
	private double x;
	private double y;
	private double radius;
	private Bitmap[] bitmap;
	private Paint rayPaint;
	private float rayAngle;
	private Matrix[] rayMatrix;
	
	public SunNode(double x, double y, ContentLoader loader, double radius){
		this.x = x;
		this.y = y;
		this.radius = radius;
		Bitmap[] sbitmap = loader.getSun();
		bitmap = new Bitmap[sbitmap.length];
		bitmap[0] = Bitmap.createScaledBitmap(sbitmap[0], (int)(radius*2), (int)(radius*2), false);
		bitmap[1] = Bitmap.createScaledBitmap(sbitmap[1], (int)(radius*2), (int)(radius*2), false);
		rayPaint = new Paint();
		// Alpha 26 of 255, about 10% opacity, for each ray copy.
		rayPaint.setAlpha(26);
		rayMatrix = new Matrix[]{new Matrix(),new Matrix()};
		rayMatrix[0].setTranslate((float)(x-radius), (float)(y-radius));
		rayMatrix[1].setTranslate((float)(x-radius), (float)(y-radius));
		rayAngle = 0;
	}
	
	public void draw (Canvas c){
		if (bitmap != null) {
			c.drawBitmap(bitmap[1], rayMatrix[0], rayPaint);
			c.drawBitmap(bitmap[1], rayMatrix[1], rayPaint);
			c.drawBitmap(bitmap[0], (float)(x-radius), (float)(y-radius), null);
		}
	}

	public void step(double s) {
		// The rays turn 4 degrees per second: after 1.5 s the two copies sit at 6° and 354°.
		rayAngle += 4 * s;
		if (rayAngle > 360) rayAngle -= 360;
		rayMatrix[0].reset();
		// Reset and translate place the bitmap's top-left corner at the centre minus the radius,
		// then postRotate turns it about the centre (x, y).
		rayMatrix[0].setTranslate((float)(x-radius), (float)(y-radius));
		rayMatrix[0].postRotate(rayAngle, (float)x, (float)y);
		rayMatrix[1].reset();
		rayMatrix[1].setTranslate((float)(x-radius), (float)(y-radius));
		rayMatrix[1].postRotate(360-rayAngle, (float)x, (float)y);
	}

	public void destroy() {
		for(int i=0;i<bitmap.length;i++){
			bitmap[i].recycle();
		}
    	bitmap = null;
	}

}
