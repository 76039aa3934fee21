/*
 * Splash screen that fades in the loading image, then opens MainActivity and finishes itself.
 */
package com.solvano.android.project;

import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class LoadActivity extends BaseActivity {

	private ImageView load_iv;
	private Intent intent;
	class AnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			intent = new Intent(LoadActivity.this,MainActivity.class);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so pressing back in MainActivity
			// does not return to it.
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.act_load);
	}

	@Override
	public void initView() {
		load_iv = (ImageView) findViewById(R.id.loading_iv);
		// Opacity goes from 0 to 1 over 1000 ms after a 500 ms delay, so MainActivity starts about
		// 1.5 s after the animation begins.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(500);
		alphaAnimation.setAnimationListener(new AnimationListener());
		load_iv.startAnimation(alphaAnimation);
	}

}
