/*
 * Tests the Mine tab of MainActivity: the signed-in header with the user name and reading times,
 * the menu rows, and rows that route to LoginActivity until a user signs in. mine clicks the tab
 * and returns the view of its single MineFragment. row polls the attached RecyclerView children
 * until one carries the given title, since rows arrive after the tab opens. Gated rows open
 * SchemeActivity, and host.routed is compared with the class name of the screen it routes to.
 */
package com.calroren.bookteller.ui.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.database.AppDataBase
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.database.entity.UserInfoEntity
import com.calroren.bookteller.apis.api.IBook
import com.calroren.bookteller.apis.api.RetrofitHolder
import com.calroren.bookteller.ui.MainActivity
import com.calroren.bookteller.ui.main
import com.calroren.bookteller.ui.mine.bookshelf.collection.CollectionActivity
import com.calroren.bookteller.ui.mine.login.LoginActivity
import com.calroren.bookteller.ui.routed
import com.calroren.bookteller.ui.scheme.SchemeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
    }

    @After
    fun stop() = host.stop()

    private fun mine(main: MainActivity): View {
        main.findViewById<View>(R.id.mine).performClick()
        // single() fails the test unless the tab created exactly one MineFragment.
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
    }

    private fun row(mine: View, title: String): View {
        val rows = mine.findViewById<RecyclerView>(R.id.recycle_view)
        var row: View? = null
        host.await {
            // Only children currently attached are searched, so a row outside the laid-out area is
            // not found.
            row = (0 until rows.childCount).map { rows.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title)?.text == title }
            row != null
        }
        // row is set inside the polling lambda, so it is non-null once await returns.
        return row!!
    }

    @Test
    fun signedInMineShowsUserReadingInfoAndRows() {
        val user = host.login()
        // A read of B1 with time 600 is posted before the tab opens; the tab then shows 1 in
        // have_read_time and 10 in total_time.
        RetrofitHolder.get().create(IBook::class.java).readInfoAdd(mapOf("bookId" to "B1", "time" to 600)).blockingFirst()
        val mine = mine(host.main())
        // the user, and the baby's reading, each come with an answer of their own
        host.await { mine.findViewById<TextView>(R.id.have_read_time).text == "1" && mine.findViewById<TextView>(R.id.user_name).text.isNotEmpty() }
        assertEquals(user.nickName, mine.findViewById<TextView>(R.id.user_name).text)
        assertEquals("10", mine.findViewById<TextView>(R.id.total_time).text)
        // the stand-in's rows and the app's own
        row(mine, "英文分级说明")
        row(mine, mine.context.getString(R.string.setting))
    }

    @Test
    fun gatedRowsGoToLoginUntilSignedIn() {
        // signed out, the tab's user info asks for baby info, whose 100003 logs out (every stored user goes): a
        // stored probe tells when that answer is in, as it must be before signing in
        DataBaseHelper.insertOrUpdateUser(UserInfoEntity().apply { id = "probe"; token = "probe" })
        // The DAO is reached by reflection on DataBaseHelper's declared field db, so that the
        // probe user can be looked up directly.
        val users = (DataBaseHelper::class.java.getDeclaredField("db").apply { isAccessible = true }.get(DataBaseHelper) as AppDataBase).userDao()
        val mine = mine(host.main())
        val collect = mine.context.getString(R.string.mine_collect)
        row(mine, collect).performClick()
        host.next<SchemeActivity>()
        assertEquals(LoginActivity::class.java.name, host.routed())
        // If the user signed in before the probe is gone, the logout that wipes every stored user
        // could remove the new user as well.
        host.await { users.getUser("probe") == null }
        host.login()
        row(mine, collect).performClick()
        host.next<SchemeActivity>()
        // After signing in, the same row routes to CollectionActivity instead of LoginActivity.
        assertEquals(CollectionActivity::class.java.name, host.routed())
    }
}
