/*
 * Gives attach code a single way to work with two kinds of adapter holders: kind 0 pairs a
 * ViewPager2 with a ListAdapter, and any other kind pairs an AdapterHost with an AdapterSource.
 * Every method null-checks the attachable first. It then either registers the supplied
 * SwitchLambda for adapter changes, wraps the attachable in a TaggedHolder whose tag differs by
 * kind, or returns its current adapter.
 */
package app.ui.bindings;

import app.analytics.tasks.ListAdapter;
import app.misc.TaggedHolder;
import app.ui.actions.PagerBinding;
import app.ui.attach.PropertyAccessor;
import app.ui.pages.AdapterHost;
import app.ui.pages.AdapterSource;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

public final class TabAdapterBinder extends PropertyAccessor {
    public final int kind;

    public TabAdapterBinder(int i) {
        this.kind = i;
    }

    @Override // app.ui.attach.PropertyAccessor
    public final void attach(Object obj, Object obj2, SwitchLambda switchLambda) {
        switch (this.kind) {
            case 0:
                ViewPager2 viewPager2 = (ViewPager2) obj;
                // A null attachable passes the cast but fails this check, which reports the name
                // attachable.
                Intrinsics.checkNotNullParameter(viewPager2, "attachable");
                ((ListAdapter) obj2).addRefreshCallback(new RecyclerUpdater(switchLambda, 0));
                return;
            default:
                AdapterHost adapterHost = (AdapterHost) obj;
                Intrinsics.checkNotNullParameter(adapterHost, "attachable");
                ((AdapterSource) obj2).adapterData.registerObserver(new AdapterChangeObserver(switchLambda, 0));
                return;
        }
    }

    @Override // app.ui.attach.PropertyAccessor
    public final PagerBinding createBinding(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ViewPager2 viewPager2 = (ViewPager2) obj;
                Intrinsics.checkNotNullParameter(viewPager2, "attachable");
                // Tag 1 is used for a ViewPager2 and tag 2 for an AdapterHost, so holders from the
                // two kinds carry different tags.
                return new TaggedHolder(viewPager2, 1);
            default:
                AdapterHost adapterHost = (AdapterHost) obj;
                Intrinsics.checkNotNullParameter(adapterHost, "attachable");
                return new TaggedHolder(adapterHost, 2);
        }
    }

    @Override // app.ui.attach.PropertyAccessor
    public final Object getAdapter(Object obj) {
        switch (this.kind) {
            case 0:
                ViewPager2 viewPager2 = (ViewPager2) obj;
                Intrinsics.checkNotNullParameter(viewPager2, "attachable");
                return viewPager2.getAdapter();
            default:
                AdapterHost adapterHost = (AdapterHost) obj;
                Intrinsics.checkNotNullParameter(adapterHost, "attachable");
                return adapterHost.getAdapter();
        }
    }
}
