/*
 * Draws the rebellion page at grid position (3, 1), the last page the arrows reach: four centred
 * lines, with an upper pair and a lower pair.
 */
package galraTor.orbitWar.help;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class SlideRebel extends Slide
{
    private Paint textPaint = new Paint();
    private String[] text;
    private float lineSpace;
    private float[] textX, textY;
    
    public SlideRebel(double s)
    {
        super(s, 3, 1);
        
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
        textPaint.setTextSize((float)(30.0*s));
        textPaint.setAntiAlias(true);
        
        lineSpace = (float)(40.0*s);
        
        text = new String[]{"If a round lasts more than three minutes;",
        "A third team will join the game.",
        "The rebels instantly capture some nodes,",
        "Equalising the red and blue teams."};
        
        textX = new float[text.length];
        // Centres each line across the page width.
        for(int i = 0; i < text.length; i ++)
            textX[i] = (float)((width/2.0) - (textPaint.measureText(text[i])/2.0f));
            
        textY = new float[4];
        // Same layout as the goal page: the pairs sit at height/4 and end at height/1.25, which is
        // 160 and 512 for s = 1.
        textY[0] = (float)((height)/4.0);
        textY[1] = (float)((height)/4.0)+lineSpace;
        textY[2] = (float)((height/1.25))-lineSpace;
        textY[3] = (float)((height/1.25));
    }
    
    @Override
    public void draw(Canvas c, float ox, float oy)
    {
        // The text shows when the room's slide index is 3, where the scroll offset cancels x =
        // 3*width.
        for(int i = 0; i < text.length; i ++)
            c.drawText(text[i], x+ox+textX[i], y+oy+textY[i], textPaint);
    }
}
