/*
 * Drives a member-level upgrade against the BackendRule backend. It logs in "member", opens the me
 * tab of MainActivity and reads its level label, and checks that the upgrade button on
 * MymembupgeActivity starts SelectPayActivity. It then pays through the intent that
 * LevelPayActivity starts, choosing the first pay way. The level label's TextView is fetched once
 * and kept, so the final wait shows that the same still-open view is updated after payment.
 */
package com.solvano.android.mine;

import static com.solvano.android.BackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.BackendRule;
import com.solvano.android.project.LevelPayActivity;
import com.solvano.android.project.MainActivity;
import com.solvano.android.project.MymembupgeActivity;
import com.solvano.android.project.R;
import com.solvano.android.util.DataUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member level: the level page and the upgrade page lead to paying the upgrade from the balance; the me tab shows the new level. */
@RunWith(RobolectricTestRunner.class)
public class MemberUpgradeTest {

	@Rule
	public BackendRule server = new BackendRule();

	@Test
	public void theUpgradeIsPaidFromTheBalance() throws Exception {
		server.logIn("member");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.myself_rl).performClick();
		// The me tab's header view may not exist right after the click, so waitFor polls until
		// findViewById finds it before it is read.
		waitFor(() -> main.findViewById(R.id.myself_head_member) != null);
		final TextView member = (TextView) main.findViewById(R.id.myself_head_member);
		assertEquals("注册会员", member.getText().toString());
		MymembupgeActivity upge = Robolectric.buildActivity(MymembupgeActivity.class).setup().get();
		upge.findViewById(R.id.memberupge_tv).performClick();
		assertEquals(SelectPayActivity.class.getName(), shadowOf(upge).getNextStartedActivity().getComponent().getClassName());

		LevelPayActivity level = Robolectric.buildActivity(LevelPayActivity.class).setup().get();
		level.findViewById(R.id.next_tv).performClick();
		Intent pay = shadowOf(level).getNextStartedActivity();
		final SelectPayActivity activity = Robolectric.buildActivity(SelectPayActivity.class, pay).setup().get();
		// The pay-way list fills in later. Waiting until the first entry's money is above zero
		// makes sure the popup list has data before it is clicked.
		waitFor(() -> activity.payViewPop.selectpays.get(0).money > 0);
		activity.findViewById(R.id.selectpay_btn).performClick();
		((ListView) activity.payViewPop.contentView.findViewById(R.id.list_pay)).performItemClick(null, 0, 0);
		activity.payViewPop.contentView.findViewById(R.id.txt_bug).performClick();
		final TextView state = (TextView) activity.findViewById(R.id.selectpay_state_tv);
		waitFor(() -> state.getText().toString().equals("支付成功"));
		// The backend now holds level 2 and a balance lowered by 9900, from 50000 to 40100. The
		// user stored on the device must also read level "2".
		assertEquals(2, server.backend.user("member").get("level").getAsInt());
		assertEquals(50000 - 9900, server.backend.user("member").get("money").getAsLong());
		assertEquals("2", DataUtil.getUser(activity).level);
		waitFor(() -> member.getText().toString().equals("VIP会员"));
	}
}
