/*
 * Downloads a book's cover and up to two videos into a folder named by the book id under external
 * storage, and records the result in the Realm database. download(bookId) resets the per-run
 * fields, deletes any stored record for that id and requests the download detail over Retrofit. On
 * success, doDown starts one DownloadTask per non-empty URL, and all of them share one
 * DownloadFinishListener. That listener finds each callback's asset by comparing URLs, scales
 * progress by the number of started tasks, and marks the record finished once all three flags are
 * true. The fields hold a single run's state, and download overwrites them.
 */
package com.calroren.core.download;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.calroren.core.BaseApplication;
import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.response.book.VideoVO;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.download.dao.DownloadDao;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.io.File;
import java.util.List;

public class DownloadHelper {
    /**
     * Each book gets its own subfolder of this download folder, named by its id.
     */
    private static final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String folder = root + "/bk/download/";
    /**
     * Created on the first getHelper call and reused after that.
     */
    private static DownloadHelper helper;
    private BKDownloadListener bkDownloadListener;
    private File folderFile = new File(folder);

    public boolean isDownloaded(String bookId) {
        DownloadDao downloadDao = getDownloadDao(bookId);
        // True only when a record for the id exists and its finish flag is set.
        return downloadDao != null && downloadDao.isFinish();
    }

    public interface BKDownloadListener {

        void progress(int progress);
    }

    public static DownloadHelper getHelper() {
        if (helper == null) {
            helper = new DownloadHelper();
        }
        return helper;
    }

    /**
     * The path fields hold local file locations, and insertDB writes them into the record in place
     * of the remote URLs.
     */
    private String coverPath = "";
    private String videoUrl = "";
    private String videoPath = "";
    private String enVideoUrl = "";
    private String enVideoPath = "";
    private String cover;
    /**
     * Each percent holds one asset's share of the total, already divided by downUrlCount.
     */
    private int videoPercent = 0;
    private int coverPercent = 0;
    private int enVideoPercent = 0;
    private boolean isCoverFinish = false;
    private boolean isVideoFinish = false;
    private boolean isEnVideoFinish = false;
    /**
     * Counts the down calls in the current run and is the divisor for every progress share.
     */
    private int downUrlCount;
    private final DownloadFinishListener downloadFinishListener = new DownloadFinishListener() {
        @Override
        public void finish(boolean isSuccess, String url) {
            // A failed task stores false, so the all-done check below cannot pass for this run.
            if (url.equals(cover))
                isCoverFinish = isSuccess;
            else if (url.equals(videoUrl))
                isVideoFinish = isSuccess;
            else if (url.equals(enVideoUrl))
                isEnVideoFinish = isSuccess;

            // doDown sets the flag to true for an asset it skipped. So with only a cover and one
            // video, those two successes are enough.
            if (isCoverFinish && isEnVideoFinish && isVideoFinish)
                insertDB(true);
        }

        @Override
        public void progress(int progress, String url) {
            // Guards the division below. Example: with three tasks, 100/3 gives 33 each, so three
            // finished tasks sum to 99, and the final 100 comes from insertDB(true).
            if (downUrlCount == 0)
                return;
            // each started download contributes an equal share of the overall percentage
            if (url.equals(videoUrl))
                videoPercent = progress / downUrlCount;
            else if (url.equals(enVideoUrl))
                enVideoPercent = progress / downUrlCount;
            else if (url.equals(cover))
                coverPercent = progress / downUrlCount;

            if (bkDownloadListener != null)
                bkDownloadListener.progress((coverPercent +
                                videoPercent +
                                enVideoPercent)
                );
        }
    };
    /**
     * Set by insertDB(true) and cleared at the start of download.
     */
    private boolean isComplete = false;
    private String bookId = "";
    /**
     * The record received from the server. It is mutated and stored by insertDB.
     */
    private DownloadDao downloadDao;

    /**
     * Instances come only from getHelper.
     */
    private DownloadHelper() {
    }

    private void doDown() {
        // Returns silently if no detail has been received.
        if (downloadDao == null) return;
        String path = folder + bookId;
        // Shows a toast and stops if a finished record already exists for this id.
        if (isDownloaded(bookId)) {
            Toast.makeText(BaseApplication.AppContext, "已经下载过了，请去书架查看", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        VideoVO video = downloadDao.getVideo();
        // The cover is required: if it is empty, an error toast is shown and nothing starts. An
        // empty video URL is optional and is marked finished so the completion check does not wait
        // for it.
        if (!TextUtils.isEmpty(video.getCover())) {
            cover = video.getCover();
            coverPath = path + "/cover.png";
            Toast.makeText(BaseApplication.AppContext, "开始下载", Toast.LENGTH_SHORT).show();
            down(cover, coverPath);
        } else {
            Toast.makeText(BaseApplication.AppContext, "数据有误无法下载，请联系客服", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(video.getUrl())) {
            videoUrl = video.getUrl();
            videoPath = path + "/video.mp4";
            down(videoUrl, videoPath);
        } else {
            isVideoFinish = true;
        }
        if (!TextUtils.isEmpty(video.getEnUrl())) {
            enVideoUrl = video.getEnUrl();
            enVideoPath = path + "/en_video.mp4";
            down(enVideoUrl, enVideoPath);
        } else {
            isEnVideoFinish = true;
        }
        // doDown and the task callbacks both run on the main thread, so this unfinished record is
        // written before any finish callback can mark it complete.
        insertDB(false);
    }

    /**
     * The counter is raised before the task starts, so this task is already in the divisor when
     * its progress arrives.
     */
    private void down(String url, String path) {
        downUrlCount++;
        new DownloadTask(path, downloadFinishListener)
                .execute(new String[]{url});
    }

    public boolean isComplete() {
        return isComplete;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBkDownloadListener(BKDownloadListener bkDownloadListener) {
        this.bkDownloadListener = bkDownloadListener;
    }

    public void delete(String bookId) {
        DatabaseHelper.DBInstance().beginTransaction();
        // Only records whose detail id equals bookId are removed.
        // Files on disk are left in place.
        DatabaseHelper.DBInstance().where(DownloadDao.class).equalTo("detail.id", bookId)
                .findAll().deleteAllFromRealm();
        DatabaseHelper.DBInstance().commitTransaction();
    }

    /**
     * One transaction removes the records for every listed id. Only if Realm reports a deletion
     * are the matching folders removed recursively, and the commit follows the file work and the
     * toast.
     */
    public synchronized void del(List<String> list) {
        DatabaseHelper.DBInstance().beginTransaction();
        boolean isSuccess = DatabaseHelper.DBInstance().where(DownloadDao.class).in("detail.id", list.toArray(new String[]{}))
                .findAll().deleteAllFromRealm();
        if (isSuccess) {
            for (String s : list) {
                File f = new File(folder + s);
                deleteFile(f);
            }
            Toast.makeText(BaseApplication.AppContext, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BaseApplication.AppContext, "删除失败", Toast.LENGTH_SHORT).show();
        }
        DatabaseHelper.DBInstance().commitTransaction();
    }

    /**
     * The deletion is committed before the whole download folder is removed. The folder is removed
     * whatever the query result.
     */
    public void delAll() {
        DatabaseHelper.DBInstance().beginTransaction();
        boolean isSuccess = DatabaseHelper.DBInstance().where(DownloadDao.class)
                .findAll().deleteAllFromRealm();
        DatabaseHelper.DBInstance().commitTransaction();
        deleteFile(folderFile);
        if (isSuccess) {
            Toast.makeText(BaseApplication.AppContext, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BaseApplication.AppContext, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Depth-first: children go first because File.delete does not remove a non-empty directory.
     * listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        file.delete();
    }

    /**
     * Scans every record linearly and returns the video of the first record whose detail id
     * matches, or null.
     */
    public VideoVO getVideo(String bookId) {
        RealmResults<DownloadDao> results = DatabaseHelper.DBInstance().where(DownloadDao.class).findAll();
        DownloadDao downloadDao;
        for (int i = 0; i < results.size(); i++) {
            downloadDao = results.get(i);
            if (downloadDao.getDetail().getId().equals(bookId)) {
                return downloadDao.getVideo();
            }
        }
        return null;
    }

    /**
     * Same linear scan, returning the record itself. isDownloaded and download rely on it.
     */
    public DownloadDao getDownloadDao(String bookId) {
        RealmResults<DownloadDao> results = DatabaseHelper.DBInstance().where(DownloadDao.class).findAll();
        for (DownloadDao downloadDao : results) {
            if (downloadDao.getDetail().getId().equals(bookId)) {
                return downloadDao;
            }
        }
        return null;
    }

    /**
     * Called with false right after the tasks start and with true once every flag is set. Both
     * calls replace the record's URLs and covers with the local paths. copyToRealmOrUpdate then
     * overwrites the stored row with the same primary key.
     */
    private void insertDB(boolean isComplete) {
        if (isComplete) {
            bookId = "";
            this.isComplete = true;
            if (bkDownloadListener != null) bkDownloadListener.progress(100);
            Toast.makeText(BaseApplication.AppContext, "下载完成", Toast.LENGTH_SHORT).show();
        }
        this.downloadDao.setFinish(isComplete);
        this.downloadDao.getVideo().setUrl(videoPath);
        this.downloadDao.getVideo().setCover(coverPath);
        this.downloadDao.getVideo().setEnUrl(enVideoPath);
        this.downloadDao.getDetail().setCover(coverPath);
        DatabaseHelper.DBInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(downloadDao));
    }

    /**
     * Fields are reset before the request because the shared listener reads them. Removing the old
     * record makes the run start without a finished entry.
     */
    public void download(String bookId) {
        this.bookId = bookId;
        isComplete = false;
        videoPercent = 0;
        coverPercent = 0;
        enVideoPercent = 0;
        isCoverFinish = false;
        isVideoFinish = false;
        isEnVideoFinish = false;
        downUrlCount = 0;
        videoPath = "";
        enVideoPath = "";
        this.downloadDao = null;

        DownloadDao downloadDao = getDownloadDao(bookId);
        if (downloadDao != null)
            DatabaseHelper.DBInstance().executeTransaction(realm -> downloadDao.deleteFromRealm());
        getDownLoadInfo();
    }

    /**
     * Looks only at direct entries of the download folder, matching the exact name. If the folder
     * is missing and cannot be created, the result is false.
     */
    public boolean isFileExists(String fileName) {
        if (!folderFile.exists() && !folderFile.mkdirs()) return false;
        File[] files = folderFile.listFiles();
        for (File f : files) {
            if (f.getName().equals(fileName)) return true;
        }
        return false;
    }

    /**
     * Same scan as getDownloadDao, but reports only whether a match exists.
     */
    public boolean isDBExists(String bookId) {
        for (DownloadDao result : DatabaseHelper.DBInstance().where(DownloadDao.class).findAll()) {
            if (result.getDetail().getId().equals(bookId)) return true;
        }
        return false;
    }

    /**
     * The returned Disposable is discarded, hence the suppression.
     */
    @SuppressLint("CheckResult")
    private void getDownLoadInfo() {
        // The request runs on the io scheduler, and the result is handled on the main thread,
        // where doDown shows toasts and starts tasks.
        RetrofitFactory.getRetrofit().create(IBookApi.class).downloadDetail(bookId)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only this exact code, compared case-insensitively, starts the downloads.
                    // Other codes are ignored, and errors are only printed.
                    if (result.getCode().equalsIgnoreCase("100000")) {
                        downloadDao = result.getData().getObject();
                        doDown();
                    }
                }, Throwable::printStackTrace);
    }
}
