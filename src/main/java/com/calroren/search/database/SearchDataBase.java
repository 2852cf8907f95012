/*
 * Lazily opens one shared Realm for search data, limited to the classes of SearchLibraryModule,
 * using double-checked locking.
 */
package com.calroren.search.database;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class SearchDataBase {
    private static Realm realm;

    public static Realm getInstance() {
        if (realm == null) {
            synchronized (SearchDataBase.class) {
                if (realm == null) {
                    // Realm instances are confined to a thread, so the cached one belongs to the
                    // thread of the first caller.
                    realm = Realm.getInstance(new RealmConfiguration.Builder()
                            .name("jx_icon_search.realm")
                            .modules(new SearchLibraryModule())
                            .build());
                }
            }
        }
        return realm;
    }
}
