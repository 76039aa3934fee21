/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, education,
 * location and phone binding. initData loads the user through DataUtil, and initView fills each
 * row from it. Row clicks open sheet dialogs, a date picker or other activities. Sex, birthday and
 * education choices go to PersonServer on a background thread, and the reply comes back as a
 * message to handleMessage, which updates the row and saves the user to the userInfo preferences.
 * A new avatar from the camera or gallery is rounded, saved and uploaded through UploadUtil; its
 * returned address is then sent through LoginServer and, on success, stored on the user and
 * broadcast.
 */
package com.solvano.android.project;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvano.android.model.User;
import com.solvano.android.server.LoginServer;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.BitmapUtil;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.DateUtil;
import com.solvano.android.util.IOUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.util.UploadUtil;
import com.solvano.android.view.ChangeBirthDialog;
import com.solvano.android.view.PictureDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

//个人资料

public class PersonalActivity extends BaseActivity implements View.OnClickListener{

	private TextView title_tv;// 标题
	private Button title_back;// 返回按钮
	private RelativeLayout my_head_rl;// 头像
	private ImageView header_iv;// 头像控件

	private RelativeLayout my_nick_rl;// 昵称
	private TextView my_nick_tv;// 昵称名字
	private RelativeLayout my_sex_rl;// 性别

	private TextView my_sex_tv;// 性别名字
	private RelativeLayout my_briday_rl;// 生日
	private TextView my_briday_tv;// 生日日期
	private RelativeLayout my_education_rl;// 教育程度
	private TextView my_education_tv;// 教育程度
	private RelativeLayout my_site_rl;// 所在地
	private RelativeLayout my_bander_rl;// 绑定手机号
	private Context context;
	/**
	 * Message code posted to handler when a profile update reply carries any errorCode other than
	 * 12000.
	 */
	private static final int FAULT_WHAT = 0;
	/**
	 * Rounded avatar picked in onActivityResult; it is compressed and saved on
	 * MSG_TAKEPHOTO_SUCCESS and shown only once the server confirms with code 12.
	 */
	private Bitmap bitmap;
	private String picpath;
	private User user;
	private PersonServer personserver;
	/**
	 * Success codes for the three PersonServer updates, each handled in handleMessage below.
	 */
	private static final int SEX_MSG = 1;
	private static final int BIRTHDAY_MSG = 2;
	private static final int EDUCATION_MSG = 3;
	private static final int GET_IMG = 4;
	private String birthday;
	/**
	 * Starting date of the birthday dialog; nothing in this class assigns these afterwards.
	 */
	private String year = "2016";
	private String month = "1";
	private String day = "10";
	private Intent intent;
	/**
	 * Choice kept between the request and its reply; handleMessage reads it when the success
	 * message arrives, so it reflects the latest click.
	 */
	private int sex;
	private int degree;
	private LoginServer loginserver;
	private File mPhotoFile;
	private Uri imageUri;
	public static final int CAMERA_RESULT = 10;
	public static final int CHOOSE_PICTURE = 11;
	/**
	 * Avatar address returned by the upload step (what 9, errorCode 46000); copied into user.icon
	 * after LoginServer confirms.
	 */
	private String weburl;
	private static final int MSG_TAKEPHOTO_SUCCESS = 13;
	/**
	 * Endpoint that UploadUtil.uploadFile receives the saved avatar file for.
	 */
	private static final String actionurl = "http://fw.upload-host.example/upload";
	public static final String DIR_SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String DIR_APP_ROOT = "/tata";
	/**
	 * Local folder for compressed avatar files before upload; initData creates it if absent.
	 */
	public static final String DIR_IMAGE = DIR_SD_ROOT + DIR_APP_ROOT + "/image";

	@Override
	public void setContentView() {
		setContentView(R.layout.act_personal);
	}

	@Override
	public void initData() {
		context = PersonalActivity.this;
		user = DataUtil.getUser(context);
		// Both servers report to the inherited handler, whose messages reach the overridden
		// handleMessage.
		personserver = new PersonServer(context, handler);
		loginserver = new LoginServer(getApplicationContext(), handler);
		// mkdirs creates the whole external-storage path, so saveBitmap later has a folder to
		// write into.
		File _FileDir = new File(DIR_IMAGE);
		if (!_FileDir.exists()) {
			_FileDir.mkdirs();
		}
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("个人资料");
		title_back = (Button) findViewById(R.id.title_back);
		// 0 is View.VISIBLE.
		title_back.setVisibility(0);
		my_head_rl = (RelativeLayout) findViewById(R.id.my_head_rl);
		header_iv = (ImageView) findViewById(R.id.header_iv);
		my_nick_rl = (RelativeLayout) findViewById(R.id.my_nick_rl);
		my_sex_rl = (RelativeLayout) findViewById(R.id.my_sex_rl);
		my_briday_rl = (RelativeLayout) findViewById(R.id.my_briday_rl);
		my_education_rl = (RelativeLayout) findViewById(R.id.my_education_rl);
		my_site_rl = (RelativeLayout) findViewById(R.id.my_site_rl);
		my_bander_rl = (RelativeLayout) findViewById(R.id.my_bander_rl);
		my_briday_tv = (TextView) findViewById(R.id.my_briday_tv);
		my_nick_tv = (TextView) findViewById(R.id.my_nick_tv);
		my_sex_tv = (TextView) findViewById(R.id.my_sex_tv);
		my_education_tv = (TextView) findViewById(R.id.my_education_tv);

		// 昵称设置
		if (user.nickname.equals("null")) {
			my_nick_tv.setText("昵称未设置");
		} else {
			my_nick_tv.setText(user.nickname);
		}
		// 性别设置
		if (TextUtils.equals(user.sex, "1")) {
			my_sex_tv.setText("男");
		} else if (TextUtils.equals(user.sex, "2")) {
			my_sex_tv.setText("女");
		}
		// 生日设置
		if (!TextUtils.isEmpty(user.birthday) && !user.birthday.equals("null")) {
			my_briday_tv.setText(DateUtil.timestampToPatternTime(Long.parseLong(user.birthday), "yyyy-MM-dd"));
		}
		// 教育程度
		if (TextUtils.equals(user.degree, "1")) {
			my_education_tv.setText("高中");
		} else if (TextUtils.equals(user.degree, "2")) {
			my_education_tv.setText("大学");
		} else if (TextUtils.equals(user.degree, "3")) {
			my_education_tv.setText("硕士");
		} else if (TextUtils.equals(user.degree, "4")) {
			my_education_tv.setText("博士");
		} else if (TextUtils.equals(user.degree, "5")) {
			my_education_tv.setText("其他");
		}
		
		// 头像设置
		if (TextUtils.equals(user.icon, "")) {
			header_iv.setBackgroundResource(R.drawable.log_bg);
		} else {
			ImageLoader.getInstance().displayImage(user.icon, header_iv, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String uri, View view) {
				}

				@Override
				public void onLoadingFailed(String uri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
					// 获取头像，变圆形
					header_iv.setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
				}

				@Override
				public void onLoadingCancelled(String uri, View view) {
				}
			});
		}
	}

	/**
	 * Downloads the image on a plain thread, rounds it and hands it to mHandler as GET_IMG; this
	 * thread is not stored in the thread field.
	 */
	public void getImg(String url) {
		ThreadHelper.interrupt(thread);
		final String imgUrl = url;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bmp = BitmapUtil.getNetWorkBitmap(imgUrl);
				bmp = BitmapUtil.toRoundBitmap(bmp);
				MessageUtil.sendMessage(mHandler, GET_IMG, bmp);
			}
		}).start();
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		my_head_rl.setOnClickListener(this);// 头像
		my_nick_rl.setOnClickListener(this);// 昵称
		my_sex_rl.setOnClickListener(this);// 性别
		my_briday_rl.setOnClickListener(this);// 生日
		my_education_rl.setOnClickListener(this);// 教育程度
		my_site_rl.setOnClickListener(this);// 所在地
		my_bander_rl.setOnClickListener(this);// 绑定手机
	}

	/**
	 * Sends the uploaded avatar address to LoginServer; errorCode 28000 posts 12 so mHandler
	 * commits the new icon, 28002 posts 10 for the server-error toast, and 28001 posts 14.
	 */
	public void uploadicon(String uuid, String weburl,String randomKey, String secretKey) {
		// Each request replaces the shared thread field, so the previous one is handed to
		// ThreadHelper.interrupt first.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String postData = loginserver.uploadicon(uuid,weburl, randomKey, secretKey);
				org.json.JSONObject jsonObj;
				// A reply that is not valid JSON or lacks these keys is only printed, so no
				// message is posted and the UI stays as it was.
				try {
					jsonObj = new org.json.JSONObject(postData);
					int serverStatus = jsonObj.getInt("serverStatus");// 服务器状态码
					int errorCode = jsonObj.getInt("errorCode");// 错误码
					String returnMessage = jsonObj.getString("returnMessage");// 提示信息
					if (errorCode == 28000) {
						mHandler.sendEmptyMessage(12);
					} else if (errorCode == 28001) {
						mHandler.sendEmptyMessage(14);
					} else if (errorCode == 28002) {
						mHandler.sendEmptyMessage(10);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}
	/**
	 * 性别
	 */
	public void obtain_Gender(String uuid, int sex, String randomKey, String secretKey) {
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String postData = personserver.obtain_Gender(uuid, sex, randomKey, secretKey);
				org.json.JSONObject jsonObj;
				try {
					jsonObj = new org.json.JSONObject(postData);
					int serverStaus = jsonObj.getInt("serverStatus");// 服务器状态码
					int errorCode = jsonObj.getInt("errorCode");// 错误码
					String returnMessage = jsonObj.getString("returnMessage");// 错误信息
					if (errorCode == 12000) {
						MessageUtil.sendMsg(handler, SEX_MSG, null);
					} else if (errorCode != 12000) {
						MessageUtil.sendMsg(handler, FAULT_WHAT, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}

	/**
	 * 生日
	 */
	public void obtain_birthday(String uuid, String birthday, String randomKey, String secretKey) {
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String postData = personserver.obtain_birthday(uuid, birthday, randomKey, secretKey);
				org.json.JSONObject jsonObj;
				try {
					jsonObj = new org.json.JSONObject(postData);
					int serverStaus = jsonObj.getInt("serverStatus");// 服务器状态码
					int errorCode = jsonObj.getInt("errorCode");// 错误码
					String returnMessage = jsonObj.getString("returnMessage");// 错误信息
					if (errorCode == 12000) {
						MessageUtil.sendMsg(handler, BIRTHDAY_MSG, null);
					} else if (errorCode != 12000) {
						MessageUtil.sendMsg(handler, FAULT_WHAT, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}

	/**
	 * 学历
	 */
	public void obtain_eduction(String uuid, int degree, String randomKey, String secretKey) {
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String postData = personserver.obtain_eduction(uuid, degree, randomKey, secretKey);
				org.json.JSONObject jsonObj;
				try {
					jsonObj = new org.json.JSONObject(postData);
					int serverStatus = jsonObj.getInt("serverStatus");// 服务器状态码
					int errorCode = jsonObj.getInt("errorCode");// 错误码
					String returnMessage = jsonObj.getString("returnMessage");// 错误信息
					if (errorCode == 12000) {
						MessageUtil.sendMsg(handler, EDUCATION_MSG, null);
					} else if (errorCode != 12000) {
						MessageUtil.sendMsg(handler, FAULT_WHAT, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}

	/**
	 * Handles the avatar flow on the UI thread: dismisses the load dialog first for every message,
	 * then dispatches on what.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			TApplication.dismissLoadDialog(PersonalActivity.this);
			if (msg.what == GET_IMG) {

				Bitmap bm = (Bitmap) MessageUtil.getInfo(msg);
				header_iv.setImageBitmap(bm);
			} else if (msg.what == 9) {
				// what 9 carries a JSON text; only errorCode 46000 moves on, taking returnValue as
				// the avatar address for uploadicon.
				String postData = (String) msg.obj;
				com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(postData);
				int errorCode = jsonObject.getIntValue("errorCode");
				if (errorCode == 46000) {
					weburl = jsonObject.getString("returnValue");
					uploadicon(user.uuid,weburl, randomKey, secretKey);
				}

			} else if (msg.what == MSG_TAKEPHOTO_SUCCESS) {
				try {
					// Compresses the picked bitmap and writes it under DIR_IMAGE with a time-based
					// name, then uploads that file off the UI thread with mHandler receiving the
					// result.
					picpath = IOUtil.saveBitmap(DIR_IMAGE + getPhotoFileName(), BitmapUtil.compressImage(bitmap));
					TApplication.showLoadDialog(PersonalActivity.this);
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							new HashMap<String, String>();
							UploadUtil.uploadFile(actionurl, picpath, mHandler);
						}
					});
					thread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 12) {
				// Commits the avatar only after the server accepts it: updates and saves the user,
				// deletes the local upload file and tells other screens to refresh.
				user.icon = weburl;
				SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				DataUtil.saveUser(preferences, user);
				IOUtil.removeFile(picpath);
				header_iv.setImageBitmap(bitmap);
				// 发送资料更新广播
				Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
				sendBroadcast(intent);

			} else if (msg.what == 11) {
				showToast("参数错误");
			} else if (msg.what == 10) {
				showToast("服务器错误");
			}
		}

	};

	/**
	 * Receives the PersonServer replies posted to the inherited handler and applies the pending
	 * choice to the view and to the saved user.
	 */
	@Override
	protected void handleMessage(android.os.Message msg) {
		if (msg.what == FAULT_WHAT) {
			showToast("数据处理失败,请稍后重试");
		} else if (msg.what == SEX_MSG) {
			showToast("选择成功");
			if (sex == 1) {
				my_sex_tv.setText("男");
			} else {
				my_sex_tv.setText("女");
			}
			user.sex = String.valueOf(sex);
			SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			DataUtil.saveUser(preferences, user);

		} else if (msg.what == BIRTHDAY_MSG) {
			showToast("选择成功");
			// Shows the picked date as typed, without zero padding.
			if (!DataUtil.IsNullOrEmpty(birthday) || birthday != null || !TextUtils.equals(birthday, "")) {
				my_briday_tv.setText(birthday);
			}
			// Converts "yyyy-M-d" text to epoch milliseconds at local midnight, the form initView
			// expects when it reads user.birthday.
			user.birthday = String.valueOf(new java.text.SimpleDateFormat("yyyy-M-d").parse(birthday, new java.text.ParsePosition(0)).getTime());
			SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			DataUtil.saveUser(preferences, user);

		} else if (msg.what == EDUCATION_MSG) {
			showToast("选择成功");
			if (degree == 1) {
				my_education_tv.setText("高中");
			} else if (degree == 2) {
				my_education_tv.setText("大学");
			} else if (degree == 3) {
				my_education_tv.setText("硕士");
			} else if (degree == 4) {
				my_education_tv.setText("博士");
			} else if (degree == 5) {
				my_education_tv.setText("其他");
			}
			user.degree = String.valueOf(degree);
			SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			DataUtil.saveUser(preferences, user);
		}
	};

	/**
	 * Sheet callback for sex; codes 1 and 2 match the labels initView and handleMessage use for 男
	 * and 女, other values are ignored.
	 */
	private PictureDialog.OnSheetItemClickListener mSexListener = new PictureDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			switch (which) {
			case 1:
				sex = 1;
				obtain_Gender(user.uuid, sex, randomKey, secretKey);
				break;
			case 2:
				sex = 2;
				obtain_Gender(user.uuid, sex, randomKey, secretKey);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Request key pair passed to every server call here; the secret is the MD5 of the random key,
	 * fixed for the life of this activity.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	/**
	 * Camera output folder; the camera branch appends a new file name to it before each capture.
	 */
	private String mPhotoPath="mnt/sdcard/DCIM/Camera/";


	private PictureDialog.OnSheetItemClickListener mRoundListener = new PictureDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			switch (which) {
			case 1: {
				// 调用系统拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Creates an empty target file and passes its Uri as EXTRA_OUTPUT so the camera
				// writes the full image there; onActivityResult reads it back through imageUri.
				mPhotoPath = mPhotoPath + getPhotoFileName();
				mPhotoFile = new File(mPhotoPath);
				if (!mPhotoFile.exists()) {
					try {
						mPhotoFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				imageUri = Uri.fromFile(mPhotoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, CAMERA_RESULT);
				break;
			}
			case 2: {

				// 打开选择，本地选取的请求码
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, CHOOSE_PICTURE);
				break;
			}
			default:
				break;
			}
		}
	};

	// 学历选择回调
	private PictureDialog.OnSheetItemClickListener meducationListener = new PictureDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			switch (which) {
			case 1:
				degree = 1;
				obtain_eduction(user.uuid, degree, randomKey, secretKey);
				break;
			case 2:
				degree = 2;
				obtain_eduction(user.uuid, degree, randomKey, secretKey);
				break;
			case 3:
				degree = 3;
				obtain_eduction(user.uuid, degree, randomKey, secretKey);
				break;
			case 4:
				degree = 4;
				obtain_eduction(user.uuid, degree, randomKey, secretKey);
				break;
			case 5:
				degree = 5;
				obtain_eduction(user.uuid, degree, randomKey, secretKey);
				break;
			default:
				break;
			}
		}
	};

	// 点击按钮，触发
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.my_head_rl:// 设置头像
			new PictureDialog(PersonalActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem("拍照", PictureDialog.SheetItemColor.black, mRoundListener)
					.addSheetItem("从相册选择", PictureDialog.SheetItemColor.black, mRoundListener).show();
			break;
		case R.id.my_nick_rl:// 设置昵称
			intent = new Intent(context, NickActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.my_sex_rl:// 设置性别
			new PictureDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem("男", PictureDialog.SheetItemColor.black, mSexListener)
					.addSheetItem("女", PictureDialog.SheetItemColor.black, mSexListener).show();
			break;
		case R.id.my_briday_rl:// 设置生日
			ChangeBirthDialog chageBirDialogreader = new ChangeBirthDialog(PersonalActivity.this);
			// The listener's parameters shadow the year, month and day fields, so the dialog opens
			// at the field defaults each time.
			chageBirDialogreader.setDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
			chageBirDialogreader.show();
			chageBirDialogreader.setTitle("请选择出生日期");
			chageBirDialogreader.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
				@Override
				public void onClick(String year, String month, String day) {
					// Builds unpadded text such as "1990-5-3", which handleMessage later parses
					// with the "yyyy-M-d" pattern.
					birthday = year + "-" + month + "-" + day;
					obtain_birthday(user.uuid, birthday, randomKey, secretKey);
				}
			});
			break;
		case R.id.my_education_rl:// 设置教育程度
			new PictureDialog(PersonalActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
					.addSheetItem("高中", PictureDialog.SheetItemColor.black, meducationListener)
					.addSheetItem("大学", PictureDialog.SheetItemColor.black, meducationListener)
					.addSheetItem("硕士", PictureDialog.SheetItemColor.black, meducationListener)
					.addSheetItem("博士", PictureDialog.SheetItemColor.black, meducationListener)
					.addSheetItem("其他", PictureDialog.SheetItemColor.black, meducationListener).show();
			break;
		case R.id.my_site_rl: {// 设置所在地
			Intent intent = new Intent(context, AddressMdyActivity.class);
			// The tag extra 2 is passed unchanged to AddressMdyActivity.
			intent.putExtra("tag", 2);
			startActivity(intent);
			break;
		}
		case R.id.my_bander_rl:// 绑定手机
			// Phone binding needs a user uuid; without one only a login prompt is shown.
			if (!DataUtil.IsNullOrEmpty(user.uuid)) {
				startActivity(new Intent(context, BinderPhoneActivity.class));
			}else{
				showToast("请先登录");
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// NickActivity answers request 0 with result code 5 and the new nickname in the "nickname"
		// extra.
		if (requestCode == 0 && resultCode == 5) {
			my_nick_tv.setText(data.getStringExtra("nickname"));
			// 发送资料更新广播
			Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
			sendBroadcast(intent);
		}
		if(requestCode == CAMERA_RESULT){
			try {
				// Reads the photo the camera wrote to imageUri, rounds it, and starts the
				// save-and-upload step in mHandler; a missing file is only printed.
				bitmap = BitmapUtil.toRoundBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)));
				mHandler.sendEmptyMessage(MSG_TAKEPHOTO_SUCCESS);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// 取消选择时没有返回数据
		if(requestCode == CHOOSE_PICTURE && data != null){
			ContentResolver resolver = getContentResolver();
			// 照片的原始资源地址
			Uri originalUri = data.getData();
			try {
				// 使用ContentProvider通过URI获取原始图片
				 bitmap = BitmapUtil.toRoundBitmap(MediaStore.Images.Media.getBitmap(resolver, originalUri));
				mHandler.sendEmptyMessage(MSG_TAKEPHOTO_SUCCESS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Names files with a quoted IMG literal plus date and time to the second, so two captures in
	 * the same second get the same name.
	 */
	private String getPhotoFileName() {
		// 按当前时间生成图片文件名
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}


}
