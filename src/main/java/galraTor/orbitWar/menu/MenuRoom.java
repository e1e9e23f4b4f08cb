/*
 * Main menu screen that draws a logo and four stacked menu images on a square room bitmap. A tap
 * on one of the images records which room to open and sets roomChanging. step() then runs the
 * inherited fade: it fades in to alpha 0 until a choice is made, then fades to opaque black and
 * asks the parent panel to switch rooms. checkMenuItemTouched() tests touches against the same
 * positions that draw() uses.
 */
package galraTor.orbitWar.menu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import galraTor.orbitWar.Panel;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.room.Room;

public class MenuRoom extends Room {
	
	private Paint blackPaint = new Paint();
	private Paint textPaint;
	private Bitmap logo;
	private int logoX;
	private Bitmap[] menuItem;
	private int menuItemX;
	private int menuItemHeight;
	private int menuItemWidth;
	private int[] menuItemY;//Y-position of menu item image in room
	private int roomTarget;
	
	public MenuRoom(double scale, ContentLoader loader, Panel parent) {
		
		super((int) (640 * scale), (int) (640 * scale),
				ROOM_MAINMENU, parent);
		
		blackPaint.setColor(Color.BLACK);
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		
		logo = Bitmap.createScaledBitmap(loader.getLogo(),
				(int) (336 * scale), (int) (284 * scale), false);
		logoX = (int) (((640 * scale) / 2) - (227*scale));
		
		menuItem = new Bitmap[4];
		menuItemX = (int) (((640*scale)/2) - ((206*scale)/2));
		menuItemHeight = (int) (52*scale);
		menuItemWidth = (int) (206*scale);
		menuItemY = new int[4];
		int menuItemStartY = (int) (640*scale) / 2;
		for (int i = 0; i < menuItem.length; i++)
		{
			menuItem[i] = Bitmap.createScaledBitmap(loader.getMenuItem(i),
					menuItemWidth, menuItemHeight, false);
			// Items start at the vertical centre and are spaced by a quarter of the lower half. At
			// scale 1 the tops are 320, 400, 480 and 560, so the 52-pixel items leave 28-pixel
			// gaps and the last one ends at 612.
			menuItemY[i] = (menuItemStartY/menuItem.length) * i + menuItemStartY;
		}
		
		// -1 means nothing has been chosen yet, and step() only switches rooms once a target is
		// set.
		roomTarget = -1;
	}

	@Override
	public void draw() {
		c.drawRect(0, 0, getWidth(), getHeight(), blackPaint);
		c.drawBitmap(logo, logoX, 0, null);
		c.drawBitmap(menuItem[0], menuItemX, menuItemY[0], null);
		c.drawBitmap(menuItem[1], menuItemX, menuItemY[1], null);
		c.drawBitmap(menuItem[2], menuItemX, menuItemY[2], null);
		c.drawBitmap(menuItem[3], menuItemX, menuItemY[3], null);
		
		// Drawn last so the fade overlay darkens everything beneath it.
		c.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
	}
	
	@Override
	public void relese() {
		
	}

	@Override
	public void restoreState(Bundle load) {
		
	}

	@Override
	public void roomEnd() {
		logo.recycle();
		for (int i = 0; i < menuItem.length; i++)
			menuItem[i].recycle();
		destroy();
	}

	@Override
	public void saveState(Bundle save) {
		
	}

	@Override
	public void step(double delta) {
		if (roomChanging)
		{
			// fade() moves alpha by 765 per second, so a full fade-out takes about a third of a
			// second before the switch.
			if (fade(255, delta))
			{
				if (roomTarget != -1)
				{
					parent.changeRoom(roomTarget, "Menu Room");
				}
			}
		}
		else
		{
			fade(0, delta);
		}
	}

	@Override
	public void touch() {
		switch (checkMenuItemTouched((int) touchX, (int) touchY))
		{
		case 0:
			roomTarget = ROOM_GAME;
			roomChanging = true;
			break;
		case 1:
			roomTarget = ROOM_STATS;
			roomChanging = true;
			break;
		case 2:
			roomTarget = ROOM_TUTORIAL;
			roomChanging = true;
			break;
		case 3:
			roomTarget = ROOM_HELP;
			roomChanging = true;
			break;
		}
	}
	
	/**Check if a menu item is touched by player if it is return id of that item,
	 * otherwise return -1
	 */
	private int checkMenuItemTouched(int x, int y)
	{
		// The bounds are strict, so edge pixels miss. At scale 1, x must be from 218 to 422 and
		// item 0 needs y from 321 to 371. It returns -1 when no item matches, and touch() ignores
		// that value.
		if (x > menuItemX && x < menuItemX + menuItemWidth)
		{
			for (int i = 0; i < menuItemY.length; i++)
			{
				if (y > menuItemY[i] && y < menuItemY[i] + menuItemHeight)
					return i;
			}
		}
		
		return -1;
	}
	
}
