/* Stand-in for the old support library's PagerAdapter (see ViewPager): the AndroidX one under the old name. */
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {}
