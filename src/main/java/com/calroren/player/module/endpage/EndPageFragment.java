/*
 * Builds the screen shown after a book finishes playing: a falling-flower animation, the finished
 * book's title and cover, an optional topic banner and a horizontal list of follow-up books. The
 * book id, type, series flag and hasEmbrave flag come in through newInstance, or are read back
 * from the arguments Bundle in onCreate. setBook fetches the detail that the share button reads.
 * initView starts a second detail request whose subject code feeds the end-page list request, and
 * that response drives renderTopic, renderBook and onLoadSuccess in turn. Every Rx subscription
 * here is disposed when the fragment reaches ON_DESTROY.
 */
package com.calroren.player.module.endpage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.BaseApplication;
import com.calroren.core.api.IBookApi;
import com.calroren.core.api.RetrofitFactory;
import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.book.BookDetailVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.bean.response.book.EndPageVo;
import com.calroren.core.bean.response.book.TopicVo;
import com.calroren.core.dialog.PlayEndBottomDialog;
import com.calroren.core.dialog.ShareDialog;
import com.calroren.core.helper.JumpHelper;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.UActivityManager;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.rxweaver.utils.RxUtils;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.player.R;
import com.calroren.player.binder.MoreItemBinder;
import com.calroren.player.view.FallFlower;
import com.calroren.player.view.FallingView;
import com.calroren.share.bean.ShareEntity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.MultiTypeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EndPageFragment extends Fragment {
    private ImageView replay;
    private ImageView next;
    private RecyclerView recyclerView;
    /**
     * oldItems is the adapter's backing list; onLoadSuccess changes it in place rather than
     * replacing it, so the adapter keeps the same list instance after each diff.
     */
    private Items oldItems = new Items();
    private MultiTypeAdapter adapter = new MultiTypeAdapter(oldItems);

    private BookDetailVO bookDetail;

    private FallingView fallingView;
    private FallFlower fallFlower;
    /**
     * Each drawable id here becomes one candidate image for the falling flowers built in initView.
     */
    private int[] flowerIds = {R.mipmap.flower, R.mipmap.flower2, R.mipmap.flower3, R.mipmap.flower4, R.mipmap.flower5, R.mipmap.flower6, R.mipmap.flower7, R.mipmap.flower8, R.mipmap.flower9, R.mipmap.flower10};

    /**
     * Both flags stay false until renderBook runs, so clicks made before the end-page response
     * arrives take the non-VIP paths.
     */
    private boolean isOpenVip;
    private boolean isShowActivity;

    private View topic_container;
    private ImageView topic_cover;
    private TextView topic_title;
    private TextView topic_total;

    /**
     * When true the topic banner stays hidden, both in initView and later in renderTopic.
     */
    private boolean isSeries;

    /**
     * Set by onLoadSuccess; the non-VIP next button opens its first entry and does nothing while
     * it is null or empty.
     */
    private List<BookVO> bookVOList;

    private String bookId;
    private boolean hasEmbrave;
    /**
     * Sent as the "position" extra whenever this screen navigates to the player route.
     */
    private int type;

    public void setSeries(boolean series) {
        isSeries = series;
    }

    /**
     * Public no-argument constructor so the framework can recreate the fragment; the values then
     * come back from the arguments in onCreate.
     */
    public EndPageFragment() {
    }

    /**
     * Arguments go through setters and are also kept in a Bundle for recreation; setBook also
     * starts the detail request that the share button depends on.
     */
    public static EndPageFragment newInstance(String bookId, int type, boolean isSeries, boolean hasEmbrave) {
        EndPageFragment myFragment = new EndPageFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putInt("type", type);
        args.putBoolean("isSeries", isSeries);
        args.putBoolean("hasEmbrave", hasEmbrave);
        myFragment.setArguments(args);
        myFragment.setBook(bookId, hasEmbrave);
        myFragment.setType(type);
        myFragment.setSeries(isSeries);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A recreated instance has not run newInstance's setters, so a null bookId means the
        // values must be read from the Bundle; an instance built by newInstance with a bookId
        // skips this block and does not start a second detail request.
        if (bookId == null && args != null) {
            setBook(args.getString("bookId"), args.getBoolean("hasEmbrave"));
            setType(args.getInt("type"));
            setSeries(args.getBoolean("isSeries"));
        }
    }

    private void setType(int type) {
        this.type = type;
    }

    private int getType() {
        return type;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_end_page, container, false);
        // initView needs the inflated root to find its views, and it also starts the detail
        // request, so it runs before the root is returned.
        initView(root);
        UmengHelper.event(UmengHelper.BOOK_FINISHVIDEO);
        return root;
    }

    private void initView(View view) {

        fallingView = view.findViewById(R.id.player_end_fallingview);
        List<Drawable> flowerDrawables = new ArrayList<>();
        // Loads each flower resource in array order; the resulting list is handed to the
        // FallFlower builder below.
        for (int id : flowerIds) {
            flowerDrawables.add(getResources().getDrawable(id));
        }
        fallFlower = new FallFlower.Builder(flowerDrawables)
                .setSpeed(2, true)
                .setSize(50, 50, true)
                .setWind(20, false, true)
                .build();
        fallingView.addFallObject(fallFlower, 30);

        recyclerView = view.findViewById(R.id.end_more);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        MoreItemBinder binder = new MoreItemBinder();
        // Item clicks go through the payment check only when both the VIP and activity flags are
        // on; otherwise they open the tapped book's detail page directly.
        binder.setItemClickListener(vo -> {
            if (isOpenVip && isShowActivity) {
                checkNeedPay(vo.getId());
            } else {
                JumpHelper.goDetail(vo.getId());
            }
        });
        adapter.register(BookVO.class, binder);

        recyclerView.setAdapter(adapter);
        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens one share dialog; the back, replay and next buttons use the same pattern.
        RxView.clicks(view.findViewById(R.id.player_end_share))
                .throttleFirst(1, TimeUnit.SECONDS)
                .as(bindAutoDispose())
                .subscribe(a -> {
                    // bookDetail is filled asynchronously by setBook, so taps made before that
                    // request succeeds are ignored.
                    if (bookDetail == null) return;
                    final ShareEntity shareEntity = new ShareEntity("故事小屋 | " + bookDetail.getTitle(), bookDetail.getDescription());
                    shareEntity.setUrl("http://share.example/share.html?version=1.2.8&id=" + bookDetail.getId());
                    shareEntity.setImgUrl(bookDetail.getCover());
                    // The dialog is shown on the activity tracked by UActivityManager, and the
                    // chosen share type is passed with the entity built above to ShareAction.
                    ShareDialog.showShareDialog(UActivityManager.getInstance().getCurrentActivity(), new ShareDialog.ShareListener() {
                        @Override
                        public void result(ShareType type) {
                            ShareAction.share(type, shareEntity);
                        }

                        @Override
                        public void close() {

                        }
                    });
                });

        RxView.clicks(view.findViewById(R.id.player_end_back)).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose())
                .subscribe(o -> getActivity().finish());
        replay = view.findViewById(R.id.player_end_replay);
        // Replay reopens the player route with the same bookId and type this fragment was given.
        RxView.clicks(replay).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose())
                .subscribe(o -> ARouter.getInstance().build("/player/index").withString("bookId", bookId).withInt("position", type).navigation());
        next = view.findViewById(R.id.player_end_next);

        topic_container = view.findViewById(R.id.topic_container);
        // Sets the starting visibility only; renderTopic decides again once the end-page data
        // arrives.
        if (isSeries) {
            topic_container.setVisibility(View.GONE);
        } else {
            topic_container.setVisibility(View.VISIBLE);
        }
        topic_cover = view.findViewById(R.id.topic_cover);
        topic_title = view.findViewById(R.id.topic_title);
        topic_total = view.findViewById(R.id.topic_total);

        // Starts the chain detail, then end-page list, then rendering; it runs after every view
        // that renderTopic and renderBook touch has been looked up.
        getBookDetail();

    }

    /**
     * Asks the server whether the book needs payment. On the success code, a paid result shows the
     * end-of-play bottom dialog for the returned activity id, and any other result opens the
     * detail page. Other codes do nothing and errors are only logged.
     */
    private void checkNeedPay(String id) {
        RetrofitFactory.getRetrofit().create(IBookApi.class).isNeedPay(id)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(rsp -> {
                    if (rsp.getCode().equalsIgnoreCase("100000")) {
                        TopicVo result = rsp.getData().getObject();
                        if (result.isPay()) {
                            PlayEndBottomDialog.showDialog(getActivity(), result.getActivityId());
                        } else {
                            JumpHelper.goDetail(id);
                        }
                    }
                }, LogAction::print);
    }

    /**
     * This request keeps no detail object; it only takes the subject code and passes it to
     * loadData. A non-success code or an error goes to onLoadDataError instead.
     */
    private void getBookDetail() {
        RetrofitFactory.getRetrofit().create(IBookApi.class).getDetail(bookId, hasEmbrave)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(rsp -> {
                    if (rsp.getCode().equalsIgnoreCase("100000")) {
                        loadData(rsp.getData().getSubjectCode());
                    } else {
                        onLoadDataError();
                    }
                }, t -> {
                    LogAction.print(t);
                    onLoadDataError();
                });
    }


    private void loadData(String subject) {
        // Queries the first page, up to 16 books, related to the subject and to this book.
        BookApiQueryDTO bookApiQueryDTO = new BookApiQueryDTO();
        bookApiQueryDTO.setSubject(subject);
        bookApiQueryDTO.setBookId(bookId);
        bookApiQueryDTO.setPageNo(1);
        bookApiQueryDTO.setPageSize(16);
        RetrofitFactory.getRetrofit().create(IBookApi.class).endpageList(bookApiQueryDTO)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(rsp -> {
                    // One response feeds all three steps; renderBook sets the VIP flags that both
                    // the list item clicks and the next button read.
                    if (rsp != null && rsp.getCode().equalsIgnoreCase("100000")) {
                        EndPageVo result = rsp.getData().getObject();
                        renderTopic(result);
                        renderBook(result);
                        onLoadSuccess(result.getBookList());
                    }
                }, t -> {
                    LogAction.print(t);
                    onLoadDataError();
                });
    }

    private void onLoadDataError() {

    }

    private void renderBook(EndPageVo vo) {
        isOpenVip = vo.isOpenVip();
        isShowActivity = vo.isShowActivity();
        // Title and cover are looked up from the fragment's current root view, so this needs the
        // view to exist when the response arrives.
        TextView title = getView().findViewById(R.id.player_end_title);
        ImageView cover = getView().findViewById(R.id.comm_grid_item_icon);
        title.setText(vo.getTitle());
        MineImageLoader.loadCenterCropWithRadius(getContext(), vo.getCover(), cover, 5.0f);
        // The next button's image reflects whether VIP is open in this response.
        if (vo.isOpenVip()) {
            next.setImageResource(R.mipmap.play_end_open_next);
        } else {
            next.setImageResource(R.mipmap.play_end_next);
        }
        // Three outcomes: with both flags set, the bottom dialog for this response's activity;
        // with VIP only, the VIP center; otherwise the first recommended book in the player. The
        // next-book event is logged in every case.
        RxView.clicks(next).throttleFirst(1, TimeUnit.SECONDS).as(bindAutoDispose())
                .subscribe(o -> {
                    if (isOpenVip && isShowActivity) {
                        PlayEndBottomDialog.showDialog(getActivity(), vo.getActivityId());
                    } else if (isOpenVip) {
                        JumpHelper.vipCenter();
                    } else {
                        if (bookVOList != null && bookVOList.size() > 0) {
                            ARouter.getInstance().build("/player/index").withString("bookId", bookVOList.get(0).getId()).withInt("position", type).navigation();
                        }
                    }
                    UmengHelper.event(UmengHelper.BOOK_NEXTBOOK);
                });
    }

    private void renderTopic(EndPageVo vo) {
        // The banner shows only when the response enables the activity and the book is not part of
        // a series; for example, isShowActivity true with isSeries true hides it.
        if (vo.isShowActivity() && !isSeries) {
            topic_container.setVisibility(View.VISIBLE);
            MineImageLoader.loadCenterCrop(getContext(), vo.getActivityCover(), topic_cover);
            topic_title.setText(vo.getActivityTitle());
            // The total is wrapped in parentheses with a suffix; a total of 12 shows as "(12本)".
            topic_total.setText("(" + vo.getActivityTotal() + "本)");
            topic_container.setOnClickListener(view -> {
                BaseApplication.AppContext.openUrl(vo.getActivityUrl());
            });
        } else {
            topic_container.setVisibility(View.GONE);
        }
    }

    /**
     * The list is stored first, for the next button. DiffCallback then compares the old contents
     * with the new list and updates the adapter. Only after that is oldItems refilled, so the next
     * diff compares against what is on screen. Clearing oldItems before the diff would compare
     * against an empty list.
     */
    private void onLoadSuccess(List<BookVO> list) {
        this.bookVOList = list;
        Items newItems = new Items(list);
        DiffCallback.create(oldItems, newItems, adapter);
        oldItems.clear();
        oldItems.addAll(newItems);
        // Halts any fling still running once the contents have changed.
        recyclerView.stopScroll();
    }

    /**
     * Returns null until the request started in setBook succeeds.
     */
    public BookDetailVO getBook() {
        return bookDetail;
    }

    /**
     * Stores the id and flag that replay, getBookDetail and loadData read, then fetches the detail
     * kept in bookDetail. A non-success code leaves the previous value in place.
     */
    public void setBook(String bookId, boolean hasEmbrave) {
        this.bookId = bookId;
        this.hasEmbrave = hasEmbrave;
        RetrofitFactory.getRetrofit().create(IBookApi.class).getDetail(bookId, hasEmbrave)
                .compose(RxUtils.handleGlobalError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(rsp -> {
                    if (rsp.getCode().equalsIgnoreCase("100000")) {
                        bookDetail = rsp.getData();
                    }
                }, LogAction::print);
    }

    /**
     * Converter passed to every subscription here, so each one is disposed when the fragment
     * reaches ON_DESTROY.
     */
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
