package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.misafen.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Plays the host's part for the tests: starts the app's screens as Android does, hands results
 * back, makes new launches and other devices, and touches the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	MisaFenApplication app;
	MainMenuActivity menu;
	private final ArrayList<MisaFenApplication> devices = new ArrayList<MisaFenApplication>();
	private static final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void startHost() {
		// Robolectric's media player plays only the sources it is told about.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// The music players are static, so they would outlive the test's application.
		MusicManager.release();
		app = (MisaFenApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopDevices() {
		// A game's clock runs on a thread of its own, which would tick on into the next test.
		for (ActivityController<? extends Activity> screen : screens)
			if (screen.get() instanceof GameActivity)
				ReflectionHelpers.callInstanceMethod(screen.get(), "CloseTimers");
		screens.clear();
		app.chordManager.stop();
		for (MisaFenApplication device : devices)
			device.chordManager.stop();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the game's clock, which runs on real time, tick once or more. */
	static void waitForTicks(long millis) throws InterruptedException {
		Thread.sleep(millis);
		idle();
	}

	static <T extends Activity> ActivityController<T> show(ActivityController<T> controller) {
		controller.setup().windowFocusChanged(true);
		idle();
		screens.add(controller);
		return controller;
	}

	MainMenuActivity startMenu() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return show(Robolectric.buildActivity(MainMenuActivity.class, intent)).get();
	}

	/** The main menu, with its what's-new notice passed, then the screen that a button opens. */
	<T extends Activity> ActivityController<T> fromMenu(int button, Class<T> screen) {
		menu = startMenu();
		ShadowDialog.reset();
		menu.findViewById(button).performClick();
		return next(menu, screen);
	}

	/** Starts the screen that the given one asked for last, as Android does. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return show(Robolectric.buildActivity(screen, intent));
	}

	/** Hands a finished screen's result back to the one that started it, in Android's order. */
	static void back(ActivityController<? extends Activity> child, Activity parent) {
		Activity activity = child.pause().get();
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		child.stop().destroy();
		idle();
	}

	/** A new process of this app: a new application that loads what the last one saved. */
	MisaFenApplication newApplication() {
		MisaFenApplication application = new MisaFenApplication();
		ReflectionHelpers.callInstanceMethod(Application.class, application, "attach",
				ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
		application.onCreate();
		return application;
	}

	/** Launches the app again: the screens started from now on use the new application. */
	MisaFenApplication relaunch() {
		app = newApplication();
		RuntimeEnvironment.application = app;
		return app;
	}

	/** Another device beside this one, with the app's own application on its own Chord node. */
	MisaFenApplication newDevice(String name, crazyObjectColorTypes color, Recorder recorder) {
		MisaFenApplication device = newApplication();
		device.gameMode = gameModeTypes.multiplayer;
		device.players.get(0).name = name;
		device.players.get(0).crazyObjectColorType = color;
		device.chordListener = recorder;
		device.StartChord();
		devices.add(device);
		settle();
		return device;
	}

	/** Runs what the devices send each other, as idle does, but fails on messages without end. */
	static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int task = 0; !looper.isIdle(); task++) {
			assertTrue("the devices never settle", task < 1000);
			looper.runOneTask();
		}
	}

	/** What another device hears, in order. */
	static class Recorder implements IChordListener {
		final ArrayList<String> types = new ArrayList<String>();
		final ArrayList<byte[][]> payloads = new ArrayList<byte[][]>();

		public void onNodeJoined(String fromNode, String fromChannel) {
		}

		public void onNodeLeft(String fromNode, String fromChannel) {
		}

		public void onDataReceived(String fromNode, String fromChannel, String payloadType, byte[][] payload) {
			types.add(payloadType);
			payloads.add(payload);
		}

		/** The first payload of the last message of that type, as text; null if none came. */
		String last(chordMessageTypes type) {
			int i = types.lastIndexOf(type.name());
			return i < 0 ? null : new String(payloads.get(i)[0]);
		}
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks a button of the dialog that shows now. */
	static void clickDialog(int whichButton) {
		latestDialog().getButton(whichButton).performClick();
		idle();
	}

	static String dialogMessage() {
		return shadowOf(latestDialog()).getMessage().toString();
	}

	static ImageView imageOf(Activity game, CrazyObject crazyObject) {
		FrameLayout frameLayout = (FrameLayout) game.findViewById(R.id.frameLayoutCrazyObjects);
		for (int i = 0; i < frameLayout.getChildCount(); i++) {
			if (frameLayout.getChildAt(i).getTag() == crazyObject)
				return (ImageView) frameLayout.getChildAt(i);
		}
		return null;
	}

	/** Drags an object's image with a finger and lets it go over the middle of the target. */
	static void drag(Activity game, CrazyObject crazyObject, View target) {
		ImageView image = imageOf(game, crazyObject);
		int[] from = new int[2];
		image.getLocationOnScreen(from);
		int[] to = new int[2];
		target.getLocationOnScreen(to);
		float x = to[0] + target.getWidth() / 2f;
		float y = to[1] + target.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from[0] + 1, from[1] + 1, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
	}

	static RoomView room(MisaFenApplication app, roomTypes roomType) {
		for (View view : app.targets) {
			if (view instanceof RoomView && ((RoomView) view).roomType == roomType)
				return (RoomView) view;
		}
		return null;
	}

	/** The seat of the other players' grid that shows that player. */
	static View seat(MisaFenApplication app, Player player) {
		for (View view : app.targets) {
			if (!(view instanceof RoomView) && ((GridView) view.getParent()).getAdapter().getItem((Integer) view.getTag()) == player)
				return view;
		}
		return null;
	}
}
