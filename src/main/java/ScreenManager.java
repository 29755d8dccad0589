import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/** The full-screen canvas that runs the game: a loop renders the current screen, keys go to it and switch screens. */
public final class ScreenManager extends Canvas implements Runnable {
    /** The screens by index: 1 the menus, 2 the dress-up game. */
    public static GameScreen[] screens;
    /** The intro music. */
    public static Player music;
    public static ScoreClient scoreClient;
    /** Index of the screen on show. */
    public static int currentScreen;
    /** Keeps the last frame where a screen renders only a part of it. */
    private final Image buffer = Image.createImage(240, 320);
    private boolean running = true;

    public ScreenManager(DressUpDolls_S3 midlet) {
        setFullScreenMode(true);
        // Index 0 is left empty; the screens in use are 1 and 2.
        screens = new GameScreen[]{null, new MenuScreen(midlet), new DressUpScreen()};
        scoreClient = new ScoreClient(midlet.getAppProperty("Score-Server"));
        currentScreen = 1;
        screens[currentScreen].load();
        // The loop starts only after the first screen has begun loading.
        new Thread(this).start();
    }

    /** Renders about 16 frames a second until stopped. */
    public void run() {
        while (running) {
            // Locked on the canvas, as keyPressed is, so a screen is never unloaded or swapped
            // mid-frame.
            synchronized (this) {
                // Until loaded, the buffer keeps showing the last frame.
                if (screens[currentScreen].isLoaded()) {
                    buffer.getGraphics().drawImage(screens[currentScreen].render(), 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
            repaint();
            try {
                // 60 ms between frames gives about 16 frames a second, plus render time.
                Thread.sleep(60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    final void stop() {
        // The loop ends after the frame it is on.
        running = false;
    }

    protected void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /** Passes the key's game action, or the key code where it has none, and shows the screen that comes back. */
    protected synchronized void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        int next = screens[currentScreen].handleKey(action != 0 ? action : keyCode);
        // A screen that returns its own type stays. Otherwise the current screen is unloaded
        // before the next one loads.
        if (next != screens[currentScreen].getType()) {
            screens[currentScreen].unload();
            currentScreen = next;
            screens[currentScreen].load();
        }
    }
}
