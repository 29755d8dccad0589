/*
 * Drives the real MIDlet through GameRun as a player would: each test presses key codes, then
 * checks the game's static fields or private ones read by reflection, and the After method
 * destroys any MIDlet the test started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/** The menus, sound and dress-up game, run in MicroEmulator as the player runs them. */
public class GameTest {
    private GameRun game;

    @After
    public void exit() throws Exception {
        // game stays null in a test that never starts the MIDlet, such as the item-table check.
        if (game != null) {
            game.exit();
        }
    }

    @Test
    public void eachRoundOffersDistinctItemsOfEveryCategory() throws Exception {
        DressUpScreen.starCount = 5;
        DressUpScreen.initItemTables();
        int[][] offered = (int[][]) GameRun.field(DressUpScreen.class, "itemIndices");
        for (int category = 0; category < 9; category++) {
            // seen is sized by the category's full item count, so an offered index outside
            // itemData throws and a repeated one trips assertFalse.
            boolean[] seen = new boolean[DressUpScreen.itemData[category].length];
            for (int i = 0; i < offered[category].length; i++) {
                assertFalse(seen[offered[category][i]]);
                seen[offered[category][i]] = true;
            }
        }
    }

    @Test
    public void startsOnTheMainMenuWhoseStarWrapsRoundToExit() throws Exception {
        game = new GameRun();
        assertEquals(1, ScreenManager.currentScreen);
        assertEquals(0, game.menuState());
        // From the first item, UP, DOWN, UP ends one step above it; FIRE there must be Exit, so
        // moving up from the top wraps round.
        game.press(GameRun.UP, GameRun.DOWN, GameRun.UP);
        assertFalse(game.ended());
        game.press(GameRun.FIRE);
        assertTrue("Exit ends the MIDlet", game.ended());
    }

    @Test
    public void instructionsAndAboutOpenAndFireReturns() throws Exception {
        game = new GameRun();
        // Opened items sit in states above 100 and FIRE returns to state 0; four more DOWNs select
        // the item that opens state 106.
        game.press(GameRun.DOWN, GameRun.FIRE);
        assertEquals(102, game.menuState());
        game.press(GameRun.FIRE);
        assertEquals(0, game.menuState());
        game.press(GameRun.DOWN, GameRun.DOWN, GameRun.DOWN, GameRun.DOWN, GameRun.FIRE);
        assertEquals(106, game.menuState());
        game.press(GameRun.FIRE);
        assertEquals(0, game.menuState());
    }

    @Test
    public void soundItemsStopAndRestartTheIntroMusic() throws Exception {
        game = new GameRun();
        String[][] items = (String[][]) GameRun.field(game.menu(), "menuItems");
        assertEquals("Sound OFF", items[0][2]);
        // 400 is Player.STARTED and 300 Player.PREFETCHED, so the intro plays from launch and the
        // Sound item stops it without closing the player.
        assertEquals("the intro plays from the start", 400, ScreenManager.music.getState());
        game.press(GameRun.DOWN, GameRun.DOWN, GameRun.FIRE);
        assertEquals(300, ScreenManager.music.getState());
        assertEquals("Sound ON", items[0][2]);
        game.press(GameRun.UP, GameRun.UP);
        game.startPractice();
        // '*' brings up the pause menu, where DOWN, FIRE picks its sound item and restarts the
        // music.
        game.press('*', GameRun.DOWN, GameRun.FIRE);
        assertEquals(400, ScreenManager.music.getState());
        assertEquals("Sound OFF", items[1][1]);
    }

    @Test
    public void practiceRoundWearsItemsByTheRulesAndScoresThem() throws Exception {
        game = new GameRun();
        game.startPractice();
        // Each RIGHT or LEFT moves one category of nine; FIRE opens a category, FIRE again wears
        // the item under the cursor and '0' goes back. By the messages, 2 is dresses, 4
        // hairstyles, 5 hats, 6 pants, 8 tops.
        game.press(GameRun.RIGHT, GameRun.RIGHT, GameRun.FIRE, GameRun.FIRE, '0');
        assertNotNull("a dress", GameRun.worn(2));
        game.press(GameRun.RIGHT, GameRun.RIGHT, GameRun.RIGHT, GameRun.RIGHT, GameRun.FIRE, GameRun.RIGHT, GameRun.FIRE, '0');
        assertNull("pants take off the dress", GameRun.worn(2));
        assertNotNull(GameRun.worn(6));
        game.press(GameRun.RIGHT, GameRun.RIGHT, GameRun.FIRE, GameRun.FIRE, '0');
        assertNull("a top takes off the dress", GameRun.worn(2));
        game.press(GameRun.LEFT, GameRun.LEFT, GameRun.LEFT, GameRun.LEFT, GameRun.FIRE, GameRun.FIRE, '0');
        assertNotNull("a hairstyle", GameRun.worn(4));
        game.press(GameRun.RIGHT, GameRun.FIRE, GameRun.FIRE, '0');
        assertNull("a hat takes off the hairstyle", GameRun.worn(4));
        game.press(GameRun.LEFT, GameRun.LEFT, GameRun.LEFT, GameRun.FIRE, GameRun.FIRE);
        assertNotNull("a dress", GameRun.worn(2));
        assertNull("takes off the pants", GameRun.worn(6));
        assertNull("and the top", GameRun.worn(8));
        // Only the dress and the hat are left on, so the score must be the sum of their points.
        int points = GameRun.worn(2).getPoints() + GameRun.worn(5).getPoints();
        game.endRound();
        assertEquals(points, DressUpScreen.score);
    }

    @Test
    public void theBestItemsOfAllScoreAHundredAtMostAndTheNextChallengeStarts() throws Exception {
        game = new GameRun();
        game.startPractice();
        // field hands back the game's own array, so putting each category's top-scoring item in
        // slot 0 changes what the round offers and what dressBest finds.
        int[][] offered = (int[][]) GameRun.field(DressUpScreen.class, "itemIndices");
        for (int category = 0; category < 9; category++) {
            for (int item = 0; item < DressUpScreen.itemData[category].length; item++) {
                if (GameRun.points(category, item) > GameRun.points(category, offered[category][0])) {
                    offered[category][0] = item;
                }
            }
        }
        // Categories 2 and 5 are left out since a dress or a hat takes off other worn items, as
        // the previous test shows.
        game.dressBest(0, 1, 3, 4, 6, 7, 8);
        game.endRound();
        assertTrue(DressUpScreen.scorePercent <= 100);
        game.press('*', GameRun.FIRE, GameRun.FIRE);
        assertEquals("College starts", 0, DressUpScreen.state);
    }

    @Test
    public void pauseMenuContinuesWithTheDollAsSheWasAndGoesToTheMainMenu() throws Exception {
        game = new GameRun();
        game.startPractice();
        // Wears the first offered item of category 0, the bag, so the pause can be checked to keep
        // it.
        game.press(GameRun.FIRE, GameRun.FIRE, '0');
        ClothingItem bag = GameRun.worn(0);
        game.press(GameRun.LEFT_SOFT);
        assertEquals(1, ScreenManager.currentScreen);
        assertEquals(1, game.menuState());
        game.press(GameRun.FIRE);
        assertEquals(2, ScreenManager.currentScreen);
        assertSame(bag, GameRun.worn(0));
        game.press('*', GameRun.DOWN, GameRun.DOWN, GameRun.FIRE);
        assertEquals(0, game.menuState());
        game.startPractice();
        game.press('*', GameRun.UP, GameRun.FIRE);
        assertTrue("Exit in the pause menu ends the MIDlet", game.ended());
    }

    @Test
    public void passingUnlocksTheNextChallengeAndTheLevelSurvivesARestart() throws Exception {
        // File-backed record stores live under this folder; deleting it starts the run with no
        // saved level or scores.
        deleteDirectory(new File(System.getProperty("user.home"), ".microemulator"));
        game = new GameRun(GameRun.JAD, "file");
        game.press(GameRun.FIRE, GameRun.DOWN, GameRun.FIRE);
        assertEquals("Take The Challenge is locked", 2, game.menuState());
        game.press(GameRun.UP);
        game.startPractice();
        // Leaves out 5, 6 and 8 so nothing worn is taken off by a later item; the rest must pass
        // 59 percent to unlock the next challenge.
        game.dressBest(0, 1, 2, 3, 4, 7);
        game.endRound();
        assertTrue(DressUpScreen.scorePercent > 59);
        game.press('*');
        assertEquals(1, DressUpDolls_S3.unlockedLevels);
        assertEquals("the challenges", 3, game.menuState());
        game.press(GameRun.DOWN, GameRun.FIRE);
        assertEquals("Date is locked", 3, game.menuState());
        game.press(GameRun.UP, GameRun.FIRE);
        assertEquals("College's story", 4, game.menuState());
        game.press(GameRun.FIRE);
        assertEquals(1, DressUpScreen.level);
        game.dressBest(0, 1, 2, 3, 4, 7);
        game.endRound();
        assertTrue(DressUpScreen.scorePercent > 59);
        game.press('*');
        assertEquals(2, DressUpDolls_S3.unlockedLevels);
        game.exit();

        // GameRun zeroes unlockedLevels before starting, so the 2 read back can only come from
        // record 2 on disk.
        game = new GameRun(GameRun.JAD, "file");
        assertEquals(2, DressUpDolls_S3.unlockedLevels);
        game.press(GameRun.FIRE, GameRun.DOWN, GameRun.FIRE, GameRun.DOWN, GameRun.FIRE);
        assertEquals("Date is open after the restart", 4, game.menuState());
    }

    /**
     * Deletes children before the folder itself, since File.delete removes only empty directories;
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    static void deleteDirectory(File directory) {
        File[] files = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDirectory(files[i]);
        }
        directory.delete();
    }
}
