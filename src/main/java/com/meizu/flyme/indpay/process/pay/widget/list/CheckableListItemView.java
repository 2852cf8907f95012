/*
 * Builds one row of a single-choice payment list from an inflated layout: an icon, a title, an
 * optional description, up to ten short labels and a check mark. Callers fill a ViewData with its
 * chained setters and pass it to updateView. updateView sets the text, loads the icon through
 * Picasso and shows as many labels as fit beside the title within 220dp. The checked state is held
 * in mChecked, mirrored into the CheckedTextView and published as the checked drawable state.
 * Disabled rows refuse to become checked, and a ViewData with enable false shows its icon in gray.
 */
package com.meizu.flyme.indpay.process.pay.widget.list;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.widget.LabelTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meizu.flyme.indpay.process.R;
import com.meizu.pay.base.util.DisplayUtils;


import java.util.ArrayList;
import java.util.List;

/**
 * 带选择按钮的ListItem。
 */
public class CheckableListItemView extends ListItemView implements Checkable {
    /**
     * Sizes used by updateLabel to estimate whether a label fits. Title and label widths are
     * measured at these text sizes, not read from the real views.
     */
    public static final float TITLE_LABEL_GAP_WIDTH_IN_DP = 2.0f;
    public static final float MAX_TITLE_LABEL_LAYOUT_WIDTH_IN_DP = 220.0f;
    public static final float LABEL_TEXT_SIZE_IN_SP = 8.0f;
    public static final float LABEL_SPACE_WIDTH_IN_DP = 8.0f;
    public static final float TITLE_TEXT_SIZE_IN_SP = 16.0f;

    /**
     * Row content built by chained setters. iconRes and defaultIconRes use -1 for unset, and an
     * iconRes below zero makes updateView load iconUrl instead. Labels accumulate across label and
     * labels calls rather than replacing earlier ones.
     */
    public static class ViewData {
        public String title;
        public String desc;
        public String iconUrl;
        public int iconRes = -1;
        public int defaultIconRes = -1;
        public boolean enable = true;
        public List<String> labels = new ArrayList<String>();

        public ViewData title(String title) {
            this.title = title;
            return this;
        }

        public ViewData desc(String desc) {
            this.desc = desc;
            return this;
        }

        public ViewData icon(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public ViewData label(String label) {
            this.labels.add(label);
            return this;
        }

        public ViewData labels(List<String> labels) {
            this.labels.addAll(labels);
            return this;
        }

        public ViewData enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public ViewData icon(int iconId) {
            this.iconRes = iconId;
            return this;
        }

        public ViewData defaultIcon(int iconId) {
            this.defaultIconRes = iconId;
            return this;
        }
    }

    /**
     * Merged into the drawable state while the row is checked, so state-based backgrounds can show
     * the checked look.
     */
    public final static int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public Context mContext;
    public View mViewDivider;
    public View mLlTextContent;
    public TextView mTvTitle;
    public TextView mTvDesc;
    public ImageView mIvLeft;
    public CheckedTextView mCbCheck;
    public List<LabelTextView> mLtvLabels;
    /**
     * The row's own checked flag; setChecked keeps mCbCheck in step with it.
     */
    public boolean mChecked;

    public ViewData mViewData;
    public ColorFilter mGrayColorFilter;

    /**
     * 220dp converted to pixels in init; this is the budget that updateLabel fills with the title
     * plus labels.
     */
    public int mMaxWidth;

    /**
     * Estimates a label's pixel width as its text measured at 8sp plus 8dp of spacing. A new Paint
     * is created on every call.
     */
    private int getLabelWidth(String label) {
        Paint pa = new Paint();
        pa.setTextSize(DisplayUtils.spToPixel(getContext(), LABEL_TEXT_SIZE_IN_SP));
        return (int)pa.measureText(label) + DisplayUtils.dipToPixel(getContext(), LABEL_SPACE_WIDTH_IN_DP);
    }

    /**
     * Reads mViewData, so updateView must store the data before updateLabel runs.
     */
    private int getTitleWidth() {
        Paint pa = new Paint();
        pa.setTextSize(DisplayUtils.spToPixel(getContext(), TITLE_TEXT_SIZE_IN_SP));
        return (int)pa.measureText(mViewData.title);
    }

    /**
     * URL path. A null or empty URL hides the icon. Otherwise the icon is shown at once, with the
     * placeholder if one is given. The gray filter is applied only after Picasso reports a
     * successful load, because the loaded drawable is not in place before then.
     */
    private void updateIcon(String iconUrl, int defaultIcon, final boolean isEnable) {
        if(TextUtils.isEmpty(iconUrl)) {
            mIvLeft.setVisibility(GONE);
        } else {
            mIvLeft.setVisibility(VISIBLE);

            RequestCreator requestCreator = Picasso.get().load(iconUrl);
            if(defaultIcon > 0) {
                requestCreator.placeholder(defaultIcon);
            }
            requestCreator.into(mIvLeft, new Callback() {
                @Override
                public void onSuccess() {
                    updateImageView(isEnable);
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    /**
     * Resource path. A non-positive id hides the icon; an iconRes of 0 reaches here from
     * updateView and is hidden this way. The resource is set and filtered right away, so the row
     * looks correct before Picasso's asynchronous load. Picasso's success callback applies the
     * filter again to the drawable it sets.
     */
    private void updateIcon(int iconRes, int defaultIcon, final boolean isEnable) {
        if(iconRes <= 0) {
            mIvLeft.setVisibility(GONE);
        } else {
            RequestCreator requestCreator = Picasso.get().load(iconRes);
            if(defaultIcon > 0) {
                requestCreator.placeholder(defaultIcon);
            }
            requestCreator.into(mIvLeft, new Callback() {
                @Override
                public void onSuccess() {
                    updateImageView(isEnable);
                }

                @Override
                public void onError(Exception e) {

                }
            });
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(iconRes);
            updateImageView(isEnable);
        }
    }

    /**
     * Grays the current drawable when the row data is disabled and clears the filter otherwise.
     * This requires mIvLeft to already hold a drawable.
     */
    private void updateImageView(boolean isEnable) {
        mIvLeft.getDrawable().setColorFilter(isEnable ? null : mGrayColorFilter);
        refreshDrawableState();
    }

    /**
     * Fits labels left to right into mMaxWidth, starting from the title width plus a 2dp gap. Each
     * non-empty label adds its estimated width and is shown only if the running total still fits.
     * A label that overflows is hidden but its width stays in the total, so every later label is
     * hidden too. Empty strings, label views beyond the list, and a null or empty list are all
     * hidden. Example at density 1: title 100px + 2 = 102; labels of 60 and 70px give 162 (shown),
     * then 232 > 220 (hidden).
     */
    private void updateLabel(List<String> labels) {
        if(labels != null && labels.size() > 0) {
            int emptySpace = getTitleWidth() + DisplayUtils.dipToPixel(getContext(), TITLE_LABEL_GAP_WIDTH_IN_DP);
            for(int i=0; i<mLtvLabels.size(); i++) {
                if(i < labels.size() && !TextUtils.isEmpty(labels.get(i))) {
                    emptySpace += getLabelWidth(labels.get(i));
                    if(emptySpace <= mMaxWidth) {
                        mLtvLabels.get(i).setText(labels.get(i));
                        mLtvLabels.get(i).setVisibility(VISIBLE);
                    } else {
                        mLtvLabels.get(i).setVisibility(GONE);
                    }
                } else {
                    mLtvLabels.get(i).setVisibility(GONE);
                }
            }
        } else {
            for(int i=0; i<mLtvLabels.size(); i++) {
                mLtvLabels.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * The description view is set to GONE when desc is null or empty, leaving only the title.
     */
    private void updateText(String title, String desc) {
        mTvTitle.setText(title);
        if(!TextUtils.isEmpty(desc)) {
            mTvDesc.setVisibility(VISIBLE);
            mTvDesc.setText(desc);
        } else {
            mTvDesc.setVisibility(GONE);
        }
    }

    public CheckableListItemView(Context context) {
        this(context, null);
    }

    public CheckableListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so init runs exactly once, after the LinearLayout is set
     * up.
     */
    public CheckableListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        init(context);
    }

    public void hideDivider() {
        if(mViewDivider.getVisibility() == VISIBLE) {
            mViewDivider.setVisibility(GONE);
        }
    }

    /**
     * Must run before any other method, because every view field is assigned here. The ten label
     * views are kept in order, so label i of the ViewData goes to the (i+1)th label view. Blocking
     * descendant focusability keeps focus on the row rather than on its children.
     */
    public void init(Context context) {

        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 设置为垂直布局
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.ind_pay_checkable_list_item, this);
        mLlTextContent = findViewById(R.id.ll_text_content);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mCbCheck = (CheckedTextView) findViewById(R.id.ctv_check);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mLtvLabels = new ArrayList<>();
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label1));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label2));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label3));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label4));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label5));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label6));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label7));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label8));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label9));
        mLtvLabels.add((LabelTextView)findViewById(R.id.ltv_label10));
        mViewDivider = findViewById(R.id.divider);


        // Zero saturation turns every color into a gray; the filter is used for the icons of
        // disabled rows.
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        mGrayColorFilter = new ColorMatrixColorFilter(matrix);

        mMaxWidth = DisplayUtils.dipToPixel(getContext(), MAX_TITLE_LABEL_LAYOUT_WIDTH_IN_DP);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so CHECKED_STATE_SET can be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);

        }

        return drawableState;
    }

    /**
     * Checking a disabled row is ignored, but unchecking always goes through. refreshDrawableState
     * re-runs onCreateDrawableState so the checked look updates.
     */
    @Override
    public void setChecked(boolean isChecked) {
        // 禁用后不可被选中
        if(isChecked && !isEnabled()) {
            return;
        }

        mChecked = isChecked;
        mCbCheck.setChecked(isChecked);
        refreshDrawableState();
    }

    /**
     * Edits the divider's existing LayoutParams in place, which assumes the divider's parent is a
     * LinearLayout.
     */
    @Override
    public void setDividerPaddingLeft(int value) {
        ((LinearLayout.LayoutParams)mViewDivider.getLayoutParams()).leftMargin = value;
    }

    /**
     * Passes the enabled state to every child so their state-based colors follow, then to the row
     * itself, whose flag setChecked reads.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        mIvLeft.setEnabled(isEnabled);
        for(LabelTextView ltvLabel : mLtvLabels) {
            ltvLabel.setEnabled(isEnabled);
        }
        mTvTitle.setEnabled(isEnabled);
        mTvDesc.setEnabled(isEnabled);
        mCbCheck.setEnabled(isEnabled);

        super.setEnabled(isEnabled);
    }

    @Override
    public void setItemMinHeight(int minHeight) {
        mLlTextContent.setMinimumHeight(minHeight);
    }

    public void showDivider() {
        if(mViewDivider.getVisibility() != VISIBLE) {
            mViewDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * Goes through setChecked, so a disabled row still can't be toggled on.
     */
    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Stores the data first because getTitleWidth reads mViewData during updateLabel. An iconRes
     * below zero picks the URL path; 0 or more picks the resource path.
     */
    public void updateView(ViewData viewData) {
        mViewData = viewData;

        // update text
        updateText(viewData.title, viewData.desc);

        // update icon
        if(viewData.iconRes < 0) {
            updateIcon(viewData.iconUrl, viewData.defaultIconRes, viewData.enable);
        } else {
            updateIcon(viewData.iconRes, viewData.defaultIconRes, viewData.enable);
        }

        // update labels
        updateLabel(viewData.labels);
    }
}
