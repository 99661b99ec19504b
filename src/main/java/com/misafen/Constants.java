/*
 * Holds app-wide static settings and paths that other screens read. initialize fills in the
 * storage paths and the shared typeface once, guarded by TEMP_PATH being null, so it must run
 * before any code reads TEMP_PATH, SDCARD_PATH or typeface. The remaining fields are plain static
 * holders or fixed strings.
 */
package com.misafen;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import com.library.generic.GenericConstants;

import java.io.File;
import java.util.Locale;

public class Constants
{
	private final static GenericConstants.apkOutputTypes apkOutputType = GenericConstants.apkOutputTypes.google;
	
	static int screenWidth;
	static int screenHeight;

	static String SDCARD_PATH;
	static String TEMP_PATH;

	static final String PREFS_NAME = "MisaFenPreferencesFile";

    static double secondsSinglePlayer;
    static long timePerPlayer;
    static int numCrazyObjectPerPlayer;

    static final String ADMOB_ID_BANNER = "ca-app-pub-0000000000000000/0000000000";   //  The Admob ID
    static final String ADMOB_ID_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000000";   //  The Admob ID

    static final int deviceWidth = 1920;
    static final int deviceHeight = 1080;

    static Typeface typeface;

    static final String EMAIL_TIDYHOUSECUSTOMERHELP = "support@mail.example";

    static final String GOOGLEPLUS_URI = "https://plus.google.com/000000000000000000000/";
    static final String FACEBOOK_URI = "http://www.facebook.com/ExampleGamePage/";
    static final String TWITTER_URI = "http://twitter.com/#!/Example_Game/";
    static final String YOUTUBE_URI = "http://www.youtube.com/playlist?list=PLACEHOLDER/";
    static final String PINTEREST_URI = "http://pinterest.com/examplestudio/example-board/";
    static final String BLOG_URI = "http://blog.example/";

	public static void initialize(Context context)
	{
        // TEMP_PATH doubles as the run-once flag, so later calls do nothing, even with a different
        // context.
        if (TEMP_PATH == null)
        {
            // On success TEMP_PATH becomes <external>/MisaFen/<package name in lower case>/temp/
            // and ends with a slash. The internal files-dir fallback does not end with a slash.
            GenericConstants.initializeConstants(apkOutputType);

            // When external storage is not writable, SDCARD_PATH stays null and only TEMP_PATH is
            // set.
            if (Environment.getExternalStorageDirectory().canWrite())
            {
                SDCARD_PATH = Environment.getExternalStorageDirectory() + "/MisaFen/";
                TEMP_PATH = SDCARD_PATH + context.getPackageName().toLowerCase(Locale.getDefault()) + "/temp/";

                File dir = new File(TEMP_PATH);

                // mkdirs also creates missing parent folders; its result is not checked.
                if (!dir.exists())
                    dir.mkdirs();
            } else
                TEMP_PATH = context.getFilesDir().toString();

            // A font that fails to load is only logged, which leaves typeface null for the screens
            // that set it on their views.
            try
            {
                typeface = Typeface
                        .createFromAsset(context.getAssets(), "fonts/New Era Casual Regular.ttf");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
	}
}
