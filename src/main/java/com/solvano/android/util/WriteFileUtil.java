/*
 * Turns lists and maps into JSON and writes them to file paths or SharedPreferences, reads files
 * back as strings, deletes files or folder trees, and measures view heights. Each save method
 * starts its own thread and returns at once, so the caller can't tell when the write ends. Two
 * saves to one path may overlap. File saves call createSDFile first, which removes any old file
 * and makes missing folders, and then writeFileSdcard writes the text. Every backslash is stripped
 * from the JSON before it is stored.
 */
package com.solvano.android.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件写入工具
 *
 */
public class WriteFileUtil {
	/**
	 * 写入文件
	 * @param fileName 文件名
	 * @param message 内容
	 */
	public static void writeFileSdcard(String fileName, String message)
	{
		FileOutputStream fout = null;
		try
		{
			// Opening the stream truncates any existing file, and getBytes uses the platform
			// default charset; exceptions are printed and swallowed, so the caller can't detect a
			// failed write.
			fout = new FileOutputStream(fileName);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 读文件
	 * @param fileName 文件名
	 * @return
	 */
	public static String readFileData(String fileName){
		// Returns null when the name is null or the file is absent, and "" when reading fails
		// after the file is found.
		String result=null;
		if (fileName!=null&&new File(fileName).exists()) {
			result="";
			try {
				FileInputStream fin = new FileInputStream(new File(fileName));
				try {
					 // available() is taken as the file size, and one read fills the buffer.
					 int length = fin.available();  
				       byte [] buffer = new byte[length]; 
				       fin.read(buffer);
					 fin.close();
					 String res = new String(buffer);
					 result=res;
					 System.out.println(res);
				} catch (IOException e) {
					e.printStackTrace();
				}

				} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 写SD卡
	 * @param cachePath 文件名
	 * @param list 内容
	 */
	public static <T> void saveCache(final String cachePath,final ArrayList<T> list,int c)
	{
		System.out.println("===============list.size()===>>>>"+list.size());
		// c is only printed and has no effect on what is saved.
		System.out.println("===============index===>>>>"+c);
		new Thread(){
			@Override
			public void run() {
				super.run();
				String str = JsonUtils.arrayListtoJson(list);
				// Strips every backslash; for example, a slash escaped as \/ becomes /.
				str = str.replace("\\", "");
				System.out.println("=========>>>>"+str);
				try {
					createSDFile(cachePath);
					writeFileSdcard(cachePath, str);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public static <T> void saveCache(final String cachePath,final ArrayList<T> list,final SharedPreferences preferences)
	{
		System.out.println("===============list.size()===>>>>"+list.size());
		new Thread(){
			@Override
			public void run() {
				super.run();
				String str = JsonUtils.arrayListtoJson(list);
				str = str.replace("\\", "");
				System.out.println("=========>>>>"+str);
				// Saved under the key "hisData", and commit blocks only this background thread.
				preferences.edit().putString("hisData", str).commit();
			}
		}.start();
	}
	
	/**
	 * Builds and prints the JSON but stores nothing.
	 */
	public static <T> void saveCacheSearch(final ArrayList<T> list)
	{
			String str = JsonUtils.arrayListtoJson(list);
			str = str.replace("\\", "");
			System.out.println("=========>>>>"+str);
			
	}
	
	/**
	 * 写SD卡
	 * @param name 名称
	 * @param cachePath 文件名
	 * @param list 内容
	 */
	public static <T> void saveNameCache(final String name, final String cachePath,final ArrayList<T> list)
	{
		new Thread(){
			@Override
			public void run() {
				super.run();
				String str = JsonUtils.arrayListtoJson(list);
				str = str.replace("\\", "");
				// For example, name "user" with "[1]" gives "user:[1]", so the file is not plain
				// JSON.
				str = name + ":" + str;
				try {
					createSDFile(cachePath);
					writeFileSdcard(cachePath, str);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public static <T> void saveMapCache(final String cachePath,final HashMap<String,String> map)
	{
		new Thread(){
			@Override
			public void run() {
				super.run();
				String str = JsonUtils.toJson(map);
				str = str.replace("\\", "");
				try {
					createSDFile(cachePath);
					writeFileSdcard(cachePath, str);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * 创建文件
	 * @param filePath 文件路径
	 * @return
	 * @throws IOException 
	 */
	public static boolean createSDFile(String filePath) throws IOException {   
		// Any existing file is deleted first, so createNewFile then starts an empty file.
		File file = new File(filePath);   
		//删除
		if (file.exists()) {
			file.delete();  
		}
		if (!file.getParentFile().exists()) {//目录不存在
			// 按照指定的路径创建文件夹
			createSDDir(file.getParent());    
		}
		return file.createNewFile();
	}
	/**
	 * 创建目录
	 * @param dirName 目录路径
	 * @return
	 */
	public static boolean createSDDir(String dirName) {   
		File dir = new File(dirName);   
		// mkdirs creates every missing ancestor and returns false if the folder already exists.
		return dir.mkdirs();   
	}  

	/**
	 * 获得该view在界面上的高
	 * 
	 * @param view 传入那个view对象
	 * @return
	 */

	public static int getHeight(View view) {

		// UNSPECIFIED with size 0 lets the view report its natural size with no limit from a
		// parent.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		return height;
	}
	/**
	 * 删除文件
	 * @param file - 文件 或者 文件夹
	 */
	public static void DeleteFile(File file) {    
		// Files are deleted directly, and folders are emptied depth-first and then removed; a null
		// listFiles result is handled as an empty folder.
		if (file.exists()) {
			if (file.isFile())
				file.delete();      
			else if (file.isDirectory()) {    
				File[] childFile = file.listFiles();    
				if (childFile == null || childFile.length == 0) {    
					file.delete();    
					return;
				}    
				for (File f : childFile)
					DeleteFile(f);    
				file.delete();    
			}    
		}    
	}
	public static int getItemHight(ListView listview)
	{
		// Measures only the adapter's first row; measure(0,0) passes two UNSPECIFIED specs, since
		// makeMeasureSpec(0, UNSPECIFIED) equals 0.
		View listItem = listview.getAdapter().getView(0,null,listview);  
		listItem.measure(0,0);
		return listItem.getMeasuredHeight();
	}
}
