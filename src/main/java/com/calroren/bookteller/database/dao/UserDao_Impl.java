/*
 * Stores and reads `UserInfoEntity` records in the `user` table through Room. The constructor
 * prepares four reusable statement holders: insert, delete by id, update by id, and delete all.
 * Each write method runs one of them inside its own transaction. The two read methods bind a
 * single string argument, run a `select *`, and map the first row back into an entity field by
 * field. Booleans are stored as 0/1 integers, and `vipInfo` is converted to and from a string by
 * one `VipInfoConverter` instance shared by writes and reads.
 */
package com.calroren.bookteller.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calroren.bookteller.database.VipInfoConverter;
import com.calroren.bookteller.database.entity.UserInfoEntity;

/**
 * Implements `UserDao` against one `RoomDatabase`. Every public method first calls
 * `assertNotSuspendingTransaction`, so these blocking calls are refused while a suspending
 * transaction is open on the database.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
    /**
     * Every adapter and statement below is bound to this database, and every transaction here
     * begins and ends on it.
     */
    private final RoomDatabase __db;
    /**
     * Builds and binds the INSERT for one entity. INSERT OR ABORT means a constraint conflict
     * fails the statement and throws, rather than replacing or skipping the row.
     */
    private final EntityInsertionAdapter<UserInfoEntity> __insertionAdapterOfUserInfoEntity;
    /**
     * Deletes a row by its `id` column only; no other field of the entity is read.
     */
    private final EntityDeletionOrUpdateAdapter<UserInfoEntity> __deletionAdapterOfUserInfoEntity;
    private final EntityDeletionOrUpdateAdapter<UserInfoEntity> __updateAdapterOfUserInfoEntity;
    /**
     * Holds the no-argument delete-all statement, which `delAllUser` acquires and releases on each
     * call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelAllUser;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfoEntity = new EntityInsertionAdapter<UserInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // The nineteen column names and the nineteen placeholders pair up by position. The
                // `bind` method below must fill indexes 1 to 19 in exactly this order, or values
                // will land in the wrong columns.
                return "INSERT OR ABORT INTO `user` (`id`,`token`,`loginName`,`phoneNo`,`vip`,`bind`,`avatar`,`nickName`,`bindWeixin`,`avatarWeixin`,`bindQQ`,`avatarQQ`,`vipEndTimeDes`,`vipInfo`,`isPerfectInfo`,`remind`,`vipRes`,`vipEndText`,`inviteText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
                // Each nullable string follows the same pattern: null becomes SQL NULL through
                // `bindNull`, and only non-null values reach `bindString`.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getToken());
                }
                if (value.getLoginName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLoginName());
                }
                if (value.getPhoneNo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhoneNo());
                }
                // Booleans are stored as integers. For example, a `vip` of true puts 1 into
                // placeholder 5 and false puts 0; the read methods turn any non-zero value back
                // into true.
                final int _tmp;
                _tmp = value.getVip() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getBind() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                if (value.getAvatar() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAvatar());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNickName());
                }
                final int _tmp_2;
                _tmp_2 = value.getBindWeixin() ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                if (value.getAvatarWeixin() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAvatarWeixin());
                }
                final int _tmp_3;
                _tmp_3 = value.getBindQQ() ? 1 : 0;
                stmt.bindLong(11, _tmp_3);
                if (value.getAvatarQQ() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAvatarQQ());
                }
                if (value.getVipEndTimeDes() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getVipEndTimeDes());
                }
                // `vipInfo` is not stored directly: the converter turns it into a string first,
                // and a null result from the converter is stored as NULL in column 14.
                final String _tmp_4;
                _tmp_4 = __vipInfoConverter.converter(value.getVipInfo());
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                final int _tmp_5;
                _tmp_5 = value.isPerfectInfo() ? 1 : 0;
                stmt.bindLong(15, _tmp_5);
                if (value.getRemind() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getRemind());
                }
                // `vipRes` is bound as an integer with no null branch, unlike the string columns.
                stmt.bindLong(17, value.getVipRes());
                if (value.getVipEndText() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getVipEndText());
                }
                if (value.getInviteText() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getInviteText());
                }
            }
        };
        this.__deletionAdapterOfUserInfoEntity = new EntityDeletionOrUpdateAdapter<UserInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // With the `= ?` comparison, a NULL id matches no row in SQL, so deleting an
                // entity whose id is null removes nothing.
                return "DELETE FROM `user` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfUserInfoEntity = new EntityDeletionOrUpdateAdapter<UserInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // The statement has twenty placeholders. The first nineteen carry the new column
                // values in insert order, and the twentieth repeats the id for the WHERE clause.
                // OR ABORT makes a constraint conflict throw instead of being ignored.
                return "UPDATE OR ABORT `user` SET `id` = ?,`token` = ?,`loginName` = ?,`phoneNo` = ?,`vip` = ?,`bind` = ?,`avatar` = ?,`nickName` = ?,`bindWeixin` = ?,`avatarWeixin` = ?,`bindQQ` = ?,`avatarQQ` = ?,`vipEndTimeDes` = ?,`vipInfo` = ?,`isPerfectInfo` = ?,`remind` = ?,`vipRes` = ?,`vipEndText` = ?,`inviteText` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoEntity value) {
                // Placeholders 1 to 19 are bound exactly as in the insert adapter, so any column
                // added there must be added here at the same index.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getToken());
                }
                if (value.getLoginName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLoginName());
                }
                if (value.getPhoneNo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhoneNo());
                }
                final int _tmp;
                _tmp = value.getVip() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getBind() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                if (value.getAvatar() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAvatar());
                }
                if (value.getNickName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNickName());
                }
                final int _tmp_2;
                _tmp_2 = value.getBindWeixin() ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                if (value.getAvatarWeixin() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAvatarWeixin());
                }
                final int _tmp_3;
                _tmp_3 = value.getBindQQ() ? 1 : 0;
                stmt.bindLong(11, _tmp_3);
                if (value.getAvatarQQ() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAvatarQQ());
                }
                if (value.getVipEndTimeDes() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getVipEndTimeDes());
                }
                final String _tmp_4;
                _tmp_4 = __vipInfoConverter.converter(value.getVipInfo());
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                final int _tmp_5;
                _tmp_5 = value.isPerfectInfo() ? 1 : 0;
                stmt.bindLong(15, _tmp_5);
                if (value.getRemind() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getRemind());
                }
                stmt.bindLong(17, value.getVipRes());
                if (value.getVipEndText() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getVipEndText());
                }
                if (value.getInviteText() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getInviteText());
                }
                // The WHERE key comes from the same entity's current id, so an update finds its
                // row by the id it also writes back. A null id binds NULL, matches no row, and the
                // update changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getId());
                }
            }
        };
        this.__preparedStmtOfDelAllUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The DELETE has no WHERE clause, so every row in `user` is removed.
                final String _query = "delete  from user ";
                return _query;
            }
        };
    }

    /**
     * Java runs instance field initializers before the constructor body, so this converter exists
     * before any adapter built above can call `bind`.
     */
    private final VipInfoConverter __vipInfoConverter = new VipInfoConverter();

    /**
     * Inserts one row atomically. `setTransactionSuccessful` is reached only if the insert does
     * not throw. `endTransaction` in the finally block then commits on success and rolls back on
     * failure, and the exception still propagates to the caller.
     */
    @Override
    public void insert(final UserInfoEntity userInfoEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfoEntity.insert(userInfoEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * `handle` returns the number of rows affected, but this method discards it. A missing row is
     * therefore not reported: zero matches and one match look the same to the caller.
     */
    @Override
    public void delete(final UserInfoEntity userInfoEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfUserInfoEntity.handle(userInfoEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as `delete`. The row is found by the entity's id and all nineteen
     * columns are overwritten. As with `delete`, the count of updated rows is not returned, so an
     * update of a row that does not exist passes silently.
     */
    @Override
    public void update(final UserInfoEntity user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfUserInfoEntity.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every user row inside one transaction, using the shared prepared statement instead
     * of building a new one.
     */
    @Override
    public void delAllUser() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the finally
        // block after `endTransaction`, so it is returned for reuse on both success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelAllUser.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelAllUser.release(_stmt);
        }
    }

    /**
     * Looks up one user by `id` and returns null when no row matches.
     */
    @Override
    public UserInfoEntity getUser(final String id) {
        final String _sql = "select * from user where id=?";
        // Borrows a pooled query sized for one argument. It must be released in the finally block
        // below, or the pool entry is never returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL. Because `id=NULL` is never true in SQL, a null argument
        // always yields a null result.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is opened outside the try block, but everything after it is guarded so that
        // the cursor is closed and the query released even if mapping fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // `getColumnIndexOrThrow` throws if a column is absent. Since the query is `select *`,
            // the table schema must contain all nineteen column names looked up here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "loginName");
            final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNo");
            final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
            final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfBindWeixin = CursorUtil.getColumnIndexOrThrow(_cursor, "bindWeixin");
            final int _cursorIndexOfAvatarWeixin = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarWeixin");
            final int _cursorIndexOfBindQQ = CursorUtil.getColumnIndexOrThrow(_cursor, "bindQQ");
            final int _cursorIndexOfAvatarQQ = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarQQ");
            final int _cursorIndexOfVipEndTimeDes = CursorUtil.getColumnIndexOrThrow(_cursor, "vipEndTimeDes");
            final int _cursorIndexOfVipInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "vipInfo");
            final int _cursorIndexOfIsPerfectInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "isPerfectInfo");
            final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
            final int _cursorIndexOfVipRes = CursorUtil.getColumnIndexOrThrow(_cursor, "vipRes");
            final int _cursorIndexOfVipEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "vipEndText");
            final int _cursorIndexOfInviteText = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteText");
            final UserInfoEntity _result;
            // Only the first row is read. Zero rows return null, and any further rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new UserInfoEntity();
                _result.setId(_cursor.getString(_cursorIndexOfId));
                _result.setToken(_cursor.getString(_cursorIndexOfToken));
                _result.setLoginName(_cursor.getString(_cursorIndexOfLoginName));
                _result.setPhoneNo(_cursor.getString(_cursorIndexOfPhoneNo));
                final boolean _tmpVip;
                // Any non-zero integer reads as true, so a stored 2 gives the same result as 1.
                _tmpVip = _cursor.getInt(_cursorIndexOfVip) != 0;
                _result.setVip(_tmpVip);
                final boolean _tmpBind;
                _tmpBind = _cursor.getInt(_cursorIndexOfBind) != 0;
                _result.setBind(_tmpBind);
                _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
                final boolean _tmpBindWeixin;
                _tmpBindWeixin = _cursor.getInt(_cursorIndexOfBindWeixin) != 0;
                _result.setBindWeixin(_tmpBindWeixin);
                _result.setAvatarWeixin(_cursor.getString(_cursorIndexOfAvatarWeixin));
                final boolean _tmpBindQQ;
                _tmpBindQQ = _cursor.getInt(_cursorIndexOfBindQQ) != 0;
                _result.setBindQQ(_tmpBindQQ);
                _result.setAvatarQQ(_cursor.getString(_cursorIndexOfAvatarQQ));
                _result.setVipEndTimeDes(_cursor.getString(_cursorIndexOfVipEndTimeDes));
                // The stored string is passed back through the same converter that produced it on
                // write, reversing the mapping done in the adapters' `bind`.
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfVipInfo);
                _result.setVipInfo(__vipInfoConverter.revert(_tmp));
                final boolean _tmpIsPerfectInfo;
                _tmpIsPerfectInfo = _cursor.getInt(_cursorIndexOfIsPerfectInfo) != 0;
                _result.setPerfectInfo(_tmpIsPerfectInfo);
                _result.setRemind(_cursor.getString(_cursorIndexOfRemind));
                // `vipRes` is read with `getInt`. A NULL in that column comes back from the cursor
                // as 0.
                _result.setVipRes(_cursor.getInt(_cursorIndexOfVipRes));
                _result.setVipEndText(_cursor.getString(_cursorIndexOfVipEndText));
                _result.setInviteText(_cursor.getString(_cursorIndexOfInviteText));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen on every path, including
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping as `getUser`, but the lookup is by `token`. If several rows share a token, the
     * query has no ORDER BY, so the returned row is whichever one the cursor yields first.
     */
    @Override
    public UserInfoEntity getCurrentUser(final String token) {
        final String _sql = "select * from user where token=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null token binds NULL. Since `token=NULL` never matches in SQL, the method returns
        // null.
        if (token == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, token);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // This column lookup and the field mapping below copy `getUser` line for line, so any
            // column change must be made in both methods and in both adapters.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfLoginName = CursorUtil.getColumnIndexOrThrow(_cursor, "loginName");
            final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNo");
            final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
            final int _cursorIndexOfBind = CursorUtil.getColumnIndexOrThrow(_cursor, "bind");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
            final int _cursorIndexOfBindWeixin = CursorUtil.getColumnIndexOrThrow(_cursor, "bindWeixin");
            final int _cursorIndexOfAvatarWeixin = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarWeixin");
            final int _cursorIndexOfBindQQ = CursorUtil.getColumnIndexOrThrow(_cursor, "bindQQ");
            final int _cursorIndexOfAvatarQQ = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarQQ");
            final int _cursorIndexOfVipEndTimeDes = CursorUtil.getColumnIndexOrThrow(_cursor, "vipEndTimeDes");
            final int _cursorIndexOfVipInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "vipInfo");
            final int _cursorIndexOfIsPerfectInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "isPerfectInfo");
            final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
            final int _cursorIndexOfVipRes = CursorUtil.getColumnIndexOrThrow(_cursor, "vipRes");
            final int _cursorIndexOfVipEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "vipEndText");
            final int _cursorIndexOfInviteText = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteText");
            final UserInfoEntity _result;
            // Only the first matching row is turned into an entity. An empty result returns null
            // rather than throwing.
            if(_cursor.moveToFirst()) {
                _result = new UserInfoEntity();
                _result.setId(_cursor.getString(_cursorIndexOfId));
                _result.setToken(_cursor.getString(_cursorIndexOfToken));
                _result.setLoginName(_cursor.getString(_cursorIndexOfLoginName));
                _result.setPhoneNo(_cursor.getString(_cursorIndexOfPhoneNo));
                final boolean _tmpVip;
                _tmpVip = _cursor.getInt(_cursorIndexOfVip) != 0;
                _result.setVip(_tmpVip);
                final boolean _tmpBind;
                _tmpBind = _cursor.getInt(_cursorIndexOfBind) != 0;
                _result.setBind(_tmpBind);
                _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                _result.setNickName(_cursor.getString(_cursorIndexOfNickName));
                final boolean _tmpBindWeixin;
                _tmpBindWeixin = _cursor.getInt(_cursorIndexOfBindWeixin) != 0;
                _result.setBindWeixin(_tmpBindWeixin);
                _result.setAvatarWeixin(_cursor.getString(_cursorIndexOfAvatarWeixin));
                final boolean _tmpBindQQ;
                _tmpBindQQ = _cursor.getInt(_cursorIndexOfBindQQ) != 0;
                _result.setBindQQ(_tmpBindQQ);
                _result.setAvatarQQ(_cursor.getString(_cursorIndexOfAvatarQQ));
                _result.setVipEndTimeDes(_cursor.getString(_cursorIndexOfVipEndTimeDes));
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfVipInfo);
                _result.setVipInfo(__vipInfoConverter.revert(_tmp));
                final boolean _tmpIsPerfectInfo;
                _tmpIsPerfectInfo = _cursor.getInt(_cursorIndexOfIsPerfectInfo) != 0;
                _result.setPerfectInfo(_tmpIsPerfectInfo);
                _result.setRemind(_cursor.getString(_cursorIndexOfRemind));
                _result.setVipRes(_cursor.getInt(_cursorIndexOfVipRes));
                _result.setVipEndText(_cursor.getString(_cursorIndexOfVipEndText));
                _result.setInviteText(_cursor.getString(_cursorIndexOfInviteText));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // As in `getUser`, the cursor is closed and the pooled query released whether the
            // mapping succeeds or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
