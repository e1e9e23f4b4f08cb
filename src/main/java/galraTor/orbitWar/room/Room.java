package galraTor.orbitWar.room;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;

import galraTor.orbitWar.Panel;

/**
 * Base for all rooms. Each draws into its own fixed-size bitmap through c, gets touch down and up
 * events, and fades to and from black with fadePaint.
 */
public abstract class Room {
	
	//Room types
	public static final int ROOM_LOADING = 0;
	public static final int ROOM_MAINMENU = 1;
	public static final int ROOM_GAME = 2;
	public static final int ROOM_STATS = 3;
	public static final int ROOM_TUTORIAL = 4;
	public static final int ROOM_HELP = 5;
	public static final int ROOM_DEBUG = 6;
	
	private Bitmap b;//Bitmap that is drawn on screen
	protected Canvas c;
	private int type;//Room type
	private int width;
	private int height;
	protected Panel parent;
	
	//Touch event variables
	protected float touchX;
	protected float touchY;
	protected boolean touchHeld;
	
	//Room fade variables
	private static final float fadeSpeed = 3f;//Number of times to fade screen per second
	protected boolean roomChanging;
	protected Paint fadePaint;
	protected float fadeAlpha;
	
	/**Create a new room
	 * This is a abstract class, actual room classes should be subclasses</br>
	 * of this class
	 * 
	 * @param width: Width of this rooms bitmap in pixels
	 * 
	 * @param height: Height of this rooms bitmap in pixels
	 * 
	 * @param type: Type of this room, use one of the static room type variables:
	 * 				<ul>
	 * 				<li>{@link #ROOM_LOADING}
	 * 				<li>{@link #ROOM_MAINMENU}
	 * 				<li>{@link #ROOM_GAME}
	 * 				<li>{@link #ROOM_STATS}
	 * 				<li>{@link #ROOM_TUTORIAL}
	 * 				<li>{@link #ROOM_HELP}
	 * 				</ul>
	 * 
	 * @param parent: The panel that this room have access to
	 */
	public Room(int width, int height, int type,
			Panel parent)
	{
		b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		c = new Canvas();
		// Everything drawn on c lands in b, which getBitmap returns.
		c.setBitmap(b);
		this.width = width;
		this.height = height;
		this.type = type;
		this.parent = parent;
		
		touchX = 0;
		touchY = 0;
		touchHeld = false;
		
		roomChanging = false;
		fadePaint = new Paint();
		fadePaint.setColor(Color.BLACK);
		// Rooms start fully black and fade in. fade(255, 0) moves nothing; it only applies this
		// alpha to fadePaint.
		fadeAlpha = 255;
		fade(255, 0);
	}
	
	/**Get the width of this room in pixels
	 * 
	 */
	public int getWidth()
	{
		return width;
	}
	
	/**Get the height of this room in pixels
	 * 
	 */
	public int getHeight()
	{
		return height;
	}
	
	/**Get the bitmap that contains this rooms graphics
	 * 
	 */
	public Bitmap getBitmap()
	{
		return b;
	}
	
	public int getType()
	{
		return type;
	}
	
	/**Called every time a touch event happens
	 * 
	 * @param event
	 */
	public void onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		// Only down and up reach subclasses. Move events just update touchX and touchY.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchHeld = true;
			touch();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchHeld = false;
			relese();
		}
	}
	
	/**Is called every time room is redrawn
	 * Use for drawing all graphics to canvas in bitmap
	 * 
	 */
	public abstract void draw();
	
	/**Called when room is no longer needed
	 * 
	 * Important! The bitmap that is returned by this room should be recycled</br>
	 * in this method
	 * 
	 */
	public abstract void roomEnd();
	
	public abstract void restoreState(Bundle load);
	
	public abstract void saveState(Bundle save);
	
	/**Called every time the room is updated
	 * should be used for all updates of graphics positions
	 * 
	 * @param deltaTime: Time since last room update
	 * 						this will be time in seconds (real time)
	 */
	public abstract void step(double deltaTime);
	
	/**Called every time the user touches the phone
	 * 
	 */
	public abstract void touch();
	
	/**Called when the user lifts his/her finger off the phone
	 * 
	 */
	public abstract void relese();
	
	/**Recycles the bitmap of this room
	 * 
	 */
	protected void destroy()
	{
		// After this getBitmap returns a recycled bitmap, so the room must not be drawn again.
		b.recycle();
	}
	
	/**Move the fade alpha towards target, returns true when target is reached
	 * 
	 */
	public boolean fade(int target, double deltaTime)
	{
		if (fadeAlpha > target)
		{
			// Alpha changes by 765 per second, so a full fade takes a third of a second. With a
			// delta of 0.016 s it moves about 12.2.
			fadeAlpha -= (255.0 * fadeSpeed) * deltaTime;
			// Clamping lands exactly on target so the equality test below can become true.
			if (fadeAlpha < target)
				fadeAlpha = target;
		}
		if (fadeAlpha < target)
		{
			fadeAlpha += (255.0 * fadeSpeed) * deltaTime;
			if (fadeAlpha > target)
				fadeAlpha = target;
		}
		// The cast truncates, so 12.9 becomes alpha 12.
		fadePaint.setAlpha((int) fadeAlpha);
		
		return fadeAlpha == target;
	}
	
}
