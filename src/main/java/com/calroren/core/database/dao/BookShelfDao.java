/*
 * Stores and reads Bookshelf rows in Realm, identifying a row by the pair of bookId and uid rather
 * than by a primary key. createORupdate relies on find to choose between inserting a copy and
 * changing only the stored download flag. findMyBooks exposes one user's rows as a Flowable that
 * emits again when those results change, and the two delete overloads remove rows by pair or by
 * user. Every query starts from DatabaseHelper.DBInstance().
 */
package com.calroren.core.database.dao;

import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.Bookshelf;

import io.reactivex.Flowable;
import io.realm.RealmResults;

import java.util.List;

public class BookShelfDao {

    /**
     * When a row with the same bookId and uid already exists, only its download flag is copied
     * over and every other field of the argument is ignored.
     */
    public static void createORupdate(Bookshelf bookshelf) {
        Bookshelf query = find(bookshelf);
        if (query == null) {//insert
            // copyToRealm stores a managed copy, so the passed object itself stays unmanaged.
            DatabaseHelper.DBInstance().executeTransaction(realm -> realm.copyToRealm(bookshelf));
        } else {//update
            // The write runs on the realm that owns the found object, because a managed object may
            // only be changed inside a write transaction on its own realm.
            query.getRealm().executeTransaction(realm -> query.setDownload(bookshelf.isDownload()));
        }
    }

    /**
     * Returns null when nothing matches, and the first match when the pair occurs more than once.
     */
    public static Bookshelf find(Bookshelf bookshelf) {
        return DatabaseHelper.DBInstance().where(Bookshelf.class)
                .equalTo("bookId", bookshelf.getBookId())
                .equalTo("uid", bookshelf.getUid())
                .findFirst();
    }

    public static Flowable<RealmResults<Bookshelf>> findMyBooks(String uid) {
        return DatabaseHelper.DBInstance().where(Bookshelf.class).equalTo("uid", uid).findAll().asFlowable();
    }

    /**
     * Unlike find, this returns every row with the pair, so duplicate rows are visible here.
     */
    public static List<Bookshelf> findAll(Bookshelf bookshelf) {
        return DatabaseHelper.DBInstance().where(Bookshelf.class)
                .equalTo("bookId", bookshelf.getBookId())
                .equalTo("uid", bookshelf.getUid())
                .findAll();
    }

    public static void delete(Bookshelf bookshelf) {
        final RealmResults<Bookshelf> results = DatabaseHelper.DBInstance().where(Bookshelf.class).equalTo("bookId", bookshelf.getBookId())
                .equalTo("uid", bookshelf.getUid())
                .findAllAsync();
        // deleteAllFromRealm has to run inside a write transaction.
        results.getRealm().executeTransaction(realm -> results.deleteAllFromRealm());
    }

    public static void delete(String uid) {
        final RealmResults<Bookshelf> results = DatabaseHelper.DBInstance().where(Bookshelf.class).equalTo("uid", uid)
                .findAllAsync();
        results.getRealm().executeTransaction(realm -> results.deleteAllFromRealm());
    }

}
