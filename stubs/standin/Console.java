// Stand-in game: where what the player would see is printed.
package standin;

import java.io.PrintStream;

public final class Console {
    private static PrintStream out = System.out;

    public static void use(PrintStream stream) { out = stream; }

    public static void line(String text) {
        out.println(text);
        out.flush();
    }

    private Console() {}
}
