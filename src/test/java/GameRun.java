import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator's headless host and presses its keys as the device sends them. */
final class GameRun {
    /**
     * Key codes as the emulated device sends them.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final String JAD = "src/main/jad/DressUpDolls.jad";

    final DressUpDolls_S3 midlet;
    final ScreenManager screen;

    /** Starts the game as a new VM would, its record stores in memory ("memory") or on disk ("file"). */
    GameRun(String jad, String rms) throws Exception {
        // Static fields outlive a run inside one JVM, so they are set back to what a new VM would
        // start with.
        DressUpDolls_S3.unlockedLevels = 0;
        DressUpDolls_S3.topScores = new int[5];
        DressUpDolls_S3.topNames = new String[]{"---", "---", "---", "---", "---"};
        DressUpScreen.level = 0;
        DressUpScreen.starCount = 0;
        DressUpScreen.soundOn = false;
        Headless.main(new String[]{"--quiet", "--rms", rms, "--usesystemclassloader", "--propertiesjad", jad, "DressUpDolls_S3"});
        midlet = (DressUpDolls_S3) MIDletBridge.getCurrentMIDlet();
        // startApp shows the canvas asynchronously, so this waits for it.
        waitUntil(() -> current() instanceof ScreenManager);
        screen = (ScreenManager) current();
    }

    GameRun() throws Exception {
        this(JAD, "memory");
    }

    /** Writes a copy of the game's JAD whose Score-Server is the url. */
    static String jadFor(String url) throws Exception {
        File jad = File.createTempFile("DressUpDolls", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(Paths.get(JAD)), StandardCharsets.UTF_8);
        // The url goes into a replaceAll replacement, so it must hold no $ or \.
        Files.write(jad.toPath(), text.replaceAll("Score-Server: .*", "Score-Server: " + url).getBytes(StandardCharsets.UTF_8));
        return jad.getPath();
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            // Calls keyPressed on this thread, so the state can be checked as soon as the call
            // returns.
            screen.keyPressed(keyCode);
        }
    }

    MenuScreen menu() {
        return (MenuScreen) ScreenManager.screens[1];
    }

    int menuState() throws Exception {
        return (Integer) field(menu(), "state");
    }

    boolean ended() {
        MIDlet now = MIDletBridge.getCurrentMIDlet();
        // The MIDlet has ended once the emulator no longer reports it as current.
        return now != midlet;
    }

    void exit() throws Exception {
        if (!ended()) {
            midlet.destroyApp(true);
        }
    }

    /** Practice from the main menu: Start Game, Dress 'em Up, then waits out the hints. */
    void startPractice() throws Exception {
        press(FIRE, FIRE);
        waitUntil(() -> DressUpScreen.state == 0 && ScreenManager.currentScreen == 2);
    }

    /** Opens each of the categories, wears its best offered item for this level, and goes back. */
    void dressBest(int... categories) throws Exception {
        int[][] offered = (int[][]) field(DressUpScreen.class, "itemIndices");
        int category = (Integer) field(ScreenManager.screens[2], "categoryIndex");
        for (int next : categories) {
            // The nine categories form a ring; only RIGHT is used, wrapping past 8 to 0.
            for (; category != next; category = (category + 1) % 9) {
                press(RIGHT);
            }
            int best = 0;
            for (int i = 0; i < offered[next].length; i++) {
                // The strict > keeps the first of equally scored items.
                if (points(next, offered[next][i]) > points(next, offered[next][best])) {
                    best = i;
                }
            }
            press(FIRE);
            for (int i = 0; i < best; i++) {
                press(RIGHT);
            }
            // FIRE wears the item and '0' leaves the category.
            press(FIRE, '0');
        }
    }

    static int points(int category, int item) {
        // Column level + 2 of an item's row holds its points for that level.
        return DressUpScreen.itemData[category][item][DressUpScreen.level + 2];
    }

    /** Ends the round with # and waits for the score card. */
    void endRound() throws Exception {
        press('#');
        waitUntil(() -> DressUpScreen.state == 2);
    }

    static ClothingItem worn(int category) throws Exception {
        return ((ClothingItem[]) field(DressUpScreen.class, "equipped"))[category];
    }

    /** Reads a private field of the game (a Class for a static one). */
    static Object field(Object target, String name) throws Exception {
        // For a Class, the field is static and is read with a null target.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(Condition condition) throws Exception {
        // Gives up after 20 s, polling every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
