package com.calroren.bookteller

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.calroren.bookteller.apis.api.IUser
import com.calroren.bookteller.apis.api.RetrofitHolder
import com.calroren.bookteller.apis.request.LoginReq
import com.calroren.bookteller.constants.LoginType
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.standin.BackendStandIn
import com.google.gson.JsonObject
import com.vinsen.org.mylibrary.comm.PreUtils
import com.vinsen.org.mylibrary.manager.ActivityManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The host's part under Robolectric: the backend stand-in that BKConstants.HOST points at, the
 * launcher activity from the manifest, and starting each activity the app asks for.
 */
class AppHost {
    val server: BackendStandIn = BackendStandIn.start(0)
    private val controllers = ArrayList<ActivityController<out Activity>>()

    init {
        System.setProperty("bk.host", "http://127.0.0.1:${server.port()}/")
        // ARouter keeps its set-up in statics across tests; in debug mode stop() can undo it
        ARouter.openDebug()
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The manifest's launcher activity, started as the launcher starts it. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    fun <A : Activity> start(intent: Intent): A {
        // an implicit intent (App.openUrl's own-scheme links) goes where the manifest resolves it
        val cls = Class.forName((intent.component ?: intent.resolveActivity(app.packageManager)).className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        @Suppress("UNCHECKED_CAST")
        return controller.get() as A
    }

    /** Waits for the next activity the app starts (ARouter, startActivity) and starts it. */
    fun <A : Activity> next(): A {
        var intent: Intent? = null
        await { shadowOf(app).nextStartedActivity.also { intent = it } != null }
        return start(intent!!)
    }

    /** Runs the main looper (and its clock by `step`) until cond holds; answers come on io threads. */
    fun await(step: Duration = Duration.ZERO, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(20)
        }
    }

    /** Signs in by phone with the code the stand-in issued and keeps what the login screen and Mine tab keep. */
    fun login(phone: String = "13800000001"): UserInfoEntity {
        val api = RetrofitHolder.get().create(IUser::class.java)
        api.sendSms(phone).blockingFirst()
        val req = LoginReq().apply { tel = phone; code = server.smsCodes[phone]!!; type = LoginType.PHONE.type }
        val user = api.login(req).blockingFirst().data!!.`object`!!
        PreUtils.saveString("userToken", user.token!!)
        DataBaseHelper.insertOrUpdateUser(user)
        return user
    }

    /** A picture book of the stand-in's data, for a test to change. */
    @Suppress("UNCHECKED_CAST")
    fun book(id: String) = (BackendStandIn::class.java.getDeclaredField("books").apply { isAccessible = true }.get(server) as Map<String, JsonObject>)[id]!!

    fun stop() {
        ActivityManager.getManager().killAll()
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        ARouter.getInstance().destroy()
        // out of debug mode again: in it the next App's ARouter.init scans dex files (none here) instead of App's route cache
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("debuggable")
            .apply { isAccessible = true }.setBoolean(null, false)
        System.clearProperty("bk.host")
        server.stop()
    }
}
