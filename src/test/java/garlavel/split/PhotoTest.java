/*
 * Drives the Photo Trip screens through Robolectric. The home page's side bar opens the gallery. A
 * tap on a grid thumbnail yields an intent, and start() resolves that intent into the photo view.
 * The helpers read image file names from the shadow bitmaps, so the assertions compare file names
 * and counter-and-name texts rather than pixels. Swipes are made from down, move and up touch
 * events on the image switcher. Each test starts from the content the base class installs before
 * it runs.
 */
package garlavel.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;

import garlavel.split.activities.DetailItemActivity;
import garlavel.split.activities.DetailServiceActivity;
import garlavel.split.activities.PhotoGalleryActivity;
import garlavel.split.activities.PhotoViewActivity;
import garlavel.split.activities.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The photo gallery of museums and sights, and the photo view. */
public class PhotoTest extends SplitTestCase {

	/** The photos of the museums and sights items, in the order of their English names. */
	private static final List<String> PHOTOS = Arrays.asList("arch_museum", "palace", "viewpoint",
			"mestrovic_gallery");

	/** Opens the home page, then Photo Trip from its side bar. */
	private PhotoGalleryActivity openGallery() throws Exception {
		// start() resolves this action through the manifest and fails the test if no activity
		// declares it.
		final Activity home = start(new Intent("garlavel.split.activities.HOMEPAGE"));
		// Opens the side bar first. Position and id 4 of its list are then clicked with a null
		// view.
		home.findViewById(R.id.drawer_button).performClick();
		((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
		// The drawer click only records the started intent. followStarted() takes that intent and
		// builds the gallery from it.
		return followStarted();
	}

	private static GridView grid(final Activity gallery) {
		return (GridView) gallery.findViewById(R.id.grid_gallery);
	}

	/** Taps the gallery's photo at the position and returns the intent that tap started. */
	private Intent tap(final PhotoGalleryActivity gallery, final int position) {
		// The click records the photo-view intent in the application's started-activity queue
		// instead of showing a screen, so nextStarted() reads it back.
		grid(gallery).performItemClick(null, position, position);
		final Intent view = nextStarted();
		assertNotNull("the tap started nothing", view);
		return view;
	}

	private static ImageSwitcher switcher(final Activity view) {
		// The image switcher must be the frame's first child. Anything else there makes the cast
		// throw ClassCastException.
		return (ImageSwitcher) ((FrameLayout) view.findViewById(R.id.photo_frame)).getChildAt(0);
	}

	/** The name of the image file an image view shows. */
	private static String file(final ImageView image) {
		// Robolectric records the path each bitmap was decoded from. Only the file name is kept,
		// so the folder the images were copied to doesn't matter. A drawable that isn't a
		// BitmapDrawable makes the cast throw.
		return new File(shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath()).getName();
	}

	/** The big photos the view's image switcher holds: the one it shows and the one before. */
	private static List<String> bigPhotos(final Activity view) {
		final List<String> photos = new ArrayList<String>();
		// An ImageSwitcher alternates between its two image views. Any view not yet given an image
		// is skipped.
		for (int i = 0; i < switcher(view).getChildCount(); i++) {
			final ImageView image = (ImageView) switcher(view).getChildAt(i);
			if (image.getDrawable() != null) {
				photos.add(file(image));
			}
		}
		return photos;
	}

	private static String counterAndName(final Activity view) {
		// texts() lists visible texts in layout order, so the first two are the counter and the
		// name. For example, "2/4" and "Diocletian's Palace" give "2/4 Diocletian's Palace".
		return texts(view).get(0) + " " + texts(view).get(1);
	}

	/** Swipes across the big photo from one x to another. */
	private static void swipe(final Activity view, final float fromX, final float toX) {
		final ImageSwitcher switcher = switcher(view);
		// All three events share one down time, so they form a single gesture. Their event times
		// step 20 ms apart, and y stays at 100.
		final long down = SystemClock.uptimeMillis();
		switcher.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		switcher.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * Moves from x 400 to x 100, which is leftwards.
	 */
	private static void swipeRightToLeft(final Activity view) {
		swipe(view, 400, 100);
	}

	private static void swipeLeftToRight(final Activity view) {
		swipe(view, 100, 400);
	}

	@Test
	public void galleryShowsTheThumbnailsOfMuseumsAndSightsAndATapOpensThatPhoto() throws Exception {
		final PhotoGalleryActivity gallery = openGallery();
		final GridView grid = grid(gallery);
		// The gallery holds exactly the four museum and sight photos, in the order of PHOTOS.
		assertEquals(PHOTOS.size(), grid.getAdapter().getCount());
		for (int i = 0; i < PHOTOS.size(); i++) {
			// Each thumbnail file is the photo name plus _thumb.jpg, e.g. palace_thumb.jpg at
			// position 1.
			assertEquals(PHOTOS.get(i) + "_thumb.jpg", file((ImageView) grid.getAdapter().getView(i, null, grid)));
		}

		// Position 1 is the second photo, so the counter reads 2/4.
		final PhotoViewActivity view = start(tap(gallery, 1));

		assertEquals("2/4 Diocletian's Palace", counterAndName(view));
	}

	@Test
	public void photoViewShowsTheBigPhotoTheCounterAndTheName() throws Exception {
		final PhotoViewActivity view = start(tap(openGallery(), 3));

		// contains, not equals, because the switcher may also hold the previous photo.
		assertTrue(bigPhotos(view).contains("mestrovic_gallery_big.jpg"));
		assertEquals("4/4 Mestrovic Gallery", counterAndName(view));
	}

	@Test
	public void swipesStepThroughThePhotosAndWrapAroundBothWays() throws Exception {
		final PhotoViewActivity view = start(tap(openGallery(), 3));

		// From the last photo (4/4), a right-to-left swipe wraps to 1/4. A second swipe steps on
		// to 2/4.
		swipeRightToLeft(view);
		assertEquals("1/4 Archaeological Museum", counterAndName(view));
		assertTrue(bigPhotos(view).contains("arch_museum_big.jpg"));
		swipeRightToLeft(view);
		assertEquals("2/4 Diocletian's Palace", counterAndName(view));

		// Two left-to-right swipes step back 2 → 1 → 4, wrapping the other way.
		swipeLeftToRight(view);
		swipeLeftToRight(view);
		assertEquals("4/4 Mestrovic Gallery", counterAndName(view));
		assertTrue(bigPhotos(view).contains("mestrovic_gallery_big.jpg"));
	}

	@Test
	public void infoOpensServiceDetailsForSightsAndMuseumsAndItemDetailsOtherwise() throws Exception {
		final PhotoViewActivity view = start(tap(openGallery(), 1));
		// The palace comes from the sights and museums, so its info button should lead to the
		// service details screen.
		view.findViewById(R.id.info_button).performClick();
		final Intent details = nextStarted();
		assertEquals(DetailServiceActivity.class.getName(), details.getComponent().getClassName());
		assertTrue(texts(start(details)).contains("Diocletian's Palace"));

		// A hand-built photo-view intent for a hotel, with a one-entry list at position 0. Its
		// entry uses the same hyphen-joined form as the app's list strings.
		final Intent hotel = new Intent("garlavel.split.activities.PHOTO_VIEW")
				.putExtra("PHOTO_NAME", "hotel_peristil").putExtra("LIST_SIZE", 1).putExtra("LIST_POSITION", 0)
				.putExtra("PHOTO_LIST", new String[] { "1-Hotel Peristil-hotel_peristil" });
		start(hotel).findViewById(R.id.info_button).performClick();
		final Intent itemDetails = nextStarted();
		assertEquals(DetailItemActivity.class.getName(), itemDetails.getComponent().getClassName());
		assertTrue(texts(start(itemDetails)).contains("Hotel Peristil"));
	}

	@Test
	public void theViewStopsItsLocationUpdatesWhenClosed() throws Exception {
		final LocationManager locations = app.getSystemService(LocationManager.class);
		// With GPS enabled, setting up the view should register the activity itself as a location
		// listener.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Built with a controller rather than start(), so the test can drive pause, stop and
		// destroy.
		final ActivityController<PhotoViewActivity> view = Robolectric.buildActivity(PhotoViewActivity.class,
				tap(openGallery(), 0)).setup();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(view.get()));

		view.pause().stop().destroy();
		assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(view.get()));
	}

	@Test
	public void backReturnsThePositionTheViewEndedOnToTheGallery() throws Exception {
		final PhotoGalleryActivity gallery = openGallery();
		final Intent tapped = tap(gallery, 0);
		// Starting a copy leaves tapped unchanged for receiveResult below.
		final PhotoViewActivity view = start(new Intent(tapped));
		// From position 0, a left-to-right swipe wraps back to the last photo, position 3.
		swipeLeftToRight(view);

		// Both halves of the key press are sent, so the back key goes through its full
		// down-then-up sequence.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(view.isFinishing());
		// Robolectric doesn't pass results between activities by itself. The view's result code
		// and intent are handed to the gallery as the answer to the tapped request.
		shadowOf(gallery).receiveResult(tapped, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());

		// Selection 3 is the photo the view ended on after the wrap, not the one tapped.
		assertEquals(3, grid(gallery).getSelectedItemPosition());
	}
}
