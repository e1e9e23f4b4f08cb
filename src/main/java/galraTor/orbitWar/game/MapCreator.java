/*
 * Builds the ten orbiting nodes of a round and saves or rebuilds them through a Bundle. A new map
 * gives node i a ring at 70 scaled units plus i slots from the center, a random size from 16 to
 * 32, a random angle, and an orbital speed that grows with size and shrinks with distance; the
 * sign of the speed comes from the chosen direction. The two starting nodes go to blue and red by
 * distance from the bottom and top center of the room. The restoring constructor reads the
 * parallel arrays written by saveMap and re-creates links and attacks in a second pass.
 */
package galraTor.orbitWar.game;

import android.os.Bundle;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.loader.ContentLoader;

public class MapCreator {

	public static final int nodeAmmount = 10;
	public static final double maxSize = 32;
	
	private final double minSize = 16;
	private final int minDistanceCenter = 70;
	
	private Node[] nodeMap;
	
	private double space;//total space to fill
	private double slotSize;//space for each node position
	
	private double roomScale;
	
	public enum OrbitDirection {NORMAL, REVERSE, RANDOM}
	
	public MapCreator(double scale, ContentLoader loader, int teams, GameRoom room, OrbitDirection dir) {
		roomScale = scale;
		// Radius available for rings: half the room minus the inner gap; at scale 1 that is 320 -
		// 70 = 250, giving ten slots of 25.
		space = (640 * scale/2 - (minDistanceCenter * scale));
		slotSize = space/nodeAmmount;
		nodeMap = new Node[nodeAmmount];
		for(int i = 0; i < nodeAmmount; i++) {
			// A random size in [16, 32], rounded.
			int nodeSize = (int)Math.round(minSize + (Math.random() * (maxSize - minSize)));
			double nodeDirection = Math.random() * 360;
			// At scale 1, node 0 orbits at 70 and node 9 at 70 + 9 * 25 = 295.
			double nodeDistance = minDistanceCenter*scale+(i*slotSize);
			// Equal to 40 * size / unscaled distance: size 20 at distance 100 gives 40 / 5 = 8.
			double nodeSpeed = (40/((nodeDistance/scale)/nodeSize));
			
			if(dir == OrbitDirection.REVERSE) {
				nodeSpeed = -nodeSpeed;
			} else if (dir == OrbitDirection.RANDOM){
				// Math.round(random * 6) yields 0 to 6, and values up to 3 occur when random < 3.5
				// / 6, so about 58% of nodes are reversed.
				if (Math.round(Math.random() * 6) <= 3) nodeSpeed = -nodeSpeed;
			}
			
			// The loop index becomes the node's save ID, which the saved link and attack arrays
			// refer to.
			nodeMap[i] = new Node(loader, scale, nodeDistance, nodeSpeed, nodeSize, nodeDirection, 640 * scale, room, i);
		}
		// Teams are assigned after every node exists; each Node computes its position in its
		// constructor, which the nearest-node search reads.
		setTeams(teams, scale);
	}
	
	
	public MapCreator(double scale, ContentLoader loader, Bundle state, GameRoom room) {
		roomScale = scale;
		nodeMap = new Node[nodeAmmount];
		
		int[] nodeSizeArr = state.getIntArray("nodeSize");
		double[] nodeDirectionArr = state.getDoubleArray("nodeDirection");
		double[] nodeDistanceArr = state.getDoubleArray("nodeDistance");
		double[] nodeSpeedArr = state.getDoubleArray("nodeSpeed");
		int[] nodeOwnerArr = state.getIntArray("nodeOwner");
		
		int[] nodeLinkArr = state.getIntArray("nodeLink");
		int[] nodeAttackArr = state.getIntArray("nodeAttack");
		double[] attackProgressArr = state.getDoubleArray("attackProgress");
		
		for(int i = 0; i < nodeAmmount; i++) {
			int nodeSize = nodeSizeArr[i];
			double nodeDirection = nodeDirectionArr[i];
			// Multiplying by the current scale lets a save taken at one scale be restored at
			// another.
			double nodeDistance = nodeDistanceArr[i] * scale; //this isn't scaled when saved
			double nodeSpeed = nodeSpeedArr[i];
			
			nodeMap[i] = new Node(loader, scale, nodeDistance, nodeSpeed, nodeSize, nodeDirection, 640 * scale, room, i);
			// Owners are set before any link exists, because setOwner drops an existing link and
			// would clear links restored earlier.
			nodeMap[i].setOwner(nodeOwnerArr[i]);
		}
		
		// A second pass is needed because a link or attack may point at a node with a higher index
		// that the first loop had not built yet.
		for(int i = 0; i < nodeAmmount; i++) {
			int nodeLink = nodeLinkArr[i];
			int nodeAttack = nodeAttackArr[i];
			double attackProgress = attackProgressArr[i];
			// -1 marks no link or no attack, as written by saveMap.
			if(nodeLink >= 0) nodeMap[i].linkNode(nodeMap[nodeLink]);
			if(nodeAttack >= 0) nodeMap[i].resumeAttack(nodeMap[nodeAttack], attackProgress);
		}
		
	}
	
	public void saveMap(Bundle save) {
		int[] nodeSizeArr = new int[nodeAmmount];
		double[] nodeDirectionArr = new double[nodeAmmount];
		double[] nodeDistanceArr = new double[nodeAmmount];
		double[] nodeSpeedArr = new double[nodeAmmount];
		int[] nodeOwnerArr = new int[nodeAmmount];
		int[] nodeLinkArr = new int[nodeAmmount];
		int[] nodeAttackArr = new int[nodeAmmount];
		double[] nodeAttackProgress = new double[nodeAmmount];
		
		for(int i = 0; i < nodeAmmount; i++) {
			nodeSizeArr[i] = nodeMap[i].getSize();
			nodeDirectionArr[i] = nodeMap[i].getDirection();
			// Stored unscaled; the restoring constructor multiplies by the scale again.
			nodeDistanceArr[i] = nodeMap[i].getDistance() / roomScale;//this needs to be saved without scale
			nodeSpeedArr[i] = nodeMap[i].getSpeed();
			nodeOwnerArr[i] = nodeMap[i].getOwner();
			nodeLinkArr[i] = nodeMap[i].getLink();
			nodeAttackArr[i] = nodeMap[i].getAttack();
			nodeAttackProgress[i] = nodeMap[i].getAttackProgress();
		}
		
		save.putIntArray("nodeSize", nodeSizeArr);
		save.putDoubleArray("nodeDirection", nodeDirectionArr);
		save.putDoubleArray("nodeDistance", nodeDistanceArr);
		save.putDoubleArray("nodeSpeed", nodeSpeedArr);
		save.putIntArray("nodeOwner", nodeOwnerArr);
		save.putIntArray("nodeLink", nodeLinkArr);
		save.putIntArray("nodeAttack", nodeAttackArr);
		save.putDoubleArray("attackProgress", nodeAttackProgress);
	}
	
	private void setTeams(int t, double scale) {
		// Only the two-team setup assigns owners; any other count leaves every node neutral.
		switch(t) {
		case 2:
			// Blue starts at the node nearest the bottom center and red at the node nearest the
			// top center.
			setNodeAtNearest((int) (320 * scale), (int) (640 * scale), Node.OWNER_BLUE);
			setNodeAtNearest((int) (320 * scale), 0, Node.OWNER_RED);
			break;
		}
	}
	
	private void setNodeAtNearest(int x, int y, int team) {
		Node tempNode = null;
		double minDistance = Double.MAX_VALUE;
		for(int i = 0; i < nodeMap.length; i++) {
			double distance = LcMath.pointDistance(x, y, nodeMap[i].getX(), nodeMap[i].getY());
			if(distance < minDistance) {
				tempNode = nodeMap[i];
				minDistance = distance;
			}
		}
		if(tempNode != null) {
			tempNode.setOwner(team);
		}
	}
	
	public Node[] getMap() {
		return nodeMap;
	}
	
}
