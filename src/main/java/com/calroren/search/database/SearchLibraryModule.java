package com.calroren.search.database;

import io.realm.annotations.RealmModule;

/**
 * Library Realm module that covers every Realm model class in this library.
 */
@RealmModule(allClasses = true, library = true)
public class SearchLibraryModule {
}
