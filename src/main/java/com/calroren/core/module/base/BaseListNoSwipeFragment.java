/*
 * Lazy-loading list fragment that uses a fixed layout holding a single RecyclerView; subclasses
 * supply the adapter and a LinearLayoutManager. fetchData subscribes to the RxBus topic TAG and
 * redraws the whole adapter on any event. onShowNoMore diffs the oldItems snapshot against a copy
 * ending in a LoadingEndBean, then stores that copy. onRefresh asks the presenter to reload only
 * when the list is at the top; otherwise it scrolls up. onDestroy unregisters the bus
 * subscription.
 */
package com.calroren.core.module.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.module.bean.loading.LoadingEndBean;
import com.calroren.core.utils.DiffCallback;
import com.calroren.core.utils.Items;
import com.calroren.core.utils.rxjava.RxBus;
import com.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.Observable;

public abstract class BaseListNoSwipeFragment<T extends IBasePresenter> extends LazyLoadFragment<T>
        implements IBaseListView<T> {

    public static final String TAG = "BaseListNoSwipeFragment";

    protected RecyclerView recyclerView;

    /**
     * Mirrors what the adapter shows; every diff starts from it and then replaces its contents.
     */
    protected Items oldItems = new Items();
    /**
     * Cleared once the end marker has been shown.
     */
    protected boolean canLoadMore = false;
    
    protected MultiTypeAdapter adapter;

    protected Observable<Integer> observable;

    @Override
    protected int attachLayoutId(){
        return R.layout.fragment_list_no_swipe;
    }

    @Override
    protected  void initView(View view){
        recyclerView = view.findViewById(R.id.recycler_view);

        // Fixed size means content changes do not re-measure the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
    }


    @SuppressLint("AutoDispose")
    @Override
    public void fetchData(){

        // Every fragment using this TAG shares one topic, so a single post reaches all live
        // instances.
        observable = RxBus.getInstance().register(TAG);
        observable.subscribe(event -> {

            // Full redraw; adapter must already be assigned by the subclass.
            adapter.notifyDataSetChanged();
        });

    }

    @Override
    public void onShowLoading() {

    }


    @Override
    public void onHideLoading() {

    }

    @Override
    public void onShowNetError() {
        Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onShowNoMore() {

        // Adapter updates are posted to the main thread.
        getActivity().runOnUiThread(() -> {

            if( oldItems.size() > 0){
                Items newItems = new Items(oldItems);
                // The last entry is swapped for the end marker, e.g. [a, b, x] becomes [a, b,
                // LoadingEndBean].
                newItems.remove(newItems.size() -1);
                newItems.add(new LoadingEndBean());
                DiffCallback.create(oldItems, newItems, adapter);
                // Updated in place after the diff is dispatched, so the next diff starts from the
                // list on screen.
                oldItems.clear();
                oldItems.addAll(newItems);
            }else if( oldItems.size() == 0){
                Items newItems = new Items(oldItems);
                newItems.add(new LoadingEndBean());
                DiffCallback.create(oldItems, newItems, adapter);
                oldItems.clear();
                oldItems.addAll(newItems);
            }

            canLoadMore = false;

        });
    }

    /**
     * Also true for an empty list, where the first visible position is -1.
     */
    public boolean inTop(){
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layout.findFirstVisibleItemPosition() <= 0;

    }

    public void onRefresh(){
        // If the list is scrolled away from the top, it jumps to item 5 first so the smooth scroll
        // only animates a few rows; a second call once at the top then refreshes.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if( layoutManager.findFirstVisibleItemPosition() <= 0){
            presenter.doRefresh();
        }else{
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }
    @Override
    public void onDestroy() {
        // The same observable registered in fetchData is removed before the fragment is torn down.
        RxBus.getInstance().unregister(TAG, observable);
        super.onDestroy();


    }
}
