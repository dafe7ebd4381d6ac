/*
 * Shows toasts from any thread by posting a message to a Handler on the main looper, where the
 * toast is built with SDKControler's context. showMsg and showMsgLong differ only in the duration
 * carried in arg1.
 */
package com.obvadex.union.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obvadex.union.inner.SDKControler;

/**
 * Toast简单工具
 */
public class ToastUtil 
{
	private static Handler mHandler;
	
	static
	{
		// Created once at class initialization and bound to the main looper, so handleMessage runs
		// on the UI thread whichever thread called showMsg.
		mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) 
			{
				Context context = SDKControler.getContext();
				// A message with any other what, or with a null or non-String obj, is dropped
				// silently.
				if(msg.what == MSG_SHOW_MESSAGE && msg.obj != null && msg.obj instanceof String) {
					Toast.makeText(context, (String)msg.obj, msg.arg1).show();
				}
			}
		};
	}
	
	private static final int MSG_SHOW_MESSAGE = 1;
	
	public static void showMsg(String msg) 
	{
		Message message = mHandler.obtainMessage();
		message.what = MSG_SHOW_MESSAGE;
		message.arg1 = Toast.LENGTH_SHORT;
		message.obj = msg;
		message.sendToTarget();
	}
	
	public static void showMsgLong(String msg) 
	{
		Message message = mHandler.obtainMessage();
		message.what = MSG_SHOW_MESSAGE;
		message.arg1 = Toast.LENGTH_LONG;
		message.obj = msg;
		message.sendToTarget();
	}
}
