package unnamed;

public interface ActionCallback {
    void onItemAdded(android.window.BackEvent info);
    void onItemRemoved(android.window.BackEvent info);

    void onReady();

    void onDone();
}
