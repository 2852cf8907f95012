package com.calroren.bookteller.ui.booklisten.topic

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.booklisten.more.ListenTopicActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListenCardTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun cardsOfASectionOpenTheirTopicsAnUnknownSectionHasNone() {
        JumpHelper.listenMoreTopic("G1")
        val cards: ListenCardActivity = host.next()
        val list = cards.findViewById<RecyclerView>(R.id.recycle_view)
        host.await(Duration.ofMillis(50)) { list.adapter!!.itemCount == 3 && list.childCount > 1 }
        list.getChildAt(1).performClick()
        val topic: ListenTopicActivity = host.next()
        // The second card's topic, passed on to ListenTopicActivity.
        assertEquals("T2", topic.topicId)
        host.await(Duration.ofMillis(50)) { topic.findViewById<TextView>(R.id.title).text == "寓言故事" }
        // an unknown section: the stand-in's message and no cards
        JumpHelper.listenMoreTopic("G404")
        val unknown: ListenCardActivity = host.next()
        host.await { ShadowToast.getTextOfLatestToast() == "专题不存在" }
        assertEquals(0, unknown.findViewById<RecyclerView>(R.id.recycle_view).adapter!!.itemCount)
    }
}
