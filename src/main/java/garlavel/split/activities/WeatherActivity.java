/*
 * Shows a weather screen in the current language. On creation it checks connectivity and either
 * shows a no-network alert or opens a blocking spinner and starts a WeatherTask that is handed
 * this activity. The activity exposes the spinner through getProgressDialog and fills its views
 * from one WeatherPojo through setFields, so code holding the activity can end the wait and show
 * the result. On destroy it detaches drawable callbacks through the view tree and empties its
 * containers. Start and stop open and close an analytics session, and GeneralUtils builds the
 * options menu and the dialog.
 */
package garlavel.split.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.config.Constants;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.weather.WeatherPojo;
import garlavel.split.weather.WeatherTask;

public class WeatherActivity extends Activity {

	/**
	 * Replaced on each showProgress call, and null until the first one, which onCreate makes only
	 * when the device is online.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Read once in onCreate and used to pick the spinner message; showProgress must not run before
	 * it is set, since a switch on a null enum throws NullPointerException.
	 */
	private Language language;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
	
		super.onCreate( savedInstanceState );

		setContentView( R.layout.weather );

		language = GeneralUtils.getLanguage( WeatherActivity.this );

		Button go_to_home = ( Button ) findViewById( R.id.weather_homebutton );

		go_to_home.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {

				// Starts whatever activity answers the home action string; this activity is not
				// finished, so it stays on the back stack.
				Intent homePageIntent = new Intent( Constants.HOMEPAGE_ACTIVITY );
				startActivity( homePageIntent );

			}
		} );

		// When offline, neither the task nor the spinner starts, so the weather views keep their
		// layout defaults.
		if ( !GeneralUtils.isOnline( WeatherActivity.this ) ) {

			GeneralUtils.displayAlertDialogWithMessage( WeatherActivity.this, GeneralUtils.getNoNetworkMessage( WeatherActivity.this ) );

		} else {

			// The spinner is up before the task starts, and because it cannot be cancelled it
			// stays until code reaching it through getProgressDialog dismisses it.
			showProgress();

			WeatherTask weatherTask = new WeatherTask( WeatherActivity.this );

			weatherTask.execute();
		}
	}
	
	/**
	 * Gives code holding this activity, such as the WeatherTask built with it, the current
	 * spinner; returns null if showProgress has not run.
	 */
	public ProgressDialog getProgressDialog() {
		
		return progressDialog;
	}
	
	public void showProgress() {
		
		progressDialog = new ProgressDialog( this );
		progressDialog.setCancelable( false );
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );

		// A language with no case here leaves the dialog without a message, but it is still shown.
		switch ( language ) {
			case ENGLISH:
				progressDialog.setMessage( Constants.PROGRESS_DIALOG_LOADING_MESSAGE_EN );
			break;
			case GREEK:
				progressDialog.setMessage( Constants.PROGRESS_DIALOG_LOADING_MESSAGE_GR );
			break;
			case HISPANIC:
				progressDialog.setMessage( Constants.PROGRESS_DIALOG_LOADING_MESSAGE_HIS );
			break;
		}
		progressDialog.show();
	}
	
	/**
	 * Fills every view from one fetched result. Icon names are looked up as drawables in package
	 * "garlavel.split.activities", and a name that is not found resolves to identifier 0.
	 */
	public void setFields( WeatherPojo weatherPojo ) {
	
		// set temperature
		( ( TextView ) findViewById( R.id.temperature ) ).setText( weatherPojo.getTemperature() );
		
		// set day names
		( ( TextView ) findViewById( R.id.today ) ).setText( weatherPojo.getToday() );
		( ( TextView ) findViewById( R.id.day1 ) ).setText( weatherPojo.getDay1() );
		( ( TextView ) findViewById( R.id.day2 ) ).setText( weatherPojo.getDay2() );
		( ( TextView ) findViewById( R.id.day3 ) ).setText( weatherPojo.getDay3() );
		
		// set today's weather info
		TextView today_view = ( TextView ) findViewById( R.id.today_high );
		// One TextView variable is reused for every field, and the same high, low, wind, humidity
		// and icon sequence repeats for today and for days one to three.
		today_view.setText( weatherPojo.getToday_high() );
		today_view = ( TextView ) findViewById( R.id.today_low );
		today_view.setText( weatherPojo.getToday_low() );
		today_view = ( TextView ) findViewById( R.id.today_wind );
		today_view.setText( weatherPojo.getToday_wind() );
		today_view = ( TextView ) findViewById( R.id.today_humidity );
		// When an icon name is not found, setBackgroundResource receives 0, which clears that
		// view's background instead of failing.
		today_view.setText( weatherPojo.getToday_humidity() );
		( ( ImageView ) findViewById( R.id.today_icon ) ).setBackgroundResource( getResources().getIdentifier( weatherPojo.getToday_icon(), "drawable", Constants.ACTIVITY_PREF ) );
		
		// set day1 weather info
		today_view = ( TextView ) findViewById( R.id.day1_high );
		today_view.setText( weatherPojo.getDay1_high() );
		today_view = ( TextView ) findViewById( R.id.day1_low );
		today_view.setText( weatherPojo.getDay1_low() );
		today_view = ( TextView ) findViewById( R.id.day1_wind );
		today_view.setText( weatherPojo.getDay1_wind() );
		today_view = ( TextView ) findViewById( R.id.day1_humidity );
		today_view.setText( weatherPojo.getDay1_humidity() );
		( ( ImageView ) findViewById( R.id.day1_icon ) ).setBackgroundResource( getResources().getIdentifier( weatherPojo.getDay1_icon(), "drawable", Constants.ACTIVITY_PREF ) );
		
		// set day2 weather info
		today_view = ( TextView ) findViewById( R.id.day2_high );
		today_view.setText( weatherPojo.getDay2_high() );
		today_view = ( TextView ) findViewById( R.id.day2_low );
		today_view.setText( weatherPojo.getDay2_low() );
		today_view = ( TextView ) findViewById( R.id.day2_wind );
		today_view.setText( weatherPojo.getDay2_wind() );
		today_view = ( TextView ) findViewById( R.id.day2_humidity );
		today_view.setText( weatherPojo.getDay2_humidity() );
		( ( ImageView ) findViewById( R.id.day2_icon ) ).setBackgroundResource( getResources().getIdentifier( weatherPojo.getDay2_icon(), "drawable", Constants.ACTIVITY_PREF ) );

		// set day3 weather info
		today_view = ( TextView ) findViewById( R.id.day3_high );
		today_view.setText( weatherPojo.getDay3_high() );
		today_view = ( TextView ) findViewById( R.id.day3_low );
		today_view.setText( weatherPojo.getDay3_low() );
		today_view = ( TextView ) findViewById( R.id.day3_wind );
		today_view.setText( weatherPojo.getDay3_wind() );
		today_view = ( TextView ) findViewById( R.id.day3_humidity );
		today_view.setText( weatherPojo.getDay3_humidity() );
		( ( ImageView ) findViewById( R.id.day3_icon ) ).setBackgroundResource( getResources().getIdentifier( weatherPojo.getDay3_icon(), "drawable", Constants.ACTIVITY_PREF ) );
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Runs after super.onDestroy and walks the tree from the scroll view, detaching each
		// background drawable's callback so it no longer refers to its view; garbage collection is
		// then requested.
		unbindDrawables( findViewById( R.id.weather_scrollview1 ) );
		System.gc();
	}
	
	private void unbindDrawables( View view ) {
		
		if ( view.getBackground() != null ) {
			
			view.getBackground().setCallback( null );
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException,
		// so its children are neither visited nor removed.
		if ( view instanceof ViewGroup && !( view instanceof AdapterView ) ) {
			
			// Children are unbound before removeAllViews, because afterwards getChildCount is 0
			// and nothing would be visited.
			for ( int i = 0 ; i < ( ( ViewGroup ) view ).getChildCount() ; i++ ) {
				
				unbindDrawables( ( ( ViewGroup ) view ).getChildAt( i ) );
			}
			( ( ViewGroup ) view ).removeAllViews();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		
		// GeneralUtils fills the menu, and the filled menu goes to the base method, whose result
		// decides whether the menu is shown.
		return super.onCreateOptionsMenu( GeneralUtils.createOptionsMenu( WeatherActivity.this, menu ) );
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		
		// The shared handling runs first, and the base result is returned whatever GeneralUtils
		// did with the item.
		GeneralUtils.onOptionsItemSelected( WeatherActivity.this, item );
		return super.onOptionsItemSelected( item );
	}
	
	@Override
	protected Dialog onCreateDialog( int id ) {
	
		// Every dialog id yields the about-us dialog.
		return GeneralUtils.createAboutUsDialog( WeatherActivity.this );
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period makes one session.
		FlurryAgent.onStartSession( WeatherActivity.this, "YOUR_FLURRY_API_KEY" );
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		FlurryAgent.onEndSession( WeatherActivity.this );
	}
	
}
