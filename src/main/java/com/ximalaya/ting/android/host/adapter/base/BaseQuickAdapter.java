/*
 * Holds the item list and binds each row by passing getItem(position) to convert.
 * onCreateViewHolder builds a holder in three steps: onCreateDefViewHolder inflates the layout,
 * bindViewClickListener wires the item and child listeners, and onItemViewHolderCreated runs as a
 * hook. The holder class is found by reflection from the subclass's generic superclass. Click
 * callbacks read the listener fields at tap time, so listeners set later still apply, but child
 * view ids are looked up once per holder and must be added before holders are made.
 */
package com.ximalaya.ting.android.host.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.host.adapter.base.listener.OnItemChildClickListener;
import com.ximalaya.ting.android.host.adapter.base.listener.OnItemChildLongClickListener;
import com.ximalaya.ting.android.host.adapter.base.listener.OnItemClickListener;
import com.ximalaya.ting.android.host.adapter.base.listener.OnItemLongClickListener;
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * RecyclerView adapter over a list of T drawn with one layout (or per view type, see
 * onCreateDefViewHolder): subclasses bind an item in convert. Item and child-view clicks go to
 * the listeners set on it. The ViewHolder is of the adapter's VH type, made from the item view.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Used only by the default onCreateDefViewHolder; subclasses that override it may pass 0.
     */
    private final int mLayoutResId;
    /**
     * Never null: the constructor and setNewInstance substitute an empty ArrayList.
     */
    private List<T> data;
    /**
     * Null until the adapter is attached or its first holder is made; it is kept after detach.
     */
    private Context context;
    private RecyclerView recyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    /**
     * A LinkedHashSet registers a repeated id only once and wires the ids in the order they were
     * added.
     */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childLongClickViewIds = new LinkedHashSet<>();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<T>();
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(VH holder, T item);

    /**
     * Empty by default, so a bind with payloads does nothing unless a subclass overrides this.
     */
    protected void convert(VH holder, T item, List<Object> payloads) {
    }

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Routed through getDefItemViewType so subclasses override that instead; the default from
        // RecyclerView.Adapter is 0 for every row.
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fallback for a holder created before onAttachedToRecyclerView has run.
        if (context == null) {
            context = parent.getContext();
        }
        VH holder = onCreateDefViewHolder(parent, viewType);
        // Listeners are bound once per holder, not on every bind; the position is read again on
        // each tap.
        bindViewClickListener(holder);
        onItemViewHolderCreated(holder, viewType);
        return holder;
    }

    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected void onItemViewHolderCreated(VH holder, int viewType) {
    }

    protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return createBaseViewHolder(view);
    }

    /**
     * A holder of the adapter's VH type made by its (View) constructor (an inner class gets this
     * adapter as its outer instance); a plain BaseViewHolder when VH cannot be made.
     */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        // Example: for a subclass declared as extends BaseQuickAdapter<Foo, FooHolder>, this finds
        // FooHolder.
        Class<?> vhClass = findViewHolderClass(getClass());
        if (vhClass != null && vhClass != BaseViewHolder.class) {
            try {
                // A non-static inner holder's constructor takes the outer instance first, and this
                // adapter is passed as that instance.
                if (vhClass.isMemberClass() && !Modifier.isStatic(vhClass.getModifiers())) {
                    Constructor<?> constructor = vhClass.getDeclaredConstructor(vhClass.getEnclosingClass(), View.class);
                    constructor.setAccessible(true);
                    return (VH) constructor.newInstance(this, view);
                }
                Constructor<?> constructor = vhClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(view);
            } catch (Exception e) {
                // Any failure, such as the class having no (View) constructor, is printed and
                // falls back to a plain BaseViewHolder.
                e.printStackTrace();
            }
        }
        return (VH) new BaseViewHolder(view);
    }

    private static Class<?> findViewHolderClass(Class<?> clazz) {
        // Walks up the superclasses and returns the first type argument that is a BaseViewHolder
        // class, or the raw class of a parameterized one; returns null when none is found, as with
        // a raw subclass.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                    if (argument instanceof ParameterizedType) {
                        Type raw = ((ParameterizedType) argument).getRawType();
                        if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                            return (Class<?>) raw;
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    protected void bindViewClickListener(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a row that has moved since binding reports
                // where it is now; NO_POSITION, for a row being removed, is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // The long click is consumed only when the listener exists and returns true.
                return position != RecyclerView.NO_POSITION && mOnItemLongClickListener != null
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            }
        });
        for (Integer id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            // Ids that are not in this row's layout are skipped.
            if (child == null) {
                continue;
            }
            if (!child.isClickable()) {
                child.setClickable(true);
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemChildClickListener != null) {
                        mOnItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        for (Integer id : childLongClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child == null) {
                continue;
            }
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    return position != RecyclerView.NO_POSITION && mOnItemChildLongClickListener != null
                            && mOnItemChildLongClickListener.onItemChildLongClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // No payloads means a full bind; otherwise only the payload form of convert runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, getItem(position), payloads);
        }
    }

    public T getItem(int position) {
        // Throws for a position that is out of range, unlike getItemOrNull.
        return data.get(position);
    }

    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getItemPosition(T item) {
        // Returns -1 for null or for an item that is not in the list.
        return item != null ? data.indexOf(item) : -1;
    }

    /** Shows these items instead of the old ones (the list is copied). */
    public void setList(Collection<? extends T> list) {
        // Passing the held list itself skips the clear, which would otherwise empty it before
        // addAll; the adapter still notifies.
        if (list != data) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Shows this list itself (not a copy); null shows nothing. */
    public void setNewInstance(List<T> list) {
        // Later changes the caller makes to this list show after the next notify.
        data = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void addData(Collection<? extends T> items) {
        int start = data.size();
        data.addAll(items);
        // The size is read after addAll, which has already run; a null collection throws.
        notifyItemRangeInserted(start, items.size());
    }

    public void removeAt(int position) {
        // Covers the -1 that remove passes for an absent item.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        notifyItemRemoved(position);
        // The rows after the removed one are rebound so that any content that depends on position
        // refreshes; removing index 2 of 5 leaves 4 items and rebinds range (2, 2).
        notifyItemRangeChanged(position, data.size() - position);
    }

    public void remove(T item) {
        removeAt(data.indexOf(item));
    }

    public void setData(int index, T item) {
        // An out-of-range index is ignored, whereas addData(int, T) throws from List.add.
        if (index >= 0 && index < data.size()) {
            data.set(index, item);
            notifyItemChanged(index);
        }
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    public void addChildLongClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childLongClickViewIds.add(id);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }
}
