/*
 * Builds the tutorial's ten orbiting nodes in one of two ways. The first places them at random,
 * giving the node nearest the bottom centre to blue. The second rebuilds them from a Bundle
 * written by `saveMap`. Distances are stored without scale and multiplied back on restore, so the
 * map can be rebuilt at another scale. Links and attacks are stored as node indices, with negative
 * values meaning none. The restore therefore creates every node before it reconnects any of them.
 */
package galraTor.orbitWar.tutorial;

import android.os.Bundle;

import galraTor.lCMath.LcMath;
import galraTor.orbitWar.game.Node;
import galraTor.orbitWar.game.NodeLogable;
import galraTor.orbitWar.loader.ContentLoader;

public class TutorialMapCreator
{
    public static final int nodeAmmount = 10;
    /**
     * Random sizes add up to maxSize/2 on top of minSize.
     */
    public static final double maxSize = 32;
    private final int minDistanceCenter = 70;
    private final double minSize = 16;
    private double roomScale;
    private double space;
    private Node[] nodeMap;
    private double slotSize;

    public TutorialMapCreator(double scale, ContentLoader loader, int teams, NodeLogable room)
    {
        roomScale = scale;
        // Radial band between the minimum centre distance and the room's half-width. At scale 1 it
        // is 320-70 = 250, giving slotSize 25, so node i sits at 70+25i, from 70 out to 295.
        space = (640*scale / 2) - (minDistanceCenter*scale);
        slotSize = space / nodeAmmount;
        nodeMap = new Node[nodeAmmount];
        //node map setup
        for(int i = 0; i < nodeAmmount; i++)
        {
            // Size is round(16 + random*16), in the range 16..32.
            int nodeSize = (int)Math.round( minSize + (Math.random() * maxSize / 2) );
            double nodeDirection = (Math.random() * 360);
            double nodeDistance = (minDistanceCenter*scale) + (i * slotSize);
            // Speed = 40*size / unscaled distance, so large, close nodes orbit fastest; a size-20
            // node at distance 100 gets 8.
            double nodeSpeed = (40 / ( ( nodeDistance / scale) / nodeSize ));
            nodeMap[i] = new Node(loader, scale, nodeDistance, nodeSpeed, nodeSize, nodeDirection, 640*scale, room, i);
        }
        setTeams(teams, scale);
    }
    /**
     * Expects every array that saveMap writes, each with nodeAmmount entries. space and slotSize
     * stay unset here because only random placement uses them.
     */
    public TutorialMapCreator(double scale, ContentLoader loader, Bundle state, NodeLogable room)
    {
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
        
        //node creation
        for(int i = 0; i < nodeAmmount; i++)
        {
            int nodeSize = nodeSizeArr[i];
            double nodeDirection = nodeDirectionArr[i];
            double nodeDistance = nodeDistanceArr[i] * scale;
            double nodeSpeed = nodeSpeedArr[i];
            nodeMap[i] = new Node(loader, scale, nodeDistance, nodeSpeed, nodeSize, nodeDirection, 640*scale, room, i);
            nodeMap[i].setOwner(nodeOwnerArr[i]);
        }
        //creation of node links
        for(int i = 0; i < nodeAmmount; i++)
        {
            int nodeLink = nodeLinkArr[i];
            int nodeAttack = nodeAttackArr[i];
            double attackProgress = attackProgressArr[i];
            
            if(nodeLink >= 0) nodeMap[i].linkNode(nodeMap[nodeLink]);
            if(nodeAttack >= 0) nodeMap[i].resumeAttack(nodeMap[nodeAttack], attackProgress);
        }
    }
    public void saveMap(Bundle save)
    {
        int[] nodeSizeArr = new int[nodeAmmount];
        double[] nodeDirectionArr = new double[nodeAmmount];
        double[] nodeDistanceArr = new double[nodeAmmount];
        double[] nodeSpeedArr = new double[nodeAmmount];

        int[] nodeOwnerArr = new int[nodeAmmount];
        int[] nodeLinkArr = new int[nodeAmmount];
        int[] nodeAttackArr = new int[nodeAmmount];
        double[] nodeAttackProgress = new double[nodeAmmount];
        
        for(int i = 0; i < nodeAmmount; i++)
        {
            nodeSizeArr[i] = nodeMap[i].getSize();
            nodeDirectionArr[i] = nodeMap[i].getDirection();
            // Stored divided by scale to match the restore constructor, which multiplies by scale
            // again.
            nodeDistanceArr[i] = nodeMap[i].getDistance() / roomScale;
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
    /**
     * Only a value of 2 assigns a team; any other value leaves every node at its constructed
     * owner.
     */
    private void setTeams(int t, double scale)
    {
        switch(t)
        {
            case 2:
                // The point (320s, 640s) is the bottom centre of the room, and the node closest to
                // it becomes blue.
                setNodeAtNearest((int)(320*scale), (int)(640*scale), Node.OWNER_BLUE);
                break;
        }
    }
    /**
     * Linear scan in which a tie keeps the earlier node.
     */
    private void setNodeAtNearest(int x, int y, int team)
    {
        Node tempNode = null;
        double minDistance = Double.MAX_VALUE;
        double distance;

        for(int i = 0; i < nodeMap.length; i++)
        {
            distance = LcMath.pointDistance(x, y, nodeMap[i].getX(),  nodeMap[i].getY());
            if(distance < minDistance)
            {
                tempNode = nodeMap[i];
                minDistance = distance;
            }
        }

        if(tempNode != null) tempNode.setOwner(team);
    }
    /**
     * Returns the live array itself, which the node manager, the player and TutorialCtrl all
     * share.
     */
    public Node[] getMap()
    {
        return nodeMap;
    }
}
