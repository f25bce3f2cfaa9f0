/*
 * The room a living-fee screen works on, carried between screens as intent extras (room_id,
 * community_id, community_name, building_name, unit_name, room_name, is_signed, property_phone):
 * parse / fromIntent read them, toBundle / toExtras write them back for the next screen. The same
 * value also carries a picked community item (name, code, parent, level, path, sort, status).
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class BundleUtil {

    /** The room id (the community id when this holds a community item). */
    public long id;
    public long roomId;
    public long communityId;
    public String communityName = "";
    public String buildingName = "";
    public String unitName = "";
    public String roomName = "";
    public int isSigned;
    public String propertyPhone = "";
    /** The room's name as its code; empty when no room is bound. */
    public String code = "";
    public Object name;
    public Object parentId;
    public Object level;
    public Object path;
    public Object sort;
    public Object status;

    public static BundleUtil parse(Intent intent) {
        BundleUtil b = new BundleUtil();
        if (intent == null) return b;
        b.roomId = intent.getLongExtra("room_id", 0L);
        b.id = b.roomId;
        b.communityId = intent.getLongExtra("community_id", 0L);
        b.communityName = orEmpty(intent.getStringExtra("community_name"));
        b.buildingName = orEmpty(intent.getStringExtra("building_name"));
        b.unitName = orEmpty(intent.getStringExtra("unit_name"));
        b.roomName = orEmpty(intent.getStringExtra("room_name"));
        b.isSigned = intent.getIntExtra("is_signed", 0);
        b.propertyPhone = orEmpty(intent.getStringExtra("property_phone"));
        b.code = b.roomName;
        return b;
    }

    public static BundleUtil fromIntent(Intent intent) {
        return parse(intent);
    }

    public static Bundle toBundle(BundleUtil b) {
        Bundle extras = new Bundle();
        if (b == null) return extras;
        extras.putLong("room_id", b.roomId);
        extras.putLong("community_id", b.communityId);
        extras.putString("community_name", b.communityName);
        extras.putString("building_name", b.buildingName);
        extras.putString("unit_name", b.unitName);
        extras.putString("room_name", b.roomName);
        extras.putInt("is_signed", b.isSigned);
        extras.putString("property_phone", b.propertyPhone);
        return extras;
    }

    public static Bundle toExtras(BundleUtil b) {
        return toBundle(b);
    }

    /** A name for display: null becomes "", others are trimmed. */
    public static String toDisplayName(Object name) {
        return name == null ? "" : name.toString().trim();
    }

    /** The address parts joined with spaces, empty parts left out. */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{communityName, buildingName, unitName, roomName}) {
            if (part == null || part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(part);
        }
        return sb.toString();
    }

    public String buildAddress() {
        return getAddress();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
