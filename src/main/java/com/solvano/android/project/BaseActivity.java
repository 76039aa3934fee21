/*
 * Base activity whose onCreate registers the screen with ActivityManager and then runs the hooks
 * setContentView, initData, initView, setListener and getData in that fixed order, so subclasses
 * override only the steps they need. The default getData finds methods marked with AutoAnnotation
 * and runs them by name. Its handler shows toast or dialog messages and then passes every message
 * on to the subclass's handleMessage. Back-key handling, receiver registration and onResume add
 * shared behaviour for every screen.
 */
package com.solvano.android.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.android.util.AutoAnnotation;
import com.solvano.android.util.ErrorHelper;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.MethodHelper;
import com.solvano.android.util.ThreadHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityManager.addActivity(this);

		// Order matters: the layout must be set before initView looks up views, and listeners
		// attach only after initView has assigned the views they use.
		setContentView();
		
		initData();
		
		initView();
		
		setListener();
		
		getData();
	}
	
	public void setContentView(){
		
	}
	
	public void initData() {
		
	}

	public void initView() {
		
	}

	public void setListener() {
		
	}

	public void getData() {
		auto();
	}
	
	/**
	 * Returns how many annotated methods were found. A single one runs through ThreadHelper.start
	 * with the thread field; two or more are each submitted to pool; zero does nothing.
	 */
	public int auto(){
		ArrayList<Method> methods = MethodHelper.getDeclaredMethods(this,
				AutoAnnotation.class);

		int size = methods.size();
		if (size == 1) {
			start(methods.get(0).getName());
		} else if (size > 1) {
			for (int i = 0; i < size; i++) {
				execute(methods.get(i).getName());
			}
		}
		return size;
	}
	
	public ExecutorService pool = Executors.newCachedThreadPool();
	public Thread thread;
	
	protected void handleMessage(android.os.Message msg) {
		
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the looper of that constructing
	 * thread, and worker threads post to it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageUtil.WHAT_TOAST) {
				showErrorInfo(msg);
			} else if (msg.what == MessageUtil.WHAT_DAILOG) {
				showErrorDailog(msg);
			}
			// Runs for every message, including toast and dialog ones; an exception from the
			// subclass is reported as an exception dialog message instead of propagating.
			try {
				BaseActivity.this.handleMessage(msg);
			} catch (Exception e) {
				MessageUtil.sendMessageExceptionDailog(handler, e);
			}
		}
	};
	
	private void sure() {
	}
	
	public void back(View view) {
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// The back key is consumed here and routed through back, which finishes the activity.
			back(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void execute(final String name) {
		pool.execute(new Runnable() {
			public void run() {
				MethodHelper.tryInvoke(MethodHelper.getMethod(name, BaseActivity.this), BaseActivity.this);
			}
		});
	}

	public void start(String name) {
		ThreadHelper.start(thread, name, this);
	}

	/**
	 * Registers a receiver for the app's own broadcasts, as MySelfFragment does: from API 33 it is
	 * not exported, so other apps' broadcasts don't reach it.
	 */
	protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	public void showToast(String msg){
		View myLayout = getLayoutInflater().inflate(R.layout.my_toast, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(myLayout);
		TextView tv = (TextView)myLayout.findViewById(R.id.tv);
		tv.setText(msg);
		toast.show();
	}
	
	protected void showErrorInfo(android.os.Message msg) {
		String error = MessageUtil.getInfo(msg, String.class);
		// An empty error text skips the toast, but sure still runs.
		if (!"".equals(error))
			Toast.makeText(getApplicationContext(), error,
					Toast.LENGTH_SHORT).show();
		sure();
	}

	protected void showErrorDailog(android.os.Message msg) {
		try {
		String error = MessageUtil.getInfo(msg, String.class);
		if (!"".equals(error)) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示信息:").setMessage(error)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					}).show();
			// Touches outside don't close the dialog; any dismissal calls sure.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					sure();
				}
			});
		}
		
		} catch (Exception e) {
			ErrorHelper.printError(e);
		}
	}

	protected void onResume() {
		// Records the class name of the screen now in front before the framework's resume runs.
		TApplication.className = this.getClass().getName();
		super.onResume();
	}
}
