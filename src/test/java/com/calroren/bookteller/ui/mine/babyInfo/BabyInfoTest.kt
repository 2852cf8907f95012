/*
 * Tests the baby detail and hobby screens reached through JumpHelper.babyDetail and babyHobby,
 * with a user signed in before each test. turn scrolls a WheelPicker with dragged touch events, so
 * year, month and day are chosen as a finger would choose them. The saved nickname, sex, birthday
 * and hobbies are read back from the single user on host.server. thisYear comes from the device
 * clock, so the expected dates move with the current year.
 */
package com.calroren.bookteller.ui.mine.babyInfo

import android.app.Activity
import android.graphics.Canvas
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.calroren.bookteller.AppHost
import com.calroren.bookteller.R
import com.calroren.bookteller.helper.JumpHelper
import com.google.android.flexbox.FlexboxLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.YearMonth
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BabyInfoTest {
    private lateinit var host: AppHost
    /**
     * The year wheel holds a please-choose row, then thisYear - 12 upward, so turning 3 rows from
     * the top lands on thisYear - 10.
     */
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)

    @Before
    fun start() {
        host = AppHost()
        host.login()
    }

    @After
    fun stop() = host.stop()

    /** drags a wheel by whole rows and lets it come to rest on the next frame */
    private fun Activity.turn(id: Int, rows: Int) {
        val wheel = findViewById<WheelPicker>(id)
        // One row is taken as twice 18sp in pixels, rounded; the drag distance is rows times that.
        val row = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics) * 2)
        val x = wheel.width / 2f
        val y = wheel.height / 2f
        val t = SystemClock.uptimeMillis()
        // Four events 200 ms apart: down at the centre, two moves to the full offset, and up
        // there. y minus the offset drags upward, so a negative rows count drags down, back toward
        // earlier entries.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f)
            .forEachIndexed { i, (action, part) ->
                wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200L, action, x, y - part * rows * row, 0))
            }
        // A condition that is already true only lets 100 ms pass; drawing on a bare Canvas then
        // renders the settled position.
        host.await(Duration.ofMillis(100)) { true }
        wheel.draw(Canvas())
    }

    @Test
    fun babyInfoSavedReachesTheStandInAndHobbiesOpen() {
        JumpHelper.babyDetail(true)
        val detail: UserDetailActivity = host.next()
        detail.findViewById<EditText>(R.id.user_name).setText("豆豆")
        // Choosing girl is saved as sex 2.
        detail.findViewById<View>(R.id.girl).performClick()
        detail.turn(R.id.year, 3)
        detail.turn(R.id.month, 5)
        detail.turn(R.id.day, 7)
        // next saves and moves on to UserHobbyActivity, and the record on host.server is read only
        // once that screen has opened.
        detail.findViewById<View>(R.id.next).performClick()
        host.next<UserHobbyActivity>()
        val baby = host.server.users.values.single().baby
        assertEquals("豆豆", baby.nickName)
        assertEquals(2, baby.sex)
        // Month and day are not zero-padded: turning 5 and 7 rows gives -5-7, not -05-07.
        assertEquals("${thisYear - 10}-5-7", baby.birthday)

        // Opening the detail screen again loads the saved nickname back into the input.
        JumpHelper.babyDetail(true)
        val again = host.next<UserDetailActivity>().findViewById<EditText>(R.id.user_name)
        host.await { again.text.toString() == "豆豆" }
    }

    @Test
    fun aDayPastTheEndOfTheNewMonthIsNotSaved() {
        JumpHelper.babyDetail(true)
        val detail: UserDetailActivity = host.next()
        detail.findViewById<EditText>(R.id.user_name).setText("豆豆")
        detail.findViewById<View>(R.id.girl).performClick()
        detail.turn(R.id.year, 3)
        detail.turn(R.id.month, 1)
        detail.turn(R.id.day, 31)
        // January 31st, then February: the day falls back to February's last
        detail.turn(R.id.month, 1)
        detail.findViewById<View>(R.id.next).performClick()
        host.next<UserHobbyActivity>()
        // The expected day comes from YearMonth, so it is 29 when thisYear - 10 is a leap year and
        // 28 otherwise.
        assertEquals("${thisYear - 10}-2-${YearMonth.of(thisYear - 10, 2).lengthOfMonth()}", host.server.users.values.single().baby.birthday)
    }

    @Test
    fun birthYearsRunFromTwelveYearsBackToThisYearAndOnlyThoseEnableNext() {
        JumpHelper.babyDetail(false)
        val detail: UserDetailActivity = host.next()
        val year = detail.findViewById<WheelPicker>(R.id.year)
        // please_chose comes first, followed by thirteen years from thisYear - 12 to thisYear
        // inclusive.
        assertEquals(listOf(detail.getString(R.string.please_chose)) + (thisYear - 12..thisYear).map { detail.getString(R.string.year, it) }, year.data)
        val next = detail.findViewById<TextView>(R.id.next)
        // White text on next marks it as enabled; comm_text_color marks it as disabled.
        val light = detail.getColor(R.color.colorWhite)
        detail.findViewById<View>(R.id.boy).performClick()
        detail.turn(R.id.year, 1)
        detail.turn(R.id.month, 1)
        detail.turn(R.id.day, 1)
        assertEquals(light, next.currentTextColor)
        // From index 1, twelve more rows reach index 13, which is thisYear, and next stays
        // enabled.
        detail.turn(R.id.year, 12)
        assertEquals(light, next.currentTextColor)
        // Thirteen rows back reach index 0, please_chose, so next is disabled.
        detail.turn(R.id.year, -13)
        assertEquals(detail.getColor(R.color.comm_text_color), next.currentTextColor)
    }

    private fun openHobbies(): Pair<UserHobbyActivity, FlexboxLayout> {
        JumpHelper.babyHobby(true)
        val hobby: UserHobbyActivity = host.next()
        val tags = hobby.findViewById<FlexboxLayout>(R.id.hobby_container)
        // Six hobby tags must be present before any is tapped.
        host.await { tags.childCount == 6 }
        return hobby to tags
    }

    @Test
    fun pickedHobbiesAreSaved() {
        val (hobby, tags) = openHobbies()
        tags.getChildAt(0).performClick()
        tags.getChildAt(2).performClick()
        hobby.findViewById<View>(R.id.submit).performClick()
        host.await { hobby.isFinishing }
        // The tags at positions 0 and 2 are saved as hobby ids 1 and 3.
        assertEquals(setOf(1L, 3L), host.server.users.values.single().hobbies)
    }

    @Test
    fun atMostThreeHobbies() {
        val (hobby, tags) = openHobbies()
        (0..3).forEach { tags.getChildAt(it).performClick() }
        // A fourth tap shows the at-most-three toast, and tags 0 to 2 stay picked.
        assertEquals(hobby.getString(R.string.chose_most_three_hobby), ShadowToast.getTextOfLatestToast())
        tags.getChildAt(0).performClick()
        // Unticking 0 and ticking 4 leaves positions 1, 2 and 4, which are saved as ids 2, 3 and
        // 5.
        tags.getChildAt(4).performClick()
        hobby.findViewById<View>(R.id.submit).performClick()
        host.await { hobby.isFinishing }
        assertEquals(setOf(2L, 3L, 5L), host.server.users.values.single().hobbies)
    }
}
