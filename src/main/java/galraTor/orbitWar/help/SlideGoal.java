/*
 * Draws the goal page at grid position (0, 1): four centred lines of white text, as one pair near
 * a quarter of the page height and another near four fifths.
 */
package galraTor.orbitWar.help;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SlideGoal extends Slide
{
    private Paint textPaint = new Paint();
    private String[] text;
    private float lineSpace;
    private float[] textX, textY;
    
    public SlideGoal(double s)
    {
        super(s, 0, 1);
        
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
        textPaint.setTextSize((float)(30.0*s));
        textPaint.setAntiAlias(true);
        
        lineSpace = (float)(40.0*s);
        
        text = new String[]{"The goal of Orbit War is to capture",
        "all of your opponent's nodes.",
        "You can capture a node by linking",
        "one of your nodes to it."};
        
        textX = new float[text.length];
        for(int i = 0; i < text.length; i ++)
            textX[i] = (float)((width/2.0) - (textPaint.measureText(text[i])/2.0f));
        
        textY = new float[4];
        // The upper pair starts at height/4 and the lower pair ends at height/1.25, which is 512
        // for s = 1, with 40*s between lines.
        textY[0] = ((float)(height)/4f);
        textY[1] = ((float)(height)/4f)+lineSpace;
        textY[2] = ((float)(height/1.25))-lineSpace;
        textY[3] = ((float)(height/1.25));
    }
    
    @Override
    public void draw(Canvas c, float ox, float oy)
    {
        // Adds the page's grid position and the room's scroll offset, so the text is on screen
        // only when the offset cancels x and y.
        for(int i = 0; i < text.length; i ++)
            c.drawText(text[i], x+ox+textX[i], y+oy+textY[i], textPaint);
    }
}
