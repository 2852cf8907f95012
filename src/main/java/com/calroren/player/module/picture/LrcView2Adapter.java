/*
 * Shows lyric rows in a RecyclerView, in one of two modes chosen by whether pyRows is null. With
 * pyRows null, each row shows the hzRows line alone. Otherwise each row is two lines, with the
 * pyRows entry above the hzRows entry at the same position. The item count comes from hzRows
 * alone.
 */
package com.calroren.player.module.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroren.player.R;
import com.calroren.player.picture.view.impl.LrcRow;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class LrcView2Adapter extends RecyclerView.Adapter<LrcView2Adapter.ViewHolder> {

    private List<LrcRow> hzRows;
    private List<LrcRow> pyRows;

    private Context mContext;

    public LrcView2Adapter(Context context, List<LrcRow> hzRows, List<LrcRow> pyRows) {
        this.hzRows = hzRows;
        this.pyRows = pyRows;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The mode is fixed for the adapter's lifetime, so every row uses the same layout and
        // viewType is ignored. The inflated view is passed to ScreenAdapterTools.loadView before
        // it is wrapped.
        if (pyRows == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.picture_hz_lrc_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(view);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.picture_py_lrc_item, parent, false);
            ScreenAdapterTools.getInstance().loadView(view);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (pyRows == null) {
            TextView lrcLine = holder.itemView.findViewById(R.id.lrc_line);
            lrcLine.setText(hzRows.get(position).getContent());
        } else {
            TextView lrcLine1 = holder.itemView.findViewById(R.id.lrc_line1);
            TextView lrcLine2 = holder.itemView.findViewById(R.id.lrc_line2);
            // pyRows is read at the same position as hzRows, so it needs at least as many entries
            // as hzRows, or binding throws IndexOutOfBoundsException.
            lrcLine1.setText(pyRows.get(position).getContent());
            lrcLine2.setText(hzRows.get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        return hzRows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
