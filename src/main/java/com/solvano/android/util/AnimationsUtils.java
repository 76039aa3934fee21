/*
 * Static helpers that run 200 ms horizontal translate animations, either on one view directly or
 * on the children of a RelativeLayout through a layout animation controller.
 */
package com.solvano.android.util;

import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * @ClassName: AnimationsUtils
 *动画效果类
 */
public class AnimationsUtils {
	/**
	 * 动画效果
	 *
	 */
	public static void startAnimation(View v,int beginPosition,int toPlace){
		// Offsets are in pixels relative to the view's own position, so (0, 300) slides it 300 px
		// right while y stays at 0.
		TranslateAnimation mAnimation = new TranslateAnimation(
				beginPosition, toPlace, 0, 0);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation
				.setDuration(200);
		// Keeps the view drawn at its end offset once the animation stops, though its real layout
		// position does not change.
		mAnimation.setFillAfter(true);
		v.startAnimation(mAnimation);
	}
	
	/**
	 * 动画效果Y
	 *
	 */
	public static void stataAnimationY(RelativeLayout v,int beginPosition,int toPlace){
		TranslateAnimation mAnimation = new TranslateAnimation(
				beginPosition, beginPosition, 0, 0);
		mAnimation.setDuration(200);
		mAnimation.setFillAfter(true);
		LayoutAnimationController mLayout = new LayoutAnimationController(
				mAnimation);
		mLayout.setOrder(LayoutAnimationController.ORDER_NORMAL);
		v.setLayoutAnimation(mLayout);
		v.startLayoutAnimation();
	}
}
