/*
 * Binds an activity card in a multi-type list. The card has a header with an icon and a title, one
 * large featured book, and, when the activity has enough books, a three-column grid of the next
 * three books backed by its own MultiTypeAdapter. Taps are throttled and routed through ARouter.
 * The featured book opens a details page, and either "more" control opens a list page filtered by
 * the activity's series.
 */
package com.calroren.jingxuan.binder.first;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.bean.request.BookApiQueryDTO;
import com.calroren.core.bean.response.activity.ActivityVO;
import com.calroren.core.bean.response.book.BookVO;
import com.calroren.core.helper.UmengHelper;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.jingxuan.R;
import com.calroren.jingxuan.binder.Register;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityWithChildBinder extends ItemViewBinder<ActivityVO, ActivityWithChildBinder.ViewHolder> {

    /**
     * Column count of the nested grid, and also the threshold for filling it: the grid gets an
     * adapter only when the activity has more than this many books.
     */
    private static int SPANCOUNT = 3;

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView title_icon;
        private TextView  title;
        private View      book_container;
        private ImageView book;
        private TextView  bookTitle;
        private ImageView act_name;
        private RecyclerView recyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title_icon = itemView.findViewById(R.id.title_icon);
            title = itemView.findViewById(R.id.jx_classification_title);
            book_container = itemView.findViewById(R.id.first_with_child_item_book_container);
            book = itemView.findViewById(R.id.with_child_item_book);
            bookTitle = itemView.findViewById(R.id.with_child_item_book_title);
            act_name = itemView.findViewById(R.id.activity);
            recyclerView = itemView.findViewById(R.id.first_recyclerView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                         @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.first_with_child_item_layout, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActivityVO activity) {
        final Context context = holder.title.getContext();
        holder.title.setText(activity.getTitle());
        // Precondition: getBooks() must be non-empty, because get(0) fails on an empty list. Book
        // 0 is always the featured one and is left out of the grid below.
        final BookVO book = activity.getBooks()
                .get(0);
        MineImageLoader.loadCenterCrop(context, activity.getIconImg(), holder.title_icon);
        MineImageLoader.loadCenterCropWithRadius(context, book.getCover(), holder.book, 9);
        holder.bookTitle.setText(book.getTitle());
        // The act_name badge is visible only for books whose model equals 3. It is set both ways
        // because holders are recycled and could otherwise keep the previous item's visibility.
        if (book.getModel() != 3) {
            holder.act_name.setVisibility(View.GONE);
        } else {
            holder.act_name.setVisibility(View.VISIBLE);
        }

        // throttleFirst lets the first click through and drops any further clicks within the next
        // second, so a double tap opens one page.
        RxView.clicks(holder.book_container)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> goDetail(book));

        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, SPANCOUNT));
        // Example: with 5 books, 5 > 3, so subList(1, 4) takes books 1, 2 and 3, and book 4 is not
        // shown. With 3 or fewer books the adapter is set to null, so a recycled holder shows no
        // stale grid. Because size > 3 guarantees at least 4 books, the end index 4 is always
        // valid.
        if (activity.getBooks()
                .size() > SPANCOUNT) {
            List<BookVO> subBooks = activity.getBooks()
                    .subList(1, 4);

            Items items = new Items(subBooks);
            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            Register.registerClassificationItem(adapter);

            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setFocusableInTouchMode(false);
            holder.recyclerView.requestFocus();
        } else {
            holder.recyclerView.setAdapter(null);
        }

        // The icon and the text of the "more" control both open the same list for this activity.
        RxView.clicks(holder.itemView.findViewById(R.id.jx_more_icon))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> goClassification(activity.getId(), activity.getTitle()));

        RxView.clicks(holder.itemView.findViewById(R.id.jx_more_text))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(click -> goClassification(activity.getId(), activity.getTitle()));
    }

    /**
     * Puts the activity id into a query DTO as its series filter and passes it, with the title and
     * position 1, to the list route. The TOPIC_MORE event is logged after navigation is requested.
     */
    private void goClassification(int seriesId, String title) {
        BookApiQueryDTO dto = new BookApiQueryDTO();
        dto.setSeries(seriesId);

        ARouter.getInstance()
                .build("/more_activity/index")
                .withInt("position", 1)
                .withString("title", title)
                .withObject("dto", dto)
                .navigation();
        UmengHelper.event(UmengHelper.TOPIC_MORE);
    }

    /**
     * Opens the details route keyed by the book's id string.
     */
    private void goDetail(BookVO book) {
        ARouter.getInstance()
                .build("/details/index")
                .withString("bookId", book.getId())
                .navigation();
    }
}
