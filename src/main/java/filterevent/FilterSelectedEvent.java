/*
 * Carries the filter picked in the list over the default EventBus to subscribers, which read it
 * back with getFilter.
 */
package filterevent;

import com.valrerex.musicvideomaker.photomodule.filter.bean.Filter;

import org.greenrobot.eventbus.EventBus;

/**
 * A filter was picked in the filter list.
 */
public class FilterSelectedEvent {

    private final Filter filter;

    public FilterSelectedEvent(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
