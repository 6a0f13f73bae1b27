/*
 * Abstract base that combines BaseSubscriber state with the EventHandler contract.
 */
package eventbus;

import app.base.BaseSubscriber;

public abstract class AbstractHandler extends BaseSubscriber implements EventHandler {
}
