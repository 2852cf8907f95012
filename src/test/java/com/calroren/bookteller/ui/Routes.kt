package com.calroren.bookteller.ui

import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.thread.DefaultPoolExecutor
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.helper.JumpHelper
import org.robolectric.Shadows.shadowOf

/** The main screen, opened by its route as the splash opens it. */
fun AppHost.main(): MainActivity {
    JumpHelper.home()
    return next()
}

/** The class of the next activity the app asks for, not started (another area's screen). */
fun AppHost.routed(): String {
    var intent: Intent? = null
    await { shadowOf(app).nextStartedActivity.also { intent = it } != null }
    return intent!!.component!!.className
}

/** Once ARouter's pool has run every navigation asked so far (its interceptors), the main looper started none. */
fun AppHost.nothingOpened(): Boolean {
    val pool = DefaultPoolExecutor.getInstance()
    await { pool.activeCount == 0 && pool.queue.isEmpty() }
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(app).nextStartedActivity == null
}
