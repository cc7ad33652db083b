/*
 * Drives the shopping list screen. Each list is a history row, and its items are detail rows whose
 * pid is that row's id. currentHistory is the list being edited, details holds its items, and the
 * adapter is pointed at the same history row. Starting a new list, switching to a saved one and
 * archiving each add a fresh history row, point the adapter at it and reload details. Totals are
 * summed on a worker thread by SumCalculator and written back on the UI thread by SumUiUpdater.
 * The menu, dialogs and adapter callbacks live in listener classes that read and write this
 * fragment's package-private fields.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.ShoppingListAdapter;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.ArrayList;

public final class ShoppingFragment extends Fragment implements View.OnClickListener {

    private ImageButton moreButton;
    private TextView sumTitleView;
    /**
     * These views are package-private because SumUiUpdater writes the totals into them.
     */
    TextView sumView, selSumTitleView, selSumView;
    private RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ShoppingListAdapter adapter;

    /**
     * details holds the ShoppingDetailRow items of currentHistory. It is read by SumCalculator on
     * a worker thread and by the menu and dialog listeners.
     */
    ArrayList details;

    ShoppingHistoryFragment historyFragment;

    Context appContext;
    private Activity activity;
    private Handler handler = new Handler();

    /**
     * New items take their pid from this row's id.
     */
    ShoppingHistoryRow currentHistory;

    @Override
    public final void onAttach(Activity activity) {
        Logger.i("ShoppingFragment", "onAttach");
        // The activity is kept so hostActivity can still return it when getActivity() returns
        // null.
        this.activity = activity;
        super.onAttach(activity);
    }

    public final Activity hostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // appContext is set here, before onViewCreated and every listener that passes it to the
        // tables.
        appContext = hostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.i("ShoppingFragment", "onViewCreated");

        Activity activity = hostActivity();

        ((MainActivity) hostActivity()).setDrawerListener(new DrawerKeyboardListener(this));

        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(appContext);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(appContext);

        // On a first run with an empty history table, one list with one blank item is created.
        // This gives getLatestRow below a row to return and gives the screen an input line.
        if (historyTable.getRowCount(appContext) == 0) {
            currentHistory = new ShoppingHistoryRow();
            historyTable.addRow(appContext, currentHistory);
            ShoppingDetailRow newItemDetail = new ShoppingDetailRow();
            // Every new detail row gets id -1 before insert, here and in addNewItem.
            newItemDetail.id = -1;
            newItemDetail.selected = false;
            // pid is read from currentHistory.id after addRow has stored the row.
            newItemDetail.pid = currentHistory.id;
            detailTable.insert(appContext, newItemDetail);
        }

        // Whichever branch ran, the row returned by getLatestRow becomes the current list, and its
        // items are loaded.
        currentHistory = historyTable.getLatestRow(appContext);
        details = detailTable.getRowsByPid(currentHistory.id);

        // A new history fragment is created each time the view is created and handed to the
        // activity's right-hand panel. Its refreshVisibility returns early until its own view
        // exists, so calls made from here before then are harmless.
        historyFragment = new ShoppingHistoryFragment();
        ((MainActivity) activity).setRightFragment(historyFragment);

        moreButton = (ImageButton) view.findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);
        sumTitleView = (TextView) view.findViewById(R.id.sum_title_textview);
        sumView = (TextView) view.findViewById(R.id.sum_textview);
        selSumTitleView = (TextView) view.findViewById(R.id.sel_sum_title_textview);
        selSumView = (TextView) view.findViewById(R.id.sel_sum_textview);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(hostActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ShoppingListAdapter(hostActivity(), currentHistory);
        adapter.setListener(new ShoppingDetailListener(this));
        recyclerView.setAdapter(adapter);

        // Totals are computed once details is loaded. The figures appear later, when the worker
        // thread posts them back.
        refreshSummary();

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    public static boolean onBackPressed() {
        return false;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button_layout:
            case R.id.title_textview: {
                // Each action that opens the drawer or the popup first hides the keyboard.
                DeviceUtils.hideKeyboard(hostActivity().getCurrentFocus());
                ((MainActivity) hostActivity()).openLeftDrawer();
                break;
            }

            case R.id.more_button: {
                DeviceUtils.hideKeyboard(hostActivity().getCurrentFocus());
                PopupMenu popup = new PopupMenu(hostActivity(), moreButton);
                popup.getMenuInflater().inflate(R.menu.menu_shopping, popup.getMenu());
                popup.setOnMenuItemClickListener(new ShoppingMenuListener(this));
                popup.show();
                break;
            }

            case R.id.add_new_layout: {
                addNewItem();
                break;
            }
        }
    }

    /**
     * Deletes from the table each row whose name and cost are both empty, walking from the end.
     * name and cost must be non-null because length() is called on them.
     */
    final void removeEmptyRows() {
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(appContext);
        for (int i = details.size() - 1; i >= 0; i--) {
            ShoppingDetailRow row = (ShoppingDetailRow) details.get(i);
            if (row.name.length() == 0 && row.cost.length() == 0) {
                detailTable.deleteRow(appContext, row.id, row.pid);
            }
        }
    }

    /**
     * With keepCurrentList true, the current list stays in history with its blank rows stripped.
     * With false, the list and its items are deleted. Either way a new history row becomes current
     * and holds one blank item.
     */
    void saveShopping(boolean keepCurrentList) {
        Logger.i("ShoppingFragment", "createShopping_: " + keepCurrentList);
        if (!keepCurrentList) {
            deleteCurrentShopping();
        } else {
            removeEmptyRows();
        }

        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(appContext);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(appContext);

        // The new row must be current before addNewItem runs, because addNewItem takes the pid
        // from currentHistory.id.
        currentHistory = new ShoppingHistoryRow();
        historyTable.addRow(appContext, currentHistory);
        adapter.setHistoryRow(currentHistory);
        adapter.updateList();
        adapter.notifyDataSetChanged();

        addNewItem();

        // details is reloaded after addNewItem so that it includes the blank item just inserted.
        details = detailTable.getRowsByPid(currentHistory.id);
        refreshSummary();

        this.historyFragment.refreshVisibility();

        // The toast confirms only a list that was kept.
        if (keepCurrentList) {
            Toast.makeText(appContext, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Items are deleted before their history row. currentHistory still refers to the deleted row
     * until the caller replaces it.
     */
    private void deleteCurrentShopping() {
        Logger.i("ShoppingFragment", "deleteShopping");
        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(appContext);
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(appContext);
        detailTable.deleteByPid(appContext, currentHistory.id);
        historyTable.deleteById(appContext, currentHistory.id);
    }

    /**
     * Inserts a blank item into the current list, asks the adapter to update and focus the last
     * item, then scrolls to it. With 3 items the scroll target is position 2.
     */
    final void addNewItem() {
        Logger.i("ShoppingFragment", "addNewItem");
        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(appContext);
        ShoppingDetailRow newItemDetail = new ShoppingDetailRow();
        newItemDetail.id = -1;
        newItemDetail.selected = false;
        newItemDetail.pid = currentHistory.id;
        detailTable.insert(appContext, newItemDetail);
        adapter.updateList();
        adapter.focusLastItem();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Each call starts a new thread, so several computations can run at once. Each one posts its
     * own result.
     */
    final void refreshSummary() {
        new Thread(new SumCalculator(this)).start();
    }

    public static void applyKeypadBgColors() {
        Logger.i("ShoppingFragment", "applyKeypadBgColors");
    }

    /**
     * Returns true when no row has a non-empty name or cost. This includes an empty details list.
     */
    final boolean isAllRowsBlank() {
        boolean hasContent = false;
        for (ShoppingDetailRow detail : (ArrayList<ShoppingDetailRow>) details) {
            if (detail.name.length() > 0 || detail.cost.length() > 0) {
                hasContent = true;
                break;
            }
        }

        return (hasContent == false);
    }

    /**
     * Replaces the current list with a copy of the saved list shoppingId. If every row of the
     * current list is blank, the list is deleted. Otherwise it stays in history with its blank
     * rows removed.
     */
    public final void switchToShopping(int shoppingId) {
        boolean isBlankedAll = isAllRowsBlank();
        if (isBlankedAll) {
            deleteCurrentShopping();
        } else {
            removeEmptyRows();
        }

        ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(appContext);
        ShoppingHistoryRow history = historyTable.findById(shoppingId);
        // An unknown id returns here after the current list has already been deleted or trimmed,
        // and no new current list is set.
        if (history == null) {
            return;
        }
        // The saved list is copied into a new history row rather than edited in place, so the
        // saved list stays as it was. Each copy gets id -1 and the new pid before insert.
        currentHistory = new ShoppingHistoryRow();
        historyTable.addRow(appContext, currentHistory);

        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(appContext);
        ArrayList<ShoppingDetailRow> sourceRows = detailTable.getRowsByPid(shoppingId);
        for (ShoppingDetailRow row : sourceRows) {
            ShoppingDetailRow newRow = row.copy();
            newRow.id = -1;
            newRow.pid = currentHistory.id;
            detailTable.insert(appContext, newRow);
        }

        details = detailTable.getRowsByPid(currentHistory.id);
        refreshSummary();

        adapter.setHistoryRow(currentHistory);
        adapter.updateList();
        adapter.notifyDataSetChanged();

        this.historyFragment.refreshVisibility();

        // The toast shows only when the previous list was kept in history.
        if (isBlankedAll == false) {
            Toast.makeText(appContext, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();
        }
    }
}
