/*
 * Runs the help screen: instruction slides laid out on a page grid under a top navbar, with the
 * sun drawn behind them. Touches change the slide index or toggle credits. step eases the scroll
 * offset (slideX, slideY) towards the page those values select, and draw renders every slide
 * shifted by that offset. The back button sets roomChanging, and once the fade ends the panel
 * switches to the main menu. The slide index and credits flag are kept through saveState and
 * restoreState.
 */
package galraTor.orbitWar.help;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import galraTor.orbitWar.Panel;
import galraTor.orbitWar.SunNode;
import galraTor.orbitWar.loader.ContentLoader;
import galraTor.orbitWar.room.Room;

public class HelpRoom extends Room
{
	/**
	 * Counts only the titled slides in sectionText, so the arrows can reach slides 0 to 3 and the
	 * credits slide is not included.
	 */
	private final int slideCount;
	private String[] sectionText = new String[]{"01 - Goal",
			"02 - Linking",
			"03 - Opponent",
			"04 - Rebellion"};
	private float[] sectionTextX;
	private float sectionTextY;
	/**
	 * The current scroll offset and the offset it eases towards.
	 */
	private double slideX, slideY, slideTargetX, slideTargetY;
	private int slide, rightArrowX, arrowSize,
			creditsButtonX, creditsButtonY, backButtonWidth, backButtonHeight;
	private boolean showCredits;
	private Slide[] slides;
	private SunNode sun;
	private Bitmap navbar, backButton;
	private Bitmap[] arrows, creditsButton;
	private Paint textPaint, titlePaint, blackPaint;

	public HelpRoom(double s, ContentLoader l, Panel p)
	{
		super((int) (640.0 * s), (int) (640.0 * s), ROOM_HELP, p);
		
		blackPaint = new Paint();
		blackPaint.setColor(Color.BLACK);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);

		titlePaint = new Paint();
		titlePaint.setColor(Color.BLACK);
		titlePaint.setTypeface(Typeface.create("Arial Black", Typeface.BOLD));
		titlePaint.setTextSize((float)(60.0*s));
		titlePaint.setAntiAlias(true);
		
		slideCount = sectionText.length;
		sectionTextX = new float[slideCount];

		for(int j = 0; j < sectionTextX.length; j++)
			sectionTextX[j] = (float)((640.0*s)/2.0 - titlePaint.measureText(sectionText[j])/2.0f);

		sectionTextY = (float)(60.0*s);

		slide = 0;
		showCredits = false;
		slideX = 0;
		// Starts one page up, so the row of instruction slides (pY 1) is on screen and the credits
		// page (pY 0) sits above it.
		slideY = -getHeight();
		slideTargetX = slideX;
		slideTargetY = slideY;

		// Array order does not decide placement; each slide's own grid position does.
		slides = new Slide[5];
		slides[0] = new SlideGoal(s);
		slides[1] = new SlideLinking(s);
		slides[2] = new SlideOpponent(s);
		slides[3] = new SlideCredits(s);
		slides[4] = new SlideRebel(s);

		sun = new SunNode(320*s, 320*s, l, 70*s);

		navbar = Bitmap.createScaledBitmap(l.getHelpNavbar(), (int)(640.0 * s), (int)(96.0*s), false);

		arrowSize = (int)(96.0*s);

		arrows = new Bitmap[l.getHelpArrows().length];
		arrows[0] = Bitmap.createScaledBitmap(l.getHelpArrows()[0], arrowSize, arrowSize, false);
		arrows[1] = Bitmap.createScaledBitmap(l.getHelpArrows()[1], arrowSize, arrowSize, false);

		rightArrowX = (int)(640.0*s)-arrowSize;

		int creditsButtonWidth = (int)(227.0*s);
		int creditsButtonHeight = (int)(65.0*s);

		creditsButton = new Bitmap[l.getCreditsButton().length];
		creditsButton[0] = Bitmap.createScaledBitmap(l.getCreditsButton()[0], creditsButtonWidth, creditsButtonHeight, false);
		creditsButton[1] = Bitmap.createScaledBitmap(l.getCreditsButton()[1], creditsButtonWidth, creditsButtonHeight, false);

		creditsButtonX = getWidth()-creditsButtonWidth;
		creditsButtonY = getHeight()-creditsButtonHeight;
		
		backButtonWidth = (int)(137.0*s);
		backButtonHeight = (int)(88.0*s);

		backButton = Bitmap.createScaledBitmap(l.getBackButton(), backButtonWidth, backButtonHeight, false);
	}

	@Override
	public void draw()
	{
		c.drawRect(0, 0, getWidth(), getHeight(), blackPaint);
		
		sun.draw(c);

		// Every slide draws each frame, and the offset leaves only the current page on screen.
		for(Slide s : slides)
			s.draw(c, (float)slideX, (float)slideY);
		
		c.drawBitmap(navbar, 0, 0, null);

		if(slide > 0 && !showCredits && arrows[0] != null)
			c.drawBitmap(arrows[0], 0, 0, null);

		if(slide < slideCount - 1 && !showCredits && arrows[1] != null)
			c.drawBitmap(arrows[1], rightArrowX, 0, null);


		if(showCredits)
		{
			if(creditsButton[1] != null)
				c.drawBitmap(creditsButton[1], creditsButtonX, creditsButtonY, null);
			c.drawText("Credits", getWidth()/2 - titlePaint.measureText("Credits")/2.0f, sectionTextY, titlePaint);
		}else
		{
			if(creditsButton[0] != null)
				c.drawBitmap(creditsButton[0], creditsButtonX, creditsButtonY, null);
			c.drawText(sectionText[slide], sectionTextX[slide], sectionTextY, titlePaint);
		}
		
		c.drawBitmap(backButton,
				0,
				getHeight()-backButtonHeight,
				null);
		
		// Drawn last so the fade covers everything.
		c.drawRect(0, 0, getWidth(), getHeight(), fadePaint);
	}

	@Override
	public void relese()
	{


	}

	@Override
	public void restoreState(Bundle b)
	{
		slide = b.getInt("HelpSlide", 0);
		showCredits = b.getBoolean("HelpCredits", false);
	}

	@Override
	public void roomEnd()
	{
		navbar.recycle();
		backButton.recycle();

		recycleBitmaps(arrows);
		recycleBitmaps(creditsButton);

		destroy();
	}

	private void recycleBitmaps(Bitmap[] a)
	{
		for(int i = 0; i < a.length; i++)
			a[i].recycle();
	}

	@Override
	public void saveState(Bundle b)
	{
		b.putInt("HelpSlide", slide);
		b.putBoolean("HelpCredits", showCredits);
	}

	@Override
	public void step(double s)
	{
		sun.step(s);

		// Page j sits at x = width*j, so an offset of -width*j brings it to the left edge.
		slideTargetX = -getWidth()*slide;
		if(showCredits)
			slideTargetY = 0;
		else
			slideTargetY = -getHeight();

		double xp = 0, yp = 0;
		if(slideX < slideTargetX)
		{
			// Each step moves by the square root of the remaining distance, so motion slows near
			// the target. With 640 pixels left and s = 0.1 the step is about 25.3*0.1*30 = 75.9. A
			// step that would overshoot snaps to the target and is zeroed.
			xp = Math.sqrt(slideTargetX-slideX)*s*30.0;
			if(slideX+xp > slideTargetX)
			{
				slideX = slideTargetX;
				xp = 0;
			}
		}else
		{
			// Equal positions land here and give a zero step.
			xp = -1*Math.sqrt(slideX-slideTargetX)*s*30.0;
			if(slideX+xp < slideTargetX)
			{
				slideX = slideTargetX;
				xp = 0;
			}
		}
		if(slideY < slideTargetY)
		{
			yp = Math.sqrt(slideTargetY-slideY)*s*30.0;
			if(slideY+yp > slideTargetY)
			{
				slideY = slideTargetY;
				yp = 0;
			}
		}else
		{
			yp = -1*Math.sqrt(slideY-slideTargetY)*s*30.0;
			if(slideY+yp < slideTargetY)
			{
				slideY = slideTargetY;
				yp = 0;
			}
		}
		
		slideX += xp;
		slideY += yp;

		// The room switches only once fade(255, s) returns true; otherwise it fades back towards
		// clear.
		if(roomChanging)
		{
			if(fade(255, s))
				parent.changeRoom(ROOM_MAINMENU, "Help Room");
		}else
			fade(0, s);
	}

	@Override
	public void touch()
	{
		// The arrows respond only in the top bar and only while credits are hidden.
		if(touchY < arrowSize && !showCredits)
		{
			if(touchX > 0 && touchX < arrowSize)
			{
				if(slide > 0)
					slide--;
			}
			if(touchX > rightArrowX && touchX < getWidth())
			{
				if(slide < slideCount-1)
					slide++;
			}
		}
		
		// Any touch right of and below the credits button's top-left corner toggles credits.
		if(touchX > creditsButtonX && touchY > creditsButtonY)
		{
			if(showCredits)
				showCredits = false;
			else
				showCredits = true;
		}
		if(touchX < backButtonWidth &&
				touchY > getHeight()-backButtonHeight &&
				touchY < getHeight())
		{
			// Only non-transparent pixels of the back button count, so touches on its clear areas
			// are ignored.
			int pix = backButton.getPixel((int)touchX, (int)(touchY-(getHeight()-backButtonHeight)));

			if(pix != Color.TRANSPARENT)
				roomChanging = true;
		}
	}
}
