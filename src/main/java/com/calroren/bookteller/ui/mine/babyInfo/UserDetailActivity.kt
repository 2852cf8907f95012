/*
 * Collects a baby's sex and birth date, plus avatar and nickname in edit mode, and exposes them to
 * UserDetailPresenter through the contract getters. initView builds one of two headers from isEdit
 * and wires three wheels whose listeners store selections in selectYear, selectMonth and selectDay
 * and rebuild the dependent wheels. checkNext recolours the next button from those fields and two
 * flags, and the button's click calls update on the presenter whatever its colour. In edit mode
 * existing data arrives through renderUser, and tapping the avatar runs permission check, gallery
 * pick, downscale, Base64 encoding and upload, with the URL returned through renderAvatar.
 */
package com.calroren.bookteller.ui.mine.babyInfo

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.constants.UserSexType
import com.calroren.bookteller.dialog.CommDialog
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.ui.mine.babyInfo.contract.UserDetailContract
import com.calroren.bookteller.ui.mine.babyInfo.presenter.UserDetailPresenter
import com.calroren.bookteller.utils.AppUtils
import com.calroren.bookteller.vo.user.BabyInfoVo
import com.aigestudio.wheelpicker.WheelPicker
import com.vinsen.org.mylibrary.comm.CommUtils

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class UserDetailActivity : BaseActivity<UserDetailPresenter>(), UserDetailContract.View {

    /**
     * handleHeaderLayout, loadData and name all branch on this, so it must hold its final value
     * before initView runs.
     */
    @JvmField var isEdit = true

    /**
     * userIcon and userName are only assigned in edit mode; touching them otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userIcon: ImageView
    private lateinit var userName: EditText

    private lateinit var boy: ImageView
    private lateinit var boyChose: ImageView
    private lateinit var girl: ImageView
    private lateinit var girlChose: ImageView

    private lateinit var year: WheelPicker
    private lateinit var month: WheelPicker
    private lateinit var day: WheelPicker

    private lateinit var nextTv: TextView
    private lateinit var headerLayout: FrameLayout


    private var currentYear = 0
    private var currentMonth = 0
    private var currentDay = 0

    /**
     * Stays 0 until a sex is chosen, and sex() reports it as "0".
     */
    private var sex = 0
    /**
     * Year holds the actual year; month and day hold 1-based wheel positions, where 0 means the
     * placeholder.
     */
    private var selectYear = 0
    private var selectMonth = 0
    private var selectDay = 0

    private var avatarBase64: String? = null
    private var avatarUrl: String? = null

    private var haveChoseSex = false
    /**
     * Set only by the day wheel, setDay's clamp or renderUser; checkNext needs it together with a
     * valid year and month.
     */
    private var haveChoseBirth = false


    override fun getLayoutRes(): Int {
        return R.layout.activity_baby_info
    }


    override fun initView() {

        headerLayout = find(R.id.header_layout)
        handleHeaderLayout()

        nextTv = find(R.id.next)
        nextTv.setOnClickListener {
            mPresenter.update()
        }

        currentYear = Calendar.getInstance().get(Calendar.YEAR)
        currentMonth = Calendar.getInstance().get(Calendar.MONTH)
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        year = find(R.id.year)
        year.setVisibleItemCount(7)
        setYear()
        // Listener arguments are ignored; only the position is used.
        year.setOnItemSelectedListener { picker, data, position ->

            // position 0 is the "please choose" entry, the years start at currentYear - 12
            selectYear = (currentYear - 12) + position - 1
            // Picking the placeholder leaves the month and day lists as they were.
            if (position != 0) {
                setMonth()
                setDay()
            }
            checkNext()

        }

        month = find(R.id.month)
        month.setVisibleItemCount(7)
        setMonth()
        // Position 1 is January, so selectMonth is already 1-based for setDay.
        month.setOnItemSelectedListener { picker, data, position ->

            selectMonth = position
            if (position != 0) {
                setDay()
            }
            checkNext()
        }

        day = find(R.id.day)
        day.setVisibleItemCount(7)
        day.setOnItemSelectedListener { picker, data, position ->

            selectDay = position
            haveChoseBirth = position > 0
            checkNext()
        }
        setDay()

        boy = find(R.id.boy)
        boyChose = find(R.id.boy_chose)
        girl = find(R.id.girl)
        girlChose = find(R.id.girl_chose)

        boy.setOnClickListener { choseBoy();checkNext() }
        girl.setOnClickListener { choseGirl();checkNext() }

    }

    private fun choseBoy() {
        sex = UserSexType.Man.sex
        girl.setImageResource(R.mipmap.girl_grey)
        girlChose.visibility = View.GONE

        boy.setImageResource(R.mipmap.boy_light)
        boyChose.visibility = View.VISIBLE

        haveChoseSex = true
    }

    private fun choseGirl() {
        sex = UserSexType.Woman.sex
        girl.setImageResource(R.mipmap.girl_light)
        girlChose.visibility = View.VISIBLE

        boy.setImageResource(R.mipmap.boy_grey)
        boyChose.visibility = View.GONE

        haveChoseSex = true
    }

    private fun haveChoseYear(): Boolean {
        // Rejects 0 (nothing picked yet) and Y-13 (placeholder picked after a real year).
        return selectYear >= (currentYear - 12)
    }

    private fun checkNext() {

        // All four conditions only change the button's look; the click handler does not check
        // them.
        if (haveChoseSex &&
                haveChoseBirth &&
                haveChoseYear() &&
                selectMonth > 0) {
            nextTv.setBackgroundResource(R.drawable.next_step_light)
            nextTv.setTextColor(resources.getColor(R.color.colorWhite))
        } else {
            nextTv.setBackgroundResource(R.drawable.next_step_grey)
            nextTv.setTextColor(resources.getColor(R.color.comm_text_color))
        }

    }

    private fun setYear() {

        val yearList = ArrayList<String>()
        yearList.add(getString(R.string.please_chose))

        // Thirteen entries, Y-12 through Y inclusive, after the placeholder, matching the offset
        // used by the year listener and renderUser.
        for (i in (currentYear - 12)..currentYear) {
            yearList.add(String.format(Locale.getDefault(), getString(R.string.year), i))
        }
        year.setData(yearList)

    }

    private fun setMonth() {

        val monthList = ArrayList<String>()
        monthList.add(getString(R.string.please_chose))

        // Until a year is chosen the month wheel shows only the placeholder; selectYear starts at
        // 0.
        if (selectYear > 0) {
            for (i in 1..12) {
                monthList.add(String.format(Locale.getDefault(), getString(R.string.month), i))
            }
        }

        month.setData(monthList)

    }

    private fun setDay() {

        val dayList = ArrayList<String>()
        dayList.add(getString(R.string.please_chose))

        if (selectYear > 0 && selectMonth > 0) {

            // The returned count sets how many day entries follow the placeholder.
            val dayCount = CommUtils.getMonthOfDay(selectYear, selectMonth)

            for (i in 1..dayCount) {
                dayList.add(String.format(Locale.getDefault(), getString(R.string.day), i))
            }
        }

        day.setData(dayList)
        // A day beyond the rebuilt list falls back to its last entry, as the wheel itself does.
        if (selectDay > dayList.size - 1) {
            selectDay = dayList.size - 1
            haveChoseBirth = selectDay > 0
        }

    }

    private fun handleHeaderLayout() {
        // The edit header carries back, title, avatar and name; the other header only offers
        // skipping to home.
        if (isEdit) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.user_detail_edit_head, null)
            view.findViewById<View>(R.id.back_img).setOnClickListener {
                killSelf()
            }
            view.findViewById<TextView>(R.id.title).text = resources.getString(R.string.edit_baby_info)
            userIcon = view.findViewById(R.id.user_icon)
            userIcon.setOnClickListener {
                // permissionsSuccess or permissionsFail receives the outcome.
                requestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            userName = view.findViewById(R.id.user_name)
            headerLayout.addView(view)
        } else {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.user_detail_chose_head, null)
            view.findViewById<View>(R.id.skip).setOnClickListener {
                JumpHelper.home()
            }
            headerLayout.addView(view)
        }
    }

    override fun renderUser(babyInfo: BabyInfoVo) {

        if (isEdit) {
            babyInfo.avatar?.let { AppUtils.loadCircleImg(mActivity, userIcon, it) }
            userName.setText(babyInfo.nickName)
        }


        // Any positive value other than the Man code is shown as girl; 0 or less leaves the sex
        // unchosen.
        if (babyInfo.sex > 0) {
            haveChoseSex = true
            if (babyInfo.sex == UserSexType.Man.sex) {
                choseBoy()
            } else {
                choseGirl()
            }
        }

        if (!TextUtils.isEmpty(babyInfo.birthday)) {

            // Expects "year-month-day" with at least three numeric parts; fewer parts or
            // non-numeric text throws.
            val birthsss = babyInfo.birthday!!.split("-")

            selectYear = birthsss[0].toInt()
            // Inverse of the year listener's formula: with current year Y, a birth year of Y-3
            // gives position 10.
            year.setSelectedItemPosition(selectYear - currentYear + 12 + 1)

            selectMonth = birthsss[1].toInt()
            // The parsed month is kept in a local copy so the position applied after setMonth
            // rebuilds the list is the parsed value.
            val selectMonth2 = selectMonth
            setMonth()
            month.setSelectedItemPosition(selectMonth2)

            selectDay = birthsss[2].toInt()
            // setDay may clamp selectDay to the rebuilt month length before the wheel position is
            // set.
            setDay()
            day.setSelectedItemPosition(selectDay)

            if (selectDay > 0) {
                haveChoseBirth = true
            }

            checkNext()
        }
    }

    override fun renderAvatar(url: String) {
        avatarUrl = url
        // Only reachable from the avatar flow, which exists only in edit mode where userIcon is
        // assigned.
        AppUtils.loadCircleImg(mActivity, userIcon, avatarUrl!!)
    }

    override fun updateSuccess() {
        // isEdit is passed on to the hobby screen's jump.
        JumpHelper.babyHobby(isEdit)
        killSelf()
    }

    override fun sex(): String {
        return sex.toString()
    }

    override fun birth(): String {
        // No zero padding: year Y, month 3, day 7 gives "Y-3-7"; unchosen parts appear as 0.
        return "$selectYear-$selectMonth-$selectDay"
    }

    override fun name(): String {
        // In choose mode the name field is never created, so an empty string is returned.
        return if (isEdit) userName.text.trim().toString() else ""
    }

    override fun avatarBase64(): String {
        // Throws NullPointerException if called before a gallery photo has been encoded in
        // onActivityResult.
        return avatarBase64!!
    }

    override fun avatarUrl(): String? {
        return avatarUrl
    }

    override fun permissionsSuccess() {
        gallery()
    }

    override fun permissionsFail() {
        CommDialog.newDailog(mActivity).tips(getString(R.string.please_open_cam_right))
    }

    override fun initPresenter() {
        mPresenter = UserDetailPresenter()
        // The view must be attached before loadData or any click can reach the presenter.
        mPresenter.attachView(this)
    }

    override fun loadData() {
        // Only edit mode has existing data to fetch; choose mode starts blank.
        if (isEdit) {
            mPresenter.loadData()
        }
    }


    /**
     * Request code matched in onActivityResult.
     */
    private val PHOTO_REQUEST_GALLERY = 2

    private fun gallery() {
        val intentFromGallery = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY)

    }

    private fun getRealPathFromURI(contentUri: Uri?): String {
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // Reads the file path from the media DATA column; a null URI, null cursor or empty
            // result throws instead of returning.
            cursor = mActivity.contentResolver.query(contentUri!!, proj, null, null, null)
            cursor!!.moveToFirst()
            val column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            return cursor.getString(column_index)
        } finally {
            // Closes the cursor on both the normal and the throwing path.
            cursor?.close()
        }
    }

    private fun resizePhoto(photourl: String?): Bitmap? {
        if (photourl != null) {
            val bmOptions = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFile(photourl, bmOptions)
            val photoWidth = bmOptions.outWidth
            val photoHeight = bmOptions.outHeight
            val outMaxWidth = 1024
            val outMaxHeight = 1024
            // Each side's scale is rounded up so the result fits 1024x1024: 3000x2000 gives 3 and
            // 2, the larger 3 is used; 800x600 gives 1, decoding at full size.
            val sizeW = Math.ceil(1.0 * photoWidth / outMaxWidth)
            val sizeH = Math.ceil(1.0 * photoHeight / outMaxHeight)
            val outSize = Math.max(sizeW, sizeH)
            val inSampleSize = Math.ceil(outSize)
            bmOptions.inSampleSize = inSampleSize.toInt()
            bmOptions.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(photourl, bmOptions)
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PHOTO_REQUEST_GALLERY -> {
                // Any intent carrying data is processed; the result code is not checked.
                if (data != null) {
                    val url = getRealPathFromURI(data.data)
                    var scaleBmp = resizePhoto(url)
                    if (scaleBmp != null) {
                        // The Base64 text must be set before uploadAvator, since avatarBase64() is
                        // read through the contract.
                        avatarBase64 = CommUtils.encodeImage(scaleBmp)
                        mPresenter.uploadAvator()
                    }
                }
            }
        }

    }

}
