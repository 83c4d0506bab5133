/*
 * Slides a drawer layout in while the rest of the screen slides out, and reverses both on the next
 * toggle, using four animations loaded from resources. Both initialize methods must run before
 * toggleSliding, because it uses both layouts and all four animations. isFilterShown records which
 * state the last toggle produced. The drawer is made visible before it slides in, and
 * onAnimationEnd sets it GONE; only the slide-out animation is wired to that callback.
 */
package net.bralerio.appdiy.st.controllers;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import net.bralerio.appdiy.st.R;

/*
 * FilterAnimation ... slides the settings drawer (filter layout) in and out,
 * and the rest of the screen (other layout) aside with it
 */
public class FilterAnimation implements AnimationListener {
	private Activity activity;
	private View filterLayout, otherLayout;
	private Animation filterSlideIn, filterSlideOut, otherSlideIn, otherSlideOut;
	/**
	 * Starts false, so the first toggle slides the drawer in.
	 */
	private boolean isFilterShown = false;

	public FilterAnimation(Activity activity) {
		this.activity = activity;
	}

	public void initializeFilterAnimations(View filterLayout) {
		this.filterLayout = filterLayout;
		filterSlideIn = AnimationUtils.loadAnimation(activity, R.anim.filter_slide_in);
		filterSlideOut = AnimationUtils.loadAnimation(activity, R.anim.filter_slide_out);
		filterSlideOut.setAnimationListener(this);
	}

	public void initializeOtherAnimations(View otherLayout) {
		this.otherLayout = otherLayout;
		otherSlideIn = AnimationUtils.loadAnimation(activity, R.anim.other_slide_in);
		otherSlideOut = AnimationUtils.loadAnimation(activity, R.anim.other_slide_out);
	}

	public void toggleSliding() {
		if (isFilterShown) {
			filterLayout.startAnimation(filterSlideOut);
			otherLayout.startAnimation(otherSlideIn);
		} else {
			// Made visible first because a GONE view is not drawn and its slide-in would not be
			// seen.
			filterLayout.setVisibility(View.VISIBLE);
			filterLayout.startAnimation(filterSlideIn);
			otherLayout.startAnimation(otherSlideOut);
		}
		// Flipped at once rather than when the animation ends, so a second tap during an animation
		// toggles from the new state.
		isFilterShown = !isFilterShown;
	}

	public void onAnimationEnd(Animation animation) {
		// the drawer is hidden once it has slid out
		filterLayout.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
