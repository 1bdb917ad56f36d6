// Backend replacement server (not part of the app): the Account endpoints.
package stubserver;

public final class Account {

    private Account() {
    }

    static void register() {
    }
}
