package state;

/**
 * What the user is making in this run: the mode chosen on the home screen or in the store.
 */
public class AppState {

    private static AppState instance;

    private int mode;

    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
