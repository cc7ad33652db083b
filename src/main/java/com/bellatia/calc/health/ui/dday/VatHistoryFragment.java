/*
 * Shows the stored VAT history as a list with a delete button and an empty-state label, reading
 * the row count from the VatHistoryTable singleton. View setup connects a VatHistoryAdapter to a
 * VatHistoryListener and connects the delete button to confirmClear, which opens a confirm dialog
 * backed by ClearHistoryCallback. After each change, refreshVisibility recounts the rows, toggles
 * the three views and reloads the adapter. The application context taken in onCreateView is shared
 * with those helper classes through a package-visible field.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.VatHistoryAdapter;
import com.bellatia.libjee.ui.DialogUtils;

public final class VatHistoryFragment extends Fragment implements OnClickListener {

    /**
     * Set in onCreateView and null before it runs; package-visible so VatHistoryListener and
     * ClearHistoryCallback reach the table through it.
     */
    Context context;
    /**
     * Activity saved in onAttach, preferred over getActivity() by getActivitySafe.
     */
    private Activity activity;

    private ImageButton deleteButton;
    private ListView historyList;
    private TextView emptyView;
    private VatHistoryAdapter historyAdapter;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("VatHistoryFragment", "onAttach");
        this.activity = activity;

        super.onAttach(activity);
    }

    /**
     * Falls back to getActivity() only when onAttach has not saved an activity.
     */
    public final Activity getActivitySafe() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set here, before onViewCreated uses the context for the table count.
        context = getActivitySafe().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("VatHistoryFragment", "onViewCreated");
        deleteButton = (ImageButton)view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView)view.findViewById(R.id.history_listview);
        historyAdapter = new VatHistoryAdapter(getActivitySafe());
        historyAdapter.setListener(new VatHistoryListener(this));
        historyList.setAdapter(historyAdapter);

        emptyView = (TextView)view.findViewById(R.id.history_empty_textview);

        int count = VatHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

        // Repeats the count, also sets the delete button and loads the adapter rows; the fields
        // are assigned above, so its null guard passes.
        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public final void refreshVisibility() {
        // Returns early before onViewCreated has set the list and label; the button and adapter
        // are assigned in that same method, so they are set whenever these two are.
        if (historyList == null || emptyView == null)
            return;

        // Example: a count of 3 shows the button and list and hides the label; a count of 0 hides
        // the button and list and shows the label.
        int count = VatHistoryTable.getInstance(context).getCount(context);
        deleteButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        // Reloads rows after the visibility is set, so the list matches the table after a delete.
        historyAdapter.loadRows();
    }

    @Override
    public final void onClick(View v) {
        // Only the delete button id is handled; other ids do nothing.
        switch (v.getId()) {
        case R.id.delete_button:
            confirmClear();
            break;
        }
    }

    final void confirmClear() {
        VatHistoryTable table = VatHistoryTable.getInstance(context);
        // The dialog opens only when rows exist; on an empty table the tap does nothing.
        if (table.getCount(context) > 0) {
            DialogUtils.showClearConfirm(getActivitySafe(), new ClearHistoryCallback(this, table));
        }
    }

}
