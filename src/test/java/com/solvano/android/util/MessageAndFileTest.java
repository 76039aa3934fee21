/*
 * Under Robolectric, checks that an Integer list sent through MessageUtil to a main-looper Handler
 * comes back through getInfo, and that a long UTF-8 text written by IOUtil reads back whole and is
 * then deleted.
 */
package com.solvano.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** MessageUtil's Bundle payloads and IOUtil's file reading. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndFileTest {

	@Test
	public void integerListTravelsInAMessage() {
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Android recycles a message after handleMessage returns, so the handler keeps a
				// copy.
				got[0] = Message.obtain(msg);
			}
		};
		MessageUtil.sendMessage(handler, 1, new ArrayList<Integer>(Arrays.asList(4, 5)));
		// The message is only posted; idling the main looper delivers it before the assert.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(4, 5), MessageUtil.getInfo(got[0], ArrayList.class));
	}

	@Test
	public void longUtf8FileReadsBackWhole() {
		Application app = RuntimeEnvironment.getApplication();
		StringBuilder text = new StringBuilder("a");
		// 1 + 600 × 2 characters is 1201 characters but 3601 UTF-8 bytes, since each of these
		// characters takes three bytes.
		for (int i = 0; i < 600; i++) {
			text.append("商品");
		}
		IOUtil.writeToSdcard(app, "utf8.txt", text.toString());
		assertEquals(text.toString(), IOUtil.readFromSdcard(app, "utf8.txt"));
		IOUtil.deleteSdcard(app, "utf8.txt");
	}
}
