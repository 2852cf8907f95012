/*
 * Formats messages and writes them to the Android log under one fixed tag, at error (e), info
 * (trace) and warning (w) levels. The one-argument forms pass a null type, so getMessage returns
 * their message unchanged.
 */
package com.meizu.pay_base_channel;

import android.util.Log;

public class PayChannelLoger {
	public static final String TAG = "MzPayChannelLoger";
	//Log Error
	public static void e(String message){
		e(null,message);
	}

	public static void e(String type,String message){
		Log.e(TAG,getMessage(type,message));
	}

	public static void e(String type,String code,String message){
		Log.e(TAG,getMessage(type,code,message));
	}

	//Trace Message
	public static void trace(String message){
		trace(null,message);
	}

	public static void trace(String type,String message){
		Log.i(TAG,getMessage(type,message));
	}

	public static void trace(String type,String code,String message){
		Log.i(TAG,getMessage(type,code,message));
	}

	//Log Warn
	public static void w(String message){
		w(null,message);
	}

	public static void w(String type,String message){
		Log.w(TAG,getMessage(type,message));
	}

	public static void w(String type,String code,String message){
		Log.w(TAG,getMessage(type,code,message));
	}


	/**
	 * A non-null type becomes a prefix: type "pay" with message "ok" gives "Type : pay,ok".
	 */
	public static String getMessage(String type, String message) {
		if(type != null){
			return "Type : " + type + "," + message;
		}else{
			return message;
		}
	}

	/**
	 * The code is printed only when type is non-null; a null type drops the code and returns the
	 * bare message.
	 */
	public static String getMessage(String type, String code, String message) {
		if(type != null){
			return "Type : " + type + " , code : "+ code + " , message : " + message ;
		}else{
			return message;
		}
	}
}
