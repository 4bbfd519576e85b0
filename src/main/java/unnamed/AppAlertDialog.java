/*
 * Shows an AlertDialog whose only content is a ListView over the given adapter. The dialog is its
 * own list click listener and turns each click into a call on the supplied listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * An alert dialog listing an adapter's items: a click on one tells onItemClick its position, then
 * the dialog closes.
 */
public class AppAlertDialog extends AlertDialog implements AdapterView.OnItemClickListener {
    public final ListView listView;
    public final DialogInterface.OnClickListener onItemClick;

    public AppAlertDialog(Context context, android.widget.ListAdapter items,
                          DialogInterface.OnClickListener onItemClick) {
        super(context);
        this.onItemClick = onItemClick;
        this.listView = new ListView(context);
        listView.setAdapter(items);
        // The dialog listens itself so that onItemClick below can pass itself along as the
        // DialogInterface.
        listView.setOnItemClickListener(this);
        setView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes in as the "which" argument, so the listener indexes its own adapter
        // data with it.
        onItemClick.onClick(this, position);
        // Dismissed only after the listener returns, so the listener still sees the dialog open.
        dismiss();
    }
}
