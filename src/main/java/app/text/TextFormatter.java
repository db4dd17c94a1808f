/*
 * Utility class with a private constructor that turns licence values into spannable text for list
 * rows.
 */
package app.text;

import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

/** Text shown in lists. */
public final class TextFormatter {
  private TextFormatter() {}

  /**
   * A licence value as shown in the licences list: a web address is underlined and linked, any
   * other value is shown as it is.
   */
  public static CharSequence format(String value) {
    SpannableString text = new SpannableString(value);
    if (value.startsWith("http://") || value.startsWith("https://")) {
      text.setSpan(new URLSpan(value), 0, value.length(), 0);
      text.setSpan(new UnderlineSpan(), 0, value.length(), 0);
    }
    return text;
  }
}
