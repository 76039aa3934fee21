/*
 * Packs a payload into a Handler Message and unpacks it again. The payload goes in the message's
 * Bundle under the single key "info", or in msg.obj for sendMsg and getMsg. The generic
 * sendMessage picks a Bundle put method from the payload's runtime class. getInfo picks the
 * matching get method from a class the receiver passes in, so both sides must agree on the type.
 * The toast and dialog helpers turn strings or exception text into messages with the what codes
 * WHAT_TOAST and WHAT_DAILOG.
 */
package com.solvano.android.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MessageUtil {
	/**
	 * The toast and dialog helpers send with these what codes, and a receiver tells them apart by
	 * msg.what.
	 */
	public static final int WHAT_TOAST = -1;
	public static final int WHAT_DAILOG = -3;

	/**
	 * Every Bundle payload uses this key, so one message carries one payload. Lists also record
	 * their element kind under "className".
	 */
	private static final String key = "info";

	/**
	 * A Parcelable argument binds to this overload rather than the generic one, as the more
	 * specific signature.
	 */
	public static void sendMessage(Handler handler, int what, Parcelable info) {
		Message msg = handler.obtainMessage(what);
		msg.getData().putParcelable(key, info);
		handler.sendMessage(msg);
	}

	public static Parcelable getInfo(Message msg) {
		return msg.getData().getParcelable(key);
	}

	public static void sendMessage(Handler handler, int what, ArrayList<? extends Parcelable> info) {
		Message msg = handler.obtainMessage(what);
		msg.getData().putParcelableArrayList(key, info);
		handler.sendMessage(msg);
	}

	public static ArrayList<? extends Parcelable> getInfos(Message msg) {
		return msg.getData().getParcelableArrayList(key);
	}

	/**
	 * 发送错误信息给Toast
	 * 
	 * @param handler
	 * @param info
	 */
	public static <T> void sendMessageStrToast(Handler handler, String info) {
		sendMessage(handler, WHAT_TOAST, info);
	}

	/**
	 * 发送错误信息给Dailog
	 * 
	 * @param handler
	 * @param info
	 */
	public static <T> void sendMessageStrDailog(Handler handler, String info) {
		sendMessage(handler, WHAT_DAILOG, info);
	}

	/**
	 * 发送错误信息给toast
	 */
	public static <T> void sendMessageExceptionToast(Handler handler, Exception e) {
		// No leading line break here, so the toast text is just the exception message, or "" when
		// there is none.
		sendMessageStrToast(handler, getMessage(e, false));
	}

	/**
	 * 发送错误信息给toast
	 */
	public static <T> void sendMessageExceptionToast(Handler handler, Exception e, String info) {
		// info is followed by a newline and the exception text: "Load failed" and "timeout" give
		// "Load failed\ntimeout". Without a message, only info remains.
		sendMessageStrToast(handler, info + getMessage(e));
	}

	/**
	 * 获取异常无行号描述
	 * 
	 * @param e
	 * @return
	 */
	public static String getMessage(Exception e) {
		return getMessage(e, true);
	}

	/**
	 * 获取异常描述
	 * 
	 * @param e
	 * @param linebreak
	 * @return
	 */
	public static String getMessage(Exception e, boolean linebreak) {
		String info = "";
		// A null exception or an empty message gives "", so no stray newline is added.
		if (e != null && !DataUtil.IsNullOrEmpty(e.getMessage())) {
			if (linebreak) {
				info += "\n";
			}
			info += e.getMessage();
		}
		return info;
	}

	/**
	 * 发送错误信息给dailog
	 */
	public static <T> void sendMessageExceptionDailog(Handler handler, Exception e) {
		sendMessageStrDailog(handler, getMessage(e, false));
	}

	/**
	 * 发送错误信息给dailog
	 */
	public static <T> void sendMessageExceptionDailog(Handler handler, Exception e, String info) {
		sendMessageStrDailog(handler, info + getMessage(e));
	}

	public static <T> void sendMsg(Handler handler, int what, T info) {
		Message msg = handler.obtainMessage(what);
		// msg.obj carries the object itself, with no Bundle and no type restriction; getMsg reads
		// it back with an unchecked cast.
		msg.obj = info;
		handler.sendMessage(msg);
	}

	public static <T> void sendMessage(Handler handler, int what, T info) {
		if (info == null) {
			// A null payload is sent as an empty String, so the receiver reads "" with
			// getInfo(msg, String.class).
			sendMessage(handler, what, "");
		} else {
			Message msg = handler.obtainMessage(what);
			Bundle data = msg.getData();
			Class<?> cls = info.getClass();
			String simpleName = cls.getSimpleName();
			try {

				// Dispatches on the runtime class: a String goes to putString, an int[] to
				// putIntArray, a List to an ArrayList put, and a Parcelable to putParcelable. Any
				// other type is sent with an empty Bundle.
				if (cls.isPrimitive() || "String".equals(simpleName)) {
					putPrimitive(data, simpleName, info);
				} else if (cls.isArray()) {
					putArray(data, cls, info);
				} else if (List.class.isAssignableFrom(cls)) {
					putList(data, cls, info);
				} else if (Parcelable.class.isAssignableFrom(cls)) {
					putParcelable(data, cls, info);
				}
			} catch (Exception e) {
				// Reflection errors are printed, and the message is still sent with whatever was
				// put before the failure.
				System.out.println(ErrorHelper.getError(e));
			}
			handler.sendMessage(msg);
		}
	}

	public static <T> T getMsg(Message msg) {
		return (T) msg.obj;
	}

	public static <T> T getInfo(Message msg, Class<? super T> cls) {
		try {
			Bundle data = msg.getData();
			String simpleName = cls.getSimpleName();
			// cls must name the type that was sent: String.class calls getString("info"), and
			// int[].class calls getIntArray.
			if (cls.isPrimitive() || "String".equals(simpleName)) {
				return getPrimitive(data, simpleName);
			} else if (cls.isArray()) {
				return getArray(data, cls);
			} else if (List.class.isAssignableFrom(cls)) {
				return getList(data, cls);
			} else if (Parcelable.class.isAssignableFrom(cls)) {
				return getParcelable(data, cls);
			}
		} catch (Exception e) {
			System.out.println(ErrorHelper.getError(e));
		}
		// Unsupported classes and reflection failures both return null.
		return null;
	}

	private static <T> void putPrimitive(Bundle data, String simpleName, T info) throws Exception {
		// Builds the Bundle method name from the simple name, so String gives putString(String,
		// String).
		Method method = Bundle.class.getMethod("put" + DataUtil.firstUpperCase(simpleName), new Class<?>[] { String.class, info.getClass() });
		method.invoke(data, key, info);
	}

	@SuppressWarnings("unchecked")
	private static <T> T getPrimitive(Bundle data, String simpleName) throws Exception {

		Method method = Bundle.class.getMethod("get" + DataUtil.firstUpperCase(simpleName), new Class<?>[] { String.class });
		return (T) method.invoke(data, key);
	}

	private static <T> void putArray(Bundle data, Class<?> cls, T info) throws Exception {
		String simpleName = cls.getComponentType().getSimpleName();
		// Array setters are named after the component type: int[] gives putIntArray and String[]
		// gives putStringArray.
		Method method = Bundle.class.getMethod("put" + DataUtil.firstUpperCase(simpleName) + "Array", new Class<?>[] { String.class, info.getClass() });
		method.invoke(data, key, info);
	}

	@SuppressWarnings("unchecked")
	private static <T> T getArray(Bundle data, Class<?> cls) throws Exception {
		String simpleName = cls.getComponentType().getSimpleName();
		Method method = Bundle.class.getMethod("get" + DataUtil.firstUpperCase(simpleName) + "Array", new Class<?>[] { String.class });
		return (T) method.invoke(data, key);
	}

	private static <T> void putList(Bundle data, Class<?> cls, T info) throws Exception {
		@SuppressWarnings("unchecked")
		List<T> list = (List<T>) info;
		// An empty list stores nothing, because the element type comes from the first element.
		// getList then finds no className and returns null.
		if (list.size() > 0) {
			Class<?> elementCls = list.get(0).getClass();
			String simpleName = elementCls.getSimpleName();
			Method method = null;
			if ("String".equals(simpleName)) {
				data.putString("className", simpleName);
				// getMethod needs the exact runtime class as the parameter type, so this matches
				// the ArrayList signature only when info is an ArrayList.
				method = Bundle.class.getMethod("putStringArrayList", new Class<?>[] { String.class, info.getClass() });
			} else if ("Integer".equals(simpleName)) {
				data.putString("className", simpleName);
				method = Bundle.class.getMethod("putIntegerArrayList", new Class<?>[] { String.class, info.getClass() });
			} else if (Parcelable.class.isAssignableFrom(elementCls)) {
				data.putString("className", "Parcelable");
				method = Bundle.class.getMethod("putParcelableArrayList", new Class<?>[] { String.class, info.getClass() });
			}
			if (method != null) {
				method.invoke(data, key, info);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T getList(Bundle data, Class<?> cls) throws Exception {
		// The element kind recorded by putList decides which ArrayList getter is called.
		String typeName = data.getString("className");
		Method method = null;
		if ("String".equals(typeName)) {
			method = Bundle.class.getMethod("getStringArrayList", new Class<?>[] { String.class });
		} else if ("Integer".equals(typeName)) {
			method = Bundle.class.getMethod("getIntegerArrayList", new Class<?>[] { String.class });
		} else if ("Parcelable".equals(typeName)) {
			method = Bundle.class.getMethod("getParcelableArrayList", new Class<?>[] { String.class });
		}
		return method == null ? null : (T) method.invoke(data, key);
	}

	private static <T> void putParcelable(Bundle data, Class<?> cls, T info) throws Exception {
		data.putParcelable(key, (Parcelable) info);
	}

	@SuppressWarnings("unchecked")
	private static <T> T getParcelable(Bundle data, Class<?> cls) throws Exception {
		Method method = Bundle.class.getMethod("getParcelable", new Class<?>[] { String.class });
		return (T) method.invoke(data, key);
	}
}
