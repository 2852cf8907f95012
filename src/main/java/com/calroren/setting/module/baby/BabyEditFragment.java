/*
 * Lets the user edit a baby profile (avatar, nickname, gender, birthday) and hands the edits to an
 * IBaby presenter. onCreateView builds the widgets, creates a BabyPresenter and asks it to load
 * the profile; onLoadBabyInfo then fills the widgets, whose listeners copy values into the form
 * fields. A SAVE_EDIT event on the RxBus makes saveInfo pass those fields to the presenter, and
 * each save callback closes the host activity. Picking a photo runs through TakePhoto with
 * compression, and the result is held as a Base64 string until saving.
 */
package com.calroren.setting.module.baby;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.calroren.commview.custemview.Switch;
import com.calroren.commview.dialog.CommDateDialog;
import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.utils.Base64BitmapUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.rxjava.RxBus;
import com.calroren.setting.ActionType;
import com.calroren.setting.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import io.reactivex.Observable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * @description: 个人信息编辑
 */
public class BabyEditFragment extends TakePhotoFragment implements IBaby.View<IBaby> {
    private ImageView userHeader;
    private EditText userName;
    private Switch genderSwitch;
    private TextView birthDayTV;

    /**
     * Form state, kept in step with the widgets: name and birthday follow their text views through
     * watchers, gender follows the switch, and userAvatar stays null until a photo is picked, so
     * only a newly chosen picture is sent.
     */
    private String userAvatar;
    private String name;
    private int gender;
    private String birthday;

    private IBaby mPresenter;
    /**
     * Stream of ActionType events posted to the RxBus under this class's simple name; its
     * subscription lasts until ON_DESTROY.
     */
    private Observable<ActionType> observable;

    public static BabyEditFragment newInstance() {
        return new BabyEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_edit, container, false);
        ScreenAdapterTools.getInstance().loadView(view);
        initView(view);
        // Must run before initData, which calls mPresenter; passing null makes setPresenter build
        // a BabyPresenter bound to this view. initView must come first too, since the load
        // callback writes into the widgets.
        setPresenter(null);
        initData();
        return view;
    }

    private void initData() {
        mPresenter.loadBabyInfo();
    }

    @SuppressLint("SimpleDateFormat")
    private void initView(View view) {
        observable= RxBus.getInstance().register(BabyEditFragment.class.getSimpleName());
        // Only SAVE_EDIT is acted on; any other ActionType posted under this key is ignored.
        observable.as(bindAutoDispose()).subscribe(type -> {
            if (type == ActionType.SAVE_EDIT){
                saveInfo();
            }
        });
        userHeader = view.findViewById(R.id.setting_baby_header);
        // throttleFirst drops taps within one second of the last accepted one, so a double tap
        // opens the gallery only once.
        RxView.clicks(userHeader).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose())
                .subscribe(o -> configTakePhoto(getTakePhoto()));
        userName = view.findViewById(R.id.setting_baby_name);
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for the setText calls in onLoadBabyInfo, so a loaded nickname is
                // already in name when nothing is edited.
                name = s.toString();
            }
        });
        genderSwitch = view.findViewById(R.id.setting_baby_switch);
        // Left maps to gender 2 and right to 1; onLoadBabyInfo passes true to setDirection for sex
        // 2, the reverse of this mapping.
        genderSwitch.setListener(isLeft -> {
            if (isLeft){
                gender = 2;
            }else {
                gender = 1;
            }
        });
        birthDayTV = view.findViewById(R.id.setting_baby_birthday);
        RxView.clicks(birthDayTV).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose())
                .subscribe(o -> {
                    // The dialog opens on the date currently shown, and the picked date is written
                    // back as yyyy-MM-dd, which the birthday watcher then copies into birthday.
                    CommDateDialog.show(getContext(), getBirthday(), (date, v) -> {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        birthDayTV.setText(simpleDateFormat.format(date));
                    });
                });
        birthDayTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Holds whatever text is shown, including the default date set when the server has
                // none.
                birthday = s.toString();
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private Calendar getBirthday() {
        // Starts at the current time and is moved only when the text parses, so empty text or a
        // parse failure leaves today; for example "2020-03-05" gives midnight of 5 March 2020.
        Calendar calendar = Calendar.getInstance();
        if (birthDayTV.getText() != null && !birthDayTV.getText().toString().isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(birthDayTV.getText().toString());
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    private void saveInfo() {
        // Empty strings become null because the presenter reads null as "no value" and skips the
        // matching request.
        if (name == null || name.isEmpty()) {
            name = null;
        }
        if (birthday == null || birthday.isEmpty()) {
            birthday = null;
        }
        // gender starts at 0 and is set by the load callback or the switch.
        mPresenter.saveBabyInfo(userAvatar, name, gender, birthday);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onLoadBabyInfo(BabyVO vo) {
        if (vo != null) {
            if (vo.getAvatar() != null && !vo.getAvatar().isEmpty()) {
                // An absent or empty avatar leaves the layout's default image in place.
                MineImageLoader.loadNormal(getContext(), vo.getAvatar(), userHeader);
            }
            // Copied directly so an untouched switch matches the cached profile and the presenter
            // sends no gender update.
            gender = vo.getSex();
            genderSwitch.setDirection(vo.getSex() == 2);
            if (vo.getNickName() != null && !vo.getNickName().isEmpty()) {
                userName.setText(vo.getNickName());
            } else {
                userName.setText("");
            }
            if (vo.getBirthday() != null && !vo.getBirthday().isEmpty()) {
                birthDayTV.setText(vo.getBirthday());
            } else {
                //默认当前时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // With no stored birthday, today's date is shown, so it counts as a value and is
                // sent as the birthday when saving.
                birthDayTV.setText(simpleDateFormat.format(Calendar.getInstance().getTime()));
            }
        }else {
            // With no profile at all, the name is cleared and today's date is shown.
            userName.setText("");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            birthDayTV.setText(simpleDateFormat.format(Calendar.getInstance().getTime()));
        }
    }

    @Override
    public void onLoadBabyInfoError(String message) {
        Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveBabyInfo(boolean isChangeUser, String message) {
        // Toast only for a no-change result whose message differs from "无修改内容"; success calls pass
        // true and show nothing here.
        if (!isChangeUser && !message.equalsIgnoreCase("无修改内容")) {
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        // Every save callback closes the activity, so the first successful request ends the
        // screen.
        getActivity().finish();
    }

    @Override
    public void setPresenter(IBaby mPresenter) {
        // A null argument means "use the default", a BabyPresenter reporting back to this
        // fragment.
        this.mPresenter = mPresenter == null ? new BabyPresenter(this) : mPresenter;
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Subscriptions made through this converter, including the presenter's network calls, are
        // disposed when the fragment reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }


    //照片
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The superclass handles the result first; the images are then shown and encoded.
        makeImage(result.getImages());
    }

    private void configTakePhoto(TakePhoto takePhoto) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Compression and options must be set on the TakePhoto instance before the gallery is
        // opened, or the pick runs without them.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhoto.onPickFromGallery();
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Asks TakePhoto to use its own gallery screen.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // 1048576 is 1024 × 1024; the limit and 500-pixel bound go into one CompressConfig.
        int maxSize = 1048576;
        int width = 500;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(width)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    private void makeImage(ArrayList<TImage> image) {
        // Only the first image's compressed path is used, so the list must hold at least one
        // entry.
        Glide.with(getContext()).asBitmap().load(image.get(0).getCompressPath()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // 将Base64编码后的字符串留待保存时传给服务器
                userAvatar = Base64BitmapUtil.bitmapToBase64(bitmap);
                userHeader.setImageBitmap(bitmap);
            }
        });
    }
}
