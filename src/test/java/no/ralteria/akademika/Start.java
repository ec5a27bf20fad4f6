/*
 * Reads steps from standard input until end of input and prints the screen dump after each one.
 * Each line is split into at most three words: the first names the step and the rest are its
 * arguments. A step that throws a RuntimeException is reported and the loop goes on. main runs
 * this class through JUnit and exits with 0 on success and 1 otherwise.
 */
package no.ralteria.akademika;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command (README): runs the app under Robolectric against the backend stand-in, prints
 * each screen and takes one step a line from standard input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up the Android environment
        // before run starts.
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.launch();
        System.out.print(app.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // A split limit of 3 keeps the remainder, spaces included, in words[2], as type needs
            // for free text.
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "click": app.click(words[1]); break;
                    // With no text given, type enters an empty string.
                    case "type": app.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "menu": app.menu(words[1]); break;
                    case "back": app.back(); break;
                    case "location": app.location(Double.parseDouble(words[1]), Double.parseDouble(words[2])); break;
                    // Free-text steps take all after the keyword and its space: substring(5) skips
                    // "push ", 7 skips "marker ", 8 skips "contact "; a bare keyword throws
                    // StringIndexOutOfBoundsException, caught below.
                    case "push": app.push(line.trim().substring(5)); break;
                    case "notification": app.openNotification(); break;
                    case "shot": app.shot(words[1]); break;
                    // navigation presses toolbar item 0, the same as "action 0".
                    case "navigation": app.toolbar(0); break;
                    case "action": app.toolbar(Integer.parseInt(words[1])); break;
                    case "marker": app.marker(line.trim().substring(7)); break;
                    case "contact": app.pickContact(line.trim().substring(8)); break;
                    // Types the last PIN the backend issued into the named field.
                    case "pin": app.type(words[1], backend.BackendServer.lastPin()); break;
                    case "offline": app.network(false); break;
                    case "online": app.network(true); break;
                    case "terms": backend.BackendServer.publishTerms(); break;
                    // continue skips the screen print for an empty line.
                    case "": continue;
                    default: System.out.println("Steps: click ID, type ID TEXT, menu ID, back, location LAT LNG, push TEXT,"
                            + " notification, shot FILE.png, navigation, action N, marker STORE, contact NUMBER, pin ID,"
                            + " offline, online, terms");
                }
            } catch (RuntimeException e) {
                // A missing argument, for example, gives ArrayIndexOutOfBoundsException, printed
                // after "! "; exceptions that are not RuntimeExceptions end the run.
                System.out.println("! " + e);
            }
            System.out.print(app.screen());
        }
    }
}
