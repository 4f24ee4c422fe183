/*
 * Shows the single welcome entry in the current language inside a side-drawer layout, with its
 * type label, name, details and a picture sized to the screen width. onCreate loads the row from
 * the database into the item array and fills the text views from it. It then records the screen
 * width and starts SetImages, whose UI-thread callback decodes "welcome_<id>.jpg" from the images
 * folder under the app's files directory. The database helper is closed as soon as the row is read
 * and again on destroy, when drawable callbacks are also detached through the view tree. Start and
 * stop open and close an analytics session.
 */
package garlavel.split.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garlavel.split.config.Constants;
import garlavel.split.enums.ActionType;
import garlavel.split.enums.Language;
import garlavel.split.util.GeneralUtils;
import garlavel.split.util.database.DataHelper;
import garlavel.split.util.image.ImageUtils;

import java.io.File;

public class WelcomeDetailsActivity extends SideBarActivity {

	/**
	 * Closed by setWelcome right after its one query, and again in onDestroy.
	 */
	private DataHelper dataHelper = new DataHelper( this );
	/**
	 * Holds the id, name and details at indexes 0, 1 and 2, while index 3 is never written;
	 * entries stay null when the welcome table has no row.
	 */
	private String[] item = new String[ 4 ];
	private ImageView mainImage;
	/**
	 * Screen width in pixels, set in onCreate before SetImages starts, because onPostExecute sizes
	 * the image from it.
	 */
	private float widthPx;
	private Language language;

	@Override
	protected SideBarActivityConfiguration getSideBarConfiguration() {
		// Bundles the main layout with the ids of the drawer layout and the left drawer, and
		// returns them to SideBarActivity.
		SideBarActivityConfiguration sideBarActivityConfiguration = new SideBarActivityConfiguration();
		sideBarActivityConfiguration.setMainLayout( R.layout.usefull_details_stripped );
		sideBarActivityConfiguration.setDrawerLayoutId( R.id.drawer_layout);
		sideBarActivityConfiguration.setLeftDrawerId( R.id.left_drawer );
		return sideBarActivityConfiguration;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );

		language = GeneralUtils.getLanguage( this );

		Button go_to_home = ( Button ) findViewById( R.id.homeButton );

		go_to_home.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {

				Intent homePageIntent = new Intent( Constants.HOMEPAGE_ACTIVITY );
				startActivity( homePageIntent );

			}
		} );

		// Order matters: setWelcome must fill item before setTextFields and SetImages read it.
		setWelcome();

		setTextFields();

		mainImage = ( ImageView ) findViewById( R.id.itemdetails_imageview_mainimage );
		DisplayMetrics dm = getResources().getDisplayMetrics();
		widthPx = dm.widthPixels;

		SetImages setImages = new SetImages( this );
		// Passes the row id; with no row it is null, and the file name becomes "welcome_null.jpg"
		// through string concatenation.
		setImages.execute( item[ 0 ] );
	}

	/**
	 * As an inner class it reads the outer mainImage and widthPx directly, and it uses the held
	 * activity only as the context for reading image bounds.
	 */
	private class SetImages extends AsyncTask<String, Void, String> {

		private WelcomeDetailsActivity welcomeDetailsActivity;

		public SetImages( WelcomeDetailsActivity activity ) {

			welcomeDetailsActivity = activity;
		}

		@Override
		protected String doInBackground( String... params ) {

			// No background work is done here: the id passes straight through, and all decoding
			// happens in onPostExecute on the UI thread.
			return params[ 0 ];
		}

		@Override
		protected void onPostExecute( String result ) {

			mainImage.setVisibility( View.VISIBLE );

			// get image options
			BitmapFactory.Options options = ImageUtils.getOptionsFromImagesFile( welcomeDetailsActivity, "welcome_" + result + ".jpg" );
			int mainBitMapWidth = options.outWidth;
			int mainBitMapHeight = options.outHeight;
			// get main image layout parameters

			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams( ( int ) widthPx, ( int ) ( widthPx * ImageUtils.ImageRatioI( mainBitMapWidth, mainBitMapHeight ) ) );
			// Width is the full screen width, and height is widthPx times ImageRatioI of the
			// file's width and height, truncated to int.
			mainImage.setLayoutParams( lp );

			// The sample size compares the file's size with the view's size, and
			// inJustDecodeBounds is set to false so that decodeFile returns a bitmap and not only
			// the dimensions.
			options.inSampleSize = ImageUtils.getScale( mainBitMapWidth, mainBitMapHeight, lp.width, lp.height );
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// The path is the files directory, then the images folder, then the name; for example,
			// id 3 gives ".../welcome_3.jpg". If decodeFile cannot decode the file, it returns
			// null and the view shows no bitmap.
			Bitmap mainBitMap = BitmapFactory.decodeFile( getFilesDir().getAbsolutePath() + File.separator + Constants.IMAGES_FOLDER + File.separator + "welcome_" + result + ".jpg", options );
			mainImage.setAdjustViewBounds( true );
			mainImage.setScaleType( ImageView.ScaleType.FIT_CENTER );
			mainImage.setImageBitmap( mainBitMap );

		}

	}

	private void setTextFields() {

		// set welcome type label
		TextView cusLabelTitle = ( TextView ) findViewById( R.id.simple_custom_listview_textview_title );
		// A language with no case here leaves the title as laid out.
		switch ( language ) {

		case ENGLISH:
			cusLabelTitle.setText( ActionType.WELCOME.lowercaseEN );
			break;
		case GREEK:
			cusLabelTitle.setText( ActionType.WELCOME.lowercaseGR );
			break;
		case HISPANIC:
			cusLabelTitle.setText( ActionType.WELCOME.lowercaseHIS );
			break;
		}

		// set welcome name label
		TextView cusLabelName = ( TextView ) findViewById( R.id.itemdetails_textview_itemname );
		cusLabelName.setText( item[ 1 ] );

		TextView cusLabelDetails = ( TextView ) findViewById( R.id.itemdetails_textview_itemdetails );
		cusLabelDetails.setText( item[ 2 ] );

	}

	private String getWelcomeQuery() {

		// Stays null for a language with no case, and that null is handed to getData.
		String str = null;
		// get query for welcome item

		switch ( language ) {

		case ENGLISH:
			// The columns differ only by their language suffix, and LIMIT 1 returns at most one
			// row, so the loop in setWelcome runs at most once.
			str = "SELECT _id, name_en, details_en FROM " + "welcome" + "  LIMIT 1";
			break;
		case GREEK:
			str = "SELECT _id, name_gr, details_gr FROM " + "welcome" + "  LIMIT 1";
			break;
		case HISPANIC:
			str = "SELECT _id, name_his, details_his FROM " + "welcome" + "  LIMIT 1";
			break;
		}
		return str;
	}

	private void setWelcome() {
		// get welcome item data
		Cursor cursor = dataHelper.getData( getWelcomeQuery() );

		// With no row the loop never runs, and item keeps its nulls.
		while ( cursor.moveToNext() ) {

			item[ 0 ] = Integer.toString( cursor.getInt( 0 ) );
			item[ 1 ] = cursor.getString( 1 );
			item[ 2 ] = cursor.getString( 2 );

		}

		// Both the cursor and the helper are closed here, once the row is in item.
		cursor.close();
		if ( dataHelper != null ) {

			dataHelper.close();
		}
	}

	/**
	 * Builds a query for the ids of items linked to the welcome row through welcome_item, using
	 * the id in item[0].
	 */
	@SuppressWarnings( "unused" )
	private String getMapQuery() {

		// get query for mapping in database

		return "SELECT i._id FROM item i, welcome_item wi, welcome w WHERE w._id = " + item[ 0 ] + " AND w._id = wi.welcome_id AND i._id = wi.item_id";
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The helper is closed here as well, and unbinding then starts at the main layout.
		if ( dataHelper != null ) {

			dataHelper.close();
		}

		unbindDrawables( findViewById( R.id.welcome_details_main_layout ) );
		System.gc();
	}

	private void unbindDrawables( View view ) {

		if ( view.getBackground() != null ) {
			view.getBackground().setCallback( null );
		}
		// AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
		if ( view instanceof ViewGroup && !( view instanceof AdapterView ) ) {
			for ( int i = 0; i < ( ( ViewGroup ) view ).getChildCount(); i++ ) {
				unbindDrawables( ( ( ViewGroup ) view ).getChildAt( i ) );
			}
			( ( ViewGroup ) view ).removeAllViews();
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {

		// GeneralUtils fills the menu before the base method decides whether it is shown.
		return super.onCreateOptionsMenu( GeneralUtils.createOptionsMenu( WelcomeDetailsActivity.this, menu ) );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {

		GeneralUtils.onOptionsItemSelected( WelcomeDetailsActivity.this, item );
		return super.onOptionsItemSelected( item );
	}

	@Override
	protected Dialog onCreateDialog( int id ) {

		// Every dialog id yields the about-us dialog.
		return GeneralUtils.createAboutUsDialog( WelcomeDetailsActivity.this );
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Paired with onEndSession in onStop, so each visible period makes one session.
		FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
	}

	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession( this );
	}
}
