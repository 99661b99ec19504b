/*
 * Builds a settings screen that shows the difficulty, music and sound effect volumes and
 * connection interface stored in misaFenApplication, lets the user edit them, and writes them back
 * only when Accept is pressed. Each widget is first set from the stored value and only then given
 * its listener, so filling in the screen fires no listener. Volume sliders change playback at once
 * through MusicManager, while the difficulty buttons only raise a warning dialog. The stored
 * difficulty, volumes and interface are changed and persisted together in the Accept handler,
 * which then leaves through backWithResultOk.
 */
package com.misafen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.misafen.lite.R;

public class ConfigActivity extends BasicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.configactivity);

        super.onCreate(savedInstanceState);

        // Every label and radio button gets the shared Constants.typeface, which is loaded by
        // Constants.initialize; if that font failed to load, the value passed here is null.
        TextView textViewDifficultyLevel = (TextView) findViewById(R.id.textViewDifficultyLevel);
        textViewDifficultyLevel.setTypeface(Constants.typeface);

        TextView textViewMusicVolume = (TextView) findViewById(R.id.textViewMusicVolume);
        textViewMusicVolume.setTypeface(Constants.typeface);

        TextView textViewSoundEffectVolume = (TextView) findViewById(R.id.textViewSoundEffectVolume);
        textViewSoundEffectVolume.setTypeface(Constants.typeface);

        TextView textViewConnectionMode = (TextView) findViewById(R.id.textViewConnectionMode);
        textViewConnectionMode.setTypeface(Constants.typeface);


        RadioButton mRadioButtonEasy = (RadioButton) findViewById(R.id.radioButtonEasy);
        mRadioButtonEasy.setTypeface(Constants.typeface);

        // The button is checked before its listener is attached, so this initial check does not
        // open the difficulty warning.
        if (misaFenApplication.difficultyType == difficultyTypes.easy)
            mRadioButtonEasy.setChecked(true);

        mRadioButtonEasy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The warning appears only when the newly checked level differs from the stored
                // one; checking easy again while easy is stored shows nothing. Nothing is stored
                // here, because Accept does that.
                if (isChecked && misaFenApplication.difficultyType != difficultyTypes.easy)
                    ChangeDificultyWarning();

            }
        });


        RadioButton mRadioButtonMedium = (RadioButton) findViewById(R.id.radioButtonMedium);
        mRadioButtonMedium.setTypeface(Constants.typeface);

        if (misaFenApplication.difficultyType == difficultyTypes.medium)
            mRadioButtonMedium.setChecked(true);

        mRadioButtonMedium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked && misaFenApplication.difficultyType != difficultyTypes.medium)
                    ChangeDificultyWarning();
            }
        });

        RadioButton mRadioButtonHard = (RadioButton) findViewById(R.id.radioButtonHard);
        mRadioButtonHard.setTypeface(Constants.typeface);

        if (misaFenApplication.difficultyType == difficultyTypes.hard)
            mRadioButtonHard.setChecked(true);

        mRadioButtonHard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked && misaFenApplication.difficultyType != difficultyTypes.hard)
                    ChangeDificultyWarning();

            }
        });

        SeekBar mSeekBarMusicVolume = (SeekBar) findViewById(R.id.seekBarMusicVolume);
        // setProgress runs before the listener is attached, so loading the stored volume does not
        // call MusicManager.
        mSeekBarMusicVolume.setProgress(misaFenApplication.musicVolume);

        mSeekBarMusicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            // Every progress change, whether from the user or not, is applied at once as a live
            // preview. The value is stored only when Accept copies it into misaFenApplication.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                MusicManager.updateMusicVolume(progress);
            }
        });

        SeekBar mSeekBarSoundEffectVolume = (SeekBar) findViewById(R.id.seekBarSoundEffectVolume);
        mSeekBarSoundEffectVolume.setProgress(misaFenApplication.soundEffectVolume);

        mSeekBarSoundEffectVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // This gives the same live preview as the music slider, for sound effects, and is
                // stored only on Accept.
                MusicManager.updateSoundEffectVolume(progress);
            }
        });

        RadioButton mRadioButtonWifi = (RadioButton) findViewById(R.id.radioButtonWifi);
        mRadioButtonWifi.setTypeface(Constants.typeface);
        // All three interface buttons start disabled and are enabled by the loop below only if the
        // chord manager reports them. A disabled button can still show as checked when it holds
        // the stored interface.
        mRadioButtonWifi.setEnabled(false);

        // chordInterface codes 0, 1 and 2 map to the Wifi, Wifi Direct and Mobile AP buttons, both
        // here and in Accept; any other stored code leaves all three unchecked.
        if (misaFenApplication.chordInterface == 0)
            mRadioButtonWifi.setChecked(true);

        RadioButton mRadioButtonWifiDirect = (RadioButton) findViewById(R.id.radioButtonWifiDirect);
        mRadioButtonWifiDirect.setTypeface(Constants.typeface);
        mRadioButtonWifiDirect.setEnabled(false);

        if (misaFenApplication.chordInterface == 1)
            mRadioButtonWifiDirect.setChecked(true);

        RadioButton mRadioButtonMobileAP = (RadioButton) findViewById(R.id.radioButtonMobileAP);
        mRadioButtonMobileAP.setTypeface(Constants.typeface);
        mRadioButtonMobileAP.setEnabled(false);

        if (misaFenApplication.chordInterface == 2)
            mRadioButtonMobileAP.setChecked(true);


        // Only the interfaces the chord manager reports as available can be chosen
        for (int crtInterface : misaFenApplication.chordManager.getAvailableInterfaceTypes())
        {
            // Reported codes other than 0, 1 and 2 are ignored. Each button is looked up again by
            // id, which returns the same view as the local above.
            if (crtInterface == 0)
                ((RadioButton) findViewById(R.id.radioButtonWifi)).setEnabled(true);
            else if (crtInterface == 1)
                ((RadioButton) findViewById(R.id.radioButtonWifiDirect)).setEnabled(true);
            else if (crtInterface == 2)
                ((RadioButton) findViewById(R.id.radioButtonMobileAP)).setEnabled(true);
        }

        Button mButtonAccept = (Button) findViewById(R.id.buttonAccept);
        mButtonAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                RadioButton mRadioButtonEasy = (RadioButton) findViewById(R.id.radioButtonEasy);

                // A changed difficulty restarts progress: level goes back to 1 and playerScore to
                // 0. Keeping the stored difficulty keeps both untouched.
                if (mRadioButtonEasy.isChecked() && misaFenApplication.difficultyType != difficultyTypes.easy)
                {
                    misaFenApplication.level = 1;
                    misaFenApplication.playerScore = 0;
                    misaFenApplication.difficultyType = difficultyTypes.easy;
                }

                RadioButton mRadioButtonMedium = (RadioButton) findViewById(R.id.radioButtonMedium);

                if (mRadioButtonMedium.isChecked() && misaFenApplication.difficultyType != difficultyTypes.medium)
                {
                    misaFenApplication.level = 1;
                    misaFenApplication.playerScore = 0;
                    misaFenApplication.difficultyType = difficultyTypes.medium;
                }

                RadioButton mRadioButtonHard = (RadioButton) findViewById(R.id.radioButtonHard);

                if (mRadioButtonHard.isChecked() && misaFenApplication.difficultyType != difficultyTypes.hard)
                {
                    misaFenApplication.level = 1;
                    misaFenApplication.playerScore = 0;
                    misaFenApplication.difficultyType = difficultyTypes.hard;
                }

                SeekBar mSeekBarMusicVolume = (SeekBar) findViewById(R.id.seekBarMusicVolume);
                // Slider positions are copied as they are, so the volume already applied by the
                // live preview becomes the stored one.
                misaFenApplication.musicVolume = mSeekBarMusicVolume.getProgress();

                SeekBar mSeekBarSoundEffectVolume = (SeekBar) findViewById(R.id.seekBarSoundEffectVolume);
                misaFenApplication.soundEffectVolume = mSeekBarSoundEffectVolume.getProgress();

                // The three interface checks run in order, so if several were checked the last one
                // wins. If none is checked, chordInterface keeps its old value.
                RadioButton mRadioButtonWifi = (RadioButton) findViewById(R.id.radioButtonWifi);

                if (mRadioButtonWifi.isChecked())
                    misaFenApplication.chordInterface = 0;

                RadioButton mRadioButtonWifiDirect = (RadioButton) findViewById(R.id.radioButtonWifiDirect);

                if (mRadioButtonWifiDirect.isChecked())
                    misaFenApplication.chordInterface = 1;

                RadioButton mRadioButtonMobileAP = (RadioButton) findViewById(R.id.radioButtonMobileAP);

                if (mRadioButtonMobileAP.isChecked())
                    misaFenApplication.chordInterface = 2;

                // Persisting runs after every field update above, so the saved preferences include
                // all of them.
                misaFenApplication.persistPreferences(false, false);

                backWithResultOk();
            }
        });

        Button mButtonCancel = (Button) findViewById(R.id.buttonCancel);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Cancel returns the same result as Accept but copies nothing into
                // misaFenApplication and persists nothing.
                backWithResultOk();
            }
        });
    }

    /**
     * Shows a message-only dialog that back and outside touches cannot dismiss; its single button
     * just closes it. It is shown each time a level other than the stored one is checked. It only
     * informs the user, because the difficulty itself changes on Accept.
     */
    private void ChangeDificultyWarning()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.res_changedificulty);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.res_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        builder.show();
    }
}
