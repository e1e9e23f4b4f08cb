/*
 * One orbiting planet: each step it advances its angle, recomputes its position around the room
 * center, and runs any link or attack it holds. An attack raises attackProgress by a rate scaled
 * by the power gap, captures the target at 1 (reporting the owner change to the room first) and
 * gives up below 0. A link is a pair of mutual references that adds the partner's size to power. A
 * link or attack is dropped when the line to the other node crosses the sun circle. The owner
 * value indexes both the node images and the line paints.
 */
package galraTor.orbitWar.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.loader.ContentLoader;

public class Node {

	public static final int OWNER_NONE = 0;
	public static final int OWNER_BLUE = 1;
	public static final int OWNER_RED = 2;
	public static final int OWNER_REBEL = 3;
	
	/**
	 * Progress per unit of step time against a neutral node, so a neutral capture takes 2 units.
	 */
	private final double attackSpeed = 0.5;
	
	/**
	 * Indexed by owner, so the loader must supply one image per owner constant.
	 */
	private Bitmap[] image;
	
	/**
	 * radius is half the scaled pixel size; size stays unscaled and feeds power and speed.
	 */
	private int radius;
	private int size;
	
	private Node targetNode;//victim
	private Node linkNode;
	
	/**
	 * The node's own size plus the linked partner's size; step() recomputes it each call.
	 */
	private int power;
	
	private double x, y;
	private double attackProgress;//in [0, 1] 0 - start, 1 - reached destination
	
	private double orbitalDistance;
	private double orbitalDirection;
	private double speed;
	private int owner;
	
	private double center;
	private double sunRadius;
	
	private Paint[] linePaint;
	
	private NodeLogable room;

	/**
	 * This node's index in the map; saves store links and attacks as these IDs.
	 */
	private int saveID;
	
	public Node(ContentLoader loader, double scale, double orbitalDistance, double speed, int size, double orbitalDirection, double roomWidth, NodeLogable room, int number) {
		this.orbitalDistance = orbitalDistance;
		this.speed = speed;
		this.orbitalDirection = orbitalDirection;
		owner = OWNER_NONE;
		setSize(size, scale, loader);
		center = roomWidth/2;
		// The sun radius is read once here, so the room must have it set before nodes are built.
		sunRadius = room.getSunRadius();
		
		// step(0) sets x and y before anything reads them; room and the paints are assigned
		// afterwards, which step(0) does not use while no link or target exists.
		step(0);
		
		linePaint = new Paint[] {
			new Paint(), new Paint(), new Paint(), new Paint()
		};
		// Colors follow the owner constants: neutral white, blue, red, rebel green. Index 3 is
		// also used for link lines.
		linePaint[0].setColor(Color.WHITE);
		linePaint[1].setColor(Color.BLUE);
		linePaint[2].setColor(Color.RED);
		linePaint[3].setColor(Color.GREEN);
		for(Paint paint : linePaint) paint.setAntiAlias(true);
		
		this.room = room;
		this.saveID = number;
	}
	
	public void setSize(int size, double scale, ContentLoader loader) {
		this.size = size;
		// Size 25 at scale 1.5 gives a 37-pixel bitmap and a radius of 18.
		int newSize = (int) (size * scale);
		radius = (newSize/2);
		power = size;
		
		Bitmap[] nodes = loader.getNodes();
		image = new Bitmap[nodes.length];
		for(int i = 0; i < image.length; i++) //scale images to size
			image[i] = Bitmap.createScaledBitmap(nodes[i], newSize, newSize, false);
	}
	
	public void step(double s) {
		// The angle moves by speed * s * 3 degrees, and is wrapped when it passes 360.
		orbitalDirection += speed*s * 3;
		
		if(orbitalDirection > 360) orbitalDirection -= 360;
		
		/*get x, y from orbit*/
		x = center + LcMath.lengthdirX(orbitalDistance, orbitalDirection);
		y = center + LcMath.lengthdirY(orbitalDistance, orbitalDirection);
		
		/*check for sun collision*/
		if(linkNode != null) {
			// If the line to the partner crosses the sun circle, both ends are unlinked.
			if(LcMath.lineIntersectCircle(x, y, linkNode.getX(), linkNode.getY(), center, center, sunRadius, 1)) {//linked with node went into the sun
				linkNode.unlink();
				linkNode = null;
			}
		}
		if(targetNode != null) {
			if(LcMath.lineIntersectCircle(x, y, targetNode.getX(), targetNode.getY(), center, center, sunRadius, 1)) {//atacking node went into the sun
				targetNode = null;
			}
		}
		
		/*attack step*/
		if(targetNode != null) {
			
			if(targetNode.getOwner() == OWNER_NONE) {
				attackProgress += attackSpeed*s;
			} else {
				// The rate is scaled by (power - target power) / power: power 30 against 20 gives
				// a third of attackSpeed. Equal powers stall, and a stronger target makes the
				// value fall until the attack ends below 0.
				attackProgress += (attackSpeed*s) * (((double)(power - targetNode.getPower()))/power);
			}
			
			// A target that has come to share this owner ends the attack; this is checked after
			// progress has been added.
			if(targetNode.getOwner() == owner) targetNode = null; //friendly target?
			else {
				if(attackProgress >= 1) {
					/*Capture*/
					room.logCapture(targetNode.getOwner(), owner);
					targetNode.setOwner(owner);
					attackProgress = 0;
					targetNode = null;
				} else if (attackProgress < 0) targetNode = null;
					
			}
			
		}
		
		/*link step*/
		if(linkNode != null) power = linkNode.getSize() + size;
		else power = size;
	}
	
	/**
	 * The bitmap is offset by radius so the node is drawn centered on x, y.
	 */
	public void draw(Canvas c) {
		c.drawBitmap(image[owner], ((int)x)-radius, ((int)y)-radius, null);
		
		/*draw transport line*/
		if(linkNode != null) {
			c.drawLine((float)x, (float)y, (float)linkNode.getX(), (float)linkNode.getY(), linePaint[3]);
		}
		/*draw attack line*/
		if(targetNode != null) {
			int otherColor = targetNode.getOwner();
			double distance = LcMath.pointDistance(x, y, targetNode.getX(), targetNode.getY());
			double direction = LcMath.pointDirection(x, y, targetNode.getX(), targetNode.getY());
			// The clash point sits attackProgress of the way to the target; the attacker's color
			// is drawn up to it and the defender's color beyond it.
			double clashPointX = x + LcMath.lengthdirX(distance * attackProgress, direction);
			double clashPointY = y + LcMath.lengthdirY(distance * attackProgress, direction);
			
			c.drawLine((float)x, (float)y, (float)clashPointX, (float)clashPointY, linePaint[owner]);
			c.drawLine((float)clashPointX, (float)clashPointY, (float)targetNode.getX(), (float)targetNode.getY(), linePaint[otherColor]);
		}
	}
	
	public void setOwner(int owner) {
		this.owner = owner;
		// Any call while linked, even with the same owner, breaks the link on both ends.
		if(linkNode != null) {//unlink if comming over to other side
			linkNode.unlink();
			unlink();
		}
	}
	
	public int getOwner() {
		return owner;
	}
	
	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
	
	public int getPower() {
		return power;
	}
	
	public int getSize() {
		return size;
	}

	/*Linking & attacking*/
	
	public void attackNode(Node target) {
		// Ignored when the target is already attacking this node, so two nodes never attack each
		// other.
		if(target.getTarget() == this) return; //dont attack the node that is attacking this one
		targetNode = target;
		attackProgress = 0;
	}
	
	//only used when loading from save to restore atack prog
	public void resumeAttack(Node target, double prog) {
		attackNode(target);
		attackProgress = prog;
	}
	
	/**
	 * 
	 * @return attack progress primarily used in loading from savefile to restore attack
	 */
	public double getAttackProgress() {
		return attackProgress;
	}
	
	public Node getTarget() {
		return targetNode;
	}
	
	public void linkNode(Node second) {
		// Relinking the same partner does nothing. Otherwise the old partner drops its reference,
		// and the new partner links back, unlinking its own previous partner.
		if(linkNode != second) {
			if(linkNode != null) linkNode.unlink();
			second.linkWithMe(this);
			linkNode = second;
		}
	}
	
	public void linkWithMe(Node me) {
		if(linkNode != null) if(linkNode != me) linkNode.unlink(); //unlink from last node
		linkNode = me;
	}
	
	private void unlink() {
		linkNode = null;
	}

	public double getDirection() {
		return orbitalDirection;
	}

	public double getDistance() {
		return orbitalDistance;
	}

	public double getSpeed() {
		return speed;
	}
	
	public int getLink() {
		// Returns the partner's save ID, or -1 when unlinked; getAttack uses the same convention.
		return (linkNode != null)?linkNode.getSaveID():-1;
	}
	
	private int getSaveID(){
		return saveID;
	}
	
	public int getAttack() {
		return (targetNode != null)?targetNode.getSaveID():-1;
	}
	
	public void destroy() {
		for(int i = 0; i < image.length; i++)
			image[i].recycle();
	}
	
}
