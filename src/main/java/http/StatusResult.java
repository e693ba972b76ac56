package http;

/**
 * Body of the push-token registration answer; only its success is read.
 */
public class StatusResult {
}
