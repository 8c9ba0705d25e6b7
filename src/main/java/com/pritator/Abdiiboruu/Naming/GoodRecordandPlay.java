/*
 * Runs a screen that pages through spoken words and lets the user record their own voice and play
 * it back. onCreate wires the buttons and builds a ViewPager from the parallel word and sound
 * lists of Words. Swipes and the arrow buttons keep the position field in step, and setPage hides
 * whichever arrow would leave the list. A record tap starts a MediaRecorder and a six-second
 * CountDownTimer whose finish calls stopRecording, which enables play. Play reads the same
 * outputFile with a fresh MediaPlayer held in m, and several handlers set the music volume through
 * the shared static Global.am.
 */
package com.pritator.Abdiiboruu.Naming;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritator.Abdiiboruu.Mukera.BestMainmenu;
import com.pritator.Abdiiboruu.Mukera.Global;
import com.pritator.R;

import java.io.IOException;
import java.util.ArrayList;

public class GoodRecordandPlay extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private int			progressStatus	= 0;
    private String			outputFile		= null;
    private ImageView		record;
    private ImageButton		home;
    private TextView		secCounter;
    static int				counterSeconds	= 4;
    private MediaRecorder	myAudioRecorder;
    private boolean			isRecording		= false;
    private ImageView		play;
    private ImageButton		prev;
    private ImageButton		next;
    private ViewPager		viewPage;
    private int				totalWords;
    private int				position		= 0;
    private WordAdapter	adapter;
    private Words			word;
    private ArrayList<String>	itemData;
    private ArrayList<Integer>	soundData;
    private Handler			handler;
    private Handler			handler1;
    private Typeface		face;
    private TextView		dispWord;

    private ArrayList<Integer>	soundId					= new ArrayList<Integer>();
    MediaPlayer				m;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	try {
	    setContentView(R.layout.best_naming);
	    face = Typeface
		    .createFromAsset(this.getAssets(),
			    "fonts/IceCreamPartySolid.ttf");
	    play = (ImageView) findViewById(R.id.button3);

	    record = (ImageView) findViewById(R.id.button);
	    secCounter = (TextView) findViewById(R.id.cntTimer);
	    dispWord = (TextView) findViewById(R.id.displayWord);

	    secCounter.setTypeface(face);
	    dispWord.setTypeface(face);

	    // used for recording timer
	    final CountDownTimer recordTimer = new CountDownTimer(6000, 1000) {

		// Ticks once a second for six seconds and shows one less than the whole seconds left, so
		// with 4500 ms left the label reads 4500/1000 - 1 = 3.
		public void onTick(long millisUntilFinished) {

		    secCounter.setText("" + (millisUntilFinished / 1000 - 1));
		}

		// When time runs out the take is saved and the record button, disabled by startRecording,
		// is enabled again.
		public void onFinish() {
		    stopRecording();
		    secCounter.setText("");
		    isRecording = false;
		    record.setEnabled(true);
		}

	    };

	    play.setEnabled(false);
	    // Every take writes to this one path, so play gives the most recent take.
	    outputFile = Environment.getExternalStorageDirectory()
		    .getAbsolutePath() + "/recording.3gp";

	    record.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // Any tap turns play off until a new take is saved. The else branch stops the current
		    // take, resets the timer and starts a fresh take in its place.
		    play.setEnabled(false);
		    if (isRecording == false) {
			startRecording();
			recordTimer.start();
		    } else {
			stopRecording();
			recordTimer.cancel();
			secCounter.setText("");
			counterSeconds = 4;
			isRecording = false;
			startRecording();
			isRecording = true;
			recordTimer.start();
		    }

		}
	    });

	    play.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) throws IllegalArgumentException,
			SecurityException, IllegalStateException {
		    // The earlier player is released first so m holds at most one, then the music stream
		    // is raised to its maximum for playback.
		    stopPlaying();
		    m = new MediaPlayer();
		    Global.am = (AudioManager) getSystemService(AUDIO_SERVICE);
		    int maxVolume = Global.am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		    Global.am.setStreamVolume(AudioManager.STREAM_MUSIC,
			    maxVolume, 0);
		    m.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    try {
			m.setDataSource(outputFile);
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		    try {
			m.prepare();
		    } catch (IOException e) {
			e.printStackTrace();
			m.release();
			m = null;
			return;
		    } catch (IllegalStateException e) {
			e.printStackTrace();
			m.release();
			m = null;
			return;
		    }
		    // Reached only when the recording was prepared; a failed setDataSource makes
		    // prepare throw IllegalStateException.
		    m.start();
		}
	    });
	    home = (ImageButton) findViewById(R.id.home);
	    home.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Sets the music stream to a middle level before opening the main menu: 3 +
		    // maxVolume/2, so a maximum of 15 gives 3 + 7 = 10. The player made here is released
		    // at once.
		    MediaPlayer m = new MediaPlayer();
		    Global.am = (AudioManager) getSystemService(AUDIO_SERVICE);
		    int maxVolume = Global.am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    int newVolume = 3 + (maxVolume / 2);
		    Global.am.setStreamVolume(AudioManager.STREAM_MUSIC,
			    newVolume, 0);
		    m.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    m.release();

		    startActivity(new Intent(GoodRecordandPlay.this,
			    BestMainmenu.class));
		}
	    });

	    prev = (ImageButton) findViewById(R.id.larrow);
	    prev.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // onPageSelected later stores the same index back. setPage hides the arrow at either
		    // end, and hidden views take no clicks, so the arrows can't step past the list.
		    position--;
		    viewPage.setCurrentItem(position);
		}
	    });

	    next = (ImageButton) findViewById(R.id.rarrow);
	    next.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    position++;
		    viewPage.setCurrentItem(position);
		}
	    });
	    viewPage = (ViewPager) findViewById(R.id.viewPager);

	    word = new Words();
	    itemData = word.getWordItem();
	    soundData = word.getSoundItem();
	    // setPage needs prev and next, which are found above. It runs here for the first page
	    // because the page listener is only set below.
	    totalWords = itemData.size();
	    setPage(position);
	    adapter = new WordAdapter(getSupportFragmentManager(), itemData,
		    soundData);
	    viewPage.setAdapter(adapter);
	    viewPage.setOnPageChangeListener(this);
	} catch (OutOfMemoryError e) {
	    e.printStackTrace();
	    System.gc();
	}
    }

    /**
     * A recorder is configured only when none exists, in the order MediaRecorder requires: source,
     * format, encoder, then output file, all before prepare. The record button is disabled whether
     * or not the start worked.
     */
    private void startRecording() {
	if (myAudioRecorder == null) {
	    myAudioRecorder = new MediaRecorder();
	    myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    myAudioRecorder
		    .setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	    myAudioRecorder
		    .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

	    myAudioRecorder.setOutputFile(outputFile);
	}

	try {
	    myAudioRecorder.prepare();
	    myAudioRecorder.start();
	} catch (IOException e) {
	    // Nothing is being recorded, so the take is dropped and stopRecording reports none.
	    e.printStackTrace();
	    myAudioRecorder.release();
	    myAudioRecorder = null;
	} catch (IllegalStateException e) {
	    e.printStackTrace();
	    myAudioRecorder.release();
	    myAudioRecorder = null;
	}
	record.setEnabled(false);
    }

    /**
     * Nulling m after release makes a second call, such as from onDestroy, do nothing.
     */
    private void stopPlaying() {
	if (m != null) {
	    m.stop();
	    m.release();
	    m = null;
	}
    }

    /**
     * The recorder is released and nulled even if stop() throws, for example when stop follows
     * start too quickly, so the next take makes a new one.
     */
    private void stopRecording() {
	counterSeconds = 4;
	if (myAudioRecorder != null) {
	    try {
		myAudioRecorder.stop();
		// Playback is enabled only when the recorder stopped cleanly with a take saved.
		play.setEnabled(true);

		Toast.makeText(getApplicationContext(),
			"Audio recorded successfully", Toast.LENGTH_LONG).show();
	    } catch (RuntimeException stopException) {
		System.err.println("Error = " + stopException.toString());

	    }
	    myAudioRecorder.release();

	}
	myAudioRecorder = null;
    }

    /**
     * Does not call super, so back opens the main menu after the volume is set to 3 + maxVolume/2,
     * rather than finishing the screen.
     */
    public void onBackPressed() {
	MediaPlayer m = new MediaPlayer();
	Global.am = (AudioManager) getSystemService(AUDIO_SERVICE);
	int maxVolume = Global.am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	int newVolume = 3 + (maxVolume / 2);
	Global.am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
	m.setAudioStreamType(AudioManager.STREAM_MUSIC);
	m.release();

	startActivity(new Intent(GoodRecordandPlay.this, BestMainmenu.class));
    }

    /**
     * Each pause undoes the maximum volume set for playback, setting it back to 3 + maxVolume/2.
     */
    protected void onPause() {
	super.onPause();
	counterSeconds = 4;
	
	MediaPlayer m = new MediaPlayer();

	Global.am = (AudioManager) getSystemService(AUDIO_SERVICE);
	int maxVolume = Global.am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	int newVolume = 3 + (maxVolume / 2);
	Global.am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
	m.setAudioStreamType(AudioManager.STREAM_MUSIC);
	m.release();
    }

    /**
     * A take or playback still running when the screen goes away is stopped and its recorder or
     * player released.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	stopPlaying();
	stopRecording();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
	// The arrow buttons step from the page the user swiped to.
	this.position = position;
	setPage(position);

    }

    // showing or hiding all the arrow
    private void setPage(int position) {
	// With 17 words, page 0 hides the left arrow, page 16 hides the right one, and the pages
	// between show both. With no words, both stay visible.
	if (position == 0 && totalWords > 0) {
	    next.setVisibility(View.VISIBLE);
	    prev.setVisibility(View.INVISIBLE);
	} else if (position == totalWords - 1 && totalWords > 0) {
	    next.setVisibility(View.INVISIBLE);
	    prev.setVisibility(View.VISIBLE);
	} else {
	    next.setVisibility(View.VISIBLE);
	    prev.setVisibility(View.VISIBLE);
	}
    }

    /**
     * Called by a tapped word page with its raw sound id. Each call creates its own player from
     * the resource, and the completion listener releases that player once it finishes.
     */
    public void playSound(Integer sound) {
	MediaPlayer m = new MediaPlayer();
	m.release();
	Global.am = (AudioManager) getSystemService(AUDIO_SERVICE);
	int maxVolume = Global.am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	int newVolume = 3 + (maxVolume / 2);
	Global.am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
	MediaPlayer buttonSound = MediaPlayer.create(this, sound);
	buttonSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
	buttonSound.start();
	// release any resource
	buttonSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.release();
		mp = null;
	    }
	});

    }

}
