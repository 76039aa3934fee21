/*
 * Tests the personal info screen against the test backend. Gender, degree and birthday are picked
 * from dialogs, the nickname is typed on its own screen, and an album picture becomes the avatar.
 * Each value is checked on the demo user's backend record, and some also on the screen or the
 * locally stored user. The avatar is fetched back from the address the backend stored and compared
 * with the shown image by size.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.util.DataUtil;
import com.solvano.android.view.ChangeBirthDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Personal info: avatar from the album (served back by the backend), nickname, gender, birthday and degree, kept at the backend. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

	@Rule
	public BackendRule server = new BackendRule();

	private String field(String name) {
		return server.backend.user("demo").get(name).getAsString();
	}

	/**
	 * Clicks an option by index in the latest alert dialog, which is the option list each row
	 * opens.
	 */
	private static void choose(int item) {
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(sheet).clickOnItem(item);
	}

	/**
	 * Searches depth first for the first Button with the given text, and returns null when there
	 * is none. This finds the birthday dialog's confirm button without its id.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void profileFieldsAreSavedAndShown() throws Exception {
		server.logInDemo();
		final PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		activity.findViewById(R.id.my_sex_rl).performClick();
		// The first option is saved as 1 and shown as 男, so stored values are one above the item
		// index; degree item 1 likewise saves 2.
		choose(0);
		waitFor(() -> "1".equals(field("sex")));
		waitFor(() -> ((TextView) activity.findViewById(R.id.my_sex_tv)).getText().toString().equals("男"));

		activity.findViewById(R.id.my_education_rl).performClick();
		choose(1);
		waitFor(() -> "2".equals(field("degree")));

		activity.findViewById(R.id.my_briday_rl).performClick();
		ChangeBirthDialog birth = (ChangeBirthDialog) ShadowDialog.getLatestDialog();
		// The month is passed as 5 and the stored timestamp must format as 1990-05-17, so the
		// dialog counts months from 1.
		birth.setDate(1990, 5, 17);
		button(birth.getWindow().getDecorView(), "确定").performClick();
		waitFor(() -> !field("birthday").isEmpty());
		// The birthday is stored as a timestamp string, so it is parsed and formatted before being
		// compared as a date.
		assertEquals("1990-05-17", com.solvano.android.util.DateUtil.timestampToPatternTime(Long.parseLong(field("birthday")), "yyyy-MM-dd"));
		waitFor(() -> !DataUtil.getUser(activity).birthday.isEmpty());
		// A fresh screen is built once the stored user has a birthday. Nothing is asserted, so it
		// only has to open with that value without throwing.
		Robolectric.buildActivity(PersonalActivity.class).setup();

		NickActivity nick = Robolectric.buildActivity(NickActivity.class).setup().get();
		((EditText) nick.findViewById(R.id.user_nick_et)).setText("新昵称");
		nick.findViewById(R.id.next_tv).performClick();
		waitFor(() -> "新昵称".equals(field("nickName")));
	}

	@Test
	public void anAvatarFromTheAlbumIsUploadedAndServedBack() throws Exception {
		server.logInDemo();
		Activity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		activity.findViewById(R.id.my_head_rl).performClick();
		// Item 1 of the avatar sheet starts the album for a result.
		choose(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("album", ".png");
		FileOutputStream out = new FileOutputStream(picture);
		// A real 40 by 40 PNG is written so the screen has a decodable image to upload.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The backend answers the upload with an image address on its own host and stores it as
		// the user's icon.
		waitFor(() -> field("icon").startsWith("http://mall-api.example/img/avatar"));
		waitFor(() -> DataUtil.getUser(activity).icon.equals(field("icon")));
		Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) activity.findViewById(R.id.header_iv)).getDrawable()).getBitmap();
		// The image is read back over HTTP from the stored address, and only its width and height
		// are compared with the shown bitmap, not its pixels.
		java.awt.image.BufferedImage served = javax.imageio.ImageIO.read(new java.net.URL(field("icon")));
		assertEquals(shown.getWidth() + "x" + shown.getHeight(), served.getWidth() + "x" + served.getHeight());
	}
}
