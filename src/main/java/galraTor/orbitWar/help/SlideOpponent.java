/*
 * Draws the opponent page at grid position (2, 1): four centred lines about node power, split into
 * an upper and a lower pair.
 */
package galraTor.orbitWar.help;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SlideOpponent extends Slide
{
    private Paint textPaint = new Paint();
    private String[] text;
    private float lineSpace;
    private float[] textX, textY;
    
    public SlideOpponent(double s)
    {
        super(s, 2, 1);
        
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
        textPaint.setTextSize((float)(30.0*s));
        textPaint.setAntiAlias(true);
        
        lineSpace = (float)(40.0*s);
        
        text = new String[]{"You can only capture enemy owned nodes",
        "with nodes that are more powerful.",
        "You can raise the power of a node by",
        "linking another of your nodes to it"};
        
        textX = new float[text.length];
        // Centres each line by subtracting half its measured width from the middle of the page.
        for(int i = 0; i < text.length; i ++)
            textX[i] = (float)((width/2.0) - (textPaint.measureText(text[i])/2.0f));
        
        textY = new float[4];
        // The upper pair starts at height/4 and the lower pair ends at height/1.25, with 40*s
        // between the lines of each pair.
        textY[0] = ((float)(height)/4f);
        textY[1] = ((float)(height)/4f)+lineSpace;
        textY[2] = ((float)(height/1.25))-lineSpace;
        textY[3] = ((float)(height/1.25));
    }
    
    @Override
    public void draw(Canvas c, float ox, float oy)
    {
        // The text shows when the room's slide index is 2, where the scroll offset cancels x =
        // 2*width.
        for(int i = 0; i < text.length; i ++)
            c.drawText(text[i], x+ox+textX[i], y+oy+textY[i], textPaint);
    }
}
