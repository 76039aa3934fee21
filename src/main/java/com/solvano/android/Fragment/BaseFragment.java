/*
 * Gives fragments a shared lifecycle skeleton: once the host activity is created, initData,
 * initView, setListener and getData run in that order, and subclasses override whichever they
 * need. A handler shows a toast or a dialog for the two message codes it knows, then forwards
 * every message to the overridable handleMessage. The thread field and the pool are stopped in
 * onDestroy.
 */
package com.solvano.android.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.android.project.R;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: BaseFragment
 * @Description:所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment{


	protected ExecutorService pool= Executors.newCachedThreadPool();
	/**
	 * Holds the worker thread a subclass assigned most recently; onDestroy interrupts only this
	 * one, not threads it held before.
	 */
	public Thread thread;
	public Activity activity;
	public boolean dismiss=true;

	/**
	 * Built with no looper argument, so it runs on the thread that constructs the fragment, and
	 * messages sent from worker threads are handled there.
	 */
	protected Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// WHAT_TOAST shows the text as a toast, and an empty string shows nothing; WHAT_DAILOG
			// shows a modal dialog. Every message is then passed on to handleMessage, whatever its code.
			if(msg.what==MessageUtil.WHAT_TOAST){
				String error=MessageUtil.getInfo(msg, String.class);
				if(!"".equals(error)){
					Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what==MessageUtil.WHAT_DAILOG){
				String error=MessageUtil.getInfo(msg, String.class);
				 // Tapping outside cannot close the dialog; the button or the back key can, and
				 // either way the dismiss listener then calls sure.
				 final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示信息：").setMessage(error).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	dialog.dismiss();
			        }
			    }).show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						sure();
					}
				});
			}
			BaseFragment.this.handleMessage(msg);
		};
	};

	private void sure(){
	}

	protected void handleMessage(Message msg) {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stores the host; the handler and showToast both read this field, so neither works before
		// the fragment is attached.
		this.activity=getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: subclasses read in initView what initData prepared, as ChilddayFragment
		// sizes its indicator array in initData and fills it in initView.
		initData();
		initView();
		setListener();
		getData();
	}

	/**
	 * @Title: initData
	 * @Description: 初始化所有依赖数据
	 */
	public void initData() {
		
	}

	/**
	 * @Title: initView
	 * @Description: 初始化所有控件
	 */
	public void initView() {
		
	}

	/**
	 * @Title: setListener
	 * @Description: 设置所有控件的监听
	 */
	public void setListener() {
		
	}

	/**
	 * @Title: getData
	 * @Description: 自动获取服务器数据
	 */
	public void getData() {
		
	}

	/**
	 * @Title: showToast
	 * @Description: 弹出Toast提示
	 */
	public void showToast(String text){
		// Builds the toast from the my_toast layout instead of a plain text toast; needs activity
		// set, so only after attach.
		LayoutInflater inflater =  this.activity.getLayoutInflater();

		View v=inflater.inflate(R.layout.my_toast, null);
		Toast toast = new Toast(this.activity);
		toast.setView(v);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		tv.setText(text);
		toast.show();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		//注意，thread.stop 已经被废弃。在创建Thread 对象后，务必在进程退出时，将其结束。
		ThreadHelper.interrupt(thread);
		// Interrupts running pool tasks and rejects new ones; submitting afterwards throws
		// RejectedExecutionException.
		pool.shutdownNow();
	}
	
}
