import javax.microedition.lcdui.Image;

/** A screen of the game: ScreenManager loads it, renders it each frame and passes it the keys. */
public interface GameScreen {
    /** Loads the screen's assets. */
    void load();

    /** Releases the screen's assets. */
    void unload();

    /** Renders the current frame. */
    Image render();

    /** Handles a game action or key code; returns the index in ScreenManager.screens of the screen to show next. */
    int handleKey(int keyCode);

    /** Returns {@code true} once the assets are loaded. */
    boolean isLoaded();

    /** Returns this screen's index in ScreenManager.screens. */
    int getType();

    /** Switches the screen to another of its states. */
    void changeState(int state);
}
