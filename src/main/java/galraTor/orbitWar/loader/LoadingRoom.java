/*
 * Shows a black screen with animated "Loading" dots and a text progress bar while a ContentLoader
 * works, then fades out and switches rooms. step advances the dot timer and rebuilds the bar from
 * getPercentage. Once the loader reports done, step calls parent.loadBorders and starts the fade.
 * When fade returns true, it asks the parent to change to nextRoom. restoreState replaces the
 * target room and the label text.
 */
package galraTor.orbitWar.loader;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import galraTor.orbitWar.Panel;
import galraTor.orbitWar.room.Room;

public class LoadingRoom extends Room {
	private ContentLoader contentLoader;
	private boolean loaded;
	
	/**
	 * Measured in the same units as the time passed to step.
	 */
	private double pointUpdateInterval = 0.5;
	private double pointUpdateTimer;
	private int point;
	private final String[] points = {"", ".", "..", "..."};
	/**
	 * Each bar character stands for 10 percent.
	 */
	private int loadingBarLength = 10;
	private String loadingText;
	private String loadingBar;
	private int loadingStringX; //X coordinate of text string (centered horizontally)
	private int loadingStringY; //Y coordinate of text string (centered vertically)
	private int loadingBarX;
	private int loadingBarY;
	private Paint blackPaint;
	private Paint textPaint;
	private Paint loadingBarPaint;
	private int nextRoom;
	
	public LoadingRoom(double scale, ContentLoader cl, Panel p){
		super((int)(640 * scale), (int)(640 * scale), ROOM_LOADING, p);
		nextRoom = ROOM_MAINMENU;
		contentLoader = cl;
		loaded = false;
		pointUpdateTimer = 0;
		point = 0;
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		loadingBarPaint = new Paint();
		loadingBarPaint.setColor(Color.WHITE);
		// A monospace font gives the bar characters and the blanks the same width, so the bar
		// keeps the width it had when it was centered.
		loadingBarPaint.setTypeface(Typeface.MONOSPACE);
		
		setLoadingText("Loading");
		updateLoadingBar();
		// Centered once, using the all-blank bar built just above.
		loadingBarX = (int)((getWidth() / 2) - (loadingBarPaint.measureText(loadingBar) / 2));
		loadingBarY = (int)(getHeight() * 0.75);
		
		fadeAlpha = 0;
		fade(0, 0); //Stop fading from drawing screen
	}
	
	/**
	 * Recomputes the horizontal centering for the new text; the Y value is the text baseline at
	 * half height.
	 */
	public void setLoadingText(String newText){
		loadingText = newText;
		loadingStringX = (int)((getWidth() / 2) - (textPaint.measureText(loadingText) / 2));
		loadingStringY = getHeight() / 2;
	}
	
	//LoadingRoom Room Methods
	public void draw(){
		c.drawRect(0, 0, getWidth(), getHeight(), blackPaint);
		c.drawText(loadingText + points[point], loadingStringX, loadingStringY, textPaint);
		c.drawText(loadingBar, loadingBarX, loadingBarY, loadingBarPaint);
		// Drawn last so the fade covers everything else.
		c.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
	}
	public void step(double time){
		//Loading Text Points
		//  |""|  |"."| |".."| |"..."|
		pointUpdateTimer += time;
		// The timer resets to 0 rather than subtracting the interval, so any time beyond the
		// interval is dropped.
		if(pointUpdateTimer >= pointUpdateInterval){
			if(point < (points.length - 1)) point ++;
			else point = 0;
			pointUpdateTimer = 0;
		}
		
		updateLoadingBar();
		
		// The loaded flag makes loadBorders run only once, even though the loader stays loaded on
		// later steps.
		if(contentLoader.getLoaded() && !loaded){
			parent.loadBorders();
			loaded = true;
			roomChanging = true;
		}
		if(roomChanging){
			// The room change is requested on each step where fade returns true.
			if(fade(255, time)){
				parent.changeRoom(nextRoom, "Loading Room");
			}
		}
	}
	private void updateLoadingBar(){
		loadingBar = "[";
		int percentage = contentLoader.getPercentage();
		for(int i=0;i<loadingBarLength;i++){
			// With 26 percent, i = 0, 1 and 2 give 0, 10 and 20, which are below 26, so the bar
			// reads "[|||       ]"; any percentage above 0 shows at least one mark.
			if((((double)i / loadingBarLength) * 100) < percentage){
				loadingBar = loadingBar + "|";
			}
			else{
				loadingBar = loadingBar + " ";
			}
		}//Example:  [||||||    ]
		loadingBar = loadingBar + "]";
	}
	public void touch(){
		//This is just a room to be passed through
	}
	public void relese(){
		//This is just a room to be passed through
	}
	
	
	public void saveState(Bundle state){
	}
	
	public void restoreState(Bundle state){
		/*
		 * Restore Room State
		 */
		nextRoom = state.getInt("roomType");
		
		setLoadingText("Resuming");
	}
	
	public void roomEnd(){
		destroy();
	}
}
