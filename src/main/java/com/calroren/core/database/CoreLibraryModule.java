package com.calroren.core.database;

import io.realm.annotations.RealmModule;

/**
 * The Realm module of core's models; Realm finds its generated io.realm.CoreLibraryModuleMediator
 * by this class's name.
 */
@RealmModule(library = true, allClasses = true)
public class CoreLibraryModule {
}
