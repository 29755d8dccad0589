/*
 * Follows a score from the score card on: a practice round is quit to Submit Score, then the name
 * form enters it in the top five and, online, sends it to a local ScoreServer set as Score-Server
 * in a JAD copy.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

/** The scores: the top five, submitting a score offline and online, and the global scorecard. */
public class ScoreTest {
    private GameRun game;
    private ScoreServer server;

    @After
    public void stop() throws Exception {
        // server stays null in the tests that never start one.
        game.exit();
        if (server != null) {
            server.server.stop(0);
        }
    }

    /** Plays a practice round with a bag on, quits the score card and waits for Submit Score. */
    private int playAndQuit() throws Exception {
        game.startPractice();
        game.press(GameRun.FIRE, GameRun.FIRE, '0');
        game.endRound();
        // RIGHT_SOFT quits the score card to the Submit Score state, 21; the score is read once
        // the round is over.
        game.press(GameRun.RIGHT_SOFT);
        assertEquals("Submit Score", 21, game.menuState());
        return DressUpScreen.score;
    }

    private void enterName(String name) {
        MenuForm form = (MenuForm) game.current();
        ((TextField) form.get(0)).setString(name);
        // Calls the listener directly with a null command, which MenuForm never reads, so the name
        // is submitted at once.
        form.commandAction(null, form);
    }

    private String startServer() throws Exception {
        server = new ScoreServer(0);
        return "http://localhost:" + server.port() + "/scores";
    }

    @Test
    public void offlineScoreEntersTheTopFiveThatOutlastsARestart() throws Exception {
        GameTest.deleteDirectory(new File(System.getProperty("user.home"), ".microemulator"));
        game = new GameRun(GameRun.JAD, "file");
        int score = playAndQuit();
        game.press('#');
        GameRun.waitUntil(() -> game.current() instanceof MenuForm);
        enterName("Ann");
        // The table starts all zero after the store is deleted, so a positive score lands in place
        // 0.
        assertEquals(score, DressUpDolls_S3.topScores[0]);
        assertEquals("Ann", DressUpDolls_S3.topNames[0]);
        GameRun.waitUntil(() -> game.current() == game.screen);
        assertEquals(1, ScreenManager.currentScreen);
        assertEquals("the main menu", 0, game.menuState());
        game.exit();

        // The restart zeroes the table first, so this name and score can only come from record 1
        // on disk.
        game = new GameRun(GameRun.JAD, "file");
        assertEquals(score, DressUpDolls_S3.topScores[0]);
        assertEquals("Ann", DressUpDolls_S3.topNames[0]);
        game.press(GameRun.DOWN, GameRun.DOWN, GameRun.DOWN, GameRun.FIRE);
        assertEquals("Top Score", 104, game.menuState());
        game.menu().render();
        game.press(GameRun.FIRE);
        assertEquals(0, game.menuState());
    }

    @Test
    public void topFiveTakesOnlyAScoreThatBeatsItsLowestInItsPlace() throws Exception {
        game = new GameRun();
        DressUpDolls_S3.topScores = new int[]{50, 40, 30, 20, 10};
        DressUpDolls_S3.topNames = new String[]{"a", "b", "c", "d", "e"};
        // 35 beats the lowest, 10: the loop shifts 20 and 30 down a place and stops at 40, giving
        // 50, 40, 35, 30, 20. The later 20 only ties the new lowest, so it is not entered.
        ScreenManager.scoreClient.submitScore(false, 35);
        ScreenManager.scoreClient.submitName("x");
        ScreenManager.scoreClient.submitScore(false, 20);
        ScreenManager.scoreClient.submitName("y");
        assertArrayEquals(new int[]{50, 40, 35, 30, 20}, DressUpDolls_S3.topScores);
        assertArrayEquals(new String[]{"a", "b", "x", "c", "d"}, DressUpDolls_S3.topNames);
    }

    @Test
    public void onlineScoreReachesTheServerWithTheCountryPicked() throws Exception {
        game = new GameRun(GameRun.jadFor(startServer()), "memory");
        int score = playAndQuit();
        game.press('*');
        assertEquals("the country picker", 22, game.menuState());
        game.press(GameRun.LEFT, GameRun.LEFT, GameRun.LEFT, GameRun.LEFT, GameRun.LEFT, GameRun.LEFT, GameRun.DOWN, GameRun.DOWN, GameRun.FIRE);
        assertEquals("United Arab Emirates", DressUpDolls_S3.selectedCountry);
        GameRun.waitUntil(() -> game.current() instanceof MenuForm);
        // The spaces in the name and the country must survive ScoreClient's percent-encoding and
        // arrive as entered.
        enterName("Mary Jane");
        assertEquals(1, server.scores.size());
        assertArrayEquals(new String[]{"Mary Jane", "United Arab Emirates", String.valueOf(score)}, server.scores.get(0));
    }

    @Test
    public void globalScorecardListsTheServersScoresAndScrolls() throws Exception {
        String url = startServer();
        // Seeds the server with two scores through plain GETs in the query form ScoreClient sends,
        // before the game starts.
        for (String query : new String[]{"?name=Bo&country=Chile&score=30", "?name=Al&country=Peru&score=80"}) {
            try (InputStream answer = new URL(url + query).openStream()) {
                answer.readAllBytes();
            }
        }
        game = new GameRun(GameRun.jadFor(url), "memory");
        // '#' backs out of the opened item; FIRE and '*' then reach state 20, where the fetched
        // list is in place.
        game.press(GameRun.DOWN, GameRun.DOWN, GameRun.DOWN, GameRun.DOWN, GameRun.FIRE, '#');
        assertEquals("Back(#)", 0, game.menuState());
        game.press(GameRun.FIRE, '*');
        assertEquals(20, game.menuState());
        String[] rows = (String[]) GameRun.field(game.menu(), "scores");
        // fetchScores always makes ten rows, the unused ones null; Al's 80 comes before Bo's 30,
        // and each row reads number, name, score.
        assertEquals(10, rows.length);
        assertTrue(rows[0], rows[0].startsWith("1") && rows[0].contains("Al") && rows[0].endsWith("80"));
        assertTrue(rows[1], rows[1].startsWith("2") && rows[1].contains("Bo") && rows[1].endsWith("30"));
        assertNull(rows[2]);
        game.press(GameRun.DOWN, GameRun.DOWN, GameRun.DOWN);
        assertEquals(3, GameRun.field(game.menu(), "scrollOffset"));
        game.menu().render();
        game.press(GameRun.FIRE);
        assertEquals(0, game.menuState());

        // With the server stopped, request catches the IOException and returns null, so scores
        // stay null and a message shows instead.
        server.server.stop(0);
        game.press(GameRun.FIRE, '*');
        assertNull("no list where the server is down", GameRun.field(game.menu(), "scores"));
        assertEquals("Couldn't retrieve", ((String[]) GameRun.field(game.menu(), "messageLines"))[0]);
        game.menu().render();
    }
}
