/*
 * An ItemTouchHelper callback that allows dragging but not swiping, forwards each move to the
 * adapter, and tells the view holder when a drag starts and ends. Grids can drag in all four
 * directions and lists only up and down. Long-press drag is turned off, so a drag starts only when
 * it is started on the helper directly. A move between items of different view types is refused.
 * Otherwise the adapter, if it implements IOnItemMoveListener, receives both adapter positions.
 */
package com.calroren.core.view.widget.helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calroren.core.interfaces.IOnDragVHListener;
import com.calroren.core.interfaces.IOnItemMoveListener;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // 首先回调的 方法 返回int 表示是否监听该方向
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlag = 0;
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        //不设置侧滑方向
        return makeMovementFlags(dragFlag, 0);


    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder drag, RecyclerView.ViewHolder target) {
        // Refusing here keeps items inside their own type group. For example, a header can't swap
        // places with a regular item.
        if (drag.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        //通知适配器移动
        if (recyclerView.getAdapter() instanceof IOnItemMoveListener) {
            IOnItemMoveListener listener = (IOnItemMoveListener) recyclerView.getAdapter();
            listener.onItemMove(drag.getAdapterPosition(), target.getAdapterPosition());
        }
        // The move counts as done even when the adapter doesn't implement the listener, so in that
        // case the data itself is not reordered here.
        return true;
    }

    /**
     * 侧滑暂时不管
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state calls onItemSelected on the holder when the drag begins. The idle
        // call that follows the drag is skipped here because clearView sends the finish.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof IOnDragVHListener) {
                IOnDragVHListener holder = (IOnDragVHListener) viewHolder;
                holder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs after the drag and its settle animation end, pairing onItemFinish with the
        // onItemSelected above.
        if (viewHolder instanceof IOnDragVHListener) {
            IOnDragVHListener holder = (IOnDragVHListener) viewHolder;
            holder.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
