/*
 * Checks the installed app version against the server and, when the server offers an update, shows
 * the update dialogs and downloads the new APK in the background. checkupdate reads the version
 * from PackageManager into an Update, and upload sends it through SettingServer on a worker
 * thread. Results go to the constructor's Handler as the *_MSG codes. ShowDialog and
 * ShowForeDialog read update.update_content, so they need a finished check. The public progress,
 * size and view fields are written by the download thread for the Handler's owner to read, and
 * apkUrl is never assigned in this class, so it must be set before showDownload.
 */
package com.solvano.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.android.model.Update;
import com.solvano.android.project.R;
import com.solvano.android.server.SettingServer;
import com.solvano.android.view.LoginDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	
	/**
	 * Values of Message.what sent to the constructor's Handler: UPDATE_MSG carries the Update,
	 * REQUEST_FAILED_MSG and PARAMS_FAILED_MSG carry a text, and DOWN_UPDATE and DOWN_OVER are
	 * sent empty.
	 */
	public static final int UPDATE_MSG=1;
	public static final int FAILED_MSG=0;
	public static final int DOWN_UPDATE=2;
	public static final int DOWN_OVER=3;
	public static final int TOKEN_FAILED_MSG=4;
	public static final int REQUEST_FAILED_MSG=5;
	public static final int PARAMS_FAILED_MSG=6;
	private String versionName;
	  private String versioncode;
	  private Handler handler;
	  private String versionname;
	  public int progress;
	  public String apkUrl;
	  public String updatemsg;
	  public String apkFileSize;
	  public String tmpFileSize;
	  public String apkFilePath = "";
	  public Update update;
	  private Context mcontext;
	  public boolean interceptFlag;
	  public ProgressBar mProgress;
	  public TextView mProgreetext;
	  public int must;
	  private SettingServer settingserver;
	  private Thread thread;
	  /**
	   * Made once per instance, so every check from this instance sends the same random value with
	   * its MD5.md5 digest.
	   */
	  private String randomKey=MD5.random();
	private String secretKey=MD5.md5(randomKey);
	public Dialog   latestOrFailDialog;
	
	public Dialog downloadDialog;
	
	  public UpdateManager(Context context,Handler handler)
	  {
	   this.mcontext = context;
	   this.handler = handler;
	   // SettingServer gets the same Handler, so its messages reach the same receiver as this
	   // class's messages.
	   this.settingserver = new SettingServer(mcontext, handler);
	  }
	  public void checkupdate(boolean isShowMsg,String token)
	  {
	   // Returns as soon as the request thread is started, and the answer arrives later through
	   // the Handler.
	   getCurrentVersion();
	   this.update = new Update();
	   update.versionName = versionName;
	   update.versioncode = versioncode;
	   upload(update,token,randomKey,secretKey);
	  }
	  public void getCurrentVersion()
	  {
	   try
	   {
	    // On NameNotFoundException both version fields keep their previous values (null on the
	    // first call), and the check still goes ahead.
	    PackageInfo info = mcontext.getPackageManager().getPackageInfo(
	
	    mcontext.getPackageName(), 0);
	
	    this.versionName = info.versionName;
	    this.versioncode = String.valueOf(info.versionCode);
	   } catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	   }
	  }
	
	  public void upload(final Update update,String token,final String randomKey,final String secretKey) {

			// The thread field is shared with downloadapk, so starting a check hands any running
			// download or check to ThreadHelper.interrupt first.
			ThreadHelper.interrupt(thread);
			
			 thread = new Thread(new Runnable() 
			 {			 

				@Override
				public void run() {
					String result=settingserver.obtainupdate(update, randomKey,secretKey);
			
					try {
						JSONObject jsonObject=new JSONObject(result);
						// A missing key throws JSONException, which is only printed, so a
						// malformed reply sends nothing to the Handler.
						int serverStatus=jsonObject.getInt("serverStatus");
						int errorCode=jsonObject.getInt("errorCode");
						String returnMessage=jsonObject.getString("returnMessage");
						// Only code 28000 fills the Update from returnObject and replaces
						// versioncode with the server's version; 28003 and any code not listed
						// send no message.
						if (errorCode==28000) {
							
							JSONObject object=jsonObject.getJSONObject("returnObject");
							update.versioncode=object.getString("version");
							update.updata_url=object.getString("url");
						    update.forceUpdateIncrement=object.getInt("forceUpdateIncrement");
							update.update_content=object.getString("ldesc");																
							MessageUtil.sendMsg(handler,UPDATE_MSG,update);
						}else if (errorCode==28003) {
							

						}else if (errorCode==502) {
							MessageUtil.sendMsg(handler,REQUEST_FAILED_MSG,"非法请求");	
							
						}else if (errorCode==503) {
							MessageUtil.sendMsg(handler,PARAMS_FAILED_MSG,"参数丢失");	
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
	ThreadHelper.start(thread);

  }
  /*
   * 对话框显示
   */
  public void ShowDialog()
  {
   // The negative listener is empty and the positive one starts showDownload; this dialog stays
   // cancelable.
   LoginDialog logindialog = new LoginDialog(mcontext).builder();

   logindialog.setCancelable(true).setMsg(update.update_content)
   .setTitle("软件更新版本")
   .setNegativeButton("取消", new View.OnClickListener() {

    @Override
    public void onClick(View v) {
    }
   })
   .setPositiveButton("立即更新", new View.OnClickListener() {

    @Override
    public void onClick(View v) {
     showDownload();
    }
   });
   logindialog.show();
  }
  /**
   * Forced variant: the user can only update or quit, because the cancel button calls
   * System.exit(0).
   */
  public void ShowForeDialog()
  {
   LoginDialog logindialog = new LoginDialog(mcontext).builder();

   logindialog.setCancelable(true).setMsg(update.update_content)
   .setTitle("软件更新版本")
   .setNegativeButton("取消", new View.OnClickListener() {

    @Override
    public void onClick(View v) {
     System.exit(0);
    }
   })
   .setPositiveButton("立即更新", new View.OnClickListener() {

    @Override
    public void onClick(View v) {
     showDownload();
    }
   });
   // Overrides the setCancelable(true) from the builder chain, so the dialog can't be dismissed.
   logindialog.setCancelable(false);
   logindialog.show();
  }
  public void showDownload()
  {
   final AlertDialog.Builder alertbulider = new AlertDialog.Builder(mcontext);
   alertbulider.setMessage("正在下载新版本");
   LayoutInflater mLayoutInflater = LayoutInflater.from(mcontext);
   View v = mLayoutInflater.inflate(R.layout.progrssbar, null);
   mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
   mProgreetext = (TextView)v.findViewById(R.id.update_progress_text);
   alertbulider.setView(v);
   // The dialog is shown before downloadapk starts, so mProgress and mProgreetext exist when the
   // first DOWN_UPDATE arrives.
   this.downloadDialog = alertbulider.create();
   downloadDialog.setCanceledOnTouchOutside(false);
   downloadDialog.show();
   downloadapk();

  }


  /**
   * Runs on the download thread and streams apkUrl into the storage file in 1024-byte chunks,
   * refreshing the public progress fields and sending DOWN_UPDATE for each chunk.
   */
  private Runnable mdownApkRunnable = new Runnable()
  {
   @Override
   public void run()
   {
    try
    {
     String apkName = "TATA.apk";
     // Kept in a public field so the Handler's owner can find the file after DOWN_OVER.
     apkFilePath = IOUtil.getStorageDirectory(mcontext,apkName);

     FileOutputStream fos = new FileOutputStream(apkFilePath);
     URL url = new URL(apkUrl);
     HttpURLConnection conn = (HttpURLConnection) url.openConnection();
     conn.connect();
     // HttpURLConnection returns -1 here when the server sends no length.
     int length = conn.getContentLength();
     InputStream is = conn.getInputStream();

     DecimalFormat df = new DecimalFormat("0.00");
     // For example, 5,242,880 bytes gives 5242880/1024/1024 = 5.00, so the text is "5.00MB".
     apkFileSize = df.format((float) length / 1024 / 1024) + "MB";
     int count = 0;
     byte buf[] = new byte[1024];

     do
     {
      int numread = is.read(buf);
      count += numread;
      tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
      // For example, 1,048,576 of 5,242,880 bytes gives 0.2*100, so progress is 20.
      progress = (int) (((float) count / length) * 100);
      // 更新进度
      handler.sendEmptyMessage(DOWN_UPDATE);
      // read returns -1 at the end of the stream, and DOWN_UPDATE has already been sent, so the
      // last progress update comes before DOWN_OVER.
      if (numread <= 0)
      {
        // 下载完成
        handler.sendEmptyMessage(DOWN_OVER);
        break;
      }
      fos.write(buf,0, numread);
     } while (!interceptFlag);// interceptFlag 置位时停止下载
     fos.close();
     is.close();
    } catch (MalformedURLException e)
    {e.printStackTrace();
    } catch(IOException e)
    {
     e.printStackTrace();
    }
   }
  };
  /**
   * 下载apk
   */

  public void downloadapk(){
	  // Replaces any running check or download thread, since both share this field.
	  ThreadHelper.interrupt(thread);
	  thread = new Thread(mdownApkRunnable);
	  ThreadHelper.start(thread);
   
  }
}
