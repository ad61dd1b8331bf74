// Stand-in for the bank's server (which can't be had here): one server action. Each area's class
// (StartupLoginActions, ...) puts its handlers into the server's action -> handler map.
package bankserver;

@FunctionalInterface
public interface ActionHandler {
    /** Computes the reply from the state and the request; called with the state locked. */
    Reply handle(BankState state, Request request);
}
