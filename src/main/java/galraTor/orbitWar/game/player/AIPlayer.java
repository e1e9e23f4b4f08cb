package galraTor.orbitWar.game.player;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.game.Node;

/*
 * AI Player class that handeles automatic player functions
 */
public class AIPlayer extends Player implements Runnable{
	// Threading values
	private Thread thinkThread;
	private volatile boolean think;
	/**
	 * Milliseconds slept before each move pass.
	 */
	private static final long thinkTime = 2000;
	private volatile boolean paused;
	
	// Other values
	private Node[] attackSet;
	private Node[] defendSet;
	private int roomCenter;
	private double sunRadius;
	
	// Constructor, just setups values and starts the runnable, paused or not
	public AIPlayer(Node[] nodeList, int team, double scale, double sunRadius, boolean paused) {
		super(nodeList, team, scale);
		
		// Setup thread
		thinkThread = new Thread(this);
		thinkThread.setName("AI think thread (Player " + team + ")");
		
		// Cleared only by kill(). The loop ends after its current pass.
		think = true;
		// Calculate the room center
		roomCenter = (int)(320 * scale);
		
		// Set before the thread starts, so its first pass sees them
		this.paused = paused;
		this.sunRadius = sunRadius;
		// Start the thread
		thinkThread.start();
	}


	// Mandatory run method for the think thread
	@Override
	public void run() {
		// Sleep for 2 seconds, then calculate the best attack node, and the best defence node
		while (think){
			// Make sure the thread isnt paused
			if ((!paused)){
				// Long think period, easy times
				try {Thread.sleep(thinkTime);
				} catch (InterruptedException e) {
					System.out.println("Error in AI thread sleep: " + e);
				}
				
				defendSet = findDefensiveLink();
				// Defence is tried before attack. Each pass makes at most one link of each kind.
				if (defendSet != null) linkNodes(defendSet[0], defendSet[1]);
				
				attackSet = findNearestAttackableNode();
				if (attackSet != null) linkNodes(attackSet[0], attackSet[1]);
			}
		}
	}
	
	// Kill method, stops the think loop
	public void kill(){
		// The thread can still finish one pass, sleep and links included, after this returns.
		think = false;
	}
	
	// Looks for an attackable node set
	// The attackable set is the closest node with a size less than my atack to any node near me
	// returns the attackable set
	private Node[] findNearestAttackableNode(){
		// Across all of my nodes without a target, only the single closest pair is kept. The
		// target must be in range, off the sun's circle at the room centre, and either neutral or
		// of lower power.
		Node myNode= null;
		Node targetNode = null;
		double distance = Double.MAX_VALUE;
		double tempDistance;
		
		// Loops through each of my nodes
		for (Node n: nodeList){
			if (n.getOwner() == team){
				// If it my node doesnt already have a target set
				if (n.getTarget() == null){
					// Loops through every other node
					for (Node t: nodeList){
						if (t.getOwner() != team){
							// Check if the target node is within my range
							if (nodeInRange(n, t)){
								// Check if this is the closest node
								tempDistance = LcMath.pointDistance(n.getX(), n.getY(),
										t.getX(), t.getY());
								if ((tempDistance < distance) && !LcMath.lineIntersectCircle(n.getX(), n.getY(),
										t.getX(), t.getY(), roomCenter, roomCenter, sunRadius, 1)){
									// Check if the node is neutral or i am greater
									if ((t.getOwner() == Node.OWNER_NONE) || (n.getPower() > t.getPower())){
										// Set this as the new target set
										distance = tempDistance;
										myNode = n;
										targetNode = t;
									}
								}
							}
						}
					}
				}
			}
		}
		
		// If nodes were found, return otherwise, return null
		if (myNode == null || targetNode == null)
			return null;
		else
			return new Node[]{myNode, targetNode};
	}

	// Looks for a defensive link set
	// The defensive link set is the biggest of my nodes being attacked by a stronger node,
	// paired with a node that can link to it
	// returns the defensive link and defensive set
	private Node[] findDefensiveLink(){
		// Starting at 0 means only defenders of size above 0 qualify. The largest threatened node
		// wins, and on a tie the first one found is kept.
		int size = 0;
		Node defend = null;
		Node tempDef;
		Node tempLink;
		int attackPower;
		Node link = null;
		
		// Looks through all the nodes in the room
		for (Node attacker: nodeList){
			// If the attackers target is one of my nodes
			tempDef = attacker.getTarget();
			if (tempDef != null){
				if (tempDef.getOwner() == team){
					// If the attack node has a power greater than the defence node
					attackPower = attacker.getPower();
					// Only attacks that outpower the defender call for help.
					if (attackPower > tempDef.getPower()){
						// If the defence node is bigger than the previously best defence node
						if (tempDef.getSize() > size){
							// Find the best link for the defence
							tempLink = findBestLink(tempDef, attackPower);
							// if a best link was found use the new node as a defence
							if (tempLink != null){
								size = tempDef.getSize();
								defend = tempDef;
								link = tempLink;
							}
						}
					}
				}
			}
		}
		
		// If nodes were found, return otherwise, return null
		if (defend == null || link == null)
			return null;
		else
			return new Node[]{defend, link};
	}
	
	// Finds the best link for a give node to a defence node
	// Best link is one that can provide enough power for the node to defend itself against the attacker
	private Node findBestLink(Node defendNode, int attackPower){
		// Picks the smallest combined size that still beats the attack. For example, a defender of
		// 5 against attack 12, with helpers of size 4, 8 and 20, gives sums 9, 13 and 25, so 13
		// (the helper of 8) is chosen.
		Node best = null;
		int dSize = defendNode.getSize();
		int bestPower = Integer.MAX_VALUE;
		int tempPower;
		
		// Loop through all the nodes in the room
		for (Node n: nodeList){
			// Check if the node is one of my nodes
			if (n.getOwner() == team){
				// Not the defending node
				if (n != defendNode){
					// If the combined size is greater than the attack power
					tempPower = dSize + n.getSize();
					if (tempPower > attackPower){
						// and isnt a greater size than the currently best node
						if (tempPower < bestPower){
							// And the link doesnt cross the sun
							if (!LcMath.lineIntersectCircle(n.getX(), n.getY(), defendNode.getX(),
									defendNode.getY(), roomCenter, roomCenter, sunRadius, 1)){
							
								// Select that at the best node
								best = n;
								bestPower = tempPower;
							}
						}
					}
				}
			}
		}
		
		return best;
	}
	
	// Sets whether the AI class is paused or not
	public void setPaused(boolean pause) {
		// The change is seen at the next loop check. A pass already asleep still makes its links
		// when it wakes.
		paused = pause;
	}
	
}
