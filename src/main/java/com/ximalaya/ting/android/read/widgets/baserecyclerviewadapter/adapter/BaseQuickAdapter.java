/*
 * Keeps a list of items and inflates the same layout for every row, handing each holder and its
 * item to the subclass's convert. Holders are built by reflection from the subclass's generic
 * superclass. The nearest BaseViewHolder subtype given as a type argument is instantiated, whether
 * a nested inner class or a plain one. If none is found, or reflection fails, a plain
 * BaseViewHolder is used.
 */
package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A one-layout list adapter: every row inflates layoutResId and is filled by convert. The holder
 * type K is created from the subclass's type argument (BaseViewHolder when it cannot be found).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // Null becomes an empty list; otherwise the caller's list object is kept, so its later
        // changes show after a notify call.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Fills one row. */
    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** Replaces the rows and redraws the list. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        return createBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position, @NonNull List<Object> payloads) {
        // Payloads are ignored; every partial update does a full rebind through convert.
        onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass(getClass());
        // No reflection is needed for BaseViewHolder itself, or when no holder type is found.
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Class<?> outer = holderClass.getEnclosingClass();
                // A non-static inner holder's constructor takes the enclosing instance first; this
                // adapter is passed when it is an instance of that outer class.
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())
                        && outer != null && outer.isInstance(this)) {
                    Constructor<?> innerConstructor = holderClass.getDeclaredConstructor(outer, View.class);
                    innerConstructor.setAccessible(true);
                    return (K) innerConstructor.newInstance(this, view);
                }
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (Exception e) {
                // On any reflection failure the plain BaseViewHolder below is used instead.
                e.printStackTrace();
            }
        }
        return (K) new BaseViewHolder(view);
    }

    /** The holder class named as the second type argument somewhere up the class chain. */
    private static Class<?> findHolderClass(Class<?> clazz) {
        // Walks from the nearest superclass upward; the first type argument that is a concrete
        // BaseViewHolder subtype wins. Type variables are skipped, so a generic middle adapter
        // defers to its parents. E.g. BookAdapter extends BaseQuickAdapter<Book, BookHolder>
        // yields BookHolder.
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
