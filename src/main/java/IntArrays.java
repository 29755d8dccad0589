import java.io.IOException;
import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/** Helpers: random item numbers, the music player and the global scorecard. */
public final class IntArrays {
    private static final Random random = new Random();

    /** Fills the array with distinct random numbers below n. */
    public static void fillRandom(int[] a, int n) {
        int[] numbers = new int[n];
        for (int i = 0; i < n; i++) {
            numbers[i] = i;
        }
        for (int i = 0; i < a.length; i++) {
            // Partial Fisher-Yates shuffle: it picks from numbers[i..n-1], then moves numbers[i]
            // into slot j so it stays available. This needs a.length <= n, since nextInt(0)
            // throws. For n = 5, a = int[3], the result is three distinct values among 0..4.
            int j = i + random.nextInt(n - i);
            a[i] = numbers[j];
            numbers[j] = numbers[i];
        }
    }

    /** Returns a realized and prefetched MIDI player for the resource, or null where it cannot play. */
    public static Player createPlayer(String path) {
        try {
            Player player = Manager.createPlayer(IntArrays.class.getResourceAsStream(path), "audio/midi");
            player.realize();
            player.prefetch();
            return player;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Asks the score server for its list: one row "No Name Score" a line, rows past the list null; null where the server cannot be reached. */
    public static String[] fetchScores() {
        String list = ScreenManager.scoreClient.request("");
        if (list == null) {
            return null;
        }
        // At most ten rows; lines after the tenth are dropped.
        String[] rows = new String[10];
        int start = 0;
        // A trailing newline leaves start equal to the length, so it adds no empty row.
        for (int i = 0; i < rows.length && start < list.length(); i++) {
            int end = list.indexOf('\n', start);
            if (end < 0) {
                end = list.length();
            }
            String line = list.substring(start, end);
            // Keeps the field before the first tab and the one after the last tab, so every line
            // needs a tab. For line "Al\tPeru\t80" as row 0 this gives "1   Al   80".
            rows[i] = new StringBuffer().append(i + 1).append("   ").append(line.substring(0, line.indexOf('\t'))).append("   ").append(line.substring(line.lastIndexOf('\t') + 1)).toString();
            start = end + 1;
        }
        return rows;
    }
}
