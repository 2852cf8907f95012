/*
 * Shows each TradeHistoryVo as one row of plain text fields: title, price, expiration date, remark
 * and transaction time. It keeps the list passed in by reference, so TradeHistoryActivity appends
 * to that same list and notifies this adapter instead of handing it new data.
 */
package com.calroren.core.app.pages.history;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.core.R;
import com.calroren.core.app.base.CommHolder;
import com.calroren.core.module.bean.history.TradeHistoryVo;

import java.util.List;

public class TradeHistoryAdapter extends RecyclerView.Adapter<CommHolder> {

    private List<TradeHistoryVo> datas;
    private Activity mActivity;

    public TradeHistoryAdapter(List<TradeHistoryVo> datas, Activity activity) {
        this.datas = datas;
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public CommHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.trade_history_item, viewGroup, false);
        return new CommHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommHolder holder, int i) {
        TradeHistoryVo vo = datas.get(i);
        TextView title = holder.getView(R.id.title);
        title.setText(vo.getTitle());

        TextView price = holder.getView(R.id.price);
        // The price is shown as returned, after a yuan sign, with no formatting, so a price of
        // 12.5 shows as ￥12.5.
        price.setText("￥" + vo.getPrice());

        TextView desc = holder.getView(R.id.desc);
        // The desc field carries the expiration date and the status field the remark.
        desc.setText(vo.getExpirationDate());

        TextView status = holder.getView(R.id.status);
        status.setText(vo.getRemark());

        TextView date = holder.getView(R.id.date);
        date.setText(vo.getTransactionTime());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
