/*
 * Lets the user change their password: once the old, new and confirmation fields are all filled,
 * it shows a loading dialog and sends them on a background thread together with the stored user's
 * uuid and a token and key pair made for this activity instance. The server's JSON reply is turned
 * into a handler message; a success toast closes the screen, while a failure shows the server's
 * message and keeps the form open.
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

public class PsdModyActivity extends BaseActivity {
	private Button title_back1;
	private TextView title_tv;
	private Button save_psd_btn;
	private EditText psd_et,new_psd_et,again_psd_et;
	private User user;
	private Intent intent;
	private Person person;
	private String token=BDEUtil.Md5();
	private PersonServer personserver;
	/**
	 * Message codes posted by save_psd's thread and matched in handleMessage.
	 */
	private static final int FAULT_WHAT=0,SUCCESS_MSG = 1;
	/**
	 * Made once per instance; secretKey is the MD5 of randomKey.
	 */
	private String randomKey=MD5.random();
	private String secretKey=MD5.md5(randomKey);
	@Override
	public void setContentView() {
		TApplication.dismissLoadDialog(this);
		setContentView(R.layout.act_psdmody);
	}

	@Override
	public void initData() {
		user = DataUtil.getUser(this);
		intent=getIntent();
		person=intent.getParcelableExtra("person");
		personserver=new PersonServer(getApplication(),handler);
	}

	@Override
	public void initView() {
		title_back1=(Button)findViewById(R.id.title_back1);
		title_back1.setVisibility(View.VISIBLE);
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("修改密码");
		psd_et=(EditText)findViewById(R.id.psd_et);
		new_psd_et=(EditText)findViewById(R.id.new_psd_et);
		again_psd_et=(EditText)findViewById(R.id.again_psd_et);
		save_psd_btn=(Button)findViewById(R.id.save_psd_btn);
	}

	@Override
	public void setListener() {
		title_back1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					PsdModyActivity.this.finish();
			}
		});
		save_psd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String old_password=psd_et.getText().toString();
				String  password=new_psd_et.getText().toString();
				String confirm_password=again_psd_et.getText().toString();
				// Any empty field only shows a toast, and nothing is sent.
				if(DataUtil.IsNullOrEmpty(old_password)||DataUtil.IsNullOrEmpty(password)||DataUtil.IsNullOrEmpty(confirm_password)){
					showToast("信息填写完整");
				}else{
					TApplication.showLoadDialog(PsdModyActivity.this);
					// The stored user's uuid is passed as save_psd's user_token argument.
					save_psd(user.uuid,token,old_password,password,confirm_password,randomKey,secretKey);
				}
			}
		});

	}
	protected void save_psd(final String user_token,final String token, final String old_password,final String password,final String confirm_password,final String randomKey, final String secretKey) {
		// Any earlier job in the shared thread field is interrupted before it is replaced.
		ThreadHelper.interrupt(thread);
		thread=new Thread(new Runnable() {
			@Override
			public void run() {
				String json=personserver.save_psd(user_token,token, old_password,password,confirm_password,randomKey,secretKey);
				try {
					JSONObject jsonobj=new JSONObject(json);
					// Flag 1 posts SUCCESS_MSG and flag 0 posts FAULT_WHAT, each with the server's
					// msg; any other flag, or a JSONException, posts nothing, so the loading
					// dialog stays up.
					int flag=jsonobj.getInt("flag");
					if(flag==1){
						String msg=jsonobj.getString("msg");
						MessageUtil.sendMessage(handler, SUCCESS_MSG, msg);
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
	@Override
	protected void handleMessage(Message msg) {
		if(msg.what==FAULT_WHAT){
			// After a failure the form stays open, so the user can correct the fields and save
			// again.
			showToast((String)msg.obj);
		}else if(msg.what==SUCCESS_MSG){
			showToast("修改成功");
			// Closes without setting a result, unlike the phone screen.
			finish();
		}
		// Runs for both outcomes, removing the dialog shown when the save began.
		TApplication.dismissLoadDialog(this);
	}


}
