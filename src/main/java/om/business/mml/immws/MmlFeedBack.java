/*
 * Callback that hands a single text message back to its implementer.
 */
package om.business.mml.immws;

public interface MmlFeedBack {
    void feedBack(String text);
}
