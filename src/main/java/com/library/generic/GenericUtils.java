package com.library.generic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.text.DateFormat;
import java.util.Calendar;

public class GenericUtils
{
	/**
	 * Decodes the resource sampled down by a power of two while it stays at least width x height;
	 * a size that is not positive (a layout's match or wrap) decodes it whole. Null when it
	 * cannot be decoded.
	 */
	public static Bitmap decodeResource(Resources res, int resId, int width, int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = 1;
		if (width > 0 && height > 0)
		{
			while (options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= height)
				options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Walks the view tree and drops its drawables' callbacks and its images, so that a closed
	 * screen holds no bitmaps.
	 */
	public static void unbindReferences(View view)
	{
		if (view == null)
			return;
		Drawable background = view.getBackground();
		if (background != null)
			background.setCallback(null);
		if (view instanceof ImageView)
		{
			ImageView imageView = (ImageView) view;
			if (imageView.getDrawable() != null)
				imageView.getDrawable().setCallback(null);
			imageView.setImageDrawable(null);
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				unbindReferences(viewGroup.getChildAt(i));
		}
	}

	public static boolean isOnline(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The date as the device's locale writes it.
	 */
	public static String calendarToString(Calendar calendar)
	{
		return DateFormat.getDateInstance().format(calendar.getTime());
	}
}
