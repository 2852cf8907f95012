package com.calroren.bookteller.helper.download

import com.calroren.bookteller.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DownloadTaskTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun downloadOfAVideoWritesTheServedBytesAndReportsSuccess() {
        val url = "http://127.0.0.1:${host.server.port()}/media/video/B1-en.mp4"
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "B1.mp4")
        // Null means no answer yet: await polls until finish sets true or false.
        var finished: Boolean? = null
        DownloadTask(file.path, object : DownloadFinishListener {
            override fun finish(isSuccess: Boolean, url: String) { finished = isSuccess }
            override fun progress(progress: Int, url: String) {}
        }).execute(url)
        host.await { finished != null }
        assertEquals(true, finished)
        val served = URL(url).readBytes()
        assertTrue(served.isNotEmpty())
        assertTrue(served.contentEquals(file.readBytes()))
    }
}
