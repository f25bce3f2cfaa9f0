/*
 * One unit of a building on the add-house room wheel: its name and the positions in
 * AddHouseActivity.roomItems of the rooms it holds, in wheel order.
 */
package unnamed;

import java.util.ArrayList;

public final class RoomUnit {
    public String name = "";
    public final ArrayList roomIndexes = new ArrayList();
}
