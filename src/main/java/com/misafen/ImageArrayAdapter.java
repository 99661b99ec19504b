/*
 * Adapts an array of image resource ids to list items and decodes each image at the size of its
 * ImageView's layout.
 */
package com.misafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.library.generic.GenericUtils;
import com.misafen.lite.R;

public class ImageArrayAdapter extends ArrayAdapter<Integer> {
	private Integer[] data;

	ImageArrayAdapter(Context context, Integer[] data) {
        super(context, R.layout.galleryitem_imagen, data);
		this.data = data;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A recycled view is reused, and only a null one is inflated.
		if (view == null)
	        view = LayoutInflater.from(getContext()).inflate(R.layout.galleryitem_imagen, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageViewImage);

        // Values above zero are taken as resource ids. Zero or below clears the image, so a
        // recycled view does not keep the old bitmap.
        if (data[position] > 0)
            imageView.setImageBitmap(GenericUtils.decodeResource(getContext().getResources(), data[position], imageView.getLayoutParams().width, imageView.getLayoutParams().height));
        else
            imageView.setImageBitmap(null);

		return view;
	}
}
