/*
 * Gives ARouter a Gson-backed SerializationService, registered under its route path, so the router
 * can turn objects into JSON and back; every method delegates to one Gson instance built with the
 * object.
 */
package com.calroren.core.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/services/json_services", name = "序列化JavaBean使用")
public class JsonServiceImpl implements SerializationService {

    private Gson gson= new Gson();

    @Override
    public void init(Context context) {
        // Only logs, since the Gson field is already built at construction.
        Log.e("JsonServiceImpl","序列化JavaBean使用");
    }

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        return gson.fromJson(text, clazz);
    }

    @Override
    public String object2Json(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return gson.fromJson(input,clazz);
    }
}
