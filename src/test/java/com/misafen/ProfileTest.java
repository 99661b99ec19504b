/*
 * Tests of the profile editor opened from the menu, where galleries choose skin, eyes, hair type
 * and colour, and two extras. The preview is a LayerDrawable whose layers are named by the
 * resource entry of each bitmap. Accept must store the name and look so the next launch, and its
 * profile screen, start from them. Cancel must leave both memory and storage as they were.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.misafen.lite.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileTest extends AppHarness {

	private ModifyPlayerActivity openProfile() {
		return fromMenu(R.id.buttonProfile, ModifyPlayerActivity.class).get();
	}

	/**
	 * Picks an item as the gallery's own layout does. Robolectric's setSelection(int) tells the
	 * listener at once with no view, which a real gallery never does.
	 */
	private static void choose(Activity profile, int gallery, int position) {
		((Gallery) profile.findViewById(gallery)).setSelection(position, false);
		// Idling runs the layout pass, which delivers the selection to the listener with a view.
		idle();
	}

	/** The drawables that an avatar image stacks, bottom first. */
	static List<String> layers(ImageView image) {
		// The casts assume a LayerDrawable of BitmapDrawables; any other drawable fails the test
		// with a ClassCastException.
		LayerDrawable avatar = (LayerDrawable) image.getDrawable();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < avatar.getNumberOfLayers(); i++) {
			// The shadow bitmap keeps the resource id it was decoded from, and its entry name,
			// such as "mood_neutral_white_skin", is compared without package or type.
			int id = shadowOf(((BitmapDrawable) avatar.getDrawable(i)).getBitmap()).getCreatedFromResId();
			names.add(image.getResources().getResourceEntryName(id));
		}
		return names;
	}

	private static List<String> avatarLayers(Activity profile) {
		return layers((ImageView) profile.findViewById(R.id.imageViewAvatar));
	}

	@Test
	public void acceptSavesTheNameAndTheLookThatThePreviewShows() {
		ModifyPlayerActivity profile = openProfile();
		assertEquals("Player", ((EditText) profile.findViewById(R.id.editTextName)).getText().toString());
		// The default look has three layers: skin, eyes and hair, with no extras.
		assertEquals(Arrays.asList("mood_neutral_white_skin", "mood_neutral_brown_eyes", "mood_black_short_side_line_hair"),
				avatarLayers(profile));

		// Positions are enum ordinals, so each gallery's order must match its enum.
		choose(profile, R.id.gallerySkin, skinColorTypes.black.ordinal());
		choose(profile, R.id.galleryEyesColor, eyesColorTypes.green.ordinal());
		choose(profile, R.id.galleryHairType, hairTypes.rasta.ordinal());
		choose(profile, R.id.galleryHairColor, hairColorTypes.red.ordinal());
		choose(profile, R.id.galleryExtra1, extra1Types.round_glasses.ordinal());
		choose(profile, R.id.galleryExtra2, extra2Types.goat_beard.ordinal());
		// Five layers once extras are chosen; the beard layer takes the hair colour, red.
		assertEquals(Arrays.asList("mood_neutral_black_skin", "mood_neutral_green_eyes", "mood_red_rasta_hair",
				"mood_round_glasses", "mood_red_goat_beard_neutral"), avatarLayers(profile));
		// No hair: the beard keeps the hair colour.
		choose(profile, R.id.galleryHairType, hairTypes.none.ordinal());
		// The hair layer is gone but the beard layer stays red.
		assertEquals(Arrays.asList("mood_neutral_black_skin", "mood_neutral_green_eyes", "mood_round_glasses",
				"mood_red_goat_beard_neutral"), avatarLayers(profile));

		((EditText) profile.findViewById(R.id.editTextName)).setText("Misa");
		profile.findViewById(R.id.buttonAccept).performClick();
		assertTrue(profile.isFinishing());
		// RESULT_OK tells the caller the profile changed.
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

		// Values come from a fresh launch, so they must have been stored.
		Player saved = relaunch().players.get(0);
		assertEquals("Misa", saved.name);
		assertEquals(skinColorTypes.black, saved.skinColor);
		assertEquals(eyesColorTypes.green, saved.eyesColor);
		// Hair type none is saved together with the red colour the beard uses.
		assertEquals(hairTypes.none, saved.hairType);
		assertEquals(hairColorTypes.red, saved.hairColor);
		assertEquals(extra1Types.round_glasses, saved.extra1);
		assertEquals(extra2Types.goat_beard, saved.extra2);
		// The next launch's profile screen starts from the saved look.
		profile = openProfile();
		assertEquals("Misa", ((EditText) profile.findViewById(R.id.editTextName)).getText().toString());
		assertEquals(Arrays.asList("mood_neutral_black_skin", "mood_neutral_green_eyes", "mood_round_glasses",
				"mood_red_goat_beard_neutral"), avatarLayers(profile));
	}

	@Test
	public void everyHairSwatchShowsForEveryTypeAndColour() {
		ModifyPlayerActivity profile = openProfile();
		// For every hair colour, each hair-type swatch must be a resource id above 0, since 0 is
		// never a valid id.
		Gallery types = (Gallery) profile.findViewById(R.id.galleryHairType);
		for (hairColorTypes hairColor : hairColorTypes.values()) {
			choose(profile, R.id.galleryHairColor, hairColor.ordinal());
			for (int i = 0; i < types.getCount(); i++)
				assertTrue((Integer) types.getItemAtPosition(i) > 0);
		}
		// With no hair chosen, each colour swatch still needs a valid id.
		choose(profile, R.id.galleryHairType, hairTypes.none.ordinal());
		Gallery colors = (Gallery) profile.findViewById(R.id.galleryHairColor);
		for (int i = 0; i < colors.getCount(); i++)
			assertTrue((Integer) colors.getItemAtPosition(i) > 0);
	}

	@Test
	public void cancelKeepsTheOldProfile() {
		ModifyPlayerActivity profile = openProfile();
		choose(profile, R.id.gallerySkin, skinColorTypes.brown.ordinal());
		choose(profile, R.id.galleryExtra1, extra1Types.square_glasses.ordinal());
		((EditText) profile.findViewById(R.id.editTextName)).setText("Other");

		// Skin, glasses and name were all changed before cancelling.
		profile.findViewById(R.id.buttonCancel).performClick();
		assertTrue(profile.isFinishing());

		// Both the running app and a freshly loaded one keep the defaults.
		for (Player player : new Player[] { app.players.get(0), newApplication().players.get(0) }) {
			assertEquals("Player", player.name);
			assertEquals(skinColorTypes.white, player.skinColor);
			assertEquals(extra1Types.none, player.extra1);
		}
	}
}
