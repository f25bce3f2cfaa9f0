package unnamed;

public interface ActionCallback {
    void onItemAdded(BackPressedInfo info);
    void onItemRemoved(BackPressedInfo info);

    void onReady();

    void onDone();
}
