import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;

/** Keeps a finished round's score until the player names it, then enters it in the top five and, where chosen, sends it to the score server. */
public final class ScoreClient {
    /** The score server's address, the app property Score-Server. */
    private final String serverUrl;
    private boolean online;
    private int score;

    public ScoreClient(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** Keeps the score and whether it goes to the score server. */
    public final void submitScore(boolean online, int score) {
        this.online = online;
        this.score = score;
    }

    /** Enters the kept score under the name in the top five where it beats the lowest, saves the table and sends the score where chosen. */
    public final void submitName(String name) {
        // Only a score above the fifth enters; a tie with it stays out. With {50, 40, 30, 20, 10},
        // 35 enters and then 20 does not.
        if (score > DressUpDolls_S3.topScores[4]) {
            int i = 4;
            // Shifts lower entries down one place and stops at the first entry not below the
            // score, so an equal score goes after the ones already there.
            for (; i > 0 && DressUpDolls_S3.topScores[i - 1] < score; i--) {
                DressUpDolls_S3.topScores[i] = DressUpDolls_S3.topScores[i - 1];
                DressUpDolls_S3.topNames[i] = DressUpDolls_S3.topNames[i - 1];
            }
            DressUpDolls_S3.topScores[i] = score;
            DressUpDolls_S3.topNames[i] = name;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // The record layout must match the reader in DressUpDolls_S3.startApp.
                for (i = 0; i < 5; i++) {
                    out.writeUTF(DressUpDolls_S3.topNames[i]);
                    out.writeInt(DressUpDolls_S3.topScores[i]);
                }
                SaveManager.saveRecord("_Dress_up", 1, bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
        // The online send does not depend on a place in the top five.
        if (online) {
            request(new StringBuffer().append("?name=").append(encode(name)).append("&country=").append(encode(DressUpDolls_S3.selectedCountry)).append("&score=").append(score).toString());
        }
    }

    /** Sends a GET request to the score server; returns the answer, or null where the server cannot be reached. */
    final String request(String query) {
        try {
            HttpConnection connection = (HttpConnection) Connector.open(new StringBuffer(serverUrl).append(query).toString());
            try {
                // Any answer other than 200 is treated like an unreachable server.
                if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.openInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int c = in.read(); c != -1; c = in.read()) {
                    bytes.write(c);
                }
                in.close();
                return new String(bytes.toByteArray(), "UTF-8");
            } finally {
                connection.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Percent-encodes all but letters and digits, as CLDC has no URLEncoder. */
    private static String encode(String text) {
        StringBuffer encoded = new StringBuffer();
        try {
            byte[] bytes = text.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                // The mask gives 0..255, since Java bytes are signed.
                char c = (char) (bytes[i] & 0xff);
                // The c < 128 check keeps Latin-1 letters, such as byte 0xe9, from passing
                // unencoded.
                if (c < 128 && (Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c))) {
                    encoded.append(c);
                } else {
                    // 0x100 | c always has three hex digits, and substring(1) keeps two with any
                    // leading zero. A space gives "120", so "%20"; é gives "%c3%a9".
                    encoded.append('%').append(Integer.toHexString(0x100 | c).substring(1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encoded.toString();
    }
}
