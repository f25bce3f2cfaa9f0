/*
 * The app's base fragment, on androidx Fragment. Subclasses may build their view through the short
 * hooks onCreateView(inflater, container) (by default layout(inflater, container)) and
 * onViewCreated(view) (by default bindViews(view)), which the Fragment callbacks call. onVisible
 * runs each time the page becomes visible (resumed and not hidden); `called` is free for pages that
 * load lazily. getHostContext() is the host context (requireContext). who / added /
 * retainInstance / childManager are the bookkeeping the fragment-store copy (CallbackHolder)
 * reads: a fixed unique id, the added flag it sets, the retain flag as last set, and a store for
 * child fragments.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.UUID;

public class BaseFragment extends Fragment {

    public final String who = UUID.randomUUID().toString();
    public boolean added;
    public boolean retainInstance;
    public final ChildManager childManager = new ChildManager();
    public boolean called;

    /** Holds the store of this fragment's child fragments. */
    public static final class ChildManager {
        public final CallbackHolder fragmentStore = new CallbackHolder((byte) 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /** Builds the fragment's view; by default layout(inflater, container). */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return layout(inflater, container);
    }

    /** Binds the view built by onCreateView; by default bindViews(view). */
    public void onViewCreated(View view) {
        bindViews(view);
    }

    /** The page's view; null (the default) means no view. */
    public View layout(LayoutInflater inflater, ViewGroup group) {
        return null;
    }

    public void bindViews(View view) {
    }

    /** Called whenever the page becomes visible. */
    public void onVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) onVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) onVisible();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setRetainInstance(boolean retain) {
        super.setRetainInstance(retain);
        this.retainInstance = retain;
    }

    public Context getHostContext() {
        return requireContext();
    }
}
