/*
 * Models one node on the help screens. A node has an owner, can hold one two-way link to another
 * node, and can run a timed attack on one target. Each step drops any link or target whose line
 * LcMath.lineIntersectCircle reports crossing the sun circle, then advances the attack and sets
 * power to its own size plus its linked node's size. draw paints the node, its link line and a
 * two-coloured attack line. Linking is mutual: linkNode makes the other node point back through
 * linkWithMe.
 */
package galraTor.orbitWar.help;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.loader.ContentLoader;

public class HelpNode
{
	/**
	 * Owner values also index image and linePaint, so owners 0, 1 and 2 draw lines in white, blue
	 * and red.
	 */
	public static final int OWNER_NONE = 0, OWNER_BLUE = 1, OWNER_RED = 2;
	
	private final double attackSpeed = 0.5;
	
	/**
	 * center and sunRadius give the sun circle tested in step; attackProgress runs from 0 to 1
	 * along the attack line.
	 */
	private double x, y, orbitalDistance, orbitalDirection, sunRadius,
	center, speed, attackProgress;
	private int owner, size, radius, power, saveID;
	private HelpNode linkNode, targetNode;
	private Bitmap[] image;
	private Paint[] linePaint;

	public HelpNode(ContentLoader l, int size, int radius, double dist, int owner)
	{
		this.size = size;
		// Half the bitmap size, used in draw to centre the bitmap on (x, y).
		this.radius = radius/2;
		this.power = size;

		Bitmap[] t = l.getNodes();

		image = new Bitmap[t.length];
		for(int i = 0; i < image.length; i++)
			image[i] = Bitmap.createScaledBitmap(t[i], radius, radius, false);
		
		// The fourth paint, green, is used only for the link line.
		linePaint = new Paint[4];
		linePaint[0] = new Paint();
		linePaint[1] = new Paint();
		linePaint[2] = new Paint();
		linePaint[3] = new Paint();
		
		linePaint[0].setColor(Color.WHITE);
		linePaint[1].setColor(Color.BLUE);
		linePaint[2].setColor(Color.RED);
		linePaint[3].setColor(Color.GREEN);
		
		for(Paint p : linePaint)
			p.setAntiAlias(true);

		// Help nodes always start unowned
		this.owner = OWNER_NONE;
	}

	public void step(double s)
	{
		if(linkNode != null &&
				LcMath.lineIntersectCircle(
				x, y, linkNode.getX(), linkNode.getY(), center, center, sunRadius, 1))
		{
			linkNode.unlink();
			linkNode = null;
		}

		if(targetNode != null &&
				LcMath.lineIntersectCircle(
				x, y, targetNode.getX(), targetNode.getY(), center, center, sunRadius, 1))
			targetNode = null;
		
		if(targetNode != null)
		{
			// An unowned target falls at the full rate. Against an owned target the rate scales by
			// the power gap: power 6 against 4 gives 0.5*s*2/6 = s/6 per step, and a stronger
			// target makes the rate negative.
			if(targetNode.getOwner() == OWNER_NONE)
				attackProgress += attackSpeed*s;
			else
				attackProgress += attackSpeed*s*(
						(double)(power-targetNode.getPower())/
							power);
			
			
			// A negative total means the target is stronger, so the attack is dropped.
			if(attackProgress < 0)
				targetNode = null;
			if(attackProgress >= 1)
			{
				// On capture the target takes this owner, which also breaks any link the target
				// had.
				targetNode.setOwner(owner);
				attackProgress = 0;
				targetNode = null;
			}
			if(targetNode != null && targetNode.getOwner() == owner)
				targetNode = null;
		}

		// Power is recomputed every step, so a size 3 node linked to a size 2 node has power 5.
		if(linkNode != null)
			power = linkNode.getSize()+size;
		else
			power = size;
	}

	public void draw(Canvas c)
	{
		c.drawBitmap(image[owner], (int)(x)-radius,
				(int)(y)-radius, null);

		if(linkNode != null)
			c.drawLine(
					(float)x, (float)y,
					(float)linkNode.getX(), (float)linkNode.getY(),
					linePaint[3]);

		if(targetNode != null)
		{
			// The segment up to the progress point takes this node's colour, and the rest takes
			// the target owner's colour.
			int toWin = targetNode.getOwner();
			
			double len = LcMath.pointDistance(
					x, y,
					targetNode.getX(), targetNode.getY());
			double dir = LcMath.pointDirection(
					x, y,
					targetNode.getX(), targetNode.getY());
			
			double atX = x + LcMath.lengthdirX(len*attackProgress, dir);
			double atY = y + LcMath.lengthdirY(len*attackProgress, dir);
			
			c.drawLine(
					(float)x, (float)y,
					(float)atX, (float)atY,
					linePaint[owner]);
			c.drawLine(
					(float)atX, (float)atY,
					(float)targetNode.getX(), (float)targetNode.getY(), linePaint[toWin]);
		}
	}

	public void setOwner(int own)
	{
		owner = own;

		// A change of team breaks the link on both sides.
		if(linkNode != null)
		{
			linkNode.unlink();
			unlink();
		}
	}

	public int getOwner()
	{
		return owner;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public int getPower()
	{
		return power;
	}

	public int getSize()
	{
		return size;
	}

	public void attackNode(HelpNode t)
	{
		// A target that already attacks this node is refused, so two nodes never attack each
		// other; a new target restarts progress at 0.
		if(t.getTarget() != this)
		{
			targetNode = t;
			attackProgress = 0;
		}
	}

	public void resumeAttack(HelpNode t, double p)
	{
		attackNode(t);
		// Set after attackNode, which resets progress to 0; it is set even when the attack was
		// refused.
		attackProgress = p;
	}
	
	public double getAttackProgress()
	{
		return attackProgress;
	}
	
	public HelpNode getTarget()
	{
		return targetNode;
	}

	public void linkNode(HelpNode t)
	{
		if(linkNode != t)
		{
			// The old partner drops its side before the new link is made.
			if(linkNode != null)
				linkNode.unlink();

			t.linkWithMe(this);
			linkNode = t;
		}
	}

	public void linkWithMe(HelpNode t)
	{
		// Called by the node that starts the link; this node's earlier partner, if any, is
		// released first.
		if(linkNode != null && linkNode != t)
			linkNode.unlink();

		linkNode = t;
	}

	private void unlink()
	{
		linkNode = null;
	}

	public double getDirection()
	{
		return orbitalDirection;
	}

	public double getDistance()
	{
		return orbitalDistance;
	}

	public double getSpeed()
	{
		return speed;
	}

	/**
	 * Partners are reported by saveID, or -1 when there is none.
	 */
	public int getLink()
	{
		if(linkNode != null)
			return linkNode.getSaveID();
		else
			return -1;
	}

	private int getSaveID()
	{
		return saveID;
	}
	
	public int getAttack()
	{
		if(targetNode != null)
			return targetNode.getSaveID();
		else
			return -1;
	}

	public void setPosition(float nx, float ny)
	{
		x = nx;
		y = ny;
	}
}
