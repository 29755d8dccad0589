/*
 * Drives the game's menu and information screens from one integer state: render paints the screen
 * chosen by that state onto a fresh 240x320 image, and handleKey sends each key to the handler for
 * the same state, which may move to another state. States 0 to 3 are scrollable lists (main,
 * pause, mode, challenge), 4 is the level story, 20 to 22 cover online scores, score submission
 * and country choice, and 102 to 106 are static info pages. load must run before render, since
 * every draw uses the images and font it sets. Settings such as sound, level, unlocked levels and
 * scores live in static fields of DressUpScreen, DressUpDolls_S3 and ScreenManager, so they carry
 * over to the gameplay screen.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * handleKey returns 2 after Continue, Dress 'em Up or confirming a level story, and 1 for every
 * other key, so the caller can tell when play should begin or resume.
 */
public final class MenuScreen implements GameScreen {
    /**
     * One list per menu state, indexed by state 0 to 3. The sound labels in rows 0 and 1 are
     * rewritten in place by toggleSound, so the list contents are not constant.
     */
    private String[][] menuItems = {new String[]{"Start Game", "Instructions", "Sound OFF", "Top Score", "Global Scorecard", "About Blowfish Games", "Exit"}, new String[]{"Continue", "Sound OFF", "Main Menu", "Exit"}, new String[]{"Dress 'em Up", "Take The Challenge"}, new String[]{"College", "Date", "Office", "Party", "Back"}};
    /**
     * Cursor row for each of the four list menus, indexed by state, so each menu keeps its own
     * position when you leave it and come back.
     */
    private int[] selections;
    /**
     * Screen code that both render and handleKey switch on; any value neither handles draws only
     * the background and makes handleKey return 1.
     */
    private int state;
    /**
     * Shared by the instructions page and the global score list; both exit handlers reset it to 0,
     * so the instructions body, drawn only at offset 0, stays visible.
     */
    private int scrollOffset;
    private BitmapFont font;
    private Image background;
    private Image buttonImage;
    private Image lockImage;
    private Image starImage;
    private boolean ready;
    private DressUpDolls_S3 midlet;
    private MenuForm menuForm;
    /**
     * Palette table given to BitmapFont.load; setPalette later picks a row by index 0, 1 or 2.
     */
    private static final int[][] fontColors = {new int[]{0, 0}, new int[]{9901610, 0}, new int[]{16777215, 0}};
    private String[] scores;
    private String[] messageLines;
    /**
     * Index into alphabet and countries, kept in 0..25 by the LEFT and RIGHT wrap in
     * handleCountryKey.
     */
    private int letterIndex = 0;
    /**
     * Row within countries[letterIndex]; reset to 0 whenever the letter changes.
     */
    private int countryIndex = 0;

    private static final String[] alphabet = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * One list per letter, in the same order as alphabet, and each ends with "other", so no list
     * is empty and index 0 is always valid.
     */
    private static final String[][] countries = {new String[]{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"}, new String[]{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"}, new String[]{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"}, new String[]{"Denmark", "other"}, new String[]{"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"}, new String[]{"Finland", "France", "other"}, new String[]{"Germany", "Ghana", "Greece", "other"}, new String[]{"Hong Kong", "Hungary", "other"}, new String[]{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"}, new String[]{"Jamaica", "Japan", "Jordan", "other"}, new String[]{"Kazakhstan", "Kenya", "Kuwait", "other"}, new String[]{"Latvia", "Lebanon", "Libya", "Lithuania", "other"}, new String[]{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"}, new String[]{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"}, new String[]{"Oman", "other"}, new String[]{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"}, new String[]{"Qatar", "other"}, new String[]{"Romania", "Russia", "other"}, new String[]{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"}, new String[]{"Taiwan", "Tanzania", "Thailand", "Turkey", "other"}, new String[]{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"}, new String[]{"Venezuela", "Vietnam", "other"}, new String[]{"other"}, new String[]{"other"}, new String[]{"Yemen", "other"}, new String[]{"Zambia", "Zimbabwe", "other"}};

    public MenuScreen(DressUpDolls_S3 midlet) {
        this.midlet = midlet;
        // The form is built once here and reused each time score submission or country choice
        // hands the display over to it.
        this.menuForm = new MenuForm(midlet);
    }

    public final void load() {
        // One cursor per list menu, so re-entry after unload starts every menu at its first row.
        this.selections = new int[4];
        try {
            this.starImage = Image.createImage("/graphics/imgstar1.png");
            this.lockImage = Image.createImage("/graphics/lock.png");
            this.buttonImage = Image.createImage("/graphics/btn0.png");
            this.background = Image.createImage("/graphics/menu.png");
            this.font = BitmapFont.load("/text/text_N240_320.fnt", fontColors);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set after the try block, so isLoaded reports true once load has run, even if a resource
        // threw.
        this.ready = true;
    }

    public final void unload() {
        // Only resources are dropped; state, menuItems and the score fields stay, so the sound
        // labels and current screen survive a reload.
        this.selections = null;
        this.font = null;
        this.lockImage = null;
        this.background = null;
        this.buttonImage = null;
        this.starImage = null;
        this.ready = false;
    }

    /**
     * A new image is allocated on each call, and the background is drawn first at anchor TOP|LEFT
     * so that every screen is painted over it.
     */
    public final Image render() {
        Image img = Image.createImage(240, 320);
        Graphics g = img.getGraphics();
        g.drawImage(this.background, 0, 0, 20);
        switch (this.state) {
            case 0:
            case 1:
            case 2:
            case 3:
                drawMenuItems(g, this.menuItems[this.state], this.selections[this.state]);
                // The lock sits on the second mode row (y 186 with the 50-pixel offset for two
                // items, minus 3) while no challenge level is unlocked, matching the guard in
                // handleModeMenu.
                if (this.state == 2 && DressUpDolls_S3.unlockedLevels == 0) {
                    g.drawImage(this.lockImage, 180, 183, 20);
                }
                if (this.state == 3) {
                    // Locks each challenge row whose index is at least unlockedLevels, counting
                    // down from row 3. For example, unlockedLevels 2 locks rows 3 and 2 (Office,
                    // Party), and 4 or more locks none. Row y is 20 + 110 + i*26 - 3, the
                    // five-item layout.
                    for (int i = 3; i >= DressUpDolls_S3.unlockedLevels; i--) {
                        g.drawImage(this.lockImage, 170, (130 + (i * 26)) - 3, 20);
                    }
                    break;
                }
                break;
            case 4:
                drawStoryText(g);
                break;
            case 20:
                drawGlobalScores(g);
                break;
            case 21:
                drawSubmitScore(g);
                break;
            case 22:
                drawCountryPicker(g);
                break;
            case 102:
                drawInstructions(g);
                break;
            case 104:
                drawTopScore(g);
                break;
            case 105:
                drawGlobalScoreInfo(g);
                break;
            case 106:
                drawAbout(g);
                break;
        }
        return img;
    }

    /**
     * Rows are spaced 26 pixels apart from y 110, with a vertical offset that centres shorter
     * lists. Each row gets a button image and an unselected label; the selected row gets a star
     * instead, and its label is drawn last in palette 0.
     */
    private void drawMenuItems(Graphics g, String[] items, int selected) {
        int offsetY = 0;
        // Offsets by list length: 2 items give 50, 4 give 30, 5 give 20, and the 7-item main menu
        // keeps 0.
        if (items.length == 2) {
            offsetY = 50;
        } else if (items.length == 5) {
            offsetY = 20;
        } else if (items.length == 4) {
            offsetY = 30;
        }
        this.font.setPalette(1);
        for (int i = 0; i < items.length; i++) {
            // The button is drawn 5 pixels above the text baseline row, centred at x 120 (anchor
            // TOP|HCENTER).
            g.drawImage(this.buttonImage, 120, offsetY + 110 + (i * 26) - 5, 17);
            if (i != selected) {
                this.font.drawString(g, items[i], 120, offsetY + 110 + (i * 26), 17);
            } else {
                g.drawImage(this.starImage, 55, offsetY + 110 + (i * 26) - 2, 17);
            }
        }
        // The selected label is drawn after the loop so it lies on top of every button. Example:
        // main menu with row 2 selected gives y = 0 + 110 + 52 = 162.
        this.font.setPalette(0);
        this.font.drawString(g, items[selected], 120, offsetY + 110 + (selected * 26), 17);
    }

    /**
     * Only the list menus and the story screen can return a value other than 1; all other handlers
     * just change fields and fall through to return 1.
     */
    public final int handleKey(int keyCode) {
        switch (this.state) {
            case 0:
            case 1:
            case 2:
            case 3:
                return handleMenuKey(keyCode);
            case 4:
                return handleStoryKey(keyCode);
            case 20:
                handleScrollKey(keyCode);
                break;
            case 21:
                handleSubmitKey(keyCode);
                break;
            case 22:
                handleCountryKey(keyCode);
                break;
            case 102:
                handleInstructionKey(keyCode);
                break;
            case 104:
                handleTopScoreKey(keyCode);
                break;
            case 105:
                handleScoreRequestKey(keyCode);
                break;
            case 106:
                handleAboutKey(keyCode);
                break;
        }
        return 1;
    }

    public final boolean isLoaded() {
        return this.ready;
    }

    /**
     * Each label shows the action the item will take, so with sound now on both menus read "Sound
     * OFF". Both menus are updated together, so the label stays the same whichever menu is opened
     * next.
     */
    private void toggleSound() {
        DressUpScreen.soundOn = !DressUpScreen.soundOn;
        if (DressUpScreen.soundOn) {
            this.menuItems[0][2] = "Sound OFF";
            this.menuItems[1][1] = "Sound OFF";
            // The music player is created lazily on the first switch-on and set to loop without
            // end (loop count -1).
            if (ScreenManager.music == null) {
                ScreenManager.music = IntArrays.createPlayer("/sound/intro.mid");
                ScreenManager.music.setLoopCount(-1);
            }
            // The player is started only from PREFETCHED, which is also where a stopped player
            // returns, so switching off and on again resumes the music.
            if (ScreenManager.music.getState() == Player.PREFETCHED) {
                try {
                    ScreenManager.music.start();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.menuItems[0][2] = "Sound ON";
            this.menuItems[1][1] = "Sound ON";
            // The null check covers switching sound off before any player has been created.
            if (ScreenManager.music != null && ScreenManager.music.getState() == Player.STARTED) {
                try {
                    ScreenManager.music.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Items are Continue, Sound, Main Menu and Exit. Only Continue returns 2, telling the caller
     * to resume play.
     */
    private int handleContinueMenu() {
        switch (this.selections[1]) {
            case 0:
                return 2;
            case 1:
                toggleSound();
                break;
            case 2:
                // Going back to the main menu keeps that menu's saved cursor row.
                this.state = 0;
                break;
            case 3:
                try {
                    this.midlet.destroyApp(true);
                    break;
                } catch (MIDletStateChangeException e) {
                    e.printStackTrace();
                    break;
                }
        }
        return 1;
    }

    /**
     * The cases follow menuItems[0] in order. Any reorder of those labels must be matched here.
     */
    private int handleMainMenu() {
        switch (this.selections[0]) {
            case 0:
                this.state = 2;
                // Entering the mode menu always puts the cursor back on Dress 'em Up.
                this.selections[2] = 0;
                break;
            case 1:
                this.state = 102;
                break;
            case 2:
                toggleSound();
                break;
            case 3:
                this.state = 104;
                break;
            case 4:
                this.state = 105;
                break;
            case 5:
                this.state = 106;
                break;
            case 6:
                try {
                    this.midlet.destroyApp(true);
                    break;
                } catch (MIDletStateChangeException e) {
                    e.printStackTrace();
                    break;
                }
        }
        return 1;
    }

    /**
     * UP and DOWN wrap around the current list. In the 7-item main menu, UP on row 0 goes to row 6
     * and DOWN on row 6 goes to row 0. FIRE hands off to the handler for the current menu.
     */
    private int handleMenuKey(int keyCode) {
        if (keyCode == Canvas.UP) {
            if (this.selections[this.state] > 0) {
                this.selections[this.state] = this.selections[this.state] - 1;
            } else {
                this.selections[this.state] = this.menuItems[this.state].length - 1;
            }
        } else if (keyCode == Canvas.DOWN) {
            if (this.selections[this.state] < this.menuItems[this.state].length - 1) {
                this.selections[this.state] = this.selections[this.state] + 1;
            } else {
                this.selections[this.state] = 0;
            }
        } else if (keyCode == Canvas.FIRE) {
            switch (this.state) {
                case 0:
                    return handleMainMenu();
                case 1:
                    return handleContinueMenu();
                case 2:
                    return handleModeMenu();
                case 3:
                    return handleChallengeMenu();
            }
        }
        return 1;
    }

    /**
     * Rows 0 to 3 are the four challenge levels and row 4 is Back to the mode menu.
     */
    private int handleChallengeMenu() {
        switch (this.selections[this.state]) {
            case 0:
            case 1:
            case 2:
            case 3:
                // A level is playable only when its row index is below unlockedLevels. With
                // unlockedLevels 2, College and Date open, while Office and Party ignore FIRE,
                // matching the locks render draws.
                if (this.selections[this.state] < DressUpDolls_S3.unlockedLevels) {
                    // Levels are numbered from 1, so College is level 1, and drawStoryText picks
                    // its text by these values. Level 0 is kept for free dress-up.
                    DressUpScreen.level = this.selections[this.state] + 1;
                    this.state = 4;
                    break;
                }
                break;
            case 4:
                this.state = 2;
                break;
        }
        return 1;
    }

    /**
     * Dress 'em Up starts play at once with level 0. Take The Challenge opens the level list only
     * after at least one level is unlocked.
     */
    private int handleModeMenu() {
        switch (this.selections[this.state]) {
            case 0:
                DressUpScreen.level = 0;
                // The item tables are set up before returning 2, so they are ready when play
                // begins.
                DressUpScreen.initItemTables();
                return 2;
            case 1:
                if (DressUpDolls_S3.unlockedLevels != 0) {
                    this.state = 3;
                    break;
                }
                break;
        }
        return 1;
    }

    /**
     * The header is drawn in palette 0 on a button at the top, and the body follows in palette 2
     * with 14-pixel line spacing.
     */
    private void drawInstructions(Graphics g) {
        g.drawImage(this.buttonImage, 120, 105, 17);
        this.font.setPalette(0);
        this.font.drawString(g, "Instructions", 120, 110, 17);
        this.font.setPalette(2);
        // The body is drawn only when scrollOffset is 0, which holds because both screens that
        // change it reset it on exit.
        if (this.scrollOffset == 0) {
            this.font.drawString(g, "Dress up your doll the way", 120, 130, 17);
            this.font.drawString(g, "you choose. Just select the", 120, 144, 17);
            this.font.drawString(g, "perfect outfit for the", 120, 158, 17);
            this.font.drawString(g, "perfect look. Take your", 120, 172, 17);
            this.font.drawString(g, "time on the practise mode", 120, 186, 17);
            this.font.drawString(g, "before moving on to dressing", 120, 200, 17);
            this.font.drawString(g, "her for specific occasions.", 120, 214, 17);
            this.font.drawString(g, "Click on 'DONE' when you are", 120, 228, 17);
            this.font.drawString(g, "through to get the results", 120, 242, 17);
            this.font.drawString(g, "of your style quotient and", 120, 256, 17);
            this.font.drawString(g, "hopefully move to the ", 120, 270, 17);
            this.font.drawString(g, "next level.", 120, 284, 17);
        }
    }

    /**
     * FIRE returns to the main menu. No other key has an effect here.
     */
    private void handleInstructionKey(int keyCode) {
        if (keyCode == Canvas.FIRE) {
            this.state = 0;
            this.scrollOffset = 0;
        }
    }

    private void drawAbout(Graphics g) {
        g.drawImage(this.buttonImage, 120, 105, 17);
        this.font.setPalette(0);
        this.font.drawString(g, "About Blowfish Games", 120, 110, 17);
        this.font.setPalette(2);
        this.font.drawString(g, "Did you know that Blowfish is", 120, 130, 17);
        this.font.drawString(g, "a delicacy? Now experience", 120, 148, 17);
        this.font.drawString(g, "the same heart pounding", 120, 166, 17);
        this.font.drawString(g, "but yet deliciously prepared", 120, 184, 17);
        this.font.drawString(g, "menu of games", 120, 202, 17);
        this.font.drawString(g, "@ www.blowfishgames.example.", 120, 220, 17);
        this.font.drawString(g, "What r u waiting for?", 120, 238, 17);
        this.font.drawString(g, "Get Hooked!", 120, 256, 17);
    }

    private void handleAboutKey(int keyCode) {
        if (keyCode == Canvas.FIRE) {
            this.state = 0;
        }
    }

    private void drawGlobalScoreInfo(Graphics g) {
        g.drawImage(this.buttonImage, 120, 105, 17);
        this.font.setPalette(0);
        this.font.drawString(g, "Global Scorecard", 120, 110, 17);
        this.font.setPalette(2);
        this.font.drawString(g, "Retrieval of Global", 120, 145, 17);
        this.font.drawString(g, "Scorecard will depend", 120, 163, 17);
        this.font.drawString(g, "carrier networks and", 120, 181, 17);
        this.font.drawString(g, "handset compatibility.", 120, 199, 17);
        // Soft-key hints sit in the bottom corners: the left one anchored TOP|LEFT at x 18, the
        // right one TOP|RIGHT at x 222.
        this.font.drawString(g, "Continue(*)", 18, 300, 20);
        this.font.drawString(g, "Back(#)", 222, 300, 24);
    }

    /**
     * Key -6 or star fetches scores and shows the list, and key -7 or pound goes back to the main
     * menu, matching the on-screen hints.
     */
    private void handleScoreRequestKey(int keyCode) {
        if (keyCode == -6 || keyCode == Canvas.KEY_STAR) {
            this.messageLines = new String[]{"Please wait while ", "retrieving online scores..."};
            this.state = 20;
            // The fetch runs inside this key handler. drawGlobalScores shows the list if scores is
            // non-null and the message lines otherwise.
            this.scores = IntArrays.fetchScores();
            // Only shown when no scores came back
            this.messageLines[0] = "Couldn't retrieve";
            this.messageLines[1] = "data from the server.";
        } else if (keyCode == -7 || keyCode == Canvas.KEY_POUND) {
            this.state = 0;
        }
    }

    /**
     * A filled box with a second fill inset by 2 pixels gives a 2-pixel border. Five rows 15
     * pixels apart show rank at x 67, name at 102 and score at 155, each with a divider 4 pixels
     * above.
     */
    private void drawTopScore(Graphics g) {
        g.setColor(16777215);
        g.fillRect(50, 140, 140, 95);
        g.setColor(0);
        g.fillRect(52, 142, 136, 91);
        g.setColor(16777215);
        this.font.setPalette(2);
        for (int i = 0; i < 5; i++) {
            this.font.drawString(g, String.valueOf(i + 1), 67, 160 + (i * 15), 17);
            // Reads entries 0 to 4 of topScores and topNames, so both arrays must hold at least
            // five items.
            this.font.drawString(g, String.valueOf(DressUpDolls_S3.topScores[i]), 155, 160 + (i * 15), 17);
            this.font.drawString(g, DressUpDolls_S3.topNames[i], 102, 160 + (i * 15), 17);
            g.drawLine(54, 156 + (i * 15), 185, 156 + (i * 15));
        }
        this.font.drawString(g, "Name", 102, 147, 17);
        this.font.drawString(g, "Score", 155, 147, 17);
        this.font.drawString(g, "Top 5", 67, 147, 17);
        // The header button and title are drawn after the table, so they lie on top of it.
        g.drawImage(this.buttonImage, 120, 105, 17);
        this.font.setPalette(0);
        this.font.drawString(g, "Top Score", 120, 110, 17);
    }

    private void handleTopScoreKey(int keyCode) {
        if (keyCode == Canvas.FIRE) {
            this.state = 0;
        }
    }

    /**
     * Each scores entry is one preformatted line, centred at x 120 under the Name and Score
     * headers.
     */
    private void drawGlobalScores(Graphics g) {
        this.font.setPalette(2);
        if (this.scores != null) {
            int row = 0;
            g.setColor(16777215);
            g.fillRect(50, 140, 140, 95);
            g.setColor(0);
            g.fillRect(52, 142, 136, 91);
            g.setColor(16777215);
            while (row < 5) {
                // The five visible rows start at scrollOffset, which handleScrollKey caps at 5, so
                // scores needs at least 10 entries; offset 5 shows indices 5 to 9. Null entries
                // leave the row blank.
                if (this.scores[this.scrollOffset + row] != null) {
                    this.font.drawString(g, this.scores[this.scrollOffset + row], 120, 160 + (row * 15), 17);
                }
                g.drawLine(54, 156 + (row * 15), 185, 156 + (row * 15));
                row++;
            }
            this.font.drawString(g, "Name", 102, 147, 17);
            this.font.drawString(g, "Score", 155, 147, 17);
            this.font.drawString(g, "No", 67, 147, 17);
            g.drawImage(this.buttonImage, 120, 105, 17);
            this.font.setPalette(0);
            this.font.drawString(g, "Global Scorecard", 120, 110, 17);
            return;
        }
        // Reached only when scores is null; the message lines are drawn 15 pixels apart from y
        // 150.
        for (int i = 0; i < this.messageLines.length; i++) {
            this.font.drawString(g, this.messageLines[i], 120, 150 + (i * 15), 17);
        }
    }

    /**
     * Scrolling changes the offset even when only the message is shown, which is harmless because
     * FIRE resets it to 0.
     */
    private void handleScrollKey(int keyCode) {
        if (keyCode == Canvas.FIRE) {
            this.state = 0;
            this.scrollOffset = 0;
        } else if (keyCode == Canvas.UP) {
            if (this.scrollOffset > 0) {
                this.scrollOffset--;
            }
        } else if (keyCode == Canvas.DOWN && this.scrollOffset < 5) {
            this.scrollOffset++;
        }
    }

    private void drawSubmitScore(Graphics g) {
        g.drawImage(this.buttonImage, 120, 105, 17);
        this.font.setPalette(0);
        this.font.drawString(g, "Submit Score", 120, 110, 17);
        this.font.setPalette(2);
        this.font.drawString(g, "Submit your score to compete", 120, 140, 17);
        this.font.drawString(g, "with gamers all round the", 120, 158, 17);
        this.font.drawString(g, "globe. (This feature will", 120, 176, 17);
        this.font.drawString(g, "depend on carrier networks ", 120, 194, 17);
        this.font.drawString(g, "and handset compatibility.", 120, 212, 17);
        this.font.drawString(g, "Yes(*)", 18, 300, 20);
        this.font.drawString(g, "No(#)", 222, 300, 24);
    }

    /**
     * Both answers report the current score, with a flag for the choice; No returns to the main
     * menu through the form, and Yes moves on to the country picker.
     */
    private void handleSubmitKey(int keyCode) {
        if (keyCode == Canvas.KEY_POUND || keyCode == -7) {
            ScreenManager.scoreClient.submitScore(false, DressUpScreen.score);
            Display.getDisplay(this.midlet).setCurrent(this.menuForm);
            this.state = 0;
        } else if (keyCode == Canvas.KEY_STAR || keyCode == -6) {
            ScreenManager.scoreClient.submitScore(true, DressUpScreen.score);
            this.state = 22;
        }
    }

    /**
     * Draws a strip of 21 letter slots 10 pixels apart from x 18 to 218, then the country list for
     * the chosen letter. The chosen letter and country are skipped in the loops and drawn last in
     * palette 0.
     */
    private void drawCountryPicker(Graphics g) {
        for (int i = 0; i < 21; i++) {
            // For A to U (index below 21) each slot shows its own letter, and the chosen one is
            // skipped here so it can be highlighted later.
            if (this.letterIndex < 21) {
                if (i != this.letterIndex) {
                    this.font.setPalette(2);
                    this.font.drawString(g, alphabet[i].toUpperCase(), 18 + (i * 10), 120, 17);
                }
            } else if (i != 20) {
                this.font.setPalette(2);
                this.font.drawString(g, alphabet[i + (this.letterIndex - 20)].toUpperCase(), 18 + (i * 10), 120, 17);
            }
        }
        g.drawImage(this.buttonImage, 120, 105, 17);
        this.font.setPalette(0);
        this.font.drawString(g, "Select Your Country", 120, 110, 17);
        if (this.letterIndex < 21) {
            this.font.drawString(g, alphabet[this.letterIndex].toUpperCase(), 18 + (this.letterIndex * 10), 120, 17);
        } else {
            this.font.drawString(g, alphabet[this.letterIndex].toUpperCase(), 218, 120, 17);
        }
        // Countries are listed 13 pixels apart from y 140; the longest list, for S, has 12
        // entries, with its last row at y 283.
        for (int i = 0; i < countries[this.letterIndex].length; i++) {
            if (i != this.countryIndex) {
                this.font.setPalette(2);
                this.font.drawString(g, countries[this.letterIndex][i], 120, 140 + (i * 13), 17);
            }
        }
        this.font.setPalette(0);
        this.font.drawString(g, countries[this.letterIndex][this.countryIndex], 120, 140 + (this.countryIndex * 13), 17);
    }

    /**
     * Returns 2 to start play in the level set by handleChallengeMenu, after building the item
     * tables.
     */
    private static int handleStoryKey(int keyCode) {
        if (keyCode == Canvas.FIRE) {
            DressUpScreen.initItemTables();
            return 2;
        }
        return 1;
    }

    /**
     * Level 0 (free dress-up) and any unknown level reach the default and draw no story text.
     */
    private void drawStoryText(Graphics g) {
        this.font.setPalette(2);
        switch (DressUpScreen.level) {
            case 1:
                this.font.drawString(g, "Its your doll's first day at", 120, 130, 17);
                this.font.drawString(g, "college and she needs to fit", 120, 148, 17);
                this.font.drawString(g, "in with the rest of her", 120, 166, 17);
                this.font.drawString(g, "classmates, yet stand out.", 120, 184, 17);
                this.font.drawString(g, "Dress her accordingly.", 120, 202, 17);
                return;
            case 2:
                this.font.drawString(g, "That cute looking guy doll", 120, 130, 17);
                this.font.drawString(g, "has finally asked her out.", 120, 148, 17);
                this.font.drawString(g, "Make sure he has eyes only", 120, 166, 17);
                this.font.drawString(g, "for your doll. Dress to thrill.", 120, 184, 17);
                return;
            case 3:
                this.font.drawString(g, "The appropriate professional", 120, 130, 17);
                this.font.drawString(g, "appearance and demeanour are", 120, 148, 17);
                this.font.drawString(g, "necessary for business", 120, 166, 17);
                this.font.drawString(g, "success. Dress to impress.", 120, 184, 17);
                return;
            case 4:
                this.font.drawString(g, "Time to let down her hair and", 120, 130, 17);
                this.font.drawString(g, "chill with friends. Make sure", 120, 148, 17);
                this.font.drawString(g, "she is dressed for the", 120, 166, 17);
                this.font.drawString(g, "occasion.", 120, 184, 17);
                return;
            default:
                return;
        }
    }

    /**
     * All four arrow keys wrap. LEFT and RIGHT step through the 26 letters, and UP and DOWN step
     * through the current country list.
     */
    private void handleCountryKey(int keyCode) {
        switch (keyCode) {
            case Canvas.UP:
                // At the top of the list this adds length - 1 to a zero index, which lands on the
                // last entry, "other".
                this.countryIndex = this.countryIndex <= 0 ? this.countryIndex + (countries[this.letterIndex].length - 1) : this.countryIndex - 1;
                return;
            case Canvas.LEFT:
                this.letterIndex = this.letterIndex <= 0 ? this.letterIndex + 25 : this.letterIndex - 1;
                // The reset is needed because the lists differ in length. Moving from S at index
                // 11 to T, with 5 entries, would otherwise point past its end.
                this.countryIndex = 0;
                return;
            case Canvas.RIGHT:
                this.letterIndex = this.letterIndex >= 25 ? 0 : this.letterIndex + 1;
                this.countryIndex = 0;
                return;
            case Canvas.DOWN:
                this.countryIndex = this.countryIndex >= countries[this.letterIndex].length - 1 ? 0 : this.countryIndex + 1;
                return;
            // The chosen name goes into a shared static field, and the display moves to the form;
            // state stays at 22.
            case Canvas.FIRE:
                DressUpDolls_S3.selectedCountry = countries[this.letterIndex][this.countryIndex];
                Display.getDisplay(this.midlet).setCurrent(this.menuForm);
                return;
            default:
                return;
        }
    }

    /**
     * Returns the shared current-screen value from ScreenManager rather than a fixed code for this
     * class.
     */
    public final int getType() {
        return ScreenManager.currentScreen;
    }

    /**
     * Sets the screen code without checks, so a caller can enter any state, such as the pause menu
     * or submit prompt, directly.
     */
    public final void changeState(int state) {
        this.state = state;
    }
}
