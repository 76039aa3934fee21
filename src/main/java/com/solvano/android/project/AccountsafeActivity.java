/*
 * Account and security menu whose layout depends on whether the stored user has a mobile number.
 * With no number, the password row and the already-bound label are hidden. With a number, the
 * label shows and tapping the phone row only shows a toast. Each row opens its screen with
 * startActivityForResult. onActivityResult answers request code 0 by showing the bound label, and
 * request code 1 by showing a toast, passing -1 to its own caller and closing.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.util.DataUtil;

//账号与安全页面
public class AccountsafeActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout act_mdy_phone_rl;
	private RelativeLayout act_mdy_psd_rl;
	private RelativeLayout act_mdy_email_rl;
	private Button title_back;
	private Context context;
	private TextView title_tv,txt_already_bind,txt_bing;
	private Intent intent;
	private View view_line;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_accountsafy);
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("账号与安全");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		act_mdy_phone_rl = (RelativeLayout) findViewById(R.id.act_mdy_phone_rl);
		act_mdy_psd_rl = (RelativeLayout) findViewById(R.id.act_mdy_psd_rl);
		act_mdy_email_rl = (RelativeLayout) findViewById(R.id.act_mdy_email_rl);
		txt_already_bind=(TextView)findViewById(R.id.txt_already_bind);
		txt_bing=(TextView)findViewById(R.id.txt_bing);
		view_line=findViewById(R.id.view_line);
		// The user is read here for the layout and again in onClick, so each check sees the stored
		// user at that moment.
		if(DataUtil.IsNullOrEmpty(DataUtil.getUser(this).mobile)){
			act_mdy_psd_rl.setVisibility(View.GONE);
			txt_already_bind.setVisibility(View.GONE);
			txt_bing.setText("绑定手机号码");
		}else{
			txt_bing.setText("绑定手机号码");
			txt_already_bind.setVisibility(View.VISIBLE);
}
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		act_mdy_phone_rl.setOnClickListener(this);
		act_mdy_psd_rl.setOnClickListener(this);
		act_mdy_email_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_mdy_phone_rl:
			if(DataUtil.IsNullOrEmpty(DataUtil.getUser(this).mobile)){
			intent = new Intent(context, WithPhoneActivity.class);
			// type 2 goes to WithPhoneActivity as an extra. Request code 0 ties that screen's
			// RESULT_OK to showing the bound label.
			intent.putExtra("type", 2);
			startActivityForResult(intent, 0);
			
			}else{
				showToast("手机号码已绑定");
			}
			
			break;
		case R.id.act_mdy_psd_rl:
			intent = new Intent(context, ModifypsdAct.class);
			// Request code 1 means a successful password change also closes this screen; see
			// onActivityResult.
			startActivityForResult(intent, 1);
			
			break;
		case R.id.act_mdy_email_rl:
			intent = new Intent(context, ModifyEmailAct.class);
			// Email uses request code 0, the same as phone binding; it returns result code 0, so the
			// already-bound label is left as it is.
			startActivityForResult(intent, 0);
			break;
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a screen that finished with RESULT_OK counts; a cancelled one changes nothing.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			txt_already_bind.setVisibility(View.VISIBLE);
		}else if(requestCode == 1 && resultCode == RESULT_OK){
			showToast("密码修改成功");
			// -1 equals RESULT_OK, so the screen that opened this one gets RESULT_OK after a
			// password change.
			setResult(-1);
			finish();
		}
		
		};

}
