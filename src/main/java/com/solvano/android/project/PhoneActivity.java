/*
 * Lets the user change their phone number: it prefills the current number from the Person passed
 * in the intent, requests a verification code for the entered number, runs a resend countdown on
 * the code button, and hands the new number back to the calling activity. Each background job is
 * kept in the single inherited thread field, and its results come back as Message objects that
 * handleMessage dispatches on their what codes. initView reads person, which initData fills from
 * the intent, so initData has to run first.
 */
package com.solvano.android.project;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.android.model.Person;
import com.solvano.android.model.User;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.BDEUtil;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends BaseActivity {
	private Button title_back1;
	private TextView title_tv;
	private Button vefy_btn,save_phone;
	private EditText phone_edit,vefy_edit;
	private User user;
	private Intent intent;
	private String token=BDEUtil.Md5();
	private String mobile;
	private Person person=new Person();
	private PersonServer personserver;
	/**
	 * Message codes posted by the background threads and matched in handleMessage.
	 */
	private static final int SUCCESS_WHAT = 2,VERIFY_MSG = 1,PHONE_MSG=4 ,FAULT_WHAT=0,TIMER_MSG = 3;
	/**
	 * Countdown state shared by the count thread and handleMessage; handleMessage puts both back
	 * to 60 and true when a countdown ends, so the next code request starts a fresh 60-second
	 * wait.
	 */
	private int timer=60;
	private boolean isRunning=true;
	/**
	 * Generated once per activity instance; secretKey is the MD5 of randomKey, and both go with
	 * the code request and the save.
	 */
	private String randomKey=MD5.random();
	private String secretKey=MD5.md5(randomKey);
	@Override
	public void setContentView() {
		TApplication.dismissLoadDialog(this);
		setContentView(R.layout.act_phone);
		
	}

	@Override
	public void initData() {
		user = DataUtil.getUser(this);
		intent=getIntent();
		// Replaces the default Person; initView reads mobile_phone from it.
		person=intent.getParcelableExtra("person");
		personserver=new PersonServer(getApplication(),handler);
	}

	@Override
	public void initView() {
		title_back1=(Button)findViewById(R.id.title_back1);
		title_back1.setVisibility(View.VISIBLE);
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("修改手机号码");
		phone_edit=(EditText)findViewById(R.id.phone_edit);
		phone_edit.setText(person.mobile_phone);
		vefy_edit=(EditText)findViewById(R.id.vefy_et);
		vefy_btn=(Button)findViewById(R.id.vefy_btn);
		save_phone=(Button)findViewById(R.id.save_phone);
	}

	@Override
	public void setListener() {
		title_back1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					PhoneActivity.this.finish();
			}
		});
		save_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobile=phone_edit.getText().toString();
				String code=vefy_edit.getText().toString();
				// Both the number and the code must be non-empty before the loading dialog is
				// shown.
				if(DataUtil.IsNullOrEmpty(mobile)||DataUtil.IsNullOrEmpty(code)){
					showToast("手机号码或验证码不能为空");
					return;
				}
				TApplication.showLoadDialog(PhoneActivity.this);
				obtain_save(mobile,code,user.user_token,token,randomKey,secretKey);
			}
		});

	}
	protected void obtain_save(final String mobile,final String code, final String user_token,final String token,final String randKey,final String secretKey) {
		// Starting a job first interrupts whatever the shared thread field holds, then replaces
		// it.
		ThreadHelper.interrupt(thread);
		thread=new Thread(new Runnable() {
			@Override
			public void run() {
				String json=null;
				try {
					JSONObject jsonobj=new JSONObject(json);
					int flag=jsonobj.getInt("flag");
					if(flag==1){
						String msg=jsonobj.getString("msg");
						MessageUtil.sendMessage(handler, PHONE_MSG, msg);
					}else if(flag==0){
						String msg=jsonobj.getString("msg");
						MessageUtil.sendMsg(handler, FAULT_WHAT, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		});
		ThreadHelper.start(thread);
	}
	/**
	 * Button handler for the code request; the button stays unclickable until the request fails or
	 * the countdown ends.
	 */
	public void verify_click(View view){
		mobile=phone_edit.getText().toString();
		if(DataUtil.IsNullOrEmpty(mobile)){
			showToast("请输入手机号码");
		}else{
			// Stays unclickable until a FAULT_WHAT message arrives or the countdown ends.
			vefy_btn.setClickable(false);
			// The entered number is written into the stored user, which is the object verify
			// sends.
			user.mobile=mobile;
			verify(user,token,randomKey,secretKey);
		}
	}
	private void verify(final User user,final String token, final String randomKey, final String secretKey){
		ThreadHelper.interrupt(thread);
		thread=new Thread(new Runnable() {
			@Override
			public void run() {
				String json=personserver.verify(user,token,randomKey,secretKey);
				try {
					JSONObject jsonobj=new JSONObject(json);
					// Flag 1 stores the server message on user and posts it as VERIFY_MSG; flag 0
					// posts FAULT_WHAT with the message; any other flag, or a JSONException, posts
					// nothing, so the code button stays unclickable.
					int flag=jsonobj.getInt("flag");
					if(flag==1){
						user.msg=jsonobj.getString("msg");
						MessageUtil.sendMessage(handler, VERIFY_MSG, user);
					}else if(flag==0){
						String msg=jsonobj.getString("msg");
						MessageUtil.sendMsg(handler, FAULT_WHAT,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		ThreadHelper.start(thread);
	}
	// Counts down the resend wait, posting the remaining seconds once a second
	private void count() {
		ThreadHelper.interrupt(thread);
		thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// Starting at 60, ticks post 59, 58 and so on down to 0; on the next tick timer
				// becomes -1 and isRunning is cleared before that post, so handleMessage takes its
				// reset branch.
				while(isRunning){
					try {
						Thread.sleep(1000);
						timer-=1;
						if(timer<0){
							isRunning=false;
						}
						Message msg=new Message();
						msg.what=TIMER_MSG;
						msg.arg1=timer;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		ThreadHelper.start(thread);
	}
	@Override
	protected void handleMessage(Message msg) {
		if(msg.what==FAULT_WHAT){
			showToast((String)msg.obj);
			vefy_btn.setClickable(true);
		}else if(msg.what==VERIFY_MSG){
			showToast("验证码已发送，请等待...");
			// The countdown starts only once the server has confirmed that the code was sent.
			count();
		}else if(msg.what==PHONE_MSG){
			showToast("修改成功");
			String mobile=phone_edit.getText().toString();
			intent=new Intent();
			intent.putExtra("mobile", mobile);
			// Result code 6 with a "mobile" extra reports the number in the edit field at the time
			// of success.
			setResult(6,intent);
			finish();
		}else if(msg.what==TIMER_MSG){
			int time=msg.arg1;
			// isRunning is read when the message is handled, not when it was posted.
			if(isRunning){
				vefy_btn.setText("稍等"+time+"秒");
				vefy_btn.setClickable(false);
			}else{
				vefy_btn.setText("刷新");
				vefy_btn.setClickable(true);
				isRunning=true;
				timer=60;
			}
		}
		// Runs after every message, including each countdown tick.
		TApplication.dismissLoadDialog(this);
	}

}
