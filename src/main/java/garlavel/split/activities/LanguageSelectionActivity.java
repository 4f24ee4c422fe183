/*
 * Shows a language picker with one English image. Tapping the image stores ENGLISH under
 * Constants.LANGUAGE in the app's private preferences, plays a shrink animation on the image and
 * opens the homepage by intent action. onStart and onStop bracket a Flurry analytics session.
 */
package garlavel.split.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import garlavel.split.config.Constants;
import garlavel.split.enums.Language;

public class LanguageSelectionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.language_selection);

		final ImageView EN_Selection = (ImageView) findViewById(R.id.language_selection_imageview_english);

		EN_Selection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				final SharedPreferences settings = getSharedPreferences(
						Constants.APP_NAME, MODE_PRIVATE);
				final SharedPreferences.Editor editor = settings.edit();

				// The enum's toString form is what gets stored, for example the text ENGLISH.
				editor.putString(Constants.LANGUAGE, Language.ENGLISH.toString());

				// commit writes synchronously, so the value is saved before the next screen
				// starts.
				editor.commit();

				// The animation starts, but the homepage is launched right after without waiting
				// for the animation to end.
				runAnimation(R.id.language_selection_imageview_english);

				Intent homePageIntent = new Intent(
						Constants.HOMEPAGE_ACTIVITY);
				startActivity(homePageIntent);


			}
		});
	}

	/**
	 * Loads a new scale-down animation on each call and plays it on whichever image has the given
	 * id.
	 */
	private void runAnimation(int id_sel) {

		Animation lang_selected = AnimationUtils.loadAnimation(this,
				R.anim.language_scale_down);

		ImageView imageView = (ImageView) findViewById(id_sel);

		imageView.startAnimation(lang_selected);
	}
	
	@Override
	protected void onStart()
	{
	   super.onStart();
	   // Starts a Flurry session that onStop ends, in the same way as the homepage does.
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}

}
