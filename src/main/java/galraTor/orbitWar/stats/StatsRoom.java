/*
 * Statistics screen that redraws everything each frame onto the room bitmap, with the fade overlay
 * on top. It shows figures read from the StatTracker, a music progress bar, an award stand with
 * icons for the awards earned, and a back button. touch() either picks an award description to
 * show under the stand, or, on an opaque pixel of the back button, sets roomChanging. step() then
 * fades to black and returns to the main menu. The picked description is kept through saveState()
 * and restoreState().
 */
package galraTor.orbitWar.stats;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import galraTor.orbitWar.Panel;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.room.Room;

public class StatsRoom extends Room{
	
	/**
	 * Index 0 is the prompt, and index i describes award i-1, matching the value touch() stores
	 * for icon i-1.
	 */
	private final String[] awardText = new String[] {"Touch award to see description",
			"Capture 50 Nodes", "Capture 100 Nodes",
			"Capture 1000 Nodes", "Win a round without loosing any nodes",
			"Win without capturing all neutral nodes",
			"Win without linking two of your nodes",
			"Dont let the enemy capture any nodes",
			"Win in one move"};
	private Paint blackPaint = new Paint();
	private Paint textPaint;
	private StatTracker statTracker;
	private double awardIconWidth;
	private double awardIconPad;
	private double awardIconGap;
	private int[] awardIconX;
	private Bitmap[] awardIcons;
	private Bitmap awardStand;
	private int[] awards;
	private float awardTextY;
	private int lastTouchedAward;//The ID of the lats touched award
	private float textPadding;//X position for all text
	private int statYStart;//Topmost Y coordinate for displayed stats
	private int statY;//Y coordinate of the currently drawn stat
	private int statYGap;//The gap between two stats in Y dimension
	private int backButtonWidth;
	private int backButtonHeight;
	private Bitmap backButton;
	private MusicBar musicBar;
	
	public StatsRoom(double scale, ContentLoader loader, Panel parent,
			StatTracker statTracker) {
		
		super((int) (640 * scale), (int) (640 * scale),
				ROOM_STATS, parent);
		
		blackPaint.setColor(Color.BLACK);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
		textPaint.setTextSize((float) (30.0 * scale));
		textPaint.setAntiAlias(true);
		
		this.statTracker = statTracker;
		awardIconWidth = 64 * scale;
		awardIconPad = 12 * scale;
		awardIconGap = 15 * scale;
		
		awardIconX = new int[loader.getAwardIcons().length];
		awardIcons = new Bitmap[loader.getAwardIcons().length];
		for (int i = 0; i < awardIcons.length; i++)
		{
			awardIcons[i] = Bitmap.createScaledBitmap(loader.getAwardIcons()[i],
					(int) awardIconWidth, (int) awardIconWidth, false);
			// At scale 1 the icons sit at x = 12, 91, 170 and so on, 79 pixels apart; the eighth
			// starts at 565 and ends at 629.
			awardIconX[i] = (int) (awardIconPad + (awardIconGap + awardIconWidth) * i);
		}
		
		awardStand = loader.getAwardStand();
		awardStand = Bitmap.createScaledBitmap(awardStand,
				(int) (640*scale), (int) (90*scale), false);
		
		// getAwards() hands back the tracker's own array, so awards earned later show here without
		// fetching again.
		awards = statTracker.getAwards();
		
		awardTextY = (float) (115 * scale);
		lastTouchedAward = 0;
		textPadding = (float) (30 * scale);
		statYStart = (int) (160 * scale);
		statY = statYStart;
		statYGap = (int) (45.0 * scale);
		
		backButtonWidth = (int) (137*scale);
		backButtonHeight = (int) (88*scale);
		backButton = Bitmap.createScaledBitmap(loader.getBackButton(),
					backButtonWidth, backButtonHeight, false);
		
		//Init music bar
		musicBar = new MusicBar(parent.getMusicPlayer(), scale);
	}

	@Override
	public void draw() {
		
		// Needed every frame because drawStat() keeps advancing statY.
		resetStatsTable();
		c.drawRect(0, 0, getWidth(), getHeight(), blackPaint);
		
		//Draw statisitcs
		drawStat("Time played: " + statTracker.getRuntimeString());
		drawStat("Avarage round time: " + statTracker.getAverageRoundTime());
		drawStat("Shortest round time: " + statTracker.getShortestRoundTime());
		drawStat("Longest round time: " + statTracker.getLongestRoundTime());
		drawStat("Rounds played: " + statTracker.getRoundsPlayed());
		drawStat("Rounds won: " + statTracker.getWins(1));
		drawStat("Nodes Captured: " + statTracker.getCaptures(1));
		drawStat("Nodes Lost: " + statTracker.getLosses(1));
		
		//Draw music bar
		musicBar.draw(c);
		
		//Draw stand
		c.drawText(awardText[lastTouchedAward], textPadding, awardTextY, textPaint);
		// The stand covers y 0 to 90 at scale 1, so the description drawn at 115 stays visible
		// below it.
		if (awardStand != null)
			c.drawBitmap(awardStand, 0, 0, null);
		
		//Draw optained achievement icons to stand
		for (int i = 0; i < 8; i++)
			if (awards[i] == 1 && awardIcons[i] != null)
				c.drawBitmap(awardIcons[i], awardIconX[i], (int) awardIconPad, null);
		
		//Draw Main Menu Back Button
		if (backButton != null)
			c.drawBitmap(backButton, 0, getHeight() - backButtonHeight, null);
		
		c.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
	}
	
	private void drawStat(String statText)
	{
		// The position advances before drawing, so at scale 1 the first stat sits at 205 and the
		// eighth at 520, above the music bar at 580.
		statY += statYGap;//Update stat position
		c.drawText(statText, textPadding, statY, textPaint);//Draw current stat
	}
	
	/**Reset the Y position of the stats table
	 * 
	 */
	private void resetStatsTable()
	{
		statY = statYStart;
	}

	@Override
	public void relese() {
		
	}

	@Override
	public void restoreState(Bundle load) {
		lastTouchedAward = load.getInt("lastTouchedAward", 0);
	}

	@Override
	public void roomEnd() {
		awardStand.recycle();
		backButton.recycle();
		for (int i = 0; i < awardIcons.length; i++)
			awardIcons[i].recycle();
		destroy();
	}

	@Override
	public void saveState(Bundle save) {
		save.putInt("lastTouchedAward", lastTouchedAward);
	}

	@Override
	public void step(double deltaTime) {
		// The bar is updated on every step, fading included, so it follows the current track's
		// progress.
		musicBar.update();
		
		if (roomChanging)
		{
			// Once the screen is fully black, control passes to the main menu.
			if (fade(255, deltaTime))
				parent.changeRoom(Room.ROOM_MAINMENU, "Stats Room");
		}
		else
			fade(0, deltaTime);
	}

	@Override
	public void touch() {
		
		//Check for touched achievment icon
		if (touchY < awardStand.getHeight())
		{
			// Keeps the last icon whose left edge lies left of the touch, so gaps count toward the
			// icon before them. At scale 1, x = 100 passes 12 and 91 and selects 2, "Capture 100
			// Nodes". A touch left of the first icon keeps the old choice, and a description shows
			// whether or not its award is earned.
			for (int i = 1; i < awardIconX.length + 1; i++)
			{
				if (touchX > awardIconX[i-1])
					lastTouchedAward = i;
			}
		}
		
		//Check if exit button is pressed
		if (touchX < backButtonWidth && touchY > getHeight() - backButtonHeight && touchY < getHeight())
		{
			// Converts the touch to the button bitmap's own coordinates and reacts only to
			// non-transparent pixels, so taps on clear parts of the image do nothing.
			int pix = backButton.getPixel((int) touchX, (int) (touchY - (getHeight() - backButtonHeight)));
			if (pix != Color.TRANSPARENT)
				roomChanging = true;
		}
	}
}
