/*
 * Runs the dress-up game screen as a state machine held in the static `state` field: intro hints
 * (3), then dressing (0), then the animated score meter (1), then the score card (2).
 * `initItemTables` must run before `load()`, because `load` sizes its image arrays from the random
 * item picks in `itemIndices`. After that, each `render()` call draws one frame through the
 * drawing method for the current state, and `handleKey` switches panels, equips items and moves
 * between states. The shared `animTimer` field is reused by every state as a countdown, a count-up
 * or a slide offset. The background image and the small font are swapped as the states advance.
 * The equipped outfit, the picks, the score and the level are static, so every instance of the
 * screen shares them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/** Dress-up gameplay screen with intro hints, score meter and score card. */
public final class DressUpScreen implements GameScreen {
   /** True while the music is on; the menus then offer "Sound OFF". */
   public static boolean soundOn;
   /** Intro countdown in state 3, score-meter count-up in state 1, item slide offset in state 0. */
   public static int animTimer;
   /** Star count 0..5. */
   public static int starCount;
   /** Current score in points. */
   public static int score;
   /** Current level: 0 = practice, 1..4 = the challenges College, Date, Office and Party. */
   public static int level;
   /** Score percentage (0..100). */
   public static int scorePercent;
   /** Current state: 0 = gameplay, 1 = score meter animation, 2 = score card, 3 = intro hints. */
   public static int state;
   /** Item table per category: draw offset x, draw offset y, then the points for each level at index level + 2. */
   public static final int[][][] itemData = {
/*   ############### BAGS ###############*/
{	{	18	,	48	,	10	,	21	,	10	,	11	,	11	}	,
	{	43	,	88	,	11	,	20	,	14	,	13	,	13	}	,
	{	34	,	87	,	12	,	17	,	15	,	19	,	15	}	,
	{	13	,	60	,	13	,	16	,	17	,	14	,	14	}	,
	{	13	,	61	,	14	,	15	,	18	,	15	,	16	}	,
	{	43	,	88	,	15	,	11	,	20	,	20	,	17	}	,
	{	25	,	48	,	16	,	19	,	11	,	10	,	12	}	,
	{	39	,	87	,	17	,	18	,	13	,	17	,	19	}	,
	{	15	,	60	,	18	,	10	,	21	,	18	,	20	}	,
	{	39	,	87	,	19	,	13	,	19	,	16	,	21	}	,
	{	43	,	87	,	20	,	12	,	12	,	21	,	10	}	,
	{	44	,	88	,	21	,	14	,	16	,	12	,	18	}},

/*   ############### BELTS ###############*/
{	{	17	,	75	,	10	,	14	,	13	,	16	,	14	}	,
	{	21	,	69	,	11	,	13	,	17	,	11	,	16	}	,
	{	19	,	75	,	12	,	12	,	16	,	13	,	15	}	,
	{	19	,	72	,	13	,	17	,	10	,	12	,	11	}	,
	{	22	,	72	,	14	,	16	,	15	,	10	,	17	}	,
	{	16	,	70	,	15	,	11	,	12	,	15	,	13	}	,
	{	22	,	70	,	16	,	15	,	14	,	14	,	12	}	,
	{	21	,	69	,	17	,	10	,	11	,	17	,	10	}},

/*   ############### DRESS ###############*/
{	{	17	,	48	,	10	,	14	,	32	,	15	,	27	}	,
	{	18	,	47	,	11	,	25	,	22	,	10	,	28	}	,
	{	19	,	47	,	12	,	26	,	28	,	16	,	29	}	,
	{	19	,	48	,	13	,	13	,	27	,	14	,	26	}	,
	{	22	,	53	,	14	,	27	,	23	,	29	,	25	}	,
	{	9	,	50	,	15	,	32	,	18	,	30	,	14	}	,
	{	18	,	51	,	16	,	12	,	29	,	18	,	15	}	,
	{	8	,	48	,	17	,	28	,	17	,	17	,	10	}	,
	{	15	,	47	,	18	,	31	,	16	,	28	,	13	}	,
	{	18	,	47	,	19	,	24	,	21	,	31	,	16	}	,
	{	6	,	48	,	20	,	33	,	10	,	21	,	11	}	,
	{	14	,	48	,	21	,	23	,	19	,	20	,	17	}	,
	{	23	,	50	,	22	,	22	,	20	,	19	,	18	}	,
	{	13	,	50	,	23	,	15	,	24	,	13	,	33	}	,
	{	22	,	48	,	24	,	21	,	15	,	32	,	19	}	,
	{	15	,	48	,	25	,	30	,	14	,	22	,	24	}	,
	{	3	,	40	,	26	,	29	,	13	,	33	,	20	}	,
	{	18	,	50	,	27	,	20	,	12	,	27	,	12	}	,
	{	19	,	48	,	28	,	10	,	31	,	12	,	32	}	,
	{	23	,	48	,	29	,	19	,	25	,	26	,	10	}	,
	{	12	,	48	,	30	,	11	,	33	,	11	,	31	}	,
	{	14	,	48	,	31	,	18	,	26	,	24	,	21	}	,
	{	19	,	55	,	32	,	16	,	11	,	25	,	22	}	,
	{	18	,	48	,	33	,	17	,	30	,	23	,	23	}},

/*   ############### GLASSES ###############*/
{	{	18	,	26	,	10	,	12	,	12	,	20	,	10	}	,
	{	15	,	26	,	11	,	19	,	19	,	12	,	21	}	,
	{	14	,	22	,	12	,	13	,	14	,	19	,	13	}	,
	{	13	,	21	,	13	,	14	,	20	,	13	,	14	}	,
	{	15	,	23	,	14	,	20	,	15	,	12	,	17	}	,
	{	13	,	25	,	15	,	21	,	10	,	10	,	18	}	,
	{	14	,	23	,	16	,	11	,	13	,	18	,	12	}	,
	{	14	,	23	,	17	,	15	,	22	,	14	,	14	}	,
	{	13	,	22	,	18	,	22	,	18	,	11	,	19	}	,
	{	13	,	23	,	19	,	17	,	17	,	17	,	15	}	,
	{	14	,	26	,	20	,	10	,	11	,	21	,	11	}	,
	{	14	,	22	,	21	,	16	,	21	,	15	,	20	}},

/*   ############### HAIRSTYLES ###############*/
{	{	3	,	-5	,	11	,	30	,	13	,	17	,	15	}	,
	{	3	,	-2	,	12	,	13	,	14	,	28	,	14	}	,
	{	10	,	-2	,	13	,	12	,	12	,	30	,	13	}	,
	{	9	,	-10	,	14	,	22	,	30	,	18	,	23	}	,
	{	2	,	-7	,	15	,	27	,	24	,	14	,	24	}	,
	{	3	,	-2	,	16	,	26	,	15	,	13	,	16	}	,
	{	11	,	-5	,	17	,	21	,	22	,	19	,	17	}	,
	{	5	,	-5	,	18	,	25	,	23	,	16	,	30	}	,
	{	0	,	-7	,	19	,	28	,	29	,	12	,	25	}	,
	{	13	,	-7	,	20	,	11	,	11	,	29	,	11	}	,
	{	-2	,	-7	,	21	,	24	,	25	,	25	,	29	}	,
	{	10	,	-2	,	22	,	23	,	21	,	20	,	18	}	,
	{	3	,	-17	,	23	,	29	,	16	,	11	,	28	}	,
	{	7	,	-7	,	24	,	20	,	28	,	15	,	27	}	,
	{	12	,	-1	,	25	,	14	,	20	,	27	,	12	}	,
	{	4	,	-3	,	26	,	19	,	27	,	21	,	26	}	,
	{	11	,	-2	,	27	,	18	,	17	,	22	,	19	}	,
	{	7	,	-3	,	28	,	17	,	26	,	26	,	22	}	,
	{	10	,	-1	,	29	,	15	,	18	,	24	,	20	}	,
	{	3	,	-8	,	30	,	16	,	19	,	23	,	21	}},

/*   ############### HATS ###############*/
{	{	3	,	-10	,	11	,	18	,	11	,	13	,	11	}	,
	{	4	,	-14	,	12	,	16	,	12	,	14	,	14	}	,
	{	12	,	-5	,	13	,	14	,	13	,	18	,	12	}	,
	{	10	,	-3	,	14	,	15	,	14	,	15	,	13	}	,
	{	7	,	-10	,	15	,	17	,	15	,	17	,	16	}	,
	{	-3	,	-3	,	16	,	13	,	18	,	16	,	15	}	,
	{	8	,	-7	,	17	,	12	,	17	,	12	,	17	}	,
	{	10	,	-6	,	18	,	11	,	16	,	11	,	18	}},

/*   ############### PANTS ###############*/
{	{	17	,	77	,	11	,	28	,	27	,	31	,	25	}	,
	{	15	,	73	,	12	,	34	,	11	,	21	,	11	}	,
	{	9	,	75	,	13	,	33	,	26	,	22	,	16	}	,
	{	15	,	48	,	14	,	32	,	12	,	23	,	12	}	,
	{	23	,	72	,	15	,	31	,	13	,	24	,	14	}	,
	{	19	,	75	,	16	,	30	,	14	,	25	,	15	}	,
	{	11	,	72	,	17	,	29	,	25	,	33	,	24	}	,
	{	23	,	72	,	18	,	27	,	24	,	30	,	26	}	,
	{	13	,	72	,	19	,	20	,	28	,	34	,	23	}	,
	{	20	,	71	,	20	,	26	,	15	,	29	,	17	}	,
	{	22	,	73	,	21	,	25	,	23	,	28	,	22	}	,
	{	18	,	75	,	22	,	24	,	22	,	27	,	21	}	,
	{	18	,	77	,	23	,	23	,	18	,	26	,	18	}	,
	{	21	,	48	,	24	,	22	,	19	,	14	,	19	}	,
	{	23	,	50	,	25	,	19	,	20	,	13	,	20	}	,
	{	6	,	71	,	26	,	11	,	16	,	12	,	34	}	,
	{	20	,	71	,	27	,	11	,	17	,	32	,	13	}	,
	{	15	,	70	,	28	,	17	,	32	,	15	,	33	}	,
	{	17	,	72	,	29	,	13	,	31	,	11	,	32	}	,
	{	5	,	73	,	30	,	16	,	33	,	17	,	31	}	,
	{	15	,	76	,	31	,	15	,	34	,	20	,	30	}	,
	{	22	,	76	,	32	,	18	,	21	,	19	,	29	}	,
	{	23	,	73	,	33	,	14	,	30	,	18	,	28	}	,
	{	17	,	73	,	34	,	12	,	29	,	16	,	27	}},

/*   ############### SHOES ###############*/
{	{	14	,	115	,	11	,	30	,	15	,	14	,	15	}	,
	{	14	,	88	,	12	,	14	,	28	,	11	,	30	}	,
	{	14	,	108	,	13	,	24	,	29	,	12	,	27	}	,
	{	14	,	127	,	14	,	29	,	16	,	17	,	14	}	,
	{	14	,	131	,	15	,	15	,	26	,	28	,	25	}	,
	{	14	,	127	,	16	,	13	,	27	,	25	,	26	}	,
	{	13	,	130	,	17	,	16	,	17	,	18	,	16	}	,
	{	13	,	137	,	18	,	12	,	18	,	29	,	17	}	,
	{	13	,	137	,	19	,	11	,	19	,	30	,	18	}	,
	{	14	,	128	,	20	,	28	,	20	,	26	,	19	}	,
	{	14	,	136	,	21	,	17	,	14	,	19	,	13	}	,
	{	14	,	135	,	22	,	18	,	21	,	20	,	12	}	,
	{	13	,	133	,	23	,	27	,	11	,	15	,	11	}	,
	{	13	,	137	,	24	,	26	,	12	,	27	,	20	}	,
	{	13	,	137	,	25	,	25	,	13	,	24	,	21	}	,
	{	13	,	111	,	26	,	23	,	25	,	16	,	24	}	,
	{	14	,	131	,	27	,	22	,	22	,	23	,	22	}	,
	{	14	,	113	,	28	,	21	,	24	,	22	,	23	}	,
	{	14	,	85	,	29	,	19	,	23	,	13	,	28	}	,
	{	14	,	107	,	30	,	20	,	30	,	21	,	29	}},

/*   ############### TOPS ###############*/
{	{	24	,	47	,	11	,	17	,	36	,	22	,	31	}	,
	{	7	,	48	,	12	,	30	,	21	,	36	,	30	}	,
	{	20	,	48	,	13	,	29	,	22	,	37	,	26	}	,
	{	22	,	49	,	14	,	28	,	19	,	35	,	27	}	,
	{	9	,	47	,	15	,	40	,	20	,	34	,	28	}	,
	{	8	,	52	,	16	,	41	,	35	,	38	,	29	}	,
	{	3	,	47	,	17	,	42	,	12	,	21	,	11	}	,
	{	15	,	48	,	18	,	27	,	11	,	20	,	12	}	,
	{	7	,	47	,	19	,	26	,	37	,	39	,	13	}	,
	{	9	,	48	,	20	,	39	,	13	,	19	,	14	}	,
	{	23	,	47	,	21	,	38	,	23	,	24	,	25	}	,
	{	20	,	49	,	22	,	25	,	24	,	23	,	32	}	,
	{	21	,	54	,	23	,	24	,	34	,	33	,	33	}	,
	{	23	,	48	,	24	,	19	,	38	,	25	,	34	}	,
	{	23	,	49	,	25	,	36	,	18	,	26	,	23	}	,
	{	23	,	49	,	26	,	37	,	25	,	27	,	24	}	,
	{	27	,	47	,	27	,	16	,	33	,	11	,	35	}	,
	{	12	,	48	,	28	,	35	,	16	,	18	,	15	}	,
	{	22	,	49	,	29	,	23	,	17	,	12	,	16	}	,
	{	23	,	48	,	30	,	22	,	39	,	32	,	36	}	,
	{	23	,	50	,	31	,	21	,	32	,	40	,	22	}	,
	{	25	,	47	,	32	,	34	,	15	,	17	,	21	}	,
	{	27	,	45	,	33	,	20	,	26	,	31	,	20	}	,
	{	17	,	47	,	34	,	13	,	42	,	28	,	42	}	,
	{	14	,	51	,	35	,	12	,	14	,	30	,	19	}	,
	{	27	,	48	,	36	,	15	,	41	,	15	,	41	}	,
	{	23	,	48	,	37	,	14	,	31	,	16	,	40	}	,
	{	23	,	50	,	38	,	11	,	40	,	13	,	39	}	,
	{	27	,	50	,	39	,	11	,	30	,	14	,	38	}	,
	{	25	,	46	,	40	,	33	,	29	,	29	,	18	}	,
	{	23	,	48	,	41	,	32	,	28	,	41	,	17	}	,
	{	20	,	48	,	42	,	31	,	27	,	42	,	37	}}
};
    /** Category names and the image folder of each category's paired preview. */
    private static final String[][] buttonNames = {
    {"Bags", "hats"},
    {"Belts", "glasses"},
    {"Dress", "shoes"},
    {"Glasses", "belts"},
    {"Hairstyles", "glasses"},
    {"Hats", "bags"},
    {"Pants", "tops"},
    {"Shoes", "dress"},
    {"Tops", "pants"}
    };
    /** Category whose first item is shown as the paired preview. */
    private static final int/*[9]*/[] sideCategory = {5, 3, 7, 1, 3, 0, 8, 2, 6};
    /** Extra number of items for each category (depending on the star count). */
    private static final int/*[6][9]*/[][] slotOffsets = {
    {0, 0, 0, 0, 0, 0, 0, 0, 0},
    {0, 0, 0, 3, 0, 0, 0, 0, 0},
    {0, 0, 0, 0, 3, 0, 0, 3, 0},
    {0, 0, 0, 0, 3, 0, 3, 0, 3},
    {0, 0, 0, 0, 3, 0, 3, 3, 3},
    {3, 0, 0, 0, 3, 0, 3, 3, 3}
    };
    /** Palette colours for the bordered text font. */
    private static final int/*[3][3]*/[][] borderPalette = {
    {0x000000, 0xffffff, 0xffffff},
    {0xffffff, 0xff2e51, 0xffffff},
    {0xb70627, 0xffffff, 0xffffff}
    };
    /** Palette colours for the score card text. */
    private static final int/*[2][2]*/[][] textPalette = {{0x000000, 0xffffff}, {0xffffff, 0xff2e51}};
    /** Background image. */
    private Image background;
    /** Star image (on). */
    private Image starOn;
    /** Score card title background. */
    private Image button;
    /** Intro hint bubbles. */
    private Image hintBubbleA, hintBubbleB;
    /** Score meter background (empty and full states). */
    private Image meterEmpty, meterFull;
    /** Star image (off). */
    private Image starOff;
    /** Selection frame drawn over the current category button. */
    private Image selectIcon;
    /** Girl sprite. */
    private Image girl;
    /** Mask image tiled over an inactive item panel. */
    private Image mask;
    /** Preview item from the paired category. */
    private Image previewItem;
    /** Navigation arrows of the active item panel. */
    private Image arrowLeft, arrowRight;
    /** Default top and pants shown in the item panels. */
    private Image topsImage, pantsImage;
    /** Category button graphics. */
    private Image[] categoryButtons;
    /** Items currently worn, one per category. */
    private static ClothingItem[] equipped;
    /** Item images of each category, loaded when the category is opened. */
    private Image[][] itemImages;
    /** Item numbers offered in each category for the current challenge. */
    private static int[][] itemIndices;
    /** Text fonts. */
    private BitmapFont smallFont, bigFont;
    /** True once assets have been loaded. */
    private boolean loaded;
    /** Current panel: 0 = category selection, 1 = upper item panel, 2 = lower item panel. */
    private int panel;
    /** Current category index. */
    private int categoryIndex;
    /** Current item index within the category. */
    private int itemIndex;
    /** Canvas view width. */
    private int viewWidth;
    /** Canvas view height. */
    private int viewHeight;

    /** Builds the item index tables and resets the score for a new challenge. */
    public static void initItemTables() {
        // Both score fields are reset so that a score card from an earlier round is not carried
        // into the new one.
        score = 0;
        scorePercent = 0;
        // Each category's slot count is a fixed base plus the bonus in row `starCount` of
        // `slotOffsets`, using the star count left by the last score card. For example,
        // `starCount` 3 gives hairstyles 5+3=8 slots, pants 6+3=9 and tops 8+3=11. `starCount`
        // must stay within 0..5, the six rows of the table.
        itemIndices = new int[9][];
        itemIndices[0] = new int[5 + slotOffsets[starCount][0]];
        itemIndices[1] = new int[5 + slotOffsets[starCount][1]];
        itemIndices[2] = new int[6 + slotOffsets[starCount][2]];
        itemIndices[3] = new int[3 + slotOffsets[starCount][3]];
        itemIndices[4] = new int[5 + slotOffsets[starCount][4]];
        itemIndices[5] = new int[5 + slotOffsets[starCount][5]];
        itemIndices[6] = new int[6 + slotOffsets[starCount][6]];
        itemIndices[7] = new int[4 + slotOffsets[starCount][7]];
        itemIndices[8] = new int[8 + slotOffsets[starCount][8]];

        // Each slot gets an item number bounded by the category's row count in `itemData`. That
        // number picks the `itemData` row when the item is equipped, and it names the image file
        // in `loadCategory`.
        for (int i = 0; i < itemIndices.length; i++) {
            IntArrays.fillRandom(itemIndices[i], itemData[i].length);
        }

        // A fresh `equipped` array means every challenge starts with no clothing worn.
        equipped = new ClothingItem[9];
        // the first challenge starts with the intro hints
        if (level == 0) {
            state = 3;
            starCount = 0;
            animTimer = 90;
            return;
        }
        // Every other level goes straight to the dressing state.
        state = 0;
    }

    /** Loads the screen assets. */
    public final void load() {
        // Starts on the category row. The full 240-pixel width keeps both item panels inside the
        // rendered frame.
        panel = 0;
        viewWidth = 240;
        viewHeight = 320;
        categoryButtons = new Image[9];
        // The inner arrays take their lengths from `itemIndices`, so `initItemTables` must already
        // have run. The images stay null until `loadCategory` fills one category.
        itemImages = new Image[9][];

        for (int i = 0; i < itemImages.length; i++) {
            itemImages[i] = new Image[itemIndices[i].length];
        }

        try {
            // The big font is loaded with no palette. The small bordered font gets the
            // three-colour `borderPalette`, which `drawIntro` and `drawDressing` select by index.
            bigFont = BitmapFont.load("/text/text_big.fnt", null);
            smallFont = BitmapFont.load("/text/text_bord.fnt", borderPalette);

            for (int i = 0; i < categoryButtons.length; i++) {
                // The button path comes from the lower-cased category name, so "Bags" becomes
                // /graphics/btn/bags.png.
                categoryButtons[i] = Image.createImage(new StringBuffer().append("/graphics/btn/").append(buttonNames[i][0].toLowerCase()).append(".png").toString());
            }

            // The default top and pants fill the two item panels while the category row is active.
            topsImage = Image.createImage("/graphics/tops/0.png");
            pantsImage = Image.createImage("/graphics/pants/0.png");
            arrowLeft = Image.createImage("/graphics/arr0.png");
            arrowRight = Image.createImage("/graphics/arr1.png");
            mask = Image.createImage("/graphics/mask.png");
            selectIcon = Image.createImage("/graphics/btn/select.png");
            girl = Image.createImage("/graphics/girl.png");
            background = Image.createImage("/graphics/bg.png");
            starOn = Image.createImage("/graphics/imgstar1.png");
            starOff = Image.createImage("/graphics/imgstar0.png");
            meterEmpty = Image.createImage("/graphics/meter0.png");
            meterFull = Image.createImage("/graphics/meter1.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        loaded = true;
    }

    /** Unloads screen resources. */
    public final void unload() {
        // Drops the item images of every category and the preview image before the other
        // references are released.
        for (int i = 0; i < itemImages.length; i++) {
            clearCategory(i);
        }

        panel = categoryIndex;
        button = null;
        starOn = null;
        starOff = null;
        arrowLeft = null;
        arrowRight = null;
        background = null;
        categoryButtons = null;
        itemImages = null;
        mask = null;
        selectIcon = null;
        girl = null;
        meterEmpty = null;
        meterFull = null;
        pantsImage = null;
        topsImage = null;
        smallFont = null;
        bigFont = null;
        // With `loaded` false, `isLoaded` reports that `load()` has to run again before drawing.
        loaded = false;
    }

    /** Renders the current frame. */
    public final Image render() {
        // A new image is made for each frame at the current view size. While `viewWidth` is 141,
        // the frame ends before the item panels at x 147 and later.
        Image image = Image.createImage(viewWidth, viewHeight);
        Graphics g = image.getGraphics();
        g.setColor(0);
        // A black fill covers any area the state's background leaves bare.
        g.fillRect(0, 0, 240, 320);

        switch (state) {
            case 0:
                drawDressing(g);
                break;

            case 1:
                drawMeter(g);
                break;

            case 2:
                drawScore(g);
                break;

            case 3:
                drawIntro(g);
                break;

            default:
                break;
        }

        return image;
    }

    /** Draws the introduction hints over the dressing screen. */
    private void drawIntro(Graphics g) {
        // The dressing screen is drawn first. `drawDressing` also steps `animTimer` down once, so
        // together with the step at the end of this method the countdown drops by two per frame:
        // 90 lasts about 45 frames.
        drawDressing(g);
        // The bubble images are loaded on the first intro frame and freed when the intro ends, so
        // they take no memory during play.
        if (hintBubbleA == null || hintBubbleB == null) {
            try {
                hintBubbleA = Image.createImage("/graphics/b0.png");
                hintBubbleB = Image.createImage("/graphics/b1.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The default top and pants are drawn in both panels and then masked, matching how the
        // category row looks.
        g.drawImage(topsImage, 190, 111, 3);
        g.drawImage(pantsImage, 190, 195, 3);

        drawMaskTiles(g, 147, 72, 87, 79);
        drawMaskTiles(g, 147, 156, 87, 77);

        // Selects the third `borderPalette` entry for the hint text.
        smallFont.setPalette(2);

        // The timer value checked here has already been stepped once by `drawDressing`, so it runs
        // through odd values. For example, 89 shows the first hint, 45 the second and 15 the
        // third, and 1 shows none.
        if (animTimer > 60) {
            g.drawImage(hintBubbleA, 70, 20, 17);
            smallFont.drawString(g, "Press key '0' to", 70, 52, 17, -1);
            smallFont.drawString(g, "access wardrobe", 70, 62, 17, -1);
        } else if (animTimer > 30) {
            g.drawImage(hintBubbleA, 70, 20, 17);
            smallFont.drawString(g, "Key 4/6 to navigate", 70, 47, 17, -1);
            smallFont.drawString(g, "Key 5/joystick to", 70, 57, 17, -1);
            smallFont.drawString(g, "select", 70, 67, 17, -1);
        } else if (animTimer > 1) {
            g.drawImage(hintBubbleB, 110, 120, 17);
            smallFont.drawString(g, "Key 4/6 to view", 110, 125, 17, -1);
            smallFont.drawString(g, "clothes Key 5/", 110, 135, 17, -1);
            smallFont.drawString(g, "joystick to select", 110, 145, 17, -1);
        }

        // At zero the intro hands over to dressing. The view narrows to 141 pixels, so the item
        // panels stay hidden until a category is opened with FIRE.
        if (animTimer > 0) {
            animTimer--;
        } else {
            state = 0;
            hintBubbleA = hintBubbleB = null;
            viewWidth = 141;
        }
    }

    /** Draws the score card. */
    private void drawScore(Graphics g) {
        // At this point `background` is menu.png and `smallFont` is the score-card font with
        // `textPalette`, both loaded by `drawMeter`. This card therefore relies on the meter
        // having finished first.
        g.drawImage(background, 0, 0, 20);
        g.drawImage(button, 120, 105, 17);

        // Palette 0 is used for the title and palette 1 for the body text.
        smallFont.setPalette(0);
        smallFont.drawString(g, "ScoreCard", 120, 110, 17);
        smallFont.setPalette(1);

        // A score above 59 below level 4 offers the next challenge. The first `starCount` stars
        // are lit, drawn 15 pixels apart starting at x 107.
        if (scorePercent > 59 && level < 4) {
            smallFont.drawString(g, "score: ", 120, 140, 24);
            bigFont.drawString(g, new StringBuffer().append(" ").append(score).toString(), 120, 143, 6);
            smallFont.drawString(g, "You get", 60, 176, 20);
            smallFont.drawString(g, "for your style quotient.", 120, 194, 17);

            for (int i = 0; i < 5; i++) {
                if (i < starCount) {
                    g.drawImage(starOn, 107 + i * 15, 174, 20);
                } else {
                    g.drawImage(starOff, 107 + i * 15, 174, 20);
                }
            }

            smallFont.drawString(g, "Take the next challenge?", 120, 230, 17);
            smallFont.drawString(g, "Yes", 5, 315, 36);
        } else if (scorePercent <= 59) {
            smallFont.drawString(g, "Oops looks like you need to", 120, 140, 17);
            smallFont.drawString(g, "ramp up your fashion taste", 120, 158, 17);
            smallFont.drawString(g, "before you can take up the", 120, 176, 17);
            smallFont.drawString(g, "challenge!", 120, 194, 17);
            smallFont.drawString(g, "Your Score is:", 145, 216, 24);
            bigFont.drawString(g, String.valueOf(score), 155, 212, 20);
        } else if (level >= 4) {
            smallFont.drawString(g, "score: ", 120, 140, 24);
            bigFont.drawString(g, new StringBuffer().append(" ").append(score).toString(), 120, 143, 6);
            smallFont.drawString(g, "You get", 60, 176, 20);
            smallFont.drawString(g, "for your style quotient.", 120, 194, 17);

            for (int i = 0; i < 5; i++) {
                if (i < starCount) {
                    g.drawImage(starOn, 107 + i * 15, 174, 20);
                } else {
                    g.drawImage(starOff, 107 + i * 15, 174, 20);
                }
            }

            smallFont.drawString(g, "Do you want to continue?", 120, 230, 17);
            smallFont.drawString(g, "Yes", 5, 315, 36);
        }

        // "Quit" is drawn on every branch of the card.
        smallFont.drawString(g, "Quit", 235, 315, 40);
    }

    /** Draws the progress meter animation, then loads the score card assets. */
    private void drawMeter(Graphics g) {
        // Here `background` is scorebg.png, loaded when the player finished the outfit.
        g.drawImage(background, 0, 0, 20);
        g.drawImage(girl, 23, 143, 20);

        // While counting up, the meter fills to `animTimer` percent. Afterwards it holds at
        // `scorePercent`.
        if (animTimer < scorePercent) {
            g.drawImage(meterEmpty, 120, 250, 33);
            // The clip keeps only the bottom fraction of the full meter, which is drawn
            // bottom-centred (anchor 33) at y 250 over the empty one. If the meter were 200 pixels
            // tall and `animTimer` 30, the clip would start at y 190 with a height of 60.
            g.setClip(0, 250 - meterEmpty.getHeight() * animTimer / 100,
                    240, meterEmpty.getHeight() * animTimer / 100);
            g.drawImage(meterFull, 120, 250, 33);
            g.setClip(0, 0, viewWidth, viewHeight);
            // The percentage label follows the top edge of the filled part.
            bigFont.drawString(g, new StringBuffer().append("--").append(animTimer).append("%").toString(), 130, 250 - meterEmpty.getHeight() * animTimer / 100, 6);
        } else {
            g.drawImage(meterEmpty, 120, 250, 33);
            g.setClip(0, 250 - meterEmpty.getHeight() * scorePercent / 100,
                    240, meterEmpty.getHeight() * scorePercent / 100);
            g.drawImage(meterFull, 120, 250, 33);
            g.setClip(0, 0, viewWidth, viewHeight);
            bigFont.drawString(g, new StringBuffer().append("--").append(scorePercent).append("%").toString(), 130, 250 - meterEmpty.getHeight() * scorePercent / 100, 6);
        }

        // The timer rises by one per frame until it reaches `scorePercent` + 40, so the final
        // value holds for 40 frames. A 75 percent score takes 115 frames in all.
        if (animTimer < scorePercent + 40) {
            animTimer++;
        } else {
            // Switches to the score-card assets. The old background and font are nulled before the
            // new ones load, so both are never held at once.
            animTimer = 0;
            background = null;
            smallFont = null;

            try {
                background = Image.createImage("/graphics/menu.png");
                button = Image.createImage("/graphics/btn0.png");
                smallFont = BitmapFont.load("/text/text_N240_320.fnt", textPalette);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The card is shown even if loading failed, in which case the images it draws are
            // null.
            state = 2;

            if (scorePercent > 59) {
                // Stars come from (percent − 60) / 7 in integer maths. For example, 60 gives 0, 74
                // gives 2, and both 95 and 100 give 5. This keeps `starCount` within the six rows
                // of `slotOffsets` that the next `initItemTables` reads.
                starCount = (scorePercent - 60) / 7;
            } else {
                starCount = 0;
            }
        }
    }

    /** Returns {@code true} once resources are loaded. */
    public final boolean isLoaded() {
        return loaded;
    }

    /** Draws the dress-up gameplay screen. */
    private void drawDressing(Graphics g) {
        // Resets the clip to the view size before drawing the background, so the whole frame can
        // be painted.
        g.setClip(0, 0, viewWidth, viewHeight);
        g.drawImage(background, 0, 0, 20);

        // scrolling grid for item preview begin
        if (panel == 2 || panel == 0) {
            // The upper panel is inactive on the category row or while the lower panel is active.
            // It shows the paired preview, with the default top over it on the category row, all
            // covered by the mask tiles.
            if (previewItem != null) {
                g.drawImage(previewItem, 190, 111, 3);
            }

            if (panel == 0) {
                g.drawImage(topsImage, 190, 111, 3);
            }

            drawMaskTiles(g, 147, 72, 87, 79);
        } else {
            // In the active upper panel, the clip keeps the sliding neighbour items from spilling
            // outside the panel.
            g.setClip(147, 72, 87, 79);

            // Skips the carousel when the current image has not been loaded.
            if (itemImages[categoryIndex][itemIndex] != null) {
                // Draws the previous, current and next items 92 pixels apart, wrapping at both
                // ends of the list, and shifts all three by `animTimer` × 23. After RIGHT sets the
                // timer to 4, the current item starts at 282 and moves 23 pixels left per frame
                // until it rests at 190.
                g.drawImage(itemImages[categoryIndex][itemIndex - 1 < 0 ? itemImages[categoryIndex].length - 1 : itemIndex - 1], 98 + animTimer * 23, 111, 3);
                g.drawImage(itemImages[categoryIndex][itemIndex], 190 + animTimer * 23, 111, 3);
                g.drawImage(itemImages[categoryIndex][(itemIndex + 1) % itemImages[categoryIndex].length], 282 + animTimer * 23, 111, 3);
            }

            g.setClip(0, 0, 240, 320);
            // The arrows sit on the panel's left and right edges, using anchors VCENTER|LEFT (6)
            // and VCENTER|RIGHT (10).
            g.drawImage(arrowLeft, 147, 141, 6);
            g.drawImage(arrowRight, 234, 141, 10);
        }

        // The lower panel mirrors the upper one, with the default pants instead of the top.
        if (panel == 1 || panel == 0) {
            if (previewItem != null) {
                g.drawImage(previewItem, 190, 195, 3);
            }

            if (panel == 0) {
                g.drawImage(pantsImage, 190, 195, 3);
            }

            drawMaskTiles(g, 147, 156, 87, 77);
        } else {
            // In the active lower panel, the carousel is drawn at y 195 under its own clip.
            g.setClip(147, 156, 87, 77);

            if (itemImages[categoryIndex][itemIndex] != null) {
                g.drawImage(itemImages[categoryIndex][itemIndex - 1 < 0 ? itemImages[categoryIndex].length - 1 : itemIndex - 1], 98 + animTimer * 23, 195, 3);
                g.drawImage(itemImages[categoryIndex][itemIndex], 190 + animTimer * 23, 195, 3);
                g.drawImage(itemImages[categoryIndex][(itemIndex + 1) % itemImages[categoryIndex].length], 282 + animTimer * 23, 195, 3);
            }

            g.setClip(0, 0, 240, 320);
            g.drawImage(arrowLeft, 147, 225, 6);
            g.drawImage(arrowRight, 234, 225, 10);
        }

        // scrolling grid for item preview end

        g.drawImage(girl, 23, 123, 20);

        // Worn items are drawn over the girl sprite, using the same origin (23, 123) that
        // `drawEquipped` adds to each item offset.
        drawEquipped(g);

        // categories and selection begin
        g.drawImage(categoryButtons[(categoryIndex - 2 + 9) % 9], 13, 5, 20);
        // The strip shows five buttons centred on the current category at x 65, 26 pixels apart,
        // wrapping modulo 9. For category 0 it shows 7, 8, 0, 1 and 2.
        g.drawImage(categoryButtons[(categoryIndex - 1 + 9) % 9], 39, 5, 20);
        g.drawImage(categoryButtons[categoryIndex], 65, 5, 20);
        g.drawImage(categoryButtons[(categoryIndex + 1) % 9], 91, 5, 20);
        g.drawImage(categoryButtons[(categoryIndex + 2) % 9], 117, 5, 20);

        // The selection frame and the category name appear only while the category row is active.
        if (panel == 0) {
            g.drawImage(selectIcon, 62, 2, 20);

            smallFont.setPalette(0);
            smallFont.drawString(g, buttonNames[categoryIndex][0], 74, 26, 17, 0);
        }
        // categories and selection end

        for (int i = 0; i < 5; i++) {
            // The first `starCount` stars are lit, drawn along the top right.
            if (i < starCount) {
                g.drawImage(starOn, 160 + i * 15, 5, 20);
            } else {
                g.drawImage(starOff, 160 + i * 15, 5, 20);
            }
        }

        // Moves the slide offset one step toward zero per frame from either side, so a value of ±4
        // settles after four frames.
        if (animTimer != 0) {
            if (animTimer > 0) {
                animTimer--;
            } else {
                animTimer++;
            }
        }
    }

    /** Handles key input for all sub-screens. */
    public final int handleKey(int keyCode) {
        // Only the dressing state and the score card react to keys. In the meter and intro states
        // every key falls through and returns 2.
        switch (state) {
            case 2:
                // On the score card, the pound key or key code -7 advances the level if the player
                // earned it, then hands over to `screens[1]` state 21.
                if (keyCode == -7 || keyCode == Canvas.KEY_POUND) {
                    // The level rises only for a passing score below level 4.
                    if (scorePercent > 59 && level < 4) {
                        level++;

                        // save the new level if it beats the stored one
                        if (DressUpDolls_S3.unlockedLevels < level) {
                            // The new level is saved to record 2 of the "_Dress_up" store only
                            // when it is higher than the unlocked count. Save errors are printed
                            // and do not stop the handler.
                            try {
                                SaveManager.saveRecord("_Dress_up", 2, level);
                            } catch (RecordStoreNotOpenException ex) {
                                ex.printStackTrace();
                            } catch (InvalidRecordIDException ex) {
                                ex.printStackTrace();
                            } catch (RecordStoreFullException ex) {
                                ex.printStackTrace();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (RecordStoreException ex) {
                                ex.printStackTrace();
                            }
                            // The in-memory unlocked count is raised even when the save failed.
                            DressUpDolls_S3.unlockedLevels = level;
                        }
                    }

                    // Returning 1 signals that control moved to `screens[1]`. The other paths
                    // return 2, which matches this screen's `getType`.
                    ScreenManager.screens[1].changeState(21);
                    return 1;
                } else if (keyCode == -6 || keyCode == Canvas.KEY_STAR) {
                    // The star key or -6 advances the same way, but hands over to `screens[1]`
                    // state 3.
                    if (scorePercent > 59 && level < 4) {
                        level++;

                        // save the new level if it beats the stored one
                        if (DressUpDolls_S3.unlockedLevels < level) {
                            try {
                                SaveManager.saveRecord("_Dress_up", 2, level);
                            } catch (RecordStoreNotOpenException ex) {
                                ex.printStackTrace();
                            } catch (InvalidRecordIDException ex) {
                                ex.printStackTrace();
                            } catch (RecordStoreFullException ex) {
                                ex.printStackTrace();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } catch (RecordStoreException ex) {
                                ex.printStackTrace();
                            }
                            DressUpDolls_S3.unlockedLevels = level;
                        }

                        ScreenManager.screens[1].changeState(3);
                        return 1;
                    }

                    // A pass at level 4 or higher also goes to state 3. A failing score with this
                    // key reaches `break`, so the card stays on screen.
                    if (scorePercent > 59) {
                        ScreenManager.screens[1].changeState(3);
                        return 1;
                    }
                }

                break;

            case 0:
                // navigating icon selection begin
                if (keyCode == -7 || keyCode == Canvas.KEY_POUND) {
                    // Finishing the outfit frees the open category's images and resets the slide,
                    // the item, the panel and the view width, so the meter uses the full frame.
                    clearCategory(categoryIndex);

                    animTimer = 0;
                    itemIndex = 0;
                    panel = 0;
                    viewWidth = 240;

                    // The percentage is computed before switching to state 1, so the meter has its
                    // target from the first frame.
                    scorePercent = computeScore();

                    state = 1;
                    // The dressing background is nulled before the meter background loads, so the
                    // two are never held together.
                    background = null;
                    try {
                        background = Image.createImage("/graphics/scorebg.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else if (keyCode == -6 || keyCode == Canvas.KEY_STAR) {
                    // The star key or -6 during dressing leaves for `screens[1]` state 1 without
                    // scoring.
                    ScreenManager.screens[1].changeState(1);
                    return 1;
                } else if (panel == 0) {
                    if (keyCode == Canvas.FIRE) {
                        viewWidth = 240;
                        // Images are loaded before the panel changes, so `drawDressing`'s null
                        // check passes on the first frame of the open panel.
                        loadCategory(categoryIndex);

                        // The category decides the active panel: 0, 1, 6 and 7 use the lower one
                        // (2), while 2, 3, 4, 5 and 8 use the upper one (1).
                        switch (categoryIndex) {
                            case 0:
                            case 1:
                            case 6:
                            case 7:
                                panel = 2;
                                break;

                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 8:
                                panel = 1;
                                break;

                            default:
                                break;
                        }
                    } else if (keyCode == Canvas.LEFT) {
                        // Wraps from the first category to the last, matching the modulo step for
                        // RIGHT.
                        categoryIndex--;

                        if (categoryIndex < 0) {
                            categoryIndex = 9 - 1;
                        }
                    } else if (keyCode == Canvas.RIGHT) {
                        categoryIndex = (categoryIndex + 1) % 9;
                    }
                } // navigating icon selection end
                else // item categories browsing begin
                if (panel == 2 || panel == 1) {
                    // Before equipping, conflicting items are removed: a dress excludes pants and
                    // tops, and hats and hairstyles exclude each other. `computeScore` depends on
                    // these pairs never being worn together.
                    if (keyCode == Canvas.FIRE) {
                        switch (categoryIndex) {
                            case 2: // dress

                                if (equipped[6/*pants*/] != null) {
                                    equipped[6/*pants*/].release();
                                    equipped[6/*pants*/] = null;
                                }

                                if (equipped[8/*tops*/] != null) {
                                    equipped[8/*tops*/].release();
                                    equipped[8/*tops*/] = null;
                                }

                                break;

                            case 4: // hairstyles

                                if (equipped[5/*hats*/] != null) {
                                    equipped[5/*hats*/].release();
                                    equipped[5/*hats*/] = null;
                                }

                                break;

                            case 5: // hats

                                if (equipped[4/*hairstyles*/] != null) {
                                    equipped[4/*hairstyles*/].release();
                                    equipped[4/*hairstyles*/] = null;
                                }

                                break;

                            case 6: // pants
                            case 8: // tops

                                if (equipped[2/*dress*/] != null) {
                                    equipped[2/*dress*/].release();
                                    equipped[2/*dress*/] = null;
                                }

                                break;

                            default:
                                break;
                        }

                        // unequip the current item of this category
                        if (equipped[categoryIndex] != null) {
                            // The previous item of the same category is released before being
                            // replaced.
                            equipped[categoryIndex].release();
                            equipped[categoryIndex] = null;
                        }

                        // The slot's item number picks the `itemData` row. The points come from
                        // column level + 2, so level 1 reads column 3.
                        equipped[categoryIndex] = new ClothingItem(itemImages[categoryIndex][itemIndex],
                                itemData[categoryIndex][itemIndices[categoryIndex][itemIndex]][0 /*draw offset x*/],
                                itemData[categoryIndex][itemIndices[categoryIndex][itemIndex]][1 /*draw offset y*/],
                                itemData[categoryIndex][itemIndices[categoryIndex][itemIndex]][level + 2 /*points for the current level*/]);
                    } else if (keyCode == Canvas.LEFT) {
                        // The slide starts at −4, so the items move in from the left. The index
                        // wraps from 0 to the last slot.
                        animTimer = -4;
                        itemIndex--;
                        if (itemIndex < 0) {
                            itemIndex = itemImages[categoryIndex].length - 1;
                        }
                    } else if (keyCode == Canvas.RIGHT) {
                        // RIGHT sets the slide to +4 and wraps the index past the last slot back
                        // to 0.
                        animTimer = 4;
                        itemIndex = (itemIndex + 1) % itemImages[categoryIndex].length;
                    } else if (keyCode == Canvas.KEY_NUM0) {
                        // Key 0 returns to the category row. It narrows the view to hide the
                        // panels and frees this category's images, while keeping the equipped
                        // items.
                        viewWidth = 141;
                        itemIndex = 0;
                        clearCategory(categoryIndex);
                        panel = 0;
                    }
                }

                // item categories browsing end
                break;

            default:
                break;
        }

        // A return of 2, this screen's type, keeps the dressing screen active.
        return 2;
    }

    /** Returns this screen's type. */
    public final int getType() {
        return 2;
    }

    /** Not used by this screen. */
    public final void changeState(int newState) {}

    /** Computes the score percentage from the equipped items. */
    private static int computeScore() {
        // The score sums the points of every worn item. The divisor `bestScore` is built from the
        // categories that can still count toward the outfit.
        score = 0;
        int bestScore = 0;

        for (int i = 0; i < equipped.length; i++) {
            if (equipped[i] != null) {
                score += equipped[i].getPoints();
            }

            // Each category contributes 10 plus its row count, which is 250 over all nine
            // categories.
            bestScore += 10 + itemData[i].length;
        }

        // if a dress is chosen, pants and tops are taken out
        if (equipped[2/*dress*/] != null) {
            // A dress removes the pants and tops shares: 20 + 24 + 32 = 76.
            bestScore -= 20 + itemData[6/*pants*/].length + itemData[8 /*tops*/].length;
        }

        // if pants or a top is chosen, the dress is taken out
        if (equipped[6/*pants*/] != null || equipped[8/*tops*/] != null) {
            // Pants or a top removes the dress share, 10 + 24 = 34.
            bestScore -= 10 + itemData[2/*dress*/].length;
        }

        // if a hat is chosen, hairstyles are taken out
        if (equipped[5/*hats*/] != null) {
            // A hat removes the hairstyle share, 10 + 20 = 30.
            bestScore -= 10 + itemData[4/*hairstyles*/].length;
        }

        // if a hairstyle is chosen, hats are taken out
        if (equipped[4/*hairstyles*/] != null) {
            // A hairstyle removes the hat share, 10 + 8 = 18.
            bestScore -= 10 + itemData[5/*hats*/].length;
        }

        // Integer division truncates the percentage. For example, a dress plus a hairstyle gives
        // 250 − 76 − 18 = 156, and 117 points scores 11700 / 156 = 75. An empty outfit scores 0.
        return score * 100 / bestScore;
    }

    /** Clears all item images in a category and the preview item. */
    private void clearCategory(int categoryId) {
        // Only one category is open at a time, so the preview image is cleared with its images.
        for (int i = 0; i < itemImages[categoryId].length; i++) {
            itemImages[categoryId][i] = null;
        }

        previewItem = null;
    }

    /** Loads item images for a category and its paired preview. */
    private void loadCategory(int categoryId) {
        try {
            // The path comes from the lower-cased category name and the slot's item number, so
            // Bags with item number 7 loads /graphics/bags/7.png.
            for (int j = 0; j < itemImages[categoryId].length; j++) {
                itemImages[categoryId][j] = Image.createImage(new StringBuffer().append("/graphics/").append(buttonNames[categoryId][0].toLowerCase()).append("/").append(itemIndices[categoryId][j]).append(".png").toString());
            }

            // The preview is the first offered item of the paired category, read from the folder
            // in column 1 of `buttonNames`. Both must name the same category, as with Bags, the
            // "hats" folder and `sideCategory` 5.
            previewItem = Image.createImage(new StringBuffer().append("/graphics/").append(buttonNames[categoryId][1]).append("/").append(itemIndices[sideCategory[categoryId]][0]).append(".png").toString());
        } catch (IOException e) {
            // A failed load leaves the remaining images null. `drawDressing` checks only the
            // current image before drawing.
            e.printStackTrace();
        }
    }

    /** Draws all items currently worn. */
    private static void drawEquipped(Graphics g) {
        // bottom-most
        if (equipped[7/*shoes*/] != null) {
            // Items are drawn in layer order, so later ones cover earlier ones: shoes first and
            // bags last. Each is placed at the girl's origin plus its table offset.
            g.drawImage(equipped[7/*shoes*/].getImage(),
                    23 + equipped[7/*shoes*/].getX(), 123 + equipped[7/*shoes*/].getY(), 20);
        }

        if (equipped[3/*glasses*/] != null) {
            g.drawImage(equipped[3/*glasses*/].getImage(),
                    23 + equipped[3/*glasses*/].getX(), 123 + equipped[3/*glasses*/].getY(), 20);
        }

        if (equipped[4/*hairstyles*/] != null) {
            g.drawImage(equipped[4/*hairstyles*/].getImage(),
                    23 + equipped[4/*hairstyles*/].getX(), 123 + equipped[4/*hairstyles*/].getY(), 20);
        }

        if (equipped[5/*hats*/] != null) {
            g.drawImage(equipped[5/*hats*/].getImage(),
                    23 + equipped[5/*hats*/].getX(), 123 + equipped[5/*hats*/].getY(), 20);
        }

        if (equipped[2/*dress*/] != null) {
            g.drawImage(equipped[2/*dress*/].getImage(),
                    23 + equipped[2/*dress*/].getX(), 123 + equipped[2/*dress*/].getY(), 20);
        }

        if (equipped[8/*tops*/] != null) {
            g.drawImage(equipped[8/*tops*/].getImage(),
                    23 + equipped[8/*tops*/].getX(), 123 + equipped[8/*tops*/].getY(), 20);
        }

        if (equipped[6/*pants*/] != null) {
            g.drawImage(equipped[6/*pants*/].getImage(),
                    23 + equipped[6/*pants*/].getX(), 123 + equipped[6/*pants*/].getY(), 20);
        }

        if (equipped[1/*belts*/] != null) {
            g.drawImage(equipped[1/*belts*/].getImage(),
                    23 + equipped[1/*belts*/].getX(), 123 + equipped[1/*belts*/].getY(), 20);
        }

        if (equipped[0/*bags*/] != null) {
            g.drawImage(equipped[0/*bags*/].getImage(),
                    23 + equipped[0/*bags*/].getX(), 123 + equipped[0/*bags*/].getY(), 20);
        }

        // top-most
    }

    /** Draws the mask image tiled over an item panel. */
    private void drawMaskTiles(Graphics g, int clipX, int clipY, int clipW, int clipH) {
        // Clips to the panel so the last tiles in each row and column are cut at the panel edge.
        g.setClip(clipX, clipY, clipW, clipH);

        // Each axis gets one tile more than the whole-tile count, so a partial tile fills the
        // remainder. A 20-pixel-tall mask over 79 pixels gives 79 / 20 + 1 = 4 rows.
        for (int i = 0; i < clipH / mask.getHeight() + 1; i++) {
            for (int j = 0; j < clipW / mask.getWidth() + 1; j++) {
                g.drawImage(mask, clipX + j * mask.getWidth(), clipY + i * mask.getHeight(), 20);
            }
        }

        // Restores the clip to the view size, not the full screen, so drawing after this call also
        // stays inside the current view.
        g.setClip(0, 0, viewWidth, viewHeight);
    }
}
