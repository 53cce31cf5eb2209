/*
 * Feeds a RecyclerView with candidate entries, each shown as one TextView whose height is forced
 * to a set value. The host supplies the list and height through setters. RecyclerView's create and
 * bind callbacks delegate to typed helpers, and a tap on an item hands its entity to the
 * registered ICandidateItemClick.
 */
package com.xh.ime.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.ime.R;
import com.xh.ime.candidates.entity.CandidatesEntity;

import java.util.ArrayList;
import java.util.List;

public class CandidatesListAdapter extends RecyclerView.Adapter {
    /**
     * Row height in pixels, truncated to int when applied; it stays 0 until setItemHeight is
     * called.
     */
    private float itemHeight = 0F;
    private List<CandidatesEntity> candidatesList;

    public CandidatesListAdapter() {
        candidatesList = new ArrayList<>();
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify the RecyclerView, so
     * the caller must request a refresh.
     */
    public void setCandidatesList(List<CandidatesEntity> candidatesList) {
        this.candidatesList = candidatesList;
    }

    public CandidatesEntity getCandidate(int index){
        // Indexes at or past the end give null; a negative index still reaches List.get and
        // throws.
        if (index < candidatesList.size()){
            return candidatesList.get(index);
        }
        return null;
    }

    public CandidatesItemViewHolder createCandidatesItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_candidates_recycle, parent, false);
        itemView.getLayoutParams().height = (int) itemHeight;
        return new CandidatesItemViewHolder(itemView);
    }

    public void onBindViewHolder(CandidatesItemViewHolder holder, final int position) {
        // A recycled view may still carry an older height, so its layout params are reset; e.g. a
        // measured 80 against an itemHeight of 96.5 sets 96.
        if (holder.itemView.getHeight() != itemHeight) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = (int) itemHeight;
            holder.itemView.setLayoutParams(params);
        }
        final CandidatesEntity candidatesEntity = candidatesList.get(position);
        holder.tvCandidate.setText(candidatesEntity.getCandidate());
        // The listener is set again on each bind so a recycled view reports the entity at its
        // current position; a listener must be registered before any tap.
        holder.tvCandidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candidateItemClick.onCandidateItemClick(candidatesEntity);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(((CandidatesItemViewHolder)holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCandidatesItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return candidatesList.size();
    }

    private ICandidateItemClick candidateItemClick;

    public interface ICandidateItemClick {
      void onCandidateItemClick(CandidatesEntity candidatesEntity);
    }

    class CandidatesItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvCandidate;

        CandidatesItemViewHolder(View itemView) {
            super(itemView);
            // The inflated root must itself be a TextView, or this cast throws.
            tvCandidate = (TextView)itemView;
        }
    }

    public void setCandidateItemClick(ICandidateItemClick candidateItemClick){
        this.candidateItemClick = candidateItemClick;
    }
}
