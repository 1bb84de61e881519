package com.quarimex.cowherdhastalk.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapters over a list without a subclass: one row per list item, each row's view type being its
 * position, built and bound by the given callback. The list is read live, so callers change it
 * and notify the adapter.
 */
public class RecyclerAdapters {

    public static <T> RecyclerView.Adapter<RecyclerViewHolder> create(final List<?> data, final RecyclerItemCallback<T> callback) {
        return new ListAdapter(data) {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return callback.onCreateViewHolder(parent, viewType);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                callback.onBindViewHolder(position, holder, (T) data.get(position));
            }
        };
    }

    public static <T> RecyclerView.Adapter<RecyclerViewHolder> createAdapter(final List<?> data, final RecyclerItemFactory<T> factory) {
        return new ListAdapter(data) {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return factory.createViewHolder(parent, viewType);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                factory.bindViewHolder(position, holder, (T) data.get(position));
            }
        };
    }

    private abstract static class ListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private final List<?> data;

        ListAdapter(List<?> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
