package com.library.generic;

public class GenericConstants
{
	public  enum reportTypes { error, report, forgotPassword }
	public static final String EMAIL_SMARTEASYAPP = "contact@appstudio.example";
	public static final String SMARTEASYAPP_URI = "http://appstudio.example/";
	/**
	 * The nine link fields below are filled only by initializeConstants. Each call overwrites all
	 * nine at once, so the last target passed decides every link.
	 */
	public static String PERSONAL_CLOSET_FULL_URI;
	public static String PERSONAL_CLOSET_LITE_URI;
	public static String MY_WARRANTIES_FULL_URI;
	public static String MY_WARRANTIES_LITE_URI;
	public static String FASHION_PLACES_FULL_URI;
	public static String FASHION_PLACES_LITE_URI;
	public static String MISAFEN_FULL_URI;
	public static String MISAFEN_LITE_URI;
	public static String AVATARDESIGNER_LITE_URI;
	public static final int DETECT_COLOR_IMAGE_MAX_WIDTH = 40;
	public static final int DETECT_COLOR_IMAGE_MAX_HEIGHT = 40;
	/**
	 * There are fourteen targets. In initializeConstants, eleven of them share the default branch;
	 * only samsung, amazon and slideme are handled separately.
	 */
	public static enum apkOutputTypes { google, samsung, opera, yandex, amazon, nook, slideme, mobango, aptoide,
		lg, mobiroo, openmobileww, appland, androidpit };

	/**
	 * Switching on a null argument throws NullPointerException before any field is written. A
	 * repeated call with the same target rewrites identical values, so it does no harm.
	 */
	public static void initializeConstants(apkOutputTypes apkOutputType)
	{
		switch(apkOutputType)
		{
		// Samsung links put the package name in the URI path rather than in a query parameter.
		case samsung:
			PERSONAL_CLOSET_FULL_URI = "samsungapps://ProductDetail/com.personalcloset.full";
			PERSONAL_CLOSET_LITE_URI = "samsungapps://ProductDetail/com.personalcloset.lite";
			MY_WARRANTIES_FULL_URI = "samsungapps://ProductDetail/com.mywarranties.full";
			MY_WARRANTIES_LITE_URI = "samsungapps://ProductDetail/com.mywarranties.lite";
			FASHION_PLACES_FULL_URI = "samsungapps://ProductDetail/com.fashionplaces.full";
			FASHION_PLACES_LITE_URI = "samsungapps://ProductDetail/com.fashionplaces.lite";
			MISAFEN_FULL_URI = "samsungapps://ProductDetail/com.misafen.full";
			MISAFEN_LITE_URI = "samsungapps://ProductDetail/com.misafen.lite";
			AVATARDESIGNER_LITE_URI = "samsungapps://ProductDetail/com.avatardesigner.lite";
			break;
		// Amazon links carry the package name in a p= query parameter instead of id=.
		case amazon:
			PERSONAL_CLOSET_FULL_URI = "amzn://apps/android?p=com.personalcloset.full";
			PERSONAL_CLOSET_LITE_URI = "amzn://apps/android?p=com.personalcloset.lite";
			MY_WARRANTIES_FULL_URI = "amzn://apps/android?p=com.mywarranties.full";
			MY_WARRANTIES_LITE_URI = "amzn://apps/android?p=com.mywarranties.lite";
			FASHION_PLACES_FULL_URI = "amzn://apps/android?p=com.fashionplaces.full";
			FASHION_PLACES_LITE_URI = "amzn://apps/android?p=com.fashionplaces.lite";
			MISAFEN_FULL_URI = "amzn://apps/android?p=com.misafen.full";
			MISAFEN_LITE_URI = "amzn://apps/android?p=com.misafen.lite";
			AVATARDESIGNER_LITE_URI = "amzn://apps/android?p=com.avatardesigner.lite";
			break;
		case slideme:
			PERSONAL_CLOSET_FULL_URI = "sam://details?id=com.personalcloset.full";
			PERSONAL_CLOSET_LITE_URI = "sam://details?id=com.personalcloset.lite";
			MY_WARRANTIES_FULL_URI = "sam://details?id=com.mywarranties.full";
			MY_WARRANTIES_LITE_URI = "sam://details?id=com.mywarranties.lite";
			FASHION_PLACES_FULL_URI = "sam://details?id=com.fashionplaces.full";
			FASHION_PLACES_LITE_URI = "sam://details?id=com.fashionplaces.lite";
			MISAFEN_FULL_URI = "sam://details?id=com.misafen.full";
			MISAFEN_LITE_URI = "sam://details?id=com.misafen.lite";
			AVATARDESIGNER_LITE_URI = "sam://details?id=com.avatardesigner.lite";
			break;
		default:
			PERSONAL_CLOSET_FULL_URI = "market://details?id=com.personalcloset.full";
			PERSONAL_CLOSET_LITE_URI = "market://details?id=com.personalcloset.lite";
			MY_WARRANTIES_FULL_URI = "market://details?id=com.mywarranties.full";
			MY_WARRANTIES_LITE_URI = "market://details?id=com.mywarranties.lite";
			FASHION_PLACES_FULL_URI = "market://details?id=com.fashionplaces.full";
			FASHION_PLACES_LITE_URI = "market://details?id=com.fashionplaces.lite";
			MISAFEN_FULL_URI = "market://details?id=com.misafen.full";
			MISAFEN_LITE_URI = "market://details?id=com.misafen.lite";
			AVATARDESIGNER_LITE_URI = "market://details?id=com.avatardesigner.lite";
			break;
		}
	}
}
