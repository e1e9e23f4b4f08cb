/*
 * Draws the linking page at grid position (1, 1): three centred lines, one alone near a quarter of
 * the page height and a pair ending at four fifths of it.
 */
package galraTor.orbitWar.help;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SlideLinking extends Slide
{
    private Paint textPaint = new Paint();
    private String[] text;
    private float lineSpace;
    private float[] textX, textY;
    
    public SlideLinking(double s)
    {
        super(s, 1, 1);
        
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
        textPaint.setTextSize((float)(30.0*s));
        textPaint.setAntiAlias(true);
        
        lineSpace = (float)(40.0*s);
        
        text = new String[]{"To link two nodes together;",
        "drag from one of your nodes to the",
        "node you want to capture."};
        
        textX = new float[text.length];
        for(int i = 0; i < text.length; i ++)
            textX[i] = (float)((width/2.0) - (textPaint.measureText(text[i])/2.0f));
        
        textY = new float[3];
        // Sits half a line gap below height/4, which is 160 + 20 = 180 for s = 1.
        textY[0] = (float)((height)/4.0)+(lineSpace/2f);
        textY[1] = (float)((height/1.25))-lineSpace;
        textY[2] = (float)((height/1.25));
    }
    
    @Override
    public void draw(Canvas c, float ox, float oy)
    {
        // The page and scroll offsets are added as on the other pages, so this text shows when the
        // room's slide index is 1.
        for(int i = 0; i < text.length; i ++)
            c.drawText(text[i], x+ox+textX[i], y+oy+textY[i], textPaint);
    }
}
