/*
 * Shows up to six hobby tags supplied by the presenter as round toggle views, lets the user pick
 * one to three of them, and submits the chosen ids. loadData asks the presenter for tags, and
 * renderTags binds them to hobby_1 through hobby_6 with click listeners that flip the shared
 * isHobbyN flags. haveChoseThree and checkTags read those flags to cap and validate the selection,
 * and getTags turns them into a comma-separated id string for the presenter. isEdit picks the
 * header and decides whether next() closes the screen or opens the main activity.
 */
package com.calroren.core.app.pages.user_detail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.calroren.core.app.contract.UserHobyContract;
import com.calroren.core.app.presenter.UserHobyPresenter;
import com.calroren.core.module.bean.UserTagBean;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.PreUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

@Route(path = "/book/baby/hobby")
public class UserHobbyActivity extends BaseAc<UserHobyPresenter> implements UserHobyContract.View {
    /**
     * Filled from the "isEdit" intent extra by the generated injector. True means edit mode (back
     * button, finish on success); false means first-time selection (skip button, go on to the main
     * screen).
     */
    @Autowired
    public boolean isEdit = true;
    private TextView hobby_1, hobby_2, hobby_3, hobby_4, hobby_5, hobby_6, submit, tips, tipsName;
    private FrameLayout headerLayout;
    /**
     * Each flag is index-aligned with tagsData, so isHobbyN true means tagsData.get(N-1) is
     * selected. Only the click listeners bound in renderTags change them.
     */
    private boolean isHobby1 = false, isHobby2 = false, isHobby3 = false, isHobby4 = false, isHobby5 = false, isHobby6 = false;
    /**
     * Size-0 UNSPECIFIED measure specs, shared by every view.measure call in changeHobby.
     */
    int w = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);
    /**
     * Set by renderTags. getTags reads it by position, so tags must be rendered before a submit
     * can succeed.
     */
    private List<UserTagBean> tagsData;

    @Override
    protected void initPresenter() {
        mPresenter = new UserHobyPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        // Resizes the status bar placeholder view to the device's status bar height so the content
        // starts below it.
        View status_bar = find(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = status_bar.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(mActivity);
        headerLayout = find(R.id.header_layout);

        tips = find(R.id.tips);
        tipsName = find(R.id.tips_name);
        submit = find(R.id.submit);
        // Submission proceeds only when at least one hobby is selected. The "isEditUserDetail"
        // preference is stored before the presenter is asked to upload the tags.
        submit.setOnClickListener(view -> {
            if (checkTags()) {
                PreUtils.saveBool("isEditUserDetail", true);
                mPresenter.updateTags();
            } else {
                Toast.makeText(mActivity, resources.getString(R.string.please_chose_hobby), Toast.LENGTH_SHORT).show();
            }
        });
        // handleHeader adds to headerLayout and reads isEdit, so it must run after headerLayout is
        // found and after the intent value has been injected.
        handleHeader();
        hobby_2 = find(R.id.hobby_2);
        hobby_3 = find(R.id.hobby_3);
        hobby_5 = find(R.id.hobby_5);
        hobby_1 = find(R.id.hobby_1);
        hobby_6 = find(R.id.hobby_6);
        hobby_4 = find(R.id.hobby_4);
    }


    // count ends as (selected - unselected); count >= 0 means at least three hobbies are selected
    private boolean haveChoseThree(boolean isChecked) {
        // Returns true to block a click. That happens only when three or more hobbies are already
        // on and the clicked one is off, so a fourth selection is refused with a toast, while
        // turning a hobby off always passes. Example: hobbies 1, 2 and 3 on gives count 3 - 3 = 0;
        // clicking hobby 4 (off) is blocked, and clicking hobby 2 (on) is allowed.
        int count = 0;
        count = isHobby1 ? count + 1 :
                count - 1;
        count = isHobby2 ? count + 1 :
                count - 1;
        count = isHobby3 ? count + 1 :
                count - 1;
        count = isHobby4 ? count + 1 :
                count - 1;
        count = isHobby5 ? count + 1 :
                count - 1;
        count = isHobby6 ? count + 1 :
                count - 1;
        if (count >= 0 && !isChecked)
            Toast.makeText(mActivity, resources.getString(R.string.chose_most_three_hobby), Toast.LENGTH_SHORT).show();
        return count >= 0 && !isChecked;
    }

    // count == -6 means no hobby is selected
    private boolean checkTags() {
        // Runs after every toggle and on submit. Besides validating, it keeps the submit
        // background in sync: grey when nothing is picked, the finish shape otherwise.
        int count = 0;
        count = isHobby1 ? count + 1 :
                count - 1;
        count = isHobby2 ? count + 1 :
                count - 1;
        count = isHobby3 ? count + 1 :
                count - 1;
        count = isHobby4 ? count + 1 :
                count - 1;
        count = isHobby5 ? count + 1 :
                count - 1;
        count = isHobby6 ? count + 1 :
                count - 1;
        if (count == -6) submit.setBackgroundResource(R.drawable.next_step_grey);
        else submit.setBackgroundResource(R.drawable.finish_shape);
        return !(count == -6);
    }

    private void changeHobby(boolean isHobby, TextView view, int smallSize, int bigSize) {
        // Sizes are in dp and are converted to pixels with the screen density; for example,
        // bigSize 80 at density 3.0 gives 240 px for both width and height. Selected hobbies grow
        // to bigSize with white text, and unselected ones shrink to smallSize with hint-colored
        // text.
        view.measure(w, h);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (isHobby) {
            layoutParams.width = (int) (bigSize * AndroidUtil.getDensity(mActivity));
            layoutParams.height = (int) (bigSize * AndroidUtil.getDensity(mActivity));
            view.setTextColor(getResources().getColor(R.color.White));
            view.setBackgroundResource(R.drawable.hobby_select_shape);
        } else {
            layoutParams.width = (int) (smallSize * AndroidUtil.getDensity(mActivity));
            layoutParams.height = (int) (smallSize * AndroidUtil.getDensity(mActivity));
            view.setTextColor(getResources().getColor(R.color.font_hint));
            view.setBackgroundResource(R.drawable.hobby_shape);
        }
        // Reassigning the params makes the view relayout with the new size.
        view.setLayoutParams(layoutParams);
    }


    private void handleHeader() {
        // The edit header's back button closes the screen without uploading anything. The
        // selection header's skip button goes straight to the main screen, also without uploading
        // tags.
        if (isEdit) {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.user_hobby_edit_head, null);
            inflate.findViewById(R.id.back_img).setOnClickListener(view -> {
                mActivity.finish();
            });
            ((TextView) inflate.findViewById(R.id.title)).setText(resources.getString(R.string.edit_baby_info));
            headerLayout.addView(inflate);
        } else {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.user_hobby_chose_head, null);
            inflate.findViewById(R.id.skip).setOnClickListener(view -> {
                nextPage();
            });
            headerLayout.addView(inflate);
        }
    }

    @Override
    public void next() {
        // Ends the flow through the contract view: edit mode returns to the previous screen, and
        // first-time setup moves on to the main activity.
        if (isEdit)
            mActivity.finish();
        else {
            nextPage();
        }
    }

    // The main activity lives in another module, so it is looked up by name
    private void nextPage() {
        try {
            // If the class cannot be loaded or started, the exception is only printed and this
            // activity stays open.
            Class<?> aClass = Class.forName("com.calroren.bookteller.app.Main2Activity");
            startActivity(new Intent(mActivity, aClass));
            // Finishing here removes this screen from the back stack, so pressing back from the
            // main activity does not return to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_hobby;
    }

    @Override
    public String getTags() {
        // Ids are appended in view order with a leading comma, then a leading comma is stripped.
        // Example: hobbies 2 and 4 selected give ",id2,id4", which returns as "id2,id4". When
        // hobby 1 is selected no leading comma appears, and with nothing selected the result is an
        // empty string.
        String ids = "";
        if (isHobby1) {
            ids += tagsData.get(0).getId();
        }
        if (isHobby2) {
            ids += "," + tagsData.get(1).getId();
        }
        if (isHobby3) {
            ids += "," + tagsData.get(2).getId();
        }
        if (isHobby4) {
            ids += "," + tagsData.get(3).getId();
        }
        if (isHobby5) {
            ids += "," + tagsData.get(4).getId();
        }
        if (isHobby6) {
            ids += "," + tagsData.get(5).getId();
        }
        return ids.startsWith(",") ? ids.substring(1) : ids;
    }

    @Override
    public void renderTags(List<UserTagBean> data) {
        tagsData = data;
        // The blocks run in order, and each one hides the views after its index before showing its
        // own. The result is that the first min(size, 6) views are visible. Example with size 3:
        // block 1 hides 2–6, block 2 reshows 2, and block 3 reshows 3, leaving 4–6 hidden. Tags
        // after the sixth are never shown.
        if (data.size() == 0) {
            hobby_1.setVisibility(View.GONE);
            hobby_2.setVisibility(View.GONE);
            hobby_3.setVisibility(View.GONE);
            hobby_4.setVisibility(View.GONE);
            hobby_5.setVisibility(View.GONE);
            hobby_6.setVisibility(View.GONE);
        }
        if (data.size() >= 1) {
            hobby_2.setVisibility(View.GONE);
            hobby_3.setVisibility(View.GONE);
            hobby_4.setVisibility(View.GONE);
            hobby_5.setVisibility(View.GONE);
            hobby_6.setVisibility(View.GONE);
            hobby_1.setVisibility(View.VISIBLE);
            UserTagBean bean = data.get(0);
            hobby_1.setText(bean.getTagName());
            // Each listener toggles its flag, resizes its view, shows that tag's name and
            // description in the tips area and refreshes the submit state. The small and big dp
            // sizes differ for each of the six views.
            hobby_1.setOnClickListener(view -> {
                if (haveChoseThree(isHobby1)) return;
                isHobby1 = !isHobby1;
                changeHobby(isHobby1, hobby_1, 70, 80);
                tipsName.setText(bean.getTagName());
                tips.setText(bean.getDescription());
                checkTags();
            });
            if (bean.isSelect()) {
                // Preselected tags are applied by simulating a click. They therefore pass through
                // the same three-hobby cap and update the tips and submit state just like a user
                // tap.
                hobby_1.performClick();
            }
        }
        if (data.size() >= 2) {
            hobby_3.setVisibility(View.GONE);
            hobby_4.setVisibility(View.GONE);
            hobby_5.setVisibility(View.GONE);
            hobby_6.setVisibility(View.GONE);
            hobby_2.setVisibility(View.VISIBLE);
            UserTagBean bean = data.get(1);
            hobby_2.setText(bean.getTagName());
            hobby_2.setOnClickListener(view -> {
                if (haveChoseThree(isHobby2)) return;
                isHobby2 = !isHobby2;
                changeHobby(isHobby2, hobby_2, 82, 92);
                tipsName.setText(bean.getTagName());
                tips.setText(bean.getDescription());
                checkTags();
            });
            if (bean.isSelect()) {
                hobby_2.performClick();
            }
        }
        if (data.size() >= 3) {
            hobby_4.setVisibility(View.GONE);
            hobby_5.setVisibility(View.GONE);
            hobby_6.setVisibility(View.GONE);
            hobby_3.setVisibility(View.VISIBLE);
            UserTagBean bean = data.get(2);
            hobby_3.setText(bean.getTagName());
            hobby_3.setOnClickListener(view -> {
                if (haveChoseThree(isHobby3)) return;
                isHobby3 = !isHobby3;
                changeHobby(isHobby3, hobby_3, 106, 116);
                tipsName.setText(bean.getTagName());
                tips.setText(bean.getDescription());
                checkTags();
            });
            if (bean.isSelect()) {
                hobby_3.performClick();
            }
        }
        if (data.size() >= 4) {
            hobby_5.setVisibility(View.GONE);
            hobby_6.setVisibility(View.GONE);
            hobby_4.setVisibility(View.VISIBLE);
            UserTagBean bean = data.get(3);
            hobby_4.setText(bean.getTagName());
            hobby_4.setOnClickListener(view -> {
                if (haveChoseThree(isHobby4)) return;
                isHobby4 = !isHobby4;
                changeHobby(isHobby4, hobby_4, 102, 112);
                tipsName.setText(bean.getTagName());
                tips.setText(bean.getDescription());
                checkTags();
            });
            if (bean.isSelect()) {
                hobby_4.performClick();
            }
        }
        if (data.size() >= 5) {
            hobby_6.setVisibility(View.GONE);
            hobby_5.setVisibility(View.VISIBLE);
            UserTagBean bean = data.get(4);
            hobby_5.setText(bean.getTagName());
            hobby_5.setOnClickListener(view -> {
                if (haveChoseThree(isHobby5)) return;
                isHobby5 = !isHobby5;
                changeHobby(isHobby5, hobby_5, 100, 110);
                tipsName.setText(bean.getTagName());
                tips.setText(bean.getDescription());
                checkTags();
            });
            if (bean.isSelect()) {
                hobby_5.performClick();
            }
        }
        if (data.size() >= 6) {
            hobby_6.setVisibility(View.VISIBLE);
            UserTagBean bean = data.get(5);
            hobby_6.setText(bean.getTagName());
            hobby_6.setOnClickListener(view -> {
                if (haveChoseThree(isHobby6)) return;
                isHobby6 = !isHobby6;
                changeHobby(isHobby6, hobby_6, 80, 90);
                tipsName.setText(bean.getTagName());
                tips.setText(bean.getDescription());
                checkTags();
            });
            if (bean.isSelect())
                hobby_6.performClick();
        }

    }

    @Override
    protected void loadData() {
        // Only requests the tag list. The hobby views are filled when the presenter calls
        // renderTags.
        mPresenter.getTags();
    }
}
