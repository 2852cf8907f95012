/*
 * Shows the hobby tags as round labels in a flexbox, lets the user pick at most three, and sends
 * the picks through the presenter. The header depends on isEdit, so the field must already hold
 * the intent value when initView runs. The presenter's loadData leads to render, which adds one
 * circle per tag. selectTags is the shared state: tags that arrive selected and later taps fill or
 * empty it, and tags() turns its keys into an id string. Submit calls the presenter's update, and
 * updateSuccess closes the screen.
 */
package com.calroren.bookteller.ui.mine.babyInfo

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.calroren.bookteller.R
import com.calroren.bookteller.base.BaseActivity
import com.calroren.bookteller.helper.JumpHelper
import com.calroren.bookteller.helper.ToastHelper
import com.calroren.bookteller.ui.mine.babyInfo.contract.UserHobbyContract
import com.calroren.bookteller.ui.mine.babyInfo.presenter.UserHobbyPresenter
import com.calroren.bookteller.vo.user.AbilityTagsVo
import com.google.android.flexbox.FlexboxLayout
import com.gyf.barlibrary.ImmersionBar
import com.vinsen.org.mylibrary.comm.CommUtils
import com.vinsen.org.mylibrary.comm.PreUtils

import java.util.HashMap
import java.util.Random

/**
 * 宝宝标签页
 */
class UserHobbyActivity : BaseActivity<UserHobbyPresenter>(), UserHobbyContract.View {

    // Set from the "isEdit" intent extra by the ARouter syringe
    @JvmField
    var isEdit: Boolean = true
    private lateinit var headerLayout: FrameLayout
    private lateinit var hobbyContainer: FlexboxLayout
    private lateinit var tips: TextView
    private lateinit var tipsName: TextView
    private var tagIds = ""
    private lateinit var submit: TextView
    /**
     * Circle diameters in dp. render picks one of the four entries at random for each tag, and
     * addTag scales it by the screen density.
     */
    private val circleSize = arrayOf(70, 80, 90, 100)
    private val random: Random = Random()

    /**
     * Selected tags keyed by id. This is a HashMap, so the order of ids in tags() follows hashing,
     * not the order of selection.
     */
    private var selectTags = HashMap<Long, AbilityTagsVo>()
    public override fun initView() {
        val statuBarView = find<View>(R.id.status_bar)
        val params = statuBarView.layoutParams
        // Sizes the placeholder to the real status bar height so the header starts below the
        // status bar.
        params.height = ImmersionBar.getStatusBarHeight(mActivity)
        headerLayout = find(R.id.header_layout)
        handleHeader()
        hobbyContainer = find(R.id.hobby_container)
        tips = find(R.id.tips)
        tipsName = find(R.id.tips_name)
        submit = find(R.id.submit)
        submit.setOnClickListener(this)
    }

    private fun handleHeader() {
        // In edit mode the header has a back button that closes the screen. Otherwise it has a
        // skip button that jumps to home without saving.
        if (isEdit) {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.user_hobby_edit_head, null)
            view.findViewById<View>(R.id.back_img).setOnClickListener {
                killSelf()
            }
            (view.findViewById<View>(R.id.title) as TextView).text = resources.getString(R.string.edit_baby_info)
            headerLayout.addView(view)
        } else {
            val view = LayoutInflater.from(mActivity).inflate(R.layout.user_hobby_chose_head, null)
            view.findViewById<View>(R.id.skip).setOnClickListener {
                JumpHelper.home()
            }
            headerLayout.addView(view)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.submit -> {
                // The flag is stored before the update request is made, so it stays saved even if
                // the request then fails.
                PreUtils.saveBool("isEditUserDetail", true)
                mPresenter.update()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_hoby
    }

    override fun initPresenter() {
        mPresenter = UserHobbyPresenter()
        mPresenter.attachView(this)
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun render(tags: List<AbilityTagsVo>) {
        tags.forEach { tag ->
            addTag(circleSize[random.nextInt(4)], tag)
        }
    }

    override fun updateSuccess() {
        killSelf()
    }

    override fun tags(): String {
        // The string is rebuilt from empty on each call. Each id gets a leading comma, so ids 5
        // and 9 give ",5,9" in hash-map order, and an empty selection gives "".
        this.tagIds = ""
        selectTags.forEach { item ->
            this.tagIds += "," + item.key
        }
        return tagIds
    }

    private fun addTag(size: Int, tagsVo: AbilityTagsVo) {
        val tag = TextView(mActivity)
        tag.text = tagsVo.tagName
        tag.gravity=Gravity.CENTER
        val params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        params.width = (size * CommUtils.getDensity(mActivity)).toInt()
        params.height = (size * CommUtils.getDensity(mActivity)).toInt()
        // A tag that arrives selected is recorded without the three-tag limit and keeps its base
        // size. The tip text shows the last such tag.
        if (tagsVo.isSelect) {
            selectTags[tagsVo.id] = tagsVo
            tipsName.text = tagsVo.tagName
            tips.text = tagsVo.description
            tag.setBackgroundResource(R.drawable.hobby_select_shape)
            tag.setTextColor(resources.getColor(R.color.colorWhite))
        } else {
            tag.setBackgroundResource(R.drawable.hobby_shape)
            tag.setTextColor(resources.getColor(R.color.comm_text_color))
        }
        // params is shared by the view and this listener, so editing its size and reassigning it
        // resizes this circle in place.
        tag.setOnClickListener {
            if (selectTags.containsKey(tagsVo.id)) {
                selectTags.remove(tagsVo.id)
                tag.setBackgroundResource(R.drawable.hobby_shape)
                tag.setTextColor(resources.getColor(R.color.comm_text_color))
                params.width = (size * CommUtils.getDensity(mActivity)).toInt()
                params.height = (size * CommUtils.getDensity(mActivity)).toInt()
                tag.layoutParams = params
            } else {
                // Selection is capped at three. A fourth tap only shows a toast and changes
                // nothing.
                if (selectTags.size >= 3) {
                    ToastHelper.toast(getString(R.string.chose_most_three_hobby))
                } else {
                    selectTags[tagsVo.id] = tagsVo
                    tipsName.text = tagsVo.tagName
                    tips.text = tagsVo.description
                    tag.setBackgroundResource(R.drawable.hobby_select_shape)
                    tag.setTextColor(resources.getColor(R.color.colorWhite))
                    // A tag selected by tap grows by 20%. For example, a 90 dp circle at density
                    // 2.0 becomes 216 px instead of 180 px.
                    params.width = (size * 1.2 * CommUtils.getDensity(mActivity)).toInt()
                    params.height = (size * 1.2 * CommUtils.getDensity(mActivity)).toInt()
                    tag.layoutParams = params
                }
            }
        }
        hobbyContainer.addView(tag, params)
    }
}
