/*
 * Builds three signed payment requests: checking a prepay order, querying an order's status and
 * paying with a chosen channel. Each method first prepares the listener's security state, then
 * reads device identifiers and makes a new random nonce. It signs a parameter string with the
 * client sign key from the server device info, then sends the same fields together with sign_type
 * md5 and the signature. The signed list and the sent list carry the same names and values, so a
 * change to one must be made to the other. Each method returns null, without building a request,
 * when device data is missing, and the last two do the same when stored server device info is
 * missing.
 */
package com.meizu.flyme.indpay.process.base.request;

import android.content.Context;
import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.indpay.process.base.request.data.ChargeOrderStatus;
import com.meizu.flyme.indpay.process.base.request.data.IndPayInfo;
import com.meizu.flyme.indpay.process.base.request.data.OrderInfo;
import com.meizu.flyme.indpay.process.base.request.entry.IPayRequest;
import com.meizu.flyme.indpay.process.base.request.entry.IRequestBuilderFactory;
import com.meizu.flyme.indpay.process.base.request.response.IndPayResponseListener;
import com.meizu.flyme.indpay.process.base.util.DeviceInfo;
import com.meizu.flyme.indpay.process.base.util.DeviceInfoHelper;
import com.meizu.flyme.indpay.process.base.util.MD5Util;
import com.meizu.flyme.indpay.process.base.util.PackageHelper;
import com.meizu.flyme.indpay.secure.Signer;
import com.meizu.flyme.indpay.sign.ParamBuilder;
import com.meizu.flyme.indpay.storage.ServerDeviceInfo;
import com.meizu.flyme.indpay.storage.StorageManager;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class IndPayRequestManager extends BaseRequestManager {

	public static final String TAG = "IndPayRequestManager";

	/**
	 * Keys of the sys_reserved JSON sent by checkOrder: the plugin list sits under
	 * PARAM_SUPPORT_WX_PLUGIN, inside an object under PARAM_APP_PREFS_JSON.
	 */
	public static final String PARAM_SUPPORT_WX_PLUGIN = "support_wx_plugin";
	public static final String PARAM_APP_PREFS_JSON = "app_prefs_json";

	/**
	 * All three trade endpoints below are paths on this one host.
	 */
	public static final String ORDER_HOST = "https://pay.example";
	public static final String ORDER_CHECK = ORDER_HOST + "/api/trade/check_prepay_id";
	public static final String ORDER_DO_PAY = ORDER_HOST + "/api/trade/do_pay";
	public static final String ORDER_STATUS_CHECK = ORDER_HOST + "/api/trade/get";

	public IndPayRequestManager(Context context, IRequestBuilderFactory requestBuilderCreator) {
		super(context, requestBuilderCreator);
	}

	/**
	 * Uses the serverDeviceInfo passed by the caller instead of reading storage, and does not
	 * null-check it, so callers must pass a non-null value. Returns null, with the listener
	 * already initialised, when device data cannot be read.
	 */
	public IPayRequest checkOrder(String prepayIdData, ServerDeviceInfo serverDeviceInfo, String deviceTicket, String[] sdkWxPlugin, IndPayResponseListener<OrderInfo> listener) {
		listener.initSecure(mContext);

		DeviceInfoHelper.DeviceInfoData deviceInfo = DeviceInfoHelper.getDeviceInfoData(mContext);
		if (deviceInfo == null) {
			return null;
		}

		// The nonce and sys_reserved are computed once, so the signed string and the sent
		// parameters carry identical values.
		String signNonce = getSignNonce();
		String sdkSysReserved = getSdkSysReserved(sdkWxPlugin);

		String signString = ParamBuilder.getInstance()
				.param("version", "2.0")
				.param("prepay_id_data", prepayIdData)
				.param("device_ticket", deviceTicket)
				.param("device_id", serverDeviceInfo.getDid())
				.param("imei", deviceInfo.imei)
				.param("sn", deviceInfo.sn)
				.param("mac", deviceInfo.mac)
				.param("sys_reserved", sdkSysReserved)
				.param("sign_nonce", signNonce)
				.build();
		String signValue = Signer.sign(mContext, signString, serverDeviceInfo.getClientSignKey());

		return getRequestBuilder()
				.setUrl(ORDER_CHECK)
				.setTypeToken(new TypeToken<OrderInfo>(){})
				.setListener(listener)
				.addParam("version", "2.0")
				.addParam("prepay_id_data", prepayIdData)
				.addParam("device_ticket", deviceTicket)
				.addParam("device_id", serverDeviceInfo.getDid())
				.addParam("imei", deviceInfo.imei)
				.addParam("sn", deviceInfo.sn)
				.addParam("mac", deviceInfo.mac)
				.addParam("sys_reserved", sdkSysReserved)
				.addParam("sign_nonce", signNonce)
				.addParam("sign_type", "md5")
				.addParam("sign", signValue)
				.build();
	}

	/**
	 * Hashes a SecureRandom long with MD5 into a string, so each request carries a different
	 * nonce.
	 */
	private String getSignNonce() {
		SecureRandom random = new SecureRandom();
		long randomNum = random.nextLong();
		return MD5Util.MD5Encode(String.valueOf(randomNum), "UTF-8");
	}

	/**
	 * Joins the plugin names with commas and nests them; for example {"a","b"} becomes
	 * {"app_prefs_json":{"support_wx_plugin":"a,b"}}. An empty array gives an empty value, a null
	 * element appears as "null", a null array throws, and a JSON error returns null.
	 */
	private String getSdkSysReserved(String[] wxPlugin){
		String plugin = "";
		int len = wxPlugin.length;
		for (int i = 0; i < len; i++) {
			plugin += wxPlugin[i];
			if (i != (len - 1)) {
				plugin += ",";
			}
		}
		String json = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put(PARAM_SUPPORT_WX_PLUGIN, plugin);

			JSONObject appPrefJson = new JSONObject();
			appPrefJson.put(PARAM_APP_PREFS_JSON, jo);
			json = appPrefJson.toString();
		} catch (JSONException e) {
			json = null;
		}

		return json;
	}
	
	/**
	 * Reads server device info from storage and returns null if it or the device data is missing.
	 * It also sends client headers (build display string, app version and package, model, IMSI)
	 * that checkOrder does not send.
	 */
	public IPayRequest checkOrderStatus(String orderId, String deviceTicket, IndPayResponseListener<ChargeOrderStatus> listener) {
		listener.initSecure(mContext);
		DeviceInfoHelper.DeviceInfoData deviceInfo = DeviceInfoHelper.getDeviceInfoData(mContext);
		ServerDeviceInfo serverDeviceInfo = StorageManager.getServerDeviceInfo(mContext);
		if (serverDeviceInfo == null || deviceInfo == null) {
			return null;
		}

		String signNonce = getSignNonce();
		String sysReserved = getCheckOrderSysReserved();

		String signString = ParamBuilder.getInstance()
				.param("trade_no", orderId)
				.param("sys_reserved", sysReserved)
				.param("device_ticket", deviceTicket)
				.param("device_id", serverDeviceInfo.getDid())
				.param("imei", deviceInfo.imei)
				.param("sn", deviceInfo.sn)
				.param("mac", deviceInfo.mac)
				.param("sign_nonce", signNonce)
				.build();
		String signValue = Signer.sign(mContext, signString, serverDeviceInfo.getClientSignKey());

		return getRequestBuilder()
				.setUrl(ORDER_STATUS_CHECK)
				.setTypeToken(new TypeToken<ChargeOrderStatus>(){})
				.setListener(listener)
				.setHeader("flyme_version", Build.DISPLAY)
				.setHeader("app_version", PackageHelper.getMyVersion(mContext))
				.setHeader("app_pkg", mContext.getPackageName())
				.setHeader("device_model", Build.MODEL)
				.setHeader("imsi", DeviceInfo.getPhoneIMSI(mContext))
				.addParam("trade_no", orderId)
				.addParam("sys_reserved", sysReserved)
				.addParam("device_ticket", deviceTicket)
				.addParam("device_id", serverDeviceInfo.getDid())
				.addParam("imei", deviceInfo.imei)
				.addParam("sn", deviceInfo.sn)
				.addParam("mac", deviceInfo.mac)
				.addParam("sign_nonce", signNonce)
				.addParam("sign_type", "md5")
				.addParam("sign", signValue)
				.build();
	}


	/**
	 * Always produces the fixed object {"query_third":true}; the null branch only covers the
	 * checked JSONException.
	 */
	private String getCheckOrderSysReserved(){
		String json = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("query_third", true);
			json = jo.toString();
		} catch (JSONException e) {
			json = null;
		}

		return json;
	}
	
	/**
	 * Same flow as checkOrderStatus, but with version 1.0, the chosen pay_channel, and no
	 * sys_reserved field.
	 */
	public IPayRequest pay(String orderId, String payType, String deviceTicket, IndPayResponseListener<IndPayInfo> listener) {
		listener.initSecure(mContext);
		DeviceInfoHelper.DeviceInfoData deviceInfo = DeviceInfoHelper.getDeviceInfoData(mContext);
		ServerDeviceInfo serverDeviceInfo = StorageManager.getServerDeviceInfo(mContext);
		if (serverDeviceInfo == null || deviceInfo == null) {
			return null;
		}

		String signNonce = getSignNonce();

		String signString = ParamBuilder.getInstance()
				.param("version", "1.0")
				.param("trade_no", orderId)
				.param("pay_channel", payType)
				.param("device_ticket", deviceTicket)
				.param("device_id", serverDeviceInfo.getDid())
				.param("imei", deviceInfo.imei)
				.param("sn", deviceInfo.sn)
				.param("mac", deviceInfo.mac)
				.param("sign_nonce", signNonce)
				.build();
		String signValue = Signer.sign(mContext, signString, serverDeviceInfo.getClientSignKey());

		return getRequestBuilder()
				.setUrl(ORDER_DO_PAY)
				.setTypeToken(new TypeToken<IndPayInfo>() {
				})
				.setListener(listener)
				.setHeader("flyme_version", Build.DISPLAY)
				.setHeader("app_version", PackageHelper.getMyVersion(mContext))
				.setHeader("app_pkg", mContext.getPackageName())
				.setHeader("device_model", Build.MODEL)
				.setHeader("imsi", DeviceInfo.getPhoneIMSI(mContext))
				.addParam("version", "1.0")
				.addParam("trade_no", orderId)
				.addParam("pay_channel", payType)
				.addParam("device_ticket", deviceTicket)
				.addParam("device_id", serverDeviceInfo.getDid())
				.addParam("imei", deviceInfo.imei)
				.addParam("sn", deviceInfo.sn)
				.addParam("mac", deviceInfo.mac)
				.addParam("sign_nonce", signNonce)
				.addParam("sign_type", "md5")
				.addParam("sign", signValue)
				.build();
	}

}
