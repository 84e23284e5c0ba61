/*
 * Abstract unit of work that exposes a single execute() step for subclasses to define.
 */
package im.copy.eideas.view.webview;

public abstract class UpdateTask {
	
	public abstract void execute();
	
}
