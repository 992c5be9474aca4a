/*
 * Robolectric tests, drawing with native graphics, that use framework pieces as a caller would:
 * the licence check and its dialog, translations read from text, shadows around a picture, the
 * file helpers, a scroll view, a button's touch states, and picture sizing and hit tests. Two
 * small activities serve the tests that need an activity; the other tests build their objects
 * directly.
 */
package quatelio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import telrazo.com.R;

/**
 * The framework's parts that the game itself does not call, each used as a caller would, and the
 * button that every screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

	/** An activity that checks its licence and shows the check's dialog. */
	public static class LicensedActivity extends FC_StandardActivity {
		/**
		 * Created in onCreate and used by onCreateDialog to build the licence dialog.
		 */
		FC_License license;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			license = new FC_License(this, "PUBLIC_KEY");
		}

		@Override
		protected Dialog onCreateDialog(int id) {
			return license.onCreateDialog(id);
		}
	}

	/** An activity that counts what it is asked to draw. */
	public static class DrawingActivity extends FC_StandardActivity {
		/**
		 * Counts the calls so a test can see a view hand its drawing to the activity; nothing is
		 * drawn.
		 */
		int draws = 0;

		@Override
		public void draw(Canvas canvas) {
			draws++;
		}
	}

	@Test
	public void theLicenceCheckIsRefusedAndItsDialogExitsOrChecksAgain() {
		LicensedActivity activity = Robolectric.buildActivity(LicensedActivity.class).setup().get();
		// Under the test runner the check ends unlicensed; idling the main looper runs the posted
		// result and the dialog it shows.
		activity.license.doCheck();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.license.isLicensed());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Unlicensed Application", shadowOf(dialog).getTitle());

		// The neutral button checks again; the check fails again and the dialog stays open.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertFalse(activity.license.isLicensed());

		// The negative button gives up and finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void translationsLoadFromTheirTextAndFallBackToTheStandardLanguage() {
		LicensedActivity activity = Robolectric.buildActivity(LicensedActivity.class).get();
		// Lookups without a language answer in German, and a language with no entry falls back to
		// English, as the asserts below show.
		FC_Multilanguage translations = new FC_Multilanguage(FC_Multilanguage.LANGUAGE_ENGLISH, FC_Multilanguage.LANGUAGE_GERMAN);
		translations.loadFromString(FC_Tools.bufferToString(
				new BufferedInputStream(activity.getResources().openRawResource(R.raw.translations))), true);
		assertEquals("Hilfe", translations.get("button_hilfe"));
		assertEquals("Help", translations.get(FC_Multilanguage.LANGUAGE_FRENCH, "button_hilfe"));

		// A language line before any name belongs to nothing, and a bare 'de' with no colon adds
		// no text, so 'title' falls back to its English text. 'button_hilfe' takes the new German
		// text, and an unknown name answers 'no translation'.
		translations.loadFromString("  fr:before any name\ntitle\n  en:The title\n  de\n\nbutton_hilfe\n  de:Hilfe!\n", false);
		assertEquals("The title", translations.get("title"));
		assertEquals("Hilfe!", translations.get("button_hilfe"));
		assertEquals("no translation", translations.get(FC_Multilanguage.LANGUAGE_FRENCH, "before any name"));
		assertEquals("no translation", translations.get("nothing"));

		// A line holding only a space does not end the entry, so the German text after it still
		// belongs to 'title'.
		translations.loadFromString("title\n \n  de:Titel\n", false);
		assertEquals("Titel", translations.get("title"));
	}

	private static int alpha(FC_SinglePicture picture, int x, int y) {
		// Top byte of the ARGB pixel: 0 is transparent and 255 opaque.
		return picture.bitmap.getPixel(x, y) >>> 24;
	}

	@Test
	public void aShadowGrowsByItsSizeAndFallsOffOutsideOrStaysInside() {
		FC_SinglePicture block = new FC_SinglePicture(10, 6);
		block.pixelmodeStart();
		block.pixelmodeFillRect(0, 0, 10, 6, 0xff00ff00);
		block.pixelmodeStop();
		// With size 4 the shadow adds 4 pixels on each side, giving 10 + 2 * 4 = 18 wide and 6 + 2
		// * 4 = 14 high. Its alpha falls outwards from the block's edge at x 4 and reaches 0 at x
		// 0.
		FC_Shadow outer = new FC_Shadow(block, FC_Shadow.DIRECTION_OUTER, 0, 4);
		assertEquals(18, outer.width);
		assertEquals(14, outer.height);
		assertTrue(alpha(outer, 3, 7) > alpha(outer, 1, 7));
		assertTrue(alpha(outer, 1, 7) > 0);
		assertEquals(0, alpha(outer, 0, 7));

		block.pixelmodeStart();
		// Cuts a transparent 4 by 2 hole into the block; the inner shadow's coordinates are the
		// block's plus 4.
		block.pixelmodeFillRect(3, 2, 4, 2, 0);
		block.pixelmodeStop();
		FC_Shadow inner = new FC_Shadow(block, FC_Shadow.DIRECTION_INNER, 0, 4);
		assertEquals(18, inner.width);
		// The inner shadow stays inside the block. There is none outside the block and none in the
		// hole, and there is more beside the hole at block x 2 than at the block's left edge.
		assertEquals(0, alpha(inner, 1, 7));
		assertEquals(0, alpha(inner, 4 + 4, 4 + 2));
		assertTrue(alpha(inner, 4 + 2, 4 + 2) > alpha(inner, 4 + 0, 4 + 2));
	}

	@Test
	public void filesRoundTripAndAMissingOneGivesNull() throws Exception {
		LicensedActivity activity = Robolectric.buildActivity(LicensedActivity.class).get();
		String path = new File(activity.getFilesDir(), "notes.txt").getPath();
		// true overwrites and false appends, and each write ends with a newline.
		assertTrue(FC_Tools.saveToFile(path, "first", true));
		assertTrue(FC_Tools.saveToFile(path, "second", false));
		assertEquals("first\nsecond\n", FC_Tools.loadFromFile(path));
		assertEquals("first\nsecond\n", FC_Tools.bufferToString(new BufferedInputStream(new FileInputStream(path))));
		assertTrue(FC_Tools.saveToFile(path, "new", true));
		assertEquals("new\n", FC_Tools.loadFromFile(path));
		// A file that is not there reads as null, not as an empty string.
		assertNull(FC_Tools.loadFromFile(path + ".missing"));

		// 1023 one-byte characters and then one two-byte character, which therefore spans bytes
		// 1023 and 1024; the text must come back unchanged.
		String text = "a".repeat(1023) + "\u00e4";
		assertEquals(text, FC_Tools.bufferToString(new BufferedInputStream(new ByteArrayInputStream(text.getBytes("UTF-8")))));
	}

	@Test
	public void aScrollViewHandsItsDrawingToTheActivity() {
		DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class).setup().get();
		FC_ScrollView view = new FC_ScrollView(activity);
		int before = activity.draws;
		// Drawing the view once calls the activity's draw once.
		view.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		assertEquals(before + 1, activity.draws);
	}

	@Test
	public void aButtonActsOnlyWhenReleasedOnItAndNeverWhenDisabled() {
		// Built from 40 by 20 pictures and drawn at (10, 10), so the button covers (10, 10) up to
		// (50, 30).
		FC_Button button = new FC_Button(new FC_SinglePicture(40, 20), new FC_SinglePicture(40, 20), "", 50, new Paint(), 2);
		button.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)), 10, 10);
		assertTrue(button.onTouchDown(20, 15, false));
		// Moving off the button still reports a change, and a release there does nothing; only a
		// press released on the button returns true.
		assertTrue(button.onTouchMove(90, 90, false));
		assertFalse(button.onTouchUp(90, 90));
		assertTrue(button.onTouchDown(20, 15, false));
		assertTrue(button.onTouchUp(20, 15));
		// A disabled button ignores both press and release.
		button.setSpecialState("disabled");
		assertFalse(button.onTouchDown(20, 15, false));
		assertFalse(button.onTouchUp(20, 15));
	}

	@Test
	public void aPictureKeepsItsAspectWhenASideIsZeroAndIsHitWithinItsBorder() {
		LicensedActivity activity = Robolectric.buildActivity(LicensedActivity.class).get();
		// A side of 0 follows the image's aspect: a height of 50 gives a width of 200.
		FC_SinglePicture button = new FC_SinglePicture("elements/button_long_menu.png", activity, 0, 50);
		assertEquals(200, button.width);
		assertEquals(50, button.height);
		FC_SinglePicture artefact = new FC_SinglePicture("elements/artefact.png", activity, 30, 0);
		assertEquals(30, artefact.height);
		// Turned by 90 degrees, the 4:1 image becomes 1:4, so a width of 25 gives a height of 100.
		FC_SinglePicture turned = new FC_SinglePicture(button.getBitmap(), 25, 0, 90);
		assertEquals(100, turned.height);

		button.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)), 10, 20, 255);
		// Drawn at (10, 20), the picture covers x 10 to 209. The last two arguments widen the hit
		// area sideways and vertically, so x 214 hits with 5 extra, but y 15 misses with 4, which
		// reaches only 16.
		assertTrue(button.isPressed(10, 20, 0, 0));
		assertFalse(button.isPressed(210, 20, 0, 0));
		assertTrue(button.isPressed(214, 20, 5, 0));
		assertFalse(button.isPressed(10, 15, 0, 4));
	}
}
