/*
 * Hosts the libGDX game inside an Android activity and answers the game's callbacks through
 * MyGdxGame.DataInterface. onCreate restores the saved rating countdown and starts the game. It
 * then initializes Firebase and reads a settings object once into the static SETTING_OBJ. The game
 * calls back to show ads, drive the rating prompt, upload scores and quit. A static counter of
 * started instances ensures ads are posted only while the activity is visible and the screen is
 * not off, and each change to the rating countdown is mirrored to SharedPreferences.
 */
package com.garvonor.number49;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import caramel.CaramelIntegration;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.garvonor.number49.model.ShareObject;

import java.util.concurrent.atomic.AtomicInteger;

public class AndroidLauncher extends AndroidApplication implements MyGdxGame.DataInterface {
	MyGdxGame game;
	/**
	 * Number of ranking uploads before the rating prompt becomes due, and the value waitRating
	 * restarts the countdown from.
	 */
	public static final int NUMBER_PlAY_RATE=16;
	SharedPreferences prefs;
	public static final String PREF_NAME = "ANTONIO_PIPPI";
	public static final String INFO_RATING_SHOWED_COUNTDOWN = "INFO_RATING_SHOWED_COUNTDOWN";
    public static final String INFO_SAVE_SCORE = "INFO_SAVE_SCORE";
    public static final String INFO_THEME = "INFO_THEME";

    CaramelIntegration caramelIntegration;
	/**
	 * Rating countdown: a positive value counts down by one per sendRanking, 0 makes
	 * needShowRating true, and -1 means never ask again. Example: starting from 16, the sixteenth
	 * sendRanking call brings it to 0.
	 */
	int ratingShowedCountdown = NUMBER_PlAY_RATE;
	public static SettingObj SETTING_OBJ;
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences(PREF_NAME,
				MODE_PRIVATE);
        // Restores the countdown across launches; with nothing saved it starts at
        // NUMBER_PlAY_RATE.
        ratingShowedCountdown = prefs.getInt(INFO_RATING_SHOWED_COUNTDOWN,NUMBER_PlAY_RATE );


		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		game = new MyGdxGame();
		game.setDataInterface(this);
		initialize(game, config);


		FirebaseApp.initializeApp(this);


		FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
		DatabaseReference myRef = mFirebaseDatabase.getReference().child("LINK_TO_8").child("setting");

		// SETTING_OBJ stays null until this single read completes, a missing node also yields
		// null, and onCancelled leaves it unchanged.
		myRef.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				SETTING_OBJ = dataSnapshot.getValue(SettingObj.class);
				reloadAds();
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});

	}
    public static boolean isVisible(){
        // s_counter is raised in onStart and lowered in onStop, so a positive value means at least
        // one instance is currently started.
        int count = s_counter.get();
        if(count>0) return true;
        // Reset a counter that went negative
        if(count<1) s_counter.set(0);
        return false;
    }
    private static AtomicInteger s_counter = new AtomicInteger(0);

    @Override
    protected void onStart() {
        super.onStart();
        s_counter.incrementAndGet();
    }
    public void reloadAds(){
    }
    @Override
    protected void onResume() {
        super.onResume();


	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves the current theme each time the activity leaves the screen.
		prefs.edit().putInt(INFO_THEME, game.getCurrentTheme()).apply();
        s_counter.decrementAndGet();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		// Back goes to the game first; an ad may then follow, posted to the UI thread.
		game.handleBackAction();
		if(!MyApplication.screenIsOff && isVisible()) runOnUiThread(CaramelIntegration::showAds);
	}

	@Override
	public void quitGame() {
		// Ends the process at once, without the usual lifecycle callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void showAds(int rate) {
	    // No ad is shown while the game reports active play or touch input.
	    if(game.isPlayingTouching()) return;
		if(!MyApplication.screenIsOff && isVisible()) runOnUiThread(CaramelIntegration::showAds);
	}

	@Override
	public void openRating() {
		// Setting -1 before launching the store means needShowRating can no longer return true.
		ratingShowedCountdown=-1;
		prefs.edit().putInt(INFO_RATING_SHOWED_COUNTDOWN, ratingShowedCountdown).apply();
		runOnUiThread(() -> {
			//Open the Play Store
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// Falls back to the web page when no installed app handles the market: scheme.
			try {
				startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		});
	}

	@Override
	public boolean needShowRating() {
		// True only at exactly 0, so the -1 opt-out state never brings the prompt back.
		return ratingShowedCountdown==0;
	}

	@Override
	public void cancelRating() {
		ratingShowedCountdown=-1;
		prefs.edit().putInt(INFO_RATING_SHOWED_COUNTDOWN, ratingShowedCountdown).apply();
	}

	@Override
	public void waitRating() {
		// Postpones the prompt by restarting the full countdown.
		ratingShowedCountdown=NUMBER_PlAY_RATE;
		prefs.edit().putInt(INFO_RATING_SHOWED_COUNTDOWN, ratingShowedCountdown).apply();
	}

	@Override
	public void gotoRanking() {
		doLoginFacebook();
	}

	private void doLoginFacebook() {

	}


	@Override
	public void loginFacebook() {

	}

    @Override
    public void sendRanking(ShareObject info) {
        try {
            // The device id keys the ranking entry, so each device keeps one record that later
            // uploads overwrite; a null or empty id skips the upload.
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if(android_id!=null&&android_id.length()>0) {
                final DatabaseReference mRef = FirebaseDatabase.getInstance().getReference().child("LINK_TO_8").child("ranking").child(android_id);
                info.device_id=android_id;
                mRef.setValue(info).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
            }
        }catch (Exception e){

        }
		// Runs whether the upload happened, was skipped or threw; the countdown stops at 0 and a
		// -1 is left untouched.
		if(ratingShowedCountdown>0)
            prefs.edit().putInt(INFO_RATING_SHOWED_COUNTDOWN, --ratingShowedCountdown).apply();
    }

    public int loadCurrentScore() {
        // Returns 0 when no score has been stored.
        return prefs.getInt(INFO_SAVE_SCORE, 0);
    }

}
