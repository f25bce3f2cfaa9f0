/*
 * One room of a signed community as AddHouseActivity keeps it after /api/community/rooms: its id,
 * the name shown on the room wheel, and the building, unit and room names sent back as the result.
 */
package unnamed;

public final class RoomEntry {
    public long id;
    public String name = "";
    public String buildingName = "";
    public String unitName = "";
    public String roomName = "";
}
