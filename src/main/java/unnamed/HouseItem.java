/*
 * One of the user's bound houses on the select-house screen, read from /api/community/my-houses:
 * room id, community, building / unit / room names, whether the community is signed and its
 * property phone. The tree-node slots (name, code, parentId, level, path, sort, status) are copied
 * into the BundleUtil handed on when a row is picked.
 */
package unnamed;

public final class HouseItem {
    public long id;
    public long communityId;
    public String communityName = "";
    public String buildingName = "";
    public String unitName = "";
    public String roomName = "";
    public int isSigned;
    public String propertyPhone = "";

    public String name = "";
    public String code = "";
    public long parentId;
    public int level;
    public String path = "";
    public int sort;
    public int status;
}
