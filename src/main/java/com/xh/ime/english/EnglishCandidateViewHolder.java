/*
 * Shows English candidate words one page at a time in a ViewFlipper, with left and right arrows
 * and fling gestures to page through them. displayCandidates resets paging and fills the first
 * page. switchPage picks a slide animation, flips to the other child, refills that now-displayed
 * child from the shared page indexes and records the page change. Each page holds as many words,
 * in list order, as fit in the flipper's width. The arrow enabled states set after each fill are
 * also what onFling checks, and tapping a word hands its text to the registered
 * IEnglishCandidateClick.
 */
package com.xh.ime.english;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.content.res.AppCompatResources;

import com.xh.ime.R;
import com.xh.ime.bury.InputMethodBury;
import com.xh.ime.candidates.TextViewCachePool;
import com.xh.ime.util.AnimationUtil;
import com.xh.ime.view.CandidateContainer;
import com.xh.ime.view.CandidateTextView;

import java.util.ArrayList;
import java.util.List;

public class EnglishCandidateViewHolder implements View.OnClickListener, Animation.AnimationListener, CandidateContainer.IFlingListener {
    private static final int ARROW_ALPHA_ENABLED = 255;
    private static final int ARROW_ALPHA_DISABLED = 64;

    private static final String TAG = "EnglishCandidate";
    private static final int ANIMATION_TIME = 200;
    /**
     * Running total of the text widths tried on the page being filled, including a word that did
     * not fit; it is reset to zero whenever a page container is emptied or the candidates are
     * cleared.
     */
    private int childWidthCount = 0;
    private final Context context;
    private final ViewGroup rootView;
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    /**
     * Must be set before a word is tapped, because onClick calls it without a null check.
     */
    private IEnglishCandidateClick candidateClick;
    private final ViewFlipper viewFlipper;
    /**
     * These bound the shown page within candidateList; the end index is the first word not shown.
     * Paging forward starts the new page at the old end index.
     */
    private int currentPageStartIndex = 0;
    private int currentPageEndIndex = 0;
    private final TextViewCachePool candidatesTextViewCachePool = new TextViewCachePool();
    /**
     * Shared with the caller: displayCandidates stores the given list itself, and clearCandidates
     * empties whatever list is held here.
     */
    private List<String> candidateList = new ArrayList<>();
    private Animation mInAnimPushLeft;
    private Animation mOutAnimPushLeft;
    private Animation mInAnimPushRight;
    private Animation mOutAnimPushRight;

    public EnglishCandidateViewHolder(ViewGroup candidateContainer) {
        rootView = candidateContainer.findViewById(R.id.english_candidate_container);
        leftArrow = rootView.findViewById(R.id.english_arrow_left_btn);
        rightArrow = rootView.findViewById(R.id.english_arrow_right_btn);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        viewFlipper = rootView.findViewById(R.id.english_candidate_flipper);
        context = rootView.getContext();
    }

    public List<String> getCandidateList() {
        return candidateList;
    }

    public void setCandidateClick(IEnglishCandidateClick candidateClick) {
        this.candidateClick = candidateClick;
    }

    /**
     * Caches each direction's in/out animation pair on first use and installs it on the flipper;
     * true selects the push-left pair, which is used when moving to the next page. Only the
     * incoming animation gets this listener, and its callbacks are empty.
     */
    private void loadAnimation(boolean isPushLeft) {
        Animation inAnim;
        Animation outAnim;
        if (isPushLeft) {
            if (mInAnimPushLeft == null) {
                mInAnimPushLeft = AnimationUtil.createAnimation(context, 1, 0f, 0, 0f,
                        0, 1f, ANIMATION_TIME);
                mOutAnimPushLeft = AnimationUtil.createAnimation(context, 0, -1, 0, 0f,
                        1, 0f, ANIMATION_TIME);
            }
            inAnim = mInAnimPushLeft;
            outAnim = mOutAnimPushLeft;
        } else {
            if (mInAnimPushRight == null) {
                mInAnimPushRight = AnimationUtil.createAnimation(context, -1f, 0f, 0f, 0f,
                        0, 1f, ANIMATION_TIME);
                mOutAnimPushRight = AnimationUtil.createAnimation(context, 0f, 1f, 0f, 0f,
                        1, 0f, ANIMATION_TIME);
            }
            inAnim = mInAnimPushRight;
            outAnim = mOutAnimPushRight;
        }
        inAnim.setAnimationListener(this);
        viewFlipper.setInAnimation(inAnim);
        viewFlipper.setOutAnimation(outAnim);
    }

    /**
     * 显示候选词
     *
     * @param candidates 所有候选词
     */
    public void displayCandidates(List<String> candidates) {
        // Resets the end index to 0, so the forward fill below starts the first page at word 0.
        clearCandidates();
        candidateList = candidates;
        // An empty or null list is hidden again, with GONE, by displayPageCandidates.
        rootView.setVisibility(candidates != null && candidates.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        displayPageCandidates(true);
    }

    /**
     * 展示当前页候选词
     */
    private void displayPageCandidates(boolean isNext) {
        if (candidateList == null || candidateList.size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        // Fills whichever flipper child is displayed; during switchPage that is the child just
        // flipped to, so the page sliding in gets the new words.
        CandidateContainer candidateContainer = (CandidateContainer) getEmptyCandidateContainer();
        candidateContainer.setFlingListener(this);
        if (isNext) {
            // Forward: the new page starts where the old one ended and adds words until one
            // overflows, with the end index one past the last word added. Example: with 10 words
            // and page 0..4 shown, the next page starts at 4, and if words 4, 5 and 6 fit but 7
            // does not, it ends at 7.
            currentPageStartIndex = currentPageEndIndex;
            for (int i = currentPageEndIndex; candidateList != null && i < candidateList.size(); i++) {
                boolean noRoom = createCandidate(candidateList.get(i), candidateContainer, false);
                if (noRoom) {
                    break;
                }
                currentPageEndIndex = i + 1;
            }
        } else {
            // 向左
            for (int i = currentPageStartIndex - 1; i >= 0; i--) {
                // Backward: walks down from the word before the current start, inserting each word
                // at the front so list order is kept, until one overflows.
                boolean noRoom = createCandidate(candidateList.get(i), candidateContainer, true);
                if (noRoom) {
                    break;
                }
                currentPageStartIndex = i;
            }
            // The end comes from the count actually placed; for example, start 4 with words 3, 2
            // and 1 fitting and word 0 not gives start 1 and end 4.
            currentPageEndIndex = currentPageStartIndex + candidateContainer.getChildCount();
        }

        // 设置默认选中候选词为第一个
        if (candidateContainer.getChildCount() > 0) {
            CandidateTextView first = (CandidateTextView) candidateContainer.getChildAt(0);
            first.setSelected(true);
        }
        // These enabled states also gate onFling, so a fling before the first page or past the
        // last page does nothing.
        enableArrow(leftArrow, currentPageStartIndex != 0);
        enableArrow(rightArrow, currentPageEndIndex < candidateList.size());
    }

    private void enableArrow(ImageView view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Empties the displayed container and zeroes the width total, so the next page is measured
     * from scratch.
     */
    private LinearLayout getEmptyCandidateContainer() {
        final LinearLayout lineLayout = getDisplayChild();
        lineLayout.removeAllViews();
        childWidthCount = 0;
        return lineLayout;
    }

    /**
     * 创建候选词条目
     *
     * @return true代表空间不足，不需要创建词，false代表已创建
     */
    private boolean createCandidate(String word, ViewGroup lineLayout, boolean isInsert) {
        CandidateTextView candidateItem = obtainCandidateTextView(lineLayout);
        candidateItem.setText(word);
        // The word's width is added before the check, so the total keeps a rejected word's width.
        // The strict less-than refuses a row exactly as wide as the flipper. Example: with a
        // flipper 1000 wide, widths 400 and 500 give 900 and both fit; a third word of 200 makes
        // 1100 and returns true.
        final int childWidth = candidateItem.getTextWidth();
        childWidthCount += childWidth;
        if (childWidthCount < viewFlipper.getWidth()) {
            candidateItem.setOnClickListener(this);
            candidateItem.setSelected(false);
            // Index 0 inserts at the front for backward fills; -1 appends.
            lineLayout.addView(candidateItem, isInsert ? 0 : -1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 候选词控件
     */
    private CandidateTextView obtainCandidateTextView(ViewGroup lineLayout) {
        // Reuses a pooled view when one is available; otherwise it inflates one, sets its colour
        // states and places it in the pool.
        CandidateTextView candidateItem = (CandidateTextView) candidatesTextViewCachePool.get();
        if (candidateItem == null) {
            candidateItem = (CandidateTextView) LayoutInflater.from(context).inflate(R.layout.item_line_candidates, lineLayout, false);
            candidateItem.setColorStateList(AppCompatResources.getColorStateList(context, R.color.selector_keyboard_candidate_item));
            candidatesTextViewCachePool.put(candidateItem);
        }
        return candidateItem;
    }

    /**
     * 清除候选词
     */
    public void clearCandidates() {
        // Stops automatic flipping, hides the row and resets the end index so the next display
        // starts at word 0. The start index is not reset here, because a forward fill derives it
        // from the end index.
        stopAnimation();
        rootView.setVisibility(View.INVISIBLE);
        currentPageEndIndex = 0;
        if (candidateList != null) {
            candidateList.clear();
        }
        childWidthCount = 0;
    }

    /**
     * 获取候选词当前容器
     *
     * @return 候选词容器
     */
    private LinearLayout getDisplayChild() {
        int index = viewFlipper.getDisplayedChild();
        return (LinearLayout) viewFlipper.getChildAt(index);
    }

    @Override
    public void onClick(View v) {
        String word;
        // Arrow taps page left or right; a view with the candidate text id sends its text to the
        // click listener.
        if (v.getId() == R.id.english_arrow_left_btn) {
            switchPage(false);
        } else if (v.getId() == R.id.english_arrow_right_btn) {
            switchPage(true);
        } else if (v.getId() == R.id.tv_candidates) {
            CandidateTextView candidateTextView = (CandidateTextView) v;
            word = candidateTextView.getText();
            candidateClick.onCandidateItemClick(word);
        }
    }

    private void switchPage(boolean isNext) {
        // The animation must be installed before showNext so the flip slides in the chosen
        // direction; showNext is used both ways because only the animation differs. After the flip
        // the new child is filled, then the page change is recorded.
        loadAnimation(isNext);
        startAnimation();
        displayPageCandidates(isNext);
        InputMethodBury.buryCandidateChangePage(isNext);
    }

    private void startAnimation() {
        viewFlipper.showNext();
    }

    private void stopAnimation() {
        viewFlipper.stopFlipping();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onFling(boolean toRight) {
        // Flinging right pages forward only while the right arrow is enabled, and flinging left
        // pages back only while the left arrow is.
        boolean result = toRight ? rightArrow.isEnabled() : leftArrow.isEnabled();
        if (result) {
            switchPage(toRight);
        }
    }

    public interface IEnglishCandidateClick {
        void onCandidateItemClick(String text);
    }
}
