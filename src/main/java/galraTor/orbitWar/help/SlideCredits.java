/*
 * Draws the credits page: three fixed lines of white bold text, each centred across the page at
 * its own scaled height.
 */
package galraTor.orbitWar.help;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SlideCredits extends Slide
{
    private Paint textPaint;
    private final String lukeText = "Game by Sam Rivers", kevinText = "Music by Kevin MacLeod", incompText = "(incompetech.com)";
    private float lukeTextX, lukeTextY, kevinTextX, kevinTextY, incompTextX, incompTextY;
    
    public SlideCredits(double s)
    {
        super(s, 0, 0);
        
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
        textPaint.setTextSize((float)(40.0*s));
        textPaint.setAntiAlias(true);

        // Each line is centred on x = 320*s by subtracting half its measured width.
        lukeTextX = (float)((320*s)-(textPaint.measureText(lukeText)/2.0f));
        lukeTextY = (float)(200*s);

        kevinTextX = (float)((320*s)-(textPaint.measureText(kevinText)/2.0f));
        kevinTextY = (float)(470*s);

        incompTextX = (float)((320*s)-(textPaint.measureText(incompText)/2.0f));
        incompTextY = (float)(520*s);
    }
    
    @Override
    public void draw(Canvas c, float ox, float oy)
    {
        // Only the vertical offset is applied, so this page follows slideY but not the sideways
        // scroll; it is on screen when slideY is 0.
        c.drawText(lukeText, lukeTextX, lukeTextY+oy, textPaint);
        c.drawText(kevinText, kevinTextX, kevinTextY+oy, textPaint);
        c.drawText(incompText, incompTextX, incompTextY+oy, textPaint);
    }
}
