/*
 * Base response listener that checks a server response's signature before it is used. checkSign
 * parses the envelope, skips the check for any non-success code, and rebuilds a canonical string
 * from the "value" object. It then passes that string, the sign and the client key to Signer. The
 * key lookup and Signer both read mContext, which only initSecure sets.
 */
package com.meizu.flyme.indpay.process.base.request.response;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.indpay.log.Loger;
import com.meizu.flyme.indpay.process.base.request.entry.IPayResponseListener;
import com.meizu.flyme.indpay.secure.Signer;
import com.meizu.flyme.indpay.sign.ParamBuilder;
import com.meizu.flyme.indpay.storage.ServerDeviceInfo;
import com.meizu.flyme.indpay.storage.StorageManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class IndPayResponseListener<T> implements IPayResponseListener<T> {

    public static final int REQUEST_RESPONSE_CODE_SUCCESS = 200;

    public Context mContext;

    /**
     * Builds the string that was signed. Every top-level key except "sign" and "sign_type" is
     * sorted lexicographically and fed to ParamBuilder in that order. For example,
     * {"b":"2","a":"1","sign":"x"} adds a=1 and then b=2. An object with no keys returns "".
     */
    private String transModelStr2BaseStr(String baseModel) throws JSONException {


        JSONObject jsonObject = new JSONObject(baseModel);
        ArrayList<String> temps = new ArrayList<String>();

        JSONArray jsonArray = jsonObject.names();
        if (jsonArray == null) {
            return "";
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            String key = jsonArray.getString(i);
            if (key.equals("sign") || key.equals("sign_type"))
                continue;
            temps.add(jsonArray.getString(i));
        }
        Collections.sort(temps);
        ParamBuilder builder = ParamBuilder.getInstance();
        for (String temp : temps) {
            builder.param(temp, jsonObject.optString(temp));
        }

        return builder.build();

    }

    @Override
    public boolean checkSign(String response) {
        boolean ret = true;
        String validStr = "";
        String sign = "";
        final String secKey = getClientSignKey(mContext);
        try {

            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("code");
            String msg = jsonResponse.getString("message");
            // Any code other than 200 returns true without a signature check, so only success
            // responses are verified.
            if (code != REQUEST_RESPONSE_CODE_SUCCESS) {
                Loger.e("check sign : error code not check !!! msg : " + msg);
                return true;
            }

            // getString returns a nested object as its JSON text, so "value" can be parsed again
            // for its own "sign" field and key list.
            String value = parseJsonValue(response, "value");
            sign = parseJsonValue(value, "sign");
            String jsonModel = value;
            validStr = transModelStr2BaseStr(jsonModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty client key always fails the check, whatever Signer would return.
        if (TextUtils.isEmpty(secKey) || !Signer.checkSign(mContext, validStr, sign, secKey)) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns "" when no server device info is stored.
     */
    public String getClientSignKey(Context context) {
        String sign = "";

        ServerDeviceInfo serverinfo = StorageManager.getServerDeviceInfo(context);
        if (serverinfo != null) {
            sign = serverinfo.getClientSignKey();
        }

        return sign;
    }

    /**
     * Throws JSONException when the key is missing or the text is not a JSON object.
     */
    public String parseJsonValue(String jsonString, String key) throws JSONException {
        JSONObject jsonResponse = new JSONObject(jsonString);
        String result = jsonResponse.getString(key);
        return result;
    }

    public void initSecure(Context ctx) {
        this.mContext = ctx;
    }
}
