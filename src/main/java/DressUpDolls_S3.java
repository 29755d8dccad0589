import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/** The MIDlet: reads the saved progress, starts the intro music and shows the game. */
public final class DressUpDolls_S3 extends MIDlet {
    /** Challenges unlocked: saved as record 2 of "_Dress_up". */
    public static int unlockedLevels;
    /** The local top five, highest first: saved as record 1 of "_Dress_up". */
    public static int[] topScores = new int[5];
    public static String[] topNames = {"---", "---", "---", "---", "---"};
    /** The country picked for an online score. */
    public static String selectedCountry;
    ScreenManager screenManager;

    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again on resume after a pause. Only the first call reads the save and
        // builds the canvas; later calls just show it again.
        if (screenManager == null) {
            try {
                DataInputStream level = SaveManager.readRecord("_Dress_up", 2);
                if (level != null) {
                    unlockedLevels = level.readInt();
                }
                DataInputStream table = SaveManager.readRecord("_Dress_up", 1);
                // With no saved table, the "---" names and zero scores stay. The order, name then
                // score five times, must match the writer in ScoreClient.submitName.
                for (int i = 0; table != null && i < 5; i++) {
                    topNames[i] = table.readUTF();
                    topScores[i] = table.readInt();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            DressUpScreen.soundOn = true;
            ScreenManager.music = IntArrays.createPlayer("/sound/intro.mid");
            // A loop count of -1 repeats the intro until the player is stopped.
            ScreenManager.music.setLoopCount(-1);
            try {
                ScreenManager.music.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            screenManager = new ScreenManager(this);
        }
        Display.getDisplay(this).setCurrent(screenManager);
    }

    protected void pauseApp() {
    }

    /** Stops the music and the game loop and ends the MIDlet. */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        if (ScreenManager.music != null) {
            // Closing frees the player; the null marks it gone for later checks.
            ScreenManager.music.close();
            ScreenManager.music = null;
        }
        screenManager.stop();
        notifyDestroyed();
    }
}
