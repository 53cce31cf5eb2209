/*
 * Shows a list of symbol strings as tappable cells and sends the tapped cell's text to an
 * ItemClickListener. The code that watches scrolling passes in the first and last visible holders,
 * and the adapter gives them top and bottom backgrounds. It puts the plain background back on the
 * holders it highlighted before. Binding always resets a cell to the plain background, so a
 * recycled view does not keep an old highlight.
 */
package com.xh.ime.zh.keyborad.number.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.ime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：number 界面手写的符号
 */
public class NumberSymbolAdapter extends RecyclerView.Adapter<NumberSymbolAdapter.ViewHolder> implements View.OnClickListener {

    private List<String> symbolList;
    private ItemClickListener itemClickListener;
    /**
     * The holder that currently has the top background. It is kept so the next call can reset it
     * to plain.
     */
    private ViewHolder oldFirstVisibleHolder;
    /**
     * The holder that currently has the bottom background. It can be the same holder as
     * oldFirstVisibleHolder.
     */
    private ViewHolder oldLastVisibleHolder;


    public NumberSymbolAdapter() {
        symbolList = new ArrayList<>();
    }

    public void onFirstVisibleItemChange(RecyclerView.ViewHolder viewHolder) {
        if (oldFirstVisibleHolder != null) {
            oldFirstVisibleHolder.tvSymbol.setBackgroundResource(R.drawable.bg_item_number_symbol_recycle);
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null) return;
        // A null holder still resets the old highlight but leaves the old reference stored.
        holder.tvSymbol.setBackgroundResource(R.drawable.bg_top_item_number_symbol_recycle);
        oldFirstVisibleHolder = holder;
    }

    public void onLastVisibleItemChange(RecyclerView.ViewHolder viewHolder) {
        // When one holder is both first and last visible, the reset is skipped, so the top
        // background set by onFirstVisibleItemChange stays.
        if (oldLastVisibleHolder != null && oldLastVisibleHolder != oldFirstVisibleHolder) {
            oldLastVisibleHolder.tvSymbol.setBackgroundResource(R.drawable.bg_item_number_symbol_recycle);
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null) return;
        holder.tvSymbol.setBackgroundResource(R.drawable.bg_bottom_item_number_symbol_recycle);
        oldLastVisibleHolder = holder;
    }


    @Override
    public void onClick(View v) {
        // Every bound TextView uses this adapter as its click handler, so v is always the symbol
        // TextView. A listener must be set before the first tap.
        itemClickListener.onSymbolItemClick(((TextView) v).getText().toString());
    }

    //符号点击回调
    public interface ItemClickListener {
        void onSymbolItemClick(String text);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSymbolList(List<String> symbolList) {
        // Replaces the list reference without notifying the RecyclerView, so the caller must
        // request a refresh.
        this.symbolList = symbolList;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSymbol;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSymbol = itemView.findViewById(R.id.tv_symbol);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_number_symbol, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvSymbol.setText(symbolList.get(position));
        // The one adapter instance serves as the click handler for all cells, so no per-item
        // listener is created.
        holder.tvSymbol.setOnClickListener(this);
        holder.tvSymbol.setBackgroundResource(R.drawable.bg_item_number_symbol_recycle);
    }

    @Override
    public int getItemCount() {
        return symbolList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; nothing here turns on stable ids.
        return position;
    }


}
