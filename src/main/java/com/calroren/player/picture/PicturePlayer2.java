/*
 * Shows a picture book through a CurlView page-curl widget, which asks the inner PageProvider for
 * each page's image by index and size. The provider loads a cover URL or a local resource id
 * through Glide and stretches it onto a white bitmap of exactly that size. It paints a right-edge
 * shadow with white-masked right corners, caches the result by index and gives it to the CurlPage
 * as a texture before requesting a redraw. Page changes from CurlView come back through
 * currentPosition, which posts the counter update and the listener call. init must run first,
 * since it installs the page list and the provider.
 */
package com.calroren.player.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calroren.core.bean.response.book.BookContentVO;
import com.calroren.player.R;
import com.calroren.player.picture.curlpageview.CurlPage;
import com.calroren.player.picture.curlpageview.CurlView;
import com.calroren.player.picture.interfaces.IInitListener;
import com.calroren.player.picture.interfaces.IPicturePlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.annotations.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * description: 绘本播放器
 */
public class PicturePlayer2 extends FrameLayout implements IPicturePlayer, IInitListener {

    private static final String TAG = "PicturePlayer2";

    private CurlView mCurlView;
    private List<BookContentVO> pages;
    private TextView pageNum;
    private int page_count;
    /**
     * Up to 12 entries, each counted as one, keyed by page index; values are weak references, so a
     * bitmap can still be collected and is then loaded again.
     */
    private LruCache<Integer, WeakReference<Bitmap>> pagesCache = new LruCache<Integer, WeakReference<Bitmap>>(12);


    public PicturePlayer2(@NonNull Context context) {
        this(context, null);
    }

    public PicturePlayer2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicturePlayer2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.picture_player2, null, false);
        addView(root);
        mCurlView = root.findViewById(R.id.page_player);
        pageNum = root.findViewById(R.id.page_num);
    }

    @Override
    public void init(List<BookContentVO> pages, IInitListener listener) {
        // The listener is taken as given, replacing the no-op default.
        this.listener = listener;
        page_count = pages.size();
        this.pages = pages;
        // Mode 1 is the value SizeChangedObserver picks for sizes that are not wider than tall.
        mCurlView.setViewMode(1);
        mCurlView.setPageProvider(new PageProvider());
        mCurlView.setCurrentIndex(0);
        //背景颜色
        mCurlView.setBackgroundColor(0xff202830);
        //Page切换监听
        mCurlView.setPageIndexChangedObserver(this::currentPosition);

        // onSuccess also reports position 1 and schedules the first counter text.
        onSuccess();
    }

    @Override
    public void nextPage() {
        mCurlView.CurlNext();
    }

    @Override
    public void prePage() {
        mCurlView.CurlPre();
    }

    @Override
    public void seekTo(int position) {
        // Positions 0 and 1 are ignored; seekTo(5) lands on index 4, the same as seekTo(4).
        if (position < 2) return;

        // 奇数页退到前一个偶数页
        if (position % 2 != 0) {
            mCurlView.setCurrentIndex(position - 1, true);
        } else {
            mCurlView.setCurrentIndex(position, true);
        }

    }

    @Override
    public void release() {

    }

    /**
     * No-op listener that stands in until init assigns the caller's one.
     */
    private IInitListener listener = new IInitListener() {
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

    @Override
    public void onSuccess() {
        listener.onSuccess();
        // The counter text ignores this 1 and reads the curl view's current index instead.
        currentPosition(1);
    }

    @Override
    public void onFailed() {
        listener.onFailed();
    }

    @Override
    public void currentPosition(final int position) {
        // post runs the work later on the UI thread whichever thread calls this; the text reads
        // the index at that time, while the listener gets the position passed in.
        post(() -> {
            pageNum.setText(getPageNumString());
            listener.currentPosition(position);
        });
    }

    private String getPageNumString() {
        // Current index is zero-based, so index 0 of 10 pages reads 1/10.
        return String.format(Locale.getDefault(), "%d/%d", mCurlView.getCurrentIndex() + 1, page_count);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empties the page cache when the view leaves the window; any page requested later is
        // loaded through Glide again.
        pagesCache.evictAll();
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        public void onSizeChanged(int w, int h) {
            // Wider-than-tall sizes get mode 2 with vertical margins half the horizontal ones;
            // otherwise mode 1 with all margins 0.1.
            if (w > h) {
                mCurlView.setViewMode(2); //横屏
                //两边间距 上下间距 0.05F
                mCurlView.setMargins(.1f, .05f, .1f, .05f);
            } else {
                mCurlView.setViewMode(1); //竖屏
                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }
        }
    }

    private class PageProvider implements CurlView.PageProvider {

        // Bitmap provider.
        @Override
        public int getPageCount() {
            // Reads pages, so the provider works only after init has set the list.
            return pages.size();
        }

        /**
         * The result always has the requested size: width 800 and height 600 give an 800 by 600
         * bitmap, whatever the source's shape.
         */
        private void loadBitmapByGlide(int width, int height, int index, LoadBitmapAction action) {
            Log.e(TAG, "--size--" + pages.size() + " --index-- : " + index);
            String url = pages.get(index).getCoverUrl();
            boolean isRes = false;
            int id = 0;
            Object obj = url;
            // "res" 前缀后跟本地资源 id
            if (url.startsWith("res")) {
                isRes = true;
                // The remainder is parsed as a number: "res42" loads resource 42, and a
                // non-numeric remainder makes Integer.valueOf throw NumberFormatException.
                id = Integer.valueOf(url.substring(3));
            }
            final boolean isResource = isRes;
            final int resId = id;

            // skipMemoryCache(false) keeps Glide's memory cache in use and
            // DiskCacheStrategy.RESOURCE stores the decoded image on disk, apart from this class's
            // own pagesCache.
            Glide.with(PicturePlayer2.this.getContext())
                    .asBitmap()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(isResource ? resId : obj)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap copy = zoomImg(resource, width, height);
                            // A Canvas needs a mutable bitmap, so the stretched image is drawn at
                            // the origin onto a fresh ARGB_8888 one filled white, and transparent
                            // parts of the source show white.
                            Bitmap mut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            mut.eraseColor(Color.WHITE);
                            Canvas canvas = new Canvas(mut);
                            canvas.drawBitmap(copy, 0, 0, new Paint());
                            //设置阴影效果
                            drawShadow(width, height, canvas);

                            // Only the finished, shadowed bitmap is cached, so a hit skips scaling
                            // and painting as well.
                            pagesCache.put(index, new WeakReference<>(mut));

                            action.run(mut);
                        }
                    });
        }

        private void loadBitmap(int width, int height, int index, LoadBitmapAction action) {
            // A hit with a reachable, unrecycled bitmap runs action at once on the calling thread;
            // a missing entry, a cleared reference or a recycled bitmap fall back to an
            // asynchronous Glide load.
            WeakReference<Bitmap> ref = pagesCache.get(index);
            if (ref == null) {
                loadBitmapByGlide(width, height, index, action);
            } else {
                Bitmap b = ref.get();
                if (b == null || b.isRecycled()) {
                    loadBitmapByGlide(width, height, index, action);
                } else {
                    action.run(b);
                }
            }
        }

        private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
            // 获得图片的宽高
            int width = bm.getWidth();
            // Each axis scales on its own, so aspect ratio is not kept: 400 by 400 to 800 by 600
            // uses factors 2.0 and 1.5, and filtering smooths the result.
            int height = bm.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        }

        /**
         * 图片水平翻转
         */
        private Bitmap reverse(Bitmap b) {
            // Mirrors left to right with an x scale of -1; the result keeps the source's width and
            // height, and the cached bitmap itself stays unmirrored.
            Matrix matrix = new Matrix();
            matrix.setScale(-1, 1);
            return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index, boolean forceLoad) {
            // With forceLoad the bitmap is used as loaded, even for index 0; without it the
            // four-argument version runs, which mirrors index 0.
            if (!forceLoad) {
                updatePage(page, width, height, index);
            } else {
                loadBitmap(width, height, index, new LoadBitmapAction(PicturePlayer2.this, page) {
                    @Override
                    public void run(Bitmap bmp) {
                        // The page is read back through a weak reference, so a CurlPage collected
                        // before a slow load ends gets no texture and no redraw is requested.
                        final CurlPage p = pageWeakReference.get();
                        if (p != null) {
                            //设置给底层
                            p.setTexture(bmp, 1);
                            mCurlView.requestRender();
                        }
                    }
                });
            }
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            // Index 0 alone is mirrored before use; every other index is set as loaded.
            if (0 == index) {
                //翻转
                loadBitmap(width, height, index, new LoadBitmapAction(PicturePlayer2.this, page) {
                    @Override
                    public void run(Bitmap bmp) {
                        Bitmap copy = reverse(bmp);
                        final CurlPage p = pageWeakReference.get();
                        if (p != null) {
                            //设置给底层
                            p.setTexture(copy, 1);
                            mCurlView.requestRender();
                        }
                    }
                });
            } else {
                //正常
                loadBitmap(width, height, index, new LoadBitmapAction(PicturePlayer2.this, page) {
                    @Override
                    public void run(Bitmap bmp) {
                        final CurlPage p = pageWeakReference.get();
                        if (p != null) {
                            //设置给底层
                            p.setTexture(bmp, 1);
                            mCurlView.requestRender();
                        }
                    }
                });
            }
        }

        private void drawShadow(int width, int height, Canvas canvas) {
            //画右侧阴影
            Path path = new Path();
            // The band covers the full height from x = width - 100 to width: for width 800 it
            // spans 700 to 800.
            float left = width - 100;
            path.moveTo(left, 0);
            path.lineTo(left, height);
            path.lineTo(width, height);
            path.lineTo(width, 0);
            path.close();

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setAlpha(140);
            int[] colors = new int[2];
            colors[0] = 0x00FFFFFF;
            colors[1] = 0xFF000000;
            // The gradient runs along x from transparent white to opaque black, scaled by the
            // paint alpha of 140 out of 255, so the edge darkens to about 55 percent black.
            Shader shader = new LinearGradient(left, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawPath(path, paint);

            //右上角
            path = new Path();
            left = width - 20;
            float top = 0;
            float right = width;
            float bottom = 20;
            path.moveTo(right, bottom);
            // The oval is the 20 by 20 corner box, so the arc has radius 10 and runs from (width,
            // 10) to (width - 10, 0); closing through (width, 0) fills the sliver between arc and
            // corner white, over the shadow.
            path.arcTo(new RectF(left, top, right, bottom), 0, -90, false);
            path.lineTo(right, top);
            path.close();

            paint = new Paint();
            //设置颜色
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(path, paint);

            //右下角
            path = new Path();
            left = width - 20;
            top = height - 20;
            right = width;
            bottom = height;
            path.moveTo(left, bottom);
            // Same mask at the bottom right: the radius-10 arc runs from (width - 10, height) to
            // (width, height - 10), and the white fill covers the sliver outside it.
            path.arcTo(new RectF(left, top, right, bottom), 90, -90, false);
            path.lineTo(right, bottom);
            path.close();
            canvas.drawPath(path, paint);

        }

    }

    /**
     * Callback for a finished load; subclasses fetch the target page through pageWeakReference
     * before using the bitmap.
     */
    abstract class LoadBitmapAction {

        WeakReference<PicturePlayer2> weakReference;
        WeakReference<CurlPage> pageWeakReference;

        LoadBitmapAction(PicturePlayer2 player, CurlPage page) {
            weakReference = new WeakReference<>(player);
            pageWeakReference = new WeakReference<>(page);
        }

        public abstract void run(Bitmap b);
    }

}
