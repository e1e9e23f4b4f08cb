package galraTor.orbitWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the activity loads its content and fades to the main menu, whose frame is saved. */
@RunWith(RobolectricTestRunner.class)
public class OrbitWarLaunchTest {

	@Test
	public void loadsAndFadesToTheMainMenu() throws Exception {
		GameHost host = new GameHost();
		try {
			host.waitForRoom(1);
			// The menu fades in over a third of a second.
			Thread.sleep(1000);
			host.waitFrames();
			host.surface.saveFrame("target/orbitwar.png");
			Bitmap frame = host.surface.frame();
			// The first menu item is at y 320..372 of the room, x 217..423.
			int itemPixel = frame.getPixel(160, 75 + 173);
			assertNotEquals(0xFF000000, itemPixel);
			assertEquals(0xFF000000, frame.getPixel(20, 75 + 173));
		} finally {
			host.end();
		}
	}
}
