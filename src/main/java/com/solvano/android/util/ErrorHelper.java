/*
 * Turns a throwable's stack trace, followed by the trace of each cause in its chain, into one
 * string, or prints that string to standard output.
 */
package com.solvano.android.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Exception 工具包
 */
public class ErrorHelper {

	/**
	 * 获取本异常的完整错误堆栈信息的字符串形式
	 * 
	 * @param ex
	 * @return 本异常的完整错误堆栈信息的字符串
	 */
	public static String getError(Throwable ex) {
		String result = "";
		PrintWriter pw = null;
		try {
			Writer sw = new StringWriter();
			pw = new PrintWriter(sw);
			// 将出错的栈信息输出到printWriter中
			ex.printStackTrace(pw);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			result = sw.toString();
		} catch (Exception e) {
		} finally {
			if (pw != null) {
				try {
					pw.close();
				} catch (Exception e) {
				}
			}
		}
		// Stays empty if writing fails, for example when ex is null and printStackTrace throws.
		return result;
	}

	/**
	 * 打印异常的完整错误堆栈信息
	 * 
	 * @param ex
	 */
	public static void printError(Throwable ex) {
		System.out.println(getError(ex));
	}
}
