/*
 * Pager adapter that gives each page position its own fragment and puts that fragment's view
 * inside a generated FrameLayout container. Three maps hold the state: fragments by position,
 * savedStates with the state of removed in-range fragments, and mBoundItemIds linking item ids to
 * container view ids. Binding creates the fragment if needed. placeFragment then attaches its
 * view, waits for the view, enqueues an add, or waits for a lifecycle event. removeFragment and
 * gcFragments undo this and defer through gcScheduled while the fragment manager's state is saved.
 * onAttachedToRecyclerView must run before pages are added, since placeFragment calls the
 * mediator.
 */
package app.main;

import app.analytics.tasks.ItemAdapter;
import app.analytics.tasks.ItemKey;

import pager.AttachObserver;
import pager.FragmentHolder;
import pager.TabMediator;
import observers.StateObserver;
import app.ui.bindings.PageChangeDispatcher;
import app.ui.bindings.RecyclerUpdater;
import app.support.TaggedHolder;
import app.ui.InterestCalculatorFragment;
import app.ui.ReturnRateFragment;
import app.ui.LoanFragment;
import app.ui.VatFragment;
import app.ui2.InputFormFragment;
import app.ui2.RangeCheckFragment;
import app.ads2.DiscountFragment;
import app.ads2.RatioFragment;
import app.datecalc.DateCalcFragment;
import app.datecalc.DateRangeFragment;
import pages.FractionCalcFragment;
import pages.FractionSimplifyFragment;
import pages.FractionDecimalFragment;
import callbacks.FrameScheduler;
import collections.IdSet;
import collections.IdSetIterator;
import collections.LongMap;
import fragments.BaseFragment;
import fragments.CallbackRecord;
import fragments.FragmentEntry;
import fragments.FragmentRegistry;
import fragments.SavedFragmentState;
import fragments.TransactionRecord;
import util.Outlines;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.lifecycle.m_2;
import androidx.lifecycle.t_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pager adapter that hosts the toolbox pages as fragments inside {@link FragmentHolder}s.
 * The pages are either a fixed set picked by the view type or a given fragment list.
 */
public final class ToolboxPagerAdapter extends ItemAdapter {

    /**
     * Its callbacks list starts empty in the constructor and is checked at the start of each
     * transaction block in placeFragment and removeFragment.
     */
    public final TaggedHolder pendingOps;
    /**
     * Keyed by position, which is also the item id. put takes the value first and the key second.
     */
    public final LongMap fragments = new LongMap();
    /**
     * Keyed by item id, which is the position. It holds the SavedFragmentState kept when an
     * in-range fragment was removed and is read back when that position is bound again. put takes
     * the value first.
     */
    public final LongMap savedStates;
    /**
     * Set when a removal was put off because the fragment manager had already saved its state.
     * gcFragments does nothing until it is set.
     */
    public boolean gcScheduled = false;
    /**
     * When set, gcFragments collects only out-of-range fragments and never clears gcScheduled.
     */
    public boolean hasPendingGc = false;
    public final t_2 lifecycle;
    public final FragmentRegistry fragmentManager;
    /**
     * Keyed by item id, holding the id of the container view that item is bound to.
     */
    public final LongMap mBoundItemIds = new LongMap();
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView. It holds the
     * ViewPager and the three observers registered there.
     */
    public TabMediator mediator;
    /**
     * Values 0 to 5 pick a fixed page set with titles in data; any other value, such as the 6 set
     * by the list constructor, reads data as a List.
     */
    public int viewType;
    /**
     * Either a String[] of titles or a List of fragment instances, depending on viewType. If the
     * two do not match, the casts in getItemCount and createFragment throw ClassCastException.
     */
    public Object data;

    public ToolboxPagerAdapter(
            final FragmentRegistry supportFragmentManager,
            final t_2 lifecycle)
    {
        this.savedStates = new LongMap();
        this.pendingOps = new TaggedHolder(20, false);
        // The list starts empty; the checks before each transaction look for entries in it.
        this.pendingOps.callbacks = new CopyOnWriteArrayList<>();
        this.lifecycle = lifecycle;
        this.fragmentManager = supportFragmentManager;
        // Stable ids may only be switched on while no observer is registered, so this check has to
        // come before the flag is set.
        if (observable.hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        // Stable ids let RecyclerView keep item ids across data changes. mBoundItemIds and the
        // fragments map depend on this, since both are keyed by id.
        hasStableIds = true;
    }

    public ToolboxPagerAdapter(
            final FragmentRegistry supportFragmentManager,
            final t_2 lifecycle,
            final String[] titles,
            final int viewType)
    {
        this(supportFragmentManager, lifecycle);
        this.viewType = viewType;
        // The titles only set the page count here. For example, viewType 4 with two titles gives
        // DiscountFragment at position 0 and RatioFragment at position 1.
        data = titles;
    }

    /**
     * viewType 6 is the list mode. getItemCount and createFragment take their default branches and
     * read data as a List.
     */
    public ToolboxPagerAdapter(final FragmentRegistry supportFragmentManager, final t_2 lifecycle, final ArrayList fragments) {
        this(supportFragmentManager, lifecycle);
        viewType = 6;
        data = fragments;
    }

    @Override
    public final int getItemCount() {
        // For viewTypes 0 to 5 the page count is the number of titles, not the number of fragment
        // classes createFragment knows.
        switch (viewType){
            case 0: return ((String[]) data).length;
            case 1: return ((String[]) data).length;
            case 2: return ((String[]) data).length;
            case 3: return ((String[]) data).length;
            case 4: return ((String[]) data).length;
            case 5: return ((String[]) data).length;
            // In list mode each listed fragment is one page.
            default: return ((List<?>) data).size();
        }
    }

    @Override
    public final long getItemId(final int position) {
        // The id is the position, so containsItem can treat any id from 0 to count-1 as present.
        return position;
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The adapter serves one RecyclerView at a time. Attaching a second one without detaching
        // first throws.
        if (mediator != null) {
            throw new IllegalArgumentException();
        }

        mediator = new TabMediator(this) ;
        // The page callback is added directly to the callback list of the ViewPager2 that hosts
        // this RecyclerView.
        final ViewPager2 viewPager = mediator.viewPager = TabMediator.findViewPager(recyclerView);

        mediator.pageCallback = new PageChangeDispatcher(mediator, 1);
        ((ArrayList) viewPager.c.b).add(mediator.pageCallback);

        mediator.dataObserver = new RecyclerUpdater(mediator, 2);
        // Data changes reach the mediator through this observer, and lifecycle events through the
        // observer added next. onDetachedFromRecyclerView removes all three.
        registerAdapterDataObserver(mediator.dataObserver);
        mediator.lifecycleObserver = new StateObserver(mediator, 1);
        lifecycle.a(mediator.lifecycleObserver);
    }

    @Override
    public final void onBindViewHolder(final ItemKey holder, final int position) {
        final FragmentHolder fragmentHolder = (FragmentHolder) holder;
        // itemId comes from the holder, while the fragments map below is keyed by position.
        // Because getItemId returns the position, the two are the same number.
        final long itemId = fragmentHolder.itemId;
        final View view = (FrameLayout) fragmentHolder.itemView;
        final int viewContainerId = view.getId();

        // Scheme: each view is mapped to 1 or fewer itemIds, and each itemId is mapped to 1 or fewer
        // fragments, at any time.
        // Step 1: ensure one-to-one mapping from view to itemId
        final Long boundItemId = findItemIdForView(viewContainerId);

        // If this container still shows another item, that item's fragment is removed first, so a
        // view maps to at most one item id.
        if (boundItemId != null && boundItemId != itemId) {
            removeFragment(boundItemId);
            mBoundItemIds.remove(boundItemId);
        }

        // put takes the value first, so the item id is the key and the container id the value. For
        // example, container 42 showing item 3 is stored under key 3 with value 42, and the check
        // above has already dropped any other key pointing at 42.
        mBoundItemIds.put(viewContainerId, itemId);

        // Step 2: ensure one-to-one mapping from position to fragment
        final long positionKey = position;
        // A fragment is created once per position. Any state saved when it was last removed is
        // handed to the new one.
        if (fragments.indexOfKey(positionKey) < 0) {
            final BaseFragment fragment = createFragment(position);
            // A state is present only for an in-range position whose fragment was removed before
            // and whose state was above -1 at that time.
            final SavedFragmentState savedState = (SavedFragmentState) savedStates.get(positionKey);
            // Guards list mode, where the instances come from data and may already be registered.
            if (fragment.registry != null) {
                throw new IllegalStateException("Fragment already added");
            }

            // The bundle is set before placeFragment enqueues the add transaction for this
            // fragment.
            fragment.savedState = savedState != null ? savedState.bundle : null;

            // From here on, placeFragment and removeFragment find this fragment under its
            // position.
            fragments.put(fragment, positionKey);
        }

        // Step 3: if the container is attached, place the fragment's view in it

        if (view.isAttachedToWindow()) {
            // A container that is not attached yet gets its fragment in onViewAttachedToWindow.
            placeFragment(fragmentHolder);
        }

        // Every bind gives a removal that was put off another chance to run.
        gcFragments();
    }

    @Override
    public final ItemKey onCreateViewHolder(final ViewGroup viewGroup) {
        // Reads the holder's static field before the holder is created.
        final int holderType = FragmentHolder.holderType;
        final FrameLayout container = new FrameLayout(viewGroup.getContext());
        container.setLayoutParams(
                new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Each container gets a unique id, so mBoundItemIds and findItemIdForView can tell
        // containers apart.
        container.setId(View.generateViewId());
        // Container ids are generated anew for each holder, so view state is not saved here.
        // Fragment state lives in savedStates instead.
        container.setSaveEnabled(false);
        return new FragmentHolder(container);
    }

    @Override
    public final void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        ((ArrayList) TabMediator.findViewPager(recyclerView).c.b).remove(mediator.pageCallback);
        mediator.adapter.observable.unregisterObserver(mediator.dataObserver);
        mediator.adapter.lifecycle.f(mediator.lifecycleObserver);
        mediator.viewPager = null;
        mediator = null;
    }

    @Override
    public final boolean onFailedToRecycleView(final ItemKey holder) {
        // Returning true lets the holder be recycled even with transient state. onViewRecycled
        // then removes its fragment.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(final ItemKey holder) {
        placeFragment((FragmentHolder) holder);
        gcFragments();
    }

    @Override
    public final void onViewRecycled(final ItemKey holder) {
        // Recycling ends the container's binding. The fragment is removed, or its removal is
        // deferred, and the item is unbound so gcFragments no longer skips it as bound.
        final int viewContainerId = ((FrameLayout) ((FragmentHolder) holder).itemView).getId();
        final Long boundItemId = findItemIdForView(viewContainerId);

        if (boundItemId != null) {
            removeFragment(boundItemId);
            mBoundItemIds.remove(boundItemId);
        }
    }

    public final boolean containsItem(final long itemId) {
        // Valid ids are exactly 0 to getItemCount()-1, because getItemId returns the position.
        return itemId >= 0 && itemId < getItemCount();
    }

    public final BaseFragment createFragment(final int position) {
        // For viewTypes 0 to 5 each call builds a new instance, chosen only by viewType and
        // position. For example, viewType 2 at position 1 gives FractionSimplifyFragment.
        switch (viewType){
            // Positions past the listed cases get the last type, e.g. viewType 1 with five titles
            // gives VatFragment at positions 3 and 4.
            case 0: return position == 0 ? new TwoInputFragment() : new QuadraticFragment();
            case 1: return (position == 0 ? new InterestCalculatorFragment()
                    : position == 1 ? new ReturnRateFragment()
                    : position == 2 ? new LoanFragment() : new VatFragment());
            case 2:  return position==0?new FractionCalcFragment():position==1?new FractionSimplifyFragment():new FractionDecimalFragment();
            case 3:  return position==0?new InputFormFragment():new RangeCheckFragment();
            case 4: return position == 0 ? new DiscountFragment() : new RatioFragment();
            case 5: return position == 0 ? new DateRangeFragment() : new DateCalcFragment();
            // List mode returns the stored instance, not a new one, so a page that is removed and
            // shown again reuses the same object.
            default: return (BaseFragment) ((List<?>) data).get(position);
        }
    }



    /**
     * Removes fragments left behind by deferred removals. It is called at the end of every bind
     * and every attach to the window.
     */
    public final void gcFragments() {
        // Runs only after a deferred removal and once state is no longer saved. Otherwise
        // removeFragment would just defer again.
        if (!gcScheduled || fragmentManager.isStateSaved()) {
            return;
        }
        final IdSet toRemove = new IdSet(0);
        for (int ix = 0; ix < fragments.size(); ix++) {
            final long itemId = fragments.keyAt(ix);
            // Fragments whose position is past the current count are always collected.
            if (!containsItem(itemId)) {
                toRemove.add(itemId);
                // The binding is dropped too, so no container keeps pointing at an item that no
                // longer exists. For example, when the count drops from 5 to 3, ids 3 and 4 are
                // collected and unbound.
                mBoundItemIds.remove(itemId);
            }
        }

        // While hasPendingGc is set, only out-of-range fragments are collected and gcScheduled
        // stays set.
        if (!hasPendingGc) {
            // Cleared before the removals; removeFragment sets it again if it has to defer once
            // more.
            gcScheduled = false;
            for (int ix = 0; ix < fragments.size(); ix++) {
                final long itemId = fragments.keyAt(ix);
                // An unbound fragment is collected when it has no view or its view has no parent.
                if (mBoundItemIds.indexOfKey(itemId) < 0) {
                    final BaseFragment fragment = (BaseFragment) fragments.get(itemId);
                    if (fragment == null || fragment.view == null || fragment.view.getParent() == null) {
                        toRemove.add(itemId);
                    }
                }
            }
        }

        // Removal waits until both scans are done, because removeFragment changes the fragments
        // map.
        for (final IdSetIterator iterator = new IdSetIterator(toRemove); iterator.hasNext(); ) {
            removeFragment((Long) iterator.next());
        }
    }

    /**
     * Scans every binding and compares the stored container ids. It returns null when the
     * container is not bound to any item.
     */
    public final Long findItemIdForView(final int viewContainerId) {
        Long boundItemId = null;
        for (int ix = 0; ix < mBoundItemIds.size(); ix++) {
            if (((Integer) mBoundItemIds.valueAt(ix)).intValue() == viewContainerId) {
                // Two items bound to the same container break the one-view-one-item rule.
                if (boundItemId != null) {
                    throw new IllegalStateException("Design assumption violated: a ViewHolder can only be bound to one item at a time.");
                }
                boundItemId = mBoundItemIds.keyAt(ix);
            }
        }
        return boundItemId;
    }

    /**
     * Puts the fragment for holder.itemId into holder's container. The path depends on whether the
     * fragment is added, whether it has a view, and whether the fragment manager has saved its
     * state or is destroyed.
     */
    public final void placeFragment(final FragmentHolder holder) {
        final long itemId = holder.itemId;
        final BaseFragment fragment = (BaseFragment) fragments.get(itemId);
        if (fragment == null) {
            // Bind stores a fragment for the position before it calls here, so reaching this point
            // without one means the holder's item was never bound.
            throw new IllegalStateException("Design assumption violated.");
        }
        final FrameLayout container = (FrameLayout) holder.itemView;
        final View view = fragment.view;

        // The branches below assume that a fragment that is not added has no view.
        if (!fragment.isAdded() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        // The fragment is added but has no view yet. A callback attaches the view to this
        // container once it exists.
        if (fragment.isAdded() && view == null) {
            final FrameScheduler listener = new FrameScheduler(this, fragment, container, 12, false);
            ((CopyOnWriteArrayList) fragmentManager.lifecycleCallbacks.callbacks).add(new CallbackRecord(listener));

        } else if (fragment.isAdded() && view.getParent() != null) {
            // If the view already sits in another container it is moved. If it is in this one,
            // nothing changes.
            if (view.getParent() != container) {
                attachView(view, container);
            }
        } else if (fragment.isAdded()) {
            // Added, with a view that has no parent: the view only needs to go into this
            // container.
            attachView(view, container);

        } else if (!fragmentManager.isStateSaved()) {
            // Not added yet, and state is not saved. The view callback is registered before the
            // add is enqueued, so it is already in place when the view appears.
            final FrameScheduler listener = new FrameScheduler(this, fragment, container, 12, false);
            ((CopyOnWriteArrayList) fragmentManager.lifecycleCallbacks.callbacks).add(new CallbackRecord(listener));

            final TaggedHolder ops = this.pendingOps;
            final ArrayList compactedFragments = new ArrayList<>();
            final Iterator iterator = ((CopyOnWriteArrayList) ops.callbacks).iterator();
            // Registered callbacks are not dispatched here.
            if (iterator.hasNext()) {
                Outlines.castCallback(iterator.next());
                throw null;
            }
            try {
                if (fragment.menuVisible) {
                    fragment.menuVisible = false;
                }
                final TransactionRecord tx = new TransactionRecord(fragmentManager);
                // The tag is "f" followed by the item id, for example "f2" for position 2.
                final String tag = "f" + holder.itemId;
                tx.addOperation(0, fragment, tag, 1);
                // The lifecycle is capped at STARTED for this transaction; updateLifecycles runs
                // right after the enqueue.
                tx.setMaxLifecycle(fragment, m_2.STARTED);
                if (tx.addToBackStack) {
                    throw new IllegalStateException("This transaction is already being added to the back stack");
                }
                tx.registry.enqueue(tx, false);
                mediator.updateLifecycles(false);
            }
            finally {
                TaggedHolder.requireFirst(compactedFragments);
            }

        }
        else if (fragmentManager.destroyed) {
            // When the fragment manager is destroyed, the fragment is not placed.
            return;
        }
        else {
            final AttachObserver listener = new AttachObserver(this, holder);
            // State is saved: an observer places the fragment after a later lifecycle event.
            lifecycle.a(listener);
        }
    }


    /**
     * A container holds at most one child. The view is detached from any previous parent before it
     * is added, since a view has one parent.
     */
    public static void attachView(final View view, final FrameLayout container) {
        if (container.getChildCount() > 1) {
            throw new IllegalStateException("Design assumption violated.");
        }

        if (view.getParent() == container) {
            return;
        }
        // Any other child is removed first, for example the previous page's view still sitting in
        // a reused container.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        container.addView(view);
    }

    /**
     * Takes the fragment for itemId out of its container, keeps or drops its saved state, and
     * enqueues a remove transaction. Each check can end the method early: no fragment, fragment
     * not added, or state already saved.
     */
    public final void removeFragment(final long itemId) {
        ViewParent viewParent;

        // When no fragment is stored under this id there is nothing to do, so a second call for
        // the same id returns here.
        final BaseFragment fragment = (BaseFragment) fragments.get(itemId);
        if (fragment == null) {
            return;
        }
        if (fragment.view != null) {
            viewParent = fragment.view.getParent();
            if (viewParent != null) {
                ((FrameLayout) viewParent).removeAllViews();
            }
        }
        // State of out-of-range items is discarded, so a later item at that position starts fresh.
        if (!containsItem(itemId)) {
            savedStates.remove(itemId);
        }
        // A fragment that was never added is only dropped from the map.
        if (!fragment.isAdded()) {
            fragments.remove(itemId);
            return;
        }
        // Once state is saved the removal is put off, and gcFragments repeats it later.
        if (fragmentManager.isStateSaved()) {
            this.gcScheduled = true;
            return;
        }
        // In-range fragments keep their state, so recreating that position restores it. State is
        // saved only when state is above -1.
        if (fragment.isAdded() && containsItem(itemId)) {
            final ArrayList savedEvents = new ArrayList<>();
            final Iterator savedIterator = ((CopyOnWriteArrayList) pendingOps.callbacks).iterator();
            if (savedIterator.hasNext()) {
                Outlines.castCallback(savedIterator.next());
                throw null;
            }
            final FragmentEntry entry = (FragmentEntry) ((HashMap) fragmentManager.store.active).get(fragment.who);
            final BaseFragment stored;
            // The fragment must be the active entry registered under its own who.
            if (entry == null || !(stored = entry.fragment).equals(fragment)) {
                fragmentManager.throwException(new IllegalStateException(Outlines.concat("Fragment ", fragment, " is not currently in the FragmentManager")));
                throw null;
            }
            Bundle bundle;
            final SavedFragmentState savedState;
            // For example, a fragment whose state is -1 stores a null savedState, so its position
            // later starts without saved state.
            if (stored.state > -1 && (bundle = entry.saveState()) != null) {
                savedState = new SavedFragmentState(bundle);
            } else {
                savedState = null;
            }
            TaggedHolder.requireFirst(savedEvents);
            savedStates.put(savedState, itemId);
        }

        final TaggedHolder ops = this.pendingOps;
        final ArrayList compactedFragments = new ArrayList<>();
        final Iterator iterator = ((CopyOnWriteArrayList) ops.callbacks).iterator();
        if (iterator.hasNext()) {
            Outlines.castCallback(iterator.next());
            throw null;
        }
        try {
            final TransactionRecord tx = new TransactionRecord(fragmentManager);
            tx.remove(fragment);
            if (tx.addToBackStack) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            tx.registry.enqueue(tx, false);
            // The map entry is dropped only after the removal was enqueued.
            fragments.remove(itemId);
        }
        finally {
            TaggedHolder.requireFirst(compactedFragments);
        }
    }

}
