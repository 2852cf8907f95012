/*
 * Builds the device registration request, whose response is parsed as SecureInfo. Unlike the
 * payment requests, it signs with the locally held key from KeyManager instead of a key from
 * stored server device info, and it also sends that key in the x_req_k header. It has no nonce and
 * no sign_type; the signed string covers version, imei, sn and mac, and the request sends the same
 * fields plus sign.
 */
package com.meizu.flyme.indpay.process.base.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.indpay.process.base.request.data.SecureInfo;
import com.meizu.flyme.indpay.process.base.request.entry.IPayRequest;
import com.meizu.flyme.indpay.process.base.request.entry.IRequestBuilderFactory;
import com.meizu.flyme.indpay.process.base.request.response.IndPayResponseListener;
import com.meizu.flyme.indpay.process.base.util.DeviceInfo;
import com.meizu.flyme.indpay.secure.KeyManager;
import com.meizu.flyme.indpay.secure.Signer;
import com.meizu.flyme.indpay.sign.ParamBuilder;

public class SecureRequestManager extends BaseRequestManager {

	public static final String SECURE_HOST = "https://pay.example";
	public static final String SECURE_INIT_KEY = SECURE_HOST + "/api/device/register";
	public SecureRequestManager(Context context, IRequestBuilderFactory requestBuilderCreator) {
		super(context, requestBuilderCreator);
	}

	public IPayRequest initSignKey(IndPayResponseListener<SecureInfo> listener) {
		listener.initSecure(mContext);
		String imei = DeviceInfo.getPhoneImei(mContext);
		String mesid = DeviceInfo.getPhoneSn(mContext);
		String mac = DeviceInfo.getPhoneMAC(mContext);
		// Read once, so the same key both signs the parameters and travels in the header.
		String clientKey = KeyManager.clientKey(mContext);
		String signString = ParamBuilder.getInstance()
				.param("version", "1.0")
				.param("imei", imei)
				.param("sn", mesid)
				.param("mac", mac)
				.build();

		String signValue = Signer.sign(mContext, signString, clientKey);
		return getRequestBuilder()
				.setUrl(SECURE_INIT_KEY)
				.setHeader("x_req_k", clientKey)
				.setTypeToken(new TypeToken<SecureInfo>(){})
				.setListener(listener)
				.addParam("version", "1.0")
				.addParam("imei", imei)
				.addParam("sn", mesid)
				.addParam("mac", mac)
				.addParam("sign", signValue)
				.build();
	}
}
