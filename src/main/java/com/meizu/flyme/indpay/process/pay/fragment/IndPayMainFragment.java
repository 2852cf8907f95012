/*
 * Shows the payment screen: order title, amount, a list of payment types, and pay and cancel
 * buttons, all read from the presenter that the hosting IndPayActivity supplies. onCreate must run
 * before onCreateView: it fetches the presenter, copies its payment types into a ChargeTypeAdapter
 * and saves the starting selection back to the presenter, and initWidgets then attaches that
 * adapter to the list. The adapter first shows a limited number of rows, and a footer row expands
 * it to the full list and asks the activity to grow. Row taps and the pay button both read the
 * adapter's selection, which falls back to row 0 when the stored row is hidden or disabled.
 */
package com.meizu.flyme.indpay.process.pay.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.LabelTextView;
import com.meizu.flyme.indpay.log.Loger;
import com.meizu.flyme.indpay.process.R;
import com.meizu.flyme.indpay.process.base.component.fragment.BaseFragment;
import com.meizu.flyme.indpay.process.base.util.ScreenHelper;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo;
import com.meizu.flyme.indpay.process.pay.IndPayDisplayOrderInfo.IndPayOrderPayType;
import com.meizu.flyme.indpay.process.pay.activity.IndPayActivity;
import com.meizu.flyme.indpay.process.pay.mvp.IIndPayMainPresenter;
import com.meizu.flyme.indpay.process.pay.widget.list.CheckableListItemView;
import com.meizu.flyme.indpay.process.pay.widget.list.ChooseChargeTypeAdapter;
import com.meizu.flyme.indpay.process.usagestats.ChargeUsageCollector;
import com.meizu.pay.base.util.FormatUtil;
import com.meizu.pay.base.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the buttons, the expand footer and the coupon layout, and as
 * the item listener for the payment list.
 */
public class IndPayMainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public IIndPayMainPresenter mPresenter;

    public TextView mTvAmount; //最终支付的钱(OrderAmount)
    public TextView mTvSrcAmount; //进行支付的钱
    public TextView mTvTitle;
    public ListView mListView;
    public View mFooter;
    public Button mPayBtn;

    /**
     * Stays null when the presenter supplies no payment types; onResume and the list setup check
     * for that.
     */
    public ChargeTypeAdapter mAdapter;
    /**
     * The presenter's own list; the adapter works on a copy made by clonePayWayList.
     */
    public List<IndPayOrderPayType> mChargeWayInfoList;
    /**
     * Set by each accepted click and cleared by a task posted 100 ms later, so clicks inside that
     * window are dropped.
     */
    public boolean mbIsClickProcessing = false;

    public RelativeLayout mRlAmountLayout;
    public View mMoneyLeftSpace; //横屏时候的左边空白

    //Coupon相关
    public View mOiCoupon; //优惠券布局
    public TextView mTvCouponAmount;
    public LabelTextView mLtvCouponAmountLabel;
    public ImageView mIvArrow;
    public IndPayActivity mIndPayActivity;
    public View mPayBottomBtnLayout;
    public Typeface mAmountTypeface;
    public boolean mBottomBtnNeedWhiteBg = true;

    /**
     * Builds a new entry for each source entry, so the adapter's list is separate from the
     * presenter's list, while icon and orderOperationInfo are the same references as before. A
     * null input gives an empty list.
     */
    private List<IndPayOrderPayType> clonePayWayList(List<IndPayOrderPayType> list) {
        List<IndPayOrderPayType> result = new ArrayList<IndPayOrderPayType>();

        if (list != null) {
            IndPayOrderPayType info;

            for (IndPayOrderPayType res : list) {
                info = new IndPayOrderPayType(res.enable,
                        res.icon, res.name, res.desc, Integer.valueOf(res.payType),
                        res.orderOperationInfo);
                result.add(info);
            }
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is an IndPayActivity; any other host fails with a ClassCastException
        // here.
        mIndPayActivity = (IndPayActivity) getActivity();
        mPresenter = mIndPayActivity.getPayMainContainer();
        // Must come after mPresenter is set, since initParams reads the display info through it.
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final boolean isLand = ScreenHelper.isLandscape();
        // Portrait and landscape use different layouts, and both must contain every view id that
        // initWidgets looks up.
        View view = inflater.inflate(isLand ? R.layout.ind_pay_fragment_pay_main_land : R.layout.ind_pay_fragment_pay_main,
                container, false);
        initWidgets(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.updateWxState();
        }
    }

    @Override
    public ChargeUsageCollector.UsagePage getPage() {
        return mPresenter.getPage();
    }

    @Override
    public void onClick(View v) {
        if (mbIsClickProcessing) {
            return;
        }
        mbIsClickProcessing = true;

        // 短时间内忽略重复点击
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mbIsClickProcessing = false;
            }
        }, 100);

        switch (v.getId()) {
            case R.id.btn_cancel: {
                mIndPayActivity.showAbandonDialog();
                break;
            }

            case R.id.btn_pay: {
                // Goes through getSelectedPayWayInfo, so a disabled or hidden stored index pays
                // with row 0.
                mPresenter.confirm(mIndPayActivity, mAdapter.getSelectedPayWayInfo().payType);
                break;
            }

            default: {
                // Among the ids that reach the default branch, only the expand footer triggers an
                // action.
                if (v.getId() == R.id.v_charge_type_more) {
                    updateMoreWay();
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If any row is disabled, every tap is ignored and the current selection is kept.
        if (!mAdapter.areAllItemsEnabled()) {
            return;
        }
        mAdapter.setSelectedIndex(position);
        // Each accepted tap pushes the new choice to the presenter, which the pay button later
        // reads back through the adapter.
        mPresenter.savePayType(mAdapter.getSelectedPayWayInfo());
    }

    private void initParams() {
        IndPayDisplayOrderInfo info = mPresenter.getPayDisplayInfo();

        mChargeWayInfoList = info.payTypes;

        if (mChargeWayInfoList != null && mChargeWayInfoList.size() > 0) {
            mAdapter = new ChargeTypeAdapter(mContext,
                    clonePayWayList(mChargeWayInfoList), info.displayCount, info.defaultIndex);
            // Saves the adapter's starting choice, after its fallback, so the presenter holds a
            // pay type before any tap.
            mPresenter.savePayType(mAdapter.getSelectedPayWayInfo());
        } else {
            Loger.e("charge way list is empty!!!");
        }
    }

    private void initWidgets(View view) {
        mRlAmountLayout = (RelativeLayout) view.findViewById(R.id.rl_amount_layout);
        mMoneyLeftSpace = view.findViewById(R.id.pay_main_land_left_space);

        // 进行支付的金额
        mTvSrcAmount = (TextView) view.findViewById(R.id.tv_amount_src);
        // Adds strike-through and anti-aliasing to the flags already set, so the original amount
        // reads as crossed out.
        mTvSrcAmount.getPaint().setFlags(mTvSrcAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);

        //最终支付的金额
        mTvAmount = (TextView) view.findViewById(R.id.tv_amount_cash);

        // 优惠券金额
        mLtvCouponAmountLabel = (LabelTextView) view.findViewById(R.id.ltv_coupon_amount_label);
        mTvCouponAmount = (TextView) view.findViewById(R.id.tv_amount_coupon);

        // 优惠券
        mOiCoupon = view.findViewById(R.id.oi_coupon);
        mOiCoupon.setOnClickListener(this);

        mIvArrow = (ImageView) view.findViewById(R.id.iv_coupon_arrow);

        // 标题
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        // 充值列表
        mListView = (ListView) view.findViewById(R.id.list_view);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The footer appears only when rows were cut. Example: 5 types with displayCount 3 gives
        // real count 5 against count 3, so it is added; 3 types give 3 against 3, so it is not.
        if (mAdapter != null && !mAdapter.mbShowAll && mAdapter.getRealCount() > mAdapter.getCount()) {
            mFooter = LayoutInflater.from(mContext).inflate(
                    R.layout.ind_pay_footer_charge_type_more, null);
            mFooter.findViewById(R.id.v_charge_type_more).setOnClickListener(this);

            // Added as non-selectable, so a tap on the footer does not reach onItemClick and is
            // handled by its own click listener.
            mListView.addFooterView(mFooter, null, false);
        }

        mPayBottomBtnLayout = view.findViewById(R.id.layout_pay_btn);
        // The background is set on every newly inflated bottom button layout while the flag is
        // set.
        if (mBottomBtnNeedWhiteBg) {
            // Landscape gets a rounded-bottom drawable, portrait a plain white color.
            final int bgResId = ScreenHelper.isLandscape() ? R.drawable.ind_pay_rounded_bottom_corner_page_bg : R.color.white;
            mPayBottomBtnLayout.setBackground(getResources().getDrawable(bgResId));
        }

        // 支付按钮
        mPayBtn = (Button) view.findViewById(R.id.btn_pay);
        mPayBtn.setOnClickListener(this);

        // 取消按钮
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Runs last because it fills views that the lines above look up.
        updatePaymentInfo(); //其中包含了list更新
    }

    private void updatePayListByCoupon() {
        // The posted task runs after onCreateView returns, once the adapter is attached to the
        // list.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null && mAdapter != null) {
                    // A disabled selected row is set unchecked rather than left checked.
                    mListView.setItemChecked(mAdapter.getSelectedIndex(),
                            mAdapter.isEnabled(mAdapter.getSelectedIndex()));
                }
            }
        }, 100);
    }

    private double getCurAmountNeedPay() {
        return mPresenter.getOrderAmount();
    }

    /**
     * The second argument receives the height of one row, not the footer's height. The result is
     * the extra height the full list needs beyond the current list height.
     */
    private int getAddHeightInPx(int listHeight, int footerHeight) {
        return footerHeight * mAdapter.getCount() - listHeight;
    }

    private void updateMoreWay() {
        // These heights are read before showAllItems so that the row height is based on the short
        // list. Example: list 300 px, footer 60 px, 3 visible rows gives (300 - 60) / 3 = 80 px
        // per row.
        final int viewHeight = mListView.getHeight();
        final int footerHeight = mFooter == null ? 0 : mFooter.getHeight();
        int chargeWayItemHeight = 0;

        if (mAdapter.getCount() > 0) {
            chargeWayItemHeight = (viewHeight - footerHeight) / mAdapter.getCount();
        }

        // Must come before getAddHeightInPx, so that getCount returns the full count. With 5 rows
        // the example gives 80 * 5 - 300 = 100 px more.
        mAdapter.showAllItems();
        if (mFooter != null) {
            mListView.removeFooterView(mFooter);
            // The pixel cap is chosen by orientation and passed with the extra height; no resize
            // is requested when there was no footer.
            int listMaxHeight = ScreenHelper.isLandscape() ? R.dimen.pay_type_layout_limit_height_land : R.dimen.pay_type_layout_limit_height;
            mIndPayActivity.updateHeight(getAddHeightInPx(viewHeight, chargeWayItemHeight),
                    getResources().getDimensionPixelSize(listMaxHeight));
        }
    }

    private void updatePaymentInfo() {
        mTvTitle.setText(mPresenter.getOrderTitle());

        updateCouponDisplay();
        updatePayListByCoupon();
        updateAmountDisplay();
    }

    private void updateAmountDisplay() {
        mTvSrcAmount.setText(getAmountSrcStr());

        // The typeface is loaded once and reused on later calls.
        if (mAmountTypeface == null) {
            mAmountTypeface = TypefaceUtil.getSFDINMediumTypeface();
        }
        mTvAmount.setTypeface(mAmountTypeface);
        mTvAmount.setText(getAmountAimStr()); // 支付金额
    }

    private String getAmountSrcStr() {
        String srcStr = "";
        double aim = getCurAmountNeedPay();
        // Returns an empty string when the two amounts are almost equal; otherwise it returns the
        // formatted order amount with the currency suffix.
        if (!FormatUtil.almostEqual(mPresenter.getOrderAmount(), aim)) {
            srcStr = FormatUtil.formatAmount(mPresenter.getOrderAmount())
                    + getStringSafe(R.string.rmb_yuan);
        }

        return srcStr;
    }

    private String getAmountAimStr() {
        return FormatUtil.formatAmount(getCurAmountNeedPay());
    }

    private void updateCouponDisplay() {
        mOiCoupon.setVisibility(View.GONE);
        final int addWidthResId = ScreenHelper.isLandscape() ? R.dimen.pay_main_amount_padding_left_add_width_land
                : R.dimen.pay_main_amount_padding_left_add_width;
        final int addHeightResId = ScreenHelper.isLandscape() ? R.dimen.pay_main_amount_padding_top_add_height_land
                : R.dimen.pay_main_amount_padding_top_add_height;
        // Adds to whatever padding is already set, so each call on the same view widens the
        // padding again; it runs once per inflated view.
        mRlAmountLayout.setPadding(
                mRlAmountLayout.getPaddingLeft() + getResources().getDimensionPixelSize(addWidthResId),
                mRlAmountLayout.getPaddingTop()  + getResources().getDimensionPixelSize(addHeightResId),
                mRlAmountLayout.getPaddingRight(),
                mRlAmountLayout.getPaddingBottom());
        // findViewById returns null when the inflated layout has no such view.
        if (mMoneyLeftSpace != null) {
            mMoneyLeftSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Limits the visible rows to mInitDisplayCount until showAllItems, and keeps a selected index
     * that is checked against the visible rows on every read.
     */
    public class ChargeTypeAdapter extends ChooseChargeTypeAdapter {
        public int mCurSelectedIndex;
        public int mInitDisplayCount; // 初次载入时需显示的条目数
        public boolean mbShowAll = false;
        public IndPayOrderPayType mCurSelectedPayWayInfo;

        public ChargeTypeAdapter(Context context,
                final List<IndPayOrderPayType> payWayInfoList,
                int initDisplayCount, int initSelectedIndex) {
            super(context, payWayInfoList);
            mInitDisplayCount = initDisplayCount;
            mCurSelectedIndex = initSelectedIndex;
            // A hidden or disabled default falls back to row 0, the row shown checked, and stays
            // so after showAllItems.
            mCurSelectedIndex = getSelectedIndex();
            mCurSelectedPayWayInfo = getSelectedPayWayInfo();
        }

        @Override
        public int getCount() {
            // Example: 5 items with mInitDisplayCount 3 gives 3 until mbShowAll is set; 2 items
            // give 2.
            if (!mbShowAll && super.getCount() >= mInitDisplayCount) {
                return mInitDisplayCount;
            }

            return super.getCount();
        }

        public List<IndPayOrderPayType> getCurPayWayList() {
            return mItems;
        }

        @Override
        public int getDividerPaddingLeft() {
            return mContext.getResources().getDimensionPixelSize(R.dimen.pay_list_image_divider_padding_left);
        }

        public IndPayOrderPayType getPayWayInfo(int index) {
            return mItems.get(index);
        }

        public int getRealCount() {
            return super.getCount();
        }

        public int getSelectedIndex() {
            // Example: with 3 visible rows, a stored index of 4 gives 0, and so does a disabled
            // row.
            if (!isEnabled(mCurSelectedIndex) || mCurSelectedIndex >= getCount()) {
                return 0;
            }

            return mCurSelectedIndex;
        }

        public IndPayOrderPayType getSelectedPayWayInfo() {
            // Uses the same fallback as getSelectedIndex.
            return getPayWayInfo(getSelectedIndex());
        }

        public void setSelectedIndex(int index) {
            // No range check here; out-of-range or disabled values are handled when
            // getSelectedIndex is read.
            mCurSelectedIndex = index;
            mCurSelectedPayWayInfo = getSelectedPayWayInfo();
        }

        public void showAllItems() {
            mbShowAll = true;
            // notifyDataSetChanged makes the list ask getCount again and rebind, which also moves
            // the hidden divider to the new last row.
            notifyDataSetChanged();
        }

        @Override
        public void bindView(int position, CheckableListItemView view) {
            super.bindView(position, view);
            // Uses the visible count, so the last row shown has no divider even while more rows
            // are hidden.
            if (position == getCount() - 1) {
                view.hideDivider();
            } else {
                view.showDivider();
            }
        }
    }
}
