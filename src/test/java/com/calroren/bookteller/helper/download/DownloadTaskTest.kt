package com.calroren.bookteller.helper.download

import android.os.Looper
import com.calroren.bookteller.standin.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DownloadTaskTest {
    private lateinit var server: BackendStandIn

    @Before
    fun start() {
        server = BackendStandIn.start(0)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun downloadOfAVideoWritesTheServedBytesAndReportsSuccess() {
        val url = "http://127.0.0.1:${server.port()}/media/video/B1-en.mp4"
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "B1.mp4")
        var finished: Boolean? = null
        DownloadTask(file.path, object : DownloadFinishListener {
            override fun finish(isSuccess: Boolean, url: String) { finished = isSuccess }
            override fun progress(progress: Int, url: String) {}
        }).execute(url)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (finished != null) break
            Thread.sleep(20)
        }
        assertEquals(true, finished)
        val served = URL(url).readBytes()
        assertTrue(served.isNotEmpty())
        assertTrue(served.contentEquals(file.readBytes()))
    }
}
