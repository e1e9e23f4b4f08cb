package galraTor.orbitWar.stats;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import galraTor.orbitWar.Music;

/**This class handles all drawing of the music bar in the stats room
 * 
 */
public class MusicBar {

	private Music musicPlayer;
	
	//Graphics routines
	private float roundRadius;
	private RectF frameRect;
	private float posX;
	private float posLength;
	private RectF backRect;
	private RectF posRect;
	private Paint framePaint;
	private Paint backPaint;
	private Paint posPaint;
	private Paint textPaint;
	private float textX;
	private float textY;
	
	//X and Y coordinates of music bar
	private final int barX = 170;
	private final int barY = 580;
	private final int barPadding = 10;
	private final int barWidth = 450;
	private final int barHeight = 50;
	
	public MusicBar(Music musicPlayer, double scale)
	{
		//Link to music player class
		this.musicPlayer = musicPlayer;
		
		//Init graphics routines
		roundRadius = (float) (8.0 * scale);
		// Bar constants are in the 640-unit layout and are multiplied by scale. At scale 1 the
		// frame spans x 170..620 and y 580..630.
		frameRect = new RectF((float) (barX * scale), (float) (barY * scale),
				(float) ((barX + barWidth) * scale), (float) ((barY + barHeight) * scale));
		posX = (float) ((barX + barPadding) * scale);
		// The track is inset by barPadding on each side: 450 - 20 = 430 wide and 30 high at scale
		// 1.
		posLength = (float) ((barWidth - (barPadding * 2)) * scale);
		float posY = (float) ((barY + barPadding) * scale);
		float posHeight = (float) ((barHeight - (barPadding * 2)) * scale);
		backRect = new RectF(posX, posY, posX + posLength, posY + posHeight);
		// posRect starts as the full track. setPosition moves only its right edge.
		posRect = new RectF(posX, posY, posX + posLength, posY + posHeight);//Same as backround rect for now but...
		setPosition(0.5f);//Set default position to 50%
		framePaint = new Paint();
		framePaint.setColor(Color.argb(255, 64, 64, 64));
		framePaint.setAntiAlias(true);
		backPaint = new Paint();
		backPaint.setColor(Color.argb(255, 128, 128, 128));
		backPaint.setAntiAlias(true);
		posPaint = new Paint();
		posPaint.setColor(Color.WHITE);
		posPaint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
		textPaint.setTextSize((float) (30.0 * scale));
		textPaint.setAntiAlias(true);
		textX = (posX);
		// The text baseline is the top of the frame, so the text sits just above the bar.
		textY = (float) (barY * scale);
	}
	
	/**Change position of marker on music bar
	 * 
	 * @param prog: new position represented by a number bewteen 0 and 1
	 * 				where 0 is position at the start of the bar and
	 * 				1 is at the end of the bar.
	 * 				(float)
	 */
	private void setPosition(float prog)
	{
		// prog is not clamped, so values outside 0..1 draw past the track ends. At scale 1, 0.5
		// puts the edge at 180 + 215 = 395.
		posRect.right = posX + (posLength * prog);
	}
	
	public void update()
	{
		setPosition(musicPlayer.getCurrentTrackProgress());
	}
	
	public void draw(Canvas c)
	{
		// Order matters: frame, then track, then progress on top.
		c.drawRoundRect(frameRect, roundRadius, roundRadius, framePaint);
		c.drawRoundRect(backRect, roundRadius, roundRadius, backPaint);
		c.drawRoundRect(posRect, roundRadius, roundRadius, posPaint);
		c.drawText("Current track: " + musicPlayer.getCurrentTrackName(),
				textX, textY, textPaint);
	}
}
