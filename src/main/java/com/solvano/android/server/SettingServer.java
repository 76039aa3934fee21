/*
 * Asks the shop API for an app update by sending the installed version and keys as a GET query,
 * and returns the response text or "" on null.
 */
package com.solvano.android.server;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.solvano.android.model.Update;
import com.solvano.android.util.NetUtil;

public class SettingServer {
	private String url = "http://fw.shopapi.example";
	private NetUtil netutil;
	private Resources resources;
	public SettingServer(Context context, Handler handler) {
		resources = context.getResources();
		netutil = new NetUtil( handler,context);
	}
	public String obtainupdate(Update update,String rand,String sec)
	{
		// versionName is read from the passed Update, so a null update throws here, with no catch.
		String data="version="+update.versionName+"&randomKey="+rand+"&secretKey="+sec;
		final String value = netutil.get(url+"/Terminal/Update", data); 
		if (null != value) {
			return value;
		}
		return "";
	}
}
