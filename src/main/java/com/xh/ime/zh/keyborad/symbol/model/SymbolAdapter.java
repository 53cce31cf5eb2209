/*
 * Fills a RecyclerView with SymbolData items. Each cell shows the item's display form, and a tap
 * passes the item's real symbol to the SymbolItemClick callback. The display text and the
 * committed text can differ. The callback is looked up at click time, so it may be set after
 * binding.
 */
package com.xh.ime.zh.keyborad.symbol.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.ime.R;
import com.xh.ime.view.SymbolTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 符号适配器
 */
public class SymbolAdapter extends RecyclerView.Adapter<SymbolAdapter.SymbolViewHolder> {

    private List<SymbolData> symbolDataList;

    public SymbolAdapter() {
        symbolDataList = new ArrayList<>();
    }

    public void setSymbolDataList(List<SymbolData> symbolDataList) {
        // Swaps the backing list without notifying observers, so the caller has to trigger a
        // refresh.
        this.symbolDataList = symbolDataList;
    }

    @Override
    public SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_symbole_list, parent, false);
        SymbolViewHolder viewHolder = new SymbolViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(SymbolViewHolder holder, int position) {
        // Captured as final so the click lambda keeps the item bound at this position.
        final SymbolData data = symbolDataList.get(position);
        holder.tvSymbol.setText(data.getShowSymbol());
        holder.tvSymbol.setOnClickListener(v -> {
            // Checked at tap time, so taps before setSymbolItemClick is called do nothing.
            if (symbolItemClick != null) {
                symbolItemClick.onSymbolItemClick(data.getRealSymbol());
            }
        });
    }

    @Override
    public int getItemCount() {
        return symbolDataList.size();
    }

    static class SymbolViewHolder extends RecyclerView.ViewHolder {
        SymbolTextView tvSymbol;

        public SymbolViewHolder(View itemView) {
            super(itemView);
            tvSymbol = itemView.findViewById(R.id.tv_symbol);
        }

    }


    public interface SymbolItemClick {
        void onSymbolItemClick(String symbol);
    }

    private SymbolItemClick symbolItemClick;

    public void setSymbolItemClick(SymbolItemClick symbolItemClick) {
        this.symbolItemClick = symbolItemClick;
    }
}
