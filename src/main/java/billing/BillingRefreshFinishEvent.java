package billing;

/**
 * Posted after each purchase query, so screens re-read the pro state.
 */
public class BillingRefreshFinishEvent {
}
