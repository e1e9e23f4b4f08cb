/*
 * Steps and draws the shared node array each frame and counts how many nodes each owner holds.
 */
package galraTor.orbitWar.tutorial;

import android.graphics.Canvas;

import galraTor.orbitWar.game.Node;

public class TutorialNodeManager
{
    private int[] teamCount;
    private Node[] nodeList;
    public TutorialNodeManager(Node[] map)
    {
        nodeList = map;
        teamCount = new int[3];
    }
    public Node[] getNodeList()
    {
        return nodeList;
    }
    public void draw(Canvas c)
    {
        for(Node node : nodeList) node.draw(c);
    }
    public void step(double deltaTime)
    {
        for(int i = 0; i < teamCount.length; i++) teamCount[i] = 0;
        for(Node node : nodeList)
        {
            node.step(deltaTime);
            // Owner values index teamCount directly, so they must lie in 0..2.
            teamCount[node.getOwner()]++;
        }
    }
    public int[] getTeamCount()
    {
        return teamCount;
    }
    public void destroy()
    {
        for(Node node : nodeList) node.destroy();
    }
}
