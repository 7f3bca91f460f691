/*
 * Keeps one row's root view and a lazily filled cache of its children by id; every setter looks
 * the child up through getView, does nothing when the id is not in the row, and returns the holder
 * so calls can be chained. The layout id is written only from this package, by the adapter that
 * inflated the row.
 */
package com.calvotix.ting.android.host.adapter.from_himalaya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of {@link BaseRecyclerAdapter}: finds the item's child views by id once and keeps
 * them, and sets text, images and visibility on them by id.
 */
public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only found views are stored, so an id missing from the row is searched for again on every
     * call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * The adapter's context, or the parent's when the adapter has none.
     */
    protected final Context mContext;
    protected final View mConvertView;
    /** The layout the item was inflated from; 0 when the holder was made outside the adapter. */
    private int layoutId;
    /** Set by the row providers that attach a snap helper to the item's own list, once per holder. */
    public CommonHolderStartSnapHelper mStartSnapHelper;

    public CommonRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    /**
     * Takes the context from the item view itself.
     */
    public CommonRecyclerViewHolder(View itemView) {
        this(itemView.getContext(), itemView);
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Package-private, so only code in this package, such as the adapter after inflating, can
     * record which layout the row came from.
     */
    void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public Context getContext() {
        return mContext;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Returns null when the id is not in the row; the cast is unchecked, so asking for the wrong
     * view type fails with ClassCastException where the result is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // The first lookup of an id searches the row's tree and later ones return the cached view,
        // so binding the same row ten times searches once per found id.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public CommonRecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    public CommonRecyclerViewHolder setText(int viewId, int textRes) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(textRes);
        }
        return this;
    }

    public CommonRecyclerViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setTextColor(color);
        }
        return this;
    }

    public CommonRecyclerViewHolder setTextColorRes(int viewId, int colorRes) {
        // Resolves the color resource through the holder's context; an unknown id throws
        // Resources.NotFoundException instead of being skipped like a missing view.
        return setTextColor(viewId, mContext.getResources().getColor(colorRes));
    }

    public CommonRecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageResource(resId);
        }
        return this;
    }

    public CommonRecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageBitmap(bitmap);
        }
        return this;
    }

    public CommonRecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        if (iv != null) {
            iv.setImageDrawable(drawable);
        }
        return this;
    }

    public CommonRecyclerViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public CommonRecyclerViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public CommonRecyclerViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackground(drawable);
        }
        return this;
    }

    public CommonRecyclerViewHolder setAlpha(int viewId, float value) {
        View view = getView(viewId);
        if (view != null) {
            view.setAlpha(value);
        }
        return this;
    }

    /** VISIBLE when {@code visible}, else GONE. */
    public CommonRecyclerViewHolder setVisible(int viewId, boolean visible) {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        return setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public CommonRecyclerViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public CommonRecyclerViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // instanceof is false for null too, so a missing id or a view that is not Checkable is
        // skipped.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public CommonRecyclerViewHolder setSelected(int viewId, boolean selected) {
        View view = getView(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    public CommonRecyclerViewHolder setTag(int viewId, Object tag) {
        // findViewById returns the root itself when the id is the root's own, so tagging that id
        // replaces the holder the adapter may have stored as the root's tag.
        View view = getView(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public CommonRecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // Replaces any listener the child had, so rebinding a recycled row leaves only the latest
        // one.
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public CommonRecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }
}
