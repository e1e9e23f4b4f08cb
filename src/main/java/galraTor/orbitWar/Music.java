/*
 * Plays the game's music tracks one after another through a single MediaPlayer, starting from a
 * random track and wrapping to the first after the last. playTrack replaces the player and
 * registers this object as its error, info and completion listener, so onCompletion drives the
 * move to the next track. saveState and loadState carry the track index and playback position
 * through a Bundle.
 */
package galraTor.orbitWar;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;

public class Music implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {
	private MediaPlayer player;
	private int[] tracks;
	private int trackNumber;
	private Context context;
	private String[] trackName;
	
	public Music(Context c){
		this.context = c;
		this.tracks = new int[]{R.raw.killing_time, R.raw.pure_attitude};
		this.trackName = new String[]{"Killing Time", "Pure Attitude"};
		// With two tracks this yields -1, 0 or 1, which nextTrack raises to 0, 1 or 2, the last
		// wrapping to 0.
		trackNumber = (int) Math.round((Math.random() * (tracks.length)) -1 );
		nextTrack();
	}
	
	private void nextTrack(){
		trackNumber++;
		if(trackNumber>=tracks.length) trackNumber=0;
		playTrack(trackNumber);
	}
	
	public void saveState(Bundle state) {
		state.putInt("currentTrack", trackNumber);
		state.putInt("trackProgress", player.getCurrentPosition());
	}
	
	public void loadState(Bundle state){
		playTrack(state.getInt("currentTrack", 0));
		// Seeks only after playTrack has created and started the player for the saved track.
		player.seekTo(state.getInt("trackProgress", 0));
	}
	
	private void playTrack(int track){
		trackNumber = track;
		// The old player is released before its reference is replaced.
		if (player != null) player.release();
		player = MediaPlayer.create(context, tracks[trackNumber]);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnCompletionListener(this);
		player.start();
	}

	public void kill() {
		player.release();
	}

	public String getCurrentTrackName() {
		return trackName[trackNumber];
	}
	
	public float getCurrentTrackProgress(){
		float f = 0.0f;
		try {
			// Fraction of the track played, from 0 to 1; any exception from the player leaves it
			// at 0.
			f = (float)player.getCurrentPosition() / player.getDuration();
		} catch (Exception e) {}
		return f;
	}

	@Override
	public boolean onError(MediaPlayer mp , int what, int extra) {
		String error;

		error = "error code not found";
		switch(what){
		case 1:
			error = "UNKNOWN";
			break;
		case 100:
			error = "SERVER_DIED";
			break;
		case 200:
			error = "NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
		}

		System.out.println("MediaPlayer error: " + error);
		
		// Returning true tells MediaPlayer the error is handled, so it does not call onCompletion
		// for it.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		String info;

		info = "error code not found";
		switch(what){
		case 1:
			info = "UNKNOWN";
			break;
		case 700:
			info = "VIDEO_TRACK_LAGGING";
			break;
		case 800:
			info = "BAD_INTERLEAVING";
			break;
		case 801:
			info = "NOT_SEEKABLE";
			
		}

		System.out.println("MediaPlayer info: " + info);
		
		// Info codes are only printed; returning true reports them as handled.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		nextTrack();	
	}
	
	public void pause(boolean b){
		if(b){
			player.pause();
		}else{
			player.start();
		}
	}
}
