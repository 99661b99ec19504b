/*
 * Resizes the view by rewriting its layout parameters on every animation frame, which relayouts
 * the view rather than scaling its drawing.
 */
package com.misafen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Resizes the view's layout from one size to another as the animation runs.
 */
public class ResizeAnimation extends Animation {
	private View view;
	private int fromWidth;
	private int fromHeight;
	private int toWidth;
	private int toHeight;

	public ResizeAnimation(View view, int fromWidth, int fromHeight, int toWidth, int toHeight) {
		this.view = view;
		this.fromWidth = fromWidth;
		this.fromHeight = fromHeight;
		this.toWidth = toWidth;
		this.toHeight = toHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// From 100 to 300 at interpolatedTime 0.5 this gives 200; the int cast truncates
		// fractions.
		view.getLayoutParams().width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
		view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
		// Without a new layout pass, the changed parameters would not show until something else
		// relayouts.
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
