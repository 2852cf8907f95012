package com.calroren.core.database;

import android.content.Context;

import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.database.model.UserInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

/**
 * Opens the app's Realm and keeps a detached copy of the signed-in user, whose token the requests
 * carry.
 */
public class DatabaseHelper {
    private static UserInfo currentUser;

    public static void init(Context context) {
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("core.realm")
                .modules(new CoreLibraryModule())
                .deleteRealmIfMigrationNeeded()
                .build());
        refreshUserInfo();
    }

    public static Realm DBInstance() {
        return Realm.getDefaultInstance();
    }

    /**
     * The user signed in last; a signed-out UserInfo when nobody is signed in.
     */
    public static UserInfo getCurrentUser() {
        if (currentUser == null) refreshUserInfo();
        return currentUser;
    }

    public static void refreshUserInfo() {
        Realm realm = DBInstance();
        UserInfo user = realm.where(UserInfo.class)
                .equalTo("isLogin", true)
                .sort("lastLogin", Sort.DESCENDING)
                .findFirst();
        currentUser = user != null ? realm.copyFromRealm(user) : new UserInfo();
        realm.close();
        RetrofitFactory.setToken(currentUser.getToken());
    }
}
