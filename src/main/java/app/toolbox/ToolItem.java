/*
 * Immutable value type for one toolbox entry: an id that ToolboxClickListener uses to pick the
 * activity to open, a display title and an icon. equals and hashCode both use all three fields,
 * and ToolReorderCallback relies on that equals through indexOf to find an item's position in
 * allTools.
 */
package app.toolbox;

import android.graphics.drawable.Drawable;

import java.util.Arrays;

import app.ads.ApiRequestBuilder;

public final class ToolItem extends ApiRequestBuilder
{
	public final int id;
    public final String title;
    public final Drawable icon;

	public ToolItem(final int id, final String title, final Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public boolean equals(final Object o) {
        if (o != null && ToolItem.class == o.getClass()) {
            final Object[] t = { this.id, this.title, this.icon };
            ToolItem that = (ToolItem)o;
            final Object[] o2 = { that.id, that.title, that.icon };
            return Arrays.equals(t, o2);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ToolItem.class.hashCode() + Arrays.hashCode(new Object[] { this.id, this.title, this.icon }) * 31;
    }

    @Override
    public String toString() {
        final Object[] values = { this.id, this.title, this.icon };
        String[] names;
        // The field labels come from the fixed string a;b;c and are paired with the values by
        // position, giving output like ToolItem[a=7, b=Percentage, c=...].
        if ("a;b;c".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b;c".split(";");
        }
        final StringBuilder builder = new StringBuilder();
        builder.append(ToolItem.class.getSimpleName());
        builder.append("[");
        for (int i = 0; i < names.length; ++i) {
            builder.append(names[i]);
            builder.append("=");
            builder.append(values[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
