/*
 * A "my account" screen that shows the user's login state, nickname, membership level and avatar
 * in a header, and sends taps on its rows to other activities, mostly only when a user id is
 * stored. One broadcast receiver updates the header after login, logout and payment events. The
 * QR-code row fetches an image address on a worker thread and hands the result to mHandler, which
 * opens DisdenPopupWindow through getImg. The pictag field tells getImg whether a URL goes to the
 * avatar or to the popup. initView needs mainView from onCreateView, and setListener needs the
 * views that initView finds.
 */
package com.solvano.android.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvano.android.mine.MywalletActivity;
import com.solvano.android.model.User;
import com.solvano.android.order.OrderListActivity;
import com.solvano.android.project.AboutActivity;
import com.solvano.android.project.LevelPayActivity;
import com.solvano.android.project.LoginActivity;
import com.solvano.android.project.MysuggestActivity;
import com.solvano.android.project.MysystemActivity;
import com.solvano.android.project.PersonalActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.RegisterActivity;
import com.solvano.android.project.SettingActivity;
import com.solvano.android.project.TApplication;
import com.solvano.android.project.myCollectActivity;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.BitmapUtil;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.SetSizeUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.LoginDialog;
import com.solvano.android.view.OverScrollview;
import com.solvano.android.view.ScrollViewListener;
import com.solvano.android.view.TestMyscrollview;

/**
 * 我的界面
 */
public class MySelfFragment extends BaseFragment implements
		View.OnClickListener, ScrollViewListener
{
	/**
	 * view is the myself_fragment layout placed inside the scroll view; mainView is the root
	 * returned by onCreateView, and every findViewById call in initView runs against it.
	 */
	private View view, mainView;
	private LinearLayout myself_head_ly, myself_fragment_wallet,
			myself_fragment_twodimen;
	private TextView myself_head_register, myself_head_login, myself_head_nick,
			myself_head_member, txt_order, title_tv;
	private ImageView myself_head_iv, my_dismen;
	private TestMyscrollview over_sv;
	private RelativeLayout nologin_rl, myself_fragment_wtpay,
			myself_fragment_wtgood, myself_fragment_wtreap,
			myself_fragment_wtspeak, myself_fragment_after,
			myself_ll_infocenter, myself_ll_serverphone, myself_ll_suggest,
			myself_ll_setting, myself_ll_about, myself_ll_collect,
			myself_ll_membup;
	private Intent intent;
	private User user;
	/**
	 * Made once per fragment instance from MD5.random(); secretKey is its MD5 hash, and both are
	 * sent unchanged with every QR-code request from onClick.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	/**
	 * Holds the QR-code request result: first the raw server response, then the same text with its
	 * first and last characters cut off.
	 */
	private String pic;
	private PersonServer personserver;
	public static final String ACTION_NAME = "myselfFragment";
	private final static int GET_IMG = 0x001;
	/**
	 * The what values that the worker thread in obtain_dimen posts to mHandler to report the
	 * request outcome.
	 */
	private final static int GET_DISMEN_FAIL = 0x002;
	private final static int GET_DISMEN_SUCCESS = 0x003;
	/**
	 * Chooses the target in getImg: 1 loads the URL into the header avatar, and any other value
	 * (set to 2 by mHandler) opens the QR popup. It is set right before each getImg call.
	 */
	private int pictag;
	/**
	 * A new popup is built and assigned here on each successful QR fetch.
	 */
	private DisdenPopupWindow mydenppwindow;

	/**
	 * All registered actions come to this one receiver; each action is checked by its own if, not
	 * an else-if chain.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN))
			{
				// The stored user is read again because the login flow has just changed the saved
				// data; later onClick checks use this object.
				user = DataUtil.getUser(activity);
				nologin_rl.setVisibility(View.INVISIBLE);
				myself_head_nick.setVisibility(View.VISIBLE);
				myself_head_member.setVisibility(View.VISIBLE);
				// The literal text "null" counts as no nickname set.
				if (user.nickname.equals("null"))
				{
					myself_head_nick.setText("昵称未设置");
				} else
				{
					myself_head_nick.setText(user.nickname);
				}
				// Level "1" gets the registered-member label and shows the upgrade row; "2" gets
				// the VIP label and hides it. Any other level leaves the label and row as they
				// were.
				if (TextUtils.equals(user.level, "1"))
				{
					myself_head_member.setText(R.string.regist_member);
					myself_ll_membup.setVisibility(View.VISIBLE);
				} else if (TextUtils.equals(user.level, "2"))
				{
					myself_head_member.setText(R.string.vip_member);
					myself_ll_membup.setVisibility(View.GONE);

				}

				// With no icon a default background is used; otherwise pictag is set to 1 first,
				// so getImg loads into the avatar and not the popup.
				if (DataUtil.IsNullOrEmpty(user.icon))
				{
					myself_head_iv.setBackgroundResource(R.drawable.logtb);
				} else
				{
					pictag = 1;
					getImg(user.icon);
				}
			}
			if (action.equals(ConstansSeetting.INTENT_RECEIVER_FAIL))
			{
				showToast("登录失败，请稍后重试");
			}
			// Action "4" reloads the (now empty) user and puts the header back into the logged-out
			// state. Only the image resource is reset, so a background set by the branch with no
			// icon stays in place.
			if (action.equals(ConstansSeetting.INTENT_RECEIVER_NOREFRESHLOGIN))
			{
				user = DataUtil.getUser(activity);
				nologin_rl.setVisibility(View.VISIBLE);
				myself_head_nick.setVisibility(View.INVISIBLE);
				myself_head_member.setVisibility(View.INVISIBLE);
				myself_head_iv.setImageResource(R.drawable.logtb);
			}
			// After this action the user is reloaded and the label is set to VIP, whatever level
			// the reloaded user has.
			if (action.equals(ConstansSeetting.PAY_REFUSAL))
			{
				user = DataUtil.getUser(activity);
				myself_head_member.setText(R.string.vip_member);
			}
		}

	};

	// 获取二维码
	Handler mHandler = new Handler()
	{

		// The loading dialog from obtain_dimen is closed for both outcomes. On success pictag 2
		// makes getImg open the popup with pic, which the worker thread has already trimmed.
		@Override
		public void handleMessage(Message msg)
		{
			TApplication.dismissLoadDialog(getActivity());
			if (msg.what == GET_DISMEN_FAIL)
			{
				showToast("获取二维码失败,请稍后重试");
			} else if (msg.what == GET_DISMEN_SUCCESS)
			{
				pictag = 2;
				getImg(pic);
			}
		}
	};

	/**
	 * Full-screen popup that shows the QR image. Its constructor points the outer my_dismen field
	 * at the new image view, so getImg can load into it right after showing.
	 */
	public class DisdenPopupWindow extends PopupWindow
	{
		private View contentView;

		public DisdenPopupWindow(Activity activity, String pic)
		{
			super();
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.layout_my_dismen, null);
			my_dismen = (ImageView) contentView.findViewById(R.id.my_dismen);

			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			// A semi-transparent black backdrop covers the whole screen behind the content.
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			this.setBackgroundDrawable(dw);
			this.setContentView(contentView);
			contentView.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// On ACTION_UP the popup closes if the touch ended above the bottom of
					// exit_layout2. For example, with that view 300 px high, a release at y=120
					// dismisses and one at y=450 does not. It returns false, so the touch is not
					// consumed.
					int height = contentView.findViewById(R.id.exit_layout2)
							.getHeight();
					int y = (int) event.getY();

					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						if (y < height)
						{
							dismiss();
						}
					}
					return false;
				}
			});
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The user is read here, before the receivers are registered; the views themselves are
		// only found later in initView.
		user = DataUtil.getUser(getActivity());
		mainView = inflater.inflate(R.layout.frag_home_scrollview, container,
				false);
		// Both registrations use the same receiver object. Together they cover actions "2",
		// "pay_pay_refusal" and "4"; onDestroyView unregisters both.
		registerBoradcastReceiver();
		registerLogoutReceiver();
		return mainView;
	}

	@Override
	public void onDestroyView()
	{
		// The same receiver object was registered twice, and a single unregisterReceiver call
		// removes both registrations.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	@Override
	public void initData()
	{
		user = DataUtil.getUser(getActivity());
		// The server object gets the handler field, not mHandler. QR results do not come back
		// through it, because obtain_dimen calls the server on its own thread.
		personserver = new PersonServer(getActivity(), handler);
	}

	@Override
	public void initView()
	{
		// Depends on mainView, so it must run after onCreateView.
		over_sv = (TestMyscrollview) mainView.findViewById(R.id.over_sv);
		view = activity.getLayoutInflater().inflate(R.layout.myself_fragment,
				null);
		// The header views and rows below are looked up on mainView, which finds them inside this
		// added content as well.
		over_sv.addView(view);
		myself_head_ly = (LinearLayout) mainView
				.findViewById(R.id.myself_head_ly);
		myself_head_iv = (ImageView) mainView.findViewById(R.id.myself_head_iv);
		myself_head_register = (TextView) mainView
				.findViewById(R.id.myself_head_register);
		myself_head_login = (TextView) mainView
				.findViewById(R.id.myself_head_login);
		myself_fragment_wallet = (LinearLayout) mainView
				.findViewById(R.id.myself_fragment_wallet);
		myself_fragment_twodimen = (LinearLayout) mainView
				.findViewById(R.id.myself_fragment_twodimen);

		SetSizeUtil.setSize(myself_head_ly);
		SetSizeUtil.setMagin(myself_head_iv);
		myself_head_nick = (TextView) mainView
				.findViewById(R.id.myself_head_nick);
		myself_head_member = (TextView) mainView
				.findViewById(R.id.myself_head_member);
		myself_fragment_wtpay = (RelativeLayout) mainView
				.findViewById(R.id.myself_fragment_wtpay);
		myself_fragment_wtgood = (RelativeLayout) mainView
				.findViewById(R.id.myself_fragment_wtgood);
		myself_fragment_wtreap = (RelativeLayout) mainView
				.findViewById(R.id.myself_fragment_wtreap);
		myself_fragment_wtspeak = (RelativeLayout) mainView
				.findViewById(R.id.myself_fragment_wtspeak);
		myself_fragment_after = (RelativeLayout) mainView
				.findViewById(R.id.myself_fragment_after);
		myself_ll_about = (RelativeLayout) mainView
				.findViewById(R.id.myself_ll_about);
		myself_ll_setting = (RelativeLayout) mainView
				.findViewById(R.id.myself_ll_setting);
		myself_ll_membup = (RelativeLayout) mainView
				.findViewById(R.id.myself_ll_membup);
		myself_ll_suggest = (RelativeLayout) mainView
				.findViewById(R.id.myself_ll_suggest);
		myself_ll_serverphone = (RelativeLayout) mainView
				.findViewById(R.id.myself_ll_serverphone);
		myself_ll_infocenter = (RelativeLayout) mainView
				.findViewById(R.id.myself_ll_infocenter);
		myself_ll_collect = (RelativeLayout) mainView
				.findViewById(R.id.myself_ll_collect);
		txt_order = (TextView) mainView.findViewById(R.id.txt_order);

		title_tv = (TextView) mainView.findViewById(R.id.title_tv);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText("我的");
		nologin_rl = (RelativeLayout) mainView.findViewById(R.id.nologin_rl);

		// A stored user id means logged in. This branch repeats the header logic of the login
		// broadcast branch, so a change to one should be made in the other too.
		if (!DataUtil.IsNullOrEmpty(user.uuid))
		{
			nologin_rl.setVisibility(View.INVISIBLE);
			myself_head_nick.setVisibility(View.VISIBLE);
			myself_head_member.setVisibility(View.VISIBLE);
			if (user.nickname.equals("null"))
			{
				myself_head_nick.setText("昵称未设置");
			} else
			{
				myself_head_nick.setText(user.nickname);
			}
			if (TextUtils.equals(user.level, "1"))
			{

				myself_head_member.setText(R.string.regist_member);
				myself_ll_membup.setVisibility(View.VISIBLE);

			} else if (TextUtils.equals(user.level, "2"))
			{

				myself_head_member.setText(R.string.vip_member);
				myself_ll_membup.setVisibility(View.GONE);

			}

			if (DataUtil.IsNullOrEmpty(user.icon))
			{
				myself_head_iv.setBackgroundResource(R.drawable.logtb);
			} else
			{
				pictag = 1;
				getImg(user.icon);
			}
		} else
		{
			// When logged out only the upgrade row is hidden; the nickname and level views keep
			// their layout visibility.
			myself_ll_membup.setVisibility(View.GONE);
		}

	}

	/**
	 * Every clickable view sends its taps to onClick. If called before initView, these fields are
	 * null.
	 */
	@Override
	public void setListener()
	{
		myself_head_register.setOnClickListener(this);
		myself_head_login.setOnClickListener(this);
		myself_fragment_wallet.setOnClickListener(this);
		myself_fragment_wtpay.setOnClickListener(this);
		myself_fragment_wtgood.setOnClickListener(this);
		myself_fragment_wtreap.setOnClickListener(this);
		myself_fragment_wtspeak.setOnClickListener(this);
		myself_fragment_after.setOnClickListener(this);
		myself_ll_membup.setOnClickListener(this);
		myself_ll_suggest.setOnClickListener(this);
		myself_head_iv.setOnClickListener(this);
		myself_ll_setting.setOnClickListener(this);
		myself_ll_serverphone.setOnClickListener(this);
		myself_ll_infocenter.setOnClickListener(this);
		myself_fragment_twodimen.setOnClickListener(this);
		myself_ll_about.setOnClickListener(this);
		txt_order.setOnClickListener(this);
		myself_ll_collect.setOnClickListener(this);
	}

	@Override
	public void onScrollChanged(OverScrollview scrollView, int x, int y,
			int oldx, int oldy)
	{

	}

	/**
	 * Login checks use the user object from the last DataUtil.getUser read. Register, login,
	 * settings, info centre, about, suggestions, upgrade and service phone open without a check;
	 * the other entries need a user id.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// This entry and the pending-payment row open the order list with the same flag 2.
			case R.id.txt_order:
				if (!TextUtils.isEmpty(user.uuid))
				{
					intent = new Intent(getActivity(), OrderListActivity.class);
					intent.putExtra("flag", 2);
					startActivity(intent);
				} else
				{
					showToast("请先登录");
				}
				break;

			case R.id.myself_head_register:
				startActivity(new Intent(getActivity(), RegisterActivity.class));
				break;
			case R.id.myself_head_iv:
				if (TextUtils.isEmpty(user.uuid))
				{
					showToast("请先登录");
				} else
				{
					startActivity(new Intent(getActivity(),
							PersonalActivity.class));
				}
				break;
			case R.id.myself_head_login:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case R.id.myself_fragment_wallet: // 我的钱包
				if (TextUtils.isEmpty(user.uuid))
				{
					showToast("请先登录");
				} else
				{
					startActivity(new Intent(getActivity(),
							MywalletActivity.class));
				}
				break;
			// Requires a login and a level other than "1". Any other level, including empty,
			// starts the request with the keys made when the fragment was created.
			case R.id.myself_fragment_twodimen: // 二维码
				if (TextUtils.isEmpty(user.uuid))
				{
					showToast("请先登录");
				} else
				{
					if (TextUtils.equals(user.level, "1"))
					{
						showToast("请去升级成为vip会员后再使用二维码功能");
					} else
					{
						obtain_dimen(user.uuid, randomKey, secretKey);
					}
				}
				break;
			case R.id.myself_ll_membup: // 升级
				intent = new Intent(getActivity(), LevelPayActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.myself_ll_collect:
				if (!TextUtils.isEmpty(user.uuid))
				{
					startActivity(new Intent(getActivity(),
							myCollectActivity.class));
				} else
				{
					showToast("请先登录");
				}
				break;
			case R.id.myself_ll_setting:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.myself_ll_infocenter:
				startActivity(new Intent(getActivity(), MysystemActivity.class));
				break;
			case R.id.myself_ll_about:

				intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.myself_ll_suggest:
				startActivity(new Intent(getActivity(), MysuggestActivity.class));
				break;
			case R.id.myself_ll_serverphone:
				// Confirmation dialog before calling; the negative button's listener does nothing.
				final LoginDialog logindialog = new LoginDialog(getActivity())
						.builder();
				logindialog.setCancelable(true)
						.setMsg("是否拨打客服电话")
						.setTitle("提示")
						.setNegativeButton("取消", new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
							}
						})
						.setPositiveButton("确定", new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								// ACTION_CALL places the call directly, which needs the call
								// permission at runtime.
								Intent intent = new Intent("android.intent.action.CALL",
										Uri.parse("tel:4000000000"));
								try
								{
									startActivity(intent);
								} catch (SecurityException e)
								{
									// Without the call permission the dialer opens with the number.
									startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
								}
							}
						});

				logindialog.show();
				break;
			case R.id.myself_fragment_wtpay: // 待付款
				if (!TextUtils.isEmpty(user.uuid))
				{
					intent = new Intent(getActivity(), OrderListActivity.class);
					intent.putExtra("flag", 2);
					startActivity(intent);
				} else
				{
					showToast("请先登录");
				}
				break;
			case R.id.myself_fragment_wtgood: // 待发货
				if (!TextUtils.isEmpty(user.uuid))
				{
					intent = new Intent(getActivity(), OrderListActivity.class);
					intent.putExtra("flag", 3);
					startActivity(intent);
				} else
				{
					showToast("请先登录");
				}
				break;
			case R.id.myself_fragment_wtreap: // 待收货
				if (!TextUtils.isEmpty(user.uuid))
				{
					intent = new Intent(getActivity(), OrderListActivity.class);
					intent.putExtra("flag", 4);
					startActivity(intent);
				} else
				{
					showToast("请先登录");
				}
				break;
			case R.id.myself_fragment_wtspeak: // 待评价
				if (!TextUtils.isEmpty(user.uuid))
				{
					intent = new Intent(getActivity(), OrderListActivity.class);
					intent.putExtra("flag", 5);
					startActivity(intent);
				} else
				{
					showToast("请先登录");
				}
				break;
			case R.id.myself_fragment_after: // 退款售后
				if (!TextUtils.isEmpty(user.uuid))
				{
					intent = new Intent(getActivity(), OrderListActivity.class);
					intent.putExtra("flag", 6);
					startActivity(intent);
				} else
				{
					showToast("请先登录");
				}
				break;
		}
	}

	public void registerBoradcastReceiver()
	{
		// Login refresh and payment actions share one filter; the logout action gets its own
		// filter in registerLogoutReceiver, on the same receiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
		myIntentFilter.addAction(ConstansSeetting.PAY_REFUSAL);
		// 注册广播
		registerAppReceiver(myIntentFilter);
	}

	public void registerLogoutReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConstansSeetting.INTENT_RECEIVER_NOREFRESHLOGIN);
		// 注册广播
		registerAppReceiver(myIntentFilter);
	}

	private void registerAppReceiver(IntentFilter filter)
	{
		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// this app reach it; older versions use the two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			getActivity().registerReceiver(mBroadcastReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else
		{
			getActivity().registerReceiver(mBroadcastReceiver, filter);
		}
	}

	public void getImg(String url)
	{
		// The avatar path first shows the image as loaded, then replaces it with a round bitmap
		// when loading completes. Failure and cancel leave whatever is shown.
		if (pictag == 1)
		{
			ImageLoader.getInstance().displayImage(url, myself_head_iv,
					new ImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{

						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage)
						{
							myself_head_iv.setImageBitmap(BitmapUtil
									.toRoundBitmap(loadedImage));

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view)
						{

						}
					});
		} else
		{
			System.out.println("===============urlurl===========>>>>" + url);
			// The popup has to be built before displayImage, because building it points my_dismen
			// at the new image view; loading first would target the view of an earlier popup or
			// null.
			mydenppwindow = new DisdenPopupWindow(getActivity(), pic);
			mydenppwindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
			ImageLoader.getInstance().displayImage(url, my_dismen);
		}
	}

	public void obtain_dimen(final String userId, final String randomKey,
			final String secretKey)
	{
		// The loading dialog shown here is closed only by mHandler, so each path of the worker
		// thread posts exactly one message.
		TApplication.showLoadDialog(getActivity());
		// The previous request thread is interrupted via the thread field before a new one starts.
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// A blocking network call, so it runs off the main thread; the result goes back
				// through mHandler, whose messages run on the thread that created it.
				String response = personserver.obtain_dimen(userId, randomKey,
						secretKey);
				pic = response;
				// The response is expected to be wrapped in one character at each end, such as
				// quotes; the first and last characters are dropped. A response shorter than two
				// characters, such as none at all, is a failure.
				if (response == null || response.length() < 2)
				{
					mHandler.sendEmptyMessage(GET_DISMEN_FAIL);
					return;
				}
				// For example, a response of "abc" in quotes, five characters long, becomes abc:
				// indices 1 to 4, excluding 4.
				pic = response.substring(1, response.length() - 1);
				mHandler.sendEmptyMessage(GET_DISMEN_SUCCESS);
			}
		}).start();

	}

}
