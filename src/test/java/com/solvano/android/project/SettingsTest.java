/*
 * Tests the settings area. The main screen must offer an update dialog only after the backend
 * publishes a newer version, and accepting it starts an activity for an Android package file. The
 * second test covers the toasts of the sound and notice switches, the about page's asset, the
 * system notice title, and feedback. Feedback must fail with a toast on a broken request and be
 * stored once it gets through.
 */
package com.solvano.android.project;

import static com.solvano.android.BackendRule.toastText;
import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings: the switches, the update check, about, system notices and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public BackendRule server = new BackendRule();

	/**
	 * True only when the latest alert dialog exists and its title is 软件更新版本, so other dialogs do
	 * not count.
	 */
	private static boolean updateOffered() {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "软件更新版本".equals(String.valueOf(shadowOf(dialog).getTitle()));
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// No update is published yet, so there is no change to wait for. The sleep and the pass
		// through waitFor give the version check time to finish before the test asserts that
		// nothing was offered.
		Thread.sleep(500);
		waitFor(() -> true);
		assertFalse(updateOffered());

		// Once 1.1 is published, a fresh main screen must offer it.
		server.backend.publishUpdate("1.1");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(SettingsTest::updateOffered);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> {
			// The install activity is started from the application, so the test polls the
			// application's shadow, not an activity's.
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return install != null && "application/vnd.android.package-archive".equals(install.getType());
		});
	}

	@Test
	public void switchesPagesAndFeedback() throws Exception {
		server.logInDemo();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.sound_slideswitch).performClick();
		// As the toasts show, the first tap on each switch turns it off.
		assertEquals("关闭音效", toastText());
		settings.findViewById(R.id.notfy_slideswitch).performClick();
		assertEquals("关闭了接收系统通知", toastText());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("file:///android_asset/about.html", shadowOf((android.webkit.WebView) about.findViewById(R.id.webview_about)).getLastLoadedUrl());
		MysystemActivity system = Robolectric.buildActivity(MysystemActivity.class).setup().get();
		assertEquals("系统通知", ((TextView) system.findViewById(R.id.title_tv)).getText().toString());

		MysuggestActivity suggest = Robolectric.buildActivity(MysuggestActivity.class).setup().get();
		suggest.findViewById(R.id.memberupge_tv).performClick();
		assertEquals("意见反馈内容不能为空", toastText());
		((EditText) suggest.findViewById(R.id.mysuggest_et)).setText("希望多一些水果");
		System.setProperty("http.proxyPort", "1");
		suggest.findViewById(R.id.memberupge_tv).performClick();
		waitFor(() -> "提交失败,请稍后重试".equals(toastText()));
		server.backend.useAsProxy();
		suggest.findViewById(R.id.memberupge_tv).performClick();
		waitFor(suggest::isFinishing);
		// Only one feedback is stored, so the failed attempt left nothing behind.
		assertEquals(1, server.backend.feedback.size());
	}
}
