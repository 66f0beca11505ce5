/*
 * Shows a side popup that lists strings in a RecyclerView, with a delete button and a
 * tap-to-select action on each row. The constructor binds the layout and wires an adapter whose
 * row holders are inner instances of the popup. The three-argument form then sets the listener,
 * loads the data and writes the count into the title. Selecting a row passes sourcePosition and
 * the row's adapter position to the listener, then dismisses the popup. Deleting a row removes
 * that row's string from the adapter.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrivex.datafly.R;
import com.selrivex.datafly.databinding.PopupRecyclerItemBinding;
import com.selrivex.datafly.databinding.PopupSlideBinding;
import com.selrivex.datafly.ui.base.adapter.BaseSimpleRecyclerViewHolder;
import com.selrivex.datafly.ui.base.adapter.SimpleRecyclerViewAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SelectorPopup extends BasePopupWindow {

    PopupSlideBinding mBinding;
    /**
     * Starts at -1, and select() passes whatever value it holds as the listener's sourcePosition
     * argument.
     */
    int sourcePosition = -1;
    OnSelectListener listener;
    SimpleRecyclerViewAdapter<String> mAdapter;

    public SelectorPopup(Context context) {
        super(context);
        // mBinding is used on the lines just below, so this step relies on onViewCreated having
        // bound it while the content view is set.
        setContentView(R.layout.popup_slide);

        mAdapter = new SimpleRecyclerViewAdapter<String>(context);
        // InnerViewHolder is a non-static inner class, so the adapter is given this popup as the
        // enclosing instance it needs to build holders.
        mAdapter.setHolder(InnerViewHolder.class).outer(this);
        mBinding.rvContent.setLayoutManager(new LinearLayoutManager(context));
        mBinding.rvContent.setAdapter(mAdapter);

        setPopupGravity(Gravity.END);// 和手机边缘吸附
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOverlayNavigationBar(false);
    }

    public SelectorPopup(Context context, UploadDataHDController listener, List<String> data) {
        this(context);
        this.listener = listener;
        mAdapter.updateData(data);
        // The count is read after updateData, so a list of 3 strings puts 3 into the title's
        // placeholder.
        mBinding.popupTitle.setText(String.format("当前还有%s条观测数据可供选择", mAdapter.getDatas().size()));
    }

    @Override
    public void onViewCreated(View contentView) {
        mBinding = PopupSlideBinding.bind(contentView);
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // The offsets are fractions of the popup's own size. Showing slides the popup in from one
        // full width to the right, and dismissing reverses that.
        return createTranslateAnimation(1, 0, 0, 0);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return createTranslateAnimation(0, 1, 0, 0);
    }

    private Animation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }


    public void addData() {
        // Each label follows the current count, so with 2 items the new entry is "pos 3".
        mAdapter.addData("pos " + (mAdapter.getDatas().size() + 1));
    }

    void delItem(String data) {
        // The row is removed by its string value, not by its position.
        mAdapter.remove(data);
    }

    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<String> {
        PopupRecyclerItemBinding mBinding;

        public InnerViewHolder(View itemView) {
            super(itemView);
            mBinding = PopupRecyclerItemBinding.bind(itemView);
            mBinding.btnDel.setOnClickListener(v -> del());
            mBinding.itemAction.setOnClickListener(v -> select());
        }

        @Override
        public void onBindData(String data, int position) {
            mBinding.itemName.setText(data);
        }

        void del() {
            delItem(getData());
        }

        private void select() {
            // targetPosition is the tapped row's adapter position, and the listener is told before
            // the popup is dismissed.
            listener.onSelectData(sourcePosition, getBindingAdapterPosition());
            dismiss();
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.popup_recycler_item;
        }
    }

    interface OnSelectListener {
        void onSelectData(int sourcePosition, int targetPosition);
    }
}
