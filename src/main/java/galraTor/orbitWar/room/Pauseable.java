/*
 * Contract for something that can be paused or unpaused and told to quit.
 */
package galraTor.orbitWar.room;

public interface Pauseable {

	public void setPaused(boolean pause);
	
	public void quit();
	
}
