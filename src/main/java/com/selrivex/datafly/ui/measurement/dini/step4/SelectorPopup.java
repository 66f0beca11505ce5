/*
 * A popup that slides in from the end edge and lists string entries in a RecyclerView. Tapping a
 * row reports that row's position to the listener and closes the popup, and each row's delete
 * button removes its entry. The binding is only created in onViewCreated, which the base popup
 * calls when the content view is set, so the constructor sets the layout before it touches
 * mBinding.
 */
package com.selrivex.datafly.ui.measurement.dini.step4;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrivex.datafly.R;
import com.selrivex.datafly.databinding.PopupRecyclerItemBinding;
import com.selrivex.datafly.databinding.PopupSlideBinding;
import com.selrivex.datafly.ui.base.adapter.BaseSimpleRecyclerViewHolder;
import com.selrivex.datafly.ui.base.adapter.SimpleRecyclerViewAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SelectorPopup extends BasePopupWindow {
    interface OnSelectListener {
        public void onSelectData(int sourcePosition, UploadItem uploadItem, int targetPosition);
    }
    OnSelectListener listener;
    PopupSlideBinding mBinding;
    SimpleRecyclerViewAdapter<String> mAdapter;
    /**
     * Both values are passed unchanged to the listener on every selection; they start as -1 and
     * null.
     */
    int sourcePosition = -1;
    UploadItem sourceUploadItem = null;

    public SelectorPopup(Context context) {
        super(context);
        setContentView(R.layout.popup_slide);
        mAdapter = new SimpleRecyclerViewAdapter<>(context);
        // InnerViewHolder is a non-static inner class, so the adapter needs this popup as its
        // enclosing instance to build rows.
        mAdapter.setHolder(InnerViewHolder.class).outer(this);
        mBinding.rvContent.setLayoutManager(new LinearLayoutManager(context));
        mBinding.rvContent.setAdapter(mAdapter);
        setPopupGravity(Gravity.END);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        setOverlayStatusbar(false); // 不设置statusbar为透明。底色跟状态栏颜色一致
        setOverlayNavigationBar(false);
    }

    /**
     * The UploadController is stored as the OnSelectListener. The title shows the number of
     * entries just loaded, so 5 strings give a count of 5.
     */
    public SelectorPopup(Context context, UploadController listener, List<String> datas) {
        this(context);
        this.listener = listener;
        mAdapter.updateData(datas);
        mBinding.popupTitle.setText(String.format("当前还有%s条观测数据可供选择", mAdapter.getDatas().size()));
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        mBinding = PopupSlideBinding.bind(view);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Starts one full width of the popup to the right and ends in place, so the popup slides
        // in from the end edge over 300 ms; dismissal runs the reverse.
        return createTranslateAnimation(1.0f, 0, 0, 0);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return createTranslateAnimation(0, 1.0f, 0, 0);
    }

    private Animation createTranslateAnimation(float fromViewX, float toViewX, float fromViewY, float toViewY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromViewX, Animation.RELATIVE_TO_SELF, toViewX, Animation.RELATIVE_TO_SELF, fromViewY, Animation.RELATIVE_TO_SELF, toViewY);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public void addData() {
        // New labels are numbered from the current size, so with 3 entries the added one is "pos
        // 4".
        mAdapter.addData("pos " + (mAdapter.getDatas().size() + 1));
    }

    void delItem(String data) {
        // Removal is by value, not by row position.
        mAdapter.remove(data);
    }

    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<String> {
        PopupRecyclerItemBinding mBinding;

        public InnerViewHolder(View itemView) {
            super(itemView);
            mBinding = PopupRecyclerItemBinding.bind(itemView);
            mBinding.btnDel.setOnClickListener(v -> del());
            mBinding.itemAction.setOnClickListener(v-> select());
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.popup_recycler_item;
        }

        @Override
        public void onBindData(String data, int position) {
            mBinding.itemName.setText(data);
        }

        void del() {
            delItem(getData());
        }

        /**
         * Requires listener to be set, which only the three-argument constructor does. The row's
         * current adapter position is reported before the popup is dismissed.
         */
        private void select() {
            listener.onSelectData(sourcePosition, sourceUploadItem, getBindingAdapterPosition());
            SelectorPopup.this.dismiss();
        }
    }
}
