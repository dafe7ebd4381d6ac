/*
 * Connects the KyzhLib game SDK to the AbsSdkPlugin contract. onUSDKInit reads the app id and
 * login and pay keys from the SDK params JSON. onCreate then passes them to KyzhLib.init, so it
 * must run after onUSDKInit or it sends empty values. Login sends the SDK's token and uid to
 * tokenCheck, which verifies them on a new thread. pay parses the server order JSON and forwards
 * it to KyzhLib.startPay; role events push role details to the SDK.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.init.KyzhSdk;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class EGame92hwanSDKPlugin extends AbsSdkPlugin {

	/**
	 * Static, so every instance shares these values; they stay empty if the params cannot be
	 * parsed.
	 */
	private static String APP_ID = "";
	private static String loginKey = "";
	/**
	 * Left null when the params JSON fails to parse before this key.
	 */
	private String paykey;
	public EGame92hwanSDKPlugin(Context context) {
		super(context);

	}

	@Override
	public void onUSDKInit(){
		super.onUSDKInit();
		String sdkparams = getSDKParams();
		// getString throws on any missing key, and the exception is only printed: keys read before
		// the failure keep their new values, and later ones keep their defaults.
		try {
			JSONObject jb = new JSONObject(sdkparams);
			APP_ID = jb.getString("appid");
			loginKey = jb.getString("loginkey");
			paykey = jb.getString("paykey");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		KyzhLib.init(activity, APP_ID, loginKey,paykey, false, true, new InitListener() {

			@Override
			public void success() {
				Log.i("egsdk", "初始化成功");
			}

			@Override
			public void error() {
				Log.i("egsdk", "初始化失败");
			}
		});
	}
	
	@Override
	public void login(final Activity activity){
		KyzhLib.startLogin(new AccountListener() {

			@Override
			public void success(String token, String uid) {
				Log.e("success: ", uid);
				// The SDK uid becomes the unique user key, and the token is sent as the session id
				// for server verification.
				tokenCheck(activity, uid, token);//正式登陆
			}

			@Override
			public void error(String error) {
				notifyLoginFailed(error);
			}
		});
	}

	/**
	 * A null response and any exception are both reported as a login failure; only a successful
	 * response sets the current user before notifying.
	 */
	private void tokenCheck(final Activity activity,final String tuid,final String ttoken){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					String userid = createUniqueKey(tuid);
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("sessionid", ttoken);
					TokenVerifyResponse resp = tokenVerify(activity,userid, params);
					if(resp != null ){
						if(resp.isSuccess()){
							UserInfo ui = createUsdkUserInfo(resp);
							setCurrentUser(ui);
							notifyLoginSuccess(ui);
						}else{
							notifyLoginFailed(resp.getRespMsg());
						}
					}else{
						notifyLoginFailed("登录失败.");
					}
				}catch(Exception e){
					e.printStackTrace();
					notifyLoginFailed("登录失败.");
				}
			}
		}).start();
	}

	@Override
	public void onApplicationCreate(Application application) {

		KyzhSdk.init(application);
	}
	
	@Override
	public void pay(final Activity activity, PayInfo payParams) {
		String serverPayData = payParams.getServerPayData();//获取服务器订单数据。
		
		// An empty server order reports a pay failure, so the caller still gets a pay callback.
		if(TextUtils.isEmpty(serverPayData)){
			notifyPayFailed("支付失败.");
			return ;
		}
		// All five keys are required, so a missing one lands in the catch and reports a pay
		// failure.
		try {
			JSONObject job= new JSONObject(serverPayData);
			String cporderid = job.getString("cporderid");
			String serverid = job.getString("serverid");
			String charid = job.getString("charid");
			String pay_money = job.getString("pay_money");
			String extinfo = job.getString("extinfo");
			// Argument order differs from parse order: pay_money goes before charid.
			KyzhLib.startPay(activity, cporderid, serverid, pay_money, charid, extinfo, new PayListener() {

				@Override
				public void success(String orderId) {
					notifyPaySuccess();
				}

				@Override
				public void error(String error) {
					notifyPayFailed(error);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			notifyPayFailed("支付失败.");
		}
	}
	
	@Override
	public void onEnterGame(RoleInfo roleInfo) {
		// Entering the game and changing the role both push the same role details.
		onSubmitGameInfo(roleInfo);
	}
	
	@Override
	public void onRoleInfoChange(RoleInfo roleInfo) {
		onSubmitGameInfo(roleInfo);
	}
	
	public void onSubmitGameInfo(RoleInfo gameInfo){
		String rn = gameInfo.getRoleName();//角色名称
		String rid = gameInfo.getRoleId();//角色ｉｄ
		String rl = gameInfo.getRoleLevel();//角色等级
		String gid = "1000";//区域ｉｄ固定
		String sid = gameInfo.getServerId();//服务器ｉｄ　
		String sn = gameInfo.getServerName();//服务器名称
		// Both callbacks are empty, so the push result is ignored.
		KyzhLib.pushRoleInfo(rn, rid, rl, gid, sid, sn, new GuestLoginListener() {

			@Override
			public void success() {
			}

			@Override
			public void error(String userName) {
			}
		});
	}

	@Override
	public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
		// Exit adds nothing and uses the base behaviour unchanged.
		super.exit(activity, roleInfo, listener);
	}

}
