/*
 * Shows saved loan history rows in a list, shows an empty-state message when the table has no
 * rows, and offers a delete-all button guarded by a confirmation dialog. onAttach caches the
 * activity for resolveActivity, and onCreateView derives the application context that every
 * LoanHistoryTable count query uses. onViewCreated wires the button, adapter and item listener,
 * then hands off to refreshVisibility. refreshVisibility re-queries the row count and reloads the
 * adapter, and LoanHistoryListener and LoanDeleteConfirm are each given this fragment.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;

public final class LoanHistoryFragment extends Fragment implements View.OnClickListener {

    Context context;
    private ListView historyList;
    private com.bellatia.calc.health.ui.adapter.LoanHistoryAdapter adapter;
    private TextView emptyView;
    private ImageButton deleteButton;
    private Activity activity;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("LoanHistoryFragment", "onAttach");
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Prefers the activity saved in onAttach and falls back to getActivity(), so it returns null
     * only when neither is set.
     */
    public final Activity resolveActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context has to be assigned here, before onViewCreated, because every count query
        // below reads it.
        context = resolveActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_calc_history, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("LoanHistoryFragment", "onViewCreated");

        deleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        historyList = (ListView) view.findViewById(R.id.history_listview);
        adapter = new com.bellatia.calc.health.ui.adapter.LoanHistoryAdapter(resolveActivity());
        adapter.setListener(new LoanHistoryListener(this));
        historyList.setAdapter(adapter);
        emptyView = (TextView) view.findViewById(R.id.history_empty_textview);

        // These visibilities are recomputed at once by refreshVisibility, which also handles the
        // delete button and reloads the adapter.
        int itemCount = LoanHistoryTable.getInstance(context).getCount(context);
        historyList.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(itemCount <= 0 ? View.VISIBLE : View.GONE);

        refreshVisibility();

        super.onViewCreated(view, savedInstanceState);
    }

    public final void refreshVisibility() {
        // Before onViewCreated these views are null, so early calls do nothing. deleteButton and
        // adapter are assigned before emptyView, so passing this check means they are set too.
        if (historyList == null || emptyView == null) {
            return;
        }
        int itemCount = LoanHistoryTable.getInstance(context).getCount(context);
        // With a count of 0 the button and list are hidden and the empty text is shown. With a
        // count of 3 the reverse holds.
        deleteButton.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        historyList.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
        // The reload runs after the visibility update, so the list contents are refreshed on every
        // call, including when the list is hidden.
        adapter.reload();
    }

    @Override
    public final void onClick(View view) {
        // Only the delete button is dispatched. Any other id falls through to the default branch
        // and does nothing.
        switch (view.getId()) {
            case R.id.delete_button:
                confirmDeleteAll();
                break;
            default:
                break;
        }
    }

    /**
     * The confirmation dialog appears only when at least one row exists, so an empty history does
     * nothing. LoanHistoryListener also calls this.
     */
    final void confirmDeleteAll() {
        LoanHistoryTable table = LoanHistoryTable.getInstance(context);
        if (table.getCount(context) > 0) {
            DialogUtils.showClearConfirm(resolveActivity(), new LoanDeleteConfirm(this, table));
        }
    }
}
