/*
 * Base class for help pages: each page is a 640*s square placed on a page grid, so pX 2, pY 1 puts
 * it at (1280*s, 640*s).
 */
package galraTor.orbitWar.help;

import android.graphics.Canvas;

public abstract class Slide
{
    protected float x, y, touchX, touchY;
    protected double width, height, slideScale;
    protected boolean held;
    
    public Slide(double s, int pX, int pY)
    {
        width = (640*s);
        height = (640*s);
        x = (float)(width*pX);
        y = (float)(height*pY);
        slideScale = s;
    }
    
    public abstract void draw(Canvas c, float ox, float oy);
}
