/*
 * Lets the user edit the first player's name and avatar parts through six image galleries, with a
 * live preview of the result. The skin, eye and first-extra galleries hold fixed images. The
 * hair-type, second-extra and hair-colour galleries show images that depend on one another's
 * selections, so their adapters are rebuilt whenever the linked gallery changes. Every selection
 * listener shares the working flag and ends by redrawing the preview with RefresAvatarImage.
 * Accept copies each gallery position back into the player by enum ordinal and persists it.
 */
package com.misafen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.misafen.lite.R;

public class ModifyPlayerActivity extends BasicActivity {

	/**
	 * Set while a selection listener runs. Every listener checks it first, so a selection event
	 * that arrives while another listener is rebuilding adapters or moving the highlight is
	 * ignored instead of starting a nested update.
	 */
	private boolean working;

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.modifyplayeractivity);
		super.onCreate(savedInstanceState);

		// Only the first player in the application's list is edited. It is captured as final so
		// the Accept handler below writes into this same object.
		final Player player = misaFenApplication.players.get(0);

		TextView textView = (TextView) this.findViewById(R.id.textViewSkin);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) this.findViewById(R.id.textViewEyesColor);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) this.findViewById(R.id.textViewHairType);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) this.findViewById(R.id.textViewHairColor);
		textView.setTypeface(Constants.typeface);

		textView = (TextView) this.findViewById(R.id.textViewExtras);
		textView.setTypeface(Constants.typeface);

		EditText editText = (EditText) this.findViewById(R.id.editTextName);
		editText.setTypeface(Constants.typeface);
		editText.setText(player.name);
		
		//
		// Skin color
		//

		Integer[] images = new Integer[skinColorTypes.values().length];
        // Builds one drawable id per skin colour by name, so a value's image is mood_neutral_ plus
        // its name plus _skin. Gallery position i therefore always stands for the enum value with
        // ordinal i, which Accept and RefresAvatarImage rely on. getIdentifier yields 0 when no
        // drawable has that name.
        for (int i = 0; i < skinColorTypes.values().length; i++) {
			skinColorTypes skinColorType = skinColorTypes.values()[i];
			String imageName = "mood_neutral_" + skinColorType.name() + "_skin";
			int id = getResources().getIdentifier(imageName, "drawable",
					getPackageName());
			images[i] = id;
        }

        ImageArrayAdapter imageArrayAdapter = new ImageArrayAdapter(this, images);

    	Gallery gallery = (Gallery) findViewById(R.id.gallerySkin);
		gallery.setAdapter(imageArrayAdapter);
		
		// Starts on the player's stored colour. The selected item is marked by giving its view the
		// framed background by hand, not by the gallery itself.
		gallery.setSelection(player.skinColor.ordinal(), true);		
		gallery.getSelectedView().setBackgroundResource(R.drawable.gallery_shape_selected);
		
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            	// Strips the frame from every visible child, frames the newly selected view, then
            	// redraws the preview. The working flag keeps this from running while another
            	// listener is mid-update.
            	if (!working) {
            		working = true;
                	Gallery gallery = (Gallery)ModifyPlayerActivity.this.findViewById(R.id.gallerySkin);
                	for (int i=0; i < gallery.getChildCount(); i++) {
                		View view = gallery.getChildAt(i);
                		view.setBackgroundResource(0);
                	};
                	arg1.setBackgroundResource(R.drawable.gallery_shape_selected);
            		RefresAvatarImage();
            		working = false;
            	}
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
		
		//
		// Eyes color
		//

	    images = new Integer[eyesColorTypes.values().length];
        // Eye images follow the same pattern with an _eyes suffix, again indexed by ordinal.
        for (int i = 0; i < eyesColorTypes.values().length; i++) {
        	eyesColorTypes eyesColorType = eyesColorTypes.values()[i];
			String imageName = "mood_neutral_" + eyesColorType.name() + "_eyes";
			int id = getResources().getIdentifier(imageName, "drawable",
					getPackageName());
			images[i] = id;
        }

        imageArrayAdapter = new ImageArrayAdapter(this, images);

    	gallery = (Gallery) findViewById(R.id.galleryEyesColor);
		gallery.setAdapter(imageArrayAdapter);
		
		gallery.setSelection(player.eyesColor.ordinal(), true);		
		gallery.getSelectedView().setBackgroundResource(R.drawable.gallery_shape_selected);
		
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            	// Same highlight-and-refresh steps as the skin gallery listener, applied to the
            	// eye gallery.
            	if (!working) {
            		working = true;
                	Gallery gallery = (Gallery)ModifyPlayerActivity.this.findViewById(R.id.galleryEyesColor);
                	for (int i=0; i < gallery.getChildCount(); i++) {
                		View view = gallery.getChildAt(i);
                		view.setBackgroundResource(0);
                	};
                	arg1.setBackgroundResource(R.drawable.gallery_shape_selected);
            		RefresAvatarImage();
            		working = false;
            	}
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
		
		//
		// Extra 1
		//

	    images = new Integer[extra1Types.values().length];
        for (int i = 0; i < extra1Types.values().length; i++) {
        	extra1Types extra1Type = extra1Types.values() [i];
			// First-extra images have no neutral prefix: mood_ followed by the value's name.
			String imageName = "mood_" + extra1Type.name();
			int id = getResources().getIdentifier(imageName, "drawable",
					getPackageName());
			images[i] = id;
        }

        imageArrayAdapter = new ImageArrayAdapter(this, images);

    	gallery = (Gallery) findViewById(R.id.galleryExtra1);
		gallery.setAdapter(imageArrayAdapter);
		
		gallery.setSelection(player.extra1.ordinal(), true);		
		gallery.getSelectedView().setBackgroundResource(R.drawable.gallery_shape_selected);
		
		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            	// Same highlight-and-refresh steps, applied to the first-extra gallery.
            	if (!working) {
            		working = true;
                	Gallery gallery = (Gallery)ModifyPlayerActivity.this.findViewById(R.id.galleryExtra1);
                	for (int i=0; i < gallery.getChildCount(); i++) {
                		View view = gallery.getChildAt(i);
                		view.setBackgroundResource(0);
                	};
                	arg1.setBackgroundResource(R.drawable.gallery_shape_selected);
            		RefresAvatarImage();
            		working = false;
            	}
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
		
		//
		// Hair type
		//

    	gallery = (Gallery) findViewById(R.id.galleryHairType);
		// Hair type and second extra are built before hair colour. The hair colour gallery has no
		// adapter yet, so they receive the player's hair colour ordinal directly.
		// ChangeHairColorGalleryAdapter then reads the hair type gallery's selection, which by
		// then exists.
		gallery.setOnItemSelectedListener(new HairTypeOnItemSelectedListener());

		ChangeHairTypeGalleryAdapter(player.hairType.ordinal(), player.hairColor.ordinal());
				
	    //
		// Extra 2
		//

    	gallery = (Gallery) findViewById(R.id.galleryExtra2);
		gallery.setOnItemSelectedListener(new Extra2OnItemSelectedListener());

		ChangeExtra2TypeGalleryAdapter(player.extra2.ordinal(), player.hairColor.ordinal());

		//
		// Hair color
		//

    	gallery = (Gallery) findViewById(R.id.galleryHairColor);
		gallery.setOnItemSelectedListener(new HairColorOnItemSelectedListener());

		ChangeHairColorGalleryAdapter(player.hairColor.ordinal());

		//
		// Accept
		//

		Button button = (Button) this.findViewById(R.id.buttonAccept);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				EditText editText = (EditText) ModifyPlayerActivity.this.findViewById(R.id.editTextName);
				// Each gallery position is turned back into its enum by ordinal, matching how the
				// images were built. The player is then written to preferences and persisted
				// before the activity returns.
				player.name = editText.getText().toString();

				Gallery gallery = (Gallery) ModifyPlayerActivity.this.findViewById(R.id.gallerySkin);
                player.skinColor = skinColorTypes.values()[gallery.getSelectedItemPosition()];

                gallery = (Gallery) ModifyPlayerActivity.this.findViewById(R.id.galleryEyesColor);
                player.eyesColor = eyesColorTypes.values()[gallery.getSelectedItemPosition()];

                gallery = (Gallery) ModifyPlayerActivity.this.findViewById(R.id.galleryHairType);
                player.hairType = hairTypes.values()[gallery.getSelectedItemPosition()];

                gallery = (Gallery) ModifyPlayerActivity.this.findViewById(R.id.galleryHairColor);
                player.hairColor = hairColorTypes.values()[gallery.getSelectedItemPosition()];

                gallery = (Gallery) ModifyPlayerActivity.this.findViewById(R.id.galleryExtra1);
                player.extra1 = extra1Types.values()[gallery.getSelectedItemPosition()];

                gallery = (Gallery) ModifyPlayerActivity.this.findViewById(R.id.galleryExtra2);
                player.extra2 = extra2Types.values()[gallery.getSelectedItemPosition()];
                
                misaFenApplication.setPreferencesPropertiesFromPlayer();
                misaFenApplication.persistPreferences(false, false);
        		backWithResultOk();
			}
		});

		//
		// Cancel
		//

		button = (Button) this.findViewById(R.id.buttonCancel);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
        		// Returns without touching the player, so any gallery changes are discarded.
        		backWithResultOk();
			}
		});

		//
		// General, Modify player
		//

		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Draws the preview once all six galleries have their initial adapters and selections.
		RefresAvatarImage();
	}

	/**
	 * Besides the usual highlight and preview refresh, rebuilds the hair colour gallery so its
	 * images show each colour on the newly chosen hair type. Passing -1 keeps the colour currently
	 * selected there.
	 */
	public class HairTypeOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
        	if (!working) {
        		working = true;
	            Gallery gallery = (Gallery)ModifyPlayerActivity.this.findViewById(R.id.galleryHairType);
	        	for (int i=0; i < gallery.getChildCount(); i++) {
	        		View view = gallery.getChildAt(i);
	        		view.setBackgroundResource(0);
	        	};
	        	arg1.setBackgroundResource(R.drawable.gallery_shape_selected);
	    		RefresAvatarImage();
	    		ChangeHairColorGalleryAdapter(-1);
	        	working = false;
        	}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * Rebuilds both the hair type and second-extra galleries, since their images are drawn in the
	 * selected colour. Passing -1 for both arguments makes each keep its own selection and read
	 * the colour from this gallery.
	 */
	public class HairColorOnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
        	if (!working) {
        		working = true;
	        	Gallery gallery = (Gallery)ModifyPlayerActivity.this.findViewById(R.id.galleryHairColor);
	        	for (int i=0; i < gallery.getChildCount(); i++) {
	        		View view = gallery.getChildAt(i);
	        		view.setBackgroundResource(0);
	        	};
	        	arg1.setBackgroundResource(R.drawable.gallery_shape_selected);
	    		RefresAvatarImage();
	    		ChangeHairTypeGalleryAdapter(-1, -1);
	    		ChangeExtra2TypeGalleryAdapter(-1, -1);
	    		working = false;
        	}
        }

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * Only moves the highlight and refreshes the preview; the second extra feeds no other
	 * gallery's images.
	 */
	public class Extra2OnItemSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
        	if (!working) {
        		working = true;
	            Gallery gallery = (Gallery)ModifyPlayerActivity.this.findViewById(R.id.galleryExtra2);
	        	for (int i=0; i < gallery.getChildCount(); i++) {
	        		View view = gallery.getChildAt(i);
	        		view.setBackgroundResource(0);
	        	};
	        	arg1.setBackgroundResource(R.drawable.gallery_shape_selected);
	    		RefresAvatarImage();
	    		working = false;
        	}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * Rebuilds the hair type gallery with one image per hair type, all drawn in one hair colour.
	 * currentPositionHairColor picks that colour by ordinal, or -1 to use the hair colour
	 * gallery's current selection. currentPosition is the type to select afterwards, or -1 to keep
	 * the current one. For example, colour ordinal 2 gives names of mood_, the third colour's
	 * name, an underscore, each type name, then _hair.
	 */
	private void ChangeHairTypeGalleryAdapter(int currentPosition, int currentPositionHairColor) {

		Gallery gallery = (Gallery) findViewById(R.id.galleryHairColor);

		Integer[] images = new Integer[hairTypes.values().length];
		for (int i = 0; i < hairTypes.values().length; i++) {
			hairTypes hairType = hairTypes.values()[i];
			String imageName;
			if (currentPositionHairColor != -1)
				imageName = "mood_" + hairColorTypes.values()[currentPositionHairColor].name() + "_"
						+ hairType.name() + "_hair";
			else
				imageName = "mood_" + hairColorTypes.values()[gallery.getSelectedItemPosition()].name() + "_"
						+ hairType.name() + "_hair";
			int id = getResources().getIdentifier(imageName, "drawable",
					getPackageName());
			images[i] = id;
		}

		ImageArrayAdapter imageArrayAdapter = new ImageArrayAdapter(this,
				images);

		gallery = (Gallery) findViewById(R.id.galleryHairType);
		// The old selection has to be read before setAdapter, which replaces the gallery's data
		// and resets its selection.
		if (currentPosition == -1) currentPosition = gallery.getSelectedItemPosition();
		
		gallery.setAdapter(imageArrayAdapter);

		// A position of -1 means the gallery had no selection to keep, so the default left by
		// setAdapter stays. Otherwise the listener is detached while the selection is set and the
		// frame is applied directly. A new listener instance is attached afterwards.
		if (currentPosition != -1) {
			gallery.setOnItemSelectedListener(null);
			gallery.setSelection(currentPosition, true);		
			gallery.getSelectedView().setBackgroundResource(R.drawable.gallery_shape_selected);
			gallery.setOnItemSelectedListener(new HairTypeOnItemSelectedListener());
		}
	}

	/**
	 * Rebuilds the hair colour gallery with one image per colour, each drawn on the hair type
	 * currently selected in the hair type gallery. That gallery must therefore already have an
	 * adapter and a selection. currentPosition works as in ChangeHairTypeGalleryAdapter.
	 */
	private void ChangeHairColorGalleryAdapter(int currentPosition) {

		Gallery gallery = (Gallery) findViewById(R.id.galleryHairType);

		Integer[] images = new Integer[4];
		for (int i = 0; i < hairColorTypes.values().length; i++) {
			hairColorTypes hairColorType = hairColorTypes.values()[i];
			String imageName = "mood_" + hairColorType.name() + "_"
					+ hairTypes.values()[gallery.getSelectedItemPosition()].name() + "_hair";
			int id = getResources().getIdentifier(imageName, "drawable",
					getPackageName());
			images[i] = id;
		}

		ImageArrayAdapter imageArrayAdapter = new ImageArrayAdapter(this,
				images);

		gallery = (Gallery) findViewById(R.id.galleryHairColor);
		if (currentPosition == -1) currentPosition = gallery.getSelectedItemPosition();

		gallery.setAdapter(imageArrayAdapter);

		if (currentPosition != -1) {
			gallery.setOnItemSelectedListener(null);
			gallery.setSelection(currentPosition, true);		
			gallery.getSelectedView().setBackgroundResource(R.drawable.gallery_shape_selected);
			gallery.setOnItemSelectedListener(new HairColorOnItemSelectedListener());
		}
	}

	/**
	 * Same scheme as ChangeHairTypeGalleryAdapter, for the second-extra gallery. Image names join
	 * mood_, the colour name, the extra name and the neutral mood name with underscores.
	 */
	private void ChangeExtra2TypeGalleryAdapter(int currentPosition, int currentPositionHairColor) {

		Gallery gallery = (Gallery) findViewById(R.id.galleryHairColor);

		Integer[] images = new Integer[extra2Types.values().length];
		for (int i = 0; i < extra2Types.values().length; i++) {
			extra2Types extra2Type = extra2Types.values()[i];
			String imageName;
			if (currentPositionHairColor != -1)
				imageName = "mood_" + hairColorTypes.values()[currentPositionHairColor].name() + "_"
						+ extra2Type.name() + "_" + moodTypes.neutral.name();
			else
				imageName = "mood_" + hairColorTypes.values()[gallery.getSelectedItemPosition()].name() + "_"
						+ extra2Type.name() + "_" + moodTypes.neutral.name();
			int id = getResources().getIdentifier(imageName, "drawable",
					getPackageName());
			images[i] = id;
		}

		ImageArrayAdapter imageArrayAdapter = new ImageArrayAdapter(this,
				images);

		gallery = (Gallery) findViewById(R.id.galleryExtra2);
		if (currentPosition == -1) currentPosition = gallery.getSelectedItemPosition();
		
		gallery.setAdapter(imageArrayAdapter);

		if (currentPosition != -1) {
			gallery.setOnItemSelectedListener(null);
			gallery.setSelection(currentPosition, true);		
			gallery.getSelectedView().setBackgroundResource(R.drawable.gallery_shape_selected);
			gallery.setOnItemSelectedListener(new Extra2OnItemSelectedListener());
		}

	}

	/**
	 * Composes the preview from the current position of all six galleries, always in the neutral
	 * mood, with no third extra, at 260 by 260. Skin, eyes and first extra are read without a
	 * check. Second extra, hair type and hair colour are each tested for -1, and the image stays
	 * unchanged if any of them has no selection yet.
	 */
	private void RefresAvatarImage() {
		Drawable drawable;
		int width = 260;
		int height = 260;

		Gallery gallery = (Gallery) findViewById(R.id.gallerySkin);
		skinColorTypes skinColor = skinColorTypes.values()[gallery.getSelectedItemPosition()];

		gallery = (Gallery) findViewById(R.id.galleryEyesColor);
		eyesColorTypes eyesColor = eyesColorTypes.values()[gallery.getSelectedItemPosition()];

		gallery = (Gallery) findViewById(R.id.galleryExtra1);
		extra1Types extra1Type = extra1Types.values()[gallery.getSelectedItemPosition()];

		gallery = (Gallery) findViewById(R.id.galleryExtra2);
		if (gallery.getSelectedItemPosition() != -1) {
			extra2Types extra2Type = extra2Types.values()[gallery.getSelectedItemPosition()];
	
			gallery = (Gallery) findViewById(R.id.galleryHairType);
			if (gallery.getSelectedItemPosition() != -1) {
				hairTypes hairType = hairTypes.values()[gallery.getSelectedItemPosition()];

				gallery = (Gallery) findViewById(R.id.galleryHairColor);
				if (gallery.getSelectedItemPosition() != -1) {
					hairColorTypes hairColor = hairColorTypes.values()[gallery
							.getSelectedItemPosition()];
	
					ImageView imageView = (ImageView) ModifyPlayerActivity.this
							.findViewById(R.id.imageViewAvatar);
					drawable = Utils.getMoodTypeDrawable(ModifyPlayerActivity.this,
							moodTypes.neutral, hairType, hairColor, eyesColor,
							skinColor, extra1Type, extra2Type, extra3Types.none,
							width, height);
					imageView.setImageDrawable(drawable);
				}
			}
		}
		
	}
	
}
