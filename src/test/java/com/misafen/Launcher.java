/*
 * Looks up the launcher activity through the package manager, runs it to resumed with window
 * focus, and drains the main looper so that posted work finishes. print then walks the decor view
 * and lists each visible, non-empty text. The screen is drawn into a bitmap, and a dialog that is
 * showing is drawn centered on top of it before the PNG is written.
 */
package com.misafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The start: plays the host's part. It starts the manifest's launcher activity with the real
 * application, gives its window focus, prints the texts on the screen and writes a picture of it
 * to target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		// Robolectric's media player plays only the sources it is told about.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));

		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launch intent rather than a fixed name, so changing
		// the launcher needs no change here.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().windowFocusChanged(true).get();
		// Runs the tasks that the screen posted while starting, so the texts and the picture show
		// the settled state.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getName() + " of " + context.getClass().getName());
		print(screen);
		// The bitmap matches the decor view's size, and a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("Dialog:");
			print(dialogView);
			Canvas canvas = new Canvas(bitmap);
			// A 1080-pixel-wide screen and an 800-pixel-wide dialog give an x offset of 140.
			canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		// FileOutputStream throws if the target directory does not exist; try-with-resources
		// closes the stream.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
	}

	private static void print(View view) {
		// An invisible view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only views whose text is non-empty are printed, and disabled ones are marked.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + (view.isEnabled() ? "" : " (disabled)") + ": "
					+ ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
