/*
 * Shows a splash image while the link Uri is handed either to the static jump method or to
 * JumpHelper.jumpMain, then finishes at once so it does not stay in the back stack. jump maps a
 * Uri path and its query parameters to an ARouter route. Main2Activity also calls jump for any
 * path besides the three that select one of its tabs.
 */
package com.calroren.bookteller.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.calroren.bookteller.R;
import com.calroren.core.helper.JumpHelper;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * Entry for links: routes the Uri directly when Main2Activity is already running,
 * otherwise starts the main page with it.
 */
public class SchemeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.splash_img);
        setContentView(view);
        Uri uri = getIntent().getData();
        // A null Uri always goes to JumpHelper.jumpMain, even when Main2Activity is running.
        if(uri!=null && isActivityExist(Main2Activity.class)){
            jump(uri);
        }else {
            JumpHelper.jumpMain(this, uri);
        }
        finish();
    }

    //判断Activity 是否存在
    private boolean isActivityExist(Class<?> cls) {
        // resolveActivity returns null when the class is not declared, and in that case the result
        // stays false. Otherwise up to 10 running tasks are scanned.
        boolean result = false;
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            ActivityManager.RunningTaskInfo aInfo = taskInfoList.get(0);
            int numActivities = taskInfoList.get(0).numActivities;
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                // Only the base activity is compared, so Main2Activity counts as running only when
                // it is the root of a task.
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static void jump(Uri uri){
        String path=uri.getPath();
        // A Uri with no path returns without navigating, and so does any path that no branch below
        // matches.
        if (path == null) return;
        String bookId = uri.getQueryParameter("bookId");
        String id = uri.getQueryParameter("id");
        String url = uri.getQueryParameter("url");
        String referer=uri.getQueryParameter("referer");
        //书籍详情
        if(path.equals("/bookDetailsPage")){
            // isSeries is true only when referer is exactly "1"; a missing referer gives false.
            ARouter.getInstance()
                    .build("/details/index")
                    .withString("bookId",bookId)
                    .withBoolean("isSeries","1".equals(referer))
                    .navigation();
        }else if(path.equals("/bookcasePage")){   //书架
        }else if(path.equals("/searchPage")){     //搜索
            // "/bookcasePage" above starts no route here; Main2Activity selects its shelf tab for
            // that path in its own Uri handling.
            ARouter.getInstance().build("/search/index").navigation();
        }else if(path.equals("/categoryPage")){   //分类
            ARouter.getInstance().build("/cate/search").navigation();
        }else if(path.equals("/loginPage")){      //登录页面
            // The login and recharge paths both open "/user/index" and differ only in position, 1
            // or 2.
            ARouter.getInstance()
                    .build("/user/index")
                    .withInt("position",1)
                    .navigation();
        }else if(path.equals("/rechargePage")){   //充值中心
            ARouter.getInstance()
                    .build("/user/index")
                    .withInt("position",2)
                    .navigation();
        }else if(path.equals("/seriesPage")){
            // An empty or missing id does nothing. "12" routes with type_id 12, while "abc" throws
            // NumberFormatException and returns without navigating.
            if(!TextUtils.isEmpty(id)){
                int typeId;
                try {
                    typeId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    return;
                }
                ARouter.getInstance().build("/series/index")
                        .withInt("type_id",typeId)
                        .navigation();
            }
        }else if(path.equals("/webPage") && url != null){        //H5活动跳转
            // The check is a substring match anywhere in the url, for example in a
            // "?isHiddenNav=1" query. Any other url opens "/more_activity/index" with position 2.
            if(url.contains("isHiddenNav")){
                ARouter.getInstance()
                        .build("/book/web_page")
                        .withString("url",url)
                        .navigation();
            }else {
                ARouter.getInstance()
                        .build("/more_activity/index")
                        .withInt("position",2)
                        .withString("url",url)
                        .navigation();
            }
        }
    }
}
