/*
 * Static helpers for an Android app. Most of the code uses reflection to move an object's public
 * fields into and out of org.json objects and Parcels, and to compute a hash, an equality test or
 * a copy from declared fields. The rest covers package checks, number parsing, Base64 bitmaps,
 * easing curves, storing the User type in SharedPreferences, and dialogs and toasts. The
 * JsonMaping annotation renames a field's JSON key in both directions. Parcel values carry no
 * names, so writeToParcel and read must walk the same fields in the same order. Two static fields
 * track the one progress dialog and the one toast on screen.
 */
package com.solvano.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvano.android.model.User;
import com.solvano.android.project.TApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUtil {

	/**
	 * Holds at most one progress dialog. showProgressDialog dismisses the current one before
	 * replacing it, and dismissDialog clears it.
	 */
	private static Dialog mProgressDialog;
	/**
	 * The last toast shown. It is cancelled before a new one is made, so rapid messages replace
	 * each other instead of queueing.
	 */
	private static Toast mToast;

	/**
	 * 调用系统程序安装
	 *
	 * @param context
	 * @param apkFilePath
	 */
	public static void installApk(Context context, String apkFilePath) {
		File apkfile = new File(apkFilePath);
		if (apkfile != null && apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the intent start from a Context that is not an Activity, such as the
			// application context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	/**
	 * 根据包名判断应用有没有安装
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isInstall(Context context, String packageName) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed. The
		// catch turns that into a null result, which the check below reports as false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			System.out.println("没有安装");
			return false;
		} else {
			System.out.println("已经安装");
			return true;
		}

	}
	
	/**
	 * 判断对象是不是为空
	 * @param str 判断的对象
	 * @return 
	 */
	public static boolean IsNullOrEmpty(String str) {

		// Whitespace-only text counts as empty because it is trimmed first. The literal text
		// "null" also counts, but only when it is untrimmed and exact, so " null" returns false.
		if (str == null || "".equals(str.trim()) || "null".equals(str)) {

			return true;

		}

		return false;

	}

	/**
	 * Overload resolution is done on the static type, so a String held in an Object variable lands
	 * here and is tested only for null.
	 */
	public static boolean IsNullOrEmpty(Object str) {

		if (str == null) {

			return true;

		}

		return false;
	}
	
	/**
	 * 尝试将字符串转换为整形，如果转换失败，返回默认值
	 * 
	 * @param string
	 * @param defaultValue
	 * @return
	 */
	public static int tryParseInt(final String string, final int defaultValue) {
		// Any failure, including a null string or "12.5", returns the default. For example,
		// tryParseInt("12a", 0) returns 0.
		int retValue = defaultValue;
		try {
			retValue = Integer.parseInt(string);
		} catch (Exception localException) {
		}
		return retValue;
	}
	public static double tryParseDouble(final String string, final double defaultValue) {
		// Same pattern as tryParseInt. A null string or text that is not a number yields
		// defaultValue.
		double retValue = defaultValue;
		try {
			retValue = Double.parseDouble(string);
		} catch (Exception localException) {
		}
		return retValue;
	}
	
	public static String getPercent(int x, int total){

	    String result="";//接受百分比的值

	    // Multiplying by 1.0 forces floating-point division, so 1 / 3 gives 0.333… and not 0.
	    double x_double=x*1.0;

	    double tempresult=x_double/total;

	    // The "0%" pattern multiplies by 100 and rounds to a whole percent. For example,
	    // getPercent(1, 3) returns "33%" and getPercent(2, 3) returns "67%".
	    DecimalFormat df1 = new DecimalFormat("0%");  

	    result=df1.format(tempresult);	  

	               return result;

	}
	
	public static String toError(String xml){
		// Returns the text between the opening marker and the closing phrase. The search for the
		// closing phrase starts after the marker. If either one is missing, the method returns
		// null.
		int index = xml.indexOf("异常消息为“");
		int start = index + "异常消息为“".length();
		int end = xml.indexOf("”。有关详细信息，请参见", start);
		if(index != -1 && end != -1){
			return xml.substring(start, end);
		}
		return null;
	}

	/**
	 * 将任何类型的数据转换为JsonObject
	 * 
	 * @param obj
	 *            将要转换的数据
	 * @return 返回结构成功的JsonObject
	 * @throws Exception
	 */
	public static JSONObject toJSONObject(Object obj) throws Exception {
		// Keeps field names as they are; no lowercasing.
		return toJSONObject(obj, false);
	}

	/**
	 * 将任何类型的数据转换为JsonObject
	 * 
	 * @param obj
	 *            将要转换的数据
	 * @param toLowerCase
	 *            是否把属性名转为小写
	 * @return 返回结构成功的JsonObject
	 * @throws Exception
	 */
	public static JSONObject toJSONObject(Object obj, boolean toLowerCase) throws Exception {
		// A null object yields null, not an empty JSONObject. Only public fields, including
		// inherited ones, are read.
		JSONObject jsonObject = null;
		if (obj != null) {
			jsonObject = new JSONObject();
			Field[] fields = obj.getClass().getFields();
			Field field;
			String name;
			for (int i = 0, size = fields.length; i < size; i++) {
				field = fields[i];
				// A JsonMaping annotation replaces the field name as the JSON key. Lowercasing,
				// when requested, is applied afterwards, to the mapped name too.
				JsonMaping jsonMaping = field.getAnnotation(JsonMaping.class);
				if (jsonMaping != null) {
					name = jsonMaping.field();
				} else {
					name = field.getName();
				}
				if (toLowerCase) {
					name = name.toLowerCase();
				}

				// Leaves out the Parcelable constants, which are public fields and not data.
				if ("CREATOR".equals(name) || "PARCELABLE_WRITE_RETURN_VALUE".equals(name)
						|| "CONTENTS_FILE_DESCRIPTOR".equals(name))
					continue;

				// Primitives, strings and boxed numbers go in as they are. Later branches handle
				// lists, then arrays, and anything else is treated as a nested object.
				if (fields[i].getType().isPrimitive() || "String".equals(field.getType().getSimpleName())
						|| Number.class.isAssignableFrom(field.getType())) {
					jsonObject.put(name, field.get(obj));
				} else if (List.class.isAssignableFrom(field.getType())) { // List类型
					// The element type comes from the declared generic signature. A raw List
					// passes null, so toJSONArray infers the type from the first element.
					Type fc = field.getGenericType();
					if (fc instanceof ParameterizedType) {
						ParameterizedType pt = (ParameterizedType) fc;
						Type arg = pt.getActualTypeArguments()[0];
						// A list element type such as List<String> is taken by its raw class.
						Class<?> genericClazz = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
						jsonObject.put(name, toJSONArray((List<?>) field.get(obj), genericClazz));
					} else {
						jsonObject.put(name, toJSONArray((List<?>) field.get(obj), null));
					}
				} else if (field.getType().isArray()) { // 数组类型
					// A null or zero-length array becomes an empty JSONArray, so the key is always
					// present for array fields.
					int len = field.get(obj) == null ? 0 : Array.getLength(field.get(obj));
					if (len > 0) {
						Class<?> cls = field.getType().getComponentType();
						// boolean[] and the other primitive arrays cannot be cast to Object[], so
						// they take their own overload or JSONArray's array constructor.
						if ("boolean".equals(cls.getSimpleName())) {
							jsonObject.put(name, toJSONArray((boolean[]) field.get(obj)));
						} else if (cls.isPrimitive()) {
							jsonObject.put(name, new JSONArray(field.get(obj)));
						} else {
							jsonObject.put(name, toJSONArray((Object[]) field.get(obj), cls));
						}
					} else {
						jsonObject.put(name, new JSONArray());
					}
				} else {
					// Any other type recurses as a nested object. A null value makes the recursive
					// call return null, and JSONObject.put with a null value removes the key, so
					// the key is absent.
					jsonObject.put(name, toJSONObject(field.get(obj)));
				}
			}
		}

		return jsonObject;
	}

	/**
	 * 将List类型的数据转换为JsonArray
	 * 
	 * @param obj
	 *            将要转换的数据
	 * @param cls
	 *            元素类型
	 * @return 返回结构成功的JsonArray
	 * @throws Exception
	 */
	public static JSONArray toJSONArray(List<?> obj, Class<?> cls) throws Exception {
		// A null or empty list gives an empty JSONArray. With no class given, the first element's
		// runtime class decides how every element is written.
		JSONArray jsonArray = new JSONArray();
		int size = 0;
		if (obj != null && (size = obj.size()) != 0) {
			if (cls == null) {
				cls = obj.get(0).getClass();
			}
			if (cls.isPrimitive() || "String".equals(cls.getSimpleName()) || Number.class.isAssignableFrom(cls)) {
				for (int i = 0; i < size; i++) {
					jsonArray.put(obj.get(i));
				}
			} else if (List.class.isAssignableFrom(cls)) {
				for (int i = 0; i < size; i++) {
					// Each inner list recurses with a null class, so its element type is inferred
					// from its own first element.
					jsonArray.put(toJSONArray((List<?>) obj.get(i), null));
				}
			} else {

				for (int i = 0; i < size; i++) {
					jsonArray.put(toJSONObject(obj.get(i)));
				}
			}
		}

		return jsonArray;
	}

	/**
	 * 将Array类型的数据转换为JsonArray
	 * 
	 * @param obj
	 *            将要转换的数据
	 * @param cls
	 *            元素类型
	 * @return 返回结构成功的JsonArray
	 * @throws Exception
	 */
	public static JSONArray toJSONArray(Object[] obj, Class<?> cls) throws Exception {
		// Mirrors the List overload for object arrays, with the same order of checks: plain
		// values, then lists, then nested objects.
		JSONArray jsonArray = new JSONArray();
		int size = 0;
		if (obj != null && (size = obj.length) != 0) {
			if (cls == null) {
				cls = obj[0].getClass();
			}
			if (cls.isPrimitive() || "String".equals(cls.getSimpleName()) || Number.class.isAssignableFrom(cls)) {
				for (int i = 0; i < size; i++) {
					jsonArray.put(obj[i]);
				}
			} else if (List.class.isAssignableFrom(cls)) {
				for (int i = 0; i < size; i++) {
					jsonArray.put(toJSONArray((List<?>) obj[i], null));
				}
			} else {
				for (int i = 0; i < size; i++) {
					jsonArray.put(toJSONObject(obj[i]));
				}
			}
		}

		return jsonArray;
	}

	/**
	 * 将Array类型的数据中的布尔类型转换为JsonArray
	 * 
	 * @param obj
	 *            将要转换的布尔类型数据
	 * @return 返回布尔元素的结构成功的JsonArray
	 * @throws Exception
	 */
	public static JSONArray toJSONArray(boolean[] obj) throws Exception {
		// Each boolean is boxed by put. A null or empty array gives an empty JSONArray.
		JSONArray jsonArray = new JSONArray();
		int size = 0;
		if (obj != null && (size = obj.length) != 0) {
			for (int i = 0; i < size; i++) {
				jsonArray.put(obj[i]);
			}

		}

		return jsonArray;
	}

	/**
	 * 将json的数据解析成类
	 * 
	 * @param jsonObject
	 *            json数据
	 * @param obj
	 *            将要解析的类，且必须是已经实例好的
	 * @return 返回以及给属性赋值的obj类，和传递进去的obj是匹配的，且是同一引用
	 * @throws Exception
	 */
	public static Object resolving(JSONObject jsonObject, Object obj) throws Exception {
		// names() returns null for an empty JSONObject. The loop below treats that as zero keys
		// and leaves obj unchanged.
		JSONArray array = jsonObject.names();
		

		
		Field[] fields = obj.getClass().getFields();
		
	
		// Maps each JSON key to its field name: the JsonMaping name when annotated, otherwise the
		// field's own name. This reverses the renaming done by toJSONObject.
		HashMap<String, String> nameMap = new HashMap<String, String>();
		for (Field field : fields) {
			JsonMaping jsonMaping = field.getAnnotation(JsonMaping.class);
			if (jsonMaping != null) {
				nameMap.put(jsonMaping.field(), field.getName());
			} else {
				nameMap.put(field.getName(), field.getName());
			}
		}

		Field field;
		for (int i = 0, size = array == null ? 0 : array.length(); i < size; i++) {
			
			String name = array.getString(i);
			// JSON keys that match no public field are skipped. Fields with no key in the JSON
			// keep their current values.
			if (nameMap.get(name) == null)
				continue;
			field = obj.getClass().getField(nameMap.get(name));
			
			String typeName = field.getType().getSimpleName();
			// Primitives and strings use the JSONObject getter named after the type. For example,
			// an int field calls getInt and a String field calls getString. This needs a getter
			// with that exact name.
			if ("String".equals(typeName) || field.getType().isPrimitive()) {
				if ("float".equals(typeName)) {
					// JSONObject has no getFloat, so a float field is read as a double and
					// narrowed.
					field.set(obj, (float) jsonObject.getDouble(name));
				} else {
					Method getMethod = jsonObject.getClass().getMethod("get" + firstUpperCase(typeName), String.class);
					field.set(obj, getMethod.invoke(jsonObject, name));
				}

			} else if (List.class.isAssignableFrom(field.getType())) {

				Type fc = field.getGenericType();
                 
				// Only a parameterized List is filled. Its first type argument picks the element
				// conversion in the private Type overload.
				if (field.getGenericType() instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType)fc;
					fc = pt.getActualTypeArguments()[0];
					field.set(obj, resolving(jsonObject.getJSONArray(name), fc));
			
				}
				
				
			} else if (field.getType().isArray()) {
				Class<?> cls = field.getType().getComponentType();
				field.set(obj, resolvingArr(jsonObject.getJSONArray(name), cls));

			} else {
				// Nested object types need a public no-argument constructor. The instance is
				// created before the null check, and a JSON null sets the field to null.
				Object object = Class.forName(field.getType().getName()).newInstance();
				if (!jsonObject.isNull(name)) {
					field.set(obj, resolving(jsonObject.getJSONObject(name), object));
				} else {
					field.set(obj, null);
				}
			
			}

		}
		nameMap.clear();		
		return obj;
	}

	
	 /**
	  * This overload reaches only class element types or element types that are themselves
	  * parameterized lists. The cast to Class in the else branch requires a plain class.
	  */
	 private static List<?> resolving(JSONArray array, Type type)throws Exception {
		List<?> list ;
		
		// A list element type (e.g. List<String> in List<List<String>>) builds one inner list from
		// each inner JSON array; a class builds the element list through the Class overload.
		if(type instanceof ParameterizedType && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())){
			ParameterizedType pt = (ParameterizedType)type;
			ArrayList<Object> lists = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				lists.add(resolving(array.getJSONArray(i), pt.getActualTypeArguments()[0]));
			}
			list = lists;
		}else{
			list = (List<?>)resolving(array, (Class<?>) type );
		}
		return list;
	}

	/**
	 * 将json数组的转换为(ArrayList<?>)数据
	 * 
	 * @param array
	 *            Html的json格式
	 * @param cls
	 *            数据(ArrayList<?>)类型
	 * @return 转换成功的(ArrayList<?>)数据
	 * @throws Exception
	 */
	public static ArrayList<?> resolving(JSONArray array, Class<?> cls) throws Exception {

		// Primitive and String elements are stored as JSONArray.get returns them, for example
		// Integer or String. Every other element is parsed as an object into a new instance made
		// with its no-argument constructor.
		ArrayList list = new ArrayList();
		int size = array.length();
		if (cls.isPrimitive() || "String".equals(cls.getSimpleName())) {
			for (int i = 0; i < size; i++) {
				list.add(array.get(i));
			}
		} else {
			for (int i = 0; i < size; i++) {
				
				Object object = Class.forName(cls.getName()).newInstance();
				object = resolving(array.getJSONObject(i), object);
				list.add(object);

			}
		}

		return list;
	}

	/**
	 * 将json数组的转换为数组数据
	 * 
	 * @param array
	 *            Html的json格式
	 * @param cls
	 *            数组数据类型
	 * @return 转换成功的数组数据
	 * @throws Exception
	 */
	public static Object resolvingArr(JSONArray array, Class<?> cls) throws Exception {
		// The result array has the JSON array's length. For primitive component types, Array.set
		// unwraps and widens each boxed value, so an Integer fits a double[] but a Double in an
		// int[] throws IllegalArgumentException.
		Object obj = Array.newInstance(cls, array.length());
		int size = array.length();
		if (cls.isPrimitive() || "String".equals(cls.getSimpleName())) {
			for (int i = 0; i < size; i++) {
				Array.set(obj, i, array.get(i));
			}

		} else {
			for (int i = 0; i < size; i++) {
				Object object = Class.forName(cls.getName()).newInstance();
				object = resolving(array.getJSONObject(i), object);
				Array.set(obj, i, object);
			}

		}

		return obj;
	}

	@SuppressWarnings("unchecked")
	public static void putCREATOR(Object obj, Parcel parcel) {
		Class<?> cls = obj.getClass();
		try {
			Field field = Parcel.class.getDeclaredField("mCreators");
			field.setAccessible(true);
			HashMap<ClassLoader, HashMap<String, Parcelable.Creator>> mCreators = (HashMap<ClassLoader, HashMap<String, Parcelable.Creator>>) field
					.get(parcel);
			ClassLoader loader = cls.getClassLoader();
			HashMap<String, Parcelable.Creator> map = mCreators.get(loader);
			if (map == null) {
				map = new HashMap<String, Parcelable.Creator>();
				mCreators.put(loader, map);
			}
			// 获取此Parcel类名
			String name = cls.getName();
			// 在已有的mCreators中尝试取出该类的CREATOR
			Parcelable.Creator<Object> creator = map.get(name);
			if (creator == null) { // 如果取不出,则获取该类的CREATOR
				field = cls.getDeclaredField("CREATOR");
				field.setAccessible(true);
				Parcelable.Creator<Object> creatorValue = (Parcelable.Creator<Object>) field
						.get(obj);
				// 把该类的CREATOR放进Parcel的CREATOR缓存集合中
				map.put(name, creatorValue);
			}

		} catch (Exception e) {
			ErrorHelper.printError(e);
		}
	}

	/**
	 * Writes public fields in the order getFields returns them. read() must consume exactly this
	 * sequence, because a Parcel holds values with no names or tags.
	 */
	public static void writeToParcel(Object obj, Parcel parcel, int flags) {
		putCREATOR(obj, parcel);

		Field[] fields = obj.getClass().getFields();
		Field field;
		for (int i = 0, size = fields.length; i < size; i++) {
			field = fields[i];
			String name = field.getName();
			if ("CREATOR".equals(name) 
					|| "PARCELABLE_WRITE_RETURN_VALUE".equals(name)
					|| "CONTENTS_FILE_DESCRIPTOR".equals(name)
					|| field.getType() == Class.class) 
				continue;
			
			String simpleName = field.getType().getSimpleName();

			if (field.getType().isPrimitive() || "String".equals(simpleName)) {
				if ("boolean".equals(simpleName)) {
					// A boolean goes through a one-element array so that read() can restore it
					// with readBooleanArray.
					boolean[] val = { false };
					try {
						val[0] = field.getBoolean(obj);						
					} catch (Exception e) {
						ErrorHelper.printError(e);
					}
					
					parcel.writeBooleanArray(val);
				}else{
					try {
						// Picks the Parcel writer by type name; for example int becomes writeInt,
						// long writeLong and String writeString. Failures are printed and the
						// field is skipped.
						Method method = parcel.getClass().getMethod(
								"write" + DataUtil.firstUpperCase(simpleName), field.getType());						
						method.invoke(parcel, field.get(obj));			
					} catch (Exception e) {
						ErrorHelper.printError(e);
					}
				}
			} else if (field.getType().isArray()) {
				try{
					// A length prefix comes first, with -1 standing for a null array. For example,
					// an int[] of {4, 5} writes 2 and then writeIntArray. The prefix lets read()
					// allocate an array of the right size before reading.
					int len = field.get(obj) == null ? -1 : Array.getLength(field.get(obj));
					if(len != -1){
						parcel.writeInt(len);
						
						Class<?> cls = field.getType().getComponentType();
						simpleName = cls.getSimpleName();
						if(cls.isPrimitive() || "String".equals(simpleName)){
							try {
								Method method = parcel.getClass().getMethod(
										"write" + DataUtil.firstUpperCase(simpleName) + "Array",
										Array.newInstance(cls, len).getClass());
								method.invoke(parcel, field.get(obj));
							} catch (Exception e) {
								e.printStackTrace();
							}
	
						}else if (Parcelable.class.isAssignableFrom(cls)) {
							// Parcelable elements go through writeTypedArray, with the caller's
							// flags passed on.
							Method method = parcel.getClass().getMethod("writeTypedArray",
									Array.newInstance(Parcelable.class, len).getClass(), int.class);
							method.invoke(parcel, field.get(obj), flags);
						}	
					}else{
						parcel.writeInt(-1);
					}		
				}catch(Exception e){
					ErrorHelper.printError(e);
				}
			} else if (List.class.isAssignableFrom(field.getType())) {
				try{
					// List and Map are checked before Serializable, so an ArrayList or HashMap
					// field uses writeList or writeMap, not Java serialization.
					parcel.writeList((List<?>) field.get(obj));
				}catch(Exception e){
					ErrorHelper.printError(e);
				}
			} else if (Map.class.isAssignableFrom(field.getType())) {
				try{
					parcel.writeMap((Map<?, ?>) field.get(obj));
				}catch(Exception e){
					ErrorHelper.printError(e);
				}
			} else if (Parcelable.class.isAssignableFrom(field.getType())) {
				try{
					Object object = field.get(obj);
					// A null Parcelable field is written as a freshly constructed default
					// instance. That way read() always finds a complete nested record to consume.
					if (object != null) {
						writeToParcel(field.get(obj), parcel, flags);
					} else {
						object = Class.forName(field.getType().getName()).newInstance();
						writeToParcel(object, parcel, flags);
					}
				}catch(Exception e){
					ErrorHelper.printError(e);
				}
			} else if (Serializable.class
					.isAssignableFrom(field.getType())) {
				try{
					// Reached only by Serializable types not matched above. Strings have already
					// been handled as plain values.
					parcel.writeSerializable((Serializable) field
							.get(obj));		
				}catch(Exception e){
					ErrorHelper.printError(e);
				}
			}
		}
	
	}

	/**
	 * Reads fields in the same order and with the same type checks as writeToParcel, so that each
	 * value lines up with what was written.
	 */
	public static void read(Object obj, Parcel parcel) {

		Field[] fields = obj.getClass().getFields();
		Field field;
		for (int i = 0, size = fields.length; i < size; i++) {
			field = fields[i];
			String name = field.getName();
			if ("CREATOR".equals(name) 
					|| "PARCELABLE_WRITE_RETURN_VALUE".equals(name)
					|| "CONTENTS_FILE_DESCRIPTOR".equals(name)
					|| field.getType() == Class.class) 
				continue;
			
			String simpleName = field.getType().getSimpleName();
			if (field.getType().isPrimitive() || "String".equals(simpleName)) {
				if ("boolean".equals(simpleName)) {
					boolean[] val = { false };
					// Fills a one-element array, matching the one-element array writeToParcel
					// wrote for each boolean.
					parcel.readBooleanArray(val);										
					try {
						field.set(obj, val[0]);
					} catch (Exception e) {
						ErrorHelper.printError(e);
					}					
					
				}else{
					try {
						// Picks the Parcel reader by type name, for example readInt or readString.
						// field.set unboxes the result into primitive fields.
						Method method = parcel.getClass().getMethod(
								"read" + DataUtil.firstUpperCase(simpleName));
						field.set(obj, method.invoke(parcel));						
					} catch (Exception e) {
						ErrorHelper.printError(e);
					}
				}
			} else if (field.getType().isArray()) {	
				// -1 marks an array that was null when written. The field then keeps whatever
				// value it already has.
				int len = parcel.readInt();
				if(len != -1){
					Class<?> cls = field.getType().getComponentType();
					simpleName = cls.getSimpleName();					
					if(cls.isPrimitive() || "String".equals(simpleName)){
						try {
							// Parcel's typed array readers such as readIntArray fill an array
							// passed in. So an array of the prefixed length is built and handed
							// over, then assigned to the field.
							Method method = parcel.getClass().getMethod(
									"read" + DataUtil.firstUpperCase(simpleName) + "Array",
									Array.newInstance(cls, len).getClass());
							Object object = Array.newInstance(cls, len);
							method.invoke(parcel, object);
							field.set(obj, object);
							
						} catch (Exception e) {
							ErrorHelper.printError(e);
						}
					}else if (Parcelable.class.isAssignableFrom(cls)) {
						try{							
							// readTypedArray takes the element class's static CREATOR to rebuild
							// each Parcelable element.
							Method method = parcel.getClass().getMethod("readTypedArray",
									Array.newInstance(java.lang.Object.class, len).getClass(), Parcelable.Creator.class);
							Object object = Array.newInstance(cls, len);
							method.invoke(parcel, object, cls.getField("CREATOR").get(cls));
							field.set(obj, object);
							
						}catch(Exception e){
							ErrorHelper.printError(e);
						}
					}
					
				}
			} else if (List.class.isAssignableFrom(field.getType())) {
				try {
					Type fc = field.getGenericType();
					// Only parameterized List fields are read. The element class's loader is
					// passed to readList to resolve element classes.
					if (field.getGenericType() instanceof ParameterizedType) {
						ParameterizedType pt = (ParameterizedType)fc;
						Class<?> genericClazz = (Class<?>)pt.getActualTypeArguments()[0];
						Method method = parcel.getClass().getMethod("readList",
								List.class, ClassLoader.class);
						@SuppressWarnings("rawtypes")
						ArrayList list  = new ArrayList ();
						method.invoke(parcel, list, genericClazz.getClassLoader());
						
						field.set(obj, list);
					}

				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
				
			} else if (Map.class.isAssignableFrom(field.getType())) {				
				try {
					Type fc = field.getGenericType();
					if (field.getGenericType() instanceof ParameterizedType) {
						ParameterizedType pt = (ParameterizedType)fc;
						// Type argument 1 is the map's value type. Its class loader is handed to
						// readMap.
						Class<?> genericClazz = (Class<?>)pt.getActualTypeArguments()[1];
					
						Method method = parcel.getClass().getMethod("readMap",
								Map.class, ClassLoader.class);

						
						@SuppressWarnings("rawtypes")
						Map map  = new HashMap ();
						method.invoke(parcel, map, genericClazz.getClassLoader());						
						field.set(obj, map);
					}

				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
			} else if (Parcelable.class.isAssignableFrom(field.getType())) {
				try {
					
						Object object = field.get(obj);
						// A nested Parcelable is read into the existing instance when present.
						// Otherwise a new instance from the no-argument constructor is filled and
						// assigned.
						if (object != null) {
							read(field.get(obj), parcel);
						} else {
							object = Class.forName(field.getType().getName())
									.newInstance();
							read(object, parcel);
							field.set(obj, object);							
						}

			
				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
			} else if (Serializable.class.isAssignableFrom(field.getType())) {
				try {
					field.set(obj, parcel.readSerializable());				
				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
			}

		}
		
	}

	/**
	 * 求哈希值
	 * 
	 * 带有 ExcludedField 注解且 info 含 "hashCode" 的字段不参与运算；
	 * 数组字段按元素累加，非基础数据类型的元素须重写 hashCode 和 equals
	 * 
	 * @param obj
	 * @return
	 */
	public static int hashCode(Object obj) {
		// Sums the hashCode of each declared field of the object's own class only; superclass
		// fields are ignored. A null object or "" gives 0.
		int hash = 0;
		if (obj == null || "".equals(obj)) {
			return hash;
		}

		Field[] fields = obj.getClass().getDeclaredFields();
		for (int j = 0, size = fields.length; j < size; j++) {
			Field field = fields[j];
			field.setAccessible(true);
			ExcludedField excluded = field.getAnnotation(ExcludedField.class);
			// Fields annotated with ExcludedField whose info contains "hashCode" are left out of
			// the sum.
			if (excluded == null || !excluded.info().contains("hashCode")) {
				Object object = null;
				try {
					object = field.get(obj);
					// Null and "" values add nothing, so those two values hash the same.
					if (object == null || "".equals(object)) {
						continue;
					}
				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
				// An array adds each element's hash one by one. Overflow wraps as ordinary int
				// addition. For example, fields holding "a" (97) and Integer 7 give 104.
				if (field.getType().isArray()) { //数组类型				
					try {
						int len = Array.getLength(object);
						for (int i = 0; i < len; i++) {
							hash += getHashCode(Array.get(object, i));
						}
					} catch (Exception e) {
						ErrorHelper.printError(e);
					}
		
					
				} else {
					try {
						hash += getHashCode(object);
					} catch (Exception e) {
						ErrorHelper.printError(e);
					}
				}

			}
		}

		return hash;
	}

	/**
	 * Null and "" contribute 0. Any other value uses its own hashCode.
	 */
	private static int getHashCode(Object obj) {
		int hash = 0;
		if (obj == null || "".equals(obj)) {
			return hash;
		}
		return obj.hashCode();

	}

	public static boolean equals(Object obj, Object another) {
		// Returns false when either side is null, even when both are.
		if (obj == null || another == null) {
			return false;
		}

		if (!obj.getClass().getName()
				.equals(another.getClass().getName())) {
			return false;
		}
		// Both objects have the same class name, so the two field arrays come from the same class
		// and index j names the same field on each side.
		Field[] fields = obj.getClass().getDeclaredFields();
		Field[] anFields = another.getClass().getDeclaredFields();
		for (int j = 0, size = fields.length; j < size; j++) {
			Field field = fields[j];
			field.setAccessible(true);
			Field anfield = anFields[j];
			anfield.setAccessible(true);
			ExcludedField excluded = field.getAnnotation(ExcludedField.class);
			// Fields left out of hashCode are also left out here, so equal objects stay consistent
			// with the reflective hashCode.
			if (excluded == null || !excluded.info().contains("hashCode")) {
				Object value = null;
				Object anotherValue = null;
				try {
					value = field.get(obj);
					anotherValue = anfield.get(another);
				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
				// The same reference, including both values being null, counts as a match for this
				// field.
				if (value == anotherValue) {
					continue;
				}
				
				if(value == null || anotherValue == null){
					return false;
				}

				if (field.getType().isArray()) { //数组类型	
			
						try {
							int len = Array.getLength(value);
							if(len != Array.getLength(anotherValue)){
								return false;
							}
							for(int i = 0; i < len; i++){
								Object item = Array.get(value, i);
								Object anotherItem = Array.get(anotherValue, i);
								// Elements that are not the same reference are compared by
								// recursing into this reflective equals. Arrays of different
								// length differ at once.
								if(item != anotherItem && !equals(item, anotherItem) ){
									return false;
								}
							}
						} catch (Exception e) {
							ErrorHelper.printError(e);
						}				

				} else {// 普通数据和List类型
					try {
						// Non-array values use their own equals. An exception here is printed and
						// the field is treated as matching.
						if (!value.equals(anotherValue)) {
							return false;
						}
					} catch (Exception e) {
						ErrorHelper.printError(e);
					}
				}

			}
		}

		return true;

	}

	/**
	 * 复制对象；带有 ExcludedField 注解且 info 含 "clone" 的字段不复制，
	 * 只复制修饰符仅为 public 或仅为 private 的字段
	 * 
	 * @param obj
	 * @return
	 */
	public static Object clone(Object obj) {
		Object object = null;
		try {
			// A List is copied through cloneList. Any other object needs a public no-argument
			// constructor for the new instance.
			if (List.class.isAssignableFrom(obj.getClass())) {
				object = cloneList((List<?>)obj);	
			}else{
				object = Class.forName(
						obj.getClass().getName()).newInstance();
				Field[] fields = obj.getClass().getDeclaredFields();
				for (Field field : fields) {
					field.setAccessible(true);
					ExcludedField excluded = field
							.getAnnotation(ExcludedField.class);
					if (excluded == null || !excluded.info().contains("clone")) {
						Object fieldValue = field.get(obj);
						if (field.getModifiers() == Modifier.PUBLIC
								|| field.getModifiers() == Modifier.PRIVATE) {
							if (fieldValue != null) {	
								String simpleName = field.getType().getSimpleName();
								// Primitives, strings and boxed numbers are shared; lists are copied; other
								// values go through their public clone() method.
								if (field.getType().isPrimitive() || "String".equals(simpleName)
										|| fieldValue instanceof Number) {
									field.set(object, fieldValue);
								}else if(List.class.isAssignableFrom(field.getType())){
									field.set(object, cloneList((List<?>)fieldValue));	
								}else{
									field.set(object, invokeClone(fieldValue));	
								}
									

							}
						}
					}
				}
			}
			

		} catch (Exception e) {
			// Any failure abandons the whole copy, and the method returns null.
			e.printStackTrace();
			return null;
		}
		return object;
	}
	
	private static Object cloneList(List<?> list){
		List<Object> return_list= null;			
		// Returns null for a null list. Otherwise the copy is always an ArrayList, whatever type
		// the source list was, and null elements stay null.
		if(list == null){
			return return_list;
		}	
		return_list = new ArrayList<Object>();
		for(Object element : list){
			if(element == null){
				return_list.add(null);
				continue;
			}
			String simpleName = element.getClass().getSimpleName();
			if (element.getClass().isPrimitive() || "String".equals(simpleName) || element instanceof Number) {
				return_list.add(element);
			}else{
				// An element without a public clone() method becomes null, because invokeClone
				// returns null when it fails.
				element = invokeClone(element);
				return_list.add(element);				
			}
			
		}
		return return_list;
	}
	
	private static Object invokeClone(Object obj) {
		Method methodClone = null;
		Object o = null;
		if (obj != null) {
			try {
				// getMethod finds only public methods, and Object.clone is protected. So a value's
				// class must expose clone() publicly, or the exception is printed and null is
				// returned.
				methodClone = obj.getClass().getMethod("clone");
				o = methodClone.invoke(obj);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return o;
	}
	
	/**
	 * 首字母大写
	 * 
	 * @param str
	 * @return
	 */
	public static String firstUpperCase(String str) {
		// Used to build reflective method names; for example "int" becomes "Int" for getInt,
		// writeInt and readInt. An empty string throws StringIndexOutOfBoundsException.
		return new StringBuilder(str.substring(0, 1).toUpperCase()).append(
				str.substring(1)).toString();
	}
	
	/**
	 * 首字母小写
	 * 
	 * @param str
	 * @return
	 */
	public static String firstLowerCase(String str) {
		// Same as firstUpperCase but lowercases the first character. An empty string throws.
		return new StringBuilder(str.substring(0, 1).toLowerCase()).append(
				str.substring(1)).toString();
	}
	
	/**
	 * 从指定位置进行渐进动画
	 * 
	 * @param t
	 *            : current time（当前时间）
	 * @param b
	 *            : beginning value（初始值）
	 * @param c
	 *            : change in value（偏移值）
	 * @param d
	 *            : duration（持续时间）
	 * @return
	 */
	public static float easeIn(float t, float b, float c, float d) {
		// Cubic ease-in: t is first scaled by d to a fraction between 0 and 1. For example, t = 1,
		// d = 2, b = 0, c = 100 gives 0.5³ × 100 = 12.5.
		return c * (t /= d) * t * t + b;
	}


	/**
	 * 从指定速度，然后 急速上升
	 * 
	 * @param t
	 *            : current time（当前时间）
	 * @param b
	 *            : beginning value（初始值）
	 * @param c
	 *            : change in value（偏移值）
	 * @param d
	 *            : duration（持续时间）
	 * @return
	 */

	public static float easeI(float t, float b, float c, float d) {
		// Returns b at t = 0 and b + c at t = d. For example, t = 1, d = 2, c = 100, b = 0 gives
		// 100 − 100 × cos(π/4) ≈ 29.29.
		return -c * (float) Math.cos(t / d * (Math.PI / 2)) + c + b;
	}
	
	/**
	 * String转换成Bitmap
	 * 
	 * icon
	 */
	public static Bitmap convertStringToIcon(String st) {

		Bitmap bitmap = null;
		try {
			// Malformed Base64 throws, which is swallowed, leaving null. decodeByteArray also
			// returns null for bytes that are not an image.
			byte[] bitmapArray = android.util.Base64.decode(st, android.util.Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length);
		} catch (Exception e) {
		}
		return bitmap;
		}

	/**
	 * 
	 * Bitmap转换成String
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts line
		// breaks into long output. convertStringToIcon reverses this encoding.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appicon = baos.toByteArray();// 转为byte数组
		return android.util.Base64.encodeToString(appicon, android.util.Base64.DEFAULT);
	
	}
	
	public static void openApp(String pagename, Context context) {
		// getLaunchIntentForPackage returns null when the package is absent or has no launcher
		// activity. In that case nothing starts.
		Intent  intent = context.getPackageManager()
				.getLaunchIntentForPackage(pagename);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * 
	 * 保存用户信息
	 * 
	 * 
	 */
	public static void saveUser(SharedPreferences preferences, User user) {
		SharedPreferences.Editor editor = preferences.edit();
		// Every public User field is saved as a string under its own name: toString() of the
		// value, or "" for null. getUser reads the same keys back.
		Field[] fields = User.class.getFields();
		for (Field field : fields) {
			String name = field.getName();
			if ("CONTENTS_FILE_DESCRIPTOR".equals(name) || "PARCELABLE_WRITE_RETURN_VALUE".equals(name)) {
				continue;
			}
			try {
				Object obj = field.get(user);
				if (obj != null) {
					editor.putString(name, obj.toString());
				} else {
					editor.putString(name, "");
				}
			} catch (Exception e) {
				ErrorHelper.printError(e);

			}
		}
		// commit writes to disk synchronously before returning.
		editor.commit();
	}

	/**
	 * 
	 * 获得登陆用户信息
	 * 
	 * 
	 */
	public static User getUser(SharedPreferences preferences) {
		User user = new User();
		Field[] fields = User.class.getFields();
		for (Field field : fields) {
			try {
				String name = field.getName();
				if ("CONTENTS_FILE_DESCRIPTOR".equals(name) || "PARCELABLE_WRITE_RETURN_VALUE".equals(name)
						|| "CREATOR".equals(name)) {
					continue;
				}
				// Every field is set from a stored string, with "" when the key is missing. A
				// field that cannot hold a String fails here, is printed, and keeps its default.
				field.set(user, preferences.getString(name, ""));
			} catch (Exception e) {
				ErrorHelper.printError(e);
			}
		}
		return user;
	}

	/**
	 * 
	 * 获得登陆用户信息
	 * 
	 * 
	 */
	public static User getUser(Context context) {
		// Reads the "userInfo" file in private mode. saveUser must have been given the preferences
		// for this same file for the values to round-trip.
		SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		User user = getUser(preferences);
		return user;
	}
	
	/**
	 * 
	 * 获得屏幕宽度
	 * 
	 * 
	 */
	public static int getScreenWidth(Activity context) {
		
		// Width in pixels, read from the display metrics of TApplication's static context.
		final int screenWidth = TApplication.context.getResources()
				.getDisplayMetrics().widthPixels;

		return screenWidth;
	}
	
	/**
	 * 
	 * 获得屏幕高度
	 * 
	 * 
	 */
	public static int getScreenHight(Activity context) {
		
		// Height in pixels, read from the same display metrics as getScreenWidth.
		final int screenHight = TApplication.context.getResources()
				.getDisplayMetrics().heightPixels;

		return screenHight;
	}
	/**
	 * 显示消息对话框
	 * @param msg 消息
	 */
	public static final void showResultDialog(Context context, String msg, final String title) {
		if (msg == null) return;
		// A null message shows no dialog. Commas become line breaks, so "a,b" is shown on two
		// lines.
		String rmsg = msg.replace(",", "\n");
		Log.d("Util", rmsg);
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(rmsg)
		.setNegativeButton("知道了", null)
		.create().show();
	}
	
	/**
	 * 显示对话框
	 * @param context       Activity上下文
	 * @param title         对话框标题
	 * @param message       对话框内容
	 */
	@SuppressWarnings("deprecation")
	public static final void showProgressDialog(Context context, String title, String message) {
		// Dismissing first means at most one progress dialog is tracked at a time. Empty or null
		// title and message fall back to the fixed default texts.
		dismissDialog();
		mProgressDialog = ProgressDialog.show(context, 
				TextUtils.isEmpty(title) ? "请稍候" : title, 
				TextUtils.isEmpty(message) ? "正在加载..." : message);
	}
	
	/**
	 * 显示对话框
	 * @param context       Activity上下文
	 * @param title         对话框标题
	 * @param message       对话框内容
	 * @param posListener   确定按钮事件监听器
	 */
	public static AlertDialog showConfirmCancelDialog(Context context, String title, String message, DialogInterface.OnClickListener posListener) {
		// The negative button has no listener, so it only closes the dialog. Touches outside the
		// dialog do not cancel it.
		AlertDialog dlg = new AlertDialog.Builder(context)
		.setMessage(message)
		.setPositiveButton("确认", posListener)
		.setNegativeButton("取消", null)
		.create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}

	/**
	 * 解除正在显示的Dialog对话框
	 */
	public static final void dismissDialog() {
		// Clears the reference after dismissing, so a second call does nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	/**
	 * 基于Toast的消息提示
	 * @param message 提示信息
	 * @param logLevel w/e (警告/异常)，其他按调试级别输出
	 */
	public static final void toastMessage(final Activity activity,
			final String message, String logLevel) {
		final String sdkDemo = "sdkDemo";
		// "w" logs as a warning and "e" as an error. Any other value, including null, logs at
		// debug level.
		if ("w".equals(logLevel)) {
			Log.w(sdkDemo, message);
		} else if ("e".equals(logLevel)) {
			Log.e(sdkDemo, message);
		} else {
			Log.d(sdkDemo, message);
		}
		// Posting to the UI thread lets callers on background threads show a toast.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
				mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}
	
	/**
	 * 基于Toast的消息提示
	 * @param message 提示信息
	 */
	public static final void toastMessage(Activity activity, String message) {
		// Passes a null level, which logs at debug level.
		toastMessage(activity, message, null);
	}
	
	/**
	 * 下载网络上的图片
	 * 
	 * @return 图片，失败时为 null
	 * */
	public static Bitmap getbitmap(String imageUri) {
		Bitmap bitmap = null;
		try {
			// Runs the network request on the calling thread, so this must not be called on the
			// main thread. A malformed URL is an IOException and also yields null.
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the response is not a decodable image.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}
	/**
	 * 注销时调用.
	 */
	public static void release() {
		// Drops the references without dismissing the dialog or cancelling the toast.
		mProgressDialog = null;
		mToast = null;
	}

}
