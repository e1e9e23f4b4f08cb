// Stand-in for the device's media player: Robolectric's player knows no media, so each raw track
// that the app asks for is registered with its length, read from the track's file.
// Registered in robolectric.properties; no part of the game.
package device;

import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

	@Override
	public void doSetDataSource(DataSource dataSource) {
		if (getMediaInfo(dataSource) == null && getSourceResId() != 0)
			addMediaInfo(dataSource, new MediaInfo(trackMillis(getSourceResId()), 0));
		super.doSetDataSource(dataSource);
	}

	private static int trackMillis(int rawId) {
		try (InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(rawId);
				AudioInputStream track = AudioSystem.getAudioInputStream(new BufferedInputStream(raw))) {
			return (int) (track.getFrameLength() * 1000 / track.getFormat().getFrameRate());
		} catch (Exception e) {
			throw new IllegalArgumentException("no track for resource " + rawId, e);
		}
	}
}
