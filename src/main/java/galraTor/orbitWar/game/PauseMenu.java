package galraTor.orbitWar.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.room.Pauseable;

/*
 * Pause menu
 */
public class PauseMenu {
	// Pause interface
	private Pauseable parent;
	
	// Local static text parameters
	private final String pauseText = "Paused...";
	private final String resumeText = "Resume Game";
	private final String quitText = "Exit to menu";
	private int textHeight;
	
	// Screen dimension size
	private int roomSize;
	
	// Backing rectangle and paint
	private Rect backRect;
	private Paint backPaint;
	
	// Main paused text paint and its location
	private Paint pauseTextPaint;
	private int pauseTextX;
	private int pauseTextY;
	
	// Resume text paint and its location
	private Paint resumeTextPaint;
	private int resumeTextX;
	private int resumeTextY;
	
	// Quit text paint and its location
	private Paint quitTextPaint;
	private int quitTextX;
	private int quitTextY;
	
	/**
	 * All positions are fixed once here on a 640-unit square. For example, scale 1.5 gives a 960
	 * square and a pause baseline at 240+45=285.
	 */
	public PauseMenu(double scale, ContentLoader loader, Pauseable room){
		this.parent = room;
		
		// Calculate room size
		roomSize = (int)(640 * scale);
		
		// Setup backing fill
		backRect = new Rect(0, 0, roomSize, roomSize);
		backPaint = new Paint();
		backPaint.setColor(Color.BLACK);
		// Alpha 128 leaves the black fill half transparent, so the game shows through.
		backPaint.setAlpha(128);
		
		
		// Setup pause text
		pauseTextPaint = new Paint();
		pauseTextPaint.setColor(Color.WHITE);
		// Create the type face and set it
		Typeface tf= Typeface.create("Arial Black",Typeface.BOLD);
		pauseTextPaint.setTypeface(tf);
		pauseTextPaint.setTextSize((float)(60.0 * scale));
		pauseTextPaint.setAntiAlias(true);
		// Centred by taking half the measured text width off the room centre.
		pauseTextX = (int)(roomSize/2 - (pauseTextPaint.measureText(pauseText)) / 2);
		pauseTextY = (int)(roomSize/4 + 30*scale);
		
		// Setup resume text
		resumeTextPaint = new Paint();
		resumeTextPaint.setColor(Color.BLUE);
		// Create the type face and set it
		tf= Typeface.create("Arial Black",Typeface.BOLD);
		resumeTextPaint.setTypeface(tf);
		resumeTextPaint.setTextSize((float)(60.0 * scale));
		resumeTextPaint.setAntiAlias(true);
		// Setup quit text
		quitTextPaint = new Paint();
		quitTextPaint.setColor(Color.RED);
		// Create the type face and set it
		tf= Typeface.create("Arial Black",Typeface.BOLD);
		quitTextPaint.setTypeface(tf);
		quitTextPaint.setTextSize((float)(60.0 * scale));
		quitTextPaint.setAntiAlias(true);
		
		// Setup locations.
		resumeTextX = (int)(roomSize/2 - (resumeTextPaint.measureText(resumeText)) / 2);
		// Text Y values are baselines, so the touch bands below reach mostly above them.
		resumeTextY = (int)(460 * scale);
		quitTextX = (int)(roomSize/2 - (quitTextPaint.measureText(quitText)) / 2);
		quitTextY = (int)(600 * scale);
		// Set text height
		textHeight = (int)(60 * scale);
	}

	// Public pause menu drawing method
	public void draw(Canvas canvas){
		// The backing is drawn first so that the text sits on top of it.
		canvas.drawRect(backRect, backPaint);
		canvas.drawText(pauseText, pauseTextX, pauseTextY, pauseTextPaint);
		canvas.drawText(resumeText, resumeTextX, resumeTextY, resumeTextPaint);
		canvas.drawText(quitText, quitTextX, quitTextY, quitTextPaint);
	}
	
	// Method to handle touch input on the pause menu
	public void touch(float touchX, float touchY) {
		// Only the vertical position is checked
		if (touchY < resumeTextY + textHeight/2 && touchY > resumeTextY - textHeight){
			// Unpause the gaem
			parent.setPaused(false);
		}
		
		// Any X position counts. At scale 1 the resume band is 400 to 490 and the quit band is 540
		// to 630, so one touch never triggers both.
		if (touchY < quitTextY + textHeight/2 && touchY > quitTextY - textHeight){
			// Quit the game
			parent.quit();
		}
	}
}
