/*
 * Lets the player name a kept score: any command on the form passes the typed name to
 * ScoreClient.submitName, clears the field for the next round, puts screen 1 back in state 0 and
 * shows the game canvas again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** The form where the player names a submitted score; it hands the game back on the main menu. */
public final class MenuForm extends Form implements CommandListener {
    private final DressUpDolls_S3 midlet;
    /**
     * Names are capped at 10 characters of any kind.
     */
    private final TextField nameField = new TextField("Your name", "", 10, TextField.ANY);

    public MenuForm(DressUpDolls_S3 midlet) {
        super("Submit Score");
        this.midlet = midlet;
        append(nameField);
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The name is saved and, where chosen, sent over HTTP before the canvas returns.
        ScreenManager.scoreClient.submitName(nameField.getString());
        nameField.setString("");
        ScreenManager.screens[1].changeState(0);
        Display.getDisplay(midlet).setCurrent(midlet.screenManager);
    }
}
