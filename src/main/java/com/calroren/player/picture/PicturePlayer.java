/*
 * Shows a picture book as a spread of a left and a right image and turns it in two stages. First
 * the outgoing page shrinks toward the spine on an overlay view, then the incoming page grows out
 * of it, while a shadow fades out and back in. The int pointer counts the pages already loaded, so
 * the visible spread is always the pages just below it. Each turn fetches cover URLs through Glide
 * asynchronously, and backward turns coordinate their two loads and two animation halves through
 * cacheLeft, cacheRight and isFly. init must run first, since pages and page_count are set only
 * there.
 */
package com.calroren.player.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calroren.core.bean.response.book.BookContentVO;
import com.calroren.player.R;
import com.calroren.player.picture.interfaces.IInitListener;
import com.calroren.player.picture.interfaces.IPicturePlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * Implements both the player and the listener interface; its own listener callbacks forward to
 * iInitListener.
 */
public class PicturePlayer extends FrameLayout implements IPicturePlayer, IInitListener {
    /**
     * left and right hold the settled spread; left_ani and right_ani carry a page while it folds
     * and are set GONE again when each fold ends.
     */
    private ImageView left, right;
    private ImageView left_ani, right_ani;
    private TextView pageNum;
    private List<BookContentVO> pages;
    /**
     * Incoming left and right bitmaps, kept from a load callback until the animation step that
     * shows them.
     */
    private Bitmap cacheLeft, cacheRight;
    private int page_count;
    /**
     * Index of the next page to load, equal to the count of pages loaded so far: after init with
     * four pages it is 2, with pages 0 and 1 shown.
     */
    private int pointer;
    /**
     * Length of each animation stage in milliseconds; a turn runs two stages, so 1000 ms in all.
     */
    private static final int FLY_DURATION = 500;
    private View shadow;
    /**
     * No-op listener kept until init supplies a non-null one, so the forwarding callbacks below
     * never meet a null listener.
     */
    private IInitListener iInitListener = new IInitListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void currentPosition(int position) {

        }
    };
    /**
     * Raised when a turn starts and cleared when its right-page bitmap arrives; the end of
     * prePage's left fold reads it to know whether the right half may start.
     */
    private boolean isFly=false;

    public PicturePlayer(@NonNull Context context) {
        this(context, null);
    }

    public PicturePlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicturePlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated without a parent and then added to this FrameLayout; every view
     * lookup is done on that root.
     */
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.picture_player, null, false);
        addView(root);
        left = root.findViewById(R.id.left);
        right = root.findViewById(R.id.right);

        left_ani = root.findViewById(R.id.left_ani);
        right_ani = root.findViewById(R.id.right_ani);

        pageNum = root.findViewById(R.id.page_num);
        shadow = root.findViewById(R.id.picture_shadow);

    }

    @Override
    public void seekTo(int position) {
        // Positions above page_count are ignored; a position equal to page_count reaches nextPage
        // with nothing left to load.
        if (position>page_count){
            return;
        }
        // The target becomes the pointer before turning, so pointer 2 and seekTo(4) load pages 4
        // and 5, leaving pointer at 6. A backward seek steps back from position by prePage's rule:
        // seekTo(4) from pointer 8 shows pages 0 and 1. Positions up to 2 fail hasPre and only
        // move the pointer.
        if (position>pointer){
            pointer=position;
            nextPage();
        }else if (position<pointer){
            pointer=position;
            prePage();
        }
    }


    @Override
    public void init(List<BookContentVO> pages, IInitListener iInitListener) {
        page_count = pages.size();
        this.pages = pages;
        // A one-page book shows 1/1 and a longer one starts at 2, the number of its right page; an
        // empty list shows 1/0.
        if (page_count < 2) {
            pageNum.setText(String.format("%d/%d", 1, page_count));
        } else {
            pageNum.setText(String.format("%d/%d", 2, page_count));
        }
        // On a fresh view pointer is already 0, so this call changes nothing and the loads below
        // start from page 0.
        seekTo(0);
        // left gets page pointer (0 on a fresh view) and right always gets page 1; pointer ends at
        // 2, or at 1 for a single page.
        if (hasNext()) {
            Glide.with(getContext())
                    .load(pages.get(pointer).getCoverUrl())
                    .into(left);
            pointer++;
        }
        if (hasNext()) {
            Glide.with(getContext())
                    .load(pages.get(1).getCoverUrl())
                    .into(right);
            pointer++;
        }
        // A null listener keeps the previous one, which starts as the no-op default.
        if (iInitListener != null) {
            this.iInitListener = iInitListener;
        }
        // Reports success and position pointer - 1, which is 1 for a book of two or more pages.
        onSuccess();
    }
    private String getPageNumString() {
        // pointer is the 1-based number of the last page loaded, right page or lone last left
        // page: after turning to pages 2 and 3 it reads 4/n.
        return String.format("%d/%d", pointer , page_count);
    }

    @Override
    public void nextPage() {
        isFly=true;
        // pages.get(pointer) is evaluated before pointer++, so each callback keeps its own page
        // although both loads finish later; this first one becomes the new left page and drives
        // the fold and the shadow.
        if (hasNext()) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(pages.get(pointer).getCoverUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The fold and the shadow fade each run two 500 ms stages, so they
                            // start and end together.
                            setPageAnimation(resource);

                            setHiddenShadow();
                        }
                    });
            pointer++;
        }

        if (hasNext()) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(pages.get(pointer).getCoverUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // right is set directly with no fold of its own; clearing isFly marks
                            // the turn's second bitmap as arrived.
                            cacheRight = resource;
                            isFly=false;
                            right.setImageBitmap(resource);
                        }
                    });
            pointer++;
        } else if (pointer % 2 == 1) {
            // The last page of an odd count stands alone on the left.
            right.setImageDrawable(null);
        }

        // Reports pointer - 1, the index of the last page requested, before either load has
        // finished.
        currentPosition(pointer-1);
    }

    /**
     * Fades the shadow out over FLY_DURATION and chains setShowShadow on its end, so it is fully
     * opaque again 1000 ms after it starts.
     */
    private void setHiddenShadow() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(FLY_DURATION);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setShowShadow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shadow.startAnimation(alphaAnimation);
    }

    /**
     * Fades the shadow back in over FLY_DURATION; the chain ends here.
     */
    private void setShowShadow() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(FLY_DURATION);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shadow.startAnimation(alphaAnimation);
    }

    private boolean hasNext() {
        // With 5 pages this turns false once pointer reaches 5.
        return pointer < page_count;
    }

    private boolean hasPre() {
        // Only spreads past the first can go back: pointer 3 (page 2 alone) passes, pointer 2
        // (pages 0 and 1) does not.
        return pointer > 2;
    }

    /**
     * First half of a forward turn: right_ani takes whatever right shows at this moment, then its
     * width shrinks from full to zero about its left edge, the spine; its end starts the left
     * half.
     */
    private void setPageAnimation(Bitmap image) {
        cacheLeft = image;
        right_ani.setImageDrawable(right.getDrawable());
        right_ani.setVisibility(VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(FLY_DURATION);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLeftPageAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        right_ani.startAnimation(scaleAnimation);

    }

    /**
     * Second half: the new page in cacheLeft grows from zero width about its right edge. left
     * keeps the old page until the end, where the bitmap is committed and the counter updated.
     */
    private void setLeftPageAnimation() {
        left_ani.setImageBitmap(cacheLeft);
        right_ani.setVisibility(GONE);
        left_ani.setVisibility(VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(FLY_DURATION);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                left.setImageBitmap(cacheLeft);
                left_ani.setVisibility(GONE);
                pageNum.setText(getPageNumString());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        left_ani.startAnimation(scaleAnimation);
    }

    /**
     * preImgIndex becomes the right page and preImgIndex - 1 the left. It is pointer - 3 for an
     * even pointer and pointer - 2 for an odd one: pointer 5 gives 3, loading pages 2 and 3 and
     * leaving pointer at 4, as a forward turn to that spread would.
     */
    @Override
    public void prePage() {
        isFly=true;
        if (hasPre()) {
            // Cleared so the right-page callback can tell whether the left page has arrived yet.
            cacheLeft = null;
            // Even pointer 6 shows pages 4 and 5, gives preImgIndex 3 and loads pages 2 and 3.
            int preImgIndex =  pointer - 3;
            if (pointer % 2 == 1){
                preImgIndex =  pointer - 2;
            }
            // The two loads and the left fold may finish in any order. The right half starts from
            // the fold's end if the right bitmap is already in, or else from the right-page
            // callback once cacheLeft is set and left_ani is GONE.
            Glide.with(getContext())
                    .asBitmap()
                    .load(pages.get(preImgIndex - 1).getCoverUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            cacheLeft = resource;
                            setLeftPagePreAnimation();
                        }
                    });

            Glide.with(getContext())
                    .asBitmap()
                    .load(pages.get(preImgIndex).getCoverUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            isFly=false;
                            cacheRight = resource;
                            // Late for the end of the left fold: the right half starts now.
                            if (cacheLeft != null && left_ani.getVisibility() == GONE) {
                                setRightPagePreAnimation();
                            }
                        }
                    });

            // The pointer moves at once, before either bitmap arrives: preImgIndex 3 gives pointer
            // 4.
            pointer=preImgIndex + 1;
            currentPosition(pointer-1);
        }
        // Also runs when hasPre fails, so a back turn from the first spread still reports the
        // current position.
        currentPosition(pointer-1);
    }

    /**
     * First half of a back turn: left_ani keeps the current left drawable while left already shows
     * the earlier page, and the copy shrinks to zero width about its right edge, the spine.
     */
    private void setLeftPagePreAnimation() {
        left_ani.setImageDrawable(left.getDrawable());
        left.setImageBitmap(cacheLeft);
        left_ani.setVisibility(VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0F, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(FLY_DURATION);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                left_ani.setVisibility(GONE);
                // pointer already holds prePage's new value, so the counter reads the new spread's
                // right-page number.
                pageNum.setText(getPageNumString());
                // Waits for the right page if it has not arrived (isFly still set).
                if (!isFly) {
                    setRightPagePreAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        left_ani.startAnimation(scaleAnimation);
    }

    /**
     * Second half: the new right page grows from the spine (pivot x 0). It shows cacheRight, which
     * prePage's second load has filled by then.
     */
    private void setRightPagePreAnimation() {
        right_ani.setImageBitmap(cacheRight);
        right_ani.setVisibility(VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(FLY_DURATION);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // right takes the overlay's drawable only here, so the old right page stays set on
                // right until the new one has fully grown.
                right.setImageDrawable(right_ani.getDrawable());
                right_ani.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        right_ani.startAnimation(scaleAnimation);
    }

    @Override
    public void onSuccess() {
        iInitListener.onSuccess();
        // Reports pointer - 1, the index of the last loaded page.
        iInitListener.currentPosition(pointer-1);
    }

    @Override
    public void onFailed() {
        iInitListener.onFailed();
    }

    @Override
    public void currentPosition(int position) {
        // The argument is not read; the listener always gets pointer - 1.
        iInitListener.currentPosition(pointer-1);
    }

    @Override
    public void release() {

    }

}
