/*
 * Groups small static helpers. One set maps between Android view visibility and a 1-based state
 * code shared with the name helpers: 1 removed, 2 visible, 3 gone, 4 invisible. applyVisibility
 * applies such a code to a view, logging at verbose level first. The rest join strings, read
 * trimmed text from inputs and copy JSON fields into text views.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normenex.huibujia.widget.AppEditText;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class ViewUtils {
  public static final void applyVisibility(View view, int state) {
    // ordinalToIndex turns the 1-based code into a case: 1 becomes 0 and removes the view, 2 shows
    // it, 3 hides it as GONE, and 4 becomes 3 and makes it INVISIBLE. Codes above 4 do nothing.
    switch (ViewUtils.ordinalToIndex(state)) {
      default:
        return;
      case 0: {
        ViewGroup container = (ViewGroup) view.getParent();
        if (container != null) {
          // Level 2 is android.util.Log's VERBOSE, so these messages only appear when verbose
          // fragment logging is on.
          if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + container);
          }
          // A view with no parent is left as it is.
          container.removeView(view);
        }
        return;
      }
      case 1: {
        if (Log.isLoggable("FragmentManager", 2)) {
          Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
        }
        view.setVisibility(View.VISIBLE);
        return;
      }
      case 2: {
        if (Log.isLoggable("FragmentManager", 2)) {
          Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
        }
        view.setVisibility(View.GONE);
        return;
      }
      // Case 3 has no body and falls through to the INVISIBLE step below the switch.
      case 3:
    }
    if (Log.isLoggable("FragmentManager", 2)) {
      Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
    }
    view.setVisibility(View.INVISIBLE);
  }

  /**
   * Maps View.VISIBLE (0) to 2, INVISIBLE (4) to 4 and GONE (8) to 3, matching visibilityName.
   */
  public static int visibilityToState(int visibility) {
    if (visibility != 0) {
      if (visibility != 4) {
        if (visibility != 8) {
          // For example, 7 gives the message "Unknown visibility 7". If that call returns, the
          // method yields 0, which visibilityName turns into "null".
          ViewUtils.throwIllegalArgument(ViewUtils.concatInt(visibility, "Unknown visibility "));
        } else {
          return 3;
        }
      } else {
        return 4;
      }
    } else {
      return 2;
    }
    return 0;
  }

  public static final int getViewState(View view) {
    // A visible view with alpha 0 cannot be seen, so it counts as invisible (4) regardless of its
    // visibility flag.
    if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
      return 4;
    }
    return ViewUtils.visibilityToState(view.getVisibility());
  }

  public static final ClassCastException unexpectedElement(Iterator it) {
    // Advances the iterator by one element. The exception is returned to the caller rather than
    // thrown.
    it.next().getClass();
    return new ClassCastException();
  }

  /**
   * The string comes first and the int is appended after it, for example (7, "x") gives "x7".
   */
  public static final String concatInt(int i, String str) {
    return new StringBuilder(str).append(i).toString();
  }

  public static String getTrimmedText(EditText et) {
    return et.getText().toString().trim();
  }

  public static String getTrimmedAppText(AppEditText et) {
    return et.getText().toString().trim();
  }

  public static String concatWithInt(String prefix, int intVal, String suffix) {
    return new StringBuilder(prefix).append(intVal).append(suffix).toString();
  }

  public static String concatThree(String a, String b, String c) {
    return new StringBuilder(a).append(b).append(c).toString();
  }

  public static String appendBoth(StringBuilder sb, String a, String b) {
    sb.append(a).append(b);
    return sb.toString();
  }

  /**
   * Sets text, text size, and text color on a TextView in one call.
   */
  public static void setStyledText(float size, int unit, int color, TextView view, String text) {
    view.setText(text);
    view.setTextSize(unit, size);
    view.setTextColor(color);
  }

  /**
   * The exception message is added to whatever sb already holds, and the whole text is logged at
   * error level under the given tag.
   */
  public static void logException(Exception ex, StringBuilder sb, String tag) {
    sb.append(ex.getMessage());
    com.tencent.mm.opensdk.utils.Log.e(tag, sb.toString());
  }

  /**
   * Sets text from a JSON field and applies text size.
   */
  public static void setJsonText(JSONObject json, String key, TextView view, int unit, float size) {
    view.setText(json.optString(key));
    view.setTextSize(unit, size);
  }

  /**
   * Sets text from a JSON field with fallback and applies text color.
   */
  public static void setJsonTextColor(JSONObject json, String key, String fallback, TextView view, int color) {
    view.setText(json.optString(key, fallback));
    view.setTextColor(color);
  }

  /**
   * Appends text from a JSON field with fallback, followed by a separator, to a StringBuilder.
   */
  public static void appendJsonOptString(JSONObject json, String key, String fallback, StringBuilder sb, String separator) {
    sb.append(json.optString(key, fallback));
    sb.append(separator);
  }

  /**
   * Code 3 falls through to "REMOVING"; every other value, 0 included, gives the literal text
   * "null".
   */
  public static String stateName(int state) {
    switch (state) {
      default:
        return "null";
      case 1:
        return "NONE";
      case 2:
        return "ADDING";
      case 3:
    }
    return "REMOVING";
  }

  /**
   * Code 4 falls through to "INVISIBLE"; unknown codes give the literal text "null".
   */
  public static String visibilityName(int visibility) {
    switch (visibility) {
      default:
        return "null";
      case 1:
        return "REMOVED";
      case 2:
        return "VISIBLE";
      case 3:
        return "GONE";
      case 4:
    }
    return "INVISIBLE";
  }

  /** Throws IllegalArgumentException with the message (Kotlin's outlined require failure). */
  public static void throwIllegalArgument(String message) {
    throw new IllegalArgumentException(message);
  }

  public static int ordinalToIndex(int ordinal) {
    if (ordinal == 0){
      // Code 0 has no index, and throwing null raises a NullPointerException, so callers must pass
      // 1 or more.
      throw null;
    }
    return ordinal - 1;
  }

  // ---- the same helpers under the names other screens use ----

  public static String getText(EditText et) {
    return getTrimmedText(et);
  }

  public static String textOf(EditText et) {
    return getTrimmedText(et);
  }

  public static String readInput(EditText et) {
    return getTrimmedText(et);
  }

  public static String getInputText(EditText et) {
    return getTrimmedText(et);
  }

  public static String fieldText(TextView view) {
    return view.getText().toString().trim();
  }

  public static String indexedKey(String prefix, int index, String suffix) {
    return concatWithInt(prefix, index, suffix);
  }

  public static void styleText(float size, int unit, int color, TextView view, String text) {
    setStyledText(size, unit, color, view, text);
  }

  public static void appendOptString(JSONObject json, String key, String fallback, StringBuilder sb, String separator) {
    appendJsonOptString(json, key, fallback, sb, separator);
  }

  public static void appendJsonText(JSONObject json, String key, String fallback, StringBuilder sb, String separator) {
    appendJsonOptString(json, key, fallback, sb, separator);
  }
}
