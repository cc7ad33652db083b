/*
 * Wires one editable shopping row's views to the listeners that edit it. The constructor looks up
 * the checkbox, number text, name and cost fields and the delete button, then gives each listener
 * this holder and the adapter. The listeners share the adapter's details list, focusedColumn and
 * listener.
 */
package com.bellatia.calc.health.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bellatia.calc.health.R;

/**
 * Holds one editable item row. Listeners are attached once per holder and find their row through
 * getLayoutPosition() when they fire, so a recycled holder never acts on a row captured at
 * creation.
 */
public final class ShoppingItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter whose details list and focus state the listeners read and write.
     */
    final ShoppingListAdapter adapter;
    public final CheckBox checkBox;
    public final TextView noTextView;
    public final EditText nameEditText;
    public final EditText costEditText;
    public final ImageButton deleteButton;

    public ShoppingItemViewHolder(ShoppingListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        // These ids must exist in layout_shopping_list_item, which createItemViewHolder inflates;
        // a missing id makes findViewById return null and the listener setup below throw.
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        noTextView = (TextView) itemView.findViewById(R.id.no_textview);
        nameEditText = (EditText) itemView.findViewById(R.id.name_edittext);
        costEditText = (EditText) itemView.findViewById(R.id.cost_edittext);
        deleteButton = (ImageButton) itemView.findViewById(R.id.del_button);

        checkBox.setOnClickListener(new ItemCheckClickListener(this, adapter));
        nameEditText.setOnFocusChangeListener(new NameFocusChangeListener(this, adapter));
        nameEditText.addTextChangedListener(new NameTextWatcher(this, adapter));
        costEditText.setOnFocusChangeListener(new CostFocusChangeListener(this, adapter));
        costEditText.setOnEditorActionListener(new CostEditorActionListener(this, adapter));
        costEditText.setOnTouchListener(new CostTouchListener(this, adapter));
        // The cost field carries four listeners: focus, editor action, touch, and a text watcher
        // that also receives the field itself.
        costEditText.addTextChangedListener(new ShoppingCostWatcher(this, costEditText, adapter));
        deleteButton.setOnClickListener(new ShoppingDeleteClickListener(this, adapter));
    }
}
