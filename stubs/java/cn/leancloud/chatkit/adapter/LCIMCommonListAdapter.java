package cn.leancloud.chatkit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for LeanCloud ChatKit's LCIMCommonListAdapter: a list whose rows come from the
 * HOLDER_CREATOR of the holder class it is given.
 */
public class LCIMCommonListAdapter<T> extends RecyclerView.Adapter<LCIMCommonViewHolder> {
    private final LCIMCommonViewHolder.ViewHolderCreator<?> creator;
    protected final List<T> dataList = new ArrayList<>();

    public LCIMCommonListAdapter(Class<?> holderClass) {
        try {
            creator = (LCIMCommonViewHolder.ViewHolderCreator<?>) holderClass.getField("HOLDER_CREATOR").get(null);
        } catch (Exception e) {
            throw new IllegalArgumentException(holderClass + " has no public static HOLDER_CREATOR", e);
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    @Override
    public LCIMCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return creator.createByViewGroupAndType(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(LCIMCommonViewHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
