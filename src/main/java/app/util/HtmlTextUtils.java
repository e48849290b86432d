/*
 * Shows an HTML string in a TextView, optionally making its links clickable.
 */
package app.util;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class HtmlTextUtils
{
  public static <T extends TextView>
  void setHtmlText(
          T platformTextView,
          String htmlText,
          Boolean canClickLinks
  ) {
    // A null flag means the links stay plain text.
    if (canClickLinks == null) {
      canClickLinks = false;
    }
    // A null view or empty text leaves the view as it was.
    if (platformTextView == null || StringUtils.isNullOrEmpty(htmlText)) {
      return;
    }
    // API 24 and later need the flags overload, where legacy mode keeps the older one-argument
    // behaviour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      //noinspection deprecation
      platformTextView.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
    } else {
      //noinspection deprecation
      platformTextView.setText(Html.fromHtml(htmlText));
    }

    if (canClickLinks) {
      try {
        platformTextView.setMovementMethod(LinkMovementMethod.getInstance());
      } catch (Exception e) {
        // never mind, if this doesn't work the links won't be clickable
      }
    }
  }
}
