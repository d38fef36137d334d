/*
 * Lists dashboard entries in two row styles, choosing for each entry between the health row and
 * the new-feature row. The layout resource id doubles as the view type, so getItemViewType picks a
 * layout and onCreateViewHolder inflates that same id directly and builds the matching holder.
 * Both holders fill an icon and two texts from the entry and forward clicks, with the adapter
 * position, to one IItemClickListener.
 */
package com.beltedex.cocoband.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltedex.cocoband.bean.DashboardItemBean;
import com.beltedex.cocoband.iview.IItemClickListener;
import com.beltedex.watchassistant.R;

import java.util.List;

public class HealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int healthLayoutRes = R.layout.health_item_layout;
    private int newFeatureLayoutRes = R.layout.new_feature_item_layout;

    /**
     * The caller's list is kept by reference, so changes to it show once the caller notifies the
     * adapter.
     */
    private List<DashboardItemBean> items;
    private IItemClickListener itemClickListener;

    public HealthAdapter(List<DashboardItemBean> items) {
        this.items = items;
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries with itemClass 1 get the new-feature row; any other value gets the health row.
        return items.get(position).itemClass == 1 ? newFeatureLayoutRes : healthLayoutRes;
    }

    /**
     * Every holder made by onCreateViewHolder extends BindableHolder, so the cast in this method
     * holds for each row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableHolder) holder).bind(holder.itemView, items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder;
        if (viewType == newFeatureLayoutRes) {
            // The listener is captured when the holder is made; if none is set yet, the holder
            // keeps a null listener and its clicks are ignored even after one is set later.
            holder = itemClickListener != null ? new TitleHolder(item, itemClickListener) : new TitleHolder(item);
        } else {
            holder = itemClickListener != null ? new HealthItemHolder(item, itemClickListener) : new HealthItemHolder(item);
        }
        return holder;
    }

    class HealthItemHolder extends BindableHolder<DashboardItemBean> implements View.OnClickListener {
        @Bind(R.id.ibd_iv_avatar)
        ImageView avatar;
        @Bind(R.id.data)
        TextView data;
        @Bind(R.id.sub_data)
        TextView subData;

        public IItemClickListener itemClickListener;

        public HealthItemHolder(View root) {
            super(root);
        }

        public HealthItemHolder(View root, IItemClickListener itemClickListener) {
            super(root);
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void bind(View root, DashboardItemBean itemBean, int position) {
            // Reads the entry again from the list by position instead of using itemBean;
            // onBindViewHolder passes that same entry, so both agree.
            DashboardItemBean item = items.get(position);
            // iconUrl holds a drawable resource id, since setImageResource takes one.
            avatar.setImageResource(item.iconUrl);
            data.setText(item.data);
            subData.setText(item.subData);
            // Set on each bind; on a recycled row this just replaces the same handler.
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    class TitleHolder extends BindableHolder<DashboardItemBean> implements View.OnClickListener {
        @Bind(R.id.ad_image)
        ImageView avatar;
        @Bind(R.id.data)
        TextView data;
        @Bind(R.id.sub_data)
        TextView subData;
        @Bind(R.id.record_weight)
        TextView recordWeight;
        @Bind(R.id.setup_target)
        TextView setupTarget;
        @Bind(R.id.close_ad)
        ImageView closeAD;

        public IItemClickListener itemClickListener;

        public TitleHolder(View root) {
            super(root);
        }

        public TitleHolder(View root, IItemClickListener itemClickListener) {
            this(root);
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void bind(View root, DashboardItemBean itemBean, int position) {
            DashboardItemBean item = items.get(position);
            avatar.setImageResource(item.iconUrl);
            data.setText(item.data);
            subData.setText(item.subData);
            // A TextView runs a marquee only while selected, so this lets a marquee set up in the
            // layout scroll.
            data.setSelected(true);
            root.setOnClickListener(this);
            closeAD.setOnClickListener(this);
            recordWeight.setOnClickListener(this);
            // All four views share one handler that reports the same position, so the listener
            // must use the view it receives to tell them apart.
            setupTarget.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Common base for both holders, giving onBindViewHolder one bind call for either row type.
     */
    abstract class BindableHolder<T> extends RecyclerView.ViewHolder {
        public BindableHolder(View root) {
            super(root);
            // Binding is skipped when the root has no children, leaving every bound field null;
            // the root must be a ViewGroup or this cast throws.
            if (((ViewGroup) root).getChildCount() > 0) {
                ButterKnife.bind(this, root);
            }
        }

        /**
         * Called from onBindViewHolder with the row view, its entry and its position.
         */
        public abstract void bind(View root, T data, int position);
    }
}
