package com.bradania.engineer.views.customviews;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder whose item view is a data-binding layout; the binding is made from the inflated view.
 */
public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final T binding;

    public BindingViewHolder(@NonNull View itemView) {
        super(itemView);
        // The item view must be the root of a data-binding layout whose binding class is T, since
        // the result is taken as T unchecked.
        binding = DataBindingUtil.bind(itemView);
    }
}
