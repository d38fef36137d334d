package cn.leancloud.chatkit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stands in for LeanCloud ChatKit's LCIMCommonViewHolder: a row inflated from a layout that binds
 * one item. A holder class offers a public static ViewHolderCreator HOLDER_CREATOR, through which
 * LCIMCommonListAdapter makes its rows.
 */
public abstract class LCIMCommonViewHolder<T> extends RecyclerView.ViewHolder {

    public LCIMCommonViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
    }

    public abstract void bindData(T data);

    public interface ViewHolderCreator<VH extends LCIMCommonViewHolder> {
        VH createByViewGroupAndType(ViewGroup parent, int viewType);
    }
}
