/*
 * A settings screen. It opens personal details only for a logged-in user, and opens account safety
 * for a result. It logs out either from a confirm dialog or when account safety returns RESULT_OK.
 * Logging out deletes cat.txt under the app's SD base path and overwrites the saved user with an
 * empty User. It then broadcasts the no-refresh-login intent and closes. The two slide switches
 * only toast their new state.
 */
package com.solvano.android.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.User;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.view.LoginDialog;
import com.solvano.android.view.SlideSwitch;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener,SlideSwitch.OnSwitchChangedListener{
	private Button title_back;
	private TextView title_tv;
	private RelativeLayout set_person_rl,set_account_rl,set_quit_rl;
	private Context context;
	private User user;
	private SlideSwitch sound_slideswitch,notfy_slideswitch;
	@Override
	public void setContentView() {
		setContentView(R.layout.act_setting);
	}
	@Override
	public void initData() {
		context = this;
		// Read once here, so a login or logout elsewhere is not seen until the activity is
		// recreated.
		user = DataUtil.getUser(context);	
	}

	@Override
	public void initView() {
		title_back = (Button)findViewById(R.id.title_back);
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_tv.setText("设置");
		title_back.setVisibility(View.VISIBLE);
		set_person_rl = (RelativeLayout)findViewById(R.id.set_person_rl);
		set_account_rl = (RelativeLayout)findViewById(R.id.set_account_rl);
		set_quit_rl = (RelativeLayout)findViewById(R.id.set_quit_rl);
		sound_slideswitch = (SlideSwitch)findViewById(R.id.sound_slideswitch);
		notfy_slideswitch = (SlideSwitch)findViewById(R.id.notfy_slideswitch);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		set_person_rl.setOnClickListener(this);
		set_account_rl.setOnClickListener(this);
		set_quit_rl.setOnClickListener(this);
		sound_slideswitch.setOnSwitchChangedListener(this);
		notfy_slideswitch.setOnSwitchChangedListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.set_person_rl:
			// An empty or null uuid on the saved user is treated as not logged in.
			if(DataUtil.IsNullOrEmpty(user.uuid)){
				showToast("请先登录");
			}else{
		    	startActivity(new Intent(context, PersonalActivity.class));
			}
			break;
		case R.id.set_account_rl:
			// Request code 10 is the one onActivityResult checks before logging out.
			startActivityForResult(new Intent(context,AccountsafeActivity.class),10);
			break;
		case R.id.set_quit_rl:
			LoginDialog builder = new LoginDialog(this).builder();
			builder
					.setCancelable(true)
					.setMsg("确定退出登录？")
					.setTitle("提示")
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The confirm button does the same logout steps as a
									// successful return from account safety. The cancel button
									// only closes the dialog.
									File file = new File(TApplication.SD_BASE_PATH+"cat.txt");
					                if (file.exists()) {
					                    file.delete();
					                }
									SharedPreferences sp = getSharedPreferences(
											"userInfo", Activity.MODE_PRIVATE);
									DataUtil.saveUser(sp, new User());
									Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_NOREFRESHLOGIN);
									context.sendBroadcast(intent);
									finish();
								}
							});
			builder.show();
			break;
		}
	}
	@Override
	public void onSwitchChanged(SlideSwitch view, int status) {
		switch (view.getId()) {
		case R.id.sound_slideswitch:
			// Status 0 means off and any other value means on. Nothing is saved; only a toast is
			// shown.
			if(status==0){
				showToast("关闭音效");
			}else{
				showToast("打开音效");
			}
			break;
		case R.id.notfy_slideswitch:
			if(status==0){
				showToast("关闭了接收系统通知");
			}else{
				showToast("打开了接收系统通知");
			}
			break;
		}
	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	    { 
	        super.onActivityResult(requestCode, resultCode, data);
	        // Only a RESULT_OK from request 10 logs out. A cancelled account-safety screen leaves
	        // the session as it is.
	        if(requestCode == 10 && resultCode == Activity.RESULT_OK) {
	            File file = new File(TApplication.SD_BASE_PATH+"cat.txt");
                if (file.exists()) {
                    file.delete();
                }
				SharedPreferences sp = getSharedPreferences(
						"userInfo", Activity.MODE_PRIVATE);
			    DataUtil.saveUser(sp, new User());
				Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_NOREFRESHLOGIN);
				context.sendBroadcast(intent);
	            finish();
	        }
	    }
}
