/*
 * Shows handwriting recognition results as a single row of tappable text views inside the
 * container found in the given layout. displayCandidates clears the row, then adds candidates in
 * list order until their summed text width would reach the container's width; the first view added
 * is marked selected. A click forwards that view's text to the registered ICandidateItemClick. The
 * hierarchy listener keeps the container visible while it has children and invisible once it is
 * empty.
 */
package com.xh.ime.myscript;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.ime.R;
import com.xh.ime.candidates.TextViewCachePool;
import com.xh.ime.view.CandidateTextView;

import java.util.List;

public class MyScriptCandidateViewHolder implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {

    private static final String TAG = "MyScriptCandidateView";

    /**
     * 候选词容器
     */
    private ViewGroup candidatesContainer;

    /**
     * View Context
     */
    private Context context;

    /**
     * 用来标记候选词是否充满一行
     */
    private int childWidthCount = 0;

    /**
     * 候选词点击回调
     */
    private ICandidateItemClick candidateItemClick;

    /**
     * 候选词缓存池
     */
    private TextViewCachePool candidatesTextViewCachePool = new TextViewCachePool();

    /**
     * The layout must contain R.id.handwriting_candidate_container; the hierarchy listener is
     * attached here, before any child is added, so every later add or remove updates the
     * container's visibility.
     */
    public MyScriptCandidateViewHolder(View candidatesLayout) {
        candidatesContainer = candidatesLayout.findViewById(R.id.handwriting_candidate_container);
        candidatesContainer.setOnHierarchyChangeListener(this);
        context = candidatesLayout.getContext();
    }

    /**
     * 设置候选词点击事件监听器
     *
     * @param candidateItemClick 候选词点击事件监听器
     */
    public void setCandidateItemClick(ICandidateItemClick candidateItemClick) {
        this.candidateItemClick = candidateItemClick;
    }

    /**
     * 显示候选词
     *
     * @param candidatesList List<String> 候选词集合
     */
    public void displayCandidates(List<String> candidatesList) {
        // A null or empty list returns without clearing, so the previously shown candidates stay
        // on screen.
        if (null != candidatesList && !candidatesList.isEmpty()) {
            //清空候选词容器
            clearCandidatesView();
            //构建候选词
            int index = 0;
            while (index < candidatesList.size()) {
                // createCandidate returns true at the first candidate that no longer fits, so the
                // remaining candidates are dropped rather than wrapped to another line.
                if (createCandidate(candidatesList.get(index))) {
                    break;
                } else {
                    index++;
                }
            }
        }
    }

    /**
     * 候选词的清空一定就是候选词容器的清空
     */
    public void clearCandidatesView() {
        //候选词容器宽度计数器还原为0
        childWidthCount = 0;
        //清空候选词容器
        candidatesContainer.removeAllViews();
    }

    /**
     * 创建候选词
     *
     * @param candidate 候选词字符串
     * @return boolean 返回是否应该退出循环
     */
    private boolean createCandidate(String candidate) {
        CandidateTextView candidateTextView = obtainCandidateTextView();
        candidateTextView.setText(candidate);
        // The running total includes the candidate being tested. For a 300 px container and widths
        // 120, 100, 90, the totals are 120 and 220 (both added), then 310, which stops before the
        // third is added. The counter is only reset by clearCandidatesView.
        childWidthCount += candidateTextView.getTextWidth();
        if (childWidthCount >= candidatesContainer.getWidth()) {
            return true;
        } else {
            //候选词添加点击事件监听器
            candidateTextView.setOnClickListener(this);
            //候选词加入候选词容器中
            candidatesContainer.addView(candidateTextView);
            //只有第一个候选词处于选中状态
            candidateTextView.setSelected(candidatesContainer.indexOfChild(candidateTextView) == 0);
            return false;
        }
    }

    /**
     * 获取候选词TextView
     *
     * @return TextView 候选词TextView
     */
    private CandidateTextView obtainCandidateTextView() {
        CandidateTextView candidateTextView = (CandidateTextView) candidatesTextViewCachePool.get();
        // When the pool yields nothing, a view is inflated without attaching it (addView is done
        // by the caller), given the candidate colour selector, and registered in the pool.
        if (null == candidateTextView) {
            candidateTextView = (CandidateTextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_line_candidates, candidatesContainer, false);
            candidateTextView.setColorStateList(candidateTextView.getResources().getColorStateList(R.color.selector_keyboard_candidate_item));
            candidatesTextViewCachePool.put(candidateTextView);
        }
        return candidateTextView;
    }

    @Override
    public void onClick(View v) {
        CandidateTextView candidateTextView = (CandidateTextView) v;
        String candidate = candidateTextView.getText();
        // Forwards the clicked view's text to the listener passed to setCandidateItemClick.
        candidateItemClick.onCandidateItemClick(candidate);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        parent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (((ViewGroup) parent).getChildCount() == 0) {
            // Uses INVISIBLE, so the empty container keeps its space in the layout.
            parent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 候选词点击回调
     */
    public interface ICandidateItemClick {
        /**
         * 候选词点击事件
         *
         * @param candidate 候选词
         */
        void onCandidateItemClick(String candidate);
    }
}
