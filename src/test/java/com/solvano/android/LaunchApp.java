package com.solvano.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solvano.android.project.LoadActivity;
import com.solvano.android.project.MainActivity;
import com.solvano.android.project.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric, its host here, as a launcher does. It starts the backend
 * replacement (the app reaches it as its proxy), starts LoadActivity, lets the splash run, follows
 * its intent to MainActivity, selects each tab and saves a PNG of each screen in target/screens/.
 * Not one of the tests: README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	/**
	 * The backend replacement has to be running before any activity is built, because the splash
	 * and the main screen call it as soon as they are created.
	 */
	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void start() throws Exception {
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// 700 ms of main-looper time lets the splash draw before its screenshot. The further 900
		// ms (1600 ms in all) lets it post its start of MainActivity, which getNextStartedActivity
		// then returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		save(splash, "0-splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		int[] tabs = { R.id.home_rl, R.id.class_rl, R.id.shop_car_rl, R.id.myself_rl };
		String[] names = { "1-home", "2-categories", "3-cart", "4-me" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Each tab gets 3 s of wall time, idling the looper in 50 ms steps, so that backend
			// replies from other threads are posted and drawn before the screenshot.
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			save(main, names[i]);
		}
	}

	/**
	 * Draws the decor view at its laid-out size, so the activity must already be set up. The file
	 * goes to target/screens/<name>.png, and the folder is made if absent.
	 */
	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/screens/" + name + ".png");
	}
}
