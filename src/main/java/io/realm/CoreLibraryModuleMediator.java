/*
 * Routes each Realm operation for eight model classes to the matching static method of that
 * class's proxy type, so the library core can handle these models without naming their concrete
 * types. Every dispatch method compares the incoming class by equality against the same eight
 * classes in the same order and throws the base-class missing-proxy exception when none match.
 * Methods that receive an object first reduce it to its model class through getSuperclass, while
 * each method that receives a Class argument runs checkClass before comparing. The only shared
 * state is the immutable MODEL_CLASSES set and, during newInstance, the object context held by
 * BaseRealm.
 */
package io.realm;

import android.util.JsonReader;

import com.calroren.core.bean.response.book.VideoVO;
import com.calroren.core.database.model.Bookshelf;
import com.calroren.core.database.model.EyeProtectConfig;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.database.model.VipInfo;
import com.calroren.core.download.dao.DetailDao;
import com.calroren.core.download.dao.DownloadDao;
import com.calroren.core.download.dao.VideoDao;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class CoreLibraryModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of model classes this module serves; it is built once in the static block and
     * returned as is by getModelClasses, so adding a model means adding it here and adding a
     * branch to every dispatch chain below.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 8 matches the eight classes added below; adding a ninth only makes the
        // set grow, it does not break anything.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(8);
        modelClasses.add(UserInfo.class);
        modelClasses.add(Bookshelf.class);
        modelClasses.add(EyeProtectConfig.class);
        modelClasses.add(VipInfo.class);
        modelClasses.add(VideoVO.class);
        modelClasses.add(VideoDao.class);
        modelClasses.add(DownloadDao.class);
        modelClasses.add(DetailDao.class);
        // Wrapping in an unmodifiable view means callers of getModelClasses get an
        // UnsupportedOperationException if they try to add or remove a class, so the schema set
        // cannot change after class loading.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, pairing each model class with the schema its proxy
     * expects, so callers may change the returned map without affecting later calls.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Capacity 8 again mirrors the eight entries put below; a model missing from this map
        // would have no expected schema even if it appears in MODEL_CLASSES.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(8);
        infoMap.put(UserInfo.class, io.realm.com_calroren_core_database_model_UserInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Bookshelf.class, io.realm.com_calroren_core_database_model_BookshelfRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(EyeProtectConfig.class, io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(VipInfo.class, io.realm.com_calroren_core_database_model_VipInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(VideoVO.class, io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(VideoDao.class, io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DownloadDao.class, io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DetailDao.class, io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the column-index information for one model class by handing the schema info to that
     * class's proxy; the result is what copyOrUpdate later reads back through
     * realm.getSchema().getColumnInfo and casts to the proxy-specific column info type.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Runs before any comparison, so an argument the base class rejects never reaches the
        // equality chain.
        checkClass(clazz);

        if (clazz.equals(UserInfo.class)) {
            return io.realm.com_calroren_core_database_model_UserInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Bookshelf.class)) {
            return io.realm.com_calroren_core_database_model_BookshelfRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EyeProtectConfig.class)) {
            return io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(VipInfo.class)) {
            return io.realm.com_calroren_core_database_model_VipInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(VideoVO.class)) {
            return io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(VideoDao.class)) {
            return io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DownloadDao.class)) {
            return io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DetailDao.class)) {
            return io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only when clazz is none of the eight classes, for example a model that
            // belongs to another module.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The returned names are written out as literals rather than taken from clazz.getSimpleName(),
     * so renaming a model class leaves the name returned here unchanged until this string is
     * edited to match.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(UserInfo.class)) {
            return "UserInfo";
        } else if (clazz.equals(Bookshelf.class)) {
            return "Bookshelf";
        } else if (clazz.equals(EyeProtectConfig.class)) {
            return "EyeProtectConfig";
        } else if (clazz.equals(VipInfo.class)) {
            return "VipInfo";
        } else if (clazz.equals(VideoVO.class)) {
            return "VideoVO";
        } else if (clazz.equals(VideoDao.class)) {
            return "VideoDao";
        } else if (clazz.equals(DownloadDao.class)) {
            return "DownloadDao";
        } else if (clazz.equals(DetailDao.class)) {
            return "DetailDao";
        } else {
            // An unknown class gets the same missing-proxy exception as in the other dispatch
            // methods, not a null name.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an empty proxy object for clazz bound to the given realm, row and column info; those
     * values are not passed to the proxy constructor but parked in the BaseRealm object context
     * for the duration of the call.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and reused for both the set and the clear below, so both act
        // on the same instance.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filled before any proxy is constructed, so the realm, row, column info,
            // default-value flag and excluded fields are already in place while the constructor
            // runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class check sits inside the try, so even when it throws, the finally block still
            // clears the context that was just set.
            checkClass(clazz);

            if (clazz.equals(UserInfo.class)) {
                // clazz.cast checks at run time that the new proxy really is an instance of the
                // requested class, e.g. a UserInfoRealmProxy passes the cast to UserInfo.
                return clazz.cast(new io.realm.com_calroren_core_database_model_UserInfoRealmProxy());
            } else if (clazz.equals(Bookshelf.class)) {
                return clazz.cast(new io.realm.com_calroren_core_database_model_BookshelfRealmProxy());
            } else if (clazz.equals(EyeProtectConfig.class)) {
                return clazz.cast(new io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy());
            } else if (clazz.equals(VipInfo.class)) {
                return clazz.cast(new io.realm.com_calroren_core_database_model_VipInfoRealmProxy());
            } else if (clazz.equals(VideoVO.class)) {
                return clazz.cast(new io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy());
            } else if (clazz.equals(VideoDao.class)) {
                return clazz.cast(new io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy());
            } else if (clazz.equals(DownloadDao.class)) {
                return clazz.cast(new io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy());
            } else if (clazz.equals(DetailDao.class)) {
                return clazz.cast(new io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy());
            } else {
                // Thrown from within the try, so the context is still cleared before the exception
                // leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing on every exit, normal or exceptional, keeps one call's realm and row from
            // being seen by the next object created through this context.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set itself rather than a copy, so every caller sees the same
     * eight classes.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("cast")
        Class<E> clazz = (obj instanceof RealmObjectProxy)
                                ? (Class<E>) obj.getClass().getSuperclass()
                                : (Class<E>) obj.getClass();

        // clazz is the model class whatever the object's state: a managed UserInfo is a
        // UserInfoRealmProxy instance, so getSuperclass gives UserInfo.class, while a plain new
        // UserInfo() is not a RealmObjectProxy and gives UserInfo.class directly; both then take
        // this branch.
        if (clazz.equals(UserInfo.class)) {
            // The column info is looked up from the realm's schema on each call and cast to the
            // UserInfo-specific type the proxy method needs; the cache and flags are handed
            // through unchanged so nested objects share one cache.
            return clazz.cast(io.realm.com_calroren_core_database_model_UserInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_database_model_UserInfoRealmProxy.UserInfoColumnInfo) realm.getSchema().getColumnInfo(UserInfo.class), (UserInfo) obj, update, cache, flags));
        } else if (clazz.equals(Bookshelf.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_BookshelfRealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_database_model_BookshelfRealmProxy.BookshelfColumnInfo) realm.getSchema().getColumnInfo(Bookshelf.class), (Bookshelf) obj, update, cache, flags));
        } else if (clazz.equals(EyeProtectConfig.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.EyeProtectConfigColumnInfo) realm.getSchema().getColumnInfo(EyeProtectConfig.class), (EyeProtectConfig) obj, update, cache, flags));
        } else if (clazz.equals(VipInfo.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_VipInfoRealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_database_model_VipInfoRealmProxy.VipInfoColumnInfo) realm.getSchema().getColumnInfo(VipInfo.class), (VipInfo) obj, update, cache, flags));
        } else if (clazz.equals(VideoVO.class)) {
            return clazz.cast(io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.VideoVOColumnInfo) realm.getSchema().getColumnInfo(VideoVO.class), (VideoVO) obj, update, cache, flags));
        } else if (clazz.equals(VideoDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.VideoDaoColumnInfo) realm.getSchema().getColumnInfo(VideoDao.class), (VideoDao) obj, update, cache, flags));
        } else if (clazz.equals(DownloadDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.DownloadDaoColumnInfo) realm.getSchema().getColumnInfo(DownloadDao.class), (DownloadDao) obj, update, cache, flags));
        } else if (clazz.equals(DetailDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.copyOrUpdate(realm, (io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.DetailDaoColumnInfo) realm.getSchema().getColumnInfo(DetailDao.class), (DetailDao) obj, update, cache, flags));
        } else {
            // No checkClass runs in this method, so this throw is the only guard against an object
            // whose class is not one of the eight models.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object without returning a managed copy; the cache maps model objects to Long
     * values and is passed to the proxy so related objects seen again during the same insert can
     * be looked up there.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("cast")
        Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
                ? (Class<RealmModel>) object.getClass().getSuperclass()
                : (Class<RealmModel>) object.getClass();

        // Uses the same proxy-or-plain class derivation as copyOrUpdate, so both managed and
        // unmanaged objects of a model are routed to that model's proxy.
        if (clazz.equals(UserInfo.class)) {
            io.realm.com_calroren_core_database_model_UserInfoRealmProxy.insert(realm, (UserInfo) object, cache);
        } else if (clazz.equals(Bookshelf.class)) {
            io.realm.com_calroren_core_database_model_BookshelfRealmProxy.insert(realm, (Bookshelf) object, cache);
        } else if (clazz.equals(EyeProtectConfig.class)) {
            io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.insert(realm, (EyeProtectConfig) object, cache);
        } else if (clazz.equals(VipInfo.class)) {
            io.realm.com_calroren_core_database_model_VipInfoRealmProxy.insert(realm, (VipInfo) object, cache);
        } else if (clazz.equals(VideoVO.class)) {
            io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.insert(realm, (VideoVO) object, cache);
        } else if (clazz.equals(VideoDao.class)) {
            io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.insert(realm, (VideoDao) object, cache);
        } else if (clazz.equals(DownloadDao.class)) {
            io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.insert(realm, (DownloadDao) object, cache);
        } else if (clazz.equals(DetailDao.class)) {
            io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.insert(realm, (DetailDao) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using one cache for all elements; the routing is decided once
     * from the first element, so the collection is expected to hold objects of a single model
     * class.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized to the element count, since each inserted element may add at least
        // one entry.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything and the method returns without touching the realm.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("cast")
            Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
                    ? (Class<RealmModel>) object.getClass().getSuperclass()
                    : (Class<RealmModel>) object.getClass();

            // The first element is inserted on its own through the single-object overload because
            // it had to be taken from the iterator to learn its class.
            if (clazz.equals(UserInfo.class)) {
                io.realm.com_calroren_core_database_model_UserInfoRealmProxy.insert(realm, (UserInfo) object, cache);
            } else if (clazz.equals(Bookshelf.class)) {
                io.realm.com_calroren_core_database_model_BookshelfRealmProxy.insert(realm, (Bookshelf) object, cache);
            } else if (clazz.equals(EyeProtectConfig.class)) {
                io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.insert(realm, (EyeProtectConfig) object, cache);
            } else if (clazz.equals(VipInfo.class)) {
                io.realm.com_calroren_core_database_model_VipInfoRealmProxy.insert(realm, (VipInfo) object, cache);
            } else if (clazz.equals(VideoVO.class)) {
                io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.insert(realm, (VideoVO) object, cache);
            } else if (clazz.equals(VideoDao.class)) {
                io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.insert(realm, (VideoDao) object, cache);
            } else if (clazz.equals(DownloadDao.class)) {
                io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.insert(realm, (DownloadDao) object, cache);
            } else if (clazz.equals(DetailDao.class)) {
                io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.insert(realm, (DetailDao) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only the remaining elements are left in the iterator at this point, so the proxy's
            // iterator overload continues from the second element and never inserts the first one
            // twice; with a one-element collection this block is skipped.
            if (iterator.hasNext()) {
                if (clazz.equals(UserInfo.class)) {
                    // The rest of the iterator is handed over with the class found from the first
                    // element; this method does not check the class of any later element.
                    io.realm.com_calroren_core_database_model_UserInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Bookshelf.class)) {
                    io.realm.com_calroren_core_database_model_BookshelfRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(EyeProtectConfig.class)) {
                    io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(VipInfo.class)) {
                    io.realm.com_calroren_core_database_model_VipInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(VideoVO.class)) {
                    io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(VideoDao.class)) {
                    io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DownloadDao.class)) {
                    io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DetailDao.class)) {
                    io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but the proxy's insertOrUpdate is called, so this
     * path is used where existing rows may be updated rather than only added.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("cast")
        Class<RealmModel> clazz = (obj instanceof RealmObjectProxy)
                ? (Class<RealmModel>) obj.getClass().getSuperclass()
                : (Class<RealmModel>) obj.getClass();

        // Class derivation and branch order match insert, so a model added to one chain must be
        // added to the other in the same way.
        if (clazz.equals(UserInfo.class)) {
            io.realm.com_calroren_core_database_model_UserInfoRealmProxy.insertOrUpdate(realm, (UserInfo) obj, cache);
        } else if (clazz.equals(Bookshelf.class)) {
            io.realm.com_calroren_core_database_model_BookshelfRealmProxy.insertOrUpdate(realm, (Bookshelf) obj, cache);
        } else if (clazz.equals(EyeProtectConfig.class)) {
            io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.insertOrUpdate(realm, (EyeProtectConfig) obj, cache);
        } else if (clazz.equals(VipInfo.class)) {
            io.realm.com_calroren_core_database_model_VipInfoRealmProxy.insertOrUpdate(realm, (VipInfo) obj, cache);
        } else if (clazz.equals(VideoVO.class)) {
            io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.insertOrUpdate(realm, (VideoVO) obj, cache);
        } else if (clazz.equals(VideoDao.class)) {
            io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.insertOrUpdate(realm, (VideoDao) obj, cache);
        } else if (clazz.equals(DownloadDao.class)) {
            io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.insertOrUpdate(realm, (DownloadDao) obj, cache);
        } else if (clazz.equals(DetailDao.class)) {
            io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.insertOrUpdate(realm, (DetailDao) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate with the same first-element routing, shared cache and
     * empty-collection behaviour as the collection insert above.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("cast")
            Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
                    ? (Class<RealmModel>) object.getClass().getSuperclass()
                    : (Class<RealmModel>) object.getClass();

            // The first element is processed alone, again because reading it from the iterator was
            // needed to pick the proxy.
            if (clazz.equals(UserInfo.class)) {
                io.realm.com_calroren_core_database_model_UserInfoRealmProxy.insertOrUpdate(realm, (UserInfo) object, cache);
            } else if (clazz.equals(Bookshelf.class)) {
                io.realm.com_calroren_core_database_model_BookshelfRealmProxy.insertOrUpdate(realm, (Bookshelf) object, cache);
            } else if (clazz.equals(EyeProtectConfig.class)) {
                io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.insertOrUpdate(realm, (EyeProtectConfig) object, cache);
            } else if (clazz.equals(VipInfo.class)) {
                io.realm.com_calroren_core_database_model_VipInfoRealmProxy.insertOrUpdate(realm, (VipInfo) object, cache);
            } else if (clazz.equals(VideoVO.class)) {
                io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.insertOrUpdate(realm, (VideoVO) object, cache);
            } else if (clazz.equals(VideoDao.class)) {
                io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.insertOrUpdate(realm, (VideoDao) object, cache);
            } else if (clazz.equals(DownloadDao.class)) {
                io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.insertOrUpdate(realm, (DownloadDao) object, cache);
            } else if (clazz.equals(DetailDao.class)) {
                io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.insertOrUpdate(realm, (DetailDao) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The proxy receives the already-advanced iterator, so processing resumes at the
            // second element; a single-element collection ends after the call above.
            if (iterator.hasNext()) {
                if (clazz.equals(UserInfo.class)) {
                    // All remaining elements go to the proxy chosen from the first element, with
                    // no per-element class check in this method.
                    io.realm.com_calroren_core_database_model_UserInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Bookshelf.class)) {
                    io.realm.com_calroren_core_database_model_BookshelfRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EyeProtectConfig.class)) {
                    io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(VipInfo.class)) {
                    io.realm.com_calroren_core_database_model_VipInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(VideoVO.class)) {
                    io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(VideoDao.class)) {
                    io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DownloadDao.class)) {
                    io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DetailDao.class)) {
                    io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates one object of clazz from an already-parsed JSONObject; the update flag is
     * passed straight to the proxy, which decides how it is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Checked before dispatch, so an unsupported class is rejected before any JSON is read.
        checkClass(clazz);

        if (clazz.equals(UserInfo.class)) {
            // Any JSONException raised by the proxy while reading the object propagates to the
            // caller unchanged, as the throws clause allows.
            return clazz.cast(io.realm.com_calroren_core_database_model_UserInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Bookshelf.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_BookshelfRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EyeProtectConfig.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VipInfo.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_VipInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VideoVO.class)) {
            return clazz.cast(io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(VideoDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DownloadDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DetailDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streaming counterpart of the JSON-object method: the proxy reads the object from the
     * JsonReader and creates it, and there is no update flag on this path.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Runs before the reader is touched, so a rejected class leaves the stream position
        // unchanged.
        checkClass(clazz);

        if (clazz.equals(UserInfo.class)) {
            // I/O failures from the reader propagate as IOException; the reader's position after a
            // failure depends on how far the proxy had read.
            return clazz.cast(io.realm.com_calroren_core_database_model_UserInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Bookshelf.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_BookshelfRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(EyeProtectConfig.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(VipInfo.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_VipInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(VideoVO.class)) {
            return clazz.cast(io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(VideoDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DownloadDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DetailDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }


    /**
     * Makes an unmanaged copy of a managed object, following references up to maxDepth; the cache
     * lets objects reached more than once share one copy.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike the other methods this always takes the superclass, so realmObject must be a
        // proxy instance: for a UserInfoRealmProxy this gives UserInfo.class, while an unmanaged
        // object yields its parent class, matches no branch and ends in the missing-proxy
        // exception.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(UserInfo.class)) {
            // Depth starts at 0 for the top object and the same cache is handed on, so the proxy
            // can limit nesting to maxDepth and reuse copies already made in this call.
            return clazz.cast(io.realm.com_calroren_core_database_model_UserInfoRealmProxy.createDetachedCopy((UserInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Bookshelf.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_BookshelfRealmProxy.createDetachedCopy((Bookshelf) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EyeProtectConfig.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_EyeProtectConfigRealmProxy.createDetachedCopy((EyeProtectConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(VipInfo.class)) {
            return clazz.cast(io.realm.com_calroren_core_database_model_VipInfoRealmProxy.createDetachedCopy((VipInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(VideoVO.class)) {
            return clazz.cast(io.realm.com_calroren_core_bean_response_book_VideoVORealmProxy.createDetachedCopy((VideoVO) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(VideoDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_VideoDaoRealmProxy.createDetachedCopy((VideoDao) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DownloadDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DownloadDaoRealmProxy.createDetachedCopy((DownloadDao) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DetailDao.class)) {
            return clazz.cast(io.realm.com_calroren_core_download_dao_DetailDaoRealmProxy.createDetachedCopy((DetailDao) realmObject, 0, maxDepth, cache));
        } else {
            // Thrown for any object whose superclass is not one of the eight models.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed true without consulting any state, so the answer is the same for every
     * instance and every call.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
