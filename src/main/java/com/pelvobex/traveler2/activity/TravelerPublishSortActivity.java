/*
 * Lets the user reorder a list of ProductInfo items by dragging them in a four-column grid, then
 * returns the new order. Items arrive through the "list" extra into mData, which the adapter and
 * the ItemTouchHelper callback share. onMove shifts items in mData one step at a time and notifies
 * the adapter, and finish sends mData back as the "list" extra. A stored marker object decides
 * whether the guide mask is shown; it appears only when no marker is found.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2PublishSortAdapter;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.widget.ConfrimOrCancelDialog;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

public class TravelerPublishSortActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Traveler2PublishSortAdapter mAdapter;
    ArrayList<ProductInfo> mData = new ArrayList<>();
    /**
     * Key from which the storage path of the mask marker is built, used by both loadCache and
     * saveCache.
     */
    private static final String SORT_CACHE_PATH = "TRAVELER_PUBLISH_SORT_CACHE_PATH";
    @BindView(R.id.prl_mask)
    PercentRelativeLayout prlMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_publish_sort);
        ButterKnife.bind(this);
        getIntentData();
        init();
    }

    private void getIntentData() {
        // A null or empty extra leaves mData empty, so the grid shows nothing.
        ArrayList<ProductInfo> temp = (ArrayList) getIntent().getSerializableExtra("list");
        if (temp != null && !temp.isEmpty()) {
            mData.addAll(temp);
        }
    }

    private void init() {
        // Runs before the adapter is set so the mask's visibility is decided while the screen is
        // being built.
        loadCache();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rvList.setLayoutManager(layoutManager);
        rvList.setHasFixedSize(true);
        mAdapter = new Traveler2PublishSortAdapter(getContext(), mData);
        rvList.setAdapter(mAdapter);

        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions because items sit in a grid. Swipe
                // flags of 0 turn swiping off, which is why onSwiped has nothing to do.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps move one item and shift the ones between it and the target.
                // Moving from 1 to 3 in [A,B,C,D] runs swap(1,2) then swap(2,3), giving [A,C,D,B].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mData, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mData, i, i - 1);
                    }
                }
                // The data change and this notice describe the same move. Returning true accepts
                // it, so the next onMove works from the updated positions.
                mAdapter.notifyItemMoved(fromPosition,toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Any non-idle state, here a drag starting, enlarges the held cell from 1.0 to 1.3
                // over 500 ms as a lifted look.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1f, 1.3f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1f, 1.3f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(scaleX).with(scaleY);
                    animSet.setDuration(500);
                    animSet.start();
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Shrinks the cell back from 1.3 to 1.0 over 250 ms once it is dropped or
                // released.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.3f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.3f, 1f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(scaleX).with(scaleY);
                animSet.setDuration(250);
                animSet.start();
                // After the drop every cell is rebound from the final order in mData.
                mAdapter.notifyDataSetChanged();
            }
        });
        touchHelper.attachToRecyclerView(rvList);
    }

    private void loadCache() {
        String path = ContentUrl.getStorageObject(this, SORT_CACHE_PATH);
        Object object = Utils.readObject(path);
        // When no marker is read back, the mask is shown and a marker is written. Later visits
        // then find it and skip the mask.
        if (object == null) {
            prlMask.setVisibility(View.VISIBLE);
            saveCache();
        }
    }

    private void saveCache() {
        String path = ContentUrl.getStorageObject(this, SORT_CACHE_PATH);
        // Stores the Integer 1 as the marker; only whether something can be read back matters,
        // since loadCache checks for null alone.
        Utils.saveObject(this, 1, path, ContentUrl.getStorageObjectDir(this));
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
        dialog.initContent("提示", "亲，要放弃此处排序修改吗？", "取消", "确定", new ConfrimOrCancelDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(int leftOrRight) {
                // Choosing 2 leaves without setting a result, so the caller gets RESULT_CANCELED
                // and the reorder is dropped. Any other choice only closes the dialog.
                if (leftOrRight == 2) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tv_finish)
    public void onTvFinishClicked() {
        Intent intent = new Intent();
        // The list in its dragged order goes back as a serializable extra under the same "list"
        // key it arrived with.
        intent.putExtra("list", mData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.iv_i_know)
    public void onIvIKnowClicked() {
        // Hides the mask for this visit only; the marker was already saved when the mask was first
        // shown.
        prlMask.setVisibility(View.GONE);
    }
}
