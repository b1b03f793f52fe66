/*
 * Relays a cursor's data set notifications to a BaseUrlAdapter, so the list redraws whenever the
 * cursor it is registered on changes or becomes invalid.
 */
package pl.droidsonroids.search.ui;

import android.database.DataSetObserver;

import pl.droidsonroids.search.adapters.BaseUrlAdapter;

final class AdapterChangeForwarder extends DataSetObserver
{
    private final BaseUrlAdapter adapter;

    public AdapterChangeForwarder(BaseUrlAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onChanged()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated()
    {
        adapter.notifyDataSetInvalidated();
    }
}
