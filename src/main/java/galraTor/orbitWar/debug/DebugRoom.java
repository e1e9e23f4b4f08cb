/*
 * Debug screen that paints a column of touchable text options over a black background and acts on
 * whichever horizontal band contains the touch. The options delete the save file, show play time
 * from the stat tracker, or return to the main menu. Each result is written to a status line at
 * the bottom of the room.
 */
package galraTor.orbitWar.debug;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import galraTor.orbitWar.Panel;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.room.Room;
import galraTor.orbitWar.stats.StatTracker;

public class DebugRoom extends Room {

	private Paint blackPaint = new Paint();
	
	private Paint textPaint;
	
	private String[] options;
	private int[] optionY;
	private int optionHeight;
	
	private String debugText;
	
	public DebugRoom(double scale, ContentLoader loader, Panel p, StatTracker statTracker) {
		super((int)(640 * scale), (int)(640 * scale), ROOM_DEBUG, p);
		
		blackPaint.setColor(Color.BLACK);
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		
		options = new String[] {
			"Delete Save", "Set text to playtime", "back to menu",
		};
		
		// Each band is twice the paint's text size tall; with a text size of 12 the bands end at y
		// = 24, 48 and 72.
		optionHeight = ((int) textPaint.getTextSize()) * 2;
		optionY = new int[options.length];
		for (int i = 0; i < optionY.length; i++) {
			// optionY[i] is both the bottom edge of band i and the baseline its label is drawn on,
			// so band i spans optionY[i] - optionHeight up to optionY[i].
			optionY[i] = optionHeight + (optionHeight * i);
		}
		
		this.statTracker = statTracker;
		
		debugText = "debug text not set";
	}

	private StatTracker statTracker;
	
	@Override
	public void draw() {

		c.drawRect(0, 0, getWidth(), getHeight(), blackPaint);
		
		for (int i = 0; i < options.length; i++) {
			c.drawText(options[i], 10, optionY[i], textPaint);
			c.drawLine(0, optionY[i], getWidth(), optionY[i], textPaint);
			c.drawLine(0, optionY[i] - optionHeight, getWidth(), optionY[i] - optionHeight, textPaint);
		}

		// The room height is used as the baseline, so the status text sits on the bottom edge.
		c.drawText(debugText, 10, getHeight(), textPaint);
		
	}

	@Override
	public void relese() {
		
		
	}

	@Override
	public void step(double s) {
		
		
	}

	@Override
	public void touch() {
		// A touch outside every band returns -1, which matches no case, so it does nothing.
		switch(checkOptionTouch()) {
		case 0: //Delete save
			// deleteFile returns false when the file is absent or cannot be removed, so pressing
			// this option twice reports a failure the second time.
			if(parent.getContext().deleteFile("save.ows")) {
				debugText = "Save file deleted!";
			} else {
				debugText = "Failed to delete save file!";
			}
			break;
		case 1: //set text to playtime
			debugText = statTracker.getRuntimeString();
			break;
		case 2: //back to main menu
			parent.changeRoom(ROOM_MAINMENU, "Debug Room");
			break;
		}
		
	}

	/**
	 * @return index of the touched option, -1 if no option was touched
	 */
	private int checkOptionTouch() {
		for(int i = 0; i < options.length; i++) {
			// Both bounds are strict, so a touch exactly on a separator line selects nothing; with
			// height 24, touchY 30 falls in band 1 (24 to 48).
			if(touchY > optionY[i] - optionHeight && touchY < optionY[i]) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public void roomEnd() {
		
	}

	@Override
	public void saveState(Bundle state) {
	}

	@Override
	public void restoreState(Bundle state) {
		
	}
}
