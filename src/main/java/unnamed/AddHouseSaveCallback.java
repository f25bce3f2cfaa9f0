/*
 * Serves two separate roles through the same six fields. Built with no arguments, it holds
 * drawable resource ID tables used by getTintList, alongside static helpers that build button
 * tints, rating-bar layers and colour-filtered drawables. Built with an activity and form strings,
 * it handles the save-house request. onResponse and onError re-enable the submit button, then
 * report the failure or return the created room to the activity. Each instance must only be used
 * for its own role, because the methods cast the fields to the type of that role.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.graphics.ColorUtils;

import com.normenex.huibujia.AddHouseActivity;
import com.normenex.huibujia.R;

import java.io.Serializable;

import org.json.JSONObject;

public final class AddHouseSaveCallback implements ResponseCallback {
    /**
     * Holds an int[] of checkable-button drawable IDs after the no-arg constructor, or the
     * AddHouseActivity after the six-argument one; the other fields likewise hold either int[]
     * tables or form strings.
     */
    public final Object checkableIds;
    public final Serializable textFieldIds;
    public final Serializable seekBarIds;
    public final Serializable textSelectIds;
    public final Serializable popupIds;
    public final Serializable tabIds;

    public AddHouseSaveCallback() {
        textFieldIds = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha,
                R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
        seekBarIds = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        textSelectIds = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl,
                R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
        popupIds = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        tabIds = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        checkableIds = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }

    /**
     * onResponse passes these strings back to the activity unchanged. getTintList casts the fields
     * to int[], so it fails with ClassCastException on an instance built here once it reaches the
     * array lookups.
     */
    public AddHouseSaveCallback(AddHouseActivity activity, String name, String ownerRole, String floor,
                                String houseType, String sqm) {
        this.checkableIds = activity;
        this.textFieldIds = name;
        this.seekBarIds = ownerRole;
        this.textSelectIds = floor;
        this.popupIds = houseType;
        this.tabIds = sqm;
    }


    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean contains(int[] ids, int resId) {
        for (int id : ids) if (id == resId) return true;
        return false;
    }

    public static ColorStateList createButtonTint(Context context, int color) {
        // Despite its name, this holds colorControlHighlight, which is combined with the given
        // colour for the pressed and focused states.
        int disabledColor = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        // State sets are matched in order, with the empty set last as the fallback, so disabled
        // wins over pressed and pressed wins over focused.
        return new ColorStateList(
                new int[][]
                        {
                                ThemeUtils.DISABLED_STATE_SET,
                                ThemeUtils.PRESSED_STATE_SET,
                                ThemeUtils.FOCUSED_STATE_SET,
                                ThemeUtils.EMPTY_STATE_SET
                        },
                new int[]{
                        ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal),
                        ColorUtils.compositeColors(disabledColor, color),
                        ColorUtils.compositeColors(disabledColor, color),
                        color
                });
    }

    /**
     * iconSize is a dimension resource ID, converted to pixels here. The layers are a full star
     * for the background, a half star for secondary progress and a horizontally tiled full star
     * for progress.
     */
    public static LayerDrawable createRatingDrawable(DrawableLoader drawableLoader, Context context, int iconSize) {
        int dimen = context.getResources().getDimensionPixelSize(iconSize);
        Drawable starDrawable = drawableLoader.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStarDrawable =
                drawableLoader.getDrawable(context, R.drawable.abc_star_half_black_48dp);

        Bitmap starBitmap;
        BitmapDrawable starBitmapDrawable;
        BitmapDrawable starBitmapDrawableTiled;
        // A bitmap drawable already at exactly dimen x dimen is reused as is; anything else is
        // drawn into a new ARGB_8888 bitmap of that size.
        if ((starDrawable instanceof BitmapDrawable)
                && starDrawable.getIntrinsicWidth() == dimen
                && starDrawable.getIntrinsicHeight() == dimen) {
            starBitmapDrawable = (BitmapDrawable) starDrawable;
            // The tiled layer is a separate BitmapDrawable over the same bitmap, so setting its
            // tile mode leaves the background layer unchanged.
            starBitmapDrawableTiled = new BitmapDrawable(starBitmapDrawable.getBitmap());
        } else {
            starBitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
            Canvas starCanvas = new Canvas(starBitmap);
            starDrawable.setBounds(0, 0, dimen, dimen);
            starDrawable.draw(starCanvas);
            starBitmapDrawable = new BitmapDrawable(starBitmap);
            starBitmapDrawableTiled = new BitmapDrawable(starBitmap);
        }
        // Only X repeats, so the progress layer becomes a row of stars at the star's own height.
        starBitmapDrawableTiled.setTileModeX(Shader.TileMode.REPEAT);

        BitmapDrawable halfStarBitmapDrawable;
        if ((halfStarDrawable instanceof BitmapDrawable)
                && halfStarDrawable.getIntrinsicWidth() == dimen
                && halfStarDrawable.getIntrinsicHeight() == dimen) {
            halfStarBitmapDrawable = (BitmapDrawable) halfStarDrawable;
        } else {
            Bitmap halfStarBitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
            Canvas halfStarCanvas = new Canvas(halfStarBitmap);
            halfStarDrawable.setBounds(0, 0, dimen, dimen);
            halfStarDrawable.draw(halfStarCanvas);
            halfStarBitmapDrawable = new BitmapDrawable(halfStarBitmap);
        }
        LayerDrawable ratingDrawable =
                new LayerDrawable(
                        new Drawable[]{starBitmapDrawable, halfStarBitmapDrawable, starBitmapDrawableTiled});
        // These standard IDs let a progress-style widget find its background, secondary progress
        // and progress layers.
        ratingDrawable.setId(0, android.R.id.background);
        ratingDrawable.setId(1, android.R.id.secondaryProgress);
        ratingDrawable.setId(2, android.R.id.progress);
        return ratingDrawable;
    }

    public static void tintDrawable(
            Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate comes first so the colour filter does not spread to other drawables that share
        // the same constant state; a null mode falls back to DrawableManager.defaultMode.
        drawable.mutate().setColorFilter(
                DrawableManager.getTintFilter(color, mode == null ? DrawableManager.defaultMode : mode));
    }

    /**
     * Returns null when resId matches no branch. Single-ID checks run before the table lookups, so
     * an ID found in both would get the single-ID tint.
     */
    public final ColorStateList getTintList(Context context, int resId) {
        ColorStateList tint = null;
        if (resId == R.drawable.abc_edit_text_material) {
            tint = LoginChecker.getColorStateList(context, R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            tint = LoginChecker.getColorStateList(context, R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            tint = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            int[][] states;
            int[] colors;
            if (tint != null && tint.isStateful()) {
                // colorSwitchThumbNormal is a stateful list: take the disabled and default colors from it
                states =
                        new int[][]{
                                ThemeUtils.DISABLED_STATE_SET,
                                ThemeUtils.CHECKED_STATE_SET,
                                ThemeUtils.EMPTY_STATE_SET
                        };
                // Disabled takes the thumb list's colour for the disabled state, defaulting to 0;
                // checked uses colorControlActivated; everything else uses the list's default
                // colour.
                colors = new int[]{
                        tint.getColorForState(states[0], 0),
                        ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated),
                        tint.getDefaultColor()
                };
            } else {
                // Otherwise build the colors from the theme attributes
                states =
                        new int[][]{
                                ThemeUtils.DISABLED_STATE_SET,
                                ThemeUtils.CHECKED_STATE_SET,
                                ThemeUtils.EMPTY_STATE_SET,
                        };
                colors = new int[]{
                        ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal),
                        ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated),
                        ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
                };
            }
            tint = new ColorStateList(states, colors);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            tint =
                    createButtonTint(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // Colour 0 gives a transparent resting state; pressed and focused still show the
            // highlight.
            tint = createButtonTint(context, 0);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            tint = createButtonTint(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
                || resId == R.drawable.abc_spinner_textfield_background_material) {
            tint = LoginChecker.getColorStateList(context, R.color.abc_tint_spinner);
        } else if (contains((int[]) seekBarIds, resId)) {
            tint = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
        } else if (contains((int[]) tabIds, resId)) {
            tint = LoginChecker.getColorStateList(context, R.color.abc_tint_default);
        } else if (contains((int[]) checkableIds, resId)) {
            tint = LoginChecker.getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            tint = LoginChecker.getColorStateList(context, R.color.abc_tint_seek_thumb);
        }
        return tint;
    }

    @Override
    public final void onResponse(int code, String message, JSONObject json) {
        AddHouseActivity activity = (AddHouseActivity) checkableIds;
        // A response that arrives after the screen is closing is ignored entirely.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // Re-enabled before any branch, so every outcome, including failure, lets the user submit
        // again.
        activity.submitButton.setEnabled(true);

        // Both 401 and 403 are treated as an expired login and get no message toast.
        if (code == 401 || code == 403) {
            LoginChecker.onLoginExpired(activity, R.string.fee_login_expired);
            return;
        }
        if (code != 200) {
            String errMsg = message;
            // An empty or missing server message falls back to the generic save-failed string.
            if (errMsg == null || errMsg.isEmpty()) {
                errMsg = activity.getString(R.string.add_house_save_failed);
            }
            ToastUtils.show(activity, errMsg);
            return;
        }

        JSONObject data = HttpApi.getDataObject(json);
        long roomId = 0;
        long communityId = activity.selectedCommunityId;
        if (data != null) {
            // When data is present, both IDs come from the response; a missing community_id keeps
            // the selected community: {"room_id":12} gives room 12 and the selected community.
            roomId = data.optLong("room_id", 0);
            communityId = data.optLong("community_id", communityId);
        }

        // Even a 200 response counts as failure without a positive room_id.
        if (roomId <= 0) {
            ToastUtils.show(activity, R.string.add_house_save_failed);
            return;
        }

        activity.finishWithResult(roomId, communityId,
                (String) textFieldIds, (String) seekBarIds, (String) textSelectIds, (String) popupIds, 0,
                (String) tabIds);
    }

    @Override
    public final void onError(String error) {
        AddHouseActivity activity = (AddHouseActivity) checkableIds;
        // Same closing-screen guard and button reset as onResponse, then the error text is shown
        // as given.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.submitButton.setEnabled(true);
        ToastUtils.show(activity, error);
    }
}
