/*
 * Builds the VIP shop screen: onCreate reads the navigation arguments, then onCreateView inflates
 * the layout, wires click handlers and two lists, creates the presenter and requests data. Results
 * arrive through the View callbacks, which fill the product list, the rights list and the user
 * header; the user-data callback then asks for baby info, which can replace the shown name and
 * avatar. The selected product is kept in currentData, which the product callback, product item
 * clicks and the buy button all share. Click and database streams are disposed when the fragment
 * reaches ON_DESTROY.
 */
package com.calroren.user.module.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.response.user.BabyVO;
import com.calroren.core.bean.response.user.ProductVO;
import com.calroren.core.bean.response.user.UserVO;
import com.calroren.core.bean.response.user.VipRightVo;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.calroren.core.database.model.VipInfo;
import com.calroren.core.helper.JumpHelper;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.log.LogAction;
import com.calroren.user.R;
import com.calroren.user.UserActivity;
import com.calroren.user.binder.CenterEnterItemBinder;
import com.calroren.user.binder.GridItemBinder;
import com.calroren.user.binder.ProductItemBinder;
import com.calroren.user.binder.RightsItemBinder;
import com.calroren.user.binder.TitleItemBinder;
import com.calroren.user.view.CircleImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public  class ShopFragment extends Fragment implements IShop.View<IShop> {
    private TextView userName,userDesc;
    private CircleImageView user_header;
    private ImageView status_icon,back_btn;
    private Button opnVip;
    private RecyclerView vipItems, rightItems;
    /**
     * Backing list owned by vipAdapter; it is cleared and refilled in place so the adapter keeps
     * the same list instance.
     */
    private List<ProductVO> vipList = new ArrayList<>();
    private MultiTypeAdapter vipAdapter = new MultiTypeAdapter(vipList);
    private List<VipRightVo> vipRightVos = new ArrayList<>();
    private MultiTypeAdapter vipRightAdapter = new MultiTypeAdapter(vipRightVos);
    /**
     * Set by setPresenter during onCreateView; loadData and onLoadUserData call it without a null
     * check, so it must be assigned before either runs.
     */
    private IShop mPresenter;

    public static ShopFragment newInstance(String target, String data, int target_position) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        // Empty or null target and data are left out of the Bundle, so initData reads them back as
        // null and goBack falls back to finishing the activity.
        if (target != null && !target.isEmpty()) {
            args.putString(TARGET, target);
        }
        if (data != null && !data.isEmpty()) {
            args.putString("data", data);
        }
        args.putInt(TARGET_POSITION, target_position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_shop, container, false);

        initView(view);
        // Passing null makes setPresenter build a ShopPresenter bound to this fragment; this must
        // come before loadData, which calls the presenter.
        setPresenter(null);
        // Runs after initView because the presenter callbacks write into the views and adapters
        // that initView sets up.
        loadData();
        UmengHelper.event(UmengHelper.VIP_ENTER);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so target, position and data are set before the back
        // button can call goBack.
        initData();
    }

    private static final String TARGET = "target";
    private String target;
    private int target_position;
    private String data;
    private static final String TARGET_POSITION = "target_position";

    private void initData() {
        if (getArguments() != null) {
            target = getArguments().getString(TARGET);
            target_position = getArguments().getInt(TARGET_POSITION);
            data = getArguments().getString("data");
        }
    }

    /**
     * User data is requested only for a logged-in user, and baby info only follows from that
     * callback. Products and rights are loaded in every case.
     */
    private void loadData() {
        UserInfo userInfo = DatabaseHelper.getCurrentUser();
        if (userInfo != null && userInfo.isLogin()) {
            mPresenter.loadUserData();
        }
        mPresenter.loadProductData();
        mPresenter.loadVipRights();
    }

    private void initView(View view) {
        back_btn = view.findViewById(R.id.back_img);
        // throttleFirst lets only the first click in each one-second window through, so a fast
        // double tap triggers a single action.
        RxView.clicks(back_btn).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            goBack();
        });
        user_header = view.findViewById(R.id.user_icon);
        status_icon = view.findViewById(R.id.vip_status_icon);
        userName = view.findViewById(R.id.user_name);
        userDesc = view.findViewById(R.id.user_desc);
        vipItems = view.findViewById(R.id.vip_items);
        // Copies a fixed string to the clipboard, then opens the app with the given package name
        // so the user can paste it there.
        view.findViewById(R.id.kefu_wx).setOnClickListener(v -> {
            AndroidUtil.copyToClipboard(getContext(), "example_service01");
            AndroidUtil.openApp(getContext(),"com.tencent.mm");
        });

        view.findViewById(R.id.kf_dh).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "5550100");
            intent.setData(data);
            startActivity(intent);
        });

        // Name and description act as login links only while no user is logged in; once logged in,
        // tapping them does nothing.
        userName.setOnClickListener(v -> {
            if (!DatabaseHelper.getCurrentUser().isLogin()) {
                ARouter.getInstance().build("/user/index").navigation();
            }
        });

        userDesc.setOnClickListener(v -> {
            if (!DatabaseHelper.getCurrentUser().isLogin()) {
                ARouter.getInstance().build("/user/index").navigation();
            }
        });
        rightItems = view.findViewById(R.id.right_items);
        NestedScrollView scrollView = view.findViewById(R.id.scroll_view);
        FrameLayout toolbar = view.findViewById(R.id.appbar_layout);
        // The toolbar starts fully transparent and fades in as the content scrolls.
        toolbar.setAlpha(0);
        // Alpha is the previous scroll offset divided by 220: for example, oldScrollY 110 gives
        // 0.5, and the toolbar becomes fully opaque at 220.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                toolbar.setAlpha((float) oldScrollY / 220));
        opnVip = view.findViewById(R.id.open_vip);
        RxView.clicks(opnVip).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            // currentData is the recommended product from the last load or the last tapped
            // product. The buy call is skipped when it is still null, but the analytics event is
            // sent anyway.
            if (currentData != null) {
                UserActivity.buyItem(currentData);
            }
            UmengHelper.event(UmengHelper.VIP_BUY);
        });

        RxView.clicks(view.findViewById(R.id.vip_scheme)).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            ARouter.getInstance().build("/more_activity/index")
                    .withInt("position", 2)
                    .withString("title", "会员协议")
                    .withString("url", "http://wap.example/agree.html?version=1.2.8")
                    .navigation();
        });


        // Logged-in users go to their trade list; anyone else is sent to login first.
        RxView.clicks(view.findViewById(R.id.end_title)).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            if (AndroidUtil.isLogin()) {
                JumpHelper.tradeList();
            }else{
                JumpHelper.login();
            }
        });

        RxView.clicks(view.findViewById(R.id.user_private_scheme)).throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose()).subscribe(o -> {
            ARouter.getInstance().build("/more_activity/index")
                    .withInt("position", 2)
                    .withString("title", "隐私协议")
                    .withString("url", "http://wap.example/private.html?version=1.2.8")
                    .navigation();
        });

        ProductItemBinder vipItemBinder = new ProductItemBinder(getActivity());
        // Tapping a product makes it the purchase target and moves the recommended flag to it
        // alone. All flags are cleared first, so exactly one item is highlighted after the
        // refresh.
        vipItemBinder.setItemClickListener(vip -> {
            currentData = vip;
            for (ProductVO vipInfo : vipList) {
                vipInfo.setRecommend(false);
            }
            vip.setRecommend(true);
            vipAdapter.notifyDataSetChanged();
        });
        vipAdapter.register(ProductVO.class, vipItemBinder);
        LinearLayoutManager vipManager = new LinearLayoutManager(getContext());
        vipManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vipItems.setLayoutManager(vipManager);
        vipItems.setAdapter(vipAdapter);

        vipRightAdapter.register(VipRightVo.class, new RightsItemBinder(getActivity()));
        vipRightAdapter
                .register(VipRightVo.class)
                .to(
                        new RightsItemBinder(getActivity()),
                        new CenterEnterItemBinder(getActivity()),
                        new GridItemBinder(getActivity()),
                        new TitleItemBinder(getActivity())
                )
                .withJavaClassLinker((position, item) -> {
                    // Chooses the item layout from the item's type: 1 uses CenterEnterItemBinder,
                    // 2 uses TitleItemBinder, 3 uses RightsItemBinder and 4 uses GridItemBinder.
                    int type = ((VipRightVo) item).getType();
                    switch (type) {
                        case 1://会员权益

                            return CenterEnterItemBinder.class;
                        case 2:// 尾部
                            return TitleItemBinder.class;
                        case 3:// 金字塔塔

                            return RightsItemBinder.class;
                        case 4:// 金字塔grid

                            return GridItemBinder.class;
                    }
                    // Any other type value falls back to the title layout. For example, type 0 or
                    // 5 is shown with TitleItemBinder.
                    return TitleItemBinder.class;
                });

        // With a span count of 1 the grid behaves as a single vertical column; each item binder
        // draws its own inner layout.
        GridLayoutManager vipRightManager = new GridLayoutManager(getContext(), 1);
        vipRightManager.setOrientation(GridLayoutManager.VERTICAL);
        rightItems.setLayoutManager(vipRightManager);
        rightItems.setAdapter(vipRightAdapter);
    }

    private static final int SPAN_COUNT = 2;

    @Override
    public void onLoadProductData( List<ProductVO> list) {
        vipList.clear();
        // If several products are marked recommended, the last one wins. For example, with [A,
        // B(recommended), C(recommended)], currentData becomes C. If none are marked, currentData
        // keeps its earlier value.
        for (ProductVO vo : list){
            if(vo.isRecommend()){
                currentData = vo;
            }
        }

        vipList.addAll(list);
        vipAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadProductDataFailed() {

    }

    @Override
    public void onLoadVipRightData(List<VipRightVo> list) {
        // Replaces the whole rights list in place and redraws it, so a reload never appends
        // duplicates.
        vipRightVos.clear();
        vipRightVos.addAll(list);
        vipRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadVipRightDataFailed() {

    }

    @Override
    public void onloadBabyInfo(BabyVO babyVO) {
        // Each field overrides the header only when it is non-empty, so a missing baby nickname or
        // avatar leaves the user's own values in place.
        if(babyVO == null) return;
        if(babyVO.getNickName()!=null &&!babyVO.getNickName().isEmpty()){
            userName.setText(babyVO.getNickName());
        }
        if(babyVO.getAvatar()!=null&&!babyVO.getAvatar().isEmpty()){
            MineImageLoader.loadNormal(getContext(),babyVO.getAvatar(),user_header);
        }

    }

    /**
     * Purchase target shared by the product callback, the item click listener and the buy button.
     */
    private ProductVO currentData;
    @Override
    public void onLoadUserData(UserVO data) {
        // A null user resets the header to the not-a-member state with the default avatar. Baby
        // info is still requested afterwards.
        if (data != null) {
            userName.setText(data.getNickName());
            MineImageLoader.loadCenterCropWithRadiusWithPlaceHolder(getContext(), data.getAvatar(), user_header,
                    R.mipmap.vip_default_avatar, 23);
            if (data.getVip()) {
                opnVip.setText("立即续费");
                MineImageLoader.loadNormal(getContext(), R.mipmap.vip_light, status_icon);
                // Watches the stored VipInfo rows for this user id and updates the description
                // whenever they change, until the fragment is destroyed.
                DatabaseHelper.DBInstance().where(VipInfo.class).equalTo("userId", data.getId())
                        .findAll().asFlowable()
                        .as(bindAutoDispose())
                        .subscribe(vipInfos -> {
                            if (vipInfos != null && vipInfos.size() > 0) {
                                VipInfo vipInfo = vipInfos.get(0);
                                // Keeps only the text before the first space of the end time. For
                                // example, "day time" shows as "day", followed by the renewal
                                // prompt.
                                userDesc.setText(vipInfo.getVipEndTime().substring(0, vipInfo.getVipEndTime().indexOf(" ")) + "到期，立即续费");
                            } else {
                                userDesc.setText(R.string.shop_buy_vip_for_free);
                            }
                        }, LogAction::print);
            } else {
                opnVip.setText("立即开通");
                MineImageLoader.loadNormal(getContext(), R.mipmap.vip_grey, status_icon);
                status_icon.setImageResource(R.mipmap.vip_grey);
            }

        } else {
            opnVip.setText("立即开通");
            MineImageLoader.loadNormal(getContext(), R.mipmap.vip_grey, status_icon);
            user_header.setImageResource(R.mipmap.vip_default_avatar);
        }

        // Requested only after user data arrives. Because this response comes later, a baby
        // nickname or avatar overrides the user's ones set above.
        mPresenter.loadBabyInfo();
    }


    @Override
    public void setPresenter(IShop presenter) {
        // Any presenter passed in is kept as is; null creates the default ShopPresenter that
        // reports back to this fragment.
        mPresenter = null == presenter ? new ShopPresenter(this) : presenter;
    }

    @Override
    public  <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Scoped to the fragment's own lifecycle rather than its view's, so subscriptions end at
        // the fragment's ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }


    private void goBack() {
        // With a target route, back navigates to that route with the stored position and data.
        // Without one, it finishes the host activity if the fragment is still attached.
        if (target != null && !target.isEmpty()) {
            ARouter.getInstance().build(target)
                    .withInt("position", target_position)
                    .withString("data", data)
                    .navigation();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
