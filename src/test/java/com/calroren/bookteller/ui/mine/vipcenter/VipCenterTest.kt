/*
 * Covers the VIP centre. The screen requires sign-in, lists two products and a list of rights, and
 * creates an order for the picked product or else the second one. It also wires up its contact
 * tips and protocol link. open() signs in, jumps to the screen and waits until the product list
 * has two children. Orders are checked on the server's single user, and no payment completes, so
 * the user stays non-VIP.
 */
package com.calroren.bookteller.ui.mine.vipcenter

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.constants.BKConstants
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.pay.PayType
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.calroren.bookteller.ui.web.WebActivity
import com.calroren.bookteller.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipCenterTest {
    private lateinit var host: AppHost
    /**
     * This Duration is passed to every await in this class.
     */
    private val step = Duration.ofMillis(50)

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    /** Signs in, opens the VIP centre and waits for its two products. */
    private fun open(): VipCenterActivity {
        host.login()
        JumpHelper.vipCenter()
        val vip: VipCenterActivity = host.next()
        // The ?. lets the wait start before the RecyclerView exists; until then null is compared
        // with 2 and the check is false.
        host.await(step) { vip.findViewById<RecyclerView>(R.id.vip_items)?.childCount == 2 }
        return vip
    }

    private fun orders() = host.server.users.values.single().orders

    @Test
    fun openingAPickedProductCreatesAnUnpaidOrderAndTheUserStaysNonVip() {
        val vip = open()
        // the user's VIP state comes with the user info, an answer of its own
        val desc = vip.findViewById<TextView>(R.id.vip_desc)
        host.await(step) { desc.text.isNotEmpty() }
        // The user info is expected to give the non-VIP text here, before any order is made.
        assertEquals("未开通", desc.text.toString())
        // Position 0 is picked before ordering, so the order must be for productId 1 and not the
        // default product.
        vip.findViewById<RecyclerView>(R.id.vip_items).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        vip.findViewById<View>(R.id.open_vip).performClick()
        // the created order goes on to MiHelper.pay, whose stand-in answers unpaid
        host.await(step) { vip.mPresenter.mModel.orderInfo.value != null }
        val order = orders().single()
        assertEquals(1L, order.productId)
        // The order must carry PayType.XmPay's type and stay unpaid, and neither the server nor
        // AppUtils may mark the user as VIP.
        assertEquals(PayType.XmPay.type, order.payType)
        assertFalse(order.paid)
        assertFalse(host.server.users.values.single().vip)
        assertFalse(AppUtils.isVip())
    }

    @Test
    fun theCentreNeedsSignInAndOrdersTheRecommendedProductUnlessAnotherIsPicked() {
        // Before login, the jump must start LoginActivity. nextStartedActivity removes the intent
        // it returns, so the value is kept in started from inside the wait.
        JumpHelper.vipCenter()
        var started: Intent? = null
        host.await(step) { shadowOf(host.app).nextStartedActivity.also { started = it } != null }
        assertEquals(LoginActivity::class.java.name, started!!.component!!.className)

        val vip = open()
        // With no product picked, the order created must be for productId 2.
        vip.findViewById<View>(R.id.open_vip).performClick()
        host.await(step) { orders().isNotEmpty() }
        assertEquals(2L, orders().single().productId)
    }

    @Test
    fun tipsCopyTheWeChatIdAndDialAndTheProtocolOpensAsAWebPage() {
        val vip = open()
        val list = vip.findViewById<RecyclerView>(R.id.recycle_view)
        // the rights come with an answer of their own
        host.await(step) { list.adapter!!.itemCount == 3 }
        // Scrolling to the last of the three rights brings the contact views into layout, and the
        // wait lasts until kf_dh exists.
        list.scrollToPosition(2)
        host.await(step) { vip.findViewById<View>(R.id.kf_dh) != null }
        // kefu_wx copies bk_kf_wechat to the clipboard, and kf_dh starts ACTION_DIAL with tel:
        // followed by cp_phone_num.
        vip.findViewById<View>(R.id.kefu_wx).performClick()
        val clip = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(host.app.getString(R.string.bk_kf_wechat), clip.primaryClip!!.getItemAt(0).text.toString())
        vip.findViewById<View>(R.id.kf_dh).performClick()
        val dial = shadowOf(host.app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + host.app.getString(R.string.cp_phone_num), dial.dataString)

        // Scrolling back to the top brings vip_scheme into layout; its tap must open WebActivity
        // with the user protocol URL.
        list.scrollToPosition(0)
        host.await(step) { vip.findViewById<View>(R.id.vip_scheme) != null }
        vip.findViewById<View>(R.id.vip_scheme).performClick()
        val web: WebActivity = host.next()
        assertEquals(BKConstants.user_protocol, web.intent.getStringExtra("url"))
    }
}
