/*
 * RecyclerView adapter base over a list the caller supplies. Subclasses give a layout per view
 * type and bind each item into a CommHolder. The list reference is kept as passed, so outside
 * edits appear only after a notify call. insert and delete edit the list and refresh every
 * position after the change.
 */
package com.calroren.bookteller.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.vinsen.org.mylibrary.comm.CommHolder

abstract class BaseAdapter<T>(mContext: Context, mDatas: ArrayList<T>) : RecyclerView.Adapter<CommHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(mContext)

    protected var mContext: Context = mContext

    protected var mDatas: ArrayList<T> = mDatas

    @LayoutRes
    protected abstract fun getLayoutRes(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommHolder {
        val view = inflater.inflate(getLayoutRes(viewType), parent, false)
        return CommHolder(view)
    }

    override fun onBindViewHolder(holder: CommHolder, position: Int) {
        if (mDatas.size < position) return
        bindData(holder, mDatas[position], position)
    }

    protected abstract fun bindData(holder: CommHolder, data: T, position: Int)

    fun insert(data: T, position: Int) {
        mDatas.add(position, data)
        notifyItemInserted(position)
        // For example, inserting at 2 into 5 items leaves 6, so positions 2 through 5 are rebound
        // and their position arguments update.
        notifyItemRangeChanged(position, mDatas.size - position)

    }

    fun delete(position: Int) {
        mDatas.removeAt(position)
        notifyItemRemoved(position)
        // For example, deleting at 1 from 5 items leaves 4, so positions 1 through 3 are rebound.
        notifyItemRangeChanged(position, mDatas.size - position)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }
}
