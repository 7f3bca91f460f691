/*
 * Turns a tree of BaseNode into the flat row list that BaseQuickAdapter holds. flatten walks depth
 * first, writing each node, then its children when the node is not a BaseExpandNode or is
 * expanded, then its footer. The constructor, setList and setNewInstance all pass their nodes
 * through flatten, so the list they set holds the visible rows rather than just the roots.
 * getItemType maps a flat position to a view type, and a provider for every such type must be
 * registered with addNodeProvider before holders are made.
 */
package com.ximalaya.ting.android.host.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.host.adapter.base.entity.BaseExpandNode;
import com.ximalaya.ting.android.host.adapter.base.entity.BaseNode;
import com.ximalaya.ting.android.host.adapter.base.entity.NodeFooterImp;
import com.ximalaya.ting.android.host.adapter.base.provider.BaseItemProvider;
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of a tree of nodes shown as a flat list: a node is followed by its children while it
 * is expanded, and by its footer node. Each item type is drawn by its provider.
 */
public abstract class BaseNodeAdapter extends BaseQuickAdapter<BaseNode, BaseViewHolder> {
    /**
     * Keyed by the provider's view type; registering a second provider with the same type replaces
     * the first.
     */
    private final SparseArray<BaseItemProvider<BaseNode>> mProviders = new SparseArray<>();

    public BaseNodeAdapter() {
        this(null);
    }

    public BaseNodeAdapter(List<BaseNode> nodes) {
        // The layout id is not used, because onCreateDefViewHolder takes the layout from the
        // provider instead.
        super(0, null);
        if (nodes != null && !nodes.isEmpty()) {
            getData().addAll(flatten(nodes, null));
        }
    }

    /** The item type of the node at position of the flat list. */
    protected abstract int getItemType(List<? extends BaseNode> data, int position);

    public void addNodeProvider(BaseItemProvider<BaseNode> provider) {
        // The provider gets the adapter before it is stored, so it can reach the adapter from its
        // callbacks.
        provider.setAdapter(this);
        mProviders.put(provider.getItemViewType(), provider);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider<BaseNode> provider = mProviders.get(viewType);
        // A type with no provider fails here, when the holder is made, and not later during
        // binding.
        if (provider == null) {
            throw new IllegalStateException("No provider for view type " + viewType);
        }
        provider.setContext(parent.getContext());
        BaseViewHolder holder = provider.onCreateViewHolder(parent, viewType);
        provider.onViewHolderCreated(holder, viewType);
        return holder;
    }

    @Override
    protected void bindViewClickListener(final BaseViewHolder holder) {
        // The parent wires the long-click and child listeners and sets a click listener, which is
        // then replaced so that the provider sees the tap before the adapter's item click
        // listener.
        super.bindViewClickListener(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                BaseNode node = getItemOrNull(position);
                // getItemOrNull returns null for NO_POSITION (-1), so a row that is being removed
                // reaches no provider.
                BaseItemProvider<BaseNode> provider = node != null ? mProviders.get(holder.getItemViewType()) : null;
                if (provider != null) {
                    provider.onClick(holder, v, node, position);
                }
                if (getOnItemClickListener() != null && position >= 0) {
                    getOnItemClickListener().onItemClick(BaseNodeAdapter.this, v, position);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseNode item) {
        // Rows whose type has no provider are left unbound.
        BaseItemProvider<BaseNode> provider = mProviders.get(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, BaseNode item, List<Object> payloads) {
        BaseItemProvider<BaseNode> provider = mProviders.get(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item, payloads);
        }
    }

    @Override
    public void setList(Collection<? extends BaseNode> list) {
        // Flattens first, so the parent copies the visible rows and not only the roots.
        super.setList(flatten(list, null));
    }

    @Override
    public void setNewInstance(List<BaseNode> list) {
        // flatten returns a new list, so the adapter ends up holding that list and not the
        // caller's.
        super.setNewInstance(flatten(list, null));
    }

    /** Opens or closes the expandable node at position, showing or hiding its children. */
    public void expandOrCollapse(int position) {
        BaseNode node = getItemOrNull(position);
        if (!(node instanceof BaseExpandNode)) {
            return;
        }
        BaseExpandNode expandNode = (BaseExpandNode) node;
        // Example: a node with two children, the first of them expanded with one child of its own,
        // flattens to three rows, which go in at position+1 to position+3.
        List<BaseNode> children = flatten(expandNode.getChildNode(), null);
        if (expandNode.isExpanded()) {
            // Collapsing removes the rows directly after the node; each remove(position + 1)
            // shifts the rest up. The node's own footer is not among its flattened children, so it
            // stays just after the node.
            int count = countShown(expandNode);
            for (int i = 0; i < count; i++) {
                getData().remove(position + 1);
            }
            // The flag changes before notifyItemChanged, so the rebound row of the node shows its
            // new state.
            expandNode.setExpanded(false);
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            expandNode.setExpanded(true);
            // Children go between the node and its footer.
            getData().addAll(position + 1, children);
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, children.size());
        }
    }

    private int countShown(BaseExpandNode node) {
        List<BaseNode> shown = flatten(node.getChildNode(), null);
        return shown.size();
    }

    /** The nodes as shown: each node, then (if expanded, or if forced) its children, then its footer. */
    private static List<BaseNode> flatten(Collection<? extends BaseNode> nodes, Boolean forceExpand) {
        List<BaseNode> out = new ArrayList<>();
        // A null collection gives an empty list, so setList(null) clears the rows.
        if (nodes == null) {
            return out;
        }
        for (BaseNode node : nodes) {
            out.add(node);
            // A node that is not a BaseExpandNode always shows its children.
            boolean expanded = !(node instanceof BaseExpandNode) || ((BaseExpandNode) node).isExpanded();
            // forceExpand applies only to the top level, because the recursive call passes null.
            if ((forceExpand != null && forceExpand) || expanded) {
                List<BaseNode> children = node.getChildNode();
                if (children != null && !children.isEmpty()) {
                    out.addAll(flatten(children, null));
                }
            }
            if (node instanceof NodeFooterImp) {
                BaseNode footer = ((NodeFooterImp) node).getFooterNode();
                if (footer != null) {
                    out.add(footer);
                }
            }
        }
        return out;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
