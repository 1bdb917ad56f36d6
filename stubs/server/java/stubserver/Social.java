// Backend replacement server (not part of the app): the Social endpoints.
package stubserver;

public final class Social {

    private Social() {
    }

    static void register() {
    }
}
