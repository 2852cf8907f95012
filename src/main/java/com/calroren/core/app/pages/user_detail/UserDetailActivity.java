/*
 * Collects a baby's sex and birth date, plus avatar and nickname in edit mode, submits them
 * through UserDetailPresenter and then opens the hobby page. The year, month and day wheels each
 * start with a placeholder at index 0; a year pick rebuilds months and days, a month pick rebuilds
 * days, and the select fields with haveChoseSex and haveChoseBirth decide the next button's look
 * and whether it submits. renderBabyInfo prefills the wheels in that same year, month, day order.
 * isEdit, read from the launch intent, picks the header and what nextPage sends. Avatar flow:
 * click, permissions, gallery, downscale, Base64 upload, updateAvatar.
 */
package com.calroren.core.app.pages.user_detail;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calroren.core.R;
import com.calroren.core.app.base.BaseAc;
import com.calroren.core.app.contract.UserDetailContract;
import com.calroren.core.app.presenter.UserDetailPresenter;
import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.permission.PermissionFail;
import com.calroren.core.permission.PermissionGen;
import com.calroren.core.permission.PermissionSuccess;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.Base64BitmapUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.view.CircleImageView;
import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/book/baby/detail")
public class UserDetailActivity extends BaseAc<UserDetailPresenter> implements UserDetailContract.View {

    private FrameLayout headerLayout;
    /**
     * Both are requested together from the avatar click; a grant for REQUEST_CODE leads to
     * gallery() and a denial to a toast.
     */
    private static final String[] PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Ties the permission request to the methods annotated with this code, through which
     * PermissionGen routes the result.
     */
    private static final int REQUEST_CODE = 10000;
    /**
     * Marks the gallery pick in onActivityResult; results with other codes are ignored.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;

    /**
     * Filled from the "isEdit" intent extra by the generated injector, staying false when absent;
     * true shows the avatar and nickname header and sends those two values on submit.
     */
    @Autowired
    public boolean isEdit = false;
    private TextView next;
    private ImageView boy;
    private ImageView boyChose;
    private ImageView girl;
    private ImageView girlChose;
    private CircleImageView userIcon;
    private EditText userName;
    private WheelPicker year;
    private WheelPicker month;
    private WheelPicker day;

    /**
     * Year when the view was built; it anchors both the year list and the position-to-year
     * mapping.
     */
    private int currentYear;
    /**
     * selectMonth and selectDay equal their wheel positions, so 0 means the placeholder, while
     * selectYear is computed from the year position.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;

    /**
     * The year wheel lists currentYear − 12 through currentYear, 13 years after the placeholder.
     */
    private static final int maxYear = 12;

    /**
     * haveChoseBirth tracks whether a real day (position above 0) is picked; together with the
     * year and month checks it gates submission.
     */
    private boolean haveChoseSex = false;
    private boolean haveChoseBirth = false;
    /**
     * 1 for boy, 2 for girl, 0 until one is chosen; sent as-is to the presenter.
     */
    private int sex;

    /**
     * Edit mode only: the loaded or freshly uploaded avatar, sent back by nextPage.
     */
    private String avatarUrl;

    @Override
    protected void initPresenter() {
        mPresenter = new UserDetailPresenter(this, mActivity);
    }

    @Override
    protected void initView() {
        //处理沉浸式状态栏
        View statusBar = find(R.id.status_bar);
        // Sizes the placeholder view to the status bar height so the content below starts under
        // the bar.
        statusBar.getLayoutParams().height = ImmersionBar.getStatusBarHeight(mActivity);

        headerLayout = find(R.id.header_layout);
        // Runs with isEdit already set, since it decides which header is inflated and whether
        // userIcon and userName exist.
        handleHeaderLayout();

        next = find(R.id.next);
        next.setOnClickListener(v -> {
            // Submitting needs a sex, a chosen day, a real year and a real month.
            if (haveChoseSex && haveChoseBirth && haveChoseYear() && selectMonth > 0) {
                nextPage();
            } else {
                Toast.makeText(mActivity, resources.getString(R.string.please_chose_sex_and_birth), Toast.LENGTH_SHORT).show();
            }
        });

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        year = find(R.id.year);
        year.setVisibleItemCount(7);
        setYear();
        year.setOnItemSelectedListener((picker, data, position) -> {
            // Inverse of renderBabyInfo's mapping: position 1 gives currentYear − 12, position 13
            // gives currentYear, and the placeholder at 0 gives currentYear − 13, which
            // haveChoseYear rejects.
            selectYear = currentYear - maxYear + position - 1;
            // Months and days are rebuilt only for a real year.
            if (position != 0) {
                setMonth();
                // setDay clamps selectDay to the new list, so a day past the new month's end drops
                // to its last day.
                setDay();
            }
            checkNext();
        });

        month = find(R.id.month);
        month.setVisibleItemCount(7);
        setMonth();
        month.setOnItemSelectedListener((picker, data, position) -> {
            // Month numbers map directly to positions because index 0 is the placeholder: position
            // 3 means month 3.
            selectMonth = position;
            // Returning to the placeholder leaves the day list as is; selectMonth 0 alone blocks
            // submission.
            if (position != 0) setDay();
            checkNext();
        });

        day = find(R.id.day);
        day.setVisibleItemCount(7);
        day.setOnItemSelectedListener((picker, data, position) -> {
            selectDay = position;
            // Only a real day marks the birth date as chosen; the placeholder clears it.
            if (position > 0) haveChoseBirth = true;
            else haveChoseBirth = false;
            checkNext();
        });
        // At this point selectYear and selectMonth are 0, so only the placeholder is listed.
        setDay();

        boy = find(R.id.boy);
        boyChose = find(R.id.boy_chose);
        girl = find(R.id.girl);
        girlChose = find(R.id.girl_chose);

        boy.setOnClickListener(v -> {
            choseBoy();
            checkNext();
        });

        girl.setOnClickListener(v -> {
            choseGirl();
            checkNext();
        });
    }

    /**
     * Shared by the boy click and renderBabyInfo: stores sex 1, lights the boy icon and hides the
     * girl's check mark.
     */
    private void choseBoy() {
        sex = 1;
        girl.setImageResource(R.mipmap.girl_grey);
        girlChose.setVisibility(View.GONE);
        boy.setImageResource(R.mipmap.boy_light);
        boyChose.setVisibility(View.VISIBLE);
        haveChoseSex = true;
    }

    /**
     * Mirror of choseBoy with sex 2; renderBabyInfo also uses it for any positive sex other than
     * 1.
     */
    private void choseGirl() {
        sex = 2;
        girl.setImageResource(R.mipmap.girl_light);
        girlChose.setVisibility(View.VISIBLE);
        boy.setImageResource(R.mipmap.boy_grey);
        boyChose.setVisibility(View.GONE);
        haveChoseSex = true;
    }

    /**
     * True for any year from currentYear − 12 up; the placeholder's currentYear − 13 and the
     * initial 0 both fail.
     */
    private boolean haveChoseYear() {
        if (selectYear >= (currentYear - maxYear)) return true;
        else return false;
    }

    private void nextPage() {
        // Outside edit mode the avatar and nickname go as empty strings.
        String headUrl = "";
        String nickName = "";
        if (isEdit) {
            nickName = userName.getText().toString();
            headUrl = avatarUrl;
        }
        // Birthday is sent unpadded as year-month-day, so month 7 and day 5 give "selectYear-7-5";
        // renderBabyInfo splits the same format on '-'.
        mPresenter.update(headUrl, nickName, sex, selectYear + "-" + selectMonth + "-" + selectDay);
    }

    /**
     * Contract callback: opens the hobby page with the same isEdit flag and finishes this page so
     * back does not return here.
     */
    @Override
    public void next() {
        ARouter.getInstance().build("/book/baby/hobby")
                .withBoolean("isEdit", isEdit)
                .navigation();
        mActivity.finish();
    }

    /**
     * Restyles next with the same condition as its click handler; it is called after every sex,
     * year, month and day change so the look tracks the state.
     */
    private void checkNext() {
        if (haveChoseSex && haveChoseBirth && haveChoseYear() && selectMonth > 0) {
            next.setBackgroundResource(R.drawable.next_step_light);
            next.setTextColor(getResources().getColor(R.color.White));
        } else {
            next.setBackgroundResource(R.drawable.next_step_grey);
            next.setTextColor(getResources().getColor(R.color.font_hint));
        }
    }

    private void handleHeaderLayout() {
        if (isEdit) {
            // Edit header: back finishes the activity, and the avatar and name views assigned here
            // are the ones renderBabyInfo, nextPage and updateAvatar use.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.user_detail_edit_head, null);
            view.findViewById(R.id.back_img).setOnClickListener(v -> {
                mActivity.finish();
            });
            ((TextView) view.findViewById(R.id.title)).setText(resources.getString(R.string.edit_baby_info));
            userIcon = view.findViewById(R.id.user_icon);
            userIcon.setOnClickListener(v -> reqPermissions(REQUEST_CODE, PERMISSIONS));
            userName = view.findViewById(R.id.user_name);
            headerLayout.addView(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.user_detail_chose_head, null);
            view.findViewById(R.id.skip).setOnClickListener(v -> {
                try {
                    // The main page is looked up by name at run time; if the class cannot be
                    // loaded, the stack trace is printed and this page stays open.
                    Class cls = Class.forName("com.calroren.bookteller.app.Main2Activity");
                    startActivity(new Intent(mActivity, cls));
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            });
            headerLayout.addView(view);
        }
    }

    private void setYear() {
        List<String> years = new ArrayList<>();
        // Index 0 holds the placeholder, so position p shows year currentYear − 12 + p − 1.
        years.add("请选择");
        for (int i = currentYear - maxYear; i <= currentYear; i++) {
            years.add(i + "年");
        }
        year.setData(years);
    }

    private void setMonth() {
        List<String> months = new ArrayList<>();
        months.add("请选择");
        // Months are listed only once selectYear is set; before that the wheel shows just the
        // placeholder.
        if (selectYear > 0) {
            for (int i = 1; i <= 12; i++) {
                months.add(i + "月");
            }
        }
        month.setData(months);
    }

    private void setDay() {
        List<String> days = new ArrayList<>();
        days.add("请选择");
        // The day count comes from AndroidUtil.getMonthOfDay for the chosen year and month;
        // without both, only the placeholder is listed.
        if (selectYear > 0 && selectMonth > 0) {
            int maxDay = AndroidUtil.getMonthOfDay(selectYear, selectMonth);
            for (int i = 1; i <= maxDay; i++) {
                days.add(i + "日");
            }
        }
        day.setData(days);
        // A day beyond the rebuilt list falls back to the last listed entry.
        if (selectDay > days.size() - 1) {
            // Example: selectDay 31 with a rebuilt list of 30 days (size 31) clamps to 30; a
            // placeholder-only list (size 1) clamps to 0.
            selectDay = days.size() - 1;
            // Clamping to the placeholder clears the birth flag, so submission is blocked until a
            // day is chosen again.
            haveChoseBirth = selectDay > 0;
            day.setSelectedItemPosition(selectDay);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void loadData() {
        // Asks the presenter for stored info, which comes back through renderBabyInfo.
        mPresenter.babyInfo();
    }

    @Override
    public void renderBabyInfo(BabyVO vo) {
        // The avatar and name views exist only in edit mode, so they are touched only then.
        if (isEdit) {
            avatarUrl = vo.getAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                MineImageLoader.loadNormal(mActivity, vo.getAvatar(), userIcon);
            }
            userName.setText(vo.getNickName());
        }

        // A sex of 0 or less leaves the sex unchosen.
        if (vo.getSex() > 0) {
            haveChoseSex = true;
            if (vo.getSex() == 1) choseBoy();
            else choseGirl();
        }

        if (!TextUtils.isEmpty(vo.getBirthday())) {
            // Expects year-month-day, the format nextPage sends.
            String[] split = vo.getBirthday().split("-");

            selectYear = Integer.valueOf(split[0]);
            // Example: selectYear currentYear − 12 gives position 1, and currentYear gives 13.
            year.setSelectedItemPosition((selectYear - currentYear + maxYear) + 1);

            selectMonth = Integer.valueOf(split[1]);
            int monthPosition = selectMonth;
            // Rebuilt after selectYear is set, so the twelve months are listed before the position
            // is applied.
            setMonth();
            month.setSelectedItemPosition(monthPosition);

            selectDay = Integer.valueOf(split[2]);
            // Runs after selectMonth and selectDay are set, so it lists the right days and clamps
            // selectDay before it is applied to the wheel.
            setDay();
            day.setSelectedItemPosition(selectDay);

            // setDay has already cleared the flag if the day clamped to 0; this line only sets it.
            if (selectDay > 0) haveChoseBirth = true;
            checkNext();
        }
    }

    /**
     * Opens the system image picker; the result comes back in onActivityResult under
     * PHOTO_REQUEST_GALLERY.
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Resolves a picked image URI to a file path through the DATA column; returns null when the
     * query gives no cursor, no row or no such column, and closes the cursor on every path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = mActivity.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) return null;
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0) return null;
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decodes bounds first to get the size, then decodes with a sample size of ceil(max side /
     * 1024): a 4000×3000 image gives ceil(3.9) = 4, about 1000×750, while images of 1024 or less
     * decode at full size. A null path returns null.
     */
    private Bitmap getresizePhoto(String photoPath) {
        if (photoPath != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, opts);
            double a = Math.ceil(Math.max(
                    opts.outWidth * 1.0d / 1024f,
                    opts.outHeight * 1.0d / 1024f));
            opts.inSampleSize = (int) a;
            opts.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(photoPath, opts);
        } else {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a gallery result carrying data is handled; the downscaled bitmap is Base64-encoded
        // and uploaded, and a missing path or failed decode sends nothing.
        if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            Uri uri = data.getData();
            String picPath = getRealPathFromURI(uri);
            Bitmap avaBitmap = getresizePhoto(picPath);
            if (avaBitmap != null) {
                mPresenter.updateAvatar(Base64BitmapUtil.bitmapToBase64(avaBitmap));
            }
        }
    }

    @Override
    public void updateAvatar(String avatarPath) {
        MineImageLoader.loadNormal(mActivity, avatarPath, userIcon);
        avatarUrl = avatarPath;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated for the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void reqPermissions(int reqCode, String... permissions) {
        PermissionGen.with(this).addRequestCode(reqCode).permissions(permissions).request();
    }

    /**
     * Called by PermissionGen on a grant for REQUEST_CODE, and continues to the image picker.
     */
    @PermissionSuccess(requestCode = REQUEST_CODE)
    public void perssionSuccess() {
        gallery();
    }

    @PermissionFail(requestCode = REQUEST_CODE)
    public void permissionFail() {
        Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
    }
}
