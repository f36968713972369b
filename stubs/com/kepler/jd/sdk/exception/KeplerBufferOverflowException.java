// Stand-in for the Kepler SDK's checked exception of its page openers (this stand-in never throws it).
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
}
