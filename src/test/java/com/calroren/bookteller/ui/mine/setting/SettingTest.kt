/*
 * Checks logout from the settings screen for a user signed in during setup. The logout button
 * opens a dialog, and its sure button confirms. Once the screen finishes, the local login flag,
 * the database's current user and the server's tokens must all be cleared.
 */
package com.calroren.bookteller.ui.mine.setting

import android.view.View
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.database.DataBaseHelper
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        host = AppHost()
        host.login()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun logoutClearsTheUser() {
        JumpHelper.setting()
        val setting: SettingActivity = host.next()
        setting.findViewById<View>(R.id.logout).performClick()
        // Logout goes through the confirmation dialog, found as the latest dialog shown, by
        // tapping its sure button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sure).performClick()
        host.await { setting.isFinishing }
        assertFalse(AppUtils.isLogin())
        assertNull(DataBaseHelper.currentUser())
        assertTrue(host.server.tokens.isEmpty())
    }
}
